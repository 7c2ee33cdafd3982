/*
 * Runs the media player's main screen. It binds and starts the music service and drives the
 * play/pause, seek and track controls through it. It also applies a remote JSON config that sets
 * ads, rating prompts and search-screen options. onCreate creates the five fragments, records the
 * first-launch date and starts the config fetch. loadRemoteConfig then feeds the config into the
 * search fragment, the ad managers and the rating state, and builds the tab pager once storage
 * permission is held. Download and streaming flags depend on whether today is the first-launch
 * date and, optionally, on weekends, and are checked again on each resume after a pause.
 */
package com.tortania.mediaplayer.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.flurry.android.FlurryAgent;
import com.tortania.mediaplayer.AdHost;
import com.tortania.mediaplayer.AesCipher;
import com.tortania.mediaplayer.InterstitialManager;
import com.tortania.mediaplayer.JsonDownloadTask;
import com.tortania.mediaplayer.MainPagerAdapter;
import com.tortania.mediaplayer.MusicService;
import com.tortania.mediaplayer.fragments.AlbumsFragment;
import com.tortania.mediaplayer.fragments.ArtistsFragment;
import com.tortania.mediaplayer.fragments.FolderBrowserFragment;
import com.tortania.mediaplayer.fragments.HelpFragment;
import com.tortania.mediaplayer.fragments.SearchFragment;
import com.tortania.mediaplayerpro.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONObject;

/**
 * As the MediaPlayerControl, every playback method forwards to the bound service and does nothing,
 * or returns false or 0, until MusicServiceConnection has connected.
 */
