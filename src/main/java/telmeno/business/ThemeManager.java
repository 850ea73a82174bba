package telmeno.business;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.MainApplication;

import com.telmeno.obdmate.R;

/**
 * Applies white-mode colours, drawables and text styles to views. Every method except the
 * ImageView ones does nothing below Android 6.0 (API 23).
 */
public class ThemeManager {
    private static ThemeManager instance;
    private Context context;

    public ThemeManager(Context context) {
        this.context = context;
    }

    /**
     * 单例获取实例
     */
    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    // Built once from MainApplication.getAppContext(); later calls return this
                    // same object and its context.
                    instance = new ThemeManager(MainApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * 设置控件背景为白色主题背景色
     */
    public void applyWhiteBackground(View view) {
        // Context.getColor(int) and getDrawable(int) need API 23, so on older devices the view
        // keeps its current look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setBackgroundColor(context.getColor(R.color.whitemodeCmPrimary));
        }
    }

    /**
     * 文本字体颜色根据模式设置
     * @param textView 文本控件
     * @param mode 模式：0、1、2 对应不同的文字颜色，其他值不做处理
     */
    public void applyTextColorByMode(TextView textView, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Modes 1 and 2 set the same colour; any other mode leaves the text colour unchanged.
            switch (mode) {
                case 0:
                    textView.setTextColor(context.getColor(R.color.whitemodeCmPrimary));
                    break;
                case 1:
                    textView.setTextColor(context.getColor(R.color.obdhomeline));
                    break;
                case 2:
                    textView.setTextColor(context.getColor(R.color.obdhomeline));
                    break;
            }
        }
    }

    /**
     * 设置控件背景为 cmTextColor 颜色
     */
    public void applyGrayBackground(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setBackgroundColor(context.getColor(R.color.cmTextColor));
        }
    }
    /**
     * 给按钮设置背景和字体样式
     *
     * @param button  要设置样式的Button控件
     * @param context 应用上下文
     */
    public void applyBlueWhiteButtonStyle(Button button, Context context) {
        // The drawable is loaded through the context argument, not the one held by this manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            button.setBackground(context.getDrawable(R.drawable.btnstyle_whitemodechangebluewhite));
            // TextView.setTextAppearance(int) also needs API 23, so the background and the text
            // style change together or not at all.
            button.setTextAppearance(R.style.china_whitemode_btnclick);
        }
    }
    /**
     * 给文本控件设置背景和字体样式
     *
     * @param textView 文本控件
     * @param context  应用上下文
     */
    public void applyBlueWhiteTextStyle(TextView textView, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setBackground(context.getDrawable(R.drawable.btnstyle_whitemodechangebluewhite));
            textView.setTextAppearance(R.style.china_whitemode_btnclick);
        }
    }

    /**
     * 给按钮设置灰色背景和取消按钮字体样式
     *
     * @param button  要设置样式的Button控件
     * @param context 应用上下文
     */
    public void applyGrayButtonStyle(Button button, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            button.setBackground(context.getDrawable(R.drawable.commonback_whitetogray_whitemode));
            button.setTextAppearance(R.style.china_whitemode_btncancelclick);
        }
    }

    /**
     * 设置按钮文字颜色为 obdhomeline 颜色
     * @param button 按钮控件
     */
    public void applyHomeLineTextColor(android.widget.Button button) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            button.setTextColor(context.getColor(R.color.obdhomeline));
        }
    }

    /**
     * 给控件设置灰白背景样式
     *
     * @param view    需要设置背景样式的视图控件
     * @param context 当前上下文，用于获取 Drawable 资源
     */
    public void applyGrayToWhiteBackground(View view, Context context) {
        // Loads through the context argument rather than the stored one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setBackground(
                    context.getDrawable(R.drawable.commonback_whitetogray_white) // 加载灰白背景
            );
        }
    }

    //断开设备背景
    public void applyDisconnectBackground(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setBackground(context.getDrawable(R.drawable.backdisconnectback_whitemode));
        }
    }

    /**
     * 设置控件背景为按下时的灰色
     */
    public void applyPressGrayBackground(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setBackgroundColor(context.getColor(R.color.whitePressGray));
        }
    }

    /**
     * 设置图标颜色为 newtextcolor
     */
    public void setNewTextColorIcon(ImageView imageView) {
        // There is no API level check here; the colour resource itself becomes the image drawable
        // on every version.
        imageView.setImageResource(R.color.newtextcolor);
    }

    /**
     * 设置图标颜色为深灰色
     */
    public void setDeepGrayIcon(ImageView imageView) {
        imageView.setImageResource(R.color.whiteDeepGray);
    }

    /**
     * 设置图标为主色
     */
    public void setPrimaryIcon(ImageView imageView) {
        imageView.setImageResource(R.color.whitemodeCmPrimary);
    }

    /**
     * 设置图标为 obdhomeline 颜色
     */
    public void setHomeLineIcon(ImageView imageView) {
        imageView.setImageResource(R.color.obdhomeline);
    }
}
