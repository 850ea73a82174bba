/*
 * Shows which of two dashboard styles a member owns and lets them buy the second one with points.
 * onCreate binds the views, reads the account name and point balance from the launching intent,
 * then calls getDataFromNet. That request's success callback sets the ownership flags and price,
 * and dashBoard turns them into view visibility. Both buy rows lead to showDialog, which checks
 * points against price. On confirm it chains an order-creation request into a payment request, and
 * on success it reloads the data. Portrait and landscape containers are switched in initViews and
 * again in onConfigurationChanged.
 */
package telmeno.ui.chinaversion;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.HomeManager;
import telmeno.bll.net.HttpClient;
import telmeno.bll.net.NetCallback;
import telmeno.dal.BeanMemberAll;
import telmeno.dal.BeanMemberDisplay;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.library.APLibrary;
import telmeno.ui.BaseActivity;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

/**
 * The activity itself is the listener only for the finish icon; the buy rows and dialog buttons
 * use their own anonymous listeners.
 */
public class MemberMyDashboardAty extends BaseActivity implements View.OnClickListener {

    private ImageView iv_finish;
    private RelativeLayout re_dash_four;
    private RelativeLayout re_dash_five;
    private ImageView iv_dash_four;
    private ImageView iv_dash_five;
    private View lin_linethree;
    private View lin_more;
    private ImageView iv_buy_one;
    private RelativeLayout re_buy_one;
    private RelativeLayout re_buy_two;
    private TextView tv_dashpoint;
    /**
     * Holds the value returned by computeOrientation and is only compared against
     * Configuration.ORIENTATION_PORTRAIT; any other value selects the landscape container.
     */
    private int selectSystem;
    private View lin_por;
    private View lin_land;
    private RelativeLayout re_five_land;
    private RelativeLayout re_buy_land;
    private View lin_more_land;
    private View re_nonet;

    /**
     * The empty default is overwritten in onCreate by the "accountMember" extra, and the result is
     * embedded in the JSON body of every request this screen sends.
     */
    private String accountName = "";
    /**
     * Point balance from the "accountPoint" extra, 0 when absent; showDialog compares it with
     * dashPrice and nothing in this class changes it after a purchase.
     */
    private int accountPoints;
    /**
     * Price of the list entry after the first; it stays 0 until getDataFromNet succeeds, and while
     * it is 0 the points check in showDialog passes for any balance.
     */
    private double dashPrice = 0;
    /**
     * Ownership of the first and second list entries; dashBoard chooses one of four layouts from
     * the combination of these two flags.
     */
    private boolean dashOne = false;
    private boolean dashTwo = false;
    /**
     * Entries from each successful load are appended here, and the purchase request reads the
     * entry at index 1 for goods id, name, type and price.
     */
    private ArrayList<BeanMemberDisplay.DataBean> dataDisplayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches the inflated
        // content view.
        setContentView(R.layout.activity_member_my_dashboard_aty);
        initViews();

        // The extras are read before getDataFromNet because that request is built from
        // accountName.
        Intent intentComIn = getIntent();
        accountName = intentComIn.getStringExtra("accountMember");
        accountPoints = intentComIn.getIntExtra("accountPoint",0);

