/*
 * Waits on a background thread for the native session to end, maps the native status to a reason
 * code, and sends both back in a copy of a reply Message supplied earlier. The reply message and
 * the drop-dialog flag must be set before the wait returns. The message is read under the lock
 * because setReplyMessage may run on another thread. If the thread is interrupted during the wait,
 * nothing is sent.
 */
package com.galsario.remote.player;

import android.os.Message;

import com.galsario.remote.JNILib;
import com.galsario.remote.utils.ThreadHelper;

class SessionCloseWaitThread extends ThreadHelper {
    private Message replyMessage;
    private boolean showDropDialog;

    public synchronized void setReplyMessage(Message replyMessage) {
        this.replyMessage = replyMessage;
    }

    public void setShowDropDialog(boolean showDropDialog) {
        this.showDropDialog = showDropDialog;
    }

    @Override
    public void run() {
        if (DesktopActivity.LOG.iable())
            DesktopActivity.LOG.i("DesktopActivity::WaitCloseThread::run+");
        // Blocks until the native layer reports how the session closed.
        final int ret = JNILib.nativeSessionStatusWait();

        if (isInterrupted()) {
            return;
        }

        // Reason mapping: status -2 gives 0 when showDropDialog is set and 1 otherwise, -3 gives
        // 2, -4 gives 3, and -1 or any other value gives 2.
        int reason;

        switch (ret) {
            /**
             * Connection is closed due to connection lost
             */
            case -2:
                if (showDropDialog == true) {
                    reason = 0;
                    if (DesktopActivity.LOG.iable())
                        DesktopActivity.LOG.i("DesktopActivity::WaitCloseThread::run ret=<DROP>, show connection lost dialog");
                } else {
                    reason = 1;
                    if (DesktopActivity.LOG.iable())
                        DesktopActivity.LOG.i("DesktopActivity::WaitCloseThread::run ret=<DROP>, show connection lost dialog");
                }
                break;
            /**
             * Session in pause status
             */
            case -3:
                reason = 2;
                if (DesktopActivity.LOG.iable())
                    DesktopActivity.LOG.i("DesktopActivity::WaitCloseThread::run ret=<PAUSE>, need reconnect antomatically");
                break;
            /**
             * Session switched user, wait for the user to log in
             */
            case -4:
                reason = 3;
                if (DesktopActivity.LOG.iable())
                    DesktopActivity.LOG.i("DesktopActivity::WaitCloseThread::run ret=<SWITCH_USER>, need waiting user login");
                break;
            /**
             * Any other return value, no additional message
             */
            default:
                reason = 2;
                break;
            case -1:
                reason = 2;
                if (DesktopActivity.LOG.iable())
                    DesktopActivity.LOG.i("DesktopActivity::WaitCloseThread::run ret=<CANCEL>");
                break;
        }

        // post ret value back to the reply target
        try {
            // Message.obtain copies the template's target and fields, leaving the template
            // reusable. arg1 carries the raw status and arg2 the reason, so status -4 arrives as
            // arg1 -4 and arg2 3. A null template throws NullPointerException, which is swallowed,
            // and the thread ends without a reply.
            Message r;
            synchronized (this) {
                r = Message.obtain(replyMessage);
            }
            r.arg1 = ret;
            r.arg2 = reason;
            r.sendToTarget();
        } catch (NullPointerException ignore) {
        }
        if (DesktopActivity.LOG.iable())
            DesktopActivity.LOG.i("DesktopActivity::WaitCloseThread::run-");
    }

}
