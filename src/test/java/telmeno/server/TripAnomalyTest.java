/*
 * Checks that a trip started with AppConfig.enabled set files an anomaly ticket on its own when
 * the adapter reports a coolant reading of 130. The plugged-in vehicle is given that value for
 * pid.05 and connected, and a trip is started. The test then polls the server for up to 20 seconds
 * and checks the ticket's type, the reading at the end of its content, and the uploaded log file.
 */
package telmeno.server;

import com.google.gson.JsonObject;
import com.telmeno.obdmate.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telmeno.config.AppConfig;
import telmeno.testing.Car;
import telmeno.ui.trip.TripActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Trip anomaly: the trip computer reports an out-of-range coolant temperature by itself, on the path AppConfig.enabled opens. */
@RunWith(RobolectricTestRunner.class)
public class TripAnomalyTest extends Net {
    @After
    public void stop() {
        AppConfig.enabled = false; // the shipped default
        Car.unplug();
    }

    @Test
    public void anOutOfRangeCoolantTemperatureIsReportedWithTheLogs() {
        // The value is set on the plugged-in vehicle before it connects, so the first live data
        // already carries it.
        Car.plugIn().set("pid.05", "130");
        Car.connect();
        AppConfig.enabled = true;
        TripActivity trip = Robolectric.buildActivity(TripActivity.class).setup().get();
        Car.idle(200);
        trip.findViewById(R.id.re_trip_state).performClick(); // start the trip: live data (307)
        assertTrue("anomaly ticket (210, upload.do, 201)", Car.await(() -> !server.feedback().ticketIds().isEmpty(), 20000));
        JsonObject ticket = server.feedback().ticketFields(server.feedback().ticketIds().get(0));
        assertEquals("100", ticket.get("type").getAsString());
        // The 130 given for pid.05 appears formatted as a float, 130.0, after a colon.
        assertTrue(ticket.get("content").getAsString().endsWith(":130.0"));
        assertTrue(server.feedback().uploadNames().contains("feedback/" + ticket.get("feedbackFile").getAsString()));
    }
}
