/*
 * Inserts a whiteboard overlay into a parent RelativeLayout and wires it to session command and
 * data receivers. attachToLayout inflates the overlay, stores the server info and creates the
 * WhiteboardController; bindHandler then gives the Handler to the controller and to two toolbar
 * buttons. The register methods map precomputed header strings to handler objects, and the
 * unregister methods remove them with the same strings. Handlers call back into this class, whose
 * setters post Runnables to the Handler, so attachToLayout must come first and bindHandler must
 * run before any command reaches those setters.
 */
package com.galsario.remote.whiteboard;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.bean.SessionDataBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.session.receiver.CmdMessageReceiver;
import com.galsario.remote.session.receiver.DataMessageReceiver;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.whiteboard.tool.HandlerTool;
import com.galsario.remote.whiteboard.tool.MessageTool;
import com.galsario.remote.zoom.ZoomControl;

public class WhiteboardRoot {
    /**
     * Handlers in this package call log.dable() before log.d, so their message strings are only
     * built when that check passes.
     */
    static final StLogger log = StLogger.instance("ST-WB", 3);

    /**
     * Created in attachToLayout; bindHandler, isShowing, destroy, saveState and the other methods
     * that reach through it fail with a null reference if called earlier.
     */
    WhiteboardController controller;
    
    /**
     * Set by bindHandler; the three setters below, DataMessageHandler and both switch-mode
     * handlers post to it, so it must be bound before such commands arrive.
     */
    Handler handler;
    
    RelativeLayout rootLayout; 
    
    private ServerInfoBean serverInfo;
    
    /**
     * Receiver keys; the register and unregister methods pass these same fields, so every handler
     * added can be removed again. The two hotswap keys differ only in the HOTSWAP_ENUM ordinal
     * passed last.
     */
    private final String hotswapAuthHeader = SessionCmdBean.getHeaderString((short)0, 
            (short)WBConsts.CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_PLUGIN_HOTSWAP.ordinal(), 
            WBConsts.HOTSWAP_ENUM.PLUGIN_HOTSWAP_CHECK_AUTH.ordinal());
    private final String hotswapRunHeader = SessionCmdBean.getHeaderString((short)0, 
            (short)WBConsts.CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_PLUGIN_HOTSWAP.ordinal(), 
            WBConsts.HOTSWAP_ENUM.PLUGIN_HOTSWAP_DO_RUN.ordinal());
    
    private final String switchModeHeader = SessionCmdBean.getHeaderString((short)16, 
            (short)1, 
            0);
    
    /**
     * 32768 equals 0x8000, the value SwitchModeAckRunnable passes to dispatchMessage;
     * switchModeHeader uses 0, matching the 0 that SwitchModeRunnable passes.
     */
    private final String switchModeAckHeader = SessionCmdBean.getHeaderString((short)16, 
            (short)1, 
            32768);
    
    private final String booleanStateHeader = SessionCmdBean.getHeaderString((short)16, 
            (short)1, 
            16);

    private final String opPageAckHeader = SessionCmdBean.getHeaderString((short)16, 
            (short)1, 
            32784);
    
    private final String opUndoRedoAckHeader = SessionCmdBean.getHeaderString((short)16, 
            (short)1, 
            32785);
    
    private final String clearAllHeader = SessionCmdBean.getHeaderString((short)16, 
            (short)1, 
            32787);
    
    private final String saveHeader = SessionCmdBean.getHeaderString((short)16, 
            (short)1, 
            32786);
    
    private final String noOpHeader = SessionCmdBean.getHeaderString((short)16, 
            (short)1, 
            32769);
    
    private final String undoRedoStateHeader = SessionCmdBean.getHeaderString((short)16, 
            (short)1, 
            17);
    
    private final String mouseEventHeader = SessionCmdBean.getHeaderString((short)16, 
            (short)1, 
            61437);

    private final String keyboardEventHeader = SessionCmdBean.getHeaderString((short)16, 
            (short)1, 
            61438);
    
    private final String dataHeader = SessionDataBean.getHeaderString(16, 
            1);
    
