/*
 * Builds a one-row menu bar from layout attributes. The constructor reads the attributes first,
 * splitting "##"-separated titles and icon names and resolving the icon names to drawable ids. It
 * then builds the row, where each item holds an icon and a title in the order set by layoutMode,
 * plus an optional bottom divider. Each item carries its index as a tag. A click highlights that
 * item by recoloring labels, swapping icons and coloring the divider, and then reports the index
 * to the OnMenuBarListener. The highlight is applied again on every layout pass.
 */
package com.telmeno.obdmate.performance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telmeno.obdmate.R;

import java.lang.reflect.Field;

public class MenuBar extends TableLayout implements View.OnClickListener {
    private OnMenuBarListener onMenuBarListener;
    /**
     * Screen density, which scales the default sizes in readAttributes.
     */
    private float density;
    /**
     * 0 puts the icon before the title in each item; any other value puts the title first.
     */
    private int layoutMode = 0;

    public interface OnMenuBarListener {
        void onMenuItemSelected(int itemIndex);
    }

    /**
     * Index of the highlighted item, taken from the attributes with a default of 0.
     */
    private int selectedIndex;
    private int backgroundResId;
    private int backgroundColor;
    private int selectedColor;
    private int normalColor;
    private int selectedBackgroundColor;
    private float textSize;
    private String[] titles;
    private int[] iconResIds;
    private int[] selectedIconResIds;
    private String[] iconNames;
    private String[] selectedIconNames;
    private float itemWidth;
    private float itemHeight;
    /**
     * Number of items built, derived in readAttributes from the title and icon counts.
     */
    private int itemCount;
    private float itemLeftMargin;
    private float itemRightMargin;
    private Context context;
    private float itemBottomMargin;
    private int secondaryColor;
    private int orientation = LinearLayout.VERTICAL;

    // 分隔线的设置
    private boolean dividerEnabled = false;
    private float dividerHeight = 1f;
    private float dividerLeftMargin;
    private float dividerRightMargin;

    public MenuBar(Context context, AttributeSet attrs) {
        // readAttributes must run first, because buildItems reads itemCount, the arrays and the
        // sizes it sets.
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
        buildItems(context);
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        super.onLayout(arg0, arg1, arg2, arg3, arg4);

        // The constructor never applies selectedIndex, so the first layout pass is where the
        // initial highlight appears; later passes repeat it.
        if (selectedIndex >= 0) {
            setSelectedIndex(selectedIndex);
        }
    }

    // 动态创建子View
    private void buildItems(Context context) {
        // 配置各个View的layout params
        LayoutParams tableLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Every item container shares this one params object, with its side margins truncated to
        // whole pixels.
        TableRow.LayoutParams itLp;
        itLp = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        itLp.setMargins((int) itemLeftMargin, 0, (int) itemRightMargin, 0);
        TableRow row = new TableRow(context);
        row.setLayoutParams(tableLp);
        row.setGravity(Gravity.CENTER_VERTICAL); // 居中显示

        // All icons share ivLp and all titles share tvLp, so a bottomMargin set on one applies to
        // every view that uses it.
        TableRow.LayoutParams ivLp = new TableRow.LayoutParams((int) itemWidth, (int) itemHeight);
        TableRow.LayoutParams tvLp = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams inRlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        inRlp.addRule(RelativeLayout.CENTER_VERTICAL);

        // The divider spans the item's width along its bottom, with its height and margins rounded
        // to pixels.
        RelativeLayout.LayoutParams divLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(dividerHeight));
        divLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divLp.leftMargin = Math.round(dividerLeftMargin);
        divLp.rightMargin = Math.round(dividerRightMargin);

