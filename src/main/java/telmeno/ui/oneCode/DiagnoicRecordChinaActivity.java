/*
 * Shows one stored diagnostic record. It loads the record by the id in the launch intent and fills
 * three code groups. It also shows the record time, the code total, and the current vehicle's name
 * and VIN. On the first resume, if any codes exist, every code is sent in one maker search on a
 * background task. When the response with id 322 reaches the registered listener, group one is
 * replaced by the results and bound to the first list. The share button runs a permission request
 * whose callback shows a wait dialog, then queues message 510 to capture the scroll view and 509
 * to share that image.
 */
package telmeno.ui.oneCode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.PermissionRequester;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.bll.callback.ReportCallback;
import telmeno.dal.DiaRecordL;
import telmeno.dal.DiaRecordTool;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.TroubleCodeAdapter;
import telmeno.ui.dtc.DTCActivity;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.ListViewNoDividingline;
import telmeno.widget.util.ScreenUtils;
import telmeno.widget.util.TaskExecutor;

import com.telmeno.dal.ReadCodeDetailBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * record页面中代码的详情
 */
public class DiagnoicRecordChinaActivity extends BaseActivity implements View.OnClickListener {
    private ListViewNoDividingline listViewOne;
    private ListViewNoDividingline listViewTwo;
    private ListViewNoDividingline listViewThree;
    private TroubleCodeAdapter adapter;
    /**
     * Per-group code items, tagged 1, 2 or 3 when built from the record; codesOne is later
     * replaced wholesale by the maker search results, so click handling on list one sees those
     * results.
     */
    private ArrayList<SelectItem> codesOne;
    private ArrayList<SelectItem> codesTwo;
    private ArrayList<SelectItem> codesThree;
    private ImageView finishButton;
    /**
     * Number of items added to each group while reading the record; only their sum is shown, and
     * countOne is not updated when codesOne is replaced.
     */
    private int countOne = 0;
    private int countTwo = 0;
    private int countThree = 0;
    private TextView timeText;
    private TextView totalText;
    private TextView carNameText;
    private TextView carVinText;
    private FullScreenDialog reportDialog;
    /**
     * Written by message 510 and read by message 509, so sharing relies on 510 having run first.
     */
    private Bitmap screenshot;
    private ScrollView scrollView;
    private ImageView otherButton;
    private DiagnosticManager diagnosticManager;
    private FullScreenDialog waitDialog;
    /**
     * Created with the no-argument constructor, so it belongs to the looper of the thread that
     * builds the activity, and both report steps run there one after another.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 510:// 产生报告
                    screenshot = ScreenUtils.captureFullScrollView(scrollView, 0);
                    Message message = new Message();
                    message.what = 509;
                    // Sharing is queued as its own message rather than called here, so it runs
                    // only after this capture has stored the screenshot.
                    handler.sendMessage(message);
                    break;
                case 509://分享
                    diagnosticManager.shareImage(DiagnoicRecordChinaActivity.this, screenshot, getResources().getString(R.string.troublecodedetail));
                    // reportDialog exists only after showReportWaitDialog ran, so the dismiss is
                    // skipped when sharing began some other way.
                    if (reportDialog == null) {

                    } else {
                        reportDialog.dismiss();
                    }
                    break;

            }
        }
    };
    private boolean whiteMode = false;
    private ThemeManager whiteModeHelper;
    private PermissionRequester permissionRequester;
    private ReportCallback reportCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnoic_record_china);
        initViews();
        Intent launchIntent = this.getIntent();
        // Missing extras give id 0; if no record is found, the groups stay empty, the time label
        // is left unset and the total reads 0.
        Long recordId = launchIntent.getLongExtra("position", 0);
        DiaRecordL diaRecordL = null;
        diaRecordL = DiaRecordTool.getOutInstance().getById(recordId);
        if (diaRecordL != null) {
            timeText.setText("时间:" + diaRecordL.getTime());
            // Each detail list is read by the same index as its code list, so it must hold at
            // least as many entries as the codes it pairs with.
            List codeListOne = diaRecordL.getCodeOne();
            List detailListOne = diaRecordL.getDetailOne();
            List codeListTwo = diaRecordL.getCodeTwo();
            List detailListTwo = diaRecordL.getDetailTwo();
            List codeListThree = diaRecordL.getCodeThree();
            List detailListThree = diaRecordL.getDetailThree();

            // Group one copies every pair, empty strings included, while groups two and three drop
            // them; for codes ["P0300",""] with details ["misfire",""], group one would get 2
            // items and group two would get 1.
            if (codeListOne == null || codeListOne.size() == 0) {

            } else {
                for (int i = 0; i < codeListOne.size(); i++) {
                    countOne++;
                    codesOne.add(new SelectItem((String) codeListOne.get(i), (String) detailListOne.get(i), 1));
                }
            }
            if (codeListTwo == null || codeListTwo.size() == 0) {

            } else {
                for (int i = 0; i < codeListTwo.size(); i++) {
                    // A pair is skipped when either its code or its detail is empty, and such a
                    // pair also adds nothing to countTwo.
                    if (codeListTwo.get(i).equals("") || detailListTwo.get(i).equals("")) {

                    } else {
                        countTwo++;
                        codesTwo.add(new SelectItem((String) codeListTwo.get(i), (String) detailListTwo.get(i), 2));
                    }
                }
            }
            if (codeListThree == null || codeListThree.size() == 0) {

            } else {
                for (int i = 0; i < codeListThree.size(); i++) {
                    if (codeListThree.get(i).equals("") || detailListThree.get(i).equals("")) {

                    } else {
                        countThree++;
                        codesThree.add(new SelectItem((String) codeListThree.get(i), (String) detailListThree.get(i), 3));

                    }
                }
            }
        }

        // The label appends the plain sum of the three counts, e.g. 2 + 1 + 0 gives the total text
        // followed by 3.
        totalText.setText(getResources().getString(R.string.totaldia) + (countOne + countTwo + countThree));
        listViewOne.setOnItemClickListener(new ListViewNoDividingline.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, final int position, Object item) {
                // A selected item with maker ids first asks the user to pick a maker, and the
                // chosen row index selects both the maker id and its display name. A selected item
                // without makers opens with an empty maker name. An unselected item opens with the
                // code only.
                if (codesOne.get(position).isSelect()) {
                    // position is final so the inner dialog listener can still read the tapped
                    // item when the user picks a maker later.
                    if (codesOne.get(position).getMakeId().size() > 0) {
                        HomeManager.getInstance().showCodeSelectDialog(codesOne.get(position).getTitle(), codesOne.get(position).getMakeName(), DiagnoicRecordChinaActivity.this, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int makePosition, long id) {
                                Intent intent = new Intent(DiagnoicRecordChinaActivity.this, DTCActivity.class);
                                intent.putExtra("state", 3);
                                intent.putExtra("codecode", codesOne.get(position).getTitle());
                                // Bundles take objects through putExtra only as a known type,
                                // hence the cast to Serializable.
                                intent.putExtra("codemaker", (Serializable) codesOne.get(position).getMakeId().get(makePosition));
                                intent.putExtra("makeShow", codesOne.get(position).getMakeName().get(makePosition));
                                DiagnoicRecordChinaActivity.this.startActivity(intent);
                            }
                        });
                    } else {
                        Intent intent = new Intent(DiagnoicRecordChinaActivity.this, DTCActivity.class);
                        intent.putExtra("state", 3);
                        intent.putExtra("codecode", codesOne.get(position).getTitle());
                        intent.putExtra("makeShow", "");
                        DiagnoicRecordChinaActivity.this.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(DiagnoicRecordChinaActivity.this, DTCActivity.class);
                    intent.putExtra("state", 3);
                    intent.putExtra("codecode", codesOne.get(position).getTitle());
                    DiagnoicRecordChinaActivity.this.startActivity(intent);
                }
            }
        });
        whiteMode = UnitSettings.isFeatureDisabled(this);
        whiteModeHelper = ThemeManager.getInstance();
    }

    /**
     * Must run before onCreate reads the record and before onResume, since it creates the three
     * lists that both of them fill and read.
     */
    private void initViews() {
        diagnosticManager = DiagnosticManager.getInstance();
        listViewOne = (ListViewNoDividingline) this.findViewById(R.id.lv_diagnostic_record_one);
        listViewTwo = (ListViewNoDividingline) this.findViewById(R.id.lv_diagnostic_record_two);
        listViewThree = (ListViewNoDividingline) this.findViewById(R.id.lv_diagnostic_record_three);
        // The adapter is bound to list one only when the maker search response arrives.
        adapter = new TroubleCodeAdapter(this);
        adapter.setMode(1);
        codesOne = new ArrayList<>();
        codesTwo = new ArrayList<>();
        codesThree = new ArrayList<>();
        finishButton = (ImageView) this.findViewById(R.id.iv_codedetail_finish);
        finishButton.setOnClickListener(this);
        otherButton = (ImageView) this.findViewById(R.id.iv_codedetail_other);
        otherButton.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.tv_diagnoci_detail_time);
        totalText = (TextView) findViewById(R.id.tv_coderecord_total);

