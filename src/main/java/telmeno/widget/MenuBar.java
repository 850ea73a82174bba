/*
 * Builds a single-row tab bar from XML attributes. Each cell shows an optional icon and an
 * optional label, and the bar tracks one selected index. The constructor reads the attributes into
 * the title, icon, size and color fields first and then calls buildItems, which turns them into
 * one TableRow of equally weighted cells; this order is required because buildItems uses the
 * fields readAttributes sets. A click calls selectItem, which restyles every cell, and then
 * notifies OnMenuBarListener. onLayout applies the current selection again after each layout pass.
 */
package telmeno.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telmeno.obdmate.R;

import java.lang.reflect.Field;

public class MenuBar extends TableLayout implements View.OnClickListener {
    private int itemCount;
    private Context context;

    private String[] titles;
    private String[] iconNames;
    private String[] selectedIconNames;

    private int[] iconResIds;
    private int[] selectedIconResIds;

    /**
     * The value 1 equals LinearLayout.VERTICAL, so icon and label stack vertically unless the
     * attribute gives another value.
     */
    private int orientation = 1;
    private boolean showDivider = false;
    private float dividerHeight = 1f;
    private float dividerMarginLeft;
    private float dividerMarginRight;
    private float itemMarginLeft;
    private float itemMarginRight;
    private float textSize;
    private float density;

    /**
     * Index of the highlighted cell. selectItem also uses it to index selectedIconResIds and
     * iconResIds.
     */
    private int selectedIndex;
    private int backgroundColor;
    private int pressedColor;
    private int dividerColor;
    private int textColor;
    private int selectedTextColor;
    private int selectedIconResId;
    /**
     * The value 0 puts the icon before the label, and any other value puts the label first.
     */
    private int iconMode = 0;
    private float iconWidth;
    private float iconHeight;
    private float iconGap;

    private OnMenuBarListener listener;


    public MenuBar(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.context = context;

        readAttributes(context, attrs);
        buildItems(context);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        // Applying the selection here styles the cells once they exist and again after every
        // relayout. selectedIndex starts at the attribute value, which defaults to 0.
        if (selectedIndex >= 0)
            selectItem(selectedIndex);

    }


    private void buildItems(Context context) {

        // Each LayoutParams object is shared by every cell, icon or label that uses it, so a
        // margin set on one below applies to all views holding it.
        TableLayout.LayoutParams tlLayoutParams =
            new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams trLayoutParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);

        // The casts truncate pixel margins, so 2.7 px becomes 2.
        trLayoutParams.leftMargin = (int) itemMarginLeft;
        trLayoutParams.rightMargin = (int) itemMarginRight;
        trLayoutParams.topMargin = 0;
        trLayoutParams.bottomMargin = 0;
        trLayoutParams.weight = 1f;

        TableRow tableRow = new TableRow(context);
        tableRow.setLayoutParams(tlLayoutParams);
        tableRow.setGravity(Gravity.CENTER_VERTICAL);

