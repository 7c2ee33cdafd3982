/*
 * Hosts the search screen. It runs searches from the text box, plays result previews through one
 * shared MediaPlayer, starts downloads from result rows and fills a native ad slot. Playback and
 * downloads both build request URLs from clientIds[clientIndex], and their exception and
 * player-error paths advance that shared index so the next attempt uses another ID. Download slots
 * are counted in activeDownloads against maxSimultaneous, and failures in errorCount against
 * errorThreshold. The helper runnables and listeners read and change these package fields
 * directly, and work from background tasks reaches the screen through runOnUiThread.
 */
package com.tortania.mediaplayer.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.flurry.android.FlurryAgent;
import com.tortania.mediaplayer.KeyboardUtils;
import com.tortania.mediaplayer.Activities.AppState;
import com.tortania.mediaplayerpro.R;

import java.net.URLEncoder;

import org.json.JSONArray;

public class SearchFragment extends Fragment {
    /**
     * Static, so every instance shares one player. It is created when the view is built if null,
     * and released in onDestroy().
     */
    private static MediaPlayer player = null;
    
    // Service client IDs, tried in turn when a request fails
    static String[] clientIds = { "YOUR_CLIENT_ID_1",
            "YOUR_CLIENT_ID_2" };
    
    /**
     * Index into clientIds for the next stream or download request; it wraps to 0 once every ID
     * has failed.
     */
    int clientIndex = 0;
    
    /**
     * Heights for rendered native ads; adSizeIndex picks one of these for the search screen's ad.
     */
    protected static final NativeAdView.Type adSizes[] = { NativeAdView.Type.HEIGHT_100, NativeAdView.Type.HEIGHT_120, NativeAdView.Type.HEIGHT_300, NativeAdView.Type.HEIGHT_400 };

    Context context;
    FrameLayout resultsContainer = null;

    private String musicSubfolder = "";
    /**
     * Built from the field values in declaration order, and rebuilt by setMusicSubfolder.
     */
    String musicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString() + musicSubfolder;

    /**
     * The play button of the row now playing, or null. togglePlayback compares a pressed button
     * against it to tell a pause or resume apart from a new track.
     */
    ImageButton currentButton = null;
    
    String errorMessage = "";
    String multiErrorMessage = "";

    JSONArray results;
    
    ProgressDialog progressDialog;
    
    String resultLimit = "50";

    private int maxSimultaneous = 1;
    /**
     * Raised in onItemChecked before a download starts and lowered in
     * DownloadTask.onDownloadFinished. With the default limit of 1, only one row downloads at a
     * time.
     */
    int activeDownloads = 0;

    int errorCount = 0;
    int errorThreshold = 3;

    /**
     * Off by default. Until setDownloadEnabled(true) is called, checking a row shows a message
     * instead of downloading.
     */
    private boolean downloadEnabled = false;

    boolean titleDownloads = false;
    
    int adInterval = 8;
    int listAdSizeIndex = 0;

    private int adSizeIndex = 0;
    private boolean showNativeAd = true;

    String imageSizeFrom = "large";
    String imageSizeTo = "t500x500";

    String albumName = "My Music";

    private View rootView = null;

    /**
     * Stored just before a permission request and run from onRequestPermissionsResult; each new
     * request replaces it.
     */
    private ResultActions permissionCallback = null;

    public static MediaPlayer getPlayer() {
        return player;
    }

    /**
     * Does nothing without a container or a non-empty placement ID. Otherwise the ad loads
     * asynchronously and NativeAdListener renders it into the container.
     */
    void loadNativeAd(ViewGroup container, String placementId, int adSizeIndex) {
        if(container != null && placementId != null && !placementId.isEmpty()) {
            final Context ctx = getContext();
            final NativeAd nativeAd = new NativeAd(ctx, placementId);

            nativeAd.setAdListener(new NativeAdListener(this, container, ctx, adSizeIndex));

            nativeAd.loadAd();
        }
    }

    /**
     * Replaces the list shared by every instance; clientIndex is left unchanged.
     */
    public static void setClientIds(String[] idList) {
        clientIds = idList;
    }

    /**
     * Returns true when storage can be used now: before Android 6.0 permissions are granted at
     * install, and from 6.0 on both read and write must already be granted. Otherwise it stores
     * the callback, asks for both permissions under request code 1 and returns false, and the
     * answer arrives later in onRequestPermissionsResult.
     */
    private boolean requestStoragePermission(ResultActions actions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            permissionCallback = actions;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return false;
        }
        
