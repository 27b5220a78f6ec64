/*
 * Opens one shared SQLCipher database, credits.db at schema version 1, whose transactions table
 * holds the credit ledger.
 */
package com.mirinix.dailyearnrewards.utils;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    /**
     * Synchronized so that concurrent first calls create only one instance; using the application
     * context keeps no activity alive.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, "credits.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, so credits are stored as strings.
        db.execSQL("CREATE TABLE transactions (comment TEXT, credit TEXT, created_date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
