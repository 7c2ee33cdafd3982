// Stand-in: the support library's short name for AsyncTaskLoader (28.0.0). Each real method calls
// its short name, and each short name's own body calls the real super.
package android.support.v4.c;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class a_2 extends AsyncTaskLoader<Object> implements m {
    public a_2(Context context) { super(context); }
    @Override public Object loadInBackground() { return d(); }
    public abstract Object d();
    @Override public void deliverResult(Object data) { b(data); }
    public void b(Object data) { super.deliverResult(data); }
    @Override public void onCanceled(Object data) { a(data); }
    public void a(Object data) { super.onCanceled(data); }
    @Override protected void onStartLoading() { i(); }
    protected void i() { super.onStartLoading(); }
    @Override protected void onStopLoading() { j(); }
    protected void j() { super.onStopLoading(); }
    @Override protected void onReset() { k(); }
    protected void k() { super.onReset(); }
    public void s() { forceLoad(); }
    public boolean r() { return cancelLoad(); }
    public boolean p() { return isReset(); }
    public boolean n() { return isStarted(); }
    public boolean x() { return takeContentChanged(); }
}