public class HomeActivity extends
        FragmentActivity implements
        MediaController.MediaPlayerControl {

    /**
     * Request code checked in onRequestPermissionsResult; results for any other code go, through
     * FragmentActivity, to the fragment that asked.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 2;

    /**
     * Names both a separate preferences file and the int key inside it; onPause writes it and
     * onResume reads it to decide on the resume interstitial.
     */
    private final String dayKey = "day";
    /**
     * Key of the first-launch date string in the activity's own preferences, written once in
     * onCreate and compared with getDateString in onCreate and loadTodayFlags.
     */
    private final String todayKey = "today";
    private MainPagerAdapter pagerAdapter;
    private ViewPager pager;
    /**
     * Downloads the remote config; loadRemoteConfig reads the first element of its result array.
     */
    private JsonDownloadTask settingsParser = new JsonDownloadTask();
    /**
     * Current streaming flag, read through isShowStream; loadRemoteConfig and loadTodayFlags set
     * it, the latter from showStreamDefault or showStreamToday.
     */
    private boolean showStream = false;

    /**
     * Starts empty, so lookups made when there is no usable download throw and leave each setting
     * at its default.
     */
    private JSONObject config = new JSONObject();

    private AdHost bannerAds = null;
    private InterstitialManager interstitialAds = null;
    /**
     * One-shot flag from config "showInterOnFirstClick", consumed by showFirstClickInterstitial.
     */
    private boolean showInterOnFirstClick = false;
    /**
     * Empty until the config supplies "nativeId"; loadNativeAd requests nothing while it is empty.
     */
    private String nativeId = "";
    private AesCipher configCipher = new AesCipher("YOUR_CIPHER_KEY");
    /**
     * Decrypted with configCipher in onCreate to give the config URL; if decryption or URL parsing
     * throws, loadRemoteConfig runs at once with defaults.
     */
    private String encodedUrl = "j6Z9NxKMdnLPADU5ivBMmm52gPpjEWQxe1levYw8NskJhy5Z/evAH0KgSjAG2VDT";

    /**
     * Set and cleared by MusicServiceConnection; playback methods require it together with a
     * non-null musicService.
     */
    boolean serviceBound = false;
    MusicService musicService;
    private Intent serviceIntent;
    SeekBar musicSeekBar;
    /**
     * At most one ProgressUpdater is kept: updatePlaybackUi stops a running one before replacing
     * it, and pause and onPause stop and null it.
     */
    ProgressUpdater playbackTimer = null;

    TextView songName;
    TextView musicDuration;
    ToggleButton playPauseButton;

    /**
     * Set in onPause so the next onResume re-evaluates the day flags; it is false on the first
     * resume after onCreate, which skips that step.
     */
    public boolean paused = false;

    /**
     * Set by pause() and cleared when playNext or playPrevious starts another track.
     */
    public boolean resumePending = false;

    private SearchFragment searchFragment = null;
    private AlbumsFragment albumsFragment = null;
    private ArtistsFragment artistsFragment = null;
    private FolderBrowserFragment foldersFragment = null;
    private HelpFragment helpFragment = null;

    /**
     * Countdown lengths for pacing interstitials, replaced by config "short" and "long"; each
     * counter fires once per interval + 1 ticks.
     */
    protected int shortInterval = 2;
    protected int longInterval = 6;
    public int shortCounter = shortInterval;
    public int longCounter = longInterval;

    /**
     * From config "autoWeekend"; when set, Saturday and Sunday turn off the first-day flags and
     * make loadRemoteConfig enable downloads and streaming.
     */
    private boolean autoWeekend = false;
    boolean rateNever = true;
    private boolean showFragmentsHelp = false;
    private boolean showToday = false;
    /**
     * showDown and showDownToday are the download flags for other days and for the first-launch
     * date; showStreamDefault and showStreamToday pair up the same way for streaming, and onResume
     * compares the pairs.
     */
    private boolean showDown = false;
    private boolean showDownToday = false;
    private boolean showStreamDefault = showStream;
    private boolean showStreamToday = showStream;
    private boolean showTodayMessageOnDownload = false;

    /**
     * Localized message of the day; loadRemoteConfig shows it in a dialog only on the first-launch
     * date and only while streaming and downloads are not both on.
     */
    private String todayMessage = "";
    private String rateText = "";

    // Connect to the service
    private ServiceConnection serviceConnection =
            new MusicServiceConnection(this);

    /**
     * Holds the callback given to checkStoragePermission until onRequestPermissionsResult delivers
     * the answer.
     */
    private PlayerControl permissionCallback = null;

    // closes the activity
    final void closeActivity() {
        finish();
    }

    /**
     * Recomputes showToday. It stays true on the stored first-launch date or when no date is
     * stored, and is false on any other date. It is also false on Saturday or Sunday when
     * autoWeekend is set. Needs searchFragment, which onCreate creates.
     */
    private void loadTodayFlags() {
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        String today = prefs.getString(todayKey, "");
        String date = getDateString();
        showToday = true;
        if (!today.isEmpty() && !today.equals(date)) {
            showToday = false;
        }
        if (autoWeekend) {
            if (isWeekend()) {
                showToday = false;
            }
        }
        // Applies the chosen pair to showStream and the search fragment's download switch; the
        // stored pairs themselves are left unchanged.
        if (showToday) {
            showStream = showStreamToday;
            searchFragment.setDownloadEnabled(showDownToday);
        } else {
            showStream = showStreamDefault;
            searchFragment.setDownloadEnabled(showDown);
        }
    }

    /**
     * Calendar.getInstance uses the device's default time zone; the SATURDAY and SUNDAY constants
     * do not depend on the locale's first day of week.
     */
    private boolean isWeekend() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing until the service is bound; after switching tracks it refreshes the button,
     * title and timer through updatePlaybackUi.
     */
    private void playNext() {
        if (musicService != null && serviceBound) {
            musicService.playNext();
            if (resumePending) {
                resumePending = false;
            }
            updatePlaybackUi();
        }
    }

    private void playPrevious() {
        if (musicService != null && serviceBound) {
            musicService.playPrevious();
            if (resumePending) {
                resumePending = false;
            }
            updatePlaybackUi();
        }
    }

    /**
     * Below API 23 storage permission is granted at install, so the method returns true without
     * asking. Otherwise, if reading storage is not yet allowed, it saves callback, asks the user
     * and returns false; the answer comes back through onRequestPermissionsResult.
     */
    private boolean checkStoragePermission(PlayerControl callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionCallback = callback;
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }

    // sets up the pager adapter and view pager
    final void setupViewPager() {
        // Needs the layout that onCreate set. Called directly from loadRemoteConfig when
        // permission is held, or later from PermissionGrantedTask; each call makes a new
        // MainPagerAdapter.
        pager = (ViewPager) findViewById(R.id.pager);

        pagerAdapter =
                new MainPagerAdapter(
                        getSupportFragmentManager()
                );

        pager.setAdapter(pagerAdapter);

        // Initialize the tab layout
        TabLayout tabLayout =
                (TabLayout) findViewById(R.id.tabs);

        // Scrollable mode lets the tab strip scroll sideways when the tabs are wider than the
        // screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The tab layout follows the same pager as the pager adapter
        tabLayout.setupWithViewPager(pager);
    }

    // applies the remote config, or the defaults when it could not be loaded
    final void loadRemoteConfig() {
        // Reset first so a failed read leaves an empty object; every lookup below then throws and
        // keeps its default.
        config = new JSONObject();
        try {
            // The download result is a JSON array whose first element holds the settings.
            config = settingsParser.getResult().getJSONObject(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        bannerAds = new AdHost(
                this,
                (ViewGroup) findViewById(R.id.ads),
                (ViewGroup) findViewById(R.id.ads_cross));
        bannerAds.configure(config).load();
        interstitialAds = new InterstitialManager(this);
        interstitialAds.parseConfig(config);

        // Separator for "sndCids". String.split treats it as a regular expression, so with split
        // "," the value "x,y" yields the two ids "x" and "y".
        String split = " ";
        try {
            split = config.getString("split");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            String ids = config.getString("sndCids");
            String[] cids = ids.split(split);
            SearchFragment.setClientIds(cids);
            // The same id array goes to SearchFragment and to b.b.a.a_2.a.
            b.b.a.a_2.a = cids;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Each key is read in its own try block, so a missing or mistyped key keeps only that
        // setting unchanged and does not skip the rest.
        try {
            JSONObject stream = config.getJSONObject("showStream");
            showStream = JsonDownloadTask.getLocalized(stream, this).equals("true");
        } catch (Exception ex) {
        }
        try {
            String messageLimit = config.getString("limit");
            searchFragment.setResultLimit(messageLimit);
        } catch (Exception ex) {
        }
        try {
            int maxSimDown = config.getInt("maxSimDown");
            searchFragment.setMaxSimultaneous(maxSimDown);
        } catch (Exception ex) {
        }
        try {
            int failureShowDialog = config.getInt("failureShowDialog");
            searchFragment.setErrorThreshold(failureShowDialog);
        } catch (Exception ex) {
        }
        try {
            JSONObject msg = config.getJSONObject("errorMessage");
            String errorMessage = JsonDownloadTask.getDefaultLocalized(msg);
            searchFragment.setErrorMessage(errorMessage);
        } catch (Exception ex) {
        }
        try {
            JSONObject msg = config.getJSONObject("multiError");
            String multiError = JsonDownloadTask.getDefaultLocalized(msg);
            searchFragment.setMultiErrorMessage(multiError);
        } catch (Exception ex) {
        }
        try {
            int nativeSize = config.getInt("nativeSize");
            searchFragment.setListAdSizeIndex(nativeSize);
        } catch (Exception ex) {
        }
        try {
            int nativeSizeTop = config.getInt("nativeSizeTop");
            searchFragment.setAdSizeIndex(nativeSizeTop);
        } catch (Exception ex) {
        }
        try {
            int nativeStep = config.getInt("nativeStep");
            searchFragment.setAdInterval(nativeStep);
        } catch (Exception ex) {
        }
        try {
            boolean nativeAtTop = config.getBoolean("nativeAtTop");
            searchFragment.setShowNativeAd(nativeAtTop);
        } catch (Exception ex) {
        }
        try {
            nativeId = config.getString("nativeId");
        } catch (Exception ex) {
        }
        // Sets both download flags to the same value; showDownToday is overridden further down
        // only on the first-launch date.
        try {
            JSONObject down = config.getJSONObject("showDown");
            boolean showDown = JsonDownloadTask.getLocalized(down, this).equals("true");
            searchFragment.setDownloadEnabled(showDown);
            this.showDown = showDown;
            this.showDownToday = showDown;
        } catch (Exception ex) {
        }
        // Sets showStream and both streaming flags together, so the day pair matches unless a
        // later block changes one of them.
        try {
            JSONObject stream = config.getJSONObject("showStream");
            showStream = JsonDownloadTask.getLocalized(stream, this).equals("true");
            showStreamDefault = showStream;
            showStreamToday = showStream;
        } catch (Exception ex) {
        }
        try {
            boolean showText = config.getBoolean("textDown");
            searchFragment.setTitleDownloads(showText);
        } catch (Exception ex) {
        }

        try {
            autoWeekend = config.getBoolean("autoWeekend");
        } catch (Exception ex) {
        }

        try {
            showInterOnFirstClick = config.getBoolean("showInterOnFirstClick");
        } catch (Exception ex) {
        }

        try {
            String artworkLarge = config.getString("id3ArtworkLarge");
            searchFragment.setImageSizeFrom(artworkLarge);
        } catch (Exception ex) {
        }

        try {
            String artworkLargeReplace = config.getString("id3ArtworkLargeReplace");
            searchFragment.setImageSizeTo(artworkLargeReplace);
        } catch (Exception ex) {
        }

        try {
            String id3DefaultName = config.getString("id3DefaultName");
            searchFragment.setAlbumName(id3DefaultName);
        } catch (Exception ex) {
        }

        try {
            String musicSubdir = config.getString("musicSubdir");
            searchFragment.setMusicSubfolder(musicSubdir);
        } catch (Exception ex) {
        }

        try {
            showFragmentsHelp = config.getBoolean("showFragmentsHelp");
        } catch (Exception ex) {
        }

        // On a weekend with autoWeekend, everything is switched on and showToday is forced false,
        // so the first-day block below is skipped. An optional "weekend" object can then switch
        // downloads or streaming back off.
        if (autoWeekend && isWeekend()) {
            showToday = false;
            searchFragment.setDownloadEnabled(true);
            showDown = true;
            showDownToday = true;
            showStream = true;
            showStreamDefault = true;
            showStreamToday = true;
            if (config.has("weekend")) {
                JSONObject weekend = null;
                try {
                    weekend = config.getJSONObject("weekend");
                } catch (Exception ex) {
                }
                if (weekend != null) {
                    try {
                        JSONObject down = weekend.getJSONObject("showDown");
                        boolean showDown = JsonDownloadTask.getLocalized(down, this).equals("true");
                        searchFragment.setDownloadEnabled(showDown);
                        this.showDown = showDown;
                        this.showDownToday = showDown;
                    } catch (Exception ex) {
                    }
                    try {
                        JSONObject stream = weekend.getJSONObject("showStream");
                        showStream = JsonDownloadTask.getLocalized(stream, this).equals("true");
                        showStreamDefault = showStream;
                        showStreamToday = showStream;
                    } catch (Exception ex) {
                    }
                }
            }
        }
        // showToday is the value onCreate computed unless a later resume recomputed it. On the
        // first-launch date the "...Today" keys override downloads and streaming for that day
        // only.
        if (showToday) {
            try {
                JSONObject down = config.getJSONObject("showDownToday");
                String result = JsonDownloadTask.getLocalized(down, this);
                searchFragment.setDownloadEnabled(result.equals("true"));
                // Read back from the fragment so the stored flag matches what the fragment holds.
                showDownToday = searchFragment.isDownloadEnabled();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            try {
                JSONObject stream = config.getJSONObject("showStreamToday");
                showStream = JsonDownloadTask.getLocalized(stream, this).equals("true");
                showStreamToday = showStream;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            try {
                showTodayMessageOnDownload = config.getBoolean("showTodayMessageOnDownload");
            } catch (Exception ex) {
            }
            try {
                JSONObject msg = config.getJSONObject("messageOfTheDayToday");
                todayMessage = JsonDownloadTask.getLocalized(msg, this);
                // The dialog needs at least one of streaming or downloads to be off and a
                // non-empty message.
                if (showStream && searchFragment.isDownloadEnabled()) {
                    // both enabled: no message
                } else {
                    if (todayMessage != null) {
                        if (!todayMessage.isEmpty()) {
                            new AlertDialog.Builder(this)
                                    .setMessage(todayMessage)
                                    .setPositiveButton(R.string.close, new DismissDialogListener(this)).show();
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // A percentage: nextInt(100) gives 0 to 99, so showCross 30 shows the cross promotion
        // about 30% of the time, 0 never, and 100 or more on every call.
        int showCross = 0;
        try {
            showCross = config.getInt("showCross");
        } catch (Exception ex) {
        }

        Random random = new Random();
        int value = random.nextInt(100);
        if (value < showCross) {
            interstitialAds.showCrossPromo();
        }

        // A separate manager built from the nested "startInterstitial" object and loaded at once;
        // it is independent of interstitialAds and the counters.
        if (config.has("startInterstitial")) {
            try {
                JSONObject startInterstitial = config.getJSONObject("startInterstitial");
                InterstitialManager ints = new InterstitialManager(this);
                ints.parseConfig(startInterstitial);
                ints.loadNext();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Resetting each counter restarts its countdown at the new length.
        try {
            longInterval = config.getInt("long");
            longCounter = longInterval;
        } catch (Exception ex) {
        }
        try {
            shortInterval = config.getInt("short");
            shortCounter = shortInterval;
        } catch (Exception ex) {
        }

        try {
            JSONObject msg = config.getJSONObject("rateText");
            rateText = JsonDownloadTask.getDefaultLocalized(msg);
        } catch (Exception ex) {
        }

        // Defaults used when the keys are absent: rateAfter 5, rateBound 4. rateBound is also kept
        // in AppState.rateBound for rateApp and showRateDialog.
        int rateAfter = 5;
        try {
            rateAfter = config.getInt("rateAfter");
        } catch (Exception ex) {
        }
        int rateBound = 4;
        try {
            rateBound = config.getInt("rateBound");
        } catch (Exception ex) {
        }
        AppState.rateBound = rateBound;
        try {
            rateNever = config.getBoolean("rateNever");
        } catch (Exception ex) {
        }
        // Any rateAction other than "dialog", including a missing key, selects SEND_MAIL.
        String rateAction = "mail";
        try {
            rateAction = config.getString("rateAction");
        } catch (Exception ex) {
        }
        com.b.a.f mailMode;
        switch (rateAction) {
            case "dialog":
                mailMode = com.b.a.f.SHOW_COMMENT_DIALOG;
                break;
            default:
                mailMode = com.b.a.f.SEND_MAIL;
                break;
        }
        AppState.mailMode = mailMode;
        // Uses rateBound, mailMode and rateNever, which rateApp reuses later; rateAfter is passed
        // only in this chain.
        new com.b.a.a_2(this, "feedback@mediaplayer.example")
                .b(rateBound)
                .g(getResources().getString(R.string.rate_title))
                .h(rateText)
                .a(getResources().getString(R.string.rate_positive))
                .b(getResources().getString(R.string.rate_negative))
                .c(getResources().getString(R.string.rate_never))
                .d(getResources().getString(R.string.rate_hint))
                .e(getResources().getString(R.string.rate_thanks))
                .f(getResources().getString(R.string.app_name) + " feedback")
                .a(mailMode)
                .a(rateNever)
                .a(rateAfter);

        // Defaults rateDown 2 and rateNeverDown false; both are kept only in AppState for
        // showRateDialog.
        int rateDown = 2;
        try {
            rateDown = config.getInt("rateDown");
        } catch (Exception ex) {
        }
        AppState.rateDown = rateDown;
        boolean rateNeverDown = false;
        try {
            rateNeverDown = config.getBoolean("rateNeverDown");
        } catch (Exception ex) {
        }
        AppState.rateNeverDown = rateNeverDown;

        // The pager is built here only when storage access is already held. Otherwise
        // PermissionCallback builds it once the user grants access, or closes the activity on
        // denial.
        if (checkStoragePermission(new PermissionCallback(this, this))) {
            setupViewPager();
        }
    }

    /**
     * Does nothing while nativeId is empty, as it is before the config supplies one;
     * NativeAdListener gets the container and type to place the loaded ad.
     */
    public void loadNativeAd(final ViewGroup container, final NativeAdView.Type adType) {
        if (nativeId != null) {
            if (!nativeId.isEmpty()) {
                final NativeAd nativeAd = new NativeAd(this, nativeId);
                nativeAd.setAdListener(new NativeAdListener(this, container, this, adType));
                nativeAd.loadAd();
            }
        }
    }

    /**
     * The list is dropped, not queued, if the service is not yet bound.
     */
    public void setPlaylist(ArrayList songs) {
        if (serviceBound) {
            musicService.setList(songs);
        }
    }

    @Override
    public boolean canPause() {return true;}

    @Override
    public boolean canSeekBackward() {return true;}

    @Override
    public boolean canSeekForward() {return true;}

    /**
     * The fragment getters return the instances made in onCreate and are null before it runs.
     */
    public SearchFragment getSearchFragment() {return searchFragment;}

    public AlbumsFragment getAlbumsFragment() {return albumsFragment;}

    @Override
    public int getAudioSessionId() {return 0;}

    @Override
    public int getBufferPercentage() {return 0;}

    /**
     * Returns 0 whenever nothing is playing, including while a track is paused mid-way;
     * getDuration behaves the same.
     */
    @Override
    public int getCurrentPosition() {
        if (musicService != null && serviceBound && musicService.isPlaying()) {
            return musicService.getPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (musicService != null && serviceBound && musicService.isPlaying()) {
            return musicService.getDuration();
        }
        return 0;
    }

    public ArtistsFragment getArtistsFragment() {return artistsFragment;}

    public FolderBrowserFragment getFoldersFragment() {return foldersFragment;}

    @Override
    public boolean isPlaying() {
        if (musicService != null && serviceBound) {
            return musicService.isPlaying();
        }
        return false;
    }

    public HelpFragment getHelpFragment() {return helpFragment;}

    public boolean isShowStream() {return showStream;}

    public String getNativeId() {return nativeId;}

    public boolean isShowFragmentsHelp() {return showFragmentsHelp;}

    public boolean isShowTodayMessageOnDownload() {return showTodayMessageOnDownload;}

    /**
     * Takes a View so it can serve as a layout click handler; the view is ignored.
     */
    public void nextTrack(View view) {
        playNext();
    }

    public String getTodayMessage() {return todayMessage;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment instances must exist before loadRemoteConfig, because it calls
        // searchFragment setters. On a failed fetch below it runs synchronously, still inside
        // onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        AppState.homeActivity = this;
        searchFragment = new SearchFragment();
        albumsFragment = new AlbumsFragment();
        artistsFragment = new ArtistsFragment();
        foldersFragment = new FolderBrowserFragment();
        helpFragment = new HelpFragment();

        rateText = getString(R.string.rate_text);

        // Stores the date only when none is stored, so the key keeps the first-launch date from
        // then on, and showToday is true only on that date.
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        String today = prefs.getString(todayKey, "");
        String date = getDateString();
        showToday = true;
        if (!today.isEmpty() && !today.equals(date)) {
            showToday = false;
        }
        if (today.isEmpty()) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(todayKey, date);
            editor.apply();
        }

        musicSeekBar = (SeekBar) findViewById(R.id.musicSeekBar);
        musicSeekBar.setOnSeekBarChangeListener(new HomeSeekBarListener(this));
        songName = (TextView) findViewById(R.id.songName);
        musicDuration = (TextView) findViewById(R.id.musicDuration);
        playPauseButton = (ToggleButton) findViewById(R.id.playPauseButton);

        try {
            URL url = new URL(configCipher.decrypt(encodedUrl));
            // ConfigLoadedListener calls loadRemoteConfig once the fetch reports completion.
            settingsParser.fetch(url, new ConfigLoadedListener(this), false);
        } catch (Exception ex) {
            ex.printStackTrace();
            loadRemoteConfig();
        }

        new FlurryAgent.Builder().withLogEnabled(true).build(this, "YOUR_API_KEY");
    }

    @Override
    protected void onDestroy() {
        // Unbinds and stops the service bound and started in onStart and releases both ad managers
        // if the config step created them.
        super.onDestroy();
        if (serviceIntent != null) {
            unbindService(serviceConnection);
        }
        stopService(serviceIntent);
        musicService = null;
        if (bannerAds != null) {
            bannerAds.destroy();
        }
        if (interstitialAds != null) {
            interstitialAds.destroyCurrent();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Marks the pause so the next onResume re-evaluates the day flags.
        paused = true;
        if (playbackTimer != null) {
            playbackTimer.stop();
            playbackTimer = null;
        }

        // Writes 5, which onResume checks for. In the shown code only this line writes the value,
        // so onResume's interstitial fires only while the store still has nothing written and
        // yields the -1 default.
        SharedPreferences sp = getSharedPreferences(dayKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt(dayKey, 5);
        ed.apply();

        if (bannerAds != null) {
            bannerAds.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // An empty grantResults, which the platform gives when the request is cancelled,
                // counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionCallback != null) {
                        permissionCallback.onGranted();
                    }
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onDenied();
                    }
                    // Permission not granted
                    Toast.makeText(this, getString(R.string.permission), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean shownInter = false;

        if (paused) {
            paused = false;

            // Needs searchFragment, which onCreate created.
            loadTodayFlags();

            // Refreshes in place on the first-launch date or when both day pairs match, for
            // example showDown and showDownToday both true. If a pair differs, the enabled
            // features changed with the day, so the adapter is refreshed and a need_restart dialog
            // is shown.
            if (showToday || (showDown == showDownToday && showStreamDefault == showStreamToday)) {
                refreshAds();
            } else {
                // loadTodayFlags may have changed showStream, which the pager's tab count follows.
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                new AlertDialog.Builder(this).setMessage(getString(R.string.need_restart))
                        .setPositiveButton(R.string.ok, new DialogClickListener(this)).show();
            }
        }

        // Failures here are logged so the rest of the resume still runs.
        try {
            updatePlaybackUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            SharedPreferences sp = getSharedPreferences(dayKey, Context.MODE_PRIVATE);
            if (sp != null) {
                int currentDay = sp.getInt(dayKey, -1);
                if (currentDay != 5) {
                    shownInter = true;
                    showInterstitial();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (bannerAds != null) {
            bannerAds.resume();
        }
        // A resume that already showed the stored-flag interstitial does not also tick the long
        // counter.
        if (!shownInter) {
            tickLongCounter();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // serviceIntent acts as a once-only guard: it stays set after the first start, so later
        // onStart calls neither bind nor start again. Starting as well as binding keeps the
        // service running apart from the binding until stopService.
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, MusicService.class);
            bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
            startService(serviceIntent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Joins the year, the zero-based month and the day of month with no separators; callers only
     * compare the result for equality with the stored string.
     */
    public String getDateString() {
        return "" + Calendar.getInstance().get(Calendar.YEAR) +
                Calendar.getInstance().get(Calendar.MONTH) +
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    // Pause
    // music from playback if applicable
    @Override
    public void pause() {
        if (musicService != null && serviceBound) {
            resumePending = true;

            musicService.pausePlayer();

            // Stops and drops the progress timer; updatePlaybackUi creates a new one once playback
            // is running again.
            if (playbackTimer != null) {
                playbackTimer.stop();
                playbackTimer = null;
            }
        }
    }

    /**
     * onClick handler for XML,
     * communicates with media service
     * to pause/play the audio source
     */
    public void playPause(View v) {
        // A ToggleButton flips its checked state before its click handler runs, so checked here
        // means the user asked to play.
        if (playPauseButton.isChecked()) {
            start();
        } else {
            pause();
        }

        updatePlaybackUi();
    }

    public void prevTrack(View view) {
        playPrevious();
    }

    public MusicService getMusicService() {return musicService;}

    public void quit(View view) {
        stopService(serviceIntent);
        musicService = null;
        // System.exit ends the process at once, so onDestroy and its unbinding do not run.
        System.exit(0);
    }

    /**
     * While playing, checks the play/pause button, updates the
     * current playing song TextView and starts the playback timer;
     * otherwise runs a PlaybackStateTask.
     */
    public void updatePlaybackUi() {
        if (isPlaying()) {
            playPauseButton.setChecked(true);

            if (musicService != null && serviceBound) {
                if (musicService.getCurrentTrack() != null) {
                    songName.setText(musicService.getCurrentTrack().getTitle());
                }
            }

            // pause() and onPause stop and clear this timer; a running one is stopped before it
            // is replaced.
            if (playbackTimer != null) playbackTimer.stop();
            playbackTimer = new ProgressUpdater(this);

        } else {
            // When nothing is playing, the UI update is left to a PlaybackStateTask started with
            // execute.
            new PlaybackStateTask(this).execute();
        }
    }

    public void rateApp(View view) {
        // Repeats the chain from loadRemoteConfig with the AppState values and rateNever, without
        // the thanks text and rateAfter, then calls b(true) on it.
        com.b.a.a_2 builder = new com.b.a.a_2(this, "feedback@mediaplayer.example");
        builder.b(AppState.rateBound)
                .g(getResources().getString(R.string.rate_title))
                .h(rateText)
                .a(getResources().getString(R.string.rate_positive))
                .b(getResources().getString(R.string.rate_negative))
                .c(getResources().getString(R.string.rate_never))
                .d(getResources().getString(R.string.rate_hint))
                .f(getResources().getString(R.string.app_name) + " feedback")
                .a(AppState.mailMode)
                .a(rateNever);
        builder.b(true);
    }

    public void showRateDialog() {
        // Uses the same AppState values, plus rateNeverDown and rateDown from "rateNeverDown" and
        // "rateDown".
        new com.b.a.a_2(this, "feedback@mediaplayer.example")
                .b(AppState.rateBound)
                .g(getResources().getString(R.string.rate_title))
                .h(rateText)
                .a(getResources().getString(R.string.rate_positive))
                .b(getResources().getString(R.string.rate_negative))
                .c(getResources().getString(R.string.rate_never))
                .d(getResources().getString(R.string.rate_hint))
                .e(getResources().getString(R.string.rate_thanks))
                .f(getResources().getString(R.string.app_name) + " feedback")
                .a(AppState.mailMode)
                .a(AppState.rateNeverDown)
                .a(AppState.rateDown);
    }

    // Seek to
    // position
    @Override
    public void seekTo(int pos) {
        // pos is the seek bar progress, passed on by HomeSeekBarListener only for user drags.
        if (musicService != null && serviceBound) {
            musicService.seek(pos);
        }
    }

    // Start
    // music playback
    @Override
    public void start() {
        if (musicService != null && serviceBound) {
            musicService.startPlayer();
        }
    }

    /**
     * Asks the config-driven manager for the next interstitial; before loadRemoteConfig has run,
     * interstitialAds is null and nothing happens.
     */
    public void showInterstitial() {
        System.out.println("Loading insterstitial");
        if (interstitialAds != null) {
            interstitialAds.loadNext();
        }
    }

    /**
     * Fires once per shortInterval + 1 calls. With shortInterval 2 the counter goes 1, 0, -1, and
     * the third call resets it to 2 and shows an interstitial.
     */
    public void tickShortCounter() {
        shortCounter--;
        if (shortCounter < 0) {
            shortCounter = shortInterval;
            showInterstitial();
        }
    }

    /**
     * With longInterval 6 the seventh call shows an interstitial; onResume ticks it on each resume
     * that did not already show one.
     */
    public void tickLongCounter() {
        longCounter--;
        if (longCounter < 0) {
            longCounter = longInterval;
            showInterstitial();
        }
    }

    /**
     * One-shot: the first call clears the flag, so later calls do nothing until loadRemoteConfig
     * reads "showInterOnFirstClick" again.
     */
    public void showFirstClickInterstitial() {
        if (showInterOnFirstClick) {
            showInterOnFirstClick = false;
            showInterstitial();
        }
    }

    /**
     * Reloads the album, artist and folder fragments' contents; onResume calls it when the day's
     * flags need no restart.
     */
    public void refreshAds() {
        getAlbumsFragment().reloadAlbums();
        getArtistsFragment().reloadArtists();
        getFoldersFragment().refresh();
    }
}
