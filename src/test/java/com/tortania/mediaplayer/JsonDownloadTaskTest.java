/*
 * Checks the two lookups of localized values in a JSONObject, and the fetch of a JSON array from a
 * URL. The locale tests change the JVM default Locale, and restoreLocale puts the saved one back
 * after each test so that later tests are unaffected. The fetch test reads local file URLs from a
 * TemporaryFolder, so no network is involved.
 */
package com.tortania.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonDownloadTaskTest {
    /**
     * Captured when the test instance is built, before any test changes the default.
     */
    private final Locale saved = Locale.getDefault();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void defaultLocalizedTriesFullLocaleThenLanguageThenDefault() throws Exception {
        Locale.setDefault(new Locale("de", "AT"));
        // With the default locale de_AT, the keys are tried as de_AT, then de, then default. Each
        // removal exposes the next fallback, and with none left the result is the empty string.
        JSONObject obj = new JSONObject("{\"de_AT\":\"full\",\"de\":\"lang\",\"default\":\"any\"}");
        assertEquals("full", JsonDownloadTask.getDefaultLocalized(obj));
        obj.remove("de_AT");
        assertEquals("lang", JsonDownloadTask.getDefaultLocalized(obj));
        obj.remove("de");
        assertEquals("any", JsonDownloadTask.getDefaultLocalized(obj));
        obj.remove("default");
        assertEquals("", JsonDownloadTask.getDefaultLocalized(obj));
    }

    @Test
    public void localizedPutsTheCountryCodeFirst() throws Exception {
        Locale.setDefault(new Locale("de", "AT"));
        // getLocalized also reads the SIM country from TelephonyManager. The shadow sets it to AT,
        // and the keys show it lower-cased as a prefix: at_de_AT, then at_de, then at, then plain
        // de.
        org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimCountryIso("AT");
        JSONObject obj = new JSONObject("{\"at_de_AT\":\"country+locale\",\"at_de\":\"country+lang\",\"at\":\"country\",\"de\":\"lang\"}");
        assertEquals("country+locale", JsonDownloadTask.getLocalized(obj, RuntimeEnvironment.getApplication()));
        obj.remove("at_de_AT");
        assertEquals("country+lang", JsonDownloadTask.getLocalized(obj, RuntimeEnvironment.getApplication()));
        obj.remove("at_de");
        assertEquals("country", JsonDownloadTask.getLocalized(obj, RuntimeEnvironment.getApplication()));
        obj.remove("at");
        assertEquals("lang", JsonDownloadTask.getLocalized(obj, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void fetchWaitsForTheParsedArrayAndCallsTheListenerAlsoWhenItFails() throws Exception {
        File config = folder.newFile("config.json");
        // The file holds a one-element array whose object spans two lines; the value is a string
        // and is read back with getString.
        Files.writeString(config.toPath(), "[{\"limit\":\n\"20\"}]");
        int[] calls = {0};
        JsonDownloadTask task = new JsonDownloadTask();
        task.fetch(config.toURI().toURL(), () -> calls[0]++, true);
        // getResult is read straight after fetch, with no idling, so fetch with true must not
        // return before the array is parsed.
        assertEquals("20", task.getResult().getJSONObject(0).getString("limit"));
        JsonDownloadTask missing = new JsonDownloadTask();
        missing.fetch(new File(folder.getRoot(), "none.json").toURI().toURL(), () -> calls[0]++, true);
        // A missing file leaves the result null, yet its listener is still expected to run.
        assertNull(missing.getResult());
        // The listener runs from onPostExecute, which the background thread posts to the main looper.
        for (int i = 0; i < 100 && calls[0] < 2; i++) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Both fetches, the good one and the failed one, must each have called the listener once;
        // the loop gives up after 100 rounds of 20 ms, about 2 s.
        assertEquals(2, calls[0]);
    }
}
