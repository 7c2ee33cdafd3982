// Stand-in: the support library's short name for SimpleCursorAdapter (28.0.0): b(Cursor) is swapCursor.
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;

public class aj extends SimpleCursorAdapter {
    public aj(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layout, cursor, from, to, flags);
    }
    public Cursor b(Cursor cursor) { return swapCursor(cursor); }
}
