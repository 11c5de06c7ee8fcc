package com.britera.roberto.mystories;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Reads and writes the read counts of table estatisticas, one row per story key.
 */
public class DBAdapter {

    private final DBHelper dbHelper;

    public DBAdapter(Context context) {
        dbHelper = new DBHelper(context);
    }

    public boolean verificaSeExiste(String historia) {
        return consulta("SELECT COUNT(*) FROM estatisticas WHERE historia = ?", new String[]{historia}) > 0;
    }

    public void insertData(String historia, int leituras) {
        ContentValues valores = new ContentValues();
        valores.put("historia", historia);
        valores.put("leituras", leituras);
        dbHelper.getWritableDatabase().insert("estatisticas", null, valores);
    }

    /** Soma as leituras de todas as historias. */
    public int totalLeituras() {
        return consulta("SELECT TOTAL(leituras) FROM estatisticas", new String[]{});
    }

    /** Leituras de uma historia; 0 quando não tem linha. */
    public int getLeituras(String historia) {
        return consulta("SELECT leituras FROM estatisticas WHERE historia = ?", new String[]{historia});
    }

    /** Junta leituras às que a historia já tem. */
    public void insereLeituras(String historia, int leituras) {
        dbHelper.getWritableDatabase().execSQL("UPDATE estatisticas SET leituras = leituras + ? WHERE historia = ?",
                new Object[]{leituras, historia});
    }

    private int consulta(String sql, String[] args) {
        Cursor c = dbHelper.getReadableDatabase().rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}
