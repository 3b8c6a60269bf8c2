/*
 * Decodes bitmaps from streams under caller-chosen keys and keeps each only through a weak
 * reference in a map with weak keys. Loading again under an existing key recycles the previous
 * bitmap first. release recycles every bitmap still reachable and empties the map.
 */
package com.galsario.remote.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class AssetsImageManager {

	private  WeakHashMap<String, WeakReference<Bitmap>> bitmaps;

	public AssetsImageManager() {
		bitmaps = new WeakHashMap<String, WeakReference<Bitmap>>();

	}

	public Bitmap loadBitmap(String key, InputStream is, BitmapFactory.Options option) {

		if (bitmaps.containsKey(key) == true) {
			Bitmap old = bitmaps.get(key).get();
			if (old != null) {
				old.recycle();
			}
			bitmaps.remove(key);
		}

		//add bitmap and return
		bitmaps.put(key, new WeakReference<Bitmap>(BitmapFactory.decodeStream(is, null, option)));

        // Reads back through the weak reference, so the result is null when decodeStream returned
        // null.
        return bitmaps.get(key).get();
	}

	private void recycleAll() {
		for(Map.Entry<String, WeakReference<Bitmap>> entry : bitmaps.entrySet()) {
			Bitmap bmp = entry.getValue().get();
			if (bmp != null) {
				bmp.recycle();
			}
		}
		bitmaps.clear();
	}

	public void release() {
		recycleAll();
	}

}
