package telmeno.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.telmeno.obdmate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.FeedbackDesk;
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
public class MessageCentreTest extends Net {
    @Test
    public void threadReplyImageSolvedAndBadge() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ClientRulesTest.Recorder created = new ClientRulesTest.Recorder(); // a ticket, as the feedback form sends it
        HttpClient.getInstance().request(home, "http://feedback.example:8080/ocbs/app.do?v=2&cmd=201&params="
                + APLibrary.encryptV2("{\"content\":\"No live data\",\"type\":10,\"contact\":\"me@example.com\"}"), null, BeanMemberAll.class, created);
        await("ticket", () -> created.calls.contains("onSuccess"));
        int id = server.feedback().ticketIds().get(0);
        server.feedback().addServiceReply(id, "Please update the app", "", "S01");
        // the message the service pushes about it (no push channel in the tree): unread
        HelpMessageTool.getOutInstance().insertBean(new HelpMessageL().setMessageId(id).setTime(System.currentTimeMillis())
                .setTitleOne("Reply to your feedback").setCountOne(1).setCountTwo(1).setBolOne(true));

        meTab(home);
        Activity help = follow(home, R.id.re_member_help, HelpActivity.class);
        assertTrue(help.findViewById(R.id.help_remessage).isShown());
        assertEquals("1", ((TextView) help.findViewById(R.id.help_tvmessage)).getText().toString());

        Activity messages = follow(help, R.id.re_help_message, HelpMessageActivity.class);
        ListView list = messages.findViewById(R.id.help_message_lvone);
        list.performItemClick(null, 0, 0);
        await("thread (206)", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.helpmessage_feedback_et) != null);
        Dialog thread = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ListView) thread.findViewById(R.id.helpmessage_feedback_lv)).getAdapter().getCount());
        assertEquals(0, HelpMessageTool.getOutInstance().querryUnReadNum());

        ((EditText) thread.findViewById(R.id.helpmessage_feedback_et)).setText("Updated, it works now");
        thread.findViewById(R.id.helpmessage_feedback_btninputsend).performClick();
        await("reply (207)", () -> chats(id).size() == 2);

        grantStorage(messages);
        thread.findViewById(R.id.helpmessage_feedback_reinputphoto).performClick();
        idle();
        Intent pick = shadowOf(messages).getNextStartedActivityForResult().intent;
        pickPhoto(messages, pick, "screen.png");
        ShadowDialog.getLatestDialog().findViewById(R.id.helpmessage_feedback_btnpicsend).performClick();
        await("image (upload.do, 207)", () -> chats(id).size() == 3);
        assertTrue(chats(id).get(2).getAsJsonObject().get("files").getAsString().endsWith(".png"));

        thread.findViewById(R.id.helpmessage_feedback_retitlestate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
        await("solved (209)", () -> server.feedback().ticket(id).getAsJsonObject("data").get("status").getAsInt() == FeedbackDesk.SOLVED);
        await("input hidden", () -> thread.findViewById(R.id.helpmessage_feedback_inputmain).getVisibility() != View.VISIBLE);

        Activity helpAgain = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertFalse(helpAgain.findViewById(R.id.help_remessage).isShown());
    }

    private JsonArray chats(int id) {
        return server.feedback().ticket(id).getAsJsonObject("data").getAsJsonArray("chats");
    }
}
