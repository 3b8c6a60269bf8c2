/*
 * A wizard page where the user assigns a key to each of four direction placeholders and chooses
 * 4-way or 8-way mode. Clicking a placeholder opens a key-map dialog aimed at that view's id. The
 * dialog answers through onMappingSelected, which stores the chosen KeyIcon as the view's image
 * and tag and copies the icons into the diagonal previews. bindWidget loads an existing widget's
 * region actions, mode and base image into the views. getWidgetInfo first writes the placeholder
 * tags and the activated mode back through applyToJoystickInfo, and creates a new
 * EditableJoystickInfo with default values when none is bound.
 */
package com.galsario.remote.xpad.wizard.joystick;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.dialog.XpadJoystickKeyMapDialog;
import com.galsario.remote.xpad.dialog.XpadJoystickKeyMapDialog.OnMappingConfigListener;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.dialog.XpadWizardSubView.OnNavigateListener;
import com.galsario.remote.xpad.editor.EditableJoystickInfo;
import com.galsario.remote.xpad.keymap.KeyIcon;
import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.ActionInfo.Event;
import com.galsario.remote.xpad.profile.dao.DeviceInfo.RepeatMode;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.JoystickInfo.JoystickMode;
import com.galsario.remote.xpad.profile.dao.JoystickInfo.Region;
import com.galsario.remote.xpad.profile.dao.LayoutGravity;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.util.List;

public class XpadWizardJoystickChoose extends XpadWizardSubView implements View.OnClickListener, OnMappingConfigListener {

    private static final String TAG = "ST-Xpad";

    private static final StLogger LOGGER = StLogger.instance(TAG, 3);

    /**
     * Order is top, right, bottom, left. getPlaceholderView, the mapping array built in
     * applyToJoystickInfo, and the NORTH/EAST/SOUTH/WEST branches of bindWidget all use these same
     * indices.
     */
    private static final int INDEX_TOP    = 0;
    private static final int INDEX_RIGHT  = 1;
    private static final int INDEX_BOTTOM = 2;
    private static final int INDEX_LEFT   = 3;
    private static final int REGION_COUNT = 4;

    /**
     * Each placeholder's tag holds its KeyIcon, and that tag, not the image, is what gets saved.
     */
    private ImageView topPlaceholder;
    private ImageView bottomPlaceholder;
    private ImageView leftPlaceholder;
    private ImageView rightPlaceholder;

    /**
     * Shows the joystick base image; the activated state of the two mode buttons is the selected
     * mode that applyToJoystickInfo reads.
     */
    ImageView         joystickPad;
    TextView           eightWayButton;
    TextView           fourWayButton;

    public XpadWizardJoystickChoose(View contentView, int doneCmd, OnNavigateListener navigateTo, Context context) {
        super(contentView,doneCmd,navigateTo,context);
    }

    @Override
    protected void onCreateView(Context context) {
        navigationState = R.layout.xpad_wizard_joystick_appearance_page;
        
        initViews(context);
    }

