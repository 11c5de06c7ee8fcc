package com.britera.roberto.mystories;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

/**
 * Reader of one story. The "historia" extra is the story key; without it, as from Principal's
 * random button, a key is picked at random. Each opening counts one read.
 */
public class Historia extends Activity {

    String value;
    ImageView topo;
    TextView texto;
    Button quizz;

    private DBAdapter dbadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_historia);

        value = getIntent().getStringExtra("historia");
        if(value == null){ // historia aleatória
            String[] nomedahistoria = new ListaHistorias().nomedahistoria;
            value = nomedahistoria[new Random().nextInt(nomedahistoria.length)];
        }

        // A chave da historia é também o nome da imagem do topo e do texto
        topo = findViewById(R.id.topoHistorias);
        topo.setImageResource(getResources().getIdentifier(value, "drawable", getPackageName()));
        texto = findViewById(R.id.textoHistoria);
        texto.setText(getResources().getIdentifier(value, "string", getPackageName()));

        dbadapter = new DBAdapter(this);
        dbadapter.insereLeituras(value, 1);

        quizz = findViewById(R.id.botaoQuizz);
        quizz.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), Quizz.class);
                i.putExtra("historia", value);
                startActivity(i);
            }
        });
    }
}
