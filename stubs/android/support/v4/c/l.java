// Stand-in: the support library's short name for CursorLoader (28.0.0).
package android.support.v4.c;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

public class l extends CursorLoader implements m {
    public l(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }
}
