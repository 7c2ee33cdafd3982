/*
 * Downloads one search result to the music folder as an MP3 on a background thread, then tags it
 * and reports the outcome on its result row. onPreExecute reads the MediaItem from the row's tag
 * and swaps the row's download checkbox for a progress bar. doInBackground fetches the stream and
 * retries with the next service client ID after each exception. onPostExecute restores the
 * checkbox and colours the row. The fail and exists flags carry the outcome from the background
 * thread to the UI thread, while the active-download count, error count and client index live on
 * the SearchFragment and are shared with playback.
 */
package com.tortania.mediaplayer.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;
import com.tortania.mediaplayerpro.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Takes no parameters and returns no result; the progress values are whole percentages for the
 * horizontal bar.
 */
class DownloadTask extends AsyncTask<Void, Integer, Void> {
    final SearchFragment fragment;

    private Context context = null;

    private LinearLayout row = null;
    private ProgressBar progress = null;

    /**
     * Set in onPreExecute from the row's tag, which runs before doInBackground reads it.
     */
    private MediaItem songInfo;
    /**
     * Set for a file under the size limit, an empty stream URL, or when every client ID has
     * failed; onDownloadFinished takes its error branch when this is true.
     */
    private AtomicBoolean fail = new AtomicBoolean(false);
    /**
     * True when a file with the same cleaned name is already on disk; no download is attempted
     * then, and the row reports that the file exists instead.
     */
    private AtomicBoolean exists = new AtomicBoolean(false);

    public DownloadTask(SearchFragment fragment, Context context, LinearLayout row) {
        this.fragment = fragment;
        this.context = context;
        this.row = row;
        // Runs from 0 to 100. It is added to the row only in onPreExecute and removed in
        // onDownloadFinished.
        this.progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        this.progress.setIndeterminate(false);
        this.progress.setMax(100);
        this.progress.setProgress(0);
    }

    /**
     * Copies through a 2048-byte buffer until end of stream and closes both streams on exit,
     * whether the copy ends normally or by an exception. It is used for artwork, where the output
     * is an in-memory buffer.
     */
    synchronized private void copyStream(InputStream is, OutputStream os) throws IOException {
        int n;
        byte[] buffer = new byte[2048];
        try (is; os) {
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        }
    }

    /**
     * Reads to the end of the stream. Progress is the percentage of the reported content length:
     * 512000 of 2048000 bytes publishes 25. Both streams are closed at the end, also on an error,
     * and the output stream also when the URL can't be opened.
     */
    synchronized private void downloadTo(URL url, OutputStream os)
            throws IOException {
        int received = 0, n;
        try (os; InputStream is = url.openStream()) {
            byte[] buffer = new byte[2048];
            // The first read happens before the length is requested, so the loop always starts
            // with a chunk in hand or with -1.
            n = is.read(buffer);
            final int total = url.openConnection().getContentLength();
            while (n != -1) {
                received += n;
                os.write(buffer, 0, n);
                n = is.read(buffer);
                // Published after each chunk is written, so the value counts every byte received
                // so far.
                publishProgress((int) ((float) received / (float) total * 100));
            }
        }
    }

