package alberen.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.Vector;

/**
 * The SDK's ad store in a local SQLite database: one banner row per banner and zone, one creative
 * row per Md5 with its download state, the zones of the ad response and key/value settings.
 */
public class Database {

	static final String DATABASE_NAME = "alberen_ads.db";
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_BANNER = "banner";
	private static final String TABLE_CREATIVE = "creative";
	private static final String TABLE_ZONE = "zone";
	private static final String TABLE_CONFIGURATION = "configuration";

	/** Status of a creative (and of each of its parts) once it is on disk. */
	private static final int DOWNLOADED = 3;

	private static final String CREATE_BANNER = "CREATE TABLE " + TABLE_BANNER + " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "image_bannerId TEXT NOT NULL DEFAULT '', image_zoneId TEXT NOT NULL DEFAULT '', "
			+ "image_type TEXT NOT NULL DEFAULT '', display_type TEXT NOT NULL DEFAULT '', "
			+ "image_url TEXT NOT NULL DEFAULT '', image_click TEXT NOT NULL DEFAULT '', "
			+ "image_log TEXT NOT NULL DEFAULT '', image_clicktrack TEXT NOT NULL DEFAULT '', "
			+ "video_trackurl TEXT NOT NULL DEFAULT '', image_vdstarttrack TEXT NOT NULL DEFAULT '', "
			+ "image_vdfirsttrack TEXT NOT NULL DEFAULT '', image_vdsecondtrack TEXT NOT NULL DEFAULT '', "
			+ "image_vdmidpointtrack TEXT NOT NULL DEFAULT '', image_vdcompletetrack TEXT NOT NULL DEFAULT '', "
			+ "image_content_type TEXT NOT NULL DEFAULT '', image_height TEXT NOT NULL DEFAULT '', "
			+ "image_ad_from TEXT NOT NULL DEFAULT '', source_type TEXT NOT NULL DEFAULT '', "
			+ "banner_skip TEXT NOT NULL DEFAULT '', campain_name TEXT NOT NULL DEFAULT '', "
			+ "campain50 TEXT NOT NULL DEFAULT '', campain250 TEXT NOT NULL DEFAULT '', "
			+ "content_type50 TEXT NOT NULL DEFAULT '', content_type250 TEXT NOT NULL DEFAULT '', "
			+ "native_title TEXT NOT NULL DEFAULT '', native_sub_title TEXT NOT NULL DEFAULT '', "
			+ "native_rating TEXT NOT NULL DEFAULT '', native_bottom TEXT NOT NULL DEFAULT '', "
			+ "native_pkgname TEXT NOT NULL DEFAULT '', native_earnvalue TEXT NOT NULL DEFAULT '', "
			+ "native_description TEXT NOT NULL DEFAULT '', "
			+ "Md5 TEXT NOT NULL DEFAULT '', url_md5 TEXT NOT NULL DEFAULT '', "
			+ "weight INTEGER NOT NULL DEFAULT 0, day_cap INTEGER NOT NULL DEFAULT 0, "
			+ "session_cap INTEGER NOT NULL DEFAULT 0, day_count INTEGER NOT NULL DEFAULT 0, "
			+ "session_count INTEGER NOT NULL DEFAULT 0, expiry_time INTEGER NOT NULL DEFAULT 0)";

	private static final String CREATE_CREATIVE = "CREATE TABLE " + TABLE_CREATIVE + " ("
			+ "Md5 TEXT PRIMARY KEY, Creative_url TEXT NOT NULL DEFAULT '', "
			+ "Creative_file_path TEXT NOT NULL DEFAULT '', status INTEGER NOT NULL DEFAULT 0, "
			+ "cmp50status TEXT NOT NULL DEFAULT '0', cmp250status TEXT NOT NULL DEFAULT '0', "
			+ "cmpmainstatus TEXT NOT NULL DEFAULT '0', local_path50 TEXT NOT NULL DEFAULT '', "
			+ "local_path250 TEXT NOT NULL DEFAULT '', Counter INTEGER NOT NULL DEFAULT 0, "
			+ "next_retry INTEGER NOT NULL DEFAULT 0, expiry_time INTEGER NOT NULL DEFAULT 0)";

	private static final String CREATE_ZONE = "CREATE TABLE " + TABLE_ZONE + " ("
			+ "zone_id TEXT PRIMARY KEY, banner_count INTEGER NOT NULL DEFAULT 0, "
			+ "creative_count INTEGER NOT NULL DEFAULT 0)";