    public void attachToLayout(RelativeLayout desktopLayout, View expandableKeyboardToolBar, ServerInfoBean infoBean, ZoomControl zoom) {
        Context context = desktopLayout.getContext();
        LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        rootLayout = (RelativeLayout)inflator.inflate(R.layout.wb_root, desktopLayout, false);
        rootLayout.setVisibility(View.GONE);
        
        this.serverInfo = infoBean;
        
        controller = new WhiteboardController(rootLayout, zoom, serverInfo);        
        
        // Inserting at the keyboard toolbar's index puts the overlay before it among the children,
        // so the toolbar draws on top; if the toolbar is not a child, indexOfChild gives -1 and
        // addView appends the overlay at the end.
        int index = desktopLayout.indexOfChild(expandableKeyboardToolBar);
        desktopLayout.addView(rootLayout, index,
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void bindHandler(Handler handler) {
        this.handler = handler;
        controller.setHandler(handler);
        
        // The casts assume these ids map to MessageTool and HandlerTool; a missing button is
        // skipped, but a button of another type throws ClassCastException.
        MessageTool settingBtn = (MessageTool)controller.getToolbarController().getButton(R.id.wb_toolbar_setting);
        if (null != settingBtn) {
            settingBtn.setHandler(handler);
        }
        
        HandlerTool exitBtn = (HandlerTool)controller.getToolbarController().getButton(R.id.wb_toolbar_exit);
        if (null != exitBtn) {
            exitBtn.setHandler(handler);
        }
    }
    
    /**
     * This method returns WhiteboardController is enabled
     */
    public boolean isShowing() {
        return controller.isEnabled();
    }

    public void hideToolbar() {
        controller.enable();        
    }
    
    /**
     * Disables the whiteboard controller and resets the host touch and key options.
     */
    public void destroy() {
        controller.disable();
        
        // Options 14 and 15 are the ones MouseEventHandler and KeyboardEventHandler set from
        // lparam; both are zeroed here whatever the server type.
        JNILib.nativeSetOption(14, 0);
        JNILib.nativeSetOption(15, 0);
    }
    
    /**
     * Forwards a configuration change to the flipchart helper.
     */
    public void applyConfiguration(Configuration cfg) {
        controller.getFlipchartHelper().onConfigurationChanged(cfg);
    }
    
    public void registerCmdHandlers(CmdMessageReceiver receiver) {
        if (null != receiver) {
            receiver.registerHandler(hotswapAuthHeader, new HotswapHandler(this));
            receiver.registerHandler(hotswapRunHeader, new ModeCmdHandler(this));
        
            receiver.registerHandler(switchModeHeader, new SwitchModeHandler(this));
            receiver.registerHandler(switchModeAckHeader, new SwitchModeAckHandler(this));
            
            receiver.registerHandler(undoRedoStateHeader, new UndoRedoStateHandler(this));
            
            receiver.registerHandler(noOpHeader, new NoOpHandler(this));

            receiver.registerHandler(booleanStateHeader, new BooleanStateHandler(this));
            
            receiver.registerHandler(opPageAckHeader, new OpPageAckHandler(this));
            
            receiver.registerHandler(opUndoRedoAckHeader, new OpUndoRedoAckHandler(this));
            
            receiver.registerHandler(clearAllHeader, new ClearAllHandler(this));

            receiver.registerHandler(saveHeader, new SaveHandler(this));
          
            // Mouse and keyboard handlers are skipped for server type 5; serverInfo is only set in
            // attachToLayout, so that method must have run.
            if (5 != serverInfo.getType()) {
                receiver.registerHandler(mouseEventHeader, new MouseEventHandler(this));
                receiver.registerHandler(keyboardEventHeader, new KeyboardEventHandler(this));
            }
        }
    }
    
    /**
     * Removes the keys that registerCmdHandlers added, with the same type-5 test, so the pair
     * stays symmetric while the server type is unchanged.
     */
    public void unregisterCmdHandlers(CmdMessageReceiver receiver) {
        if (null != receiver) {
            receiver.unregisterHandler(hotswapAuthHeader);
            receiver.unregisterHandler(hotswapRunHeader);
        
            receiver.unregisterHandler(switchModeHeader);
            receiver.unregisterHandler(switchModeAckHeader);
            
            receiver.unregisterHandler(undoRedoStateHeader);
            
            receiver.unregisterHandler(noOpHeader);
            
            receiver.unregisterHandler(booleanStateHeader);
            
            receiver.unregisterHandler(opPageAckHeader);
            
            receiver.unregisterHandler(opUndoRedoAckHeader);
            
            receiver.unregisterHandler(clearAllHeader);

            receiver.unregisterHandler(saveHeader);
            
            if (5 != serverInfo.getType()) {
                receiver.unregisterHandler(mouseEventHeader);
                receiver.unregisterHandler(keyboardEventHeader);
            }
        }
    }
    
    public void registerDataHandlers(DataMessageReceiver receiver) {
        if (null != receiver) {
            receiver.registerHandler(dataHeader, new DataMessageHandler(this));
        }
    }
    
    public void unregisterDataHandlers(DataMessageReceiver receiver) {
        if (null != receiver) {
            receiver.unregisterHandler(dataHeader);
        }
    }
    
    /**
     * Posting defers the view change to the Handler's thread, after messages already queued;
     * SetUndoEnabledRunnable does the view lookup there.
     */
    public void setUndoEnabled(boolean enabled) {
        handler.post(new SetUndoEnabledRunnable(this, enabled)); 
    }
    
    public void setRedoEnabled(boolean enabled) {
        handler.post(new SetRedoEnabledRunnable(this, enabled));
    }
    
    public void setToolbarState(Boolean enabled) {
        handler.post(new SetToolbarStateRunnable(this, enabled));
        
    }
    /**
     * Both buttons must exist in rootLayout here, since the lookups are used without the null
     * checks the runnables make. Button states go into the Bundle before the controller writes its
     * own.
     */
    public void saveState(Bundle outState) {
        View toolbarView = rootLayout.findViewById(R.id.wb_toolbar_redo);
        boolean isRedoEnable = toolbarView.isEnabled();
        toolbarView = rootLayout.findViewById(R.id.wb_toolbar_undo);
        boolean isUndoEnable = toolbarView.isEnabled();
        outState.putBoolean("isRedoEnable", isRedoEnable);
        outState.putBoolean("isUndoEnable", isUndoEnable);
        controller.saveState(outState);
    }
    
    /**
     * Controller state is restored first; the button states are then reapplied through the posting
     * setters, so they take effect when the Handler runs them. A Bundle lacking the keys yields
     * false, which leaves both buttons disabled.
     */
    public void restoreState(Bundle savedState) {
        controller.restoreState(savedState);
        boolean isRedoEnable = savedState.getBoolean("isRedoEnable");
        boolean isUndoEnable = savedState.getBoolean("isUndoEnable");
        setRedoEnabled(isRedoEnable);
        setUndoEnabled(isUndoEnable);
    }
}
