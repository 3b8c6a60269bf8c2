/*
 * Sends one file to a URL as a hand-built multipart/form-data HTTP POST and returns the first line
 * of the server's reply. The body holds an Action field with the value FileUL, then the file under
 * the field name myfile, then the closing boundary. Any failure is logged and turned into the
 * string "0".
 */
package com.galsario.remote.log;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploader {
	private static final String TAG = "TrackingAgent";
	private static final boolean DEBUG = false;
	

	/**
	 * Returns the first line of the response, or "0" when that line is missing or anything throws,
	 * including a URL whose connection is not an HttpURLConnection.
	 */
	public static String uploadFile(String url, File file) {
		try {
			URL myURL = new URL(url);
			HttpURLConnection myURLConnection = (HttpURLConnection) myURL
					.openConnection();
			myURLConnection.setDoOutput(true);
			myURLConnection.setDoInput(true);
			myURLConnection.setUseCaches(false);
			myURLConnection.setRequestMethod("POST");
			myURLConnection.setRequestProperty("connection", "Keep-Alive");

			myURLConnection
					.setRequestProperty(
							"user-agent",
							"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			myURLConnection.setRequestProperty("Charsert", "UTF-8");
			// Every part starts with "--", this boundary and CRLF, and the body ends with "--",
			// the boundary, "--" and CRLF; the value must match the one sent in the Content-Type
			// header.
			final String BOUNDRY = "0xKhTmLdOuNdArY";
			myURLConnection.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDRY);
			DataOutputStream dos = new DataOutputStream(
					myURLConnection.getOutputStream());
			String filename = file.getName();
			String disposition = "Content-Disposition: form-data;name=\"myfile\";filename=\""
					+ filename + "\"\r\n";
			StringBuilder messageBuffer = new StringBuilder();
			messageBuffer.append("--").append(BOUNDRY).append("\r\n");
			messageBuffer
					.append("Content-Disposition: form-data;name=\"Action\"\r\n")
					.append("\r\n");
			messageBuffer.append("FileUL").append("\r\n");
			messageBuffer.append("--").append(BOUNDRY).append("\r\n");
			messageBuffer.append(disposition);
			messageBuffer
					.append("Content-Type:application/octet-stream\r\n\r\n");
			// The header text is encoded with the platform default charset through getBytes().
			dos.write(messageBuffer.toString().getBytes());

			DataInputStream fis = new DataInputStream(new FileInputStream(file));
			// The file is copied in chunks of up to 1024 bytes; read returns -1 only at end of
			// file.
			byte[] twoValueB = new byte[1024];
			int len = -1;
			while ((len = fis.read(twoValueB)) != -1) {
				dos.write(twoValueB, 0, len);
			}
			// The part ends with CRLF here, and the closing boundary follows it.
			dos.write("\r\n".getBytes());
			fis.close();

			StringBuilder endBuffer = new StringBuilder();
			endBuffer.append("--").append(BOUNDRY).append("--").append("\r\n");
			dos.write(endBuffer.toString().getBytes());
			dos.flush();

			dos.close();

			// getInputStream waits for the server's reply once the whole body has been written and
			// the stream closed.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					myURLConnection.getInputStream()));

			String szFileSize = reader.readLine();

			if (szFileSize != null)
				return szFileSize;
		} catch (Exception e) {
			Log.e(TAG, "HttpPostUtil::upload " + e.toString());
		}

		return "0";
	}
}
