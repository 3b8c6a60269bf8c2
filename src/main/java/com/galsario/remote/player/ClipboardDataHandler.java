/*
 * Handles a clipboard data message. It reads the announced number of payload bytes from the native
 * data channel, decodes them as UTF-8, drops the leading 136 characters, and hands the rest to the
 * DesktopActivity as clipboard text.
 */
package com.galsario.remote.player;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.SessionDataBean;
import com.galsario.remote.session.receiver.DataMessageReceiver.DataHandler;

import org.apache.http.util.EncodingUtils;

class ClipboardDataHandler implements DataHandler {
    final DesktopActivity activity;

    ClipboardDataHandler(final DesktopActivity desktopActivity) {
        activity = desktopActivity;
    }

    @Override
    public void handleData(SessionDataBean sessionDataBean) {
        try {
            int size = sessionDataBean.getDataSize();
            if (DesktopActivity.LOG.dable())
                DesktopActivity.LOG.d("ReadDataThread::run msgType clipboard " + sessionDataBean.getMsgType());
            byte[] data = new byte[size];
            // Proceeds only when native code returns exactly the announced size; a short or failed
            // read drops the message without any log.
            if (size == JNILib.nativeGetDataChannel(data, size)) {
                String result = EncodingUtils.getString(data, "UTF-8");
                // The offset counts characters of the decoded string, not bytes. A payload shorter
                // than 136 characters makes substring throw, and the empty catch below ignores
                // that.
                int clipStartPos = 136;
                int length = result.length();
                String clipStr = result.substring(clipStartPos, length);
                if (DesktopActivity.LOG.vable())
                    DesktopActivity.LOG.v("ReadDataThread::run msgType clipboard string " + clipStr);
                activity.setClipboardText(clipStr);
            }
        } catch (Exception ex) {
        }
    }
}