	private static final String CREATE_CONFIGURATION = "CREATE TABLE " + TABLE_CONFIGURATION + " ("
			+ "config_key TEXT PRIMARY KEY, config_value TEXT, config_flag TEXT, "
			+ "config_extra TEXT, config_counter TEXT)";

	/** A banner row with the columns of its creative, as the display code reads them. */
	private static final String BANNER_WITH_CREATIVE = "SELECT b.*, c.Creative_url, c.Creative_file_path, "
			+ "c.local_path50, c.local_path250 FROM " + TABLE_BANNER + " b LEFT JOIN " + TABLE_CREATIVE
			+ " c ON c.Md5 = b.Md5 ";

	private static Database _instance;
	private static DatabaseHelper mDbHelper;
	private static SQLiteDatabase sqliteDB;

	private Database() {
	}

	public static synchronized Database getInstance() {
		if (_instance == null) {
			_instance = new Database();
		}
		return _instance;
	}

	/**
	 * The shared connection, opened on first use and again after closeDB.
	 */
	private static synchronized SQLiteDatabase openDB() {
		if (sqliteDB == null || !sqliteDB.isOpen()) {
			if (mDbHelper == null) {
				mDbHelper = new DatabaseHelper(AlberenConstants.appContext);
			}
			sqliteDB = mDbHelper.getWritableDatabase();
		}
		return sqliteDB;
	}

	public static synchronized void closeDB() {
		try {
			if (sqliteDB != null && sqliteDB.isOpen()) {
				sqliteDB.close();
			}
		} catch (Exception e) {
			DebugTrack.log("e", e.toString(), "Database", 0, "closeDB()");
		}
	}

	/** Runs a query; a failure gives an empty cursor, so callers never get null. */
	private synchronized Cursor query(String sql, String... args) {
		try {
			return openDB().rawQuery(sql, args);
		} catch (Exception e) {
			DebugTrack.log("e", e.toString(), "Database", 0, "query()");
			return new MatrixCursor(new String[] { "_id" });
		}
	}

	private synchronized void execute(String sql, Object... args) {
		try {
			openDB().execSQL(sql, args);
		} catch (Exception e) {
			DebugTrack.log("e", e.toString(), "Database", 0, "execute()");
		}
	}

