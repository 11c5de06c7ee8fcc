/*
 * Plays quizzes reached from Historia's quiz button, advancing the main looper's clock to step
 * through the timed feedback after each answer. A click marks the chosen button. At 1 s the wrong
 * and right colours appear, and by 3 s the next question shows with its buttons reset. After the
 * last question a medal and message replace the question box. As asserted here, 3 correct gives
 * green, 1 gives yellow and 0 gives red. The background choice is saved in the corFundo
 * preferences and read by the next Quizz.
 */
package com.britera.roberto.mystories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuizzTest {

    /**
     * Index 0 is filler so that answers can be written 1 to 3 like the button ids. Passing 0 to
     * responde would look up id 0.
     */
    private static final int[] BOTOES = {0, R.id.resposta1, R.id.resposta2, R.id.resposta3};

    private static Quizz abreQuizz(String historia) {
        Historia h = HistoriaTest.abre(historia);
        h.findViewById(R.id.botaoQuizz).performClick();
        return (Quizz) PrincipalTest.seguinte(h, Quizz.class);
    }

    private static void espera(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void responde(Quizz q, int... escolhas) {
        for (int e : escolhas) {
            q.findViewById(BOTOES[e]).performClick();
            // 3000 ms covers the whole feedback cycle and the move to the next question.
            espera(3000);
        }
    }

    private static int fundo(View v) {
        // The background is identified by the drawable resource it was created from.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static String texto(Quizz q, int id) {
        return ((TextView) q.findViewById(id)).getText().toString();
    }

    private static void assertResultado(Quizz q, int medalha, String mensagem) {
        ImageView m = q.findViewById(R.id.medalha);
        assertEquals(View.VISIBLE, m.getVisibility());
        // The medal and header are BitmapDrawables, so they are identified through the bitmap's
        // source resource.
        assertEquals(medalha, shadowOf(((BitmapDrawable) m.getDrawable()).getBitmap()).getCreatedFromResId());
        assertEquals(mensagem, texto(q, R.id.parabens));
        // The question box is hidden once the result shows.
        assertEquals(View.GONE, q.findViewById(R.id.caixaPerguntas).getVisibility());
    }

    @Test
    public void todasCertasDaoVerdeENenhumaVermelha() {
        Quizz q = abreQuizz("opinoquio");
        assertEquals("What was Pinocchio made from?", texto(q, R.id.caixaPerguntas));
        assertEquals("Wood", texto(q, R.id.resposta3));
        assertEquals(R.drawable.opinoquio,
                shadowOf(((BitmapDrawable) ((ImageView) q.findViewById(R.id.topoQuizz)).getDrawable()).getBitmap()).getCreatedFromResId());
        // For opinoquio the correct answers are 3, 1 and 2.
        responde(q, 3, 1, 2);
        assertResultado(q, R.drawable.medalhaverde, "Congratulations, all your answers were correct!");

        // A new Quizz starts with a zero score, so the previous result does not carry over.
        q = abreQuizz("opinoquio");
        // Answers 1, 2 and 1 miss every question.
        responde(q, 1, 2, 1);
        assertResultado(q, R.drawable.medalhavermelha, "Oops, you got 0 correct answers");
    }

    @Test
    public void respostaErradaMostraCoresETrancaAPergunta() {
        Quizz q = abreQuizz("opinoquio");
        Button b1 = q.findViewById(R.id.resposta1);
        Button b3 = q.findViewById(R.id.resposta3);
        b1.performClick();
        assertEquals(R.drawable.btnrespostaclicada, fundo(b1));
        // This click falls during b1's feedback and is ignored, so the wrong answer stands.
        b3.performClick(); // trancada: não conta
        espera(1000);
        // At 1 s the chosen wrong answer turns red and the right one turns green.
        assertEquals(R.drawable.btnrespostaerrada, fundo(b1));
        assertEquals(R.drawable.btnrespostacerta, fundo(b3));
        espera(2000);
        assertEquals("What happened to Pinocchio's nose when he lied?", texto(q, R.id.caixaPerguntas));
        // By 3 s the second question is showing and b1 is back to its plain background.
        assertEquals(R.drawable.btnresposta, fundo(b1));

        responde(q, 2, 2);
        // Answer 2 is wrong for the second question (right is 1) but right for the third. That
        // makes 1 correct of 3, which earns yellow.
        assertResultado(q, R.drawable.medalhaamarela, "Congratulations! You got 1 correct answer!");
    }

    @Test
    public void perguntaDeDuasOpcoesEscondeATerceira() {
        Quizz q = abreQuizz("abelaadormecida");
        // After two correct answers, the third abelaadormecida question has only two options.
        responde(q, 2, 3);
        assertEquals("The princess woke up after the prince kiss.", texto(q, R.id.caixaPerguntas));
        assertEquals(View.VISIBLE, q.findViewById(R.id.resposta2).getVisibility());
        // The unused third button is GONE, not just blank.
        assertEquals(View.GONE, q.findViewById(R.id.resposta3).getVisibility());
        responde(q, 2);
        // This is the third correct answer, so all three are right and the medal is green.
        assertResultado(q, R.drawable.medalhaverde, "Congratulations, all your answers were correct!");
    }

    @Test
    public void historiaSemPerguntasFechaOQuizz() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Quizz.class).putExtra("historia", "bonsamigos");
        // bonsamigos has no questions, so Quizz finishes during setup.
        assertTrue(Robolectric.buildActivity(Quizz.class, i).setup().get().isFinishing());
    }

    @Test
    public void mudaCorAlternaEGuardaACor() {
        Quizz q = abreQuizz("opinoquio");
        View layout = q.findViewById(R.id.layoutQuizz);
        View fab = q.findViewById(R.id.mudaCor);

        // Principal never ran here, so corFundo is unset, and the first click selects "claro": a
        // white background with black text.
        fab.performClick();
        assertEquals(R.drawable.fundobranco, fundo(layout));
        assertEquals(Color.BLACK, ((TextView) q.findViewById(R.id.caixaPerguntas)).getCurrentTextColor());
        assertEquals("claro", q.getSharedPreferences("corFundo", Context.MODE_PRIVATE).getString("cor", ""));

        // The second click switches to "escuro", with a black background, white text and a white
        // toggle icon.
        fab.performClick();
        assertEquals(R.drawable.fundopreto, fundo(layout));
        assertEquals(Color.WHITE, ((TextView) q.findViewById(R.id.caixaPerguntas)).getCurrentTextColor());
        assertEquals(R.drawable.btn_mudacorbranco, shadowOf(((ImageView) fab).getDrawable()).getCreatedFromResId());
        assertEquals("escuro", q.getSharedPreferences("corFundo", Context.MODE_PRIVATE).getString("cor", ""));

        // A new Quizz reads the saved "escuro" and applies the dark background and white text at
        // start.
        Quizz nova = abreQuizz("opinoquio");
        assertEquals(R.drawable.fundopreto, fundo(nova.findViewById(R.id.layoutQuizz)));
        assertEquals(Color.WHITE, ((TextView) nova.findViewById(R.id.tituloquizz)).getCurrentTextColor());
    }

    @Test
    public void voltarTerminaEInicioAbrePrincipal() {
        Quizz q = abreQuizz("opinoquio");
        q.findViewById(R.id.home).performClick();
        Intent i = shadowOf(q).getNextStartedActivity();
        assertEquals(Principal.class.getName(), i.getComponent().getClassName());
        // Home starts Principal with CLEAR_TOP, which removes any activities above an existing
        // Principal.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        q.findViewById(R.id.voltar).performClick();
        // voltar only finishes the quiz.
        assertTrue(q.isFinishing());
    }
}
