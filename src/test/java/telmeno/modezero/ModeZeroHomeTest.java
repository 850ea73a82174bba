/*
 * Runs the home screen with AppConfig.mode set to 0 and checks the OBD tab's connect flow, its
 * module tiles and the Member tab's account flow. AppConfig.mode is static, so @After puts it back
 * to 1 and also clears the server property and unplugs the car, keeping later tests in the same
 * process on their usual setup. Each test calls start() first, which fills home; the helpers then
 * reach into its fragments, the tile grid and the latest dialog. Tiles are found by module id
 * through the order SaveTool stores, not by fixed positions. The member test runs against a
 * VendorServer whose base URL is put into telmeno.server.base before the app starts.
 */
package telmeno.modezero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telmeno.obdmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.MemberDesk;
import stubs.server.VendorServer;
import telmeno.business.HomeManager;
import telmeno.config.AppConfig;
import telmeno.dal.SaveTool;
import telmeno.testing.Car;
import telmeno.ui.HomeActivity;
import telmeno.ui.MainMemberFragment;
import telmeno.ui.MainOBDFragment;
import telmeno.ui.MemberRegisteredActivity;
import telmeno.ui.battery.BatteryActivity;
import telmeno.ui.montiors.MontiorsActivity;
import telmeno.widget.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The international home (AppConfig.mode 0): the OBD tab's connect button and tiles, and the Member tab. */
@RunWith(RobolectricTestRunner.class)
public class ModeZeroHomeTest {
    /**
     * Set by start(); every helper that reads it needs start() to have run first in the test.
     */
    private HomeActivity home;

    @Before
    public void modeZero() {
        // Set before prepareUser and start, so the home screen is built in mode 0.
        AppConfig.mode = 0;
        Car.prepareUser();
        // Stored before any activity starts, so the first screen already reads it.
        PrefsUtils.savePref(RuntimeEnvironment.getApplication(), "maskClickIgotIt", true);
    }

    @After
    public void modeOne() {
        AppConfig.mode = 1;
        // Clears the member test's server property; clearing a property that was never set changes
        // nothing.
        System.clearProperty("telmeno.server.base");
        // Unplugs any adapter a test plugged in.
        Car.unplug();
    }

