/*
 * Keeps up to ten recent tracking entries in memory and in a CSV file, through one lazily created
 * shared instance behind static methods. init must run first: it creates the entry list, picks
 * external or app-private storage and loads any rows already in the file. Each postEntry appends
 * an entry, drops the oldest beyond ten and rewrites the whole file from the list. setEnabled
 * turns posting on or off without touching the stored entries.
 */
package com.galsario.remote.log;

import android.content.Context;
import android.os.Environment;

import com.galsario.remote.utils.StLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps the most recent tracking entries in a CSV log file.
 */
public class TrackingAgent {
	private static final String SEPARATOR = "/";

	private static final String LOG_FILE_NAME  = "tracking_log.csv";

	private static final int MAX_ENTRIES = 10;

	private static final StLogger LOGGER = StLogger.instance("STE-Tracking", 3);
	/**
	 * Created on first use by getInstance, which is synchronized so that concurrent first calls
	 * share one instance.
	 */
	private static TrackingAgent instance = null;

	/**
	 * Oldest entry first. The list is created only by init, so init must run before postEntry, and
	 * getEntries returns null until then.
	 */
	private ArrayList<LogEntry> entries = null;
	private String logFilePath = null;
	private boolean enabled = true;
	private boolean initialized = false;
	/**
	 * True when external storage was mounted and writable at init; it then decides where postEntry
	 * writes.
	 */
	private boolean externalStorage = false;

	private TrackingAgent() {
	}

	private static synchronized TrackingAgent getInstance() {
		if (instance == null)
			instance = new TrackingAgent();
		return instance;
	}
	
	public static ArrayList<LogEntry> getEntries(){
		return getInstance().entries;
	}
	
	public static void init(Context context){
		final TrackingAgent agent = getInstance();
		// Later calls do nothing, so the file is read at most once for the shared instance.
		if(!agent.initialized){
			agent.entries = new ArrayList<LogEntry>();
			String sdStatus = Environment.getExternalStorageState();	
			File sdcard = Environment.getExternalStorageDirectory();
			// External storage is used only if it is mounted and its root directory can be
			// written; otherwise the file lives in app-private storage opened through the context.
			if(Environment.MEDIA_MOUNTED.equals(sdStatus) && sdcard.canWrite())
				agent.externalStorage = true;
			if (agent.externalStorage) {
				LOGGER.v("init tracking agent on external storage");
				agent.logFilePath = sdcard.getPath() + SEPARATOR + LOG_FILE_NAME;
			} else {
				LOGGER.v("init tracking agent on private storage");
				agent.logFilePath = LOG_FILE_NAME;
			}
			try {
				BufferedReader reader = new BufferedReader(agent.externalStorage
						? new FileReader(agent.logFilePath)
						: new InputStreamReader(context.openFileInput(LOG_FILE_NAME)));
				// Each line must split into at least four comma-separated fields, and columns
				// after the fourth are ignored. Because String.split drops trailing empty strings,
				// a row "t,c,m," whose detail was empty splits into three fields and is skipped.
				String readLine = reader.readLine();				
				while (readLine != null) {
					LOGGER.v("initAgent -- read line:" + readLine);
					String[] splitedString = readLine.split(",");
					if(splitedString != null && splitedString.length>=4){
						SimpleEntry entry = new SimpleEntry();
						entry.setTimestamp(splitedString[0]);
						entry.setCategory(splitedString[1]);
						entry.setMessage(splitedString[2]);
						entry.setDetail(splitedString[3]);
						
						agent.entries.add(entry);
						LOGGER.v("initAgent -- read record:" + entry.toString());
					}else{
						LOGGER.e("TrackingAgentSTE::initAgent -- wrong line content");
					}
					readLine = reader.readLine();
				}
				reader.close();
			} catch (Exception e) {
				// A missing or unreadable file ends loading here and keeps whatever rows were
				// already read; initialized is still set below, so init does not retry.
				LOGGER.v("TrackingAgentSTE::initAgent Exception - "+e.toString());
			}
			agent.initialized = true;
		}
	}
	
	public static synchronized void postEntry(Context context, String category, String message, String detail){
		LOGGER.v("TrackingAgent::postEntry(String) + ");
		SimpleEntry entry = new SimpleEntry();
		// The timestamp holds only the date in yyyy-MM-dd form, in the default time zone.
		SimpleDateFormat generator = new SimpleDateFormat("yyyy-MM-dd");
		String timestamp = generator.format(new Date());
		entry.setTimestamp(timestamp);
		entry.setCategory(category);
		entry.setMessage(message);
		entry.setDetail(detail);
		postEntry(context, entry);
	}
	
	public static synchronized void postEntry(Context context, SimpleEntry entry) {
		LOGGER.v("TrackingAgent::postEntry() +");
		if (entry == null)
			return;
		final TrackingAgent agent = TrackingAgent.getInstance();
		if (!agent.enabled)
			return;
		/* 如果当前记录超过最大记录数，删除时间最久的一条 */
		ArrayList<LogEntry> entries = agent.entries;
		// init appends file rows top to bottom and new entries go on the end, so index 0 holds the
		// oldest; with ten entries, posting an eleventh removes it and leaves ten.
		entries.add(entry);
		if (entries.size() > MAX_ENTRIES)
			entries.remove(0);
		// The whole list is written, not just the new row, so after each successful post the file
		// matches memory.
		StringBuffer buffer = new StringBuffer();
		for (LogEntry e : entries) {
			buffer.append(e.toString());
		}
		try {
			FileOutputStream fos;
			if (agent.externalStorage)
			{
				fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory() +"/",LOG_FILE_NAME));
			}else {
				// Mode 0 is Context.MODE_PRIVATE, which replaces the file's existing content.
				fos = context.openFileOutput(LOG_FILE_NAME, 0);
			}
			fos.write(buffer.toString().getBytes());
			fos.close();
			LOGGER.v("TrackingAgent::commit file " + agent.logFilePath);
		} catch (Exception e) {
			// A write failure is only logged; the entry stays in memory, and the next successful
			// post writes it out with the rest.
			LOGGER.e("TrackingAgent::commit", e);
		}
	}
	
	public static void setEnabled(boolean enabled){
		getInstance().enabled = enabled;
	}
}
