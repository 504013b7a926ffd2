/*
 * Keeps the collector's state in one SQLite file: a name/value table for state variables and a
 * first-in-first-out table of serialized Packet events. The state and event methods are
 * synchronized on this store, and addEvent calls notifyAll so that a thread waiting on the store's
 * monitor wakes up when an event arrives; the queue processor waits this way while the queue is
 * empty. nextEvent removes a row as it reads it. requeueEvent appends the packet again, so a
 * packet being retried goes behind events that were already queued.
 */
package com.calnenix.collector;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;



import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * SQLite backed data store that keeps the collector's state variables between sessions.
 */
public final class SqliteDataStore extends SQLiteOpenHelper implements StateStore {


    // SQL database version
    private static final int DATABASE_VERSION = 3;

    // State Database Attributes
    private Context context = (Context) DataCollector.getContext();
    private Logger logger;

    /**
     * Set only in onCreate, so it stays null when the file already existed; tableExists then opens
     * a readable database itself.
     */
    private SQLiteDatabase database;

    /**
     * Constructor for the data store.
     */
    public SqliteDataStore(Logger l) {
        // Uses the same file name as deleteDatabaseFile. A change to DATABASE_VERSION makes the
        // helper call onUpgrade.
        super((Context) DataCollector.getContext(), "calnenix_analytics.db", null, DATABASE_VERSION);
        this.logger = l;
    }

    /**
     * Loads the state variables (name to value) from the state table.
     *
     * @return the state variables, or null if the table does not exist or cannot be read.
     */
    protected synchronized Map<String, String> loadStateVars() {
        Map<String, String> result = null;
        SQLiteDatabase database = null;
        Cursor c = null;

        // Checked first, so a missing table gives null rather than an empty map.
        if (tableExists("tbl_calnenix_state_vars")) {
            try {
                database = this.getReadableDatabase();
                // The distinct flag and the limit of "5" mean at most five rows are read, so
                // further state variables are left out of the map.
                c = database.query(true, "tbl_calnenix_state_vars", new String[]{"STATE_VAR_NAME", "STATE_VAR_VALUE"}, null, null, null, null, null, "5");
                if (c != null) {
                    result = new HashMap<String, String>();
                    String varName = "";
                    String varValue = "";
                    while (c.moveToNext()) {
                        varName = c.getString(0);
                        varValue = c.getString(1);
                        result.put(varName, varValue);
                    }
                }
            } catch (Exception e) {
                logger.debug("Exception while reading state variables from SQLLite.");
            } finally {
                if (c != null) {
                    c.close();
                }
                if (database != null) {
                    database.close();
                }
            }
        }

        return result;
    }


    /**
     * Determines whether or not the specified table exists in this app's data storage.
     *
     * @param table Name of the table to check for existence of.
     * @return True if the specified table already exists, false otherwise.
     */
    protected boolean tableExists(String table) {
        // pass default database
        return tableExists(table, this.database);
    }

