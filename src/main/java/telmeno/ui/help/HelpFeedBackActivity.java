/*
 * Drives a feedback form screen where the user picks one of three problem types and fills in
 * contact details, vehicle data and a description. The user may also attach up to five photos and,
 * while the adapter is connected, record a device session that is zipped and sent along. Every
 * field is written to preferences as it changes and read back in initViews, so a half-filled form
 * survives restarts until onFeedbackSuccess clears it. A submission passes onClick validation and
 * an optional help web page, then reaches submitFeedback, which branches on feedbackStep into
 * photo compression, sequential photo uploads and one zip upload. Background results return
 * through messageHandler codes 501 to 503, and the final request carries an encrypted, hand-built
 * JSON payload.
 */
package telmeno.ui.help;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.PermissionRequester;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.bll.callback.ReportCallback;
import telmeno.bll.net.HttpClient;
import telmeno.bll.net.NetCallback;
import telmeno.config.AppConfig;
import telmeno.dal.BeanMemberAll;
import telmeno.dal.HelpMessageL;
import telmeno.dal.HelpMessageTool;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.library.APLibrary;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.CommonSelectAdapter;
import telmeno.ui.adapter.FeedbackAdapter;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.ListViewNoDividingline;
import telmeno.widget.RoundedCornersTransform;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.DateUtils;
import telmeno.widget.util.NumberParser;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.TaskExecutor;
import telmeno.widget.util.TimeUtils;
import telmeno.widget.util.ToastUtils;
import telmeno.widget.util.WebViewHelper;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;
import com.bumptech.glide.Glide;
import com.wgd.gdcp.gdcplibrary.GDCompressImageListener;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * One object serves as the text watcher for all five input fields and as the click listener for
 * every tappable view, so onTextChanged dispatches on focus and onClick on view id. Most
 * submission paths pair setCommitButtonState(1) with showLoadingDialog and pair dismissal with
 * setCommitButtonState(2). The recording commands show the loading dialog without touching the
 * commit button.
 */
public class HelpFeedBackActivity extends BaseActivity implements TextWatcher, View.OnClickListener {



    private ImageView finishButton;
    private TextView commitButton;
    private TextView charCountText;
    private EditText emailEdit;
    private EditText carModelEdit;
    private EditText contentEdit;
    private Animation rotateAnimation;
    private CommonDialog loadingDialog;
    private ImageView waitImage;
    private HelpMessageDialog yearDialog;
    /**
     * Holds the chosen year as text. It is a single space when nothing was saved, empty after a
     * reset, or a year such as "2015". It is parsed with Integer.valueOf only when a request is
     * built, and a failed parse sends 0.
     */
    private String selectedYear;
    /**
     * Copied from UnitSettings.isFeatureDisabled in onCreate. When true, views use the *_whitemode
     * drawables and ThemeManager styling instead of the default colors.
     */
    private boolean whiteMode = false;
    private HelpMessageDialog countryDialog;
    /**
     * Non-null while the help web dialog is open. showHelpWebDialog does nothing while it is set,
     * and every close path sets it back to null so the next commit can open a new one.
     */
    private HelpMessageDialog helpDialog;
    private ListViewNoDividingline chooseList;
    /**
     * Always holds exactly three entries, whose positions are the problemType values 0, 1 and 2.
     * It is rebuilt from the saved selection in initViews and again in onFeedbackSuccess.
     */
    private ArrayList<SelectItem> feedbackItems;
    private FeedbackAdapter itemAdapter;
    private DiagnosticManager diagnosticManager;
    private Button recordButton;
    private LinearLayout recordLayout;
    private TextView statusText;
    private ImageView deleteRecordButton;
    /**
     * True between a confirmed start answer and a confirmed stop answer, and mirrored in the
     * "feedbackrecord" preference. The record button reads it to decide whether to send 402 or
     * 403.
     */
    private boolean recordUploaded;
    private ThemeManager themeStyler;
    private HomeManager homeManager;
    private TextView yearText;
    private TextView countryText;
    private RelativeLayout feedContentLayout;
    private RelativeLayout yearLayout;
    private RelativeLayout countryLayout;
    private LinearLayout photoLayout;
    private LinearLayout twoLinePhotoLayout;
    private ImageView photoSlot1;
    private ImageView photoSlot2;
    private ImageView photoSlot3;
    private ImageView photoSlot4;
    private ImageView photoSlot5;
    private ImageView deleteSlot1;
    private ImageView deleteSlot2;
    private ImageView deleteSlot3;
    private ImageView deleteSlot4;
    private ImageView deleteSlot5;
    /**
     * The maker and model of the stored vehicle, joined by a space, with backslashes and quotes
     * turned into spaces. It is sent as vehicleModelAuto and stays "" when no vehicle is stored.
     */
    private String vehicleModelAuto = "";
    /**
     * The year of the stored vehicle, sent as vehicleYearAuto. It stays 0 when there is no vehicle
     * or its year does not parse.
     */
    private int vehicleYearAuto = 0;
    private RelativeLayout phoneCodeLayout;
    private TextView phoneCodeText;
    private EditText phoneEdit;
    private EditText vinEdit;
    private HelpMessageDialog phoneCodeDialog;
    /**
     * Index into phoneCodeItems for the chosen area code. It stays -1 until initViews resolves a
     * saved or default value, and each request builder dereferences it.
     */
    private int phoneCodeIndex = -1;
    /**
     * Country display names, one per ISO code and sorted on API 24 and later. The saved country
     * choice is stored as an index into this list, not as a name.
     */
    private List<String> countryNames = new ArrayList<>();
    /**
     * Submission step: 1 means no recording, 2 means a recording is running, 3 means a recording
     * has finished and its data is ready. submitFeedback branches on it.
     */
    private int feedbackStep = 1;
    /**
     * The selected problem row: -1 for none, otherwise 0 to 2. The request builders translate it
     * into the type field.
     */
    private int problemType = 0;
    /**
     * Set when the user confirms stopping the recording during a step 2 submission. The 403 branch
     * of responseHandler clears it and continues the submission.
     */
    private boolean pendingSubmit = false;

    /**
     * Server-side names of the uploaded photos joined by "|", for example "a|b|c" for three
     * photos. It is sent as the photos field and cleared whenever the photo set changes or an
     * upload fails.
     */
    private String uploadedPhotoIds = "";
    /**
     * Local paths of the attached photos, at most five, in slot order. Slot n shows entry n-1.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Equals photoPaths.size() while idle, because refreshPhotoViews resets it. During an upload
     * chain it counts the photos still to send.
     */
    private int pendingUploads = 0;
    /**
     * Output files of the current compression run, in the order their callbacks arrived. They are
     * not necessarily in photo order.
     */
    private ArrayList<String> compressedPaths = new ArrayList<>();
    /**
     * Compression names, each a compact timestamp followed by the photo index.
     * uploadCompressedPhoto matches on that last digit to keep the upload order.
     */
    private ArrayList<String> compressedNames = new ArrayList<>();
    /**
     * Tells pickerListener what to do after a permission result: 1 opens the image selector and 2
     * sends the start-recording command.
     */
    private int pickMode = 0;
    /**
     * Requests storage permission and reports the outcome to pickerListener. pickMode must be set
     * before each request, because the listener reads it.
     */
    private PermissionRequester permissionRequester;
    private ReportCallback pickerListener;
    private ArrayList<SelectItem> placeholderItemsList = new ArrayList<>();

    private ArrayList<SelectItem> placeholderItemsTwoList = new ArrayList<>();
    /**
     * Area code rows. The title holds the code plus a country label and the show value holds the
     * bare code. Their order is fixed by initPhoneCodes and indexed by phoneCodeIndex.
     */
    private ArrayList<SelectItem> phoneCodeItems = new ArrayList<>();
    /**
     * Written on a TaskExecutor thread and read by a runnable posted to the main thread, which is
     * why it is volatile. 0 means reset, 1 means the zip was created and 2 means zipping threw.
     */
    private volatile int compressResult = 0;
    private TextView carModelLabel;
    private TextView vinLabel;
    private List<Locale> countries;
    /**
     * Display locale for country names. It always ends up as the system default.
     */
    private Locale locale;

