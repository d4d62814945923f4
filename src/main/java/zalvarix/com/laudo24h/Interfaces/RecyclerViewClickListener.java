package zalvarix.com.laudo24h.Interfaces;

import android.view.View;

/**
 * Clicks on the rows of a RecyclerView, with the row's adapter position.
 */
public interface RecyclerViewClickListener {

    void onClick(View view, int position);

    void onItemClick(View view, int position);
}
