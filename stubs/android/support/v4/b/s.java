// Stand-in: the support library's short name for android.support.v4.app.Fragment (28.0.0), a thin
// class over the real one with only the members the app calls or overrides.
package android.support.v4.b;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class s extends Fragment {
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) { return a(inflater, container, state); }
    public View a(LayoutInflater inflater, ViewGroup container, Bundle state) { return super.onCreateView(inflater, container, state); }
    @Override public void onCreate(Bundle state) { a(state); }
    public void a(Bundle state) { super.onCreate(state); }
    @Override public void onDestroy() { f(); }
    public void f() { super.onDestroy(); }
    @Override public void onResume() { t(); }
    public void t() { super.onResume(); }
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) { a(requestCode, permissions, results); }
    public void a(int requestCode, String[] permissions, int[] results) { super.onRequestPermissionsResult(requestCode, permissions, results); }
    public Context h() { return getContext(); }
    public FragmentActivity i() { return getActivity(); }
    public Resources j() { return getResources(); }
    public String a(int id) { return getString(id); }
    public void a(Intent intent) { startActivity(intent); }
    public void a(String[] permissions, int requestCode) { requestPermissions(permissions, requestCode); }
    public Loaders r() { return new Loaders(getLoaderManager()); }

    /** getLoaderManager's short form: a(...) is initLoader, b(...) restartLoader. */
    public static class Loaders {
        private final LoaderManager manager;
        Loaders(LoaderManager manager) { this.manager = manager; }
        public void a(int id, Bundle args, bq callbacks) { manager.initLoader(id, args, new Callbacks(callbacks)); }
        public void b(int id, Bundle args, bq callbacks) { manager.restartLoader(id, args, new Callbacks(callbacks)); }
    }

    /** The real LoaderCallbacks over the short bq; its loaders are the real ones behind m. */
    static class Callbacks implements LoaderManager.LoaderCallbacks<Object> {
        private final bq callbacks;
        Callbacks(bq callbacks) { this.callbacks = callbacks; }
        @SuppressWarnings("unchecked")
        @Override public Loader<Object> onCreateLoader(int id, Bundle args) { return (Loader<Object>) callbacks.a(id, args); }
        @Override public void onLoadFinished(Loader<Object> loader, Object data) { callbacks.a((android.support.v4.c.m) loader, data); }
        @Override public void onLoaderReset(Loader<Object> loader) { callbacks.a((android.support.v4.c.m) loader); }
    }
}
