/*
 * Resolves a layout id and its root view to a binding object, and a view tag back to a layout id,
 * for the single bound layout, fragment_user_profile. Every other id or tag gives null or 0, so
 * callers can tell an unbound layout from a bound one. The tag on the root view has to match
 * before a binding is built, and an inflated view that does not match fails at once.
 */
package android.databinding;

import android.view.View;

import zalvarix.com.laudo24h.BR;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.databinding.FragmentUserProfileBinding;

/**
 * What the data-binding compiler generates for this app: it maps the app's one bound layout,
 * fragment_user_profile, to its binding class, and the BR ids to their names.
 */
class DataBinderMapper {

    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Any other layout id returns null, which the caller reads as "not bound". For
     * fragment_user_profile, a root tag other than layout/fragment_user_profile_0 throws, so no
     * binding is ever made over the wrong view.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.fragment_user_profile) {
            if ("layout/fragment_user_profile_0".equals(view.getTag())) {
                return new FragmentUserProfileBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_user_profile is invalid. Received: " + view.getTag());
        }
        return null;
    }

    /**
     * No layout is mapped for a set of root views, so this always returns null.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Does the reverse of the tag check above. It returns 0 for an unknown tag, and Android
     * resource ids are never 0.
     */
    int getLayoutId(String tag) {
        if ("layout/fragment_user_profile_0".equals(tag)) {
            return R.layout.fragment_user_profile;
        }
        return 0;
    }

    /**
     * An unknown id gives null, not an exception.
     */
    String convertBrIdToString(int id) {
        switch (id) {
            case BR._all:
                return "_all";
            case BR.user:
                return "user";
        }
        return null;
    }
}
