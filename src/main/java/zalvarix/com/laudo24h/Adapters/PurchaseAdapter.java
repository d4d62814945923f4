/*
 * Lists purchase transactions in a RecyclerView with alternating row backgrounds. Each constructor
 * copies the given list into a private ArrayList, so later changes to the caller's list are not
 * shown unless a new adapter is built. The optional placeholder view, passed only to the second
 * constructor, is made visible and given a message through setErrorPlaceholderMessage.
 */
package zalvarix.com.laudo24h.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalvarix.com.laudo24h.Connection.Beans.BuyExamTransaction;
import zalvarix.com.laudo24h.Interfaces.RecyclerViewClickListener;
import zalvarix.com.laudo24h.R;

import java.util.ArrayList;
import java.util.List;

public class PurchaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private Context context;
	private LayoutInflater inflater;
	private RecyclerViewClickListener listener;
	private List<BuyExamTransaction> list;
	
	// If there's no data to show, this view it's visible. null if isn't used
	private View errorPlaceholder;
	
	public PurchaseAdapter(Context ctx, List<BuyExamTransaction> list)
	{
		context = ctx;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The copy detaches the adapter from the caller's list; a null list makes addAll throw
		// NullPointerException.
		this.list = new ArrayList<>();
		this.list.addAll(list);
	}
	
	public PurchaseAdapter(Context ctx, List<BuyExamTransaction> list, View placeholder)
	{
		context = ctx;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.list = new ArrayList<>();
		this.list.addAll(list);
		errorPlaceholder = placeholder;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = inflater.inflate(R.layout.row_account_purchase, parent, false);
		RecyclerView.ViewHolder viewHolder = new PurchaseViewHolder(view);
		return viewHolder;
	}
	
	/**
	 * Rows alternate by position: 0, 2 and 4 get materialGrey, 1 and 3 get white. Both branches
	 * set a color, so a recycled row never keeps the background of the row it showed before.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// Paint the item according to its position
		if (position % 2 == 0)
			holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.materialGrey));
		else
			holder.itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
		
		// The cast holds because onCreateViewHolder creates only PurchaseViewHolder instances.
		PurchaseViewHolder purchaseViewHolder = (PurchaseViewHolder) holder;
		purchaseViewHolder.tvPurchaseName.setText(list.get(position).getExamType().intValue());
		purchaseViewHolder.tvPurchasePrice.setText(Float.toString(list.get(position).getExamType().intValue()));
		
		// Animates the row's alpha toward 0.9 from whatever alpha the view already has; the alpha
		// is not reset first.
		holder.itemView.animate().alpha(0.9f);
	}
	
	@Override
	public int getItemCount()
	{
		return list.size();
	}
	
	/**
	 * Needs the three-argument constructor and a TextView placeholder: any other view type makes
	 * the cast throw ClassCastException, and with the two-argument constructor the field is null,
	 * so setVisibility throws NullPointerException.
	 */
	public void setErrorPlaceholderMessage(String message)
	{
		TextView tvErrorPlaceholder = (TextView) errorPlaceholder;
		errorPlaceholder.setVisibility(View.VISIBLE);
		tvErrorPlaceholder.setText(message);
	}
	
	/**
	 * Expects the RecyclerView to use a LinearLayoutManager, or the cast throws; returns the first
	 * completely visible adapter position, or RecyclerView.NO_POSITION when no item is fully
	 * visible.
	 */
	private int getFirstVisibleItem(RecyclerView rv)
	{
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
		
		return linearLayoutManager.findFirstCompletelyVisibleItemPosition();
	}
	
	private class PurchaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		TextView tvPurchaseName;
		TextView tvPurchasePrice;
		
		PurchaseViewHolder(View v)
		{
			super(v);
			// The whole row is the click target, handled by onClick below.
			v.setOnClickListener(this);
			
			tvPurchaseName = v.findViewById(R.id.row_account_purchase_name);
			tvPurchasePrice = v.findViewById(R.id.row_account_purchase_price);
		}
		
		@Override
		public void onClick(View view)
		{
		}
	}
}
