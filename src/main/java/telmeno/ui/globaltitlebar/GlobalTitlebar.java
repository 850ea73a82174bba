/*
 * Builds a reusable title bar by inflating a fixed layout into itself, looking up its child views
 * once in the constructor, and exposing setters that change their text, images, colours and
 * visibility. The starting state comes from XML attributes read in applyAttributes, which runs
 * after all view lookups because every setter it calls uses those fields. Taps on the three
 * clickable image areas all arrive at this class's onClick, which routes each one by view id to
 * the outside listener registered for that slot. On the right side, setRightIconIndex leaves at
 * most one of a text and five icons visible.
 */
package telmeno.ui.globaltitlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmeno.obdmate.R;

public class GlobalTitlebar extends FrameLayout implements View.OnClickListener{

    /**
     * Assigned once in the constructor from the inflated layout, and every setter dereferences
     * them, so the layout has to contain each of these ids.
     */
    private ImageView leftButton, rightButton, centerButton;
    private ImageView leftImage, leftImageObd, rightIcon1, rightIcon2, rightIcon3, rightIcon4, rightIcon5;
    private TextView titleText;
    private TextView rightText;
    private ImageView leftAnimation, rightAnimation;
    /**
     * Null until the matching set*OnClickListener call; onClick checks each one for null, so a tap
     * on an unset slot does nothing.
     */
    private OnClickListener leftClickListener, rightClickListener, centerClickListener;
    private ImageView connectIcon;
    private RelativeLayout helpToastLayout;
    private TextView helpToastText;


    public GlobalTitlebar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated views as children of this FrameLayout,
        // which is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.global_titlebar_view, this);

        leftButton = (ImageView) findViewById(R.id.clickLeft);
        centerButton = (ImageView) findViewById(R.id.clickCenter);
        rightButton = (ImageView) findViewById(R.id.clickRight);
        leftImage = (ImageView) findViewById(R.id.ivImage);
        leftImageObd = (ImageView) findViewById(R.id.ivImageOBD);
        leftAnimation = (ImageView) findViewById(R.id.obd_titleivshow);
        titleText = (TextView) findViewById(R.id.titleText);
        rightAnimation = (ImageView) findViewById(R.id.iv_connect_right);
        rightIcon1 = (ImageView) findViewById(R.id.titleRightIco);
        rightIcon2 = (ImageView) findViewById(R.id.titleRightIco2);
        rightIcon3 = (ImageView) findViewById(R.id.titleRightIco3);
        rightIcon4 = (ImageView) findViewById(R.id.titleRightIco4);
        rightIcon5 = (ImageView) findViewById(R.id.titleRightIco5);
        rightText = (TextView) findViewById(R.id.titleTextRight);
        helpToastLayout = (RelativeLayout) findViewById(R.id.obd_titlerehelptoast);
        helpToastText = (TextView) findViewById(R.id.obd_titletvhelptoast);
        connectIcon = (ImageView) findViewById(R.id.obd_titleconnect);

