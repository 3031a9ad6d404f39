/*
 * Keeps a small SQLite table of cache-delete time strings. The database's file name carries
 * AlberenConstants.ajv and its table name carries DATABASE_VERSION. All instances share one static
 * helper and one static database handle: openDB creates or reopens that handle, the insert, read
 * and update methods each call openDB first, and closeDB closes it for everyone. Errors are
 * reported through DebugTrack and swallowed, so callers see a null cursor or a false result rather
 * than an exception.
 */
package alberen.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Class Performs Cache Managing Tasks: Insert Into Cache, Read From Cache
 * And Update Time.
 */
public class CacheManager {

    /**
     * KEY_ROWID and KEY_ID name the same primary-key column.
     */
    public static final String KEY_ROWID = "_id";
    public static final String KEY_CACHE_DELETE_TIME = "cache_delete_time";
    public static final String KEY_ID = "_id";
    private static final int DATABASE_VERSION = 6;
    /**
     * A different ajv points the helper at a separate database file, while a higher
     * DATABASE_VERSION on an existing file triggers onUpgrade.
     */
    private static final String DATABASE_NAME = "cachedelete_database_v" + AlberenConstants.ajv;
    /**
     * With version 6 the table is named cachedelete_6, so each version bump moves to a fresh
     * table.
     */
    private static final String DATABASE_TABLE = "cachedelete_" + DATABASE_VERSION;
    private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE
            + " (" + KEY_ID + " integer primary key autoincrement, " + KEY_CACHE_DELETE_TIME + " text not null);";
    /**
     * Shared by every instance and the helper; it holds a line number taken from the stack, used
     * only in log messages.
     */
    static int lineNumber;
    private final Context mCtx;
    /**
     * Static, so the helper is built once, from the context of whichever instance first opens the
     * database.
     */
    private static DatabaseHelper mDbHelper = null;
    private static SQLiteDatabase sqliteDB = null;

    public CacheManager(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Returns the shared handle, which stays null if the helper could not open the database.
     */
    public SQLiteDatabase openDB() throws SQLException {
        DebugTrack.logThread("CacheDeleteTable", "Start openDB M");
        try {
            if (sqliteDB == null) {
                if (mDbHelper == null) {
                    mDbHelper = new DatabaseHelper(mCtx);
                }
                sqliteDB = mDbHelper.getWritableDatabase();
            } else if (!sqliteDB.isOpen()) {
                sqliteDB = mDbHelper.getWritableDatabase();
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "openDB()", "", "", "", "", "CacheManager", 0);
            DebugTrack.log("e", e.toString(), "CacheManager", 0, "openDB()");
        }
        DebugTrack.logThread("CacheDeleteTable", "end openDB M");
        return sqliteDB;
    }

    /**
     * Closes the handle shared by all instances, so each instance must go through openDB before
     * its next query; the insert, read and update methods do this.
     */
    public static void closeDB() {
        DebugTrack.logThread("CacheDeleteTable", "Start closeDB M");
        try {
            if (sqliteDB != null) {
                if (sqliteDB.isOpen()) {
                    sqliteDB.close();
                }
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "closeDB()", "", "", "", "", "CacheManager", 0);
            lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
            DebugTrack.log("e", "Exception   closeDB  : " + e, "CacheDeleteTable", lineNumber, "closeDB()");
        }
        DebugTrack.logThread("CacheDeleteTable", "end closeDB M");
    }

    /**
     * Insert Entry in CacheDelete Table
     */
    public void insertIntoCache(String strCacheDeleteTime) {
        DebugTrack.logThread("CacheDeleteTable", "Start createPathEntry M");
        try {
            openDB();
            ContentValues cv = new ContentValues();
            cv.put(KEY_CACHE_DELETE_TIME, strCacheDeleteTime);
            // An open failure is caught inside openDB and leaves the handle null, and in that case
            // no row is inserted.
            if (sqliteDB != null) {
                sqliteDB.insert(DATABASE_TABLE, null, cv);
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "insertIntoCache()", "", "", "", "", "CacheManager", 0);
            DebugTrack.log("e", e.toString(), "CacheManager", 0, "insertIntoCache()");
        }
        DebugTrack.logThread("CacheDeleteTable", "end createPathEntry M");
    }

    public Cursor getFromCache() {
        DebugTrack.logThread("CacheDeleteTable", "Start fetchAllPathEntries M");
        Cursor cursor = null;

        try {
            openDB();
            // Distinct query over all rows with no ordering. If the handle is null, the call
            // throws, the exception is caught, and null is returned; closing a returned cursor is
            // the caller's job.
            cursor = sqliteDB.query(true, DATABASE_TABLE, new String[]{KEY_ID, KEY_CACHE_DELETE_TIME}, null, null, null, null, null, null);
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "getFromCache()", "", "", "", "", "CacheManager", 0);
            DebugTrack.log("e", e.toString(), "CacheManager", 0, "getFromCache()");
        }
        DebugTrack.logThread("CacheDeleteTable", "end fetchAllPathEntries M");
        return cursor;
    }

    /**
     * Update Function: update cahce data only.
     */
    public boolean updateCacheDeleteTime(int type, String strCacheDeleteTime) {
        DebugTrack.logThread("CacheDeleteTable", "Start updateCacheDeleteTime M");
        boolean boolUpdate = false;
        try {
            openDB();
            ContentValues args = new ContentValues();
            // Only type 1 sets a value. Any other type leaves args empty, which
            // SQLiteDatabase.update rejects with an exception, so the method returns false.
            switch (type) {
                case 1:
                    args.put(KEY_CACHE_DELETE_TIME, strCacheDeleteTime);
                    break;
                default:
                    break;
            }
            if (sqliteDB != null) {
                // Updates only the row with _id 1. On an empty table no row matches, update
                // returns 0 and the result is false.
                if (sqliteDB.update(DATABASE_TABLE, args, KEY_ROWID + "=" + 1, null) > 0) {
                    boolUpdate = true;
                } else {
                    boolUpdate = false;
                }
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "updateCacheDeleteTime()", "", "", "", "", "CacheManager", 0);
            DebugTrack.log("e", e.toString(), "CacheManager", 0, "updateCacheDeleteTime()");
        }
        DebugTrack.logThread("CacheDeleteTable", "end updateCacheDeleteTime M");
        return boolUpdate;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Constructor Create database helper with the context , Version.
         */
        DatabaseHelper(Context context) {
            // A database file at an older version runs onUpgrade, and a missing file runs
            // onCreate.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // The table name embeds the version, so this creates only the current version's
                // table.
                db.execSQL(DATABASE_CREATE);
            } catch (Exception e) {
                DebugTrack.SendExceptionReport(e.toString(), "onCreate()", "", "", "", "", "CacheManager", 0);
                DebugTrack.log("e", e.toString(), "CacheManager", 0, "onCreate()");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            try {
                lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
                DebugTrack.log("w", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data", "CacheDeleteTable", lineNumber, "onUpgrade");
                // The table name carries the version, so the new version's table is created here.
                onCreate(db);
            } catch (Exception e) {
                DebugTrack.SendExceptionReport(e.toString(), "onUpgrade()", "", "", "", "", "CacheManager", 0);
                DebugTrack.log("e", e.toString(), "CacheManager", 0, "onUpgrade()");
            }
        }
    }

}
