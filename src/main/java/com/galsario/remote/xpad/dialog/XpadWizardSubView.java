/*
 * Base for one wizard page's logic, built around an inflated layout and driven by the hosting
 * dialog. The host reads navigationState to choose its buttons, calls onCreateView and then
 * bindWidget, and reads the widget back through getWidgetInfo when leaving. The page reports back
 * through its OnNavigateListener or a message to the handler.
 */
package com.galsario.remote.xpad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.galsario.remote.xpad.DrawableResolver;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

public abstract class XpadWizardSubView {
	/**
	 * Acts as a router between a wizard sub view and its host dialog
	 */
	public static interface OnNavigateListener {
		/**
		 * Called when a navigation request is made
		 * 
		 * @param targetViewId
		 *            identifies the next view to navigate to
		 */
		void onNavigate(int targetViewId);

		void onFinish();
	}

	/**
	 * NAV_HIDDEN hides next and back; the host treats any value other than these two as the next
	 * page's layout id.
	 */
	public static final int NAV_HIDDEN = -1;
	public static final int NAV_FIRST = 0;
	protected int navigationState;
	public View contentView;
	public OnNavigateListener navigateListener;
	public DrawableResolver helper;
	public WidgetInfo widgetInfo;
	protected int pageId;
	protected int timeoutSeconds;
	protected Button actionButton;
	protected Handler handler;
	protected Dialog dialog;
	
	public void setNavigateListener(OnNavigateListener listener){
		navigateListener=listener;
	}

	public XpadWizardSubView(View view, int pageId,
			OnNavigateListener listener, Context context) {
		contentView = view;
		this.pageId = pageId;
		navigationState = NAV_FIRST;
		navigateListener = listener;
		helper = new DrawableResolver(context);
		widgetInfo = null;
		// Stays 5 until the host calls setTimeoutSeconds.
		timeoutSeconds = 5;
		actionButton = null;
		handler = null;
		dialog = null;
	}

	public int getNavigationState() {
		return navigationState;
	}

	public int getPageId() {
		return pageId;
	}

	protected void setWidgetInfo(WidgetInfo widgetInfo) {
		this.widgetInfo = widgetInfo;
	}

	protected void bindWidget(WidgetInfo info, boolean bEdit){
		widgetInfo = info;
		// onEnter runs only in edit mode, when an existing widget is being loaded.
		if (bEdit) {
			onEnter();
		}
	}

	protected WidgetInfo getWidgetInfo() {
		return widgetInfo;
	}
	
	protected boolean isValid(){
		return true;
	}
	
	protected void onEnter(){		
	}

	abstract protected void onCreateView(Context context);
	
	protected void setTimeoutSeconds(int sec) {
		this.timeoutSeconds = sec;
	}
	
	protected void setActionButton(Button button) {
		this.actionButton = button;
	}
	
	/**
	 * Clears the view, resolver, widget and listener references and closes any child dialog that
	 * is still showing.
	 */
	public void release(){
		contentView=null;
		helper=null;
		widgetInfo=null;
		navigateListener=null;
		if (dialog!=null&&dialog.isShowing())
			dialog.dismiss();
		dialog=null;
		System.gc();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void notifyDone() {
		if (handler != null) {
			// Nothing is sent without a handler; with one, an empty message with the what code 507
			// is queued.
			Message msg = handler.obtainMessage(507);
			handler.sendMessage(msg);
		}
	}
}
