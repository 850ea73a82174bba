/*
 * Binds OBDHome entries to RecyclerView rows from setting_homepage_item and labels each with a
 * localized string resource picked by the entry's getPosition code. Unlike HomepageAdapter, it
 * applies no theme styling. setItems replaces the list and triggers a full rebind.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import telmeno.dal.OBDHome;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class HomepageStringAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Null until setItems is called, so getItemCount needs setItems to have run first.
     */
    private ArrayList<OBDHome> items;



    public HomepageStringAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<OBDHome> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HomepageStringHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.setting_homepage_item, parent, false);
        return new HomepageStringHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder _holder, int position) {
        HomepageStringHolder holder = (HomepageStringHolder) _holder;
        // Titles are mapped by the entry's getPosition code: code 0 gives
        // automatic_screenshot_setting_Dashboard and code 10 gives evap. These codes run 0 to 10
        // and differ from the literal titles in HomepageAdapter, so the same code can label
        // different features in the two adapters. Any other code leaves the recycled view's
        // previous text.
        switch (items.get(position).getPosition()) {
            case 0:
                holder.titleView.setText(context.getResources().getString(R.string.automatic_screenshot_setting_Dashboard));
                break;
            case 1:
                holder.titleView.setText(context.getResources().getString(R.string.montiors));
                break;
            case 2:
                holder.titleView.setText(context.getResources().getString(R.string.performance));
                break;
            case 3:
                holder.titleView.setText(context.getResources().getString(R.string.diagnostics));
                break;
            case 4:
                holder.titleView.setText(context.getResources().getString(R.string.trips));
                break;
            case 5:
                holder.titleView.setText(context.getResources().getString(R.string.settings));
                break;
            case 6:
                holder.titleView.setText(context.getResources().getString(R.string.dtclookup));
                break;
            case 7:
                holder.titleView.setText(context.getResources().getString(R.string.battery));
                break;
            case 8:
                holder.titleView.setText(context.getResources().getString(R.string.transmission));
                break;
            case 9:
                holder.titleView.setText(context.getResources().getString(R.string.flashlight));
                break;
            case 10:
                holder.titleView.setText(context.getResources().getString(R.string.evap));
                break;
        }
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Size of the list given to setItems. With no list set yet, this dereferences null and
        // throws.
        return items.size();
    }

    class HomepageStringHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public HomepageStringHolder(@NonNull View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.setting_homepage_item_tv);
        }
    }
}
