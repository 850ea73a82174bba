/*
 * Drives the live-data screens from the home tile as a user would, with the car adapter answering
 * 2400 for pid.0C and 88 for pid.0D, and checks that those values reach the PID list, the chart,
 * the dashboard gauges and the HUD. Each test opens live data first and then follows started
 * Intents screen by screen through nextController, which builds each new activity from the Intent
 * the previous one fired. The gauge tests also change settings through dialogs and check what
 * DasTool and PageTool stored and what the views draw. Views that keep their values in private
 * fields are read with ReflectionHelpers, so field names such as stringValue, valueColor and
 * dashboardViews tie these helpers to those classes.
 */
package telmeno.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerView;
import android.view.View;
import android.widget.ListView;

import com.telmeno.obdmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import telmeno.dal.BeanHudSettingChange;
import telmeno.dal.DasTool;
import telmeno.dal.PageTool;
import telmeno.testing.Car;
import telmeno.ui.DashboardsSelectActivity;
import telmeno.ui.OBDStyleActivity;
import telmeno.ui.MainFregmentReplaceActivity;
import telmeno.ui.DashboardActivity;
import telmeno.ui.DashboardHUDActivity;
import telmeno.ui.DashboardsBaseFragment;
import telmeno.ui.realtimedata.RealTimeChartAty;
import telmeno.ui.realtimedata.RealTimePidValueAty;
import telmeno.ui.realtimedata.RealtimeDataAty;
import telmeno.widget.DashboardsHUDItemView;
import telmeno.widget.DashboardsView;
import telmeno.widget.ListViewNoDividingline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live data, dashboards and HUD, each reached the way the app reaches it, fed by the stand-in car. */
@RunWith(RobolectricTestRunner.class)
public class LiveDataTest {

    /**
     * Runs before each test, so every test starts connected with the same two PID values; the
     * assertions below expect these exact strings.
     */
    @Before
    public void connect() {
        Car.connect();
        Car.adapter().set("pid.0C", "2400");
        Car.adapter().set("pid.0D", "88");
    }

    @After
    public void unplug() {
        Car.unplug();
    }

