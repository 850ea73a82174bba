/*
 * Shows vehicle identification data read through HomeManager in two tabbed panels: a basic panel
 * with the VIN, the CID list and the CVN list, and an advanced panel listing every returned PID
 * entry. When the connection state is 2, initViews sends command 320 and opens a blocking wait
 * dialog. The listener registered in onResume takes response 320, rebuilds vin, cidValues,
 * cvnValues and datas from HomeManager's parsed bean, binds the adapters and then dismisses the
 * wait dialog. The hasNoData flag is shared by the response handler and the tab handler, and it
 * decides whether a tab tap may reveal a panel or the toast stays. Tapping an advanced row opens a
 * full-screen detail dialog with either that PID's values or its TIDs.
 */
package telmeno.ui.vehicleinformation;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.SelectItem;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.AllVehicleInfoAdapter;
import telmeno.ui.adapter.ModeNineAdapter;
import telmeno.ui.adapter.VehicleInfoAdapter;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.ListViewLinearLayout;

import com.telmeno.dal.AdvancedAllVehicleInfoBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;

public class VehicleInformationAty extends BaseActivity implements View.OnClickListener{

    //标题栏
    private GlobalTitlebar titlebar;
    private HomeManager homeManager;
    private LinearLayout baseInfoLayout;
    private LinearLayout allInfoLayout;
    private RelativeLayout toastLayout;
    private TextView baseInfoTab;
    private TextView allInfoTab;
    private TextView toastText;
    private ImageView toastImage;
    private FullScreenDialog waitDialog;

    //基本信息
    //车辆vin
    private TextView vinText;
    /**
     * Text colors of vinText, captured at the end of initViews after theming. Each successful read
     * restores them, so a VIN shown after an earlier red "not supported" message gets its normal
     * color back.
     */
    private ColorStateList vinTextColors;
    private ListViewLinearLayout cidListView;
    private ListViewLinearLayout cvnListView;
    private ModeNineAdapter cidAdapter;
    private ModeNineAdapter cvnAdapter;
    private String vin;
    private ArrayList<String> cidValues;
    private ArrayList<String> cvnValues;
    private LinearLayout vinLayout;
    private LinearLayout cidLayout;
    private LinearLayout cvnLayout;
    //帮助
    private ImageView vinHelpIcon;
    private ImageView cidHelpIcon;
    private ImageView cvnHelpIcon;

    //高级信息
    private ListView allInfoListView;
    /**
     * Backs both the advanced list and its row click handler. It is replaced with the bean's list
     * on each successful read. The click listener reads this field at click time, so it indexes
     * whatever list was bound last.
     */
    private ArrayList<AdvancedAllVehicleInfoBean.Data> datas;
    private AllVehicleInfoAdapter allInfoAdapter;
    private AdvancedAllVehicleInfoBean vehicleInfo;

