/*
 * Runs a quiz for one story, chosen by the drawable name passed in the "historia" extra. onCreate
 * applies the saved light or dark theme and loads a banner ad. It then decodes the story's header
 * image at screen width and calls iniciaJogo. iniciaJogo maps the story name to a row of the
 * pergunta table, splits the current question into its text, options and correct option number,
 * fills the answer buttons and wires their clicks to verificaresposta. verificaresposta scores the
 * answer, colours the buttons after one second and, after three seconds, either calls iniciaJogo
 * for the next question or calls mostraResultado to show a medal. The clicked flag is shared by
 * the click listeners and the delayed runnables, and it lets only the first press on each question
 * be scored.
 */
package com.britera.roberto.mystories;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class Quizz extends Activity {

    private AdView mAdView;
    ImageButton voltar;
    ImageButton inicio;
    FloatingActionButton fab;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    TextView tituloQuizz;
    String corEscolhida;

    Button btn1;
    Button btn2;
    Button btn3;

    TextView perguntasTXT;

    int numHistoria;
    String value;
    int width;
    int height;
    ImageView topo;
    ImageView medalha;
    TextView parabens;

    /**
     * Rows are indexed by numHistoria (0 to 26) and columns by question number. Every listed story
     * asks three questions, so only columns 0 to 2 are filled and read.
     */
    String[][] pergunta = new String[28][5];
    /**
     * Index of the current question within the story's row. verificaresposta increments it once
     * per scored answer, so it runs 0, 1, 2 and then reaches numPerguntasHistoria, which ends the
     * quiz.
     */
    public int numperguntarespondida = 0;
    public int numPerguntasHistoria = 0;
    /**
     * Each scored answer adds to exactly one of acertos and erros, so at the end they sum to
     * numPerguntasHistoria.
     */
    public int acertos = 0;
    public int erros = 0;

    /**
     * A Boolean object rather than a primitive. iniciaJogo sets it to false before any listener is
     * attached, so the == false tests in the listeners never unbox null.
     */
    public Boolean clicked;

    /**
     * Created when the activity is constructed, so it posts to the main thread's looper. Every
     * delayed highlight and the move to the next question run through it.
     */
    public Handler handler = new Handler();
    /**
     * Number of answer options (2 or 3), parsed from the first field of the question string. It
     * also locates the correct-answer field at index totalOpcoes + 2.
     */
    public int totalOpcoes;
    final Handler msgTimer = new Handler();
    /**
     * Fields of the current question: [0] option count, [1] question text, [2] up to [1 + count]
     * option labels, and [2 + count] the correct option number.
     */
    String[] perguntaautilizar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quizz);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition( R.anim.slide_in, R.anim.slide_out );

        //Adview
        mAdView = findViewById(R.id.banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //***** PREFERENCIA ******
        prefs = getSharedPreferences("corFundo", Context.MODE_PRIVATE);
        // Principal stores "claro" on its first start. The default "" matches neither theme branch
        // below, so without it the layout keeps its XML colours until the button is first pressed.
        corEscolhida = prefs.getString("cor", "");
        //************************************************************

        //botão muda cor de fundo
        perguntasTXT = findViewById(R.id.caixaPerguntas);
        parabens = findViewById(R.id.parabens);
        tituloQuizz = findViewById(R.id.tituloquizz);
        fab = findViewById(R.id.mudaCor);

        // Sets the same five views as the light branch below and as the toggle in the fab
        // listener. A view added to one of these places needs the matching change in all the
        // others.
        if(corEscolhida.equals("escuro")){
            RelativeLayout layout = findViewById(R.id.layoutQuizz);
            layout.setBackgroundResource(R.drawable.fundopreto);
            perguntasTXT.setTextColor(Color.rgb(255,255,255));
            parabens.setTextColor(Color.rgb(255,255,255));
            tituloQuizz.setTextColor(Color.rgb(255,255,255));
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(255,255,255)));
            fab.setImageResource(R.drawable.btn_mudacorbranco);
        }

        if(corEscolhida.equals("claro")){
            RelativeLayout layout = findViewById(R.id.layoutQuizz);
            layout.setBackgroundResource(R.drawable.fundobranco);
            perguntasTXT.setTextColor(Color.rgb(0,0,0));
            parabens.setTextColor(Color.rgb(0,0,0));
            tituloQuizz.setTextColor(Color.rgb(0,0,0));
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(0,0,0)));
            fab.setImageResource(R.drawable.btn_mudacorpreto);

        }

        //OPÇÕES DE RESPOSTA
        btn1 = findViewById(R.id.resposta1);
        btn2 = findViewById(R.id.resposta2);
        btn3 = findViewById(R.id.resposta3);

        //ACTION BUTTON MUDA COR DE FUNDO
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips to the other theme, based on the in-memory corEscolhida. Any value other
                // than "claro" goes to the light branch, so with an empty preference the first
                // press gives the light theme.
                if(corEscolhida.equals("claro")){
                    RelativeLayout layout = findViewById(R.id.layoutQuizz);
                    layout.setBackgroundResource(R.drawable.fundopreto);
                    perguntasTXT.setTextColor(Color.rgb(255,255,255));
                    parabens.setTextColor(Color.rgb(255,255,255));
                    tituloQuizz.setTextColor(Color.rgb(255,255,255));
                    fab.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(255,255,255)));
                    fab.setImageResource(R.drawable.btn_mudacorbranco);

                    editor = prefs.edit();
                    editor.putString("cor","escuro");
                    // Persists the choice under "cor" in the "corFundo" preferences, so later
                    // launches of this screen open in it. corEscolhida is then re-read so the next
                    // press flips back.
                    editor.commit();
                    corEscolhida = prefs.getString("cor","");
                }

                else{
                    RelativeLayout layout = findViewById(R.id.layoutQuizz);
                    layout.setBackgroundResource(R.drawable.fundobranco);
                    perguntasTXT.setTextColor(Color.rgb(0,0,0));
                    parabens.setTextColor(Color.rgb(0,0,0));
                    tituloQuizz.setTextColor(Color.rgb(0,0,0));
                    fab.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(0,0,0)));
                    fab.setImageResource(R.drawable.btn_mudacorpreto);

                    editor = prefs.edit();
                    editor.putString("cor","claro");
                    editor.commit();
                    corEscolhida = prefs.getString("cor","");

                }
            }
        });

        topo = findViewById(R.id.topoQuizz);
        medalha = findViewById(R.id.medalha);

        //***** BOTÃO VOLTAR *****
        voltar = findViewById(R.id.voltar);
        voltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the default back behaviour, which finishes this activity and returns to the
                // previous screen.
                onBackPressed();
            }
        });
        //**************************************************************

        //***** BOTÃO INICIO *****
        inicio = findViewById(R.id.home);
        inicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), Principal.class);
                // With CLEAR_TOP, if Principal is already in the task, the activities above it,
                // including this quiz, are finished and the stack returns to that instance.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        //**************************************************************

        perguntasTXT = findViewById(R.id.caixaPerguntas);
        parabens = findViewById(R.id.parabens);

        btn1 = findViewById(R.id.resposta1);
        btn2 = findViewById(R.id.resposta2);
        btn3 = findViewById(R.id.resposta3);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource only fills outWidth, outHeight and
        // outMimeType and allocates no pixels.
        options.inJustDecodeBounds = true;
        // Bounds of this story's header, the drawable named by the "historia" extra.
        BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(
                getIntent().getStringExtra("historia"), "drawable", getPackageName()), options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        String imageType = options.outMimeType;

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Screen size in pixels. width is the requested width for both the header and the medal,
        // and height is also used for the medal.
        display.getSize(size);
        width = size.x;
        height= size.y;

        Bundle extras = getIntent().getExtras();

        if(extras!=null) {
            // value is the story name that iniciaJogo's switch maps to a question row.
            value= extras.getString("historia");
            int resId = getResources().getIdentifier(value, "drawable", getPackageName());
            // The header is decoded with a requested size of screen width by 300 px.
            // calculateInSampleSize therefore downsamples only when the image is larger than both
            // of those.
            topo.setImageBitmap(decodeSampledBitmapFromResource(getResources(), resId, width, 300));
        }

        // Shows the first question, since numperguntarespondida is still 0 here.
        iniciaJogo();
    }


    /**
     * resposta is the last field of the question string and escolha is the 1-based number of the
     * pressed button. Example with correct answer "3" and button 1 pressed: erros goes up by one,
     * after one second btn1 turns red and btn3 green, and after three seconds the next question
     * appears.
     */
    public void verificaresposta(int opcoes ,String resposta, int escolha) {

        // The correct-answer field must be a plain integer once surrounding whitespace is trimmed,
        // or Integer.valueOf throws.
        int respostacerta = Integer.valueOf(resposta.trim());

        if(escolha !=respostacerta) {

            erros++;

            switch (escolha) {
                case 1: handler.postDelayed(new Runnable() {
                    public void run() {
                        btn1.setBackgroundResource(R.drawable.btnrespostaerrada);
                        // Setting clicked again inside the runnable keeps every button inert until
                        // iniciaJogo resets it for the next question.
                        clicked = true;
                    };
                }, 1000L);
                    break;
                case 2: handler.postDelayed(new Runnable() {
                    public void run() {
                        btn2.setBackgroundResource(R.drawable.btnrespostaerrada);
                        clicked = true;
                    };
                }, 1000L);
                    break;
                case 3: handler.postDelayed(new Runnable() {
                    public void run() {
                        btn3.setBackgroundResource(R.drawable.btnrespostaerrada);
                        clicked = true;
                    };
                }, 1000L);
                    break;
            }
        }

        else {
            acertos++;
        }

        // The correct button is highlighted whether or not the choice was right. Both highlights
        // share the same one-second delay, so they run in posting order and a wrong pick shows red
        // and green together.
        if (respostacerta == 1) {

            handler.postDelayed(new Runnable() {
                public void run() {
                    btn1.setBackgroundResource(R.drawable.btnrespostacerta);
                    clicked = true;
                };
            }, 1000L);
        }

        else if (respostacerta == 2) {

            handler.postDelayed(new Runnable() {
                public void run() {
                    btn2.setBackgroundResource(R.drawable.btnrespostacerta);
                    clicked = true;
                };
            }, 1000L);
        }

        else if (respostacerta == 3) {

            handler.postDelayed(new Runnable() {
                public void run() {
                    btn3.setBackgroundResource(R.drawable.btnrespostacerta);
                    clicked = true;
                };
            }, 1000L);
        }

        // Incremented before the three-second runnable is posted, so that runnable compares the
        // number of answered questions with the story's total. After the third answer the counter
        // is 3, 3 < 3 is false, and mostraResultado runs.
        numperguntarespondida++;

        // Three seconds leaves the red and green highlights on screen for about two seconds before
        // the buttons are reset.
        handler.postDelayed(new Runnable() {
            public void run() {

                if (numperguntarespondida < numPerguntasHistoria) {
                    iniciaJogo();
                }

                else {
                    mostraResultado();
                }
            };
        }, 3000L);
    }

    public void iniciaJogo() {

        // Re-arms the buttons for a new question. Each listener scores only while this is false.
        clicked = false;

        btn1.setBackgroundResource(R.drawable.btnresposta);
        // Every button is hidden and restored to the neutral background first. A two-option
        // question then leaves btn3 hidden because only btn1 and btn2 are shown again below.
        btn1.setVisibility(View.GONE);
        btn2.setBackgroundResource(R.drawable.btnresposta);
        btn2.setVisibility(View.GONE);
        btn3.setBackgroundResource(R.drawable.btnresposta);
        btn3.setVisibility(View.GONE);

        // Chooses the row of pergunta and the question count. A name not listed here leaves
        // numHistoria and numPerguntasHistoria as they were; both start at 0.
        switch (value) {
            case "abelaadormecida": numHistoria = 0; numPerguntasHistoria = 3; break;
            case "acigarraeaformiga": numHistoria = 1; numPerguntasHistoria = 3; break;
            case "agalinhadosovosdeouro": numHistoria = 2; numPerguntasHistoria = 3; break;
            case "alebreeatartaruga": numHistoria = 3; numPerguntasHistoria = 3; break;
            case "apenasumrapaz": numHistoria = 4; numPerguntasHistoria = 3; break;
            case "apolegarzinha": numHistoria = 5; numPerguntasHistoria = 3; break;
            case "aprincesaeosapo": numHistoria = 6; numPerguntasHistoria = 3; break;
            case "bonsamigos": numHistoria = 7; numPerguntasHistoria = 3; break;
            case "brancadeneveeosseteanoes": numHistoria = 8; numPerguntasHistoria = 3; break;
            case "donafsetechaves": numHistoria = 9; numPerguntasHistoria = 3; break;
            case "naosoucapaz": numHistoria = 10; numPerguntasHistoria = 3; break;
            case "ocapuchinhovermelho": numHistoria = 11; numPerguntasHistoria = 3; break;
            case "ocaoeogato": numHistoria = 12; numPerguntasHistoria = 3; break;
            case "oloboeomocho": numHistoria = 13; numPerguntasHistoria = 3; break;
            case "onabogigante": numHistoria = 14; numPerguntasHistoria = 3; break;
            case "opatinhofeio": numHistoria = 15; numPerguntasHistoria = 3; break;
            case "opedroeolobo": numHistoria = 16; numPerguntasHistoria = 3; break;
            case "oratoealua": numHistoria = 17; numPerguntasHistoria = 3; break;
            case "oratoeoleao": numHistoria = 18; numPerguntasHistoria = 3; break;
            case "opaudefosforo": numHistoria = 19; numPerguntasHistoria = 3; break;
            case "osduendessapateiros": numHistoria = 20; numPerguntasHistoria = 3; break;
            case "osenhorgordo": numHistoria = 21; numPerguntasHistoria = 3; break;
            case "ostresporquinhos": numHistoria = 22; numPerguntasHistoria = 3; break;
            case "joaoeopedefeijao": numHistoria = 23; numPerguntasHistoria = 3; break;
            case "opinoquio": numHistoria = 24; numPerguntasHistoria = 3; break;
            case "abelaeomonstro": numHistoria = 25; numPerguntasHistoria = 3; break;
            case "ogatodasbotas": numHistoria = 26; numPerguntasHistoria = 3; break;

        }

        //TotalOpções-Pergunta?-Resposta1-Resposta2-Resposta3-RespostaCorreta

        pergunta[0][0] = "3;Who cast a spell over the princess?;The good fairy;The old fairy;The King;2";
        pergunta[0][1] = "3;The princess could never touch which object?;A Pin;A Thorn;A Spindle;3";
        pergunta[0][2] = "2;The princess woke up after the prince kiss.;False;True;2";

        pergunta[1][0] = "3;What did the grasshopper do all day?;Play and Dance;Work;Study;1";
        pergunta[1][1] = "3;What did the ants do during the summer?;Dance;Play;Work;3";
        pergunta[1][2] = "3;What happened to the grasshopper when winter arrived?;He was happy and smiling;He was hungry and "
                + "freezing;He continued to play music;2";

        pergunta[2][0] = "3;What did the hen lay?;Normal Eggs;Golden Eggs;Giant Eggs;2";
        pergunta[2][1] = "2;They thought they would get rich fast.;True;False;1";
        pergunta[2][2] = "3;What did they find after cutting open the bird?;A lot of eggs;Nothing;A treasure;2";

        pergunta[3][0] = "3;Who challenged the Hare for a race?;A Frog;A Tortoise;A Wolf;2";
        // Two-option entries have one field fewer. Here split gives five fields, and index
        // totalOpcoes + 2 = 4 holds the answer "2", meaning The Tortoise.
        pergunta[3][1] = "2;Who won the race?;The Hare;The Tortoise;2";
        pergunta[3][2] = "3;Why did the Hare lose the race?;Because she slept too much;Because she fell;Because she was slower;1";

        pergunta[4][0] = "3;Why does the boy play tricks on people?;Just by mistake;Just to make someone angry;Just for fun;2";
        pergunta[4][1] = "3;What did the boy throw in the poor old woman's yard?;Oranges;Water;Rocks;3";
        pergunta[4][2] = "2;The boy helped the old woman to fix the yard.;False;True;2";

        pergunta[5][0] = "3;Why was the woman sad?;She had no children;She had no job;She had no place to live;1";
        pergunta[5][1] = "3;Who took Thumbelina from her home?;A Wolf;A Toad;A Mouse;2";
        pergunta[5][2] = "3;Who saved Thumbelina from the Toad and took her to a land of sunshine?;An Eagle;A Swallow;"
                + "An Owl;2";

        pergunta[6][0] = "3;Where was the princess's ball?;In a Hole;In a Pond;Under a tree;2";
        pergunta[6][1] = "2;The King said to the princess that she must keep her word.;False;True;2";
        pergunta[6][2] = "3;The Princess carried the frog to her bedroom... what happened next?;The frog got asleep;The "
                + "Frog cried;The frog turned into a prince;3";

        pergunta[8][0] = "3;Who did the Queen often ask \"who is the fairest of them all\"?;The King;Her magic mirror;Snow White;2";
        pergunta[8][1] = "3;The Queen gave Snow White what type of poisoned fruit?;A Pear;An Orange;An Apple;3";
        pergunta[8][2] = "3;What woke up Snow White?;The alarm clock;The prince's kiss;The noise made by \nthe dwarfs;2";

        pergunta[11][0] = "3;Why did Little Red Riding Hood go to see her grandmother?;Because her grandmother \nwas alone;"
                + "Because her grandmother \nwas ill;Because her grandmother \nwas far away;2";
        pergunta[11][1] = "3;Who did Little Red Riding Hood meet on the way to Grandma's house?;The Wolf;The Dog;"
                + "The Mouse;1";
        pergunta[11][2] = "3;Who appeared and saved Little Red Riding Hood?;A Prince;Her father;A farmer;2";

        pergunta[12][0] = "2;The Dog and the Cat were very good friends.;True;False;2";
        pergunta[12][1] = "3;Who did the dog and the cat meet in the cave?;A Wolf;A Little Girl;The Cave Genie;3";
        pergunta[12][2] = "2;The dog turned into the cat and the cat into a dog.;True;False;1";

        pergunta[14][0] = "3;The farmer planted which vegetable that grew to become giant?;Potato;Onion;Turnip;3";
        pergunta[14][1] = "3;Which animals helped the farmer to pull the turnip?;Dog - Cat - Mouse;Horse - Hen - Pig;"
                + "Chicken - Duck - Cow;1";
        pergunta[14][2] = "3;What did the farmer offere to all who helped him?;Pumpkin Candy;Turnip Soup;Apple Pie;2";

        pergunta[15][0] = "2;The Ugly Duckling was very different from his brothers and sisters.;True;False;1";
        pergunta[15][1] = "3;Why did the Ugly Duckling go far into the woods?;Because his mother \ntold him to;Because he "
                + "was sad;Because he got lost;2";
        pergunta[15][2] = "3;What kind of animal was the Duckling in the end?;A Hen;A Turkey;A Swan;3";

        pergunta[16][0] = "3;What did Peter do when he was bored and alone?;Run with his sheeps;Invent many games;Play "
                + "and sing;2";
        pergunta[16][1] = "3;What kind of animal attacked Peter's flock?;A Frog;A Lion;A Wolf;3";
        pergunta[16][2] = "3;Who helped Peter when the wolf appeared to kill the sheep?;The neighbours;Nobody;His friends;2";

        pergunta[18][0] = "3;Which animal is the King of the Jungle?;Mouse;Frog;Lion;3";
        pergunta[18][1] = "3;The huntsmen caught the lion with what object?;A rope;A net;A hole;2";
        pergunta[18][2] = "3;How did the mouse free the Lion?;He untied the rope;He pulled the Lion from the hole;He gnawed the net;3";

        pergunta[19][0] = "3;How did the match stick lose its top?;In a game;In a fire;In an adventure;2";
        pergunta[19][1] = "3;Did the match stick receive advice from an optimistic person, a pessimist or both?;"
                + "From an optimist;From both;From a pessimist;2";
        pergunta[19][2] = "3;What did the Swallow use the match stick for?;To make its nest;To light a fire;To play a game;1";

        pergunta[20][0] = "3;What material did the Elves use for making shoes?;Paper;Wool;Leather;3";
        pergunta[20][1] = "2;The shoes made by the elves were sold for a good price;False;True;2";
        pergunta[20][2] = "3;What did the elves get for helping the shoemaker?;Candy;New Clothes;Toys;2";

        pergunta[21][0] = "2;The doctor told the fat man to rest.;True;False;2";
        pergunta[21][1] = "3;Why did the fat man prefer horseback riding?;Because he was lazy;Because he was an athlete;"
                + "Because the doctor told him;1";
        pergunta[21][2] = "2;It was the fat man’s horse who lost weight in the end;True;False;1";

        pergunta[22][0] = "3;What was the oldest pig's house made of?;Straw;Sticks;Bricks;3";
        pergunta[22][1] = "3;How did the wolf make the two first houses fall down?;Blowing them down;Pushing them down;"
                + "Kicking them down;1";
        pergunta[22][2] = "3;Where did the wolf land when he jumped down the chimney?;Into a fire;Into the pig's mainroom;"
                + "Into a kettle of boiling water;3";

        pergunta[23][0] = "3;What did Jack get in return for his cow?;Golden coins;Magic shoes;Magic beans;3";
        pergunta[23][1] = "2;Jack's mother was very happy after seeing the beans;True;False;2";
        pergunta[23][2] = "3;Who did Jack set free from the giant?;A Duck and a Flute;A Hen and a Harp;A Mouse and a Guitar;2";

        pergunta[24][0] = "3;What was Pinocchio made from?;Wool;Paper;Wood;3";
        pergunta[24][1] = "3;What happened to Pinocchio's nose when he lied?;It grew;It disappeared;Nothing;1";
        pergunta[24][2] = "3;How did Geppetto and Pinocchio break free from the Whale?;A fairy helped them;"
                + "They make a Fire inside \nthe whale;They started to scream;2";

        pergunta[25][0] = "3;What did Beauty ask of her father as a gift?;A Dress;A Rose;A Candy;2";
        pergunta[25][1] = "3;Who did Beauty's father meet in the castle?;A Frog;A Wolf;A Beast;3";
        pergunta[25][2] = "2;The true love of the princess freed the Beast from his curse;False;True;2";

        pergunta[26][0] = "3;What did the youngest son get as an inheritance?;A donkey;A cat;A mill;2";
        pergunta[26][1] = "3;Which animal did the cat catch and offer to the king?;A bear;A wolf;A rabbit;3";
        pergunta[26][2] = "2;Miller's son married the Princess.;False;True;2";

        // Rows 7, 9, 10, 13 and 17 hold no questions, so the quiz closes instead of splitting null.
        if (pergunta[numHistoria][numperguntarespondida] == null) {
            finish();
            return;
        }

        // Splitting on the single character ';' gives the fields in the order described for
        // perguntaautilizar.
        perguntaautilizar = pergunta[numHistoria][numperguntarespondida].split(";");
        totalOpcoes = Integer.parseInt(perguntaautilizar[0]);

        perguntasTXT.setText(perguntaautilizar[1]);

        // Only counts of 3 or 2 show any buttons. Any other count leaves all three hidden after
        // the reset above.
        if(totalOpcoes==3) {

            btn1.setText(perguntaautilizar[2].trim());
            btn1.setVisibility(View.VISIBLE);
            btn2.setText(perguntaautilizar[3].trim());
            btn2.setVisibility(View.VISIBLE);
            btn3.setText(perguntaautilizar[4].trim());
            btn3.setVisibility(View.VISIBLE);

        }

        if(totalOpcoes==2){

            btn1.setText(perguntaautilizar[2].trim());
            btn1.setVisibility(View.VISIBLE);
            btn2.setText(perguntaautilizar[3].trim());
            btn2.setVisibility(View.VISIBLE);

        }

        // Attaching a new listener on each call replaces the previous one. The listener reads
        // totalOpcoes and perguntaautilizar at click time, so it always scores against the
        // question currently shown.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clicked == false) {

                    // The pressed button takes the "clicked" background at once. verificaresposta
                    // later replaces it with red or green after one second.
                    btn1.setBackgroundResource(R.drawable.btnrespostaclicada);
                    verificaresposta(totalOpcoes, perguntaautilizar[totalOpcoes + 2], 1);

                }
                // Set even when clicked was already true, so a second press before the next
                // question is ignored.
                clicked = true;
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (clicked == false) {

                    btn2.setBackgroundResource(R.drawable.btnrespostaclicada);
                    verificaresposta(totalOpcoes, perguntaautilizar[totalOpcoes + 2], 2);

                }
                clicked = true;
            }
        });

        // btn3 gets a listener only for three-option questions. On two-option questions it is
        // hidden, so any listener left from an earlier question cannot be pressed.
        if(totalOpcoes==3) {

            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clicked == false) {

                        btn3.setBackgroundResource(R.drawable.btnrespostaclicada);
                        verificaresposta(totalOpcoes, perguntaautilizar[totalOpcoes + 2], 3);

                    }
                    clicked = true;
                }
            });
        }
    }

    /**
     * Hides the question box and buttons and shows the medal with a message. Since acertos + erros
     * equals numPerguntasHistoria here, the branches split cleanly. All correct gives green, none
     * correct gives red, and anything in between gives yellow with the count. Example: 2 hits
     * gives "You got 2 correct answers!" with the yellow medal.
     */
    public void mostraResultado(){

        perguntasTXT.setVisibility(View.GONE);
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);
        btn3.setVisibility(View.GONE);
        medalha.setVisibility(View.VISIBLE);
        parabens.setVisibility(View.VISIBLE);

        String msg,res;

        if (acertos == numPerguntasHistoria) {
            msg = "Congratulations, all your answers were correct!";
            res = "medalhaverde";
        }

        else if (erros == numPerguntasHistoria && acertos == 0){
            msg = "Oops, you got 0 correct answers";
            res = "medalhavermelha";
        }

        else {

            // Chooses singular or plural. With 3 questions this branch only sees 1 or 2 hits, so 1
            // gets "answer" and 2 gets "answers".
            if (acertos > 1) {
                msg = "Congratulations! You got " + acertos + " correct answers!";
            }

            else {
                msg = "Congratulations! You got " + acertos + " correct answer!";
            }

            res = "medalhaamarela";
        }

        // The medal drawable is looked up by its name, then decoded and downsampled toward the
        // full screen size.
        int idRes = getResources().getIdentifier(res, "drawable", getPackageName());
        medalha.setImageBitmap(decodeSampledBitmapFromResource(getResources(), idRes, width, height));
        parabens.setText(msg);

    }

    /**
     * Returns the downsampling factor from the bounds already stored in options. Each dimension's
     * ratio is rounded, and the smaller one is kept so neither side drops much below the request.
     * Example: a 1200 x 900 image with a 600 x 300 request gives heightRatio 3 and widthRatio 2,
     * so the factor is 2 and the image decodes near 600 x 450. An image no larger than the request
     * in both dimensions keeps factor 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }
        return inSampleSize;
    }

    /**
     * Decodes in two passes over the same options object. The first pass reads only the bounds,
     * the factor is computed from them, and the second pass decodes the pixels at that reduced
     * size.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId,options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Must be reset before the second decode, or it would again return no bitmap and only fill
        // in the bounds.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

}