        carNameText = (TextView) this.findViewById(R.id.tvcarname);
        carVinText = (TextView) this.findViewById(R.id.tvcarvin);

        // The vehicle number comes from the saved settings stored under id 1.
        Long vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        VehicleL vehicle = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            // The stored vehicle number is one-based, so number 1 selects the vehicle at index 0.
            // If no index matches, vehicle stays null and the car name and VIN labels are left
            // unset.
            if (i == vehicleNum - 1) {
                vehicle = VehicleTool.getOutInstance().quellAll().get(i);
            } else {

            }
        }
        if (vehicle != null) {
            carNameText.setText(getResources().getString(R.string.cainamereport) +
                    vehicle.getName());
            // A null VIN, an empty one and the literal "unknow" all show the same unknown text
            // after the VIN label.
            if (vehicle.getVin() == null) {
                carVinText.setText(getResources().getString(R.string.carvinreport) +
                        getResources().getString(R.string.unknow));
            } else if (vehicle.getVin().equals("") || vehicle.getVin().equals("unknow")) {
                carVinText.setText(getResources().getString(R.string.carvinreport) +
                        getResources().getString(R.string.unknow));
            } else {
                carVinText.setText(getResources().getString(R.string.carvinreport) +
                        vehicle.getVin());
            }
        }
        scrollView = (ScrollView) findViewById(R.id.scrollviewsharereport);
        // Only report type 0 starts a report; every type returns null.
        reportCallback = new ReportCallback() {
            @Override
            public String onReport(int type) {
                if (type == 0) {
                    showReportWaitDialog();
                    Message message = new Message();
                    message.what = 510;
                    // The capture is queued rather than run here, so it happens after the wait
                    // dialog has been set up in this callback.
                    handler.sendMessage(message);
                }
                return null;
            }
        };
        permissionRequester = new PermissionRequester();
        // The callback must be attached here, before any click can call requestSharePermission.
        permissionRequester.setListener(reportCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_codedetail_finish:
                this.finish();
                break;
            case R.id.iv_codedetail_other: {
                // The report itself starts only when the permission helper calls reportCallback.
                permissionRequester.requestSharePermission(this);
                break;
            }
        }
    }

    /**
     * The dialog is kept in reportDialog so that the share step can dismiss it; each call builds a
     * new dialog and replaces the stored one.
     */
    private void showReportWaitDialog() {
        reportDialog = new FullScreenDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        TextView textView = (TextView) view.findViewById(R.id.common_freezewait_tvtitle);
        textView.setText(getResources().getString(R.string.diagnosisReportGeneratingReport));
        Animation carAnim = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);//汽车捕捉中动画
        Animation lineAnim = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);//线
        ImageView carImg = (ImageView) view.findViewById(R.id.common_freezewait_ivcar);
        ImageView lineImg = (ImageView) view.findViewById(R.id.common_freezewait_ivline);
        // In the theme this check selects, the line images and the car image are swapped for their
        // white versions before the animations start.
        if (UnitSettings.isFeatureDisabled(this)) {
            ThemeManager whiteModeHelper = ThemeManager.getInstance();
            whiteModeHelper.applyWhiteLine((ImageView) view.findViewById(R.id.common_freezewait_ivlinewhite));
            whiteModeHelper.applyLineImage(lineImg);
            carImg.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
        }
        carImg.setAnimation(carAnim);
        lineImg.setAnimation(lineAnim);
        HomeManager.getInstance().showFullScreenDialog(reportDialog, false, view, false);
    }

    /**
     * Makes the maker search run only on the first resume; it is set even when no codes exist, so
     * later resumes never send it.
     */
    private boolean hasLoaded = false;
    /**
     * Only responses with id 322 are handled; any other id is ignored, and null is always
     * returned.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int id, String rawString) {
            if (id == 322) {
                // The response must be handed to the manager first, because the search items read
                // on the next line come from that parsed result.
                diagnosticManager.handleResponse(id, rawString);
                codesOne = diagnosticManager.getAllMakerSearchItems();
                adapter.setItems(codesOne);
                listViewOne.setAdapter(adapter);
                // The dialog reference is cleared after dismissing, so a repeated 322 response
                // does not dismiss it twice.
                if (waitDialog == null) {

                } else {
                    waitDialog.dismiss();
                    waitDialog = null;
                }
            }
            return null;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and before the search is sent, so the response can reach this
        // activity; onDestroy removes it.
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
        if (!hasLoaded) {
            if (codesOne.size() != 0 || codesTwo.size() != 0 || codesThree.size() != 0) {
                showSelectWaitDialog();
                // Builds one list of trimmed code titles, in the order group one, group two, group
                // three, off the main thread. The three sizes passed with it match the group
                // boundaries in that list; for example, sizes 2, 1 and 0 give a five-code list
                // whose first two entries are group one.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<ReadCodeDetailBean.Codes> list = new ArrayList<>();
                        for (int i = 0; i < codesOne.size(); i++) {
                            ReadCodeDetailBean.Codes codes = new ReadCodeDetailBean.Codes();
                            codes.setCode(codesOne.get(i).getTitle().trim());
                            list.add(codes);
                        }
                        for (int i = 0; i < codesTwo.size(); i++) {
                            ReadCodeDetailBean.Codes codes = new ReadCodeDetailBean.Codes();
                            codes.setCode(codesTwo.get(i).getTitle().trim());
                            list.add(codes);
                        }
                        for (int i = 0; i < codesThree.size(); i++) {
                            ReadCodeDetailBean.Codes codes = new ReadCodeDetailBean.Codes();
                            codes.setCode(codesThree.get(i).getTitle().trim());
                            list.add(codes);
                        }
                        diagnosticManager.sendMakerSearch(list, codesOne.size(), codesTwo.size(), codesThree.size());
                    }
                });
            }
            hasLoaded = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onResume, so responses stop reaching this destroyed
        // activity.
        diagnosticManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    /**
     * The wait dialog shown during the maker search is stored in waitDialog so that the 322
     * response can close it; its title is hidden, so only the animations are visible.
     */
    private void showSelectWaitDialog() {
        waitDialog = new FullScreenDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        TextView textView = (TextView) view.findViewById(R.id.common_freezewait_tvtitle);
        textView.setVisibility(View.GONE);
        textView.setText(getResources().getString(R.string.dashboardSelectPidsToast));
        Animation carAnim = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);//汽车捕捉中动画
        Animation lineAnim = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);//线
        ImageView carImg = (ImageView) view.findViewById(R.id.common_freezewait_ivcar);
        ImageView lineImg = (ImageView) view.findViewById(R.id.common_freezewait_ivline);
        if (UnitSettings.isFeatureDisabled(this)) {
            ThemeManager whiteModeHelper = ThemeManager.getInstance();
            whiteModeHelper.applyWhiteLine((ImageView) view.findViewById(R.id.common_freezewait_ivlinewhite));
            whiteModeHelper.applyLineImage(lineImg);
            carImg.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
        }
        carImg.setAnimation(carAnim);
        lineImg.setAnimation(lineAnim);
        HomeManager.getInstance().showFullScreenDialog(waitDialog, false, view, false);
    }
}
