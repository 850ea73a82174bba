/*
 * Looks up what a vehicle trouble code means and shows it in a full-screen detail dialog. A code
 * arrives either in the starting intent (state 2 for a pushed code, state 3 for an opened detail)
 * or from the input box, where the search button checks its format first. Every query goes through
 * the shared DiagnosticManager, and replies come back through telmenoListener. That listener is
 * registered in initViews and onResume and removed in onDestroy. A 304 reply shows the detail
 * dialog. A 322 maker-search reply is handed to the handler as message 810, which either offers a
 * make choice that sends a second query or queries with make 0. The pageState field is shared
 * across all paths and decides what the dialog shows and whether closing it also ends the
 * activity.
 */
package telmeno.ui.dtc;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.config.AppConfig;
import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.UnitSettings;
import telmeno.business.ThemeManager;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.WebActivity;
import telmeno.ui.adapter.SelectItemAdapter2;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.TaskExecutor;
import telmeno.widget.util.ToastUtils;

import com.telmeno.dal.ReadCodeDetailBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class DTCActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout makeSelectLayout, researchGoogleLayout, chinaLayout;
    /**
     * Tracks whether the make list is shown, so the make-select row can toggle it open and closed
     * on each tap.
     */
    private boolean makeListVisible;
    private TextView searchText;
    private ImageView finishButton;
    private HomeManager homeManager;
    private EditText codeInput;
    private ListView dtcListView;
    private DiagnosticManager diagnosticManager;
    /**
     * Set in initViews and read in onDestroy to add this visit's whole seconds to the stored usage
     * total.
     */
    private long startTime;
    /**
     * Visit count read from preferences at start; onDestroy stores it plus one.
     */
    private int moduleTimes;
    private SelectItemAdapter2 makeAdapter;
    /**
     * Make entries in list order; each holds a display title and the numeric make id sent with a
     * query. The adapter shows this same list, so a list position here equals selectedMakeIndex.
     */
    private ArrayList<SelectItem> selectItems;
    /**
     * Position in selectItems, not a make id. It stays 0 unless the current vehicle's make id
     * matches an entry or the user taps a row.
     */
    private int selectedMakeIndex = 0;
    /**
     * The one detail dialog; each builder skips work while it is still showing, so a second reply
     * cannot stack a second dialog.
     */
    private HelpMessageDialog detailDialog;
    /**
     * makeName is the text shown in the make row for pageState 3 to 6. researchKeyword is rebuilt
     * each time a dialog is built and read only when its search row is tapped, so the tap uses the
     * latest text.
     */
    private String makeName, researchKeyword = "";
    //页面来源状态：-1 默认 2 自动推送 3 点击详情 4 手动查询 5、6 无生产商
    private int pageState = -1;

    private Button chinaSearchButton;
    /**
     * Non-null only while the maker-search wait dialog exists; showWaitDialog creates it only when
     * null, and message 810 and onDestroy dismiss and clear it.
     */
    private FullScreenDialog waitDialog;
    private boolean whiteMode = false;
    private ThemeManager themeHelper;
    /**
     * Created with the no-argument constructor while the activity is built, so its messages run on
     * that thread's looper; the listener posts 810 here so the make dialog is built there rather
     * than in the reply callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted 500 ms after a search tap to make both search controls clickable again,
                // which limits repeat taps to one per half second.
                case 809:
                    searchText.setClickable(true);
                    chinaSearchButton.setClickable(true);
                    break;
                // 810 is posted after a maker-search response (322) has been handed to diagnosticManager.
                case 810:
                    // Reads the maker-search result stored by handleResponse(322); only the first
                    // entry is used, and its name and id lists are read by the same position.
                    final ArrayList<SelectItem> items = diagnosticManager.getAllMakerSearchItems();
                    // With at least one candidate make, the user picks one; tapping position 2
                    // sends the code with makeId[2] and shows makeName[2] in the detail dialog.
                    // With none, the code is queried with make 0 under pageState 5.
                    if (items.get(0).getMakeId().size() > 0) {
                        homeManager.showCodeSelectDialog(items.get(0).getTitle(), items.get(0).getMakeName(),
                                DTCActivity.this, new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Stored before sending, so the 304 reply for this query
                                        // shows the chosen name in the pageState 3 to 6 dialog.
                                        makeName = items.get(0).getMakeName().get(i);
                                        int item = items.get(0).getMakeId().get(i);
                                        diagnosticManager.sendReadCodeWithMake(codeInput.getText().toString().toUpperCase().trim(), item);
                                    }
                                });
                    } else {
                        //当码库备查找不到生产商的时候默认跳到no manufacturers set
                        pageState = 5;
                        diagnosticManager.sendReadCodeWithMake(codeInput.getText().toString().toUpperCase().trim(), 0);
                    }
                    // Dismissed as soon as the choice dialog or fallback query is started, without
                    // waiting for the user's pick or the next reply.
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    break;
            }
        }
    };

    //车辆没有设置生产商
    private boolean noMakeSet = false;

    /**
     * Builds the make list and listener first, then starts a query based on the intent's state
     * extra; any other state, including a missing extra (0), sends nothing and leaves pageState at
     * -1 for manual use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtc);
        whiteMode = UnitSettings.isFeatureDisabled(this);
        themeHelper = ThemeManager.getInstance();
        // Must run before the switch below. It assigns diagnosticManager, codeInput and selectItems,
        // which every branch uses.
        initViews();
        Intent intent = getIntent();
        // 2 means a code pushed in for auto lookup, 3 means a code opened from a detail view; the
        // string extra codecode carries the code in both.
        int state = intent.getIntExtra("state", 0);
        switch (state) {
            //自动拉取
            case 2:
                pageState = 2;
                // Prefixing "" turns a missing extra into the text null, which upper-casing makes
                // NULL, so codeData is never null here.
                final String codeData = ("" + intent.getStringExtra("codecode")).toUpperCase().trim();
                codeInput.setText(codeData);
                //意味着车辆没设置车型
                if (!HomeManager.getInstance().hasVehicleMaker()) {
                    noMakeSet = true;
                }
                // A code in a range that supports maker lookup, for a vehicle with no maker set,
                // gets an explanatory dialog and no query; break skips the make setup and query
                // below.
                if (isCodeSupported(codeData) && !HomeManager.getInstance().hasVehicleMaker()) {
                    //弹出故障码提示
                    showFaultCodeDialog(codeData);
                    break;
                }
                //得提前设置好需要查询的生产商
                VehicleL Cvehicle = null;
                // vehicleNum is 1-based. A value of 3 selects the entry at index 2 of quellAll().
                // A value outside the list leaves Cvehicle null, and the index stays as set in
                // initViews.
                Long CvehicleId = SaveTool.getOutInstance().getById(1L).getVehicleNum();
                for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
                    if (i == CvehicleId - 1) {
                        Cvehicle = VehicleTool.getOutInstance().quellAll().get(i);
                        break;
                    }
                }
                // Moves the highlighted list row to the vehicle's make so later manual searches
                // default to it; the query below does not read this index and uses the vehicle's
                // make id directly.
                if (Cvehicle != null) {
                    int type = Cvehicle.getMakeInt();
                    for (int i = 0; i < selectItems.size(); i++) {
                        if (type == selectItems.get(i).getItem()) {
                            AppLogger.logDebug("当前的makeint:" + type + "   当前面string:" + selectItems.get(i).getTitle());
                            selectedMakeIndex = i;
                            break;
                        }
                    }
                }
                // Sends the vehicle's raw make id, or 0 when no vehicle sits at the stored
                // position.
                diagnosticManager.sendReadCode(codeData, getVehicleMakeInt());
                break;
            // 点击详情进行查询
            case 3:
                pageState = 3;

                final String code = ("" + intent.getStringExtra("codecode")).toUpperCase().trim();
                codeInput.setText(code);
                // codemaker defaults to 0 when absent; it is sent unchanged unless makeShow is an
                // empty string.
                int maker = intent.getIntExtra("codemaker", 0);
                makeName = intent.getStringExtra("makeShow");
                // A missing makeShow becomes the generic manufacturers text, which is not empty,
                // so it takes the query-with-maker branch below.
                if (makeName == null) {
                    makeName = getResources().getString(R.string.manufacturers);
                }
                // An empty make name switches to pageState 6, which blanks the make row, shows the
                // not-found text and queries with make 0.
                if (makeName.equals("")) {
                    pageState = 6;
                    diagnosticManager.sendReadCodeWithMake(codeInput.getText().toString().toUpperCase().trim(), 0);
                } else {
                    diagnosticManager.sendReadCodeWithMake(code, maker);
                }
                break;
        }


    }

    //针对自动推送的故障码进行提示查询
    private void showFaultCodeDialog(String faultCode) {
        // Shown only from onCreate state 2, so pageState is 2 here and closing the dialog also
        // finishes the activity.
        if (detailDialog == null || !detailDialog.isShowing()) {
            String help = getResources().getString(R.string.pleasegotothevehiclemanagement);
            String web = getResources().getString(R.string.pleasegotothevehiclemanagement);
            // The second constructor replaces the first whenever the status bar setting is on;
            // only one of the two instances is ever configured and shown.
            detailDialog = new HelpMessageDialog(this, true);
            if (UnitSettings.isStatebarShow(this)) {
                detailDialog = new HelpMessageDialog(this);
            }
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_dtc_detail, null);

            TextView faultTypeText = (TextView) view.findViewById(R.id.tv_dtcdetail_faultcode);
            TextView makeText = (TextView) view.findViewById(R.id.tv_dtcdetail_make);
            TextView defineText = (TextView) view.findViewById(R.id.tv_dtcdetail_define);
            TextView backgroundText = (TextView) view.findViewById(R.id.tv_dtcdetail_background);
            faultTypeText.setText(getResources().getString(R.string.faultcode) + ":" + faultCode);
            // The make row always reads as no manufacturer set, because this path runs only when
            // the vehicle has no maker.
            makeText.setText("" + getResources().getString(R.string.nomanufacturerset));
            if (help.equals("")) {
                help = getResources().getString(R.string.thefaultCodeisnotfoundinthedatabase);
            }
            // The regex \\n matches a literal backslash followed by n, so text stored as a\nb with
            // those two characters is shown on two lines.
            String helpString = help.replaceAll("\\\\n", "\n");
            defineText.setText("" + helpString);
            backgroundText.setText("" + web);
            ((ImageView) view.findViewById(R.id.iv_dtcdetail_finish)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishes the activity before dismissing, so closing the dialog also leaves
                    // the page whenever a query path set pageState.
                    if (pageState != -1)
                        finish();
                    detailDialog.dismiss();
                }
            });

            detailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_UP) {
                        if (pageState != -1)
                            finish();
                        detailDialog.dismiss();
                    }
                    // Returning false leaves the back event unconsumed, so the dialog's own back
                    // handling still runs after this one.
                    return false;
                }
            });
            // Only the code text is searched here, since no make or definition is known on this
            // path.
            researchKeyword = codeInput.getText().toString();
            researchGoogleLayout = (RelativeLayout) view.findViewById(R.id.researchgoogle);
            researchGoogleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DTCActivity.this, WebActivity.class);
                    intent.putExtra("Title", DTCActivity.this.getResources().getString(R.string.search));
                    intent.putExtra("statestate", 3);
                    // The keyword is URL-encoded and appended to the base search address, and
                    // WebActivity receives it as the Url extra with statestate 3.
                    intent.putExtra("Url", ResourceUrls.getSearchUrl(DTCActivity.this) + Uri.encode(researchKeyword));
                    HomeManager.getInstance().startIntentActivity(intent, DTCActivity.this);
                }
            });
            detailDialog.setCanceledOnTouchOutside(false);
            detailDialog.setContentView(view);
            // Skips show() while the activity is finishing; the window size below is still
            // applied.
            if (!DTCActivity.this.isFinishing()) {
                detailDialog.show();
            }
            // Stretches the dialog window to full width and height so the detail layout covers the
            // screen.
            WindowManager.LayoutParams p = detailDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度设置为全屏
            p.height = WindowManager.LayoutParams.MATCH_PARENT;
            detailDialog.getWindow().setAttributes(p);     //设置生效
        }
    }

    @Override
    protected void onResume() {
        // Re-registers the listener on resume, since onDestroy of another instance of this page
        // may have removed it from the shared Telmeno object.
        super.onResume();
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
    }

    /**
     * Appends an unselected entry; the list order of calls sets each make's position, which
     * selectedMakeIndex refers to.
     */
    private void addMakeItem(String makeName, int makeNum) {
        SelectItem item = new SelectItem();
        item.setTitle(makeName).setSelect(false).setItem(makeNum);
        selectItems.add(item);
    }

    /**
     * Must run before any query because it registers the reply listener and creates the make list
     * that every branch reads. codeInput is assigned only after the make list is built.
     */
    private void initViews() {
        diagnosticManager = DiagnosticManager.getInstance();
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
        homeManager = HomeManager.getInstance();
        finishButton = (ImageView) findViewById(R.id.iv_dtc_finish);
        finishButton.setOnClickListener(this);
        dtcListView = (ListView) findViewById(R.id.lv_dtc);
        makeAdapter = new SelectItemAdapter2(this);
        selectItems = new ArrayList<>();
        // AppConfig.mode picks between two make tables; each entry pairs a name from
        // getMakeNameAt(table, position) with the numeric id sent in queries, and both tables use
        // position 0 as the initial selection.
        if (AppConfig.mode == 0) {

            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 0), 52);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 1), 53);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 2), 54);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 3), 55);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 4), 5);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 5), 6);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 6), 56);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 7), 10);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 8), 11);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 9), 13);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 10), 14);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 11), 57);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 12), 17);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 13), 18);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 14), 19);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 15), 58);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 16), 20);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 17), 21);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 18), 59);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 19), 22);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 20), 23);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 21), 86);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 22), 25);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 23), 87);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 24), 60);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 25), 27);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 26), 28);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 27), 61);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 28), 33);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 29), 62);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 30), 36);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 31), 37);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 32), 38);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 33), 63);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 34), 40);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 35), 42);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 36), 27);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 37), 43);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 38), 65);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 39), 66);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 41), 68);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 42), 69);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 44), 71);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 45), 46);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 46), 47);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 47), 48);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 48), 49);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 49), 50);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(0, 50), 51);

        }else {
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 0), 52);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 1), 53);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 2), 54);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 3), 55);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 4), 63);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 5), 72);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 6), 5);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 7), 6);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 8), 20);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 9), 40);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 10), 73);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 11), 56);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 12), 74);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 13), 75);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 14), 76);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 15), 70);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 16), 50);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 17), 13);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 18), 14);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 19), 18);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 20), 48);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 21), 17);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 22), 57);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 23), 77);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 24), 58);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 25), 86);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 26), 23);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 27), 10);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 28), 42);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 29), 78);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 30), 47);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 31), 27);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 32), 80);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 33), 60);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 34), 87);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 35), 28);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 36), 62);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 37), 33);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 38), 61);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 39), 38);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 40), 81);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 41), 25);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 42), 37);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 43), 69);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 44), 71);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 45), 65);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 46), 67);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 47), 43);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 48), 36);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 49), 46);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 50), 68);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 51), 82);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 52), 83);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 53), 19);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 54), 49);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 55), 22);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 56), 85);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 57), 21);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 58), 66);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 59), 11);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 60), 59);
            addMakeItem(HomeManager.getInstance().getMakeNameAt(1, 61), 51);
        }


        // Reset before matching so a vehicle without a matching make id leaves the first row
        // selected.
        selectedMakeIndex = 0;
        //默认选中当前车辆的生产商
        VehicleL vehicle = null;
        // Reads the stored vehicle number from the settings row with id 1; value n selects the
        // entry at index n-1 of quellAll(), so 1 picks the first vehicle.
        Long vehicleId = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == vehicleId - 1) {
                vehicle = VehicleTool.getOutInstance().quellAll().get(i);
                break;
            }
        }
        // Finds the first list entry whose id equals the vehicle's make id; with no match the
        // index stays 0.
        if (vehicle != null) {
            int type = vehicle.getMakeInt();
            for (int i = 0; i < selectItems.size(); i++) {
                if (type == selectItems.get(i).getItem()) {
                    selectedMakeIndex = i;
                    break;
                }
            }
        }

        makeAdapter.setItems(selectItems);
        dtcListView.setAdapter(makeAdapter);
        // Marks exactly one row as selected so the list shows the current choice when opened.
        makeAdapter.selectExclusive(selectedMakeIndex);

        makeSelectLayout = (RelativeLayout) findViewById(R.id.re_dtc_selectmake);
        makeSelectLayout.setOnClickListener(this);
        makeListVisible = false;
        searchText = (TextView) findViewById(R.id.tv_dtc_search);
        searchText.setOnClickListener(this);
        codeInput = (EditText) findViewById(R.id.et_etc_edit);
        startTime = System.currentTimeMillis();
        // The preference defaults to 0, and the stored value is cast to Integer, so it must have
        // been saved as an int.
        moduleTimes = (Integer) PrefsUtils.getPref(this, "userinfo_moduledtc_times", 0);
        // A tap only moves the selection; nothing is queried until the search text is tapped.
        dtcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedMakeIndex = i;
                makeAdapter.selectExclusive(i);
            }
        });
        chinaLayout = (RelativeLayout) findViewById(R.id.dtcchina_reone);
        chinaSearchButton = (Button) findViewById(R.id.btn_search_chine);
        chinaSearchButton.setOnClickListener(this);
        // Starts with the format-checked search button shown and the make selector, make list and
        // plain search text hidden.
        chinaLayout.setVisibility(View.VISIBLE);
        chinaSearchButton.setVisibility(View.VISIBLE);
        makeSelectLayout.setVisibility(View.GONE);
        dtcListView.setVisibility(View.GONE);
        searchText.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {
        // The four ids route to close, show or hide the make list, plain search with the selected
        // make, and format-checked search.
        switch (view.getId()) {
            case R.id.iv_dtc_finish:
                finish();
                break;
            case R.id.re_dtc_selectmake:
                if (!makeListVisible) {
                    dtcListView.setVisibility(View.VISIBLE);
                    makeListVisible = true;
                } else {
                    dtcListView.setVisibility(View.GONE);
                    makeListVisible = false;
                }
                break;
            case R.id.tv_dtc_search:
                // Disabled now and re-enabled by message 809 in 500 ms, so fast repeat taps do not
                // send duplicate queries.
                searchText.setClickable(false);
                handler.sendEmptyMessageDelayed(809, 500);
                String codeData = "" + codeInput.getText().toString().toUpperCase().trim();
                // Sends the make id of the highlighted row, not its position; this path does not
                // set pageState, so the reply uses its current value.
                diagnosticManager.sendReadCode(codeData, selectItems.get(selectedMakeIndex).getItem());
                break;

            case R.id.btn_search_chine:
                //检测每一个字符的合法性 再查询是否支持生产商
                String code = "" + codeInput.getText().toString().toUpperCase().trim();
                // Checks run on the trimmed, upper-cased text; p0a1f becomes P0A1F and passes:
                // length 5, P first, then 0, A, 1 and F.
                if (code.length() == 5) {
                    String one = code.substring(0, 1);
                    String two = code.substring(1, 2);
                    String three = code.substring(2, 3);
                    String four = code.substring(3, 4);
                    String five = code.substring(4, 5);
                    // The first character must be one of P, C, B, U or D; anything else gets the
                    // first-character toast.
                    if (one.equals("P") || one.equals("p") || one.equals("C") || one.equals("c")
                            || one.equals("B") || one.equals("b") || one.equals("U") || one.equals("u") || one.equals("D") || one.equals("d")) {

                        // Each of the last four characters is a one-character string, so with
                        // matches() the optional sign can never be used and only a single digit 0
                        // to 9 matches.
                        Pattern digitPattern = Pattern.compile("^[-+]?[0-9]");
                        Boolean twoIsDigit = digitPattern.matcher(two).matches();
                        Boolean threeIsDigit = digitPattern.matcher(three).matches();
                        Boolean fourIsDigit = digitPattern.matcher(four).matches();
                        Boolean fiveIsDigit = digitPattern.matcher(five).matches();

                        // Each of the last four positions must be a digit or a letter A to F;
                        // P0G12 fails at G and gets the last-four-digits toast.
                        if ((twoIsDigit || isHexLetter(two))
                                && (threeIsDigit || isHexLetter(three)) && (fourIsDigit || isHexLetter(four)) && (fiveIsDigit || isHexLetter(five))) {
                            // Marks a manual query, so the detail dialog shows makeName and
                            // closing it keeps the page open for another search.
                            pageState = 4;
                            chinaSearchButton.setClickable(false);
                            handler.sendEmptyMessageDelayed(809, 500);


                            // Writes the normalized code back so later dialogs and search keywords
                            // use the upper-cased, trimmed form.
                            codeInput.setText(code);
                            // Codes in a maker-supported range first ask which makes apply; the
                            // 322 reply posts message 810, which offers the choice and sends the
                            // final read.
                            if (isCodeSupported(code)) {
                                //可以支持生产商 进行生产商查询
                                showWaitDialog();
                                // The maker search is built and sent on a TaskExecutor thread
                                // while the wait dialog shows; the request holds one code entry
                                // whose text is this code.
                                TaskExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ArrayList<ReadCodeDetailBean.Codes> parsedCodes = new ArrayList<ReadCodeDetailBean.Codes>();
                                        ReadCodeDetailBean.Codes item = new ReadCodeDetailBean.Codes();
                                        item.setCode(code);
                                        parsedCodes.add(item);
                                        diagnosticManager.sendMakerSearch(parsedCodes, 1, 0, 0);
                                    }
                                });

                            } else {
                                //不支持生产商 发送Other选项
                                makeName = getResources().getString(R.string.manufacturers);
                                // Unsupported ranges skip maker lookup and query with make 0,
                                // showing the generic manufacturers text as the make.
                                diagnosticManager.sendReadCodeWithMake(code, 0);
                            }

                        } else {
                            ToastUtils.showToast(this, getResources().getString(R.string.pleasefillinthenumbersforthelastfourdigits), Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtils.showToast(this, getResources().getString(R.string.thefirstonedoesnotmeettherequirements), Toast.LENGTH_SHORT);
                    }

                } else {
                    ToastUtils.showToast(this, getResources().getString(R.string.lengthdoesnotmeettherequirements), Toast.LENGTH_SHORT);
                }
                break;
        }
    }


    /**
     * True for A to F in either case; used with the digit check so each of the last four code
     * characters must be a hexadecimal digit.
     */
    private boolean isHexLetter(String str) {
        switch (str) {
            case "A":
            case "a":
            case "B":
            case "b":
            case "C":
            case "c":
            case "D":
            case "d":
            case "E":
            case "e":
            case "F":
            case "f":
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener from the shared Telmeno object so replies after close do not reach
        // this activity.
        diagnosticManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
        // Passing null drops every pending message, so a queued 809 or 810 cannot touch views of
        // the destroyed page.
        handler.removeCallbacksAndMessages(null);
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        // Records one more visit and adds elapsed whole seconds to the stored total; opened 90,500
        // ms ago with 100 stored gives 100 + 90 = 190. Any exception here is ignored.
        try {
            PrefsUtils.savePref(this, "userinfo_moduledtc_times", moduleTimes + 1);
            int times = (int) ((System.currentTimeMillis() - startTime) / 1000 + (Integer) PrefsUtils.getPref(this, "userinfo_moduledtc_time", 0));
            PrefsUtils.savePref(this, "userinfo_moduledtc_time", times);
        } catch (Exception e) {

        }
    }


    @Override
    public void onBackPressed() {
        // Any query path (pageState not -1) finishes directly; the default state uses the base
        // class back handling.
        if (pageState != -1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles the two reply codes this page uses and ignores all others; the data is parsed by
     * diagnosticManager first and then read back from it.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {

        @Override
        public String onResponse(int responseCode, String response) {
            // 304 carries a code read result and 322 a maker-search result; the reply body is used
            // only through diagnosticManager.
            switch (responseCode) {
                case 304:
                    diagnosticManager.handleResponse(responseCode, response);
                    ReadCodeDetailBean bean = diagnosticManager.getReadCodeDetailBean();
                    // Status 0 shows the detail; 304, 305 and 306 reuse the manual format-check
                    // toasts for length, first character and last four characters.
                    switch (bean.getStatus()) {
                        case 0:
                            showDetailDialog(bean);
                            break;
                        case 304:
                            ToastUtils.showToast(DTCActivity.this, getResources().getString(R.string.lengthdoesnotmeettherequirements), Toast.LENGTH_SHORT);
                            break;
                        case 305:
                            ToastUtils.showToast(DTCActivity.this, getResources().getString(R.string.thefirstonedoesnotmeettherequirements), Toast.LENGTH_SHORT);
                            break;
                        case 306:
                            ToastUtils.showToast(DTCActivity.this, getResources().getString(R.string.pleasefillinthenumbersforthelastfourdigits), Toast.LENGTH_SHORT);
                            break;
                    }
                    break;
                case 322:
                    diagnosticManager.handleResponse(responseCode, response);
                    // Posts 810 only after the result is stored, so the handler reads the fresh
                    // maker list.
                    handler.sendEmptyMessage(810);
                    break;
                default:
                    break;
            }
            return null;
        }

    };

    /**
     * Status 0 builds the detail dialog in one of two layouts chosen by pageState. Status 1 and
     * the three format codes show toasts, and any other status shows nothing.
     */
    private void showDetailDialog(ReadCodeDetailBean bean) {
        switch (bean.getStatus()) {
            case 0:
                //展示detail
                if (pageState == -1 || pageState == 2) {
                    if (detailDialog == null || !detailDialog.isShowing()) {
                        String help = bean.getDefine();
                        String web = bean.getDetail();
                        // Replaced by the second constructor when the status bar setting is on;
                        // only the last instance is configured and shown.
                        detailDialog = new HelpMessageDialog(this, true);
                        if (UnitSettings.isStatebarShow(this)) {
                            detailDialog = new HelpMessageDialog(this);
                        }
                        View view = LayoutInflater.from(this).inflate(R.layout.dialog_dtc_detail, null);

                        TextView faultTypeText = (TextView) view.findViewById(R.id.tv_dtcdetail_faultcode);
                        TextView makeText = (TextView) view.findViewById(R.id.tv_dtcdetail_make);
                        TextView defineText = (TextView) view.findViewById(R.id.tv_dtcdetail_define);
                        TextView backgroundText = (TextView) view.findViewById(R.id.tv_dtcdetail_background);
                        faultTypeText.setText(getResources().getString(R.string.faultcode) + ":" + bean.getCode());
                        // The vehicle without a maker gets the no-manufacturer label; a pushed
                        // code (2) shows the vehicle's make name; manual state -1 shows the
                        // highlighted row's title.
                        if (noMakeSet) {
                            makeText.setText("" + getResources().getString(R.string.nomanufacturerset));
                        } else {
                            if (pageState == 2) {
                                makeText.setText(HomeManager.getInstance().getSelectedVehicleMakeName(this));
                            } else {
                                makeText.setText(selectItems.get(selectedMakeIndex).getTitle());
                            }
                        }
                        // An empty definition is replaced by the not-found text, which also keeps
                        // the definition out of the search keyword below.
                        if (help.equals("")) {
                            help = getResources().getString(R.string.thefaultCodeisnotfoundinthedatabase);
                        }
                        // Turns each literal backslash-n pair in the definition into a real line
                        // break, so a\nb shows on two lines.
                        String helpString = help.replaceAll("\\\\n", "\n");
                        defineText.setText("" + helpString);
                        backgroundText.setText("" + web);
                        ((ImageView) view.findViewById(R.id.iv_dtcdetail_finish)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (pageState != -1)
                                    finish();
                                detailDialog.dismiss();
                            }
                        });
                        detailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK
                                        && event.getAction() == KeyEvent.ACTION_UP) {
                                    if (pageState != -1)
                                        finish();
                                    detailDialog.dismiss();
                                }
                                return false;
                            }
                        });
                        // Builds the search text as code, make, definition with single spaces;
                        // code P0301, make title X and definition Y give P0301 X Y.
                        researchKeyword = codeInput.getText().toString() + " ";
                        // The make is left out when the highlighted title is the generic Other
                        // entry in either language, or when the vehicle has no maker.
                        if (!selectItems.get(selectedMakeIndex).getTitle().equals("Other") && !selectItems.get(selectedMakeIndex).getTitle().equals("其他")) {
                            if (!noMakeSet) {
                                researchKeyword = researchKeyword + selectItems.get(selectedMakeIndex).getTitle() + " ";
                            }
                        }

                        // The definition is added only when it is real text, not the not-found
                        // placeholder.
                        if (!helpString.equals(getResources().getString(R.string.thefaultCodeisnotfoundinthedatabase))) {
                            researchKeyword = researchKeyword + helpString;
                        }
                        researchGoogleLayout = (RelativeLayout) view.findViewById(R.id.researchgoogle);
                        researchGoogleLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(DTCActivity.this, WebActivity.class);
                                intent.putExtra("Title", DTCActivity.this.getResources().getString(R.string.search));
                                intent.putExtra("statestate", 3);
                                intent.putExtra("Url", ResourceUrls.getSearchUrl(DTCActivity.this) + Uri.encode(researchKeyword));
                                startActivity(intent);
                            }
                        });
                        detailDialog.setCanceledOnTouchOutside(false);
                        detailDialog.setContentView(view);
                        if (!DTCActivity.this.isFinishing()) {
                            detailDialog.show();
                        }
                        WindowManager.LayoutParams p = detailDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                        p.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度设置为全屏
                        p.height = WindowManager.LayoutParams.MATCH_PARENT;
                        detailDialog.getWindow().setAttributes(p);     //设置生效
                    }
                } else if (pageState == 3 || pageState == 4 || pageState == 5 || pageState == 6) {

                    // States 3 to 6 share this layout; states 5 and 6 have no make, so they blank
                    // the make row and always show the not-found text.
                    if (detailDialog == null || !detailDialog.isShowing()) {
                        String help = bean.getDefine();
                        String web = bean.getDetail();
                        detailDialog = new HelpMessageDialog(this, true);
                        if (UnitSettings.isStatebarShow(this)) {
                            detailDialog = new HelpMessageDialog(this);
                        }
                        View view = LayoutInflater.from(this).inflate(R.layout.dialog_dtc_detail, null);

                        TextView faultTypeText = (TextView) view.findViewById(R.id.tv_dtcdetail_faultcode);
                        TextView makeText = (TextView) view.findViewById(R.id.tv_dtcdetail_make);
                        TextView defineText = (TextView) view.findViewById(R.id.tv_dtcdetail_define);
                        TextView backgroundText = (TextView) view.findViewById(R.id.tv_dtcdetail_background);
                        faultTypeText.setText(getResources().getString(R.string.faultcode) + ":" + bean.getCode());
                        // makeName comes from the intent, the make choice dialog or the generic
                        // manufacturers text, depending on which path set the state.
                        makeText.setText(makeName);

                        if (help.equals("")) {
                            help = getResources().getString(R.string.thefaultCodeisnotfoundinthedatabase);
                        }
                        String helpString = help.replaceAll("\\\\n", "\n");
                        defineText.setText("" + helpString);
                        backgroundText.setText("" + web);
                        // Overrides the definition set just above, so any text from the reply is
                        // hidden for these two states.
                        if (pageState == 5 || pageState == 6) {
                            makeText.setText(" ");
                            defineText.setText("" + getResources().getString(R.string.thefaultCodeisnotfoundinthedatabase));
                        }
                        // Any definition containing the not-found text also blanks the make row,
                        // since no make applies to an unknown code.
                        if (defineText.getText().toString().contains(getResources().getString(R.string.thefaultCodeisnotfoundinthedatabase))) {
                            makeText.setText(" ");
                        }
                        ((ImageView) view.findViewById(R.id.iv_dtcdetail_finish)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // States 3 and 6 came from another screen, so closing ends the
                                // page; states 4 and 5 started from manual entry here, so only the
                                // dialog closes.
                                if (pageState == 3 || pageState == 6)
                                    finish();
                                detailDialog.dismiss();
                            }
                        });
                        detailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK
                                        && event.getAction() == KeyEvent.ACTION_UP) {
                                    if (pageState == 3 || pageState == 6)
                                        finish();
                                    detailDialog.dismiss();
                                }
                                return false;
                            }
                        });
                        // Search text is the code plus the definition, when known; no make is ever
                        // added in these states.
                        researchKeyword = codeInput.getText().toString() + " ";

                        if (!helpString.equals(getResources().getString(R.string.thefaultCodeisnotfoundinthedatabase))) {
                            researchKeyword = researchKeyword + helpString;
                        }
                        researchGoogleLayout = (RelativeLayout) view.findViewById(R.id.researchgoogle);
                        researchGoogleLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(DTCActivity.this, WebActivity.class);
                                intent.putExtra("Title", DTCActivity.this.getResources().getString(R.string.search));
                                intent.putExtra("statestate", 3);
                                intent.putExtra("Url", ResourceUrls.getSearchUrl(DTCActivity.this) + Uri.encode(researchKeyword));
                                startActivity(intent);
                            }
                        });
                        detailDialog.setCanceledOnTouchOutside(false);
                        detailDialog.setContentView(view);
                        if (!DTCActivity.this.isFinishing()) {
                            detailDialog.show();
                        }
                        WindowManager.LayoutParams p = detailDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                        p.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度设置为全屏
                        p.height = WindowManager.LayoutParams.MATCH_PARENT;
                        detailDialog.getWindow().setAttributes(p);     //设置生效
                    }
                }
                break;
            // A status of 1 shows the data-error toast; the codes 304 to 306 below match the
            // manual format checks.
            case 1:
                ToastUtils.showToast(this, getResources().getString(R.string.performance_cue_DataWrong), Toast.LENGTH_SHORT);
                break;
            case 304:
                ToastUtils.showToast(this, getResources().getString(R.string.lengthdoesnotmeettherequirements), Toast.LENGTH_SHORT);
                break;
            case 305:
                ToastUtils.showToast(this, getResources().getString(R.string.thefirstonedoesnotmeettherequirements), Toast.LENGTH_SHORT);
                break;
            case 306:
                ToastUtils.showToast(this, getResources().getString(R.string.pleasefillinthenumbersforthelastfourdigits), Toast.LENGTH_SHORT);
                break;

        }
    }

    /**
     * 判断码库是否支持该生产商
     */
    private boolean isCodeSupported(String code) {
        // Needs a non-empty string, and a P code whose second character is 3 needs at least three
        // characters. An empty string makes substring throw before any check.
        String one = code.substring(0, 1);
        switch (one) {
            case "P":
            case "p":
                String two;
                two = code.substring(1, 2);
                // For P codes, a second character of 1 is supported; with 3 the third must be 0 to
                // 3, so P32xx passes and P34xx does not; any other second character, such as
                // P0xxx, is not.
                switch (two) {
                    case "1":
                        return true;
                    case "3":
                        String three = code.substring(2, 3);
                        switch (three) {
                            case "0":
                            case "1":
                            case "2":
                            case "3":
                                return true;
                            default:
                                return false;

                        }
                    default:
                        return false;
                }
            case "C":
            case "c":
                two = code.substring(1, 2);
                switch (two) {
                    // Case 1 has no return and falls through into case 2, so both C1xxx and C2xxx
                    // return true; the B and U groups below work the same way.
                    case "1":

                    case "2":
                        return true;
                    default:
                        return false;
                }
            case "B":
            case "b":
                two = code.substring(1, 2);
                switch (two) {
                    case "1":

                    case "2":
                        return true;
                    default:
                        return false;
                }
            case "U":
            case "u":
                two = code.substring(1, 2);
                switch (two) {
                    case "1":

                    case "2":
                        return true;
                    default:
                        return false;
                }
        }
        // Reached for any other first character, including D, so D codes never use maker lookup.
        return false;
    }

    /**
     * Returns the make id of the vehicle at the stored 1-based position, or 0 when no vehicle is
     * at that position; 0 is the same make value used by the no-maker queries.
     */
    private int getVehicleMakeInt() {
        VehicleL Cvehicle = null;
        Long CvehicleId = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == CvehicleId - 1) {
                Cvehicle = VehicleTool.getOutInstance().quellAll().get(i);
                break;
            }
        }
        if (Cvehicle != null) {
            return Cvehicle.getMakeInt();
        } else {
            return 0;
        }
    }

    private void showWaitDialog() {
        // Does nothing while a wait dialog exists, so repeated supported searches reuse the one
        // already shown until message 810 clears it.
        if (waitDialog == null) {
            waitDialog = new FullScreenDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
            TextView titleText = (TextView) view.findViewById(R.id.common_freezewait_tvtitle);
            titleText.setText(getResources().getString(R.string.dashboardSelectPidsToast));
            Animation carAnim = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
            Animation lineAnim = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);
            ImageView carImage = (ImageView) view.findViewById(R.id.common_freezewait_ivcar);
            ImageView lineImage = (ImageView) view.findViewById(R.id.common_freezewait_ivline);
            // With the setting on, the line images get the white-mode styling and the car image is
            // swapped for its white-mode drawable before the animations are attached.
            if (UnitSettings.isFeatureDisabled(this)) {
                ThemeManager themeManager = ThemeManager.getInstance();
                ImageView lineWhite = (ImageView) view.findViewById(R.id.common_freezewait_ivlinewhite);
                themeManager.applyWhiteModeLine(lineWhite);
                themeManager.applyWhiteModeImage(lineImage);
                carImage.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
            }
            carImage.setAnimation(carAnim);
            lineImage.setAnimation(lineAnim);
            // With the status bar setting on, the dialog is stretched and shown here. Otherwise
            // HomeManager.showFullScreenDialog shows it with the given view.
            if (UnitSettings.isStatebarShow(this)) {
                setDialogFullScreen(waitDialog);
                waitDialog.setContentView(view);
                waitDialog.setCanceledOnTouchOutside(false);
                waitDialog.show();
            } else {
                homeManager.showFullScreenDialog(waitDialog, false, view, false);
            }

        }
    }

    /**
     * Sets the dialog window to full width and height; used only when the status bar setting is
     * on.
     */
    private void setDialogFullScreen(FullScreenDialog dialog) {
        getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度设置为全屏
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(p);     //设置生效

    }


}
