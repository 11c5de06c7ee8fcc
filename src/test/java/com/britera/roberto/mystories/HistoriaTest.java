/*
 * Opens Historia directly or through Principal's random button, and checks three things: the key
 * selects the matching header drawable and text, each opening adds one read, and the quiz button
 * passes the key on. The stories' rows must exist before Historia opens, because insereLeituras
 * only updates rows.
 */
package com.britera.roberto.mystories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoriaTest {

    /**
     * setup runs onCreate, so the read is already counted when this returns.
     */
    static Historia abre(String historia) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Historia.class).putExtra("historia", historia);
        return Robolectric.buildActivity(Historia.class, i).setup().get();
    }

    private static int topo(Historia h) {
        // The header is identified by the resource id its drawable was created from.
        return shadowOf(((ImageView) h.findViewById(R.id.topoHistorias)).getDrawable()).getCreatedFromResId();
    }

    private static String texto(Historia h) {
        return ((TextView) h.findViewById(R.id.textoHistoria)).getText().toString();
    }

    @Test
    public void lerUmaHistoriaContaLeituraEAbreOQuizz() {
        // Starting Principal fills the table with one row per story at 0 reads. Without these rows
        // the UPDATE in insereLeituras matches nothing, and the counts below would stay 0.
        PrincipalTest.inicia(null);
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        Historia h = abre("opinoquio");

        assertEquals(R.drawable.opinoquio, topo(h));
        assertEquals(h.getString(R.string.opinoquio), texto(h));
        assertTrue(texto(h).contains("Pinocchio"));
        assertEquals(1, db.getLeituras("opinoquio"));
        abre("opinoquio");
        // The second opening adds one more read, so 1 + 1 = 2. Every other row is still 0, so the
        // total is also 2.
        assertEquals(2, db.getLeituras("opinoquio"));
        assertEquals(2, db.totalLeituras());

        h.findViewById(R.id.botaoQuizz).performClick();
        Intent q = shadowOf(h).getNextStartedActivity();
        assertEquals(Quizz.class.getName(), q.getComponent().getClassName());
        assertEquals("opinoquio", q.getStringExtra("historia"));
    }

    @Test
    public void botaoAleatorioAbreUmaDasHistorias() {
        Principal p = PrincipalTest.inicia(null);
        p.findViewById(R.id.imagebuttonprincipal).performClick();
        p.findViewById(R.id.imagebuttonaleatorio).performClick();
        Intent i = shadowOf(p).getNextStartedActivity();
        // The random button sends no "historia" extra, so Historia has to draw a key from
        // ListaHistorias itself.
        assertNull(i.getStringExtra("historia"));
        Historia h = Robolectric.buildActivity(Historia.class, i).setup().get();

        // value holds the drawn key. Checking its membership and resources works whichever story
        // the Random picks.
        assertTrue(Arrays.asList(new ListaHistorias().nomedahistoria).contains(h.value));
        assertEquals(h.getResources().getIdentifier(h.value, "drawable", h.getPackageName()), topo(h));
        assertEquals(h.getString(h.getResources().getIdentifier(h.value, "string", h.getPackageName())), texto(h));
        // Whichever key is drawn, its count goes from 0 to 1.
        assertEquals(1, new DBAdapter(h).getLeituras(h.value));
    }
}
