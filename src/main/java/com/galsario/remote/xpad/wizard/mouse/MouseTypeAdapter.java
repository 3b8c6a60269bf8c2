/*
 * Supplies the mouse type grid with one image per MouseEventBinding. Each image shows the
 * binding's button drawable and carries the binding as its tag, which MouseTypePage.onItemClick
 * reads back.
 */
package com.galsario.remote.xpad.wizard.mouse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

class MouseTypeAdapter extends ArrayAdapter<MouseEventBinding>
{
    final MouseTypePage page;

    public MouseTypeAdapter(MouseTypePage page, Context context, int textViewResourceId,
            List<MouseEventBinding> objects)
    {
        super(context, textViewResourceId, objects);

        this.page = page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView view = null;
        // Only a newly created view gets the item's image and tag. A recycled convertView is
        // returned unchanged, keeping whatever item it was built for.
        if (convertView == null)
        {
            view = new ImageView(this.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            view.setImageResource(this.getItem(position).button);
            view.setTag(this.getItem(position));
        }
        else
        {
            view = (ImageView) convertView;
        }
        return view;
    }
}
