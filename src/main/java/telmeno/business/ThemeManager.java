/*
 * Applies fixed white-mode colours, drawables and text appearances to views. Each base method
 * looks up one resource and sets it on the view it is given. Every later one-line method forwards
 * to one base method, so editing a base method changes every name that forwards to it. Most
 * callers use a shared instance built lazily on the application context. The background and text
 * methods act only on API 23 (M) and later and do nothing below it, while the four icon setters
 * run on every level. Several names are overloaded by view type, so the argument's declared type
 * picks the style.
 */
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
 * Keeps no theme state: besides the shared instance, its only field is the context used to look up
 * resources, so two instances differ only in that context.
 */
public class ThemeManager {
    /**
     * volatile so that a thread reading a non-null value in getInstance's unlocked check sees a
     * fully constructed ThemeManager.
     */
    private static volatile ThemeManager instance;
    /**
     * Used by the methods that have no Context parameter; the methods that take one load their
     * drawable from the argument and ignore this field.
     */
    private Context context;

    /**
     * Public, so code can also build its own instance on any context outside getInstance; such an
     * instance keeps that context for as long as it lives.
     */
    public ThemeManager(Context context) {
        this.context = context;
    }

    /**
     * 单例获取实例
     */
    public static ThemeManager getInstance() {
        // The unlocked check keeps later calls free of locking; the second check inside the lock
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    // Built on the application context rather than on a caller's context, so the
                    // shared instance is not tied to one screen.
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
        // Context.getColor(int) exists only from API 23; below that the view keeps whatever
        // background it already had.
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
            // Mode 0 sets whitemodeCmPrimary, the colour applyWhiteBackground paints behind views,
            // and modes 1 and 2 both set obdhomeline. Any other value, such as 3 or -1, falls
            // through the switch and leaves the text colour as it was.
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
            // The cmTextColor resource is used here as a background colour, not for text.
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
        // The drawable is loaded from the context argument, while setTextAppearance(int), also API
        // 23 and later, reads the style through the button's own context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            button.setBackground(context.getDrawable(R.drawable.btnstyle_whitemodechangebluewhite));
            // Runs after the background is set and changes only the text attributes the style
            // defines, so the drawable stays.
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
        // Same drawable and style as applyBlueWhiteButtonStyle; because Button extends TextView, a
        // Button passed here ends up looking the same.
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
        // Pairs commonback_whitetogray_whitemode with the cancel text style;
        // applyGrayToWhiteBackground loads a different drawable, commonback_whitetogray_white, and
        // sets no text style.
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
        // The same colour as text modes 1 and 2, applied to the text only; the background is not
        // touched.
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
        // Only the context argument is used to load the drawable; the field is not read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setBackground(
                    context.getDrawable(R.drawable.commonback_whitetogray_white) // 加载灰白背景
            );
        }
    }

    //断开设备背景
    public void applyDisconnectBackground(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The whole drawable resource replaces the background, so whatever shapes or states it
            // defines come with it.
            view.setBackground(context.getDrawable(R.drawable.backdisconnectback_whitemode));
        }
    }

    /**
     * 设置控件背景为按下时的灰色
     */
    public void applyPressGrayBackground(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A flat colour, so the view keeps this grey whether or not it is pressed.
            view.setBackgroundColor(context.getColor(R.color.whitePressGray));
        }
    }

    /**
     * 设置图标颜色为 newtextcolor
     */
    public void setNewTextColorIcon(ImageView imageView) {
        // setImageResource is given a colour resource, so the image content becomes that solid
        // colour rather than a tint on an existing picture; with no API check this runs on every
        // level.
        imageView.setImageResource(R.color.newtextcolor);
    }

    /**
     * 设置图标颜色为深灰色
     */
    public void setDeepGrayIcon(ImageView imageView) {
        // Replaces the current image outright; a later setPrimaryIcon or setHomeLineIcon swaps it
        // again, and the last call wins.
        imageView.setImageResource(R.color.whiteDeepGray);
    }

    /**
     * 设置图标为主色
     */
    public void setPrimaryIcon(ImageView imageView) {
        // The same resource that applyWhiteBackground and text mode 0 use, here shown as the
        // image.
        imageView.setImageResource(R.color.whitemodeCmPrimary);
    }

    /**
     * 设置图标为 obdhomeline 颜色
     */
    public void setHomeLineIcon(ImageView imageView) {
        // The same resource that text modes 1 and 2 and applyHomeLineTextColor use, here shown as
        // the image.
        imageView.setImageResource(R.color.obdhomeline);
    }

    // The names the screens call (always behind UnitSettings.isFeatureDisabled), each doing the work
    // of one method above; grouped by that method.

    // Text colour by mode: the screens' names for applyTextColorByMode.
    public void applyButtonColor(TextView v, int mode) { applyTextColorByMode(v, mode); }
    /**
     * The colour depends only on the mode argument, so every name in this group behaves alike:
     * applyHighlight(v, 2) and styleTitle(v, 1) both give obdhomeline text.
     */
    public void applyHighlight(TextView v, int mode) { applyTextColorByMode(v, mode); }
    /**
     * applyStyle is also declared for (Button, Context), (View) and (ImageView), and the compiler
     * picks by argument types: applyStyle(textView, 1) colours the text, while
     * applyStyle(textView) with no mode resolves to the View overload and sets the white
     * background.
     */
    public void applyStyle(TextView v, int mode) { applyTextColorByMode(v, mode); }
    public void applyText(TextView v, int mode) { applyTextColorByMode(v, mode); }
    public void applyTextColor(TextView v, int mode) { applyTextColorByMode(v, mode); }
    public void applyTextMode(TextView v, int mode) { applyTextColorByMode(v, mode); }
    public void applyTextStyle(TextView v, int mode) { applyTextColorByMode(v, mode); }
    public void applyTextTheme(TextView v, int mode) { applyTextColorByMode(v, mode); }
    /**
     * Whatever the name says, the colour comes from the mode alone; mode 1 gives obdhomeline text,
     * just as applyText does.
     */
    public void applyWhiteModeText(TextView v, int mode) { applyTextColorByMode(v, mode); }
    public void applyWhiteText(TextView v, int mode) { applyTextColorByMode(v, mode); }
    public void applyWhiteTextColor(TextView v, int mode) { applyTextColorByMode(v, mode); }
    /**
     * A ThemeManager method that takes the view as an argument; it does not override or replace
     * TextView.setTextColor.
     */
    public void setTextColor(TextView v, int mode) { applyTextColorByMode(v, mode); }
    public void setTextStyle(TextView v, int mode) { applyTextColorByMode(v, mode); }
    public void setWhiteText(TextView v, int mode) { applyTextColorByMode(v, mode); }
    public void styleText(TextView v, int mode) { applyTextColorByMode(v, mode); }
    public void styleTitle(TextView v, int mode) { applyTextColorByMode(v, mode); }

    // Text without a mode: mode 0 for the accent text, mode 1 for the rest.
    public void applyAccentTheme(TextView v) { applyTextColorByMode(v, 0); }
    /**
     * Only the colour changes, through mode 1; no typeface or weight is set.
     */
    public void applyBoldText(TextView v) { applyTextColorByMode(v, 1); }
    public void applyTextViewTheme(TextView v) { applyTextColorByMode(v, 1); }
    public void setTitleTextColor(TextView v) { applyTextColorByMode(v, 1); }
    /**
     * Goes straight to applyHomeLineTextColor, which sets the same obdhomeline colour that mode 1
     * would.
     */
    public void styleButtonText(Button v) { applyHomeLineTextColor(v); }

    // Confirm / primary buttons: applyBlueWhiteButtonStyle.
    public void applyBackground(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    /**
     * applyBackground(button, context) lands here. A Button held in a variable of type View
     * resolves to applyBackground(View, Context) below instead and gets the gray-to-white drawable
     * with no text style, so the declared type at the call decides the look.
     */
    public void applyButton(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void applyButtonStyle(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void applyButtonTheme(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void applyConfirmButton(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void applyConfirmButtonStyle(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void applyConfirmButtonTheme(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void applyContextTheme(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    /**
     * applyItemStyle also has (TextView, Context) and (View, Context) overloads; a Button argument
     * picks this one because Button is the most specific match.
     */
    public void applyItemStyle(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void applyOkButton(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void applyPositiveButton(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void applyPrimaryButton(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void applyPrimaryButtonTheme(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void applyPrimaryStyle(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void applyReturnTheme(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    /**
     * applyStyle(button, context) resolves here, while applyStyle(button) with one argument goes
     * to the View overload and sets only the white background colour.
     */
    public void applyStyle(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    /**
     * With a Context, applyTextTheme on a TextView reaches applyBlueWhiteTextStyle, which sets the
     * same drawable and style; with an int in place of the Context it only sets a text colour.
     */
    public void applyTextTheme(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    /**
     * applyWhiteMode(View, Context) further down uses the gray-to-white drawable instead.
     */
    public void applyWhiteMode(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void applyWhiteModeButton(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void setConfirmButton(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void setWhiteButton(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void styleButton(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void styleConfirmButton(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void styleOkButton(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }
    public void stylePrimaryButton(Button v, Context c) { applyBlueWhiteButtonStyle(v, c); }

    // Cancel / secondary buttons: applyGrayButtonStyle.
    public void applyCancelButton(Button v, Context c) { applyGrayButtonStyle(v, c); }
    /**
     * None of the cancel names has a View or TextView overload, so only a Button or a subclass of
     * it can be passed.
     */
    public void applyCancelButtonStyle(Button v, Context c) { applyGrayButtonStyle(v, c); }
    public void applyCancelButtonTheme(Button v, Context c) { applyGrayButtonStyle(v, c); }
    public void applyNegativeButton(Button v, Context c) { applyGrayButtonStyle(v, c); }
    public void applySecondaryButton(Button v, Context c) { applyGrayButtonStyle(v, c); }
    public void applySecondaryButtonTheme(Button v, Context c) { applyGrayButtonStyle(v, c); }
    public void applySecondaryItemStyle(Button v, Context c) { applyGrayButtonStyle(v, c); }
    public void applySecondaryStyle(Button v, Context c) { applyGrayButtonStyle(v, c); }
    public void applyWhiteModeCancelButton(Button v, Context c) { applyGrayButtonStyle(v, c); }
    public void setCancelButton(Button v, Context c) { applyGrayButtonStyle(v, c); }
    public void setWhiteCancelButton(Button v, Context c) { applyGrayButtonStyle(v, c); }
    public void styleCancelButton(Button v, Context c) { applyGrayButtonStyle(v, c); }
    public void styleSecondaryButton(Button v, Context c) { applyGrayButtonStyle(v, c); }

    // Text views styled like the blue-white buttons: applyBlueWhiteTextStyle.
    public void applyButtonTheme(TextView v, Context c) { applyBlueWhiteTextStyle(v, c); }
    /**
     * Chosen only when the argument's declared type is TextView; a Button goes to the Button
     * overload and a plain View to the gray-to-white one.
     */
    public void applyItemStyle(TextView v, Context c) { applyBlueWhiteTextStyle(v, c); }
    public void applyTextTheme(TextView v, Context c) { applyBlueWhiteTextStyle(v, c); }
    public void applyViewTheme(TextView v, Context c) { applyBlueWhiteTextStyle(v, c); }

    // Pressable items and rows given a context: applyGrayToWhiteBackground.
    public void applyBackground(View v, Context c) { applyGrayToWhiteBackground(v, c); }
    public void applyBackgroundTheme(View v, Context c) { applyGrayToWhiteBackground(v, c); }
    /**
     * A Button or TextView declared as View lands here and gets only the gray-to-white background,
     * whereas their own overloads also set the text appearance.
     */
    public void applyButtonTheme(View v, Context c) { applyGrayToWhiteBackground(v, c); }
    public void applyContextTheme(View v, Context c) { applyGrayToWhiteBackground(v, c); }
    public void applyItemBackground(View v, Context c) { applyGrayToWhiteBackground(v, c); }
    public void applyItemStyle(View v, Context c) { applyGrayToWhiteBackground(v, c); }
    public void applyPrimaryStyle(View v, Context c) { applyGrayToWhiteBackground(v, c); }
    public void applyViewTheme(View v, Context c) { applyGrayToWhiteBackground(v, c); }
    public void applyWhiteMode(View v, Context c) { applyGrayToWhiteBackground(v, c); }
    public void setItemBackground(View v, Context c) { applyGrayToWhiteBackground(v, c); }
    /**
     * setWhiteButton with a Button-typed argument still goes to the blue-white overload above;
     * this one serves other views.
     */
    public void setWhiteButton(View v, Context c) { applyGrayToWhiteBackground(v, c); }

    // Pages, title bars, panels and cards: applyWhiteBackground.
    public void applyBackground(View v) { applyWhiteBackground(v); }
    /**
     * An ImageView argument picks an ImageView overload where the name has one (applyBackground,
     * applyCardBackground, applyCardTheme, applyStyle, applyTheme, applyViewTheme,
     * applyWhiteModeIcon, applyWhiteModeView), which sets an image instead of this background.
     */
    public void applyBackgroundTheme(View v) { applyWhiteBackground(v); }
    public void applyBarBackground(View v) { applyWhiteBackground(v); }
    public void applyCardBackground(View v) { applyWhiteBackground(v); }
    public void applyCardTheme(View v) { applyWhiteBackground(v); }
    public void applyContainerTheme(View v) { applyWhiteBackground(v); }
    public void applyHeaderBackground(View v) { applyWhiteBackground(v); }
    public void applyHeaderTheme(View v) { applyWhiteBackground(v); }
    public void applyLayoutBackground(View v) { applyWhiteBackground(v); }
    public void applyLayoutStyle(View v) { applyWhiteBackground(v); }
    public void applyLayoutTheme(View v) { applyWhiteBackground(v); }
    public void applyLinearBackground(View v) { applyWhiteBackground(v); }
    public void applyLinearLayoutBackground(View v) { applyWhiteBackground(v); }
    public void applyMainBackground(View v) { applyWhiteBackground(v); }
    public void applyMainLayout(View v) { applyWhiteBackground(v); }
    public void applyPageBackground(View v) { applyWhiteBackground(v); }
    public void applyPanel(View v) { applyWhiteBackground(v); }
    public void applyPanelBackground(View v) { applyWhiteBackground(v); }
    public void applyStyle(View v) { applyWhiteBackground(v); }
    public void applyTheme(View v) { applyWhiteBackground(v); }
    public void applyTitleBackground(View v) { applyWhiteBackground(v); }
    public void applyTitleBar(View v) { applyWhiteBackground(v); }
    public void applyTitleBarTheme(View v) { applyWhiteBackground(v); }
    public void applyTitleLayout(View v) { applyWhiteBackground(v); }
    public void applyTitleStyle(View v) { applyWhiteBackground(v); }
    public void applyTitleTheme(View v) { applyWhiteBackground(v); }
    public void applyTitlebar(View v) { applyWhiteBackground(v); }
    public void applyTitlebarBackground(View v) { applyWhiteBackground(v); }
    public void applyTitlebarStyle(View v) { applyWhiteBackground(v); }
    public void applyTitlebarTheme(View v) { applyWhiteBackground(v); }
    public void applyViewTheme(View v) { applyWhiteBackground(v); }
    public void applyWhiteCard(View v) { applyWhiteBackground(v); }
    public void applyWhiteModeBackground(View v) { applyWhiteBackground(v); }
    /**
     * For an ImageView, applyWhiteModeIcon resolves to the ImageView overload at the end and sets
     * the newtextcolor image; other views get this background colour.
     */
    public void applyWhiteModeIcon(View v) { applyWhiteBackground(v); }
    public void applyWhiteModeLayout(View v) { applyWhiteBackground(v); }
    public void applyWhiteModeTitle(View v) { applyWhiteBackground(v); }
    public void applyWhiteModeView(View v) { applyWhiteBackground(v); }
    public void applyWhiteRelativeBackground(View v) { applyWhiteBackground(v); }
    public void applyWhiteView(View v) { applyWhiteBackground(v); }
    public void setPageBackground(View v) { applyWhiteBackground(v); }
    public void setTitleBackground(View v) { applyWhiteBackground(v); }
    public void setWhiteBackground(View v) { applyWhiteBackground(v); }
    public void setWhiteTitleBar(View v) { applyWhiteBackground(v); }
    public void styleBackground(View v) { applyWhiteBackground(v); }
    public void styleBottomBar(View v) { applyWhiteBackground(v); }
    /**
     * A Button passed here gets only the flat background colour, with no drawable or text
     * appearance.
     */
    public void styleButtonBackground(View v) { applyWhiteBackground(v); }
    public void styleContent(View v) { applyWhiteBackground(v); }
    public void styleContentBackground(View v) { applyWhiteBackground(v); }
    public void styleListBackground(View v) { applyWhiteBackground(v); }
    public void stylePageBackground(View v) { applyWhiteBackground(v); }
    public void styleTitleBar(View v) { applyWhiteBackground(v); }
    public void styleTitlebar(View v) { applyWhiteBackground(v); }

    // Dialog panels: applyDisconnectBackground, the dialog background the disconnect dialog uses.
    public void applyDialogBackground(View v) { applyDisconnectBackground(v); }
    public void applyDialogLayoutTheme(View v) { applyDisconnectBackground(v); }
    /**
     * applyDialogTheme and applyDialogBackground also have ImageView overloads further down, which
     * set the obdhomeline image instead of this drawable.
     */
    public void applyDialogTheme(View v) { applyDisconnectBackground(v); }
    public void applyMainBack(View v) { applyDisconnectBackground(v); }
    public void applyWhiteDialogBackground(View v) { applyDisconnectBackground(v); }
    public void setDialogBackground(View v) { applyDisconnectBackground(v); }
    public void setWhiteDialogBackground(View v) { applyDisconnectBackground(v); }
    public void styleDialogBackground(View v) { applyDisconnectBackground(v); }
    public void styleDialogPanel(View v) { applyDisconnectBackground(v); }
    public void styleDialogScroll(View v) { applyDisconnectBackground(v); }

    // List rows and secondary items: applyPressGrayBackground.
    public void applyItemBackground(View v) { applyPressGrayBackground(v); }
    public void applyRowBackground(View v) { applyPressGrayBackground(v); }
    public void applyRowTheme(View v) { applyPressGrayBackground(v); }
    /**
     * An ImageView given to applySecondaryBackground resolves to its ImageView overload and gets
     * the obdhomeline image, not this grey.
     */
    public void applySecondaryBackground(View v) { applyPressGrayBackground(v); }
    public void styleItemBackground(View v) { applyPressGrayBackground(v); }

    // Text cells: applyGrayBackground.
    public void applyTextBackground(View v) { applyGrayBackground(v); }
    public void styleTextBackground(View v) { applyGrayBackground(v); }

    // Divider lines (an ImageView given to a background name is a divider too): setHomeLineIcon.
    public void applyBackground(ImageView v) { setHomeLineIcon(v); }
    /**
     * Every name in this group sets the obdhomeline colour as the image content and leaves the
     * view's background alone.
     */
    public void applyCardBackground(ImageView v) { setHomeLineIcon(v); }
    public void applyCardTheme(ImageView v) { setHomeLineIcon(v); }
    public void applyDialogBackground(ImageView v) { setHomeLineIcon(v); }
    public void applyDialogTheme(ImageView v) { setHomeLineIcon(v); }
    public void applyDivider(ImageView v) { setHomeLineIcon(v); }
    public void applyDividerStyle(ImageView v) { setHomeLineIcon(v); }
    public void applyLineColor(ImageView v) { setHomeLineIcon(v); }
    public void applyLineStyle(ImageView v) { setHomeLineIcon(v); }
    public void applyLineTheme(ImageView v) { setHomeLineIcon(v); }
    public void applySecondaryBackground(ImageView v) { setHomeLineIcon(v); }
    public void applyTheme(ImageView v) { setHomeLineIcon(v); }
    public void styleBottomLine(ImageView v) { setHomeLineIcon(v); }
    public void styleDivider(ImageView v) { setHomeLineIcon(v); }
    public void styleDividerLine(ImageView v) { setHomeLineIcon(v); }
    public void styleTopLine(ImageView v) { setHomeLineIcon(v); }

    // The moving line of the wait animation: setPrimaryIcon.
    public void applyLine(ImageView v) { setPrimaryIcon(v); }
    /**
     * The similarly named applyLineColor, applyLineStyle and applyLineTheme above set obdhomeline;
     * these line names set whitemodeCmPrimary.
     */
    public void applyLineImage(ImageView v) { setPrimaryIcon(v); }
    public void applyLoadingTheme(ImageView v) { setPrimaryIcon(v); }
    public void applyWaitLine(ImageView v) { setPrimaryIcon(v); }
    public void applyWhiteModeLine(ImageView v) { setPrimaryIcon(v); }
    public void setLineImage(ImageView v) { setPrimaryIcon(v); }
    public void setLineTint(ImageView v) { setPrimaryIcon(v); }
    public void setWhiteLine(ImageView v) { setPrimaryIcon(v); }

    // The white track under it: setDeepGrayIcon.
    public void applyImageTheme(ImageView v) { setDeepGrayIcon(v); }
    /**
     * applyStyle(imageView) resolves here, so an ImageView passed to applyStyle gets the deep-grey
     * image rather than the white background its View overload sets.
     */
    public void applyStyle(ImageView v) { setDeepGrayIcon(v); }
    public void applyWaitLineWhite(ImageView v) { setDeepGrayIcon(v); }
    public void applyWhiteIcon(ImageView v) { setDeepGrayIcon(v); }
    public void applyWhiteLine(ImageView v) { setDeepGrayIcon(v); }
    public void applyWhiteModeImage(ImageView v) { setDeepGrayIcon(v); }
    public void applyWhiteModeView(ImageView v) { setDeepGrayIcon(v); }
    public void setWhiteIcon(ImageView v) { setDeepGrayIcon(v); }
    public void setWhiteLineImage(ImageView v) { setDeepGrayIcon(v); }

    // Icons: setNewTextColorIcon.
    public void applyIconTheme(ImageView v) { setNewTextColorIcon(v); }
    /**
     * applyViewTheme(imageView) resolves here rather than to applyViewTheme(View), so the
     * ImageView gets the newtextcolor image, not a white background.
     */
    public void applyIconTint(ImageView v) { setNewTextColorIcon(v); }
    public void applyViewTheme(ImageView v) { setNewTextColorIcon(v); }
    public void applyWhiteModeIcon(ImageView v) { setNewTextColorIcon(v); }
}
