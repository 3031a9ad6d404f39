/*
 * Downloads ad creatives into the app's private files directory on a background thread and records
 * their progress in the database. run passes the constructor's creative type to
 * preparetoCachingStart. That method reads the first pending creative and its campaign row, then
 * calls pathDefination once for each of up to three pieces (the 50 and 250 banners and the main
 * creative) whose status is not yet 3. pathDefination either accepts a complete file already on
 * disk or opens an HTTP connection and hands it to startCaching. startCaching writes the body,
 * marks the piece done and, once all three pieces are done, finalizes the creative. Failures go to
 * cachingStop, which schedules a retry, and the expected file size is kept in shared preferences
 * under the creative's md5 between runs.
 */
package alberen.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/** Class for caching the creative*/
public class CreativeCaching implements Runnable {
	public static boolean video_dowloading = false;
	static ArrayList<String> arrayofSongs = new ArrayList<String>();

	/**
	 * Element 2 of the stack trace captured while the instance's fields are initialized supplies
	 * the name passed to this instance's logThread calls.
	 */
	String fullClassName = Thread.currentThread().getStackTrace()[2]
			.getClassName();
	/**
	 * Keeps the part after the last dot, e.g. "a.b.Name" gives "Name"; a name with no dot gives
	 * lastIndexOf -1, so the whole name is kept.
	 */
	String className = fullClassName
			.substring(fullClassName.lastIndexOf(".") + 1);
	boolean boolShouldStoreBanner = false;
	static boolean boolErrorOccured = false;
	static int video_counter = 0;
	/**
	 * Set from a stack frame only in getLocalPath's catch and in preparetoCachingStart; otherwise
	 * it stays 0 when passed to the memory and broken-download reports.
	 */
	int lineNumber;
	/**
	 * Creative type (web, video or audio per the method docs) that run passes to the database
	 * query selecting what to download.
	 */
	String strCreativeType = "";
	/** Creative Caching Constructor */
	public CreativeCaching(String type) {
		this.strCreativeType = type;
	}

	/**
	 * Function for getting the app files directory path
	 *
	 * @return localPath where file to be cached
	 */
	public String getLocalPath() {
		DebugTrack.logThread(this.className, "Start getLocalPath M");
		// An empty result makes callers build paths that start at "/" followed by the file name.
		String localPath = "";
		{
			try {
				localPath = "" + AlberenConstants.appContext.getFilesDir().getAbsolutePath();
			} catch (Exception e) {
				// Records the line number of a calling frame for the log entry below.
				this.lineNumber = Thread.currentThread().getStackTrace()[2]
						.getLineNumber();
				DebugTrack.log("e", "Exception   " + e, this.className,
						this.lineNumber, "getLocalPath()");
			}

		}
		DebugTrack.logThread(this.className, "END getLocalPath M");
		return localPath;
	}