        // All three buttons share this instance as their listener; onClick tells them apart by id.
        leftButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Runs last because the setters it calls use the fields assigned above.
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Values are read by raw index into R.styleable.GlobalTitlebar rather than through
        // generated index constants, so each number below is tied to that array's order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GlobalTitlebar);
        // getString returns null for an absent attribute, and setText treats null as empty text.
        titleText.setText(typedArray.getString(8));
        rightText.setText(typedArray.getString(9));
        setLeftImageSwitch(typedArray.getBoolean(3,false));
        setVisi(typedArray.getBoolean(0, false));
        // The fallback of 11 matches no case in setRightIconIndex, so without this attribute the
        // default branch hides the right text and all five icons.
        setRightIconIndex(typedArray.getInteger(4,11));
        setConnectIconVisible(typedArray.getBoolean(1,false));
        setHelpToastVisible(typedArray.getBoolean(2,false));
        // Returns the TypedArray to the framework for reuse; it must not be read after this.
        typedArray.recycle();
    }


    /**
     * Passes the clicked inner image view to the slot's listener, so a receiver gets that child
     * rather than this title bar as its argument.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clickLeft:
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
                break;

            case R.id.clickCenter:
                if (centerClickListener != null) {
                    centerClickListener.onClick(v);
                }
                break;

            case R.id.clickRight:
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
                break;

            default:
                break;
        }
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setCenterOnClickListener(OnClickListener listener) {
        this.centerClickListener = listener;
    }

    public void setRightOnClickListener(OnClickListener listener) {
        this.rightClickListener = listener;
    }


    public void setImageLeft(int resId){
        leftImage.setImageResource(resId);
    }

    /**
     * Keeps exactly one of the two left images visible: true shows leftImageObd and hides
     * leftImage, false does the reverse. setImageLeft only changes leftImage, so its picture stays
     * hidden while this is true.
     */
    public void setLeftImageSwitch(boolean isObd){
        if(isObd){
            leftImage.setVisibility(GONE);
            leftImageObd.setVisibility(VISIBLE);
        }else{
            leftImage.setVisibility(VISIBLE);
            leftImageObd.setVisibility(GONE);
        }
    }

    public void setTitleText(String content){
        titleText.setText(content);
    }

    public void setTitleTextColor(int color){
        titleText.setTextColor(color);
    }

    /**
     * Every case sets all six right-side views, so the result never depends on earlier calls: 0
     * shows only the text, 1 to 5 show only the icon with that number, and any other value, such
     * as the attribute default 11 or a negative number, hides all six.
     */
    public void setRightIconIndex(int rightIndex){
        switch (rightIndex){
            case 0:
                rightText.setVisibility(VISIBLE);
                rightIcon1.setVisibility(GONE);
                rightIcon2.setVisibility(GONE);
                rightIcon3.setVisibility(GONE);
                rightIcon4.setVisibility(GONE);
                rightIcon5.setVisibility(GONE);
                break;
            case 1:
                rightText.setVisibility(GONE);
                rightIcon1.setVisibility(VISIBLE);
                rightIcon2.setVisibility(GONE);
                rightIcon3.setVisibility(GONE);
                rightIcon4.setVisibility(GONE);
                rightIcon5.setVisibility(GONE);
                break;
            case 2:
                rightText.setVisibility(GONE);
                rightIcon1.setVisibility(GONE);
                rightIcon2.setVisibility(VISIBLE);
                rightIcon3.setVisibility(GONE);
                rightIcon4.setVisibility(GONE);
                rightIcon5.setVisibility(GONE);
                break;
            case 3:
                rightText.setVisibility(GONE);
                rightIcon1.setVisibility(GONE);
                rightIcon2.setVisibility(GONE);
                rightIcon3.setVisibility(VISIBLE);
                rightIcon4.setVisibility(GONE);
                rightIcon5.setVisibility(GONE);
                break;
            case 4:
                rightText.setVisibility(GONE);
                rightIcon1.setVisibility(GONE);
                rightIcon2.setVisibility(GONE);
                rightIcon3.setVisibility(GONE);
                rightIcon4.setVisibility(VISIBLE);
                rightIcon5.setVisibility(GONE);
                break;
            case 5:
                rightText.setVisibility(GONE);
                rightIcon1.setVisibility(GONE);
                rightIcon2.setVisibility(GONE);
                rightIcon3.setVisibility(GONE);
                rightIcon4.setVisibility(GONE);
                rightIcon5.setVisibility(VISIBLE);
                break;
            default:
                rightText.setVisibility(GONE);
                rightIcon1.setVisibility(GONE);
                rightIcon2.setVisibility(GONE);
                rightIcon3.setVisibility(GONE);
                rightIcon4.setVisibility(GONE);
                rightIcon5.setVisibility(GONE);
                break;
        }
    }

    /**
     * Changes only the drawable; this icon stays hidden unless setRightIconIndex(1) made it
     * visible.
     */
    public void setImageRight(int resId){
        rightIcon1.setImageResource(resId);
    }

    public void setImageRight2(int resId){
        rightIcon2.setImageResource(resId);
    }

    public void setImageRight3(int resId){
        rightIcon3.setImageResource(resId);
    }

    public void setImageRight5(int resId){
        rightIcon5.setImageResource(resId);
    }

    /**
     * Sets the right text's content only; it appears only after setRightIconIndex(0).
     */
    public void setTitleTextRihgt(String content){
        rightText.setText(content);
    }

    public void setRightTextColor(int color){
        rightText.setTextColor(color);
    }

    /**
     * Changes only the enabled state of the right text; visibility, the icons and the right click
     * area are left alone.
     */
    public void setRightEnabled(boolean switchs){
        rightText.setEnabled(switchs);
    }

    /**
     * Both animation views are always shown or hidden together.
     */
    public void setVisi(boolean visi){
        if(visi){
            leftAnimation.setVisibility(VISIBLE);
            rightAnimation.setVisibility(VISIBLE);
        }else{
            leftAnimation.setVisibility(GONE);
            rightAnimation.setVisibility(GONE);
        }
    }

    public void setAnimationLeft(int resId){
        leftAnimation.setImageResource(resId);
    }

    public void setAnimationRight(int resId){
        rightAnimation.setImageResource(resId);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view gives up its space in the layout; the help
     * toast below works the same way.
     */
    public void setConnectIconVisible(boolean visi){
        if(visi){
            connectIcon.setVisibility(VISIBLE);
        }else{
            connectIcon.setVisibility(GONE);
        }
    }

    public void setHelpToastVisible(boolean visi){
        if(visi){
            helpToastLayout.setVisibility(VISIBLE);
        }else{
            helpToastLayout.setVisibility(GONE);
        }
    }

    /**
     * Takes ready-made text, not a number; whether it shows at all is decided separately by
     * setHelpToastVisible.
     */
    public void setTvHelpNum(String content){
        helpToastText.setText(content);
    }


}
