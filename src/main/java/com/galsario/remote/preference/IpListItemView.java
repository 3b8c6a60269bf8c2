/*
 * Shows one address-and-port pair as a list row with a delete button, for use by IpListAdapter.
 * The constructor inflates the row once and wires the button, and bind points the row at a pair;
 * bind can be called again to reuse the row. Tapping delete opens a confirmation dialog. Its OK
 * handler removes the current pair from the adapter's items, refreshes the list, and then passes
 * the same address and port to the adapter's server list.
 */
package com.galsario.remote.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.bean.IPPortPairBean;
import com.galsario.remote.business.mikroscan.R;

class IpListItemView extends LinearLayout {

	/**
	 * ipPortPair is read only when OK is pressed, so the removal acts on the pair bound to this
	 * row at that moment.
	 */
	private final View.OnClickListener deleteClickListener = new OnClickListener() {
		public void onClick(View view) {
			if(adapter.logger.vable())
				adapter.logger.v("IpListItemView::OnClickListener::onClick DELETE");
			new AlertDialog.Builder(getContext())
				.setTitle(R.string.settings_header_specify_ip_delete_ip)
				.setPositiveButton(R.string.ok_button,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								adapter.ipItems.remove(ipPortPair);
								adapter.updateListView();
								adapter.serverList.deleteAddedIp(ipPortPair.getIPAddress(), ipPortPair.getPort());
							}
						})
				.setNegativeButton(R.string.cancel_button,
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}

						}).create().show();
		}
	};
	private final TextView titleView;
	private final Button deleteButton;
	final IpListAdapter adapter;
	IPPortPairBean ipPortPair;
	
	public IpListItemView(final IpListAdapter adapter, Context context) {
		super(context);
		this.adapter = adapter;
		// The row is inflated without a parent, so the layout's own root size is dropped. The
		// LayoutParams given to addView below set full width and content height instead.
		final View view = LayoutInflater.from(context).inflate(
				R.layout.ip_list_items, null);
		
		titleView = (TextView) view.findViewById(R.id.ip_item_title);
		deleteButton = (Button) view.findViewById(R.id.advanced_del_btn);
		deleteButton.setOnClickListener(deleteClickListener);
		addView(view,new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
	}
	
	public void bind(IpListAdapter adapter,IPPortPairBean ipPortPair) {
		this.ipPortPair = ipPortPair;
		String display = String.format("[%s]:[%d]", ipPortPair.getIPAddress(),ipPortPair.getPort());
		titleView.setText(display);
		
	}
}
