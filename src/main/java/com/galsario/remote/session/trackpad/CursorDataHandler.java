/*
 * Receives cursor-image messages for a TrackpadCursor and updates its image. It stores the
 * message's hotspot on the cursor, converted from dp to pixels, then reads the payload from the
 * native data channel. The bytes after the fixed header are decoded as a bitmap and posted to the
 * cursor's handler, which sets the ImageView. Any exception is logged and the message is dropped.
 */
package com.galsario.remote.session.trackpad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.SessionDataBean;
import com.galsario.remote.session.receiver.DataMessageReceiver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

class CursorDataHandler implements DataMessageReceiver.DataHandler {

	final TrackpadCursor cursor;

	CursorDataHandler(TrackpadCursor cursor) {
		this.cursor = cursor;
	}

	@Override
	public void handleData(SessionDataBean data) {
		try {
			cursor.hotspotX = (int) cursor.dpToPx(data.getHotspotX());
			cursor.hotspotY = (int) cursor.dpToPx(data.getHotspotY());

			int size = data.getDataSize();
			byte[] rawData = new byte[size];
			// The payload is used only if the native read returns exactly the requested byte
			// count; a short read leaves the image unchanged, although the hotspot has already
			// been updated above.
			int ret = JNILib.nativeGetDataChannel(rawData, size);
			if (ret == size) {
				InputStream in = new ByteArrayInputStream(rawData, cursor.HEADER_SIZE, size
						- cursor.HEADER_SIZE);

				BitmapFactory.Options options = new BitmapFactory.Options();

				// Decoding as 160 dpi with inScaled set makes BitmapFactory scale the image to the
				// device density, e.g. doubled on a 320 dpi screen.
				options.inDensity = 160; // DENSITY_MEDIUM;
				options.inTargetDensity = cursor.context.getResources().getDisplayMetrics().densityDpi;
				options.inScaled = true;

				final Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				if (bitmap == null) {
					if (cursor.log.iable())
						cursor.log.i("TrackpadCursorHandler::handleData skip null bitmap");
				} else {
					// trigger as main thread
					cursor.handler.post(new Runnable() {

						@Override
						public void run() {
							BitmapDrawable d = new BitmapDrawable(cursor.context.getResources(),
									bitmap);
							cursor.cursorImage.setImageDrawable(d);
						}
					});
				}
			}
		} catch (Exception ex) {
			if (cursor.log.eable())
				cursor.log.e("TrackpadCursorHandler::handleData ", ex);
		}
	}

}
