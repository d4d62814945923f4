package zalvarix.com.laudo24h.Utils;

import android.support.v4.app.Fragment;

/**
 * Moves between fragments of one container, keeping a back-stack entry so Back returns.
 */
public class UtilsFragment {

    /**
     * The next fragment replaces the current one in the given container.
     */
    public static void callNextFragment(Fragment current, Fragment next, int containerId) {
        current.getFragmentManager().beginTransaction()
                .replace(containerId, next)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The next fragment is added over the current one, in the current one's container.
     */
    public static void addNextFragment(Fragment current, Fragment next) {
        current.getFragmentManager().beginTransaction()
                .add(current.getId(), next)
                .addToBackStack(null)
                .commit();
    }
}
