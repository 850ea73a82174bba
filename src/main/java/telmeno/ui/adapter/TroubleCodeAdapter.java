/*
 * Lists fault codes. Each row shows the code, a description or a not-found message, and a severity
 * colour. Its search area opens WebActivity on a web search for that code. Items arrive through
 * setItems or setFilteredItems, which behave identically, and setMode toggles a divider line under
 * each row. Each setter triggers a redraw.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.HomeManager;
import telmeno.dal.SelectItem;
import telmeno.ui.WebActivity;
import telmeno.widget.util.ResourceUrls;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class TroubleCodeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SelectItem> items;
    /**
     * 1 shows the bottom line under each row; any other value hides it.
     */
    private int mode=0;

    public TroubleCodeAdapter(Context context) {
        this.context = context;
    }

    /**
     * items stays null until one of these two setters runs, so one must be called before the list
     * asks for rows.
     */
    public void setItems(ArrayList<SelectItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    public void setFilteredItems(ArrayList<SelectItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        DiagnosticViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_diagnoic_allmaker, parent, false);
            holder = new DiagnosticViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DiagnosticViewHolder) view.getTag();
        }
        holder.codeView.setText(items.get(i).getTitle());
        // For a selected item, a non-empty show text is prefixed with "适用于:", an empty one becomes
        // the not-found message, and search is always visible. For an unselected item, the text
        // appears alone with search hidden, or the not-found message appears with search visible.
        // getShow must not return null.
        if (items.get(i).isSelect()) {
            if (!items.get(i).getShow().equals("")) {
                holder.defineView.setText("适用于:" + items.get(i).getShow());
            } else {
                holder.defineView.setText(context.getResources().getString( R.string.thefaultCodeisnotfoundinthedatabase ));
            }
            holder.searchLayout.setVisibility(View.VISIBLE);
        } else {
            if (!items.get(i).getShow().equals("")) {
                holder.defineView.setText(items.get(i).getShow());
                holder.searchLayout.setVisibility(View.GONE);
            } else {
                holder.defineView.setText(context.getResources().getString( R.string.thefaultCodeisnotfoundinthedatabase ));
                holder.searchLayout.setVisibility(View.VISIBLE);
            }
        }

        // Second check on the final text: if it contains the not-found message anywhere, even
        // inside a show text, search is forced visible, overriding the branch above that hid it.
        if (holder.defineView.getText().toString().trim().contains(context.getResources().getString( R.string.thefaultCodeisnotfoundinthedatabase ))){

            holder.searchLayout.setVisibility(View.VISIBLE);
        }


        // getItem gives the severity: 1 is red, 2 yellow and 3 the normal text colour, applied to
        // both the code text and the left icon. Other values leave a reused row's colours
        // unchanged.
        switch (items.get(i).getItem()) {
            case 1:
                holder.codeView.setTextColor(context.getResources().getColor(R.color.colorAllMakerRed));
                holder.leftIcon.setImageResource(R.color.colorAllMakerRed);
                break;
            case 2:
                holder.codeView.setTextColor(context.getResources().getColor(R.color.cmYellow));
                holder.leftIcon.setImageResource(R.color.cmYellow);
                break;
            case 3:
                holder.codeView.setTextColor(context.getResources().getColor(R.color.cmTextColor));
                holder.leftIcon.setImageResource(R.color.cmTextColor);
                break;
        }

        // A fresh listener is set on every bind so it captures this row's position. The query is
        // the code plus a space, URI-encoded, so "P0300" appends "P0300%20" to the search URL.
        // Mode 3 makes WebActivity's back step through history.
        holder.searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editString = items.get(i).getTitle()+" ";
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("Title", context.getString(R.string.search));
                intent.putExtra("statestate", 3);
                intent.putExtra("Url", ResourceUrls.getSearchUrl(context)+Uri.encode(editString));
                HomeManager.getInstance().startIntentActivity(intent, context);
            }
        });

        if (mode==1){
            holder.bottomLine.setVisibility(View.VISIBLE);
        }else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        return view;

    }

    class DiagnosticViewHolder {
        private TextView codeView, defineView;
        private RelativeLayout searchLayout;
        private ImageView leftIcon,bottomLine;

        public DiagnosticViewHolder(View view) {
            super();
            this.codeView = (TextView) view.findViewById(R.id.tv_code);
            this.defineView = (TextView) view.findViewById(R.id.tv_define);
            this.searchLayout = (RelativeLayout) view.findViewById(R.id.re_search);
            this.leftIcon = (ImageView) view.findViewById(R.id.iv_left);
            this.bottomLine = (ImageView) view.findViewById(R.id.ivbottonline);

        }
    }

}
