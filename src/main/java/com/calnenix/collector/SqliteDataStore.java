package com.calnenix.collector;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tracking.analytics.collector.store.EventStore;

import java.util.HashMap;
import java.util.Map;

/**
 * SQLite backed data store that keeps the collector's state variables between sessions.
 */
public final class SqliteDataStore extends SQLiteOpenHelper implements EventStore {


    // SQL database version
    private static final int DATABASE_VERSION = 3;

    // State Database Attributes
    private Context context = (Context) DataCollector.getContext();
    private Logger logger;

    /**
     * Set only by onCreate. It is null when the database already existed, in which case
     * tableExists opens a readable database itself.
     */
    private SQLiteDatabase database;

    /**
     * Constructor for the data store.
     */
    public SqliteDataStore(Logger l) {
        // The platform context must be set before construction. deleteDatabaseFile uses the same
        // file name.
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

        // A missing table gives null rather than an empty map.
        if (tableExists("tbl_calnenix_state_vars")) {
            try {
                database = this.getReadableDatabase();
                // Distinct rows, at most 5. A name read twice keeps the last value.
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
                // The cursor and database are closed even when reading fails.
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

    protected boolean tableExists(String table, SQLiteDatabase database) {
        SQLiteDatabase db = null;
        Cursor c = null;
        int count = 0;
        boolean result = false;
        logger.debug("CalnenixAndroidDataStore.doesTableExists(table:" + table + ")");
        try {

            if (database == null) {
                db = this.getReadableDatabase();
            } else {
                db = database;
            }

            // The table name is bound as a parameter. The result is true only if sqlite_master
            // lists a table with that name; errors are logged and give false.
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
            // Closes the handle in every case, including one passed in by the caller.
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
     * Keeps a reference to the newly created database; no tables are created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        database = db;
    }

    /**
     * No upgrade steps.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
