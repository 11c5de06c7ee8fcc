/*
 * Start screen. It fills in default preferences, makes sure every story key from ListaHistorias
 * has a statistics row, and switches between a single start button and a menu with random story
 * and story list. The start button also runs copiaBD, which moves reading counts from an older
 * database file named "DatabaseName" into DBAdapter once and then deletes that file. Coming back
 * with any intent extras skips the start button and shows the menu directly. Random story and
 * story list both launch with CLEAR_TOP, and the random path also tries to show the interstitial
 * loaded in onCreate.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

public class Principal extends Activity {

    String TableName = "estatisticas";

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private ImageButton principal;
    private ImageButton aleatorio;
    private ImageButton listahistorias;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    private ListaHistorias listaHist;

    private DBHelper dbHelper;
    private DBAdapter dbadapter;

    String value;

    SQLiteDatabase myDB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_principal);

        principal = findViewById(R.id.imagebuttonprincipal);
        aleatorio = findViewById(R.id.imagebuttonaleatorio);
        listahistorias = findViewById(R.id.imagebuttolista);


        ////DESCOBRIR COR ESCOLHIDA NAS DEFINIÇÕES
        SharedPreferences prefsCor=getSharedPreferences("corFundo", Context.MODE_PRIVATE);
        prefs=getSharedPreferences("ordemHistorias", Context.MODE_PRIVATE); ///ESCOLHER A ORDEM DOS NOMES DA LISTA DE HISTORIAS
        String cor;
        String ordem;
        ordem= prefs.getString("ordem", "");
        cor=prefsCor.getString("cor", "");
        if(ordem == ""){ // sem ordem guardada: usa "asc" por omissão
            // commit writes synchronously, so the default is stored before this method goes on.
            editor=prefs.edit();
            editor.putString("ordem","asc");
            editor.commit();
        }
        if(cor == ""){ // sem cor guardada: usa "claro" por omissão
            editor=prefsCor.edit();
            editor.putString("cor","claro");
            editor.commit();
        }


        // cor holds the value read before the default was written, so on the first launch this
        // logs an empty string rather than "claro".
        Log.d("COR ESCOLHIDA",cor);

        /*INTERSTICIAL*/
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        /*INTERSTICIAL IMPLEMENTADO*/

        /** METODOS PARA GESTÃO DA BASE DE DADOS **/
        dbadapter = new DBAdapter(this);
        // Created only to read its nomedahistoria array, which its field initializer fills with
        // the full list of story keys.
        listaHist = new ListaHistorias();


        dbHelper = new DBHelper(this);
        // Nothing sets myDB before this point, so on every onCreate the check passes and the
        // helper's database is opened and closed at once.
        if(myDB==null)
        {
            Log.d("ENTREI","ENTREI");
            // open the database
            myDB = dbHelper.getReadableDatabase();
            myDB.close();
            dbHelper.close();
        }

        // Inserts a row with 0 readings for each story key that verificaSeExiste reports missing.
        // Repeated launches add no duplicates, and a key added to ListaHistorias gets its row on
        // the next start.
        for(int i=0; i < listaHist.nomedahistoria.length;i++)
         {
             if(!dbadapter.verificaSeExiste(listaHist.nomedahistoria[i])){
              dbadapter.insertData(listaHist.nomedahistoria[i], 0);
              }
         }
        /** METODOS PARA GESTÃO DA BASE DE DADOS **/


        Bundle extras = getIntent().getExtras();
        // Which buttons are visible depends only on whether extras exist. The "estado" value, for
        // example "menudois" when coming back from the story list, is kept in value.
        if(extras!=null){
            value =extras.getString("estado");
            principal.setVisibility(View.GONE);
            aleatorio.setVisibility(View.VISIBLE);
            listahistorias.setVisibility(View.VISIBLE);
        }
        else {
            principal.setVisibility(View.VISIBLE);
            aleatorio.setVisibility(View.INVISIBLE);
            listahistorias.setVisibility(View.INVISIBLE);
        }

        principal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                principal.setVisibility(View.GONE);
                aleatorio.setVisibility(View.VISIBLE);
                listahistorias.setVisibility(View.VISIBLE);
                // Runs after the menu is shown; whether anything is copied depends on the checks
                // inside copiaBD.
                copiaBD();


            }
        });

        aleatorio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // No "historia" extra is sent here, unlike when a story is opened from the list.
                Intent i =new Intent(getApplicationContext(),Historia.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                mostraPUB();

            }
        });

        listahistorias.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i =new Intent(getApplicationContext(),ListaHistorias.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);


            }
        });



        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {
                Intent i =new Intent(getApplicationContext(),Contactos.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_principal, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the interstitial loaded in onCreate if it is ready. This activity sets no ad listener,
     * so it loads no further ad after one is closed.
     */
    public void mostraPUB(){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("PUBLICIDADE", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Checks the file path only, so unlike openOrCreateDatabase it never creates an empty database
     * file.
     */
    private static boolean doesDatabaseExist(Context context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }



    private void copiaBD() {
        // Both conditions guard the one-time copy: DBAdapter must report no readings yet, and the
        // old file must exist. Once the file is deleted below, later taps skip this block.
        if ((dbadapter.totalLeituras()==0) && (doesDatabaseExist(this,"DatabaseName")==true)) {  //só copia a primeira vez se existir base de dados com o nomed DatabaseName

            Cursor cursor = null;
            try {
                Log.d("XXX", "Entrei");

                // copia as leituras da base de dados antiga e depois apaga-a
                myDB = this.openOrCreateDatabase("DatabaseName", MODE_PRIVATE, null);
                cursor = myDB.rawQuery("SELECT historia,leituras FROM estatisticas", null);
                while (cursor.moveToNext()) {
                    // The historia and leituras of each old row are passed to insereLeituras, and
                    // column indexes are looked up by name for each row.
                    dbadapter.insereLeituras(cursor.getString(cursor.getColumnIndex("historia")),
                            cursor.getInt(cursor.getColumnIndex("leituras")));
                }


                // Deleting the old file ends the copy. If anything above throws, control jumps to
                // the catch block, the file stays, and a later tap can retry while total readings
                // are still 0.
                deleteDatabase("DatabaseName");

            } catch (Exception e) {
                Log.e("Error", "Error", e);
            } finally {
                if (cursor != null)
                    cursor.close();
                // Closes the handle to the old database opened above.
                if (myDB != null)
                    myDB.close();
            }
        }
    }

}
