/*
 * Shows a titled section for every built-in profile, listing that profile's button widgets as icon
 * and name pairs. onCreate walks the built-in profiles, keeps only widgets of button type,
 * resolves each one's up-state foreground name to a drawable id and packs the results into a
 * ProfileShortcuts. addProfileSection turns that into a table with two entries per row and appends
 * it to the list layout.
 */
package com.galsario.remote.xpad.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.xpad.DrawableResolver;
import com.galsario.remote.xpad.bar.ProfileManager;
import com.galsario.remote.xpad.bar.ProfileManager.Item;
import com.galsario.remote.xpad.keymap.IconText;
import com.galsario.remote.xpad.profile.dao.DeviceInfo.DeviceType;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.util.ArrayList;
import java.util.List;

public class ShortcutsDialog extends AlertDialog {

    private LinearLayout shortcutsList;
    /**
     * Turns the foreground names stored in widget info into drawable resource ids.
     */
    private DrawableResolver helper;

    public ShortcutsDialog(Context context) {
        super(context);
        helper = new DrawableResolver(context);
    }
    
    /** Called when the dialog is starting. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final View view = this.getLayoutInflater().inflate(R.layout.gamepad_default_shortcuts_dialog, null);
        
        shortcutsList = (LinearLayout) view.findViewById(R.id.xpad_default_profile_shortcuts_list);
        
        List<Item> items = ProfileManager.getBuiltins();
        for (Item item : items) {
            // (title, shortcuts[])
            List<IconText> iconTextList = new ArrayList<IconText>(); 
            List<WidgetInfo> widgetInfoList = item.getData().getWidgetList();
            // Non-button widgets are skipped, so a profile without buttons still gets a section,
            // only with an empty table.
            for (WidgetInfo widgetInfo : widgetInfoList) {
                if (DeviceType.BUTTON == widgetInfo.getDeviceType()) {
                    String foreground = widgetInfo.getForegroundUp();
                    int resId = helper.resolveDrawableId(foreground);
                    IconText iconText = new IconText(resId, widgetInfo.getName());
                    iconTextList.add(iconText);
                }
            }
            
            IconText[] shortcuts = new IconText[iconTextList.size()];
            // The array is sized to the list length, so toArray fills it in place and keeps the
            // list order.
            shortcuts = iconTextList.toArray(shortcuts);
            addProfileSection(new ProfileShortcuts(item.getData().getTitle(), shortcuts));
        }
        
        // setView has to come before super.onCreate, because AlertDialog builds its content there
        // from the view set at that point.
        setView(view);

        super.onCreate(savedInstanceState);

    }
    
    
    private void addProfileSection(ProfileShortcuts profile) {
        final View childview = this.getLayoutInflater().inflate(R.layout.xpad_default_shortcuts_view_layout, null);
        ((TextView)childview.findViewById(R.id.profile_title)).setText(profile.title);
        
        TableLayout shortcutsTable = (TableLayout) childview.findViewById(R.id.profile_shortcuts_table);
        
        // Example: five shortcuts give rows for i = 0, 2 and 4, and the last row has only a left
        // entry.
        int len = profile.shortcuts.length;
        
        // two shortcuts per table row
        for (int i = 0; i < len; i += 2) {

            TableRow tableRow = new TableRow(getContext());
            
            // inflate your customs row (it's a LinearLayout)
            LinearLayout rowElement = (LinearLayout) this.getLayoutInflater().inflate(R.layout.xpad_default_shortcuts_row_layout, null);

            // get controls:
            ImageView rowImageLeft = (ImageView)rowElement.findViewById(R.id.shortcut_left_icon);
            TextView rowTextLeft = (TextView)rowElement.findViewById(R.id.shortcut_left_text);

            rowImageLeft.setImageResource(profile.shortcuts[i].resId);
            rowTextLeft.setText(profile.shortcuts[i].text);
            
            // An odd count leaves the final row without a partner, so its right slot is hidden
            // rather than left blank.
            if ((i + 1) < len) {
                ImageView rowImageRight = (ImageView)rowElement.findViewById(R.id.shortcut_right_icon);
                TextView rowTextRight = (TextView)rowElement.findViewById(R.id.shortcut_right_text);
                rowImageRight.setImageResource(profile.shortcuts[i+1].resId);
                rowTextRight.setText(profile.shortcuts[i+1].text);
            } else {
                rowElement.findViewById(R.id.shortcut_right_icon).setVisibility(View.GONE);
                rowElement.findViewById(R.id.shortcut_right_text).setVisibility(View.GONE);
            }
    
            tableRow.addView(rowElement);
       
            shortcutsTable.addView(tableRow);
               
        }

        // Sections are appended in the order getBuiltins returns the profiles.
        shortcutsList.addView(childview);
        
        
    }

    
}
