package com.tortania.mediaplayer.fragments;

import java.io.File;
import java.util.Comparator;

/**
 * Folder listing order: folders before files, each group by name ignoring case. The folder
 * browser's click handler relies on every file row coming after the folder rows.
 */
class FileComparator implements Comparator<File> {
    final FolderBrowserFragment owner;

    FileComparator(FolderBrowserFragment fragment) {
        owner = fragment;
    }

    @Override
    public int compare(File first, File second) {
        if (first.isDirectory() != second.isDirectory()) {
            return first.isDirectory() ? -1 : 1;
        }
        return first.getName().compareToIgnoreCase(second.getName());
    }
}
