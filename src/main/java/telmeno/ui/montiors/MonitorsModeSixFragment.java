/*
 * Shows the O2 monitor results that parseO2MonitorsSecond produces as a list in the freeze-frame
 * layout, with that layout's title bar hidden and a toast panel for status. onCreateView inflates
 * the layout and finds the title bar, and onViewCreated binds the list, adapter, toast views and
 * managers. onActivityCreated shows a connection message and registers a receiver on the hosting
 * activity, and onDestroy unregisters it. The receiver acts only on type 17 with cmd 314 when the
 * oTwoAnd06 extra is 1. MonitorsOTwoFragment takes the same cmd when the extra is 0, so that extra
 * splits one command between the two pages.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.dal.BeanMonitorsOTwo;
import telmeno.ui.adapter.MonitorsOTwoAdapter;
import telmeno.ui.globaltitlebar.GlobalTitlebar;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class MonitorsModeSixFragment extends Fragment {

    /**
     * Found in onCreateView because initTitlebar runs there, then hidden in onViewCreated.
     */
    private GlobalTitlebar titlebar;
    private BroadcastReceiver broadcastReceiver;

    //获取数据及汽车状态
    private DiagnosticManager diagnosticManager;
    private HomeManager homeManager;

    //　辅助界面控件
    private RelativeLayout rlToast;
    private TextView tvToast;
    private ImageView ivToast;

    //显示部分控件
    private ListView listView;
    private MonitorsOTwoAdapter adapter;
    /**
     * Replaced by the list DiagnosticManager returns on each normal response, and cleared when an
     * empty payload arrives.
     */
    private ArrayList<BeanMonitorsOTwo> items;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A null parent means the parent applies none of the root element's layout_ attributes.
        View rootView = inflater.inflate(R.layout.commom_freeze_frame, null);

        titlebar = rootView.findViewById(R.id.common_freeze_retitle2);
        initTitlebar();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        diagnosticManager = DiagnosticManager.getInstance();
        homeManager = HomeManager.getInstance();

        // The shared freeze-frame layout carries its own title bar, which this page does not use.
        titlebar.setVisibility(View.GONE);
        listView = view.findViewById(R.id.common_freeze_lv);
        // The adapter is attached to the list only once a normal response has been parsed.
        adapter = new MonitorsOTwoAdapter(getActivity());
        items = new ArrayList<>();

        rlToast = view.findViewById(R.id.remaintoastview);
        tvToast = view.findViewById(R.id.tvmaintoastview);
        ivToast = view.findViewById(R.id.ivmaintoastview);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //判断有没有连接设备，如果没连接设备　则弹出toast提示
        if (homeManager.getBtConnectState() < 2){
            rlToast.setVisibility(View.VISIBLE);
            ivToast.setImageResource(R.drawable.les);
            if (homeManager.getBtConnectState() == 0) {//连接断开
                tvToast.setText(getResources().getString(R.string.monitorotwotoastone));
            } else {//没有找到协议或者正在连接
                tvToast.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
            }
        }
        // Only set here, so this is non-null only on a repeated onActivityCreated; the old
        // receiver is removed before its replacement is registered.
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing extras read as -1, which matches no case, so such broadcasts are
                // ignored.
                switch (intent.getIntExtra("type", -1)) {
                    case 17://收数据
                        int cmd = intent.getIntExtra("cmd", -1);
                        int oTwo = intent.getIntExtra("oTwoAnd06", -1);
                        String data = intent.getStringExtra("data");

                        switch (cmd) {
                            case 314:
                                // Payloads with oTwoAnd06 equal to 0 belong to
                                // MonitorsOTwoFragment and are dropped here.
                                if (oTwo == 1) {
                                    // An empty payload clears the shown rows. The panel then
                                    // reports the Bluetooth state, or is hidden when the state is
                                    // 2 or higher.
                                    if (data.equals("")) {
                                        items.clear();
                                        adapter.notifyDataSetChanged();
                                        if (homeManager.getBtConnectState() < 2) {
                                            rlToast.setVisibility(View.VISIBLE);
                                            ivToast.setImageResource(R.drawable.les);
                                            if (homeManager.getBtConnectState() == 0) {//连接断开
                                                tvToast.setText(getResources().getString(R.string.monitorotwotoastone));
                                            } else {//没有找到协议或者正在连接
                                                tvToast.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
                                            }
                                        } else {
                                            rlToast.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // parseO2MonitorsSecond stores the parsed result in
                                        // DiagnosticManager and returns a status; the two named
                                        // statuses show a message and leave the current list as it
                                        // was.
                                        switch (diagnosticManager.parseO2MonitorsSecond(data)) {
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
                                                rlToast.setVisibility(View.GONE);
                                                //正常解析并显示
                                                items = diagnosticManager.getO2MonitorsSecond();
                                                adapter.setItems(items);
                                                listView.setAdapter(adapter);

                                                // A normal status with zero rows is still reported
                                                // as having no data.
                                                if (items.size() == 0) {
                                                    rlToast.setVisibility(View.VISIBLE);
                                                    ivToast.setImageResource(R.drawable.les);
                                                    tvToast.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                                                }
                                                break;
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                    // Type 18 shows the disconnected message regardless of cmd or flag.
                    case 18:
                        rlToast.setVisibility(View.VISIBLE);
                        ivToast.setImageResource(R.drawable.les);
                        tvToast.setText(getResources().getString(R.string.monitorotwotoastone));
                        break;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bluetooth---service---baseAllautophix");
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
        // Unregisters from the same activity used in onActivityCreated, so the receiver keeps
        // running until the fragment itself is destroyed.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Called from onCreateView; its body is empty, so the title bar is handled only in
     * onViewCreated.
     */
    private void initTitlebar() {

    }
}
