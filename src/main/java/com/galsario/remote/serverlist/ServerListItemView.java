/*
 * Builds and updates one row of the server list: it inflates the row layout, picks an icon from
 * the server's online state, work type, server type and RDP type, and toggles the wake, edit and
 * remove controls. bind must run before any listener fires, because the listeners act on the item
 * and adapter stored there; setPosition supplies the index passed to the adapter's select
 * listener. The resolution spinner and resolutionItems share one order, so a spinner position is
 * also an index into resolutionItems, and selecting an entry writes its key into the item.
 * Removing a server starts a cloud task and drops the item from the adapter's shared list.
 */
package com.galsario.remote.serverlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ServerListItemView extends LinearLayout {
	final ServerListAdapter listAdapter;
	
	private final ImageView iconImage;
	private final TextView titleText;
	private final ImageView editButtonImage;
	final LinearLayout editLayout;
	final ImageView shadowRight;
	private final ImageView shadowBottom;
	private final ViewGroup wakeButton;
    private final TextView wakeSummary;
	private final Button rmsrsButton;
	private final Spinner resolutionSpinner;
	/**
	 * Only bind reads this flag, so setBottomShadowHidden must be called before bind for it to
	 * affect the next render.
	 */
	private boolean bottomShadowHidden;
	
	/**
	 * Holds one map per spinner entry: "ItemIndex" is the resolution key saved on the item, and
	 * "ItemText" is the localized label shown to the user.
	 */
	final List<Map<String, String>> resolutionItems;
	
	/**
	 * item and bindAdapter stay null until the first bind.
	 */
	ServerListItem item;
	ServerListAdapter bindAdapter;
	int position;
	
	public ServerListItemView(ServerListAdapter adapter, Context context) {
		super(context);
		
		listAdapter = adapter;

		// inflate item layout
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, then added below as the only child of this layout at full
		// width.
		View itemView = inflater.inflate(R.layout.server_list_items, null);

		iconImage = (ImageView)itemView.findViewById(R.id.item_image);
		titleText = (TextView)itemView.findViewById(R.id.item_title);
		editButtonImage = (ImageView)itemView.findViewById(R.id.item_btn);
		editLayout = (LinearLayout)itemView.findViewById(R.id.server_list_item_edit_layout);
		shadowRight = (ImageView)itemView.findViewById(R.id.server_list_item_shadow_inner_right);
		shadowBottom = (ImageView)itemView.findViewById(R.id.server_list_item_shadow_inner_bottom);
		wakeButton = (ViewGroup)itemView.findViewById(R.id.server_list_item_wake_on_lan_button);
        wakeSummary = (TextView)itemView.findViewById(R.id.server_list_item_wake_on_lan_summary);
		rmsrsButton = (Button)itemView.findViewById(R.id.server_list_item_rmsrs_button);
		
		editButtonImage.setOnClickListener(editClickListener);
		editButtonImage.setOnTouchListener(touchListener);
		wakeButton.setOnClickListener(wakeClickListener);
		rmsrsButton.setOnClickListener(deleteClickListener);
		
		// add view
		addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// The two lists are kept parallel: the key at index i has its label resource at the same
		// index, and every insertion below is made on both lists at the same position.
		List<String> resolutionIndexFull = new ArrayList<String>(Arrays.asList("800_600", "1024_768", "1280_720", "1280_800", "1366_768", "1920_1080", "server_native"));
		List<Integer> resolutionTextFull = new ArrayList<Integer>(Arrays.asList(R.string.resolution_800_600, R.string.resolution_1024_768, R.string.resolution_1280_720, R.string.resolution_1280_800, R.string.resolution_1366_768, R.string.resolution_1920_1080, R.string.resolution_server_native));
		
		// On screens at most 600dp wide, "1024_600" is inserted right after "800_600".
		if (ViewUtil.getScreenWidthDp(context)<=600) {
			resolutionIndexFull.add(1, "1024_600");
			resolutionTextFull.add(1, R.string.resolution_1024_600);
		}
		
		// A narrow phone where client native is allowed therefore gets nine entries: 800_600,
		// 1024_600, 1024_768, 1280_720, 1280_800, 1366_768, 1920_1080, client_native,
		// server_native.
		if (ViewUtil.isTablet(context)||!Common.isClientNativeRestricted()) {
			// insert "client_native" just before "server_native"
			resolutionIndexFull.add(resolutionIndexFull.size()-1, "client_native");
			resolutionTextFull.add(resolutionTextFull.size()-1, R.string.resolution_client_native);
		}
		
		resolutionItems = new ArrayList<Map<String, String>>();
		
		for (int i=0; i<resolutionIndexFull.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("ItemIndex", resolutionIndexFull.get(i));
			map.put("ItemText", context.getResources().getString(resolutionTextFull.get(i)));
			resolutionItems.add(map);
		}
		
		// Labels are copied in resolutionItems order, which keeps spinner positions and map
		// indexes aligned.
		String[] from = new String[resolutionItems.size()];
		
		for (int i=0; i<resolutionItems.size(); i++) {
			from[i] = resolutionItems.get(i).get("ItemText");
		}
		
		
		@SuppressWarnings({ "unchecked", "rawtypes" })
		ArrayAdapter mSpinnerAdapter = new ArrayAdapter(context,
				R.layout.server_list_spinner, from);

		mSpinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		resolutionSpinner = (Spinner) itemView
				.findViewById(R.id.server_list_item_resolution_spinner);
		resolutionSpinner.setAdapter(mSpinnerAdapter);
		resolutionSpinner.setOnItemSelectedListener(resolutionSelectedListener);
	}
	
	/**
	 * Stores the item and adapter for the listeners, then refreshes the title, icon, wake
	 * controls, spinner selection, edit panel and remove button from the item's applied settings.
	 */
	public void bind(ServerListAdapter adapter, ServerListItem serverListItem) {
		if (ServerListAdapter.logger.vable()) {
			ServerListAdapter.logger.v("ServerListAdapter::bind"+serverListItem.applySettings().toString());
		}
		
		item = serverListItem;
		bindAdapter = adapter;
		
		ServerBean info = serverListItem.applySettings();

		titleText.setText( info.getMacName() );

		// Starts from the online or disabled PC icon; the branches below replace it only for the
		// types they handle.
		int iconId = info.getMacOnline()?R.drawable.lite_pc_default:R.drawable.lite_pc_disable;
		
		if (info.isGroup()==false) {
			if (info.getMacOnline()) {
				// On this edition an RDP type above zero picks an application icon. Types without
				// their own case, 1 included, get the plain RDP icon.
				if (PolicyProvider.isSte()&&info.getMacRDPType()>0) {
					switch( info.getMacRDPType() ){
					case 0: 
					case 1:
					default:
						iconId = R.drawable.lite_rdp; 
						break;
					case 2:
						iconId = R.drawable.lite_rdp_app;
						break;
					case 3:
						iconId = R.drawable.lite_rdp_ie;
						break;
					case 4:
						iconId = R.drawable.lite_rdp_word;
						break;
					case 5:
						iconId = R.drawable.lite_rdp_excel;
						break;
					case 6:
						iconId = R.drawable.lite_rdp_ppt;
						break;
					case 10:
						iconId = R.drawable.lite_rdp_cad;
						break;
					}
				} else if (1==info.getMacWorkType()) {
					// Work type 1 maps server types 5, 3 and 4 to their own icons; any other
					// server type keeps the default online icon.
					switch( info.getMacServerType() ){
						case 5: iconId =  R.drawable.lite_pc_windows; break;
						case 3: iconId =  R.drawable.lite_pc_mac; break;
						case 4: iconId =  R.drawable.lite_pc_linux; break;
					}
				} else if (2==info.getMacWorkType()) {
					// Work type 2 starts from the WAN icon and swaps in a WAN variant for server
					// types 5, 3 and 4.
					iconId = R.drawable.lite_pc_wan;
					switch( info.getMacServerType() ){
						case 5: iconId =  R.drawable.lite_pc_windows_wan; break;
						case 3: iconId =  R.drawable.lite_pc_mac_wan; break;
						case 4: iconId =  R.drawable.lite_pc_linux_wan; break;
					}
				}
				
				wakeButton.setVisibility(View.GONE);
                wakeSummary.setVisibility(View.GONE);
			} else {
			    // Offline: the wake button and summary appear when either wake path is available.
			    // When both are available, the ISCT wake icon takes precedence over the WOL icon.
			    boolean hasWolData = item.shouldWakeUp();
			    boolean hasIsctWakePossibility = item.canWakeViaIsct();
			    if(hasWolData||hasIsctWakePossibility) {
                    wakeButton.setVisibility(View.VISIBLE);
                    wakeSummary.setVisibility(View.VISIBLE);
			        iconId = hasIsctWakePossibility ?  R.drawable.lite_pc_remote_wake : R.drawable.lite_pc_wol;
                } else {
                    wakeButton.setVisibility(View.GONE);
                    wakeSummary.setVisibility(View.GONE);
                }
			}
		} else {
			// Groups take their icon from the RDP type alone, defaulting to the group icon, and
			// always hide the wake controls.
			switch( info.getMacRDPType() ){
				case 0: 
				case 1:
				default:
					iconId = R.drawable.lite_rdp_group; 
					break;
				case 2:
					iconId = R.drawable.lite_rdp_app;
					break;
				case 3:
					iconId = R.drawable.lite_rdp_ie;
					break;
				case 4:
					iconId = R.drawable.lite_rdp_word;
					break;
				case 5:
					iconId = R.drawable.lite_rdp_excel;
					break;
				case 6:
					iconId = R.drawable.lite_rdp_ppt;
					break;
				case 10:
					iconId = R.drawable.lite_rdp_cad;
					break;
			}
            wakeButton.setVisibility(View.GONE);
            wakeSummary.setVisibility(View.GONE);
		}
		iconImage.setImageResource( iconId );
		
		// Selects the spinner entry whose key equals the item's resolution. If none matches, the
		// spinner selection is left unchanged.
		for (int i=0; i<resolutionItems.size(); i++) {
			if (resolutionItems.get(i).get("ItemIndex").equals(serverListItem.getResolution())) {
				resolutionSpinner.setSelection(i);
				break;
			}
		}
		
		// Selected rows show the edit panel and, unless setBottomShadowHidden hid it, the bottom
		// shadow.
		if (serverListItem.isSelected()) {
			editButtonImage.setImageResource(R.drawable.server_list_item_edit_o);
			editLayout.setVisibility(View.VISIBLE);
			
			shadowBottom.setVisibility(bottomShadowHidden?View.GONE:View.VISIBLE);
		} else {
			editButtonImage.setImageResource(R.drawable.server_list_item_edit_d);
			editLayout.setVisibility(View.GONE);
			
			shadowBottom.setVisibility(View.GONE);
		}
		
	    // The remove button shows only for a single server that is offline and whose server status
	    // is false; groups and online servers hide it.
	    if ( (info.isGroup()==false) && (false==info.getMacOnline() && false==info.getMacServerStatus())) {
			rmsrsButton.setVisibility(View.VISIBLE);
		} else {
			rmsrsButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Toggles this item's selection and asks the bound adapter to clear the others. The select
	 * listener gets the stored position only when the item has just become selected.
	 */
	private View.OnClickListener editClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (ServerListAdapter.logger.vable()) {
				ServerListAdapter.logger.v("ServerListItemView::onClick EDIT");
			}
			
			item.setSelected(!item.isSelected());
			bindAdapter.deselectOthers(item);
			
			if (item.isSelected()) {
				if (listAdapter.selectListener!=null) {
					listAdapter.selectListener.onSelect(position);
				}
			}
		}
	};
	
	/**
	 * Swaps the edit icon to its pressed image on touch down and back on release or cancel,
	 * choosing expanded or collapsed art by whether the edit panel is shown.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            	
            	if (editLayout.isShown()) {
                	shadowRight.setBackgroundResource(R.drawable.server_list_item_shadow_inner_right_pressed);
                }
                
            	((ImageView) view).setImageResource(R.drawable.server_list_item_edit_p);
            	
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            	
            	if (editLayout.isShown()) {
                	shadowRight.setBackgroundResource(R.drawable.server_list_item_shadow_inner_right_expanded);
                	((ImageView) view).setImageResource(R.drawable.server_list_item_edit_o);
                } else {
                	((ImageView) view).setImageResource(R.drawable.server_list_item_edit_d);
                }
            	
                break;
            default:
                break;
            }
            
            // Returning false lets the view keep handling the event, so the click listener still
            // fires.
            return false;
		}
	};
	
	/**
	 * Starts a WakeOnLanTask with the progress bar found inside the clicked wake button, so each
	 * row drives its own indicator.
	 */
	private View.OnClickListener wakeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (ServerListAdapter.logger.dable()) {
				ServerListAdapter.logger.d("ServerListItemView::onClick WOL");
			}
			
			(new WakeOnLanTask(ServerListItemView.this, (ProgressBar)view.findViewById(R.id.server_list_item_wake_progress))).execute();
		}
	};
	
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (ServerListAdapter.logger.dable()) {
				ServerListAdapter.logger.d("ServerListItemView::onClick DELETE");
			}
			
			// The cloud task with id 9 receives the server's UID. A NullPointerException from a
			// missing item or settings is only logged, and the row is removed from the list
			// anyway.
			try {
				String macUid = item.applySettings().getMacUid();
				CloudAccess.getInstance(getContext()).createTask(9, new Object[] {macUid})
				.execute();
			} catch (NullPointerException nullpointerexception) {
				if (ServerListAdapter.logger.vable()) {
					ServerListAdapter.logger.v("ServerListItemView::onClick item is empty", nullpointerexception);
				}
			}
			
			// Removal locks items3 so it cannot interleave with other code synchronizing on that
			// list; notifyDataSetChanged then redraws the list without this row.
			synchronized(listAdapter.items3) {
				listAdapter.items3.remove(item);
			}
			
			listAdapter.notifyDataSetChanged();
		}
	};
	
	private AdapterView.OnItemSelectedListener resolutionSelectedListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// position indexes resolutionItems directly, which works because the spinner was
			// filled from it in the same order; for example, position 0 stores "800_600".
			String resolution = resolutionItems.get(position).get("ItemIndex");
			if (ServerListAdapter.logger.vable()) {
				ServerListAdapter.logger.v("ServerListItemView::onItemSelected position:"+position+" id:"+id+" resolution:"+resolution);
			}
			
			item.setResolution(resolution);
		}
		
		public void onNothingSelected(AdapterView<?> parent) {}
	};
	
	public void setBottomShadowHidden(boolean bottomShadowHidden) {
		this.bottomShadowHidden = bottomShadowHidden;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
}