    /**
     * Runs on the background thread. The file name is the title with every character other than
     * ASCII letters, digits, underscore and space removed, so "A/B: Live!" becomes "AB Live.mp3".
     * An existing file skips all the work. Otherwise the loop makes attempts from the current
     * client index until one finishes without an escaping exception or the IDs run out.
     */
    protected Void downloadSong(Void... unused) {
        final String dlUrl = songInfo.getStreamUrl();
        final String title = songInfo.getTitle();
        final File mediaPath = new File(fragment.musicPath, "");
        mediaPath.mkdirs();
        final File songFile = new File(mediaPath, title.replaceAll("[^\\w ]", "") + ".mp3");
        // Checked once, before anything is written; the flag keeps its value for
        // onDownloadFinished on the UI thread.
        exists.set(songFile.exists());

        if (!exists.get()) {
            boolean error;
            // Each pass is one attempt with clientIds[clientIndex]. Exceptions caught inside the
            // artwork and tagging steps do not count as a failed attempt.
            do {
                try {
                    songFile.createNewFile();

                    if (dlUrl.length() > 0) {
                        System.out.println("Download url: " + dlUrl);
                        // The chosen client ID is sent as the client_id query parameter, and
                        // downloadTo closes the FileOutputStream.
                        downloadTo(new URL(dlUrl
                                        + "?client_id="
                                        + fragment.clientIds[fragment.clientIndex]),
                                new FileOutputStream(songFile));

                        // A file under 200000 bytes fails the row without an exception, so error
                        // stays false and the loop does not try another ID.
                        if (songFile.length() < 200000) {
                            fail.set(true);
                            songFile.delete();
                        } else {
                            Mp3File tagHolder;
                            try {
                                // A parse failure leaves tagHolder null. Tagging is then skipped,
                                // but the file still goes to the media scanner.
                                tagHolder = new Mp3File(songFile);
                            } catch (IOException | UnsupportedTagException | InvalidDataException e) {
                                e.printStackTrace();
                                tagHolder = null;
                            }

                            if (tagHolder != null) {
                                try {
                                    // An existing ID3v2 tag is updated in place; otherwise a new
                                    // v2.4 tag is built. Only non-empty fields overwrite values,
                                    // while the album is always set from the fragment.
                                    ID3v2 tag = tagHolder.hasId3v2Tag() ? tagHolder.getId3v2Tag() : new ID3v24Tag();
                                    if (songInfo.getTitle() != null && !songInfo.getTitle().isEmpty()) {
                                        tag.setTitle(songInfo.getTitle());
                                    }
                                    tag.setAlbum(fragment.albumName);
                                    if (songInfo.getArtist() != null && !songInfo.getArtist().isEmpty()) {
                                        tag.setArtist(songInfo.getArtist());
                                        tag.setComposer(songInfo.getArtist());
                                        tag.setAlbumArtist(songInfo.getArtist());
                                        tag.setOriginalArtist(songInfo.getArtist());
                                    }
                                    if (songInfo.getDescription() != null && !songInfo.getDescription().isEmpty()) {
                                        tag.setComment(songInfo.getDescription());
                                    }
                                    if (songInfo.getYear() != null && !songInfo.getYear().isEmpty()) {
                                        tag.setYear(songInfo.getYear());
                                    }
                                    // An artwork URL of literal text "null" is skipped along with
                                    // empty values. The size text is swapped first; with the
                                    // defaults, "large" becomes "t500x500".
                                    if (songInfo.getArtworkUrl() != null && !songInfo.getArtworkUrl().isEmpty() && !songInfo.getArtworkUrl().equals("null")) {
                                        try {
                                            ByteArrayOutputStream output = new ByteArrayOutputStream();
                                            copyStream(new URL(songInfo.getArtworkUrl().replace(fragment.imageSizeFrom, fragment.imageSizeTo)).openStream(), output);
                                            // Picture type 3 is the ID3v2 front-cover type.
                                            tag.setAlbumImage(output.toByteArray(), "image/", (byte) 3, "");
                                        } catch (Exception e) {
                                            // An artwork failure is printed and ignored, and the
                                            // other tag fields are still saved.
                                            e.printStackTrace();
                                        }
                                    }
                                    // The tagged copy is saved beside the file, then put in its place.
                                    String taggedPath = songFile.getPath() + ".tag";
                                    tagHolder.setId3v2Tag(tag);
                                    tagHolder.save(taggedPath);
                                    // REPLACE_EXISTING lets the tagged copy overwrite the
                                    // downloaded file.
                                    Files.move(Paths.get(taggedPath), songFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                                } catch (Exception e) {
                                    // A tagging or saving error keeps the untagged download and is
                                    // not treated as a failed attempt.
                                    e.printStackTrace();
                                }
                            }

                            // Runs for every file that passed the size check, whether it was
                            // tagged or not.
                            new MediaScanner(fragment, context, songFile);
                        }
                    } else {
                        // Nothing to download: the empty file is removed and the row fails.
                        fail.set(true);
                        songFile.delete();
                    }
                    // Also reached after the short-file and empty-URL failures, so those end the
                    // loop too.
                    error = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    error = true;
                }

                if (error) {
                    // clientIndex is shared with playback, so a failed download also moves the
                    // next stream request to the next ID.
                    fragment.clientIndex++;
                }
            } while (error && fragment.clientIndex < fragment.clientIds.length);

            // Every remaining ID failed. With two IDs and a start at 0, two exceptions raise the
            // index to 2 and end the loop. The partial file is removed, the index wraps to 0 for
            // the next request, and the overloaded-service dialog is posted to the UI thread.
            if (error) {
                if (!songFile.delete()) {
                    System.out.println("No delete");
                }
                fragment.clientIndex = 0;

                fail.set(true);

                fragment.showErrorDialog(fragment.getString(R.string.service_overloaded));
            }
        }

        return null;
    }

    /**
     * Runs on the UI thread after the background work. It releases one download slot without going
     * below zero, removes the progress bar and shows the checkbox again. It then styles the row
     * for one of three outcomes: failed, already present or newly saved.
     */
    protected void onDownloadFinished(Void result) {
        if(fragment.activeDownloads > 0) {
            fragment.activeDownloads--;
        }

        this.row.removeView(progress);
        row.findViewWithTag("download").setVisibility(View.VISIBLE);

        // A failed row turns red and is unchecked so it can be picked again. onDownloadFailed
        // counts the failure toward the multi-error dialog.
        if (fail.get()) {
            Toast.makeText(context, fragment.errorMessage, Toast.LENGTH_LONG).show();
            row.setBackgroundColor(Color.RED);
            ((CheckBox) row.findViewWithTag("download")).setChecked(false);
            fragment.onDownloadFailed();
        } else {
            // An existing file is shown as checked and disabled but is not coloured and not passed
            // to onDownloadSucceeded, so the error count is not reset.
            if (exists.get()) {
                ((CheckBox) row.findViewWithTag("download")).setChecked(true);
                row.findViewWithTag("download").setEnabled(false);

                if(fragment.titleDownloads) {
                    row.findViewById(R.id.song_title).setEnabled(false);
                }

                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage(
                                fragment.getResources().getString(
                                        R.string.file_exists))
                        .setPositiveButton(
                                fragment.getResources().getString(
                                        R.string.ok),
                                new FileExistsDismissListener(this)).setIcon(
                        android.R.drawable.ic_dialog_alert).show();
            } else {
                Toast.makeText(
                        context,
                        context.getResources().getString(
                                R.string.file_ok),
                        Toast.LENGTH_SHORT).show();
                // Success turns the row green and leaves its checkbox checked and disabled, so the
                // same row cannot be downloaded twice. onDownloadSucceeded then resets the error
                // count.
                row.setBackgroundColor(Color.GREEN);
                ((CheckBox) row.findViewWithTag("download")).setChecked(true);
                row.findViewWithTag("download").setEnabled(false);

                if(fragment.titleDownloads) {
                    row.findViewById(R.id.song_title).setEnabled(false);
                }
                fragment.onDownloadSucceeded();
            }
        }

    }

    protected void updateProgress(Integer... progressValues) {
        // Only the first value is applied; downloadTo publishes one value per call.
        progress.setProgress(progressValues[0]);
    }

    @Override
    protected Void doInBackground(Void... unused) {
        return downloadSong(unused);
    }

    @Override
    protected void onPostExecute(Void result) {
        onDownloadFinished(result);
    }

    @Override
    protected void onPreExecute() {
        // The row's tag must hold the MediaItem for this download.
        songInfo = (MediaItem) row.getTag();
        row.findViewWithTag("download").setVisibility(View.GONE);
        row.addView(progress);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }
}
