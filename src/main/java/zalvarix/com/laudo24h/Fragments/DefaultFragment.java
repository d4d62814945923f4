package zalvarix.com.laudo24h.Fragments;

import android.support.v4.app.Fragment;

/**
 * Base class of the app's screen fragments.
 */
public abstract class DefaultFragment extends Fragment {
}
