/*
 * Builds a small panel of feature buttons (shop, xpad, wb), anchors it to the bottom-right of the
 * given container, and turns taps on it into handler messages. show() slides the panel in and
 * calls refreshIcons(), which sets each icon's activated state; onClick later reads that state to
 * choose a message. While a feature's pref flag is still at its default of true, a one-time toast
 * is placed beside its button. Toasts are removed after three seconds or when the panel hides. The
 * context must be an Activity, and refreshIcons also casts it to DesktopActivity.
 */
package com.galsario.remote.session;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud.portal.FeatureChecker;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.iap.IapShopViewPager;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FeaturePanel implements View.OnClickListener, View.OnTouchListener {
	private final StLogger log = StLogger.instance("ST-View", 3);

	final RelativeLayout container;
	final LinearLayout panel;
	private final Context context;
    private final Handler handler;

	/**
	 * Holds the timer from the latest scheduleAutoHide call; cancelAutoHide cancels only this one.
	 */
	private Timer hideTimer;
	/**
	 * Toast views currently added to the container; clearToasts removes each one and empties the
	 * list.
	 */
	private List<View> toastViews;
	
	/**
	 * Inflated once in initToasts and reused each time their toast is shown.
	 */
	View xpadToastView;
	View wbToastView;
	
	/**
	 * A missing pref key reads as true, meaning the toast is still due; onClick writes false once
	 * the user taps the activated button after its toast appeared.
	 */
	private static final String PREF_KEY_WB_NEW = "SP_KEY_FP_NEW_WB";
	private static final String PREF_KEY_CSG_NEW = "SP_KEY_FP_NEW_CSG";
	
	private SharedPreferences prefs = null;
	
	/**
	 * Set when a toast is actually shown, so onClick only writes the pref for a toast the user has
	 * seen.
	 */
	boolean xpadToastShown = false;
	boolean wbToastShown = false;
	
	/**
	 * May stay null; hide() only notifies it when set.
	 */
	private ControlPanel controlPanel;

    /**
     * The panel is added invisible and only appears through show(); the context is cast to
     * Activity to get the layout inflater.
     */
    public FeaturePanel(Context context, RelativeLayout container, Handler handler) {
		this.context = context;
		this.container = container;
        this.handler = handler;
		this.prefs = Common.getSharedPreferences(this.context);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);		
		
		// Inflated with a null root so that the layoutParams above take effect when addView
		// attaches it.
		this.panel = (LinearLayout) ((Activity) this.context).getLayoutInflater().inflate(R.layout.session_featurepanel, null);
		this.panel.setVisibility(View.INVISIBLE);
		this.panel.setOnTouchListener(this);
		
		this.container.addView(this.panel, layoutParams);
		
		View iap;		
		iap = this.panel.findViewById(R.id.featurepanel_shop);
		// When the policy disables the shop, its button is removed from the layout with GONE and
		// gets no click listener.
		if (PolicyProvider.getPolicy().isFeatureShopEnabled()) {
			iap.setOnClickListener(this);
		} else {
			iap.setVisibility(View.GONE);
		}
			
		iap = this.panel.findViewById(R.id.featurepanel_xpad);
		iap.setOnClickListener(this);
		
		iap = this.panel.findViewById(R.id.featurepanel_wb);
		iap.setOnClickListener(this);
		
		// Toast views are built here so that refreshIcons can show them without inflating them
		// again.
		initToasts(this.context);
	}
	
	/**
	 * Called on every show(). On tablets at HONEYCOMB_MR2 or later, each icon's activated state
	 * comes from FeatureChecker; otherwise the icon is set to GONE. An activated icon whose pref
	 * flag is still true gets its toast posted, and the auto-hide timer is started.
	 */
	private void refreshIcons(){
		boolean toasted = false;
		
		ImageView iconView;
		
		iconView = (ImageView) this.panel.findViewById(R.id.featurepanel_xpad_icon);
		if (ViewUtil.isTablet(this.context) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			boolean xpad_active = FeatureChecker.getInstance().hasXpad();
			iconView.setActivated(xpad_active);
			if (xpad_active) {
				if (prefs.getBoolean(PREF_KEY_CSG_NEW, true)) {
					// Posting to the panel defers this until after the pending layout, so
					// getLocationOnScreen in showToastAt reads the button's position once the
					// panel is visible.
					this.panel.post(new Runnable() { @Override public void run() {
						
						showToastAt(FeaturePanel.this.panel.findViewById(R.id.featurepanel_xpad), xpadToastView);
						xpadToastShown = true;
					}});
					toasted = true;
				}
			}
		} else {
			iconView.setVisibility(View.GONE);
		}
		
		iconView = (ImageView) this.panel.findViewById(R.id.featurepanel_wb_icon);
		boolean is_rdp = ((DesktopActivity) context).isRdpSession();
		if (ViewUtil.isTablet(this.context) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			// In an RDP session under the Ste policy, the wb icon is hidden instead of being
			// refreshed.
			if(PolicyProvider.isSte() && is_rdp)
				iconView.setVisibility(View.GONE);
			else{
			boolean wb_active = FeatureChecker.getInstance().hasXpad();
			iconView.setActivated(wb_active);
			if (wb_active) {
				if (prefs.getBoolean(PREF_KEY_WB_NEW, true)) {
					this.panel.post(new Runnable() { @Override public void run() {
						showToastAt(FeaturePanel.this.panel.findViewById(R.id.featurepanel_wb), wbToastView);
						wbToastShown = true;
					}});
					toasted = true;
				}
			}
		   }
		} else {
			iconView.setVisibility(View.GONE);
		}
		
		// The timer starts now, while the posted toasts appear a moment later, so each toast stays
		// up for slightly less than three seconds.
		if(toasted) {
			scheduleAutoHide();
		}
	}
	
	public LinearLayout getPanel(){
		return this.panel;
	}
	
	
	public void setControlPanel(ControlPanel cp){
		this.controlPanel = cp;
	}
	
	@Override
	public void onClick(View view) {
		
		// An activated icon sends message 109 or 110 and clears its toast flag. Otherwise the code
		// sends message 107 with a "ViewpagerIndex" bundle and an analytics event. Every branch,
		// including unknown ids, falls through to hide().
		switch (view.getId()) {
		case R.id.featurepanel_xpad:
			if (log.vable())
				log.v("FeaturePanel::onClick XPAD");
			
			ImageView xpadIconView = ((ImageView)panel.findViewById(R.id.featurepanel_xpad_icon));
			if(xpadIconView.isActivated()){
				Message xpadMsg = this.handler.obtainMessage(109);
				// A delay of 0 queues the message just like sendMessage.
				this.handler.sendMessageDelayed(xpadMsg, 0);
				if(xpadToastShown){
					xpadToastShown = false;
					// commit() writes the flag synchronously, so the toast is not shown again on
					// the next show().
					prefs.edit().putBoolean(PREF_KEY_CSG_NEW, false).commit();
				}
			}
			else{
				Bundle data = new Bundle();
				data.putInt("ViewpagerIndex", IapShopViewPager.getPageIndexByName("xpad"));
				Message shopMsg = this.handler.obtainMessage(107);
				shopMsg.setData(data);
				this.handler.sendMessage(shopMsg);
				ActivityTracker.trackEvent("CSG_EVENT", "CSG_TRIGGER_COUNT", "Invalid");
			}
			
			break;
		case R.id.featurepanel_wb:
			if (log.vable())
				log.v("FeaturePanel::onClick Annotation");
			
			ImageView wbIconView = ((ImageView)panel.findViewById(R.id.featurepanel_wb_icon));
			if(wbIconView.isActivated()){
				Message wbMsg = this.handler.obtainMessage(110);
				this.handler.sendMessageDelayed(wbMsg, 0);
				if(wbToastShown){
					prefs.edit().putBoolean(PREF_KEY_WB_NEW, false).commit();
					wbToastShown = false;
				}
				
			}else{
				Bundle wbData = new Bundle();
				wbData.putInt("ViewpagerIndex", IapShopViewPager.getPageIndexByName("xpad"));
				Message wbShopMsg = this.handler.obtainMessage(107);
				wbShopMsg.setData(wbData);
				this.handler.sendMessage(wbShopMsg);
				ActivityTracker.trackEvent("WB_EVENT", "CSG_TRIGGER_COUNT", "Invalid");
			}
				
			break;
		case R.id.featurepanel_shop:
			if (log.vable())
				log.v("FeaturePanel::onClick SHOP");
	
			// Unlike the feature branches, this message 107 carries no page index.
			this.handler.sendEmptyMessage(107);
			break;
		default:
			if (log.iable())
				log.i("FeaturePanel::onClick Unknown");
			break;
		}
		
		hide();
	}

	/**
	 * Returns true only when the panel and every one of its ancestors are visible and it is
	 * attached to a window.
	 */
	public boolean isPanelShown(){
		return this.panel.isShown();
	}
	
	
	public void show(){
		if (log.vable())
			log.v("FeaturePanel::show");
		
		this.panel.startAnimation(AnimationUtils.loadAnimation(this.context,R.anim.push_left_in));
		this.panel.setVisibility(View.VISIBLE);
		// Raises the panel above the container's other children so that toasts and other views do
		// not cover it.
		this.panel.bringToFront();
		
		this.refreshIcons();
		
	}

	/**
	 * Returns true only if the panel was showing. Pending toasts are removed and the timer is
	 * cancelled before the panel slides out.
	 */
	public boolean hide(){

		if (log.vable())
			log.v("FeaturePanel::hide isShown:" + this.panel.isShown());
		
		boolean hidden = false;
		if (this.panel.isShown()) {
			cancelAutoHide();
			this.panel.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.push_right_out));
			// GONE here, unlike the INVISIBLE set in the constructor, also drops the panel from
			// layout until show() runs again.
			this.panel.setVisibility(View.GONE);
			if(controlPanel!=null)
				controlPanel.onFeaturePanelHidden();
			hidden = true;
		}
		
		return hidden;
	}

    /**
     * Reuses the RelativeLayout params set by addView in the constructor; setLayoutParams triggers
     * a new layout pass with the new margin.
     */
    public void setBottomMargin(int margin) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panel.getLayoutParams();
        layoutParams.bottomMargin = margin;
        panel.setLayoutParams(layoutParams);
    }

	/**
	 * Only logs; nothing is written to or read from the bundle.
	 */
	public void saveState(Bundle outState) {

		if (log.vable())
			log.v("FeaturePanel::onSaveInstanceState");
	}
	
	public void restoreState(Bundle savedInstanceState) {

		if (log.vable())
			log.v("FeaturePanel::onRestoreInstanceState");
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Consume all touches on the panel
		return true;
	}

	// Remove the toast views after three seconds
	private void scheduleAutoHide() {
		// A Timer runs its task on a background thread, so the removal is posted to the container
		// to run on the UI thread, where views may be changed.
		this.hideTimer = new Timer();
		this.hideTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				container.post(new Runnable() {
					@Override
					public void run() {
						clearToasts();
					}
				});
			}
		}, 3000);
	}
		
	/**
	 * Removes the toasts at once rather than waiting for the timer, then stops any pending timer
	 * task.
	 */
	private void cancelAutoHide() {
		clearToasts();
		if(this.hideTimer != null)
			this.hideTimer.cancel();
	}
	
	/**
	 * Both toasts use the same layout, and their text is the feature_panel_toast format with the
	 * feature's name substituted. toastViews is created here, so clearToasts only works after the
	 * constructor has run.
	 */
	private void initToasts(Context context) {
		this.toastViews = new ArrayList<View>();
		
		@SuppressWarnings("unused")
		String text = context.getString(R.string.feature_panel_toast);

		wbToastView = ((Activity) context).getLayoutInflater().inflate(R.layout.featurepanel_toast, null);
		String wbFeature = context.getString(R.string.feature_shop_wb);
		String wbMsg = String.format(context.getString(R.string.feature_panel_toast), wbFeature);		
		((TextView)wbToastView.findViewById(R.id.toast_text)).setText(wbMsg); 
		
		xpadToastView = ((Activity) context).getLayoutInflater().inflate(R.layout.featurepanel_toast, null);
		String xpadFeature = context.getString(R.string.feature_shop_xpad);
		String xpadMsg = String.format(context.getString(R.string.feature_panel_toast), xpadFeature);		
		((TextView)xpadToastView.findViewById(R.id.toast_text)).setText(xpadMsg); 
	
	}
	
	public void clearToasts() {
		for(View v: this.toastViews)
			container.removeView(v);
		this.toastViews.clear();
	}
	
	/**
	 * Places the toast just left of the panel, level with the anchor. If the anchor is at screen y
	 * 840, topMargin becomes 840 with a 10-pixel right margin. A null anchor or toast does
	 * nothing.
	 */
	final void showToastAt(View anchorView, View toastView) {
		if(anchorView == null || toastView == null)
			return;
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.LEFT_OF, this.panel.getId());
		params.topMargin = location[1];
		params.rightMargin = 10;
		
		this.container.addView(toastView, params);
		toastView.startAnimation(AnimationUtils.loadAnimation(this.context,R.anim.push_left_in));
		this.toastViews.add(toastView);
	}
}