    /** Scan, the adapter listed, 202; the car does not answer (state 1); its tile retries 300 and opens. */
    @Test
    public void connectButtonConnectsAndTheTileOpensAfterTheVehicle() {
        // With ignition off the vehicle stays silent, so this connect ends in state 1, not 2.
        Car.plugIn().set("ignition", "off");
        // The SDK opened (TestMainApplication) before the stand-in gave the phone Bluetooth LE, and its
        // 205 check reads the adapter found then: re-open the BLE link as on a phone that has it.
        HomeManager.getInstance().getTelmeno().changeDeviceConnect(1);
        HomeManager.getInstance().getTelmeno().changeDeviceConnect(2);
        start();
        obdTab().findViewById(R.id.obd_connect).performClick();
        Car.allowPermissionScreen(home); // the first tap asks for location; once granted the list opens
        // The paired-device list lives in a dialog, and dialogView stays null until that dialog is
        // shown.
        assertTrue(Car.await(() -> dialogView(R.id.obd_bondedevicelv) != null, 3000));
        ViewGroup list = (ViewGroup) dialogView(R.id.obd_bondedevicelv);
        assertTrue("the adapter is not listed", Car.await(() -> Car.adapterRow(list) != null, 5000));
        // Clicking the adapter's row starts the connect.
        Car.adapterRow(list).performClick();
        // The connect is over once this toast shows; the checks after it expect state 1 and the
        // button now reading disconnect.
        assertTrue(Car.await(() -> home.getString(R.string.helpViewTwoTopTextFive).equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(1, HomeManager.getInstance().getBtConnectState());
        assertTrue(Car.texts(obdTab()).contains(home.getString(R.string.disconnect)));

        tile(7).performClick(); // battery opens with the adapter alone
        assertEquals(BatteryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tile(1).performClick(); // the monitors tile asks first: retry, help or quit
        assertNull(shadowOf(home).getNextStartedActivity());
        // The dialog that opens instead carries the homeCueClickModePrompt text.
        assertTrue(Car.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(home.getString(R.string.homeCueClickModePrompt)));
        // Ignition goes on before the retry so the vehicle can answer this time.
        Car.adapter().set("ignition", "on");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_display_remove_ok).performClick(); // retry
        // A vehicle whose VIN is unknown may raise a prompt; it is cancelled if it shows within 20
        // seconds, and the test carries on either way, since the await's result only picks the
        // branch.
        String unknownVin = home.getString(R.string.dialogCompleteVehicle);
        if (Car.await(() -> Car.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(unknownVin), 20000)) {
            ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btncancel).performClick();
        }
        // State 2 is reached once the vehicle has answered.
        assertTrue(Car.await(() -> HomeManager.getInstance().getBtConnectState() == 2, 1000));
        // The monitors screen opens after the retry without a further tap on the tile.
        Intent opened = awaitStarted();
        assertEquals(MontiorsActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** Battery (7) and transmission (8) refuse to open while adapter traffic is recorded for feedback. */
    @Test
    public void batteryAndTransmissionTilesRefuseWhileRecording() {
        start();
        // With feedbackrecord true, both tiles must show the homeCueCanNotEnter dialog and start
        // nothing.
        PrefsUtils.savePref(home, "feedbackrecord", true);
        for (int id : new int[]{7, 8}) {
            tile(id).performClick();
            Car.idle(50);
            assertNull(shadowOf(home).getNextStartedActivity());
            assertTrue(Car.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(home.getString(R.string.homeCueCanNotEnter)));
            // Dismissed so that the next tile's dialog is checked on its own.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Once recording is off, the battery tile opens again.
        PrefsUtils.savePref(home, "feedbackrecord", false);
        tile(7).performClick();
        assertEquals(BatteryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The Member tab registers, signs in for points, edits the profile, changes the password, logs out and in. */
    @Test
    public void memberTabRegistersSignsInChangesPasswordLogsOutAndIn() throws Exception {
        // The server runs and its base URL is set before start(), so the app's requests go to it.
        VendorServer server = new VendorServer(0).start();
        try {
            System.setProperty("telmeno.server.base", server.getBaseUrl());
            start();
            home.findViewById(R.id.main_jumptomember).performClick();
            Car.idle(100);
            View tab = fragment(MainMemberFragment.class).getView();
            TextView code = tab.findViewById(R.id.tv_member_login_verfyingcode);
            // Waits for a four-digit code from the server to appear on the login form.
            await(() -> code.getText().toString().matches("\\d{4}"));

            tab.findViewById(R.id.tv_member_login_registered).performClick();
            // peek leaves the Intent queued, so it can be taken again below when the result is
            // delivered.
            Intent regIntent = shadowOf(home).peekNextStartedActivityForResult().intent;
            Activity reg = Robolectric.buildActivity(MemberRegisteredActivity.class, regIntent).setup().get();
            TextView regCode = reg.findViewById(R.id.tv_member_registered_verfyingcode);
            await(() -> regCode.getText().toString().matches("\\d{4}"));
            type(reg.getWindow().getDecorView(), R.id.member_registered_username, "driver02");
            type(reg.getWindow().getDecorView(), R.id.member_registered_password, "pass1234");
            type(reg.getWindow().getDecorView(), R.id.member_registered_passwordtwo, "pass1234");
            // The code typed is the one the registration screen shows.
            type(reg.getWindow().getDecorView(), R.id.member_registered_verfyingcode, regCode.getText().toString());
            reg.findViewById(R.id.re_checkread).performClick();
            reg.findViewById(R.id.tv_member_registered_enter).performClick();
            // The registration screen finishes itself on success.
            await(reg::isFinishing);
            Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
            // Hands the registration result back to home with the request's Intent, so the Member
            // tab turns to the signed-in view.
            shadowOf(home).receiveResult(started, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());

            TextView points = tab.findViewById(R.id.tv_membermain_points);
            String label = home.getString(R.string.points);
            // A new member sees the points label followed by 0, and the points view must also be
            // visible.
            await(() -> points.isShown() && points.getText().toString().equals(label + 0));
            tab.findViewById(R.id.re_membermain_signin).performClick();
            // Signing in adds MemberDesk.DAILY_POINTS to the 0 shown before.
            await(() -> points.getText().toString().equals(label + MemberDesk.DAILY_POINTS));

            more(tab, R.id.vehicle_other_one); // profile
            Dialog profile = ShadowDialog.getLatestDialog();
            type(profile.getWindow().getDecorView(), R.id.member_modifypersonal_name, "Pat");
            profile.findViewById(R.id.tv_menbermodifypersonal_commit).performClick();
            await(() -> !profile.isShowing()); // saved (104)

            more(tab, R.id.vehicle_other_two); // password
            Dialog pw = ShadowDialog.getLatestDialog();
            type(pw.getWindow().getDecorView(), R.id.member_modifychangepassword_old, "pass1234");
            type(pw.getWindow().getDecorView(), R.id.member_modifychangepassword_new, "word5678");
            type(pw.getWindow().getDecorView(), R.id.member_modifychangepassword_newtwo, "word5678");
            pw.findViewById(R.id.tv_menberchangepassword_commit).performClick();
            await(() -> !pw.isShowing()); // changed (105)

            // Logging out asks for confirmation, and after OK the login form is back.
            more(tab, R.id.vehicle_other_three); // log out
            ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
            assertTrue(tab.findViewById(R.id.tv_member_login_enter).isShown());
            // After logout the form shows the newest code the server issued, so the code typed
            // next matches it.
            await(() -> code.getText().toString().equals(server.members().lastCode()));

            tab.findViewById(R.id.re_checkread).performClick();
            type(tab, R.id.member_login_username, "driver02");
            type(tab, R.id.member_login_password, "pass1234");
            type(tab, R.id.et_member_login_verfyingcode, code.getText().toString());
            tab.findViewById(R.id.tv_member_login_enter).performClick();
            // Login with the old password is refused with the loginpasswordnameworry toast.
            await(() -> home.getString(R.string.loginpasswordnameworry).equals(ShadowToast.getTextOfLatestToast()));

            await(() -> code.getText().toString().equals(server.members().lastCode())); // a new code after the refusal
            type(tab, R.id.member_login_password, "word5678");
            type(tab, R.id.et_member_login_verfyingcode, code.getText().toString());
            tab.findViewById(R.id.tv_member_login_enter).performClick();
            // Login with the new password works, and the points earned before logout still show.
            await(() -> points.isShown() && points.getText().toString().equals(label + MemberDesk.DAILY_POINTS));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the app; a first start also opens the onboarding (WelcomeActivity), which this leaves. */
    private void start() {
        home = Car.start();
        // A first start also fires the onboarding Intent; taking it here keeps later
        // getNextStartedActivity checks to what the tests trigger.
        shadowOf(home).getNextStartedActivity();
    }

    private View obdTab() {
        return fragment(MainOBDFragment.class).getView();
    }

    private Fragment fragment(Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that type; the AssertionError below means the tab is
            // not shown.
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The home grid's tile for module id (the grid is a RecyclerView the OBD tab adds in code). */
    private View tile(int id) {
        // The grid is the first child of obd_mainshowRe.
        RecyclerView grid = (RecyclerView) ((ViewGroup) obdTab().findViewById(R.id.obd_mainshowRe)).getChildAt(0);
        List<Integer> order = SaveTool.getOutInstance().getById(1L).getObdItemSort();
        // The tile's adapter position is the index of its id in the stored order, e.g. an order of
        // [7, 1, 8] puts tile 1 at position 1.
        int position = order.indexOf(id);
        // Scrolling, then measuring and laying out at a fixed 1080 by 1200, makes the RecyclerView
        // bind a holder for that position; without a bound holder findViewHolderForAdapterPosition
        // returns null.
        grid.scrollToPosition(position);
        Car.idle(50);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1200);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent awaitStarted() {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the Intent it takes; if none starts within 20 seconds the
        // result is null and the caller's assertion fails on it.
        Car.await(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null, 20000);
        return next[0];
    }

    private static View dialogView(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives null when no dialog has been shown yet, so await loops can poll it.
        return d == null ? null : d.findViewById(id);
    }

    /**
     * Opens the tab's menu dialog and clicks the given row in it, idling after each click so the
     * dialog is shown and then acted on.
     */
    private void more(View tab, int row) {
        tab.findViewById(R.id.iv_membermain_other).performClick();
        Car.idle(25);
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        Car.idle(25);
    }

    private static void await(BooleanSupplier cond) {
        // Fails the test when the condition is not met within 10 seconds.
        assertTrue(Car.await(cond, 10000));
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
