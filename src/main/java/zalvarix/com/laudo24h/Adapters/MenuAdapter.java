/*
 * Binds a list of MenuItem to rows inflated from row_menu, putting each item's title and icon into
 * the holder's views. Each holder registers itself as the click listener of its row and passes
 * clicks on to the single listener stored on the adapter. That listener is read at click time, so
 * it can be set or replaced after the adapter is built.
 */
package zalvarix.com.laudo24h.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalvarix.com.laudo24h.Connection.Beans.MenuItem;
import zalvarix.com.laudo24h.Interfaces.RecyclerViewClickListener;
import zalvarix.com.laudo24h.R;

import java.util.List;

/**
 * One tile per MenuItem. A click on a tile calls the listener's onClick with the tile's position.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private LayoutInflater inflater;
    /**
     * The list is kept by reference, so getItemCount and onBindViewHolder always read the caller's
     * current list. RecyclerView only shows a change after it has been told of it.
     */
    private List<MenuItem> items;
    /**
     * May stay null, and clicks are then dropped.
     */
    private RecyclerViewClickListener listener;

    public MenuAdapter(Context context, List<MenuItem> items) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public void setOnRecyclerViewClickListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new MenuViewHolder(inflater.inflate(R.layout.row_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        holder.tvTitle.setText(items.get(position).getTitle());
        holder.imgIcon.setImageResource(items.get(position).getImage_resource());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner class, not a static one, so onClick can reach the adapter's listener field.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imgIcon;
        public TextView tvTitle;

        public MenuViewHolder(View view) {
            super(view);
            imgIcon = (ImageView) view.findViewById(R.id.row_menu_icon);
            tvTitle = (TextView) view.findViewById(R.id.row_menu_title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout update is
                // pending, and the listener then receives -1.
                listener.onClick(view, getAdapterPosition());
            }
        }
    }
}
