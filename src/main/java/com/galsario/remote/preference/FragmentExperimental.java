/*
 * An Activity for experimental settings, which also lets the user send collected logs. In STE mode
 * the preference list is hidden, and a header and footer go straight into the panel, with a button
 * that shows or hides a table of tracking log entries. Otherwise the list holds an optional
 * low-latency audio toggle. The send-log button opens a busy dialog and starts the shared
 * LogCollectProgress. Its state callbacks are passed through a Handler to updateViewState, which
 * shares the log when collection finishes or shows an error when it fails.
 */
package com.galsario.remote.preference;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galsario.remote.RemoteApp;
import com.galsario.remote.bean.PreferenceBean;
import com.galsario.remote.bean.ProgressStateBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.dialog.BusyProgressDialog;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.log.LogEntry;
import com.galsario.remote.log.SimpleEntry;
import com.galsario.remote.log.TrackingAgent;
import com.galsario.remote.progress.LogCollectProgress;
import com.galsario.remote.progress.ProgressHandler;
import com.galsario.remote.progress.ProgressState.OnStateChangedListener;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentExperimental extends Activity implements OnClickListener {
	private static final String TAG = "ST-Main";
	static final StLogger logger = StLogger.instance(TAG, 3);

    /**
     * The error dialog id is one above the progress id, so onCreateDialog can tell the two apart.
     */
    private static final int DIALOG_PROGRESS = 100;
    private static final int DIALOG_ERROR = DIALOG_PROGRESS + 1;
    
    LogCollectProgress progressManager;
    /**
     * Incremented before each start call, so every send request carries a new number, the first
     * being 1.
     */
    private int requestCount=0;
    Handler handler;
    private TableLayout logTable;
    private Button viewLogButton;
    private Button sendLogButton;
    private TextView experimentalText;
    private PreferenceListView preferenceList;
    private LinearLayout panelLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(logger.vable()){
			logger.v("FragmentExperimental::onCreate+");
		}
        
        // A custom title has to be requested before setContentView, or Android throws when the
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.settings_experimental_content);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_custom_title_settings);
        // Sets up handler and progressManager, which onClick, updateViewState and onDestroy all
        // use.
        initProgress();
        initTitleBar();
        initViews();
        initPreferences();
        
        ViewUtil.applyActivityStyle(this);

        if(logger.vable()){
			logger.v("FragmentExperimental::onCreate-");
		}
    }
    
    private void initTitleBar(){
		LinearLayout titleBarLayout = (LinearLayout)findViewById(R.id.title_bar_home);
		TextView text = (TextView)findViewById(R.id.title_bar_text);
		if (Common.isSteMode())
			text.setText(R.string.settings_advance_ste);
		else
			text.setText(R.string.settings_header_experimental_features);		
		
		titleBarLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
    
    private void initViews() {
    	preferenceList = (PreferenceListView) findViewById(R.id.experimental_pref_list);
    	panelLayout = (LinearLayout) findViewById(R.id.fragment_panel);
    	
    	LayoutInflater inflater = LayoutInflater.from(this);
    	View headerView = inflater.inflate(
				R.layout.settings_experimental_header, preferenceList, false);
    	
    	experimentalText = (TextView)findViewById(R.id.experimental_text);
    	// In STE mode only, the view-log button and log table are wired up, so logTable stays null
    	// in the other branch.
    	if( PolicyProvider.isSte()) {
    		View footerView = inflater.inflate(
    				R.layout.settings_experimental_footer_ste, preferenceList, false);
    		
    		experimentalText.setVisibility(View.GONE);
    		preferenceList.setVisibility(View.GONE);
    		panelLayout.addView(headerView);
    		panelLayout.addView(footerView);
    		
    		// Looked up after the footer is added to the panel, so findViewById can reach the
    		// footer's views.
    		viewLogButton = (Button)findViewById(R.id.view_log_btn);
    		viewLogButton.setOnClickListener(this);
    		logTable = (TableLayout)findViewById(R.id.log_table);
    	} else {
    		View footerView = inflater.inflate(
    				R.layout.settings_experimental_footer, preferenceList, false);
    		// The false argument makes the header and footer rows unselectable in the list.
    		preferenceList.addHeaderView(headerView, null, false);
    		preferenceList.addFooterView(footerView, null, false);        	
    	}
    	
        // The send button is shown only for STE, beta or internal builds and hidden otherwise.
        sendLogButton = (Button)findViewById(R.id.send_log_btn);        
        if ( PolicyProvider.isSte() || Common.betaMode || Common.internalBuild ) {
        	sendLogButton.setOnClickListener(this);	
        } else {
        	sendLogButton.setVisibility(View.GONE);
        }
        
        
    }
    
    private void initPreferences() {
    	RemoteApp app = (RemoteApp) getApplication();
    	SharedPreferences prefs = Common.getSharedPreferences(this);
    	List<PreferenceBean> experimentalList = new ArrayList<PreferenceBean>();
    	// The low-latency option is added only when OpenSL ES is available, so the list can be
    	// empty.
    	if(app.isOpenSlesAvailable()) {
    		experimentalList.add(new PreferenceBean("SP_KEY_LOW_LATENCY_AUDIO_SUPPORT", 
    				R.string.settings_low_latency_audio_support, 
    				R.string.settings_low_latency_audio_support_summary, 
    				prefs.getBoolean("SP_KEY_LOW_LATENCY_AUDIO_SUPPORT", false)));
    	}
    	
    	
    	// The listener only logs the key and value of each change.
    	PreferenceListAdapter.OnPreferenceChangedListener listener 
    	= new PreferenceListAdapter.OnPreferenceChangedListener() {
			@Override
			public void onPreferenceChanged(String key, Object value) {
				if(logger.dable()) {
					logger.d("FragmentExperimental::OnPreferenceChanged: <Key:" + key 
							+ "> " + "Value=" +value);
				}
				
				
			}
		};
		
		preferenceList.setPreferences(experimentalList, listener);
		preferenceList.setFooterDividersEnabled(true);
    }

	@Override
	public void onClick(View v) {
    	switch(v.getId()) {
    	case R.id.send_log_btn:
			showDialog(DIALOG_PROGRESS);
        	// Pre-increment: the first tap passes 1, the second passes 2.
        	progressManager.start(++requestCount, null);
            break;
		case R.id.view_log_btn:
			toggleLogTable();
			break;
		}
	}
	
	private void toggleLogTable() {
		// isShown also takes the ancestors' visibility into account.
		if(logTable.isShown()) {
			logTable.setVisibility(View.GONE);
		} else {
			// The table is rebuilt each time it is opened, so it shows the entries TrackingAgent
			// holds at that moment.
			populateLogTable();
			logTable.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds a bold title cell; lastCell picks the background with a right border for the final
	 * column.
	 */
	private TextView createLogCell(String text, boolean lastCell) {
		TextView cell = new TextView(this);
		cell.setText(text);
    	cell.setTypeface(null, Typeface.BOLD);
		
		if(lastCell) {
			cell.setBackgroundResource(R.drawable.ste_view_log_cell_bg_right);
		} else {
			cell.setBackgroundResource(R.drawable.ste_view_log_cell_bg);
		}
		
		cell.setPadding(3, 1, 3, 1);
		
		return cell;
	}
	
	/**
	 * Picks a background from the cell's position: the last column of the last row gets the
	 * all-borders drawable, the last column alone gets the right border, the last row alone gets
	 * the bottom border, and anything else gets the plain cell.
	 */
	private TextView createLogCellWithBorders(String text, boolean bottomCell, boolean lastCell) {
		TextView cell = new TextView(this);
		cell.setText(text);
		
		if(bottomCell && lastCell) {
			cell.setBackgroundResource(R.drawable.ste_view_log_cell_bg_all);
		} else if (lastCell) {
			cell.setBackgroundResource(R.drawable.ste_view_log_cell_bg_right);
		} else if (bottomCell) {
			cell.setBackgroundResource(R.drawable.ste_view_log_cell_bg_bottom);
		} else {
			cell.setBackgroundResource(R.drawable.ste_view_log_cell_bg);
		}
		
		cell.setPadding(3, 1, 3, 1);
		
		return cell;
	}
	
	private void populateLogTable() {
		// logTable is set only in the STE branch of initViews.
		if(null == logTable) return;
		
		// Old rows are cleared first so repeated opens don't stack duplicate rows.
		logTable.removeAllViews();
		ArrayList<LogEntry> entryList = TrackingAgent.getEntries();
		
		if(null != entryList) {
			TableRow titleRow = new TableRow(this);
			titleRow.addView(createLogCell(getString(R.string.settings_log_index), false));
			titleRow.addView(createLogCell(getString(R.string.settings_log_date), false));
			titleRow.addView(createLogCell(getString(R.string.settings_log_level), false));
			titleRow.addView(createLogCell(getString(R.string.settings_log_category), false));
			titleRow.addView(createLogCell(getString(R.string.settings_log_description), true));
			
			logTable.addView(titleRow, 
					new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
			
			int entryCount = entryList.size();
			// With no entries, lastIndex is -1 and the loop does not run, leaving only the title
			// row.
			int lastIndex = entryCount - 1;
			TableRow.LayoutParams rowParam = new TableRow.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			for(int i=0; i<entryList.size(); i++) {
				TableRow row = new TableRow(this);
				// Row ids start at 1000, so entry 0 gets id 1000 and entry 2 gets id 1002.
				row.setId(i+1000);
				// Every entry is cast to SimpleEntry.
				SimpleEntry entry = (SimpleEntry)entryList.get(i);
				row.addView(createLogCellWithBorders(
						Integer.toString(i+1), i==lastIndex, false), rowParam);
				row.addView(createLogCellWithBorders(
						entry.getTimestamp(), i==lastIndex, false), rowParam);
				row.addView(createLogCellWithBorders(
						entry.getCategory(), i==lastIndex, false), rowParam);
				row.addView(createLogCellWithBorders(
						entry.getMessage(), i==lastIndex, false), rowParam);
				// The last cell is added without rowParam and marked lastCell, so it gets the
				// right-border background.
				row.addView(createLogCellWithBorders(
						entry.getDetail(), i==lastIndex, true));
				
				logTable.addView(row, 
						new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT));
			}
		}
	}

    private void initProgress()
	{
		// Created inside onCreate, so the handler runs handleMessage on the UI thread even when
		// the progress listener is called from another thread.
		handler = new ProgressHandler() {

			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what) {
				case 4: // progress state changed

					// The bean is read under the same canonical-name key the listener used in
					// putSerializable.
					ProgressStateBean bean = (ProgressStateBean) msg.getData().getSerializable(ProgressStateBean.class.getCanonicalName());
					updateViewState(bean);
					break;
				default:
					break;
				}
			}
		};
		
		// A shared instance; setListener attaches this activity, and onDestroy detaches it.
		progressManager = LogCollectProgress.getInstance(getApplicationContext());
		progressManager.setListener(new OnStateChangedListener() {

			@Override
			public void onStateChanged(ProgressStateBean bean)
			{
				// Message code 4 matches the case that handleMessage acts on.
				Message msg = handler.obtainMessage(4);
				Bundle data = new Bundle();
				data.putSerializable(ProgressStateBean.class.getCanonicalName(), bean);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		});
		
	}

	private void sendLogByMail()
	{
		if(logger.vable()){
			logger.v("FragmentExperimental::sendLogByMail+");
		}
		// The stream is a file URI built from getLogContent when external storage is available,
		// and otherwise a content URI built from dispatchState.
		Intent intent = LogCollectProgress.createShareIntent(this, null);
		if (Common.isExternalStorageAvailable()) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + progressManager.getLogContent()));
		} else {
			intent.putExtra(Intent.EXTRA_STREAM,Uri.parse("content://com.galsario.remote/" + progressManager.dispatchState()));
		}

        startActivity(Intent.createChooser(intent, getString(R.string.send_log_text)));
        if(logger.vable()){
			logger.v("FragmentExperimental::sendLogByMail-");
		}
	}
    
	final void updateViewState(ProgressStateBean bean)
	{
		if (bean == null)
			return;
		
		if(logger.vable()){
			logger.v("FragmentExperimental::viewUpdate+");
		}
		switch (bean.State) {
		case 3: // log collection finished
			sendLogByMail();
			// dismissDialog throws if this dialog was never shown through showDialog, and that
			// exception is swallowed here.
			try {
				dismissDialog(DIALOG_PROGRESS);
			}catch (Exception e) {}
			// Collection is stopped after the share chooser has been started.
			progressManager.stop();
			break;
		case 5: // log collection failed
			try {
				dismissDialog(DIALOG_PROGRESS);
				showDialog(DIALOG_ERROR);
			} catch (Exception e) {}
			break;
		default:
			break;
		}
		if(logger.vable()){
			logger.v("FragmentExperimental::viewUpdate-");
		}
	}
	
    @Override
    protected Dialog onCreateDialog(int id, Bundle args)
    {
		// Ids that aren't matched return null.
		AlertDialog progressDialog = null;
		switch (id) {
		case DIALOG_PROGRESS:
			final BusyProgressDialog dialog = new BusyProgressDialog(this);
			dialog.setMessage(getString(R.string.send_log_progressing));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			// Cancelling the busy dialog stops log collection.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog)
				{
					progressManager.stop();
				}
			});
			progressDialog = dialog;
			break;
		case DIALOG_ERROR:
			progressDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.app_galsario))
					.setMessage(getString(R.string.send_log_failed))
					.setIcon(R.drawable.ic_dialog_alert_holo_light)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						// The handler is empty; the dialog is simply dismissed by the default
						// button behaviour.
						public void onClick(DialogInterface dialog, int whichButton)
						{

						}
					})
					.create();
			break;
		default:
			break;
		}
		return progressDialog;
    }
	@Override
	protected void onDestroy()
	{
		if(logger.vable()){
			logger.v("FragmentExperimental::onDestroy");
		}
		// The listener is cleared so the shared progress manager stops posting to this destroyed
		// activity's handler.
		progressManager.setListener((OnStateChangedListener)null);
		super.onDestroy();
	}

}
