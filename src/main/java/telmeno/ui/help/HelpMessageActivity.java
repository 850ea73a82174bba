/*
 * Shows a four-tab list of help messages and feedback threads read from local storage through
 * HelpMessageTool, and opens each one either as a page in WebActivity or as a chat-style feedback
 * dialog. loadMessages rebuilds all four lists, badges and empty views in one pass; it runs at
 * start, after every local edit, and when a broadcast of type 19 arrives. Row taps either toggle a
 * selection state (edit mode) or fetch details from the server behind a wait dialog that each
 * NetCallback branch closes. The feedback dialog shares feedbackId, feedbackChats and chatAdapter
 * with the send, mark-solved, photo-upload and broadcast paths, so those act on the most recently
 * opened thread.
 */
package telmeno.ui.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.obdmate.R;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.PermissionRequester;
import telmeno.business.UnitSettings;
import telmeno.bll.callback.ReportCallback;
import telmeno.bll.net.HttpClient;
import telmeno.bll.net.NetCallback;
import telmeno.dal.BeanHelpMessageInfoGetFeedback;
import telmeno.dal.BeanHelpMessageInfoGetMessage;
import telmeno.dal.BeanHelpMessageMainShow;
import telmeno.dal.BeanMemberAll;
import telmeno.dal.HelpMessageL;
import telmeno.dal.HelpMessageTool;
import telmeno.library.APLibrary;
import telmeno.ui.BaseActivity;
import telmeno.ui.WebActivity;
import telmeno.ui.adapter.FeedbackChatAdapter;
import telmeno.ui.adapter.HelpMessageAdapter;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.TimeUtils;
import telmeno.widget.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.wgd.gdcp.gdcplibrary.GDCompress;
import com.wgd.gdcp.gdcplibrary.GDCompressImageListener;
import com.wgd.gdcp.gdcplibrary.GDConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import uk.co.senab.photoview.PhotoView;

/**
 * Serves as the click listener only for the close icon, the menu icon and the four tab titles
 * registered in initViews; every other view gets its own anonymous listener.
 */
