/*
 * Drives the file browser dialog, opened from MainActivity's Files button, over Robolectric's
 * external storage folder. One test builds two nested folders holding a text file, taps rows by
 * label to walk down, and checks that opening the file starts a view intent before going up again.
 * The other points storage at a folder that does not exist and checks that going up leaves the
 * dialog open.
 */
package com.galsario.remote.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.remote.MainActivity;
import com.galsario.remote.StartApp;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.Common;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.ManagedDialogs.class)
public class FileBrowserTest {

    @Test
    public void listsEntersGoesUpAndOpensAFile() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File folder = new File(storage, "run-folder");
        File sub = new File(folder, "sub");
        // mkdirs creates run-folder and sub together, so each level has a row to tap.
        sub.mkdirs();
        File notes = new File(sub, "notes.txt");
        try (FileWriter w = new FileWriter(notes)) {
            w.write("hello");
        }

        // the computer list's Files button
        Common.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("FIRSTRUN", false).commit();
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.findViewById(R.id.main_files_btn).performClick();
        Dialog files = ShadowDialog.getLatestDialog();
        TextView path = (TextView) files.findViewById(R.id.file_path);
        // The path label's parent doubles as the up control clicked later, and the list is taken
        // as that parent's child at index 1.
        View root = (View) path.getParent();
        ListView list = (ListView) ((android.view.ViewGroup) root).getChildAt(1);
        // Drains activities started during setup, so the later getNextStartedActivity returns only
        // the one opened by tapping the file.
        while (shadowOf(host).getNextStartedActivity() != null) {
        }
        assertEquals(storage.getPath(), path.getText().toString());

        // Folder rows carry a trailing slash, while file rows show the bare name.
        tap(list, "run-folder/");
        assertEquals(folder.getPath(), path.getText().toString());
        tap(list, "sub/");
        assertEquals(sub.getPath(), path.getText().toString());
        tap(list, "notes.txt");
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(notes), open.getData());
        assertEquals("text/plain", open.getType());

        root.performClick(); // up
        assertEquals(folder.getPath(), path.getText().toString());
    }

    @Test
    public void upWithNoStorageFolderStaysPut() throws Exception {
        // The absent folder is never created, so the path label stays empty and going up must not
        // close the dialog.
        ShadowEnvironment.setExternalStorageDirectory(new File(Environment.getExternalStorageDirectory(), "absent").toPath());
        Common.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("FIRSTRUN", false).commit();
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.findViewById(R.id.main_files_btn).performClick();
        Dialog files = ShadowDialog.getLatestDialog();
        TextView path = (TextView) files.findViewById(R.id.file_path);
        ((View) path.getParent()).performClick(); // up
        assertTrue(files.isShowing());
        assertEquals("", path.getText().toString());
    }

    /**
     * Rows are built through the adapter rather than read from laid-out children, so rows off
     * screen are still found. The row index is passed as both position and id, and a missing label
     * fails the test by name.
     */
    private static void tap(ListView list, String row) {
        for (int i = 0; i < list.getCount(); i++) {
            TextView v = (TextView) list.getAdapter().getView(i, null, list);
            if (row.equals(v.getText().toString())) {
                list.performItemClick(v, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }
}
