/*
 * Keeps one SQLiteOpenHelper per application over city_cache.db, which has a single city table.
 * insert writes the four text fields of a HouseQualifData, clear empties the table, and queryAll
 * reads every row back. Nothing removes duplicates, so a city inserted twice comes back twice
 * unless clear runs in between.
 */
package com.ralbemex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbemex.credit.HouseQualifData;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities of the purchase qualification list, cached in SQLite.
 */
public class CityCache extends SQLiteOpenHelper {
    private static CityCache instance;
    private final Context context;

    private CityCache(Context context) {
        super(context, "city_cache.db", null, 1);
        this.context = context;
    }

    /** One instance for the running application. */
    public static synchronized CityCache getInstance(Context context) {
        // Holds the application context so the helper never keeps an Activity alive; a different
        // application context builds a new instance.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new CityCache(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE city (_id INTEGER PRIMARY KEY AUTOINCREMENT, city TEXT,"
                + " nativepolicy TEXT, notnativepolicy TEXT, newpolicyurl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insert(HouseQualifData data) {
        ContentValues values = new ContentValues();
        values.put("city", data.getCity());
        values.put("nativepolicy", data.getNativePolicy());
        values.put("notnativepolicy", data.getNotNativePolicy());
        values.put("newpolicyurl", data.getNewPolicyUrl());
        // Returns the new row id, or -1 when SQLite rejects the row.
        return getWritableDatabase().insert("city", null, values);
    }

    public void clear() {
        getWritableDatabase().delete("city", null, null);
    }

    public List<HouseQualifData> queryAll() {
        List<HouseQualifData> list = new ArrayList<>();
        // Ordered by _id, and AUTOINCREMENT never reuses an id even after clear, so rows come back
        // in the order they were inserted.
        Cursor cursor = getReadableDatabase().query("city", null, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            HouseQualifData data = new HouseQualifData();
            // getColumnIndexOrThrow throws IllegalArgumentException for a missing column instead
            // of reading a wrong index.
            data.setCity(cursor.getString(cursor.getColumnIndexOrThrow("city")));
            data.setNativePolicy(cursor.getString(cursor.getColumnIndexOrThrow("nativepolicy")));
            data.setNotNativePolicy(cursor.getString(cursor.getColumnIndexOrThrow("notnativepolicy")));
            data.setNewPolicyUrl(cursor.getString(cursor.getColumnIndexOrThrow("newpolicyurl")));
            list.add(data);
        }
        cursor.close();
        return list;
    }
}
