/*
 * Shows an OBD monitor test summary, with a coloured header for the fault count and a status line,
 * plus a common list built from the service's secondary and primary monitor lists. Every widget
 * has a portrait copy and a landscape copy. The receiver updates both, and only the layout for the
 * current orientation is visible, so rotating needs no reload. onViewCreated finds the views,
 * onActivityCreated binds BluetoothService, registers for AppConstants.monitorTestAction and
 * attaches the adapters, onConfigurationChanged swaps the visible layout, and onDestroy undoes the
 * binding and registration. Broadcasts choose a case by "type": 0 hides and clears, 1 fills the
 * summary and 27 shows a not-supported toast.
 */
package com.telmeno.obdmate.montiors.test;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.montiors.otwo.MonitorItem;
import com.telmeno.obdmate.tool.MyListViewLinearLayout;
import com.telmeno.obdmate.tool.ToastUtil;

import java.util.ArrayList;

public class OBDMonitorsTestFragment extends Fragment {

    /**
     * resultList and drivingList use their own adapters, while commonList and commonListLand share
     * commonAdapter.
     */
    private MyListViewLinearLayout resultList;
    private ArrayList<MonitorItem> resultItems;
    private MonitorTestAdapter resultAdapter;
    private MyListViewLinearLayout drivingList;
    private MonitorTestAdapter drivingAdapter;
    private ArrayList<MonitorItem> drivingItems;
    private BroadcastReceiver receiver;
    private ServiceConnection serviceConnection;
    private BluetoothService.LocalBinder service;
    private TextView drivingText;
    private TextView drivingTextLand;
    private RelativeLayout monitorLayout;
    private RelativeLayout monitorLayoutLand;
    private ImageView carIcon;
    private ImageView trueIcon;
    private ImageView falseIcon;
    private TextView topText;
    private TextView bottomText;
    private ImageView bottomLine;
    private ImageView carIconLand;
    private ImageView trueIconLand;
    private ImageView falseIconLand;
    private TextView topTextLand;
    private TextView bottomTextLand;
    private ImageView bottomLineLand;
    private LinearLayout dtcLayout;
    private LinearLayout drivingLayout;
    private LinearLayout commonLayout;
    private LinearLayout commonLayoutLand;
    private MonitorCommonAdapter commonAdapter;
    private MyListViewLinearLayout commonList;
    private MyListViewLinearLayout commonListLand;
    private RelativeLayout mainBack;
    private LinearLayout portraitLayout;
    private LinearLayout landscapeLayout;
    private int orientation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_obdmonitors_test,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resultList= (MyListViewLinearLayout) view.findViewById(R.id.mylv_monitors_test_result);
        resultItems =new ArrayList<>();
        resultAdapter=new MonitorTestAdapter(getActivity());

        drivingList= (MyListViewLinearLayout) view.findViewById(R.id.mylv_monitors_test_driving);
        drivingAdapter=new MonitorTestAdapter(getActivity());
        drivingItems=new ArrayList<>();

        monitorLayout=view.findViewById(R.id.re_monitortest);
        monitorLayoutLand=view.findViewById(R.id.re_monitortest_land);
        carIcon=view.findViewById(R.id.iv_monitortest_car);
        falseIcon=view.findViewById(R.id.iv_monitortest_false);
        trueIcon=view.findViewById(R.id.iv_monitortest_true);
        bottomLine=view.findViewById(R.id.iv_monitortest_bottonline);
        topText=view.findViewById(R.id.tv_monitortest_top);
        bottomText=view.findViewById(R.id.tv_monitortest_bottom);

        carIconLand=view.findViewById(R.id.iv_monitortest_car_land);
        falseIconLand=view.findViewById(R.id.iv_monitortest_false_land);
        trueIconLand=view.findViewById(R.id.iv_monitortest_true_land);
        bottomLineLand=view.findViewById(R.id.iv_monitortest_bottonline_land);
        topTextLand=view.findViewById(R.id.tv_monitortest_top_land);
        bottomTextLand=view.findViewById(R.id.tv_monitortest_bottom_land);

        dtcLayout=(LinearLayout)view.findViewById(R.id.ll_monitordtc);
        drivingLayout=(LinearLayout)view.findViewById(R.id.ll_monitordriving);
        commonList= (MyListViewLinearLayout) view.findViewById(R.id.mylv_monitors_common);
        commonListLand= (MyListViewLinearLayout) view.findViewById(R.id.mylv_monitors_common_land);
        commonAdapter=new MonitorCommonAdapter(getActivity());
        commonLayout=(LinearLayout)view.findViewById(R.id.ll_monitortest_commonmain);
        commonLayoutLand=(LinearLayout)view.findViewById(R.id.ll_monitortest_commonmain_land);
        drivingText=(TextView)view.findViewById(R.id.tv_monitortest_commondriving);
        drivingTextLand = (TextView)view.findViewById(R.id.tv_monitortest_commondriving_land);

