package alberen.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Stores the runtime configuration in a local SQLite table.
 */
public class APCStructure {

	/** Fully qualified name of the class that created this instance. */
	String fullClassName = Thread.currentThread().getStackTrace()[2].getClassName();

	/** Simple name of that class. */
	String className = this.fullClassName.substring(this.fullClassName.lastIndexOf(".") + 1);

	/** The Constant DATABASE_VERSION. */
	private static final int DATABASE_VERSION = 6;
	/**
	 * Both row-id constants resolve to the same column, "_id". Either one can be used in
	 * selections.
	 */
	public static final String KEY_ROWID = "_id";

	/**
	 * Every string constant below is a stored column name. updateApcData also accepts these
	 * strings as map keys, so changing a value breaks lookups against tables created with the old
	 * name.
	 */
	public static final String KEY_ID = "_id";
	public static final String AJFAIL = "ajfail";
	public static final String AD_FETCH_TIMEOUT = "ad_fetch_timeout";
	public static final String AD_PLACEMENT_LAUNCH_SPLASH = "ad_placement_launch_splash";
	public static final String AD_PLACEMENT_EXIT_SPLASH = "ad_placement_exit_splash";
	public static final String BANNER_EXPIRY_TIME = "banner_expiry_time";
	public static final String BANNER_RETRY_DOWNLOAD = "banner_retry_download";
	public static final String ERROR_COUNTER = "error_counter";
	public static final String ERROR_SLEEP = "error_sleep";
	public static final String IS_APP_LIST_SEND = "is_app_list_send";
	
	
	public static final String MASTERTHREAD="master_thread";
	public static final String MEDITIONTHREAD="medition_thread";
	public static final String SESSION_PATTERN="session_fetcher";
	public static final String MEDIATION_FETCH="mediation_fetch_if_meta_less_than_or_equal_to";
	public static final String MEDIATION_MAX_COUNT="mediation_maximum_count";
	public static final String MEDIATION_MIN_COUNT="mediation_minimum_count";
	public static final String IS_VIDEO_RESUME="is_video_resume";
	public static final String IS_GETGMAIL_ID="is_getgmail_id";
	public static final String EXCLUDED_SESSION="excluded_session";
	public static final String LOGO_POSITION="logo_position";
	public static final String IS_SERVICE_RUNNING="is_service_running";
	public static final String USER_DAY_CAP="user_day_cap";
	public static final String USER_SESSION_CAP="user_session_cap";
	public static final String AJ_HITTIME_GAP="aj_hittime_gap";
	public static final String AJ_FOREGROUND_HITTIME_GAP="aj_foreground_hittime_gap";
	public static final String AJ_BACKGROUND_HITTIME_GAP="aj_background_hittime_gap";

	public static final String SESSION_TIMEOUT="session_timeout";
	public static final String SESSION_TIME_BT_2AD="session_time_bt_2ad";
	public static final String OK_COUNTER = "ok_counter";
	public static final String OK_SLEEP = "ok_sleep";
	public static final String AJ200OK = "aj200ok";
	
	/**
	 * The stored column name is exactly this string. It must match the column in existing tables,
	 * whatever the constant is called.
	 */
	public static final String IS_LOCATION_FETCH_FROM_GPS="is_loaction_fetch_from_gps";
	
	

	public static final String AD_TEXT_DELAY = "ad_text_delay";
	public static final String AD_TEXT = "ad_text";
	public static final String AD_TO_CLOSE_AFTER = "ad_to_close_after";
	public static final String SKIP_TO_APPEAR_AFTER = "skip_to_appear_after";
	public static final String AJ_URL_CHANGE_FROM_RUNTIME = "aj_url_change_from_runtime";
	public static final String APC_URL_CHANGE_FROM_RUNTIME="apc_url_change_from_runtime";
	public static final String BROWSER = "browser";

	public static final String AUTO_REFRESH_RATE = "auto_refresh_rate";

	public static final String CACHE_DELETE_TIME_STAMP = "cache_delete_time_stamp";
	public static final String CACHEDELETION_TIMER = "cachedeletion_timer";


	public static final String CREATIVE_EXPIRY_TIME = "creative_expiry_time";

	public static final String DEBUG_MODE = "debug_mode";
	public static final String EXPORT_DATABASE_NAME="export_database_name";
	

	public static final String EXIT_SPLASH_NOT_CLICK = "exit_splash_not_click";



	public static final String IMAGE_ZONE_ID = "image_zone_id";

	public static final String INTER_ZONE_ID = "inter_zone_id";

	/**
	 * The column name differs from the constant name. Queries go by the string, so keep it as it
	 * is.
	 */
	public static final String IS_BOTTOM_ZONE_ACTIVE = "bottum_zone";

	public static final String IS_CRASH_TRACKING_ACTIVE = "is_crash_tracking_active";

	public static final String IS_END_ZONE_ACTIVE = "end_zone";

	public static final String IS_FAILURE_TRACKING_ACTIVE = "is_failure_tracking_active";

	public static final String IS_START_ZONE_ACTIVE = "start_zone";

	public static final String IS_TOP_ZONE_ACTIVE = "top_zone";

	public static final String LAUNCH_SPLASH_NOT_CLICK = "launch_splash_not_click";

	public static final String AD_PLACEMENT_AT_HEADER="header_zone_id";
	public static final String AD_PLACEMENT_AT_FOOTER="footer_zone_id";
	public static final String IS_TOPBTN_POSITION="isbtnposition";
	public static final String ISQUEUEAVAILABLE="isqueueavailable";
	public static final String MAX_NUM_BANNERS_VIDEO="max_num_banners_video";
	public static final String MAX_NUM_BANNERS_INTER="max_num_banners_inter";
	public static final String MAX_NUM_BANNERS_IMAGE="max_num_banners_image";
	public static final String MAX_NUM_BANNERS_TEXT="max_num_banners_text";
	public static final String RUNTIME_BASE_URL="base_url";
	public static final String PArallel_VIDEO_DOWNLOAD="pvideo_download";

