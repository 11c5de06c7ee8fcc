package com.britera.roberto.mystories;

import android.app.Activity;
import android.os.Bundle;

/**
 * Contacts screen, opened by Principal's floating button.
 */
public class Contactos extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactos);
    }
}
