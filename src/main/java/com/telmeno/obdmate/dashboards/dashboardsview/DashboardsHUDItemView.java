/*
 * Draws one square HUD tile for a dashboard item, showing a parameter label, a live value and its
 * units, each in its own colour. The id constructor reads the item from DashboardManager, takes
 * the name and unit from DtcLookup, may swap in an English unit label from SettingsHelper, and
 * picks colours from the settings colour mode. Callers then push new readings through
 * setValueValue, and refresh reloads the item after its settings change. onDraw sizes every
 * element from the view width and can mirror the text vertically.
 */
package com.telmeno.obdmate.dashboards.dashboardsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.telmeno.obdmate.DashboardItem;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.settings.SettingsHelper;
import com.telmeno.obdmate.tool.DashboardManager;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.DtcLookup;

import java.util.Map;

public class DashboardsHUDItemView extends View {


    private Context context;
    private Paint paint = new Paint();
    private boolean rotate = true;

    private String topColor = "";
    private String pidName = "";
    private String valueColor = "";
    private String value = "0";
    private String unitsColor = "";
    private String unitsValue = "";

    private boolean displayRemoved = false;
    /**
     * Stays 0 until loadDisplayData finds an item that is not removed.
     */
    private int pid =0;


    /**
     * Key used for every DashboardManager lookup. Only the id constructor sets it and loads the
     * item's data.
     */
    private Long myDisplayId;//自己的id
    //外观改变
    private String colorGreen="#44ff00";
    private String colorCyan="#7DF3F1";
    private String colorWhite="#ffffff";
    private String colorYellow="#ffff00";
    private String colorRed="#FF0000";


    public DashboardsHUDItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DashboardsHUDItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public DashboardsHUDItemView(Context context, Long myId) {
        super(context);
        this.context = context;
        this.myDisplayId = myId;

        initPaint();
        loadDisplayData();
    }


    private void loadDisplayData() {
        // A removed item skips all loading below, so its fields keep their last values and onDraw
        // draws nothing.
        displayRemoved = DashboardManager.getInstance().getItem(myDisplayId).isRemoved();
        if(!displayRemoved){
            DashboardItem dashboardItem = DashboardManager.getInstance().getItem(myDisplayId);
            pid = dashboardItem.getPid();

            pidName= DtcLookup.getInstance().getPidName(pid);

            unitsValue=DtcLookup.getInstance().getPidUnit(pid);
            // Only the displayed unit label changes here. The value string is shown exactly as the
            // caller supplies it.
            Map<String,Object> mapUnits=SettingsHelper.getUnitSettings(getContext(),unitsValue);
            boolean IsEnglishUnit=(Boolean)mapUnits.get("IsEnglishUnit");
            int UnitIndex=(Integer)mapUnits.get("UnitIndex");
            if(IsEnglishUnit && UnitIndex != -1){
                unitsValue = getContext().getString(SettingsHelper.unitNameIds[UnitIndex]);
            }
            // colour mode 0 uses the default colours instead of the per-item choice
            if(DataStore.getInstance().getSettings(1L).getColorMode() == 0) {
                topColor = colorWhite;
                valueColor = colorCyan;
                unitsColor = colorRed;

            }else{
                // Indices 1 to 5 map to green, cyan, white, yellow and red. Any other index leaves
                // that colour unchanged from its previous value.
                switch (dashboardItem.getTopColorIndex()){
                    case 1:
                        topColor = colorGreen;
                        break;
                    case 2:
                        topColor = colorCyan;
                        break;
                    case 3:
                        topColor = colorWhite;
                        break;
                    case 4:
                        topColor = colorYellow;
                        break;
                    case 5:
                        topColor = colorRed;
                        break;
                }
                switch (dashboardItem.getValueColorIndex()){
                    case 1:
                        valueColor= colorGreen;
                        break;
                    case 2:
                        valueColor=colorCyan;
                        break;
                    case 3:
                        valueColor=colorWhite;
                        break;
                    case 4:
                        valueColor=colorYellow;
                        break;
                    case 5:
                        valueColor=colorRed;
                        break;
                }

                switch (dashboardItem.getUnitsColorIndex()){
                    case 1:
                        unitsColor=colorGreen;
                        break;
                    case 2:
                        unitsColor=colorCyan;
                        break;
                    case 3:
                        unitsColor=colorWhite;
                        break;
                    case 4:
                        unitsColor=colorYellow;
                        break;
                    case 5:
                        unitsColor=colorRed;
                        break;
                }

            }
        }

    }

    private void initPaint(){
        paint.setStyle(Paint.Style.STROKE);
        // A width of 0 gives a one-pixel hairline stroke at any scale.
        paint.setStrokeWidth(0);
        paint.setColor(getResources().getColor(R.color.colorWhite));
        paint.setAntiAlias(true);
        paint.setTypeface(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(!displayRemoved){
            // The background is set again on every draw while the item is shown.
            setBackground(getResources().getDrawable(R.drawable.backhuditemback));
            //矩形
            paint.setColor(Color.parseColor("#414141"));
            paint.setStyle(Paint.Style.FILL);
            // The width is used for both axes, so the panel is inset 2% on each side. For example,
            // a width of 200 gives a square from 4 to 196.
            canvas.drawRect((float) (getWidth() * 0.02), (float) (getWidth() * 0.02), (float) (getWidth() * 0.98), (float) (getWidth() * 0.98),paint);

            // Saving here keeps the flip below from affecting anything drawn after restore.
            canvas.save();

            // Scaling by -1 and then translating by -width maps each y to width - y. For example,
            // with a width of 200, the label baseline 45.2 lands at 154.8, so the text appears
            // upside down within the same square.
            if(rotate) {
                canvas.scale(1, -1);
                canvas.translate(0, -getWidth());
            }
            //顶部文字
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            // All text sizes and baselines scale with the width. For example, a width of 200 gives
            // a 36px label at 45.2, an 80px value at 130 and a 22px unit at 182.6.
            paint.setTextSize((float) (0.18 * getWidth()));
            paint.setColor(Color.parseColor(topColor));
            canvas.drawText(pidName,getWidth()/2, (float) (getWidth() * 0.226),paint);
            //数值
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize((float) (0.4* getWidth()));
            paint.setColor(Color.parseColor(valueColor));
            canvas.drawText(value,getWidth()/2, (float) (getWidth() * 0.65),paint);
            //单位
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize((float) (0.11 * getWidth()));
            paint.setColor(Color.parseColor(unitsColor));
            canvas.drawText(unitsValue,getWidth()/2, (float) (getWidth() * 0.913),paint);

            canvas.restore();
        }
    }

    /**
     * Calling invalidate makes a change of orientation appear on the next frame.
     */
    public void setRotate(boolean rotate) {
        this.rotate = rotate;
        invalidate();
    }

    /**
     * The string is drawn without formatting. Calling invalidate schedules the redraw.
     */
    public void setValueValue(String value) {
        this.value=value;
        invalidate();
    }

    public Long getMyDisplayId(){
        return myDisplayId;
    }

    public boolean getIsRrmoveDisplay(){
        return displayRemoved;
    }

    /**
     * This reloads the name, unit, colours and removed flag but does not call invalidate, so the
     * new data appears only when the view next draws.
     */
    public void refresh(){
        loadDisplayData();
    }

    public int getPid() {
        return pid;
    }

    /**
     * Returns the label as displayed, which may be the English unit name chosen in
     * loadDisplayData.
     */
    public String getUnitsValue(){
        return unitsValue;
    }
}
