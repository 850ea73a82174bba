/*
 * Draws one tile with a short name, a formatted value and a unit label on a square, mirrored
 * vertically by default. The (Context, Long) constructor loads the display record by id from
 * DasTool, looks up the name and unit through PidTool, converts the unit label through
 * UnitSettings and picks the text colors from a SaveTool setting; refresh repeats that load.
 * Callers then push readings through setValueValue or setStringValueValue, each of which stores
 * the text and invalidates so that onDraw repaints it.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import telmeno.business.UnitSettings;
import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.PidTool;
import telmeno.dal.SaveTool;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;

import com.telmeno.obdmate.R;

import java.util.Map;

public class DashboardsHUDItemView extends View {

    /**
     * Defaults to true, so onDraw mirrors the text vertically unless setRotate(false) is called.
     */
    private boolean rotated = true;

    private Paint paint = new Paint();

    /**
     * Each color string must hold a value that Color.parseColor accepts before onDraw runs;
     * loadDisplayData fills them, and the empty defaults would make parseColor throw.
     */
    private String titleColor = "";
    private String shortName = "";
    private String valueColor = "";
    private String displayValue = "N/A";
    private String unitColor = "";
    private String units = "";
    private Context context;

    private DasL displayItem;

    private Long displayId;
    private boolean removed = false;

    private int pid = 0;

    private String colorGreen = "#44ff00";
    private String colorCyan = "#7DF3F1";
    private String colorWhite = "#ffffff";
    private String colorYellow = "#ffff00";
    private String colorRed = "#FF0000";

    /**
     * The attribute constructors only keep the context; they neither set up the paint nor load a
     * record, so displayItem stays null.
     */
    public DashboardsHUDItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DashboardsHUDItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
    public DashboardsHUDItemView(Context context, Long id){
        super(context);
        this.context = context;
        displayId = id;
        initPaint();
        loadDisplayData();
    }

    private void loadDisplayData(){
        // When the record is flagged as removed, nothing else is loaded and onDraw paints nothing;
        // the other fields keep whatever an earlier load set.
        removed = DasTool.getOutInstance().getById(displayId).getRemoveDisplay();
        if(!removed){
            displayItem = DasTool.getOutInstance().getById(displayId);
            pid = displayItem.getPid();
            shortName = PidTool.getOutInstance().getShortNameByPid(pid);
            units = PidTool.getOutInstance().getUnitsByPid(pid);

            Map<String, Object> resMap = UnitSettings.resolveUnitInfo(getContext(), units);
            // The unboxing casts need both keys to be present in the returned map. A UnitIndex of
            // -1 keeps the PidTool label; otherwise English units replace it with the string
            // resource at that index, and the listed pids always get "inHg" instead.
            boolean isEnglish = (boolean) resMap.get("IsEnglishUnit");
            int unitIdx = (int) resMap.get("UnitIndex");
            if(isEnglish && unitIdx != -1){
                units = getContext().getString(UnitSettings.englishUnitLabels[unitIdx]);
                if(pid == 16 || pid == 69 || pid == 188 || pid == 189 || pid == 190 || pid == 191){
                    units = "inHg";
                }
            }

            // Setting record 1 decides the scheme: 0 selects a fixed trio of title, value and unit
            // colors, and anything else takes each color from the display record's fields.
            int hudOneTitle =  SaveTool.getOutInstance().getById(1L).getHudOneTitle();
            if(hudOneTitle == 0){
                titleColor = colorWhite;
                valueColor = colorCyan;
                unitColor = colorRed;
            }else{
                // Codes 1 to 5 map to colorGreen, colorCyan, colorWhite, colorYellow and colorRed
                // in that order, for the title, the value and the unit alike; any other code
                // leaves that color as it was, which on a first load is the empty string.
                switch (displayItem.getUnitsSize()){
                    case 1:
                        titleColor = colorGreen;
                        break;
                    case 2:
                        titleColor = colorCyan;
                        break;
                    case 3:
                        titleColor = colorWhite;
                        break;
                    case 4:
                        titleColor = colorYellow;
                        break;
                    case 5:
                        titleColor = colorRed;
                        break;
                }
                switch (displayItem.getUnitsVer()){
                    case 1:
                        valueColor = colorGreen;
                        break;
                    case 2:
                        valueColor = colorCyan;
                        break;
                    case 3:
                        valueColor = colorWhite;
                        break;
                    case 4:
                        valueColor = colorYellow;
                        break;
                    case 5:
                        valueColor = colorRed;
                        break;
                }
                switch (displayItem.getUnitsHor()){
                    case 1:
                        unitColor = colorGreen;
                        break;
                    case 2:
                        unitColor = colorCyan;
                        break;
                    case 3:
                        unitColor = colorWhite;
                        break;
                    case 4:
                        unitColor = colorYellow;
                        break;
                    case 5:
                        unitColor = colorRed;
                        break;
                }
            }
        }
    }

    private void initPaint(){
        // The color set here is replaced inside onDraw before anything is drawn.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0);
        paint.setColor(getResources().getColor(R.color.cmTextColor));
        paint.setAntiAlias(true);
        paint.setTypeface(null);

    }

    /**
     * 绘制HUD项：标题、数值和单位
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(!removed){

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The background drawable is set again on every draw, and only on API level 16 and
                // later.
                this.setBackground(getResources().getDrawable(R.drawable.dashboardhudback));
            }

            paint.setColor(Color.parseColor("#414141"));
            paint.setStyle(Paint.Style.FILL);
            // Both axes use the width, so the square is inset 2% inside a width-by-width area; a
            // taller view leaves its lower part unpainted.
            canvas.drawRect((float) (getWidth() * 0.02),(float) (getWidth() * 0.02),(float) (getWidth() * 0.98),(float) (getWidth() * 0.98),paint);

            canvas.save();

            // scale(1,-1) followed by translate(0,-width) maps y to width - y, flipping the tile
            // about its middle row: the title drawn at 0.226 of the width appears at 0.774. The
            // transform is undone by restore after the unit label.
            if(rotated){
                canvas.scale(1,-1);
                canvas.translate(0,- getWidth());
            }

            //画标题 注意绘画字体宽度的中心线 以及基准高度
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize((float) (getWidth() * 0.18));
            paint.setColor(Color.parseColor(titleColor));
            canvas.drawText(shortName,getWidth()/2,(float) (getWidth() * 0.226),paint);

            paint.setTextAlign(Paint.Align.CENTER);

            //绘制储存的数值
            if(displayItem.getFloatNumaber()==2){
                paint.setTextSize((float) (getWidth() * 0.35));
            }else if(displayItem.getFloatNumaber()==3){
                paint.setTextSize((float) (getWidth() * 0.3));
            }else{
                paint.setTextSize((float) (getWidth() * 0.4));
            }

            // Long values that don't end in 0 drop to title size: "12.345" has 6 characters and
            // ends in 5, so it uses 0.18 of the width, while "100000" keeps the size chosen above.
            if (displayValue.length() > 5 && !displayValue.endsWith("0")) {
                paint.setTextSize((float) (getWidth() * 0.18));
            }

            paint.setColor(Color.parseColor(valueColor));
            canvas.drawText(displayValue,getWidth()/2,(float) (getWidth() * 0.65),paint);

            //单位
            paint.setTextAlign(Paint.Align.CENTER);

            paint.setTextSize((float) (getWidth() * 0.11));
            paint.setColor(Color.parseColor(unitColor));

            // Every text position is a baseline at a fixed fraction of the width, centered
            // horizontally by the CENTER alignment.
            canvas.drawText(units,getWidth()/2,(float) (getWidth() * 0.913),paint);

            canvas.restore();

        }

    }

    public void setRotate(boolean rotate){
        this.rotated = rotate;
        invalidate();
    }


    public void setStringValueValue(String value){
        displayValue = value;
        invalidate();
    }

    public void setValueValue(String value){

        // Throws NumberFormatException on text that is not a number, and also throws on null.
        float fValue = Float.valueOf(value);

        DecimalFormatMyUseNoDouHao df = new DecimalFormatMyUseNoDouHao("0");

        // Pids 17, 18 and 6 always use the integer pattern "0"; other pids use one to three
        // decimals from getFloatNumaber, and any other count also keeps "0". This reads
        // displayItem, so it works only on views made by the id constructor.
        if(pid != 17 && pid != 18 && pid != 6){
            switch (displayItem.getFloatNumaber()){
                case 1:
                    df = new DecimalFormatMyUseNoDouHao("0.0");
                    break;
                case 2:
                    df = new DecimalFormatMyUseNoDouHao("0.00");
                    break;
                case 3:
                    df = new DecimalFormatMyUseNoDouHao("0.000");
            }
        }

        displayValue = df.format(fValue);

        invalidate();
    }

    public Long getMyDisplayId(){
        return displayId;
    }

    /**
     * Reflects the removed flag from the most recent load.
     */
    public boolean getIsRrmoveDisplay(){
        return removed;
    }

    /**
     * Reloads the record, the unit label and the colors but does not invalidate, so the new text
     * shows on the next redraw.
     */
    public void refresh(){
        loadDisplayData();
    }

    public int getPid(){
        return pid;
    }

    public String getUnitsValue(){
        return units;
    }

}
