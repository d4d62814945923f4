/*
 * Adapts ExamObjectData items to a Spinner, showing each item's display name in a TextView
 * inflated from the given layout resource. getDropDownView delegates to getView, so the closed
 * spinner and its dropdown rows are built the same way. Rows read their text from mList, which
 * only the three-argument constructor sets.
 */
package zalvarix.com.laudo24h.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import zalvarix.com.laudo24h.Connection.ObjectData.ExamObjectData;
import zalvarix.com.laudo24h.Utils.LogHandler;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<ExamObjectData>
{
	private Context context;
	private LayoutInflater layoutInflater;
	private int resource;
	private List<ExamObjectData> mList;
	
	public SpinnerAdapter(Context context, int resource, List<ExamObjectData> data)
	{
		super(context, resource, data);
		this.resource = resource;
		// The same list object is handed to ArrayAdapter, so the base adapter and getList see the
		// same items.
		this.mList = data;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public SpinnerAdapter(Context context, int resource)
	{
		super(context, resource);
		this.context = context;
		this.resource = resource;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView row;
		if (convertView == null)
		{
			// The layout resource's root must be a TextView, or the cast throws
			// ClassCastException.
			row = (TextView) layoutInflater.inflate(resource, parent, false);
			row.setText(mList.get(position).getDisplayName());
		}
		else
		{
			// A recycled view only needs its text replaced, so nothing is inflated here.
			LogHandler.i("LOG", "UsingConvertView");
			row = (TextView) convertView;
			row.setText(mList.get(position).getDisplayName());
		}
		
		return row;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return getView(position, convertView, parent);
	}
	
	public List<ExamObjectData> getList()
	{
		return mList;
	}
}