	/**
	 * The Runnable method which starts the cache downloading for the
	 * creative type given to the constructor
	 */
	@Override
	public void run() {
		DebugTrack.logThread(this.className, "Start run..function");

		// Catches everything so a failure anywhere in the download chain is reported and logged
		// instead of ending the thread with an uncaught exception.
		try {
			preparetoCachingStart(strCreativeType);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "run()", "", "", "",
					"", "CreativeCaching", 0);
			DebugTrack.log("e", e.toString(), "CreativeCaching", 0, "run()");
		}
		DebugTrack.logThread(this.className, "end run..function");
	}

	/**
	 * method read banner download status (e.g if any banner download fail then it will try next time for download that banner) 
	 * @param type
	 * 			{@link String} type define web , video or audio
	 */
	private void preparetoCachingStart(String type) {
		DebugTrack.logThread(this.className, "Start myCreativeDownload M");
		boolean isCreativePresent = false;
		String creativeUrl = "";
		String md5 = "";
		String zoneid = "";
		String contentType = "";
		String banner50 = "";
		String banner250 = "";
		String bannerType = "";

		try {

			// Only the first row of this query is used, so each run caches at most one creative;
			// with no row the strings stay empty and isCreativePresent stays false.
			Cursor cCreativeCachedTable = Database.getInstance()
					.getDownloadTypeCount(type);
			if (cCreativeCachedTable.getCount() > 0) /*
			 * check if imageurl is already present
			 */
			{
				cCreativeCachedTable.moveToFirst();
				creativeUrl = cCreativeCachedTable.getString(
						cCreativeCachedTable.getColumnIndex("Creative_url"))
						.toString();
				md5 = cCreativeCachedTable.getString(
						cCreativeCachedTable.getColumnIndex("Md5")).toString();
				String adFrom = cCreativeCachedTable.getString(
						cCreativeCachedTable.getColumnIndex("image_ad_from"))
						.toString();

				zoneid = cCreativeCachedTable.getString(
						cCreativeCachedTable.getColumnIndex("image_zoneId"))
						.toString();

				contentType = cCreativeCachedTable.getString(
						cCreativeCachedTable
								.getColumnIndex("image_content_type"))
						.toString();

				banner50 = cCreativeCachedTable.getString(
						cCreativeCachedTable.getColumnIndex("campain50"))
						.toString();

				banner250 = cCreativeCachedTable.getString(
						cCreativeCachedTable.getColumnIndex("campain250"))
						.toString();

				bannerType = cCreativeCachedTable.getString(
						cCreativeCachedTable.getColumnIndex("image_type"));

				// A creative whose image_ad_from is "1" is always saved with the mp4 extension,
				// whatever its stored content type.
				if (adFrom.equalsIgnoreCase("1")) {
					contentType = "mp4";
				}
				this.lineNumber = Thread.currentThread().getStackTrace()[2]
						.getLineNumber();
				DebugTrack.log("d",
						"download creative zoneId" + zoneid, "alberenAdsdk",
						lineNumber, "getLocalPath");
				isCreativePresent = true;
			}

			// The campaign row is looked up even when no creative row was found; with
			// isCreativePresent false, any call to pathDefination below downloads nothing.
			Cursor campainin = Database.getInstance()
					.getCampaininBannerStatus(md5);

			if (campainin.getCount() > 0) {
				campainin.moveToFirst();

				String status50 = campainin
						.getString(campainin.getColumnIndex("cmp50status"))
						.toString();
				String status250 = campainin.getString(
						campainin.getColumnIndex("cmp250status")).toString();

				String statusmainBanner = campainin.getString(
						campainin.getColumnIndex("cmpmainstatus")).toString();

				String contentType50 = campainin.getString(
						campainin.getColumnIndex("content_type50")).toString();

				String contentType250 = campainin.getString(
						campainin.getColumnIndex("content_type250")).toString();

				/*
				 * Updating status if URL blank
				 */
				if (banner50.length() < 10) {
					Database.getInstance().updateCampinionBannerPath("", md5,
							3, "banner50");
				}
				if (banner250.length() < 10) {
					Database.getInstance().updateCampinionBannerPath("", md5,
							3, "banner250");
				}
				// Status 3 means the piece is already stored; a banner is fetched only with a
				// usable URL and an unfinished status, each with its own content type from the
				// campaign row.
				if (banner50.length() > 10
						&& !status50
								.equalsIgnoreCase("3")) {
					pathDefination(type, banner50, md5, zoneid, contentType50,
							isCreativePresent, "banner50", bannerType);
				}
				if (banner250.length() > 10
						&& !status250
								.equalsIgnoreCase("3")) {
					pathDefination(type, banner250, md5, zoneid, contentType250,
							isCreativePresent, "banner250", bannerType);
				}

				// The main creative is fetched after both banners, using the content type from the
				// creative row (possibly forced to mp4 above).
				if (!statusmainBanner
						.equalsIgnoreCase("3")) {
					pathDefination(type, creativeUrl, md5, zoneid, contentType,
							isCreativePresent, "mainBanner", bannerType);
					// The toast follows pathDefination whether the download succeeded, failed or
					// was skipped for lack of network.
					DebugTrack.toast(AlberenConstants.appContext,
							"Downloading Complete:: " + creativeUrl);
				}

			}

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),
					"preparetoCachingStart()", "", "", "", "",
					"CreativeCaching", 0);
			DebugTrack.log("e", e.toString(), "CreativeCaching", 0,
					"preparetoCachingStart()");

			// On failure the type's download-status flag is still set, the same as after a
			// finished or failed download.
			if (type.equalsIgnoreCase("web")) {
				AlberenAdSDK.downloadStatusWeb = true;
			}
			if (type.equalsIgnoreCase("video")) {
				AlberenAdSDK.downloadStatusVideo = true;
			}
		}

		DebugTrack.logThread(this.className, "end myCreativeDownload M");
	}

	/**
	 * start downloading of banner
	 * @param type
	 * 			{@link String} type define web , video or audio
	 * @param creativeUrl
	 * 			{@link String} actual URL of file for downloading
	 * @param szPath
	 * 			{@link String} define path of file for downloading
	 * @param md5
	 * 			{@link String}  md5 code of file than 
	 * 							insert in DB who record which banner is completed or pending
	 * @param zoneid
	 * 			{@link String} zoneid of banner
	 * @param contentType
	 *  		{@link String} file Extension
	 * @param connection
	 * 			{@link HttpURLConnection} connection of URL to open inputstream
	 * @param fos
	 * 			{@link FileOutputStream} write data on file from inputstream
	 * @param strImageName
	 * 			{@link String} image or file name
	 * @param maincontent
	 * 			{@link String} define which banner is downloading 
	 * 		 	like main banner ,50 * 50 banner or 250 * 250 banner
	 * @param bannerType
	 * 			{@link String} define banner type  like video , image , audio..
	 * @return void
	 */
	private void startCaching(String type, String creativeUrl, String szPath,
			String md5, String zoneid, String contentType, String strImageName,
			HttpURLConnection connection, FileOutputStream fos,
			String maincontent, String bannerType) throws IOException {
		DebugTrack.logThread(this.className, "Start download M");
		try {
			try {
				// The caller has already confirmed HTTP 200; the body is read in 25000-byte chunks
				// until read returns -1.
				DataInputStream dis = new DataInputStream(connection.getInputStream());

				int bytesRead = 0;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] byteArrTemp = new byte[25000];

				while ((bytesRead = dis.read(byteArrTemp, 0, byteArrTemp.length)) != -1) {

					baos.write(byteArrTemp, 0, bytesRead);

					byteArrTemp = new byte[25000];
					// Each pass closes the previous stream (the first time, the one passed in),
					// reopens the file from its start and writes everything buffered so far.
					// After the last pass the file holds the whole body, and the whole body is
					// held in memory until then.
					fos.close();
					// openFileOutput writes into the same files directory that getLocalPath
					// returned, and strImageName plus the extension matches the name in szPath, so
					// this replaces the file the caller opened.
					fos = AlberenConstants.appContext.openFileOutput(
							strImageName + "." + contentType,
							Context.MODE_PRIVATE);

					fos.write(baos.toByteArray());

				}
				// The piece gets status 3 only after the whole body is written, so an interrupted
				// download leaves its status unchanged and the piece is tried again later.
				baos.flush();
				fos.flush();
				fos.close();
				dis.close();
				if (baos != null)
					baos.close();

				// maincontent selects which campaign column receives the stored path;
				// preparetoCachingStart passes banner50, banner250 or mainBanner.
				if (maincontent.equalsIgnoreCase("banner50")) {
					Database.getInstance().updateCampinionBannerPath(szPath, md5,
							3, "banner50");
				}
				if (maincontent.equalsIgnoreCase("banner250")) {
					Database.getInstance().updateCampinionBannerPath(szPath, md5,
							3, "banner250");
				}
				if (maincontent.equalsIgnoreCase("mainBanner")) {
					Database.getInstance().updateCampinionBannerPath(szPath, md5,
							3, "mainBanner");
				}

				// Re-reads the campaign row to see whether this piece was the last one missing.
				Cursor campainin = Database.getInstance()
						.getCampaininBannerStatus(md5);

				if (campainin.getCount() > 0) {
					campainin.moveToFirst();

					String status50 = campainin
							.getString(campainin.getColumnIndex("cmp50status"))
							.toString();
					String status250 = campainin.getString(
							campainin.getColumnIndex("cmp250status")).toString();

					String statusmainBanner = campainin.getString(
							campainin.getColumnIndex("cmpmainstatus")).toString();

					// The creative itself is finished only when all three pieces are at status 3:
					// after banner50 and banner250 are done, finishing mainBanner passes this
					// check, while finishing a banner first does not.
					if (status50.equalsIgnoreCase("3")
							&& status250
									.equalsIgnoreCase("3")
							&& statusmainBanner
									.equalsIgnoreCase("3")) {
						// Video mp4 and audio mp3 creatives send the "cc" tracking event with
						// adType set, pairing with the "cs" event sent when pathDefination starts.
						if ((bannerType
								.equalsIgnoreCase("video") && contentType
								.equalsIgnoreCase("mp4"))
								|| (bannerType
										.equalsIgnoreCase("audio") && contentType
										.equalsIgnoreCase("mp3"))) {
							AlberenConstants.adCachingCompleted.clear();
							AlberenConstants.adCachingCompleted.put("adType",
									bannerType);
							AlberenAdSDK
									.OnTackingChecked("cc");
						}
						int status = 3;
						Database.getInstance().updateCounterZoneTable(md5);
						// A zip creative is unpacked into a folder named by the path without
						// ".zip", e.g. ".../abc.zip" into ".../abc", and that folder path is
						// stored as the creative path.
						if (szPath.contains(".zip")) {
							String mraidPath = szPath.replace(".zip", "");
							Decompress d = new Decompress(szPath, mraidPath);
							d.unzip();
							szPath = mraidPath;
						}
						Database.getInstance().updateCreativePath(szPath, md5, status);
						DebugTrack.toast(AlberenConstants.appContext,
								"Downloading Complete:: " + creativeUrl);

					}
				}

				// Reached after every successful write, whether or not the creative is complete.
				if (type.equalsIgnoreCase("web")) {
					AlberenAdSDK.downloadStatusWeb = true;
				}
				if (type.equalsIgnoreCase("video")) {
					AlberenAdSDK.downloadStatusVideo = true;
				}
			} catch (Exception e) {
				// A read or database failure schedules a retry with status 1 through cachingStop;
				// the size check below still runs.
				DebugTrack.SendExceptionReport(e.toString(), "startCaching()", "",
						"", "", "", "CreativeCaching", 0);
				DebugTrack.log("e", e.toString(), "CreativeCaching", 0,
						"startCaching()");
				cachingStop(type, md5, 1, creativeUrl, zoneid);
			}

			/*
			 * Report when the total memory used by the application is too high
			 */
			long dirSize = dirSize(AlberenConstants.appContext
					.getFilesDir());
			// The recursive total of the files directory is compared in bytes with the configured
			// limit; a value that does not parse as a long throws into the outer catch and is
			// reported there.
			if (dirSize >= Long
					.parseLong(AlberenConstants.strMaxMemoryUsed)) {
				DebugTrack.SendExceptionReport("MemoryConsumptionHigh",
						"DownloadCreative", creativeUrl,
						AlberenConstants.strPublisherId, zoneid, "",
						className, lineNumber);
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "startCaching()", "",
					"", "", "", "CreativeCaching", 0);
			DebugTrack.log("e", e.toString(), "CreativeCaching", 0,
					"startCaching()");
		}

		DebugTrack.logThread(this.className, "end download M");
	}

	/**
	 * Function Cache the Creative for a particular URL
	 *
	 * @param type
	 * @param creativeUrl
	 * @param md5
	 * @param zoneid
	 * @param contentType
	 * @param isCreativePresent
	 * @param maincontent
	 * @param bannerType
	 */
	@SuppressWarnings("static-access")
	private void pathDefination(String type, String creativeUrl, String md5,
			String zoneid, String contentType, boolean isCreativePresent,
			String maincontent, String bannerType) {
		DebugTrack.logThread(this.className, "Start pathDefination M");

		try {

			// The "cs" event is sent for video mp4 and audio mp3 pieces before the presence and
			// network checks, so it fires even when nothing is downloaded.
			if ((bannerType.equalsIgnoreCase("video") && contentType
					.equalsIgnoreCase("mp4"))
					|| (bannerType
							.equalsIgnoreCase("audio") && contentType
							.equalsIgnoreCase("mp3"))) {
				AlberenConstants.adCachingStart.clear();
				AlberenConstants.adCachingStart.put("adType", bannerType);
				AlberenAdSDK
						.OnTackingChecked("cs");
			}

			// Without a creative row or a network connection nothing happens and no status flag is
			// set.
			if (isCreativePresent) {

				if (AlberenConstants.isNetworkAvailable(AlberenConstants.appContext)) {
					try {
						DebugTrack.toast(AlberenConstants.appContext,
								"Start Downloading of:: " + creativeUrl);
						String strPath = getLocalPath();
						int iIndex = creativeUrl.lastIndexOf("/");
						// The stored file name is what Parameter.md5 returns for the URL's last
						// path segment, e.g. "a.png" for ".../img/a.png".
						String strImageName = Parameter
								.md5(creativeUrl.substring(iIndex + 1));

						String szPath = strPath + "/" + strImageName;

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(AlberenConstants.appContext);
						SharedPreferences.Editor PrefEdit = prefs.edit();
						// The size saved under md5 by an earlier attempt; 0 when none was saved.
						int size = prefs.getInt(md5, 0);

						szPath = szPath + "." + contentType;
						File creativeFile = new File(szPath);
						// The extension comes from the database, so the canonical parent of the
						// final path is checked against the files directory before anything is
						// read or written.
						if (!isInCacheFolder(strPath, strImageName, creativeFile)) {
							throw new IOException("Invalid creative file name: "
									+ szPath);
						}
						long length = creativeFile.length();

						// A file whose length equals the content length recorded before its last
						// download counts as complete and is registered without a network request.
						// getContentLength returns -1 when the server sends no length, which never
						// equals a file length, so such files are downloaded again on every run.
						if (creativeFile.exists() && (size == length)) {
							PrefEdit.remove(md5);
							PrefEdit.commit();
							if (maincontent.equalsIgnoreCase("banner50")) {
								Database.getInstance().updateCampinionBannerPath(
										szPath, md5,
										3, "banner50");
							} else if (maincontent.equalsIgnoreCase("banner250")) {
								Database.getInstance().updateCampinionBannerPath(
										szPath, md5,
										3,
										"banner250");
							} else {
								// Any maincontent other than the two banners is treated as the
								// main creative here: it is unpacked if zipped and given status 3
								// directly.
								if (szPath.contains(".zip")) {
									String mraidPath = szPath.replace(".zip", "");
									Decompress d = new Decompress(szPath,
											mraidPath);
									d.unzip();
									szPath = mraidPath;
								}
								Database.getInstance().updateCounterZoneTable(md5);
								Database.getInstance().updateCreativePath(szPath, md5, 3);
							}
							if (type.equalsIgnoreCase("web")) {
								AlberenAdSDK.downloadStatusWeb = true;
							}
							if (type.equalsIgnoreCase("video")) {
								AlberenAdSDK.downloadStatusVideo = true;
							}

						} else {
							PrefEdit.remove(md5);
							PrefEdit.commit();

							// Spaces in the URL are encoded as %20; other characters are passed
							// unchanged.
							HttpURLConnection connection = (HttpURLConnection) new URL(
									creativeUrl.replaceAll(" ", "%20"))
									.openConnection();
							connection.setRequestMethod("GET");
							// getContentLength sends the request, and its value is stored before
							// the body is read so the next run can tell a partial file from a
							// complete one.
							int file_size = connection.getContentLength();
							// remember the expected size to detect a complete file on the next run
							PrefEdit.putInt(md5, file_size);
							PrefEdit.commit();

							FileOutputStream fos = null;

							// Opening the stream creates or truncates the target file before the
							// response code is known; startCaching takes this stream and closes
							// it.
							fos = new FileOutputStream(new File(szPath));

							if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
								startCaching(type, creativeUrl, szPath, md5,
										zoneid, contentType, strImageName,
										connection, fos, maincontent, bannerType);

							} else {
								// A non-200 response leaves an empty file, whose length will not
								// match a positive stored size, and schedules a retry.
								fos.close();
								cachingStop(type, md5, 1, creativeUrl, zoneid);
							}
						}
					} catch (Exception e) {
						DebugTrack.SendExceptionReport(e.toString(), "pathDefination()", "", "",
								"", "", "CreativeCaching", 0);
						DebugTrack.log("e", e.toString(), "CreativeCaching",
								0, "pathDefination()");
						if (Boolean
								.parseBoolean(AlberenConstants.strDebugMode)) {
							e.printStackTrace();
						}

						cachingStop(type, md5, 1, creativeUrl, zoneid);
					}
				}
			}

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "pathDefination()", "", "",
					"", "", "CreativeCaching", 0);
			DebugTrack.log("e", e.toString(), "CreativeCaching", 0,
					"pathDefination()");
		}

		DebugTrack.logThread(this.className, "end pathDefination M");
	}

	/**
	 * Checks that the creative file lies directly in the folder of the
	 * cached creatives
	 */
	private static boolean isInCacheFolder(String strPath, String strImageName,
			File file) throws IOException {
		// Both sides are canonicalized, so ".." segments and links are resolved: with name "ab12"
		// and extension "mp4" both parents are the files directory, while an extension "mp4/x"
		// makes the file's parent ".../ab12.mp4" and the check fails.
		File folder = new File(strPath + "/" + strImageName).getCanonicalFile()
				.getParentFile();
		File parent = file.getCanonicalFile().getParentFile();
		// A null folder, when the name sits at the filesystem root, is rejected.
		return folder != null && folder.equals(parent);
	}

	/**
	 * Schedules the next retry time of a failed creative download and
	 * reports the broken download
	 */
	private void cachingStop(String type, String md5, int status, String creativeUrl, String zoneid) {
		DebugTrack.logThread(this.className, "Start brokenException M");
		String valueToUpdateForRetry;
		Cursor creativecounter = null;
		try {
			// Expects a row for md5 with a numeric Counter; a missing row or value throws before
			// the retry time and the status flags are set.
			creativecounter = Database.getInstance().getfailedcreativeCounter(
					md5);

			String[] arrayRetryDownload = AlberenConstants.strRetryForDownload
					.split(",");
			creativecounter.moveToNext();
			int count = Integer.parseInt(creativecounter.getString(creativecounter
					.getColumnIndex("Counter")));
			// The counter cycles through the comma-separated retry delays in milliseconds: with
			// "60000,300000,900000" and Counter 4, index 4 % 3 = 1 schedules the retry at now +
			// 300000.
			int indexvalue = count % arrayRetryDownload.length;
			valueToUpdateForRetry = ""
					+ (System.currentTimeMillis() + Long
							.parseLong(arrayRetryDownload[indexvalue]));

			Database.getInstance().updateCounterAndRefreshInetervalCreative(
					valueToUpdateForRetry, md5);

			if (type.equalsIgnoreCase("web")) {
				AlberenAdSDK.downloadStatusWeb = true;
			}
			if (type.equalsIgnoreCase("video")) {
				AlberenAdSDK.downloadStatusVideo = true;
			}

		} catch (Exception e) {
			DebugTrack.log("e", e.toString(), "CreativeCaching", 0, "brokenException()");
			DebugTrack.SendExceptionReport("Broken Download", "brokenException()", creativeUrl,
					AlberenConstants.strPublisherId, zoneid, "",
					this.className, this.lineNumber);
		}
		// The broken-download report is sent after the try, whatever its outcome.
		DebugTrack.SendExceptionReport("Broken Download", "brokenException()", creativeUrl,
				AlberenConstants.strPublisherId, zoneid, "",
				this.className, this.lineNumber);
		DebugTrack.logThread(this.className, "end brokenException M");
	}

	@SuppressWarnings("deprecation")
	public static String getAvailableInternalMemorySize() {
		DebugTrack.logThread("DownloadProcessor",
				"Start getAvailableInternalMemorySize M");
		// Free space on the data partition is available blocks times block size; both stay 0 if
		// StatFs fails, so the result is then "0".
		long blockSize = 0;
		long availableBlocks = 0;
		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),
					"getAvailableInternalMemorySize()", "", "", "", "",
					"CreativeCaching", 0);
			DebugTrack.log("e", e.toString(), "CreativeCaching", 0,
					"getAvailableInternalMemorySize()");
		}

		DebugTrack.logThread("DownloadProcessor",
				"end getAvailableInternalMemorySize M");
		return formatSize(availableBlocks * blockSize);
	}

	/**
	 * Converts Memory Sizes from Bytes to KB or MB, each digit group
	 * separated with commas
	 *
	 * @param size
	 * @return String
	 */
	public static String formatSize(long size) {
		DebugTrack.logThread("DownloadProcessor", "Start formatSize M");
		String suffix = null;
		StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
		try {
			long kilobyte = 0;
			long megabyte = 0;

			// Each step divides by 1024 with truncation, e.g. 1,500,000,000 bytes gives 1464843 KB
			// and then 1430 MB; below 1024 the number stays in plain bytes with no suffix.
			if (size >= 1024) {
				suffix = "KB";
				kilobyte = size / 1024;
				resultBuffer = new StringBuilder(Long.toString(kilobyte));
				if (kilobyte >= 1024) {
					suffix = "MB";
					megabyte = kilobyte / 1024;
					resultBuffer = new StringBuilder(Long.toString(megabyte));
				}
			}

			// Commas go in from the right every three digits, so earlier offsets stay valid:
			// "1234567" becomes "1,234,567", and the example above ends as "1,430MB".
			int commaOffset = resultBuffer.length() - 3;
			while (commaOffset > 0) {
				resultBuffer.insert(commaOffset, ',');
				commaOffset -= 3;
			}

			if ((suffix != null)) {
				resultBuffer.append(suffix);
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "formatSize()", "", "", "",
					"", "CreativeCaching", 0);
			DebugTrack.log("e", e.toString(), "CreativeCaching", 0, "formatSize()");
		}

		DebugTrack.logThread("DownloadProcessor", "end formatSize M");
		return resultBuffer.toString();
	}

	/**
	 * Gets the directory size.
	 *
	 * @param dir
	 *            the directory
	 * @return the dir size
	 */
	private static long dirSize(File dir) {
		DebugTrack.logThread("DownloadProcessor", "Start dirSize M");
		try {

			if (dir.exists()) {
				long result = 0;
				// listFiles returns null on an I/O error; the resulting exception is caught and
				// this call returns 0, as it does for a missing directory.
				File[] fileList = dir.listFiles();
				for (int i = 0; i < fileList.length; i++) {
					// Recursive call if it's a directory
					if (fileList[i].isDirectory()) {
						// Subdirectories, such as unpacked zip creatives, are added through
						// recursion.
						result += dirSize(fileList[i]);
					} else {
						// Sum the file size in bytes
						result += fileList[i].length();
					}
				}
				return result; // return the file size
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "dirSize()", "", "", "",
					"", "CreativeCaching", 0);
			DebugTrack.log("e", e.toString(), "CreativeCaching", 0, "dirSize()");
		}

		DebugTrack.logThread("DownloadProcessor", "end dirSize M");
		return 0;
	}
}
