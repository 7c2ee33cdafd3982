// The device side of local music under Robolectric, installed by the tests and the start command
// before HomeActivity starts: MediaStoreProvider (stubs/) serves the "media" authority,
// Robolectric's MediaPlayer (which plays nothing by itself) gets each stored file's length and
// reports a call made in the wrong state to the error listener, as a device does, and
// bindService hands over the MusicService binder (Robolectric creates no service for a binding).
package mediastore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tortania.mediaplayer.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public final class MediaDevice {
    private MediaDevice() {}

    public static void install() {
        final Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try (Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION}, null, null, null)) {
                while (cursor.moveToNext()) {
                    if (DataSource.toDataSource(cursor.getString(0)).equals(source)) {
                        return new ShadowMediaPlayer.MediaInfo(cursor.getInt(1), 0);
                    }
                }
            }
            return null;
        });
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
    }
}