	public static final String MAX_MEMORY_USED = "max_memory_used";

	public static final String MIN_NUM_BANNERS_IMAGE = "min_num_banners_image";

	public static final String MIN_NUM_BANNERS_INTER = "min_num_banners_inter";

	public static final String MIN_NUM_BANNERS_TEXT = "min_num_banners_text";

	public static final String MIN_NUM_BANNERS_VIDEO = "min_num_banners_video";

	public static final String MUTE = "mute";

	public static final String PROFILE_RETRY_COUNT = "profile_retry_count";

	public static final String PROFILE_RETRY_INTERVAL = "profile_retry_interval";

	public static final String PROFILE_UPDATE_TIMESTAMP = "profile_update_timestamp";
	public static final String PROFILE_URL = "profile_url";
	public static final String SKIP_TEXT_EXIT_SPLASH = "skip_text_exit_splash";

	public static final String SKIP_TEXT_LAUNCH_SPLASH = "skip_text_launch_splash";
	public static final String SESSION_DURATION="session_duration";
	public static final String SESSION_EXPIRY="session_expiry";
	public static final String TEXT_ZONE_ID = "text_zone_id";

	public static final String THEME = "theme";

	public static final String VIDEO_IN_LANDSCAPE_MODE = "video_in_landscape_mode";

	/**
	 * The table name is part of the stored schema. DATABASE_CREATE, every query and every write
	 * use it, so a new name starts an empty table and leaves rows in the old one unread.
	 */
	private static final String DATABASE_TABLE = "runtimeconfig_6_0_07";

	public static final String VIDEO_ZONE_ID = "video_zone_id";
	public static final String XML_RETRY_LIMIT = "xml_retry_limit";

	public static final String YOUTUBEDELAY_TIMER = "youtubedelay_timer";

	public static final String GEO_FETCHING_SLEEP_TIME= "geo_fetching_sleep_time";


	/** The Constant DATABASE_NAME. */
	private static final String DATABASE_NAME = "runtimeconfig_database_v"+AlberenConstants.ajv;

	/** The Constant DATABASE_CREATE. */
	private static final String DATABASE_CREATE = "create table "
			+ APCStructure.DATABASE_TABLE +" (" 
			+ KEY_ID
			+ " integer primary key autoincrement, "
			+ AD_TO_CLOSE_AFTER				+ " text not null, "
			+ SKIP_TO_APPEAR_AFTER			+ " text not null, "
			+ PROFILE_URL					+ " text not null, "
			+ PROFILE_UPDATE_TIMESTAMP		+ " text not null, "
			+ PROFILE_RETRY_INTERVAL		+ " text not null, "
			+ PROFILE_RETRY_COUNT			+ " text not null, "
			+ MUTE							+ " text not null, " 
			+ BROWSER						+ " text not null, "
			+ THEME							+ " text not null, "
			+ AJ200OK						+ " text not null, " 
			+ AJFAIL						+ " text not null, "
			+ BANNER_RETRY_DOWNLOAD			+ " text not null, " 
			+ SKIP_TEXT_LAUNCH_SPLASH		+ " text not null, "
			+ SKIP_TEXT_EXIT_SPLASH			+ " text not null, " 
			+ LAUNCH_SPLASH_NOT_CLICK		+ " text not null, " 
			+ EXIT_SPLASH_NOT_CLICK			+ " text not null, "
			+ AD_PLACEMENT_LAUNCH_SPLASH 	+ " text not null, " 
			+ AD_PLACEMENT_EXIT_SPLASH		+ " text not null, "
			+ VIDEO_IN_LANDSCAPE_MODE		+ " text not null, "
			+ BANNER_EXPIRY_TIME			+ " text not null, " 
			+ CREATIVE_EXPIRY_TIME			+ " text not null, "
			+ MIN_NUM_BANNERS_VIDEO			+ " text not null, "
			+ MIN_NUM_BANNERS_INTER			+ " text not null, "
			+ MIN_NUM_BANNERS_IMAGE			+ " text not null, "
			+ MIN_NUM_BANNERS_TEXT			+ " text not null, "
			+ AD_TEXT 						+ " text not null, "
			+ AD_TEXT_DELAY 				+ " text not null, "
			+ AD_FETCH_TIMEOUT 				+ " text not null, "
			+ XML_RETRY_LIMIT 				+ " text not null , "
			+ IS_START_ZONE_ACTIVE 			+ " text not null , "
			+ IS_END_ZONE_ACTIVE 			+ " text not null , "
			+ IS_TOP_ZONE_ACTIVE 			+ " text not null , "
			+ IS_BOTTOM_ZONE_ACTIVE 		+ " text not null , "
			+ DEBUG_MODE 					+ " text not null , "
			+ MAX_MEMORY_USED 				+ " text not null , "
			+ OK_COUNTER 					+ " text not null , " 
			+ ERROR_COUNTER 				+ " text not null , "
			+ OK_SLEEP 						+ " text not null , "
			+ ERROR_SLEEP 					+ " text not null , "
			+ AD_PLACEMENT_AT_HEADER 		+ " text not null ,"
			+ AD_PLACEMENT_AT_FOOTER 		+ " text not null ,"
			+ IMAGE_ZONE_ID 				+ " text not null ,"
			+ INTER_ZONE_ID 				+ " text not null ,"
			+ TEXT_ZONE_ID 					+ " text not null ,"
			+ VIDEO_ZONE_ID 				+ " text not null ,"
			+ RUNTIME_BASE_URL				+ " text not null,"
			+ AUTO_REFRESH_RATE				+ " text not null , " 
			+ CACHEDELETION_TIMER 			+ " text not null,"
			+ YOUTUBEDELAY_TIMER 			+ " text not null,"			
			+ ISQUEUEAVAILABLE 				+ " text not null,"
			+ IS_TOPBTN_POSITION		 	+ " text not null,"
			+ MAX_NUM_BANNERS_VIDEO 		+ " text not null,"
			+ MAX_NUM_BANNERS_INTER 		+ " text not null,"
			+ MAX_NUM_BANNERS_IMAGE 		+ " text not null,"
			+ MAX_NUM_BANNERS_TEXT 			+ " text not null,"
			+ IS_CRASH_TRACKING_ACTIVE 		+ " text not null,"
			+ IS_FAILURE_TRACKING_ACTIVE	+ " text not null,"
			+ CACHE_DELETE_TIME_STAMP		+ " text not null,"
			+ PArallel_VIDEO_DOWNLOAD		+ " text not null,"
			+ SESSION_TIMEOUT				+ " text not null,"
			+ MEDIATION_FETCH				+ " text not null,"
			+ MEDIATION_MIN_COUNT 			+ " text not null,"
			+ MEDIATION_MAX_COUNT			+ " text not null,"
			+ SESSION_PATTERN				+ " text not null,"
			+ EXCLUDED_SESSION				+ " text not null,"
			+ LOGO_POSITION					+ " text not null,"
			+ SESSION_TIME_BT_2AD			+ " text not null,"
			+ SESSION_DURATION				+ " text not null,"
			+ SESSION_EXPIRY				+ " text not null,"
			+ USER_DAY_CAP					+ " text not null,"
			+ MASTERTHREAD 					+ " text not null,"
			+ MEDITIONTHREAD				+ " text not null,"
			+ USER_SESSION_CAP				+ " text not null,"
			+ AJ_URL_CHANGE_FROM_RUNTIME	+ " text not null,"
			+ APC_URL_CHANGE_FROM_RUNTIME	+ " text not null,"
			+ IS_APP_LIST_SEND 				+ " text not null,"
			+ IS_VIDEO_RESUME				+ " text not null,"
			+ IS_SERVICE_RUNNING			+ " text not null,"
			+ AJ_HITTIME_GAP				+ " text not null,"
			+ IS_GETGMAIL_ID				+ " text not null,"
			+ GEO_FETCHING_SLEEP_TIME       + " text not null,"
			+ EXPORT_DATABASE_NAME          + " text not null,"
			+ AJ_FOREGROUND_HITTIME_GAP     + " text not null,"
			+ AJ_BACKGROUND_HITTIME_GAP     + " text not null,"
			+ IS_LOCATION_FETCH_FROM_GPS    + " text not null"+");";


