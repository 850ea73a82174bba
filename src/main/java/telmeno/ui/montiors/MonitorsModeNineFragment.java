/*
 * Shows the mode nine results held by DiagnosticManager: a VIN text and two lists, each shown
 * through a ModeNineAdapter, plus a shared toast panel for connection and no-data messages.
 * onViewCreated looks up the views and builds empty adapters and lists. onActivityCreated checks
 * the Bluetooth state from HomeManager and registers a receiver on the hosting activity. A
 * broadcast of type 17 with cmd 318 and nonempty data goes to handleResponse, and on a normal
 * result the fragment reads the VIN, CID and CVN values back from DiagnosticManager and shows or
 * hides each section. onDestroy unregisters the receiver.
 */
package telmeno.ui.montiors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.ui.adapter.ModeNineAdapter;
import telmeno.widget.ListViewLinearLayout;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class MonitorsModeNineFragment extends Fragment implements View.OnClickListener {

    /**
     * Built anew in each onActivityCreated call; any earlier instance is unregistered first, so a
     * repeated call replaces the receiver rather than adding a second one.
     */
    private BroadcastReceiver broadcastReceiver;

    //获取数据及汽车状态
    private DiagnosticManager diagnosticManager;
    private HomeManager homeManager;

    //　辅助界面控件
    private RelativeLayout rlToast;
    private TextView tvToast;
    private ImageView ivToast;

    private TextView tv_modenine_v;
    private ListViewLinearLayout lv_monitors_modenine, lv_monitors_modenine_cvn;
    /**
     * Empty string is the case where the VIN is treated as unsupported: the text turns red and its
     * row is hidden.
     */
    private String vinValue = "";

    /**
     * Rows whose visibility follows whether the VIN, the CID list and the CVN list hold anything
     * after a normal response.
     */
    private LinearLayout lin_mode_nine_vinshow, lin_mode_nine_cidshow, lin_mode_nine_cvnshow;
    /**
     * Help icons; onClick maps them to help types 1, 2 and 3 in that order.
     */
    private ImageView ivvintitlehelp, ivcidtitlehelp, ivcvntitlehelp;

    /**
     * Both adapters are the same class and differ only in the second constructor argument, 0 for
     * CID and 1 for CVN.
     */
    private ModeNineAdapter cidAdapter, cvnAdapter;
    /**
     * Replaced by the lists DiagnosticManager returns on each normal response, so the empty lists
     * built in onViewCreated are used only until the first one.
     */
    private ArrayList<String> cidLists, cvnLists;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the parent applies none of the root element's layout_
        // attributes.
        return inflater.inflate(R.layout.commom_mode09_pagefour, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both managers come from getInstance, the same calls the other monitor fragments make, so
        // parsed state lives in the managers and not in this fragment.
        diagnosticManager = DiagnosticManager.getInstance();
        homeManager = HomeManager.getInstance();

        rlToast = view.findViewById(R.id.remaintoastview);
        tvToast = view.findViewById(R.id.tvmaintoastview);
        ivToast = view.findViewById(R.id.ivmaintoastview);

        tv_modenine_v=view.findViewById(R.id.tv_modenine_v);
        lv_monitors_modenine = view.findViewById(R.id.lv_monitors_modenine);
        lv_monitors_modenine_cvn = view.findViewById(R.id.lv_monitors_modenine_cvn);
        // Adapters are built here but attached to their list views only when a response arrives.
        cidAdapter = new ModeNineAdapter(getActivity(),0);
        cvnAdapter=new ModeNineAdapter(getActivity(), 1);
        cidLists = new ArrayList<>();
        cvnLists = new ArrayList<>();

        lin_mode_nine_vinshow = view.findViewById(R.id.lin_mode_nine_vinshow);
        lin_mode_nine_cidshow = view.findViewById(R.id.lin_mode_nine_cidshow);
        lin_mode_nine_cvnshow = view.findViewById(R.id.lin_mode_nine_cvnshow);

        ivvintitlehelp = view.findViewById(R.id.ivvintitlehelp);
        // The three icons share this fragment as listener; onClick tells them apart by view id.
        ivvintitlehelp.setOnClickListener(this);
        ivcidtitlehelp= view.findViewById(R.id.ivcidtitlehelp);
        ivcidtitlehelp.setOnClickListener(this);
        ivcvntitlehelp=view.findViewById(R.id.ivcvntitlehelp);
        ivcvntitlehelp.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //判断有没有连接设备，如果没连接设备　则弹出toast提示
        if (homeManager.getBtConnectState() < 2) {
            rlToast.setVisibility(View.VISIBLE);
            ivToast.setImageResource(R.drawable.les);
            if (homeManager.getBtConnectState() == 0) {//连接断开
                tvToast.setText(getResources().getString(R.string.monitorotwotoastone));
            } else {//没有找到协议或者正在连接
                tvToast.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
            }
        }
        // Non-null only when onActivityCreated has already run on this instance, since this is the
        // only place the field is assigned.
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing "type" extra yields -1, which matches no case, so such broadcasts
                // change nothing.
                switch (intent.getIntExtra("type", -1)) {
                    case 17://收数据
                        int cmd = intent.getIntExtra("cmd", -1);
                        String data = intent.getStringExtra("data");
                        // Only cmd 318 is handled; any other cmd, including a missing one read as
                        // -1, falls through with no effect.
                        switch (cmd) {
                            case 318:
                                // An empty payload skips parsing, and the panel then depends only
                                // on the Bluetooth state, as at startup.
                                if (!data.equals("")){//数据不为空
                                    //接收错误信息
                                    rlToast.setVisibility(View.GONE);
                                    // handleResponse parses the payload into DiagnosticManager and
                                    // returns a status; "disconnectevap" and "NoSupport" only set
                                    // a message, and any other status takes the normal display
                                    // path.
                                    switch (diagnosticManager.handleResponse(cmd, data)) {
                                        case "disconnectevap":
                                            rlToast.setVisibility(View.VISIBLE);
                                            ivToast.setImageResource(R.drawable.les);
                                            tvToast.setText(getResources().getString(R.string.monitorotwotoastone));
                                            break;
                                        case "NoSupport":
                                            rlToast.setVisibility(View.VISIBLE);
                                            ivToast.setImageResource(R.drawable.les);
                                            tvToast.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                                            break;
                                        default:
                                            //正常解析并显示
                                            try {
                                                Thread.sleep(10);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            // The results are read back from the manager after
                                            // parsing, not taken from the broadcast.
                                            cidLists = diagnosticManager.getCidList();
                                            cvnLists = diagnosticManager.getCvnList();
                                            // Concatenating with "" always produces a String; a
                                            // null VIN becomes the text "null", which is not equal
                                            // to "" and is therefore shown as a VIN.
                                            vinValue = diagnosticManager.getModeNineVin() + "";
                                            if(vinValue.equals("")){
                                                tv_modenine_v.setText(getResources().getString(R.string.notsupportmodenine));
                                                tv_modenine_v.setTextColor(getResources().getColor(R.color.cmRed));
                                            }else {
                                                tv_modenine_v.setTextColor(getResources().getColor(R.color.cmPrimary));
                                                tv_modenine_v.setText(vinValue);
                                            }

                                            // Uses the same empty test as above, so a missing VIN
                                            // both turns the text red and hides its row.
                                            if (vinValue.equals("")) {
                                                lin_mode_nine_vinshow.setVisibility(View.GONE);
                                            } else {
                                                lin_mode_nine_vinshow.setVisibility(View.VISIBLE);
                                            }
                                            if (cidLists.size() == 0) {
                                                lin_mode_nine_cidshow.setVisibility(View.GONE);
                                            } else {
                                                lin_mode_nine_cidshow.setVisibility(View.VISIBLE);
                                            }
                                            if (cvnLists.size() == 0) {
                                                lin_mode_nine_cvnshow.setVisibility(View.GONE);
                                            } else {
                                                lin_mode_nine_cvnshow.setVisibility(View.VISIBLE);
                                            }
                                            // The no-data message appears only when all three are
                                            // empty; if any one has content, the panel stays
                                            // hidden from the earlier step.
                                            if (vinValue.equals("") && cidLists.size() == 0 && cvnLists.size() == 0) {
                                                rlToast.setVisibility(View.VISIBLE);
                                                ivToast.setImageResource(R.drawable.les);
                                                tvToast.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                                            }
                                            break;
                                    }
                                    //将数据设置到mode09adapter
                                    cidAdapter.setItems(cidLists);
                                    lv_monitors_modenine.setAdapter(cidAdapter);
                                    cvnAdapter.setItems(cvnLists);
                                    lv_monitors_modenine_cvn.setAdapter(cvnAdapter);
                                } else {
                                    // The same check as at startup, repeated so that an empty
                                    // answer reports why nothing came back.
                                    if (homeManager.getBtConnectState() < 2) {
                                        rlToast.setVisibility(View.VISIBLE);
                                        ivToast.setImageResource(R.drawable.les);
                                        if (homeManager.getBtConnectState() == 0) {//连接断开
                                            tvToast.setText(getResources().getString(R.string.monitorotwotoastone));
                                        } else {//没有找到协议或者正在连接
                                            tvToast.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                    // Type 18 shows the disconnected message whatever cmd or data it carries, and
                    // leaves the lists untouched.
                    case 18:
                        rlToast.setVisibility(View.VISIBLE);
                        ivToast.setImageResource(R.drawable.les);
                        tvToast.setText(getResources().getString(R.string.monitorotwotoastone));
                        break;
                }
            }
        };
        // The activity-level registration below keeps the receiver alive independently of this
        // fragment's view.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bluetooth---service---baseAllautophix");
        // Registered on the activity, so onDestroy must unregister this same object. The action
        // string is the one the other monitor fragments listen on too.
        // Not exported on Android 13 and later, so only this app's own broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made on the hosting activity in onActivityCreated, so the
        // receiver stays active until the fragment is destroyed, not only while its view exists.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three help icons fall to default and do nothing.
        switch (v.getId()){
            case R.id.ivvintitlehelp:
                homeManager.showVinHelpByType(getActivity(),1);
                break;
            case R.id.ivcidtitlehelp:
                homeManager.showVinHelpByType(getActivity(), 2);
                break;
            case R.id.ivcvntitlehelp:
                homeManager.showVinHelpByType(getActivity(),3);
                break;
            default:
                break;
        }

    }

}
