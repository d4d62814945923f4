/*
 * Serves a fixed list of fragments to a ViewPager by index, so the page count and page order
 * follow the list passed in.
 */
package zalvarix.com.laudo24h.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in the order given.
 */
public class TutorialsViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public TutorialsViewPagerAdapter(FragmentManager fragmentManager, Context context, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a page it has not created yet and reuses that
        // fragment afterwards. A position at or past the list's size throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
