/*
 * Runs a track search against a web API off the UI thread and turns the JSON reply into a vertical
 * list of result rows for the owning fragment. onPreExecute shows a progress dialog and clears the
 * fragment's old results. doInBackground passes the query to fetchTracks, which builds the request
 * URL, reads the body with readUrl and parses it with parseResults, moving on to the next client
 * id whenever an attempt throws. onPostExecute hands the JSON string, or null, to showResults,
 * which dismisses the dialog and attaches the rows. The task reads and writes fragment state:
 * results, clientIndex and resultsContainer.
 */
package com.tortania.mediaplayer.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortania.mediaplayerpro.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw AsyncTask, so parameters and result travel as Object and are cast to String in the adapter
 * methods below.
 */
class SearchTask extends AsyncTask {

        final SearchFragment fragment;
        /**
         * Rows are added here during the background work; the layout is attached to the fragment
         * only when a non-null result comes back.
         */
        LinearLayout resultsLayout;
        /**
         * Created in onPreExecute and dismissed in showResults, so it relies on AsyncTask running
         * onPreExecute first.
         */
        ProgressDialog progressDialog;
        Context context = null;
        /**
         * Set on the worker thread once every client id has failed, then read on the UI thread in
         * showResults.
         */
        AtomicBoolean overloaded = new AtomicBoolean(false);

        public SearchTask(SearchFragment fragment, Context context) {
            this.fragment = fragment;
            // Built with the fragment's context, while the extra layouts and the toast use the
            // context passed in.
            this.resultsLayout = new LinearLayout(fragment.getContext());
            this.context = context;
        }

