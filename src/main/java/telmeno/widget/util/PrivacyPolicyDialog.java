/*
 * Shows a consent dialog in two stages that are remembered in preferences: a privacy page with
 * links to the licence and privacy-policy web pages, then a permission page. The first stage
 * appears until its agree button saves privateAndLicenseIAgreeFront as true. The second agree
 * button saves privateAndLicenseIAgree, dismisses the dialog and hands control to the caller's
 * click listener through the iv_click image view. Both disagree buttons forward to the caller's
 * disagree listener, and the back key and outside touches do not close the dialog.
 */
package telmeno.widget.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.widget.CommonDialog;
import telmeno.ui.WebActivity;

import com.telmeno.obdmate.R;

/**
 * 隐私协议弹窗
 */

public class PrivacyPolicyDialog {
    /**
     * Runs when the final agree button fires iv_click, and on direct taps on that view; it is null
     * when the no-argument constructor is used.
     */
    private View.OnClickListener clickListener;
    /**
     * Shared by the disagree buttons of both stages.
     */
    private View.OnClickListener disagreeListener;

    public PrivacyPolicyDialog(View.OnClickListener clickListener, View.OnClickListener disagreeListener) {
        this.clickListener = clickListener;
        this.disagreeListener = disagreeListener;
    }

    public PrivacyPolicyDialog() {
    }

    public void show(Context context) {
        final CommonDialog dialog = new CommonDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_private_and_listense_china, null);
        final View privacyView = view.findViewById(R.id.view_privacy);
        final View permissView = view.findViewById(R.id.view_permiss);
        // The stage is picked from the stored flag, so a user who accepted the first page earlier
        // sees the permission page directly.
        if (!(boolean) PrefsUtils.getPref(context, "privateAndLicenseIAgreeFront", false)) {
            privacyView.setVisibility(View.VISIBLE);
            permissView.setVisibility(View.GONE);
        } else {
            privacyView.setVisibility(View.GONE);
            permissView.setVisibility(View.VISIBLE);
        }

        TextView tvDeleteClickone = (TextView) view.findViewById(R.id.tv_delete_clickone);
        String fullText;
        String introText;
        // The span offsets below depend on these exact texts, so editing either text means
        // recounting every offset.
        if (ResourceUrls.getLanguageCode(context).equals("zh")) {
            introText = "本应用尊重并保护所有用户的个人隐私权。为了给您提供更准确、更有个性化的服务，本应用会按照隐私政策的规定使用和披露您的个人信息。可阅读";
            fullText = new String(introText + "服务协议和隐私政策。");
        } else {
            introText = "This application respects and protects the personal privacy of all users. In order to provide you with " +
                    "more accurate and personalized services, this application will use and disclose your personal information " +
                    "in accordance with the provisions of the privacy policy. Can read ";
            fullText = new String(introText + "License Agreement and Privacy Policy.");
        }
        SpannableStringBuilder style = new SpannableStringBuilder(fullText);

        LinkSpan licenseSpan = new LinkSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("Title", context.getResources().getString(R.string.about_us_License));
                intent.putExtra("Url", ResourceUrls.getLicenseUrl(context));
                intent.putExtra("statestate", 1);
                context.startActivity(intent);
            }
        };
        if (ResourceUrls.getLanguageCode(context).equals("zh")) {
            // Chinese: the 4 chars after the intro are 服务协议; English: "License Agreement" is 17
            // chars long.
            style.setSpan(licenseSpan, introText.length(), introText.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            style.setSpan(licenseSpan, introText.length(), introText.length() + 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        LinkSpan privacySpan = new LinkSpan() {
            @Override
            public void onClick(View widget) {
                // Both links start WebActivity with the same extras, differing only in title and
                // URL.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("Title", context.getString(R.string.about_us_PrivacyPolicy));
                intent.putExtra("Url", ResourceUrls.getPrivacyPolicyUrl(context));
                intent.putExtra("statestate", 1);
                context.startActivity(intent);
            }
        };
        if (ResourceUrls.getLanguageCode(context).equals("zh")) {
            // Chinese skips 和 at offset 4, so 5 to 9 covers 隐私政策; English skips " and " (17 to
            // 22), and "Privacy Policy" runs from 22 to 36.
            style.setSpan(privacySpan, introText.length() + 5, introText.length() + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            style.setSpan(privacySpan, introText.length() + 22, introText.length() + 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Two colour span objects are needed because one span instance holds a single range, and
        // setting it again would move it.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#7DF3F1"));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#7DF3F1"));
        if (ResourceUrls.getLanguageCode(context).equals("zh")) {
            style.setSpan(foregroundColorSpan, introText.length(), introText.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(foregroundColorSpan1, introText.length() + 5, introText.length() + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            style.setSpan(foregroundColorSpan, introText.length(), introText.length() + 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(foregroundColorSpan1, introText.length() + 22, introText.length() + 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //设置文字
        tvDeleteClickone.setMovementMethod(LinkMovementMethod.getInstance());
        // The link movement method set just above is what lets taps on the link spans reach their
        // onClick handlers.
        tvDeleteClickone.setText(style);

        Button privacyBtnOk = (Button) view.findViewById(R.id.btn_display_remove_ok_privacy);
        final Button privacyBtnCancel = (Button) view.findViewById(R.id.btn_notagree_privacy);
        privacyBtnCancel.setOnClickListener(disagreeListener);
        // Agreeing to the first page saves its flag and swaps to the permission page without
        // closing the dialog.
        privacyBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtils.savePref(context, "privateAndLicenseIAgreeFront", true);
                privacyView.setVisibility(View.GONE);
                permissView.setVisibility(View.VISIBLE);
            }
        });

        Button btnOk = (Button) view.findViewById(R.id.btn_display_remove_ok);
        final ImageView ivClick = (ImageView) view.findViewById(R.id.iv_click);
        ivClick.setOnClickListener(clickListener);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtils.savePref(context, "privateAndLicenseIAgree", true);
                dialog.dismiss();
                // performClick passes control to clickListener after the dialog has closed; with
                // no listener set, the click does nothing.
                ivClick.performClick();
            }
        });


        Button btnCancel = (Button) view.findViewById(R.id.btn_notagree);
        btnCancel.setOnClickListener(disagreeListener);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key, together with setCanceledOnTouchOutside(false), keeps
                // the user from leaving without choosing a button.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        centerDialog(dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Sets centre gravity on the dialog window; the attributes are read and written back
     * unchanged.
     */
    public static void centerDialog(CommonDialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }
}
