// Stand-in: the support library's short name for FragmentPagerAdapter (28.0.0): getItem is a(int).
package android.support.v4.b;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class au extends FragmentPagerAdapter {
    public au(FragmentManager manager) { super(manager); }
    @Override public Fragment getItem(int position) { return a(position); }
    public abstract s a(int position);
}
