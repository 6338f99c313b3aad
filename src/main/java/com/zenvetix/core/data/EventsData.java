/*
 * Keeps events waiting to be sent in two SQLite tables of one database, events and global events,
 * each holding an integer order as primary key and the event text. Saving under an order that
 * already exists replaces the stored event. Reads return up to a limit of events in ascending
 * order, and deletes remove one order or the whole table. Every call goes through getDatabase,
 * which reopens the helper when the library's context changes. An upgrade alters no table; it only
 * sets a LocalDB flag that MigrationDBManager later acts on to empty both tables.
 */
package com.zenvetix.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvetix.core.db.ConstantsDB;
import com.zenvetix.core.db.LocalDB;
import com.zenvetix.core.library.LibraryApplication;

/**
 * The event and global event queues, each a table of the library's SQLite database keyed by the
 * event's order. Pending events are LocalDB strings under their own key.
 */
public class EventsData extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "zenvetix_core_events.db";
    /**
     * onUpgrade runs for existing installs when this rises, but it changes no table, so tables or
     * columns added in onCreate reach only fresh installs.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String EVENTS_TABLE = "events";
    private static final String GLOBAL_EVENTS_TABLE = "global_events";
    /**
     * Declared INTEGER PRIMARY KEY, so each order appears at most once per table.
     */
    private static final String ORDER_COLUMN = "ord";
    private static final String EVENT_COLUMN = "event";

    /**
     * One helper shared by all static calls; only getDatabase reads or replaces it, under the
     * class lock.
     */
    private static EventsData instance;

    private final Context context;

    private EventsData(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, EVENTS_TABLE);
        createTable(db, GLOBAL_EVENTS_TABLE);
    }

    /**
     * Events written under an older schema can't be sent; they are removed once init finishes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LocalDB.putBoolean(ConstantsDB.NEED_TO_REMOVE_UNSYNC_EVENTS, true);
    }

    private static void createTable(SQLiteDatabase db, String table) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + ORDER_COLUMN
                + " INTEGER PRIMARY KEY, " + EVENT_COLUMN + " TEXT NOT NULL)");
    }

    /**
     * The helper follows the library's context, so a new host activity gets its own connection.
     */
    private static synchronized SQLiteDatabase getDatabase() {
        Context context = LibraryApplication.getInstance().getContext();
        // The context is compared by reference, so a new activity handed to the library, as
        // CoreTestBase does for each test, makes a new helper even though an old one exists.
        if (instance == null || instance.context != context) {
            if (instance != null) {
                // The old helper is closed so its connection isn't left open once it is replaced.
                instance.close();
            }
            instance = new EventsData(context);
        }
        return instance.getWritableDatabase();
    }

    private static void add(String table, int order, String event) {
        ContentValues values = new ContentValues();
        values.put(ORDER_COLUMN, order);
        values.put(EVENT_COLUMN, event);
        // With CONFLICT_REPLACE, addEvent(5, "a") then addEvent(5, "b") leaves one row holding
        // "b".
        getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static String[] getNext(String table, int limit) {
        // Only the event text is selected, never the order; a limit of 0 yields an empty array.
        Cursor cursor = getDatabase().rawQuery("SELECT " + EVENT_COLUMN + " FROM " + table
                + " ORDER BY " + ORDER_COLUMN + " LIMIT ?", new String[] {String.valueOf(limit)});
        try {
            // The array is sized from the row count, so every slot is filled and none stays null.
            String[] events = new String[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                events[i] = cursor.getString(0);
            }
            return events;
        } finally {
            cursor.close();
        }
    }

    private static void delete(String table, int order) {
        getDatabase().delete(table, ORDER_COLUMN + " = ?", new String[] {String.valueOf(order)});
    }

    public static void addEvent(int order, String event) {
        add(EVENTS_TABLE, order, event);
    }

    public static String[] getNextEvents(int limit) {
        return getNext(EVENTS_TABLE, limit);
    }

    public static void deleteEvent(int order) {
        delete(EVENTS_TABLE, order);
    }

    public static void deleteAllEvents() {
        getDatabase().delete(EVENTS_TABLE, null, null);
    }

    public static void addGlobalEvent(int order, String event) {
        add(GLOBAL_EVENTS_TABLE, order, event);
    }

    public static String[] getNextGlobalEvents(int limit) {
        return getNext(GLOBAL_EVENTS_TABLE, limit);
    }

    public static void deleteGlobalEvent(int order) {
        delete(GLOBAL_EVENTS_TABLE, order);
    }

    public static void deleteAllGlobalEvents() {
        getDatabase().delete(GLOBAL_EVENTS_TABLE, null, null);
    }

    /**
     * Pending events live in SharedPreferences, so MigrationDBManager's cleanup of both tables
     * leaves them in place.
     */
    public static void savePendingEvent(String key, String event) {
        LocalDB.putString(key, event);
    }

    public static String getPendingEvent(String key) {
        return LocalDB.getString(key);
    }

    public static void deletePendingEvent(String key) {
        LocalDB.putString(key, null);
    }
}
