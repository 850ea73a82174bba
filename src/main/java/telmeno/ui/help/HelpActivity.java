/*
 * Shows a help menu whose rows open other screens: web pages and a video in in-app web activities,
 * a trouble code screen, feedback, messages, plus a close button. onCreate wires the rows through
 * initViews before anything reads urlProvider or the unread views, then fetches the video URL and
 * fills the unread message badge. A broadcast receiver registered in onCreate and removed in
 * onDestroy refreshes that badge when a matching broadcast arrives, so the count follows changes
 * while the screen is open.
 */
package telmeno.ui.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.config.AppConfig;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.HelpMessageTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.WebActivity;
import telmeno.ui.dtc.DTCActivity;
import telmeno.widget.util.ResourceUrls;

import com.telmeno.obdmate.R;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout connectDeviceLayout, troubleCodeLayout, feedbackLayout, videoPlayLayout, messageLayout, unreadLayout, faqLayout;
    private TextView unreadText;

    private ImageView finishButton;

    private BroadcastReceiver messageReceiver;
    private ResourceUrls urlProvider;
    /**
     * Fetched once in onCreate, so the video row always opens the URL obtained when the activity
     * was created.
     */
    private String videoUrl = "";

    private boolean whiteMode = false;
    private ThemeManager themeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Has to run first: it creates urlProvider and finds unreadLayout and unreadText, which
        // the next two lines use.
        initViews();
        videoUrl = urlProvider.getVideoUrl(this);
        updateUnreadCount();

        // Only broadcasts whose int extra "type" equals 19 refresh the badge; a missing extra
        // reads as -1 and is ignored.
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("type", -1);
                if (type == 19) {
                    updateUnreadCount();
                }
            }
        };

        // The receiver listens for this one action string; broadcasts under any other action never
        // reach it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("bluetooth---service---baseAllautophix");
        registerReceiver(messageReceiver, filter);
        whiteMode = UnitSettings.isFeatureDisabled(this);
        themeHelper = ThemeManager.getInstance();

        // When AppConfig.mode is 1, the trouble code row label is replaced with a fixed Chinese
        // string instead of the layout's text.
        if (AppConfig.mode == 1) {
             TextView troubleCode = (TextView) findViewById(R.id.tv_help_troublecode);
             troubleCode.setText("故障码字典");
        }
    }

    private void initViews() {
        urlProvider = new ResourceUrls();
        connectDeviceLayout = (RelativeLayout) findViewById(R.id.re_help_connectdevice);
        troubleCodeLayout = (RelativeLayout) findViewById(R.id.re_help_troublecode);
        feedbackLayout = (RelativeLayout) findViewById(R.id.re_help_feedback);

        connectDeviceLayout.setOnClickListener(this);
        troubleCodeLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);

        finishButton = (ImageView) findViewById(R.id.iv_help_finish);
        finishButton.setOnClickListener(this);

        videoPlayLayout = (RelativeLayout) findViewById(R.id.re_help_videoplay);
        videoPlayLayout.setOnClickListener(this);
        messageLayout = (RelativeLayout) findViewById(R.id.re_help_message);
        messageLayout.setOnClickListener(this);
        faqLayout = (RelativeLayout) findViewById(R.id.re_help_faq);
        faqLayout.setOnClickListener(this);

        unreadLayout = (RelativeLayout) findViewById(R.id.help_remessage);
        unreadText = (TextView) findViewById(R.id.help_tvmessage);

    }

    /**
     * Each row builds its own intent: the two web rows send a title, a URL and "statestate" 1 to
     * WebActivity, the video row sends "statestate" 2 and the URL cached in onCreate to
     * WebVideoActivity, and the trouble code row sends "state" 1 to DTCActivity. Ids not listed
     * fall through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_help_connectdevice:
                Intent intent1 = new Intent(HelpActivity.this, WebActivity.class);
                intent1.putExtra("Title", getString(R.string.deviceconnectioninstruction));
                intent1.putExtra("Url", urlProvider.getHelpHomeUrl(this));
                intent1.putExtra("statestate", 1);
                startActivity(intent1);
                break;
            case R.id.re_help_troublecode:
                Intent intent2 = new Intent(HelpActivity.this, DTCActivity.class);
                intent2.putExtra("state", 1);
                startActivity(intent2);
                break;
            case R.id.re_help_faq:
                Intent intentfaq = new Intent(HelpActivity.this, WebActivity.class);
                intentfaq.putExtra("Title", getString(R.string.helpfaqtitle));
                intentfaq.putExtra("Url", urlProvider.getHelpFaqUrl(this));
                intentfaq.putExtra("statestate", 1);
                startActivity(intentfaq);
                break;
            case R.id.re_help_feedback:
                Intent intent3 = new Intent(HelpActivity.this, HelpFeedBackActivity.class);
                startActivity(intent3);
                break;
            case R.id.re_help_videoplay:
                Intent intent4 = new Intent(HelpActivity.this, WebVideoActivity.class);
                intent4.putExtra("Title", getString(R.string.demovideo));
                intent4.putExtra("Url", videoUrl);
                intent4.putExtra("statestate", 2);
                startActivity(intent4);
                break;
            case R.id.re_help_message:
                Intent intent5 = new Intent(HelpActivity.this, HelpMessageActivity.class);
                startActivity(intent5);
                break;
            case R.id.iv_help_finish:
                finish();
                break;
        }
    }

    /**
     * Pairs with registerReceiver in onCreate; without it the receiver would stay registered after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
    }

    /**
     * Asks the shared HelpMessageTool instance for the count on every call; zero hides the badge,
     * and any other value shows it with the number as text, so 3 shows "3".
     */
    private void updateUnreadCount() {
        HelpMessageTool helpMessageTool = HelpMessageTool.getOutInstance();
        int unReadCount = helpMessageTool.querryUnReadNum();
        if (unReadCount != 0) {
            unreadLayout.setVisibility(View.VISIBLE);
            unreadText.setText(unReadCount + "");
        } else {
            unreadLayout.setVisibility(View.GONE);
        }
    }

}
