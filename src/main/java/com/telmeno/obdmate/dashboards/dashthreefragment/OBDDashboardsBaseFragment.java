/*
 * Shows one screen of OBD gauges, rebuilding a list of DashboardsView widgets from the
 * DashboardManager records that belong to the display id passed in the fragment arguments. Each
 * gauge's size and position are stored as percentages and converted by createLayoutParams into a
 * square FrameLayout.LayoutParams, using different formulas for portrait and landscape. Five
 * broadcast receivers are registered in onActivityCreated and unregistered in onDestroy. They
 * rebuild or reorder the gauges, push live values into gauges whose pid matches, show "N/A" on
 * connection loss and swap a gauge's pid. The dashboardViews list and the orientation field are
 * shared by every rebuild and receiver, so both must be current before gauges are placed.
 */
package com.telmeno.obdmate.dashboards.dashthreefragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.CodeOneOneConverter;
import com.telmeno.obdmate.DashboardEntry;
import com.telmeno.obdmate.DashboardItem;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.dashboards.dashboardsview.DashboardsView;
import com.telmeno.obdmate.settings.SettingsHelper;
import com.telmeno.obdmate.tool.DashboardManager;
import com.telmeno.obdmate.tool.DashboardManager2;
import com.telmeno.obdmate.tool.DashboardStore;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.telmeno.obdmate.tool.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's fragment-constructor check is suppressed; the display id still comes from getArguments()
 * under "key", so arguments must be set before onActivityCreated runs.
 */
