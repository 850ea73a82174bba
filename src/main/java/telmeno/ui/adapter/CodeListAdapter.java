/*
 * Shows a list of strings in a ListView-style AdapterView, one per row, by inflating lvitem_code
 * rows and writing each string into their tv_code text view. setItems replaces the backing list
 * and triggers a redraw, and getView reuses recycled rows through a holder kept in each row's view
 * tag.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class CodeListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Set only through setItems and null until then, so setItems must run before the view asks for
     * getCount.
     */
    private ArrayList<String> items;

    public CodeListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CodeListHolder holder;
        // A recycled row already carries its holder in its tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lvitem_code, parent, false);
            holder = new CodeListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CodeListHolder) convertView.getTag();
        }
        holder.codeView.setText(items.get(position));
        return convertView;
    }

    class CodeListHolder {

        private TextView codeView;

        public CodeListHolder(View view) {
            codeView = (TextView) view.findViewById(R.id.tv_code);
        }
    }
}
