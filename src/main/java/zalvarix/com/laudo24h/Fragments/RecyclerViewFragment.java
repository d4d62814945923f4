/*
 * Declares an empty abstract class with no members, so it adds no behavior.
 */
package zalvarix.com.laudo24h.Fragments;

public abstract class RecyclerViewFragment {
}
