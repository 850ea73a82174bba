package telmeno.live;

import android.content.Intent;

import com.telmeno.obdmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import telmeno.business.UnitSettings;
import telmeno.dal.AccelerPerformanceL;
import telmeno.dal.AccelerPerformanceTool;
import telmeno.testing.Car;
import telmeno.ui.performance.newperformance.AccelerateAndHorsePowerActivity;
import telmeno.ui.trip.TripActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The trip computer's over-speed alarm and the 0-100 km/h run, driven by the stand-in car's speed. */
@RunWith(RobolectricTestRunner.class)
public class DriveTest {

    @Before
    public void connect() {
        Car.connect();
    }

    @After
    public void unplug() {
        Car.unplug();
    }

    @Test
    public void overSpeedCountsOnlyPastTheAlarmSpeed() {
        UnitSettings.setAlarmMaxSpeed(RuntimeEnvironment.getApplication(), 100f);
        Car.adapter().set("pid.0D", "100");
        TripActivity trip = Robolectric.buildActivity(TripActivity.class).setup().get();
        Car.idle(4000);
        assertTrue(Car.texts(trip.getWindow().getDecorView()).contains("Number of speeding: 0"));
        Car.adapter().set("pid.0D", "101");
        assertTrue(Car.await(() -> Car.texts(trip.getWindow().getDecorView()).contains("Number of speeding: 1"), 10000));
    }

    @Test
    public void accelerationRunTimesTheCarFromStandstillToHundred() {
        Car.adapter().set("pid.0D", "0");
        AccelerateAndHorsePowerActivity performance = Robolectric.buildActivity(AccelerateAndHorsePowerActivity.class, new Intent()).setup().get();
        Car.idle(1000);
        performance.findViewById(R.id.btn_performance_start).performClick();
        Car.idle(1000);
        // stand still 1 s, then 0 to 100 km/h in 2 s
        Car.adapter().set("pid.0D", "0/1; 0..100/2; 100");
        Car.adapter().restartClock();
        assertTrue(Car.await(() -> !AccelerPerformanceTool.getOutInstance().querryAll().isEmpty(), 10000));
        AccelerPerformanceL run = AccelerPerformanceTool.getOutInstance().querryAll().get(0);
        float total = Float.parseFloat(run.getAchieve100Totaltime().replaceAll("[^0-9.]", ""));
        assertTrue("0-100 in " + total + " s", total >= 1.5f && total <= 2.6f);
        assertTrue(Car.texts(performance.getWindow().getDecorView()).contains(run.getAchieve100Totaltime()));
    }
}
