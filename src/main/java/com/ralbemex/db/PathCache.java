/*
 * Keeps one SQLiteOpenHelper per application over path_cache.db, which has a single path table of
 * question steps. insert writes a step, clear empties the table, and queryByCity finds a city's
 * first step by matching its path text against the city. Steps of different cities share the table
 * and are told apart only by that text.
 */
package com.ralbemex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbemex.credit.HouseQualifData;

/**
 * The question steps of the purchase qualification, cached in SQLite. A row holds no city: the
 * first step of a city's questions is the row whose path is the city itself.
 */
public class PathCache extends SQLiteOpenHelper {
    private static PathCache instance;
    private final Context context;

    private PathCache(Context context) {
        super(context, "path_cache.db", null, 1);
        this.context = context;
    }

    /** One instance for the running application. */
    public static synchronized PathCache getInstance(Context context) {
        // Holds the application context so the helper never keeps an Activity alive; a different
        // application context builds a new instance.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PathCache(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE path (_id INTEGER PRIMARY KEY AUTOINCREMENT, choosepath TEXT,"
                + " conclusion TEXT, housesnumber INTEGER, isover INTEGER, nexttitle TEXT, note TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insert(HouseQualifData.ChoosePathDataBean path) {
        ContentValues values = new ContentValues();
        values.put("choosepath", path.getChoosePath());
        values.put("conclusion", path.getConclusion());
        values.put("housesnumber", path.getHousesNumber());
        // SQLite has no boolean type, so over is kept as 1 or 0 and read back below as true only
        // for 1.
        values.put("isover", path.isOver() ? 1 : 0);
        values.put("nexttitle", path.getNextTitle());
        values.put("note", path.getNote());
        // Returns the new row id, or -1 when SQLite rejects the row.
        return getWritableDatabase().insert("path", null, values);
    }

    public void clear() {
        getWritableDatabase().delete("path", null, null);
    }

    /** The first step of the city's questions, or null when there is none. */
    public HouseQualifData.ChoosePathDataBean queryByCity(String city) {
        // Exact match on choosepath, ordered by _id and limited to one row, so the earliest
        // inserted match wins. For example, if rows 4 and 9 both hold the path "X", the query
        // returns row 4.
        Cursor cursor = getReadableDatabase().query("path", null, "choosepath = ?",
                new String[]{city}, null, null, "_id", "1");
        // Stays null when no row matches, and the method returns it as is.
        HouseQualifData.ChoosePathDataBean path = null;
        if (cursor.moveToFirst()) {
            path = new HouseQualifData.ChoosePathDataBean();
            path.setChoosePath(cursor.getString(cursor.getColumnIndexOrThrow("choosepath")));
            path.setConclusion(cursor.getString(cursor.getColumnIndexOrThrow("conclusion")));
            path.setHousesNumber(cursor.getInt(cursor.getColumnIndexOrThrow("housesnumber")));
            path.setOver(cursor.getInt(cursor.getColumnIndexOrThrow("isover")) == 1);
            path.setNextTitle(cursor.getString(cursor.getColumnIndexOrThrow("nexttitle")));
            path.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
        }
        cursor.close();
        return path;
    }
}