	/**
	 * Stores the banners that AJ.parseCreative left in the AlberenConstants vectors: one row per
	 * index, and a creative row per Md5. A banner already stored for the same zone and source is
	 * updated, keeping its counters.
	 */
	public synchronized void insertBannerDetail() {
		try {
			long now = System.currentTimeMillis();
			SQLiteDatabase db = openDB();
			db.beginTransaction();
			try {
				for (int i = 0; i < AlberenConstants.vBannerId.size(); i++) {
					String type = get(AlberenConstants.vType, i);
					String creativeUrl = get(AlberenConstants.vBannerURL, i);
					ContentValues banner = new ContentValues();
					banner.put("image_bannerId", get(AlberenConstants.vBannerId, i));
					banner.put("image_zoneId", get(AlberenConstants.vZoneId, i));
					banner.put("image_type", type);
					banner.put("display_type", displayType(type));
					banner.put("image_url", creativeUrl);
					banner.put("image_click", get(AlberenConstants.vClickURL, i));
					banner.put("image_log", get(AlberenConstants.vLogURL, i));
					banner.put("image_clicktrack", get(AlberenConstants.vClickTrackURL, i));
					banner.put("video_trackurl", get(AlberenConstants.vVidTrack, i));
					banner.put("image_vdstarttrack", get(AlberenConstants.vdTrackStartURLs, i));
					banner.put("image_vdfirsttrack", get(AlberenConstants.vdTrackFirstQUrls, i));
					banner.put("image_vdsecondtrack", get(AlberenConstants.vdTrackSecondQUrls, i));
					banner.put("image_vdmidpointtrack", get(AlberenConstants.vdTrackThirdQUrls, i));
					banner.put("image_vdcompletetrack", get(AlberenConstants.vdTrackCompleteUrls, i));
					banner.put("image_content_type", get(AlberenConstants.vContentType, i));
					banner.put("image_height", get(AlberenConstants.vHeight, i));
					banner.put("image_ad_from", get(AlberenConstants.vFrom, i));
					banner.put("source_type", get(AlberenConstants.vSourceType, i));
					banner.put("banner_skip", get(AlberenConstants.vSkipTime, i));
					banner.put("campain_name", get(AlberenConstants.vCampainBanner, i));
					banner.put("campain50", get(AlberenConstants.vCampainBanner50, i));
					banner.put("campain250", get(AlberenConstants.vCampainBanner250, i));
					banner.put("content_type50", get(AlberenConstants.vCampainBannerContentType50, i));
					banner.put("content_type250", get(AlberenConstants.vCampainBannerContentType250, i));
					banner.put("native_title", get(AlberenConstants.vNativeTitle, i));
					banner.put("native_sub_title", get(AlberenConstants.vNativeSubTitle, i));
					banner.put("native_rating", get(AlberenConstants.vNativeRating, i));
					banner.put("native_bottom", get(AlberenConstants.vNativeBottomText, i));
					banner.put("native_pkgname", get(AlberenConstants.vNativePkgName, i));
					banner.put("native_earnvalue", get(AlberenConstants.vNativeEarnValue, i));
					banner.put("native_description", get(AlberenConstants.vNativeDescription, i));
					banner.put("weight", get(AlberenConstants.vWeight, i));
					banner.put("day_cap", get(AlberenConstants.vDayCap, i));
					banner.put("session_cap", get(AlberenConstants.vSessionCap, i));
					storeBanner(db, banner, get(AlberenConstants.md5Vector, i), creativeUrl,
							get(AlberenConstants.vExpiryTime, i), get(AlberenConstants.vCreativeExpiryTime, i), now);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "insertBannerDetail()", "", "", "", "", "Database", 0);
			DebugTrack.log("e", e.toString(), "Database", 0, "insertBannerDetail()");
		}
	}

	/** AJ's display type of a banner type: "video", or "web" for every other type. */
	private static String displayType(String type) {
		return type.equalsIgnoreCase("video") ? "video" : "web";
	}

	private static String get(Vector<?> vector, int i) {
		return i < vector.size() && vector.get(i) != null ? vector.get(i).toString() : "";
	}

	private static long number(String value, String fallback) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			try {
				return Long.parseLong(fallback);
			} catch (Exception e1) {
				return 0;
			}
		}
	}

	/**
	 * Inserts or updates one banner row and creates its creative row. A creative given inline (an
	 * "htmlPath-" path) has nothing to download and is stored as downloaded.
	 */
	private void storeBanner(SQLiteDatabase db, ContentValues banner, String md5, String creativeUrl,
			String expiry, String creativeExpiry, long now) {
		banner.put("Md5", md5);
		banner.put("url_md5", Parameter.md5(creativeUrl));
		banner.put("expiry_time", now + number(expiry, AlberenConstants.strBannerExpTime));
		String[] key = { banner.getAsString("image_bannerId"), banner.getAsString("image_zoneId"),
				banner.getAsString("source_type") };
		if (db.update(TABLE_BANNER, banner, "image_bannerId = ? AND image_zoneId = ? AND source_type = ?", key) == 0) {
			db.insert(TABLE_BANNER, null, banner);
		}
		ContentValues creative = new ContentValues();
		creative.put("Md5", md5);
		creative.put("Creative_url", creativeUrl);
		creative.put("expiry_time", now + number(creativeExpiry, AlberenConstants.strCreativeExpTime));
		if (creativeUrl.contains("htmlPath")) {
			creative.put("Creative_file_path", creativeUrl);
			creative.put("status", DOWNLOADED);
		}
		db.insertWithOnConflict(TABLE_CREATIVE, null, creative, SQLiteDatabase.CONFLICT_IGNORE);
		db.execSQL("UPDATE " + TABLE_CREATIVE + " SET expiry_time = ? WHERE Md5 = ?",
				new Object[] { creative.getAsLong("expiry_time"), md5 });
	}

	/**
	 * Stores a mediation entry of the runtime config as a banner of the zone, with source "2".
	 */
	public synchronized void insertMediationBannerDetail(String url, String metaExpiryTime, String creativeExpiryTime,
			String weight, String dayCapping, String sessionCapping, String bannerId, String type, String contentType,
			String sourceType, String height, String width, String zoneHeight, String zoneWidth, String zoneId,
			String country, String counter, String preCaching, String placementId, String extra) {
		try {
			ContentValues banner = new ContentValues();
			banner.put("image_bannerId", bannerId);
			banner.put("image_zoneId", zoneId.trim());
			banner.put("image_type", type);
			banner.put("display_type", displayType(type));
			banner.put("image_url", url);
			banner.put("image_content_type", contentType);
			banner.put("image_height", height);
			banner.put("image_ad_from", sourceType);
			banner.put("source_type", sourceType);
			banner.put("banner_skip", AlberenConstants.strAdToCloseAfter);
			banner.put("weight", (int) number(weight, "0"));
			banner.put("day_cap", (int) number(dayCapping, "0"));
			banner.put("session_cap", (int) number(sessionCapping, "0"));
			storeBanner(openDB(), banner, Parameter.md5(url), url, metaExpiryTime, creativeExpiryTime,
					System.currentTimeMillis());
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "insertMediationBannerDetail()", "", "", "", "", "Database", 0);
			DebugTrack.log("e", e.toString(), "Database", 0, "insertMediationBannerDetail()");
		}
	}

	public void deleteAtapterData() {
		execute("DELETE FROM " + TABLE_BANNER + " WHERE source_type = ?", "2");
	}

	/** Records a zone of the ad response, with its two counts. */
	public void insertZoneIdTable(String zoneId, int bannerCount, int creativeCount) {
		execute("INSERT OR REPLACE INTO " + TABLE_ZONE + " (zone_id, banner_count, creative_count) VALUES (?, ?, ?)",
				zoneId, bannerCount, creativeCount);
	}

	/**
	 * The zone's banners from that source (type "" for any type) that can be shown now: not
	 * expired, within their day and session caps and, but for native ones, with their creative on
	 * disk. The heaviest first.
	 */
	public Cursor getBannerDetail(String type, String zoneId, String adFrom) {
		return query(BANNER_WITH_CREATIVE + "WHERE b.image_zoneId = ? AND b.source_type = ? "
				+ "AND (? = '' OR b.image_type = ?) AND b.expiry_time > ? "
				+ "AND (b.day_cap <= 0 OR b.day_count < b.day_cap) "
				+ "AND (b.session_cap <= 0 OR b.session_count < b.session_cap) "
				+ "AND (b.image_type = 'native' OR c.status = " + DOWNLOADED + ") "
				+ "ORDER BY b.weight DESC, b._id", zoneId, adFrom, type, type, "" + System.currentTimeMillis());
	}

	/** The banner whose creative URL has this Parameter.md5 hash. */
	public Cursor getMetaCreativeFromUrl(String urlMd5) {
		return query(BANNER_WITH_CREATIVE + "WHERE b.url_md5 = ? ORDER BY b._id", urlMd5);
	}

	/** Counts one showing against the banner's day and session caps. */
	public void updateBannerCounter(String bannerId) {
		execute("UPDATE " + TABLE_BANNER + " SET day_count = day_count + 1, session_count = session_count + 1 "
				+ "WHERE image_bannerId = ?", bannerId);
	}

	public void resetMetaSesionCounter(Context context) {
		execute("UPDATE " + TABLE_BANNER + " SET session_count = 0");
	}

	public void resetDayCounter(Context context) {
		execute("UPDATE " + TABLE_BANNER + " SET day_count = 0");
	}

	/** Deletes the expired banners. */
	public void removeMeta() {
		execute("DELETE FROM " + TABLE_BANNER + " WHERE expiry_time < ?", System.currentTimeMillis());
	}

	/** Deletes the expired creatives and their files. */
	public synchronized void removeCreative() {
		Cursor expired = query("SELECT Creative_file_path, local_path50, local_path250 FROM " + TABLE_CREATIVE
				+ " WHERE expiry_time < ?", "" + System.currentTimeMillis());
		try {
			while (expired.moveToNext()) {
				for (int i = 0; i < expired.getColumnCount(); i++) {
					deleteFiles(expired.getString(i));
				}
			}
		} finally {
			expired.close();
		}
		execute("DELETE FROM " + TABLE_CREATIVE + " WHERE expiry_time < ?", System.currentTimeMillis());
	}

	/**
	 * Deletes a creative's files: the file itself and what was made beside it under the same
	 * name, such as an archive and its unpacked entries.
	 */
	private static void deleteFiles(String path) {
		if (path == null || path.length() == 0 || path.contains("htmlPath")) {
			return;
		}
		File file = new File(path);
		File[] siblings = file.getParentFile() == null ? null : file.getParentFile().listFiles();
		if (siblings != null) {
			for (File sibling : siblings) {
				if (sibling.getName().startsWith(file.getName())) {
					deleteTree(sibling);
				}
			}
		}
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	/** Deletes the banner just shown. */
	public void removeVast(String bannerId) {
		execute("DELETE FROM " + TABLE_BANNER + " WHERE image_bannerId = ?", bannerId);
	}

	/** Every stored creative's file path, for the cache wipe. */
	public Cursor getCreativeList() {
		return query("SELECT Creative_file_path FROM " + TABLE_CREATIVE);
	}

	/** Empties the ad tables (cache wipe). */
	public synchronized void deleteAllTable() {
		execute("DELETE FROM " + TABLE_BANNER);
		execute("DELETE FROM " + TABLE_CREATIVE);
		execute("DELETE FROM " + TABLE_ZONE);
	}

	/** Inserts or replaces a key/value row. */
	public void UpdateConfigurationTableNewStructure(Context context, String key, String value, String flag,
			String extra, String counter) {
		execute("INSERT OR REPLACE INTO " + TABLE_CONFIGURATION
				+ " (config_key, config_value, config_flag, config_extra, config_counter) VALUES (?, ?, ?, ?, ?)",
				key, value, flag, extra, counter);
	}

	/**
	 * The creatives of that display type ("web", "video" or "audio") not yet downloaded whose next
	 * retry time has come.
	 */
	public Cursor getDownloadTypeCount(String type) {
		return query("SELECT c.Creative_url, c.Md5, b.image_ad_from, b.image_zoneId, b.image_content_type, "
				+ "b.campain50, b.campain250, b.image_type FROM " + TABLE_CREATIVE + " c JOIN " + TABLE_BANNER
				+ " b ON b.Md5 = c.Md5 WHERE c.status <> " + DOWNLOADED + " AND c.next_retry <= ? "
				+ "AND b.display_type = ? GROUP BY c.Md5 ORDER BY b._id", "" + System.currentTimeMillis(), type);
	}

	/** The download state of the creative's parts; empty when there is no such creative. */
	public Cursor getCampaininBannerStatus(String md5) {
		return query("SELECT c.cmp50status, c.cmp250status, c.cmpmainstatus, b.content_type50, b.content_type250 FROM "
				+ TABLE_CREATIVE + " c JOIN " + TABLE_BANNER + " b ON b.Md5 = c.Md5 WHERE c.Md5 = ? LIMIT 1", md5);
	}

	/** Records a downloaded part: "banner50", "banner250" or "mainBanner". */
	public void updateCampinionBannerPath(String path, String md5, int status, String part) {
		if (part.equalsIgnoreCase("banner50")) {
			execute("UPDATE " + TABLE_CREATIVE + " SET local_path50 = ?, cmp50status = ? WHERE Md5 = ?", path, "" + status, md5);
		} else if (part.equalsIgnoreCase("banner250")) {
			execute("UPDATE " + TABLE_CREATIVE + " SET local_path250 = ?, cmp250status = ? WHERE Md5 = ?", path, "" + status, md5);
		} else if (part.equalsIgnoreCase("mainBanner")) {
			execute("UPDATE " + TABLE_CREATIVE + " SET cmpmainstatus = ? WHERE Md5 = ?", "" + status, md5);
		}
	}

	/** Counts a completed creative on each zone that shows it. */
	public void updateCounterZoneTable(String md5) {
		execute("INSERT OR IGNORE INTO " + TABLE_ZONE + " (zone_id) SELECT DISTINCT image_zoneId FROM " + TABLE_BANNER
				+ " WHERE Md5 = ?", md5);
		execute("UPDATE " + TABLE_ZONE + " SET creative_count = creative_count + 1 WHERE zone_id IN "
				+ "(SELECT image_zoneId FROM " + TABLE_BANNER + " WHERE Md5 = ?)", md5);
	}

	/** Records the creative's file (for an archive, its unpacked folder) and its status. */
	public void updateCreativePath(String path, String md5, int status) {
		execute("UPDATE " + TABLE_CREATIVE + " SET Creative_file_path = ?, status = ? WHERE Md5 = ?", path, status, md5);
	}

	/** The creative's count of failed downloads, in the column Counter. */
	public Cursor getfailedcreativeCounter(String md5) {
		return query("SELECT Counter FROM " + TABLE_CREATIVE + " WHERE Md5 = ?", md5);
	}

	/** Counts one more failed download and sets the time of the next try. */
	public void updateCounterAndRefreshInetervalCreative(String nextRetry, String md5) {
		execute("UPDATE " + TABLE_CREATIVE + " SET Counter = Counter + 1, next_retry = ? WHERE Md5 = ?",
				number(nextRetry, "0"), md5);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_BANNER);
			db.execSQL(CREATE_CREATIVE);
			db.execSQL(CREATE_ZONE);
			db.execSQL(CREATE_CONFIGURATION);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
