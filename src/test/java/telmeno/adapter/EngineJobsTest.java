/*
 * Runs the app end to end under Robolectric against vehicle files that Car loads, starting at
 * HomeActivity and moving through screens by clicks, then checking what the screens show or what
 * the adapter kept. Navigation goes through follow. It clicks a view, takes the Intent the source
 * activity started, checks the target class, and builds that activity with a controller that it
 * adds to the static screens list. close tears a screen down, and unplug clears the list and
 * unplugs the car after each test. Waiting uses Car.idle for fixed steps and Car.await to poll a
 * condition up to a timeout.
 */
package telmeno.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telmeno.obdmate.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import telmeno.business.HomeManager;
import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.testing.Car;
import telmeno.ui.AboutUsActivity;
import telmeno.ui.GeneralSettingActivity;
import telmeno.ui.HomeActivity;
import telmeno.ui.SettingActivity;
import telmeno.ui.SettingUpdateActivity;
import telmeno.ui.chinaversion.OBDChinaCheckActivity;
import telmeno.ui.morefunction.MoreFunctionAty;
import telmeno.ui.morefunction.OtwoChinaAty;
import telmeno.ui.morefunction.SdkDemoModuleAty;
import telmeno.ui.oneCode.OneCodeAty;
import telmeno.ui.realtimedata.RealTimePidValueAty;
import telmeno.ui.realtimedata.RealtimeDataAty;
import telmeno.ui.transmission.TransmissionActivity;
import telmeno.ui.vehicleinformation.VehicleInformationAty;
import telmeno.widget.util.PrefsUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that rest on the protocol engine's and the adapter's replies, each from the
 * app's start against a vehicle file of its own (src/test/resources/vehicles), or the demo file.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineJobsTest {

    @After
    public void unplug() {
        // screens is static, so it must be emptied here or one test's controllers would still be
        // matched by close in the next test; the controllers are dropped, not destroyed.
        screens.clear();
        Car.unplug();
    }

    private static HomeActivity connect(String vehicle) {
        // Main auto-detection is switched off before the car is plugged in, so connecting does not
        // start an automatic read on its own.
        UnitSettings.setAutoDetectionMain(RuntimeEnvironment.getApplication(), false);
        // The name picks a file under the vehicles folder, so "gearbox" loads
        // src/test/resources/vehicles/gearbox.properties.
        Car.plugIn(new File("src/test/resources/vehicles/" + vehicle + ".properties"));
        return Car.connect();
    }

    @Test
    public void vehicleInformationListsTheEcuNameAndTheCarsCurrentValues() {
        HomeActivity home = connect("vehicle-info");
        VehicleInformationAty info = follow(home, home.findViewById(R.id.obd_rvitem_reshow_three), VehicleInformationAty.class);
        // The all-info tab fills allinfo_lv; the expected string lists the row titles in the order
        // the list shows them, joined as Car.texts joins texts.
        info.findViewById(R.id.modeninebottom_tvallinfo).performClick();
        ListView all = info.findViewById(R.id.allinfo_lv);
        awaitText(all, "VIN | Calibration ID | Calibration Verification Number | ECU Name | Engine Coolant Temperature | Engine RPM | Vehicle Speed");
        // Position 3 is the fourth row, ECU Name in the order above; its dialog must show the
        // ECU's name.
        shadowOf(all).performItemClick(3);
        awaitText(dialog(), "ECM-EngineControl");
        // Position 5 is Engine RPM, whose dialog shows the title with the value and unit the
        // vehicle file gives.
        shadowOf(all).performItemClick(5);
        awaitText(dialog(), "Engine RPM | 2000/min");
    }

    @Test
    public void theSleepTimeChosenInGeneralSettingsIsKeptByTheAdapter() {
        HomeActivity home = connect("sleep-time");
        // The Me tab must be shown first, because re_member_setting is only reachable after this
        // click and the 100 ms idle.
        home.findViewById(R.id.main_chinajumptomember).performClick();
        Car.idle(100);
        SettingActivity settings = follow(home, home.findViewById(R.id.re_member_setting), SettingActivity.class);
        GeneralSettingActivity general = follow(settings, settings.findViewById(R.id.setting_main_general), GeneralSettingActivity.class);
        general.findViewById(R.id.setting_general_resleep).performClick();
        Dialog sleep = ShadowDialog.getLatestDialog();
        // Row 3 of the sleep list is picked and then confirmed with the done button.
        shadowOf((ListView) sleep.findViewById(R.id.setting_generalsleep_lv)).performItemClick(3);
        sleep.findViewById(R.id.setting_generalsleep_tvdone).performClick();
        // Up to 5 s is allowed for the success toast before either stored value is read.
        assertTrue(Car.await(() -> general.getString(R.string.setupsuccess).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The app keeps the list position, 3, while the adapter reports 10, so the saved setting
        // is the row index and not the time the adapter holds.
        assertEquals(3, UnitSettings.getSettingHardSleep(general));
        assertEquals(10, Car.adapter().sleepTime());
    }

    @Test
    public void theGearboxReportListsTheGearboxPidsAfterAnEnginePreCheck() {
        HomeActivity home = connect("gearbox");
        OBDChinaCheckActivity check = follow(home, home.findViewById(R.id.obd_rvitem_reshow_five), OBDChinaCheckActivity.class);
        // The next-step button starts the engine pre-check, which asks its questions in dialogs
        // found by their text through showing.
        check.findViewById(R.id.main_check_dialog_btnnextstep).performClick();
        assertTrue(Car.await(() -> showing("故障指示器") != null, 10000));
        // The cancel button of that dialog is the one carrying the answer the comment names, so
        // the check goes on with the lamp lit.
        showing("故障指示器").findViewById(R.id.toast_dialog_btncancel).performClick(); // "是": the MIL is lit
        // A dialog containing 42km marks the end of the check; the check screen is then closed
        // before the gearbox screen is reached from More functions.
        assertTrue(Car.await(() -> showing("42km") != null, 10000));
        close(check);

        MoreFunctionAty more = follow(home, home.findViewById(R.id.obd_rvitem_reshow_six), MoreFunctionAty.class);
        TransmissionActivity gearbox = follow(more, more.findViewById(R.id.re_morefunction_transmission), TransmissionActivity.class);
        // The 300 ms idle gives the gearbox screen time to take its readings before the report is
        // asked for.
        Car.idle(300);
        gearbox.findViewById(R.id.iv_diareport_state).performClick();
        awaitText(gearbox, "100%");
        // The detail line is two resource strings with the count 2 between them, single spaces on
        // each side.
        assertEquals(str(R.string.diagnoicpagefourthreeone) + " 2 " + str(R.string.diagnoicpagefourthreetwo),
                ((TextView) gearbox.findViewById(R.id.tv_report_piddetail)).getText().toString());
    }

    @Test
    public void anO2SwitchTimeShowsItsMillisecondSteps() {
        HomeActivity home = connect("o2-iso9141");
        MoreFunctionAty more = follow(home, home.findViewById(R.id.obd_rvitem_reshow_six), MoreFunctionAty.class);
        OtwoChinaAty oxygen = follow(more, more.findViewById(R.id.re_morefunction_otwo), OtwoChinaAty.class);
        // On the ISO 9141 vehicle the O2 switch-time screen must show a row with the units and the
        // values in seconds.
        awaitText(oxygen, "Units | 0 | 0.072 | 0.2 | s");
    }

    @Test
    public void demoModeFeedsTheDiagnoseScreensFromTheDemoFile() {
        // Overlay drawing is allowed up front, and no vehicle file is plugged in; this test runs
        // on the demo file alone.
        ShadowSettings.setCanDrawOverlays(true);
        UnitSettings.setAutoDetectionMain(RuntimeEnvironment.getApplication(), false);
        Car.prepareUser();
        HomeActivity home = Car.start();
        home.findViewById(R.id.main_chinajumptoobd).performClick();
        Car.idle(100);
        MoreFunctionAty more = follow(home, home.findViewById(R.id.obd_rvitem_reshow_six), MoreFunctionAty.class);
        SdkDemoModuleAty demo = follow(more, more.findViewById(R.id.re_morefunction_demomodule), SdkDemoModuleAty.class);
        demo.findViewById(R.id.iv_click_open).performClick();
        // Demo mode counts as on once the sdkDemoMode preference turns true, within 3 s.
        assertTrue(Car.await(() -> (Boolean) PrefsUtils.getPref(demo, "sdkDemoMode", false), 3000));
        Car.dialogView(R.id.toast_dialog_btnok).performClick();
        close(demo);
        close(more);
        // Pausing and resuming home makes it go through onResume again after demo mode changed,
        // before the scan is tapped.
        Car.homeController().pause().resume();
        Car.tapScanAndAdapter(home);
        // Connect state 2 is the same value the firmware test waits for after reconnecting, and
        // the diagnose cards are opened only after it.
        assertTrue(Car.await(() -> HomeManager.getInstance().getBtConnectState() == 2, 10000));

        OneCodeAty codes = follow(home, home.findViewById(R.id.obd_rvitem_reshow_one), OneCodeAty.class);
        awaitText(codes, "P0171");
        close(codes);
        RealtimeDataAty live = follow(home, home.findViewById(R.id.obd_rvitem_reshow_two), RealtimeDataAty.class);
        RealTimePidValueAty list = follow(live, live.findViewById(R.id.realtime_rediagnoic_por), RealTimePidValueAty.class);
        awaitText(list, "Engine Coolant Temperature | 92 | ℃");
        close(list);
        close(live);
        more = follow(home, home.findViewById(R.id.obd_rvitem_reshow_six), MoreFunctionAty.class);
        TransmissionActivity gearbox = follow(more, more.findViewById(R.id.re_morefunction_transmission), TransmissionActivity.class);
        // The gearbox screen gets 1500 ms here, far more than in the gearbox test, before the
        // report is tapped.
        Car.idle(1500);
        gearbox.findViewById(R.id.iv_diareport_state).performClick();
        awaitText(gearbox, "100%");
        // The demo report shows its PID count, 4, right after the label resource.
        awaitText(gearbox, str(R.string.diagnoicpagefourtwoone) + "4");
    }

    @Test
    public void afterTheFirmwareUpdateTheAdapterReportsTheNewVersion() throws Exception {
        HomeActivity home = connect("firmware-older");
        SettingUpdateActivity update = openFirmwareUpdate(home);
        // With the older firmware the upgrade option must be visible before it is tapped.
        assertEquals(View.VISIBLE, update.findViewById(R.id.tvupdate_showgradetwo).getVisibility());
        update.findViewById(R.id.tvupdate_showgradetwo).performClick();
        Car.idle(300);
        // The OK button of the confirm dialog starts the upgrade; the success text is then polled
        // for up to 20 s.
        Car.dialogView(R.id.toast_dialog_btnok).performClick();
        String success = update.getString(R.string.settingAboutUsFirmwareUpgradeSuccess);
        assertTrue(Car.await(() -> Car.dialogView(R.id.toast_dialog_tvshow) != null
                && success.equals(((TextView) Car.dialogView(R.id.toast_dialog_tvshow)).getText().toString()), 20000));
        // After the upgrade the connect state falls to 0, and the image is compared only once it
        // has.
        assertTrue(Car.await(() -> HomeManager.getInstance().getBtConnectState() == 0, 10000));
        byte[] image = new byte[4096];
        // read returns how many bytes it filled, so only the first size bytes of the 4096-byte
        // buffer are compared with what the adapter received.
        int size = update.getAssets().open("0.bin").read(image);
        assertArrayEquals(Arrays.copyOf(image, size), Car.adapter().firmwareImage());
        close(update);

        // connected again: the adapter runs the new image and the update is no longer offered
        home.findViewById(R.id.main_chinajumptoconnect).performClick();
        // The Connect tab must be showing before tapScanAndAdapter, as it is at the app's start.
        Car.idle(100);
        Car.tapScanAndAdapter(home);
        assertTrue(Car.await(() -> HomeManager.getInstance().getBtConnectState() == 2, 20000));
        update = openFirmwareUpdate(home);
        // The adapter now reports the app's own version, shown with a leading V, and the upgrade
        // option is gone.
        assertEquals("V" + AppConfig.versionName, ((TextView) update.findViewById(R.id.tvupdate_versiontwo)).getText().toString());
        assertEquals(View.GONE, update.findViewById(R.id.tvupdate_showgradetwo).getVisibility());
    }

    /** Me → settings → About → firmware update. */
    private static SettingUpdateActivity openFirmwareUpdate(HomeActivity home) {
        home.findViewById(R.id.main_chinajumptomember).performClick();
        Car.idle(100);
        SettingActivity settings = follow(home, home.findViewById(R.id.re_member_setting), SettingActivity.class);
        AboutUsActivity about = follow(settings, settings.findViewById(R.id.setting_main_aboutus), AboutUsActivity.class);
        // The update screen is built while settings and About are still alive; they are closed
        // only afterwards, so the returned screen is the only one left of the chain.
        SettingUpdateActivity update = follow(about, about.findViewById(R.id.setting_aboutus_reupdata), SettingUpdateActivity.class);
        close(settings);
        close(about);
        return update;
    }

    // ------------------------------------------------------------------ helpers

    private static String str(int id) {
        // Resources are read from the application, so this works without any activity.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Every controller follow builds, in the order it built them.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Back from a screen: it closes as the system closes it. */
    private static void close(Activity screen) {
        // Every entry whose activity is screen is destroyed, and the entry stays in the list.
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                controller.pause().stop().destroy();
            }
        }
        Car.idle(100);
    }

    /** Clicks the view and starts the screen it asks for, as the system does. */
    private static <T extends Activity> T follow(Activity from, View view, Class<T> screen) {
        // This drains any intent from already queued, so the one read after the click is the one
        // this click started; a stale intent would fail the class check.
        shadowOf(from).getNextStartedActivity();
        view.performClick();
        Car.idle(100);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, with the same intent the app
        // sent, so its extras reach the new screen.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        Car.idle(100);
        return controller.get();
    }

    private static void awaitText(Activity activity, String text) {
        // The whole decor view is searched, so text anywhere in the window counts.
        awaitText(activity.getWindow().getDecorView(), text);
    }

    private static void awaitText(View view, String text) {
        // The message argument is evaluated before Car.await runs, so a failure shows the texts as
        // they were before the 10 s wait began.
        assertTrue("'" + text + "' not in: " + Car.texts(view), Car.await(() -> Car.texts(view).contains(text), 10000));
    }

    /** The newest showing dialog whose texts hold text, or null. */
    private static Dialog showing(String text) {
        // The list runs from oldest to newest; it is walked backwards and dismissed dialogs are
        // skipped, so the newest one still on screen wins.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && Car.texts(dialogs.get(i).getWindow().getDecorView()).contains(text)) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The newest shown dialog's window. */
    private static View dialog() {
        // The latest dialog is returned even if it has been dismissed; callers use it right after
        // a click that opens one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