    /**
     * Reuses the given database if it is open, otherwise opens a readable one.
     */
    protected boolean tableExists(String table, SQLiteDatabase database) {
        SQLiteDatabase db = null;
        Cursor c = null;
        int count = 0;
        boolean result = false;
        logger.debug("CalnenixAndroidDataStore.doesTableExists(table:" + table + ")");
        try {

            if (database == null || !database.isOpen()) {
                db = this.getReadableDatabase();
            } else {
                db = database;
            }

            // The table name is bound as a parameter. A count above zero means the table exists.
            c = db.query("sqlite_master", new String[]{"name"}, "type='table' AND name=?", new String[]{table}, null, null, null);
            if (c != null) {
                count = c.getCount();
                if (count > 0) {
                    result = true;// table exists
                }
            }
        } catch (Exception e) {
            logger.error("Exception getting table count for table " + table, e);
        } finally {
            if (c != null) {
                c.close();
            }
            // Closes whichever database was used, including one that was passed in.
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Remove the persistent storage database file from local storage. Should generally not be used directly, unless
     * user wants to clear all persisted data.
     */
    protected synchronized void deleteDatabaseFile() {
        context.deleteDatabase("calnenix_analytics.db");
    }

    /**
     * Keeps a reference to the newly created database and creates the state and event tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Keeps this reference so that tableExists can use it without opening the database again.
        database = db;
        createTables(db);
    }

    private static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_calnenix_state_vars (STATE_VAR_NAME TEXT PRIMARY KEY, STATE_VAR_VALUE TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + EVENT_TABLE + " (EVENT_ID INTEGER PRIMARY KEY AUTOINCREMENT, EVENT_DATA BLOB)");
    }

    private static final String EVENT_TABLE = "tbl_calnenix_events";

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Because the statements use IF NOT EXISTS, running them on every writable open adds a
        // missing table without touching existing data. They are skipped on a read-only database,
        // where execSQL cannot write.
        if (!db.isReadOnly()) {
            createTables(db);
        }
    }

    public synchronized void setValue(String name, String value) {
        ContentValues cv = new ContentValues();
        cv.put("STATE_VAR_NAME", name);
        cv.put("STATE_VAR_VALUE", value);
        // STATE_VAR_NAME is the primary key, so CONFLICT_REPLACE turns the insert into an upsert:
        // setting the same name twice leaves one row holding the later value.
        getWritableDatabase().insertWithOnConflict("tbl_calnenix_state_vars", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized String getValue(String name) {
        Cursor c = getReadableDatabase().query("tbl_calnenix_state_vars", new String[]{"STATE_VAR_VALUE"}, "STATE_VAR_NAME=?",
                new String[]{name}, null, null, null);
        try {
            // Returns null when no row has that name; getSessionStartTime and getLastEventTime
            // then fall back to 0.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Adds an event at the end of the queue; beyond wt_dc_event_table_size_maximum the oldest is dropped. */
    public synchronized void addEvent(Packet packet) {
        insertEvent(packet);
        ConfigManager config = DataCollector.getConfig();
        // The size limit defaults to 10000 when no config is set. For example, if max is 10000 and
        // count is 10003, the three lowest EVENT_IDs, which are the oldest events, are deleted.
        int max = config != null ? config.getEventTableSizeMaximum() : 10000;
        int count = getEventCount();
        if (count > max) {
            getWritableDatabase().execSQL("DELETE FROM " + EVENT_TABLE + " WHERE EVENT_ID IN (SELECT EVENT_ID FROM "
                    + EVENT_TABLE + " ORDER BY EVENT_ID LIMIT ?)", new Object[]{count - max});
        }
        // Called while this method holds the store's monitor. It wakes processQueue from its
        // store.wait so the event is sent without waiting for the timeout.
        notifyAll();
    }

    /**
     * A serialization or insert failure is only logged, so that event is lost, but addEvent still
     * goes on to trim the table and notify waiters.
     */
    private void insertEvent(Packet packet) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(packet);
            out.close();
            ContentValues cv = new ContentValues();
            cv.put("EVENT_DATA", bytes.toByteArray());
            // AUTOINCREMENT gives each row a higher id than any earlier row, and that id order is
            // the queue order.
            getWritableDatabase().insert(EVENT_TABLE, null, cv);
        } catch (Exception e) {
            logger.error("Unable to store event", e);
        }
    }

    public synchronized int getEventCount() {
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + EVENT_TABLE, null);
        try {
            // Returns 0 if the query yields no row.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public synchronized Packet nextEvent() {
        SQLiteDatabase db = getWritableDatabase();
        // Orders by EVENT_ID with a limit of 1, so this picks the oldest event.
        Cursor c = db.query(EVENT_TABLE, new String[]{"EVENT_ID", "EVENT_DATA"}, null, null, null, null, "EVENT_ID", "1");
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            // The row is deleted before it is read back, so if reading fails the event is gone and
            // the method returns null, which sends processQueue back to the top of its loop.
            db.delete(EVENT_TABLE, "EVENT_ID=?", new String[]{String.valueOf(c.getLong(0))});
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(c.getBlob(1)));
            try {
                return (Packet) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            logger.error("Unable to read event", e);
            return null;
        } finally {
            c.close();
        }
    }

    public synchronized void requeueEvent(Packet packet) {
        if (packet != null) {
            // The packet is inserted as a new row with a new, higher id, so it moves to the back
            // of the queue and keeps its retry count.
            insertEvent(packet);
        }
    }

    /**
     * No upgrade steps.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
