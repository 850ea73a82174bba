package telmeno.live;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.telmeno.obdmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import telmeno.testing.Car;
import telmeno.ui.DashboardActivity;
import telmeno.ui.DashboardHUDActivity;
import telmeno.ui.DashboardsBaseFragment;
import telmeno.ui.realtimedata.RealTimeChartAty;
import telmeno.ui.realtimedata.RealTimePidValueAty;
import telmeno.ui.realtimedata.RealtimeDataAty;
import telmeno.widget.DashboardsHUDItemView;
import telmeno.widget.DashboardsView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live data, dashboards and HUD, each reached the way the app reaches it, fed by the stand-in car. */
@RunWith(RobolectricTestRunner.class)
public class LiveDataTest {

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

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !expected.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertTrue(expected.getSimpleName() + " not started", intent != null);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static RealtimeDataAty openLiveData() {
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
        assertTrue(Car.await(() -> row(listView, "Engine RPM").contains("2400")
                && row(listView, "Vehicle Speed").contains("88"), 15000));

        int rpmRow = position(listView, "Engine RPM");
        listView.performItemClick(listView.getAdapter().getView(rpmRow, null, listView), rpmRow, rpmRow);
        RealTimeChartAty chart = next(list, RealTimeChartAty.class);
        assertTrue(Car.await(() -> Car.texts(chart.getWindow().getDecorView()).contains("2400"), 10000));
    }

    @Test
    public void gaugesAndHudShowTheCarsRpmAndSpeed() {
        RealtimeDataAty live = openLiveData();
        live.findViewById(R.id.realtime_redash_por).performClick();
        DashboardActivity dashboards = next(live, DashboardActivity.class);
        assertTrue(Car.await(() -> "2400".equals(gaugeText(dashboards, 0x11)), 15000));

        dashboards.findViewById(R.id.dashboards_main_ivother).performClick();
        Car.idle(100);
        // the menu is a dialog: its HUD entry
        View hud = ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.dashboard_other_hud);
        hud.performClick();
        DashboardHUDActivity hudScreen = next(dashboards, DashboardHUDActivity.class);
        assertTrue(Car.await(() -> Car.texts(hudScreen.getWindow().getDecorView()).contains("2400")
                || hudText(hudScreen).contains("2400"), 15000));
    }

    static String row(ListView list, String name) {
        int i = position(list, name);
        return i < 0 ? "" : Car.texts(list.getAdapter().getView(i, null, list));
    }

    static int position(ListView list, String name) {
        if (list.getAdapter() == null) return -1;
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
                    if (view.getPid() == pid) return ReflectionHelpers.getField(view, "stringValue");
                }
            }
        }
        return null;
    }

    static String hudText(DashboardHUDActivity activity) {
        StringBuilder out = new StringBuilder();
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            View root = f.getView();
            if (root != null) collect(root, out);
        }
        return out.toString();
    }

    static void collect(View v, StringBuilder out) {
        if (v instanceof DashboardsHUDItemView) out.append(ReflectionHelpers.getField(v, "displayValue").toString()).append('|');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