    /**
     * Shorthand for nextController when only the activity is needed, not its lifecycle controller.
     */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextController(from, expected).get();
    }

    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        // The shadow hands out started Intents one at a time in start order, and each call removes
        // the one it returns.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Intents for other classes are skipped and thereby dropped, so a later lookup cannot find
        // them; the loop ends at the first match or when the queue runs empty.
        while (intent != null && !expected.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertTrue(expected.getSimpleName() + " not started", intent != null);
        // setup() takes the new activity through create, start and resume, so its views exist and
        // its start-up code has run before the caller touches it.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    static RealtimeDataAty openLiveData() {
        // This is the home tile that leads to live data; the idle lets the click's work run before
        // the started Intent is looked up.
        Car.homeController().get().findViewById(R.id.obd_rvitem_reshow_two).performClick();
        Car.idle(300);
        return next(Car.homeController().get(), RealtimeDataAty.class);
    }

    @Test
    public void liveListShowsTheCarsRpmAndSpeedAndChartsOne() {
        RealtimeDataAty live = openLiveData();
        live.findViewById(R.id.realtime_rediagnoic_por).performClick();
        RealTimePidValueAty list = next(live, RealTimePidValueAty.class);
        ListView listView = list.findViewById(R.id.mylv_complete);
        // only the rows on screen are asked for: scroll to the engine rows as a user does
        assertTrue(Car.await(() -> position(listView, "Vehicle Speed") >= 0, 10000));
        listView.setSelection(position(listView, "Engine RPM"));
        // row() gives an empty string while a row is missing, so this check stays false rather
        // than throwing until RPM shows 2400 and speed shows 88 together.
        assertTrue(Car.await(() -> row(listView, "Engine RPM").contains("2400")
                && row(listView, "Vehicle Speed").contains("88"), 15000));

        // The position is looked up again, and performItemClick gets a freshly built row view for
        // it, with the position also passed as the row id.
        int rpmRow = position(listView, "Engine RPM");
        listView.performItemClick(listView.getAdapter().getView(rpmRow, null, listView), rpmRow, rpmRow);
        RealTimeChartAty chart = next(list, RealTimeChartAty.class);
        // The chart screen passes once any text in its window contains 2400.
        assertTrue(Car.await(() -> Car.texts(chart.getWindow().getDecorView()).contains("2400"), 10000));
    }

    @Test
    public void gaugesAndHudShowTheCarsRpmAndSpeed() {
        RealtimeDataAty live = openLiveData();
        live.findViewById(R.id.realtime_redash_por).performClick();
        DashboardActivity dashboards = next(live, DashboardActivity.class);
        // gaugeText returns null until a gauge with PID 0x11 exists, which keeps the comparison
        // false rather than failing while the pages build.
        assertTrue(Car.await(() -> "2400".equals(gaugeText(dashboards, 0x11)), 15000));

        // Opens the dashboards' menu; the idle lets the dialog show before ShadowDialog is asked
        // for it.
        dashboards.findViewById(R.id.dashboards_main_ivother).performClick();
        Car.idle(100);
        // the menu is a dialog: its HUD entry
        View hud = ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.dashboard_other_hud);
        hud.performClick();
        DashboardHUDActivity hudScreen = next(dashboards, DashboardHUDActivity.class);
        // The HUD values may not sit in text views, so either the window's texts or the
        // displayValue fields gathered by hudText may carry 2400.
        assertTrue(Car.await(() -> Car.texts(hudScreen.getWindow().getDecorView()).contains("2400")
                || hudText(hudScreen).contains("2400"), 15000));

        // HUD settings: the first gauge's value colour set to yellow (4) is saved and the HUD shows it
        hudScreen.findViewById(R.id.dashboards_hud_ivother).performClick();
        MainFregmentReplaceActivity settings = next(hudScreen, MainFregmentReplaceActivity.class);
        ListViewNoDividingline rows = settings.findViewById(R.id.mylv_hudsetting);
        // The first row's display id links the stored record and the HUD item checked below to the
        // gauge whose colour is changed.
        Long gauge = ((BeanHudSettingChange) rows.getAdapter().getItem(0)).getMydisplayId();
        // getView builds a fresh row view from the adapter, and a click on its colour icon opens
        // the picker dialog.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_hudsettingtwo).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.re_hud_four).performClick();
        picker.findViewById(R.id.btn_hud_dialog_ok).performClick();
        // The choice is already stored after OK, in the gauge's record under getUnitsVer, before
        // the settings screen is left.
        assertEquals(4, DasTool.getOutInstance().getById(gauge).getUnitsVer());
        // Leaving the settings screen lets the HUD take up the saved colour; the idle runs that
        // work before the item's field is read.
        settings.findViewById(R.id.iv_return_hud_setting).performClick();
        Car.idle(100);
        // The HUD item keeps its colour as a six-digit RGB string.
        assertEquals("#ffff00", ReflectionHelpers.getField(hudItem(hudScreen, gauge), "valueColor"));
    }

    @Test
    public void aGaugeTakesTheChosenPidAndStyleAndResetRestoresTheDefaults() {
        RealtimeDataAty live = openLiveData();
        live.findViewById(R.id.realtime_redash_por).performClick();
        // The controller is kept so the board can be paused and resumed later, which next() alone
        // would not allow.
        ActivityController<DashboardActivity> board = nextController(live, DashboardActivity.class);
        DashboardActivity dashboards = board.get();
        // Lets the pages build their gauges before one is looked up.
        Car.idle(500);
        // The display id stays fixed while the PID changes below, so later lookups pass this Long
        // instead of a PID.
        Long id = gauge(dashboards, 0x11).getMyDisplayId();

        // its PID: long press → PID → the list of the car's PIDs → Vehicle Speed → done
        gauge(dashboards, 0x11).performLongClick();
        // dialog() returns whichever dialog showed last, so each step reads it again after the
        // click that opens it.
        dialog().findViewById(R.id.display_edit_one_dc).performClick();
        // Kept in a variable because its OK button is pressed only after the PID list screen has
        // come and gone.
        android.app.Dialog pidDialog = dialog();
        pidDialog.findViewById(R.id.dashboard_pidset_repid).performClick();
        DashboardsSelectActivity select = next(dashboards, DashboardsSelectActivity.class);
        ListView pids = select.findViewById(R.id.dashboard_pidselect_lv);
        assertTrue(Car.await(() -> position(pids, "Vehicle Speed") >= 0, 10000));
        int row = position(pids, "Vehicle Speed");
        // Marks Vehicle Speed as the chosen PID; tvdone then closes the list.
        pids.performItemClick(pids.getAdapter().getView(row, null, pids), row, row);
        select.findViewById(R.id.dashboard_pidselect_tvdone).performClick();
        Car.idle(100);
        board.pause().resume(); // back in front, the screen takes the live values again
        pidDialog.findViewById(R.id.dashboard_pidset_btnok).performClick();
        // The gauge's stored record now holds PID 0x12 under the same display id.
        assertEquals(0x12, DasTool.getOutInstance().getById(id).getPid());
        // After the change the same gauge, found by its id, must draw the speed value 88.
        assertTrue(Car.await(() -> "88".equals(ReflectionHelpers.getField(gauge(dashboards, id), "stringValue")), 15000));

        // its style: value colour picked red in the editor, saved, and drawn by the gauge
        gauge(dashboards, id).performLongClick();
        dialog().findViewById(R.id.display_edit_one_s).performClick();
        OBDStyleActivity style = next(dashboards, OBDStyleActivity.class);
        style.findViewById(R.id.btn_value_color).performClick();
        Car.idle(100);
        // The picker is a fragment found by its tag, and colorPicker is its private view, set here
        // directly instead of by dragging.
        ColorPickerDialog picker = (ColorPickerDialog) style.getFragmentManager().findFragmentByTag("color-picker-dialog");
        ((ColorPickerView) ReflectionHelpers.getField(picker, "colorPicker")).setColor(0xffff0000, true);
        ((android.support.v7.app.AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Car.idle(100);
        // The assertion below expects the picked red to reach the gauge even though the editor is
        // left through tv_style_cancel.
        style.findViewById(R.id.tv_style_cancel).performClick();
        Car.idle(100);
        // Gauges keep colours as eight-digit ARGB strings, unlike the HUD item's six digits.
        assertEquals("#ffff0000", ReflectionHelpers.getField(gauge(dashboards, id), "valueColor"));

        // a page added, then reset to defaults: three pages, the RPM gauge back in its own colours
        dashboards.findViewById(R.id.dashboards_main_ivother).performClick();
        dialog().findViewById(R.id.dashboard_other_addpage).performClick();
        Car.idle(300);
        // Four pages after one add means three before it, the count the reset must bring back.
        assertEquals(4, PageTool.getOutInstance().queryAll().size());
        dashboards.findViewById(R.id.dashboards_main_ivother).performClick();
        dialog().findViewById(R.id.dashboard_other_reset).performClick();
        // Confirms the reset in its prompt.
        dialog().findViewById(R.id.toast_dialog_btnok).performClick();
        board.pause(); // the screen finishes itself and restarts from its Intent
        Car.idle(100);
        assertTrue(dashboards.isFinishing());
        // The restart shows up as a started Intent for DashboardActivity itself.
        assertEquals(DashboardActivity.class.getName(), shadowOf(dashboards).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, PageTool.getOutInstance().queryAll().size());
    }

    static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** The gauge showing the PID (or, for a Long, the gauge of that display id) on the dashboard pages. */
    static DashboardsView gauge(DashboardActivity activity, Object pidOrId) {
        // Only fragments the support manager holds right now are searched, so gauges on pages not
        // yet created are not found, and null comes back when nothing matches.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DashboardsBaseFragment) {
                for (DashboardsView view : (List<DashboardsView>) ReflectionHelpers.getField(f, "dashboardViews")) {
                    // A Long is compared with each view's display id; anything else, such as an
                    // autoboxed int like 0x11, is compared with the view's PID boxed as an Object,
                    // so Integer meets Integer.
                    if (pidOrId.equals(pidOrId instanceof Long ? view.getMyDisplayId() : (Object) view.getPid())) return view;
                }
            }
        }
        return null;
    }

    static String row(ListView list, String name) {
        int i = position(list, name);
        // An empty string for a missing row keeps contains() checks false instead of throwing.
        return i < 0 ? "" : Car.texts(list.getAdapter().getView(i, null, list));
    }

    static int position(ListView list, String name) {
        // The adapter can still be null while the screen loads, and await loops call this through
        // that time.
        if (list.getAdapter() == null) return -1;
        // Every adapter item is checked by building its view with getView, not only the rows on
        // screen, and the first row whose texts contain the name wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Car.texts(list.getAdapter().getView(i, null, list)).contains(name)) return i;
        }
        return -1;
    }

    /** The value text a gauge draws for the PID, on the dashboard pages shown. */
    static String gaugeText(DashboardActivity activity, int pid) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DashboardsBaseFragment) {
                List<DashboardsView> views = ReflectionHelpers.getField(f, "dashboardViews");
                for (DashboardsView view : views) {
                    // Returns the value text of the first gauge with that PID, or null when no
                    // page held by the fragment manager has one.
                    if (view.getPid() == pid) return ReflectionHelpers.getField(view, "stringValue");
                }
            }
        }
        return null;
    }

    static DashboardsHUDItemView hudItem(DashboardHUDActivity activity, Long gauge) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments other than the HUD fragment are passed over.
            if (!(f instanceof telmeno.ui.DashboardsHUDFragment)) continue;
            for (DashboardsHUDItemView item : (List<DashboardsHUDItemView>) ReflectionHelpers.getField(f, "itemViews")) {
                if (gauge.equals(item.getMyDisplayId())) return item;
            }
        }
        return null;
    }

    static String hudText(DashboardHUDActivity activity) {
        StringBuilder out = new StringBuilder();
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            View root = f.getView();
            // Fragments without a view are skipped.
            if (root != null) collect(root, out);
        }
        return out.toString();
    }

    static void collect(View v, StringBuilder out) {
        // This check runs before the recursion, so a HUD item that is itself a ViewGroup adds its
        // own value and then its children's; each value ends with '|', e.g. two items showing 2400
        // and 88 give "2400|88|".
        if (v instanceof DashboardsHUDItemView) out.append(ReflectionHelpers.getField(v, "displayValue").toString()).append('|');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