public class HelpMessageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView finishImage;
    private ImageView otherImage;
    // 标题
    private TextView titleOneText;
    private TextView titleTwoText;
    private TextView titleThreeText;
    private TextView titleFourText;
    private RelativeLayout titleOneLayout;
    private RelativeLayout titleTwoLayout;
    private RelativeLayout titleThreeLayout;
    private RelativeLayout titleFourLayout;
    // 内容
    private RelativeLayout tabOneLayout;
    private RelativeLayout tabTwoLayout;
    private RelativeLayout tabThreeLayout;
    private RelativeLayout tabFourLayout;

    /**
     * Index of the tab on screen, 1 to 4. itemClickListener uses it to decide which list a tapped
     * position indexes into, and selectTab compares against it so re-selecting the current tab
     * does nothing; because it starts at 1, tapping the first title before choosing any other tab
     * changes nothing.
     */
    private int currentTab = 1;

    private ListView listOne;
    private ListView listTwo;
    private ListView listThree;
    private ListView listFour;
    private HelpMessageAdapter adapterOne;
    private HelpMessageAdapter adapterTwo;
    private HelpMessageAdapter adapterThree;
    private HelpMessageAdapter adapterFour;
    // 小数字
    private RelativeLayout firstBadgeLayout;
    private RelativeLayout secondBadgeLayout;
    private RelativeLayout thirdBadgeLayout;
    private RelativeLayout fourthBadgeLayout;
    private TextView firstBadgeText;
    private TextView secondBadgeText;
    private TextView thirdBadgeText;
    private TextView fourthBadgeText;

    /**
     * Badge numbers, one per tab, each equal to the size of that tab's point-state-1 query in the
     * latest loadMessages pass; a value of 0 removes the badge from the layout.
     */
    private int firstTabCount;
    private int secondTabCount;
    private int thirdTabCount;
    private int fourthTabCount;

    // 展示列表
    private ArrayList<BeanHelpMessageMainShow> firstTabMessages;
    private ArrayList<BeanHelpMessageMainShow> secondTabMessages;
    private ArrayList<BeanHelpMessageMainShow> thirdTabMessages;
    private ArrayList<BeanHelpMessageMainShow> fourthTabMessages;
    // 所有标签是否处于编辑状态
    private boolean editMode = false;

    private HomeManager homeManager;
    // 编辑布局
    private RelativeLayout editBarLayout;
    private RelativeLayout deleteOneLayout;
    private RelativeLayout deleteAllLayout;

    private RelativeLayout firstEmptyLayout;
    private RelativeLayout secondEmptyLayout;
    private RelativeLayout thirdEmptyLayout;
    private RelativeLayout fourthEmptyLayout;
    /********************
     * 反馈详情页面
     **********************/
    private HelpMessageDialog feedbackDialog;
    /**
     * Server id of the thread in the most recently opened feedback dialog, taken from the detail
     * response. The send, mark-solved and photo-upload requests all embed it, so they target that
     * thread; it stays 0 until the first feedback dialog opens.
     */
    private int feedbackId = 0;
    // 隐藏状态:0代表没隐藏，1代表隐藏
    private int feedbackHideState = 0;
    // 聊天显示的内容
    private ArrayList<BeanHelpMessageInfoGetFeedback.Data.Chats> feedbackChats;
    private FeedbackChatAdapter chatAdapter;
    /**
     * 0 while the attachment panel (inputShowLayout) is hidden, 1 while it is shown. The toggle
     * image, taps on chat rows and the dialog's back key all read and flip it, and
     * showFeedbackDialog resets it to 0.
     */
    private int inputShowState = 0;
    /**
     * Reassigned every time a feedback dialog is built, so the toggle, back key and chat-row taps
     * operate on the newest dialog's panel.
     */
    private RelativeLayout inputShowLayout;
    // 图片选择
    private ImageView inputToggleImage;
    private PhotoView screenPhotoView;
    // 请稍后
    private CommonDialog waitDialog;
    private ImageView waitImage;
    private Animation rotateAnimation;
    /**
     * Address of the feedback photo to enlarge; each thumbnail listener sets it immediately before
     * calling showScreenshot, which reads it.
     */
    private String screenshotUrl = "";

    // 从蓝牙Service中在接收消息
    private BroadcastReceiver resultReceiver;

    /**
     * Preview-and-send dialog for one picked image, kept in a field so the close and send
     * listeners built in uploadFeedbackPhoto can dismiss it.
     */
    private HelpMessageDialog photoDialog;
    private PermissionRequester permissionRequester;
    /**
     * Receives the outcome of the storage permission request started from the feedback dialog's
     * picture entry; code 0 opens the attachment panel toggle and then the image picker.
     */
    private ReportCallback resultCallback;

    /**
     * Order matters here: initViews creates the lists, adapters, badge and empty views that
     * loadMessages writes to, so it must run first. The receiver is registered last, so a type 19
     * broadcast can only trigger loadMessages once those views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_message);
        initViews();
        loadMessages();
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without a type extra yields -1 and falls into the default branch, so
                // it is ignored.
                int searchType = intent.getIntExtra("type", -1);
                switch (searchType) {
                    case 22:
                        // Type 22 carries a JSON feedback payload in the rst extra; Gson maps it
                        // to the same model the detail request uses, and its chat list replaces
                        // feedbackChats and is handed to chatAdapter. Any exception, for instance
                        // a malformed payload or chatAdapter still being null because no feedback
                        // dialog has been opened yet, is caught and dropped, leaving the shown
                        // chats unchanged.
                        try {
                            String result = intent.getStringExtra("rst");
                            Gson gson = new Gson();
                            BeanHelpMessageInfoGetFeedback mesInfo = gson.fromJson(result,
                                    BeanHelpMessageInfoGetFeedback.class);
                            feedbackChats = mesInfo.getData().getChats();
                            chatAdapter.setChats(feedbackChats);
                        } catch (Exception e) {

                        }
                        break;
                    case 19:
                        // Type 19 rebuilds all tabs from the database. onDestroy sends this same
                        // type, but only after unregistering, so this instance does not receive
                        // its own broadcast.
                        loadMessages();
                        break;
                    default:
                        break;
                }
            }
        };
        // The filter matches the same action string onDestroy broadcasts on.
        IntentFilter filter = new IntentFilter();
        filter.addAction("bluetooth---service---baseAllautophix");
        // From API 33 the register call takes an explicit export flag; RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app. Earlier versions use the two-argument form,
        // which has no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(resultReceiver, filter);
        }
    }

    /**
     * Looks up every view in the activity layout and wires listeners. It must run before
     * loadMessages, which writes to the lists, adapters, badges and empty views created here. It
     * also builds the storage permission requester, whose callback is the only path into
     * openImagePicker.
     */
    private void initViews() {
        homeManager = HomeManager.getInstance();
        finishImage = (ImageView) findViewById(R.id.help_message_main_finish);
        finishImage.setOnClickListener(this);
        otherImage = (ImageView) findViewById(R.id.help_message_main_other);
        otherImage.setOnClickListener(this);
        // 标题
        titleOneText = (TextView) findViewById(R.id.help_message_titleone);
        titleTwoText = (TextView) findViewById(R.id.help_message_titletwo);
        titleThreeText = (TextView) findViewById(R.id.help_message_titlethree);
        titleFourText = (TextView) findViewById(R.id.help_message_titlefour);
        titleOneLayout = (RelativeLayout) findViewById(R.id.help_message_retitleone);
        titleTwoLayout = (RelativeLayout) findViewById(R.id.help_message_retitletwo);
        titleThreeLayout = (RelativeLayout) findViewById(R.id.help_message_retitlethree);
        titleFourLayout = (RelativeLayout) findViewById(R.id.help_message_retitlefour);
        titleOneLayout.setOnClickListener(this);
        titleTwoLayout.setOnClickListener(this);
        titleThreeLayout.setOnClickListener(this);
        titleFourLayout.setOnClickListener(this);
        // 内容
        tabOneLayout = (RelativeLayout) findViewById(R.id.help_message_reshowone);
        tabTwoLayout = (RelativeLayout) findViewById(R.id.help_message_reshowtwo);
        tabThreeLayout = (RelativeLayout) findViewById(R.id.help_message_reshowthree);
        tabFourLayout = (RelativeLayout) findViewById(R.id.help_message_reshowfour);

        listOne = (ListView) findViewById(R.id.help_message_lvone);
        listTwo = (ListView) findViewById(R.id.help_message_lvtwo);
        listThree = (ListView) findViewById(R.id.help_message_lvthree);
        listFour = (ListView) findViewById(R.id.help_message_lvfour);
        // One adapter per tab, each bound to its own list instance; the same list objects are
        // later cleared and refilled by loadMessages, so each adapter keeps referring to current
        // rows.
        adapterOne = new HelpMessageAdapter(this);
        adapterTwo = new HelpMessageAdapter(this);
        adapterThree = new HelpMessageAdapter(this);
        adapterFour = new HelpMessageAdapter(this);
        firstTabMessages = new ArrayList<>();
        secondTabMessages = new ArrayList<>();
        thirdTabMessages = new ArrayList<>();
        fourthTabMessages = new ArrayList<>();
        adapterOne.setItems(firstTabMessages);
        adapterTwo.setItems(secondTabMessages);
        adapterThree.setItems(thirdTabMessages);
        adapterFour.setItems(fourthTabMessages);
        listOne.setAdapter(adapterOne);
        listTwo.setAdapter(adapterTwo);
        listThree.setAdapter(adapterThree);
        listFour.setAdapter(adapterFour);
        // 小数字
        firstBadgeText = (TextView) findViewById(R.id.help_message_tvtoastone);
        secondBadgeText = (TextView) findViewById(R.id.help_message_tvtoasttwo);
        thirdBadgeText = (TextView) findViewById(R.id.help_message_tvtoastthree);
        fourthBadgeText = (TextView) findViewById(R.id.help_message_tvtoastfour);
        firstBadgeLayout = (RelativeLayout) findViewById(R.id.help_message_retoastone);
        secondBadgeLayout = (RelativeLayout) findViewById(R.id.help_message_retoasttwo);
        thirdBadgeLayout = (RelativeLayout) findViewById(R.id.help_message_retoastthree);
        fourthBadgeLayout = (RelativeLayout) findViewById(R.id.help_message_retoastfour);

        // All four lists share one listener, which tells them apart by currentTab rather than by
        // the parent view; this relies on selectTab keeping only the current tab's content
        // visible.
        listOne.setOnItemClickListener(itemClickListener);
        listTwo.setOnItemClickListener(itemClickListener);
        listThree.setOnItemClickListener(itemClickListener);
        listFour.setOnItemClickListener(itemClickListener);
        // 编辑布局
        editBarLayout = (RelativeLayout) findViewById(R.id.helpmessage_reother);
        deleteOneLayout = (RelativeLayout) findViewById(R.id.helpmessage_other_deleteone);
        deleteAllLayout = (RelativeLayout) findViewById(R.id.helpmessage_other_deletetwo);
        firstEmptyLayout = (RelativeLayout) findViewById(R.id.help_message_renodataone);
        secondEmptyLayout = (RelativeLayout) findViewById(R.id.help_message_renodatatwo);
        thirdEmptyLayout = (RelativeLayout) findViewById(R.id.help_message_renodatathree);
        fourthEmptyLayout = (RelativeLayout) findViewById(R.id.help_message_renodatafour);
        // Delete-selected: after confirmation, every first-tab row whose point state is 3 has
        // bolOne cleared on its stored record. Scanning only the first tab still covers rows
        // selected on other tabs, because itemClickListener mirrors each toggle into the first tab
        // by id. Edit mode then ends and the lists are rebuilt from the database, which discards
        // the in-memory states.
        deleteOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonDialog dialog = new CommonDialog(HelpMessageActivity.this);
                View maidView = LayoutInflater.from(HelpMessageActivity.this).inflate(R.layout
                        .common_toast_dialog, null);
                Button okButton = (Button) maidView.findViewById(R.id.toast_dialog_btnok);
                Button cancelButton = (Button) maidView.findViewById(R.id.toast_dialog_btncancel);
                TextView showText = (TextView) maidView.findViewById(R.id.toast_dialog_tvshow);
                showText.setText(getResources().getString(R.string.requireproblemtenseven));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The states are read from firstTabMessages before loadMessages clears it,
                        // so this loop must stay ahead of the reload. Example: rows in states [3,
                        // 2, 3] clear bolOne on the first and third stored records only.
                        for (int i = 0; i < firstTabMessages.size(); i++) {
                            if (firstTabMessages.get(i).getPointShowState() == 3) {
                                HelpMessageL helpMessageL = HelpMessageTool.getOutInstance()
                                        .getByMessageId(firstTabMessages.get(i).getId());
                                helpMessageL.setBolOne(false);
                                HelpMessageTool.getOutInstance().upDate(helpMessageL);
                            }
                        }
                        editBarLayout.setVisibility(View.GONE);
                        editMode = false;
                        loadMessages();
                        dialog.dismiss();
                    }
                });
                homeManager.showCenterDialog(dialog, true, maidView, true);
            }
        });
        // Delete-all: after confirmation, clears bolOne on the stored record of every first-tab
        // row regardless of its point state, then leaves edit mode and reloads. The first tab is
        // filled from the type -1 queries, so the scope is exactly the records those queries
        // returned.
        deleteAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonDialog dialog = new CommonDialog(HelpMessageActivity.this);
                View maidView = LayoutInflater.from(HelpMessageActivity.this).inflate(R.layout
                        .common_toast_dialog, null);
                Button okButton = (Button) maidView.findViewById(R.id.toast_dialog_btnok);
                Button cancelButton = (Button) maidView.findViewById(R.id.toast_dialog_btncancel);
                TextView showText = (TextView) maidView.findViewById(R.id.toast_dialog_tvshow);
                showText.setText(getResources().getString(R.string.helpMessageDeleteAllToast));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < firstTabMessages.size(); i++) {
                            HelpMessageL helpMessageL = HelpMessageTool.getOutInstance()
                                    .getByMessageId(firstTabMessages.get(i).getId());
                            helpMessageL.setBolOne(false);
                            HelpMessageTool.getOutInstance().upDate(helpMessageL);
                        }
                        editBarLayout.setVisibility(View.GONE);
                        editMode = false;
                        loadMessages();
                        dialog.dismiss();
                    }
                });
                homeManager.showCenterDialog(dialog, true, maidView, true);
            }
        });
        // 调用相册
        resultCallback = new ReportCallback() {

            @Override
            public String onReport(int code) {
                if (code == 0) {
                    if (inputToggleImage != null) {
                        inputToggleImage.performClick();
                        openImagePicker();
                    }
                }
                return null;
            }

        };
        // Created here, but the request itself is started only from the picture entry inside
        // showFeedbackDialog.
        permissionRequester = new PermissionRequester();
        permissionRequester.setListener(resultCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_message_main_finish:
                finish();
                break;
            case R.id.help_message_main_other:
                showOtherMenu();
                break;

            case R.id.help_message_retitleone:
                selectTab(1);
                break;
            case R.id.help_message_retitletwo:
                selectTab(2);
                break;
            case R.id.help_message_retitlethree:
                selectTab(3);
                break;
            case R.id.help_message_retitlefour:
                selectTab(4);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds all four tabs in one pass: clears the shared lists, queries each tab twice (point
     * state 1, then 0; type -1 for the first tab and 1, 2, 3 for the others), converts each record
     * into a display row, and updates badges and empty views. Rows from the point-state-1 query
     * are appended first, so they sit at the top. Everything shown, edit-mode selections included,
     * is replaced, which is why callers use it to cancel or commit edits.
     */
    private void loadMessages() {
        firstTabMessages.clear();
        secondTabMessages.clear();
        thirdTabMessages.clear();
        fourthTabMessages.clear();
        List<HelpMessageL> firstTabPointedMessages = HelpMessageTool.getOutInstance()
                .queryByPointStateAndType(1, -1);
        List<HelpMessageL> firstTabNoramlMessages = HelpMessageTool.getOutInstance()
                .queryByPointStateAndType(0, -1);

        List<HelpMessageL> secondTabPointedMessages = HelpMessageTool.getOutInstance()
                .queryByPointStateAndType(1, 1);
        List<HelpMessageL> secondTabNoramlMessages = HelpMessageTool.getOutInstance()
                .queryByPointStateAndType(0, 1);

        List<HelpMessageL> thirdTabPointedMessages = HelpMessageTool.getOutInstance()
                .queryByPointStateAndType(1, 2);
        List<HelpMessageL> thirdTabNoramlMessages = HelpMessageTool.getOutInstance()
                .queryByPointStateAndType(0, 2);

        List<HelpMessageL> fourthTabPointedMessages = HelpMessageTool.getOutInstance()
                .queryByPointStateAndType(1, 3);
        List<HelpMessageL> fourthTabNoramlMessages = HelpMessageTool.getOutInstance()
                .queryByPointStateAndType(0, 3);
        // The badge counts only the point-state-1 records. Example: 2 such records and 5 with
        // state 0 give a first-tab list of 7 rows and a badge of 2.
        firstTabCount = firstTabPointedMessages.size();
        for (int i = 0; i < firstTabPointedMessages.size(); i++) {
            // Each record becomes a display row: messageId is the row id used for later lookups,
            // titleOne the top line, the formatted time the bottom line, countTwo the point state,
            // and, on the first tab only, countOne the message type. The item click listener sends
            // first-tab rows whose type is 1 to the feedback detail request.
            BeanHelpMessageMainShow mes = new BeanHelpMessageMainShow();
            mes.setId(firstTabPointedMessages.get(i).getMessageId())
                    .setTitleTop(firstTabPointedMessages.get(i).getTitleOne())
                    .setTitleBottom("" + TimeUtils.formatDateTime(firstTabPointedMessages.get(i).getTime()))
                    .setPointShowState(firstTabPointedMessages.get(i).getCountTwo())
                    .setMessageType(firstTabPointedMessages.get(i).getCountOne());
            firstTabMessages.add(mes);
        }
        for (int i = 0; i < firstTabNoramlMessages.size(); i++) {
            BeanHelpMessageMainShow mes = new BeanHelpMessageMainShow();
            mes.setId(firstTabNoramlMessages.get(i).getMessageId())
                    .setTitleTop(firstTabNoramlMessages.get(i).getTitleOne())
                    .setTitleBottom("" + TimeUtils.formatDateTime(firstTabNoramlMessages.get(i).getTime()))
                    .setPointShowState(firstTabNoramlMessages.get(i).getCountTwo())
                    .setMessageType(firstTabNoramlMessages.get(i).getCountOne());
            firstTabMessages.add(mes);
        }
        // 第二页
        secondTabCount = secondTabPointedMessages.size();
        for (int i = 0; i < secondTabPointedMessages.size(); i++) {
            BeanHelpMessageMainShow mes = new BeanHelpMessageMainShow();
            mes.setId(secondTabPointedMessages.get(i).getMessageId())
                    .setTitleTop(secondTabPointedMessages.get(i).getTitleOne())
                    .setTitleBottom("" + TimeUtils.formatDateTime(secondTabPointedMessages.get(i).getTime()))
                    .setPointShowState(secondTabPointedMessages.get(i).getCountTwo())
                    .setMessageType(1);
            secondTabMessages.add(mes);
        }

        for (int i = 0; i < secondTabNoramlMessages.size(); i++) {
            BeanHelpMessageMainShow mes = new BeanHelpMessageMainShow();
            mes.setId(secondTabNoramlMessages.get(i).getMessageId())
                    .setTitleTop(secondTabNoramlMessages.get(i).getTitleOne())
                    .setTitleBottom("" + TimeUtils.formatDateTime(secondTabNoramlMessages.get(i).getTime()))
                    .setPointShowState(secondTabNoramlMessages.get(i).getCountTwo())
                    .setMessageType(1);
            secondTabMessages.add(mes);
        }
        thirdTabCount = thirdTabPointedMessages.size();
        for (int i = 0; i < thirdTabPointedMessages.size(); i++) {
            BeanHelpMessageMainShow mes = new BeanHelpMessageMainShow();
            mes.setId(thirdTabPointedMessages.get(i).getMessageId())
                    .setTitleTop(thirdTabPointedMessages.get(i).getTitleOne())
                    .setTitleBottom("" + TimeUtils.formatDateTime(thirdTabPointedMessages.get(i).getTime()))
                    .setPointShowState(thirdTabPointedMessages.get(i).getCountTwo())
                    .setMessageType(2);
            thirdTabMessages.add(mes);
        }

        for (int i = 0; i < thirdTabNoramlMessages.size(); i++) {
            BeanHelpMessageMainShow mes = new BeanHelpMessageMainShow();
            mes.setId(thirdTabNoramlMessages.get(i).getMessageId())
                    .setTitleTop(thirdTabNoramlMessages.get(i).getTitleOne())
                    .setTitleBottom("" + TimeUtils.formatDateTime(thirdTabNoramlMessages.get(i).getTime()))
                    .setPointShowState(thirdTabNoramlMessages.get(i).getCountTwo())
                    .setMessageType(2);
            thirdTabMessages.add(mes);
        }
        fourthTabCount = fourthTabPointedMessages.size();
        for (int i = 0; i < fourthTabPointedMessages.size(); i++) {
            BeanHelpMessageMainShow mes = new BeanHelpMessageMainShow();
            mes.setId(fourthTabPointedMessages.get(i).getMessageId())
                    .setTitleTop(fourthTabPointedMessages.get(i).getTitleOne())
                    .setTitleBottom("" + TimeUtils.formatDateTime(fourthTabPointedMessages.get(i).getTime()))
                    .setPointShowState(fourthTabPointedMessages.get(i).getCountTwo())
                    .setMessageType(3);
            fourthTabMessages.add(mes);
        }

        for (int i = 0; i < fourthTabNoramlMessages.size(); i++) {
            BeanHelpMessageMainShow mes = new BeanHelpMessageMainShow();
            mes.setId(fourthTabNoramlMessages.get(i).getMessageId())
                    .setTitleTop(fourthTabNoramlMessages.get(i).getTitleOne())
                    .setTitleBottom("" + TimeUtils.formatDateTime(fourthTabNoramlMessages.get(i).getTime()))
                    .setPointShowState(fourthTabNoramlMessages.get(i).getCountTwo())
                    .setMessageType(3);
            fourthTabMessages.add(mes);
        }
        // Passes the refilled instances to the adapters again after the in-place rebuild.
        adapterOne.setItems(firstTabMessages);
        adapterTwo.setItems(secondTabMessages);
        adapterThree.setItems(thirdTabMessages);
        adapterFour.setItems(fourthTabMessages);
        // A badge shows its count only when the tab has at least one point-state-1 record; at zero
        // it is set GONE, which also removes the space it takes.
        if (firstTabCount > 0) {
            firstBadgeLayout.setVisibility(View.VISIBLE);
            firstBadgeText.setText("" + firstTabCount);
        } else {
            firstBadgeLayout.setVisibility(View.GONE);
        }
        if (secondTabCount > 0) {
            secondBadgeLayout.setVisibility(View.VISIBLE);
            secondBadgeText.setText("" + secondTabCount);
        } else {
            secondBadgeLayout.setVisibility(View.GONE);
        }
        if (thirdTabCount > 0) {
            thirdBadgeLayout.setVisibility(View.VISIBLE);
            thirdBadgeText.setText("" + thirdTabCount);
        } else {
            thirdBadgeLayout.setVisibility(View.GONE);
        }
        if (fourthTabCount > 0) {
            fourthBadgeLayout.setVisibility(View.VISIBLE);
            fourthBadgeText.setText("" + fourthTabCount);
        } else {
            fourthBadgeLayout.setVisibility(View.GONE);
        }

        // Empty views depend on the total row count, both queries together, so a tab with no
        // point-state-1 rows still hides its empty view when it has state-0 rows.
        if (firstTabMessages.size() == 0) {
            firstEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            firstEmptyLayout.setVisibility(View.GONE);
        }

        if (secondTabMessages.size() == 0) {
            secondEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            secondEmptyLayout.setVisibility(View.GONE);
        }

        if (thirdTabMessages.size() == 0) {
            thirdEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            thirdEmptyLayout.setVisibility(View.GONE);
        }
        if (fourthTabMessages.size() == 0) {
            fourthEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            fourthEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the edit bar, sets editMode and asks every adapter to reset its point states, so the
     * toggles in itemClickListener start from those reset values. Leaving edit mode happens
     * elsewhere by hiding the bar and reloading from the database.
     */
    private void enterEditMode() {
        editBarLayout.setVisibility(View.VISIBLE);
        editMode = true;
        adapterOne.resetPointStates();
        adapterTwo.resetPointStates();
        adapterThree.resetPointStates();
        adapterFour.resetPointStates();
    }

    /**
     * Sets countTwo to 0 on every stored record returned by queryAll, whatever its type and
     * whether or not it appears in a tab, then reloads so the point-state split, ordering and
     * badges are recomputed from the updated records.
     */
    private void clearAllReadStates() {
        List<HelpMessageL> mes = HelpMessageTool.getOutInstance().queryAll();
        for (HelpMessageL m : mes) {
            m.setCountTwo(0);
            HelpMessageTool.getOutInstance().upDate(m);
        }
        loadMessages();
    }

    /**
     * Builds the top-right menu with two entries: the first toggles edit mode, the second resets
     * countTwo on every record. The menu closes after either choice.
     */
    private void showOtherMenu() {
        final CommonDialog dialog = new CommonDialog(HelpMessageActivity.this);
        View maidView = LayoutInflater.from(HelpMessageActivity.this).inflate(
                R.layout.helpmessage_other_dialog, null);
        RelativeLayout oneLayout = (RelativeLayout) maidView.findViewById(R.id.helpmessage_other_one);
        RelativeLayout twoLayout = (RelativeLayout) maidView.findViewById(R.id.helpmessage_other_two);
        oneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode goes through loadMessages rather than resetting the adapters,
                // so any 2/3 selections made in memory are dropped.
                if (editMode) {
                    editBarLayout.setVisibility(View.GONE);
                    editMode = false;
                    loadMessages();
                } else {
                    enterEditMode();
                }
                dialog.dismiss();
            }
        });
        twoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clearAllReadStates();
            }
        });
        homeManager.showTopRightDialog(dialog, true, maidView, true, this);
    }

    /**
     * Highlights the chosen title in the primary colour, greys the other three and shows only the
     * chosen tab's content layout. onClick only passes 1 to 4; any other value would still be
     * stored in currentTab while leaving every view unchanged.
     */
    private void selectTab(int which) {
        if (currentTab != which) {
            currentTab = which;
            switch (which) {
                case 1:
                    titleOneText.setTextColor(getResources().getColor(R.color.cmPrimary));
                    titleTwoText.setTextColor(getResources().getColor(R.color.cmTextColor));
                    titleThreeText.setTextColor(getResources().getColor(R.color.cmTextColor));
                    titleFourText.setTextColor(getResources().getColor(R.color.cmTextColor));

                    tabOneLayout.setVisibility(View.VISIBLE);
                    tabTwoLayout.setVisibility(View.GONE);
                    tabThreeLayout.setVisibility(View.GONE);
                    tabFourLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    titleOneText.setTextColor(getResources().getColor(R.color.cmTextColor));
                    titleTwoText.setTextColor(getResources().getColor(R.color.cmPrimary));
                    titleThreeText.setTextColor(getResources().getColor(R.color.cmTextColor));
                    titleFourText.setTextColor(getResources().getColor(R.color.cmTextColor));

                    tabOneLayout.setVisibility(View.GONE);
                    tabTwoLayout.setVisibility(View.VISIBLE);
                    tabThreeLayout.setVisibility(View.GONE);
                    tabFourLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    titleOneText.setTextColor(getResources().getColor(R.color.cmTextColor));
                    titleTwoText.setTextColor(getResources().getColor(R.color.cmTextColor));
                    titleThreeText.setTextColor(getResources().getColor(R.color.cmPrimary));
                    titleFourText.setTextColor(getResources().getColor(R.color.cmTextColor));

                    tabOneLayout.setVisibility(View.GONE);
                    tabTwoLayout.setVisibility(View.GONE);
                    tabThreeLayout.setVisibility(View.VISIBLE);
                    tabFourLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    titleOneText.setTextColor(getResources().getColor(R.color.cmTextColor));
                    titleTwoText.setTextColor(getResources().getColor(R.color.cmTextColor));
                    titleThreeText.setTextColor(getResources().getColor(R.color.cmTextColor));
                    titleFourText.setTextColor(getResources().getColor(R.color.cmPrimary));

                    tabOneLayout.setVisibility(View.GONE);
                    tabTwoLayout.setVisibility(View.GONE);
                    tabThreeLayout.setVisibility(View.GONE);
                    tabFourLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles row taps on all four tabs. In edit mode it toggles the tapped row's point state and
     * mirrors the new value onto rows with the same id in other tabs, because one record can
     * appear both in the first tab and in its type tab. Otherwise it shows the wait dialog and
     * starts the detail request, passing the tab index and position so the callback can read the
     * row back.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            if (editMode) {
                switch (currentTab) {
                    case 1:
                        // Toggle rule: 2 becomes 3, 3 becomes 2, any other state (such as 0 or 1)
                        // becomes 3. Example: tapping a row in state 1 selects it (3); tapping it
                        // again gives 2. Deletion later acts on state 3 only.
                        int lastId = firstTabMessages.get(position).getId();
                        if (firstTabMessages.get(position).getPointShowState() == 2) {
                            firstTabMessages.get(position).setPointShowState(3);
                        } else {
                            if (firstTabMessages.get(position).getPointShowState() == 3) {
                                firstTabMessages.get(position).setPointShowState(2);
                            } else {
                                firstTabMessages.get(position).setPointShowState(3);
                            }
                        }
                        // From the first tab, the same id may sit in any of the three type tabs,
                        // so all three are searched; each search updates only the first row whose
                        // id matches and then stops.
                        for (int j = 0; j < secondTabMessages.size(); j++) {
                            if (secondTabMessages.get(j).getId() == lastId) {
                                secondTabMessages.get(j).setPointShowState(firstTabMessages.get(position)
                                        .getPointShowState());
                                break;
                            }
                        }
                        for (int l = 0; l < thirdTabMessages.size(); l++) {
                            if (thirdTabMessages.get(l).getId() == lastId) {
                                thirdTabMessages.get(l).setPointShowState(firstTabMessages.get(position)
                                        .getPointShowState());
                                break;
                            }
                        }

                        for (int k = 0; k < fourthTabMessages.size(); k++) {
                            if (fourthTabMessages.get(k).getId() == lastId) {
                                fourthTabMessages.get(k).setPointShowState(firstTabMessages.get(position)
                                        .getPointShowState());
                                break;
                            }
                        }
                        // All four adapters are notified, since any of them may hold a changed
                        // row.
                        adapterOne.notifyDataSetChanged();
                        adapterTwo.notifyDataSetChanged();
                        adapterThree.notifyDataSetChanged();
                        adapterFour.notifyDataSetChanged();
                        break;
                    // From the second tab only the first tab is mirrored; the following loop finds
                    // the tapped row again by id in its own list and writes the same value back.
                    // Only adapters one and two are notified.
                    case 2:
                        int lastId2 = secondTabMessages.get(position).getId();
                        if (secondTabMessages.get(position).getPointShowState() == 2) {
                            secondTabMessages.get(position).setPointShowState(3);
                        } else {
                            if (secondTabMessages.get(position).getPointShowState() == 3) {
                                secondTabMessages.get(position).setPointShowState(2);
                            } else {
                                secondTabMessages.get(position).setPointShowState(3);
                            }
                        }
                        for (int j = 0; j < firstTabMessages.size(); j++) {
                            if (firstTabMessages.get(j).getId() == lastId2) {
                                firstTabMessages.get(j).setPointShowState(secondTabMessages.get(position)
                                        .getPointShowState());
                                break;
                            }
                        }
                        for (int l = 0; l < secondTabMessages.size(); l++) {
                            if (secondTabMessages.get(l).getId() == lastId2) {
                                secondTabMessages.get(l).setPointShowState(secondTabMessages.get(position)
                                        .getPointShowState());
                                break;
                            }
                        }
                        adapterOne.notifyDataSetChanged();
                        adapterTwo.notifyDataSetChanged();
                        break;
                    // The new state is computed first and written through id searches in the first
                    // and third tabs; the tapped row itself is reached by the second search.
                    // Example: a third-tab row in state 2 and its first-tab copy both become 3.
                    case 3:
                        int lastId3 = thirdTabMessages.get(position).getId();
                        // 只更新匹配到的项，不直接修改当前项
                        int newState3;
                        if (thirdTabMessages.get(position).getPointShowState() == 2) {
                            newState3 = 3;
                        } else {
                            if (thirdTabMessages.get(position).getPointShowState() == 3) {
                                newState3 = 2;
                            } else {
                                newState3 = 3;
                            }
                        }
                        for (int j = 0; j < firstTabMessages.size(); j++) {
                            if (firstTabMessages.get(j).getId() == lastId3) {
                                firstTabMessages.get(j).setPointShowState(newState3);
                                break;
                            }
                        }
                        for (int l = 0; l < thirdTabMessages.size(); l++) {
                            if (thirdTabMessages.get(l).getId() == lastId3) {
                                thirdTabMessages.get(l).setPointShowState(newState3);
                                break;
                            }
                        }
                        adapterOne.notifyDataSetChanged();
                        adapterThree.notifyDataSetChanged();
                        break;
                    // Same steps as the third tab, using the fourth tab's list and adapter.
                    case 4:
                        int lastId4 = fourthTabMessages.get(position).getId();
                        int newState4;
                        if (fourthTabMessages.get(position).getPointShowState() == 2) {
                            newState4 = 3;
                        } else {
                            if (fourthTabMessages.get(position).getPointShowState() == 3) {
                                newState4 = 2;
                            } else {
                                newState4 = 3;
                            }
                        }
                        for (int j = 0; j < firstTabMessages.size(); j++) {
                            if (firstTabMessages.get(j).getId() == lastId4) {
                                firstTabMessages.get(j).setPointShowState(newState4);
                                break;
                            }
                        }
                        for (int l = 0; l < fourthTabMessages.size(); l++) {
                            if (fourthTabMessages.get(l).getId() == lastId4) {
                                fourthTabMessages.get(l).setPointShowState(newState4);
                                break;
                            }
                        }
                        adapterOne.notifyDataSetChanged();
                        adapterFour.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
            } else {

                // The wait dialog opens before the request starts; every NetCallback branch of the
                // detail methods calls dismissWaitDialog. Its close icon or back key can close it
                // earlier, but that does not stop the request, whose callback still runs.
                showWaitDialog();// 显示等待dialog
                switch (currentTab) {
                    case 1:
                        // 第一页
                        if (firstTabMessages.get(position).getMessageType() == 1) {
                            loadFeedbackDetail(firstTabMessages.get(position).getId(), 1, position);
                        } else {
                            openMessageDetail(firstTabMessages.get(position).getId(), 1, position);
                        }
                        break;
                    case 2:
                        loadFeedbackDetail(secondTabMessages.get(position).getId(), 2, position);
                        break;
                    case 3:
                        openMessageDetail(thirdTabMessages.get(position).getId(), 3, position);
                        break;
                    case 4:
                        openMessageDetail(fourthTabMessages.get(position).getId(), 4, position);
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * Requests one message's detail by id, resets the row's point state in the database if it was
     * 1, then opens WebActivity. type is the tab index that started the request and position the
     * tapped row, used to read the row back from that tab's list. A non-empty url is opened as a
     * page (statestate 3); otherwise the content string goes into the same Url extra with
     * statestate 4.
     */
    private void openMessageDetail(final int id, final int type, final int position) {
        // params is the JSON object {"id":N} passed through APLibrary.encryptV2; for id 42 the
        // plain text is {"id":42}.
        String Url = "http://api.example:8080/ocbs/app.do?v=2&cmd=205&params="
                + APLibrary.encryptV2("{\"id\":" + id + "}");
        HttpClient.getInstance().request(HelpMessageActivity.this, Url, null, BeanHelpMessageInfoGetMessage.class,
                new NetCallback<BeanHelpMessageInfoGetMessage>() {
                    @Override
                    public void onSuccess(BeanHelpMessageInfoGetMessage model) {
                        // Only tabs that route here have a case: 1, 3 and 4. A row in point state
                        // 1 has its stored countTwo set to 0, and the tabs are reloaded before the
                        // page is opened.
                        switch (type) {
                            case 1:
                                if (firstTabMessages.get(position).getPointShowState() == 1) {
                                    HelpMessageL helpMessageL = HelpMessageTool.getOutInstance()
                                            .getByMessageId(firstTabMessages.get(position).getId());
                                    helpMessageL.setCountTwo(0);
                                    HelpMessageTool.getOutInstance().upDate(helpMessageL);
                                    loadMessages();
                                }
                                break;
                            case 3:
                                if (thirdTabMessages.get(position).getPointShowState() == 1) {
                                    HelpMessageL helpMessageL = HelpMessageTool.getOutInstance()
                                            .getByMessageId(thirdTabMessages.get(position).getId());
                                    helpMessageL.setCountTwo(0);
                                    HelpMessageTool.getOutInstance().upDate(helpMessageL);
                                    loadMessages();
                                }
                                break;
                            case 4:
                                if (fourthTabMessages.get(position).getPointShowState() == 1) {
                                    HelpMessageL helpMessageL = HelpMessageTool.getOutInstance()
                                            .getByMessageId(fourthTabMessages.get(position).getId());
                                    helpMessageL.setCountTwo(0);
                                    HelpMessageTool.getOutInstance().upDate(helpMessageL);
                                    loadMessages();
                                }
                                break;

                            default:
                                break;
                        }
                        // An empty url selects the content branch. WebActivity receives either a
                        // page address or raw content under the same Url key, told apart by
                        // statestate 3 or 4.
                        if (!model.getData().getUrl().equals("")) {
                            Intent mIntent = new Intent(HelpMessageActivity.this, WebActivity.class);
                            mIntent.putExtra("Title", getResources().getString(R.string
                                    .helpMessagemessageDetail));
                            mIntent.putExtra("statestate", 3);
                            mIntent.putExtra("Url", model.getData().getUrl());
                            HelpMessageActivity.this.startActivity(mIntent);
                        } else {
                            String message = model.getData().getContent();
                            Intent mIntent = new Intent(HelpMessageActivity.this, WebActivity.class);
                            mIntent.putExtra("Title", getResources().getString(R.string
                                    .helpMessagemessageDetail));
                            mIntent.putExtra("statestate", 4);
                            mIntent.putExtra("Url", message);
                            HelpMessageActivity.this.startActivity(mIntent);
                        }
                        dismissWaitDialog();// 关闭等待dialog

                    }

                    @Override
                    public void onError() {
                        dismissWaitDialog();// 关闭等待dialog
                        ToastUtils.showToast(HelpMessageActivity.this, getResources().getString(R.string
                                .commonCueNetErrorToast), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNoNetwork() {
                        dismissWaitDialog();// 关闭等待dialog
                        ToastUtils.showToast(HelpMessageActivity.this, getResources().getString(R.string.onnonet),
                                Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onParamsError() {
                        dismissWaitDialog();// 关闭等待dialog
                    }

                    @Override
                    public void onCheckError() {
                        dismissWaitDialog();// 关闭等待dialog
                    }

                    @Override
                    public void onEmpty() {
                        dismissWaitDialog();// 关闭等待dialog
                        final CommonDialog dialog = new CommonDialog(HelpMessageActivity.this);
                        View maidView = LayoutInflater.from(HelpMessageActivity.this).inflate(
                                R.layout.common_toast_dialog, null);
                        Button okButton = (Button) maidView.findViewById(R.id.toast_dialog_btnok);
                        Button cancelButton = (Button) maidView.findViewById(R.id.toast_dialog_btncancel);
                        TextView showText = (TextView) maidView.findViewById(R.id.toast_dialog_tvshow);
                        showText.setText(getResources().getString(R.string.helpCueMessageDelete));
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HelpMessageL helpMessageL = HelpMessageTool.getOutInstance()
                                        .getByMessageIdSafe(id);
                                if (helpMessageL != null) {
                                    HelpMessageTool.getOutInstance().deleteById(helpMessageL.getId());
                                }
                                loadMessages();
                                dialog.dismiss();
                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        homeManager.showCenterDialog(dialog, true, maidView, true);
                    }

                    @Override
                    public void onVerifyCodeError() {
                        dismissWaitDialog();// 关闭等待dialog
                    }

                    @Override
                    public void onMemberExists() {
                        dismissWaitDialog();// 关闭等待dialog
                    }

                    @Override
                    public void onPasswordNameError() {
                        dismissWaitDialog();// 关闭等待dialog
                    }

                    @Override
                    public void onUserNotExists() {
                        dismissWaitDialog();// 关闭等待dialog
                    }

                    @Override
                    public void onPasswordError() {
                        dismissWaitDialog();// 关闭等待dialog
                    }

                    @Override
                    public void onAlreadySignedIn() {
                        dismissWaitDialog();// 关闭等待dialog
                    }
                });
    }

    /**
     * Builds and shows the full-width feedback thread dialog: header fields, up to five photo
     * thumbnails, the chat list, the input bar and the solved-state button. It resets
     * feedbackHideState and inputShowState, rebinds chatAdapter and feedbackChats to this thread
     * and sets feedbackId, so type-22 broadcasts and the send, solve and upload actions all act on
     * this dialog. messageId is the tapped row's id and is saved to preferences with a flag.
     */
    private void showFeedbackDialog(final BeanHelpMessageInfoGetFeedback model, final int messageId) {
        PrefsUtils.savePref(this, "helpMessageReadChart", true);
        PrefsUtils.savePref(this, "helpMessageReadChartId", messageId);
        feedbackHideState = 0;// 反馈详情上部分重置
        // 全局的选择近况
        inputShowState = 0;
        // 反馈详情页面
        feedbackDialog = new HelpMessageDialog(this, true);
        if (UnitSettings.isStatebarShow(this)) {
            feedbackDialog = new HelpMessageDialog(this);
        }
        // photos is a '|'-separated list of file names; each pass takes the text before the first
        // '|' and keeps the rest. Example: "a.png|b.png|c.png" yields [a.png, b.png, c.png]. An
        // empty string yields no names, and a trailing '|' would add an empty last name.
        String photos = model.getData().getFeedback().getPhotos();
        final ArrayList<String> photoNames = new ArrayList<>();
        if (!photos.equals("")) {
            while (photos.contains("|")) {
                int position = photos.indexOf("|");
                photoNames.add(photos.substring(0, position));
                photos = photos.substring(position + 1);
            }
            photoNames.add(photos);
        }
        // s_status stays 1 unless the status is 3 or 5; the state button's listener below only
        // acts when it is 3.
        int s_status = 1;
        View feedbackView = LayoutInflater.from(this).inflate(R.layout.helpmessage_feedback_dialog, null);
        // 标题
        ImageView finishImage = (ImageView) feedbackView.findViewById(R.id.helpmessage_feedback_finish);
        RelativeLayout titleStateLayout = (RelativeLayout) feedbackView.findViewById(R.id
                .helpmessage_feedback_retitlestate);
        final TextView titleStateText = (TextView) feedbackView.findViewById(R.id
                .helpmessage_feedback_tvtitlestate);
        RelativeLayout inputMainLayout = (RelativeLayout) feedbackView.findViewById(R.id
                .helpmessage_feedback_inputmain);
        // Final copies so the anonymous mark-solved callback can update these views after its
        // request returns.
        final RelativeLayout finInput = inputMainLayout;
        final RelativeLayout finRestate = titleStateLayout;
        final TextView finTvState = titleStateText;

        // Status 3 shows the unsolved look: red text, unsolved label, and the unsolved background
        // only from API 16, where setBackground exists. Status 5 removes the input bar. Any other
        // status keeps the layout defaults.
        switch (model.getData().getStatus()) {
            case 3:
                s_status = 3;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    titleStateLayout.setBackground(getResources().getDrawable(R.drawable
                            .btnstyle_unsolvered));
                }
                titleStateText.setTextColor(Color.RED);
                titleStateText.setText(getResources().getString(R.string.helpMessageUnsolved));
                break;
            case 5:
                s_status = 5;
                inputMainLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // 顶部
        LinearLayout topMainLayout = (LinearLayout) feedbackView.findViewById(R.id
                .helpmessage_feedback_topmain);
        TextView topOneText = (TextView) feedbackView.findViewById(R.id.helpmessage_feedback_topone);
        TextView topTwoText = (TextView) feedbackView.findViewById(R.id.helpmessage_feedback_toptwo);
        TextView topThreeText = (TextView) feedbackView.findViewById(R.id.helpmessage_feedback_topthree);
        TextView topFourText = (TextView) feedbackView.findViewById(R.id.helpmessage_feedback_topfour);
        TextView topFiveText = (TextView) feedbackView.findViewById(R.id.helpmessage_feedback_topfive);
        TextView topSixText = (TextView) feedbackView.findViewById(R.id.helpmessage_feedback_topsix);
        TextView topSevenText = (TextView) feedbackView.findViewById(R.id.helpmessage_feedback_topseven);
        // 隐藏
        final TextView hideShowOneText = (TextView) feedbackView.findViewById(R.id
                .helpmessage_feedback_hideshowone);
        final LinearLayout hideShowTwoLayout = (LinearLayout) feedbackView.findViewById(R.id
                .helpmessage_feedback_hideshowtwo);
        TextView topEightText = (TextView) feedbackView.findViewById(R.id.helpmessage_feedback_topeight);
        topEightText.setText(getResources().getString(R.string.performancechangeshort) + ":");
        final ImageView photoImageOne = (ImageView) feedbackView.findViewById(R.id
                .ivphoto_helpmessage_feedback_one);
        final ImageView photoImageTwo = (ImageView) feedbackView.findViewById(R.id
                .ivphoto_helpmessage_feedback_two);
        final ImageView photoImageThree = (ImageView) feedbackView.findViewById(R.id
                .ivphoto_helpmessage_feedback_three);
        final ImageView photoImageFour = (ImageView) feedbackView.findViewById(R.id
                .ivphoto_helpmessage_feedback_four);
        final ImageView photoImageFive = (ImageView) feedbackView.findViewById(R.id
                .ivphoto_helpmessage_feedback_five);
        // The photo count decides how many thumbnails load from the server's feedback folder;
        // unused thumbnail views are set GONE, so they take no taps. With no names the whole photo
        // row is hidden. More than five names reaches the default branch, which loads nothing and
        // leaves all five views visible.
        switch (photoNames.size()) {
            case 0:
                LinearLayout topPhotoLayout = (LinearLayout) feedbackView
                        .findViewById(R.id.helpmessage_feedback_lltopphoto);
                topPhotoLayout.setVisibility(View.GONE);
                break;
            case 1:
                Glide.with(HelpMessageActivity.this).load(
                        "http://api.example:8080/upload/feedback/" + photoNames.get(0)).into(photoImageOne);
                photoImageTwo.setVisibility(View.GONE);
                photoImageThree.setVisibility(View.GONE);
                photoImageFour.setVisibility(View.GONE);
                photoImageFive.setVisibility(View.GONE);
                break;
            case 2:
                Glide.with(HelpMessageActivity.this).load(
                        "http://api.example:8080/upload/feedback/" + photoNames.get(0)).into(photoImageOne);
                Glide.with(HelpMessageActivity.this).load(
                        "http://api.example:8080/upload/feedback/" + photoNames.get(1)).into(photoImageTwo);
                photoImageThree.setVisibility(View.GONE);
                photoImageFour.setVisibility(View.GONE);
                photoImageFive.setVisibility(View.GONE);
                break;
            case 3:
                Glide.with(HelpMessageActivity.this).load(
                        "http://api.example:8080/upload/feedback/" + photoNames.get(0)).into(photoImageOne);
                Glide.with(HelpMessageActivity.this).load(
                        "http://api.example:8080/upload/feedback/" + photoNames.get(1)).into(photoImageTwo);
                Glide.with(HelpMessageActivity.this).load(
                        "http://api.example:8080/upload/feedback/" + photoNames.get(2)).into(photoImageThree);
                photoImageFour.setVisibility(View.GONE);
                photoImageFive.setVisibility(View.GONE);
                break;
            case 4:
                Glide.with(HelpMessageActivity.this).load(
                        "http://api.example:8080/upload/feedback/" + photoNames.get(0)).into(photoImageOne);
                Glide.with(HelpMessageActivity.this).load(
                        "http://api.example:8080/upload/feedback/" + photoNames.get(1)).into(photoImageTwo);
                Glide.with(HelpMessageActivity.this).load(
                        "http://api.example:8080/upload/feedback/" + photoNames.get(2)).into(photoImageThree);
                Glide.with(HelpMessageActivity.this).load(
                        "http://api.example:8080/upload/feedback/" + photoNames.get(3)).into(photoImageFour);
                photoImageFive.setVisibility(View.GONE);
                break;
            case 5:
                Glide.with(HelpMessageActivity.this).load(
                        "http://api.example:8080/upload/feedback/" + photoNames.get(0)).into(photoImageOne);
                Glide.with(HelpMessageActivity.this).load(
                        "http://api.example:8080/upload/feedback/" + photoNames.get(1)).into(photoImageTwo);
                Glide.with(HelpMessageActivity.this).load(
                        "http://api.example:8080/upload/feedback/" + photoNames.get(2)).into(photoImageThree);
                Glide.with(HelpMessageActivity.this).load(
                        "http://api.example:8080/upload/feedback/" + photoNames.get(3)).into(photoImageFour);
                Glide.with(HelpMessageActivity.this).load(
                        "http://api.example:8080/upload/feedback/" + photoNames.get(4)).into(photoImageFive);
                break;
            default:
                break;
        }
        // Each thumbnail listener indexes photoNames at its own slot; views past the count are
        // GONE, so a tap can only come from a slot that has a name, or from one of the first five
        // slots when there are more than five names.
        photoImageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenshotUrl = "http://api.example:8080/upload/feedback/" + photoNames.get(0);
                showScreenshot();
            }
        });
        photoImageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenshotUrl = "http://api.example:8080/upload/feedback/" + photoNames.get(1);
                showScreenshot();
            }
        });
        photoImageThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenshotUrl = "http://api.example:8080/upload/feedback/" + photoNames.get(2);
                showScreenshot();
            }
        });
        photoImageFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenshotUrl = "http://api.example:8080/upload/feedback/" + photoNames.get(3);
                showScreenshot();
            }
        });
        photoImageFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenshotUrl = "http://api.example:8080/upload/feedback/" + photoNames.get(4);
                showScreenshot();
            }
        });

        // 底部输入输入
        final EditText inputEdit = (EditText) feedbackView.findViewById(R.id.helpmessage_feedback_et);
        // inputToggleImage and inputShowLayout are fields reassigned per dialog, so resultCallback
        // and the back key act on the newest dialog's views.
        inputToggleImage = (ImageView) feedbackView.findViewById(R.id.helpmessage_feedback_ivinputshow);
        final Button inputSendButton = (Button) feedbackView.findViewById(R.id
                .helpmessage_feedback_btninputsend);
        inputShowLayout = (RelativeLayout) feedbackView.findViewById(R.id.helpmessage_feedback_inputshow);
        RelativeLayout inputPictureLayout = (RelativeLayout) feedbackView.findViewById(R.id
                .helpmessage_feedback_reinputphoto);
        RelativeLayout inputFileLayout = (RelativeLayout) feedbackView.findViewById(R.id
                .helpmessage_feedback_reinputfile);
        // 列表
        final ListView lv = (ListView) feedbackView.findViewById(R.id.helpmessage_feedback_lv);
        chatAdapter = new FeedbackChatAdapter(this);
        feedbackChats = model.getData().getChats();
        chatAdapter.setChats(feedbackChats);
        lv.setAdapter(chatAdapter);
        // 消失图片事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (inputShowState == 1) {
                    inputShowLayout.setVisibility(View.GONE);
                    inputShowState = 0;
                }
            }
        });
        // Flips inputShowState between 0 and 1 and shows or hides the panel to match; a state
        // outside 0 and 1 is left unchanged.
        inputToggleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (inputShowState) {
                    case 0:
                        inputShowState = 1;
                        inputShowLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        inputShowState = 0;
                        inputShowLayout.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }
        });
        // 隐藏详情点击事件
        topMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (feedbackHideState) {
                    case 0:
                        feedbackHideState = 1;
                        hideShowOneText.setVisibility(View.GONE);
                        hideShowTwoLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        feedbackHideState = 0;
                        hideShowOneText.setVisibility(View.VISIBLE);
                        hideShowTwoLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        // 着手编辑状态时
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (inputEdit.getText().toString().trim().length() > 0) {
                    inputToggleImage.setVisibility(View.GONE);
                    inputSendButton.setVisibility(View.VISIBLE);
                } else {
                    inputToggleImage.setVisibility(View.VISIBLE);
                    inputSendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 设置内容
        topOneText.setText(getResources().getString(R.string.helpMessageFeedbackTopOne) + ":"
                + TimeUtils.formatDateTime(model.getData().getFeedback().getCreateTime()));
        // Feedback types 0, 1, 2 and 10 each map to a label; any other type leaves topTwoText with
        // the text from the layout.
        switch (model.getData().getFeedback().getType()) {
            case 0:
                topTwoText.setText(getResources().getString(R.string.helpMessageFeedbackTopTwo) + ":"
                        + getResources().getString(R.string.connectionfailedphoneone));
                break;
            case 1:
                topTwoText.setText(getResources().getString(R.string.helpMessageFeedbackTopTwo) + ":"
                        + getResources().getString(R.string.connectionfailedphonetwo));
                break;
            case 2:
                topTwoText.setText(getResources().getString(R.string.helpMessageFeedbackTopTwo) + ":"
                        + getResources().getString(R.string.connectionfailedphonethree));
                break;
            case 10:
                topTwoText.setText(getResources().getString(R.string.helpMessageFeedbackTopTwo) + ":"
                        + getResources().getString(R.string.connectionfailedphonefour));
                break;
            default:
                break;
        }
        topThreeText.setText(getResources().getString(R.string.helpMessageFeedbackTopThree) + ":"
                + model.getData().getFeedback().getContact());
        // A vehicle year of 0 means no year is shown. Example: model M with year N gives "M  N"
        // (two spaces) after the label, while year 0 gives just "M".
        if (model.getData().getFeedback().getVehicleYear() != 0) {
            topFourText.setText(getResources().getString(R.string.requireproblemfour) + ":"
                    + model.getData().getFeedback().getVehicleModel() + "  "
                    + model.getData().getFeedback().getVehicleYear());
        } else {
            topFourText.setText(getResources().getString(R.string.requireproblemfour) + ":"
                    + model.getData().getFeedback().getVehicleModel());
        }
        topFiveText.setText(getResources().getString(R.string.requireproblemsix) + ":"
                + model.getData().getFeedback().getHardwareModel());
        // The sixth header line is hidden for every thread.
        topSixText.setVisibility(View.GONE);
        topSevenText.setText(getResources().getString(R.string.helpMessageFeedbackTopSeven) + ":"
                + model.getData().getFeedback().getContent());

        // Closing resets both toggle states before dismissing, so the next dialog starts collapsed
        // with the panel hidden.
        finishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackHideState = 0;
                inputShowState = 0;
                feedbackDialog.dismiss();
            }
        });
        // Handled on key release only: with the attachment panel open, back just closes the panel;
        // otherwise it resets both states and dismisses the dialog. Returning false leaves the
        // event unconsumed.
        feedbackDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent
                        .ACTION_UP) {
                    switch (inputShowState) {
                        case 1:
                            inputShowLayout.setVisibility(View.GONE);
                            inputShowState = 0;
                            break;
                        default:
                            feedbackHideState = 0;
                            inputShowState = 0;
                            feedbackDialog.dismiss();
                            break;
                    }
                }
                return false;
            }
        });
        // Set before the dialog is shown, so the send, solve and upload listeners, which can only
        // fire after that, read this thread's id.
        this.feedbackId = model.getData().getFeedback().getId();
        // 发送内容
        inputSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is both what is sent and what is echoed locally; the text
                // watcher only shows this button when that text is non-empty.
                final String inputContent = inputEdit.getText().toString().trim();
                // The content is escaped for a JSON string before encryption. Backslashes are
                // replaced first, so the backslashes added by the quote, newline, carriage-return
                // and tab replacements are not doubled. Example: input a"b becomes a\"b, and a
                // line break becomes the two characters \n. files is empty and direction is 0.
                String sendContentUrl = "http://api.example:8080/ocbs/app.do?v=2&cmd=207&params="
                        + APLibrary.encryptV2("{\"content\":\"" + inputContent.replaceAll("\\\\", "\\\\\\\\")
                        .replaceAll("\"", "\\\\\"")
                        .replaceAll("\n", "\\\\n").replaceAll("\r", "\\\\r").replaceAll("\t", "\\\\t")
                        + "\",\"feedbackId\":" + feedbackId + ",\"files\":\"\",\"direction\":0}");
                showWaitDialog();// 显示等待dialog
                HttpClient.getInstance().request(HelpMessageActivity.this, sendContentUrl, null,
                        BeanHelpMessageInfoGetFeedback.class,
                        new NetCallback<BeanHelpMessageInfoGetFeedback>() {
                            @Override
                            public void onSuccess(BeanHelpMessageInfoGetFeedback model) {
                                dismissWaitDialog();// 关闭等待dialog
                                try {
                                    BeanHelpMessageInfoGetFeedback.Data.Chats mes =
                                            new BeanHelpMessageInfoGetFeedback.Data.Chats();
                                    mes.setContent(inputContent)
                                            .setCreateTime(System.currentTimeMillis())
                                            .setDirection(0).setFiles("");
                                    feedbackChats.add(mes);
                                    chatAdapter.notifyDataSetChanged();
                                    // 输入框
                                    inputEdit.setText("");
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onError() {
                                dismissWaitDialog();// 关闭等待dialog
                                ToastUtils.showToast(HelpMessageActivity.this, getResources().getString(R
                                        .string.commonCueNetErrorToast), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onNoNetwork() {
                                dismissWaitDialog();// 关闭等待dialog
                                ToastUtils.showToast(HelpMessageActivity.this, getResources().getString(R.string
                                        .onnonet), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onParamsError() {
                                dismissWaitDialog();// 关闭等待dialog
                            }

                            @Override
                            public void onCheckError() {
                                dismissWaitDialog();// 关闭等待dialog
                            }

                            @Override
                            public void onEmpty() {
                                dismissWaitDialog();// 关闭等待dialog
                            }

                            @Override
                            public void onVerifyCodeError() {
                                dismissWaitDialog();// 关闭等待dialog
                            }

                            @Override
                            public void onMemberExists() {
                                dismissWaitDialog();// 关闭等待dialog
                            }

                            @Override
                            public void onPasswordNameError() {
                                dismissWaitDialog();// 关闭等待dialog
                            }

                            @Override
                            public void onUserNotExists() {
                                dismissWaitDialog();// 关闭等待dialog
                            }

                            @Override
                            public void onPasswordError() {
                                dismissWaitDialog();// 关闭等待dialog
                            }

                            @Override
                            public void onAlreadySignedIn() {
                                dismissWaitDialog();// 关闭等待dialog
                            }
                        });
            }
        });
        // 未解决时点击标记为已解决
        final int finalS_status = s_status;
        titleStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalS_status == 3) {
                    final CommonDialog dialog = new CommonDialog(HelpMessageActivity.this);
                    View maidView = LayoutInflater.from(HelpMessageActivity.this).inflate(
                            R.layout.common_toast_dialog, null);
                    Button okButton = (Button) maidView.findViewById(R.id.toast_dialog_btnok);
                    Button cancelButton = (Button) maidView.findViewById(R.id.toast_dialog_btncancel);
                    TextView showText = (TextView) maidView.findViewById(R.id.toast_dialog_tvshow);
                    showText.setText(getResources().getString(R.string.helpMessageSolvedToast));
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The mark-solved request sends only {"feedbackId":N} through the same
                            // encryption as the other requests.
                            String issolvedUrl = "http://api.example:8080/ocbs/app.do?v=2&cmd=209&params="
                                    + APLibrary.encryptV2("{\"feedbackId\":" + feedbackId + "}");
                            showWaitDialog();// 显示等待dialog
                            HttpClient.getInstance().request(HelpMessageActivity.this, issolvedUrl, null,
                                    BeanHelpMessageInfoGetFeedback.class,
                                    new NetCallback<BeanHelpMessageInfoGetFeedback>() {
                                        @Override
                                        public void onSuccess(BeanHelpMessageInfoGetFeedback model) {
                                            dismissWaitDialog();// 关闭等待dialog
                                            try {
                                                if (Build.VERSION.SDK_INT >= Build
                                                        .VERSION_CODES.JELLY_BEAN) {
                                                    finRestate.setBackground(getResources().getDrawable(R
                                                            .drawable.btnstyle_okblue));
                                                }
                                                finTvState.setTextColor(getResources()
                                                        .getColor(R.color.cmPrimary));
                                                finTvState.setText(getResources().getString(R.string
                                                        .helpMessageSolved));
                                                // Without this, a tap on the solved button would
                                                // still call this listener, though the status check
                                                // above would ignore it.
                                                finRestate.setClickable(false);
                                                finInput.setVisibility(View.GONE);
                                            } catch (Exception e) {

                                            }
                                        }

                                        @Override
                                        public void onError() {
                                            dismissWaitDialog();// 关闭等待dialog
                                            ToastUtils.showToast(HelpMessageActivity.this, getResources()
                                                    .getString(R.string.commonCueNetErrorToast),
                                                    Toast.LENGTH_SHORT);
                                        }

                                        @Override
                                        public void onNoNetwork() {
                                            dismissWaitDialog();// 关闭等待dialog
                                            ToastUtils.showToast(HelpMessageActivity.this, getResources()
                                                    .getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                        }

                                        @Override
                                        public void onParamsError() {
                                            dismissWaitDialog();// 关闭等待dialog
                                        }

                                        @Override
                                        public void onCheckError() {
                                            dismissWaitDialog();// 关闭等待dialog
                                        }

                                        @Override
                                        public void onEmpty() {
                                            dismissWaitDialog();// 关闭等待dialog
                                        }

                                        @Override
                                        public void onVerifyCodeError() {
                                            dismissWaitDialog();// 关闭等待dialog
                                        }

                                        @Override
                                        public void onMemberExists() {
                                            dismissWaitDialog();// 关闭等待dialog
                                        }

                                        @Override
                                        public void onPasswordNameError() {
                                            dismissWaitDialog();// 关闭等待dialog
                                        }

                                        @Override
                                        public void onUserNotExists() {
                                            dismissWaitDialog();// 关闭等待dialog
                                        }

                                        @Override
                                        public void onPasswordError() {
                                            dismissWaitDialog();// 关闭等待dialog
                                        }

                                        @Override
                                        public void onAlreadySignedIn() {
                                            dismissWaitDialog();// 关闭等待dialog
                                        }
                                    });
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    homeManager.showCenterDialog(dialog, true, maidView, true);
                }
            }
        });

        // 调用相册
        inputPictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the storage permission request; its result comes back through
                // resultCallback, which opens the picker.
                permissionRequester.requestStoragePermission(HelpMessageActivity.this);
            }
        });
        homeManager.showFullWidthDialog(feedbackDialog, feedbackView, false);
    }

    /**
     * Fetches a feedback thread by id, resets the row's point state in the database when it is 1
     * (tabs 1 and 2 are the only ones that route here), closes the wait dialog and opens
     * showFeedbackDialog with the response. The id passed on becomes the preference value saved
     * there. An empty result offers to remove the local record, as in openMessageDetail.
     */
    private void loadFeedbackDetail(final int id, final int type, final int position) {
        String Url = "http://api.example:8080/ocbs/app.do?v=2&cmd=206&params="
                + APLibrary.encryptV2("{\"id\":" + id + "}");
        HttpClient.getInstance().request(HelpMessageActivity.this, Url, null, BeanHelpMessageInfoGetFeedback.class,
                new NetCallback<BeanHelpMessageInfoGetFeedback>() {
                    @Override
                    public void onSuccess(BeanHelpMessageInfoGetFeedback model) {
                        switch (type) {
                            case 1:
                                if (firstTabMessages.get(position).getPointShowState() == 1) {
                                    HelpMessageL helpMessageL = HelpMessageTool.getOutInstance()
                                            .getByMessageId(firstTabMessages.get(position).getId());
                                    helpMessageL.setCountTwo(0);
                                    HelpMessageTool.getOutInstance().upDate(helpMessageL);
                                    loadMessages();
                                }
                                break;
                            case 2:
                                if (secondTabMessages.get(position).getPointShowState() == 1) {
                                    HelpMessageL helpMessageL = HelpMessageTool.getOutInstance()
                                            .getByMessageId(secondTabMessages.get(position).getId());
                                    helpMessageL.setCountTwo(0);
                                    HelpMessageTool.getOutInstance().upDate(helpMessageL);
                                    loadMessages();
                                }
                                break;

                            default:
                                break;
                        }
                        dismissWaitDialog();// 关闭等待dialog
                        // 展示详情
                        showFeedbackDialog(model, id);

                    }

                    @Override
                    public void onError() {
                        dismissWaitDialog();// 关闭等待dialog
                        ToastUtils.showToast(HelpMessageActivity.this, getResources().getString(R.string
                                .commonCueNetErrorToast), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNoNetwork() {
                        dismissWaitDialog();// 关闭等待dialog
                        ToastUtils.showToast(HelpMessageActivity.this, getResources().getString(R.string.onnonet),
                                Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onParamsError() {
                        dismissWaitDialog();// 关闭等待dialog
                    }

                    @Override
                    public void onCheckError() {
                        dismissWaitDialog();// 关闭等待dialog
                    }

                    @Override
                    public void onEmpty() {
                        dismissWaitDialog();// 关闭等待dialog
                        final CommonDialog dialog = new CommonDialog(HelpMessageActivity.this);
                        View maidView = LayoutInflater.from(HelpMessageActivity.this).inflate(
                                R.layout.common_toast_dialog, null);
                        Button okButton = (Button) maidView.findViewById(R.id.toast_dialog_btnok);
                        Button cancelButton = (Button) maidView.findViewById(R.id.toast_dialog_btncancel);
                        TextView showText = (TextView) maidView.findViewById(R.id.toast_dialog_tvshow);
                        showText.setText(getResources().getString(R.string.helpCueMessageDelete));
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HelpMessageL helpMessageL = HelpMessageTool.getOutInstance()
                                        .getByMessageIdSafe(id);
                                if (helpMessageL != null) {
                                    HelpMessageTool.getOutInstance().deleteById(helpMessageL.getId());
                                }
                                loadMessages();
                                dialog.dismiss();
                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        homeManager.showCenterDialog(dialog, true, maidView, true);
                    }

                    @Override
                    public void onVerifyCodeError() {
                        dismissWaitDialog();// 关闭等待dialog
                    }

                    @Override
                    public void onMemberExists() {
                        dismissWaitDialog();// 关闭等待dialog
                    }

                    @Override
                    public void onPasswordNameError() {
                        dismissWaitDialog();// 关闭等待dialog
                    }

                    @Override
                    public void onUserNotExists() {
                        dismissWaitDialog();// 关闭等待dialog
                    }

                    @Override
                    public void onPasswordError() {
                        dismissWaitDialog();// 关闭等待dialog
                    }

                    @Override
                    public void onAlreadySignedIn() {
                        dismissWaitDialog();// 关闭等待dialog
                    }
                });

    }

    /**
     * In edit mode back only leaves edit mode and reloads, dropping selections; otherwise the
     * activity closes as usual.
     */
    @Override
    public void onBackPressed() {
        if (editMode) {
            editBarLayout.setVisibility(View.GONE);
            editMode = false;
            loadMessages();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows a preview of the picked image and, on send, compresses it, uploads the compressed
     * file, then posts a chat message referencing the uploaded file to the current thread. The
     * three steps are chained through callbacks, and the wait dialog stays up until the last step
     * finishes or any step fails. The preview is loaded only when the path exists on disk.
     */
    private void uploadFeedbackPhoto(final String path) {
        photoDialog = new HelpMessageDialog(this);
        View feedbackView = LayoutInflater.from(this).inflate(R.layout.helpmessage_selectpic_dialog, null);
        ImageView finishImage = (ImageView) feedbackView.findViewById(R.id.helpmessage_feedback_ivpicfinish);
        Button sendButton = (Button) feedbackView.findViewById(R.id.helpmessage_feedback_btnpicsend);
        ImageView previewImage = (ImageView) feedbackView.findViewById(R.id.helpmessage_feedback_ivsend);
        File file = new File(path);
        if (file.exists()) {
            Glide.with(HelpMessageActivity.this).load(file).into(previewImage);
        }
        // 关闭按钮事件
        finishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
            }
        });
        // 上传按钮事件
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
                showWaitDialog();// 显示等待dialog
                // The device id is read once, before compression starts, and captured for the
                // upload's data map.
                final String phoneTag = homeManager.getDeviceUuid(HelpMessageActivity.this);
                // The compressed copy is written under the storage path's OBDCheck folder, named
                // from the prefix change plus the current compact timestamp and .png; the
                // compressor is configured with setChangeWH(true), width 720 and height 1280.
                String newPath = DiagnosticManager.getInstance().getStoragePath() + "/OBDCheck/" +
                        "change" + TimeUtils.formatCompactTimestamp(System.currentTimeMillis()) + ".png";
                new GDCompress(HelpMessageActivity.this, new GDConfig().setSrcImageUri(path).setSavePath(newPath).setChangeWH(true).setWidth(720)
                        .setHeight(1280), new GDCompressImageListener() {

                    @Override
                    public void onSuccess(String filepath) {
                        // Upload parameters: a feedback tag, a timestamp file name with png
                        // suffix, and a nested data map holding the cmd value 203 and the device
                        // id. The file sent is filepath, the compressor's output, not the
                        // originally picked path.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("tag", "feedback");
                        params.put("fileName", "" + TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                        params.put("fileSuffix", "png");
                        HashMap<String, Object> datas = new HashMap<>();
                        datas.put("cmd", 203);
                        datas.put("phoneTag", "" + phoneTag);
                        params.put("data", datas);
                        HttpClient.getInstance().upload(HelpMessageActivity.this, "https://api.example:8080/ocbs/upload.do",
                                params, filepath, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                                    @Override
                                    public void onSuccess(BeanMemberAll model1) {
                                        // The upload reply's name field becomes the files value of
                                        // the follow-up chat request, which uses the same command
                                        // value as text sends but with empty content.
                                        String url = model1.getName();
                                        String reportUrl = "https://api.example:8080/ocbs/app.do?v=2&cmd=207&params="
                                                + APLibrary.encryptV2("{\"content\":\"" + ""
                                                + "\",\"feedbackId\":" + feedbackId + ",\"files\":\"" + url
                                                + "\",\"direction\":0}");
                                        HttpClient.getInstance().request(HelpMessageActivity.this, reportUrl, null,
                                                BeanHelpMessageInfoGetFeedback.class,
                                                new NetCallback<BeanHelpMessageInfoGetFeedback>() {
                                                    @Override
                                                    public void onSuccess(BeanHelpMessageInfoGetFeedback model3) {
                                                        dismissWaitDialog();// 关闭等待dialog
                                                        // The local entry uses direction 2, where text sends
                                                        // use 0, and stores the originally picked path
                                                        // rather than the uploaded name.
                                                        BeanHelpMessageInfoGetFeedback.Data.Chats mes = new
                                                                BeanHelpMessageInfoGetFeedback.Data.Chats();
                                                        mes.setContent("")
                                                                .setCreateTime(System.currentTimeMillis())
                                                                .setDirection(2).setFiles(path);
                                                        feedbackChats.add(mes);
                                                        chatAdapter.notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        dismissWaitDialog();// 关闭等待dialog
                                                        ToastUtils.showToast(HelpMessageActivity.this, getResources()
                                                                .getString(R.string.commonCueNetErrorToast),
                                                                Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onNoNetwork() {
                                                        dismissWaitDialog();// 关闭等待dialog
                                                        ToastUtils.showToast(HelpMessageActivity.this, getResources()
                                                                .getString(R.string.onnonet), Toast
                                                                .LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onParamsError() {
                                                        dismissWaitDialog();// 关闭等待dialog
                                                    }

                                                    @Override
                                                    public void onCheckError() {
                                                        dismissWaitDialog();// 关闭等待dialog
                                                    }

                                                    @Override
                                                    public void onEmpty() {
                                                        dismissWaitDialog();// 关闭等待dialog
                                                    }

                                                    @Override
                                                    public void onVerifyCodeError() {
                                                        dismissWaitDialog();// 关闭等待dialog
                                                    }

                                                    @Override
                                                    public void onMemberExists() {
                                                        dismissWaitDialog();// 关闭等待dialog
                                                    }

                                                    @Override
                                                    public void onPasswordNameError() {
                                                        dismissWaitDialog();// 关闭等待dialog
                                                    }

                                                    @Override
                                                    public void onUserNotExists() {
                                                        dismissWaitDialog();// 关闭等待dialog
                                                    }

                                                    @Override
                                                    public void onPasswordError() {
                                                        dismissWaitDialog();// 关闭等待dialog
                                                    }

                                                    @Override
                                                    public void onAlreadySignedIn() {
                                                        dismissWaitDialog();// 关闭等待dialog
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onError() {
                                        dismissWaitDialog();// 关闭等待dialog
                                        ToastUtils.showToast(HelpMessageActivity.this, getResources().getString(R
                                                .string.commonCueNetErrorToast), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onNoNetwork() {
                                        dismissWaitDialog();// 关闭等待dialog
                                        ToastUtils.showToast(HelpMessageActivity.this, getResources().getString(R
                                                .string.onnonet), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onParamsError() {
                                        dismissWaitDialog();// 关闭等待dialog
                                    }

                                    @Override
                                    public void onCheckError() {
                                        dismissWaitDialog();// 关闭等待dialog
                                    }

                                    @Override
                                    public void onEmpty() {
                                        dismissWaitDialog();// 关闭等待dialog
                                    }

                                    @Override
                                    public void onVerifyCodeError() {
                                        dismissWaitDialog();// 关闭等待dialog
                                    }

                                    @Override
                                    public void onMemberExists() {
                                        dismissWaitDialog();// 关闭等待dialog
                                    }

                                    @Override
                                    public void onPasswordNameError() {
                                        dismissWaitDialog();// 关闭等待dialog
                                    }

                                    @Override
                                    public void onUserNotExists() {
                                        dismissWaitDialog();// 关闭等待dialog
                                    }

                                    @Override
                                    public void onPasswordError() {
                                        dismissWaitDialog();// 关闭等待dialog
                                    }

                                    @Override
                                    public void onAlreadySignedIn() {
                                        dismissWaitDialog();// 关闭等待dialog
                                    }
                                });
                    }

                    @Override
                    public void onError(int code, String msg) {
                        dismissWaitDialog();// 关闭等待dialog
                    }
                });

            }
        });
        homeManager.showFullScreenDialog(photoDialog, true, feedbackView, false);
    }

    /**
     * Starts the image selector with the camera disabled and at most one image; request code 150
     * is what onActivityResult checks.
     */
    private void openImagePicker() {
        Intent intent = new Intent(HelpMessageActivity.this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, 150);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 150 is handled, and only its first selected path is
        // passed on for preview and upload; a cancelled pick does nothing.
        if (requestCode == 150 && resultCode == RESULT_OK) {
            ArrayList<String> Paths = data.getStringArrayListExtra("select_result");
            uploadFeedbackPhoto(Paths.get(0));

        }
    }

    /**
     * Creates a new full-screen wait dialog with a spinning image on each call and stores it in
     * waitDialog, replacing any earlier reference. The close icon and back key dismiss it and null
     * the field, so a later dismissWaitDialog from a request callback finds null and does nothing.
     */
    private void showWaitDialog() {
        waitDialog = new CommonDialog(HelpMessageActivity.this);
        View maidView = LayoutInflater.from(HelpMessageActivity.this).inflate(R.layout
                .dialog_helpfeedback_notv, null);
        waitImage = (ImageView) maidView.findViewById(R.id.iv_obdmain_wait);
        rotateAnimation = AnimationUtils.loadAnimation(HelpMessageActivity.this, R.anim.anim_rotate);
        waitImage.startAnimation(rotateAnimation);
        ImageView maindis = (ImageView) maidView.findViewById(R.id.iv_netdialogdis);
        maindis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitDialog.dismiss();
                waitDialog = null;
            }
        });
        waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent
                        .ACTION_UP) {
                    waitDialog.dismiss();
                    waitDialog = null;
                }
                return false;
            }
        });
        homeManager.showFullScreenDialog(waitDialog, false, maidView, false);
    }

    private void dismissWaitDialog() {
        // The null check lets every callback branch call this even after the user has already
        // closed the dialog or another branch has dismissed it.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * Unregisters the receiver first, then broadcasts type 19 on the same action, limited to this
     * package, so any receiver in this app handling that type gets it; this activity no longer
     * does.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(resultReceiver);
        Intent searchIntent = new Intent("bluetooth---service---baseAllautophix");
        searchIntent.setPackage(getPackageName());
        searchIntent.putExtra("type", 19);
        HelpMessageActivity.this.sendBroadcast(searchIntent);
    }

    /**
     * Opens a full-screen zoomable view of screenshotUrl, which the caller must set first, as each
     * thumbnail listener does; both the back area and the close icon dismiss it.
     */
    private void showScreenshot() {
        final CommonDialog dialog = new CommonDialog(this);
        View helpView = LayoutInflater.from(this).inflate(R.layout.dialog_screen_show, null);
        screenPhotoView = (PhotoView) helpView.findViewById(R.id.ic_screen_show);
        Glide.with(this).load(screenshotUrl).into(screenPhotoView);
        // 返回点击事件
        RelativeLayout backLayout = (RelativeLayout) helpView.findViewById(R.id
                .mainback_screen_show);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView finImage = (ImageView) helpView.findViewById(R.id.mainback_ivscreenfinish);
        finImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        HomeManager.getInstance().showFullScreenDialog(dialog, true, helpView,
                true);
    }

}