@SuppressLint("ValidFragment")
public class OBDDashboardsBaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Container that holds every gauge view; it is cleared and refilled on each rebuild and
     * listens for taps on its empty area.
     */
    private FrameLayout dashboardsLayout;
    /**
     * Gauges currently on screen, in creation order; the data, connection and pid receivers look
     * up gauges only through this list, so a view not added here never receives values.
     */
    private ArrayList<DashboardsView> dashboardViews;
    /**
     * Scratch reference to the gauge most recently created or re-added during a layout loop; it is
     * not a selection state.
     */
    private DashboardsView currentView;
    private TextView customizeText;
    /**
     * Cached value of Configuration.orientation (1 is portrait); createLayoutParams reads this
     * field, so callers must refresh it before computing layout params.
     */
    private int orientation;
    /**
     * Inflated once and kept across view recreations, so the same view tree is returned by every
     * onCreateView call.
     */
    private View rootView;
    private BroadcastReceiver dataReceiver,bringFirstReceiver,connectionStatusReceiver,loadDefaultReceiver,pidTypeReceiver;
    /**
     * Display id from the "key" argument; it selects which dashboard records belong to this page
     * and filters broadcasts that name a display.
     */
    private Long displayId;


    @Override
    public void onDestroyView() {
        // A view can have only one parent, so the cached rootView is detached here; otherwise
        // returning it from the next onCreateView and attaching it to a new container would throw.
        if(rootView!=null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(rootView==null){
            // Inflated without a parent so no layout params are taken from the container; the
            // fragment manager attaches the returned view itself.
            rootView=inflater.inflate(R.layout.fragment_dashboards_customize,null);
        }


        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookups run on every view creation; because rootView is reused, they find the same
        // widgets again.
        dashboardsLayout=(FrameLayout)view.findViewById(R.id.dashboards_fragment_out_relative);


        // Captured early, but onActivityCreated reads it again before building gauges.
        orientation=getResources().getConfiguration().orientation;


        customizeText=(TextView)view.findViewById(R.id.tv_dashboards_customize_fragment);


        // A new empty list on each view creation; the gauges themselves are built later in
        // onActivityCreated, which runs after this method.
        dashboardViews=new ArrayList<>();

        dashboardsLayout.setOnClickListener(this);
        // Turning off clipping lets a gauge whose margin plus size goes past the container edge
        // still draw outside its bounds.
        dashboardsLayout.setClipChildren(false);


    }

    /**
     * Keeps the existing gauge objects and their current values, detaching and re-adding each one
     * with params for the new orientation instead of recreating them from the records.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        // Every child is detached first, so the addView calls below cannot hit views that still
        // have a parent.
        dashboardsLayout.removeAllViews();
        orientation= getResources().getConfiguration().orientation;


        // While this DataStore record reports hidden, the layout is left empty, though
        // dashboardViews still holds the gauges.
        if(!DataStore.getInstance().getById(1L).isHidden()){
            for(int i=0;i<dashboardViews.size();i++){
                // Gauges flagged by getIsRrmoveDisplay stay in the list but are not re-added to
                // the layout.
                if(!dashboardViews.get(i).getIsRrmoveDisplay()){
                    currentView=dashboardViews.get(i);
                    // Portrait passes stored size, x and y straight through as fractions; for
                    // example size 30, x 20, y 10 become 0.3, 0.2 and 0.1.
                    if(orientation==1){
                        dashboardsLayout.addView(currentView,createLayoutParams((float)(DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*1f*0.01),
                                (float)(DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getX()*1f*0.01),(float)(DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getY()*1f*0.01)));
                    }else{

                        // in landscape the stored x and y swap roles
                        float size=(float)(DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*1f*0.01);
                        // The stored y percentage becomes the horizontal fraction, for example y
                        // 10 gives marginStart 0.1.
                        float marginStart=(float)(DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getY()*1f*0.01);
                        // Algebraically 1-((1-(size+x))+size) reduces to x, so with size 30 and x
                        // 20 this gives 1-(0.5+0.3)=0.2, the stored x as a vertical fraction.
                        float marginTop=1f-((float)(1f-(DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*1f*0.01+DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getX()*1f*0.01))+size);

                        dashboardsLayout.addView(currentView,createLayoutParams(size,marginStart,marginTop));
                    }
                }

            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Registers all receivers for this page, then builds the gauges, so any broadcast handled
     * afterwards finds a populated dashboardViews list.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);


        Bundle bundle=getArguments();
        // getLong returns 0 when the key is absent, so a missing argument selects display 0.
        displayId=bundle.getLong("key");
        // If onActivityCreated runs again on the same instance, the earlier five receivers are
        // still registered; they are removed first so each action has only one receiver from this
        // fragment. The check uses bringFirstReceiver as a marker because all five are assigned
        // together.
        if(bringFirstReceiver!=null){
            getActivity().unregisterReceiver(bringFirstReceiver);
            getActivity().unregisterReceiver(dataReceiver);
            getActivity().unregisterReceiver(loadDefaultReceiver);
            getActivity().unregisterReceiver(connectionStatusReceiver);
            getActivity().unregisterReceiver(pidTypeReceiver);
        }
        bringFirstReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every case rebuilds the gauges from the stored records; they differ only in
                // preconditions and follow-up.
                switch (intent.getIntExtra("type",0)){
                    // Type 2 rebuilds with the cached orientation and does not re-read the
                    // configuration the way types 1 and 3 do.
                    case 2:

                        // Clearing the list and the layout together keeps them in step, so the
                        // data receiver never updates a detached gauge.
                        dashboardViews.clear();

                        dashboardsLayout.removeAllViews();



                        if(!DataStore.getInstance().getById(1L).isHidden()){

                            List<DashboardItem> dashboardList=DashboardManager.getInstance().getDashboardsByDisplay(displayId.intValue());
                            for(DashboardItem dashboardModel:dashboardList){
                                // Records marked removed produce no view at all, unlike
                                // onConfigurationChanged, which skips views by their own flag.
                                if(!dashboardModel.isRemoved()){
                                    currentView=new DashboardsView(getActivity(),dashboardModel.getDisplayId());
                                    dashboardViews.add(currentView);
                                    if(orientation==1){
                                        dashboardsLayout.addView(currentView,createLayoutParams((float)(1f* DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*0.01),
                                                (float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getX()*0.01),(float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getY()*0.01)));
                                    }else{




                                        float aa=(float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*0.01);
                                        float bb=(float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getY()*0.01);
                                        float cc=1f-((float)(1f-(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*0.01+1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getX()*0.01))+aa);

                                        dashboardsLayout.addView(currentView,createLayoutParams(aa,bb,cc));
                                    }
                                }

                            }
                        }
                        break;



                    // Type 3 rebuilds only when the entry at the saved "dashboardsposition" index
                    // in DashboardManager2 is this page's display, so other pages ignore the
                    // broadcast.
                    case 3:

                        // The saved position defaults to 0 and is used directly as a list index
                        // into the dashboard entries.
                        DashboardEntry dashboardEntry=(DashboardEntry)DashboardManager2.getInstance().getDashboardEntries().get((Integer)PreferenceUtil.get(getActivity(),"dashboardsposition",0));
                        if(dashboardEntry.getId()==displayId){
                            dashboardViews.clear();

                            dashboardsLayout.removeAllViews();

                            // Orientation is re-read here so createLayoutParams uses the current
                            // configuration.
                            orientation=getResources().getConfiguration().orientation;



                            if(!DataStore.getInstance().getById(1L).isHidden()){

                                List<DashboardItem> dashboardList=DashboardManager.getInstance().getDashboardsByDisplay(displayId.intValue());
                                for(DashboardItem dashboardModel:dashboardList){
                                    if(!dashboardModel.isRemoved()){
                                        currentView=new DashboardsView(getActivity(),dashboardModel.getDisplayId());
                                        dashboardViews.add(currentView);
                                        if(orientation==1){
                                            dashboardsLayout.addView(currentView,createLayoutParams((float)(1f* DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*0.01),
                                                    (float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getX()*0.01),(float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getY()*0.01)));
                                        }else{




                                            float aa=(float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*0.01);
                                            float bb=(float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getY()*0.01);
                                            float cc=1f-((float)(1f-(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*0.01+1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getX()*0.01))+aa);

                                            dashboardsLayout.addView(currentView,createLayoutParams(aa,bb,cc));
                                        }
                                    }

                                }
                            }
                        }
                        break;


                    // Type 1 rebuilds and then raises the gauge whose display id equals the "key"
                    // extra to the top of the z-order.
                    case 1:



                        dashboardViews.clear();

                        dashboardsLayout.removeAllViews();



                        orientation=getResources().getConfiguration().orientation;


                        if(!DataStore.getInstance().getById(1L).isHidden()){

                            List<DashboardItem> dashboardList=DashboardManager.getInstance().getDashboardsByDisplay(displayId.intValue());
                            for(DashboardItem dashboardModel:dashboardList){
                                if(!dashboardModel.isRemoved()){
                                    currentView=new DashboardsView(getActivity(),dashboardModel.getDisplayId());
                                    dashboardViews.add(currentView);
                                    if(orientation==1){
                                        dashboardsLayout.addView(currentView,createLayoutParams((float)(1f* DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*0.01),
                                                (float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getX()*0.01),(float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getY()*0.01)));
                                    }else{




                                        float aa=(float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*0.01);
                                        float bb=(float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getY()*0.01);
                                        float cc=1f-((float)(1f-(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*0.01+1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getX()*0.01))+aa);

                                        dashboardsLayout.addView(currentView,createLayoutParams(aa,bb,cc));
                                    }
                                }

                            }
                        }
                        // This runs after the rebuild, so the gauge is looked up among the freshly
                        // created views; with a "key" of 0 or an id not on this page, nothing
                        // moves.
                        if(dashboardViews!=null){
                            for(DashboardsView view:dashboardViews){
                                if(view.getMyDisplayId()==intent.getLongExtra("key",0)){
                                    // In a FrameLayout, bringToFront moves the child to the end of
                                    // the child list, so it draws over overlapping gauges.
                                    view.bringToFront();
                                }
                            }
                        }
                        break;

                }
            }
        };
        // The filter matches only the literal action "bringFirst"; senders must use exactly this
        // string.
        IntentFilter bringFirstIntentFilter = new IntentFilter();
        bringFirstIntentFilter.addAction("bringFirst");
        getActivity().registerReceiver(bringFirstReceiver, bringFirstIntentFilter);


        // Routes each "bluetoothBT---data" broadcast to every gauge whose pid equals the "pid"
        // extra. The "type" extra selects how the "date" string is parsed and shown.
        dataReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for(DashboardsView dashboardsView:dashboardViews){
                    // A missing "pid" extra reads as 0, so it only reaches gauges whose pid is 0.
                    if(intent.getIntExtra("pid",0)==dashboardsView.getPid()){
                        if(dashboardsView!=null){
                            switch (intent.getIntExtra("type",-1)){
                                // Type 1 carries an integer reading that is converted to the
                                // gauge's unit and rounded; pids 6 and 18 also get warning
                                // colouring when warnings are enabled in settings.
                                case 1:
                                    if(dashboardsView.getPid()==6||dashboardsView.getPid()==18){
                                        if(SettingsHelper.isWarningEnabled(getActivity())){

                                            // The reading is parsed a second time as a float only
                                            // for the threshold checks; the displayed value still
                                            // comes from Integer.valueOf.
                                            float f=HexUtil.parseFloat(intent.getStringExtra("date"),0f);
                                            // At or above the pid 18 threshold the value is shown
                                            // in red; for example a reading of 7000 against a
                                            // threshold of 6500 turns the gauge red.
                                            if(f>=SettingsHelper.getPid18WarningValue(getActivity())&&dashboardsView.getPid()==18){
                                                try {
                                                    dashboardsView.setRealValueAndColor(Math.round(SettingsHelper.convertUnit(context,
                                                            Integer.valueOf(intent.getStringExtra("date")),dashboardsView.getUnit())),"#FF0000");

                                                }catch (Exception e){
                                                    // A non-integer "date" makes Integer.valueOf throw
                                                    // inside this try, so the exception is printed and
                                                    // the gauge keeps its previous value.
                                                    e.printStackTrace();
                                                }
                                            }else if(dashboardsView.getPid()==18){
                                                // Below the threshold, the colour comes from the
                                                // first converter whose style and display id both
                                                // match this gauge.
                                                CodeOneOneConverter match=null;
                                                for(CodeOneOneConverter entry:DashboardStore.getInstance().getConverters()){
                                                    if(entry.getStyle()==dashboardsView.getStyle()&&entry.getDisplayId()==dashboardsView.getMyDisplayId().longValue()){
                                                        match=entry;
                                                        break;
                                                    }
                                                }
                                                // Style 1 gauges use the converter's style-one
                                                // colour and every other style uses its general
                                                // colour; each colour gets a "#" prefix.
                                                if(dashboardsView.getStyle()==1){
                                                    dashboardsView.setRealValueAndColor(Math.round(SettingsHelper.convertUnit(context,
                                                            Integer.valueOf(intent.getStringExtra("date")),dashboardsView.getUnit())),"#"+match.getStyleOneColor());
                                                }else{
                                                    dashboardsView.setRealValueAndColor(Math.round(SettingsHelper.convertUnit(context,
                                                            Integer.valueOf(intent.getStringExtra("date")),dashboardsView.getUnit())),"#"+match.getColor());
                                                }
                                            }
                                            // The same threshold and colour logic, using the pid 6
                                            // warning value.
                                            if(f>=SettingsHelper.getPid6WarningValue(getActivity())&&dashboardsView.getPid()==6){
                                                try {
                                                    dashboardsView.setRealValueAndColor(Math.round(SettingsHelper.convertUnit(context,
                                                            Integer.valueOf(intent.getStringExtra("date")),dashboardsView.getUnit())),"#FF0000");

                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }else if(dashboardsView.getPid()==6){
                                                CodeOneOneConverter match=null;
                                                for(CodeOneOneConverter entry:DashboardStore.getInstance().getConverters()){
                                                    if(entry.getStyle()==dashboardsView.getStyle()&&entry.getDisplayId()==dashboardsView.getMyDisplayId().longValue()){
                                                        match=entry;
                                                        break;
                                                    }
                                                }
                                                if(dashboardsView.getStyle()==1){
                                                    dashboardsView.setRealValueAndColor(Math.round(SettingsHelper.convertUnit(context,
                                                            Integer.valueOf(intent.getStringExtra("date")),dashboardsView.getUnit())),"#"+match.getStyleOneColor());
                                                }else{
                                                    dashboardsView.setRealValueAndColor(Math.round(SettingsHelper.convertUnit(context,
                                                            Integer.valueOf(intent.getStringExtra("date")),dashboardsView.getUnit())),"#"+match.getColor());
                                                }

                                            }
                                        }else{


                                            // With warnings disabled, pid 6 and 18 readings are
                                            // shown without a colour change.
                                            try {
                                                dashboardsView.setRealValue(Math.round(SettingsHelper.convertUnit(context,
                                                        Integer.valueOf(intent.getStringExtra("date")),dashboardsView.getUnit())));

                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }else{


                                        // For every other pid, type 1 readings are unit-converted
                                        // and rounded with no colour handling.
                                        try {
                                            dashboardsView.setRealValue(Math.round(SettingsHelper.convertUnit(context,
                                                    Integer.valueOf(intent.getStringExtra("date")),dashboardsView.getUnit())));

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                // Type 2 readings are parsed as floats and unit-converted without
                                // rounding, so fractional values reach the gauge.
                                case 2:
                                    dashboardsView.setRealValue(SettingsHelper.convertUnit(context,HexUtil.parseFloat(intent.getStringExtra("date"),0f),dashboardsView.getUnit()));
                                    break;
                                // Type 3 passes the text through unchanged.
                                case 3:
                                    dashboardsView.setStringValue(intent.getStringExtra("date"));
                                    break;
                                // Type 4 parses a float but shows it in raw units without
                                // conversion.
                                case 4:
                                    dashboardsView.setRealValue(HexUtil.parseFloat(intent.getStringExtra("date"),0f));
                                    break;
                                // Type 5 treats "---" as a placeholder shown as text; any other
                                // value is shown as a raw integer.
                                case 5:

                                    if(intent.getStringExtra("date").equals("---")){
                                        dashboardsView.setStringValue(intent.getStringExtra("date"));

                                    }else{
                                        dashboardsView.setRealValue(Integer.valueOf(intent.getStringExtra("date")));

                                    }
                                    break;
                            }

                        }
                    }
                }
            }
        };

        // On the connection-status action, the two specific "msg" values it matches both set every
        // gauge to "N/A"; other messages leave the gauges unchanged.
        connectionStatusReceiver =new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getStringExtra("msg").equals("断开连接")){
                    try{

                        // Exceptions thrown while updating gauges are swallowed, so a failing
                        // gauge stops the loop silently and the gauges after it keep their values.
                        for(DashboardsView view:dashboardViews){
                            view.setStringValue("N/A");
                        }

                    }catch (Exception e){


                    }
                }else if(intent.getStringExtra("msg").equals("连接失败")){

                    try{


                        for(DashboardsView view:dashboardViews){
                            view.setStringValue("N/A");
                        }

                    }catch (Exception e){


                    }
                }
            }
        };


        IntentFilter connectionStatusIntentFilter = new IntentFilter();
        connectionStatusIntentFilter.addAction(AppConstants.ACTION_CONNECTION_STATUS);
        getActivity().registerReceiver(connectionStatusReceiver, connectionStatusIntentFilter);




        // Rebuilds after default dashboards are loaded, but only when the "disId" extra names this
        // page. Unlike the other rebuilds, it skips the hidden-flag check and reuses the last
        // stored orientation.
        loadDefaultReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // displayId is unboxed and compared with the int extra; a missing extra reads as 0
                // and matches only display 0.
                if(displayId==intent.getIntExtra("disId",0)){
                    dashboardViews.clear();
                    dashboardsLayout.removeAllViews();
                    List<DashboardItem> dashboardList=DashboardManager.getInstance().getDashboardsByDisplay(displayId.intValue());
                    for(DashboardItem dashboardModel:dashboardList){
                        if(!dashboardModel.isRemoved()){
                            currentView=new DashboardsView(getActivity(),dashboardModel.getDisplayId());
                            dashboardViews.add(currentView);
                            if(orientation==1){
                                dashboardsLayout.addView(currentView,createLayoutParams((float)(1f* DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*0.01),
                                        (float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getX()*0.01),(float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getY()*0.01)));
                            }else{




                                float aa=(float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*0.01);
                                float bb=(float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getY()*0.01);
                                float cc=1f-((float)(1f-(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*0.01+1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getX()*0.01))+aa);

                                dashboardsLayout.addView(currentView,createLayoutParams(aa,bb,cc));
                            }
                        }

                    }
                }
            }
        };


        IntentFilter dataIntentFilter = new IntentFilter();
        // Live readings arrive under this exact action string, so the data receiver sees nothing
        // sent under any other name.
        dataIntentFilter.addAction("bluetoothBT---data");
        getActivity().registerReceiver(dataReceiver, dataIntentFilter);



        IntentFilter loadDefaultIntentFilter = new IntentFilter();
        loadDefaultIntentFilter.addAction("loaddefaultok");
        getActivity().registerReceiver(loadDefaultReceiver, loadDefaultIntentFilter);



        // Switches the pid shown by one gauge when a type 39 broadcast names it through the "cn"
        // extra.
        pidTypeReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getIntExtra("type",-1)){
                    case 39:
                        Long key=intent.getLongExtra("cn",-1);
                        int pidTypeValue=intent.getIntExtra("pidtype",-1);
                        for(int i=0;i<dashboardViews.size();i++){
                            // Matching compares Long values with equals, so the comparison is by
                            // value and not by reference.
                            if(key.equals(dashboardViews.get(i).getMyDisplayId())){
                                // A missing "pidtype" reads as -1 and leaves the gauge unchanged,
                                // but the search still stops at the first matching gauge.
                                if(pidTypeValue!=-1){
                                    dashboardViews.get(i).updatePid(pidTypeValue);
                                }
                                break;
                            }
                        }
                        break;
                }



            }
        };


        IntentFilter pidTypeFilter = new IntentFilter();
        pidTypeFilter.addAction(AppConstants.ACTION_PID_TYPE);
        getActivity().registerReceiver(pidTypeReceiver, pidTypeFilter);

        Logger.getInstance().log("onaty:"+ displayId);


        // The first build happens after all receivers are registered. orientation is refreshed
        // first because createLayoutParams depends on it.
        dashboardViews.clear();
        dashboardsLayout.removeAllViews();
        orientation=getResources().getConfiguration().orientation;

        if(!DataStore.getInstance().getById(1L).isHidden()){

            // The display id is narrowed to int for the lookup, so only ids that fit in an int
            // select records.
            List<DashboardItem> dashboardList=DashboardManager.getInstance().getDashboardsByDisplay(displayId.intValue());
            for(DashboardItem dashboardModel:dashboardList){
                if(!dashboardModel.isRemoved()){
                    currentView=new DashboardsView(getActivity(),dashboardModel.getDisplayId());
                    dashboardViews.add(currentView);
                    if(orientation==1){
                        dashboardsLayout.addView(currentView,createLayoutParams((float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*0.01),
                                (float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getX()*0.01),(float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getY()*0.01)));
                    }else{




                        float aa=(float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*0.01);
                        float bb=(float)(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getY()*0.01);
                        float cc=1f-((float)(1f-(1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getSize()*0.01+1f*DashboardManager.getInstance().getDashboard(currentView.getMyDisplayId()).getX()*0.01))+aa);

                        dashboardsLayout.addView(currentView,createLayoutParams(aa,bb,cc));
                    }
                }

            }
        }



    }


    /**
     * Unregisters the five receivers registered in onActivityCreated; it runs while getActivity()
     * still returns the host activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(bringFirstReceiver);
        getActivity().unregisterReceiver(dataReceiver);
        getActivity().unregisterReceiver(loadDefaultReceiver);
        getActivity().unregisterReceiver(connectionStatusReceiver);
        getActivity().unregisterReceiver(pidTypeReceiver);


    }



    /**
     * Builds square params whose side and margins are fractions of the screen. Portrait scales the
     * side by screen width, landscape by screen height. For example, on a 1080x1920 portrait
     * screen, size 0.3, start 0.1 and top 0.2 give a 324 px square at left 108 and top 384.
     */
    private FrameLayout.LayoutParams createLayoutParams(float size,float marginStart,float marginTop){
        int screenWidth= ScreenUtils.getScreenWidth(getActivity());
        int screenHeight=ScreenUtils.getScreenHeight(getActivity());
        FrameLayout.LayoutParams lp=null;
        // Reads the orientation field rather than the configuration, so the result follows
        // whatever the caller last stored there.
        if(orientation==1){
            lp=new FrameLayout.LayoutParams((int)(screenWidth*size),(int)(screenWidth*size));
            lp.leftMargin=(int)(screenWidth*marginStart);
            lp.topMargin=(int)(screenHeight*marginTop);

        }else{
            // The side is based on height so a gauge keeps the same share of the short edge after
            // rotation, while the margins still use width and height respectively.
            lp=new FrameLayout.LayoutParams((int)(screenHeight*size),(int)(screenHeight*size));
            lp.leftMargin=(int)(screenWidth*marginStart);
            lp.topMargin=(int)(screenHeight*marginTop);
        }
        return lp;


    }

    /**
     * Only taps on the container itself are handled, since it is the only view given this
     * listener. The broadcast carries type 1 under the "dashboardactivitytitle" action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dashboards_fragment_out_relative:
                Intent intent=new Intent("dashboardactivitytitle");
                intent.putExtra("type",1);
                getActivity().sendBroadcast(intent);
                break;
        }

    }



}
