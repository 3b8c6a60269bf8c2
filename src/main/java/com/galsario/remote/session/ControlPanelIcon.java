/*
 * Keeps a floating icon bar in the bottom-right corner while the control bar is hidden, plus a
 * full-size DropBackground overlay laid over the root layout for moving it. The three icon buttons
 * share IconClickListener, which turns taps into UI-handler messages. A long press on any of them
 * starts a drag that carries this object as local state. IconSizeListener passes the bar's size to
 * the overlay as its boundary. changeMode sets the settings button's visibility and stores the
 * trackpad margin before refreshing the overlay.
 */
package com.galsario.remote.session;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;

public class ControlPanelIcon {
	public interface OnPositionUpdateListener {
		/**
		 * (x, y) is the wanted icon centre in drop area coordinates.
		 */
		void onPositionUpdate(int x, int y);
	}

	/**
	 * The drop area drawn while the icon is dragged.
	 */
	static class DragShadowRegion extends Region {
		void setRect(Rect rect) {
			set(rect);
		}
	}

	static final StLogger logger = StLogger.instance("ST-View", 3);
	
	SizeObserverableLinearLayout	iconView;
	/**
	 * The last trackpad bottom margin passed to changeMode; zero until then.
	 */
	int						marginBottom;
	private final Context	context;
	Handler					handler;
	DropBackground positionPanel;
	
	public ControlPanelIcon(Context context, RelativeLayout rootLayout, Handler uiHandler) {
		this.context	= context;
		this.handler	= uiHandler;

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		iconView	= (SizeObserverableLinearLayout)inflater.inflate(R.layout.session_controlpanel_icon, null);
		iconView.setOnSizeChangeListener(new IconSizeListener(this));

		RelativeLayout.LayoutParams params	= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(iconView, params);
		
		positionPanel = new DropBackground(this, context);
		// positionListener is declared lower down but is a field initializer, so it is already set
		// when this constructor body runs. The same holds for clickListener and longClickListener.
		positionPanel.setPositionListener(positionListener);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.addView(positionPanel, params1);

		View view;
		// Each id must exist in the icon layout, or setOnClickListener fails on a null view.
		int[] id_list = {R.id.controlicon_trackpad_settings, R.id.controlicon_control, R.id.controlicon_keyboard};
		for (int id : id_list) {
			view = iconView.findViewById(id);
			view.setOnClickListener(clickListener);
			view.setOnLongClickListener(longClickListener);
		}
		
		// The settings button stays hidden until changeMode reports trackpad mode.
		setSettingsIconVisible(false);
	}

	private View.OnClickListener clickListener = new IconClickListener(this);

	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			ControlPanelIcon.this.startDrag();
			return false;
		}
	};
	public void startDrag() {
		// Drag and drop exists from API level 11. The drag carries no ClipData, uses the whole
		// icon bar as its shadow and passes this object as local state. Older devices only log.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			iconView.startDrag(null
					, new View.DragShadowBuilder(iconView)
					, this
					, 0);
		} else {
			if (logger.iable()) {
				logger.i("ControlPanelIcon::doStartDrag drag not supported");
			}
		}
	}

	public void show() {
		// bringToFront lifts the icon above the overlay, which was added to the root layout after
		// it and would otherwise draw on top.
		Animation slideIn	= AnimationUtils.loadAnimation(context, R.anim.push_top_in);
		iconView.startAnimation(slideIn);
		iconView.setVisibility(View.VISIBLE);
		iconView.bringToFront();
	}

	public void hide() {
		Animation slideOut	= AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
		iconView.startAnimation(slideOut);
		iconView.setVisibility(View.GONE);
	}

	/**
	 * isTrackpadMode decides whether the settings button shows. The margin is stored before
	 * positionPanel.refresh() runs.
	 */
	public void changeMode(boolean isTrackpadMode, int trackpadBottomMargin) {
		if (logger.vable()) {
			logger.v("ControlPanelIcon::changeMode isShowConfig:"
						+ isTrackpadMode + " marginBottom:" + trackpadBottomMargin);
		}

		setSettingsIconVisible(isTrackpadMode);

		this.marginBottom = trackpadBottomMargin;
		positionPanel.refresh();
	}

	private void setSettingsIconVisible(boolean isShow) {
		if (logger.vable()) {
			logger.v("ControlPanelIcon::showSettingsIcon isShow:" + isShow);
		}
		View v = iconView.findViewById(R.id.controlicon_trackpad_settings);
			v.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	

	private OnPositionUpdateListener positionListener = new IconPositionListener(this);
}