        return true;
    }

    final void onDownloadSucceeded() {
        // A success ends the current failure streak.
        errorCount = 0;
        getActivity().runOnUiThread(new FileOkRunnable(this));
    }

    final void onDownloadFailed() {
        getActivity().runOnUiThread(new MultiErrorRunnable(this));
    }

    /**
     * Pressing the button of the current track pauses or resumes it and swaps its icon. Any other
     * button stops the current track and resets its icon, then becomes currentButton. It opens a
     * connecting dialog and streams the MediaItem stored on the button's parent row. The prepared
     * or error listener closes that dialog.
     */
    void togglePlayback(View v) {
        if (currentButton == v) {
            if (getPlayer().isPlaying()) {
                getPlayer().pause();
                currentButton.setBackgroundResource(android.R.drawable.ic_media_play);
            } else {
                getPlayer().start();
                currentButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            }
        } else {
            stopPlayback();
            if (currentButton == null || currentButton != v) {
                ViewGroup parent = (ViewGroup) v.getParent();
                MediaItem song = (MediaItem) parent.getTag();
                currentButton = (ImageButton) v;
                currentButton.setBackgroundResource(android.R.drawable.ic_media_pause);
                progressDialog = ProgressDialog.show(
                        getContext(),
                        "",
                        getContext().getResources().getString(R.string.connecting),
                        true);

                playUrl(song.getStreamUrl());
            }
        }
        AppState.homeActivity.tickShortCounter();
    }

    /**
     * Form-encodes the trimmed text as UTF-8 and turns '+' into %20, so "rock  music " becomes
     * "rock%20%20music". A literal plus sign is already %2B, so the replacement does not touch it.
     * If encoding throws, the untrimmed input is returned with '+' replaced.
     */
    public static String encodeUrlParam(String input) {
        try {
            input = URLEncoder.encode(input.trim(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input.replace("+", "%20");
    }

    /**
     * Points the shared player at the stream with the current client ID and prepares it without
     * blocking. PlayerPreparedListener starts it and PlayerErrorListener retries with later IDs. A
     * failure thrown here instead closes the dialog and advances the ID for the next press, and it
     * shows the overloaded dialog only after the last ID.
     */
    void playUrl(final String streamUrl) {
        // setDataSource needs an idle player. Callers arrive after stopPlayback or a reset, and a
        // player that is still playing is reset here.
        if (player.isPlaying()) {
            player.reset();
        }
        try {
            player.setDataSource(getContext(),
                    Uri.parse(streamUrl + "?client_id=" + clientIds[clientIndex]));
            player.setOnPreparedListener(new PlayerPreparedListener(this));

            player.setOnErrorListener(new PlayerErrorListener(this, streamUrl));
            player.setOnCompletionListener(new PlayerCompletionListener(this));
            player.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
            stopPlayback();
            currentButton = null;
            progressDialog.dismiss();
            Toast.makeText(
                    getContext(),
                    getString(R.string.hasError),
                    Toast.LENGTH_SHORT).show();
            clientIndex++;
            if (clientIndex >= clientIds.length) {
                clientIndex = 0;
                showErrorDialog(getString(R.string.service_overloaded));
            }
        }
    }

    /**
     * Shows and reloads the native ad when it is enabled, or hides the ad slot. It then stops any
     * preview, hides the keyboard, runs SearchTask with the filter and logs an analytics event.
     */
    void search(String filter) {
        AppState.homeActivity.tickShortCounter();
        if(showNativeAd) {
            rootView.findViewById(R.id.native_ad).setVisibility(View.VISIBLE);
            loadNativeAd((ViewGroup) rootView.findViewById(R.id.native_ad), AppState.homeActivity.getNativeId(),
                    adSizeIndex);
        } else {
            rootView.findViewById(R.id.native_ad).setVisibility(View.GONE);
        }
        stopPlayback();
        KeyboardUtils.hideKeyboard();
        new SearchTask(this, getContext()).execute(new String[]{filter});
        FlurryAgent.logEvent("Search");
    }

    /**
     * DownloadTask calls this from its background thread; the dialog is posted with runOnUiThread.
     */
    final void showErrorDialog(String message) {
        final Activity activity = getActivity();
        getActivity().runOnUiThread(new MessageDialogRunnable(this, activity,
                message));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and wired only once and then reused when the view is created again,
        // so the listeners are not attached twice.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.scfind, container, false);
            this.context = getActivity();
            this.resultsContainer = (FrameLayout) rootView.findViewById(R.id.results);
            final EditText input = (EditText) rootView.findViewById(R.id.edit);

            input.setOnEditorActionListener(new SearchEditorListener(this));

            rootView.findViewById(R.id.search).setOnClickListener(
                    new SearchClickListener(this, input));
        }
        // Recreates the shared player if onDestroy() has released it.
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 1, the code requestStoragePermission uses, is handled.
            case 1: {
                // Fewer than two results, such as an empty array from a cancelled request, count
                // as denial. onGranted runs only when both permissions are granted.
                if (grantResults.length <= 1
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED
                        || grantResults[1] != PackageManager.PERMISSION_GRANTED) {

                    if (permissionCallback != null) {
                        permissionCallback.onDenied();
                    }

                    Toast.makeText(getContext(), getString(R.string.permission), Toast.LENGTH_LONG).show();
                } else if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
        // Defaults from resources; setErrorMessage and setMultiErrorMessage can replace them after
        // creation.
        this.errorMessage = this.getResources().getString(R.string.hasError);
        this.multiErrorMessage = this.getResources().getString(R.string.multiError);
    }

    public void setDownloadEnabled(boolean value) {
        downloadEnabled = value;
    }

    /**
     * Resets the current button's icon but keeps currentButton; callers that end playback for good
     * clear it themselves. The player is stopped and reset only when it exists, so this also runs
     * after onDestroy has released it.
     */
    public void stopPlayback() {
        if (currentButton != null) {
            currentButton.setBackgroundResource(android.R.drawable.ic_media_play);
        }
        if (getPlayer() != null) {
            player.stop();
            player.reset();
        }
    }

    /**
     * Called with a row's checkbox view, and again from DownloadCheckboxCallback after permission
     * is granted. With downloads enabled and a free slot, it claims the slot and starts a
     * DownloadTask on the checkbox's parent row. At the limit, it unchecks the box and shows a
     * toast. With downloads disabled, it unchecks the box and shows either the home activity's
     * daily message in a dialog or the no-streaming text.
     */
    public void onItemChecked(View v) {
        if (downloadEnabled) {
            if (activeDownloads < maxSimultaneous) {
                // The slot is taken before asking for permission and handed back below while the
                // request is pending.
                activeDownloads++;
                if(requestStoragePermission(new DownloadCheckboxCallback(this, v))) {
                    new DownloadTask(this, getContext(), (LinearLayout) v.getParent()).execute();
                    AppState.homeActivity.tickShortCounter();
                    FlurryAgent.logEvent("Download");
                } else {
                    // The permission callback retries and counts the download again
                    activeDownloads--;
                }
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.max_sim_reach), Toast.LENGTH_LONG)
                        .show();
                try {
                    // Exact class match: the view is unchecked only when it is exactly a CheckBox,
                    // and a subclass stays checked.
                    if (v.getClass() == CheckBox.class) {
                        ((CheckBox) v).setChecked(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                if (v.getClass() == CheckBox.class) {
                    ((CheckBox) v).setChecked(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String message = getString(R.string.no_streaming_list);

            if (!downloadEnabled && AppState.homeActivity.getTodayMessage() != null
                    && !AppState.homeActivity.getTodayMessage().isEmpty()) {
                if (AppState.homeActivity.isShowTodayMessageOnDownload()) {

                    final String storedMessage = AppState.homeActivity.getTodayMessage();
                    new AlertDialog.Builder(getContext())
                            .setMessage(storedMessage)
                            .setPositiveButton(R.string.close, new NoStreamingDismissListener(this))
                            .show();
                } else {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Appends the text directly to the public Music directory path, so "/Songs" names a Songs
     * folder inside it.
     */
    public void setMusicSubfolder(String folder) {
        this.musicSubfolder = folder;
        this.musicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString() + musicSubfolder;
    }
    
    public void setTitleDownloads(boolean value) {
        titleDownloads = value;
    }

    public boolean isDownloadEnabled() {
        return this.downloadEnabled;
    }

    public void setErrorMessage(String message) {
        errorMessage = message;
    }

    public void setMaxSimultaneous(int maxSim) {
        maxSimultaneous = maxSim;
    }

    public void setMultiErrorMessage(String message) {
        multiErrorMessage = message;
    }

    public void setResultLimit(String limit) {
        resultLimit = limit;
    }

    /**
     * Releases the static player and clears it, so the next onCreateView of any instance builds a
     * new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
        currentButton = null;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void setErrorThreshold(int threshold) {
        errorThreshold = threshold;
    }

    public void setImageSizeFrom(String size) {
        imageSizeFrom = size;
    }
    
    public void setAdInterval(int interval) {
        adInterval = interval;
    }

    public void setImageSizeTo(String size) {
        imageSizeTo = size;
    }
    
    public void setListAdSizeIndex(int index) {
        listAdSizeIndex = index;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAdSizeIndex(int index) {
        this.adSizeIndex = index;
    }

    /**
     * Posts the toast to the UI thread, so code running off that thread can call this.
     */
    public void showToast(String message) {
        getActivity().runOnUiThread(new ToastRunnable(this, message));
    }


    public void setShowNativeAd(boolean showNativeAd) {
        this.showNativeAd = showNativeAd;
    }
}