    protected void initViews(Context context) {
        topPlaceholder = (ImageView) contentView.findViewById(R.id.xpad_joystick_top_placeholder);
        bottomPlaceholder = (ImageView) contentView.findViewById(R.id.xpad_joystick_bottom_placeholder);
        leftPlaceholder = (ImageView) contentView.findViewById(R.id.xpad_joystick_left_placeholder);
        rightPlaceholder = (ImageView) contentView.findViewById(R.id.xpad_joystick_right_placeholder);

        joystickPad = (ImageView) contentView.findViewById(R.id.joystick_pad);

        // Every placeholder click goes to onClick, which opens the key-map dialog for that view.
        topPlaceholder.setOnClickListener(this);
        bottomPlaceholder.setOnClickListener(this);
        leftPlaceholder.setOnClickListener(this);
        rightPlaceholder.setOnClickListener(this);

        // Default arrow keys give every placeholder a tag from the start, so applyToJoystickInfo
        // has a code for each direction even if the user maps nothing.
        bindEntry(topPlaceholder, new KeyIcon(R.drawable.csg_icon_pan_up, EventCode.KEYCODE_UP));
        bindEntry(bottomPlaceholder, new KeyIcon(R.drawable.csg_icon_pan_down, EventCode.KEYCODE_DOWN));
        bindEntry(leftPlaceholder, new KeyIcon(R.drawable.csg_icon_pan_left, EventCode.KEYCODE_LEFT));
        bindEntry(rightPlaceholder, new KeyIcon(R.drawable.csg_icon_pan_right, EventCode.KEYCODE_RIGHT));

        eightWayButton = (TextView) contentView.findViewById(R.id.xpad_joystick_8way);
        fourWayButton = (TextView) contentView.findViewById(R.id.xpad_joystick_4way);
        // Switching to 8-way shows the diagonal panels and swaps "4way" for "8way" in the
        // background name, for example csg_joystick_4way_base_gray becomes
        // csg_joystick_8way_base_gray, then reapplies the skin. A name that already holds "8way"
        // is left as it is. With no widget bound, only the preview changes.
        eightWayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                eightWayButton.setActivated(true);
                fourWayButton.setActivated(false);
                setPanelVisibility(View.VISIBLE);
                if(null != widgetInfo){
                	String temp = widgetInfo.getBackgroundUp();
                	joystickPad.setImageResource(helper.resolveDrawableId(temp.replace("4way", "8way")));
                	widgetInfo.setSkin("csg_joystick_nub", null, temp.replace("4way", "8way"), null);
                }else{
                	joystickPad.setImageResource(R.drawable.csg_joystick_8way_base_gray);
                }
            }

        });

        // The reverse of the 8-way handler: it hides the diagonal panels and replaces "8way" with
        // "4way" in the background name.
        fourWayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fourWayButton.setActivated(true);
                eightWayButton.setActivated(false);
                setPanelVisibility(View.GONE);
                if(null != widgetInfo){
                	String temp = widgetInfo.getBackgroundUp();
                	joystickPad.setImageResource(helper.resolveDrawableId(temp.replace("8way", "4way")));
                	widgetInfo.setSkin("csg_joystick_nub", null, temp.replace("8way", "4way"), null);
                }else{
                	joystickPad.setImageResource(R.drawable.csg_joystick_4way_base_gray);
                }
            }
        });

        // 8-way is the default until bindWidget reads a stored mode.
        eightWayButton.setActivated(true);
        fourWayButton.setActivated(false);

        refreshPlaceholderImages();
        setPanelVisibility(View.VISIBLE);
    }

    /**
     * Each diagonal preview shows the icons of its two neighbouring directions, for example
     * top-left shows left and top. The placeholders must be updated first, which is why this runs
     * after every binding change.
     */
    private void refreshPlaceholderImages() {

        ImageView topleftLeftImage = (ImageView) contentView.findViewById(R.id.xpad_joystick_top_left_left);
        topleftLeftImage.setImageDrawable(leftPlaceholder.getDrawable());

        ImageView topleftRightImage = (ImageView) contentView.findViewById(R.id.xpad_joystick_top_left_right);
        topleftRightImage.setImageDrawable(topPlaceholder.getDrawable());

        ImageView toprightLeftImage = (ImageView) contentView.findViewById(R.id.xpad_joystick_top_right_left);
        toprightLeftImage.setImageDrawable(topPlaceholder.getDrawable());
        
        ImageView toprightRightImage = (ImageView) contentView.findViewById(R.id.xpad_joystick_top_right_right);
        toprightRightImage.setImageDrawable(rightPlaceholder.getDrawable());
        
        ImageView bottomLeftLeftImage = (ImageView) contentView.findViewById(R.id.xpad_joystick_bottom_left_left);
        bottomLeftLeftImage.setImageDrawable(leftPlaceholder.getDrawable());
        
        ImageView bottomLeftRightImage = (ImageView) contentView.findViewById(R.id.xpad_joystick_bottom_left_right);
        bottomLeftRightImage.setImageDrawable(bottomPlaceholder.getDrawable());
        
        ImageView bottomRightLeftImage = (ImageView) contentView.findViewById(R.id.xpad_joystick_bottom_right_left);
        bottomRightLeftImage.setImageDrawable(bottomPlaceholder.getDrawable());
        
        ImageView bottomRightRightImage = (ImageView) contentView.findViewById(R.id.xpad_joystick_bottom_right_right);
        bottomRightRightImage.setImageDrawable(rightPlaceholder.getDrawable());
       

    }

    /**
     * The four diagonal panels are shown only in 8-way mode and hidden with GONE in 4-way mode.
     */
    protected void setPanelVisibility(int visibility) {
        contentView.findViewById(R.id.xpad_joystick_top_left).setVisibility(visibility);
        contentView.findViewById(R.id.xpad_joystick_top_right).setVisibility(visibility);
        contentView.findViewById(R.id.xpad_joystick_bottom_left).setVisibility(visibility);
        contentView.findViewById(R.id.xpad_joystick_bottom_right).setVisibility(visibility);
    }

    /**
     * An index outside 0..3 returns null, which bindEntry then ignores.
     */
    private ImageView getPlaceholderView(int index) {
        ImageView v = null;
        switch (index) {
        case INDEX_TOP:
            v = topPlaceholder;
            break;
        case INDEX_RIGHT:
            v = rightPlaceholder;
            break;
        case INDEX_BOTTOM:
            v = bottomPlaceholder;
            break;
        case INDEX_LEFT:
            v = leftPlaceholder;
            break;
        default:
            break;
        }
        return v;
    }

    /**
     * The id is the clicked placeholder's id, which the dialog hands back in onMappingSelected.
     */
    private ImageView findImageView(int id) {
        return (ImageView) contentView.findViewById(id);
    }

    @Override
    protected void bindWidget(WidgetInfo widgetInfo, boolean bUserModify) {
        super.bindWidget(widgetInfo,bUserModify);      
    	if (LOGGER.vable()) {
            LOGGER.v("XpadWizardJoysticDirection::bind");
        }
        
        if(this.widgetInfo!=null){
        	EditableJoystickInfo ejinfo = (EditableJoystickInfo) this.widgetInfo;
        	List<ActionInfo> alist = this.widgetInfo.getActionList();
		
			if ((alist != null) && (alist.size() >= REGION_COUNT)) {                           
	            
	            for(int i=0; i<REGION_COUNT; i++){
		            if(Region.NORTH.ordinal() == alist.get(i).getRegion()){
		            	// Only the first event of an action decides the icon; when no icon
		            	// resource exists (resId not above 0), the placeholder keeps its earlier
		            	// key.
		            	Event e = alist.get(i).getEvents()[0];
		            	int resId = KeyIcon.getIconResId(e.eCode);
		            	
		            	if (resId > 0) {
		            		bindEntry(getPlaceholderView(0), new KeyIcon(resId, e.eCode)); 		
		            	}
		            }
		            if(Region.EAST.ordinal() == alist.get(i).getRegion()){
		            	Event e = alist.get(i).getEvents()[0];
		            	int resId = KeyIcon.getIconResId(e.eCode);
		            	
		            	if (resId > 0) {
		            		bindEntry(getPlaceholderView(1), new KeyIcon(resId, e.eCode));    		
		            	}
		            }
		            if(Region.SOUTH.ordinal() == alist.get(i).getRegion()){
		            	Event e = alist.get(i).getEvents()[0];
		            	int resId = KeyIcon.getIconResId(e.eCode);
		            	
		            	if (resId > 0) {
		            		bindEntry(getPlaceholderView(2), new KeyIcon(resId, e.eCode));   		
		            	}
		            }
		            if(Region.WEST.ordinal() == alist.get(i).getRegion()){
		            	Event e = alist.get(i).getEvents()[0];
		            	int resId = KeyIcon.getIconResId(e.eCode);
		            	
		            	if (resId > 0) {
		            		bindEntry(getPlaceholderView(3), new KeyIcon(resId, e.eCode));    		
		            	}
		            }
		        }   
			}
			
			refreshPlaceholderImages();
			 
			// Any mode other than P4, including P4TO8, is shown as 8-way.
			JoystickMode jmode = ejinfo.getJoystickMode();
	        if (JoystickMode.P4 == jmode) {
	        	eightWayButton.setActivated(false);
	        	fourWayButton.setActivated(true);
	        	setPanelVisibility(View.GONE);
	        } else {
	        	fourWayButton.setActivated(false);
	        	eightWayButton.setActivated(true);
	        	setPanelVisibility(View.VISIBLE);
	        }
	        
	        String joystickImage = ejinfo.getBackgroundUp();
            joystickPad.setImageResource(helper.resolveDrawableId(joystickImage));
        } 
        
        
        // The action button is enabled even when no widget is bound.
        actionButton.setEnabled(true);
    }

    @Override
    protected void onEnter() {
        ((TextView) contentView.findViewById(R.id.wizzard_title)).setText(contentView.getResources().getString(R.string.xpad_wizard_select_joystick_edit));
    }

    @Override
    protected WidgetInfo getWidgetInfo() {
    	// Writes the current mapping and mode into the widget before returning it, so the caller
    	// gets the page's latest choices.
    	applyToJoystickInfo();
    	return super.getWidgetInfo();
        
    }

    @Override
    public void onClick(View v) {
        // The dialog is created once and reused. Each click sets it to the clicked view's id so
        // the result returns to that placeholder, and it is shown only if it is not already
        // showing.
        if (dialog == null) {
            dialog = new XpadJoystickKeyMapDialog(contentView.getContext(), this);
        }
        ((XpadJoystickKeyMapDialog) dialog).setMappingTarget(v.getId());
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Returns true only when each of the four placeholders holds a tag; otherwise
     * applyToJoystickInfo writes nothing.
     */
    private boolean areAllPlaceholdersTagged() {
        return ( (topPlaceholder.getTag() != null)
              && (bottomPlaceholder.getTag() != null)
              && (leftPlaceholder.getTag() != null) 
              && (rightPlaceholder.getTag() != null));
    }

    /**
     * Mapping entries follow index order (top, right, bottom, left). A new joystick gets left-top
     * gravity, size 160 with appearance 80/40 and nub range 20/40/80, the same values
     * JoystickSizeBinding uses for small. It also gets no repeat with delays 200 and 50, and a
     * base skin chosen by the active mode button. An existing joystick keeps its skin, which the
     * mode buttons already updated.
     */
    private void applyToJoystickInfo() {
        if (areAllPlaceholdersTagged()) {        
            // create joystick info if necessary
            boolean justCreated = false;
            if (widgetInfo == null) {
                widgetInfo = new EditableJoystickInfo();
                justCreated = true;
            }
            
            EditableJoystickInfo ejinfo = (EditableJoystickInfo) widgetInfo;
            
            // update mapping
            EventCode[] mapping = new EventCode[REGION_COUNT];
            for (int i = 0; i < REGION_COUNT; i++) {
                mapping[i] = ((KeyIcon) getPlaceholderView(i).getTag()).code;
            }
            ejinfo.setMapping(mapping);

            // set default values for new joystick
            if (justCreated) {
                ejinfo.setGravity(LayoutGravity.LEFT_TOP);
                ejinfo.setLayout(200, 0, 200, 0);
                ejinfo.setSize(160);
                ejinfo.setAppearance(80.0F, 40.0F);
                ejinfo.setNubMotionRange(20.0F, 40.0F, 80.0F);
                ejinfo.setRepeatPolicy(RepeatMode.NONE, 200, 50);
                ejinfo.setSkin("csg_joystick_nub", null, fourWayButton.isActivated() ? "csg_joystick_4way_base_gray" : "csg_joystick_8way_base_gray", null);
            }
            
            // set joystick mode
            JoystickMode eMode = fourWayButton.isActivated() ? JoystickMode.P4: JoystickMode.P4TO8;
            ejinfo.setMode(eMode);         
        }
    }

    /**
     * resId is the id of the placeholder that opened the dialog; refreshing afterwards keeps the
     * diagonal previews in step with it.
     */
    @Override
    public void onMappingSelected(int resId, KeyIcon key) {
        bindEntry(findImageView(resId), key);
        refreshPlaceholderImages();
    }

    /**
     * A null view or key is ignored. The tag set here is what areAllPlaceholdersTagged checks and
     * what applyToJoystickInfo reads the event code from.
     */
    private void bindEntry(ImageView view, KeyIcon key) {
        if ((view != null) && (key != null)) {
            view.setImageResource(key.resId);
            view.setTag(key);
        }
    }
}