        portraitLayout = (LinearLayout)view.findViewById(R.id.ll_montiormain_por);
        landscapeLayout = (LinearLayout)view.findViewById(R.id.ll_montiormain_land);
        mainBack = (RelativeLayout)view.findViewById(R.id.mainback);
        // Any theme mode other than the default replaces the root background with the OBD
        // background colour.
        if(AppConstants.themeMode != AppConstants.defaultThemeMode ){
            mainBack.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A repeated onActivityCreated on the same instance releases the earlier receiver and
        // binding before creating new ones.
        if(receiver!=null){
            getActivity().unregisterReceiver(receiver);
            getActivity().unbindService(serviceConnection);
        }
        serviceConnection=new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder servcie) {
                // Only stored; the receiver skips the summary while this is still null.
                service= (BluetoothService.LocalBinder) servcie;
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent=new Intent(getActivity(),BluetoothService.class);
        // Without BIND_AUTO_CREATE this binding does not start the service; service stays null
        // until it is running from elsewhere.
        getActivity().bindService(intent,serviceConnection,getActivity().BIND_ABOVE_CLIENT);

        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing "type" reads as -1 and matches no case.
                switch (intent.getIntExtra("type",-1)){
                    case 0: //隐藏监控测试数据
                        monitorLayout.setVisibility(View.GONE);
                        monitorLayoutLand.setVisibility(View.GONE);
                        // Clears whichever lists the fields point to at that moment; after a type
                        // 1 broadcast these are the lists the service returned.
                        resultItems.clear();
                        drivingItems.clear();
                        resultList.fillItems();
                        drivingList.fillItems();
                        dtcLayout.setVisibility(View.GONE);
                        drivingLayout.setVisibility(View.GONE);
                        break;
                    case 1: //添加覆盖数据
                        // Sends the key 10 reply on "bluetoothBT---O2" first, even when the
                        // service is not yet connected.
                        Intent intent1=new Intent("bluetoothBT---O2");
                        intent1.putExtra("key",10);
                        getActivity().sendBroadcast(intent1);
                        if (service != null){
                            // "cn" defaults to 0. A missing "cna" or "csa" is null, and string
                            // concatenation then prints it as "null" in the header.
                            int dtcCount=intent.getIntExtra("cn",0);
                            String dtcCountLabel=intent.getStringExtra("cna");
                            String milStatus=intent.getStringExtra("cs");
                            String milLabel=intent.getStringExtra("csa");
                            // "01" shows the on text, and any other value, or a missing "cs",
                            // shows the off text.
                            if("01".equals(milStatus)){
                                bottomText.setText(milLabel+":"+getResources().getString(R.string.on));
                                bottomTextLand.setText(milLabel+":"+getResources().getString(R.string.on));
                            }else {
                                bottomText.setText(milLabel+":"+getResources().getString(R.string.offreport));
                                bottomTextLand.setText(milLabel+":"+getResources().getString(R.string.offreport));
                            }


                            // An empty secondary list hides the whole monitor area and leaves the
                            // header texts and colours from the last update in place.
                            if(service.getSecondaryMonitors().size()!=0){
                                // The fields are repointed to the service's lists. Only
                                // commonAdapter gets them; resultAdapter and drivingAdapter keep
                                // the lists handed to them in onActivityCreated.
                                resultItems =service.getSecondaryMonitors();
                                drivingItems=service.getPrimaryMonitors();
                                commonAdapter.setItems(resultItems,drivingItems);
                                commonList.setAdapter(commonAdapter);
                                commonListLand.setAdapter(commonAdapter);

                                if(resultItems.size()==0){
                                    commonLayout.setVisibility(View.GONE);
                                    commonLayoutLand.setVisibility(View.GONE);
                                }
                                // The driving caption follows the primary list on every update, so
                                // it reappears once that list has entries.
                                if(drivingItems.size()==0){
                                    // Hidden while the primary list is empty, shown again otherwise.
                                    drivingText.setVisibility(View.GONE);
                                    drivingTextLand.setVisibility(View.GONE);
                                }else {
                                    drivingText.setVisibility(View.VISIBLE);
                                    drivingTextLand.setVisibility(View.VISIBLE);
                                }
                                monitorLayout.setVisibility(View.VISIBLE);
                                monitorLayoutLand.setVisibility(View.VISIBLE);
                                // count turns 1 when any code in either list is something other
                                // than "01" or "02". For example, codes "01" and "03" give 1. The
                                // primary list is scanned only if the secondary list passed.
                                int count=0;
                                for(int i=0;i<resultItems.size();i++){
                                    if(!resultItems.get(i).getCode().equals("01") && !resultItems.get(i).getCode().equals("02") ){
                                        count = 1;
                                    }
                                }
                                if(count==0){
                                    for(int i=0;i<drivingItems.size();i++){
                                        if(!drivingItems.get(i).getCode().equals("01") && !drivingItems.get(i).getCode().equals("02") ){
                                            count = 1;
                                        }
                                    }
                                }
                                // The header is red when dtcCount is above 0 or count is 1. For
                                // example, dtcCount 0 with every code "01" or "02" gives green.
                                if(dtcCount>0 || count == 1){  //故障灯点亮  故障红色
                                    carIcon.setImageResource(R.mipmap.diagnoic_waitcarnewred);
                                    falseIcon.setVisibility(View.VISIBLE);
                                    trueIcon.setVisibility(View.GONE);
                                    bottomLine.setBackgroundColor(Color.parseColor("#FF5D71"));
                                    topText.setTextColor(Color.parseColor("#FF5D71"));
                                    // Reads as the "cna" name, a colon, then the count. For
                                    // example, dtcCount 3 gives "<name>:3".
                                    topText.setText(dtcCountLabel+":"+dtcCount);
                                    bottomText.setTextColor(Color.parseColor("#FF5D71"));
                                    bottomTextLand.setTextColor(Color.parseColor("#FF5D71"));

                                    // The same red styling is repeated on the landscape copies so
                                    // both orientations show the same state.
                                    carIconLand.setImageResource(R.mipmap.diagnoic_waitcarnewred);
                                    falseIconLand.setVisibility(View.VISIBLE);
                                    trueIconLand.setVisibility(View.GONE);
                                    bottomLineLand.setBackgroundColor(Color.parseColor("#FF5D71"));
                                    topTextLand.setTextColor(Color.parseColor("#FF5D71"));
                                    topTextLand.setText(dtcCountLabel+":"+dtcCount);

                                }else {  //dtcCount=0 故障为点亮  故障绿色
                                    carIcon.setImageResource(R.mipmap.diagnoic_waitcarnewgreen);
                                    falseIcon.setVisibility(View.GONE);
                                    trueIcon.setVisibility(View.VISIBLE);
                                    bottomLine.setBackgroundColor(Color.parseColor("#7DF3F1"));
                                    topText.setTextColor(Color.parseColor("#7DF3F1"));
                                    topText.setText(dtcCountLabel+":"+dtcCount);
                                    bottomText.setTextColor(Color.parseColor("#7DF3F1"));
                                    bottomTextLand.setTextColor(Color.parseColor("#7DF3F1"));

                                    // The same green styling is repeated on the landscape copies.
                                    carIconLand.setImageResource(R.mipmap.diagnoic_waitcarnewgreen);
                                    falseIconLand.setVisibility(View.GONE);
                                    trueIconLand.setVisibility(View.VISIBLE);
                                    bottomLineLand.setBackgroundColor(Color.parseColor("#7DF3F1"));
                                    topTextLand.setTextColor(Color.parseColor("#7DF3F1"));
                                    topTextLand.setText(dtcCountLabel+":"+dtcCount);
                                }
                            }else {
                                monitorLayout.setVisibility(View.GONE);
                                monitorLayoutLand.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 27:
                        // Only a toast is shown; the layouts and lists are left as they are.
                        ToastUtil.showToast(getActivity(),getResources().getString(R.string.notsupportcommon),Toast.LENGTH_SHORT);
                        break;
                }
            }
        };
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(AppConstants.monitorTestAction);
        getActivity().registerReceiver(receiver,intentFilter);

        // The adapters start with the empty lists created in onViewCreated, so nothing shows until
        // a type 1 broadcast arrives.
        resultAdapter.setItems(resultItems);
        resultList.setAdapter(resultAdapter);
        drivingAdapter.setItems(drivingItems);
        drivingList.setAdapter(drivingAdapter);

        commonAdapter.setItems(resultItems,drivingItems);
        commonList.setAdapter(commonAdapter);
        commonListLand.setAdapter(commonAdapter);

        // Any orientation other than portrait, including undefined, shows the landscape layout.
        orientation  = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
        }else {
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the activity handles configuration changes itself. Without
        // that, the fragment is recreated and onActivityCreated picks the layout instead.
        orientation  = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
        }else {
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must pair with the registration and binding in onActivityCreated; it relies on both
        // having run.
        getActivity().unregisterReceiver(receiver);
        getActivity().unbindService(serviceConnection);
    }
}
