/*
 * Runs a server wake-up off the UI thread. The progress bar is shown first, the item's wakeUp runs
 * in the background followed by a one-second pause, and then the bar is hidden and the activity
 * rediscovers servers.
 */
package com.galsario.remote.serverlist;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.galsario.remote.MainActivity;

class WakeOnLanTask extends AsyncTask<Void, Void, Void> {
	final ServerListItemView itemView;
	private ProgressBar progressBar;
	
	public WakeOnLanTask(ServerListItemView itemView, ProgressBar progressBar) {
		super();
		this.itemView = itemView;
		this.progressBar = progressBar;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		return runWakeOnLan(arg0);
	}

	protected Void runWakeOnLan(Void... arg0) {
		
		itemView.item.wakeUp(itemView.getContext());
		
		try {
			Thread.sleep(1000);
		}
		catch (Exception exception) {
		}
		
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		progressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		onWakeFinished(result);
	}

	/**
	 * Failures here, including a context that is not a MainActivity, are only printed.
	 */
	protected void onWakeFinished(Void result) {
		try {
			progressBar.setVisibility(View.GONE);
			
			((MainActivity) itemView.getContext()).discoverServers();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
