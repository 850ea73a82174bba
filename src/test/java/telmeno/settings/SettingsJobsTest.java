/*
 * Exercises settings-related screens on Robolectric, one job per test. Each test starts from an
 * empty greenDAO database, and tearDown restores AppConfig.mode and unplugs the Car helper's
 * vehicle. Screens are started through the Screens helper, and what they launch is found with
 * nextStarted, which drains started intents until one targets the wanted class. Dialogs are driven
 * with Screens.find and clickInDialog. Adapter replies either come from report, which calls every
 * registered SDK listener, or from the Car helper's connected adapter, waited for with Car.await.
 */
package telmeno.settings;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import telmeno.config.AppConfig;
import telmeno.business.UnitSettings;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.AboutUsActivity;
import telmeno.ui.AlarmSettingActivity;
import telmeno.ui.GeneralSettingActivity;
import telmeno.ui.HomeActivity;
import telmeno.ui.SettingActivity;
import telmeno.ui.SettingUpdateActivity;
import telmeno.ui.UnitSettingActivity;
import telmeno.ui.WebActivity;
import telmeno.ui.WelcomeActivity;
import telmeno.ui.chinaversion.MemberUserCarListAty;
import telmeno.ui.morefunction.MoreFunctionAty;
import telmeno.ui.morefunction.SdkDemoModuleAty;
import telmeno.business.HomeManager;
import telmeno.testing.Car;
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

    /**
     * JUnit builds a new instance for each test, so this holds the mode as it stood before that
     * test changed it.
     */
    private final int mode = AppConfig.mode;

    @Before
    public void setUp() throws Exception {
        // Without this, rows saved by one test would be read by the next through the session kept
        // in MainApplication's static fields.
        Screens.freshDatabase();
    }

    @After
    public void tearDown() {
        AppConfig.mode = mode;
        // Runs even after a failure, so a connected adapter never carries into the next test.
        Car.unplug();
    }

    @Test
    public void firstStartAsksForTheAgreementsShowsThePagesAndDecliningLeaves() throws Exception {
        HomeActivity home = Screens.start(HomeActivity.class);
        // On a first start, HomeActivity shows the agreement dialog at once; its text carries
        // exactly two clickable links, the first opening the licence page.
        TextView text = (TextView) Screens.find(R.id.tv_delete_clickone);
        ClickableSpan[] links = ((Spannable) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        Intent page = nextStarted(home, WebActivity.class);
        assertEquals("file:///android_asset/license_zh.html", page.getStringExtra("Url"));
        // Opening and closing the asset proves that the file the link names is packaged with the
        // app.
        RuntimeEnvironment.getApplication().getAssets().open("license_zh.html").close();
        links[1].onClick(text);
        RuntimeEnvironment.getApplication().getAssets()
                .open(nextStarted(home, WebActivity.class).getStringExtra("Url").replace("file:///android_asset/", "")).close();

        // Declining sends the app to the launcher through a CATEGORY_HOME intent and leaves the
        // agreement unset, while a dialog with the agree button stays shown so agreeing can
        // follow.
        Screens.clickInDialog(R.id.btn_notagree_privacy);
        Intent left = shadowOf(home).getNextStartedActivity();
        assertTrue(left.hasCategory(Intent.CATEGORY_HOME));
        assertFalse((Boolean) PrefsUtils.getPref(home, "privateAndLicenseIAgree", false));

        // Agreeing takes two confirmations, the privacy dialog and then a second one; only after
        // both is privateAndLicenseIAgree true.
        Screens.clickInDialog(R.id.btn_display_remove_ok_privacy);
        Screens.clickInDialog(R.id.btn_display_remove_ok);
        assertTrue((Boolean) PrefsUtils.getPref(home, "privateAndLicenseIAgree", false));
    }

    @Test
    public void firstStartShowsTheOnboardingUntilItIsDone() {
        HomeActivity home = Screens.start(HomeActivity.class);
        // The first start requests WelcomeActivity; nextStarted skips any other intents queued
        // before it.
        Intent welcome = nextStarted(home, WelcomeActivity.class);
        WelcomeActivity activity = Screens.start(WelcomeActivity.class, welcome);
        // The first page's button creates the first vehicle row, so there is exactly one vehicle
        // after idling.
        activity.findViewById(R.id.welcome_pageone_okbtn).performClick();
        Screens.idle();
        assertEquals(1, VehicleTool.getOutInstance().quellAll().size());
        activity.findViewById(R.id.welcome_pagefour_btnskip).performClick();
        // Skipping from page four ends onboarding and stores isWelcome on the save row with id 1.
        assertTrue(activity.isFinishing());
        assertTrue(SaveTool.getOutInstance().getById(1L).getIsWelcome());

        HomeActivity again = Screens.start(HomeActivity.class);
        // With isWelcome set, a second start requests no WelcomeActivity, so nextStarted drains
        // the queue and returns null.
        assertNull(nextStarted(again, WelcomeActivity.class));
    }

    @Test
    public void bluetoothSwitchedOnDuringTheOnboardingKeepsTheScreenAnsweringThenListsTheAdapters() {
        Car.plugIn();
        HomeActivity home = Screens.start(HomeActivity.class);
        WelcomeActivity activity = Screens.start(WelcomeActivity.class, nextStarted(home, WelcomeActivity.class));
        List<Integer> answers = new ArrayList<>();
        // Records every SDK reply code; the listener returns null and has no other effect.
        Telmeno.OnTelmenoListener listener = (code, json) -> {
            answers.add(code);
            return null;
        };
        Telmeno.getInstance().setOnTelmenoListener(listener);
        long sent = System.currentTimeMillis();
        // The screen must handle the STATE_TURNING_ON broadcast without blocking, which is checked
        // by timing the main-looper idle at under one second.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON));
        Screens.idle();
        assertTrue("the main thread was held", System.currentTimeMillis() - sent < 1000);
        // Code 204 must not arrive during that idle, only after the looper has advanced two
        // seconds, so the request for bonded devices is deferred rather than run inside the
        // broadcast.
        assertFalse(answers.contains(204));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue("the bonded devices were not asked for", answers.contains(204));
        // Removed so that later replies are not added to this list.
        Telmeno.getInstance().removeOnTelmenoListener(listener);
    }

    @Test
    public void customUnitsAreReadAsMetric() {
        // Mode 0 is set before the screen starts; tearDown puts back the captured value.
        AppConfig.mode = 0;
        UnitSettingActivity units = Screens.start(UnitSettingActivity.class);
        // Chooses the custom unit set, sets its first unit row through the single-choice dialog,
        // and closes it with the English option.
        Screens.clickInDialog(R.id.setting_comunit_recustom);
        ViewGroup list = units.findViewById(R.id.setting_unit_lvselect);
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        Screens.idle();
        Screens.clickInDialog(R.id.dialog_single_choice_ContentEnglish);

        // Even with the custom set chosen, the alarm screen shows metric readings: 120 for speed
        // with the metric speed unit, and 110 for water temperature.
        AlarmSettingActivity alarms = Screens.start(AlarmSettingActivity.class);
        String kmh = alarms.getString(R.string.unit_setting_metric_Speed); // a stored 2 is read as 0
        assertEquals("120 " + kmh, ((TextView) alarms.findViewById(R.id.setting_alarm_tvspeed)).getText().toString());
        assertTrue(((TextView) alarms.findViewById(R.id.setting_alarm_tvwater)).getText().toString().startsWith("110 "));
    }

    @Test
    public void savedWaterTemperatureThresholdIsTheTripAlarm() throws Exception {
        Screens.start(HomeActivity.class);
        AlarmSettingActivity alarms = Screens.start(AlarmSettingActivity.class);
        alarms.findViewById(R.id.setting_alarm_rewater).performClick();
        ((EditText) Screens.find(R.id.common_editdialog_et)).setText("90");
        // Saves a water-temperature threshold of 90 through the edit dialog.
        Screens.clickInDialog(R.id.common_editdialog_btnok);

        TripActivity trip = Screens.start(TripActivity.class);
        TextView water = trip.findViewById(R.id.tv_tripone_watervalue);
        // A live-data reply for pid 6 with value 95, above the saved 90, is handed to the SDK
        // listeners, and the trip's water value must turn the alarm colour.
        report(307, "{\"status\":0,\"event\":0,\"pid\":6,\"value\":{\"valueType\":0,\"value\":\"95\"}}");
        assertEquals(trip.getResources().getColor(R.color.hudoneancel), water.getCurrentTextColor());
    }

    @Test
    public void theRpmScreenshotValueSavesAsShown() {
        GeneralSettingActivity general = Screens.start(GeneralSettingActivity.class);
        general.findViewById(R.id.setting_general_rescreenshort).performClick();
        Screens.clickInDialog(R.id.setting_generalscreenshor_rerpm);
        Screens.clickInDialog(R.id.setting_generalscreenshor_repidvalue);
        EditText value = (EditText) Screens.find(R.id.common_editdialog_et);
        Screens.clickInDialog(R.id.common_editdialog_btnok); // 5000 saved as prefilled
        // The edit dialog closing after OK shows that the prefilled value was accepted.
        assertFalse(value.isShown());
        assertEquals(5000f, UnitSettings.getScreenshootReference(general, 17), 0f);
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
        // Sharing opens a dialog holding a QR code view; find throws if no shown dialog contains
        // it.
        assertNotNull(Screens.find(R.id.dialog_qrcode_QRCode));
    }

    @Test
    public void aChosenLanguageRestartsTheAppInIt() {
        AppConfig.mode = 0;
        // The controller is kept so HomeActivity can be paused and resumed after the language is
        // changed.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        GeneralSettingActivity general = Screens.start(GeneralSettingActivity.class);
        general.findViewById(R.id.setting_general_relanguage).performClick();
        // Choosing German closes the general settings at once.
        Screens.clickInDialog(R.id.setting_generallanguage_rede);
        assertTrue(general.isFinishing());

        // The restart happens when HomeActivity resumes: it finishes itself and requests a new
        // HomeActivity, which then starts in the German locale.
        home.pause().resume();
        assertTrue(home.get().isFinishing());
        HomeActivity again = Screens.start(HomeActivity.class, nextStarted(home.get(), HomeActivity.class));
        assertEquals(Locale.GERMAN, again.getResources().getConfiguration().locale);
    }

    @Test
    public void resetRestoresTheInitialSettingsAndRestarts() {
        Screens.start(HomeActivity.class);
        // Changes the unit standard, maximum speed, orientation and item order, so the reset has
        // something to undo.
        UnitSettings.setUnitStandard(RuntimeEnvironment.getApplication(), 1);
        UnitSettings.setAlarmMaxSpeed(RuntimeEnvironment.getApplication(), 90f);
        UnitSettings.setSettingLandOrPor(RuntimeEnvironment.getApplication(), 2);
        SaveL save = SaveTool.getOutInstance().getById(1L);
        SaveTool.getOutInstance().upDateById(save.setObdDomesticItemSort(new ArrayList<>(Arrays.asList(11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0))));

        SettingActivity settings = Screens.start(SettingActivity.class);
        settings.findViewById(R.id.setting_main_resetinit).performClick();
        Screens.clickInDialog(R.id.toast_dialog_btnok);
        // the pid-list answer (309) that closes settings comes from the adapter engine's own thread
        assertTrue(Car.await(settings::isFinishing, 5000));
        // Reset leaves a restart marker in preferences and restores unit standard 0, maximum speed
        // 120, orientation 0 and the item order checked below.
        assertEquals(10086, (int) PrefsUtils.getPref(settings, "restartAty", 0));
        assertEquals(0, UnitSettings.getUnitStandard(settings));
        assertEquals(120f, UnitSettings.getAlarmMaxSpeed(settings), 0f);
        assertEquals(0, UnitSettings.getSettingLandOrPor(settings));
        // The restored order is a fixed arrangement of 0 to 11 that is not ascending, so the
        // reversed order set up earlier cannot pass.
        assertEquals(Arrays.asList(3, 1, 7, 0, 2, 5, 4, 10, 8, 6, 9, 11), SaveTool.getOutInstance().getById(1L).getObdDomesticItemSort());
    }

    @Test
    public void torchTurnsTheFlashOnAndOff() {
        // The flash feature and a camera with id 0 are registered before the screen starts, so it
        // has a camera whose torch it can switch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        MoreFunctionAty more = Screens.start(MoreFunctionAty.class);
        more.findViewById(R.id.re_morefunction_flash).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // Switching the torch off goes through iv_btn_flash rather than the row that switched it
        // on.
        more.findViewById(R.id.iv_btn_flash).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void aVehicleIsAddedByItsVinEditedSelectedAndDeleted() {
        Screens.start(HomeActivity.class).finish();
        Screens.start(MemberUserCarListAty.class).finish();
        Car.connect();
        // Connecting reads the vehicle's VIN and adds it as a second vehicle at index 1; the
        // dialogs that follow name it Pickup and pick the make at position 3.
        assertEquals("1FTFW1ET5DFC10312", VehicleTool.getOutInstance().quellAll().get(1).getVin());
        Screens.clickInDialog(R.id.toast_dialog_btnok);
        ((EditText) Screens.find(R.id.vehicle_name_et)).setText("Pickup");
        Screens.clickInDialog(R.id.vehicle_make_reselect);
        ((ListView) Screens.find(R.id.select_dialog_lv)).performItemClick(null, 3, 3);
        Screens.clickInDialog(R.id.vehicle_titleother);
        Car.unplug();

        MemberUserCarListAty list = Screens.start(MemberUserCarListAty.class);
        ViewGroup rows = list.findViewById(R.id.main_chinamember_vehicles);
        // Car.texts joins the rows' text, so the new vehicle appears as Pickup after Car1.
        assertTrue(Car.texts(rows).startsWith("Car1  | Pickup  | "));
        // Both rows go through the same menu, the first through vehicle_other_one and the second
        // through vehicle_other_two, each confirmed with OK; afterwards the save points at vehicle
        // 1 and one vehicle is left.
        for (int row : new int[]{0, 1}) {
            ((ViewGroup) rows.getChildAt(row)).getChildAt(0).performClick();
            Screens.clickInDialog(R.id.vehicle_titleother);
            Screens.clickInDialog(row == 0 ? R.id.vehicle_other_one : R.id.vehicle_other_two);
            Screens.clickInDialog(R.id.toast_dialog_btnok);
        }
        assertEquals(1L, (long) SaveTool.getOutInstance().getById(1L).getVehicleNum());
        assertEquals(1, VehicleTool.getOutInstance().quellAll().size());
        assertTrue(Car.texts(rows).startsWith("Car1  | "));
    }

    @Test
    public void demoModeShowsTheExitButtonAndFeedsTheTripFromTheDataFile() {
        // Overlay drawing is allowed so that demo mode can add its exit button as an application
        // overlay window.
        ShadowSettings.setCanDrawOverlays(true);
        WindowManager windows = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        Car.prepareUser();
        HomeActivity home = Car.start();
        MoreFunctionAty more = Screens.start(MoreFunctionAty.class);
        more.findViewById(R.id.re_morefunction_demomodule).performClick();
        SdkDemoModuleAty demo = Screens.start(SdkDemoModuleAty.class, nextStarted(more, SdkDemoModuleAty.class));
        demo.findViewById(R.id.iv_click_open).performClick();
        // Demo mode being on is shown first by the sdkDemoMode preference and then by a shown
        // overlay-type view among the window manager's views.
        assertTrue(Car.await(() -> (Boolean) PrefsUtils.getPref(demo, "sdkDemoMode", false), 3000));
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream().anyMatch(v -> v.isShown()
                && ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
        Screens.clickInDialog(R.id.toast_dialog_btnok);
        more.finish();
        // After the confirm, HomeActivity is paused and resumed and then scanned, and the connect
        // state must reach 2 from the demo data.
        Car.homeController().pause().resume();
        Car.tapScanAndAdapter(home);
        assertTrue(Car.await(() -> HomeManager.getInstance().getBtConnectState() == 2, 10000));

        TripActivity trip = Screens.start(TripActivity.class);
        trip.findViewById(R.id.re_trip_state).performClick();
        TextView water = trip.findViewById(R.id.tv_tripone_watervalue);
        // The water value starting with 92 comes from the demo data file, since no vehicle is
        // plugged in here.
        assertTrue(Car.await(() -> water.getText().toString().startsWith("92"), 5000));
        SdkDemoModuleAty off = Screens.start(SdkDemoModuleAty.class);
        off.findViewById(R.id.iv_click_open).performClick();
        // Turning demo mode off clears the preference and drops the connect state back to 0.
        assertTrue(Car.await(() -> !(Boolean) PrefsUtils.getPref(off, "sdkDemoMode", true), 3000));
        assertEquals(0, HomeManager.getInstance().getBtConnectState());
    }

    @Test
    public void theAppUpdateOpensTheStore() {
        HomeActivity home = Car.start();
        home.findViewById(R.id.main_chinajumptomember).performClick();
        Screens.idle();
        home.findViewById(R.id.re_member_setting).performClick();
        SettingActivity settings = Screens.start(SettingActivity.class, nextStarted(home, SettingActivity.class));
        settings.findViewById(R.id.setting_main_aboutus).performClick();
        AboutUsActivity about = Screens.start(AboutUsActivity.class, nextStarted(settings, AboutUsActivity.class));
        about.findViewById(R.id.setting_aboutus_reupdata).performClick();
        SettingUpdateActivity update = Screens.start(SettingUpdateActivity.class, nextStarted(about, SettingUpdateActivity.class));

        // A store activity with a launcher filter is registered so the update button finds an app
        // to open; the started intent must carry the store page for the app's package.
        ComponentName play = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(update.getPackageManager()).addActivityIfNotPresent(play);
        shadowOf(update.getPackageManager()).addIntentFilterForActivity(play, launcher);
        update.findViewById(R.id.tvupdate_showgradeone).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.telmeno.obdmate", shadowOf(update).getNextStartedActivity().getDataString());
    }

    /** The SDK hands a reply to every listener, as it does for the adapter's answers. */
    @SuppressWarnings("unchecked")
    static void report(int code, String json) throws ReflectiveOperationException {
        Field field = Telmeno.class.getDeclaredField("listeners");
        field.setAccessible(true);
        // The list is copied before iterating, so a listener that removes itself while answering
        // does not disturb the loop; the idle afterwards runs whatever the listeners posted.
        for (Telmeno.OnTelmenoListener listener : new ArrayList<>((List<Telmeno.OnTelmenoListener>) field.get(Telmeno.getInstance()))) {
            listener.onResponse(code, json);
        }
        Screens.idle();
    }

    static Intent nextStarted(android.app.Activity from, Class<?> screen) {
        // Each getNextStartedActivity call takes an intent off the queue, so intents before the
        // match are dropped; null means no intent targeted the class.
        for (Intent intent = shadowOf(from).getNextStartedActivity(); intent != null; intent = shadowOf(from).getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }
}
