/*
 * Runs one pass of housekeeping on a background thread. It resets session counters, and day
 * counters once per calendar day, then asks Database to remove stale meta and creative entries and
 * copies the stored profile id into the configuration table. When the configured export name
 * matches that profile id, it also copies the SDK database file to external storage on a further
 * thread. Failures are reported through DebugTrack and never escape run.
 */
package alberen.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class is used for Deleting stale entries from database.
 */

public class CleanupThread extends Thread {

    Context mContext;
    boolean stopThread;
    /**
     * Resolved once at construction from a stack frame and cut to the part after the last dot;
     * used only as a log tag.
     */
    String fullClassName = Thread.currentThread().getStackTrace()[2].getClassName();
    String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
    long sleeptime = 2000;
    Date CurrentDate_mata;
    int lineNumber;
    Date lastResetDay, today;
    Date date_meta;

    public CleanupThread(Context context) {
        this.mContext = context;
    }

    public void run() {
        super.run();
        try {
            DebugTrack.logThread(className, "Start run T");
            resetCounter();
            Database.getInstance().removeMeta();
            Database.getInstance().removeCreative();
            // The profile id comes from its own preference file, not the default preferences that
            // resetCounter uses. An empty id skips the configuration update.
            SharedPreferences pidPreferences = AlberenConstants.appContext.getSharedPreferences("Profile_id", Context.MODE_PRIVATE);
            String pid = pidPreferences.getString("pid", "");
            if (pid.length() > 0) {
                Database.getInstance().UpdateConfigurationTableNewStructure(AlberenConstants.appContext, "profile_id", pid, "true", "", "0");
            }
            // Export happens only when the export name is longer than four characters and equals
            // the profile id ignoring case, so an empty pid never matches.
            if (AlberenConstants.strExportDatabaseName.length() > 4) {
                if (AlberenConstants.strExportDatabaseName.equalsIgnoreCase(pid)) {
                    // The copy runs on its own thread, so run can finish before the export does.
                    new Thread() {
                        @Override
                        public void run() {
                            exportDatabaseToExternalDrive();
                        }
                    }.start();
                }
            }
            DebugTrack.logThread(className, "Start run T");
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "run()", "", "", "", "", "CleanupThread", 0);
            DebugTrack.log("e", e.toString(), "CleanupThread", 0, "run()");
        }

    }

    @SuppressLint("SimpleDateFormat")
    private void resetCounter() {
        try {
            // Session counters are reset on every run, before the day check.
            Database.getInstance().resetMetaSesionCounter(mContext); // reset session
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            String date_time = prefs.getString("day_time", "");
            // Formatting and parsing with a day-month-year pattern drops the time of day. Both
            // dates therefore compare at midnight, and a second run on the same day finds them
            // equal and skips the reset.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String currentDate = sdf.format(new Date());
            try {
                lastResetDay = sdf.parse(date_time);
                today = sdf.parse(currentDate);
            } catch (ParseException e) {
                DebugTrack.SendExceptionReport(e.toString(), "resetCounter()", "", "", "", "", "CleanupThread", 0);
                lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
                DebugTrack.log("e", "Exception : " + e, className, lineNumber, "resetCounter()");
            }
            // An empty stored date short-circuits before the parsed dates are used, so the first
            // run on a device always resets the day counters and stores today.
            if (date_time.length() == 0 || lastResetDay.before(today)) {
                Database.getInstance().resetDayCounter(mContext); // reset day
                SharedPreferences.Editor PrefEdit = prefs.edit();
                PrefEdit.putString("day_time", currentDate);
                PrefEdit.putInt("user_day_capping", 0);
                // commit writes synchronously, so the new day and the zeroed capping count are
                // saved before the thread continues.
                PrefEdit.commit();
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "resetCounter()", "", "", "", "", "CleanupThread", 0);
            DebugTrack.log("e", e.toString(), "CleanupThread", 0, "resetCounter()");
        }
    }

    @SuppressLint("SdCardPath")
    private void exportDatabaseToExternalDrive() {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            File database = AlberenConstants.appContext.getApplicationContext().getDatabasePath(Database.DATABASE_NAME);
            fis = new FileInputStream(database);
            // Writes to a fixed external-storage path, replacing any earlier copy, one byte per
            // read and write call until read returns -1.
            fos = new FileOutputStream("/mnt/sdcard/alberen_sdk_database.db");
            while (true) {
                int i = fis.read();
                if (i != -1) {
                    fos.write(i);
                } else {
                    break;
                }
            }
            fos.flush();
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "exportDatabaseToExternalDrive()", "", "", "", "", "CleanupThread", 0);
            DebugTrack.log("e", e.toString(), "CleanupThread", 0, "exportDatabaseToExternalDrive()");
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                DebugTrack.SendExceptionReport(e.toString(), "exportDatabaseToExternalDrive()", "", "", "", "", "CleanupThread", 0);
                DebugTrack.log("e", e.toString(), "CleanupThread", 0, "exportDatabaseToExternalDrive()");
            }
        }
    }
}
