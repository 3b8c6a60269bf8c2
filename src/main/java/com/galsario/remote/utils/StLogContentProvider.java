/*
 * Content provider that serves only file opens. openFile maps a URI's encoded path onto a file
 * inside the app's cache directory and opens it with flags built from the mode string. Query,
 * insert, update, delete and type lookups return null or 0.
 */
package com.galsario.remote.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

// content provider serving log files from the cache dir
public class StLogContentProvider extends ContentProvider {

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException {
		return super.openAssetFile(uri, mode);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {

		// mkdirs makes sure the cache directory exists before the path is resolved against it.
		File dir = getContext().getCacheDir();
		dir.mkdirs();

		File file = resolveInDir(dir, uri.getEncodedPath());

		int m = 0;

		if (mode.contains("w")) {
			m |= ParcelFileDescriptor.MODE_WRITE_ONLY;

			// Create the file if it doesn't already exist;
			// without this step, attempting to open a file that doesn't exist
			// will fail
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Flags accumulate: "rw" sets both the write-only and read-only bits, which together form
		// read-write, and "+" adds append.
		if (mode.contains("r"))
			m |= ParcelFileDescriptor.MODE_READ_ONLY;
		if (mode.contains("+"))
			m |= ParcelFileDescriptor.MODE_APPEND;

		return ParcelFileDescriptor.open(file, m);

	}

	/**
	 * Both paths are made canonical, so ".." segments and links are resolved before the check. The
	 * result must lie strictly below the directory. A path that resolves to the directory itself
	 * or to a place outside it, such as "/../x", throws FileNotFoundException.
	 */
	private static File resolveInDir(File dir, String path)
			throws FileNotFoundException {
		File base;
		File file;
		try {
			base = dir.getCanonicalFile();
			file = new File(base, path).getCanonicalFile();
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
		if (!file.getPath().startsWith(base.getPath() + File.separator)) {
			throw new FileNotFoundException(path);
		}
		return file;
	}
}
