package com.galsario.remote.xpad.bar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.session.receiver.DataMessageReceiver;
import com.galsario.remote.utils.StLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Sends the user's profiles to the host with JNILib.nativeSendProfileData. A sync is due after the
 * xpad was closed (setSyncInProgress(true)) and is done when the xpad opens again.
 */
public class ProfileSyncHandler {
    static final StLogger LOG = StLogger.instance("ST-Xpad", 3);

    public interface ProfileSyncListener {
        void onSyncSucceeded();

        void onSyncFailed();
    }

    /**
     * Shared by every caller in the process. profilesDir stays null until the first startSync, and
     * until then sync sends nothing.
     */
    private static boolean syncInProgress = false;
    private static File profilesDir;
    private static DataMessageReceiver dataReceiver;

    public static boolean isSyncNeeded(ServerInfoBean info) {
        // Returns the pending flag set by setSyncInProgress.
        return syncInProgress;
    }

    public static void setSyncInProgress(boolean inProgress) {
        syncInProgress = inProgress;
    }

    /**
     * The receiver the host's data messages come through while a sync runs.
     */
    public static void attachReceiver(DataMessageReceiver receiver) {
        dataReceiver = receiver;
    }

    public static void detachReceiver(DataMessageReceiver receiver) {
        if (dataReceiver == receiver) {
            dataReceiver = null;
        }
    }

    /**
     * Sends every profile of the current account, then reports success on the main thread.
     */
    public static void startSync(Context context, final ProfileSyncListener listener) {
        // Setting the directory here is what makes later sync(false) calls able to send.
        profilesDir = new File(ProfileManager.getCsgDir(context), "profiles");
        // The files are read and sent on the calling thread. Only the listener callback is moved
        // to the main thread.
        final boolean sent = sync(true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sent) {
                    listener.onSyncSucceeded();
                } else {
                    listener.onSyncFailed();
                }
            }
        });
    }

    /**
     * Sends the profiles when forced or while a sync is due; false when a file could not be read.
     */
    public static boolean sync(boolean force) {
        // No known directory, or no due or forced sync, counts as success with nothing sent.
        if (profilesDir == null || !(force || syncInProgress)) {
            return true;
        }
        File[] files = profilesDir.listFiles();
        // listFiles gives null when the directory is missing or unreadable, which is treated as
        // success.
        if (files == null) {
            return true;
        }
        for (File file : files) {
            try {
                // The buffer is sized from the file length at this moment. The int cast limits a
                // profile to under 2 GB.
                byte[] data = new byte[(int) file.length()];
                FileInputStream in = new FileInputStream(file);
                int off = 0;
                int n;
                // read may return fewer bytes than asked, so this loops until the buffer is full
                // or the stream ends. A file that shrank meanwhile leaves trailing zero bytes.
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
                in.close();
                // Modification time in whole seconds. For example, 12,345 ms becomes 12.
                JNILib.nativeSendProfileData(file.getName(), (int) (file.lastModified() / 1000), data);
            } catch (IOException e) {
                LOG.e("ProfileSyncHandler::sync " + file, e);
                // The first unreadable file ends the loop. Files after it are not sent, but files
                // before it already were.
                return false;
            }
        }
        return true;
    }

    /**
     * Tells the host that a profile is gone: its name is sent with no data.
     */
    public static void onProfileDeleted(String fileName) {
        // An empty array marks the deletion. The time is the current one, since the file no longer
        // has a modification time.
        JNILib.nativeSendProfileData(fileName, (int) (System.currentTimeMillis() / 1000), new byte[0]);
    }
}
