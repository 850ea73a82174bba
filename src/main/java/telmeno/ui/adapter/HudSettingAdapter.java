/*
 * Lists HUD display entries, each with a short name and three colour swatches (title, value,
 * units) taken from five fixed colours numbered 1 to 5. The short name comes from looking up the
 * entry's display record through DasTool to get a pid, then asking PidTool for that pid's name.
 * After setEditable(true), tapping a swatch opens a picker dialog; confirming it writes the chosen
 * number into the display record, saves it through DasTool and sends a broadcast with type 16.
 * whiteMode, read once at construction, restyles the rows and the dialog through ThemeManager.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.BeanHudSettingChange;
import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.PidTool;
import telmeno.widget.CommonDialog;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class HudSettingAdapter extends BaseAdapter{

    private Context context;

    /**
     * Held by reference; the picker looks up its entry by position when OK is pressed, so the list
     * should keep its order while a dialog is open.
     */
    private ArrayList<BeanHudSettingChange> items;

    //边框色和字体色值
    private String colorGreen = "#44ff00";//绿色
    private String colorCyan = "#7DF3F1";//青色
    private String colorWhite = "#ffffff";//白色
    private String colorYellow = "#ffff00";//黄色
    private String colorRed = "#FF0000";//红色

    /**
     * Gates the swatch listeners, which are always attached but open the picker only while this is
     * true; changing it does not redraw the list.
     */
    private boolean editable = false;

    /**
     * Read once in the constructor from UnitSettings, so later changes to that setting are not
     * seen by this adapter.
     */
    private boolean whiteMode = false;

    private Long displayId;

    /**
     * The shared ThemeManager instance, used to restyle rows and the picker when whiteMode is on.
     */
    private ThemeManager skinManager;

    public HudSettingAdapter(Context context,Long displayId){
        this.context = context;
        this.displayId = displayId;
        whiteMode = UnitSettings.isFeatureDisabled(this.context);
        skinManager = ThemeManager.getInstance();
    }

    public void setItems(ArrayList<BeanHudSettingChange> items){
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setEditable(boolean editable){
        this.editable = editable;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        HudSettingViewHolder hViewHolder = null;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hudsetting,parent,false);
            hViewHolder = new HudSettingViewHolder(convertView);
            convertView.setTag(hViewHolder);
        }else{
            hViewHolder = (HudSettingViewHolder)convertView.getTag();
        }

        // Two lookups on every bind: the entry's display id yields a DasL record, and that
        // record's pid yields the short name, which is turned into text by concatenating it with
        // an empty string.
        int pid = DasTool.getOutInstance().getById(items.get(position).getMydisplayId()).getPid();
        hViewHolder.shortNameText.setText(""+ PidTool.getOutInstance().getShortNameByPid(pid));

        //加上颜色值的逻辑
        switch (items.get(position).getTitleColor()){
            // Colour numbers map 1 to green, 2 to cyan, 3 to white, 4 to yellow and 5 to red, and
            // the same mapping applies to all three swatches; any other number leaves the recycled
            // view's previous background.
            case 1:{
                hViewHolder.titleColorView.setBackgroundColor(Color.parseColor(colorGreen));
                break;
            }
            case 2:{
                hViewHolder.titleColorView.setBackgroundColor(Color.parseColor(colorCyan));
                break;
            }
            case 3:{
                hViewHolder.titleColorView.setBackgroundColor(Color.parseColor(colorWhite));
                break;
            }
            case 4:{
                hViewHolder.titleColorView.setBackgroundColor(Color.parseColor(colorYellow));
                break;
            }
            case 5:{
                hViewHolder.titleColorView.setBackgroundColor(Color.parseColor(colorRed));
                break;
            }
        }

        // The value swatch uses the same number-to-colour mapping as the title swatch.
        switch (items.get(position).getValueColor()){
            case 1:{
                hViewHolder.valueColorView.setBackgroundColor(Color.parseColor(colorGreen));
                break;
            }
            case 2:{
                hViewHolder.valueColorView.setBackgroundColor(Color.parseColor(colorCyan));
                break;
            }
            case 3:{
                hViewHolder.valueColorView.setBackgroundColor(Color.parseColor(colorWhite));
                break;
            }
            case 4:{
                hViewHolder.valueColorView.setBackgroundColor(Color.parseColor(colorYellow));
                break;
            }
            case 5:{
                hViewHolder.valueColorView.setBackgroundColor(Color.parseColor(colorRed));
                break;
            }
        }

        // The units swatch uses the same mapping; each swatch is set on its own, so one row can
        // show three different colours.
        switch (items.get(position).getUnitsColor()){
            case 1:{
                hViewHolder.unitsColorView.setBackgroundColor(Color.parseColor(colorGreen));
                break;
            }
            case 2:{
                hViewHolder.unitsColorView.setBackgroundColor(Color.parseColor(colorCyan));
                break;
            }
            case 3:{
                hViewHolder.unitsColorView.setBackgroundColor(Color.parseColor(colorWhite));
                break;
            }
            case 4:{
                hViewHolder.unitsColorView.setBackgroundColor(Color.parseColor(colorYellow));
                break;
            }
            case 5:{
                hViewHolder.unitsColorView.setBackgroundColor(Color.parseColor(colorRed));
                break;
            }
        }

        // Each listener captures this bind's position and reads the current colour at tap time, so
        // the picker opens with the saved number already marked. The third argument (1, 2 or 3)
        // tells the picker which swatch was tapped.
        hViewHolder.titleColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editable){
                    showColorPicker(items.get(position).getTitleColor(),position,1);
                }
            }
        });

        hViewHolder.valueColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editable){
                    showColorPicker(items.get(position).getValueColor(),position,2);
                }
            }
        });

        hViewHolder.unitsColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editable){
                    showColorPicker(items.get(position).getUnitsColor(),position,3);
                }
            }
        });

        // Styling is applied only when whiteMode is on; because whiteMode is fixed per adapter,
        // every row of one adapter gets the same treatment.
        if (whiteMode){
            skinManager.applyBackground(hViewHolder.shortNameText);
            skinManager.applyTextColor(hViewHolder.shortNameText,1);
            skinManager.applyTextColor(hViewHolder.textOne,1);
            skinManager.applyTextColor(hViewHolder.textTwo,1);
            skinManager.applyTextColor(hViewHolder.textThree,1);
            skinManager.applyPanelBackground(hViewHolder.mainLayout);
        }

        return convertView;
    }

    /**
     * Opens a full-screen dialog with five colour rows. It first shows the check mark for the
     * current colour, and tapping a row moves the mark and records that row's number. Nothing is
     * saved until OK is pressed.
     */
    private void showColorPicker(int color,final int position,final int showType){

        final CommonDialog dialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hudcolorpick,null);
        // A one-element array, so the anonymous listeners can change the choice while the captured
        // local stays effectively final. It starts at the current colour, so pressing OK without
        // tapping a row writes the same number back.
        final int[] chosenColor = {color};
        final Button okBtn = (Button)view.findViewById(R.id.btn_hud_dialog_ok);
        final ImageView ivone = (ImageView)view.findViewById(R.id.iv_dui_hud_one);
        final ImageView ivtwo = (ImageView)view.findViewById(R.id.iv_dui_hud_two);
        final ImageView ivthree = (ImageView)view.findViewById(R.id.iv_dui_hud_three);
        final ImageView ivfour = (ImageView)view.findViewById(R.id.iv_dui_hud_four);
        final ImageView ivfive = (ImageView)view.findViewById(R.id.iv_dui_hud_five);
        final RelativeLayout reOne = (RelativeLayout)view.findViewById(R.id.re_hud_one);
        final RelativeLayout reTwo = (RelativeLayout)view.findViewById(R.id.re_hud_two);
        final RelativeLayout reThree = (RelativeLayout)view.findViewById(R.id.re_hud_three);
        final RelativeLayout reFour = (RelativeLayout)view.findViewById(R.id.re_hud_four);
        final RelativeLayout reFive = (RelativeLayout)view.findViewById(R.id.re_hud_five);

        // Only the current colour's check mark is made visible here; the other four keep the
        // visibility set in the dialog layout, and a colour outside 1 to 5 shows no mark.
        switch (color){
            case 1:{
                ivone.setVisibility(View.VISIBLE);
                break;
            }
            case 2:{
                ivtwo.setVisibility(View.VISIBLE);
                break;
            }
            case 3:{
                ivthree.setVisibility(View.VISIBLE);
                break;
            }
            case 4:{
                ivfour.setVisibility(View.VISIBLE);
                break;
            }
            case 5:{
                ivfive.setVisibility(View.VISIBLE);
                break;
            }
        }

        // Each row records its own number and shows only its own check mark, hiding the other
        // four, so one mark is visible after any tap.
        reOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenColor[0] = 1;
                ivone.setVisibility(View.VISIBLE);
                ivtwo.setVisibility(View.GONE);
                ivthree.setVisibility(View.GONE);
                ivfour.setVisibility(View.GONE);
                ivfive.setVisibility(View.GONE);
            }
        });

        reTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenColor[0] = 2;
                ivone.setVisibility(View.GONE);
                ivtwo.setVisibility(View.VISIBLE);
                ivthree.setVisibility(View.GONE);
                ivfour.setVisibility(View.GONE);
                ivfive.setVisibility(View.GONE);
            }
        });

        reThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenColor[0] = 3;
                ivone.setVisibility(View.GONE);
                ivtwo.setVisibility(View.GONE);
                ivthree.setVisibility(View.VISIBLE);
                ivfour.setVisibility(View.GONE);
                ivfive.setVisibility(View.GONE);
            }
        });

        reFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenColor[0] = 4;
                ivone.setVisibility(View.GONE);
                ivtwo.setVisibility(View.GONE);
                ivthree.setVisibility(View.GONE);
                ivfour.setVisibility(View.VISIBLE);
                ivfive.setVisibility(View.GONE);
            }
        });
        reFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenColor[0] = 5;
                ivone.setVisibility(View.GONE);
                ivtwo.setVisibility(View.GONE);
                ivthree.setVisibility(View.GONE);
                ivfour.setVisibility(View.GONE);
                ivfive.setVisibility(View.VISIBLE);
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is fetched again by display id at confirm time instead of reusing the
                // one looked up in getView.
                DasL dasL = DasTool.getOutInstance().getById(items.get(position).getMydisplayId());
                // The chosen number goes to a different DasL setter for each swatch: 1 goes to
                // setUnitsSize, 2 to setUnitsVer and 3 to setUnitsHor. For example, picking cyan
                // on the value swatch calls setUnitsVer(2).
                switch (showType){
                    case 1:{
                        dasL.setUnitsSize(chosenColor[0]);
                        break;
                    }
                    case 2:{
                        dasL.setUnitsVer(chosenColor[0]);
                        break;
                    }
                    case 3:{
                        dasL.setUnitsHor(chosenColor[0]);
                        break;
                    }
                }
                // The record is saved first, then a broadcast with the action string and type 16
                // is sent, and then the dialog closes. The row's swatch reads its colour from the
                // list item rather than from this record, and neither is refreshed here.
                DasTool.getOutInstance().upDate(dasL);
                Intent intent = new Intent("bluetooth---service---baseAllautophix");
                intent.putExtra("type", 16);
                context.sendBroadcast(intent);
                dialog.dismiss();
            }
        });
        // In whiteMode, the dialog's background, title, five colour rows and OK button are
        // restyled before it is shown.
        if(whiteMode){
            LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.mainback);
            skinManager.applyBackground(linearLayout);
            TextView textView = (TextView)view.findViewById(R.id.tvtitlecolor);
            skinManager.applyBackground(textView);
            skinManager.applyTextColor(textView,1);
            skinManager.applyPanelBackground(reOne);
            skinManager.applyPanelBackground(reTwo);
            skinManager.applyPanelBackground(reThree);
            skinManager.applyPanelBackground(reFour);
            skinManager.applyPanelBackground(reFive);
            skinManager.applyBackground(okBtn);
            skinManager.applyTextColor(okBtn,1);
        }
        HomeManager.getInstance().showFullScreenDialog(dialog, true, view, true);
    }

    /**
     * Holds the row's child views, looked up once per inflated row; the layout and the three
     * numbered text views are used only for whiteMode styling.
     */
    class HudSettingViewHolder{
        private TextView shortNameText;
        private ImageView titleColorView;
        private ImageView valueColorView;
        private ImageView unitsColorView;
        private LinearLayout mainLayout;
        private TextView textOne;
        private TextView textTwo;
        private TextView textThree;

        public HudSettingViewHolder(View view){
            shortNameText =(TextView)view.findViewById(R.id.tv_hudsettingtop);
            titleColorView = (ImageView)view.findViewById(R.id.iv_hudsettingone);
            valueColorView = (ImageView)view.findViewById(R.id.iv_hudsettingtwo);
            unitsColorView = (ImageView)view.findViewById(R.id.iv_hudsettingthree);
            mainLayout = (LinearLayout)view.findViewById(R.id.mainback);
            textOne = (TextView)view.findViewById(R.id.tvone);
            textTwo = (TextView)view.findViewById(R.id.tvtwo);
            textThree = (TextView)view.findViewById(R.id.tvthree);
        }
    }
}
