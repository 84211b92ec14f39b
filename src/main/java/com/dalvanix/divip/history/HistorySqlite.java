/*
 * Stores calculation history in one SQLite table through SQLiteOpenHelper and rebuilds it as the
 * grouped list the adapter shows. Rows are added one per calculation with an autoincrement id,
 * read back newest first with date-header rows inserted between dates, and trimmed by deleting the
 * lowest ids. Each method opens the writable database itself. Most methods return false, zero or
 * an empty list when a NullPointerException is caught.
 */
package com.dalvanix.divip.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistorySqlite extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "DIVIP";
    private static final String TABLE_NAME = "tb_history";

    public HistorySqlite(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // The column order here fixes the cursor indices 0 to 4 that getAllHistories reads.
        final String SQL_TABLE = "CREATE TABLE " + TABLE_NAME
                + " ( id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT NO NULL, mode INTEGER NO NULL, inmain TEXT NO NULL, insub TEXT )";
        db.execSQL(SQL_TABLE);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Upgrading drops the table and creates it again, so stored history is lost rather than
        // carried over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes the helper's open database when the object is finalized.
        close();
        super.finalize();
    }

    public void addHistory(History history) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues vl = new ContentValues();
            vl.put("date", history.getDate());
            vl.put("mode", history.getMode());
            vl.put("inmain", history.getInput_main());
            vl.put("insub", history.getInput_sub());
            db.insert(TABLE_NAME, null, vl);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    public List<History> getAllHistories() {
        List<History> lstHistory = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query = "SELECT * FROM " + TABLE_NAME;
            Cursor cur = db.rawQuery(query, null);

            String date;
            if (cur.moveToFirst()) {
                // Seeds the running date with the first row's date, so the first row never adds a
                // header.
                date = cur.getString(1);
                do {
                    History history = new History();
                    history.setId(cur.getString(0));
                    history.setDate(cur.getString(1));
                    history.setMode((byte) cur.getInt(2));
                    history.setInput_main(cur.getString(3));
                    history.setInput_sub(cur.getString(4));

                    // Insert a date header when the date changes
                    if (!date.equals(cur.getString(1))) {
                        History header = new History();
                        header.setDate(date);
                        header.setMode((byte) -1);
                        date = cur.getString(1);
                        lstHistory.add(header);
                    }

                    // Add history
                    lstHistory.add(history);

                } while (cur.moveToNext());

                // The last date group has no following row to trigger its header, so it is added
                // after the loop.
                History header = new History();
                header.setDate(date);
                header.setMode((byte) -1);
                lstHistory.add(header);
            }
            cur.close();

            // Reversing puts the newest rows first with each header directly above its group. Rows
            // A(d1), B(d1), C(d2) build A, B, H(d1), C, H(d2), which becomes H(d2), C, H(d1), B,
            // A.
            Collections.reverse(lstHistory);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return lstHistory;
    }

    public Boolean deleteHistory(final String id) {
        Boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_NAME, "id = ?", new String[]{String.valueOf(id)});
            // True as soon as delete returns, whether or not any row matched the id.
            result = true;
        } catch (NullPointerException ex) {
        }
        return result;
    }

    public Boolean deleteAllHistories() {
        Boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_NAME, null, null);
            result = true;
        } catch (NullPointerException ex) {
        }
        return result;
    }

    public short getSize() {
        short result = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The row count is cast to short, which is the type limitHistory compares against.
            result = (short) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public Boolean limitHistory(final short length) {
        Boolean result = false;
        // There is nothing to trim when the table already holds no more than length rows.
        if (getSize() - length <= 0){
            result = true;
        }else{
            try {
                // Deletes the (size - length) rows with the lowest ids, which are the oldest. For
                // example, 120 rows with a length of 100 removes the 20 oldest.
                final String query = "DELETE FROM " + TABLE_NAME + " WHERE id IN (SELECT id FROM " + TABLE_NAME + " ORDER BY id LIMIT " + (getSize() - length) + ");";
                SQLiteDatabase db = this.getWritableDatabase();
                db.execSQL(query);
                result = true;
            } catch (NullPointerException ex) {
            }
        }
        return result;
    }
}
