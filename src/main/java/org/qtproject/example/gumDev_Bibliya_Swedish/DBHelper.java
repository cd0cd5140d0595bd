/*
 * Opens the app's SQLite database under a fixed name at schema version 1 and, on first creation,
 * builds three tables: history, bookmark and notes. Each table has an autoincrement id plus text
 * columns and the integer columns kniga and glava. Callers reach the tables through the readable
 * or writable database the helper opens.
 */
package org.qtproject.example.gumDev_Bibliya_Swedish;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Main database
 */
class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        // Version 1 is passed here, and onUpgrade only runs when this number is raised above the
        // version stored on the device.
        super(context, "BibleGumDevProject_Swedish", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The if-not-exists clause lets these statements run on a database that already has some
        // of the tables without raising an error.
        db.execSQL("create table if not exists history" +
                " (id integer primary key autoincrement," +
                "name text," +
                "kniga integer," +
                "glava integer" +
                ");");
        db.execSQL("create table if not exists bookmark" +
                " (id integer primary key autoincrement," +
                "text1 text," +
                "text2 text," +
                "text3 text," +
                "kniga integer," +
                "glava integer" +
                ");");
        db.execSQL("create table if not exists notes" +
                " (id integer primary key autoincrement," +
                "name text," +
                "kniga integer," +
                "glava integer" +
                ");");
    }

    /**
     * The body is empty, so a later version bump would leave existing tables and their columns
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
