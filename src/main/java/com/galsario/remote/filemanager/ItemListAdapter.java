/*
 * A ListDataAdapter of ServerListItem entries, ordered by OnlineNameComparator, that inflates
 * fm_list_item rows. It fills each row through a view holder obtained from ViewHolderFactory and
 * keeps the row's holder in its tag.
 */
package com.galsario.remote.filemanager;

import android.content.Context;
import android.database.DataSetObservable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.serverlist.ListDataAdapter;
import com.galsario.remote.serverlist.OnlineNameComparator;
import com.galsario.remote.serverlist.ServerListItem;

import java.util.List;

public class ItemListAdapter extends ListDataAdapter<ServerListItem> {

    private List<ServerListItem> items2;

    public ItemListAdapter(Context context, List<ServerListItem> items, DataSetObservable dataSetObservable) {
        super(context, items, dataSetObservable);
        setComparator(new OnlineNameComparator());

        this.items2 = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Object item = getItem(position);
        ItemViewHolder viewHolder;

        // A new row is inflated and gets a holder chosen by the factory for that item. A recycled
        // row reuses the holder kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fm_list_item, null);

            viewHolder = ViewHolderFactory.createViewHolder(convertView, item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // bind runs on both paths, so a recycled row shows the item at this position rather than
        // its previous one.
        viewHolder.bind(convertView, item);

        return convertView;
    }

}
