// Stand-in: the support library's short name for ListFragment (28.0.0). It extends s, so it does the
// little the app needs itself: the list is the android.R.id.list ListView in the fragment's view.
package android.support.v4.b;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class bm extends s {
    private ListAdapter adapter;

    /** setListAdapter: kept until the view exists, or set on the list at once. */
    public void a(ListAdapter adapter) {
        this.adapter = adapter;
        View view = getView();
        if (view != null) ((ListView) view.findViewById(android.R.id.list)).setAdapter(adapter);
    }

    @Override public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        final ListView list = (ListView) view.findViewById(android.R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View row, int position, long id) { a(list, row, position, id); }
        });
    }

    /** onListItemClick; like the real ListFragment's, it does nothing unless overridden. */
    public void a(ListView list, View view, int position, long id) {}
}
