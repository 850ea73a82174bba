/*
 * Runs the help feedback flow with a vehicle connected through the Car helper and checks what
 * reaches the server. Adapter traffic is recorded between two taps of the record button, and a
 * generated PNG is returned to the image picker. A category, text and phone number are then filled
 * in and the form is submitted. After the success toast, the test reads back the first ticket,
 * confirms the photo and the zip upload, and downloads the zip to find an entry ending in bt.zip.
 */
package telmeno.server;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telmeno.obdmate.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import telmeno.testing.Car;
import telmeno.ui.HomeActivity;
import telmeno.ui.help.HelpFeedBackActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback (mode 1): with the vehicle connected, record the adapter traffic, attach a photo, submit: the zip and the photo are uploaded and the ticket created. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends Net {
    /**
     * Runs even when the test fails, so the adapter left connected by Car.connect does not carry
     * into the next test.
     */
    @After
    public void stop() {
        Car.unplug();
    }

    @Test
    public void recordedTrafficLogsAndPhotoAreUploadedAndTheTicketCreated() throws Exception {
        HomeActivity home = Car.connect();
        meTab(home);
        Activity form = follow(home, R.id.re_member_feedback, HelpFeedBackActivity.class);

        form.findViewById(R.id.btnstartrecord).performClick(); // start recording (402)
        // Recording starts only after this confirm dialog is accepted; the wait below then watches
        // the feedbackrecord preference turn true.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_display_remove_ok).performClick();
        await("recording", () -> Boolean.TRUE.equals(telmeno.widget.util.PrefsUtils.getPref(form, "feedbackrecord", false)));
        // Gives the connected adapter time to produce traffic before the recording is stopped.
        Car.idle(500);
        form.findViewById(R.id.btnstartrecord).performClick(); // stop (403)
        // The delete icon appearing is the sign that a recording now exists.
        await("recorded", () -> form.findViewById(R.id.ivfeedbackdel).isShown());

        // Permissions are granted before the photo slot is tapped, so that the form goes on to
        // start the image picker.
        grantStorage(form);
        form.findViewById(R.id.ivone_helpfeedback_feedcontent).performClick();
        Car.idle(100);
        // getNextStartedActivityForResult removes the intent from the shadow's queue, and that
        // same intent is handed to pickPhoto so the result is matched to the request.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        pickPhoto(form, pick, "dash.png");

        ((android.view.ViewGroup) ((android.view.ViewGroup) form.findViewById(R.id.lvfeedbackchoose)).getChildAt(2)).getChildAt(0).performClick();
        ((EditText) form.findViewById(R.id.et_helpfeedback_feedcontent)).setText("Live data stops after a minute");
        ((EditText) form.findViewById(R.id.et_helpfeedback_phone_right)).setText("13800000000");
        // Submits with the third category row chosen and the content and phone filled in, all set
        // directly on the views.
        form.findViewById(R.id.tvok_feedback_commit).performClick();
        await("ticket created", () -> form.getString(R.string.feedbacksuccess).equals(ShadowToast.getTextOfLatestToast()));

        JsonObject ticket = server.feedback().ticketFields(server.feedback().ticketIds().get(0));
        assertEquals("Live data stops after a minute", ticket.get("content").getAsString());
        assertTrue(ticket.get("photos").getAsString().endsWith(".png"));
        String zip = ticket.get("feedbackFile").getAsString();
        assertTrue(server.feedback().uploadNames().contains("feedback/" + zip));
        boolean traffic = false;
        // The zip is fetched back from the server's upload path under the name the ticket stored,
        // and every entry is scanned; an entry ending in bt.zip holds the recorded traffic.
        try (ZipInputStream in = new ZipInputStream(new URL(server.getBaseUrl() + "/upload/feedback/" + zip).openStream())) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                traffic |= e.getName().endsWith("bt.zip");
            }
        }
        assertTrue("the recorded adapter traffic is in the upload", traffic);
    }
}