        // 构建各个Item
        for (int i = 0; i < itemCount; i++) {
            // 新建容器RelativeLayout
            RelativeLayout itView = new RelativeLayout(context);
            itView.setLayoutParams(itLp);
            itView.setGravity(Gravity.CENTER);
            // The container and its inner layout carry the same index tag, so onClick reads the
            // item index whichever of the two receives the tap.
            itView.setTag(i);
            itView.setOnClickListener(this);

            LinearLayout innerLayout = new LinearLayout(context);
            if (orientation == LinearLayout.VERTICAL) {
                innerLayout.setOrientation(LinearLayout.VERTICAL);
            } else {
                innerLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
            innerLayout.setLayoutParams(inRlp);
            innerLayout.setGravity(Gravity.CENTER);
            innerLayout.setTag(i);
            innerLayout.setOnClickListener(this);
            if (layoutMode == 0) {
                // 优先显示图标
                // 如果有图标，则添加
                if (iconResIds.length > 0 && iconNames.length > i) { // 新建ImageView，并设置layout params
                    ImageView iv = new ImageView(context);
                    ivLp.bottomMargin = (int) itemBottomMargin;
                    iv.setLayoutParams(ivLp);
                    iv.setImageResource(iconResIds[i]);
                    // Tags 0 and 1 mark the icon and the title; setSelectedIndex finds them by
                    // type and child position, not by these tags.
                    iv.setTag(0);
                    innerLayout.addView(iv);
                }

                // 如果有标题，则添加
                if (titles.length > 0 && titles.length > i) { // 新建TextView，配置layout
                    // params，并设置属性
                    TextView tv = new TextView(context);
                    tvLp.bottomMargin = 0;
                    tv.setLayoutParams(tvLp);
                    tv.setText(titles[i]);
                    tv.setTag(1);
                    tv.setTextColor(normalColor);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    tv.setGravity(Gravity.CENTER);
                    innerLayout.addView(tv);
                }
            } else {
                // 优先显示标题
                // 如果有标题，则添加
                if (titles.length > 0 && titles.length > i) { // 新建TextView，配置layout
                    // params，并设置属性
                    TextView tv = new TextView(context);
                    tvLp.bottomMargin = (int) itemBottomMargin;
                    tv.setLayoutParams(tvLp);
                    tv.setText(titles[i]);
                    tv.setTextColor(normalColor);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    tv.setTag(1);
                    tv.setGravity(Gravity.CENTER);
                    innerLayout.addView(tv);
                }

                // 如果有图标，则添加
                if (iconResIds.length > 0 && iconNames.length > i) { // 新建ImageView，并设置layout params
                    ImageView iv = new ImageView(context);
                    ivLp.bottomMargin = 0;
                    iv.setLayoutParams(ivLp);
                    iv.setImageResource(iconResIds[i]);
                    iv.setTag(0);
                    innerLayout.addView(iv);
                }
            }
            itView.addView(innerLayout);

            // 底部的线
            if (dividerEnabled) {
                View divider = new View(context);
                divider.setLayoutParams(divLp);
                // Dividers start in normalColor; setSelectedIndex later sets them to selectedColor
                // or transparent.
                divider.setBackgroundColor(normalColor);
                itView.addView(divider);
            }
            row.addView(itView);
        }

        // Only one row is added, so the items sit side by side.
        addView(row);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        density = context.getResources().getDisplayMetrics().density;
        // Values are read by index from the ALAttrs styleable array; each has a color default or a
        // density-scaled default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ALAttrs);

        selectedIndex = ta.getInt(14, 0);
        String titleStr = ta.getString(23);
        String iconStr = ta.getString(8);
        String selectedIconStr = ta.getString(18);
        orientation = ta.getInt(26, LinearLayout.VERTICAL);
        dividerEnabled = ta.getBoolean(11, false);
        dividerHeight = ta.getDimension(28, density * 1);
        dividerLeftMargin = ta.getDimension(29, 0);
        dividerRightMargin = ta.getDimension(30, 0);
        // A missing attribute becomes an empty array, so later length checks need no null tests.
        if (titleStr != null) {
            titles = titleStr.split("##");
        } else {
            titles = new String[0];
        }
        if (iconStr != null) {
            iconNames = iconStr.split("##");
        } else {
            iconNames = new String[0];
        }
        if (selectedIconStr != null) {
            selectedIconNames = selectedIconStr.split("##");
        } else {
            selectedIconNames = new String[0];
        }

        int titleLen = titles.length;
        int iconLen = iconNames.length;
        // With both titles and icons, the shorter list sets the count; with only one kind, that
        // kind's length is used. Example: 3 titles and 2 icons give 2 items, while 3 titles and no
        // icons give 3.
        if (titleLen > 0 && iconLen > 0) {
            itemCount = titleLen >= iconLen ? iconLen : titleLen;
        } else {
            itemCount = titleLen > iconLen ? titleLen : iconLen;
        }

        iconResIds = new int[iconNames.length];
        for (int i = 0; i < iconNames.length; i++) {
            try {
                // Each name is looked up by reflection as a static field of R.drawable to get its
                // resource id.
                Field drawableId = R.drawable.class.getDeclaredField(iconNames[i]);
                int id = drawableId.getInt(null);
                iconResIds[i] = id;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The same lookup, for the icons shown on the selected item.
        selectedIconResIds = new int[selectedIconNames.length];
        for (int i = 0; i < selectedIconNames.length; i++) {
            try {
                Field drawableId = R.drawable.class.getDeclaredField(selectedIconNames[i]);
                int id = drawableId.getInt(null);
                selectedIconResIds[i] = id;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        itemLeftMargin = ta.getDimension(4, density * 1);
        itemRightMargin = ta.getDimension(5, density * 1);
        itemBottomMargin = ta.getDimension(6, density * 1);
        backgroundResId = ta.getResourceId(19, -1);
        backgroundColor = ta.getColor(20, Color.TRANSPARENT);
        selectedColor = ta.getColor(15, Color.WHITE);
        normalColor = ta.getColor(21, Color.GRAY);
        secondaryColor = ta.getColor(7, Color.TRANSPARENT);
        selectedBackgroundColor = ta.getColor(16,
                Color.TRANSPARENT);
        textSize = ta.getDimension(22, 10 * density);
        layoutMode = ta.getInt(27, 0);
        itemWidth = ta.getDimension(9, 35 * density);
        itemHeight = ta.getDimension(10, 35 * density);

        // Releases the TypedArray, so it must come after the last read.
        ta.recycle();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the item index set in buildItems.
        int removedId = (Integer) v.getTag();
        setSelectedIndex(removedId);

        if (onMenuBarListener != null) {
            onMenuBarListener.onMenuItemSelected(removedId);
        }
    }

    // 设置当前被选中的Item
    public void setSelectedIndex(int selectedIndex) {
        // Walks every item in every row, highlighting the one whose tag equals the index and
        // resetting the rest. The selected icon comes from selectedIconResIds when that array
        // reaches the index, and from iconResIds otherwise. Unselected items take iconResIds at
        // their own column j.
        this.selectedIndex = selectedIndex;
        TableRow row;
        RelativeLayout itView;
        LinearLayout innerLayout;
        ImageView iv;
        TextView label;
        View divider;
        for (int i = 0; i < getChildCount(); i++) {
            row = (TableRow) getChildAt(i);
            int cnt = row.getChildCount();
            for (int j = 0; j < cnt; j++) {
                itView = (RelativeLayout) row.getChildAt(j);
                innerLayout = (LinearLayout) itView.getChildAt(0);
                // getChildAt returns null when dividers are off, and the null checks below rely on
                // that.
                divider = itView.getChildAt(1);
                int itTag = (Integer) itView.getTag();
                // In mode 0 a present icon is child 0 and the title is child 0 or 1. In the other
                // mode a present title is child 0 and the icon is child 0 or 1.
                if (layoutMode == 0) {
                    iv = innerLayout.getChildAt(0) instanceof ImageView
                            ? (ImageView) innerLayout.getChildAt(0) : null;
                    label = innerLayout.getChildAt(0) instanceof TextView
                            ? (TextView) innerLayout.getChildAt(0) : (TextView) innerLayout.getChildAt(1);
                    if (itTag == this.selectedIndex) { // 被选中
                        if (iv != null) {
                            if (selectedIconNames != null && selectedIconResIds.length > selectedIndex) {
                                iv.setImageResource(selectedIconResIds[selectedIndex]);
                            } else {
                                iv.setImageResource(iconResIds[selectedIndex]);
                            }
                        }

                        if (label != null) {
                            label.setTextColor(selectedColor);
                        }
                        if (divider != null) {
                            divider.setBackgroundColor(selectedColor);
                        }
                    } else { // 未被选中
                        if (iv != null) {
                            iv.setImageResource(iconResIds[j]);
                        }

                        if (label != null) {
                            label.setTextColor(normalColor);
                        }
                        if (divider != null) {
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                } else {
                    iv = innerLayout.getChildAt(0) instanceof ImageView
                            ? (ImageView) innerLayout.getChildAt(0) : (ImageView) innerLayout.getChildAt(1);
                    label = innerLayout.getChildAt(0) instanceof TextView
                            ? (TextView) innerLayout.getChildAt(0) : null;
                    if (itTag == this.selectedIndex) { // 被选中
                        if (iv != null) {
                            if (selectedIconNames != null && selectedIconResIds.length > selectedIndex) {
                                iv.setImageResource(selectedIconResIds[selectedIndex]);
                            } else {
                                iv.setImageResource(iconResIds[selectedIndex]);
                            }
                        }

                        if (label != null) {
                            label.setTextColor(selectedColor);
                        }

                        if (divider != null) {
                            divider.setBackgroundColor(selectedColor);
                        }
                    } else { // 未被选中
                        if (iv != null) {
                            iv.setImageResource(iconResIds[j]);
                        }

                        if (label != null) {
                            label.setTextColor(normalColor);
                        }

                        if (divider != null) {
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
            }
        }
    }

    /**
     * The listener is called after the highlight changes, with the clicked item's index.
     */
    public void setOnMenuBarListener(OnMenuBarListener listener) {
        this.onMenuBarListener = listener;
    }
}
