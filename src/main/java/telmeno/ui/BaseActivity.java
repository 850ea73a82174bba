/*
 * Base screen that applies the saved UI preferences to every activity extending it. Each onCreate
 * first sets the stored locale, then hides the action bar, switches to fullscreen, sets or clears
 * the keep-screen-on flag, and may fix the orientation, all from UnitSettings.
 */
package telmeno.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import telmeno.business.UnitSettings;
import telmeno.widget.util.LocaleHelper;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The stored language (GeneralSettingActivity, reset) applies to each screen as it opens.
        LocaleHelper.applyLocaleToResources(this);
        // The locale is applied before this call, so the resources the activity loads while being
        // created already use it.
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The flag is cleared explicitly in the else branch, so turning the setting off takes
        // effect on screens created afterwards.
        if (UnitSettings.isKeepScreenOn(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The orientation chosen in GeneralSettingActivity: 0 follows the system, 1 portrait, 2 landscape.
        if (UnitSettings.getSettingLandOrPor(this) != 0) {
            setRequestedOrientation(UnitSettings.getSettingLandOrPor(this) == 1
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    @Override
    protected void onResume() {
        // Only delegates to the superclass. Settings are read once in onCreate, so a change shows
        // up only when a screen is next created.
        super.onResume();
    }
}