    // Reacts to the device answering the start (402) and stop (403) recording commands
    private Telmeno.OnTelmenoListener responseHandler = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int code, String response) {
            // Both branches first dismiss the loading dialog shown when the command was sent. They
            // accept the answer only when diagnosticManager.handleResponse returns "ok".
            switch (code) {
                case 402:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // The !recordUploaded guard ignores a repeated start answer while a recording
                    // is already marked active. On success the flag is saved to preferences so
                    // onCreate can restore step 2 after the screen is recreated.
                    if (!recordUploaded && diagnosticManager.handleResponse(code, response).equals("ok")) {
                        PrefsUtils.savePref(HelpFeedBackActivity.this, "feedbackrecord", true);
                        recordUploaded = true;
                        updateRecordState(2);
                    }
                    break;
                case 403:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // A confirmed stop moves the form to step 3. The ninestate flag and the
                    // formatted stop time saved below are what updateRecordState(3) displays.
                    // onCreate uses the same keys to restore step 3 on a later launch.
                    if (diagnosticManager.handleResponse(code, response).equals("ok")) {
                        PrefsUtils.savePref(HelpFeedBackActivity.this, "feedbackrecord", false);
                        recordUploaded = false;
                        deleteRecordButton.setVisibility(View.VISIBLE);
                        feedbackStep = 3;
                        updateRecordState(3);
                        PrefsUtils.savePref(HelpFeedBackActivity.this, "feedbackrecord", false);
                        PrefsUtils.savePref(HelpFeedBackActivity.this, "feedbackcontentninestate", true);
                        PrefsUtils.savePref(HelpFeedBackActivity.this, "feedbackcontentninestring",
                                "" + TimeUtils.formatDateTime(System.currentTimeMillis()));
                    }
                    // pendingSubmit is set only by the confirmation dialog of submitFeedback step
                    // 2. It is consumed here whether or not the stop answer was ok. The rest
                    // mirrors step 3: with photos, compressPhotos(2) runs and ends in message 503;
                    // without photos, compressAndUploadRecord runs at once.
                    if (pendingSubmit) {
                        pendingSubmit = false;
                        if (photoPaths != null) {
                            if (photoPaths.size() > 0) {
                                // In mode 0 the email is checked again before any work starts. An
                                // invalid email only shows a toast, and because pendingSubmit is
                                // already cleared, the user has to press commit again.
                                if (AppConfig.mode == 0 && !NumberParser.isValidEmail(emailEdit.getText().toString().trim())) {
                                    ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.manualFeedbackEmailToast), Toast.LENGTH_SHORT);
                                } else {
                                    setCommitButtonState(1);
                                    showLoadingDialog();
                                    compressPhotos(2);
                                }
                            } else {
                                AppLogger.logDebug("选择图片个数是0个");
                                compressAndUploadRecord();
                            }
                        } else {
                            AppLogger.logDebug("没点击添加图片");
                            compressAndUploadRecord();
                        }
                    }
                    break;
                default:
                    break;
            }
            return null;
        }
    };

    /**
     * Main-thread router for work that finishes off the UI thread; the no-argument Handler binds
     * to the Looper of the thread that constructs the activity. 501 closes the loading dialog and
     * re-enables commit, 502 continues the log-zip submission and 503 continues the recording
     * submission.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 501:
                    // The null check makes repeated 501 messages harmless. compressPhotos sends
                    // one for every photo that fails, and only the first finds a dialog to close.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        setCommitButtonState(2);
                    }
                    break;
                case 502:
                    compressAndUploadLogs();
                    break;
                case 503:
                    compressAndUploadRecord();
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feed_back);
        // Read before initViews because initViews ends in refreshPhotoViews, which picks the
        // add-photo drawable by this flag.
        whiteMode = UnitSettings.isFeatureDisabled(this);
        themeStyler = ThemeManager.getInstance();
        // initViews also fetches the manager singletons, so it must run before homeManager is used
        // below.
        initViews();
        // Connection state 2 shows the recording section, and the step is restored from
        // preferences. A running recording ("feedbackrecord") gives step 2. Otherwise a finished
        // one ("feedbackcontentninestate") gives step 3 with the delete button. Otherwise the
        // section shows the idle state and feedbackStep keeps its initial 1.
        if (homeManager.getBtConnectState() == 2) {
            recordLayout.setVisibility(View.VISIBLE);
            if ((Boolean) PrefsUtils.getPref(this, "feedbackrecord", false)) {
                feedbackStep = 2;
                updateRecordState(2);
            } else {
                if ((Boolean) PrefsUtils.getPref(this, "feedbackcontentninestate", false)) {
                    recordUploaded = false;
                    deleteRecordButton.setVisibility(View.VISIBLE);
                    feedbackStep = 3;
                    updateRecordState(3);
                    PrefsUtils.savePref(this, "feedbackrecord", false);

                } else {
                    updateRecordState(1);
                }
            }
        } else {
            // Without that connection state the section keeps its layout visibility and only the
            // label and theme are set. Tapping the record button then only shows a connect-first
            // toast.
            recordButton.setText(getResources().getString(R.string.requireproblemtenfour));
            if (whiteMode) {
                themeStyler.stylePrimaryButton(recordButton, this);
            }
        }

        getSimCountryCode(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and removed only in onDestroy, so device answers still reach
        // this screen while it is paused, for example while the image selector is on top.
        diagnosticManager.getTelmeno().setOnTelmenoListener(responseHandler);
    }

    @Override
    protected void onDestroy() {
        // Stops the spinner and closes the loading dialog before the window goes away. Compression
        // or uploads still running later find loadingDialog null and skip their own dismissal.
        if (waitImage != null) {
            waitImage.clearAnimation();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
        // Pairs with the registration in onResume.
        diagnosticManager.getTelmeno().removeOnTelmenoListener(responseHandler);
    }

    /**
     * Binds the views, wires the listeners and restores every saved form field from preferences.
     * Order matters: the managers come first, and the phone code list is built before the saved
     * code index is used. pickerListener is created last because it is only needed on a click.
     */
    private void initViews() {
        diagnosticManager = DiagnosticManager.getInstance();
        homeManager = HomeManager.getInstance();
        selectedYear = "";
        finishButton = (ImageView) findViewById(R.id.iv_feedback_finish);
        finishButton.setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.tvok_feedback_commit);
        commitButton.setOnClickListener(this);
        charCountText = (TextView) findViewById(R.id.tv_helpfeedback_feedshow);
        // Starts at zero; it is corrected below once the saved description is restored.
        charCountText.setText("0/1000");
        emailEdit = (EditText) findViewById(R.id.et_helpfeedback_phone);
        emailEdit.addTextChangedListener(this);
        carModelEdit = (EditText) findViewById(R.id.et_helpfeedback_carmodel);
        carModelLabel = (TextView) findViewById(R.id.tv_carmaker_module_left);


        carModelLabel.setText(getResources().getString(R.string.requireproblemfive) + ":");
        contentEdit = (EditText) findViewById(R.id.et_helpfeedback_feedcontent);
        vinLabel = (TextView) findViewById(R.id.tv_vin_topshow);


        vinLabel.setText(getResources().getString(R.string.vin) + ":");
        feedContentLayout = (RelativeLayout) findViewById(R.id.re_helpfeedback_feedcontent);
        feedContentLayout.setOnClickListener(this);
        contentEdit.addTextChangedListener(this);
        carModelEdit.addTextChangedListener(this);
        // Mode 1 relabels the contact row and the phone hint with fixed strings. The validation in
        // onClick also changes with this mode.
        if (AppConfig.mode == 1) {
            ((TextView) findViewById(R.id.tv_contain_white)).setText("邮箱");
            ((TextView) findViewById(R.id.tv_helpfeedback_phone)).setText("(必填)您的手机号");

        }
        phoneCodeLayout = (RelativeLayout) findViewById(R.id.re_helpfeedback_phone_left);
        phoneCodeLayout.setOnClickListener(this);
        phoneCodeText = (TextView) findViewById(R.id.tv_helpfeedback_phone_front);
        phoneEdit = (EditText) findViewById(R.id.et_helpfeedback_phone_right);
        phoneEdit.addTextChangedListener(this);

        vinEdit = (EditText) findViewById(R.id.et_helpfeedback_vin);
        vinEdit.addTextChangedListener(this);
        emailEdit.requestFocus();
        // Keys feedbackcontentone through feedbackcontentthirteen each hold one form field.
        // onTextChanged and the pickers write them, and onFeedbackSuccess resets them.
        String contactInfo = (String) PrefsUtils.getPref(this, "feedbackcontenttwo", "");
        if (!contactInfo.equals("")) {
            emailEdit.setText(contactInfo);
        }
        // The saved vehicle number is 1-based: 2 picks list index 1 from VehicleTool. A value of
        // 0, a negative value or one past the list size leaves vehicle null. Every request builder
        // repeats this lookup.
        Long vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        VehicleL vehicle = null;
        if (vehicleNum != 0 && vehicleNum > 0) {
            for (int t = 0; t < VehicleTool.getOutInstance().quellAll().size(); t++) {
                if (t == vehicleNum - 1) {
                    vehicle = VehicleTool.getOutInstance().quellAll().get(t);
                }
            }
        }

        String carModelValue = (String) PrefsUtils.getPref(this, "feedbackcontentthree", "");
        carModelEdit.setText("" + carModelValue);
        String model = null;
        // A null vehicle, maker or year throws here, and the empty catch leaves vehicleModelAuto
        // as "" and vehicleYearAuto as 0. Backslashes and double quotes become spaces because
        // these values are later inserted unescaped into a JSON string; a model written A"B
        // becomes A B.
        try {
            model = vehicle.getPattem();
            if (model == null) {
                model = "";
            }
            vehicleModelAuto = (vehicle.getMaker().replaceAll("\\\\", " ").replaceAll("\"", " ") + " " + model.replaceAll("\\\\", " ").replaceAll("\"", " "));
            // The year is turned into a string before parsing, so a non-numeric year also lands in
            // the catch.
            vehicleYearAuto = Integer.valueOf("" + vehicle.getYear()).intValue();
        } catch (Exception e) {
        }


        yearText = (TextView) findViewById(R.id.tvfeedbackyear);
        countryText = (TextView) findViewById(R.id.tvfeedbackcountry);

        // With no saved year, selectedYear holds a single space. Integer.valueOf fails on it at
        // submission, so the year is sent as 0. The year dialog also compares this value by string
        // equality to highlight the saved row.
        String yearValue = (String) PrefsUtils.getPref(this, "feedbackcontentfour", "");
        if (yearValue.equals("")) {
            selectedYear = " ";
            yearText.setText(getResources().getString(R.string.requireproblemseven));
        } else {
            selectedYear = yearValue;
            yearText.setText(getResources().getString(R.string.requireproblemseven) + ":" + yearValue);
        }

        String contentValue = (String) PrefsUtils.getPref(this, "feedbackcontentfive", "");

        String feedbackContent = (String) PrefsUtils.getPref(this, "feedbackcontentsix", "");
        contentEdit.setText(feedbackContent);
        // The restored counter counts the trimmed text, while onTextChanged counts the raw text.
        // Leading or trailing spaces can therefore make the two figures differ.
        charCountText.setText("" + feedbackContent.trim().length() + "/1000");
        recordButton = (Button) findViewById(R.id.btnstartrecord);
        recordButton.setOnClickListener(this);
        yearLayout = (RelativeLayout) findViewById(R.id.refeedbackyear);
        yearLayout.setOnClickListener(this);
        countryLayout = (RelativeLayout) findViewById(R.id.refeedbackcountry);
        countryLayout.setOnClickListener(this);
        chooseList = (ListViewNoDividingline) findViewById(R.id.lvfeedbackchoose);
        feedbackItems = new ArrayList<>();
        itemAdapter = new FeedbackAdapter(this);
        // A saved value of -1 (nothing chosen) leaves all three items unselected and problemType
        // at -1. Pressing commit then only shows a toast.
        int contentOne = (Integer) PrefsUtils.getPref(this, "feedbackcontentone", -1);
        problemType = -1;
        SelectItem item1 = new SelectItem();
        if (contentOne == 0) {
            problemType = 0;
            item1.setTitle(getResources().getString(R.string.helpViewTwoTopTextFour)).setSelect(true);
        } else {
            item1.setTitle(getResources().getString(R.string.helpViewTwoTopTextFour)).setSelect(false);
        }
        feedbackItems.add(item1);
        SelectItem item2 = new SelectItem();
        if (contentOne == 1) {
            problemType = 1;
            item2.setTitle(getResources().getString(R.string.helpViewTwoTopTextFive)).setSelect(true);
        } else {
            item2.setTitle(getResources().getString(R.string.helpViewTwoTopTextFive)).setSelect(false);
        }
        feedbackItems.add(item2);
        SelectItem item3 = new SelectItem();
        if (contentOne == 2) {
            problemType = 2;
            item3.setTitle(getResources().getString(R.string.connectionfailedphonefour)).setSelect(true);
        } else {
            item3.setTitle(getResources().getString(R.string.connectionfailedphonefour)).setSelect(false);
        }
        feedbackItems.add(item3);
        itemAdapter.setItems(feedbackItems);
        chooseList.setAdapter(itemAdapter);
        // Each tap saves the position, moves the single selection mark and sets the adapter again
        // to force the list to redraw.
        chooseList.setOnItemClickListener(new ListViewNoDividingline.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object item) {
                PrefsUtils.savePref(HelpFeedBackActivity.this, "feedbackcontentone", position);
                problemType = position;

                for (int i = 0; i < feedbackItems.size(); i++) {
                    if (i == position) {
                        feedbackItems.get(i).setSelect(true);
                    } else {
                        feedbackItems.get(i).setSelect(false);
                    }
                }
                itemAdapter.setItems(feedbackItems);
                chooseList.setAdapter(itemAdapter);
            }
        });
        // Read from the same key onCreate checks. True means a recording was started and has not
        // been stopped yet.
        recordUploaded = ((Boolean) PrefsUtils.getPref(this, "feedbackrecord", Boolean.valueOf(false))).booleanValue();
        recordLayout = (LinearLayout) findViewById(R.id.linfeedbackrecord);
        statusText = (TextView) findViewById(R.id.tvfeedbackshow);
        deleteRecordButton = (ImageView) findViewById(R.id.ivfeedbackdel);
        deleteRecordButton.setOnClickListener(this);

        countries = loadCountryLocales();
        locale = null;
        // Every case falls through; the locale is reset to the system default right after
        switch ((int) (Integer) PrefsUtils.getPref(this, "languageint", -1)) {
            case -1:
                locale = Locale.getDefault();
            case 0:
                locale = Locale.getDefault();
            case 1:
                locale = Locale.ENGLISH;
            case 2:
                locale = Locale.CHINESE;
            case 3:
                locale = Locale.GERMAN;
            case 4:
                locale = new Locale("es", "ES");
            case 5:
                locale = new Locale("fi", "Fi");
            case 6:
                locale = new Locale("fr", "Fr");
            case 7:
                locale = new Locale("it", "It");
            case 8:
                locale = new Locale("nl", "Nl");
            case 9:
                locale = new Locale("pt", "Pt");
                break;

            default:
                break;

        }
        // Whatever the switch assigned, country names are always shown in the system default
        // locale.
        locale = Locale.getDefault();

        for (int i = 0; i < countries.size(); i++) {
            countryNames.add(countries.get(i).getDisplayCountry(locale));
        }
        // List.sort exists only from API 24, so older devices keep the ISO code order of
        // Locale.getISOCountries. A saved country index names the same country only while the list
        // order and the locale stay the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ResourceUrls.isChinese()) {
                countryNames.sort(Collator.getInstance(Locale.CHINA));
            } else {
                countryNames.sort(Collator.getInstance(Locale.ENGLISH));

            }
        }


        // -1 means no country has been chosen yet. A saved index is used directly, so it must be
        // smaller than countryNames.size().
        int countryValue = (Integer) PrefsUtils.getPref(this, "feedbackcontentseven", -1);

        if (countryValue != -1) {
            countryText.setText(getResources().getString(R.string.carorigin) + ":" + countryNames.get(countryValue));
        } else {
            countryText.setText(getResources().getString(R.string.carorigin));

        }


        photoLayout = (LinearLayout) findViewById(R.id.linpic_helpfeedback_feedcontent);
        photoLayout.setOnClickListener(this);
        photoSlot1 = (ImageView) findViewById(R.id.ivone_helpfeedback_feedcontent);
        photoSlot2 = (ImageView) findViewById(R.id.ivtwo_helpfeedback_feedcontent);
        photoSlot3 = (ImageView) findViewById(R.id.ivthree_helpfeedback_feedcontent);
        photoSlot4 = (ImageView) findViewById(R.id.ivfour_helpfeedback_feedcontent);
        photoSlot5 = (ImageView) findViewById(R.id.ivfive_helpfeedback_feedcontent);
        photoSlot1.setOnClickListener(this);
        photoSlot2.setOnClickListener(this);
        photoSlot3.setOnClickListener(this);
        photoSlot4.setOnClickListener(this);
        photoSlot5.setOnClickListener(this);
        deleteSlot1 = (ImageView) findViewById(R.id.ivone_helpfeedback_deletephoto);
        deleteSlot2 = (ImageView) findViewById(R.id.ivtwo_helpfeedback_deletephoto);
        deleteSlot3 = (ImageView) findViewById(R.id.ivthree_helpfeedback_deletephoto);
        deleteSlot4 = (ImageView) findViewById(R.id.ivfour_helpfeedback_deletephoto);
        deleteSlot5 = (ImageView) findViewById(R.id.ivfive_helpfeedback_deletephoto);
        deleteSlot1.setOnClickListener(this);
        deleteSlot2.setOnClickListener(this);
        deleteSlot3.setOnClickListener(this);
        deleteSlot4.setOnClickListener(this);
        deleteSlot5.setOnClickListener(this);


        twoLinePhotoLayout = (LinearLayout) findViewById(R.id.linpic_helpfeedback_twoline);
        // Photo restore: the count key says how many of the five path keys to read, and keys
        // beyond it are ignored. For a count of 2 only the ...one and ...two keys are read.
        pendingUploads = ((Integer) PrefsUtils.getPref(this, "feedbackcontenteight", Integer.valueOf(0))).intValue();
        photoPaths.clear();
        for (int i = 0; i < pendingUploads; i++) {
            switch (i) {
                case 0:
                    photoPaths.add((String) PrefsUtils.getPref(this, "feedbackcontenteightone", ""));
                    break;
                case 1:
                    photoPaths.add((String) PrefsUtils.getPref(this, "feedbackcontenteighttwo", ""));
                    break;
                case 2:
                    photoPaths.add((String) PrefsUtils.getPref(this, "feedbackcontenteightthree", ""));
                    break;
                case 3:
                    photoPaths.add((String) PrefsUtils.getPref(this, "feedbackcontenteightfour", ""));
                    break;
                case 4:
                    photoPaths.add((String) PrefsUtils.getPref(this, "feedbackcontenteightfive", ""));
                    break;
            }
        }
        // refreshPhotoViews draws the slots, writes the same keys back and resets pendingUploads
        // to the restored count.
        refreshPhotoViews();

        // Must run before the saved area code index is used, because phoneCodeItems is empty until
        // then.
        initPhoneCodes();
        String vinValue = (String) PrefsUtils.getPref(this, "feedbackcontentten", "");
        vinEdit.setText("" + vinValue);
        String phoneValue = (String) PrefsUtils.getPref(this, "feedbackcontentelevenwo", "");
        phoneEdit.setText("" + phoneValue);
        String thirteenValue = (String) PrefsUtils.getPref(this, "feedbackcontentthirteen", "");


        // The index points into whichever list initPhoneCodes built for the current language
        // setting. The two lists have different orders, so a saved index shows a different entry
        // after the setting moves between 2 and any other value.
        phoneCodeIndex = (int) (Integer) PrefsUtils.getPref(this, "feedbackcontentelevenone", -1);
        if (phoneCodeIndex == -1) {

            // Default area code index in the list built by initPhoneCodes, picked by system language
            if ((int) (Integer) PrefsUtils.getPref(this, "languageint", 1) != 2) {
                String systemLanguage = (String) PrefsUtils.getPref(this, "localeSystemLanguage", "");
                switch (systemLanguage) {
                    case "zh":
                        phoneCodeIndex = 46;
                        break;
                    case "en":
                        phoneCodeIndex = 229;
                        break;
                    case "fr":
                        phoneCodeIndex = 74;
                        break;
                    case "de":
                        phoneCodeIndex = 81;
                        break;
                    case "fi":
                        phoneCodeIndex = 73;
                        break;
                    case "es":
                        phoneCodeIndex = 202;
                        break;
                    case "nl":
                        phoneCodeIndex = 150;
                        break;
                    case "it":
                        phoneCodeIndex = 105;
                        break;
                    case "pt":
                        phoneCodeIndex = 171;
                        break;


                    default:
                        phoneCodeIndex = 229;
                        break;
                }
            } else {
                String systemLanguage = (String) PrefsUtils.getPref(this, "localeSystemLanguage", "");
                switch (systemLanguage) {
                    case "zh":
                        phoneCodeIndex = 238;
                        break;
                    case "en":
                        phoneCodeIndex = 133;
                        break;
                    case "fr":
                        phoneCodeIndex = 57;
                        break;
                    case "de":
                        phoneCodeIndex = 49;
                        break;
                    case "fi":
                        phoneCodeIndex = 63;
                        break;
                    case "es":
                        phoneCodeIndex = 211;
                        break;
                    case "nl":
                        phoneCodeIndex = 81;
                        break;
                    case "it":
                        phoneCodeIndex = 224;
                        break;
                    case "pt":
                        phoneCodeIndex = 159;
                        break;


                    default:
                        phoneCodeIndex = 133;
                        break;
                }
            }
            // Marks the row so the area code dialog can highlight it. The label beside the phone
            // field shows the bare code from getShow, such as +49 for the Germany row.
            phoneCodeItems.get(phoneCodeIndex).setSelect(true);

        } else {
            phoneCodeItems.get(phoneCodeIndex).setSelect(true);

        }
        phoneCodeText.setText("" + phoneCodeItems.get(phoneCodeIndex).getShow());
        // Runs after a permission request; a result of 0 means the requester reported success, and
        // pickMode says which action asked for it.
        pickerListener = new ReportCallback() {
            @Override
            public String onReport(int result) {
                if (result == 0) {
                    switch (pickMode) {
                        case 1:
                            Intent intent = new Intent(HelpFeedBackActivity.this, MultiImageSelectorActivity.class);
                            intent.putExtra("show_camera", false);
                            // The remaining capacity is five minus the photos already attached;
                            // with two attached, the selector allows three more. The slot handlers
                            // ask only while fewer than five photos exist, so every size that
                            // reaches here has a case.
                            switch (photoPaths.size()) {
                                case 0:
                                    intent.putExtra("max_select_count", 5);
                                    break;
                                case 1:
                                    intent.putExtra("max_select_count", 4);
                                    break;
                                case 2:
                                    intent.putExtra("max_select_count", 3);
                                    break;
                                case 3:
                                    intent.putExtra("max_select_count", 2);
                                    break;
                                case 4:
                                    intent.putExtra("max_select_count", 1);
                                    break;
                            }
                            intent.putExtra("select_count_mode", 1);
                            // Request code 50 is matched in onActivityResult, which appends the
                            // chosen paths.
                            startActivityForResult(intent, 50);
                            break;
                        // Mode 2 starts a recording once permission is granted. It shows the
                        // loading dialog that responseHandler closes when the 402 answer arrives.
                        case 2:
                            diagnosticManager.sendCommand(402);
                            showLoadingDialog();
                            break;
                    }

                }
                return null;
            }

        };
        permissionRequester = new PermissionRequester();
        permissionRequester.setListener(pickerListener);
    }

    /**
     * Builds one country-only Locale per ISO 3166 code with an empty language, so
     * getDisplayCountry returns just the country name in the requested locale.
     */
    private static List<Locale> loadCountryLocales() {
        List<Locale> countryLocales = new ArrayList<>();
        for (String isoCountry : Locale.getISOCountries()) {
            countryLocales.add(new Locale("", isoCountry));
        }
        return countryLocales;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnstartrecord:


                // Recording needs connection state 2. Otherwise recordUploaded chooses the
                // command: false sends 402 to start and true sends 403 to stop. responseHandler
                // closes the loading dialog and updates the state when the answer arrives.
                if (homeManager.getBtConnectState() != 2) {
                    ToastUtils.showToast(this, getResources().getString(R.string.commonCueConnectVehicleFirst), Toast.LENGTH_SHORT);

                } else if (!recordUploaded) {
                    // When UnitSettings.isFeatureEnabled is true, starting needs confirmation in a
                    // dialog; otherwise the command goes out at once.
                    if (UnitSettings.isFeatureEnabled(this)) {
                        final CommonDialog dialog = new CommonDialog(this);
                        View view = LayoutInflater.from(this).inflate(R.layout.dialog_feedbackstart, null);
                        Button ok = (Button) view.findViewById(R.id.btn_display_remove_ok);
                        Button cancel = (Button) view.findViewById(R.id.btn_display_remove_cancel);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                diagnosticManager.sendCommand(402);
                                showLoadingDialog();

                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                            }
                        });
                        if (whiteMode) {
                            RelativeLayout mainBack = (RelativeLayout) view.findViewById(R.id.mainback);
                            themeStyler.styleDialogBackground(mainBack);
                            TextView dialogTitle = (TextView) view.findViewById(R.id.tv_delete_titleblue);
                            themeStyler.styleText(dialogTitle, 0);
                            TextView toastMessage = (TextView) view.findViewById(R.id.tvfeedbacktoast);
                            themeStyler.styleText(toastMessage, 1);
                            themeStyler.stylePrimaryButton(ok, this);
                            themeStyler.styleSecondaryButton(cancel, this);
                        }
                        homeManager.showCenterDialog(dialog, true, view, true);


                    } else {
                        diagnosticManager.sendCommand(402);
                        showLoadingDialog();
                    }

                } else {

                    // Stopping from this button changes only the recording state. pendingSubmit
                    // stays false, so no submission follows.
                    diagnosticManager.sendCommand(403);
                    showLoadingDialog();
                }

                break;
            case R.id.iv_feedback_finish:
                finish();

                break;
            case R.id.ivfeedbackdel:

                // Deleting the recording asks for confirmation first. It then removes the
                // btsorecord folder under the storage path and returns the section to step 1 with
                // the idle label.
                final CommonDialog dialog = new CommonDialog(this);
                View view = LayoutInflater.from(this).inflate(R.layout.common_toast_dialog, null);
                Button cancelButton = (Button) view.findViewById(R.id.toast_dialog_btncancel);
                Button okButton = (Button) view.findViewById(R.id.toast_dialog_btnok);
                TextView message = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
                message.setText(getResources().getString(R.string.requireproblemtenseven));
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteRecordButton.setVisibility(View.GONE);
                        diagnosticManager.deleteFile(diagnosticManager.getStoragePath() + "/OBDCheck/btsorecord");
                        updateRecordState(1);
                        recordUploaded = false;
                        feedbackStep = 1;
                        dialog.dismiss();

                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                if (UnitSettings.isFeatureDisabled(this)) {
                    ThemeManager theme = ThemeManager.getInstance();
                    RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.mainback);
                    theme.styleDialogBackground(layout);
                    TextView title = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
                    theme.styleText(title, 1);
                    theme.stylePrimaryButton(okButton, this);
                    theme.styleSecondaryButton(cancelButton, this);
                }
                homeManager.showCenterDialog(dialog, true, view, true);


                break;
            case R.id.tvok_feedback_commit:
                // Submission gate: with no problem type the button only shows a toast. Every type
                // runs the same contact check. Types 0 and 1 then show the help page, whose
                // continue button calls submitFeedback. Type 2 also requires a description and
                // submits directly.
                switch (problemType) {
                    case -1:

                        ToastUtils.showToast(this, getResources().getString(R.string.pleasereadcontent), Toast.LENGTH_SHORT);
                        break;
                    case 0:

                        // Contact rules: in mode 0 a valid email is required and the phone is not
                        // checked. In other modes the phone is always required, and an email, if
                        // entered, must be valid. So an empty email with phone "123" passes in
                        // mode 1 but fails in mode 0.
                        boolean validForPros = true;

                        if (AppConfig.mode == 0) {
                            if (!NumberParser.isValidEmail(emailEdit.getText().toString().trim())) {
                                ToastUtils.showToast(this, getResources().getString(R.string.manualFeedbackEmailToast), Toast.LENGTH_SHORT);

                                validForPros = false;

                            }
                        } else if (emailEdit.getText().toString().trim().length() > 0) {
                            if (!NumberParser.isValidEmail(emailEdit.getText().toString().trim())) {
                                ToastUtils.showToast(this, getResources().getString(R.string.manualFeedbackEmailToast), Toast.LENGTH_SHORT);

                                validForPros = false;
                            } else if (phoneEdit.getText().toString().trim().length() <= 0) {
                                ToastUtils.showToast(this, "请填写正确的手机号码", Toast.LENGTH_SHORT);

                                validForPros = false;
                            }
                        } else if (phoneEdit.getText().toString().trim().length() <= 0) {
                            ToastUtils.showToast(this, "请填写正确的手机号码", Toast.LENGTH_SHORT);

                            validForPros = false;
                        }
                        if (validForPros) {
                            // Help variant 3 loads the plain help address. The description is not
                            // checked on this path before submitFeedback runs.
                            showHelpWebDialog(3);
                        }
                        return;
                    case 1:
                        boolean validForCannotActivate = true;
                        if (AppConfig.mode == 0) {
                            if (!NumberParser.isValidEmail(emailEdit.getText().toString().trim())) {
                                ToastUtils.showToast(this, getResources().getString(R.string.manualFeedbackEmailToast), Toast.LENGTH_SHORT);
                                validForCannotActivate = false;

                            }
                        } else if (emailEdit.getText().toString().trim().length() > 0) {
                            if (!NumberParser.isValidEmail(emailEdit.getText().toString().trim())) {
                                ToastUtils.showToast(this, getResources().getString(R.string.manualFeedbackEmailToast), Toast.LENGTH_SHORT);
                                validForCannotActivate = false;
                            } else if (phoneEdit.getText().toString().trim().length() <= 0) {
                                ToastUtils.showToast(this, "请填写正确的手机号码", Toast.LENGTH_SHORT);
                                validForCannotActivate = false;
                            }
                        } else if (phoneEdit.getText().toString().trim().length() <= 0) {
                            ToastUtils.showToast(this, "请填写正确的手机号码", Toast.LENGTH_SHORT);
                            validForCannotActivate = false;
                        }
                        if (validForCannotActivate) {
                            // Variant 1 adds AppConfig.promptTag or a page anchor to the help
                            // address, depending on the mode.
                            showHelpWebDialog(1);

                        }
                        return;

                    case 2:

                        boolean validForGatherData = true;
                        if (AppConfig.mode == 0) {
                            if (!NumberParser.isValidEmail(emailEdit.getText().toString().trim())) {
                                ToastUtils.showToast(this, getResources().getString(R.string.manualFeedbackEmailToast), Toast.LENGTH_SHORT);
                                validForGatherData = false;

                            }
                        } else if (emailEdit.getText().toString().trim().length() > 0) {
                            if (!NumberParser.isValidEmail(emailEdit.getText().toString().trim())) {
                                ToastUtils.showToast(this, getResources().getString(R.string.manualFeedbackEmailToast), Toast.LENGTH_SHORT);
                                validForGatherData = false;
                            } else if (phoneEdit.getText().toString().trim().length() <= 0) {
                                ToastUtils.showToast(this, "请填写正确的手机号码", Toast.LENGTH_SHORT);
                                validForGatherData = false;
                            }
                        } else if (phoneEdit.getText().toString().trim().length() <= 0) {
                            ToastUtils.showToast(this, "请填写正确的手机号码", Toast.LENGTH_SHORT);
                            validForGatherData = false;
                        }
                        if (validForGatherData) {
                            // Only the trimmed description is checked, so text made only of spaces
                            // is refused.
                            if (contentEdit.getText().toString().trim().length() > 0) {
                                submitFeedback();
                            } else {
                                ToastUtils.showToast(this, getResources().getString(R.string.pleasefillintheproblemdescription), Toast.LENGTH_SHORT);
                            }

                        }
                        return;
                }
                break;
            case R.id.re_helpfeedback_phone_left:
                // The dialog constructor depends on whether the status bar is shown. The list uses
                // phoneCodeItems directly, so each row shows the code together with the country
                // label.
                phoneCodeDialog = new HelpMessageDialog(this, true);
                if (UnitSettings.isStatebarShow(this)) {
                    phoneCodeDialog = new HelpMessageDialog(this);
                }
                View dialogPhoneCode = LayoutInflater.from(this).inflate(R.layout.common_select_dialog, null);
                TextView dialogTitle = (TextView) dialogPhoneCode.findViewById(R.id.select_dialog_title);
                dialogTitle.setText(getResources().getString(R.string.internationaltelephoneareacode));

                ListView codeListView = (ListView) dialogPhoneCode.findViewById(R.id.select_dialog_lv);
                CommonSelectAdapter codeAdapter = new CommonSelectAdapter(this);
                codeAdapter.setItems(phoneCodeItems);
                codeListView.setAdapter(codeAdapter);


                if (UnitSettings.isFeatureDisabled(this)) {
                    LinearLayout main = (LinearLayout) dialogPhoneCode.findViewById(R.id.mainback);
                    ThemeManager.getInstance().styleListBackground(main);
                    RelativeLayout title = (RelativeLayout) dialogPhoneCode.findViewById(R.id.mainback_title);
                    ThemeManager.getInstance().styleTitleBar(title);
                    ImageView returnIcon = (ImageView) dialogPhoneCode.findViewById(R.id.ivwhitemodelefttopfinishshow);
                    returnIcon.setImageResource(R.drawable.return_ui_whitemode);
                }
                codeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes phoneCodeItems in the order initPhoneCodes built
                        // it. It is saved under feedbackcontentelevenone and restored in
                        // initViews.
                        phoneCodeIndex = position;
                        PrefsUtils.savePref(HelpFeedBackActivity.this, "feedbackcontentelevenone", phoneCodeIndex);
                        phoneCodeText.setText("" + phoneCodeItems.get(phoneCodeIndex).getShow());


                        phoneCodeDialog.dismiss();
                    }
                });

                ImageView finishIcon = (ImageView) dialogPhoneCode.findViewById(R.id.select_dialog_ivfinish);
                finishIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phoneCodeDialog.dismiss();


                    }
                });

                homeManager.showFullScreenDialog(phoneCodeDialog, true, dialogPhoneCode, false);

                break;
            case R.id.refeedbackcountry:
                // The country rows are rebuilt on every opening from countryNames in the same
                // order, so a tapped position is also a valid countryNames index. The saved index
                // is read again for each row to mark the current choice.
                countryDialog = new HelpMessageDialog(this, true);
                if (UnitSettings.isStatebarShow(this)) {
                    countryDialog = new HelpMessageDialog(this);
                }
                View dialogCountry = LayoutInflater.from(this).inflate(R.layout.common_select_dialog, null);
                dialogTitle = (TextView) dialogCountry.findViewById(R.id.select_dialog_title);
                dialogTitle.setText(getResources().getString(R.string.carorigin));
                ListView countryListView = (ListView) dialogCountry.findViewById(R.id.select_dialog_lv);
                final ArrayList<SelectItem> countryItems = new ArrayList<>();
                CommonSelectAdapter countryAdapter = new CommonSelectAdapter(this);
                for (int i = 0; i < countryNames.size(); i++) {
                    SelectItem item = new SelectItem();
                    if (i == (int) (Integer) PrefsUtils.getPref(this, "feedbackcontentseven", -1)) {
                        item.setTitle(countryNames.get(i)).setSelect(true);
                    } else {
                        item.setTitle(countryNames.get(i)).setSelect(false);
                    }
                    countryItems.add(item);
                }
                countryAdapter.setItems(countryItems);
                countryListView.setAdapter(countryAdapter);


                if (UnitSettings.isFeatureDisabled(this)) {
                    LinearLayout main = (LinearLayout) dialogCountry.findViewById(R.id.mainback);
                    ThemeManager.getInstance().styleListBackground(main);
                    RelativeLayout title = (RelativeLayout) dialogCountry.findViewById(R.id.mainback_title);
                    ThemeManager.getInstance().styleTitleBar(title);
                    ImageView returnIcon = (ImageView) dialogCountry.findViewById(R.id.ivwhitemodelefttopfinishshow);
                    returnIcon.setImageResource(R.drawable.return_ui_whitemode);
                }
                countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is stored rather than the name. getVehicleProducer maps it
                        // back through countryNames when a request is built.
                        countryText.setText(getResources().getString(R.string.carorigin) + ":" + countryItems.get(position).getTitle());
                        PrefsUtils.savePref(HelpFeedBackActivity.this, "feedbackcontentseven", position);
                        countryDialog.dismiss();
                    }
                });

                finishIcon = (ImageView) dialogCountry.findViewById(R.id.select_dialog_ivfinish);
                finishIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        countryDialog.dismiss();

                    }
                });

                homeManager.showFullScreenDialog(countryDialog, true, dialogCountry, false);
                break;
            case R.id.refeedbackyear:
                yearDialog = new HelpMessageDialog(this, true);

                if (UnitSettings.isStatebarShow(this)) {
                    yearDialog = new HelpMessageDialog(this);
                }
                View yearDialogView = LayoutInflater.from(this).inflate(R.layout.common_select_dialog, null);
                dialogTitle = (TextView) yearDialogView.findViewById(R.id.select_dialog_title);

                dialogTitle.setText(getResources().getString(R.string.year));
                ListView yearListView = (ListView) yearDialogView.findViewById(R.id.select_dialog_lv);
                final ArrayList<SelectItem> yearItems = new ArrayList<>();
                CommonSelectAdapter yearAdapter = new CommonSelectAdapter(this);
                // Years run from the current year down to 1990; in 2024 that gives 35 rows, 2024
                // to 1990. If the clock reports 1989 or earlier, a fixed range from 2020 down to
                // 1990 is used instead.
                if (DateUtils.getCurrentYear() > 1989) {
                    for (int i = DateUtils.getCurrentYear(); i > 1989; i--) {
                        SelectItem item = new SelectItem();
                        if (("" + i).equals(selectedYear)) {
                            item.setTitle("" + i).setSelect(true);
                        } else {
                            item.setTitle("" + i).setSelect(false);
                        }
                        yearItems.add(item);
                    }

                } else {
                    for (int i = 2020; i > 1989; i--) {
                        SelectItem item = new SelectItem();
                        if (("" + i).equals(selectedYear)) {
                            item.setTitle("" + i).setSelect(true);
                        } else {
                            item.setTitle("" + i).setSelect(false);
                        }
                        yearItems.add(item);
                    }

                }
                yearAdapter.setItems(yearItems);
                yearListView.setAdapter(yearAdapter);


                if (UnitSettings.isFeatureDisabled(this)) {
                    LinearLayout main = (LinearLayout) yearDialogView.findViewById(R.id.mainback);
                    ThemeManager.getInstance().styleListBackground(main);
                    RelativeLayout title = (RelativeLayout) yearDialogView.findViewById(R.id.mainback_title);
                    ThemeManager.getInstance().styleTitleBar(title);
                    ImageView returnIcon = (ImageView) yearDialogView.findViewById(R.id.ivwhitemodelefttopfinishshow);
                    returnIcon.setImageResource(R.drawable.return_ui_whitemode);
                }
                yearListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen year is stored as text and parsed to an int only when a
                        // request is built.
                        selectedYear = "" + yearItems.get(position).getTitle();
                        yearText.setText(getResources().getString(R.string.requireproblemseven) + ":" + selectedYear);

                        PrefsUtils.savePref(HelpFeedBackActivity.this, "feedbackcontentfour", "" + selectedYear);
                        yearDialog.dismiss();

                    }
                });

                finishIcon = (ImageView) yearDialogView.findViewById(R.id.select_dialog_ivfinish);
                finishIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yearDialog.dismiss();
                    }
                });
                homeManager.showFullScreenDialog(yearDialog, true, yearDialogView, false);
                break;
            case R.id.ivone_helpfeedback_deletephoto:
                // Removing index 0 shifts the later photos left, so photo 2 becomes photo 1.
                // refreshPhotoViews then redraws every slot and saves the paths in the new order.
                // Delete icons are visible only on filled slots, so the index always exists.
                photoPaths.remove(0);
                refreshPhotoViews();
                break;
            case R.id.ivtwo_helpfeedback_deletephoto:
                photoPaths.remove(1);
                refreshPhotoViews();
                break;
            case R.id.ivthree_helpfeedback_deletephoto:
                photoPaths.remove(2);
                refreshPhotoViews();
                break;
            case R.id.ivfour_helpfeedback_deletephoto:
                photoPaths.remove(3);
                refreshPhotoViews();
                break;
            case R.id.ivfive_helpfeedback_deletephoto:
                photoPaths.remove(4);
                refreshPhotoViews();
                break;
            case R.id.ivone_helpfeedback_feedcontent:
                // Only the first empty slot opens the selector; with two photos, only the third
                // slot reacts. pickMode 1 tells pickerListener to open the image selector once
                // storage permission is granted.
                if (photoPaths.size() == 0) {
                    pickMode = 1;
                    permissionRequester.requestStoragePermission(this);
                }
                break;
            case R.id.ivtwo_helpfeedback_feedcontent:
                if (photoPaths.size() == 1) {
                    pickMode = 1;
                    permissionRequester.requestStoragePermission(this);
                }
                break;
            case R.id.ivthree_helpfeedback_feedcontent:
                if (photoPaths.size() == 2) {
                    pickMode = 1;
                    permissionRequester.requestStoragePermission(this);
                }
                break;
            case R.id.ivfour_helpfeedback_feedcontent:
                if (photoPaths.size() == 3) {
                    pickMode = 1;
                    permissionRequester.requestStoragePermission(this);
                }
                break;
            case R.id.ivfive_helpfeedback_feedcontent:
                if (photoPaths.size() == 4) {
                    pickMode = 1;
                    permissionRequester.requestStoragePermission(this);
                }
                break;
            default:
                return;
        }

    }

    /**
     * Continues an accepted submission according to feedbackStep. Step 1 (no recording) and step 3
     * (finished recording) compress any photos first, then upload the log zip or the recording
     * zip. Step 2 (recording running) first asks whether to stop the recording.
     */
    private void submitFeedback() {

        AppLogger.logToFile("点击了提交的按钮---");
        switch (feedbackStep) {
            // With photos, compressPhotos(1) eventually posts 502, which runs
            // compressAndUploadLogs with the uploaded names in uploadedPhotoIds. Without photos
            // that method runs at once and shows its own loading dialog.
            case 1:
                if (photoPaths != null) {
                    if (photoPaths.size() > 0) {
                        setCommitButtonState(1);
                        showLoadingDialog();
                        compressPhotos(1);
                    } else {
                        AppLogger.logDebug("选择图片个数是0个");
                        compressAndUploadLogs();

                    }
                    return;
                }
                AppLogger.logDebug("没点击添加图片");
                compressAndUploadLogs();

                return;
            case 2:
                // Confirming sets pendingSubmit and sends the stop command 403, and the submission
                // resumes in responseHandler when the answer arrives. No loading dialog is shown
                // here, and cancelling leaves the recording running.
                final CommonDialog dialog = new CommonDialog(this);
                View view = LayoutInflater.from(this).inflate(R.layout.common_toast_dialog, null);
                Button cancelButton = (Button) view.findViewById(R.id.toast_dialog_btncancel);
                Button okButton = (Button) view.findViewById(R.id.toast_dialog_btnok);
                TextView message = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
                message.setText(getResources().getString(R.string.requireproblemteneight));
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pendingSubmit = true;
                        diagnosticManager.sendCommand(403);
                        dialog.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                if (UnitSettings.isFeatureDisabled(this)) {
                    ThemeManager theme = ThemeManager.getInstance();
                    RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.mainback);
                    theme.styleDialogBackground(layout);
                    TextView title = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
                    theme.styleText(title, 1);
                    theme.stylePrimaryButton(okButton, this);
                    theme.styleSecondaryButton(cancelButton, this);
                }
                homeManager.showCenterDialog(dialog, true, view, true);


                return;
            case 3:
                // Same as step 1, except that mode 2 makes the photo chain post 503, which ends in
                // compressAndUploadRecord.
                if (photoPaths != null) {
                    if (photoPaths.size() > 0) {
                        setCommitButtonState(1);
                        showLoadingDialog();
                        compressPhotos(2);
                    } else {
                        AppLogger.logDebug("选择图片个数是0个");
                        compressAndUploadRecord();
                    }
                } else {
                    AppLogger.logDebug("没点击添加图片");
                    compressAndUploadRecord();
                }
                return;

            default:


                return;
        }
    }

    /**
     * State 1 greys out and disables the commit button while work is in flight. State 2 restores
     * the primary color and enables it. Any other value does nothing.
     */
    private void setCommitButtonState(int state) {
        switch (state) {
            case 1:
                commitButton.setTextColor(getResources().getColor(R.color.newtextcolor));
                commitButton.setEnabled(false);
                return;
            case 2:
                commitButton.setTextColor(getResources().getColor(R.color.cmPrimary));
                commitButton.setEnabled(true);
                return;

            default:
                return;
        }
    }

    /**
     * Always creates a new dialog and overwrites loadingDialog, which is why the submission
     * methods check for null before calling it. Closing it with the close icon or the back key
     * only hides it and re-enables commit. Work already started keeps running, and its callbacks
     * then skip dismissal because loadingDialog is null.
     */
    private void showLoadingDialog() {
        loadingDialog = new CommonDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_helpfeedback_notv, null);
        waitImage = (ImageView) dialogView.findViewById(R.id.iv_obdmain_wait);
        if (whiteMode) {
            waitImage.setImageResource(R.drawable.obdhelpfeedbackwait_whitemode);
            RelativeLayout layout = (RelativeLayout) dialogView.findViewById(R.id.mainback);
            themeStyler.styleDialogBackground(layout);

        }
        // waitImage carries the rotating spinner; the success and error handlers clear its
        // animation before dismissing the dialog.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        waitImage.startAnimation(rotateAnimation);
        ((ImageView) dialogView.findViewById(R.id.iv_netdialogdis)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                loadingDialog = null;
                setCommitButtonState(2);
            }
        });

        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is handled only on key-up, so one press closes the dialog once. Returning
                // false also leaves the event to the dialog's default handling.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    setCommitButtonState(2);

                }
                return false;
            }
        });
        homeManager.showFullScreenDialog(loadingDialog, false, dialogView, false);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (contentEdit.hasFocus()) {
            // The counter shows the raw length against 1000; this method does not limit the text.
            charCountText.setText("" + contentEdit.getText().toString().length() + "/1000");
            PrefsUtils.savePref(this, "feedbackcontentsix", contentEdit.getText().toString().trim());
        } else if (emailEdit.hasFocus()) {
            PrefsUtils.savePref(this, "feedbackcontenttwo", emailEdit.getText().toString().trim());
        } else if (carModelEdit.hasFocus()) {
            PrefsUtils.savePref(this, "feedbackcontentthree", carModelEdit.getText().toString().trim());
        } else if (vinEdit.hasFocus()) {
            PrefsUtils.savePref(this, "feedbackcontentten", vinEdit.getText().toString().trim());
        } else if (phoneEdit.hasFocus()) {
            PrefsUtils.savePref(this, "feedbackcontentelevenwo", phoneEdit.getText().toString().trim());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns the versionName of this app's own package, which is sent as appVersion in every
     * request.
     */
    public String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * Returns null when the lookup throws, after printing the stack trace.
     */
    private PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Draws the recording section for a state: 1 is idle (start label, active look), 2 is
     * recording (stop label, off background) and 3 is finished (status text with a time, start
     * label again). It changes only views; callers set feedbackStep, recordUploaded and the
     * preferences.
     */
    private void updateRecordState(int state) {
        switch (state) {
            case 1:
                statusText.setText(getResources().getString(R.string.requireproblemten));
                recordButton.setText(getResources().getString(R.string.requireproblemtenfour));
                if (whiteMode) {
                    themeStyler.stylePrimaryButton(recordButton, this);
                } else {
                    recordButton.setTextColor(getResources().getColor(R.color.cmPrimary));

                    // View.setBackground exists from API 16, so older devices keep the layout
                    // background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        recordButton.setBackground(getResources().getDrawable(R.drawable.backfeedbackon));
                    }
                }


                return;
            case 2:
                statusText.setText(getResources().getString(R.string.requireproblemtensix));
                recordButton.setText(getResources().getString(R.string.requireproblemtenfive));

                recordButton.setTextColor(getResources().getColor(R.color.hudoneancel));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    recordButton.setBackground(getResources().getDrawable(R.drawable.backfeedbackoff));
                }
                return;
            case 3:
                // The current time is shown first and then replaced by the saved stop time
                // whenever feedbackcontentninestate is true. responseHandler saves both before
                // calling this, so the text shows the stop time, and onCreate relies on the same
                // keys after a restart.
                statusText.setText(getResources().getString(R.string.requireproblemtenthree) + TimeUtils.formatDateTime(System.currentTimeMillis()));

                if ((Boolean) PrefsUtils.getPref(this, "feedbackcontentninestate", false)) {
                    statusText.setText(getResources().getString(R.string.requireproblemtenthree) + (String) PrefsUtils.getPref(this, "feedbackcontentninestring", ""));

                }
                recordButton.setText(getResources().getString(R.string.requireproblemtenfour));

                if (whiteMode) {
                    themeStyler.stylePrimaryButton(recordButton, this);
                } else {
                    recordButton.setTextColor(getResources().getColor(R.color.cmPrimary));


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        recordButton.setBackground(getResources().getDrawable(R.drawable.backfeedbackon));
                    }
                }


                return;
            default:


                return;

        }
    }


    /**
     * Appends the paths chosen in the image selector (request 50). The selector limit keeps the
     * total at five or fewer, which the slot drawing expects. Previously uploaded photo names are
     * dropped, so the next submission uploads the whole set again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 50 && resultCode == RESULT_OK) {
            // With RESULT_OK the intent is assumed to carry the select_result list.
            List<String> dataList = data.getStringArrayListExtra("select_result");
            for (int i = 0; i < dataList.size(); i++) {
                photoPaths.add(dataList.get(i));

            }
            try {
                uploadedPhotoIds = "";
            } catch (Exception e) {
            }
            refreshPhotoViews();

        }
    }

    /**
     * Sends a submission that includes the recording. It zips today's recording text and log text
     * into tempSave, zips that folder into tempUpdata and uploads the archive. Once the server
     * returns a file name, it sends the feedback request that names it. It runs on the calling
     * thread and is reached from submitFeedback step 3, from responseHandler after a stop, or from
     * message 503 after the photos.
     */
    private void compressAndUploadRecord() {
        emailEdit.getText().toString().trim();
        // The photo path has already shown the dialog, so it is created here only when missing,
        // which avoids a second overlapping dialog.
        if (loadingDialog == null) {
            setCommitButtonState(1);
            showLoadingDialog();
        }
        AppLogger.logDebug("开始压缩-------------");
        // Writes a marker line into today's recording text file, which is the file zipped next.
        diagnosticManager.appendToFile("开始录制反馈提交", diagnosticManager.getStoragePath() + "/OBDCheck/btsorecord/", TimeUtils.formatDate(System.currentTimeMillis()) + ".txt");
        // Every path recomputes the date with formatDate, so the names line up only while all
        // calls fall on the same formatted date. A failing zip is logged and swallowed, and the
        // upload below is still attempted with whatever archive exists.
        try {
            AppLogger.createTempDirs();
            DiagnosticManager.zipFile(diagnosticManager.getStoragePath() + "/OBDCheck/btsorecord/" + TimeUtils.formatDate(System.currentTimeMillis()) + ".txt", diagnosticManager.getStoragePath() + "/OBDCheck/tempSave/" + TimeUtils.formatDate(System.currentTimeMillis()) + "bt.zip");
            DiagnosticManager.zipFile(diagnosticManager.getStoragePath() + "/OBDCheck/logsrecord/" + TimeUtils.formatDate(System.currentTimeMillis()) + ".txt", diagnosticManager.getStoragePath() + "/OBDCheck/tempSave/" + TimeUtils.formatDate(System.currentTimeMillis()) + "log.zip");
            DiagnosticManager.zipFile(diagnosticManager.getStoragePath() + "/OBDCheck/tempSave", diagnosticManager.getStoragePath() + "/OBDCheck/tempUpdata/" + TimeUtils.formatDate(System.currentTimeMillis()) + ".zip");
        } catch (Exception e) {
            AppLogger.logDebug("--------------------压缩走到catch:" + e);

        }
        String phoneTag = homeManager.getDeviceUuid(this);

        final String zipPath = diagnosticManager.getStoragePath() + "/OBDCheck/tempUpdata/" + TimeUtils.formatDate(System.currentTimeMillis()) + ".zip";
        // Upload metadata: tag feedback, the date as file name, a zip suffix, and a data map
        // holding cmd 203 and the device id as phoneTag. The log zip and the photos use the same
        // shape.
        HashMap<String, Object> httpPar = new HashMap<>();
        httpPar.put("tag", "feedback");
        httpPar.put("fileName", "" + TimeUtils.formatDate(System.currentTimeMillis()));
        httpPar.put("fileSuffix", "zip");
        HashMap<String, Object> fileParams = new HashMap<>();
        fileParams.put("cmd", Integer.valueOf(203));
        fileParams.put("phoneTag", "" + phoneTag);
        httpPar.put("data", fileParams);
        HttpClient.getInstance().upload(this, "https://www.feedback-server.example:8080/ocbs/upload.do", httpPar, zipPath, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll t) {
                // After the archive is stored, both temp folders are deleted and the temp
                // directories are recreated for the next run; failures here are ignored.
                try {
                    diagnosticManager.deleteFile(diagnosticManager.getStoragePath() + "/OBDCheck/tempSave");
                    diagnosticManager.deleteFile(diagnosticManager.getStoragePath() + "/OBDCheck/tempUpdata");
                    AppLogger.createTempDirs();
                } catch (Exception e) {
                }
                // The server-side name returned by the upload becomes the feedbackFile field of
                // the request.
                String feedbackFile = t.getName();
                // User text is made safe for JSON by hand: backslashes and double quotes become
                // spaces, and newline, carriage return and tab become two-character escapes. The
                // description He said "hi" followed by a line break and ok is sent as He said  hi
                // \nok.
                String content = contentEdit.getText().toString().trim().replaceAll("\\\\", " ").replaceAll("\"", " ")
                        .replaceAll("\n", "\\\\n").replaceAll("\r", "\\\\r").replaceAll("\t", "\\\\t");
                String contact = emailEdit.getText().toString().trim().replaceAll("\\\\", " ").replaceAll("\"", " ");
                String vehicleModel = carModelEdit.getText().toString().trim().replaceAll("\\\\", " ").replaceAll("\"", " ");
                // selectedYear is " " or "" when unset; both fail to parse, which leaves
                // vehicleYear at 0.
                int vehicleYear = 0;
                try {
                    vehicleYear = Integer.valueOf(selectedYear).intValue();
                } catch (Exception e) {
                }
                String sn = homeManager.getSerialNumber();
                String phoneModel = Build.MODEL;
                String systemVersion = Build.VERSION.RELEASE;
                String appVersion = getVersionName((Context) HelpFeedBackActivity.this);
                String vin = vinEdit.getText().toString().trim().replaceAll("\\\\", " ").replaceAll("\"", " ");
                // The phone field joins the chosen row's title (code plus country label) with the
                // typed number, after the same quote and backslash replacement.
                String phoneNum = phoneCodeItems.get(phoneCodeIndex).getTitle() + phoneEdit.getText().toString().trim().replaceAll("\\\\", " ").replaceAll("\"", " ");
                Long vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();
                VehicleL vehicle = null;
                if (vehicleNum != 0 && vehicleNum > 0) {
                    for (int index = 0; index < VehicleTool.getOutInstance().quellAll().size(); index++) {
                        if (index == vehicleNum - 1) {
                            vehicle = VehicleTool.getOutInstance().quellAll().get(index);
                        }
                    }
                }
                // The stored vehicle's VIN is sent as vin and falls back to "unknow" when no
                // vehicle is selected. The VIN the user typed is sent separately as vinByUser.
                String checkedVin = "unknow";
                try {
                    checkedVin = vehicle.getVin().replaceAll("\\\\", " ").replaceAll("\"", " ");
                } catch (Exception e2) {
                }
                // errorCode is 1 until the statementAuthoritySuccess flag has been saved as true,
                // and 0 after that.
                int errorCode = !((Boolean) PrefsUtils.getPref(HelpFeedBackActivity.this, "statementAuthoritySuccess", Boolean.valueOf(false))).booleanValue() ? 1 : 0;
                int type = problemType;
                // Problem positions map to request types: 0 to 5, 1 to 6 and 2 to 10. Any other
                // value, such as -1, is sent unchanged.
                switch (problemType) {
                    case 0:
                        type = 5;
                        break;
                    case 1:
                        type = 6;
                        break;
                    case 2:
                        type = 10;
                        break;
                }
                // country comes from the SIM through R.array.CountryCodes, and areaCode from the
                // registered network's ISO code. Either can be empty without a SIM or a network.
                String country = "" + getSimCountryCode(HelpFeedBackActivity.this);
                String areaCode = "" + getNetworkCountryIso(HelpFeedBackActivity.this);
                String bluetoothName = homeManager.getBtName();
                String bluetoothAddress = homeManager.getBtMaxAddress();
                String fw = homeManager.getFirmwareVersion();
                String appId = homeManager.getDeviceUuid(HelpFeedBackActivity.this);
                String vehicleProducer = getVehicleProducer();
                Locale defaLocale = Locale.getDefault();
                String language = defaLocale.getLanguage() + "_" + defaLocale.getCountry();
                String appName = getResources().getString(com.telmeno.sdk.R.string.app_name);


                // The payload is built as JSON text, passed through APLibrary.encryptV2 and
                // appended as the params query value next to v=2 and cmd=201. Values other than
                // the sanitized user text are inserted as they are.
                String netWorkUrl = "https://www.feedback-server.example:8080/ocbs/app.do?v=2&cmd=201&params=" + APLibrary.encryptV2("{\"content\":\"" + content + "\",\"errorCode\":" + errorCode + ",\"ecuType\":0,\"testItem\":10,\"contact\":\"" + contact + "\",\"type\":" + type + ",\"sn\":\"" + sn + "\",\"hardwareModel\":\"\",\"phoneModel\":\"" + phoneModel + "\",\"appType\":0,\"systemVersion\":\"" + systemVersion + "\",\"appVersion\":\"" + appVersion + "\",\"vin\":\"" + checkedVin + "\",\"vehicleYear\":" + vehicleYear + ",\"vehicleModel\":\"" + vehicleModel + "\",\"feedbackFile\":\"" + feedbackFile + "\",\"owner\":2,\"appId\":\"" + appId + "\",\"photos\":\"" + uploadedPhotoIds + "\",\"country\":\"" + country + "\",\"language\":\"" + language + "\",\"appName\":\"" + appName + "\",\"phone\":\"" + phoneNum + "\",\"wechat\":\" \",\"vinByUser\":\"" + vin + "\",\"vehicleModelAuto\":\"" + vehicleModelAuto + "\",\"vehicleProducer\":\"" + vehicleProducer + "\",\"areaCode\":\"" + areaCode + "\",\"bluetoothName\":\"" + bluetoothName + "\",\"mac\":\"" + bluetoothAddress + "\",\"firmwareVersion\":\"" + fw + "\",\"hardwareVersion\":\"\",\"vehicleYearAuto\":" + vehicleYearAuto + "}");

                AppLogger.logDebug("网络请求:" + netWorkUrl);
                // Only onSuccess completes the submission, through onFeedbackSuccess. The failure
                // callbacks close the loading dialog and re-enable commit, and only the two
                // network cases add a toast.
                HttpClient.getInstance().request(HelpFeedBackActivity.this, netWorkUrl, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                    @Override
                    public void onSuccess(BeanMemberAll t) {
                        onFeedbackSuccess(t);
                    }


                    @Override
                    public void onEmpty() {


                    }

                    @Override
                    public void onVerifyCodeError() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            setCommitButtonState(2);
                        }
                    }

                    @Override
                    public void onMemberExists() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            setCommitButtonState(2);
                        }
                    }

                    @Override
                    public void onPasswordNameError() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            setCommitButtonState(2);
                        }
                    }

                    @Override
                    public void onUserNotExists() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            setCommitButtonState(2);
                        }
                    }

                    @Override
                    public void onPasswordError() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            setCommitButtonState(2);
                        }
                    }

                    @Override
                    public void onAlreadySignedIn() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            setCommitButtonState(2);
                        }
                    }

                    @Override
                    public void onError() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            setCommitButtonState(2);
                        }
                        ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.commonCueNetErrorToast), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNoNetwork() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            setCommitButtonState(2);
                        }
                        ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onParamsError() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            setCommitButtonState(2);
                        }
                    }

                    @Override
                    public void onCheckError() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            setCommitButtonState(2);
                        }
                    }
                });
            }

            // A failed archive upload ends the attempt the same way: dialog closed, commit
            // re-enabled, and a toast only for the network cases. The temp archive stays in place.
            @Override
            public void onError() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    setCommitButtonState(2);
                }
                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.commonCueNetErrorToast), Toast.LENGTH_SHORT);
            }

            @Override
            public void onNoNetwork() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    setCommitButtonState(2);
                }
                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);

            }

            @Override
            public void onParamsError() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    setCommitButtonState(2);
                }
            }

            @Override
            public void onCheckError() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    setCommitButtonState(2);
                }
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onVerifyCodeError() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    setCommitButtonState(2);
                }
            }

            @Override
            public void onMemberExists() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    setCommitButtonState(2);
                }
            }

            @Override
            public void onPasswordNameError() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    setCommitButtonState(2);
                }
            }

            @Override
            public void onUserNotExists() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    setCommitButtonState(2);
                }
            }

            @Override
            public void onPasswordError() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    setCommitButtonState(2);
                }
            }

            @Override
            public void onAlreadySignedIn() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    setCommitButtonState(2);
                }
            }
        });
    }

    /**
     * Sends a submission without a recording. It zips the whole logsrecord folder on a
     * TaskExecutor thread, uploads that archive and then sends the feedback request naming it.
     * Form values are read on the UI thread before the background work starts, so edits made while
     * it runs are not included.
     */
    private void compressAndUploadLogs() {
        String content = contentEdit.getText().toString().trim().replaceAll("\\\\", " ").replaceAll("\"", " ")
                .replaceAll("\n", "\\\\n").replaceAll("\r", "\\\\r").replaceAll("\t", "\\\\t");
        String contact = emailEdit.getText().toString().trim().replaceAll("\\\\", " ").replaceAll("\"", " ");
        String vehicleModel = carModelEdit.getText().toString().trim().replaceAll("\\\\", " ").replaceAll("\"", " ");
        String sn = homeManager.getSerialNumber();
        String phoneModel = Build.MODEL;
        String systemVersion = Build.VERSION.RELEASE;
        String appVersion = getVersionName((Context) this);
        String appId = homeManager.getDeviceUuid(this);
        String vehicleProducer = getVehicleProducer();
        String country = "" + getSimCountryCode(this);
        String areaCode = "" + getNetworkCountryIso(this);
        String bluetoothName = homeManager.getBtName();
        String bluetoothAddress = homeManager.getBtMaxAddress();
        String fw = homeManager.getFirmwareVersion();
        Locale defaLocale = Locale.getDefault();
        String language = defaLocale.getLanguage() + "_" + defaLocale.getCountry();
        String appName = getResources().getString(R.string.appName);
        String vin = vinEdit.getText().toString().trim().replaceAll("\\\\", " ").replaceAll("\"", " ");
        String phoneNum = phoneCodeItems.get(phoneCodeIndex).getTitle() + phoneEdit.getText().toString().trim().replaceAll("\\\\", " ").replaceAll("\"", " ");
        // Shown here only when the photo path has not already shown it.
        if (loadingDialog == null) {
            setCommitButtonState(1);
            showLoadingDialog();
        }
        if (!uploadedPhotoIds.equals("")) {
            AppLogger.logDebug("上传的图片参数:" + uploadedPhotoIds);
        }


        // Reset before the task starts; the worker writes 1 or 2 and the posted runnable reads the
        // value back on the main thread.
        compressResult = 0;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The archive goes directly under OBDCheck, named by the formatted date. The
                    // upload and the later delete rebuild the same path, so all three must fall on
                    // the same formatted date.
                    DiagnosticManager.zipFile(diagnosticManager.getStoragePath() + "/OBDCheck/logsrecord", diagnosticManager.getStoragePath() + "/OBDCheck/" + TimeUtils.formatDate(System.currentTimeMillis()) + ".zip");
                    compressResult = 1;
                } catch (Exception e) {
                    compressResult = 2;
                    AppLogger.logDebug("压缩异常:" + e);

                }
                // Continue on the UI thread once the zip task reports success (1) or failure (2)
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
        // Runs on the main thread through messageHandler. Only compressResult 1 continues to the
        // upload; 2 falls through to the toast and dismissal at the end.
        if (compressResult == 1) {

            String zipPath = diagnosticManager.getStoragePath() + "/OBDCheck/" + TimeUtils.formatDate(System.currentTimeMillis()) + ".zip";


            HashMap<String, Object> httpPar = new HashMap<>();
            httpPar.put("tag", "feedback");
            // The uploaded file name uses formatCompactTimestamp, while the local archive path
            // uses formatDate.
            httpPar.put("fileName", "" + TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
            httpPar.put("fileSuffix", "zip");
            HashMap<String, Object> fileParams = new HashMap<>();
            fileParams.put("cmd", Integer.valueOf(203));
            fileParams.put("phoneTag", "" + HomeManager.getInstance().getDeviceUuid(HelpFeedBackActivity.this));
            httpPar.put("data", fileParams);

            HttpClient.getInstance().upload(HelpFeedBackActivity.this, "https://www.feedback-server.example:8080/ocbs/upload.do", httpPar, zipPath, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                @Override
                public void onSuccess(BeanMemberAll t) {
                    // Deletes the local archive and writes a marker line through
                    // AppLogger.logToFile before the feedback request is built.
                    AppLogger.logDebug("上传成功");
                    try {
                        diagnosticManager.deleteSingleFile(diagnosticManager.getStoragePath() + "/OBDCheck/" + TimeUtils.formatDate(System.currentTimeMillis()) + ".zip");
                        AppLogger.logToFile("上次手动反馈成功后添加的\r\n");

                    } catch (Exception e) {
                    }
                    int type = problemType;
                    switch (problemType) {
                        case 0:
                            type = 5;
                            break;
                        case 1:
                            type = 6;
                            break;
                        case 2:
                            type = 10;
                            break;
                    }
                    String fileName = t.getName();
                    VehicleL vehicle = null;
                    Long vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();
                    if (vehicleNum != 0 && vehicleNum > 0) {
                        for (int t2 = 0; t2 < VehicleTool.getOutInstance().quellAll().size(); t2++) {
                            if (t2 == vehicleNum - 1) {
                                vehicle = VehicleTool.getOutInstance().quellAll().get(t2);
                            }
                        }
                    }
                    String vinName = "unknow";
                    try {
                        vinName = vehicle.getVin().replaceAll("\\\\", " ").replaceAll("\"", " ");
                    } catch (Exception e2) {
                    }
                    int year = 0;
                    try {
                        year = Integer.valueOf(selectedYear).intValue();
                    } catch (Exception e3) {
                    }


                    int errorCode = !((Boolean) PrefsUtils.getPref(HelpFeedBackActivity.this, "statementAuthoritySuccess", Boolean.valueOf(false))).booleanValue() ? 1 : 0;
                    // Same payload layout as in compressAndUploadRecord, with vinName and year in
                    // the VIN and year slots and the app name read from this app's own resources.
                    final String netWorkUrl = "https://www.feedback-server.example:8080/ocbs/app.do?v=2&cmd=201&params=" + APLibrary.encryptV2("{\"content\":\"" + content + "\",\"errorCode\":" + errorCode + ",\"ecuType\":0,\"testItem\":10,\"contact\":\"" + contact + "\",\"type\":" + type + ",\"sn\":\"" + sn + "\",\"hardwareModel\":\"\",\"phoneModel\":\"" + phoneModel + "\",\"appType\":0,\"systemVersion\":\"" + systemVersion + "\",\"appVersion\":\"" + appVersion + "\",\"vin\":\"" + vinName + "\",\"vehicleYear\":" + year + ",\"vehicleModel\":\"" + vehicleModel + "\",\"feedbackFile\":\"" + fileName + "\",\"owner\":2,\"appId\":\"" + appId + "\",\"photos\":\"" + uploadedPhotoIds + "\",\"country\":\"" + country + "\",\"language\":\"" + language + "\",\"appName\":\"" + appName + "\",\"phone\":\"" + phoneNum + "\",\"wechat\":\" \",\"vinByUser\":\"" + vin + "\",\"vehicleModelAuto\":\"" + vehicleModelAuto + "\",\"vehicleProducer\":\"" + vehicleProducer + "\",\"areaCode\":\"" + areaCode + "\",\"bluetoothName\":\"" + bluetoothName + "\",\"mac\":\"" + bluetoothAddress + "\",\"firmwareVersion\":\"" + fw + "\",\"hardwareVersion\":\"\",\"vehicleYearAuto\":" + vehicleYearAuto + "}");


                    // Failure callbacks here show a toast naming the failure, stop the spinner and
                    // close the dialog; onEmpty does nothing.
                    HttpClient.getInstance().request(HelpFeedBackActivity.this, netWorkUrl, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                        @Override
                        public void onSuccess(BeanMemberAll t) {
                            onFeedbackSuccess(t);
                        }


                        @Override
                        public void onEmpty() {

                        }

                        @Override
                        public void onVerifyCodeError() {
                            ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                setCommitButtonState(2);
                            }
                        }

                        @Override
                        public void onMemberExists() {
                            ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                setCommitButtonState(2);
                            }
                        }

                        @Override
                        public void onPasswordNameError() {
                            ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                setCommitButtonState(2);
                            }
                        }

                        @Override
                        public void onUserNotExists() {
                            ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                setCommitButtonState(2);
                            }
                        }

                        @Override
                        public void onPasswordError() {
                            ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                setCommitButtonState(2);
                            }
                        }

                        @Override
                        public void onAlreadySignedIn() {
                            ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                setCommitButtonState(2);
                            }
                        }

                        @Override
                        public void onError() {
                            try {
                                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.commonCueNetErrorToast), Toast.LENGTH_SHORT);
                            } catch (Exception e) {
                            }
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e2) {
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                setCommitButtonState(2);
                            }
                        }

                        @Override
                        public void onNoNetwork() {
                            ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                setCommitButtonState(2);
                            }
                        }

                        @Override
                        public void onParamsError() {
                            ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                setCommitButtonState(2);
                            }
                        }

                        @Override
                        public void onCheckError() {
                            ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                setCommitButtonState(2);
                            }
                        }
                    });
                }

                // If the archive upload ends in onError or onEmpty, the feedback is still sent
                // through submitFeedbackWithoutPhotos with an empty feedbackFile, while the dialog
                // is closed right away. That request's success also ends in onFeedbackSuccess.
                @Override
                public void onError() {
                    submitFeedbackWithoutPhotos();
                    try {
                        ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.commonCueNetErrorToast), Toast.LENGTH_SHORT);
                        waitImage.clearAnimation();
                    } catch (Exception e) {
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        setCommitButtonState(2);
                    }
                }

                // The other upload failures give up without a fallback request.
                @Override
                public void onNoNetwork() {
                    ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    try {
                        waitImage.clearAnimation();
                    } catch (Exception e) {
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        setCommitButtonState(2);
                    }
                }

                @Override
                public void onParamsError() {
                    ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                    try {
                        waitImage.clearAnimation();
                    } catch (Exception e) {
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        setCommitButtonState(2);
                    }
                }

                @Override
                public void onCheckError() {
                    ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                    try {
                        waitImage.clearAnimation();
                    } catch (Exception e) {
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        setCommitButtonState(2);
                    }
                }

                @Override
                public void onEmpty() {
                    submitFeedbackWithoutPhotos();
                    try {
                        ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.commonCueNetErrorToast), Toast.LENGTH_SHORT);
                        waitImage.clearAnimation();
                    } catch (Exception e) {
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        setCommitButtonState(2);
                    }
                }

                @Override
                public void onVerifyCodeError() {
                    ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                    try {
                        waitImage.clearAnimation();
                    } catch (Exception e) {
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        setCommitButtonState(2);
                    }
                }

                @Override
                public void onMemberExists() {
                    ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                    try {
                        waitImage.clearAnimation();
                    } catch (Exception e) {
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        setCommitButtonState(2);
                    }
                }

                @Override
                public void onPasswordNameError() {
                    ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                    try {
                        waitImage.clearAnimation();
                    } catch (Exception e) {
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        setCommitButtonState(2);
                    }
                }

                @Override
                public void onUserNotExists() {
                    ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                    try {
                        waitImage.clearAnimation();
                    } catch (Exception e) {
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        setCommitButtonState(2);
                    }
                }

                @Override
                public void onPasswordError() {
                    ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                    try {
                        waitImage.clearAnimation();
                    } catch (Exception e) {
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        setCommitButtonState(2);
                    }
                }

                @Override
                public void onAlreadySignedIn() {
                    ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                    try {
                        waitImage.clearAnimation();
                    } catch (Exception e) {
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        setCommitButtonState(2);
                    }
                }
            });
            return;
        }
        // Reached when zipping failed (compressResult 2): the method shows a toast, stops the
        // spinner and closes the dialog.
        try {
            ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.commonCueNetErrorToast), Toast.LENGTH_SHORT);

        } catch (Exception e) {
        }
        try {
            waitImage.clearAnimation();
        } catch (Exception e2) {
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
            setCommitButtonState(2);
        }
                    }
                });
            }
        });
    }

    /**
     * Turns the saved country index back into its display name. -1 (none chosen) gives an empty
     * string, and the index must still fit countryNames.
     */
    private String getVehicleProducer() {
        int producer = (Integer) PrefsUtils.getPref(this, "feedbackcontentseven", -1);
        if (producer == -1) {
            return "";
        }
        return countryNames.get(producer);
    }

    /**
     * Uploads one compressed photo and, from its success callback, the next one, so photos go up
     * strictly one after another. pendingUploads counts what is left, and size minus
     * pendingUploads is the position of the photo due now. The method reads the compressedNames
     * and compressedPaths fields and passes its own list arguments on unchanged to the next call.
     */
    private void uploadCompressedPhoto(final ArrayList<String> mCompressedNames, final String phoneTag, final ArrayList<String> mCompressedPaths, final int num, final String url, final int mode) {
        // Compressed names end with the photo's index; pick the one matching the next photo to upload
        int index = photoPaths.size() - pendingUploads;
        // Compression callbacks can arrive in any order, so the due photo is found by the last
        // character of each name, which compressPhotos sets to the photo index. With three photos
        // and pendingUploads 2 the due index is 1, and the name ending in 1 is chosen. If no name
        // matches, the position itself is used.
        for (int i = 0; i < compressedNames.size(); i++) {
            String singName = compressedNames.get(i);
            if (singName.substring(singName.length() - 1, singName.length()).equals("" + (photoPaths.size() - pendingUploads))) {
                index = i;
                break;
            }
        }

        HashMap<String, Object> httpPar = new HashMap<>();
        httpPar.put("tag", "feedback");
        httpPar.put("fileName", compressedNames.get(index));
        httpPar.put("fileSuffix", "png");
        HashMap<String, Object> fileParams = new HashMap<>();
        fileParams.put("cmd", Integer.valueOf(203));
        fileParams.put("phoneTag", "" + phoneTag);
        httpPar.put("data", fileParams);
        HttpClient.getInstance().upload(this, url, httpPar, compressedPaths.get(index), BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll t) {
                // On the last success the final name is appended without a separator, and the
                // chain continues through messageHandler: mode 1 posts 502 for the log submission
                // and mode 2 posts 503 for the recording submission. Three photos give ids such as
                // a|b|c.
                pendingUploads--;
                if (pendingUploads == 0) {
                    uploadedPhotoIds += t.getName();
                    if (mode == 1) {
                        sendMessageWhat(502);
                    } else {
                        sendMessageWhat(503);
                    }

                } else {
                    uploadedPhotoIds += t.getName() + "|";
                    uploadCompressedPhoto(mCompressedNames, phoneTag, mCompressedPaths, num, url, mode);
                }
            }

            @Override
            public void onError() {
                AppLogger.logDebug("图片上传失败");
                pendingUploads = photoPaths.size();
                try {
                    uploadedPhotoIds = "";
                } catch (Exception e) {
                }
                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);

                sendDismissMessage();
            }

            @Override
            public void onNoNetwork() {
                pendingUploads = photoPaths.size();
                try {
                    uploadedPhotoIds = "";
                } catch (Exception e) {
                }
                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);
                sendDismissMessage();
            }

            @Override
            public void onParamsError() {
                pendingUploads = photoPaths.size();
                try {
                    uploadedPhotoIds = "";
                } catch (Exception e) {
                }
                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);
                sendDismissMessage();
            }

            @Override
            public void onCheckError() {
                pendingUploads = photoPaths.size();
                try {
                    uploadedPhotoIds = "";
                } catch (Exception e) {
                }
                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);
                sendDismissMessage();
            }

            @Override
            public void onEmpty() {
                pendingUploads = photoPaths.size();
                try {
                    uploadedPhotoIds = "";
                } catch (Exception e) {
                }
                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);
                sendDismissMessage();
            }

            @Override
            public void onVerifyCodeError() {
                pendingUploads = photoPaths.size();
                try {
                    uploadedPhotoIds = "";
                } catch (Exception e) {
                }
                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);
                sendDismissMessage();
            }

            @Override
            public void onMemberExists() {
                pendingUploads = photoPaths.size();
                try {
                    uploadedPhotoIds = "";
                } catch (Exception e) {
                }
                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);
                sendDismissMessage();
            }

            @Override
            public void onPasswordNameError() {
                pendingUploads = photoPaths.size();
                try {
                    uploadedPhotoIds = "";
                } catch (Exception e) {
                }
                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);
                sendDismissMessage();
            }

            @Override
            public void onUserNotExists() {
                pendingUploads = photoPaths.size();
                try {
                    uploadedPhotoIds = "";
                } catch (Exception e) {
                }
                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);
                sendDismissMessage();
            }

            @Override
            public void onPasswordError() {
                pendingUploads = photoPaths.size();
                try {
                    uploadedPhotoIds = "";
                } catch (Exception e) {
                }
                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);
                sendDismissMessage();
            }

            @Override
            public void onAlreadySignedIn() {
                pendingUploads = photoPaths.size();
                try {
                    uploadedPhotoIds = "";
                } catch (Exception e) {
                }
                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);
                sendDismissMessage();
            }
        });

    }


    /**
     * Compresses every attached photo on a TaskExecutor thread and starts the upload chain once
     * the last one reports success. The mode is only passed along, to choose message 502 or 503 at
     * the end of the chain.
     */
    private void compressPhotos(final int mode) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // New lists on each run, so names and paths from an earlier failed attempt are not
                // reused.
                compressedPaths = new ArrayList();
                compressedNames = new ArrayList();
                for (int i = 0; i < photoPaths.size(); i++) {
                    try {
                        // Each photo waits 100 ms before its timestamp is taken.
                        Thread.sleep(100);
                        final String phoneTag = homeManager.getDeviceUuid(HelpFeedBackActivity.this);
                        String file = photoPaths.get(i);
                        // The name is the compact timestamp with the loop index appended.
                        // uploadCompressedPhoto relies on that final digit, which stays one
                        // character because at most five photos exist. The output is written to
                        // OBDCheck/change<name>.png.
                        final String timestamp = TimeUtils.formatCompactTimestamp(System.currentTimeMillis()) + i;
                        String photoPath = diagnosticManager.getStoragePath() + "/OBDCheck/change" + timestamp + ".png";
                        // Compression targets 1080 by 1920 with setChangeWH(true); the listener
                        // receives the saved path.
                        new com.wgd.gdcp.gdcplibrary.GDCompress(HelpFeedBackActivity.this, new com.wgd.gdcp.gdcplibrary.GDConfig().setSrcImageUri(file).setSavePath(photoPath).setChangeWH(true).setWidth(1080).setHeight(1920), new GDCompressImageListener() {
                            @Override
                            public void onSuccess(String path) {
                                AppLogger.logDebug("压缩图片成功一次:" + path);

                                compressedNames.add(timestamp);
                                compressedPaths.add(path);
                                // Uploading starts only when every photo has compressed. If any
                                // fails, the count never reaches the photo count and no upload
                                // begins; the error branch has already closed the dialog.
                                if (compressedPaths.size() == photoPaths.size()) {
                                    pendingUploads = photoPaths.size();
                                    uploadCompressedPhoto(compressedNames, phoneTag, compressedPaths, pendingUploads, "https://www.feedback-server.example:8080/ocbs/upload.do", mode);
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                AppLogger.logDebug("图片压缩失败");
                                pendingUploads = photoPaths.size();
                                try {
                                    uploadedPhotoIds = "";
                                } catch (Exception e) {
                                }
                                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);

                                sendDismissMessage();
                            }
                        });
                    } catch (Exception e2) {
                        // An exception while setting up one photo triggers the same reset and
                        // dismissal, and the loop still goes on to the remaining photos.
                        e2.printStackTrace();
                        pendingUploads = photoPaths.size();
                        try {
                            uploadedPhotoIds = "";
                        } catch (Exception e) {
                        }
                        ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);

                        sendDismissMessage();
                    }
                }
                return;
            }
        });

    }

    /**
     * Both senders post to messageHandler, so the message is handled on the main thread whatever
     * thread sends it.
     */
    private void sendMessageWhat(int what) {
        Message message = new Message();
        message.what = what;
        messageHandler.sendMessage(message);
    }

    /**
     * Sends 501, which closes the loading dialog and re-enables commit if the dialog is still
     * open.
     */
    private void sendDismissMessage() {
        Message message = new Message();
        message.what = 501;
        messageHandler.sendMessage(message);
    }

    /**
     * Redraws the five slots from photoPaths and saves the list. Filled slots show their photo
     * with rounded corners and a delete icon, the slot right after them shows the add icon, and
     * later slots are cleared. With two photos, slots 1 and 2 show photos with delete icons, slot
     * 3 shows the add icon, and slots 4 and 5 are blank.
     */
    private void refreshPhotoViews() {
        // While idle, pendingUploads equals the photo count; the upload chain counts it down from
        // here.
        pendingUploads = photoPaths.size();
        // Only keys below the new count are rewritten. Higher keys keep old paths but are ignored,
        // because restore reads only count entries.
        PrefsUtils.savePref(this, "feedbackcontenteight", Integer.valueOf(pendingUploads));
        for (int i = 0; i < photoPaths.size(); i++) {
            switch (i) {
                case 0:
                    PrefsUtils.savePref(this, "feedbackcontenteightone", photoPaths.get(i));
                    break;
                case 1:
                    PrefsUtils.savePref(this, "feedbackcontenteighttwo", photoPaths.get(i));
                    break;
                case 2:
                    PrefsUtils.savePref(this, "feedbackcontenteightthree", photoPaths.get(i));
                    break;
                case 3:
                    PrefsUtils.savePref(this, "feedbackcontenteightfour", photoPaths.get(i));
                    break;
                case 4:
                    PrefsUtils.savePref(this, "feedbackcontenteightfive", photoPaths.get(i));
                    break;
            }
        }
        switch (photoPaths.size()) {
            case 0:
                if (whiteMode) {
                    Glide.with(this).load(Integer.valueOf(R.drawable.helpfeedbackphotoadd_whitemode)).into(photoSlot1);
                } else {
                    Glide.with(this).load(Integer.valueOf(R.drawable.helpfeedbackphotoadd)).into(photoSlot1);
                }

                Glide.with(this).load(Integer.valueOf(R.color.cmTransparent)).into(photoSlot2);
                Glide.with(this).load(Integer.valueOf(R.color.cmTransparent)).into(photoSlot3);
                Glide.with(this).load(Integer.valueOf(R.color.cmTransparent)).into(photoSlot4);
                Glide.with(this).load(Integer.valueOf(R.color.cmTransparent)).into(photoSlot5);
                deleteSlot1.setVisibility(View.GONE);
                deleteSlot2.setVisibility(View.GONE);
                deleteSlot3.setVisibility(View.GONE);
                deleteSlot4.setVisibility(View.GONE);
                deleteSlot5.setVisibility(View.GONE);
                break;
            case 1:
                if (whiteMode) {
                    Glide.with(this).load(Integer.valueOf(R.drawable.helpfeedbackphotoadd_whitemode)).into(photoSlot2);
                } else {
                    Glide.with(this).load(Integer.valueOf(R.drawable.helpfeedbackphotoadd)).into(photoSlot2);
                }

                Glide.with(this).load(Integer.valueOf(R.color.cmTransparent)).into(photoSlot3);
                Glide.with(this).load(Integer.valueOf(R.color.cmTransparent)).into(photoSlot4);
                Glide.with(this).load(Integer.valueOf(R.color.cmTransparent)).into(photoSlot5);
                deleteSlot1.setVisibility(View.VISIBLE);
                deleteSlot2.setVisibility(View.GONE);
                deleteSlot3.setVisibility(View.GONE);
                deleteSlot4.setVisibility(View.GONE);
                deleteSlot5.setVisibility(View.GONE);
                break;
            case 2:
                if (whiteMode) {
                    Glide.with(this).load(Integer.valueOf(R.drawable.helpfeedbackphotoadd_whitemode)).into(photoSlot3);
                } else {
                    Glide.with(this).load(Integer.valueOf(R.drawable.helpfeedbackphotoadd)).into(photoSlot3);
                }

                Glide.with(this).load(Integer.valueOf(R.color.cmTransparent)).into(photoSlot4);
                Glide.with(this).load(Integer.valueOf(R.color.cmTransparent)).into(photoSlot5);
                deleteSlot1.setVisibility(View.VISIBLE);
                deleteSlot2.setVisibility(View.VISIBLE);
                deleteSlot3.setVisibility(View.GONE);
                deleteSlot4.setVisibility(View.GONE);
                deleteSlot5.setVisibility(View.GONE);
                break;
            case 3:
                if (whiteMode) {
                    Glide.with(this).load(Integer.valueOf(R.drawable.helpfeedbackphotoadd_whitemode)).into(photoSlot4);
                } else {
                    Glide.with(this).load(Integer.valueOf(R.drawable.helpfeedbackphotoadd)).into(photoSlot4);
                }

                Glide.with(this).load(Integer.valueOf(R.color.cmTransparent)).into(photoSlot5);
                deleteSlot1.setVisibility(View.VISIBLE);
                deleteSlot2.setVisibility(View.VISIBLE);
                deleteSlot3.setVisibility(View.VISIBLE);
                deleteSlot4.setVisibility(View.GONE);
                deleteSlot5.setVisibility(View.GONE);
                break;
            case 4:
                if (whiteMode) {
                    Glide.with(this).load(Integer.valueOf(R.drawable.helpfeedbackphotoadd_whitemode)).into(photoSlot5);
                } else {
                    Glide.with(this).load(Integer.valueOf(R.drawable.helpfeedbackphotoadd)).into(photoSlot5);
                }

                deleteSlot1.setVisibility(View.VISIBLE);
                deleteSlot2.setVisibility(View.VISIBLE);
                deleteSlot3.setVisibility(View.VISIBLE);
                deleteSlot4.setVisibility(View.VISIBLE);
                deleteSlot5.setVisibility(View.GONE);
                break;
            case 5:
                deleteSlot1.setVisibility(View.VISIBLE);
                deleteSlot2.setVisibility(View.VISIBLE);
                deleteSlot3.setVisibility(View.VISIBLE);
                deleteSlot4.setVisibility(View.VISIBLE);
                deleteSlot5.setVisibility(View.VISIBLE);
                break;
        }
        // The second row of slots is shown only when there are more than two photos.
        if (photoPaths.size() > 2) {
            twoLinePhotoLayout.setVisibility(View.VISIBLE);
        } else {

            twoLinePhotoLayout.setVisibility(View.GONE);
        }
        // Photos are drawn last, so in filled slots they replace whatever the switch above loaded.
        for (int i2 = 0; i2 < photoPaths.size(); i2++) {
            switch (i2) {
                case 0:
                    Glide.with(this).load(new File(photoPaths.get(i2))).transform(new RoundedCornersTransform(this, 17)).into(photoSlot1);
                    break;
                case 1:
                    Glide.with(this).load(new File(photoPaths.get(i2))).transform(new RoundedCornersTransform(this, 17)).into(photoSlot2);
                    break;

                case 2:
                    Glide.with(this).load(new File(photoPaths.get(i2))).transform(new RoundedCornersTransform(this, 17)).into(photoSlot3);
                    break;
                case 3:
                    Glide.with(this).load(new File(photoPaths.get(i2))).transform(new RoundedCornersTransform(this, 17)).into(photoSlot4);
                    break;
                case 4:
                    Glide.with(this).load(new File(photoPaths.get(i2))).transform(new RoundedCornersTransform(this, 17)).into(photoSlot5);
                    break;
            }

        }
    }

    /**
     * Final step of every successful submission. It records the returned ticket for the help
     * messages screen and resets the whole form: fields, preference keys, year and country labels,
     * photos, recording step and problem selection. Finally it closes the loading dialog.
     */
    private void onFeedbackSuccess(BeanMemberAll ticket) {
        // the accepted ticket becomes a feedback thread (type 1, unread) in Help → Messages
        HelpMessageTool.getOutInstance().insertBean(new HelpMessageL().setMessageId(ticket.getId()).setTime(System.currentTimeMillis())
                .setTitleOne(contentEdit.getText().toString().trim()).setCountOne(1).setCountTwo(1).setBolOne(true));
        // feedbackIsFirst is set only here.
        PrefsUtils.savePref(this, "feedbackIsFirst", true);
        ToastUtils.showToast(this, getResources().getString(R.string.feedbacksuccess), Toast.LENGTH_SHORT);
        // Clearing the fields triggers onTextChanged only for the focused field, which is why
        // every preference key is reset explicitly below.
        emailEdit.setText("");
        carModelEdit.setText("");
        contentEdit.setText("");
        vinEdit.setText("");
        phoneEdit.setText("");
        feedbackStep = 1;
        updateRecordState(1);
        deleteRecordButton.setVisibility(View.GONE);
        PrefsUtils.savePref(this, "feedbackcontentone", -1);
        PrefsUtils.savePref(this, "feedbackcontenttwo", "");
        PrefsUtils.savePref(this, "feedbackcontentthree", "");
        PrefsUtils.savePref(this, "feedbackcontentfour", "");
        PrefsUtils.savePref(this, "feedbackcontentfive", "");
        PrefsUtils.savePref(this, "feedbackcontentsix", "");
        PrefsUtils.savePref(this, "feedbackcontentseven", -1);
        PrefsUtils.savePref(this, "feedbackcontentninestate", false);
        PrefsUtils.savePref(this, "feedbackcontentten", "");
        PrefsUtils.savePref(this, "feedbackcontentelevenone", -1);
        PrefsUtils.savePref(this, "feedbackcontentelevenwo", "");
        PrefsUtils.savePref(this, "feedbackcontentthirteen", "");
        yearText.setText(getResources().getString(R.string.requireproblemseven));
        countryText.setText(getResources().getString(R.string.carorigin));
        selectedYear = "";
        // Clearing the photos and names and then calling refreshPhotoViews shows the empty slots
        // and saves a photo count of 0.
        pendingUploads = 0;
        photoPaths.clear();
        uploadedPhotoIds = "";
        refreshPhotoViews();
        feedbackItems.clear();
        // The selection key was just set to -1, so this rebuild leaves no item selected and
        // problemType at -1, and the user has to choose again.
        int contentOne = (Integer) PrefsUtils.getPref(this, "feedbackcontentone", -1);
        problemType = -1;
        SelectItem item1 = new SelectItem();
        if (contentOne == 0) {
            problemType = 0;
            item1.setTitle(getResources().getString(R.string.helpViewTwoTopTextFour)).setSelect(true);
        } else {
            item1.setTitle(getResources().getString(R.string.helpViewTwoTopTextFour)).setSelect(false);
        }
        feedbackItems.add(item1);
        SelectItem item2 = new SelectItem();
        if (contentOne == 1) {
            problemType = 1;
            item2.setTitle(getResources().getString(R.string.helpViewTwoTopTextFive)).setSelect(true);
        } else {
            item2.setTitle(getResources().getString(R.string.helpViewTwoTopTextFive)).setSelect(false);
        }
        feedbackItems.add(item2);
        SelectItem item3 = new SelectItem();
        if (contentOne == 2) {
            problemType = 2;
            item3.setTitle(getResources().getString(R.string.connectionfailedphonefour)).setSelect(true);
        } else {
            item3.setTitle(getResources().getString(R.string.connectionfailedphonefour)).setSelect(false);
        }
        feedbackItems.add(item3);
        itemAdapter.setItems(feedbackItems);
        chooseList.setAdapter(itemAdapter);
        try {
            waitImage.clearAnimation();
        } catch (Exception e) {
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
            setCommitButtonState(2);
        }
    }

    /**
     * Sends the feedback request without uploading any archive: feedbackFile is empty, but
     * uploadedPhotoIds is still included. It is the fallback when the log archive upload fails in
     * compressAndUploadLogs, whose handler has already closed the loading dialog. Its failure
     * callbacks here therefore only show toasts.
     */
    private void submitFeedbackWithoutPhotos() {
        String content = contentEdit.getText().toString().trim().replaceAll("\\\\", " ").replaceAll("\"", " ")
                .replaceAll("\n", "\\\\n").replaceAll("\r", "\\\\r").replaceAll("\t", "\\\\t");
        String contact = emailEdit.getText().toString().trim().replaceAll("\\\\", " ").replaceAll("\"", " ");
        String vehicleModel = carModelEdit.getText().toString().trim().replaceAll("\\\\", " ").replaceAll("\"", " ");
        // Defaults to 5, so problemType 0 and any other unlisted value such as -1 both send 5; 1
        // and 2 map to 6 and 10 as in the other builders.
        int type = 5;
        switch (problemType) {
            case 1:
                type = 6;
                break;
            case 2:
                type = 10;
                break;
        }
        String netWorkUrl;
        String sn = homeManager.getSerialNumber();
        String phoneModel = Build.MODEL;
        String systemVersion = Build.VERSION.RELEASE;
        String appVersion = getVersionName((Context) this);
        Long vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        VehicleL vehicle = null;
        if (vehicleNum != 0 && vehicleNum > 0) {
            for (int t = 0; t < VehicleTool.getOutInstance().quellAll().size(); t++) {
                if (t == vehicleNum - 1) {
                    vehicle = VehicleTool.getOutInstance().quellAll().get(t);
                }
            }
        }
        String vinName = "unknow";
        try {
            vinName = vehicle.getVin().replaceAll("\\\\", " ").replaceAll("\"", " ");
        } catch (Exception e) {
        }
        int year = 0;
        try {
            year = Integer.valueOf(selectedYear).intValue();
        } catch (Exception e2) {
        }
        String appId = homeManager.getDeviceUuid(this);
        String vehicleProducer = getVehicleProducer();
        String country = "" + getSimCountryCode(this);
        String areaCode = "" + getNetworkCountryIso(this);
        String bluetoothName = homeManager.getBtName();
        String bluetoothAddress = homeManager.getBtMaxAddress();
        String fw = homeManager.getFirmwareVersion();
        Locale defaLocale = Locale.getDefault();
        String language = defaLocale.getLanguage() + "_" + defaLocale.getCountry();
        String appName = getResources().getString(R.string.appName);
        String vin = vinEdit.getText().toString().trim().replaceAll("\\\\", " ").replaceAll("\"", " ");
        String phoneNum = phoneCodeItems.get(phoneCodeIndex).getTitle() + phoneEdit.getText().toString().trim().replaceAll("\\\\", " ").replaceAll("\"", " ");
        int errorCode = !((Boolean) PrefsUtils.getPref(this, "statementAuthoritySuccess", Boolean.valueOf(false))).booleanValue() ? 1 : 0;

        // Same payload as the other builders, except that feedbackFile is empty.
        netWorkUrl = "https://www.feedback-server.example:8080/ocbs/app.do?v=2&cmd=201&params=" + APLibrary.encryptV2("{\"content\":\"" + content + "\",\"errorCode\":" + errorCode + ",\"ecuType\":0,\"testItem\":10,\"contact\":\"" + contact + "\",\"type\":" + type + ",\"sn\":\"" + sn + "\",\"hardwareModel\":\"\",\"phoneModel\":\"" + phoneModel + "\",\"appType\":0,\"systemVersion\":\"" + systemVersion + "\",\"appVersion\":\"" + appVersion + "\",\"vin\":\"" + vinName + "\",\"vehicleYear\":" + year + ",\"vehicleModel\":\"" + vehicleModel + "\",\"feedbackFile\":\"\",\"owner\":2,\"appId\":\"" + appId + "\",\"photos\":\"" + uploadedPhotoIds + "\",\"country\":\"" + country + "\",\"language\":\"" + language + "\",\"appName\":\"" + appName + "\",\"phone\":\"" + phoneNum + "\",\"wechat\":\" \",\"vinByUser\":\"" + vin + "\",\"vehicleModelAuto\":\"" + vehicleModelAuto + "\",\"vehicleProducer\":\"" + vehicleProducer + "\",\"areaCode\":\"" + areaCode + "\",\"bluetoothName\":\"" + bluetoothName + "\",\"mac\":\"" + bluetoothAddress + "\",\"firmwareVersion\":\"" + fw + "\",\"hardwareVersion\":\"\",\"vehicleYearAuto\":" + vehicleYearAuto + "}");
        AppLogger.logDebug("网络请求:" + netWorkUrl);
        // Success resets the form as on the other paths. onEmpty and the account-style callbacks
        // do nothing, and the remaining callbacks only show a toast.
        HttpClient.getInstance().request(this, netWorkUrl, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll t) {
                onFeedbackSuccess(t);
            }


            @Override
            public void onEmpty() {

            }

            @Override
            public void onVerifyCodeError() {

            }

            @Override
            public void onMemberExists() {

            }

            @Override
            public void onPasswordNameError() {

            }

            @Override
            public void onUserNotExists() {

            }

            @Override
            public void onPasswordError() {

            }

            @Override
            public void onAlreadySignedIn() {

            }

            @Override
            public void onError() {
                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.commonCueNetErrorToast), Toast.LENGTH_SHORT);

            }

            @Override
            public void onNoNetwork() {
                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);

            }

            @Override
            public void onParamsError() {
                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);

            }

            @Override
            public void onCheckError() {
                ToastUtils.showToast(HelpFeedBackActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);

            }
        });


    }

    /**
     * Fills phoneCodeItems with one row per area. Each title holds the code followed by a country
     * label, and each show value holds the code alone. languageint 2 selects the list with Chinese
     * labels and any other value the English one, and the two orders differ. The default indexes
     * in initViews and every saved index depend on these orders, so inserting or removing a row
     * shifts what they select.
     */
    private void initPhoneCodes() {
        int systemcode = (Integer) PrefsUtils.getPref(this, "languageint", 1);
        if (systemcode != 2) {

            // Rows follow the alphabetical order of the English names. Codes such as +1 and +44
            // appear on several rows, so only the index identifies a row.
            addPhoneCodeItem("+93   Afghanistan", "+93");


            addPhoneCodeItem("+358   Åland Islands", "+358");


            addPhoneCodeItem("+355   Albania", "+355");


            addPhoneCodeItem("+213   Algeria", "+213");


            addPhoneCodeItem("+1684   American Samoa", "+1684");


            addPhoneCodeItem("+376   Andorra", "+376");


            addPhoneCodeItem("+244   Angola", "+244");


            addPhoneCodeItem("+1264   Anguilla", "+1264");


            addPhoneCodeItem("+672   Antarctica", "+672");


            addPhoneCodeItem("+1268   Antigua And Barbuda", "+1268");


            addPhoneCodeItem("+54   Argentina", "+54");


            addPhoneCodeItem("+374   Armenia", "+374");


            addPhoneCodeItem("+297   Aruba", "+297");


            addPhoneCodeItem("+61   Australia", "+61");


            addPhoneCodeItem("+43   Austria", "+43");


            addPhoneCodeItem("+994   Azerbaijan", "+994");


            addPhoneCodeItem("+1242   Bahamas", "+1242");


            addPhoneCodeItem("+973   Bahrain", "+973");


            addPhoneCodeItem("+880   Bangladesh", "+880");


            addPhoneCodeItem("+1246   Barbados", "+1246");


            addPhoneCodeItem("+375   Belarus", "+375");


            addPhoneCodeItem("+32   Belgium", "+32");


            addPhoneCodeItem("+501   Belize", "+501");


            addPhoneCodeItem("+229   Benin", "+229");


            addPhoneCodeItem("+1441   Bermuda", "+1441");


            addPhoneCodeItem("+975   Bhutan", "+975");


            addPhoneCodeItem("+591   Bolivia", "+591");


            addPhoneCodeItem("+387   Bosnia and Herzegovina", "+387");


            addPhoneCodeItem("+267   Botswana", "+267");


            addPhoneCodeItem("+47   Bouvet Island", "+47");


            addPhoneCodeItem("+55   Brazil", "+55");


            addPhoneCodeItem("+246   British Indian Ocean Territory", "+246");


            addPhoneCodeItem("+1284   British Virgin Islands", "+1284");


            addPhoneCodeItem("+673   Brunei Darussalam", "+673");


            addPhoneCodeItem("+359   Bulgaria", "+359");


            addPhoneCodeItem("+226   Burkina Faso", "+226");


            addPhoneCodeItem("+257   Burundi", "+257");


            addPhoneCodeItem("+855   Cambodia", "+855");


            addPhoneCodeItem("+237   Cameroon", "+237");


            addPhoneCodeItem("+1   Canada", "+1");


            addPhoneCodeItem("+238   Cape Verde", "+238");


            addPhoneCodeItem("+599   Caribbean Netherlands", "+599");


            addPhoneCodeItem("+1345   Cayman Islands", "+1345");


            addPhoneCodeItem("+236   Central African Republic", "+236");


            addPhoneCodeItem("+235   Chad", "+235");


            addPhoneCodeItem("+56   Chile", "+56");


            addPhoneCodeItem("+86   China mainland", "+86");


            addPhoneCodeItem("+61   Christmas Island", "+61");


            addPhoneCodeItem("+61   Cocos (Keeling) Islands", "+61");


            addPhoneCodeItem("+57   Colombia", "+57");


            addPhoneCodeItem("+269   Comoros", "+269");


            addPhoneCodeItem("+682   Cook Islands", "+682");


            addPhoneCodeItem("+506   Costa Rica", "+506");


            addPhoneCodeItem("+225   Côte d'Ivoire", "+225");


            addPhoneCodeItem("+385   Croatia", "+385");


            addPhoneCodeItem("+599   Curaçao", "+599");


            addPhoneCodeItem("+357   Cyprus", "+357");


            addPhoneCodeItem("+420   Czechia", "+420");


            addPhoneCodeItem("+243   Democratic Republic of the Congo", "+243");


            addPhoneCodeItem("+45   Denmark", "+45");


            addPhoneCodeItem("+253   Djibouti", "+253");


            addPhoneCodeItem("+1767   Dominica", "+1767");


            addPhoneCodeItem("+1   Dominican Republic", "+1");


            addPhoneCodeItem("+593   Ecuador", "+593");


            addPhoneCodeItem("+20   Egypt", "+20");


            addPhoneCodeItem("+503   El Salvador", "+503");


            addPhoneCodeItem("+240   Equatorial Guinea", "+240");


            addPhoneCodeItem("+291   Eritrea", "+291");


            addPhoneCodeItem("+372   Estonia", "+372");


            addPhoneCodeItem("+251   Ethiopia", "+251");


            addPhoneCodeItem("+500   Falkland Islands", "+500");


            addPhoneCodeItem("+298   Faroe Islands", "+298");


            addPhoneCodeItem("+679   Fiji", "+679");


            addPhoneCodeItem("+358   Finland", "+358");


            addPhoneCodeItem("+33   France", "+33");


            addPhoneCodeItem("+594   French Guiana", "+594");


            addPhoneCodeItem("+689   French Polynesia", "+689");


            addPhoneCodeItem("+262   French Southern Territories", "+262");


            addPhoneCodeItem("+241   Gabon", "+241");


            addPhoneCodeItem("+220   Gambia", "+220");


            addPhoneCodeItem("+995   Georgia", "+995");


            addPhoneCodeItem("+49   Germany", "+49");


            addPhoneCodeItem("+233   Ghana", "+233");


            addPhoneCodeItem("+350   Gibraltar", "+350");


            addPhoneCodeItem("+30   Greece", "+30");


            addPhoneCodeItem("+299   Greenland", "+299");


            addPhoneCodeItem("+1473   Grenada", "+1473");


            addPhoneCodeItem("+590   Guadeloupe", "+590");


            addPhoneCodeItem("+1   Guam", "+1");


            addPhoneCodeItem("+502   Guatemala", "+502");


            addPhoneCodeItem("+44   Guernsey", "+44");


            addPhoneCodeItem("+224   Guinea", "+224");


            addPhoneCodeItem("+245   Guinea-Bissau", "+245");


            addPhoneCodeItem("+592   Guyana", "+592");


            addPhoneCodeItem("+509   Haiti", "+509");


            addPhoneCodeItem("+504   Honduras", "+504");


            addPhoneCodeItem("+852   Hong Kong", "+852");


            addPhoneCodeItem("+36   Hungary", "+36");


            addPhoneCodeItem("+354   Iceland", "+354");


            addPhoneCodeItem("+91   India", "+91");


            addPhoneCodeItem("+62   Indonesia", "+62");


            addPhoneCodeItem("+964   Iraq", "+964");


            addPhoneCodeItem("+353   Ireland", "+353");


            addPhoneCodeItem("+44   Isle of Man", "+44");


            addPhoneCodeItem("+972   Israel", "+972");


            addPhoneCodeItem("+39   Italy", "+39");


            addPhoneCodeItem("+1876   Jamaica", "+1876");


            addPhoneCodeItem("+81   Japan", "+81");


            addPhoneCodeItem("+44   Jersey", "+44");


            addPhoneCodeItem("+962   Jordan", "+962");


            addPhoneCodeItem("+7   Kazakhstan", "+7");


            addPhoneCodeItem("+254   Kenya", "+254");


            addPhoneCodeItem("+686   Kiribati", "+686");


            addPhoneCodeItem("+383   Kosovo", "+383");


            addPhoneCodeItem("+965   Kuwait", "+965");


            addPhoneCodeItem("+996   Kyrgyzstan", "+996");


            addPhoneCodeItem("+856   Laos", "+856");


            addPhoneCodeItem("+371   Latvia", "+371");


            addPhoneCodeItem("+961   Lebanon", "+961");


            addPhoneCodeItem("+266   Lesotho", "+266");


            addPhoneCodeItem("+231   Liberia", "+231");


            addPhoneCodeItem("+218   Libya", "+218");


            addPhoneCodeItem("+423   Liechtenstein", "+423");


            addPhoneCodeItem("+370   Lithuania", "+370");


            addPhoneCodeItem("+352   Luxembourg", "+352");


            addPhoneCodeItem("+853   Macau", "+853");


            addPhoneCodeItem("+261   Madagascar", "+261");


            addPhoneCodeItem("+265   Malawi", "+265");


            addPhoneCodeItem("+60   Malaysia", "+60");


            addPhoneCodeItem("+960   Maldives", "+960");


            addPhoneCodeItem("+223   Mali", "+223");


            addPhoneCodeItem("+356   Malta", "+356");


            addPhoneCodeItem("+692   Marshall Islands", "+692");


            addPhoneCodeItem("+596   Martinique", "+596");


            addPhoneCodeItem("+222   Mauritania", "+222");


            addPhoneCodeItem("+230   Mauritius", "+230");


            addPhoneCodeItem("+262   Mayotte", "+262");


            addPhoneCodeItem("+52   Mexico", "+52");


            addPhoneCodeItem("+691   Micronesia", "+691");


            addPhoneCodeItem("+373   Moldova", "+373");


            addPhoneCodeItem("+377   Monaco", "+377");


            addPhoneCodeItem("+976   Mongolia", "+976");


            addPhoneCodeItem("+382   Montenegro", "+382");


            addPhoneCodeItem("+1   Montserrat", "+1");


            addPhoneCodeItem("+212   Morocco", "+212");


            addPhoneCodeItem("+258   Mozambique", "+258");


            addPhoneCodeItem("+95   Myanmar", "+95");


            addPhoneCodeItem("+264   Namibia", "+264");


            addPhoneCodeItem("+674   Nauru", "+674");


            addPhoneCodeItem("+977   Nepal", "+977");


            addPhoneCodeItem("+31   Netherlands", "+31");


            addPhoneCodeItem("+687   New Caledonia", "+687");


            addPhoneCodeItem("+64   New Zealand", "+64");


            addPhoneCodeItem("+505   Nicaragua", "+505");


            addPhoneCodeItem("+227   Niger", "+227");


            addPhoneCodeItem("+234   Nigeria", "+234");


            addPhoneCodeItem("+683   Niue", "+683");


            addPhoneCodeItem("+1   Northern Mariana Islands", "+1");


            addPhoneCodeItem("+389   North Macedonia", "+389");


            addPhoneCodeItem("+47   Norway", "+47");


            addPhoneCodeItem("+968   Oman", "+968");


            addPhoneCodeItem("+92   Pakistan", "+92");


            addPhoneCodeItem("+680   Palau", "+680");


            addPhoneCodeItem("+970   Palestinian Territories", "+970");


            addPhoneCodeItem("+507   Panama", "+507");


            addPhoneCodeItem("+675   Papua New Guinea", "+675");


            addPhoneCodeItem("+595   Paraguay", "+595");


            addPhoneCodeItem("+51   Peru", "+51");


            addPhoneCodeItem("+63   Philippines", "+63");


            addPhoneCodeItem("+870   Pitcairn", "+870");


            addPhoneCodeItem("+48   Poland", "+48");


            addPhoneCodeItem("+351   Portugal", "+351");


            addPhoneCodeItem("+1   Puerto Rico", "+1");


            addPhoneCodeItem("+974   Qatar", "+974");


            addPhoneCodeItem("+242   Republic of the Congo", "+242");


            addPhoneCodeItem("+262   Réunion", "+262");


            addPhoneCodeItem("+40   Romania", "+40");


            addPhoneCodeItem("+7   Russia", "+7");


            addPhoneCodeItem("+250   Rwanda", "+250");


            addPhoneCodeItem("+590   Saint Barthélemy", "+590");


            addPhoneCodeItem("+290   Saint Helena", "+290");


            addPhoneCodeItem("+1869   Saint Kitts And Nevis", "+1869");


            addPhoneCodeItem("+1758   Saint Lucia", "+1758");


            addPhoneCodeItem("+1   Saint Martin", "+1");


            addPhoneCodeItem("+1784   Saint Vincent and the Grenadines", "+1784");


            addPhoneCodeItem("+685   Samoa", "+685");


            addPhoneCodeItem("+378   San Marino", "+378");


            addPhoneCodeItem("+239   Sao Tome And Principe", "+239");


            addPhoneCodeItem("+966   Saudi Arabia", "+966");


            addPhoneCodeItem("+221   Senegal", "+221");


            addPhoneCodeItem("+381   Serbia", "+381");


            addPhoneCodeItem("+248   Seychelles", "+248");


            addPhoneCodeItem("+232   Sierra Leone", "+232");


            addPhoneCodeItem("+65   Singapore", "+65");


            addPhoneCodeItem("+1   Sint Maarten", "+1");


            addPhoneCodeItem("+421   Slovakia", "+421");


            addPhoneCodeItem("+386   Slovenia", "+386");


            addPhoneCodeItem("+677   Solomon Islands", "+677");


            addPhoneCodeItem("+252   Somalia", "+252");


            addPhoneCodeItem("+27   South Africa", "+27");


            addPhoneCodeItem("+82   South Korea", "+82");


            addPhoneCodeItem("+211   South Sudan", "+211");


            addPhoneCodeItem("+34   Spain", "+34");


            addPhoneCodeItem("+94   Sri Lanka", "+94");


            addPhoneCodeItem("+508   St. Pierre And Miquelon", "+508");


            addPhoneCodeItem("+249   Sudan", "+249");


            addPhoneCodeItem("+597   Suriname", "+597");


            addPhoneCodeItem("+47   Svalbard And Jan Mayen Islands", "+47");


            addPhoneCodeItem("+268   Swaziland", "+268");


            addPhoneCodeItem("+46   Sweden", "+46");


            addPhoneCodeItem("+41   Switzerland", "+41");


            addPhoneCodeItem("+886   Taiwan", "+886");


            addPhoneCodeItem("+992   Tajikistan", "+992");


            addPhoneCodeItem("+255   Tanzania", "+255");


            addPhoneCodeItem("+66   Thailand", "+66");


            addPhoneCodeItem("+670   Timor-Leste", "+670");


            addPhoneCodeItem("+228   Togo", "+228");


            addPhoneCodeItem("+690   Tokelau", "+690");


            addPhoneCodeItem("+676   Tonga", "+676");


            addPhoneCodeItem("+1868   Trinidad and Tobago", "+1868");


            addPhoneCodeItem("+216   Tunisia", "+216");


            addPhoneCodeItem("+90   Turkey", "+90");


            addPhoneCodeItem("+993   Turkmenistan", "+993");


            addPhoneCodeItem("+1649   Turks and Caicos Islands", "+1649");


            addPhoneCodeItem("+688   Tuvalu", "+688");


            addPhoneCodeItem("+256   Uganda", "+256");


            addPhoneCodeItem("+380   Ukraine", "+380");


            addPhoneCodeItem("+971   United Arab Emirates", "+971");


            addPhoneCodeItem("+44   United Kingdom", "+44");


            addPhoneCodeItem("+1   United States", "+1");


            addPhoneCodeItem("+598   Uruguay", "+598");


            addPhoneCodeItem("+998   Uzbekistan", "+998");


            addPhoneCodeItem("+678   Vanuatu", "+678");


            addPhoneCodeItem("+39   Vatican", "+39");


            addPhoneCodeItem("+58   Venezuela", "+58");


            addPhoneCodeItem("+84   Vietnam", "+84");


            addPhoneCodeItem("+1   Virgin Islands (U.S.)", "+1");


            addPhoneCodeItem("+681   Wallis And Futuna Islands", "+681");


            addPhoneCodeItem("+212   Western Sahara", "+212");


            addPhoneCodeItem("+967   Yemen", "+967");


            addPhoneCodeItem("+260   Zambia", "+260");


            addPhoneCodeItem("+263   Zimbabwe", "+263");


        } else {


            // Chinese labels with their own ordering; the same codes as in the English list appear
            // here at different positions.
            addPhoneCodeItem("+355   阿尔巴尼亚", "+355");


            addPhoneCodeItem("+213   阿尔及利亚", "+213");


            addPhoneCodeItem("+93   阿富汗", "+93");


            addPhoneCodeItem("+54   阿根廷", "+54");


            addPhoneCodeItem("+971   阿拉伯联合酋长国", "+971");


            addPhoneCodeItem("+297   阿鲁巴", "+297");


            addPhoneCodeItem("+968   阿曼", "+968");


            addPhoneCodeItem("+994   阿塞拜疆", "+994");


            addPhoneCodeItem("+20   埃及", "+20");


            addPhoneCodeItem("+251   埃塞俄比亚", "+251");


            addPhoneCodeItem("+353   爱尔兰", "+353");


            addPhoneCodeItem("+372   爱沙尼亚", "+372");


            addPhoneCodeItem("+376   安道尔", "+376");


            addPhoneCodeItem("+244   安哥拉", "+244");


            addPhoneCodeItem("+1264   安圭拉岛", "+1264");


            addPhoneCodeItem("+1268   安提瓜和巴布达", "+1268");


            addPhoneCodeItem("+43   奥地利", "+43");


            addPhoneCodeItem("+358   奥兰群岛", "+358");


            addPhoneCodeItem("+61   澳大利亚", "+61");


            addPhoneCodeItem("+853   澳门", "+853");


            addPhoneCodeItem("+1246   巴巴多斯", "+1246");


            addPhoneCodeItem("+675   巴布亚新几内亚", "+675");


            addPhoneCodeItem("+1242   巴哈马", "+1242");


            addPhoneCodeItem("+92   巴基斯坦", "+92");


            addPhoneCodeItem("+595   巴拉圭", "+595");


            addPhoneCodeItem("+970   巴勒斯坦领土", "+970");


            addPhoneCodeItem("+973   巴林", "+973");


            addPhoneCodeItem("+507   巴拿马", "+507");


            addPhoneCodeItem("+55   巴西", "+55");


            addPhoneCodeItem("+375   白俄罗斯", "+375");


            addPhoneCodeItem("+1441   百慕大", "+1441");


            addPhoneCodeItem("+359   保加利亚", "+359");


            addPhoneCodeItem("+1   北马里亚纳群岛", "+1");


            addPhoneCodeItem("+389   北马其顿", "+389");


            addPhoneCodeItem("+229   贝宁", "+229");


            addPhoneCodeItem("+32   比利时", "+32");


            addPhoneCodeItem("+354   冰岛", "+354");


            addPhoneCodeItem("+591   玻利维亚", "+591");


            addPhoneCodeItem("+1   波多黎各", "+1");


            addPhoneCodeItem("+48   波兰", "+48");


            addPhoneCodeItem("+387   波斯尼亚和黑塞哥维那", "+387");


            addPhoneCodeItem("+267   博茨瓦纳", "+267");


            addPhoneCodeItem("+501   伯利兹", "+501");


            addPhoneCodeItem("+975   不丹", "+975");


            addPhoneCodeItem("+226   布基纳法索", "+226");


            addPhoneCodeItem("+257   布隆迪", "+257");


            addPhoneCodeItem("+47   布韦岛", "+47");


            addPhoneCodeItem("+240   赤道几内亚", "+240");


            addPhoneCodeItem("+45   丹麦", "+45");


            addPhoneCodeItem("+49   德国", "+49");


            addPhoneCodeItem("+670   东帝汶", "+670");


            addPhoneCodeItem("+228   多哥", "+228");


            addPhoneCodeItem("+1   多米尼加共和国", "+1");


            addPhoneCodeItem("+1767   多米尼克", "+1767");


            addPhoneCodeItem("+7   俄罗斯", "+7");


            addPhoneCodeItem("+593   厄瓜多尔", "+593");


            addPhoneCodeItem("+291   厄立特里亚", "+291");


            addPhoneCodeItem("+33   法国", "+33");


            addPhoneCodeItem("+298   法罗群岛", "+298");


            addPhoneCodeItem("+689   法属波利尼西亚", "+689");


            addPhoneCodeItem("+594   法属圭亚那", "+594");


            addPhoneCodeItem("+262   法属南部领地", "+262");


            addPhoneCodeItem("+63   菲律宾", "+63");


            addPhoneCodeItem("+358   芬兰", "+358");


            addPhoneCodeItem("+238   佛得角", "+238");


            addPhoneCodeItem("+500   福克兰群岛", "+500");


            addPhoneCodeItem("+220   冈比亚", "+220");


            addPhoneCodeItem("+242   刚果共和国", "+242");


            addPhoneCodeItem("+243   刚果民主共和国", "+243");


            addPhoneCodeItem("+57   哥伦比亚", "+57");


            addPhoneCodeItem("+506   哥斯达黎加", "+506");


            addPhoneCodeItem("+1473   格林纳达", "+1473");


            addPhoneCodeItem("+299   格陵兰", "+299");


            addPhoneCodeItem("+995   格鲁吉亚", "+995");


            addPhoneCodeItem("+44   根西岛", "+44");


            addPhoneCodeItem("+590   瓜德罗普", "+590");


            addPhoneCodeItem("+1   关岛", "+1");


            addPhoneCodeItem("+592   圭亚那", "+592");


            addPhoneCodeItem("+7   哈萨克斯坦", "+7");


            addPhoneCodeItem("+509   海地", "+509");


            addPhoneCodeItem("+82   韩国", "+82");


            addPhoneCodeItem("+31   荷兰", "+31");


            addPhoneCodeItem("+599   荷属加勒比区", "+599");


            addPhoneCodeItem("+1   荷属圣马丁", "+1");


            addPhoneCodeItem("+382   黑山", "+382");


            addPhoneCodeItem("+504   洪都拉斯", "+504");


            addPhoneCodeItem("+686   基里巴斯", "+686");


            addPhoneCodeItem("+253   吉布提", "+253");


            addPhoneCodeItem("+996   吉尔吉斯斯坦", "+996");


            addPhoneCodeItem("+224   几内亚", "+224");


            addPhoneCodeItem("+245   几内亚比绍", "+245");


            addPhoneCodeItem("+1   加拿大", "+1");


            addPhoneCodeItem("+233   加纳", "+233");


            addPhoneCodeItem("+241   加蓬", "+241");


            addPhoneCodeItem("+855   柬埔寨", "+855");


            addPhoneCodeItem("+420   捷克", "+420");


            addPhoneCodeItem("+263   津巴布韦", "+263");


            addPhoneCodeItem("+237   喀麦隆", "+237");


            addPhoneCodeItem("+974   卡塔尔", "+974");


            addPhoneCodeItem("+1345   开曼群岛", "+1345");


            addPhoneCodeItem("+61   科科斯（基林）群岛", "+61");


            addPhoneCodeItem("+269   科摩罗", "+269");


            addPhoneCodeItem("+383   科索沃", "+383");


            addPhoneCodeItem("+225   科特迪瓦", "+225");


            addPhoneCodeItem("+965   科威特", "+965");


            addPhoneCodeItem("+385   克罗地亚", "+385");


            addPhoneCodeItem("+254   肯尼亚", "+254");


            addPhoneCodeItem("+682   库克群岛", "+682");


            addPhoneCodeItem("+599   库拉索", "+599");


            addPhoneCodeItem("+371   拉脱维亚", "+371");


            addPhoneCodeItem("+266   莱索托", "+266");


            addPhoneCodeItem("+856   老挝", "+856");


            addPhoneCodeItem("+961   黎巴嫩", "+961");


            addPhoneCodeItem("+231   利比里亚", "+231");


            addPhoneCodeItem("+218   利比亚", "+218");


            addPhoneCodeItem("+370   立陶宛", "+370");


            addPhoneCodeItem("+423   列支敦士登", "+423");


            addPhoneCodeItem("+262   留尼汪", "+262");


            addPhoneCodeItem("+352   卢森堡", "+352");


            addPhoneCodeItem("+250   卢旺达", "+250");


            addPhoneCodeItem("+40   罗马尼亚", "+40");


            addPhoneCodeItem("+261   马达加斯加", "+261");


            addPhoneCodeItem("+356   马耳他", "+356");


            addPhoneCodeItem("+960   马尔代夫", "+960");


            addPhoneCodeItem("+265   马拉维", "+265");


            addPhoneCodeItem("+60   马来西亚", "+60");


            addPhoneCodeItem("+223   马里", "+223");


            addPhoneCodeItem("+692   马绍尔群岛", "+692");


            addPhoneCodeItem("+596   马提尼克", "+596");


            addPhoneCodeItem("+262   马约特", "+262");


            addPhoneCodeItem("+44   曼恩岛", "+44");


            addPhoneCodeItem("+230   毛里求斯", "+230");


            addPhoneCodeItem("+222   毛里塔尼亚", "+222");


            addPhoneCodeItem("+1   美国", "+1");


            addPhoneCodeItem("+1684   美属萨摩亚", "+1684");


            addPhoneCodeItem("+1   美属维尔京群岛", "+1");


            addPhoneCodeItem("+976   蒙古", "+976");


            addPhoneCodeItem("+1   蒙特塞拉特", "+1");


            addPhoneCodeItem("+880   孟加拉国", "+880");


            addPhoneCodeItem("+51   秘鲁", "+51");


            addPhoneCodeItem("+691   密克罗尼西亚", "+691");


            addPhoneCodeItem("+95   缅甸", "+95");


            addPhoneCodeItem("+373   摩尔多瓦", "+373");


            addPhoneCodeItem("+212   摩洛哥", "+212");


            addPhoneCodeItem("+377   摩纳哥", "+377");


            addPhoneCodeItem("+258   莫桑比克", "+258");


            addPhoneCodeItem("+52   墨西哥", "+52");


            addPhoneCodeItem("+264   纳米比亚", "+264");


            addPhoneCodeItem("+27   南非", "+27");


            addPhoneCodeItem("+672   南极洲", "+672");


            addPhoneCodeItem("+211   南苏丹", "+211");


            addPhoneCodeItem("+977   尼泊尔", "+977");


            addPhoneCodeItem("+505   尼加拉瓜", "+505");


            addPhoneCodeItem("+227   尼日尔", "+227");


            addPhoneCodeItem("+234   尼日利亚", "+234");


            addPhoneCodeItem("+683   纽埃", "+683");


            addPhoneCodeItem("+47   挪威", "+47");


            addPhoneCodeItem("+680   帕劳", "+680");


            addPhoneCodeItem("+870   皮特凯恩", "+870");


            addPhoneCodeItem("+351   葡萄牙", "+351");


            addPhoneCodeItem("+81   日本", "+81");


            addPhoneCodeItem("+46   瑞典", "+46");


            addPhoneCodeItem("+41   瑞士", "+41");


            addPhoneCodeItem("+503   萨尔瓦多", "+503");


            addPhoneCodeItem("+685   萨摩亚", "+685");


            addPhoneCodeItem("+381   塞尔维亚", "+381");


            addPhoneCodeItem("+232   塞拉利昂", "+232");


            addPhoneCodeItem("+221   塞内加尔", "+221");


            addPhoneCodeItem("+357   塞浦路斯", "+357");


            addPhoneCodeItem("+248   塞舌尔", "+248");


            addPhoneCodeItem("+966   沙特阿拉伯", "+966");


            addPhoneCodeItem("+590   圣巴泰勒米", "+590");


            addPhoneCodeItem("+61   圣诞岛", "+61");


            addPhoneCodeItem("+239   圣多美和普林西比", "+239");


            addPhoneCodeItem("+290   圣赫勒拿", "+290");


            addPhoneCodeItem("+1869   圣基茨和尼维斯", "+1869");


            addPhoneCodeItem("+1758   圣卢西亚", "+1758");


            addPhoneCodeItem("+1   圣马丁岛", "+1");


            addPhoneCodeItem("+378   圣马力诺", "+378");


            addPhoneCodeItem("+508   圣皮埃尔和密克隆群岛", "+508");


            addPhoneCodeItem("+1784   圣文森特和格林纳丁斯", "+1784");


            addPhoneCodeItem("+94   斯里兰卡", "+94");


            addPhoneCodeItem("+421   斯洛伐克", "+421");


            addPhoneCodeItem("+386   斯洛文尼亚", "+386");


            addPhoneCodeItem("+47   斯瓦尔巴岛和扬马延岛", "+47");


            addPhoneCodeItem("+268   斯威士兰", "+268");


            addPhoneCodeItem("+249   苏丹", "+249");


            addPhoneCodeItem("+597   苏里南", "+597");


            addPhoneCodeItem("+252   索马里", "+252");


            addPhoneCodeItem("+677   所罗门群岛", "+677");


            addPhoneCodeItem("+992   塔吉克斯坦", "+992");


            addPhoneCodeItem("+886   台湾", "+886");


            addPhoneCodeItem("+66   泰国", "+66");


            addPhoneCodeItem("+255   坦桑尼亚", "+255");


            addPhoneCodeItem("+676   汤加", "+676");


            addPhoneCodeItem("+1649   特克斯和凯科斯群岛", "+1649");


            addPhoneCodeItem("+1868   特立尼达和多巴哥", "+1868");


            addPhoneCodeItem("+216   突尼斯", "+216");


            addPhoneCodeItem("+688   图瓦卢", "+688");


            addPhoneCodeItem("+90   土耳其", "+90");


            addPhoneCodeItem("+993   土库曼斯坦", "+993");


            addPhoneCodeItem("+690   托克劳", "+690");


            addPhoneCodeItem("+681   瓦利斯群岛和富图纳群岛", "+681");


            addPhoneCodeItem("+678   瓦努阿图", "+678");


            addPhoneCodeItem("+502   危地马拉", "+502");


            addPhoneCodeItem("+58   委内瑞拉", "+58");


            addPhoneCodeItem("+673   文莱", "+673");


            addPhoneCodeItem("+256   乌干达", "+256");


            addPhoneCodeItem("+380   乌克兰", "+380");


            addPhoneCodeItem("+598   乌拉圭", "+598");


            addPhoneCodeItem("+998   乌兹别克斯坦", "+998");


            addPhoneCodeItem("+34   西班牙", "+34");


            addPhoneCodeItem("+212   西撒哈拉", "+212");


            addPhoneCodeItem("+30   希腊", "+30");


            addPhoneCodeItem("+852   香港", "+852");


            addPhoneCodeItem("+65   新加坡", "+65");


            addPhoneCodeItem("+687   新喀里多尼亚", "+687");


            addPhoneCodeItem("+64   新西兰", "+64");


            addPhoneCodeItem("+36   匈牙利", "+36");


            addPhoneCodeItem("+1876   牙买加", "+1876");


            addPhoneCodeItem("+374   亚美尼亚", "+374");


            addPhoneCodeItem("+967   也门", "+967");


            addPhoneCodeItem("+964   伊拉克", "+964");


            addPhoneCodeItem("+972   以色列", "+972");


            addPhoneCodeItem("+39   意大利", "+39");


            addPhoneCodeItem("+91   印度", "+91");


            addPhoneCodeItem("+62   印度尼西亚", "+62");


            addPhoneCodeItem("+44   英国", "+44");


            addPhoneCodeItem("+1284   英属维尔京群岛", "+1284");


            addPhoneCodeItem("+246   英属印度洋领地", "+246");


            addPhoneCodeItem("+962   约旦", "+962");


            addPhoneCodeItem("+84   越南", "+84");


            addPhoneCodeItem("+260   赞比亚", "+260");


            addPhoneCodeItem("+44   泽西岛", "+44");


            addPhoneCodeItem("+235   乍得", "+235");


            addPhoneCodeItem("+350   直布罗陀", "+350");


            addPhoneCodeItem("+56   智利", "+56");


            addPhoneCodeItem("+236   中非共和国", "+236");


            addPhoneCodeItem("+86   中国大陆", "+86");


            addPhoneCodeItem("+674   瑙鲁", "+674");


            addPhoneCodeItem("+39   梵蒂冈", "+39");


            addPhoneCodeItem("+679   斐济", "+679");


        }
    }

    /**
     * The key becomes the title shown in the dialog row and sent in the phone field. The value
     * becomes the short code shown next to the phone input.
     */
    private void addPhoneCodeItem(String key, String value) {
        SelectItem item = new SelectItem();
        item.setTitle(key).setShow(value);
        phoneCodeItems.add(item);
    }

    /**
     * Looks up the SIM's ISO country in R.array.CountryCodes, whose entries are comma-separated
     * with the ISO code second, and returns the first part of the first matching entry. An
     * unmatched or empty ISO code, as without a SIM, gives an empty string. The result is sent as
     * country.
     */
    private String getSimCountryCode(Context context) {
        String strCountryCode = "";
        // The "phone" service name is the value of Context.TELEPHONY_SERVICE. The ISO code is
        // upper-cased to match the array.
        String countryISO = ((TelephonyManager) context.getSystemService("phone")).getSimCountryIso().toUpperCase();
        String[] cCode = context.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < cCode.length; i++) {
            String[] sCC = cCode[i].split(",");
            if (sCC[1].trim().equals(countryISO.trim())) {
                strCountryCode = sCC[0];
                break;
            }
        }
        return strCountryCode;
    }

    /**
     * Unlike the SIM lookup, this returns the network's ISO code as reported, without upper-casing
     * or mapping. It is sent as areaCode.
     */
    private String getNetworkCountryIso(Context context) {
        return ((TelephonyManager) context.getSystemService("phone")).getNetworkCountryIso();
    }

    /**
     * Shows a full-screen web page of help answers before a type 0 or 1 submission. Continuing
     * closes it and calls submitFeedback; the other button, the outer area and any key only close
     * it. Nothing happens while a dialog is already open, because helpDialog stays non-null until
     * one of those closes it.
     */
    private void showHelpWebDialog(int type) {
        if (helpDialog == null) {
            View dialogView;
            ResourceUrls resourceUrls = new ResourceUrls();
            String netWorkUrl = resourceUrls.getHelpFaqUrl(this);
            getResources().getString(R.string.helpfaqtitle);
            // Type 1 appends AppConfig.promptTag in mode 0 or a page anchor in other modes. Types
            // 2 and 3 load the base help address.
            switch (type) {
                case 1:
                    if (AppConfig.mode == 0) {
                        netWorkUrl = resourceUrls.getHelpFaqUrl(this) + AppConfig.promptTag;
                        break;
                    } else {
                        netWorkUrl = resourceUrls.getHelpFaqUrl(this) + "#promble2";
                        break;

                    }
                case 2:

                    netWorkUrl = resourceUrls.getHelpFaqUrl(this);

                    break;
                case 3:
                    netWorkUrl = resourceUrls.getHelpFaqUrl(this);

                    break;
            }
            // The constructor depends on the status bar setting, as for the picker dialogs.
            helpDialog = new HelpMessageDialog(this, true);
            if (UnitSettings.isStatebarShow(this)) {
                helpDialog = new HelpMessageDialog(this);
            }
            String toastTitle = getResources().getString(R.string.youcantrymethodtosolutionproblem);
            dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_webtoasthtml, null);
            RelativeLayout main = (RelativeLayout) dialogView.findViewById(R.id.webtoastmain);
            RelativeLayout show = (RelativeLayout) dialogView.findViewById(R.id.webtoastshow);
            TextView title = (TextView) dialogView.findViewById(R.id.webtoasttvtitle);
            title.setText(toastTitle);
            WebView webView = (WebView) dialogView.findViewById(R.id.webtoast_webview);
            Button okBtn = (Button) dialogView.findViewById(R.id.webtoastbtncomplete);
            WebViewHelper webViewHelper = new WebViewHelper(this, 1);
            ((RelativeLayout) dialogView.findViewById(R.id.webtoastrefeedback)).setVisibility(View.VISIBLE);
            Button cancelBtn = (Button) dialogView.findViewById(R.id.webtoastbtnfeedback);
            cancelBtn.setText(getResources().getString(R.string.tryreturn));
            okBtn.setText(getResources().getString(R.string.feedbackcontinue));
            if (whiteMode) {
                ThemeManager themeStyle = ThemeManager.getInstance();
                themeStyle.styleDialogBackground(show);
                themeStyle.styleText(title, 1);
                themeStyle.stylePrimaryButton(okBtn, this);
                themeStyle.stylePrimaryButton(cancelBtn, this);
            }
            // The settings below set a fixed text zoom, zoom controls, a wide viewport fitted to
            // the overview, single-column layout, DOM storage and a database, with the cache
            // disabled.
            webView.getSettings().setTextZoom(100);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);

            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // WebViewHelper starts the load and tracks progress in the view with id web_progress.
            // JavaScript is switched on right after the load is started.
            webViewHelper.loadUrlWithProgress(webView, netWorkUrl, R.id.web_progress);
            webView.getSettings().setJavaScriptEnabled(true);
            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpDialog.dismiss();
                    helpDialog = null;
                }
            });
            // The empty click handler makes the inner panel consume its taps, so only taps outside
            // it reach the outer area that closes the dialog.
            show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // helpDialog is set to null before submitFeedback runs, so a later commit can
                    // open the page again.
                    helpDialog.dismiss();
                    helpDialog = null;

                    submitFeedback();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpDialog.dismiss();
                    helpDialog = null;
                }
            });

            helpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Any key event closes the dialog, whether down or up and not only back.
                    // Returning false leaves the event unconsumed.
                    helpDialog.dismiss();
                    helpDialog = null;
                    return false;
                }
            });
            homeManager.showFullScreenDialog(helpDialog, true, dialogView, true);
        }
    }
}
