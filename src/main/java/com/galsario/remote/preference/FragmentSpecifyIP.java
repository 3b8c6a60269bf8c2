/*
 * Activity where the user enters an IP address and a port and adds the pair to a list. The entry
 * fields live in a header view inflated into the IpListView. The add button checks them in
 * addAddress and hands the pair to the list. The list reports its size back through onSizeChange,
 * which shows or hides the added-addresses title, and its onStart and onStop follow the activity's
 * own.
 */
package com.galsario.remote.preference;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.bean.IPPortPairBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

/**
 * Settings page for computers added by address: an IP and a port are added to the IpListView,
 * which keeps them per user for the server list to probe, and lists them for removal.
 */
public class FragmentSpecifyIP extends Activity implements IpListAdapter.OnSizeChangeListener {
	private final StLogger log = StLogger.instance("ST-View", 3);

	private IpListView ipListView;
	private EditText ipText;
	private EditText portText;
	private TextView portDescView;
	private View addedTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, or Android throws, so this
		// comes ahead of setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_specify_ip_list);
		// The custom title layout is filled in after the content is set; initTitleBar then finds
		// its views.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_custom_title_settings);
		initTitleBar();

		ipListView = (IpListView) findViewById(R.id.ip_list_view);
		View header = getLayoutInflater().inflate(R.layout.settings_specify_ip_header, ipListView, false);
		// The header is added with no data and marked not selectable, so tapping the entry fields
		// never counts as picking a list row.
		ipListView.addHeaderView(header, null, false);
		ipText = (EditText) header.findViewById(R.id.advanced_ip_text);
		portText = (EditText) header.findViewById(R.id.advanced_port_text);
		portDescView = (TextView) header.findViewById(R.id.advanced_port_text_desc);
		addedTitleView = header.findViewById(R.id.address_added_title);
		header.findViewById(R.id.advanced_add_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addAddress();
			}
		});
		// The header is added before the adapter is set up, an order that ListView required on
		// releases before API 19.
		ipListView.setupAdapter(this);
		ViewUtil.applyActivityStyle(this);
	}

	private void initTitleBar() {
		LinearLayout home = (LinearLayout) findViewById(R.id.title_bar_home);
		TextView title = (TextView) findViewById(R.id.title_bar_text);
		title.setText(R.string.settings_header_specify_ip_header);
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		ipListView.onStart();
	}

	@Override
	protected void onStop() {
		// The list stops before the activity's own onStop, the reverse of the order used in
		// onStart.
		ipListView.onStop();
		super.onStop();
	}

	/**
	 * A port outside 1-65535 (or not a number) is refused with port_err; an empty address adds
	 * nothing. The fields are cleared once the pair is listed.
	 */
	final void addAddress() {
		String ip = ipText.getText().toString().trim();
		// The port stays 0 when parsing fails, so empty or non-numeric input is refused by the
		// range check like any bad port. For example, "abc" gives 0 and shows port_err, while
		// "8080" passes.
		int port = 0;
		try {
			port = Integer.parseInt(portText.getText().toString().trim());
		} catch (NumberFormatException e) {
		}
		if (port < 1 || port > 65535) {
			portDescView.setText(R.string.port_err);
			return;
		}
		// The normal hint comes back once the port is valid, even if the address then turns out
		// empty.
		portDescView.setText(R.string.settings_header_specify_ip_port_desc);
		if (TextUtils.isEmpty(ip)) {
			return;
		}
		if (log.vable()) {
			log.v("FragmentSpecifyIP::addAddress " + ip + ":" + port);
		}
		// The fields are cleared only when addIpPort returns true; otherwise the entry stays so
		// the user can correct it.
		if (ipListView.addIpPort(new IPPortPairBean(ip, port))) {
			ipText.setText("");
			portText.setText("");
		}
	}

	@Override
	public void onSizeChange(int size) {
		// The title is shown only while at least one address is listed.
		addedTitleView.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
	}
}
