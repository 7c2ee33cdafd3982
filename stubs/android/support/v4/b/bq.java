// Stand-in: the support library's short name for LoaderManager.LoaderCallbacks (28.0.0); s.Loaders
// hands it to the real LoaderManager.
package android.support.v4.b;

import android.os.Bundle;
import android.support.v4.c.m;

public interface bq {
    m a(int id, Bundle args);
    void a(m loader, Object data);
    void a(m loader);
}
