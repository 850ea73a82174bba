/*
 * Shows one page of dashboard gauges as square views placed at fixed positions in a FrameLayout.
 * The gauges are built from the DasL records for the page id given in the fragment arguments. Each
 * gauge's size and position come from stored percentages, which createLayoutParams scales to the
 * screen; orientation decides which stored value drives which margin. A broadcast receiver on one
 * action string handles rebuilds, pid rebinding, live readings and edit-mode toggles; it is
 * registered in onActivityCreated and unregistered in onDestroyView. updateValue and refreshViews
 * update values by direct call, and edit mode is a shared preference that toggleEditMode reads to
 * add or remove overlay images.
 */
package telmeno.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import telmeno.business.HomeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.DefaltL;
import telmeno.dal.DefaultTool;
import telmeno.dal.SaveTool;
import telmeno.widget.DashboardsView;
import telmeno.widget.util.NumberParser;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ScreenUtils;

import com.telmeno.obdmate.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as click listener only on the dashboard container, and onClick ignores any other view
 * id.
 */
public class DashboardsBaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept across view destruction so onCreateView hands back the same inflated tree, which is why
     * onDestroyView detaches it from its old parent.
     */
    private View rootView; //缓存Fragment的视图
    /**
     * Children are placed only through the margins from createLayoutParams; add order sets drawing
     * order, so later children draw over earlier ones.
     */
    private FrameLayout dashboardContainer;
    /**
     * Read from the "key" argument in onActivityCreated and null before that, so rebuild and
     * receiver code must not run earlier.
     */
    private Long pageId;
    private BroadcastReceiver updateReceiver;
    /**
     * Mirrors the gauge children of the container, with edit overlays kept apart; value updates
     * and pid rebinding search this list, so it is cleared whenever the container is emptied.
     */
    private ArrayList<DashboardsView> dashboardViews;
    /**
     * Scratch reference to the gauge being placed by the current loop; it carries no meaning
     * between calls.
     */
    private DashboardsView currentView;
    /**
     * Orientation code from HomeManager: 1 selects the width-based layout, any other value the
     * branch marked as portrait. It is recomputed on creation, configuration change and type 10,
     * but type 12 and edit-mode rebuilds reuse the last value.
     */
    private int layoutMode; // 当前横竖屏状态
    /**
     * Edit overlays in the order they were added; filled only by toggleEditMode and emptied at the
     * start of its next enabling pass.
     */
    private ArrayList<ImageView> editImageViews=new ArrayList<>();  //编辑模式显示的图标背景


    private boolean initialized = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only once; later calls return the cached tree with whatever children it still
        // holds, so onActivityCreated empties the container before rebuilding.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dashboard_base_fragment, null);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Also runs for a reused rootView; dashboardViews becomes a fresh empty list here while
        // old children stay in the container until onActivityCreated removes them.
        dashboardContainer=(FrameLayout) view.findViewById(R.id.dashboards_fragment_out_relative);

        layoutMode = HomeManager.getInstance().computeOrientation(getActivity());

        dashboardViews=new ArrayList<>();

        // Taps on the bare container area reach onClick, which ends edit mode.
        dashboardContainer.setOnClickListener(this);
        // Lets gauges draw beyond their own square bounds instead of being clipped to them.
        dashboardContainer.setClipChildren(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requires arguments to be set; Bundle.getLong yields 0 when "key" is absent, which
        // selects page 0.
        pageId = getArguments().getLong("key");


        // Both clears are needed because a reused rootView still holds gauges from an earlier
        // pass; without them every gauge would appear twice.
        dashboardViews.clear();
        dashboardContainer.removeAllViews();

        layoutMode = HomeManager.getInstance().computeOrientation(getActivity());

        // Records flagged as removed are skipped, so container children and dashboardViews stay
        // matched one to one; each record is then re-read by id through getById for every
        // dimension.
        for(DasL dasL:DasTool.getOutInstance().queryByPageId(pageId.intValue())){  //在数据库里查询这个数据


            if(!dasL.getRemoveDisplay()){
                currentView = new DashboardsView(getActivity(), dasL.getId());
                dashboardViews.add(currentView);
                // Mode 1 passes the stored (width, left, top) straight through. Example: width 30,
                // left 10, top 20 become 0.3, 0.1, 0.2, and on a 1920x1080 screen this gives a
                // 576-pixel square at leftMargin 192, topMargin 216.
                if(layoutMode == 1){
                    dashboardContainer.addView(currentView,createLayoutParams((float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01),(float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getLeft()*1.0f*0.01),(float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getTop()*1.0f*0.01)));
                }else{
                    float width= (float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01);
                    float top= (float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getTop()*1.0f*0.01);
                    // Algebraically 1-(1-(w+l)+w) equals l, so this is the stored left fraction up
                    // to float rounding: w 0.3 and l 0.1 give 1-(0.6+0.3) = 0.1.
                    float left=1.0f-((float) (1-((DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01)+DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getLeft()*1.0f*0.01))+width);
                    // Arguments go in as (width, top, left) while the parameters are (width,
                    // leftPercent, topPercent), so the stored top sets the left margin and the
                    // stored left sets the top margin. With 0.3, 0.1, 0.2 on a 1080x1920 screen
                    // the side is 1920*0.3 = 576, leftMargin 1080*0.2 = 216, topMargin 1920*0.1 =
                    // 192.
                    dashboardContainer.addView(currentView,createLayoutParams(width,top,left));
                }
            }
        }
        //根据对象，去计算 宽度 左上角的左上角位置，然后赋值

        //接收所有的广播器
        IntentFilter filter = new IntentFilter();
        // One action string serves both directions: this fragment listens on it and also sends
        // types 4 and 25 on it, so every receiver of the action, this one included, sees those
        // messages.
        filter.addAction("bluetooth---service---baseAllautophix");
        updateReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A message without "type" yields -1 and, like type 4, matches no case and is
                // ignored.
                int type=intent.getIntExtra("type",-1);
                switch (type){
                    case 10:
                        // Type 10 reloads the page; orientation is recomputed and the container
                        // emptied before the flag check below, so when the flag blocks the rebuild
                        // the page stays empty until a later rebuild.
                        layoutMode = HomeManager.getInstance().computeOrientation(getActivity());
                        dashboardViews.clear();
                        dashboardContainer.removeAllViews();
                        // Gauges are rebuilt only while the getClassOrCus flag of the SaveTool
                        // record with id 1 is false.
                        if(!SaveTool.getOutInstance().getById(1L).getClassOrCus()){
                            for(DasL dasL:DasTool.getOutInstance().queryByPageId(pageId.intValue())){  //在数据库里查询这个数据
                                if(!dasL.getRemoveDisplay()){
                                    currentView = new DashboardsView(getActivity(), dasL.getId());
                                    dashboardViews.add(currentView);
                                    if(layoutMode == 1){
                                        dashboardContainer.addView(currentView,createLayoutParams((float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01),(float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getLeft()*1.0f*0.01),(float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getTop()*1.0f*0.01)));
                                    }else{
                                        float width= (float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01);
                                        float top= (float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getTop()*1.0f*0.01);
                                        float left=1.0f-((float) (1-((DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01)+DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getLeft()*1.0f*0.01))+width);
                                        dashboardContainer.addView(currentView,createLayoutParams(width,top,left));
                                    }
                                }
                            }
                        }
                        // Optional "key" names a display id to raise; bringToFront moves that
                        // child to the end of the container so it draws over the rest. The loop
                        // keeps going after a match, so every gauge with that id is raised.
                        Long key=intent.getLongExtra("key",-1); //重新插入display的id，需要放在最前面
                        if(key!=-1){
                            if(dashboardViews!=null){
                                for(DashboardsView view:dashboardViews){
                                    if(view.getMyDisplayId()==intent.getLongExtra("key",0)){
                                        view.bringToFront();
                                    }
                                }
                            }
                        }
                        break;
                    case 25: //点击编辑按钮
                        // Direction comes from the "isEditMode" preference, not from the message.
                        toggleEditMode();
                        break;
                    case 11: //修改指针与内容值类型
                        // Type 11 rebinds the display named by "cn"; only the first matching gauge
                        // is looked at, and a "pidtype" of -1 leaves it unchanged while still
                        // ending the search.
                        Long displayId=intent.getLongExtra("cn",-1);
                        int pidType=intent.getIntExtra("pidtype",-1);
                        for(int j=0;j<dashboardViews.size();j++){
                            if(displayId.equals(dashboardViews.get(j).getMyDisplayId())){
                                if(pidType!=-1){
                                    dashboardViews.get(j).bindPid(pidType);
                                }
                                break;
                            }
                        }

                        break;
                    // Type 8 carries one reading: "pid" selects every gauge bound to that pid and
                    // "valuetype" decides how "date" is parsed; updateValue holds the same logic
                    // for direct calls.
                    case 8://ITEM具体数据
                        for(DashboardsView view:dashboardViews){
                            if(intent.getIntExtra("pid", 0)==view.getPid()){ //同一个pid
                                if(view!=null){
                                    switch (intent.getIntExtra("valuetype", -1)) {
                                        case 0:
                                        {
                                            // Pids 6 and 18 get alarm colouring; the threshold
                                            // test uses the raw parsed number (0 when unparsable),
                                            // while the shown value is converted by
                                            // convertToMetricWithPid and rounded.
                                            if(view.getPid()==6||view.getPid()==18){ //如果是转速或水温的话
                                                float val=NumberParser.parseFloat(intent.getStringExtra("date"),0f);
                                                // Pid 18 is compared with getAlarmMaxSpeed and shown
                                                // in red at or above it; if "date" is not an integer
                                                // string, Integer.valueOf throws, the catch prints
                                                // it and the gauge keeps its previous value.
                                                if(val>= UnitSettings.getAlarmMaxSpeed(getActivity())&& view.getPid()==18){   //如果是超过最高转速，需要刷新另一种颜色
                                                    try {
                                                        view.setRealValueAndColor(Math.round(UnitSettings.convertToMetricWithPid(
                                                                context, Integer.valueOf(intent.getStringExtra("date")), view.getUnit(), view.getPid())),"#FF0000");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }else if(view.getPid()==18){    //如果没有飙到最高转速，需要更换回界面颜色
                                                    // Below the threshold the colour comes from the
                                                    // first DefaltL whose style equals the gauge's style
                                                    // and whose getWidth equals its display id.
                                                    DefaltL defaltL=null;
                                                    List<DefaltL> defaultList=DefaultTool.getOutInstance().queryAll();
                                                    for(DefaltL defaltL1:defaultList){
                                                        if(defaltL1.getStyle()==view.getStyle()&&defaltL1.getWidth()==view.getMyDisplayId()){
                                                            defaltL=defaltL1;
                                                            break;
                                                        }
                                                    }
                                                    // Style 1 takes getValueColorTwo, any other style
                                                    // getValueColor; "#" is prepended to form the colour
                                                    // string.
                                                    if(view.getStyle()==1){   //如果是仪表盘刷新另一种颜色
                                                        view.setRealValueAndColor(Math.round(UnitSettings.convertToMetricWithPid(
                                                                context, Integer.valueOf(intent.getStringExtra("date")), view.getUnit(), view.getPid())),"#"+defaltL.getValueColorTwo());
                                                    }else{
                                                        view.setRealValueAndColor(Math.round(UnitSettings.convertToMetricWithPid(
                                                                context, Integer.valueOf(intent.getStringExtra("date")), view.getUnit(), view.getPid())),"#"+defaltL.getValueColor());
                                                    }
                                                }

                                                // Same scheme for pid 6 against
                                                // getAlarmWaterTemperature; the pid test keeps a
                                                // pid-18 reading out of this block.
                                                if(val>=UnitSettings.getAlarmWaterTemperature(getActivity())&& view.getPid()==6){  //如果是超过最高水温，需要刷新另一种颜色
                                                    try {
                                                        view.setRealValueAndColor(Math.round(UnitSettings.convertToMetricWithPid(
                                                                context, Integer.valueOf(intent.getStringExtra("date")), view.getUnit(), view.getPid())),"#FF0000");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    //刷新一种色系（红色）
                                                }else if(view.getPid()==6){ //数据没有超过最高水温，需要刷新回班站本来的颜色
                                                    DefaltL defaltL=null;
                                                    List<DefaltL> defaultList=DefaultTool.getOutInstance().queryAll();
                                                    for(DefaltL defaltL1:defaultList){
                                                        if(defaltL1.getStyle()==view.getStyle()&&defaltL1.getWidth()==view.getMyDisplayId()){
                                                            defaltL=defaltL1;
                                                            break;
                                                        }
                                                    }
                                                    if(view.getStyle()==1){   //如果是仪表盘刷新另一种颜色
                                                        view.setRealValueAndColor(Math.round(UnitSettings.convertToMetricWithPid(
                                                                context, Integer.valueOf(intent.getStringExtra("date")), view.getUnit(), view.getPid())),"#"+defaltL.getValueColorTwo());
                                                    }else{
                                                        view.setRealValueAndColor(Math.round(UnitSettings.convertToMetricWithPid(
                                                                context, Integer.valueOf(intent.getStringExtra("date")), view.getUnit(), view.getPid())),"#"+defaltL.getValueColor());
                                                    }
                                                }
                                                // Leaves the valuetype switch, so alarm pids skip
                                                // the plain setRealValue below.
                                                break;
                                            }
                                            // Any other pid with valuetype 0 expects an integer
                                            // string, converted and then rounded; a non-integer
                                            // string is caught and the shown value stays as it
                                            // was.
                                            try {
                                                view.setRealValue(Math.round(UnitSettings.convertToMetricWithPid(
                                                        context, Integer.valueOf(intent.getStringExtra("date")), view.getUnit(), view.getPid())));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        }
                                        case 1:
                                        {
                                            // valuetype 1 keeps fractions: unparsable text becomes
                                            // 0 before conversion, and nothing is rounded.
                                            view.setRealValue(
                                                    UnitSettings.convertToMetricWithPid(context,NumberParser.parseFloat(intent.getStringExtra("date"),0),view.getUnit(),view.getPid()));
                                            break;
                                        }
                                        case 2:
                                        {
                                            // valuetype 2 shows the raw string with no conversion.
                                            view.setStringValue(intent.getStringExtra("date"));
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                        break;
                    case 12://删除具体的一个Display
                        // Type 12 rebuilds only when "disId" equals this page id; pageId is
                        // unboxed for the comparison, so page 3 matches disId 3. The stored
                        // layoutMode is reused without being recomputed.
                        if(pageId==intent.getIntExtra("disId",0)){  //当这个列表被修改了，才需要刷新
                            dashboardViews.clear();
                            dashboardContainer.removeAllViews();
                            for(DasL dasL:DasTool.getOutInstance().queryByPageId(pageId.intValue())){  //在数据库里查询这个数据
                                if(!dasL.getRemoveDisplay()){
                                    currentView = new DashboardsView(getActivity(), dasL.getId());
                                    dashboardViews.add(currentView);
                                    if(layoutMode == 1){
                                        dashboardContainer.addView(currentView,createLayoutParams((float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01),(float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getLeft()*1.0f*0.01),(float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getTop()*1.0f*0.01)));
                                    }else{
                                        float width= (float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01);
                                        float top= (float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getTop()*1.0f*0.01);
                                        float left=1.0f-((float) (1-((DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01)+DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getLeft()*1.0f*0.01))+width);
                                        dashboardContainer.addView(currentView,createLayoutParams(width,top,left));
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        };
        // Registered on the activity, so onDestroyView must unregister the same receiver.
        getActivity().registerReceiver(updateReceiver, filter);
        // Type 4 is sent once the receiver is ready; this receiver has no case for it, so only
        // other listeners on the action react.
        Intent intent=new Intent("bluetooth---service---baseAllautophix");
        intent.putExtra("type",4);
        getActivity().sendBroadcast(intent);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Existing gauge objects are re-added rather than recreated, so their bound pid and shown
        // values survive the change; only their positions are recomputed from the records under
        // the new layoutMode. Edit overlays are dropped by removeAllViews and not re-added.
        dashboardContainer.removeAllViews();
        layoutMode = HomeManager.getInstance().computeOrientation(getActivity());
        for(int j=0;j<dashboardViews.size();j++){
            if(!dashboardViews.get(j).getIsRrmoveDisplay()){
                currentView=dashboardViews.get(j);
                // Each gauge gets stopDrawAndMove before it is attached again.
                currentView.stopDrawAndMove();
                if(layoutMode == 1){
                    dashboardContainer.addView(currentView,createLayoutParams((float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01),(float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getLeft()*1.0f*0.01),(float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getTop()*1.0f*0.01)));
                }else{ //竖屏
                    float width= (float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01);
                    float top= (float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getTop()*1.0f*0.01);
                    float left=1.0f-((float) (1-((DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01)+DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getLeft()*1.0f*0.01))+width);
                    dashboardContainer.addView(currentView,createLayoutParams(width,top,left));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with registerReceiver in onActivityCreated so the receiver does not outlive the
        // views it updates.
        getActivity().unregisterReceiver(updateReceiver);
        // The cached rootView must leave its old parent, because Android throws when onCreateView
        // hands back a view that still has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Only container taps act: type 4 is broadcast every time, and edit mode is ended when it
        // is on.
        if(v.getId()==R.id.dashboards_fragment_out_relative){
            Intent intent=new Intent("bluetooth---service---baseAllautophix");
            intent.putExtra("type",4);
            getActivity().sendBroadcast(intent);
            if((Boolean) PrefsUtils.getPref(getActivity(),"isEditMode",false)){

                // The preference is cleared before type 25 is sent so that toggleEditMode, reading
                // it, takes the branch that removes overlays.
                PrefsUtils.savePref(getActivity(),"isEditMode",false);
                Intent intentD=new Intent("bluetooth---service---baseAllautophix");
                intentD.putExtra("type",25);
                getActivity().sendBroadcast(intentD);
            }
        }
    }

    /**
     * Builds square params from screen fractions: mode 1 takes the side from screen width, the
     * other mode from screen height, and margins always scale leftPercent by width and topPercent
     * by height. Int casts truncate, e.g. 1080*0.333 = 359.64 becomes 359.
     */
    private FrameLayout.LayoutParams createLayoutParams(float widthPercent,float leftPercent,float topPercent){

        int width = ScreenUtils.getScreenWidth(getActivity());
        int height = ScreenUtils.getScreenHeight(getActivity());
        if(layoutMode == 1){
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (width * widthPercent),(int) (width * widthPercent));

            layoutParams.leftMargin = (int) (leftPercent*width);

            layoutParams.topMargin = (int) (height*topPercent);

            return layoutParams;
        }else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (height * widthPercent),(int) (height * widthPercent));
            layoutParams.leftMargin = (int) (width*leftPercent);
            layoutParams.topMargin = (int) (height*topPercent);
            return layoutParams;
        }
    }

    /**
     * Direct-call form of the type 8 handling, with the activity as context, so it needs the
     * fragment to be attached.
     */
    public void updateValue(int pid, int valuetype, String date){
        for(DashboardsView view:dashboardViews){
            if(pid==view.getPid()){ //同一个pid
                if(view!=null){
                    switch (valuetype) {
                        case 0:
                        {
                            // Same alarm colouring as type 8: pid 18 against the max-speed alarm,
                            // pid 6 against the water-temperature alarm, red at or above, the
                            // stored DefaltL colour below.
                            if(view.getPid()==6||view.getPid()==18){ //如果是转速或水温的话
                                float val=NumberParser.parseFloat(date,0f);
                                if(val>= UnitSettings.getAlarmMaxSpeed(getActivity())&& view.getPid()==18){   //如果是超过最高转速，需要刷新另一种颜色
                                    try {
                                        view.setRealValueAndColor(Math.round(UnitSettings.convertToMetricWithPid(
                                                getActivity(), Integer.valueOf(date), view.getUnit(), view.getPid())),"#FF0000");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else if(view.getPid()==18){    //如果没有飙到最高转速，需要更换回界面颜色
                                    DefaltL defaltL=null;
                                    List<DefaltL> defaultList=DefaultTool.getOutInstance().queryAll();
                                    for(DefaltL defaltL1:defaultList){
                                        if(defaltL1.getStyle()==view.getStyle()&&defaltL1.getWidth()==view.getMyDisplayId()){
                                            defaltL=defaltL1;
                                            break;
                                        }
                                    }
                                    if(view.getStyle()==1){   //如果是仪表盘刷新另一种颜色
                                        view.setRealValueAndColor(Math.round(UnitSettings.convertToMetricWithPid(
                                                getActivity(), Integer.valueOf(date), view.getUnit(), view.getPid())),"#"+defaltL.getValueColorTwo());
                                    }else{
                                        view.setRealValueAndColor(Math.round(UnitSettings.convertToMetricWithPid(
                                                getActivity(), Integer.valueOf(date), view.getUnit(), view.getPid())),"#"+defaltL.getValueColor());
                                    }
                                }

                                if(val>=UnitSettings.getAlarmWaterTemperature(getActivity())&& view.getPid()==6){  //如果是超过最高水温，需要刷新另一种颜色
                                    try {
                                        view.setRealValueAndColor(Math.round(UnitSettings.convertToMetricWithPid(
                                                getActivity(), Integer.valueOf(date), view.getUnit(), view.getPid())),"#FF0000");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else if(view.getPid()==6){ //数据没有超过最高水温，需要刷新回班站本来的颜色
                                    DefaltL defaltL=null;
                                    List<DefaltL> defaultList=DefaultTool.getOutInstance().queryAll();
                                    for(DefaltL defaltL1:defaultList){
                                        if(defaltL1.getStyle()==view.getStyle()&&defaltL1.getWidth()==view.getMyDisplayId()){
                                            defaltL=defaltL1;
                                            break;
                                        }
                                    }
                                    if(view.getStyle()==1){   //如果是仪表盘刷新另一种颜色
                                        view.setRealValueAndColor(Math.round(UnitSettings.convertToMetricWithPid(
                                                getActivity(), Integer.valueOf(date), view.getUnit(), view.getPid())),"#"+defaltL.getValueColorTwo());
                                    }else{
                                        view.setRealValueAndColor(Math.round(UnitSettings.convertToMetricWithPid(
                                                getActivity(), Integer.valueOf(date), view.getUnit(), view.getPid())),"#"+defaltL.getValueColor());
                                    }
                                }
                                // Skips the plain setRealValue for the alarm pids.
                                break;
                            }
                            // Integer string converted and rounded; a non-integer string is caught
                            // and the gauge keeps its value.
                            try {
                                view.setRealValue(Math.round(UnitSettings.convertToMetricWithPid(
                                        getActivity(), Integer.valueOf(date), view.getUnit(),view.getPid())));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        case 1:
                        {
                            // Fractional readings are converted without rounding; unparsable text
                            // counts as 0.
                            view.setRealValue(UnitSettings.convertToMetricWithPid(getActivity(),NumberParser.parseFloat(date,0),view.getUnit(),view.getPid()));
                            break;
                        }
                        case 2:
                        {
                            view.setStringValue(date);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Clears the shown value of every gauge; any exception, such as dashboardViews still being
     * null before onViewCreated, is swallowed and leaves the remaining gauges uncleared.
     */
    public void refreshViews() {
        try{
        for (int i = 0; i < dashboardViews.size(); i++) {
            dashboardViews.get(i).clearValue();
        }
        }catch (Exception e){

        }
    }

    /**
     * The preference decides the direction, so callers set "isEditMode" first and then call this
     * or send type 25.
     */
    public void toggleEditMode(){
       //首先，是编辑模式显示或者是退出编辑模式，如果是过来前显示编辑模式，则需要显示编辑状态，如果过来是退出编辑模式，要去掉所有编辑状态
        boolean editMode=(boolean)PrefsUtils.getPref(getActivity(),"isEditMode",false);
        // Any exception in either branch is swallowed, which can leave the container partly
        // rebuilt.
        try{
            // Enabling rebuilds every gauge from the records, then adds one overlay per gauge with
            // identical params; since they are added after all gauges, the overlays draw over
            // them.
            if(editMode){  //需要显示编辑状态
                dashboardViews.clear();
                dashboardContainer.removeAllViews();
                for(DasL dasL:DasTool.getOutInstance().queryByPageId(pageId.intValue())){  //在数据库里查询这个数据
                    if(!dasL.getRemoveDisplay()){
                        currentView = new DashboardsView(getActivity(), dasL.getId());
                        dashboardViews.add(currentView);
                        if(layoutMode == 1){
                            dashboardContainer.addView(currentView,createLayoutParams((float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01),(float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getLeft()*1.0f*0.01),(float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getTop()*1.0f*0.01)));
                        }else{
                            float width= (float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01);
                            float top= (float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getTop()*1.0f*0.01);
                            float left=1.0f-((float) (1-((DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01)+DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getLeft()*1.0f*0.01))+width);
                            dashboardContainer.addView(currentView,createLayoutParams(width,top,left));
                        }
                    }
                }
                // Emptied only here, after the container has already dropped any older overlays
                // above.
                editImageViews.clear();
                for(int i=0;i<dashboardViews.size();i++){
                    if(!dashboardViews.get(i).getIsRrmoveDisplay()){
                        final ImageView iv=new ImageView(getActivity());
                        editImageViews.add(iv);
                        currentView=dashboardViews.get(i);
                        if(layoutMode == 1){
                            dashboardContainer.addView(iv,createLayoutParams((float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01),(float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getLeft()*1.0f*0.01),(float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getTop()*1.0f*0.01)));
                        }else{
                            float width= (float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01);
                            float top= (float) (DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getTop()*1.0f*0.01);
                            float left=1.0f-((float) (1-((DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getWidth()*1.0f*0.01)+DasTool.getOutInstance().getById(currentView.getMyDisplayId()).getLeft()*1.0f*0.01))+width);
                            dashboardContainer.addView(iv,createLayoutParams(width,top,left));
                        }
                        // Uses the fragment's resources, so the fragment must be attached.
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.dashboardeditshow));
                    }
                }

            }else{  //去掉编辑状态
                // Disabling removes only the tracked overlays and leaves gauges in place;
                // Glide.clear cancels any Glide request tied to each ImageView before it is
                // removed.
                for(int i=0;i<editImageViews.size();i++){
                    Glide.clear(editImageViews.get(i));
                    dashboardContainer.removeView(editImageViews.get(i));
                }
            }
        }catch (Exception e){

        }
    }
}
