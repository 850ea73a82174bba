/*
 * Shows an about screen in full screen: app version, a per-install id and rows that open other
 * screens. On creation it inflates the layout, then wires click handlers and fills the text views
 * in initViews, which needs the layout to be in place first. The install id is made once from a
 * random UUID and saved in preferences, so later visits read the same value. onClick routes each
 * row: back closes the screen, the update row opens SettingUpdateActivity, the license and privacy
 * rows open WebActivity with a title and URL from LegalLinks, and the share row shows a dialog.
 */
package com.telmeno.obdmate.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.dialog.alert.AlertDialogBuilder;
import com.telmeno.obdmate.tool.AppUtils;
import com.telmeno.obdmate.tool.LegalLinks;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.PreferenceUtil;

import java.util.UUID;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    //主体背景
    private RelativeLayout mainLayout;

    //许可协议、隐私政策链接
    private LegalLinks legalLinks;

    //当前版本号
    private String appVersion;
    /**
     * Kept as fields although each is only filled in initViews.
     */
    private TextView versionText;
    private TextView devView;
    private TextView appIdText;

    /**
     * The action bar is hidden and the fullscreen flag is set before setContentView, and
     * legalLinks is built before any click can need it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState
        );
        //隐藏标题栏
        getSupportActionBar().hide();
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //填充视图
        setContentView(R.layout.activity_about_us_setting);
        //链接初始化
        legalLinks = new LegalLinks();
        //初始化视图
        initViews();
    }

    private void initViews() {
        findViewById(R.id.about_us_setting_navi_Back).setOnClickListener(this);
        findViewById(R.id.about_us_License).setOnClickListener(this);
        findViewById(R.id.about_us_PrivacyPolicy).setOnClickListener(this);
        findViewById(R.id.about_us_ShareApp).setOnClickListener(this);
        findViewById(R.id.about_us_softwareupdate).setOnClickListener(this);
        findViewById(R.id.about_us_appid).setOnClickListener(this);
        // Shown only when currentType equals defaultType; otherwise it keeps the visibility set in
        // the layout.
        devView = (TextView) findViewById(R.id.ancelgone);
        if (AppConstants.currentType == AppConstants.defaultType) {
            devView.setVisibility(View.VISIBLE);
        }
        appIdText = (TextView) findViewById(R.id.tvappiddetail);
        //首次进入时生成设备uuid并保存
        String appid = (String) PreferenceUtil.get(this, "androiddeviceuuid", "asd");
        if(appid.equals("asd")){
            String uuid = UUID.randomUUID().toString();
            PreferenceUtil.put(this,"androiddeviceuuid",uuid);
            appid = uuid;
            // The log lines only record which branch ran.
            Logger.getInstance().log("第一次");
        }else {
            Logger.getInstance().log("第二次");
        }
        // Appending "" turns the value into a String for setText.
        appIdText.setText(appid+"");

        //获取版本号
        versionText = (TextView) findViewById(R.id.about_us_AppVersion);
        // The version name is shown with a leading "V", so a version name 1.2 shows as "V1.2".
        appVersion = AppUtils.getVersionName(AboutUsActivity.this);
        versionText.setText("V" + appVersion);
        //更改主体颜色
        mainLayout = (RelativeLayout) findViewById(R.id.mainback);
        // Outside the default type the background gets the colorOBDbackground color; in the
        // default type it keeps the layout's background.
        if (AppConstants.currentType != AppConstants.defaultType)
            mainLayout.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches by view id, so only views registered in initViews reach this switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_us_setting_navi_Back:
                finish();
                break;
            case R.id.about_us_softwareupdate:
                Intent intent_SettingUpdate = new Intent(AboutUsActivity.this, SettingUpdateActivity.class);
                startActivity(intent_SettingUpdate);
                break;
            case R.id.about_us_License:
                // The title and URL travel as intent extras under the keys "Title" and "Url".
                Intent intent_License = new Intent(AboutUsActivity.this, WebActivity.class);
                intent_License.putExtra("Title", getResources().getString(R.string.about_us_License));
                intent_License.putExtra("Url", legalLinks.getLicenseUrl());
                startActivity(intent_License);
                break;
            case R.id.about_us_PrivacyPolicy:
                Intent intent_PrivacyPolicy = new Intent(AboutUsActivity.this, WebActivity.class);
                intent_PrivacyPolicy.putExtra("Title", getString(R.string.about_us_PrivacyPolicy));
                intent_PrivacyPolicy.putExtra("Url", legalLinks.getPrivacyPolicyUrl());
                startActivity(intent_PrivacyPolicy);
                break;
            case R.id.about_us_ShareApp:
                showCancelDialog();

                break;
        }
    }

    /**
     * Builds an AlertDialogBuilder dialog with only a negative button, whose handler just
     * dismisses it.
     */
    private void showCancelDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(AboutUsActivity.this);
        builder.setNegativeButton(R.string.obddialog_alert_Cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
