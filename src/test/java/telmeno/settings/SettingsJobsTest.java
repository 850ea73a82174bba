package telmeno.settings;

import android.content.Intent;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import telmeno.config.AppConfig;
import telmeno.dal.SaveTool;
import telmeno.dal.VehicleTool;
import telmeno.ui.AboutUsActivity;
import telmeno.ui.AlarmSettingActivity;
import telmeno.ui.HomeActivity;
import telmeno.ui.UnitSettingActivity;
import telmeno.ui.WebActivity;
import telmeno.ui.WelcomeActivity;
import telmeno.ui.trip.TripActivity;
import telmeno.widget.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private final int mode = AppConfig.mode;

    @Before
    public void setUp() throws Exception {
        Screens.freshDatabase();
    }

    @After
    public void tearDown() {
        AppConfig.mode = mode;
    }

    @Test
    public void firstStartAsksForTheAgreementsShowsThePagesAndDecliningLeaves() throws Exception {
        HomeActivity home = Screens.start(HomeActivity.class);
        TextView text = (TextView) Screens.find(R.id.tv_delete_clickone);
        ClickableSpan[] links = ((Spannable) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        Intent page = nextStarted(home, WebActivity.class);
        assertEquals("file:///android_asset/license_zh.html", page.getStringExtra("Url"));
        RuntimeEnvironment.getApplication().getAssets().open("license_zh.html").close();
        links[1].onClick(text);
        RuntimeEnvironment.getApplication().getAssets()
                .open(nextStarted(home, WebActivity.class).getStringExtra("Url").replace("file:///android_asset/", "")).close();

        Screens.clickInDialog(R.id.btn_notagree_privacy);
        Intent left = shadowOf(home).getNextStartedActivity();
        assertTrue(left.hasCategory(Intent.CATEGORY_HOME));
        assertFalse((Boolean) PrefsUtils.getPref(home, "privateAndLicenseIAgree", false));

        Screens.clickInDialog(R.id.btn_display_remove_ok_privacy);
        Screens.clickInDialog(R.id.btn_display_remove_ok);
        assertTrue((Boolean) PrefsUtils.getPref(home, "privateAndLicenseIAgree", false));
    }

    @Test
    public void firstStartShowsTheOnboardingUntilItIsDone() {
        HomeActivity home = Screens.start(HomeActivity.class);
        Intent welcome = nextStarted(home, WelcomeActivity.class);
        WelcomeActivity activity = Screens.start(WelcomeActivity.class, welcome);
        activity.findViewById(R.id.welcome_pageone_okbtn).performClick();
        Screens.idle();
        assertEquals(1, VehicleTool.getOutInstance().quellAll().size());
        activity.findViewById(R.id.welcome_pagefour_btnskip).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(SaveTool.getOutInstance().getById(1L).getIsWelcome());

        HomeActivity again = Screens.start(HomeActivity.class);
        assertNull(nextStarted(again, WelcomeActivity.class));
    }

    @Test
    public void customUnitsConvertOneQuantity() {
        AppConfig.mode = 0;
        UnitSettingActivity units = Screens.start(UnitSettingActivity.class);
        Screens.clickInDialog(R.id.setting_comunit_recustom);
        ViewGroup list = units.findViewById(R.id.setting_unit_lvselect);
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        Screens.idle();
        Screens.clickInDialog(R.id.dialog_single_choice_ContentEnglish);

        AlarmSettingActivity alarms = Screens.start(AlarmSettingActivity.class);
        String mph = alarms.getString(R.string.unit_setting_english_Speed);
        assertEquals("74.57 " + mph, ((TextView) alarms.findViewById(R.id.setting_alarm_tvspeed)).getText().toString());
        assertTrue(((TextView) alarms.findViewById(R.id.setting_alarm_tvwater)).getText().toString().startsWith("110 "));
    }

    @Test
    public void savedWaterTemperatureThresholdIsTheTripAlarm() throws Exception {
        Screens.start(HomeActivity.class);
        AlarmSettingActivity alarms = Screens.start(AlarmSettingActivity.class);
        alarms.findViewById(R.id.setting_alarm_rewater).performClick();
        ((EditText) Screens.find(R.id.common_editdialog_et)).setText("90");
        Screens.clickInDialog(R.id.common_editdialog_btnok);

        TripActivity trip = Screens.start(TripActivity.class);
        TextView water = trip.findViewById(R.id.tv_tripone_watervalue);
        report(307, "{\"status\":0,\"event\":0,\"pid\":6,\"value\":{\"valueType\":0,\"value\":\"95\"}}");
        assertEquals(trip.getResources().getColor(R.color.hudoneancel), water.getCurrentTextColor());
    }

    @Test
    public void aboutOpensTheLicenceAndPrivacyPagesAndSharesTheApp() {
        AboutUsActivity about = Screens.start(AboutUsActivity.class);
        about.findViewById(R.id.setting_aboutus_relicense).performClick();
        assertEquals("file:///android_asset/license_zh.html", nextStarted(about, WebActivity.class).getStringExtra("Url"));
        about.findViewById(R.id.setting_aboutus_reprivacy).performClick();
        assertEquals("file:///android_asset/privacy_policy_zh.html", nextStarted(about, WebActivity.class).getStringExtra("Url"));
        about.findViewById(R.id.setting_aboutus_reshareapp).performClick();
        Screens.idle();
        assertNotNull(Screens.find(R.id.dialog_qrcode_QRCode));
    }

    /** The SDK hands a reply to every listener, as it does for the adapter's answers. */
    @SuppressWarnings("unchecked")
    static void report(int code, String json) throws ReflectiveOperationException {
        Field field = Telmeno.class.getDeclaredField("listeners");
        field.setAccessible(true);
        for (Telmeno.OnTelmenoListener listener : new ArrayList<>((List<Telmeno.OnTelmenoListener>) field.get(Telmeno.getInstance()))) {
            listener.onResponse(code, json);
        }
        Screens.idle();
    }

    static Intent nextStarted(android.app.Activity from, Class<?> screen) {
        for (Intent intent = shadowOf(from).getNextStartedActivity(); intent != null; intent = shadowOf(from).getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }
}
