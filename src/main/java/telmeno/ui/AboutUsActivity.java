/*
 * Shows the app's About screen: version name, a per-install ID, a statement and rows that lead to
 * update settings, the license, the privacy policy, a share dialog and a website. onCreate reads
 * the white-mode flag and ThemeManager before initViews, which binds the views and, when that flag
 * is set, recolors them. onClick sends each tapped row's ID to its action. Web pages open through
 * WebActivity with title and URL extras, and the share row opens a QR-code dialog through
 * HomeManager.
 */
package telmeno.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.HomeManager;
import telmeno.business.UnitSettings;
import telmeno.business.ThemeManager;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.VersionUtils;

import com.telmeno.obdmate.R;

import java.util.UUID;

/**
 * Acts as the click listener for every row and the back button, so each new clickable view must
 * also get a case in onClick.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView versionText;
    private RelativeLayout updateLayout;
    private RelativeLayout licenseLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout webLayout;

    private TextView appIdText;//软ID
    private TextView statementText;//声明

    private ImageView updateRedPoint;

    /**
     * Built in initViews and used later by onClick to get the license, privacy and language
     * values, so onClick depends on initViews having run.
     */
    private ResourceUrls resourceUrls;

    private ThemeManager themeManager;
    private boolean isWhiteMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // White mode is on exactly when UnitSettings.isFeatureDisabled returns true, and the flag
        // is read once here, before initViews uses it.
        isWhiteMode = UnitSettings.isFeatureDisabled(this);
        themeManager = ThemeManager.getInstance();
        initViews();
    }

    private void initViews() {
        // This method binds every view and click handler, so it must run after
        // setContentView.
        resourceUrls = new ResourceUrls();

        backButton = (ImageView) findViewById(R.id.setting_aboutus_return);
        backButton.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.setting_aboutus_tvvername);
        // The version name is prefixed with "V", so a version name of 2.1.0 shows as "V2.1.0".
        versionText.setText("V" + VersionUtils.getAppVersionName(this));
        updateLayout = (RelativeLayout) findViewById(R.id.setting_aboutus_reupdata);
        updateLayout.setOnClickListener(this);

        //点击处理 许可协议和隐私政策
        licenseLayout = (RelativeLayout) findViewById(R.id.setting_aboutus_relicense);
        licenseLayout.setOnClickListener(this);
        privacyLayout = (RelativeLayout) findViewById(R.id.setting_aboutus_reprivacy);
        privacyLayout.setOnClickListener(this);

        shareLayout = (RelativeLayout) findViewById(R.id.setting_aboutus_reshareapp);
        shareLayout.setOnClickListener(this);

        appIdText = (TextView) findViewById(R.id.setting_aboutus_tvappid);
        // "asd" is the sentinel default for a missing preference: on first view a random UUID is
        // generated and saved, so later visits show the same ID until the preference is cleared.
        String uuid = (String) PrefsUtils.getPref(this, "androiddeviceuuid", "asd");
        if (uuid.equals("asd")) {
            uuid = UUID.randomUUID().toString();
            PrefsUtils.savePref(this, "androiddeviceuuid", uuid);
        }
        // Concatenating with "" just turns the stored value into the CharSequence that setText
        // needs.
        appIdText.setText("" + uuid);

        updateRedPoint = (ImageView) findViewById(R.id.setting_aboutus_ivupdataredpoint);
        // The red dot on the update row follows the "homeObdSettingRedPointShow" preference, which
        // defaults to false, so the dot is hidden unless something has set it.
        boolean isShow = (Boolean) PrefsUtils.getPref(this, "homeObdSettingRedPointShow", false);
        if (isShow) {
            updateRedPoint.setVisibility(View.VISIBLE);
        } else {
            updateRedPoint.setVisibility(View.GONE);
        }

        webLayout = (RelativeLayout) findViewById(R.id.setting_aboutus_recomweb);
        webLayout.setOnClickListener(this);

        statementText = (TextView) findViewById(R.id.setting_aboutus_tvstatement);
        statementText.setVisibility(View.VISIBLE);

        // Only white mode rethemes the screen: the backgrounds, the item rows, the back icon and
        // the text colors all go through ThemeManager, and every other case keeps the layout's own
        // styling.
        if (isWhiteMode) {
            RelativeLayout seMainBack = (RelativeLayout) findViewById(R.id.mainback);
            themeManager.applyMainBackground(seMainBack);

            RelativeLayout seMainBackTitle = (RelativeLayout) findViewById(R.id.mainbacktitle);
            themeManager.applyTitleBackground(seMainBackTitle);

            ((ImageView) (findViewById(R.id.ivwhitemodelefttopfinishshow))).setImageResource(R.drawable.return_ui_whitemode);

            // Titles such as the version text and the app name get style 0, while the row labels
            // get style 1; ThemeManager decides what each number looks like.
            themeManager.applyTextColor(versionText, 0);
            themeManager.applyItemBackground(updateLayout, this);
            themeManager.applyItemBackground(licenseLayout, this);
            themeManager.applyItemBackground(privacyLayout, this);
            TextView updataText = (TextView) findViewById(R.id.setting_aboutus_tvupdata);
            themeManager.applyTextColor(updataText, 1);
            TextView licenseText = (TextView) findViewById(R.id.setting_aboutus_tvlicense);
            themeManager.applyTextColor(licenseText, 1);
            TextView privacyText = (TextView) findViewById(R.id.setting_aboutus_tvprivacy);
            themeManager.applyTextColor(privacyText, 1);
            TextView shareText = (TextView) findViewById(R.id.tvshareappid);
            themeManager.applyTextColor(shareText, 1);
            themeManager.applyTextColor(appIdText, 1);
            themeManager.applyTextColor(statementText, 1);
            TextView appName = (TextView) findViewById(R.id.tvappname);
            themeManager.applyTextColor(appName, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view ID registered in initViews, and any other ID falls through to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.setting_aboutus_return:
                finish();
                break;
            case R.id.setting_aboutus_reupdata:
                Intent intent = new Intent(this, SettingUpdateActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_aboutus_relicense:
                Intent intent1 = new Intent(this, WebActivity.class);
                // Both document rows start WebActivity with the same three extras: a title string,
                // a URL from ResourceUrls and "statestate" set to 1.
                intent1.putExtra("Title", getResources().getString(R.string.about_us_License));
                intent1.putExtra("Url", resourceUrls.getLicenseUrl(this));
                intent1.putExtra("statestate", 1);
                startActivity(intent1);
                break;
            case R.id.setting_aboutus_reprivacy:
                Intent intent12 = new Intent(this, WebActivity.class);
                intent12.putExtra("Title", getString(R.string.about_us_PrivacyPolicy));
                intent12.putExtra("Url", resourceUrls.getPrivacyPolicyUrl(this));
                intent12.putExtra("statestate", 1);
                startActivity(intent12);
                break;
            case R.id.setting_aboutus_reshareapp:
                // A new dialog is built on each tap, and the anonymous listener captures it as
                // final so the close button can dismiss that same instance.
                final CommonDialog commonDialog = new CommonDialog(this);
                View mView = LayoutInflater.from(this).inflate(R.layout.setting_aboutus_sharedialog, null);
                //二维码设置
                ImageView qrCode = (ImageView) mView.findViewById(R.id.dialog_qrcode_QRCode);
                // Only the "zh" language code swaps in a different QR image; any other code keeps
                // the image from the dialog layout.
                String language = resourceUrls.getLanguageCode(this);
                if (language.equals("zh")) {
                    qrCode.setImageResource(R.drawable.app_qrcode_baidu);
                }

                Button negativeButton = (Button) mView.findViewById(R.id.dialog_qrcode_NegativeButton);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commonDialog.dismiss();
                    }
                });
                HomeManager.getInstance().showFullScreenDialog(commonDialog, true, mView, true);
                break;
            case R.id.setting_aboutus_recomweb:
                // Passes the fixed site address to whatever app handles ACTION_VIEW for it,
                // usually a browser.
                Uri uri = Uri.parse("http://www.vendor.example");
                Intent intent3 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent3);
                break;
            default:
                break;
        }

    }
}
