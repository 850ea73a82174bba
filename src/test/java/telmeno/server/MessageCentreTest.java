package telmeno.server;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.telmeno.obdmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubs.server.FeedbackDesk;
import stubs.server.VendorServer;
import telmeno.bll.net.HttpClient;
import telmeno.dal.BeanMemberAll;
import telmeno.dal.HelpMessageL;
import telmeno.dal.HelpMessageTool;
import telmeno.library.APLibrary;
import telmeno.ui.HomeActivity;
import telmeno.ui.help.HelpActivity;
import telmeno.ui.help.HelpMessageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5 (mode 1): Help → Messages: the unread badge, a ticket's thread, a reply, an image, marked solved. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    private VendorServer server;

    @Before
    public void startServer() throws Exception {
        server = new VendorServer(0).start();
        System.setProperty("telmeno.server.base", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("telmeno.server.base");
        server.stop();
    }

    @Test
    public void threadReplyImageSolvedAndBadge() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ClientRulesTest.Recorder created = new ClientRulesTest.Recorder(); // a ticket, as the feedback form sends it
        HttpClient.getInstance().request(home, "http://feedback.example:8080/ocbs/app.do?v=2&cmd=201&params="
                + APLibrary.encryptV2("{\"content\":\"No live data\",\"type\":10,\"contact\":\"me@example.com\"}"), null, BeanMemberAll.class, created);
        Net.await("ticket", () -> created.calls.contains("onSuccess"));
        int id = server.feedback().ticketIds().get(0);
        server.feedback().addServiceReply(id, "Please update the app", "", "S01");
        // the message the service pushes about it (no push channel in the tree): unread
        HelpMessageTool.getOutInstance().insertBean(new HelpMessageL().setMessageId(id).setTime(System.currentTimeMillis())
                .setTitleOne("Reply to your feedback").setCountOne(1).setCountTwo(1).setBolOne(true));

        home.findViewById(R.id.main_chinajumptomember).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.re_member_help).performClick();
        Activity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(help.findViewById(R.id.help_remessage).isShown());
        assertEquals("1", ((TextView) help.findViewById(R.id.help_tvmessage)).getText().toString());

        help.findViewById(R.id.re_help_message).performClick();
        Activity messages = Robolectric.buildActivity(HelpMessageActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
        ListView list = messages.findViewById(R.id.help_message_lvone);
        list.performItemClick(null, 0, 0);
        Net.await("thread (206)", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.helpmessage_feedback_et) != null);
        Dialog thread = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ListView) thread.findViewById(R.id.helpmessage_feedback_lv)).getAdapter().getCount());
        assertEquals(0, HelpMessageTool.getOutInstance().querryUnReadNum());

        ((EditText) thread.findViewById(R.id.helpmessage_feedback_et)).setText("Updated, it works now");
        thread.findViewById(R.id.helpmessage_feedback_btninputsend).performClick();
        Net.await("reply (207)", () -> chats(id).size() == 2);

        shadowOf(messages.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        thread.findViewById(R.id.helpmessage_feedback_reinputphoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(messages).getNextStartedActivityForResult().intent;
        File photo = new File(messages.getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(messages).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        ShadowDialog.getLatestDialog().findViewById(R.id.helpmessage_feedback_btnpicsend).performClick();
        Net.await("image (upload.do, 207)", () -> chats(id).size() == 3);
        assertTrue(chats(id).get(2).getAsJsonObject().get("files").getAsString().endsWith(".png"));

        thread.findViewById(R.id.helpmessage_feedback_retitlestate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
        Net.await("solved (209)", () -> server.feedback().ticket(id).getAsJsonObject("data").get("status").getAsInt() == FeedbackDesk.SOLVED);
        Net.await("input hidden", () -> thread.findViewById(R.id.helpmessage_feedback_inputmain).getVisibility() != View.VISIBLE);

        Activity helpAgain = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertFalse(helpAgain.findViewById(R.id.help_remessage).isShown());
    }

    private JsonArray chats(int id) {
        return server.feedback().ticket(id).getAsJsonObject("data").getAsJsonArray("chats");
    }
}