	/** The m db helper. */
	private static DatabaseHelper mDbHelper = null;

	/** The sqlite db. */
	private static SQLiteDatabase sqliteDB = null;

	private static APCStructure _instance;

	/**
	 * Lazily creates one shared instance through the private constructor, so its context starts
	 * unset. openDB fills it from AlberenConstants.appContext before any database work, so
	 * this instance still works.
	 */
	public static APCStructure getInstance() {
		try {
			if(_instance == null) {
				// The check and the assignment are not atomic. Two threads arriving together can
				// each build an instance, but all instances share the static helper and connection
				// anyway.
				_instance = new APCStructure();
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "getInstance()", "", "", "", "", "APCStructure", 0);

			DebugTrack.log("e", e.toString(), "APCStructure", 0, "getInstance()");
		}
		return _instance;
	}
	/**
	 * Instantiates a new apc structure.
	 *
	 * @param ctx the ctx
	 */
	public APCStructure(final Context ctx) {
		// The context kept here is overwritten on every openDB call, so the value passed in is not
		// what the helper receives.
		try {
			this.mCtx = ctx;

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "APCStructure()", "", "", "", "", "APCStructure", 0);

			DebugTrack.log("e", e.toString(), "APCStructure", 0, "APCStructure()");
		}
	}

	/**
	 * Instantiates a new apc structure.
	 */
	private APCStructure() {

	}

	/**
	 * Method to Reset.
	 */
	public void Reset() {
		try {
			this.openDB();
			// The helper's onUpgrade only writes a warning log. With equal old and new versions (1
			// to 1), this call leaves the table and its rows unchanged.
			mDbHelper.onUpgrade(sqliteDB, 1, 1);
			// Closes the static connection shared by every instance. Cursors obtained earlier from
			// it can no longer be read.
			this.closeDB();

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "Reset()", "", "", "", "", "APCStructure", 0);

			DebugTrack.log("e", e.toString(), "APCStructure", 0, "Reset()");
		}
	}

	/** The mctx. */
	private Context mCtx;

	/**
	 * Open db.
	 *
	 * @return the SQLiteDatabase
	 * @throws SQLException the sQL exception
	 */
	public SQLiteDatabase openDB() throws SQLException {
		
		// Each open takes the application-wide context, so the helper is tied to the application
		// rather than to any caller's context.
		mCtx=AlberenConstants.appContext;
		try {
			// A single static connection is reused. It is reopened only when it is missing or was
			// closed by closeDB.
			if ((null == sqliteDB)) {
				// The helper is built once and kept for the life of the process. Later context
				// changes do not reach it.
				if (mDbHelper == null)
					mDbHelper = new DatabaseHelper(this.mCtx);
				sqliteDB = mDbHelper.getWritableDatabase();
			} else if(!sqliteDB.isOpen()){
				if (mDbHelper == null)
					mDbHelper = new DatabaseHelper(this.mCtx);
				sqliteDB = mDbHelper.getWritableDatabase();
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "openDB()", "", "", "", "", "APCStructure", 0);

			this.lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
			DebugTrack.log("e", "Exception   open DB : " + e, this.className, this.lineNumber, "openDB()");
		}
		return sqliteDB;
	}

	/**
	 * Close db.
	 */
	public static void closeDB() {
		try {
			if ((sqliteDB != null) && (sqliteDB.isOpen())) {
				sqliteDB.close();
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "closeDB()", "", "", "", "", "APCStructure", 0);

			DebugTrack.log("e", e.toString(), "APCStructure", 0, "closeDB()");
		}
	}

	/**
	 * Delete table.
	 */
	public void deleteTable() {
		try {
			this.openDB();
			// Dropping and recreating also clears SQLite's AUTOINCREMENT counter for the table, so
			// the next insert gets _id 1 again.
			sqliteDB.execSQL("DROP TABLE IF EXISTS " + APCStructure.DATABASE_TABLE);
			sqliteDB.execSQL(DATABASE_CREATE);

			// closeDB is static. Calling it here closes the connection for all callers, not just
			// this instance.
			this.closeDB();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "deleteTable()", "", "", "", "", "APCStructure", 0);

			DebugTrack.log("e", e.toString(), "APCStructure", 0, "deleteTable()");
		}
	}

	/**
	 * it will delete existing table and recreate again.
	 */
	public void dropAndRecreateTable() {
		try {
			this.openDB();
			// Same drop and recreate as deleteTable, but the shared connection stays open
			// afterwards.
			sqliteDB.execSQL("DROP TABLE IF EXISTS " + APCStructure.DATABASE_TABLE);
			sqliteDB.execSQL(DATABASE_CREATE);

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "dropAndRecreateTable()", "", "", "", "", "APCStructure", 0);

			DebugTrack.log("e", e.toString(), "APCStructure", 0, "dropAndRecreateTable()");
		}
	}

	/**
	 * Fetches all runtime config columns.
	 *
	 * @return the cursor
	 */
	public Cursor  getRuntimeData() {
		DebugTrack.logThread(this.className, "Start fetchAllPathEntries M");
		Cursor cursor = null;
		try {
			this.openDB();
			// The first argument makes this SELECT DISTINCT. Because _id is unique and is part of
			// the column list, no rows are ever merged. The column list must name only columns in
			// DATABASE_CREATE; an unknown name throws, and the method then returns null.
			cursor = sqliteDB.query(true, APCStructure.DATABASE_TABLE,
					new String[] { KEY_ID, AD_TO_CLOSE_AFTER,SKIP_TO_APPEAR_AFTER,PROFILE_URL,PROFILE_UPDATE_TIMESTAMP,PROFILE_RETRY_INTERVAL,PROFILE_RETRY_COUNT,MUTE,BROWSER,THEME,AJ200OK,AJFAIL,BANNER_RETRY_DOWNLOAD,SKIP_TEXT_LAUNCH_SPLASH,
					SKIP_TEXT_EXIT_SPLASH,LAUNCH_SPLASH_NOT_CLICK,EXIT_SPLASH_NOT_CLICK,AD_PLACEMENT_LAUNCH_SPLASH, AD_PLACEMENT_EXIT_SPLASH,VIDEO_IN_LANDSCAPE_MODE,BANNER_EXPIRY_TIME,
					CREATIVE_EXPIRY_TIME,MIN_NUM_BANNERS_VIDEO,MIN_NUM_BANNERS_INTER,MIN_NUM_BANNERS_IMAGE,MIN_NUM_BANNERS_TEXT,AD_TEXT,AD_TEXT_DELAY,AD_FETCH_TIMEOUT,
					XML_RETRY_LIMIT,IS_START_ZONE_ACTIVE,IS_END_ZONE_ACTIVE,IS_TOP_ZONE_ACTIVE,IS_BOTTOM_ZONE_ACTIVE,DEBUG_MODE,MAX_MEMORY_USED,OK_COUNTER,
					ERROR_COUNTER,OK_SLEEP,ERROR_SLEEP,AD_PLACEMENT_AT_HEADER,AD_PLACEMENT_AT_FOOTER,IMAGE_ZONE_ID,INTER_ZONE_ID,TEXT_ZONE_ID,VIDEO_ZONE_ID,RUNTIME_BASE_URL,AUTO_REFRESH_RATE,
					CACHEDELETION_TIMER,YOUTUBEDELAY_TIMER,ISQUEUEAVAILABLE,IS_TOPBTN_POSITION,MAX_NUM_BANNERS_VIDEO,MAX_NUM_BANNERS_INTER,MAX_NUM_BANNERS_IMAGE,MAX_NUM_BANNERS_TEXT,
					IS_CRASH_TRACKING_ACTIVE,IS_FAILURE_TRACKING_ACTIVE,CACHE_DELETE_TIME_STAMP,PArallel_VIDEO_DOWNLOAD,SESSION_TIMEOUT,MEDIATION_FETCH,MEDIATION_MIN_COUNT,MEDIATION_MAX_COUNT,
					SESSION_PATTERN,EXCLUDED_SESSION,LOGO_POSITION,SESSION_TIME_BT_2AD,SESSION_DURATION,SESSION_EXPIRY,USER_DAY_CAP,MASTERTHREAD,MEDITIONTHREAD,USER_SESSION_CAP,
					AJ_URL_CHANGE_FROM_RUNTIME,APC_URL_CHANGE_FROM_RUNTIME,IS_APP_LIST_SEND,IS_VIDEO_RESUME,IS_SERVICE_RUNNING,AJ_HITTIME_GAP,IS_GETGMAIL_ID,GEO_FETCHING_SLEEP_TIME,
					EXPORT_DATABASE_NAME,AJ_FOREGROUND_HITTIME_GAP,AJ_BACKGROUND_HITTIME_GAP,IS_LOCATION_FETCH_FROM_GPS}, null, null, null, null, null, null);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "getRuntimeData()", "", "", "", "", "APCStructure", 0);

			this.lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();

			DebugTrack.log("e", "Exception   fetchAllPathEngtry : " + e, this.className,
					this.lineNumber, "getRuntimeData()");
		}
		DebugTrack.logThread(this.className, "end fetchAllPathEntries M");
		// Returns null on any failure, and the cursor is left open for the caller to close. With
		// several inserted rows, every row comes back.
		return cursor;
	}


	/**
	 * Fetches the session fetcher and excluded session columns.
	 *
	 * @return the cursor
	 */
	public Cursor  getExcludedSession() {
		DebugTrack.logThread(this.className, "Start getExcludedSession M");
		Cursor cursor = null;
		try {
			this.openDB();
			// Same DISTINCT query over three columns. _id keeps each row separate, and null is
			// returned on failure.
			cursor = sqliteDB.query(true, APCStructure.DATABASE_TABLE,
					new String[] { KEY_ID,SESSION_PATTERN,EXCLUDED_SESSION}, null, null, null, null, null, null);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "getExcludedSession()", "", "", "", "", "APCStructure", 0);

			this.lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();

			DebugTrack.log("e", "Exception   fetchAllPathEngtry : " + e, this.className,
					this.lineNumber, "getExcludedSession()");
		}
		DebugTrack.logThread(this.className, "end getExcludedSession M");
		return cursor;
	}

	/**
	 * Check all field.
	 *
	 * @return the cursor
	 */
	public Cursor checkAllField() {
		DebugTrack.logThread(this.className, "Start fetchToCheckAllFieldsPresent M");
		Cursor cursor = null;
		try {
			this.openDB();
			// select * returns columns in DATABASE_CREATE order, so position-based reads must
			// follow that order.
			cursor = sqliteDB.rawQuery("select * from "
					+ APCStructure.DATABASE_TABLE + ";", null);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "checkAllField()", "", "", "", "", "APCStructure", 0);

			this.lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();

			DebugTrack.log("e", "Exception   check present : " + e, this.className,
					this.lineNumber, "checkAllField()");
		}
		DebugTrack.logThread(this.className, "end fetchToCheckAllFieldsPresent M");
		return cursor;
	}

	/**
	 * Deletes the row with the given id.
	 *
	 * @param rowId the row id
	 * @return true, if successful
	 */
	public boolean deleteRow(final long rowId) {

		boolean boolEntryDeleted = false;
		try {
			// Opens the shared connection first, as the other methods do, since deleteTable or
			// Reset may have closed it. rowId is a long, so the concatenated clause is always a
			// plain number such as "_id=5".
			this.openDB();
			if (sqliteDB.delete(APCStructure.DATABASE_TABLE, KEY_ID + "="
					+ rowId, null) > 0) {
				boolEntryDeleted = true;
			} else {
				boolEntryDeleted = false;
			}
			// Stack index 2 is the caller of this method, so the logged line number belongs to the
			// caller.
			this.lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
			DebugTrack.log("i", "deleteEntry() = " + boolEntryDeleted, this.className,
					this.lineNumber, "deleteRow");
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "deleteRow()", "", "", "", "", "APCStructure", 0);

			DebugTrack.log("e", e.toString(), "APCStructure", 0, "deleteRow()");
		}
		return boolEntryDeleted;
	}

	/** The line number. */
	int lineNumber;


	/**
	 * insert basic values :: default Values for the service.
	 *
	 * @param strAdToCloseAfter the str ad to close after
	 * @param strSkipToAppearAfter the str skip to appear after
	 * @param strSkipTextLaunchSplash the str skip text launch splash
	 * @param strSkipTextExitSplash the str skip text exit splash
	 * @param strLaunchSplashNotClick the str launch splash not click
	 * @param strExitSplashNotClick the str exit splash not click
	 * @param strAdPlacementLaunchSplash the str ad placement launch splash
	 * @param strAdPlacementExitSplash the str ad placement exit splash
	 * @param strVideoInLandscapeMode the str video in landscape mode
	 * @param strBannerExpiryTime the str banner expiry time
	 * @param strCreativeExpiryTime the str creative expiry time
	 * @param strMinNumBannersVideo the str min num banners video
	 * @param strMinNumBannersInter the str min num banners inter
	 * @param strMinNumBannersImage the str min num banners image
	 * @param strMinNumBannersText the str min num banners text
	 * @param strAdText the str ad text
	 * @param strAdTextDelay the str ad text delay
	 * @param strAdFetchTimeout the str ad fetch timeout
	 * @param strXmlRetryLimit the str xml retry limit
	 * @param strStrartZone the str strart zone
	 * @param strEndZone the str end zone
	 * @param strTopZone the str top zone
	 * @param strBottumZone the str bottum zone
	 * @param strDebugMode the str debug mode
	 * @param strMaxMemoryUsed the str max memory used
	 * @param strOkCounter the str ok counter
	 * @param strErrorCounter the str error counter
	 * @param strOkSleep the str ok sleep
	 * @param strErrorSleep the str error sleep
	 * @param strHeaderZoneId the str header zone id
	 * @param strFooterZoneId the str footer zone id
	 * @param strImageZoneId the str image zone id
	 * @param strInterZoneId the str inter zone id
	 * @param strTextZoneId the str text zone id
	 * @param strVideoZoneId the str video zone id
	 * @param strRuntimeBaseURL the str runtime base url
	 * @param strAutoRefreshRate the str auto refresh rate
	 * @param strCacheTimer the str cache timer
	 * @param strYoutubeDalayTimer the str youtube dalay timer
	 * @param strIsQueueAvailable the str is queue available
	 * @param strIsTopBtnPosition the str is top btn position
	 * @param strMaxNumBannersVideo the str max num banners video
	 * @param strMaxNumBannersInter the str max num banners inter
	 * @param strMaxNumBannersImage the str max num banners image
	 * @param strMaxNumBannersText the str max num banners text
	 * @param strCrashTrackingActive the str crash tracking active
	 * @param strFailureTrackingActive the str failure tracking active
	 * @param strCacheDeleteTimeStamp the str cache delete time stamp
	 * @param profileUrl the profile url
	 * @param profileUpdateTime the profile update time
	 * @param profileRetryInterval the profile retry interval
	 * @param profileRetryCount the profile retry count
	 * @param mute the mute
	 * @param browser the browser
	 * @param theme the theme
	 * @param aj200ok the aj200ok
	 * @param ajfail the ajfail
	 * @param bannerRetryDownload the banner retry download
	 * @param strParallelVideoDownload the parallel video download flag
	 * @param strSessionTimeout the str session timeout
	 * @param strMediationFatch the str mediation fatch
	 * @param strMediationMin the str mediation min
	 * @param strMediationMax the str mediation max
	 * @param strSessionFatcher the str session fatcher
	 * @param strExcludedSession the str excluded session
	 * @param strLogoPosition the str logo position
	 * @param strTimeBt2Ad the str time bt2 ad
	 * @param strSessionDuration the str session duration
	 * @param strSessionExpiry the str session expiry
	 * @param strUserDayCap the str user day cap
	 * @param strMasterThread the str master thread
	 * @param strMeditionThread the str medition thread
	 * @param strUserSessionCap the str user session cap
	 * @param strAjUrlChangeFromRuntime the str aj url change from runtime
	 * @param strAppUrlchangeFromRuntime the str app urlchange from runtime
	 * @param strIsApplistSend the str is applist send
	 * @param strIsVideoResume the str is video resume
	 * @param strIsServiceRunning the str is service running
	 * @param strAjHittimeGap the str aj hittime gap
	 * @param strIsGetGmail the str is get gmail
	 * @param strGeoFetchingSleepTime the str geo fetching sleep time
	 * @param strExportDatabaseName the str export database name
	 * @param strAjForegroundHittime the str aj foreground hittime
	 * @param strAjBackgroundHittimeGap the str aj background hittime gap
	 * @param strIsLocationFetchfromGPS the str is location fetchfrom gps
	 */
	public void insertAPCData(String strAdToCloseAfter,
			String strSkipToAppearAfter, String strSkipTextLaunchSplash,
			String strSkipTextExitSplash, String strLaunchSplashNotClick,
			String strExitSplashNotClick, String strAdPlacementLaunchSplash,
			String strAdPlacementExitSplash, String strVideoInLandscapeMode,
			String strBannerExpiryTime, String strCreativeExpiryTime,
			String strMinNumBannersVideo, String strMinNumBannersInter,
			String strMinNumBannersImage, String strMinNumBannersText,
			String strAdText, String strAdTextDelay, String strAdFetchTimeout,
			String strXmlRetryLimit, String strStrartZone, String strEndZone,
			String strTopZone, String strBottumZone, String strDebugMode,
			String strMaxMemoryUsed, String strOkCounter,
			String strErrorCounter, String strOkSleep, String strErrorSleep,
			String strHeaderZoneId, String strFooterZoneId,
			String strImageZoneId, String strInterZoneId, String strTextZoneId,
			String strVideoZoneId, String strRuntimeBaseURL,
			String strAutoRefreshRate, String strCacheTimer,
			String strYoutubeDalayTimer, String strIsQueueAvailable,
			String strIsTopBtnPosition, String strMaxNumBannersVideo,
			String strMaxNumBannersInter, String strMaxNumBannersImage,
			String strMaxNumBannersText, String strCrashTrackingActive,
			String strFailureTrackingActive, String strCacheDeleteTimeStamp,
			String profileUrl, String profileUpdateTime,
			String profileRetryInterval, String profileRetryCount, String mute,
			String browser, String theme, String aj200ok, String ajfail,
			String bannerRetryDownload, String strParallelVideoDownload,
			String strSessionTimeout, String strMediationFatch,
			String strMediationMin, String strMediationMax,
			String strSessionFatcher, String strExcludedSession,
			String strLogoPosition, String strTimeBt2Ad,
			String strSessionDuration, String strSessionExpiry,
			String strUserDayCap, String strMasterThread,
			String strMeditionThread, String strUserSessionCap,
			String strAjUrlChangeFromRuntime, String strAppUrlchangeFromRuntime,
			String strIsApplistSend, String strIsVideoResume,
			String strIsServiceRunning, String strAjHittimeGap,
			String strIsGetGmail, String strGeoFetchingSleepTime,
			String strExportDatabaseName, String strAjForegroundHittime,
			String strAjBackgroundHittimeGap, String strIsLocationFetchfromGPS) {

		DebugTrack.logThread(this.className, "Start insertRuntimeConfParamsTable M");
		// Only these four values are checked. Every column is NOT NULL, so a null in any other
		// argument makes SQLite reject the row. SQLiteDatabase.insert reports that as -1 instead
		// of throwing, and nothing is stored.
		if (null != strSkipTextLaunchSplash	&& null != strSkipTextExitSplash
				&& null != strAdPlacementLaunchSplash
				&& null != strAdPlacementExitSplash) {
			try {
				this
				.openDB();

				// Column order in the ContentValues does not matter, because values are matched to
				// columns by name.
				ContentValues args = new ContentValues();
				args.put(AD_TO_CLOSE_AFTER, strAdToCloseAfter);
				args.put(SKIP_TO_APPEAR_AFTER, strSkipToAppearAfter);
				args.put(PROFILE_URL, profileUrl);
				args.put(PROFILE_UPDATE_TIMESTAMP, profileUpdateTime);
				args.put(PROFILE_RETRY_INTERVAL, profileRetryInterval);
				args.put(PROFILE_RETRY_COUNT, profileRetryCount);
				args.put(MUTE, mute);
				args.put(BROWSER, browser);
				args.put(THEME, theme);
				args.put(AJ200OK, aj200ok);
				args.put(AJFAIL, ajfail);
				args.put(BANNER_RETRY_DOWNLOAD, bannerRetryDownload);
				args.put(MASTERTHREAD, strMasterThread);
				args.put(MEDITIONTHREAD, strMeditionThread);				
				args.put(SKIP_TEXT_LAUNCH_SPLASH, strSkipTextLaunchSplash);
				args.put(SKIP_TEXT_EXIT_SPLASH, strSkipTextExitSplash);
				args.put(LAUNCH_SPLASH_NOT_CLICK, strLaunchSplashNotClick);
				args.put(EXIT_SPLASH_NOT_CLICK, strExitSplashNotClick);
				args.put(AD_PLACEMENT_LAUNCH_SPLASH, strAdPlacementLaunchSplash);
				args.put(AD_PLACEMENT_EXIT_SPLASH, strAdPlacementExitSplash);
				args.put(VIDEO_IN_LANDSCAPE_MODE, strVideoInLandscapeMode);
				args.put(BANNER_EXPIRY_TIME, strBannerExpiryTime);
				args.put(CREATIVE_EXPIRY_TIME, strCreativeExpiryTime);
				args.put(MIN_NUM_BANNERS_VIDEO, strMinNumBannersVideo);
				args.put(MIN_NUM_BANNERS_INTER, strMinNumBannersInter);
				args.put(MIN_NUM_BANNERS_IMAGE, strMinNumBannersImage);
				args.put(MIN_NUM_BANNERS_TEXT, strMinNumBannersText);
				args.put(AD_TEXT, strAdText);
				args.put(AD_TEXT_DELAY, strAdTextDelay);
				args.put(AD_FETCH_TIMEOUT, strAdFetchTimeout);
				args.put(XML_RETRY_LIMIT, strXmlRetryLimit);
				args.put(IS_START_ZONE_ACTIVE, strStrartZone);
				args.put(IS_END_ZONE_ACTIVE, strEndZone);
				args.put(IS_TOP_ZONE_ACTIVE, strTopZone);
				args.put(IS_BOTTOM_ZONE_ACTIVE, strBottumZone);
				args.put(DEBUG_MODE, strDebugMode);
				args.put(MAX_MEMORY_USED, strMaxMemoryUsed);
				args.put(OK_COUNTER, strOkCounter);
				args.put(ERROR_COUNTER, strErrorCounter);
				args.put(OK_SLEEP, strOkSleep);
				args.put(ERROR_SLEEP, strErrorSleep);
				args.put(AD_PLACEMENT_AT_HEADER, strHeaderZoneId);
				args.put(AD_PLACEMENT_AT_FOOTER, strFooterZoneId);
				args.put(IMAGE_ZONE_ID, strImageZoneId);
				args.put(INTER_ZONE_ID, strInterZoneId);
				args.put(TEXT_ZONE_ID, strTextZoneId);
				args.put(VIDEO_ZONE_ID, strVideoZoneId);
				args.put(RUNTIME_BASE_URL, strRuntimeBaseURL);
				args.put(AUTO_REFRESH_RATE, strAutoRefreshRate);
				args.put(CACHEDELETION_TIMER, strCacheTimer);
				args.put(YOUTUBEDELAY_TIMER, strYoutubeDalayTimer);
				args.put(ISQUEUEAVAILABLE, strIsQueueAvailable);
				args.put(IS_TOPBTN_POSITION, strIsTopBtnPosition);
				args.put(MAX_NUM_BANNERS_VIDEO, strMaxNumBannersVideo);
				args.put(MAX_NUM_BANNERS_INTER, strMaxNumBannersInter);
				args.put(MAX_NUM_BANNERS_IMAGE, strMaxNumBannersImage);
				args.put(MAX_NUM_BANNERS_TEXT, strMaxNumBannersText);
				args.put(IS_CRASH_TRACKING_ACTIVE, strCrashTrackingActive);
				args.put(IS_FAILURE_TRACKING_ACTIVE, strFailureTrackingActive);
				args.put(CACHE_DELETE_TIME_STAMP, strCacheDeleteTimeStamp);
				args.put(PArallel_VIDEO_DOWNLOAD, strParallelVideoDownload);
				args.put(SESSION_TIMEOUT, strSessionTimeout);
				args.put(MEDIATION_FETCH, strMediationFatch);
				args.put(MEDIATION_MIN_COUNT, strMediationMin);
				args.put(MEDIATION_MAX_COUNT, strMediationMax);
				args.put(SESSION_PATTERN, strSessionFatcher);
				args.put(EXCLUDED_SESSION, strExcludedSession);
				args.put(LOGO_POSITION, strLogoPosition);
				args.put(SESSION_TIME_BT_2AD, strTimeBt2Ad);
				args.put(SESSION_DURATION, strSessionDuration);
				args.put(SESSION_EXPIRY, strSessionExpiry);
				args.put(USER_DAY_CAP, strUserDayCap);				
				args.put(USER_SESSION_CAP, strUserSessionCap);			
				args.put(AJ_URL_CHANGE_FROM_RUNTIME, strAjUrlChangeFromRuntime);
				args.put(APC_URL_CHANGE_FROM_RUNTIME, strAppUrlchangeFromRuntime);
				args.put(IS_APP_LIST_SEND, strIsApplistSend);
				args.put(IS_VIDEO_RESUME, strIsVideoResume);
				args.put(IS_SERVICE_RUNNING, strIsServiceRunning);
				args.put(AJ_HITTIME_GAP, strAjHittimeGap);
				args.put(IS_GETGMAIL_ID, strIsGetGmail);
				args.put(GEO_FETCHING_SLEEP_TIME, strGeoFetchingSleepTime);
				args.put(EXPORT_DATABASE_NAME, strExportDatabaseName);
				args.put(AJ_FOREGROUND_HITTIME_GAP, strAjForegroundHittime);
				args.put(AJ_BACKGROUND_HITTIME_GAP, strAjBackgroundHittimeGap);
				args.put(IS_LOCATION_FETCH_FROM_GPS, strIsLocationFetchfromGPS);
				
				// openDB can return null when opening fails. In that case the values are built but
				// nothing is written.
				if (null != sqliteDB) {
					// Each call adds a new row; it never replaces an existing one. After two calls
					// the table holds _id 1 and _id 2, and readers get both rows.
					sqliteDB.insert(APCStructure.DATABASE_TABLE, null, args);
				}

			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "insertAPCData()", "", "", "", "", "APCStructure", 0);

				DebugTrack.log("e", e.toString(), "APCStructure", 0, "insertAPCData()");
			}
		}
		DebugTrack.logThread(this.className, "end insertRuntimeConfParamsTable M");
	}

	/**
	 * Update apc data.
	 *
	 * @param runtimeValues the runtime values
	 */
	public void updateApcData(HashMap<String, String> runtimeValues) {
		try {
			openDB();
			ContentValues args = new ContentValues();

			// Every key must be an existing column name. One unknown key, or a null value for any
			// column, makes the whole update fail; the exception is caught and no column changes.
			// A null map is caught in the same way.
			for(String key : runtimeValues.keySet()) {				
				// An empty map leaves args empty, and SQLiteDatabase.update rejects empty values
				// with an IllegalArgumentException, which is caught below.
				args.put(key,runtimeValues.get(key));				
			}

			if(null != sqliteDB ) {
				// Only the row whose _id is 1 is updated. deleteTable, dropAndRecreateTable and
				// dropApc all restart the ids, so the next inserted row is that row again.
				sqliteDB.update(DATABASE_TABLE, args, KEY_ID + "=" + 1, null);
			}
		} catch(Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "updateApcData()", "", "", "", "", "APCStructure", 0);

			DebugTrack.log("e", e.toString(), "APCStructure", 0, "updateApcData()");
		}
	}

	/**
	 * Drop apc.
	 */
	public void dropApc() {
		try {
			this.openDB();
			// Removes all rows and restarts the AUTOINCREMENT counter, so the next inserted row
			// gets _id 1 again, the row that updateApcData updates. The table itself stays.
			sqliteDB.delete(APCStructure.DATABASE_TABLE, null, null);
			sqliteDB.delete("sqlite_sequence", "name=?", new String[] { APCStructure.DATABASE_TABLE });
			// The logged line number is taken from the caller's stack frame, not from this method.
			this.lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
			DebugTrack.log("i", "79 Drop table" + APCStructure.DATABASE_TABLE, this.className,
					this.lineNumber, "dropApc");
		} catch(Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "dropApc()", "", "", "", "", "APCStructure", 0);

			DebugTrack.log("e", e.toString(), "APCStructure", 0, "dropApc()");
		}
	}

	/**
	 * The Class DatabaseHelper.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Instantiates a new database helper.
		 *
		 * @param context the context
		 */
		DatabaseHelper(final Context context) {
			// Database name and version are fixed for the helper's lifetime. DATABASE_NAME
			// contains AlberenConstants.ajv, so a different value of it opens a different
			// file.
			super(context, APCStructure.DATABASE_NAME, null,
					APCStructure.DATABASE_VERSION);
		}

		/* (non-Javadoc)
		 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
		 */
		@Override
		public void onCreate(final SQLiteDatabase db) {
			try {
				// Runs only when the database file has no schema yet. The exception is swallowed,
				// and SQLiteOpenHelper then still records the version, so later opens do not call
				// onCreate again. The table will then be missing until deleteTable or
				// dropAndRecreateTable creates it.
				db.execSQL(DATABASE_CREATE);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "onCreate()", "", "", "", "", "APCStructure", 0);

				DebugTrack.log("e", e.toString(), "APCStructure", 0, "onCreate()");
			}

		}

		/* (non-Javadoc)
		 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
		 */
		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
				final int newVersion) {
			try {
				// Logs only; no table is dropped or altered. Raising DATABASE_VERSION therefore
				// keeps the existing table and rows, and a schema change has to come with a new
				// DATABASE_TABLE or DATABASE_NAME, or an explicit recreate.
				int lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
				DebugTrack.log("w", "Upgrading database from version "
						+ oldVersion + " to " + newVersion
						+ ", which will destroy all old data",
						"RunTimeConfParams", lineNumber, "onUpgrade");
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "onUpgrade()", "", "", "", "", "APCStructure", 0);

				DebugTrack.log("e", e.toString(), "APCStructure", 0, "onUpgrade()");
			}
		}
	}
}
