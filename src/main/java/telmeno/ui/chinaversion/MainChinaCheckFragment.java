/*
 * Shows the entry screen for the check flow: it inflates a fixed layout, keeps references to its
 * buttons, images and report text views, and routes taps to an exit, the report screen or the
 * check screen. onViewCreated must run before onActivityCreated, because the theming there
 * restyles the views stored in fields whenever UnitSettings.isFeatureDisabled returns true.
 * onActivityCreated also registers a receiver for one broadcast action, which resets the
 * flow-chart image in white mode when the intent carries type 33. onDestroy unregisters that
 * receiver. The exit image asks for a second tap within two seconds before it sends the user home
 * and ends the process.
 */
package telmeno.ui.chinaversion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;

public class MainChinaCheckFragment extends Fragment implements View.OnClickListener {

    private HomeManager homeManager;
    private ImageView finishImage,otherImage;//退出按钮和报告入口按钮
    private Button checkButton;
    private RelativeLayout connectTitleLayout,recheckLayout;//选择连接和重新检测的背景布局

    public MainChinaCheckFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; all view lookups wait for onViewCreated.
        return inflater.inflate(R.layout.main_china_check_fragment,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        homeManager=HomeManager.getInstance();

        finishImage=(ImageView) view.findViewById(R.id.ivFinish_mainlogin);
        // All three tap targets share this fragment as their listener, so onClick tells them apart
        // by view id.
        finishImage.setOnClickListener(this);

        otherImage=(ImageView) view.findViewById(R.id.iv_membermain_other);
        otherImage.setOnClickListener(this);

        checkButton=(Button) view.findViewById(R.id.main_check_gotocheck);
        checkButton.setOnClickListener(this);

        // These references are kept only so onActivityCreated can restyle them in white mode; the
        // layout must contain every one of these ids, or the theming calls get null views.
        connectTitleLayout=(RelativeLayout) view.findViewById(R.id.main_connect_title);
        checkImage=(ImageView) view.findViewById(R.id.main_check_ivgotocheck);
        recheckLayout=(RelativeLayout) view.findViewById(R.id.main_check_regotocheck);
        mainLayout=(LinearLayout) view.findViewById(R.id.linmain);
        centerLine=(ImageView) view.findViewById(R.id.main_check_ivcenterline);
        reportOne=(TextView) view.findViewById(R.id.main_check_tvreportone);
        reportTwo=(TextView) view.findViewById(R.id.main_check_tvreporttwo);
        reportBlueOne=(TextView) view.findViewById(R.id.main_check_tvreportblueone);
        reportThree=(TextView) view.findViewById(R.id.main_check_tvreportthree);
        reportFour=(TextView) view.findViewById(R.id.main_check_tvreportfour);
        reportFive=(TextView) view.findViewById(R.id.main_check_tvreportfive);
        reportSix=(TextView) view.findViewById(R.id.main_check_tvreportsix);
        reportSeven=(TextView) view.findViewById(R.id.main_check_tvreportseven);
        reportEight=(TextView) view.findViewById(R.id.main_check_tvreporteight);
        reportNine=(TextView) view.findViewById(R.id.main_check_tvreportnine);
        reportTen=(TextView) view.findViewById(R.id.main_check_tvreportten);
        reportEleven=(TextView) view.findViewById(R.id.main_check_tvreporteleven);
        reportBlueTwo=(TextView) view.findViewById(R.id.main_check_tvreportbluetwo);
        reportBlueThree=(TextView) view.findViewById(R.id.main_check_tvreportbluethree);
        reportBlueFour=(TextView) view.findViewById(R.id.main_check_tvreportbluefour);
        reportBlueFive=(TextView) view.findViewById(R.id.main_check_tvreportbluefive);
        reportBlueSix=(TextView) view.findViewById(R.id.main_check_tvreportbluesix);
        reportBlueSeven=(TextView) view.findViewById(R.id.main_check_tvreportblueseven);
        reportBlueEight=(TextView) view.findViewById(R.id.main_check_tvreportblueeight);
        reportBlueNine=(TextView) view.findViewById(R.id.main_check_tvreportbluenine);
        flowChartImage=(ImageView)view.findViewById(R.id.main_check_ivflowchart);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The flag is read once here; the receiver created below reads the same field, so it sees
        // this value.
        whiteMode=UnitSettings.isFeatureDisabled(getActivity());
        if (whiteMode){
            ThemeManager themeManager=ThemeManager.getInstance();
            themeManager.applyTitleTheme(connectTitleLayout);
            checkImage.setImageResource(R.drawable.main_pagecheck_check_whitemode);
            themeManager.applyButtonTheme(checkButton, getActivity());
            themeManager.applyBackgroundTheme(recheckLayout);
            themeManager.applyLayoutTheme(mainLayout);
            centerLine.setVisibility(View.VISIBLE);

            // Plain report lines get text style 1 and the lines named Blue get style 0;
            // ThemeManager decides what each code looks like.
            themeManager.applyTextTheme(reportOne,1);
            themeManager.applyTextTheme(reportTwo,1);
            themeManager.applyTextTheme(reportThree,1);
            themeManager.applyTextTheme(reportFour,1);
            themeManager.applyTextTheme(reportFive,1);
            themeManager.applyTextTheme(reportSix,1);
            themeManager.applyTextTheme(reportSeven,1);
            themeManager.applyTextTheme(reportEight,1);
            themeManager.applyTextTheme(reportNine,1);
            themeManager.applyTextTheme(reportTen,1);
            themeManager.applyTextTheme(reportEleven,1);
            themeManager.applyTextTheme(reportBlueOne,0);
            themeManager.applyTextTheme(reportBlueTwo,0);
            themeManager.applyTextTheme(reportBlueThree,0);
            themeManager.applyTextTheme(reportBlueFour,0);
            themeManager.applyTextTheme(reportBlueFive,0);
            themeManager.applyTextTheme(reportBlueSix,0);
            themeManager.applyTextTheme(reportBlueSeven,0);
            themeManager.applyTextTheme(reportBlueEight,0);
            themeManager.applyTextTheme(reportBlueNine,0);

            flowChartImage.setImageResource(R.drawable.main_check_html_pic_whitemode);

        }


        // Dropping any earlier receiver first keeps at most one registered if onActivityCreated
        // runs again on the same fragment instance.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Intents without a type extra fall back to -1, so only intents carrying 33 get
                // through; the image changes only in white mode, so in the default mode the
                // broadcast has no visible effect.
                int type = intent.getIntExtra("type", -1);
                if (type == 33) {
                    try {
                        if (whiteMode){
                            flowChartImage.setImageResource(R.drawable.main_check_html_pic_whitemode);
                        }

                    } catch (Exception e) {

                    }
                }

            }
        };
        IntentFilter filter = new IntentFilter();
        // The filter matches this single action string, so no other broadcast reaches onReceive.
        filter.addAction("bluetooth---service---baseAllautophix");
        getActivity().registerReceiver(receiver, filter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onActivityCreated.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // Example: a first tap at t=10000 ms shows the prompt and stores 10000; a second tap
            // at 11500 is 1500 ms later, not over 2000, so the else branch exits; a tap at 12500
            // instead would show the prompt again and store 12500.
            case R.id.ivFinish_mainlogin:
                //先判断当前系统时间跟上次点击返回键的时间，是否超过2秒
                if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000){
                    //如果两次间隔时间大于2秒，则提示用户，再次点击退出app,并且记录下最后点击后退时间
                    ToastUtils.showToast(getActivity(),getResources().getString(R.string.clickagaintoexittheapp),Toast.LENGTH_SHORT);
                    lastBackPressTime = System.currentTimeMillis();
                } else{
                    //如果两次间隔时间小于等于2秒，则进入主界面，此时Activity被销毁
                    final Intent intent = new Intent(Intent.ACTION_MAIN);
                    // Starting the launcher as a new task puts the home screen in front before
                    // this app's process is ended.
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            case R.id.iv_membermain_other:
                startActivity(new Intent(getActivity(),OBDChinaCheckReportAndDetailAty.class));
                break;

            case R.id.main_check_gotocheck:
                // This is the last case, so no break is needed.
                startActivity(new Intent(getActivity(),OBDChinaCheckActivity.class));
        }


    }
    /**
     * With a start value of 0, the first tap is always more than two seconds later, so it always
     * shows the prompt rather than exiting.
     */
    private long lastBackPressTime = 0;//上一次按返回键的时间
    /**
     * Null until onActivityCreated creates and registers it.
     */
    private BroadcastReceiver receiver;
    private boolean checkedFlag = false;
    private ImageView checkImage;
    private LinearLayout mainLayout;
    private ImageView centerLine;
    private TextView reportOne, reportTwo, reportThree, reportFour, reportFive, reportSix,
                     reportSeven, reportEight,reportNine,reportTen,reportEleven,reportBlueOne,
                     reportBlueTwo,reportBlueThree,reportBlueFour,reportBlueFive,reportBlueSix,reportBlueSeven,reportBlueEight,
                     reportBlueNine;//检测报告和经典蓝色字样
    private ImageView flowChartImage;//流程图片

    private boolean whiteMode=false;//是否是白色模式


}