    //是否有记录
    private boolean hasNoData = false;
    //线白模式
    private boolean whiteMode = false;
    private ThemeManager themeManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_information_aty);
        initViews();
    }

    //初始化控件
    private void initViews() {
        titlebar = ((GlobalTitlebar) findViewById(R.id.common_mode09_retitle2));
        // homeManager is assigned further down in this method; that works because this listener
        // only runs on a later tap. Back sends command 103 and then closes the screen.
        titlebar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeManager.sendCommand(103);
                finish();
            }
        });
        titlebar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOtherMenu();
            }
        });
        homeManager = HomeManager.getInstance();
        baseInfoLayout = (LinearLayout) findViewById(R.id.modeninebaseinfo_remain);
        allInfoLayout = (LinearLayout) findViewById(R.id.modenineallinfo_remain);
        toastLayout = (RelativeLayout) findViewById(R.id.remaintoastview);
        baseInfoTab = (TextView) findViewById(R.id.modeninebottom_tvbaseinfo);
        allInfoTab = (TextView) findViewById(R.id.modeninebottom_tvallinfo);
        baseInfoTab.setOnClickListener(this);
        allInfoTab.setOnClickListener(this);
        toastText = (TextView) findViewById(R.id.tvmaintoastview);
        toastImage = (ImageView) findViewById(R.id.ivmaintoastview);
        //基本信息
        vinText = (TextView) findViewById(R.id.tv_modenine_v);
        cidListView = (ListViewLinearLayout) findViewById(R.id.lv_monitors_modenine);
        cvnListView = (ListViewLinearLayout) findViewById(R.id.lv_monitors_modenine_cvn);
        // The two ModeNineAdapter instances differ only in the second argument: 0 for the CID list
        // and 1 for the CVN list.
        cidAdapter = new ModeNineAdapter(this,0);
        cvnAdapter = new ModeNineAdapter(this,1);
        // vin stays empty until a pid 1 entry with at least one value is found; later checks
        // compare against the empty string to decide whether a VIN is present.
        vin = "";
        cidValues = new ArrayList<>();
        cvnValues = new ArrayList<>();
        vinLayout = (LinearLayout) findViewById(R.id.lin_mode_nine_vinshow);
        cidLayout = (LinearLayout) findViewById(R.id.lin_mode_nine_cidshow);
        cvnLayout = (LinearLayout) findViewById(R.id.lin_mode_nine_cvnshow);
        vinHelpIcon = (ImageView) findViewById(R.id.ivvintitlehelp);
        vinHelpIcon.setOnClickListener(this);
        cidHelpIcon = (ImageView) findViewById(R.id.ivcidtitlehelp);
        cidHelpIcon.setOnClickListener(this);
        cvnHelpIcon = (ImageView) findViewById(R.id.ivcvntitlehelp);
        cvnHelpIcon.setOnClickListener(this);
        // The help icons have click listeners but are hidden, so their cases in onClick cannot
        // fire while the icons stay GONE.
        vinHelpIcon.setVisibility(View.GONE);
        cidHelpIcon.setVisibility(View.GONE);
        cvnHelpIcon.setVisibility(View.GONE);
        //基本信息END

        //全部信息
        allInfoListView = (ListView) findViewById(R.id.allinfo_lv);
        datas = new ArrayList<>();
        allInfoAdapter = new AllVehicleInfoAdapter(this);
        allInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picks the detail view by PID. pid 4, pid 6 and every pid of 15 or more open the
                // TID view. For example, pid 5 fails the != 5 test, and pid 10 fails both 10 <= 6
                // and 10 >= 15, so both open the value view. pids 1 to 3 are below 4 and also open
                // the value view.
                int pid = datas.get(i).getPid();
                //这些pid显示tid详情，其余只显示pid对应的value
                if(pid >= 4 && pid != 5 && (pid <= 6 || pid >= 15)){
                    showPidTids(i);
                } else {
                    showPidValues(i);
                }
            }
        });


        //判断蓝牙连接
        if (homeManager.getBtConnectState() == 2) {
            homeManager.sendCommand(320);//去读取DATA
            // This runs before whiteMode is assigned below, which is why showWaitDialog reads
            // UnitSettings itself instead of using the field.
            showWaitDialog();
        } else {
            hasNoData = true;
            toastLayout.setVisibility(View.VISIBLE);
            baseInfoLayout.setVisibility(View.GONE);
            allInfoLayout.setVisibility(View.GONE);
            toastText.setText(getResources().getString(R.string.monitorotwotoastone));
            toastImage.setImageResource(R.drawable.les);
        }
        // whiteMode is taken from UnitSettings.isFeatureDisabled once here. onClick and both
        // detail dialogs use this cached value for their theme choices.
        whiteMode = UnitSettings.isFeatureDisabled(this);
        //变色
        themeManager = ThemeManager.getInstance();
        if (whiteMode) {
            //标题栏试用一个标题栏控件即可
            themeManager.applyTextColor(vinText, 0);

            RelativeLayout mainback = (RelativeLayout) findViewById(R.id.mainback);
            themeManager.applyMainBackground(mainback);
            themeManager.applyTitlebar(titlebar);
            titlebar.setImageLeft(R.drawable.return_ui_whitemode);

            TextView tvvintitle = (TextView) findViewById(R.id.tvvintitle);
            themeManager.applyTextColor(tvvintitle, 1);
            RelativeLayout revintitle = (RelativeLayout) findViewById(R.id.revintitle);
            themeManager.applyBarBackground(revintitle);
            TextView tvcidtitle = (TextView) findViewById(R.id.tvcidtitle);
            themeManager.applyTextColor(tvcidtitle, 1);
            TextView tvcvntitle = (TextView) findViewById(R.id.tvcvntitle);
            themeManager.applyTextColor(tvcvntitle, 1);
            themeManager.applyTextColor(toastText, 1);
            LinearLayout linbottom = (LinearLayout) findViewById(R.id.linbottom);
            themeManager.applyBarBackground(linbottom);
            // In white mode, index 0 is applied to the selected tab and 1 to the other, the same
            // pairing onClick uses. The base info tab therefore starts out highlighted.
            themeManager.applyTextColor(baseInfoTab, 0);
            themeManager.applyTextColor(allInfoTab, 1);
            //切换3个icon
            vinHelpIcon.setImageResource(R.drawable.helpblue_buttom_ui_whitemode);
            cidHelpIcon.setImageResource(R.drawable.helpblue_buttom_ui_whitemode);
            cvnHelpIcon.setImageResource(R.drawable.helpblue_buttom_ui_whitemode);
        }
        // Read after the white-mode text color has been applied, so the saved colors match the
        // active theme.
        vinTextColors = vinText.getTextColors();
    }

    /**
     * The response listener is attached on every resume. Responses to the command sent in onCreate
     * are therefore handled only after this registration.
     */
    @Override
    protected void onResume() {
        super.onResume();
        homeManager.getTelmeno().setOnTelmenoListener(telmenoListener);
    }

    @Override
    protected void onDestroy() {
        // The wait dialog may still be up if no response came. Dismissing it before the activity
        // is destroyed keeps its window from outliving the activity.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        super.onDestroy();
        // Detaches the listener so later Telmeno responses no longer touch this activity's views.
        homeManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    //返回数据回调
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        // Handles two codes; any other code falls through untouched. Code 203 shows the no-data
        // toast and closes the wait dialog. Code 320 runs the parse-and-display sequence below.
        @Override
        public String onResponse(int code, String jsonStr) {
            if (code == 203) {
                hasNoData = true;
                toastLayout.setVisibility(View.VISIBLE);
                baseInfoLayout.setVisibility(View.GONE);
                allInfoLayout.setVisibility(View.GONE);
                toastText.setText(getResources().getString(R.string.monitorotwotoastone));
                toastImage.setImageResource(R.drawable.les);
                if (waitDialog != null) {
                    waitDialog.dismiss();
                    waitDialog = null;
                }
            }
            //高级信息
            if (code == 320) {
                // handleResponse must return exactly "success" for the parsed bean to be read; any
                // other result goes to the else branch further down.
                if (homeManager.handleResponse(code, jsonStr).equals("success")) {
                    vehicleInfo = homeManager.getAdvancedVehicleInfo();
                    //1、全部清空
                    vin = "";
                    // Step 1 clears the previous results so a refresh never mixes old and new
                    // values. datas.clear() empties the old list before the field is pointed at
                    // the bean's list.
                    cidValues.clear();
                    cvnValues.clear();
                    datas.clear();
                    //2、塞数据
                    datas = vehicleInfo.getDatas();
                    // Walks every entry once. A pid can match at most one of the three checks, and
                    // entries with other pids are left for the advanced list only.
                    for (int i=0;i<datas.size();i++){
                        //找vin
                        if(datas.get(i).getPid() == 1){
                            ArrayList<String> values = new ArrayList<>();
                            ArrayList<AdvancedAllVehicleInfoBean.Data.PidValuesBean> pidValues = datas.get(i).getPidValues();
                            if (pidValues != null){
                                for (int j=0;j<pidValues.size();j++){
                                    values.add(pidValues.get(j).getValue());
                                }
                            }
                            if(!(values == null || values.size() == 0)){
                                vin = values.get(0);
                            }
                        }
                        //找cid
                        if(datas.get(i).getPid() == 2){
                            ArrayList<String> values = new ArrayList<>();
                            ArrayList<AdvancedAllVehicleInfoBean.Data.PidValuesBean> pidValues = datas.get(i).getPidValues();
                            if (pidValues != null){
                                for (int j=0;j<pidValues.size();j++){
                                    values.add(pidValues.get(j).getValue());
                                }
                            }
                            if(!(values == null || values.size() == 0)){
                                cidValues = values;
                            }
                        }
                        //找cvn
                        if(datas.get(i).getPid() == 3){
                            ArrayList<String> values = new ArrayList<>();
                            ArrayList<AdvancedAllVehicleInfoBean.Data.PidValuesBean> pidValues = datas.get(i).getPidValues();
                            if (pidValues != null){
                                for (int j=0;j<pidValues.size();j++){
                                    values.add(pidValues.get(j).getValue());
                                }
                            }
                            if(!(values == null || values.size() == 0)){
                                cvnValues = values;
                            }
                        }
                    }
                    //3、显示
                    vinText.setText(vin);
                    vinText.setTextColor(vinTextColors);
                    if(vin.equals("")){
                        vinText.setText(getResources().getString(R.string.notsupportmodenine));
                        vinText.setTextColor(getResources().getColor(R.color.cmRed));
                    }
                    // Items are set, then the adapter is set on the view again, so each list
                    // redraws with the lists just built.
                    cidAdapter.setItems(cidValues);
                    cidListView.setAdapter(cidAdapter);
                    cvnAdapter.setItems(cvnValues);
                    cvnListView.setAdapter(cvnAdapter);

                    allInfoAdapter.setItems(datas);
                    allInfoListView.setAdapter(allInfoAdapter);
                    // The first successful read after a no-data state hides the toast and calls
                    // the tab handler directly. That handler shows the base panel, resets the
                    // title and highlights the base tab.
                    if (hasNoData) {
                        hasNoData = false;
                        toastLayout.setVisibility(View.GONE);
                        onClick(baseInfoTab);
                    }
                    //4、判断
                    if(vin.equals("")){
                        vinLayout.setVisibility(View.GONE);
                    } else {
                        vinLayout.setVisibility(View.VISIBLE);
                    }
                    if(cidValues.size() == 0){
                        cidLayout.setVisibility(View.GONE);
                    } else {
                        cidLayout.setVisibility(View.VISIBLE);
                    }
                    if(cvnValues.size() == 0){
                        cvnLayout.setVisibility(View.GONE);
                    } else {
                        cvnLayout.setVisibility(View.VISIBLE);
                    }
                    // If all three basic values are empty, the toast comes back with the "no
                    // common cue" text. hasNoData is set again, so the advanced data bound above
                    // stays hidden behind the tabs too.
                    if (vin.equals("") && cidValues.size() == 0&& cvnValues.size() == 0){
                        hasNoData = true;
                        toastLayout.setVisibility(View.VISIBLE);
                        baseInfoLayout.setVisibility(View.GONE);
                        allInfoLayout.setVisibility(View.GONE);
                        toastText.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                        toastImage.setImageResource(R.drawable.les);

                    }
                } else {
                    // On a failed parse, both lists hold a single "not supported" entry and the
                    // VIN text is turned red, but the toast hides both panels.
                    cidValues.clear();
                    cvnValues.clear();
                    vinText.setText(getResources().getString(R.string.notsupportmodenine));
                    vinText.setTextColor(getResources().getColor(R.color.cmRed));
                    cidValues.add(getResources().getString(R.string.notsupportmodenine));
                    cvnValues.add(getResources().getString(R.string.notsupportmodenine));
                    hasNoData = true;
                    toastLayout.setVisibility(View.VISIBLE);
                    baseInfoLayout.setVisibility(View.GONE);
                    allInfoLayout.setVisibility(View.GONE);
                    toastText.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                    toastImage.setImageResource(R.drawable.les);
                }
                // Reached after both the success and failure paths of 320, so the wait dialog
                // never stays up once a 320 response arrives.
                if(waitDialog != null){
                    waitDialog.dismiss();
                    waitDialog = null;
                }
            }
            // The listener always returns null; nothing is sent back to Telmeno.
            return null;
        }
    };

    //高级值pid详情
    private void showPidValues(int position){
        // Builds a full-screen dialog for the row at position, showing the PID name and one list
        // row per value taken from getPidValues. A null or empty value list shows the empty view
        // instead of the list.
        FullScreenDialog dialog = new FullScreenDialog(this);
        View dialogview = LayoutInflater.from(this).inflate(R.layout.allinfopidifcontentview, null);
        TextView tvTitle = dialogview.findViewById(R.id.common_mode09_title);
        tvTitle.setText(datas.get(position).getPidName());

        TextView pidName = (TextView) dialogview.findViewById(R.id.tvpidname);
        pidName.setText(datas.get(position).getPidName());
        LinearLayout linValues = (LinearLayout) dialogview.findViewById(R.id.linpidvalue);
        RelativeLayout nullView = (RelativeLayout) dialogview.findViewById(R.id.remaintoastview);
        ListView lvValues = dialogview.findViewById(R.id.lvvalue);
        ArrayList<String> values = new ArrayList<>();
        ArrayList<AdvancedAllVehicleInfoBean.Data.PidValuesBean> pidValues = datas.get(position).getPidValues();
        if(pidValues != null){
            for (int j=0;j<pidValues.size();j++){
                values.add(pidValues.get(j).getValue());
            }
        }
        VehicleInfoAdapter adapter = new VehicleInfoAdapter(this,0);
        // When there are no values, the list is never bound and only the empty view is visible.
        boolean isEmpty = (values == null || values.size() == 0);
        if(isEmpty){
            nullView.setVisibility(View.VISIBLE);
            linValues.setVisibility(View.GONE);
        } else {
            ArrayList<SelectItem> selectItems = new ArrayList<>();
            for (int i=0;i<values.size();i++){
                // Each value becomes a SelectItem with only a title set, which the adapter shows
                // in mode 0.
                SelectItem selectItem = new SelectItem();
                selectItem.setTitle(values.get(i));
                selectItems.add(selectItem);
            }
            adapter.setItems(selectItems);
            lvValues.setAdapter(adapter);
        }
        // The dialog is closed only through this return icon; the captured local dialog is the one
        // dismissed.
        ImageView ivreturn = dialogview.findViewById(R.id.common_mode09_ivreturn);
        ivreturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Themes the dialog's own views, since the inflated layout does not pick up the activity's
        // white-mode changes.
        if (whiteMode){
            //变色,两个标题栏变色
            RelativeLayout desmain = (RelativeLayout) dialogview.findViewById(R.id.mainback);
            themeManager.applyMainBackground(desmain);
            RelativeLayout dialogTitleview = dialogview.findViewById(R.id.common_mode09_retitle);
            themeManager.applyTitleBackground(dialogTitleview);
            ImageView ivwhitemodeReturn = dialogview.findViewById(R.id.ivwhitemodelefttopfinishshow);
            ivwhitemodeReturn.setImageResource(R.drawable.return_ui_whitemode);
            TextView desnone = (TextView) dialogview.findViewById(R.id.tvmaintoastview);
            themeManager.applyTextColor(desnone,1);
            themeManager.applyTextColor(pidName,1);
        }
        homeManager.showFullScreenDialog(dialog, false, dialogview, true);
    }
    //高级值tid详情
    private void showPidTids(int position){
        // Same dialog layout as showPidValues, but the rows come from the entry's TIDs and the
        // adapter runs in mode 1. The PID name line is hidden because the title already shows it.
        FullScreenDialog dialog = new FullScreenDialog(this);
        View dialogview = LayoutInflater.from(this).inflate(R.layout.allinfopidifcontentview, null);
        TextView tvTitle = dialogview.findViewById(R.id.common_mode09_title);
        tvTitle.setText(datas.get(position).getPidName());
        TextView pidName = (TextView) dialogview.findViewById(R.id.tvpidname);
        pidName.setVisibility(View.GONE);
        LinearLayout linValues = (LinearLayout) dialogview.findViewById(R.id.linpidvalue);
        RelativeLayout nullView = (RelativeLayout) dialogview.findViewById(R.id.remaintoastview);
        ListView lvValues = dialogview.findViewById(R.id.lvvalue);
        ArrayList<AdvancedAllVehicleInfoBean.Data.Tid> tids = datas.get(position).getTids();
        VehicleInfoAdapter adapter = new VehicleInfoAdapter(this,1);
        // A null or empty TID list shows the empty view instead of the list.
        boolean isEmpty = (tids == null || tids.size() == 0);
        if(isEmpty){
            nullView.setVisibility(View.VISIBLE);
            linValues.setVisibility(View.GONE);
        } else {
            ArrayList<SelectItem> selectItems = new ArrayList<>();
            for (int i=0;i<tids.size();i++){
                SelectItem selectItem = new SelectItem();
                // Each TID row gets its name as the title and its value followed directly by its
                // unit as the shown text, with no separator between them.
                selectItem.setTitle(tids.get(i).getName()).setShow(tids.get(i).getValue() + tids.get(i).getUnit());
                selectItems.add(selectItem);
            }
            adapter.setItems(selectItems);
            lvValues.setAdapter(adapter);
        }
        ImageView ivreturn = dialogview.findViewById(R.id.common_mode09_ivreturn);
        ivreturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (whiteMode){
            //变色,两个标题栏变色
            RelativeLayout desmain = (RelativeLayout) dialogview.findViewById(R.id.mainback);
            themeManager.applyMainBackground(desmain);
            RelativeLayout dialogTitleview = dialogview.findViewById(R.id.common_mode09_retitle);
            themeManager.applyTitleBackground(dialogTitleview);
            ImageView ivwhitemodeReturn = dialogview.findViewById(R.id.ivwhitemodelefttopfinishshow);
            ivwhitemodeReturn.setImageResource(R.drawable.return_ui_whitemode);
            TextView desnone = (TextView) dialogview.findViewById(R.id.tvmaintoastview);
            themeManager.applyTextColor(desnone,1);
            themeManager.applyTextColor(pidName,1);
        }
        homeManager.showFullScreenDialog(dialog, false, dialogview, true);
    }

    /**
     * Handles the two bottom tabs and the three help icons. The tab cases always update the title
     * and tab colors, even when hasNoData keeps both panels hidden.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.modeninebottom_tvbaseinfo:
                // While hasNoData is set, both tabs keep both panels hidden; a later successful
                // read clears it.
                if (!hasNoData){
                    baseInfoLayout.setVisibility(View.VISIBLE);
                    allInfoLayout.setVisibility(View.GONE);
                } else {
                    baseInfoLayout.setVisibility(View.GONE);
                    allInfoLayout.setVisibility(View.GONE);
                }
                // The tab titles are fixed strings set here, not taken from resources.
                titlebar.setTitleText("基本信息");
                if (whiteMode){
                    themeManager.applyTextColor(baseInfoTab,0);
                    themeManager.applyTextColor(allInfoTab,1);
                } else {
                    // Outside white mode, the selected tab uses cmPrimary and the other uses
                    // cmTextColor.
                    baseInfoTab.setTextColor(getResources().getColor(R.color.cmPrimary));
                    allInfoTab.setTextColor(getResources().getColor(R.color.cmTextColor));
                }
                break;
            case R.id.modeninebottom_tvallinfo:
                if (!hasNoData){
                    baseInfoLayout.setVisibility(View.GONE);
                    allInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    baseInfoLayout.setVisibility(View.GONE);
                    allInfoLayout.setVisibility(View.GONE);
                }
                titlebar.setTitleText("高级信息");
                if (whiteMode){
                    themeManager.applyTextColor(baseInfoTab,1);
                    themeManager.applyTextColor(allInfoTab,0);
                } else {
                    baseInfoTab.setTextColor(getResources().getColor(R.color.cmTextColor));
                    allInfoTab.setTextColor(getResources().getColor(R.color.cmPrimary));
                }
                break;
            // Help types 1, 2 and 3 go to the VIN, CID and CVN icons respectively.
            case R.id.ivvintitlehelp:
                homeManager.showVinHelpByType(this, 1);
                break;
            case R.id.ivcidtitlehelp:
                homeManager.showVinHelpByType(this, 2);
                break;
            case R.id.ivcvntitlehelp:
                homeManager.showVinHelpByType(this, 3);
                break;
            default:
                break;
        }
    }
    /**
     * The dialog is stored in waitDialog so that responses 203 and 320, or onDestroy, can dismiss
     * it.
     */
    private void showWaitDialog() {
        waitDialog = new FullScreenDialog(this);
        // 自定义弹窗
        View dialogView = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        TextView textView = (TextView) dialogView.findViewById(R.id.common_freezewait_tvtitle);
        textView.setText(getResources().getString(R.string.dashboardSelectPidsToast));
        Animation animCar = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
        Animation animLine = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);
        ImageView ivCar = (ImageView) dialogView.findViewById(R.id.common_freezewait_ivcar);
        ImageView ivLine = (ImageView) dialogView.findViewById(R.id.common_freezewait_ivline);
        // Checks the setting directly rather than whiteMode, because the first call comes from
        // initViews before whiteMode is assigned.
        if (UnitSettings.isFeatureDisabled(this)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyWaitLineWhite((ImageView) dialogView.findViewById(R.id.common_freezewait_ivlinewhite));
            themeManager.applyWaitLine(ivLine);
            ivCar.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
        }
        ivCar.setAnimation(animCar);
        ivLine.setAnimation(animLine);
        boolean isStatebarShow = UnitSettings.isStatebarShow(this);
        // With the status bar shown, the dialog is sized to fill the window and shown here;
        // otherwise HomeManager shows it.
        if (isStatebarShow) {
            setDialogFullScreen(waitDialog);
            waitDialog.setContentView(dialogView);
            // Outside taps do not close the dialog; it goes away only through the code paths that
            // dismiss waitDialog.
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();
        } else {
            homeManager.showFullScreenDialog(waitDialog, false, dialogView, false);
        }

    }
    private void setDialogFullScreen(FullScreenDialog dialog) {
        //设置全屏显示
        getWindowManager().getDefaultDisplay();
        // Widens the dialog's window to MATCH_PARENT in both directions. This has to be done
        // before show(), and it is called first in showWaitDialog.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Opens the top-right menu with refresh and help entries. The third entry is given a label and
     * a listener but is hidden.
     */
    private void showOtherMenu() {
        CommonDialog dialog = new CommonDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.common_other_two_dialog, null);
        TextView vehicle_other_one = (TextView) view.findViewById(R.id.vehicle_other_one);
        TextView vehicle_other_two = (TextView) view.findViewById(R.id.vehicle_other_two);
        TextView vehicle_other_three = (TextView) view.findViewById(R.id.vehicle_other_three);

        vehicle_other_one.setText(getResources().getString(R.string.refresh));
        vehicle_other_two.setText(getResources().getString(R.string.help));
        vehicle_other_three.setText(getResources().getString(R.string.performancereport));
        vehicle_other_three.setVisibility(View.GONE);

        vehicle_other_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry dismisses the menu before acting, so a new wait or disconnect dialog
                // is not stacked under it.
                dialog.dismiss();
                //去发送请求，刷新界面
                if (homeManager.getBtConnectState() == 2) {
                    homeManager.sendCommand(320);//去读取DATA
                    showWaitDialog();
                }else {
                    DiagnosticManager.getInstance().showDisconnectDialog(VehicleInformationAty.this,
                            homeManager);
                }
            }
        });
        vehicle_other_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                homeManager.showVinInfoDialog(VehicleInformationAty.this);
            }
        });
        vehicle_other_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The menu is shown through HomeManager with this activity passed as the last argument.
        homeManager.showTopRightDialog(dialog, true, view, true,this);
    }
}
