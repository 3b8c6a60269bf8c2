/*
 * List adapter that shows one text row per File, using the platform's one-line item layout. Folder
 * names get a trailing slash, so they can be told apart from files.
 */
package com.galsario.remote.filemanager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * One row per file of a folder, showing its name.
 */
public class FileListAdapter extends ArrayAdapter<File> {

    public FileListAdapter(Activity activity, List<File> files) {
        super(activity, android.R.layout.simple_list_item_1, files);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1's root view is a TextView; super also reuses
        // convertView when one is given.
        TextView view = (TextView) super.getView(position, convertView, parent);
        File f = getItem(position);
        // A folder named "docs" shows as "docs/", while a file "a.txt" shows unchanged.
        view.setText(f.isDirectory() ? f.getName() + "/" : f.getName());
        return view;
    }
}
