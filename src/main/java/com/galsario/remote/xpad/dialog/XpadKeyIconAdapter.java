/*
 * Grid adapter that turns each KeyIcon into a fit-centered ImageView for XpadJoystickKeyMapDialog.
 * It reuses recycled views and tags each view with its KeyIcon so click handling can read the item
 * back.
 */
package com.galsario.remote.xpad.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.xpad.keymap.KeyIcon;

import java.util.List;

class XpadKeyIconAdapter extends ArrayAdapter<KeyIcon> 
{
	final XpadJoystickKeyMapDialog dialog;
	
	public XpadKeyIconAdapter( XpadJoystickKeyMapDialog dialog, Context context, int resource, List objects) 
	{
		super(context, resource, objects);
		this.dialog = dialog;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// The level check skips building the log string when verbose logging is off.
		if (dialog.log.vable()) {
			dialog.log.v("GamepadEditorButtonAddDialog::GridIconAdapter::getView position:"+position+" convertView:"+convertView);
		}
		ImageView view;
					
		// The background is chosen only when a view is first built; a recycled view gets a new
		// image and tag but keeps its earlier background.
		if (convertView == null) 
		{
			view = new ImageView(getContext());
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
			view.setBackgroundResource( R.drawable.std_gp_bg_released);
			view.setImageResource(getItem(position).resId);
			view.setTag(getItem(position));
			
			if (getItem(position).resId == R.drawable.csg_joystick_nub) {
				//no background behind the joystick nub icon
				view.setBackgroundResource( 0);
			}
		} 
		else 
		{
			view = (ImageView) convertView;
			view.setImageResource(getItem(position).resId);
			view.setTag(getItem(position));
		}
		
		return view;
	}
}