        //
        //Result parsing
        //
        private void parseResults(String json) throws JSONException {

            if (json == null) {
                System.out.println("Search: error");

            } else {

                try {
                    // Replaces the fragment's previous array before any row is built, so the old
                    // results are gone even if every row later fails.
                    this.fragment.results = new JSONArray(json);
                } catch (Exception e) {
                    // Malformed JSON, or not an array: rethrown, so fetchTracks counts it as a
                    // failed request
                    e.printStackTrace();
                    System.out.println("Search: JSON error");
                    throw e;
                }

                // An empty array is not an error: the method returns normally, fetchTracks counts
                // the request as a success, and an empty layout is attached.
                if (this.fragment.results.length() == 0) {
                    this.fragment.showToast("No results");
                }

                // Setup click listeners
                OnClickListener streamListener = new HolderClickListener(this);
                // Each listener is created once with this task and shared by every row built
                // below.
                OnClickListener checkListener = new HolderCheckListener(this);

                // Countdown to the next extra layout. With adInterval 10 and 25 rows, extra
                // layouts follow rows 10 and 20. An adInterval of zero or less never inserts one.
                int i = this.fragment.adInterval;

                for (int j = 0; j < this.fragment.results.length(); j++) {

                    JSONObject trackInfo = null;
                    String title = null,
                            artist = null,
                            description = null,
                            year = null,
                            streamUrl = null,
                            artworkUrl = null;

                    // Any exception in this block drops only the current row, and the countdown is
                    // skipped with it, so dropped rows don't count toward adInterval.
                    try {

                        // Try to fetch stream info
                        trackInfo = this.fragment.results.getJSONObject(j);

                        // Assign data, title and artist default to the same fallback
                        title = this.fragment.albumName;
                        // Both fall back to albumName when the reply lacks them.
                        artist = this.fragment.albumName;

                        try {
                            title = trackInfo.getString("title");
                        } catch (Exception e) {
                            // No title -> keep default
                        }

                        try {
                            JSONObject uploader = trackInfo.getJSONObject("user");
                            artist = uploader.getString("username");
                        } catch (Exception e) {
                            // No uploader -> keep default
                        }

                        try {
                            description = trackInfo.getString("description");
                        } catch (Exception e) {
                            // No description
                        }

                        try {
                            // The integer is turned into text by string concatenation, so 1999
                            // becomes "1999".
                            year = trackInfo.getInt("release_year") + "";
                        } catch (Exception e) {
                            // No release year
                        }

                        try {
                            if (trackInfo.has("artwork_url")) {
                                artworkUrl = trackInfo.getString("artwork_url");
                            }
                        } catch (Exception e) {
                            // No artwork
                        }

                        // Not wrapped like the optional fields: a missing stream_url throws to the
                        // row's catch and the row is left out.
                        streamUrl = trackInfo.getString("stream_url");

                        MediaItem result = new MediaItem(this.fragment, title, streamUrl, artist, description, year, artworkUrl);

                        // Compose results gui
                        LayoutInflater inflater = this.fragment.getActivity().getLayoutInflater();
                        // Inflated with attachToRoot false, so the row takes resultsLayout's
                        // layout params but is added only after its listeners and tag are set.
                        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.result, this.resultsLayout, false);

                        // Get stream button and add listener
                        View streamButton = row.findViewById(R.id.button_stream);
                        streamButton.setOnClickListener(streamListener);

                        // Get checkbox and add listener
                        View checkbox = row.findViewById(R.id.checkbox);
                        checkbox.setOnClickListener(checkListener);

                        // With titleDownloads set, the title also acts as the select button
                        if (this.fragment.titleDownloads) {
                            View titleView = row.findViewById(R.id.song_title);
                            titleView.setOnClickListener(checkListener);
                        }

                        // Add metadata
                        row.setTag(result);
                        ((TextView) row.findViewWithTag("title")).setText(result.getTitle());

                        this.resultsLayout.addView(row);

                        // Insert an extra layout every adInterval rows
                        if (i > 0) {
                            i--;

                            if (i == 0) {

                                // Reset before adding the layout, so the next one follows another
                                // adInterval rows.
                                i = this.fragment.adInterval;

                                // Filled on the UI thread
                                FrameLayout adLayout = new FrameLayout(this.context);
                                adLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                                // Posted to the UI thread, while the still-empty layout is added
                                // to the list straight away to hold its place.
                                this.fragment.getActivity().runOnUiThread(new AdLayoutRunnable(this, adLayout));

                                this.resultsLayout.addView(adLayout);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

        } // end parseResults()

        //
        //Executing task
        //

        protected String readUrl(URL url) throws IOException {
            BufferedReader reader;
            String json = "";
            String line;

            // An error opening the stream is thrown before the try block and reaches fetchTracks
            // as a failed attempt.
            reader = new BufferedReader(new InputStreamReader(url.openStream()));

            // Closes the reader whether reading ends normally or with an exception.
            try (reader) {
                while((line = reader.readLine()) != null) {
                    // Lines are joined with no separator, which keeps the JSON content; an empty
                    // body gives "" and then fails to parse.
                    json += line;
                }
            }

            return json;
        }

        /**
         * Starts at the fragment's current clientIndex. With three ids and index 0, failures at 0,
         * 1 and 2 raise it to 3, the loop stops and the index goes back to 0. A success keeps the
         * index, so the next search starts from the id that worked.
         */
        protected String fetchTracks(String... params) {
            URL url = null;
            String json = null;

            boolean error = false;

            // Setup url
            do {
                try {

                    // The query is encoded before it is added, and resultLimit caps the number of
                    // tracks requested.
                    url = new URL("https://api.soundcloud.com/tracks/?client_id=" + SearchFragment.clientIds[this.fragment.clientIndex]

                            + "&q=" + SearchFragment.encodeUrlParam(params[0])

                            + "&streamable=true"
                            + "&limit=" + this.fragment.resultLimit
                    );

                    // Fetch results
                    json = readUrl(url);

                    if (json != null) {
                        parseResults(json);
                    }

                    // Cleared on each success, so the loop ends after the first attempt that
                    // parses.
                    error = false;

                } catch (Exception e) {

                    // Request failed, try the next client id
                    e.printStackTrace();

                    error = true;
                }

                if (error) {
                    this.fragment.clientIndex++;
                }

            } while (error && this.fragment.clientIndex < SearchFragment.clientIds.length);

            if (error) {
                // Reset so that a later search tries the ids again from the first one.
                this.fragment.clientIndex = 0;

                overloaded.set(true);
                // A null result stops showResults from attaching the partly built layout.
                json = null;

                this.fragment.showErrorDialog(this.fragment.getString(R.string.service_overloaded));

            }

            return json;
        }

        protected void showResults(String result) {
            // Runs on the UI thread; result is fetchTracks's JSON string or null.
            super.onPostExecute(result);

            // Close progress dialog
            this.progressDialog.dismiss();

            // Add results view to parent layout
            if (result != null) {
                // GUI stream results
                this.fragment.resultsContainer.addView(this.resultsLayout);
            }

            if (overloaded.get()) {
                // Uses the fragment's errorMessage, separate from the service_overloaded dialog
                // raised by fetchTracks.
                Toast.makeText(this.context, this.fragment.errorMessage, Toast.LENGTH_LONG).show();
            }
        }

        // AsyncTask adapters
        @Override
        protected Object doInBackground(Object[] params) {
            // The first element must be the query string; fetchTracks reads only params[0].
            return fetchTracks((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResults((String)result);
        }

        @Override
        protected void onPreExecute() {
            // Set up progress dialog
            this.progressDialog = ProgressDialog.show(this.fragment.getContext(), "", this.fragment.getContext().getResources().getString(R.string.searching), true);

            // Remove previous results
            this.fragment.resultsContainer.removeAllViews();

            // Configure results layout
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            this.resultsLayout.setLayoutParams(layoutParams);
            this.resultsLayout.setOrientation(LinearLayout.VERTICAL);
        }

    }
