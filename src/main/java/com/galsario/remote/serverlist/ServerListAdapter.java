/*
 * Server-list adapter that picks the sort order from the edition policy, builds or reuses one row
 * view per position, and keeps selection exclusive. deselectOthers clears the selected flag on
 * every source item except the given one, then asks for a refresh through the shared observable.
 */
package com.galsario.remote.serverlist;

import android.content.Context;
import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.StLogger;

import java.util.List;

public class ServerListAdapter extends ListDataAdapter<ServerListItem> {
    static final StLogger logger = StLogger.instance("ST-Probe", 3);
    OnSelectListener selectListener;


    public static interface OnSelectListener {
        public void onSelect(int position);
    }
    /**
     * Same list object as the base class's items. deselectOthers locks on it while walking it.
     */
    List<ServerListItem> items3;
    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public ServerListAdapter(Context context, List<ServerListItem> items, DataSetObservable dataSetObservable) {
        super(context, items, dataSetObservable);

        // The STE edition groups by RDP; every other edition sorts by online state and name.
        if (PolicyProvider.isSte())
            setComparator(new GroupRdpComparator());
        else
            setComparator(new OnlineNameComparator());
        this.items3 = items;
    }
    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ServerListItemView itemView = null;

        // A recycled view is cast directly, which assumes every convertView passed in was made by
        // this method.
        if (arg1 == null) {
            itemView = new ServerListItemView(this, getContext());
        } else {
            itemView = (ServerListItemView) arg1;
        }

        try {

            // Only the last row hides its bottom shadow. Example: with 5 rows, only position 4
            // hides it.
            if (arg0 + 1 == getCount())
                itemView.setBottomShadowHidden(true);
            else
                itemView.setBottomShadowHidden(false);
            itemView.setPosition(arg0);
            itemView.bind(this, getItem(arg0));

        } catch (Exception e) {
            if (logger.eable())
                logger.e("ServerListAdapter::getView position:" + arg0, e);
        }
        return itemView;
    }

    /**
     * Walks the whole source list, not only the visible rows. Passing null clears every selection.
     * Returns true only if some item was actually deselected.
     */
    public boolean deselectOthers(ServerListItem le) {
        boolean refresh = false;

        synchronized (items3) {
            for (ServerListItem ib : items3) {
                if (le != ib && ib.isSelected()) {
                    ib.setSelected(false);
                    refresh = true;
                }
            }
        }
        // A non-null argument always triggers a refresh. A null one triggers it only when
        // something was cleared.
        if (refresh || le != null) {
            notifyDataSetChanged();
        }

        return refresh;
    }

}
