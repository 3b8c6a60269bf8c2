package com.galsario.remote.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists a folder and opens a file with the app that handles its type.
 */
public class FileUtils {

    /** The folder's files, folders first, each group by name; an unreadable folder gives none. */
    public static List<File> listFiles(File dir) {
        File[] files = dir.listFiles();
        List<File> list = new ArrayList<File>();
        if (files != null) {
            // Folders sort before files; within each group names compare ignoring case, so "b.txt"
            // follows "A.txt".
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            list.addAll(Arrays.asList(files));
        }
        return list;
    }

    public static void openFile(File file, Activity activity) {
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
        activity.startActivity(intent);
    }
}
