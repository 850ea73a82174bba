/*
 * Shows the results of a vehicle monitor and readiness query that arrive as broadcasts and are
 * parsed by DiagnosticManager. onViewCreated binds the views and gets the HomeManager and
 * DiagnosticManager singletons. onActivityCreated then shows a connection message based on
 * HomeManager's connection state and registers a receiver. For type 17 with cmd 311, the receiver
 * passes the payload to handleResponse, reads the resulting lists from the shared CommonBean,
 * colors the car summary and fills the list adapter. onDestroy unregisters that receiver, so
 * onViewCreated must run before onActivityCreated, because the receiver uses the fields it sets.
 */
package telmeno.ui.montiors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.ui.adapter.MonitorStatusAdapter;
import telmeno.widget.ListViewLinearLayout;

import com.telmeno.dal.CommonBean;
import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class MonitorsTestFragment extends Fragment {
    private RelativeLayout titleLayout;
    private ScrollView mainScroll;
    private RelativeLayout carLayout;
    private ImageView carImage;
    private ImageView wrongToastImage;
    private ImageView trueToastImage;
    private TextView topText;
    private TextView bottomText;
    private ImageView lineImage;
    private TextView drivingTitleText;
    private ListViewLinearLayout listView;

    private RelativeLayout toastLayout;
    private TextView toastText;
    private ImageView toastImage;

    private MonitorStatusAdapter adapter;
    /**
     * Start out as empty lists, then each successful parse replaces them with the lists held by
     * DiagnosticManager's CommonBean.
     */
    private ArrayList<CommonBean.SinceDTCsData> clearedDtcs;
    private ArrayList<CommonBean.SinceDTCsData> drivingCycleDtcs;

    private HomeManager homeManager;

    private DiagnosticManager diagnosticManager;

    /**
     * Kept in a field so the same instance can be unregistered before any re-registration and
     * again in onDestroy.
     */
    private BroadcastReceiver receiver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.commom_im_readiness, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        diagnosticManager = DiagnosticManager.getInstance();
        homeManager = HomeManager.getInstance();
        titleLayout = (RelativeLayout) view.findViewById(R.id.common_imread_retitle);
        // The title bar is always hidden in this screen.
        titleLayout.setVisibility(View.GONE);
        mainScroll = (ScrollView) view.findViewById(R.id.common_imread_main);
        carLayout = (RelativeLayout) view.findViewById(R.id.common_imread_recar);
        carImage = (ImageView) view.findViewById(R.id.common_imread_ivcar);
        wrongToastImage = (ImageView) view.findViewById(R.id.common_imread_ivtoastwrong);
        trueToastImage = (ImageView) view.findViewById(R.id.common_imread_ivtoasttrue);
        topText = (TextView) view.findViewById(R.id.common_imread_tvtop);
        bottomText = (TextView) view.findViewById(R.id.common_imread_tvbottom);
        lineImage = (ImageView) view.findViewById(R.id.common_imread_ivline);
        drivingTitleText = (TextView) view.findViewById(R.id.common_imread_tvtitledriving);
        listView = (ListViewLinearLayout) view.findViewById(R.id.common_imread_lv);

        // Created once and reused; each parsed response calls setItems and attaches it to the list
        // again.
        adapter = new MonitorStatusAdapter(getActivity());
        clearedDtcs = new ArrayList<>();
        drivingCycleDtcs = new ArrayList<>();

        toastLayout = (RelativeLayout) view.findViewById(R.id.remaintoastview);
        toastText = (TextView) view.findViewById(R.id.tvmaintoastview);
        toastImage = (ImageView) view.findViewById(R.id.ivmaintoastview);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The result area stays hidden until a response parses successfully, and the message stays
        // hidden unless the connection state is below 2.
        mainScroll.setVisibility(View.GONE);
        toastLayout.setVisibility(View.GONE);
        // A state of 0 shows monitorotwotoastone and any other value below 2 shows
        // helpViewTwoTopTextFive; for example, state 1 gives the second text.
        if (homeManager.getBtConnectState()<2){
            toastLayout.setVisibility(View.VISIBLE);
            toastImage.setImageResource(R.drawable.les);
            if (homeManager.getBtConnectState()==0){
                toastText.setText(getResources().getString(R.string.monitorotwotoastone));
            }else {
                toastText.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
            }
        }
        // If this method runs again on the same fragment, the earlier receiver is removed first,
        // so only one receiver is ever registered.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver =new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra gives -1, which matches no case, so the broadcast is ignored.
                int type = intent.getIntExtra("type", -1);
                switch (type) {
                    // 解析返回数据 刷新界面
                    case 17:
                        // Only cmd 311 is handled; any other cmd reaches the break with no change
                        // to the screen.
                        int cmd = intent.getIntExtra("cmd", -1);
                        String data = intent.getStringExtra("data");
                        switch (cmd) {
                            case 311:
                                // An empty payload takes the else branch, which hides the results
                                // and repeats the connection-state check.
                                if (!data.equals("")){
                                    // Two sentinel results pick a message. Any other result means
                                    // handleResponse has filled the CommonBean, which the default
                                    // branch then reads.
                                    String result = diagnosticManager.handleResponse(cmd, data);
                                    // 解析返回的数据
                                    switch (result) {
                                        case "disconnectevap":
                                            // Unlike NoSupport, this case leaves the visibility of
                                            // the result area unchanged.
                                            toastLayout.setVisibility(View.VISIBLE);
                                            toastImage.setImageResource(R.drawable.les);
                                            toastText.setText(getResources().getString(R.string.monitorotwotoastone));
                                            break;
                                        case "NoSupport":
                                            mainScroll.setVisibility(View.GONE);
                                            toastLayout.setVisibility(View.VISIBLE);
                                            toastImage.setImageResource(R.drawable.les);
                                            toastText.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                                            break;
                                        default:
                                            toastLayout.setVisibility(View.GONE);
                                            mainScroll.setVisibility(View.VISIBLE);
                                            // The new bean is replaced at once by the one the
                                            // CommonBean holds.
                                            CommonBean.SinceDTCsClearedBean sinceDTCsClearedBean = new CommonBean.SinceDTCsClearedBean();
                                            sinceDTCsClearedBean = diagnosticManager.getCommonBean().getSinceDTCsCleared();
                                            // The casts assume both data lists really are
                                            // ArrayLists.
                                            clearedDtcs = (ArrayList<CommonBean.SinceDTCsData>) sinceDTCsClearedBean.getData();
                                            drivingCycleDtcs = (ArrayList<CommonBean.SinceDTCsData>) diagnosticManager.getCommonBean().getThisDrivingCycle().getData();
                                            // An empty cleared list hides the car summary and
                                            // shows the no-data message. The driving-cycle list is
                                            // still passed to the adapter below.
                                            if (clearedDtcs.size() != 0) {
                                                carLayout.setVisibility(View.VISIBLE);
                                                // Becomes true if any entry in either list has
                                                // status 3. For example, cleared statuses [1, 1]
                                                // with driving statuses [3] give true, because both
                                                // loops run.
                                                boolean isrealDTC = false;
                                                for (int i = 0; i < clearedDtcs.size(); i++) {
                                                    if (clearedDtcs.get(i).getStatus() == 3) {
                                                        isrealDTC = true;
                                                        break;
                                                    }
                                                }
                                                for (int i = 0; i < drivingCycleDtcs.size(); i++) {
                                                    if (drivingCycleDtcs.get(i).getStatus() == 3) {
                                                        isrealDTC = true;
                                                        break;
                                                    }
                                                }
                                                // A MIL status of exactly 1 shows the on text. Any
                                                // other value shows offreport.
                                                if (sinceDTCsClearedBean.getMilStatus()==1){
                                                    bottomText.setText(sinceDTCsClearedBean.getMilName() + ":" + getResources().getString(R.string.on));
                                                }else {
                                                    bottomText.setText(sinceDTCsClearedBean.getMilName() + ":" + getResources().getString(R.string.offreport));
                                                }
                                                // The display is green only when the count is at
                                                // most 0 and no entry has status 3. A count of 0
                                                // with one status-3 entry, or a count of 2, gives
                                                // red.
                                                if (sinceDTCsClearedBean.getDtcCount() <= 0 && !isrealDTC) {
                                                    carImage.setImageResource(R.drawable.diagnoic_waitcarnewgreen);
                                                    // Both toast icons are hidden whichever color is
                                                    // chosen.
                                                    trueToastImage.setVisibility(View.GONE);
                                                    wrongToastImage.setVisibility(View.GONE);
                                                    // The same color is applied to the line, top text
                                                    // and bottom text so the summary reads as one state.
                                                    lineImage.setBackgroundColor(Color.parseColor("#7DF3F1"));
                                                    topText.setTextColor(Color.parseColor("#7DF3F1"));
                                                    bottomText.setTextColor(Color.parseColor("#7DF3F1"));
                                                    // Shows the name and count, for example a count of 0
                                                    // after the colon.
                                                    topText.setText(sinceDTCsClearedBean.getDtcName() + ":" + sinceDTCsClearedBean.getDtcCount());
                                                } else {
                                                    // The red branch sets the same texts as the green
                                                    // one and differs only in the image and colors.
                                                    carImage.setImageResource(R.drawable.diagnoic_waitcarnewred);
                                                    trueToastImage.setVisibility(View.GONE);
                                                    wrongToastImage.setVisibility(View.GONE);
                                                    lineImage.setBackgroundColor(Color.parseColor("#FF5D71"));
                                                    topText.setTextColor(Color.parseColor("#FF5D71"));
                                                    bottomText.setTextColor(Color.parseColor("#FF5D71"));
                                                    topText.setText(sinceDTCsClearedBean.getDtcName() + ":" + sinceDTCsClearedBean.getDtcCount());
                                                }
                                            }else {
                                                // The scroll view is hidden as well, so the list
                                                // filled below is not visible in this case.
                                                carLayout.setVisibility(View.GONE);
                                                mainScroll.setVisibility(View.GONE);
                                                toastLayout.setVisibility(View.VISIBLE);
                                                toastImage.setImageResource(R.drawable.les);
                                                toastText.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                                            }
                                            // The driving-cycle title depends only on its own
                                            // list, not on whether the cleared list is empty.
                                            if (drivingCycleDtcs.size() == 0) {
                                                drivingTitleText.setVisibility(View.GONE);
                                            } else {
                                                drivingTitleText.setVisibility(View.VISIBLE);
                                            }
                                            // The adapter takes both lists. Attaching it again
                                            // makes the list view rebuild from the new items.
                                            adapter.setItems(clearedDtcs, drivingCycleDtcs);
                                            listView.setAdapter(adapter);
                                            break;
                                    }
                                }else {
                                    mainScroll.setVisibility(View.GONE);
                                    // If the connection state is 2 or more, the message keeps
                                    // whatever state it already had.
                                    if (homeManager.getBtConnectState()<2){
                                        toastLayout.setVisibility(View.VISIBLE);
                                        toastImage.setImageResource(R.drawable.les);
                                        if (homeManager.getBtConnectState()==0){
                                            toastText.setText(getResources().getString(R.string.monitorotwotoastone));
                                        }else {
                                            toastText.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                    // Any type 18 broadcast shows the monitorotwotoastone message without reading
                    // extras. The result area keeps its current visibility.
                    case 18: // 蓝牙状态
                        toastLayout.setVisibility(View.VISIBLE);
                        toastImage.setImageResource(R.drawable.les);
                        toastText.setText(getResources().getString(R.string.monitorotwotoastone));
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        // The receiver listens only for this one action, and the type extra selects the handling.
        filter.addAction("bluetooth---service---baseAllautophix");
        // Not exported on Android 13 and later, so only this app's own broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onActivityCreated, using the same activity and the
        // receiver kept in the field.
        getActivity().unregisterReceiver(receiver);
    }
}
