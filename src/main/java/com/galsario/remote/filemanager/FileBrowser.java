/*
 * Lists the contents of one directory at a time in a ListView, starting at external storage, opens
 * tapped directories, hands tapped files to FileUtils.openFile, and moves up a level when the root
 * view is clicked. start() must run before any navigation, because it looks up the path label that
 * navigateTo writes to and installs the click listeners. Each navigateTo builds a fresh
 * FileListAdapter over FileUtils.listFiles. savedPosition and restoreScroll carry the row of the
 * last opened directory, so going back up scrolls toward it.
 */
package com.galsario.remote.filemanager;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;

import java.io.File;
import java.util.List;

public class FileBrowser {
    private final StLogger log = StLogger.instance("ST-FM", 3);

    /**
     * Row index of the directory last opened from the list. Only the next navigateUp uses it, and
     * then it is reset to 0, so a second step up scrolls to the top.
     */
    int savedPosition = 0;

    private ViewGroup rootView;

    Activity activity;

    ListView listView;

    private View navigationView;
    private TextView pathView;

    private List<File> files;
    private FileListAdapter adapter;

    private File rootDir;
    private File currentDir;

    /**
     * Set only by navigateUp, so the scroll restore happens when moving up and never when opening
     * a directory.
     */
    private boolean restoreScroll;

    public FileBrowser(final Activity context, ListView listView, ViewGroup rootView) {
        this.activity =  context;
        this.listView = listView;
        this.rootView = rootView;
    }

    public void start() {
        bindViews();

        rootDir = Environment.getExternalStorageDirectory();
        // When the storage directory is missing, nothing is listed and currentDir stays null.
        // navigateUp then returns early, and getCurrentPath needs a navigateTo first.
        if (rootDir.exists()) {
            navigateTo(rootDir);
        }

    }

    private void bindViews() {
        navigationView = rootView.findViewById(R.id.file_navigation);
        pathView = (TextView)rootView.findViewById(R.id.file_path);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateUp();
            }
        });

        listView.setOnItemClickListener(new  AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are File objects from the adapter. Directories are opened after their row
                // is remembered; anything else goes to FileUtils.openFile.
                File f = (File) listView.getAdapter().getItem(position);
                if (f.isDirectory()) {
                    savedPosition = position;
                    navigateTo(f);
                } else {
                    FileUtils.openFile(f, activity);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    public String getCurrentPath() {
        return currentDir.getPath();
    }

    final void navigateTo(File dir) {
        // currentDir must be assigned before the path label is set, because getCurrentPath reads
        // it.
        currentDir = dir;

        pathView.setText(getCurrentPath());

        files = FileUtils.listFiles(dir);

        adapter = new FileListAdapter(activity, files);
        listView.setAdapter(adapter);

        // The scroll runs only after the new adapter is in place, so it targets the parent's rows.
        if (restoreScroll) {
            listView.smoothScrollToPosition(savedPosition);
            savedPosition = 0;
            restoreScroll = false;
        }
    }

    final void navigateUp() {
        if (currentDir == null) {
            return;
        }
        String parentPath = currentDir.getParent();
        // Browsing stops below the filesystem root: from /storage/emulated it goes to /storage,
        // but at /storage the parent is "/" and nothing happens.
        if (!parentPath.equals("/")) {
            restoreScroll = true;
            navigateTo(new File(parentPath));
        }
    }
}
