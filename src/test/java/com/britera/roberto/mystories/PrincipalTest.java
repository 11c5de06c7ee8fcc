/*
 * Covers Principal's first start, the one-time copy of read counts from the old "DatabaseName"
 * file, its two button states, and its links to Contactos, the settings menu and Historia. inicia,
 * seguinte and assertMenu are shared with the other test classes. seguinte checks which activity
 * was started and builds it from that same intent, so extras carry over. Robolectric resets the
 * application between tests, so the databases and preferences start empty each time.
 */
package com.britera.roberto.mystories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

    static Principal inicia(Intent intent) {
        return Robolectric.buildActivity(Principal.class, intent).setup().get();
    }

    /**
     * getNextStartedActivity hands out started intents in order and returns null once none are
     * left. In that case getComponent throws.
     */
    static Activity seguinte(Activity atual, Class<? extends Activity> esperada) {
        Intent i = shadowOf(atual).getNextStartedActivity();
        assertEquals(esperada.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(esperada, i).setup().get();
    }

    /**
     * Menu state: the start button is GONE and the random and list buttons are VISIBLE. On first
     * start it is the reverse, with the start button visible and the other two INVISIBLE.
     */
    static void assertMenu(Activity a) {
        assertEquals(View.GONE, a.findViewById(R.id.imagebuttonprincipal).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imagebuttonaleatorio).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imagebuttolista).getVisibility());
    }

    /**
     * A single query returns both the row count and the sum of reads. TOTAL gives 0.0 rather than
     * NULL on an empty table, so index 1 reads as 0.
     */
    private static int[] linhasELeituras() {
        Cursor c = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT COUNT(*), TOTAL(leituras) FROM estatisticas", null);
        c.moveToFirst();
        return new int[]{c.getInt(0), c.getInt(1)};
    }

    @Test
    public void primeiroArranqueCriaUmaLinhaPorHistoria() {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent lancador = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // The package's launch intent must resolve to Principal.
        assertEquals(Principal.class.getName(), lancador.getComponent().getClassName());
        Principal p = inicia(lancador);
        assertEquals(22, linhasELeituras()[0]);
        // All 22 rows exist, but every one has 0 reads.
        assertEquals(0, linhasELeituras()[1]);
        assertEquals(View.VISIBLE, p.findViewById(R.id.imagebuttonprincipal).getVisibility());
        assertEquals(View.INVISIBLE, p.findViewById(R.id.imagebuttonaleatorio).getVisibility());
        assertEquals(View.INVISIBLE, p.findViewById(R.id.imagebuttolista).getVisibility());
        // First start stores the defaults: order "asc" and background "claro".
        assertEquals("asc", p.getSharedPreferences("ordemHistorias", Context.MODE_PRIVATE).getString("ordem", ""));
        assertEquals("claro", p.getSharedPreferences("corFundo", Context.MODE_PRIVATE).getString("cor", ""));

        inicia(null);
        // A second start adds no duplicate rows, so the count stays 22.
        assertEquals(22, linhasELeituras()[0]);
    }

    /**
     * Creates the old file with the same table but no primary key, holding 3 + 2 = 5 reads.
     */
    private static void criaBaseAntiga() {
        SQLiteDatabase antiga = RuntimeEnvironment.getApplication().openOrCreateDatabase("DatabaseName", Context.MODE_PRIVATE, null);
        antiga.execSQL("CREATE TABLE estatisticas (historia TEXT, leituras INTEGER)");
        antiga.execSQL("INSERT INTO estatisticas VALUES ('opinoquio', 3), ('ocaoeogato', 2)");
        antiga.close();
    }

    @Test
    public void botaoInicialCopiaLeiturasDaBaseAntigaEApagaA() {
        Context ctx = RuntimeEnvironment.getApplication();
        criaBaseAntiga();
        Principal p = inicia(null);
        // The start click copies the old counts, because the new table has no reads yet, and then
        // deletes the old file.
        p.findViewById(R.id.imagebuttonprincipal).performClick();

        assertMenu(p);
        DBAdapter db = new DBAdapter(ctx);
        assertEquals(3, db.getLeituras("opinoquio"));
        assertEquals(2, db.getLeituras("ocaoeogato"));
        // The copied total is 3 + 2 = 5, so no other story gained reads.
        assertEquals(5, db.totalLeituras());
        assertFalse(ctx.getDatabasePath("DatabaseName").exists());
    }

    @Test
    public void botaoInicialSemBaseAntigaOuComLeiturasNaoCopia() {
        Principal p = inicia(null);
        p.findViewById(R.id.imagebuttonprincipal).performClick();
        assertMenu(p);
        // With no old file the click only reveals the menu, and the total stays 0.
        assertEquals(0, linhasELeituras()[1]);
        assertFalse(p.getDatabasePath("DatabaseName").exists());

        criaBaseAntiga();
        // Once any story has a read, a later click copies nothing: the total stays 1 and the old
        // file is kept.
        new DBAdapter(p).insereLeituras("opinoquio", 1);
        p.findViewById(R.id.imagebuttonprincipal).performClick();
        assertEquals(1, linhasELeituras()[1]);
        assertTrue(p.getDatabasePath("DatabaseName").exists());
    }

    @Test
    public void comExtraEstadoMostraOMenu() {
        // The "estado" extra "menudois" starts Principal directly in the menu state.
        assertMenu(inicia(new Intent(RuntimeEnvironment.getApplication(), Principal.class).putExtra("estado", "menudois")));
    }

    @Test
    public void botaoFlutuanteAbreContactos() {
        Principal p = inicia(null);
        p.findViewById(R.id.fab).performClick();
        Activity c = seguinte(p, Contactos.class);
        // The first child of the content view is read as a TextView.
        TextView texto = (TextView) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(texto.getText().toString().startsWith("Contacts"));
    }

    @Test
    public void menuDeOpcoesConsomeDefinicoes() {
        Principal p = inicia(null);
        RoboMenu menu = new RoboMenu(p);
        assertTrue(p.onCreateOptionsMenu(menu));
        assertEquals(R.id.action_settings, menu.getItem(0).getItemId());
        // A true result means the activity consumed the settings item.
        assertTrue(shadowOf(p).clickMenuItem(R.id.action_settings));
    }

    @Test
    public void publicidadeNuncaCarregaEAppContinua() {
        Principal p = inicia(null);
        p.findViewById(R.id.imagebuttonprincipal).performClick();
        p.findViewById(R.id.imagebuttonaleatorio).performClick();
        assertEquals(Historia.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        // InterstitialAd.isLoaded always returns false, so Principal logs this message under
        // PUBLICIDADE and still starts Historia.
        assertTrue(ShadowLog.getLogsForTag("PUBLICIDADE").stream()
                .anyMatch(l -> l.msg.equals("The interstitial wasn't loaded yet.")));
    }
}