        getDataFromNet();
    }
    private void initViews() {
        iv_finish = (ImageView) findViewById(R.id.iv_membermiandislv_finish);
        iv_finish.setOnClickListener(this);
        re_dash_four = (RelativeLayout) findViewById(R.id.re_dash_four);
        re_dash_five = (RelativeLayout) findViewById(R.id.re_dash_five);
        iv_dash_four = (ImageView) findViewById(R.id.iv_dash_four);
        iv_dash_five = (ImageView) findViewById(R.id.iv_dash_five);
        lin_linethree = findViewById(R.id.lin_linethree);
        lin_more = findViewById(R.id.lin_more);
        iv_buy_one = (ImageView) findViewById(R.id.iv_buy_one);
        re_buy_one = (RelativeLayout) findViewById(R.id.re_buy_one);
        // The portrait and landscape buy rows both go through showDialog, so the points check and
        // purchase flow are identical in either orientation.
        re_buy_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //portrait
                showDialog();
            }
        });
        re_buy_land = (RelativeLayout) findViewById(R.id.re_buy_land);
        re_buy_land.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //landscape
                showDialog();
            }
        });
        re_buy_two = (RelativeLayout) findViewById(R.id.re_buy_two);
        tv_dashpoint = (TextView) findViewById(R.id.tv_dashpoint);
        lin_por = findViewById(R.id.lin_por);
        lin_land = findViewById(R.id.lin_land);
        //判断横屏还是竖屏版
        selectSystem = HomeManager.getInstance().computeOrientation(MemberMyDashboardAty.this);
        if (selectSystem == Configuration.ORIENTATION_PORTRAIT) {
            lin_por.setVisibility(View.VISIBLE);
            lin_land.setVisibility(View.GONE);
        } else {
            lin_por.setVisibility(View.GONE);
            lin_land.setVisibility(View.VISIBLE);
        }
        re_five_land = (RelativeLayout) findViewById(R.id.re_five_land);
        lin_more_land = findViewById(R.id.lin_more_land);
        re_nonet = findViewById(R.id.re_nonet);


    }

    /**
     * Hides the landscape fifth-style row first and shows it again only when both styles are
     * owned. In every other case the "more" sections stay visible to offer the missing style.
     */
    private void dashBoard(){

        re_five_land.setVisibility(View.GONE);
        // Both owned: both owned rows shown, the separator shown, and both purchase sections
        // hidden.
        if (dashOne&&dashTwo) {//拥有所有
            re_dash_four.setVisibility(View.VISIBLE);
            re_dash_five.setVisibility(View.VISIBLE);
            iv_dash_four.setImageResource(R.drawable.dash_style_four);
            lin_linethree.setVisibility(View.VISIBLE);
            lin_more.setVisibility(View.GONE);
            lin_more_land.setVisibility(View.GONE);
            re_five_land.setVisibility(View.VISIBLE);
        }else if (dashOne==false&&dashTwo==false){//全未拥有
            re_dash_four.setVisibility(View.GONE);
            re_dash_five.setVisibility(View.GONE);
            lin_linethree.setVisibility(View.GONE);
            lin_more.setVisibility(View.VISIBLE);
            lin_more_land.setVisibility(View.VISIBLE);
            iv_buy_one.setImageResource(R.drawable.dash_style_four);
            re_buy_two.setVisibility(View.VISIBLE);
        }else if (dashOne){//拥有第一张
            re_dash_four.setVisibility(View.VISIBLE);
            re_dash_five.setVisibility(View.GONE);
            iv_dash_four.setImageResource(R.drawable.dash_style_four);
            lin_linethree.setVisibility(View.GONE);
            lin_more.setVisibility(View.VISIBLE);
            lin_more_land.setVisibility(View.VISIBLE);
            iv_buy_one.setImageResource(R.drawable.dash_style_five);
            re_buy_two.setVisibility(View.GONE);
        }else {//拥有第二张
            re_dash_four.setVisibility(View.VISIBLE);
            re_dash_five.setVisibility(View.GONE);
            iv_dash_four.setImageResource(R.drawable.dash_style_five);
            lin_linethree.setVisibility(View.GONE);
            lin_more.setVisibility(View.VISIBLE);
            lin_more_land.setVisibility(View.VISIBLE);
            iv_buy_one.setImageResource(R.drawable.dash_style_four);
            re_buy_two.setVisibility(View.GONE);
        }
    }

    /**
     * Example: with a price of 300 and 250 points, a toast is shown and the method returns before
     * any dialog is built.
     */
    private void showDialog() {
        if (dashPrice>accountPoints){//点数不够
            ToastUtils.showToast(MemberMyDashboardAty.this, getResources().getString(R.string.yourcurrentpointsarenotenough), Toast.LENGTH_SHORT);
            return;
        }
        // The dialog uses a custom content view and is shown at the end through showCenterDialog.
        // Every network callback except onEmpty dismisses it.
        final CommonDialog builder = new CommonDialog(this);
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.common_toast_dialog, null);
        Button btn_cancel = (Button) viewDialog.findViewById(R.id.toast_dialog_btncancel);
        Button btn_ok = (Button) viewDialog.findViewById(R.id.toast_dialog_btnok);
        TextView tv_show = (TextView) viewDialog.findViewById(R.id.toast_dialog_tvshow);
        tv_show.setText(getResources().getString(R.string.areyousureyouwanttobuythisdashboard));

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        // Builds the order from dataDisplayList entry 1. replaceAll treats "\\\\" as a regex for
        // one backslash and "\\\\\\\\" as a replacement of two, so an account a\b is sent as a\\b
        // inside the JSON string.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下单.
                String createOrder = "http://www.store.example:8080/StoreTMS/app.do?v=2&cmd=109&params=" +
                        APLibrary.encryptV2("{\"account\":\"" + accountName.replaceAll("\\\\", "\\\\\\\\")
                                + "\",\"goodsId\":" + dataDisplayList.get(1).getId()
                                + ",\"goodsName\":\"" + dataDisplayList.get(1).getName()
                                + "\",\"goodsType\":" + dataDisplayList.get(1).getDashboardType()
                                + ",\"quantity\":1,\"totalPrice\":" + dataDisplayList.get(1).getPrice()
                                + "}");
                // First step (cmd 109) creates the order; only its success path continues, by
                // passing the returned orderId to the second request.
                HttpClient.getInstance().request(MemberMyDashboardAty.this, createOrder, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                    @Override
                    public void onSuccess(BeanMemberAll object) {
                        int orderId = object.getOrderId();
                        // Second step (cmd 111) submits the order id with buyingMode 1.
                        String createOrder = "http://www.store.example:8080/StoreTMS/app.do?v=2&cmd=111&params=" +
                                APLibrary.encryptV2("{\"account\":\""
                                        + accountName.replaceAll("\\\\", "\\\\\\\\") + "\",\"id\":"
                                        + orderId + ",\"buyingMode\":1}");
                        HttpClient.getInstance().request(MemberMyDashboardAty.this, createOrder, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                            @Override
                            public void onSuccess(BeanMemberAll object) {
                                // After the second request succeeds, the local record with id 1
                                // gets memberBuy set to 2 and the preference isBuyDashSuccess is
                                // stored as true before the dialog closes.
                                SaveL unique = SaveTool.getOutInstance().getById(1L);
                                unique.setMemberBuy(2);
                                SaveTool.getOutInstance().upDateById(unique);
                                PrefsUtils.savePref(MemberMyDashboardAty.this,"isBuyDashSuccess",true);
                                builder.dismiss();
                                // Reloading re-runs the ownership logic so dashBoard reflects the
                                // new purchase.
                                getDataFromNet();
                            }

                            // Failure callbacks of the payment step only close the dialog;
                            // onNoNetwork is the only one that also shows a toast.
                            @Override
                            public void onParamsError() {

                                builder.dismiss();
                            }

                            @Override
                            public void onNoNetwork() {

                                builder.dismiss();
                                ToastUtils.showToast(MemberMyDashboardAty.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onCheckError() {

                                builder.dismiss();
                            }

                            @Override
                            public void onVerifyCodeError() {

                                builder.dismiss();
                            }

                            @Override
                            public void onMemberExists() {

                                builder.dismiss();
                            }

                            @Override
                            public void onError() {

                                builder.dismiss();
                            }

                            @Override
                            public void onUserNotExists() {

                                builder.dismiss();
                            }

                            @Override
                            public void onPasswordError() {

                                builder.dismiss();
                            }

                            @Override
                            public void onPasswordNameError() {

                                builder.dismiss();
                            }

                            // onEmpty leaves the dialog open, unlike every other callback.
                            @Override
                            public void onEmpty() {

                            }

                            @Override
                            public void onAlreadySignedIn() {
                                builder.dismiss();

                            }
                        });

                    }

                    // Failure callbacks of the order step mirror those of the payment step: they
                    // dismiss the dialog, and only onNoNetwork adds a toast.
                    @Override
                    public void onParamsError() {

                        builder.dismiss();
                    }

                    @Override
                    public void onNoNetwork() {

                        builder.dismiss();
                        ToastUtils.showToast(MemberMyDashboardAty.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCheckError() {

                        builder.dismiss();
                    }

                    @Override
                    public void onVerifyCodeError() {

                        builder.dismiss();
                    }

                    @Override
                    public void onMemberExists() {

                        builder.dismiss();
                    }

                    @Override
                    public void onError() {

                        builder.dismiss();
                    }

                    @Override
                    public void onUserNotExists() {

                        builder.dismiss();
                    }

                    @Override
                    public void onPasswordError() {

                        builder.dismiss();
                    }

                    @Override
                    public void onPasswordNameError() {

                        builder.dismiss();
                    }

                    // As in the payment step, onEmpty here does not dismiss the dialog.
                    @Override
                    public void onEmpty() {

                    }

                    @Override
                    public void onAlreadySignedIn() {
                        builder.dismiss();

                    }
                });
            }
        });
        // Nothing is displayed until this call; the listeners above only take effect once the
        // dialog is shown here.
        HomeManager.getInstance().showCenterDialog(builder,true,viewDialog,true);
    }


    /**
     * Requests the dashboard list (cmd 107, condition 0) for accountName. It runs once from
     * onCreate and again after each successful purchase.
     */
    private void getDataFromNet(){
        String saveBoard = "http://www.store.example:8080/StoreTMS/app.do?v=2&cmd=107&params=" +
                APLibrary.encryptV2("{\"account\":\"" + accountName.replaceAll("\\\\", "\\\\\\\\") + "\",\"condition\":0}");
        HttpClient.getInstance().request(this, saveBoard, null, BeanMemberDisplay.class, new NetCallback<BeanMemberDisplay>() {
            @Override
            public void onSuccess(BeanMemberDisplay object) {
                // A successful response hides the no-network view.
                re_nonet.setVisibility(View.GONE);
                ArrayList<BeanMemberDisplay.DataBean> data = (ArrayList<BeanMemberDisplay.DataBean>) object.getData();
                // Index 0 sets dashOne, and every later index overwrites dashTwo, dashPrice and
                // the label, so the last entry wins. Example: the price 300.0 is cast to int and
                // the label reads 300 followed by the points suffix.
                for (int i=0;i<data.size();i++){
                    dataDisplayList.add(data.get(i));
                    if (i==0){
                       dashOne = data.get(i).isOwned();
                    }else {
                        dashTwo = data.get(i).isOwned();
                        dashPrice = data.get(i).getPrice();
                        tv_dashpoint.setText((int) data.get(i).getPrice()+"积分");
                    }
                    // dashBoard runs after each entry, so the final layout reflects all entries;
                    // with an empty list it never runs and the views keep their inflated state.
                    dashBoard();
                }

            }

            // Each error callback below shows a toast with its matching string resource and does
            // not change any view.
            @Override
            public void onError() {

                ToastUtils.showToast(MemberMyDashboardAty.this, getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
            }

            @Override
            public void onNoNetwork() {

                ToastUtils.showToast(MemberMyDashboardAty.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
            }

            // onEmpty does nothing, so the views stay as they were before the request.
            @Override
            public void onEmpty() {

            }

            @Override
            public void onParamsError() {

                ToastUtils.showToast(MemberMyDashboardAty.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCheckError() {

                ToastUtils.showToast(MemberMyDashboardAty.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onVerifyCodeError() {

                ToastUtils.showToast(MemberMyDashboardAty.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onMemberExists() {

                ToastUtils.showToast(MemberMyDashboardAty.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
            }

            @Override
            public void onPasswordNameError() {

                ToastUtils.showToast(MemberMyDashboardAty.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onUserNotExists() {

                ToastUtils.showToast(MemberMyDashboardAty.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
            }

            @Override
            public void onPasswordError() {
                ToastUtils.showToast(MemberMyDashboardAty.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onAlreadySignedIn() {

                ToastUtils.showToast(MemberMyDashboardAty.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the finish icon is routed here; any other view id falls through without effect.
        switch (v.getId()){
            case R.id.iv_membermiandislv_finish:
                finish();
                break;
        }
    }
    /**
     * Repeats the portrait/landscape switch from initViews without rebinding views or reloading
     * data, so the visibility set by dashBoard is kept.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        selectSystem = HomeManager.getInstance().computeOrientation(MemberMyDashboardAty.this);
        if (selectSystem == Configuration.ORIENTATION_PORTRAIT) {
            lin_por.setVisibility(View.VISIBLE);
            lin_land.setVisibility(View.GONE);
        } else {
            lin_por.setVisibility(View.GONE);
            lin_land.setVisibility(View.VISIBLE);
        }
    }
}
