/*
 * Shows one stored FreemCodeL record, found by the id in the "position" extra, as a list under the
 * current vehicle's name and VIN, and lets the user share the page as an image. onCreate calls
 * initViews first, which binds the views, creates the empty items list and the adapter, and wires
 * the share flow. Only after that are the rows filled from the record and the white theme applied.
 * Sharing runs from the click to PermissionRequester to ReportCallback, which captures the scroll
 * view into the shared bitmap field and posts message 509; the handler then passes that bitmap to
 * DiagnosticManager.shareImage.
 */
package telmeno.ui.diagnoic;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import telmeno.business.DiagnosticManager;
import telmeno.business.PermissionRequester;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.bll.callback.ReportCallback;
import telmeno.dal.FreemCodeL;
import telmeno.dal.FreemCodeTool;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.FreemcodeDetailAdapter;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.ListViewLinearLayout;
import telmeno.widget.util.ScreenUtils;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class FreemcodeRecordDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvtime;
    private TextView tvcount;
    private ListViewLinearLayout lvfreemcodedetail;
    private ArrayList<SelectItem> items;
    private FreemcodeDetailAdapter freemcodeDetailAdapter;
    private TextView tvcarname;
    private TextView tvcarvin;
    private ImageView iv_codedetail_other;
    private ScrollView scrollshare;
    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 509) {
                DiagnosticManager.getInstance().shareImage(FreemcodeRecordDetailActivity.this,bitmap,getResources().getString(R.string.freezeframedetail));
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        }
    };
    private ImageView iv_codedetail_finish;
    private PermissionRequester permissionRequester;
    private ReportCallback listener;
    private Bitmap bitmap;
    private FullScreenDialog loadingDialog;
    /**
     * Read once in onCreate; true switches the backgrounds, title bar, icons and texts to their
     * white variants.
     */
    private boolean whitemode = false;
    private ThemeManager themeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freemcode_record_detail);
        //判断是不是白模式
        whitemode = UnitSettings.isFeatureDisabled(this);
        themeManager = ThemeManager.getInstance();
        initViews();
        //设置数据显示
        Long positionId = getIntent().getLongExtra("position", 0);
        FreemCodeL record = FreemCodeTool.getOutInstance().getById(positionId);
        if(record != null){
            tvtime.setText(""+record.getTime());
            // The count is the size of codeOne, which also sets how many rows are built below.
            tvcount.setText(""+record.getCodeOne().size());
            // Each row pairs codeOne[i] as title with codeTwo[i] as shown text, plus pids[i] when
            // pids is present, so codeTwo and pids must hold at least as many entries as codeOne,
            // since the same index is read from each.
            if(record.getPids() != null){
                for(int i=0;i<record.getCodeOne().size();i++) {
                    SelectItem selectItem = new SelectItem();
                    selectItem.setTitle(record.getCodeOne().get(i)).setShow(record.getCodeTwo().get(i)).setItem(record.getPids().get(i));
                    items.add(selectItem);
                }
            }else {
                for(int i=0;i<record.getCodeOne().size();i++) {
                    SelectItem selectItem = new SelectItem();
                    selectItem.setTitle(record.getCodeOne().get(i)).setShow(record.getCodeTwo().get(i));
                    items.add(selectItem);
                }
            }

            // items is handed to the adapter only after every row has been added, and the adapter
            // is attached afterwards.
            freemcodeDetailAdapter.setItems(items);
            lvfreemcodedetail.setAdapter(freemcodeDetailAdapter);
        }
        if (whitemode) {
            RelativeLayout mainback = (RelativeLayout) findViewById(R.id.mainback);
            themeManager.applyWhiteBackground(mainback);
            RelativeLayout mainbacktitle = (RelativeLayout) findViewById(R.id.mainbacktitle);
            themeManager.applyWhiteView(mainbacktitle);
            ImageView left = (ImageView) findViewById(R.id.ivwhitemodelefttopfinishshow);
            left.setImageResource(R.drawable.return_ui_whitemode);
            LinearLayout lincarnamevin = (LinearLayout) findViewById(R.id.lincarnamevin);
            themeManager.applyWhiteBackground(lincarnamevin);
            themeManager.applyWhiteText(tvcarname,1);
            themeManager.applyWhiteText(tvcarvin,1);
            RelativeLayout rereporttime = (RelativeLayout) findViewById(R.id.rereporttime);
            themeManager.applyWhiteBackground(rereporttime);
            ImageView timeIcon = (ImageView) findViewById(R.id.ivtime);
            timeIcon.setImageResource(R.drawable.diagnoictroublecoderecoretime_whitemode);
            themeManager.applyWhiteText(tvtime,1);
            themeManager.applyWhiteText(tvcount,0);
        }
    }

    private void initViews() {
        //时间
        tvtime = (TextView) findViewById(R.id.tvfreemdetailtime);
        //条数
        tvcount = (TextView) findViewById(R.id.tvfreemcodedetailcount);
        //列表
        lvfreemcodedetail = (ListViewLinearLayout) findViewById(R.id.lvfreemcodedetail);
        items = new ArrayList<>();
        freemcodeDetailAdapter = new FreemcodeDetailAdapter(this);
        tvcarname = (TextView) findViewById(R.id.tvcarname);
        tvcarvin = (TextView) findViewById(R.id.tvcarvin);
        // The saved setting with id 1 holds the vehicle number used to pick the vehicle whose name
        // and VIN head the page.
        Long vehicleNum = SaveTool.getOutInstance().getById((long) 1).getVehicleNum();
        VehicleL vehicleL = null;
        // The number is 1-based: the loop keeps the entry at index vehicleNum - 1, so number 2
        // selects the second entry of quellAll(). A number of 0 or one larger than the list leaves
        // vehicleL null, and the name and VIN texts are then not set.
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == vehicleNum - 1) {
                vehicleL = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        if (vehicleL != null) {
            tvcarname.setText(getResources().getString(R.string.cainamereport) + vehicleL.getName());
            // A null, empty or "unknow" VIN all show the unknown string after the VIN label.
            if (vehicleL.getVin()==null){
                tvcarvin.setText(getResources().getString(R.string.carvinreport) + getResources().getString(R.string.unknow));
            }else if(vehicleL.getVin().equals("")||vehicleL.getVin().equals("unknow")){
                tvcarvin.setText(getResources().getString(R.string.carvinreport) + getResources().getString(R.string.unknow));
            }else {
                tvcarvin.setText(getResources().getString(R.string.carvinreport) + vehicleL.getVin());
            }
        }
        //finish
        iv_codedetail_finish = (ImageView) findViewById(R.id.iv_codedetail_finish);
        iv_codedetail_finish.setOnClickListener(this);
        //分享
        iv_codedetail_other = (ImageView) findViewById(R.id.iv_codedetail_other);
        iv_codedetail_other.setOnClickListener(this);
        scrollshare = findViewById(R.id.scrollviewsharereport);
        // PermissionRequester calls this with a result code, and only 0 starts the capture. The
        // whole scroll view is rendered into the bitmap field, with mode 1 in the white theme and
        // 0 otherwise, and message 509 then hands the sharing to myhandler. It returns null on
        // every path.
        listener = new ReportCallback() {
            @Override
            public String onReport(int resultcode) {
                if (resultcode==0){
                    if (UnitSettings.isFeatureDisabled(FreemcodeRecordDetailActivity.this)) {
                        bitmap = ScreenUtils.captureFullScrollView(scrollshare,1);
                    }else {
                        bitmap = ScreenUtils.captureFullScrollView(scrollshare,0);
                    }
                    Message msg = new Message();
                    msg.what = 509;
                    myhandler.sendMessage(msg);
                }
                return null;
            }
        };
        permissionRequester = new PermissionRequester();
        permissionRequester.setListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_codedetail_finish:
                finish();
                break;
            case R.id.iv_codedetail_other:
                // The share button does not capture directly: it starts the permission request,
                // and the listener set in initViews does the capture when the result is 0.
                permissionRequester.requestSharePermission(this);
                break;
        }
    }
}
