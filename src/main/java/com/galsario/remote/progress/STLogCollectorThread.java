/*
 * Gathers the device log into a file for a support report. Running the thread first records
 * whether external storage is mounted, deletes earlier report files from the chosen folder, and
 * dumps logcat into a buffer. If the dump succeeds, the buffer is cut to its newest part, a
 * mail-style header describing app and device is put in front, and the text is written to a
 * timestamped file; the listener then gets COMPLETED or ERROR. The shared storage flag in Common
 * decides the folder for writing, deleting and getFilePath alike, and getFileName and getFilePath
 * make sense only after a file name has been generated.
 */
package com.galsario.remote.progress;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.galsario.remote.bean.ProgressStateBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ThreadHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class STLogCollectorThread extends ThreadHelper {
    private static final String LOG_TAG = "ST-Main";
    private static final StLogger logger = StLogger.instance(LOG_TAG, 3);
    private final static String LOG_SUFFIX = ".log";
    /**
     * Upper bound, in chars, on how much log text is kept before the header is added.
     */
    private final int maxLogLength = 100000;
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private static final String DATE_FORMAT = "yyyy-MM-dd HH-mm-ss";
    private static final String LOG_PREFIX_FORMAT = "[%s-android_log]";
    /**
     * Set once in the constructor, for example app name X gives "[X-android_log]"; it both names
     * new files and selects the files that removeOldLogs deletes.
     */
    private String logPrefix = null;
    private List<String> logcatArgs = null;
    private StringBuilder logBuffer = null;
    public OnStateChangedListener listener;
    private String fileName = null;
    /**
     * Static, so the header text, once built, is shared by all instances for the life of the
     * process.
     */
    private static String cachedMailBody = null;
    private Context context = null;

    public STLogCollectorThread(Context context) {
        this.context = context;
        logPrefix = String.format(LOG_PREFIX_FORMAT, context.getResources().getString(PolicyProvider.getPolicy().getAppNameResId()));
    }

    protected void notifyProgress(ProgressStateBean rslt) {
        if (listener != null) {
            listener.onStateChanged(rslt);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the command logcat -d -v <format>, with -b <buffer> and any filter terms appended
     * when given; a null format means time. For example null, "main" and {"*:E"} give logcat -d -v
     * time -b main *:E.
     */
    private void initLogcatArgs(String format, String buffer, String[] filter) {
        if (logger.vable()) logger.v("STLogCollectorThread::initLocatArgv+");

        logcatArgs = new ArrayList<String>();
        logcatArgs.add("logcat");
        logcatArgs.add("-d");
        logcatArgs.add("-v");

        if (format != null) {
            logcatArgs.add(format);
        } else {
            logcatArgs.add("time");
        }

        if (buffer != null) {
            logcatArgs.add("-b");
            logcatArgs.add(buffer);
        }

        if (filter != null) {
            for (String e : filter) {
                logcatArgs.add(e);
            }
        }

        if (logger.vable()) logger.v("STLogCollectorThread::initLocatArgv-");
    }

    /**
     * Returns false without running anything when initLogcatArgs has not been called. The -d flag
     * makes logcat dump and exit, so the read loop ends at end of output; each line is stored with
     * the platform line separator. On IOException the buffer keeps whatever was read and false is
     * returned.
     */
    private boolean runLogcat() {
        boolean retval = false;

        if (logger.vable()) logger.v("STLogCollectorThread::logcatProcess+");

        if (logcatArgs == null) {
            if (logger.vable()) logger.v("STLogCollectorThread::logcatProcess-");
            return retval;
        }

        logBuffer = new StringBuilder();
        try {
            String[] cmd = logcatArgs.toArray(new String[0]);

            java.lang.Process logcatProcess = Runtime.getRuntime().exec(cmd);
            BufferedReader reader = null;
            reader = new BufferedReader(
                    new InputStreamReader(logcatProcess.getInputStream()));

            String line;
            while ((line = reader.readLine()) != null) {
                logBuffer.append(line);
                logBuffer.append(LINE_SEPARATOR);
            }
            retval = true;
        } catch (IOException e) {
            if (logger.eable()) logger.e("STLogCollector::logcatProcess failed", e);
            retval = false;
        }

        if (logger.vable()) logger.v("STLogCollectorThread::logcatProcess-");
        return retval;
    }

    /**
     * Keeps only the newest maxLogLength chars, then puts the header and a line separator in
     * front. For 150000 chars, front_pos is 50000 and the first 50000 chars are dropped; for 80000
     * chars, front_pos is 0 and nothing is removed. The header is added after trimming, so the
     * result can exceed the limit. An empty or null buffer gets no header.
     */
    private void appendHeader(String mBody) {
        if (logger.vable()) logger.v("STLogCollectorThread::appendHeader+");

        if (TextUtils.isEmpty(logBuffer)) {
            if (logger.vable()) logger.v("STLogCollectorThread::appendHeader-");
            return;
        }
        int logLen = logBuffer.length();
        int front_pos = Math.max(logLen - maxLogLength, 0);

        if (front_pos > 0) {
            logBuffer.delete(0, front_pos);
        }

        if (mBody != null) {
            logBuffer.insert(0, LINE_SEPARATOR);
            logBuffer.insert(0, mBody);
        }

        if (logger.vable()) logger.v("STLogCollectorThread::appendHeader-");
    }

    /**
     * Names the file prefix plus local time as yyyy-MM-dd HH-mm-ss plus .log, so two runs in the
     * same second get the same name and the later write replaces the earlier file.
     */
    private void generateFileName() {
        //file name
        String date_format = DATE_FORMAT;
        SimpleDateFormat formatter = new SimpleDateFormat(date_format);
        String file_date = formatter.format(new Date());
        fileName = logPrefix + file_date + LOG_SUFFIX;
    }

    /**
     * Returns null when there is nothing to write or the write fails.
     */
    private String persistInternalStorage() {
        if (logger.vable()) logger.v("STLogCollectorThread::persistInternalStorage+");

        if (logBuffer == null || TextUtils.isEmpty(logBuffer.toString())) {
            if (logger.vable()) logger.v("STLogCollectorThread::persistInternalStorage-");
            return null;
        }

        try {
            // The name is set before the write, so fileName holds it even if the write then fails.
            generateFileName();

            File path = context.getCacheDir();
            File file = new File(path, fileName);
            FileWriter fw = new FileWriter(file);
            fw.append(logBuffer.toString());
            fw.flush();
            fw.close();
        } catch (Exception e) {
            if (logger.eable()) logger.e("STLogCollectorThread::persistInternalStorage: FileOutputStream error:" + e);
            return null;
        }

        if (logger.vable()) logger.v("STLogCollectorThread::persistInternalStorage-");
        return fileName;
    }

    /**
     * Deletes only files whose names start with logPrefix and end in .log; other files in the
     * cache folder stay. Any exception, including one from a null listing, ends the sweep with no
     * log.
     */
    private void removeInternalStorage() {
        if (logger.vable()) logger.v("STLogCollectorThread::removeInternalStorage+");

        try {
            File dir = context.getCacheDir();
            String[] files = dir.list();
            for (int i = 0; i < files.length; i++) {
                if (!files[i].startsWith(logPrefix) || !files[i].endsWith(LOG_SUFFIX))
                    continue;
                File chdfile = new File(dir, files[i]);
                chdfile.delete();
                if (logger.vable()) logger.v("STLogCollectorThread::removeSentLog" + files[i]);
            }
        } catch (Exception e) {
        }

        if (logger.vable()) logger.v("STLogCollectorThread::removeInternalStorage-");
    }

    /**
     * Like persistInternalStorage, but writes to the external storage root and returns null when
     * the write fails.
     */
    private String persistExternalStorage() {
        if (logger.vable()) logger.v("STLogCollectorThread::persistExternalStorage+");

        if (logBuffer == null || TextUtils.isEmpty(logBuffer.toString())) {
            if (logger.vable()) logger.v("STLogCollectorThread::persistInternalStorage-");
            return null;
        }

        try {
            generateFileName();
            // Writes to the top of external storage; persistLog chooses this method from the flag
            // that run sets.
            File path = Environment.getExternalStorageDirectory();
            File file = new File(path, fileName);
            FileWriter fw = new FileWriter(file);
            fw.append(logBuffer.toString());
            fw.flush();
            fw.close();
            if (logger.vable())
                logger.v("STLogCollectorThread::persistExternalStorage: path" + file.getAbsolutePath());
        } catch (Exception e) {
            if (logger.eable()) logger.e("STLogCollectorThread::persistExternalStorage: FileOutputStream error:" + e);
            return null;
        }
        if (logger.vable()) logger.v("STLogCollectorThread::persistExternalStorage-");
        return fileName;
    }

    /**
     * Same sweep as removeInternalStorage, on the external storage root.
     */
    private void removeExternalStorage() {
        if (logger.vable()) logger.v("STLogCollectorThread::removeExternalStorage+");
        try {
            File dir = Environment.getExternalStorageDirectory();
            String[] files = dir.list();
            for (int i = 0; i < files.length; i++) {
                if (!files[i].startsWith(logPrefix) || !files[i].endsWith(LOG_SUFFIX)) {
                    continue;
                }

                File chdfile = new File(dir, files[i]);
                chdfile.delete();

                if (logger.vable()) logger.v("STLogCollectorThread::removeSentLog" + files[i]);
            }
        } catch (Exception e) {
        }
        if (logger.vable()) logger.v("STLogCollectorThread::removeExternalStorage-");
    }
    
    /**
     * Picks the folder from the flag set by updateStorageState, so the file lands where
     * removeOldLogs looked and where getFilePath will point.
     */
    private String persistLog() {
        if (Common.isExternalStorageAvailable()) {
            return persistExternalStorage();
        } else {
            return persistInternalStorage();            
        }
    }

    public void removeOldLogs() {
        if (Common.isExternalStorageAvailable()) {
            removeExternalStorage();
        } else {
            removeInternalStorage();            
        }        
    }
    
    /**
     * Null until generateFileName has run; afterwards the last generated name, even if that write
     * failed.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Joins the current storage folder with fileName; if the storage flag changes after the write,
     * the path can point to the other folder.
     */
    public String getFilePath() {
        File pathFile;

        if (Common.isExternalStorageAvailable()) {
            pathFile = Environment.getExternalStorageDirectory();
        } else {
            pathFile = context.getCacheDir();
        }

        File file = new File(pathFile, fileName);
        return file.getAbsolutePath();
    }

    /**
     * The order matters: the storage flag must be set before removeOldLogs and persistLog read it,
     * and old files are removed before the new one is written, since the new name carries the same
     * prefix and suffix. When logcat fails, no state is sent to the listener.
     */
    @Override
    public void run() {
        updateStorageState();

        removeOldLogs();

        initLogcatArgs(null, null, null);

        boolean saved;
        if (runLogcat()) {
            String mailBody = buildMailBody(context);
            appendHeader(mailBody);

            String _fileName = persistLog();
            saved = _fileName != null;

            int state = saved ? ProgressState.STATE_COMPLETED : ProgressState.STATE_ERROR;

            // activeId and error are always 0 here; only the state tells success from failure.
            notifyProgress(new ProgressStateBean(state, 0.0, 0));
        }
    }

    /**
     * Only MEDIA_MOUNTED counts as available; read-only and every other state select the internal
     * cache folder.
     */
    private void updateStorageState() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            Common.setExternalStorageAvailable(true);
        } else {
            Common.setExternalStorageAvailable(false);
        }
    }

    /**
     * Returns the cached text once built, ignoring any context passed later. The text is built
     * from resource strings plus a dashed block listing SPID, app version, device, language and
     * the display country of the current locale.
     */
    public static String buildMailBody(Context context) {
        String mailBody = null;

        if(!TextUtils.isEmpty(cachedMailBody)) {
            return cachedMailBody;
        }

        mailBody = "";

        mailBody += context.getString(R.string.contact_mail_default_body) + "\n";
        mailBody += context.getString(R.string.contact_mail_default_body_streamer_os) + "\n";
        mailBody += context.getString(R.string.contact_mail_default_body_streamer_version) + "\n";
        mailBody += "\n\n";
        mailBody += context.getString(R.string.contact_mail_default_body_description) + "\n";
        mailBody += "\n\n";
        mailBody += "----------------------------------------------\n";
        
        String spid = "";
        try {
            // A null or throwing SPID lookup leaves the field empty instead of failing the whole
            // body.
            spid = Common.formatSpid((Common.getRawSpid(context)));
            if (spid == null) {
                spid = ""; // shows mail without SPID info
            }
        } catch (Exception e) {
        }        
        mailBody += String.format(context.getString(R.string.contact_mail_default_body_spid), spid) + "\n";

        // Placeholder kept when the package lookup throws NameNotFoundException.
        String version = "*e.g. Exampleapp  v*.*.*.*";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            // For app name X, versionName 1.2 and versionCode 34 this gives "X v1.2 r34".
            version = String.format("%1$s v%2$s r%3$s", context.getResources().getString(PolicyProvider.getPolicy().getAppNameResId()), info.versionName, info.versionCode );
        } catch (PackageManager.NameNotFoundException e) {
        }

        mailBody += String.format(context.getString(R.string.contact_mail_default_body_client_version), version) + "\n";
        // Shape: MANUFACTURER MODEL/RELEASE PRODUCT (DEVICE - HARDWARE).
        String device = Build.MANUFACTURER + " " + Build.MODEL + "/" + Build.VERSION.RELEASE + " " + Build.PRODUCT + " (" + Build.DEVICE + " - " + Build.HARDWARE + ")";
        mailBody += String.format(context.getString(R.string.contact_mail_default_body_client_device), device) + "\n";
        mailBody += String.format(context.getString(R.string.contact_mail_default_body_language), Common.getAcceptLanguage()) + "\n";
        String city = context.getResources().getConfiguration().locale.getDisplayCountry();
        mailBody += String.format(context.getString(R.string.contact_mail_default_body_location), city) + "\n";
        mailBody += "----------------------------------------------" + "\n";

        // Stored only after a full build; since the build always adds text, later calls return
        // this copy.
        cachedMailBody = mailBody;
        return cachedMailBody;
    }

    /**
     * Receives the final COMPLETED or ERROR state of a run.
     */
    public interface OnStateChangedListener {
        void onStateChanged(ProgressStateBean rslt);
    }
}
