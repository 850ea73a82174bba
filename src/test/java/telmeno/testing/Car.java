package telmeno.testing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmeno.obdmate.R;
import com.zwh.easy.permissions.PermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.adapter.ObdAdapterStandIn;
import telmeno.business.HomeManager;
import telmeno.business.UnitSettings;
import telmeno.ui.HomeActivity;
import telmeno.ui.chinaversion.MainChinaConnectFragment;
import telmeno.ui.chinaversion.MainChinaOBDFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper shared by the job tests: the stand-in adapter (stubs/adapter) plugged into the
 * car of a vehicle file, and the app brought to "adapter connected + vehicle connected" through
 * its own Connect flow: HomeActivity (mode 1) → privacy dialog agreed → location granted when the
 * app asks → Connect tab → scan → the adapter in the list → connect (202) → vehicle (300) → the
 * Diagnose tab.
 * <pre>
 *   HomeActivity home = Car.connect();          // default vehicle file, connected, Diagnose tab shown
 *   Car.adapter().set("dtc.stored", "P0133");   // change the car while attached
 *   Car.idle(2000);                             // let the engine thread and the main looper run
 *   Car.unplug();                               // in @After
 * </pre>
 * The engine answers on its own thread while the main looper is paused, so waits run the looper
 * in short steps of real time ({@link #idle}, {@link #await}).
 */
public final class Car {

    public static final File VEHICLE = new File("stubs/adapter/vehicle.properties");

    private static ActivityController<HomeActivity> home;
    /** Set by prepareUser for the next start. */
    private static boolean userAgrees;

    private Car() {
    }

    /** Plugs the stand-in adapter in (Bluetooth and BLE on) with the default vehicle file. */
    public static ObdAdapterStandIn plugIn() {
        return plugIn(VEHICLE);
    }

    public static ObdAdapterStandIn plugIn(File vehicleFile) {
        return ObdAdapterStandIn.attach(RuntimeEnvironment.getApplication(), vehicleFile);
    }

    /** The attached stand-in, or null. */
    public static ObdAdapterStandIn adapter() {
        return ObdAdapterStandIn.current();
    }

    /**
     * What a user does before the first scan: chooses manual connect, so that the tap on the list
     * connects (with auto connect the first result connects by itself), and on the next
     * {@link #start} agrees to the privacy dialog and grants location when the app asks (the app
     * then records "scanneedlocationpermission").
     */
    public static void prepareUser() {
        UnitSettings.setConnectMethod(RuntimeEnvironment.getApplication(), 1);
        userAgrees = true;
    }

    /** Starts the app as the launcher does and returns HomeActivity (Connect tab shown). */
    public static HomeActivity start() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle(200);
        if (userAgrees) {
            userAgrees = false;
            agreeToPrivacy();
            if (shadowOf(home.get()).getLastRequestedPermission() != null) {
                grantAsked(home);
            }
        }
        return home.get();
    }

    /** Agrees on both pages of the privacy dialog that a first start shows. */
    public static void agreeToPrivacy() {
        Dialog privacy = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_display_remove_ok_privacy) != null) {
                privacy = dialog;
            }
        }
        assertNotNull("no privacy dialog", privacy);
        privacy.findViewById(R.id.btn_display_remove_ok_privacy).performClick();
        privacy.findViewById(R.id.btn_display_remove_ok).performClick();
        idle(100);
    }

    /**
     * Allows the permissions that activity asked for last, as the system does: its prompt opens
     * over the activity, which pauses; the permissions are granted and the answer reaches the
     * activity's onRequestPermissionsResult before it resumes.
     */
    public static void grantAsked(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("the app asked for no permission", asked);
        Intent prompt = shadowOf(activity).getNextStartedActivity(); // the system's prompt
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", prompt.getAction());
        controller.pause();
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]); // all PERMISSION_GRANTED
        controller.resume();
        idle(100);
    }

    /**
     * Allows on the permission screen (easy-permissions) that from started: OK on its explanation,
     * then the system's prompt as in {@link #grantAsked}.
     */
    public static void allowPermissionScreen(Activity from) {
        Intent asked = shadowOf(from).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
        ActivityController<PermissionActivity> screen = Robolectric.buildActivity(PermissionActivity.class, asked).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        grantAsked(screen);
    }

    public static ActivityController<HomeActivity> homeController() {
        return home;
    }

    /** Plugs in (if needed), starts the app and connects adapter and vehicle; Diagnose tab shown. */
    public static HomeActivity connect() {
        if (adapter() == null) {
            plugIn();
        }
        prepareUser();
        HomeActivity activity = start();
        tapScanAndAdapter(activity);
        assertTrue("vehicle not connected (300), state " + HomeManager.getInstance().getBtConnectState(),
                await(() -> HomeManager.getInstance().getBtConnectState() == 2 && diagnoseShown(activity), 20000));
        return activity;
    }

    /** On the Connect tab: taps the scan button, waits for the adapter in the list and taps it. */
    public static void tapScanAndAdapter(HomeActivity activity) {
        View tab = connectTab(activity);
        tab.findViewById(R.id.obd_bondescan).performClick();
        ViewGroup list = tab.findViewById(R.id.obd_bondedevicelv);
        assertTrue("the adapter is not in the Connect tab's list", await(() -> adapterRow(list) != null, 5000));
        adapterRow(list).performClick();
        idle(100);
    }

    /** The clickable row of the list (ListViewLinearChinaDeviceLayout) that names the adapter, or null. */
    public static View adapterRow(ViewGroup list) {
        String name = adapter() == null ? "Telmeno 3210" : adapter().device().getName();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0 && texts(row).contains(name)) {
                return ((ViewGroup) row).getChildAt(0);
            }
        }
        return null;
    }

    /** The view with this id in the newest shown dialog, or null. */
    public static View dialogView(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under view, joined with " | ". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The Connect tab's view (MainChinaConnectFragment); tabs share some view ids. */
    public static View connectTab(HomeActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainChinaConnectFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** True when the Diagnose tab (MainChinaOBDFragment) is the visible tab. */
    public static boolean diagnoseShown(HomeActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainChinaOBDFragment) {
                return f.isAdded() && !f.isHidden() && f.getView() != null && f.getView().getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    /**
     * Runs the main looper for about ms of fake time and as much real time (the engine's
     * timeouts are real time), in 25 ms steps.
     */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 25) {
            step();
        }
    }

    /** Runs the main looper until condition holds or about ms have passed; returns the condition. */
    public static boolean await(BooleanSupplier condition, long ms) {
        for (long t = 0; t < ms; t += 25) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    private static void step() {
        ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Disconnects (203) when connected, pulls the adapter out and lets the app see it. For @After. */
    public static void unplug() {
        if (HomeManager.getInstance().getBtConnectState() > 0) {
            HomeManager.getInstance().sendCommand(203);
            idle(300);
        }
        ObdAdapterStandIn.detach();
        idle(100);
        home = null;
        userAgrees = false;
    }
}
