package com.tortania.mediaplayer;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json download task
 */
public class JsonDownloadTask extends AsyncTask {
    /**
     * Written by fetchJson on the background thread and read through getResult. Null until parsed,
     * and after a failed parse.
     */
    private JSONArray result = null;
    private DownloadCallback listener = null;
    private final Object lock = new Object();

    // Private setter for listener
    private JsonDownloadTask setListener(DownloadCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Gets country abbreviation
     * @param context Context
     * @return Country abbreviation
     */
    public static String getCountryCode(Context context) {
        // Tried in order: last GPS fix, then last network fix, via the geocoder's first address;
        // then SIM country; then network country, except on CDMA phones. Returns a lowercase
        // two-letter code, or null when every source fails. All errors are swallowed.
        String result = null;

        // Try to get country code from LocationManager
        try {
            LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

            if (lm != null) {
                Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

                if (location != null) {
                    Geocoder gc = new Geocoder(context, Locale.getDefault());
                    try {
                        List<Address> addresses = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && ! addresses.isEmpty()) {
                            // A null country code from the address throws here and falls through
                            // to the telephony lookups.
                            result = addresses.get(0).getCountryCode().toLowerCase(Locale.US);

                            // Translate es to sp
                            if(result.equals("es")) {
                                result = "sp";
                            }
                            // Returns early, so the telephony lookups run only when the geocoder
                            // gives no usable address.
                            return result;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {}


        // Try to get country code from TelephonyManager
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = tm.getSimCountryIso();
            if (countryCode != null && countryCode.length() == 2) {
                result = countryCode.toLowerCase(Locale.US);

                // Translate es to sp
                if(result.equals("es")) {
                    result = "sp";
                }
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                // Reached only when the SIM gives no two-letter code and the phone is not CDMA.
                countryCode = tm.getNetworkCountryIso();
                if (countryCode != null && countryCode.length() == 2) {
                    result = countryCode.toLowerCase(Locale.US);

                    // Translate es to sp
                    if(result.equals("es")) {
                        result = "sp";
                    }
                }
            }
        } catch (Exception e) {}


        return result;
    }

    /**
     * Reads content on URL
     * @param url URL
     * @return Content
     */
    private String readContent(URL url) {
        String result = null;

        try {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
                String inputLine;
                StringBuffer response = new StringBuffer();

                // Lines are joined with no separators, which leaves JSON intact. null is returned
                // when opening or reading fails; the reader is closed either way.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                result = response.toString();
            } catch (final Exception e) {
                e.printStackTrace();
            }

        } catch (final Throwable th) {
            // an exception was thrown while doing http calls
        }

        return result;
    }

    /**
     * Gets value of current locale
     * @param obj Json obj
     * @return Current
     */
    public static String getDefaultLocalized(JSONObject obj) {
        String result = "";

        try {
            // Keys tried for locale en_US: "en_US", then "en", then "default". Returns the empty
            // string when none exist.
            result = obj.getString(Locale.getDefault().toString());
        } catch (Exception e1) {
            try {
                result = obj.getString(Locale.getDefault().getLanguage());
            } catch (Exception e2) {
                try {
                    result = obj.getString("default");
                } catch (Exception e3) {
                }
            }
        }

        return result;
    }

    /**
     * Gets value of current country and locale
     * @param obj Json obj
     * @return Current
     */
    public static String getLocalized(JSONObject obj, Context context) {
        String result = "";

        String countryCode = getCountryCode(context);
        try {
            // With country us and locale en_US the keys tried are "us_en_US", "us_en", "us", then
            // the getDefaultLocalized chain.
            result = obj.getString(countryCode + "_" + Locale.getDefault().toString());
        } catch (Exception e1) {
            try {
                result = obj.getString(countryCode + "_" + Locale.getDefault().getLanguage());
            } catch (Exception e2) {
                try {
                    result = obj.getString(countryCode);
                } catch (Exception e3) {
                    try {
                        result = getDefaultLocalized(obj);
                    } catch (Exception e4) {
                        try {
                            result = obj.getString("default");
                        } catch (Exception e5) {
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Result setter
     * @param result Result
     */
    private synchronized void setResult(JSONArray result) {
        this.result = result;
    }

    /**
     * Listener getter
     * @return Listener
     */
    private DownloadCallback getListener() {
        return listener;
    }

    /**
     * Lock object
     * @return Lock
     */
    private Object getLock() {
        return lock;
    }

    /**
     * Fetches json
     * @param url URL
     * @return Json
     */
    protected String fetchJson(URL... url) {
        // Only the first URL is used.
        String result = readContent(url[0]);
        try {
            // Parse result
            setResult(new JSONArray(result));
        } catch (Exception e) {
            e.printStackTrace();
            // Missing or unparsable content leaves result null, so getResult returns null to
            // waiters and the listener.
            setResult(null);
        }

        // Notify all on result getting
        try {
            // Runs after setResult, so a thread woken in fetch sees the parsed result.
            synchronized (getLock()) {
                getLock().notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Get result
     * @return Result
     */
    public JSONArray getResult() {
        return result;
    }

    /**
     * Notifies listener on completion
     * @param result Result
     */
    protected void notifyListener(String result) {
        // The listener gets no arguments. The parsed array is available from getResult.
        super.onPostExecute(result);

        if (getListener() != null) {
            getListener().onComplete();
        }
    }

    /**
     * Fetch operation
     * @param url URL
     * @param listener Listener
     * @param wait Whether wait for result or not
     */
    public void fetch(URL url, DownloadCallback listener, boolean wait) {
        // Set listener
        setListener(listener);

        // The lock is held from execute until wait releases it, so fetchJson's notifyAll can't
        // come before the wait.
        synchronized (getLock()) {
            // Execute task
            execute(new URL[]{url});

            // Wait for response
            if (wait) {
                // An AsyncTask runs only once, so each fetch needs a new instance. With wait set, the
                // calling thread blocks on the lock until fetchJson calls notifyAll. The listener is
                // still called later from onPostExecute.
                try {
                    getLock().wait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Calls fetchJson in background
     * @param params Url
     * @return Fetched content
     */
    @Override
    protected Object doInBackground(Object[] params) {
        // The returned String becomes the argument of onPostExecute.
        return fetchJson((URL[])params);
    }

    /**
     * Notifies listener
     * @param result Result
     */
    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread after doInBackground returns.
        notifyListener((String)(result));
    }
}
