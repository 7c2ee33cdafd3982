/*
 * Writes tagged MP3 files into a temporary folder, starts TrackSearchServer over it, and launches
 * HomeActivity with a search configuration planted in its settings parser. The tests then drive
 * the search tab: queries, client-id fallback, downloads and streaming. launchGranting must run
 * before any search, because it grants permissions, binds MusicService and stores the fragment
 * under test; it also ends any earlier home screen, so a single test can launch twice. Background
 * tasks post to the main looper, so await alternates sleeping with idling until a condition holds.
 * After each test the server is stopped and the home screen destroyed.
 */
package com.tortania.mediaplayer.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;
import com.tortania.mediaplayer.JsonDownloadTask;
import com.tortania.mediaplayer.MusicService;
import com.tortania.mediaplayer.Activities.HomeActivity;
import com.tortania.mediaplayerpro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import trackservice.TrackSearchServer;

/** The search tab against the track-search stand-in (stubs/trackservice), which serves folder. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    /**
     * These bytes are saved beside Blue Moon's file as its cover, and the download test expects
     * exactly them in the saved tag.
     */
    private static final byte[] COVER = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    /**
     * The shared opening of the config object. Each test appends its sndCids list, plus showDown
     * when it downloads, and then the closing brace.
     */
    private static final String SEARCH_TAB = "{\"showStream\":{\"default\":\"true\"},\"id3DefaultName\":\"Test Album\",";

    @Rule public TemporaryFolder temp = new TemporaryFolder();
    private File folder;
    private TrackSearchServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private SearchFragment search;

    @Before
    public void serveThreeTracks() throws Exception {
        folder = temp.newFolder();
        mp3("Blue Moon", "Ella", 500, COVER);
        mp3("Blue Sky", "Nat", 500, null);
        mp3("Red Rain", "Peter", 500, null);
        // Started with "good" as the id it accepts, while the tests use "bad" and "worse" as ids
        // it turns away.
        server = TrackSearchServer.start(folder, "good");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Ends the home screen, so that its loaders can't lay it out while a later one is current. */
    @After
    public void endHome() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Silent MPEG-1 layer III frames (128 kbit/s, 417 bytes each) behind an ID3v2.4 tag; the cover is served beside it. */
    private void mp3(String title, String artist, int frames, byte[] cover) throws Exception {
        File raw = new File(folder, "raw");
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90; frame[3] = (byte) 0xC4;
        try (OutputStream out = new FileOutputStream(raw)) {
            // The normal tracks get 500 frames, while Tiny gets only 20, making the short file
            // whose download fails.
            for (int i = 0; i < frames; i++) out.write(frame);
        }
        Mp3File mp3 = new Mp3File(raw);
        ID3v2 tag = new ID3v24Tag();
        tag.setTitle(title);
        tag.setArtist(artist);
        // Only tracks given a cover get a <title>.jpg file; the others have none.
        if (cover != null) Files.write(new File(folder, title + ".jpg").toPath(), cover);
        mp3.setId3v2Tag(tag);
        mp3.save(new File(folder, title + ".mp3").getPath());
        // Removes the untagged frames file, which each call writes anew.
        raw.delete();
    }

    /** Starts HomeActivity with config as its settingsParser would have fetched it; the search tab is the first. */
    private void launch(String config) throws Exception {
        launchGranting(config, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void launchGranting(String config, String... permissions) throws Exception {
        // Tears down any previous launch first, so a test can launch again with another config.
        endHome();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permissions);
        // MusicService is built directly and registered with the shadow for bindService, so
        // HomeActivity binds to this instance.
        MusicService service = Robolectric.setupService(MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(new Intent()));
        // buildActivity only constructs the activity. setup runs after the parser's result has
        // been set, so onCreate sees the planted config.
        controller = Robolectric.buildActivity(HomeActivity.class);
        Field parser = HomeActivity.class.getDeclaredField("settingsParser");
        Field result = JsonDownloadTask.class.getDeclaredField("result");
        parser.setAccessible(true);
        result.setAccessible(true);
        // Writes the private result field of the activity's JsonDownloadTask, wrapping config in a
        // one-element array, the shape that fetch produces.
        result.set(parser.get(controller.get()), new JSONArray("[" + config + "]"));
        home = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        search = home.getSearchFragment();
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Up to 400 polls, 25 ms apart, which is about 10 s.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Types query and presses the search button; returns the result rows once the task is done. */
    private List<ViewGroup> search(String query) throws Exception {
        ((EditText) search.getView().findViewById(R.id.edit)).setText(query);
        search.getView().findViewById(R.id.search).performClick();
        // The latest dialog after the click is taken to be the search's progress dialog, and its
        // closing marks the end of the task.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        List<ViewGroup> rows = new ArrayList<>();
        ViewGroup results = (ViewGroup) search.getView().findViewById(R.id.results);
        if (results.getChildCount() > 0) {
            // Result rows sit inside the first child of results; only children tagged with a
            // MediaItem count as rows.
            ViewGroup list = (ViewGroup) results.getChildAt(0);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).getTag() instanceof MediaItem) rows.add((ViewGroup) list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String title(ViewGroup row) {
        // Row views are found by their tags: "title" here and "download" in tick.
        return ((TextView) row.findViewWithTag("title")).getText().toString();
    }

    /** Ticks the row's checkbox and waits until its download (if one starts) has finished. */
    private static CheckBox tick(ViewGroup row) throws Exception {
        CheckBox box = (CheckBox) row.findViewWithTag("download");
        box.performClick();
        // The box is taken to be hidden while a download runs, so seeing it visible again means
        // the download finished or never started.
        await(() -> box.getVisibility() == View.VISIBLE);
        return box;
    }

    private static String latestDialogMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static File music(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), name);
    }

    @Test
    public void queryListsMatchingTracksAndNoMatchGivesToast() throws Exception {
        launch(SEARCH_TAB + "\"sndCids\":\"good\"}");
        // Matching ignores case, so BLUE finds both Blue titles, in this order.
        List<ViewGroup> rows = search("BLUE");
        assertEquals(2, rows.size());
        assertEquals("Blue Moon", title(rows.get(0)));
        assertEquals("Blue Sky", title(rows.get(1)));
        // No title matches both words: Blue Moon lacks rain and Red Rain lacks blue, so there are
        // no rows and a toast appears instead.
        assertEquals(0, search("blue rain").size());
        assertEquals("No results", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rejectedClientIdFallsBackToTheNextAndAllRejectedShowsOverload() throws Exception {
        launch(SEARCH_TAB + "\"sndCids\":\"bad good\"}");
        assertEquals("Red Rain", title(search("rain").get(0)));
        // clientIndex points at the id that worked: "bad" at index 0 was turned away, so "good" at
        // index 1 answered.
        assertEquals(1, search.clientIndex);

        launch(SEARCH_TAB + "\"sndCids\":\"bad worse\"}");
        assertEquals(0, search("rain").size());
        assertEquals(home.getString(R.string.service_overloaded), latestDialogMessage());
        // Once every id fails, the index is back at 0 and the overload dialog shows.
        assertEquals(0, search.clientIndex);
    }

    /** Answers the latest permission prompt as the user would; the system hands the answer to the activity. */
    private void answerStoragePrompt(boolean grant) {
        // Takes the request the activity last made through the shadow.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        if (grant) shadowOf(home.getApplication()).grantPermissions(request.requestedPermissions);
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {answer, answer});
        // Delivers the answer through Activity's dispatchRequestPermissionsResult with the names
        // and results extras, as the system would. The results array holds two equal answers, one
        // for each permission the prompt is expected to name.
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, data));
    }

    @Test
    public void downloadAfterTheStoragePromptSavesTaggedFileGreensRowAndSameTitleAgainGivesFileExists() throws Exception {
        // Only read is granted, so ticking a row makes the activity ask for storage permission;
        // "bad" forces the fallback to "good" first.
        launchGranting(SEARCH_TAB + "\"sndCids\":\"bad good\",\"showDown\":{\"default\":\"true\"}}", Manifest.permission.READ_EXTERNAL_STORAGE);
        ViewGroup row = search("moon").get(0);
        tick(row);
        answerStoragePrompt(false);
        assertEquals(home.getString(R.string.permission), ShadowToast.getTextOfLatestToast());
        // A denied prompt toasts the permission text and saves no file.
        assertFalse(music("Blue Moon.mp3").exists());

        // The stand-in streams the track in chunks, with no length given.
        CheckBox box = tick(row);
        answerStoragePrompt(true);
        // The box becomes disabled once the download completes, and a green background marks the
        // saved row.
        await(() -> !box.isEnabled());
        assertEquals(Color.GREEN, ((ColorDrawable) row.getBackground()).getColor());
        ID3v2 tag = new Mp3File(music("Blue Moon.mp3")).getId3v2Tag();
        assertEquals("Blue Moon", tag.getTitle());
        // The served files carry no album, so the album comes from id3DefaultName in the config.
        assertEquals("Test Album", tag.getAlbum());
        // The cover must be exactly the bytes of Blue Moon.jpg as served.
        assertArrayEquals(COVER, tag.getAlbumImage());
        assertEquals("image/", tag.getAlbumImageMimeType());
        assertEquals("front cover", 3, tag.getFrameSets().get("APIC").getFrames().get(0).getData()[8]);

        // A new search gives a fresh row for the same title, and its download finds the saved file
        // and shows file_exists.
        tick(search("moon").get(0));
        assertEquals(home.getString(R.string.file_exists), latestDialogMessage());
    }

    @Test
    public void shortFileFailsAndTheThirdFailureInARowShowsMultiErrorDialog() throws Exception {
        // Tiny is written after the server started, into the folder the server was given.
        mp3("Tiny", "Nobody", 20, null);
        launch(SEARCH_TAB + "\"sndCids\":\"good\",\"showDown\":{\"default\":\"true\"}}");
        ViewGroup row = search("tiny").get(0);
        for (int failure = 1; failure <= 3; failure++) {
            // Each failed attempt leaves the box unticked, turns the row red and writes no file;
            // only the third failure in a row shows multiError.
            assertFalse(tick(row).isChecked());
            assertEquals(Color.RED, ((ColorDrawable) row.getBackground()).getColor());
            assertFalse(music("Tiny.mp3").exists());
            assertEquals(failure == 3, home.getString(R.string.multiError).equals(latestDialogMessage()));
        }
    }

    @Test
    public void withDownloadsOffTickingWritesNothing() throws Exception {
        launch(SEARCH_TAB + "\"sndCids\":\"good\"}");
        CheckBox box = tick(search("moon").get(0));
        assertFalse(box.isChecked());
        // Without showDown, ticking writes nothing and toasts no_streaming_list instead.
        assertEquals(home.getString(R.string.no_streaming_list), ShadowToast.getTextOfLatestToast());
        assertFalse(music("Blue Moon.mp3").exists());
    }

    @Test
    public void streamButtonPlaysTheStreamWithTheClientIdAndAPlayerErrorMovesToTheNextId() throws Exception {
        launch(SEARCH_TAB + "\"sndCids\":\"good other\"}");
        List<ViewGroup> rows = search("blue");
        String stream = "https://api.soundcloud.com/tracks/1/stream?client_id=";
        for (String id : new String[] {"good", "other"}) {
            // The shadow player only opens data sources registered with media info, so the stream
            // URL for each client id gets 60 s of media.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream + id), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        View button = rows.get(1).findViewById(R.id.button_stream);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The player is read statically from SearchFragment after the click has created it.
        ShadowMediaPlayer player = shadowOf(SearchFragment.getPlayer());
        assertEquals(DataSource.toDataSource(stream + "good"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(home.getString(R.string.playing), ShadowToast.getTextOfLatestToast());
        // A second tap on the same button pauses playback.
        button.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());

        // A player error makes the fragment reload the stream with the next id, "other", and start
        // it again.
        player.invokeErrorListener(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(stream + "other"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // The other row's stream has no media the player can open: setDataSource throws.
        rows.get(0).findViewById(R.id.button_stream).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the failure the progress dialog has closed, a hasError toast is shown, and the
        // overload dialog appears.
        assertFalse(search.progressDialog.isShowing());
        assertEquals(home.getString(R.string.hasError), ShadowToast.getTextOfLatestToast());
        assertEquals(home.getString(R.string.service_overloaded), latestDialogMessage());
    }
}
