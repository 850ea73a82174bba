/*
 * Binds a list of diagnostic code rows into a list view, where each row is a SelectItem with a
 * code title, a description and a numeric category. The constructor reads the vehicle maker state,
 * the white mode flag and the theme helper once. It also builds a separate defaultItems list from
 * HomeManager make names, but the rows shown come only from setItems. getView reuses recycled rows
 * through ViewHolder and colors each code by its category. For codes that isSupportedCode accepts,
 * it either wires a search button that opens WebActivity with an encoded query or asks the user to
 * set a maker, and white mode then restyles the row.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.dal.SelectItem;
import telmeno.ui.WebActivity;
import telmeno.widget.util.ResourceUrls;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class DiagnosticAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SelectItem> items;
    /**
     * Filled once by fillItems in the constructor and kept apart from items, which is the list
     * that the count, item and view methods read.
     */
    private ArrayList<SelectItem> defaultItems;
    private boolean manufacturerSet = false;
    /**
     * Stays empty when no maker is set, because it is only assigned when manufacturerSet is true.
     */
    private String manufacturerName = "";
    private boolean whiteMode = false;
    private ThemeManager uiHelper;

    public DiagnosticAdapter(Context context) {
        this.context = context;
        // Must exist before fillItems runs, because addItem appends to this list and would throw
        // on null.
        defaultItems = new ArrayList<>();
        fillItems(this.context);

        // Maker state is captured once here, so a maker chosen after the adapter is built is not
        // reflected until a new adapter is created.
        manufacturerSet = HomeManager.getInstance().hasVehicleMaker();
        if (manufacturerSet) {
            manufacturerName = HomeManager.getInstance().getSelectedMakeName(this.context);
        }
        // Read once, so every row of this adapter gets the same styling branch for its whole life.
        whiteMode = UnitSettings.isFeatureDisabled(this.context);
        uiHelper = ThemeManager.getInstance();
    }

    /**
     * Stores the list without calling notifyDataSetChanged, so it must be called before the
     * adapter is attached, or the caller must notify the list itself. getCount, getItem and
     * getView read it directly and throw if it is still null.
     */
    public void setItems(ArrayList<SelectItem> items) {
        this.items = items;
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
        // The id is simply the row position, so it changes whenever the list is replaced or
        // reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates and caches the child views only for a new row. A recycled row gets its
        // ViewHolder back from the tag, which is why each bind must overwrite every field it
        // touches.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_diagnoic_mianshow, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.code.setText(items.get(i).getTitle());
        viewHolder.define.setText(items.get(i).getShow());

        // Only categories 1, 2 and 3 set the text color and icon. Any other value leaves whatever
        // color and icon the recycled view last had.
        switch (items.get(i).getItem()) {
            case 1:
                viewHolder.code.setTextColor(Color.parseColor("#FF5D71"));
                viewHolder.icon.setImageResource(R.drawable.diagnoic_diagnoic_dialogone);
                break;
            case 2:
                if (whiteMode) {
                    viewHolder.icon.setImageResource(R.drawable.diagnoic_diagnoic_dialogtwo_whitemode);
                    viewHolder.code.setTextColor(Color.parseColor("#ffb940"));
                } else {
                    viewHolder.code.setTextColor(Color.parseColor("#fcf48c"));
                    viewHolder.icon.setImageResource(R.drawable.diagnoic_diagnoic_dialogtwo);
                }
                break;
            case 3:
                if (whiteMode) {
                    // In white mode, category 3 takes its text color from the theme helper with
                    // style 1 rather than from a fixed hex color.
                    uiHelper.applyTextColor(viewHolder.code, 1);
                    viewHolder.icon.setImageResource(R.drawable.diagnoic_diagnoic_dialogthree_whitemode);
                } else {
                    viewHolder.code.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.icon.setImageResource(R.drawable.diagnoic_diagnoic_dialogthree);
                }
                break;

        }


        // codes that get a manufacturer search button
        if (isSupportedCode(items.get(i).getTitle())) {

            //manufacturer set
            if (manufacturerSet) {
                // Supported code with a maker set: shows the maker name and makes the search
                // button visible again, since an earlier bind of this recycled view may have
                // hidden it.
                viewHolder.maker.setText(manufacturerName);
                viewHolder.recheck.setVisibility(View.VISIBLE);
                // A new listener replaces the previous one on every bind. The anonymous class
                // captures the current position i, so a recycled row never searches for the item
                // it used to show.
                viewHolder.recheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds the query step by step. For example, title P1234, maker M and
                        // description D give "P1234 M D". If the make code is 0, the same row
                        // gives "P1234 D".
                        String name = items.get(i).getTitle() + " ";
                        // The maker name is added only when HomeManager reports a nonzero make
                        // code, a check made at click time and separate from manufacturerSet.
                        if (HomeManager.getInstance().getMakeCodeForVehicle() != 0)
                            name += manufacturerName + " ";

                        // The description is left out when it equals the localized not-found
                        // message, so in that case the query ends with the trailing space after
                        // the code or maker.
                        if (!items.get(i).getShow().equals(context.getResources().getString(R.string.thefaultCodeisnotfoundinthedatabase))) {
                            name += items.get(i).getShow();
                        }

                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("Title", context.getString(R.string.search));
                        // The value 3 under this key is passed as it stands and is read by
                        // WebActivity.
                        intent.putExtra("statestate", 3);
                        // The query is encoded and appended to the base search URL taken from
                        // ResourceUrls.
                        String url = ResourceUrls.getSearchUrl(context) + Uri.encode(name);
                        intent.putExtra("Url", url);
                        // Starts the activity through HomeManager rather than calling
                        // context.startActivity directly.
                        HomeManager.getInstance().startIntentActivity(intent, context);
                    }
                });

            } else {
                // Supported code but no maker: the search button is hidden, so no query can be
                // launched.
                viewHolder.recheck.setVisibility(View.GONE);
                viewHolder.maker.setText(context.getResources().getString(R.string.nomanufacturerset));
                // Replaces the description bound above with a prompt, so a supported code's own
                // description stays hidden until a maker is set and a new adapter is built.
                viewHolder.define.setText(context.getResources().getString(R.string.pleasegotothevehiclemanagement));
            }


        } else {
            // Clears the maker text and hides the button so an unsupported code does not keep the
            // values of the row this view last showed.
            viewHolder.maker.setText("");
            viewHolder.recheck.setVisibility(View.GONE);
        }

        // If white mode enabled
        if (whiteMode) {
            // White mode restyling runs after all content is bound and covers the row background,
            // the description and maker colors, the search icon and the button background.
            uiHelper.applyBackground(viewHolder.mainBack, context);
            uiHelper.applyTextColor(viewHolder.define, 1);
            uiHelper.applyTextColor(viewHolder.maker, 1);
            viewHolder.search.setImageResource(R.drawable.backicdtcsearch_whitemode);
            viewHolder.recheck.setBackground(context.getDrawable(R.drawable.backdtcsearchpresschange_whitemode));
            // setTextAppearance with only a style id exists from API 23, so older devices keep the
            // appearance set in the layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolder.drcSearch.setTextAppearance(R.style.china_whitemode_btnclick_search);
            }
        }
        return view;
    }

    // Checks the code's leading letter and the digits after it
    private boolean isSupportedCode(String item) {
        // Reads single characters by substring. A title shorter than two characters, or a P3 title
        // shorter than three, throws StringIndexOutOfBoundsException. Examples: C1234 and U2001
        // pass and B0001 fails. P1000 passes, P3012 passes on its third character 0, P3456 fails
        // on 4, and P0300 fails because 0 is not a matched second character.
        switch (item.substring(0, 1)) {
            case "C":
            case "c":
            case "B":
            case "b":
            case "U":
            case "u":
                switch (item.substring(1, 2)) {
                    case "1":
                    case "2":
                        return true;
                }
                // Leaves the outer switch, so any second character other than 1 or 2 reaches the
                // final return false.
                break;
            case "P":
            case "p":
                switch (item.substring(1, 2)) {
                    case "1":
                        return true;
                    case "3":
                        switch (item.substring(2, 3)) {
                            case "0":
                            case "1":
                            case "2":
                            case "3":
                                return true;
                        }
                        break;
                }
        }
        return false;
    }

    /**
     * Wraps a title and numeric id in an unselected SelectItem and appends it to defaultItems.
     */
    private void addItem(String title, int item) {
        SelectItem defaultItem = new SelectItem();
        // The setters are chained, so each one returns the SelectItem and the three values land on
        // the same object.
        defaultItem.setTitle(title).setSelect(false).setItem(item);
        defaultItems.add(defaultItem);
    }

    private void fillItems(Context context) {
        // AppConfig.mode 0 reads make names from table 0, and any other mode reads from table 1.
        // Each branch pairs a name index with a fixed numeric id stored through setItem.
        if (AppConfig.mode == 0) {
            // Entries are appended in call order, so each item's position in defaultItems follows
            // this sequence, not the numeric id.
            addItem(HomeManager.getInstance().getMakeNameAt(0, 0), 52);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 1), 53);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 2), 54);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 3), 55);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 4), 5);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 5), 6);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 6), 56);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 7), 10);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 8), 11);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 9), 13);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 10), 14);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 11), 57);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 12), 17);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 13), 18);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 14), 19);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 15), 58);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 16), 20);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 17), 21);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 18), 59);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 19), 22);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 20), 23);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 21), 86);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 22), 25);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 23), 87);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 24), 60);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 25), 27);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 26), 28);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 27), 61);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 28), 33);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 29), 62);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 30), 36);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 31), 37);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 32), 38);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 33), 63);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 34), 40);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 35), 42);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 36), 27);


            addItem(HomeManager.getInstance().getMakeNameAt(0, 37), 43);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 38), 65);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 39), 66);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 41), 68);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 42), 69);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 44), 71);

            addItem(HomeManager.getInstance().getMakeNameAt(0, 45), 46);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 46), 47);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 47), 48);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 48), 49);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 49), 50);
            addItem(HomeManager.getInstance().getMakeNameAt(0, 50), 51);

        } else {
            // Table 1 runs through indices 0 to 61 without gaps, so this branch adds 62 entries.
            addItem(HomeManager.getInstance().getMakeNameAt(1, 0), 52);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 1), 53);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 2), 54);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 3), 55);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 4), 63);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 5), 72);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 6), 5);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 7), 6);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 8), 20);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 9), 40);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 10), 73);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 11), 56);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 12), 74);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 13), 75);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 14), 76);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 15), 70);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 16), 50);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 17), 13);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 18), 14);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 19), 18);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 20), 48);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 21), 17);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 22), 57);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 23), 77);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 24), 58);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 25), 86);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 26), 23);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 27), 10);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 28), 42);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 29), 78);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 30), 47);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 31), 27);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 32), 80);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 33), 60);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 34), 87);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 35), 28);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 36), 62);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 37), 33);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 38), 61);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 39), 38);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 40), 81);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 41), 25);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 42), 37);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 43), 69);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 44), 71);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 45), 65);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 46), 67);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 47), 43);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 48), 36);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 49), 46);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 50), 68);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 51), 82);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 52), 83);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 53), 19);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 54), 49);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 55), 22);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 56), 85);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 57), 21);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 58), 66);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 59), 11);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 60), 59);
            addItem(HomeManager.getInstance().getMakeNameAt(1, 61), 51);
        }


    }

    /**
     * Holds the child views found once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    private class ViewHolder {
        private ImageView icon;
        private TextView define;
        private TextView code;
        private RelativeLayout recheck;
        private TextView maker, drcSearch;
        private RelativeLayout mainBack;
        private ImageView search;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.item_diagnoic_ivshowleft);
            code = (TextView) view.findViewById(R.id.item_diagnoic_tvcode);
            define = (TextView) view.findViewById(R.id.item_diagnoic_tvdefine);
            recheck = (RelativeLayout) view.findViewById(R.id.item_diagnoic_recheck);
            maker = (TextView) view.findViewById(R.id.item_diagnoic_tvmaker);
            mainBack = (RelativeLayout) view.findViewById(R.id.mainback);
            search = (ImageView) view.findViewById(R.id.ivsearch);
            drcSearch = (TextView) view.findViewById(R.id.tvdrcsraech);
        }
    }
}
