package com.britera.roberto.mystories;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the statistics database. Its file is never "DatabaseName", the old file that
 * Principal.copiaBD migrates from and deletes.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String NOME_BD = "estatisticas.db";
    public static final int VERSAO_BD = 1;

    public DBHelper(Context context) {
        super(context, NOME_BD, null, VERSAO_BD);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE estatisticas (historia TEXT PRIMARY KEY, leituras INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
