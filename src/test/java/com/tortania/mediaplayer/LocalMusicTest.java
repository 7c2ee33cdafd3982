/*
 * Writes five tagged MP3 files and one text file into the emulated Music folder, installs
 * MediaDevice, grants read storage and starts HomeActivity before each test. Each test then drives
 * a tab and the activities its rows open, checking playback through HomeActivity and its
 * MusicService. Lists fill from loaders on real threads, so waitFor alternates sleeping with
 * idling the main looper until a condition holds. endHome destroys the home screen after every
 * test.
 */
package com.tortania.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;
import com.tortania.mediaplayer.Activities.AlbumTracks;
import com.tortania.mediaplayer.Activities.ArtistActivity;
import com.tortania.mediaplayer.Activities.HomeActivity;
import com.tortania.mediaplayerpro.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import mediastore.MediaDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Local music from the home screen: Albums, Artists and Folders tabs, album tracks, player bar. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // These give two albums: Blue by Ann, with two tracks where only Alpha carries a cover,
        // and Red by Bob, with three tracks. Mixed case and subfolders let the Folders tab's
        // ordering be checked.
        mp3("blue/Alpha.mp3", "Alpha", "Ann", "Blue", true);
        mp3("blue/Beta.mp3", "Beta", "Ann", "Blue", false);
        mp3("Red/Gamma.mp3", "Gamma", "Bob", "Red", false);
        mp3("a.mp3", "Delta", "Bob", "Red", false);
        mp3("B.mp3", "Echo", "Bob", "Red", false);
        // A non-audio file, which the Folders listing is expected to leave out.
        new FileOutputStream(new File(music(), "notes.txt")).close();
        // Installed before the activity is built, so HomeActivity's creation can use it.
        MediaDevice.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Runs whatever setup posted to the main looper before a test starts.
        idle();
    }

    /**
     * Ends the home screen: its progress thread (of a played track) and loaders can't lay it out
     * while a later one is current.
     */
    @After
    public void endHome() {
        controller.pause().stop().destroy();
    }

    @Test
    public void albumTrackPlaysAndPlayerBarFollows() throws Exception {
        ListView albums = list(home.getAlbumsFragment());
        // The albums load off the main thread, so the test waits until both rows exist.
        waitFor(() -> albums.getAdapter().getCount() == 2);
        // The row text is the album followed by the artist, as row() joins the top and bottom
        // lines.
        assertEquals("Blue Ann", row(albums, 0));
        assertEquals("Red Bob", row(albums, 1));
        ImageView cover = albums.getAdapter().getView(0, null, albums).findViewById(R.id.image);
        // Alpha's tag holds the Blue album's cover, so that row's image view must have a drawable.
        assertNotNull(cover.getDrawable());

        albums.performItemClick(null, 0, 0);
        // Robolectric only records the started intent, so the test builds AlbumTracks itself from
        // that intent and its Album extra.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("Blue", intent.getStringExtra("Album"));
        AlbumTracks tracks = Robolectric.buildActivity(AlbumTracks.class, intent).setup().get();
        ListView trackList = tracks.findViewById(R.id.tracks);
        assertEquals(2, trackList.getAdapter().getCount());
        assertEquals("Beta Ann", row(trackList, 1));

        // Tapping Beta at position 1 plays it in the home activity's service, so the player bar
        // checked is the home activity's and not the one in tracks.
        trackList.performItemClick(null, 1, 1);
        assertTrue(home.isPlaying());
        assertEquals("Beta", songName());
        // The album has two tracks, so next from Beta wraps round to Alpha and prev returns to
        // Beta.
        home.nextTrack(null);
        assertEquals("Alpha", songName());
        home.prevTrack(null);
        assertEquals("Beta", songName());
        ToggleButton playPause = home.findViewById(R.id.playPauseButton);
        playPause.performClick();
        assertFalse(home.isPlaying());
        playPause.performClick();
        assertTrue(home.isPlaying());

        // Seeking moves the position; the bar's time text and progress follow it.
        SeekBar seekBar = home.findViewById(R.id.musicSeekBar);
        // Calls the listener directly as a user drag (fromUser true) to 2000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2000, true);
        idle();
        assertEquals(2000, home.getCurrentPosition());
        TextView time = home.findViewById(R.id.musicDuration);
        // 2000 ms shows as 0:02 in minutes and seconds, and a maximum above 2900 matches the
        // file's length of about 3 s.
        waitFor(() -> time.getText().toString().equals("0:02") && seekBar.getProgress() == 2000 && seekBar.getMax() > 2900);

        // The finished track hands over to the next, wrapping to the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(home.isPlaying());
        assertEquals("Alpha", home.getMusicService().getCurrentTrack().getTitle());

        // AlbumTracks' own back button finishes that activity.
        tracks.findViewById(R.id.back).performClick();
        assertTrue(tracks.isFinishing());
    }

    @Test
    public void artistOpensAlbumsAndSongsTabs() throws Exception {
        ListView artists = list(home.getArtistsFragment());
        waitFor(() -> artists.getAdapter().getCount() == 2);
        // An artist row shows the name and then the album count; Ann has one album, Blue.
        assertEquals("Ann Albums: 1", row(artists, 0));

        artists.performItemClick(null, 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("Ann", intent.getStringExtra("Artist"));
        // As with albums, the recorded intent is used to build ArtistActivity.
        ArtistActivity artist = Robolectric.buildActivity(ArtistActivity.class, intent).setup().get();
        TabLayout tabs = artist.findViewById(R.id.tabs);
        assertEquals("Albums", tabs.getTabAt(0).getText());
        assertEquals("Songs", tabs.getTabAt(1).getText());
        // page() selects the tab before taking its fragment, so the fragment's view exists. Albums
        // lists only Ann's album, and Songs lists her two tracks.
        ListView albums = list(page(artist, 0));
        assertEquals(1, albums.getAdapter().getCount());
        assertEquals("Blue Ann", row(albums, 0));
        ListView songs = list(page(artist, 1));
        assertEquals(2, songs.getAdapter().getCount());
        assertEquals("Alpha Ann", row(songs, 0));

        albums.performItemClick(null, 0, 0);
        // An album row on the artist screen also opens album tracks, through the same Album extra.
        assertEquals("Blue", shadowOf(artist).getNextStartedActivity().getStringExtra("Album"));
        artist.findViewById(R.id.back).performClick();
        assertTrue(artist.isFinishing());

        // An adapter given a list when built draws the rows that replaceItems hands it.
        ArtistAdapter given = new ArtistAdapter(home, 0, new ArrayList<>(List.of(new ArtistInfo("Old", 1))));
        // replaceItems drops Old, so row 0 shows Cid with its count of 3.
        given.replaceItems(new ArrayList<>(List.of(new ArtistInfo("Cid", 3))));
        artists.setAdapter(given);
        assertEquals("Cid Albums: 3", row(artists, 0));
    }

    @Test
    public void foldersListFoldersFirstAndPlayTappedFile() throws Exception {
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        ListView folders = list(home.getFoldersFragment());
        // The expected order puts folders first, each name ending in a slash. Names sort
        // regardless of case, so blue comes before Red and a.mp3 before B.mp3, and notes.txt is
        // absent.
        assertEquals("blue/ Red/ a.mp3 B.mp3", items(folders));

        // Position 3 is B.mp3. A file played from Folders shows its file name, and the service's
        // track path points into Music.
        folders.performItemClick(null, 3, 3);
        assertEquals("B.mp3", songName());
        assertTrue(home.getMusicService().getCurrentTrack().getPath().endsWith("/Music/B.mp3"));

        // Position 0 enters blue/, and the new listing starts with ../ for the parent.
        folders.performItemClick(null, 0, 0);
        assertEquals("../ Alpha.mp3 Beta.mp3", items(folders));
        folders.performItemClick(null, 2, 2);
        assertEquals("Beta.mp3", songName());
        // Next from Beta.mp3 goes to Alpha.mp3, the only other file in the entered folder.
        home.nextTrack(null);
        assertEquals("Alpha.mp3", songName());
    }

    /**
     * The emulated public Music directory, where setUp writes the files the app reads.
     */
    private static File music() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
    }

    /** About 3 s of silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz) under an ID3v2 tag. */
    private static void mp3(String path, String title, String artist, String album, boolean cover) throws Exception {
        // The frames go to a temp file first, because Mp3File parses an existing file and save
        // then writes a new one with the tag.
        File frames = File.createTempFile("frames", ".mp3");
        // Only the four header bytes are set, and the rest of each frame stays zero.
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90; frame[3] = (byte) 0x64;
        try (FileOutputStream out = new FileOutputStream(frames)) {
            // 115 frames of 417 bytes make 47,955 bytes of audio, giving the length of about 3 s
            // that the seek and completion checks rely on.
            for (int i = 0; i < 115; i++) out.write(frame);
        }
        Mp3File mp3 = new Mp3File(frames);
        ID3v24Tag tag = new ID3v24Tag();
        tag.setTitle(title);
        tag.setArtist(artist);
        tag.setAlbum(album);
        if (cover) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A 60×60 image, all black since it is freshly created, is encoded in memory as the
            // cover.
            ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", png);
            tag.setAlbumImage(png.toByteArray(), "image/png");
        }
        mp3.setId3v2Tag(tag);
        File file = new File(music(), path);
        // Creates subfolders such as blue and Red before saving into them.
        file.getParentFile().mkdirs();
        mp3.save(file.getPath());
    }

    private String songName() {
        // Idles first so that any posted update to the song name has been applied.
        idle();
        return ((TextView) home.findViewById(R.id.songName)).getText().toString();
    }

    private static ListView list(Fragment fragment) {
        // These fragments keep their list under android.R.id.list, and the fragment's view must
        // already exist.
        return fragment.getView().findViewById(android.R.id.list);
    }

    private static Fragment page(FragmentActivity activity, int index) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(index);
        idle();
        // Relies on the fragment manager listing the pager's fragments in page order.
        return activity.getSupportFragmentManager().getFragments().get(index);
    }

    /** The row's two lines, as the adapter binds them. */
    private static String row(ListView list, int position) {
        android.view.View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.toprow)).getText() + " " + ((TextView) row.findViewById(R.id.bottomrow)).getText();
    }

    private static String items(ListView list) {
        StringBuilder text = new StringBuilder();
        // Joins each item's toString with single spaces, so that a whole listing compares as one
        // string.
        for (int i = 0; i < list.getAdapter().getCount(); i++) text.append(i > 0 ? " " : "").append(list.getAdapter().getItem(i));
        return text.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loaders and the progress thread run on real threads: idle the main looper until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 s), and then asserts, so a timeout fails
        // with the condition still false.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