        TableRow.LayoutParams iconLayoutParams =
            new TableRow.LayoutParams((int) iconWidth, (int) iconHeight);
        TableRow.LayoutParams labelLayoutParams =
            new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams contentParams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // The divider sits along the bottom of each cell, with its height and side margins rounded
        // to whole pixels.
        RelativeLayout.LayoutParams dividerParams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                Math.round(dividerHeight));
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dividerParams.leftMargin = Math.round(dividerMarginLeft);
        dividerParams.rightMargin = Math.round(dividerMarginRight);

        for (int i = 0; i < itemCount; i++) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setLayoutParams(trLayoutParams);
            relativeLayout.setGravity(Gravity.CENTER);
            // The cell and its inner layout both carry the index as their tag and both use this
            // click listener, so onClick reads the same index whichever one is touched.
            relativeLayout.setTag(i);
            relativeLayout.setOnClickListener(this);

            LinearLayout linearLayout = new LinearLayout(context);

            if (orientation == LinearLayout.VERTICAL)
                linearLayout.setOrientation(LinearLayout.VERTICAL);
            else
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            linearLayout.setLayoutParams(contentParams);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setTag(i);
            linearLayout.setOnClickListener(this);
            // Mode 0 places the icon first with iconGap below it. Any other mode places the label
            // first with iconGap below the label.
            if (iconMode==0){
                // An icon is added only when a name exists for this index. A name that did not
                // resolve leaves resource id 0 in iconResIds.
                if (iconResIds.length > 0 && iconNames.length > i) {
                    ImageView imageView = new ImageView(context);
                    iconLayoutParams.bottomMargin = (int)iconGap;
                    imageView.setLayoutParams(iconLayoutParams);
                    imageView.setImageResource(iconResIds[i]);
                    imageView.setTag(0);
                    linearLayout.addView(imageView);
                }
                if (titles.length > 0 && titles.length > i) {
                    TextView labelTextView = new TextView(context);
                    labelLayoutParams.bottomMargin = 0;
                    labelTextView.setLayoutParams(labelLayoutParams);
                    labelTextView.setText(titles[i]);
                    labelTextView.setTag(1);
                    labelTextView.setTextColor(textColor);
                    // textSize comes from getDimension, which returns pixels, so the size is
                    // applied as raw pixels and not scaled again.
                    labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    labelTextView.setGravity(Gravity.CENTER);
                    linearLayout.addView(labelTextView);
                }

            }
            else {

                if (titles.length > 0 && titles.length > i) {
                    TextView labelTextView = new TextView(context);
                    labelLayoutParams.bottomMargin = (int)iconGap;
                    labelTextView.setLayoutParams(labelLayoutParams);
                    labelTextView.setText(titles[i]);
                    labelTextView.setTextColor(textColor);
                    labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    labelTextView.setTag(1);
                    labelTextView.setGravity(Gravity.CENTER);

                    linearLayout.addView(labelTextView);
                }
                if (iconResIds.length > 0 && iconNames.length > i) {
                    ImageView imageView = new ImageView(context);
                    iconLayoutParams.bottomMargin = 0;
                    imageView.setLayoutParams(iconLayoutParams);
                    imageView.setImageResource(iconResIds[i]);
                    imageView.setTag(0);
                    linearLayout.addView(imageView);

                }

            }


            relativeLayout.addView(linearLayout);

            // When added, the divider is the cell's second child. selectItem reads it with
            // getChildAt(1), which returns null when there is no divider.
            if (showDivider) {
                View divider = new View(context);
                divider.setLayoutParams(dividerParams);
                // The divider starts in the text color, and selectItem recolors it when the
                // selection changes.
                divider.setBackgroundColor(textColor);
                relativeLayout.addView(divider);
            }

            tableRow.addView(relativeLayout);
        }

        addView(tableRow);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        density = context.getResources().getDisplayMetrics().density;
        // Attributes are read by their index within the ALAttrs styleable array, and a default is
        // given for each one that is missing.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ALAttrs);

        selectedIndex = ta.getInt(17, 0);

        String titleStr = ta.getString(25);
        String iconStr = ta.getString(10);
        String iconSelectedStr = ta.getString(16);

        orientation = ta.getInt(11, 1);
        showDivider = ta.getBoolean(12, false);

        dividerHeight = ta.getDimension(29, 1f * density);
        dividerMarginLeft = ta.getDimension(27, 0);
        dividerMarginRight = ta.getDimension(28, 0);

        // Titles, icon names and selected icon names each come as one string split on "##"; for
        // example "Home##Map##Me" gives three entries. A missing attribute gives an empty array.
        if (titleStr != null)
            titles = titleStr.split("##");
        else
            titles = new String[0];

        if (iconStr != null)
            iconNames = iconStr.split("##");
        else
            iconNames = new String[0];

        if (iconSelectedStr != null)
            selectedIconNames = iconSelectedStr.split("##");
        else
            selectedIconNames = new String[0];

        int titleCount = titles.length;
        int iconCount = iconNames.length;

        // When both lists are present, the shorter one sets the count: 3 titles and 2 icons give 2
        // items. When one list is empty, the other list's length is used: 3 titles and no icons
        // give 3.
        if (titleCount > 0 && iconCount > 0)
            itemCount = titleCount >= iconCount ? iconCount : titleCount;
        else
            itemCount = titleCount <= iconCount ? iconCount : titleCount;

        iconResIds = new int[iconNames.length];

        // Each icon name is resolved to a drawable id by reading the static field with that name
        // on R.drawable. A name that cannot be resolved prints the exception and leaves 0 in that
        // slot.
        for (int i = 0; i < iconNames.length; i++) {
            try {
                Field field = R.drawable.class.getDeclaredField(iconNames[i]);
                int resourceId = field.getInt(field);
                iconResIds[i] = resourceId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        selectedIconResIds = new int[selectedIconNames.length];

        for (int i = 0; i < selectedIconNames.length; i++) {
            try {
                Field field = R.drawable.class.getDeclaredField(selectedIconNames[i]);
                int resourceId = field.getInt(field);
                selectedIconResIds[i] = resourceId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Size defaults are given in dp and multiplied by density to get pixels. At density 2, the
        // icon defaults to 70 by 70 px, the text to 20 px and the margins to 2 px.
        itemMarginLeft = ta.getDimension(4, 1f * density);
        itemMarginRight =
            ta.getDimension(5, 1f * density);
        iconGap = ta.getDimension(3, 1f * density);
        selectedIconResId = ta.getResourceId(20, -1);
        pressedColor = ta.getColor(21, 0);
        selectedTextColor =
            ta.getColor(18, 0xffffffff);
        textColor = ta.getColor(23, 0xff888888);
        backgroundColor = ta.getColor(7, 0x00000000);
        dividerColor = ta.getColor(15, 0x00000000);
        textSize = ta.getDimension(24, 10f * density);
        iconMode = ta.getInt(26, 0);
        iconWidth = ta.getDimension(9, 35f * density);
        iconHeight = ta.getDimension(8, 35f * density);

        // The TypedArray is returned for reuse after the last read and must not be used
        // afterwards.
        ta.recycle();
    }

    @Override
    public void onClick(View view) {

        // The tag holds the cell index whether the cell or its inner layout was clicked. The
        // selection is restyled before the listener hears about it.
        int tag = (Integer) view.getTag();
        selectItem(tag);

        if (listener != null)
            listener.onMenuSelected((Integer) view.getTag());

    }

    /**
     * Programmatic select menu bar item
     */
    public void selectItem(int index) {

        selectedIndex = index;

        // Every cell in every row is visited, so the previously selected cell is reset in the same
        // pass.
        for (int i = 0; i < getChildCount(); i++) {

            TableRow tableRow = (TableRow) getChildAt(i);

            for (int j = 0; j < tableRow.getChildCount(); j++) {
                RelativeLayout relativeLayout = (RelativeLayout) tableRow.getChildAt(j);
                LinearLayout linearLayout = (LinearLayout) relativeLayout.getChildAt(0);
                View divider = relativeLayout.getChildAt(1);

                // The cell's tag is its index, and comparing it with the new selection picks the
                // selected or the normal look.
                int tag = (Integer) relativeLayout.getTag();

                if (iconMode == 0){
                    // In mode 0 the icon is child 0 and the text is child 1. A missing view is
                    // found as null, and the null checks below skip it.
                    ImageView imageView = findChild(linearLayout, ImageView.class);
                    TextView textView = findChild(linearLayout, TextView.class);
                    if (tag == selectedIndex) {
                        if (imageView != null)
                            if (selectedIconNames != null && selectedIconResIds.length > selectedIndex)
                                imageView.setImageResource(selectedIconResIds[selectedIndex]);
                            else
                                imageView.setImageResource(iconResIds[selectedIndex]);
                        if (textView != null)
                            textView.setTextColor(selectedTextColor);
                        if (divider != null) {
                            divider.setBackgroundColor(selectedTextColor);
                        }
                    } else {
                        if (imageView != null)
                            imageView.setImageResource(iconResIds[j]);
                        if (textView != null)
                            textView.setTextColor(textColor);
                        if (divider != null) {
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
                else {
                    // Views are found by type, not by position, so the label-first order of this
                    // mode needs no extra handling and the steps match the mode 0 branch.
                    ImageView imageView = findChild(linearLayout, ImageView.class);
                    TextView textView = findChild(linearLayout, TextView.class);
                    if (tag == selectedIndex) {
                        // The selected icon is used when selectedIconResIds has an entry for this
                        // index, and the normal icon is used otherwise.
                        if (imageView != null)
                            if (selectedIconNames != null && selectedIconResIds.length > selectedIndex)
                                imageView.setImageResource(selectedIconResIds[selectedIndex]);
                            else
                                imageView.setImageResource(iconResIds[selectedIndex]);

                        if (textView != null)
                            textView.setTextColor(selectedTextColor);

                        if (divider != null) {
                            divider.setBackgroundColor(selectedTextColor);
                        }
                    } else {
                        // j is the cell's position in the row, which equals its tag because cells
                        // are added in index order.
                        if (imageView != null)
                            imageView.setImageResource(iconResIds[j]);

                        if (textView != null)
                            textView.setTextColor(textColor);

                        if (divider != null) {
                            // Unselected dividers become transparent, so only the selected cell
                            // shows its underline.
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }

            }
        }

    }

    /**
     * Returns the first direct child of the given type, or null when there is none, for example in
     * a cell built without an icon.
     */
    private static <T extends View> T findChild(LinearLayout layout, Class<T> type) {
        for (int k = 0; k < layout.getChildCount(); k++) {
            View child = layout.getChildAt(k);
            if (type.isInstance(child))
                return type.cast(child);
        }
        return null;
    }

    /**
     * Listen menu item activate
     */
    public void setOnMenuBarListener(OnMenuBarListener listener) {

        this.listener = listener;
    }

    /**
     * Receives the index of the clicked cell after the bar has already restyled its selection.
     */
    public interface OnMenuBarListener {
        void onMenuSelected(int index);
    }
}
