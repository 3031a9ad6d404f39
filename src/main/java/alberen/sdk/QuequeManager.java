/*
 * Keeps a one-table SQLite queue of tracking URLs, each row holding an id, a type, a location and
 * a URL. addQuequeUrl inserts a row, getQuequeUrl returns a cursor over all rows, and
 * deleteQuequeUrl removes one row by the id read from that cursor. The schema is at version 1, and
 * onUpgrade drops the table, losing every queued row, before onCreate builds it again.
 */
package alberen.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QuequeManager extends SQLiteOpenHelper{
	
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "quequeManager";
    private static final String TABLE_NAME = "qManager";
    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_LOC = "loc";
    private static final String KEY_URL = "URL";
    
    public QuequeManager(Context context) {
        super(context, DATABASE_NAME, null ,DATABASE_VERSION );
       
    }
    
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
    	try
    	{
        // INTEGER PRIMARY KEY makes id an alias of SQLite's rowid, so each insert that gives no id
        // gets one assigned.
        String CREATE_QUEUE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TYPE + " TEXT,"
                + KEY_LOC + " TEXT," + KEY_URL + " TEXT" + ")";
        db.execSQL(CREATE_QUEUE_TABLE);
    	}catch(Exception e){
    		DebugTrack.SendExceptionReport(e.toString(), "onCreate()", "", "", "", "", "QuequeManager",0);
    		DebugTrack.log("e",e.toString(),"QuequeManager",0,"onCreate()");
    	}
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	try{
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
 
        // Create tables again
        onCreate(db);
    	}catch(Exception e){
    		DebugTrack.SendExceptionReport(e.toString(), "onUpgrade()", "", "", "", "", "QuequeManager",0);
    		DebugTrack.log("e",e.toString(),"QuequeManager",0,"onUpgrade()");
    	}
    }

    // add New Que url
    public void addQuequeUrl(String type,String loc,String URL,String strBannerloc) {
    	try{
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, type); // type
        values.put(KEY_LOC, strBannerloc); // the banner location, read back when the hit is resent
        values.put(KEY_URL, URL); // URL
        // Inserting Row

        db.insert(TABLE_NAME, null, values);
        // The connection is closed after each insert, so every call opens the database again.
        db.close(); // Closing database connection
    	}catch(Exception e){
    		DebugTrack.SendExceptionReport(e.toString(), "addQuequeUrl()", "", "", "", "", "QuequeManager",0);
    		DebugTrack.log("e",e.toString(),"QuequeManager",0,"addQuequeUrl()");
    	}
    }
    //delete que
    public void deleteQuequeUrl(int key_ID) {
    	try{
        SQLiteDatabase db = this.getWritableDatabase();
        // key_ID is joined straight into the WHERE clause, e.g. "id = 7"; when no row has that id
        // nothing is deleted and no error is raised.
        db.delete(TABLE_NAME, KEY_ID + " = " + key_ID, null);
        db.close(); // Closing database connection
    	}catch(Exception e){
    		DebugTrack.SendExceptionReport(e.toString(), "deleteQuequeUrl()", "", "", "", "", "QuequeManager",0);
    		DebugTrack.log("e",e.toString(),"QuequeManager",0,"deleteQuequeUrl()");
    	}
    }
    // getting url vaues
    public Cursor getQuequeUrl() {
    	// Returns every row, or null if the query throws; the caller owns the cursor and closes
    	// it, and the database stays open here because the cursor reads from it.
    	Cursor cursor = null;
    	try{
        String selectQuery = "SELECT  * FROM " +TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        cursor = db.rawQuery(selectQuery, null);
    	}catch(Exception e){
    		DebugTrack.SendExceptionReport(e.toString(), "getQuequeUrl()", "", "", "", "", "QuequeManager",0);
    		DebugTrack.log("e",e.toString(),"QuequeManager",0,"getQuequeUrl()");
    	}return cursor;
    }


}
