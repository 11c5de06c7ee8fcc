/*
 * Shows the story list as an image-and-title list built by CustomListAdapter from three parallel
 * arrays, where index i in each array describes the same story. Tapping a row opens Historia with
 * that story's key and then tries to show an interstitial ad, which is reloaded after each close
 * so a later tap can find one ready. The floating button reverses all three arrays in place and
 * rebuilds the list. mostraLista toggles the button icon on every call, so the first call from
 * onCreate leaves the descending icon and each tap then alternates it.
 */
package com.britera.roberto.mystories;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Arrays;
import java.util.Collections;

public class ListaHistorias extends Activity {

    ImageButton voltar;
    ListView list;
    private InterstitialAd mInterstitialAd;
    private DBAdapter dbadapter;
    SQLiteDatabase myDB= null;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    int[] numLeiturasItem;

    FloatingActionButton fab;

    int ordem;

    String ordemHistorias;

    /**
     * Display titles. This array must keep the same length and order as imgid and nomedahistoria,
     * because the adapter and the click handler index all three by the same position.
     */
    String[] itemname = {
            "Jack and the Beanstalk",
            "Just a boy",
            "Little Red Riding Hood",
            "Peter and The Wolf",
            "Pinocchio",
            "Puss in Boots",
            "Sleeping Beauty",
            "Snow White",
            "The Ant and the Grasshopper",
            "The Beauty and the Beast",
            "The Dog and The Cat",
            "The Fat Man",
            "The Frog Prince",
            "The Giant Turnip",
            "The Hare and the Tortoise",
            "The Hen that Laid Golden Eggs",
            "The Lion and the Mouse",
            "The Matchstick",
            "The Shoemaker and the Elves",
            "The Three Little Pigs",
            "The Ugly Duckling",
            "Thumbelina"
    };

    /**
     * Integer rather than int so that Arrays.asList gives a list over the elements, which
     * Collections.reverse can reorder; with an int[] it would wrap the whole array as a single
     * element.
     */
    Integer[] imgid = {
            R.drawable.joaoeopedefeijaoth,
            R.drawable.apenasumrapazth,
            R.drawable.ocapuchinhovermelhoth,
            R.drawable.opedroeoloboth,
            R.drawable.opinoquioth,
            R.drawable.ogatodasbotasth,
            R.drawable.abelaadormecidath,
            R.drawable.brancadeneveeosseteanoesth,
            R.drawable.acigarraeaformigath,
            R.drawable.abelaeomonstroth,
            R.drawable.ocaoeogatoth,
            R.drawable.osenhorgordoth,
            R.drawable.aprincesaeosapoth,
            R.drawable.onabogiganteth,
            R.drawable.alebreeatartarugath,
            R.drawable.agalinhadosovosdeouroth,
            R.drawable.oratoeoleaoth,
            R.drawable.opaudefosforoth,
            R.drawable.osduendessapateirosth,
            R.drawable.ostresporquinhosth,
            R.drawable.opatinhofeioth,
            R.drawable.apolegarzinhath
    };

    /**
     * Story keys passed to Historia. Principal reads this array from a ListaHistorias instance to
     * seed one statistics row per key.
     */
    public String[] nomedahistoria = {
            "joaoeopedefeijao",
            "apenasumrapaz",
            "ocapuchinhovermelho",
            "opedroeolobo",
            "opinoquio",
            "ogatodasbotas",
            "abelaadormecida",
            "brancadeneveeosseteanoes",
            "acigarraeaformiga",
            "abelaeomonstro",
            "ocaoeogato",
            "osenhorgordo",
            "aprincesaeosapo",
            "onabogigante",
            "alebreeatartaruga",
            "agalinhadosovosdeouro",
            "oratoeoleao",
            "opaudefosforo",
            "osduendessapateiros",
            "ostresporquinhos",
            "opatinhofeio",
            "apolegarzinha"
    };


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lista_historias);

        /*INTERSTICIAL*/
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Loads the first ad. The listener below loads another after each close, so an ad stays
        // available while this screen is open.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        //get notified
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        dbadapter = new DBAdapter(this);

        prefs = getSharedPreferences("ordemHistorias", Context.MODE_PRIVATE);
        voltar = findViewById(R.id.imgbuttonlistavoltar);
        voltar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Principal opens directly on its menu buttons whenever the intent has extras.
                // CLEAR_TOP closes any activities above an existing Principal in the task.
                Intent i = new Intent(getApplicationContext(), Principal.class);
                i.putExtra("estado", "menudois");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        fab = findViewById(R.id.mudaOrdem);
        ordem=0;
        fab.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {
                Log.d("CLIQUEIFAB_SORT","CLIQUEI");

                // Arrays.asList is backed by the array, so reversing the list reverses the array
                // itself. All three arrays must be reversed together, or titles, images and keys
                // would no longer line up.
                Collections.reverse(Arrays.asList(itemname));
                Collections.reverse(Arrays.asList(imgid));
                Collections.reverse(Arrays.asList(nomedahistoria));


                mostraLista();

            }
        });

        mostraLista();

    }

    /**
     * Counts the rows for one story key in the estatisticas table of the database file
     * "DatabaseName", and returns 0 when no row comes back. The finally block closes the cursor
     * and the database on both return paths.
     */
    public int getCount(String historia){
        Cursor c = null;
        SQLiteDatabase d = null;

        try{
            d=openOrCreateDatabase("DatabaseName", Context.MODE_PRIVATE, null);

            c = d.rawQuery("select count(*) from estatisticas where historia = ? ", new String[]{historia});
            if(c.moveToFirst())
            {
                Log.d("RESULTADO", String.valueOf(c.getInt(0)));
                return c.getInt(0);
            }
            return 0;

        }
        finally {
            if(c != null) {
                c.close();
            }
            if(d != null) {
                d.close();
            }
        }


    }

    /**
     * Shows the interstitial only when one has finished loading; otherwise it just logs.
     */
    public void mostraPUB(){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("PUBLICIDADE", "The interstitial wasn't loaded yet.");
        }
    }


    /**
     * Number of stories, taken from the key array; the title and image arrays hold the same count.
     */
    public int getNum(){
        return nomedahistoria.length;
    }

    public void mostraLista() {


        // ordem records which icon was shown last. onCreate sets it to 0 and calls here, which
        // gives btn_desc and ordem 1; the first tap then gives btn_asc and ordem 0, and so on.
        if (ordem == 0) {
            fab.setImageResource(R.drawable.btn_desc);
            ordem = 1;
        } else {
            fab.setImageResource(R.drawable.btn_asc);
            ordem =0;
        }

        // A new adapter is built on every call, so the list shows the arrays in their current
        // order after a reversal.
        CustomListAdapter adapter = new CustomListAdapter(this, itemname,imgid,nomedahistoria);
        list = findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent i = new Intent(getApplicationContext(), Historia.class);
                // The key is looked up at click time from the same array the adapter shows. After
                // one reversal, position 0 maps to "apolegarzinha".
                i.putExtra("historia", nomedahistoria[position]);
                startActivity(i);
                // Runs after startActivity, so the story always starts and the ad appears only if
                // it is loaded.
                mostraPUB();


            }
        });

    }
}
