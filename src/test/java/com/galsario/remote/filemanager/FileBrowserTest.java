package com.galsario.remote.filemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {

    @Test
    public void listsEntersGoesUpAndOpensAFile() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File folder = new File(storage, "run-folder");
        File sub = new File(folder, "sub");
        sub.mkdirs();
        File notes = new File(sub, "notes.txt");
        try (FileWriter w = new FileWriter(notes)) {
            w.write("hello");
        }

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        TextView path = new TextView(host);
        path.setId(R.id.file_path);
        root.addView(path);
        ListView list = new ListView(host);
        root.addView(list);
        new FileBrowser(host, list, root).start();
        assertEquals(storage.getPath(), path.getText().toString());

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
