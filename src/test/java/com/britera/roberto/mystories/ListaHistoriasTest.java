/*
 * Reaches ListaHistorias as a user does, by tapping Principal's start button and then its list
 * button. The tests check row contents, read counts, the order toggle and the back button.
 * Robolectric does not lay out the ListView on its own, so populateItems must run after opening
 * the list and after each reorder. Only then does getChildAt return rows.
 */
package com.britera.roberto.mystories;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListaHistoriasTest {

    /**
     * The first click reveals the menu, and the list button in it then starts ListaHistorias.
     */
    private static ListaHistorias abreLista() {
        Principal p = PrincipalTest.inicia(null);
        p.findViewById(R.id.imagebuttonprincipal).performClick();
        p.findViewById(R.id.imagebuttolista).performClick();
        ListaHistorias l = (ListaHistorias) PrincipalTest.seguinte(p, ListaHistorias.class);
        shadowOf(l.list).populateItems();
        return l;
    }

    private static String texto(ListView list, int linha, int id) {
        return ((TextView) list.getChildAt(linha).findViewById(id)).getText().toString();
    }

    private static void assertAbre(ListaHistorias l, int linha, String historia) {
        // Clicking a row must start Historia with the key of the row as displayed.
        shadowOf(l.list).performItemClick(linha);
        Intent i = shadowOf(l).getNextStartedActivity();
        assertEquals(Historia.class.getName(), i.getComponent().getClassName());
        assertEquals(historia, i.getStringExtra("historia"));
    }

    private static int icone(ListaHistorias l) {
        return shadowOf(((ImageView) l.findViewById(R.id.mudaOrdem)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listaMostraAsHistoriasComLeituras() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        // The row is written before Principal's first start, and its 2 reads must still show in
        // row 4 afterwards.
        db.insertData("opinoquio", 2);
        ListaHistorias l = abreLista();

        // There are 22 stories, the same count as the rows Principal creates on first start.
        assertEquals(22, l.list.getAdapter().getCount());
        assertEquals("Jack and the Beanstalk", texto(l.list, 0, R.id.item));
        // Row 0 has no recorded reads, so the format shows 0.
        assertEquals("Reads: 0", texto(l.list, 0, R.id.leituras));
        assertEquals("Pinocchio", texto(l.list, 4, R.id.item));
        assertEquals("Reads: 2", texto(l.list, 4, R.id.leituras));
        // The thumbnail is a separate drawable, the story key plus "th", not the header image.
        assertEquals(R.drawable.opinoquioth,
                shadowOf(((ImageView) l.list.getChildAt(4).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        // Row 7 opens brancadeneveeosseteanoes.
        assertAbre(l, 7, "brancadeneveeosseteanoes");
    }

    @Test
    public void mudaOrdemInverteALista() {
        ListaHistorias l = abreLista();
        // In the default order the toggle shows btn_desc. Each click reverses the list and swaps
        // the icon.
        assertEquals(R.drawable.btn_desc, icone(l));

        l.findViewById(R.id.mudaOrdem).performClick();
        shadowOf(l.list).populateItems();
        assertEquals("Thumbelina", texto(l.list, 0, R.id.item));
        assertEquals(R.drawable.btn_asc, icone(l));
        // After one toggle, row 0 is the last story and opens apolegarzinha. So clicks follow the
        // displayed order, not the array position.
        assertAbre(l, 0, "apolegarzinha");

        l.findViewById(R.id.mudaOrdem).performClick();
        shadowOf(l.list).populateItems();
        // A second toggle restores both the original order and the icon.
        assertEquals("Jack and the Beanstalk", texto(l.list, 0, R.id.item));
        assertEquals(R.drawable.btn_desc, icone(l));
    }

    @Test
    public void voltarMostraOMenuPrincipal() {
        ListaHistorias l = abreLista();
        l.findViewById(R.id.imgbuttonlistavoltar).performClick();
        // Back starts Principal again, and it must show the menu rather than the start button.
        PrincipalTest.assertMenu(PrincipalTest.seguinte(l, Principal.class));
    }
}
