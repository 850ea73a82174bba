/*
 * Binds SelectItem entries to rows of the troublecoderecording_china layout, each with a time and
 * a code text and either an enter arrow or a selection marker. setItems supplies the list and
 * triggers a rebind, and getView reuses rows through a ViewHolder kept in the view tag. It has no
 * day-mode handling, so the marker always uses the default drawables.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.dal.SelectItem;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class TroubleCodeRecordAdapter extends BaseAdapter
{

	private Context context;
	private ArrayList<SelectItem> items;

	public TroubleCodeRecordAdapter(Context context)
	{
		this.context = context;
	}

	public void setItems(ArrayList<SelectItem> items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// setItems must run before the adapter is attached, because the count comes straight from
		// the list.
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so it shifts whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.troublecoderecording_china, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.timeText.setText(items.get(position).getContent());
		holder.codeText.setText(items.get(position).getTitle());
		// getValue must not be null, since equals is called on it. "1" shows only the enter arrow,
		// while "2" and "3" show only the marker, unselected or selected.
		if (items.get(position).getValue().equals("1"))
		{// 无
			holder.enterIcon.setVisibility(View.VISIBLE);
			holder.pidIcon.setVisibility(View.GONE);
		}
		else if (items.get(position).getValue().equals("2"))
		{// 未选中
			holder.enterIcon.setVisibility(View.GONE);
			holder.pidIcon.setVisibility(View.VISIBLE);
			holder.pidIcon.setImageResource(R.drawable.pidnotselect);
		}
		else if (items.get(position).getValue().equals("3"))
		{// 选中
			holder.enterIcon.setVisibility(View.GONE);
			holder.pidIcon.setVisibility(View.VISIBLE);
			holder.pidIcon.setImageResource(R.drawable.pidselect);
		}
		return convertView;
	}

	/**
	 * Holds the four widgets so findViewById runs once per inflated row rather than on each bind.
	 */
	class ViewHolder
	{

		private TextView timeText;
		private TextView codeText;
		private ImageView pidIcon;
		private ImageView enterIcon;

		public ViewHolder(View convertView)
		{
			timeText = (TextView) convertView
					.findViewById(R.id.tv_item_coderecording_time);
			codeText = (TextView) convertView
					.findViewById(R.id.tvdiarecording_codee);
			pidIcon = (ImageView) convertView
					.findViewById(R.id.iv_item_coderecord_pid);
			enterIcon = (ImageView) convertView
					.findViewById(R.id.iv_item_coderecord_enter);
		}

	}

}
