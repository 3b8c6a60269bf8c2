/*
 * Caches bitmaps decoded from resource ids and drawables loaded from resources, each in a
 * weak-keyed map of weak references, and decodes or loads only on a key's first request.
 * clearCaches recycles every bitmap still reachable, empties both maps and sets them to null.
 * After that call, the getters must not be used on this instance.
 */
package com.galsario.remote.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageManager {
	
	/**
	 * When false, both getters return null without touching the caches.
	 */
	private boolean enabled = true;
	
	private WeakHashMap<Integer, WeakReference<Bitmap>> bitmapCache 
		= new WeakHashMap<Integer, WeakReference<Bitmap>>();
	
	private WeakHashMap<Integer, WeakReference<Drawable>> drawableCache
		= new WeakHashMap<Integer, WeakReference<Drawable>>();

	public Bitmap getBitmap(Integer resource, Resources res) {
		Bitmap bmp = null;
		if (enabled) {
			// An entry already present is reused as is, so once its reference has been cleared the
			// getter returns null instead of decoding again.
			if (!bitmapCache.containsKey(resource)) {
				bitmapCache.put(resource, new WeakReference<Bitmap>(BitmapFactory.decodeResource(res, resource)));
			}
			bmp = bitmapCache.get(resource).get();
		}
		return bmp;
	}
	
	public Drawable getDrawable(Integer resource, Resources res) {
		Drawable d = null;
		if (enabled) {
			if (!drawableCache.containsKey(resource)) {
				drawableCache.put(resource, new WeakReference<Drawable>(res.getDrawable(resource)));
			}
			d = drawableCache.get(resource).get();
		}
		return d;
	}
	
	private void recycleBitmaps() {
        for(Map.Entry<Integer, WeakReference<Bitmap>> entry : bitmapCache.entrySet()) {
        	try {
        		Bitmap bmp = entry.getValue().get();
                if (bmp != null) bmp.recycle();
        	} catch(Exception e) {
        	}
        }
        bitmapCache.clear();
		bitmapCache = null;
	}
	
	private void clearDrawables() {
		drawableCache.clear();
		drawableCache = null;
	}
	
	public void clearCaches() {
		recycleBitmaps();
		clearDrawables();
	}
}
