/*
 * Base fragment that registers as a swipe-refresh listener and does nothing on refresh.
 */
package zalvarix.com.laudo24h.Fragments;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

public abstract class DefaultListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @Override
    public void onRefresh() {

    }
}
