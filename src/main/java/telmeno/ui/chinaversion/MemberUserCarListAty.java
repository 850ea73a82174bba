/*
 * Shows the stored vehicles as a list, marks the current one, and lets the user view a vehicle's
 * details, make it current, delete it, or open its editor. Rows come from VehicleTool.quellAll(),
 * and the current vehicle is kept in the SaveL record with id 1 as a 1-based index into that same
 * list order, so row positions, detail positions and the saved number all rely on quellAll
 * returning the same order each time. refreshVehicleList rebuilds the rows and, when the saved
 * number is 0, first creates a default vehicle. Making a vehicle current shows a wait dialog and
 * calls HomeManager.requestDefaultPids; a broadcast with type 26 then refreshes the list and
 * closes that dialog.
 */
package telmeno.ui.chinaversion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.BeanVehicle;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.VehicleAdapter;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.ListViewLinearLayout;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles only its own back-button clicks through onClick; row clicks and every dialog button use
 * anonymous listeners instead.
 */
public class MemberUserCarListAty extends BaseActivity implements View.OnClickListener{
    private ImageView backButton;
    private ListViewLinearLayout vehicleList;
    /**
     * Row beans handed to the adapter; the same list object is cleared and refilled by each
     * refreshVehicleList call rather than replaced.
     */
    private ArrayList<BeanVehicle> vehicles;
    private VehicleAdapter adapter;
    private HomeManager homeManager;
    /**
     * Set in initViews from UnitSettings.isFeatureDisabled; when true, the detail and option
     * dialogs built here get ThemeManager styling and the white-mode drawables.
     */
    private boolean whiteMode = false;
    private ThemeManager themeManager;
    /**
     * Non-null only while the dialog from showWaitDialog is up; the receiver dismisses it and sets
     * it back to null, so a later type-26 broadcast finds nothing to close.
     */
    private FullScreenDialog waitDialog;
    /**
     * Created and registered in onCreate and unregistered in onDestroy; the two calls must stay
     * paired so the receiver does not outlive the activity.
     */
    private BroadcastReceiver refreshReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_user_car_list_aty);
        // initViews must run before refreshVehicleList, since that method fills the vehicles list
        // and the adapter created there.
        initViews();
        refreshVehicleList();
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without a type falls back to -1, which matches no case and is
                // ignored.
                int type=intent.getIntExtra("type", -1);
                switch (type) {
                    // Type 26 is the only case handled: the list is rebuilt so the new current-car
                    // mark shows, then any wait dialog is closed.
                    case 26:
                        refreshVehicleList();
                        if(waitDialog!=null){
                            waitDialog.dismiss();
                            waitDialog=null;
                        }
                        break;
                }
            }
        };
        // Only broadcasts with this exact action reach the receiver, and of those only the type
        // checked above has an effect.
        IntentFilter filter = new IntentFilter();
        filter.addAction("bluetooth---service---baseAllautophix");
        registerReceiver(refreshReceiver, filter);
    }

    private void initViews() {
        homeManager=HomeManager.getInstance();
        whiteMode= UnitSettings.isFeatureDisabled(this);
        themeManager=ThemeManager.getInstance();
        backButton=(ImageView)findViewById(R.id.iv_menbermodifypersonal_finish);
        backButton.setOnClickListener(this);
        vehicleList=(ListViewLinearLayout)findViewById(R.id.main_chinamember_vehicles);
        vehicles=new ArrayList<>();
        // The adapter gets its items in refreshVehicleList, which also attaches it to the list
        // view.
        adapter=new VehicleAdapter(this);
        // The clicked position is passed on unchanged; it matches the index in
        // VehicleTool.quellAll() because refreshVehicleList builds the rows in that list's order.
        vehicleList.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object object) {
                showVehicleDetail(position);
            }
        });
    }
    /**
     * Builds and shows the detail dialog for the vehicle at the given index, and wires its menu
     * button to an options dialog for making that vehicle current, deleting it or editing it. The
     * index is captured by all the nested listeners, so every action works on the row that was
     * clicked.
     */
    private void showVehicleDetail(final int position) {
        // The vehicle is read fresh from storage at this index; the index has to be within
        // quellAll's size, as List.get throws otherwise.
        final VehicleL vehicleL= VehicleTool.getOutInstance().quellAll().get(position);
        final HelpMessageDialog detailDialog=new HelpMessageDialog(MemberUserCarListAty.this);
        View inflateView= LayoutInflater.from(MemberUserCarListAty.this).inflate(R.layout.main_china_vehicle_watchmode,null);
        ImageView vehicle_titlereturn=(ImageView)inflateView.findViewById(R.id.vehicle_titlereturn);
        ImageView vehicle_titleother=(ImageView)inflateView.findViewById(R.id.vehicle_titleother);
        TextView tv_vehicle_showmode_name=(TextView)inflateView.findViewById(R.id.tv_vehicle_showmode_name);
        TextView tv_vehicle_showmode_vin=(TextView)inflateView.findViewById(R.id.tv_vehicle_showmode_vin);
        TextView vehicle_year_tvshow=(TextView)inflateView.findViewById(R.id.vehicle_year_tvshow);
        TextView vehicle_make_tv=(TextView)inflateView.findViewById(R.id.vehicle_make_tv);
        TextView tv_vehicle_showmode_model=(TextView)inflateView.findViewById(R.id.tv_vehicle_showmode_model);
        TextView vehicle_type_tvshow=(TextView)inflateView.findViewById(R.id.vehicle_type_tvshow);
        TextView tv_vehicle_showmode_enginecapacity=(TextView)inflateView.findViewById(R.id.tv_vehicle_showmode_enginecapacity);
        TextView vehicle_fueltype_tvshow=(TextView)inflateView.findViewById(R.id.vehicle_fueltype_tvshow);
        TextView tv_vehicle_showmode_weight=(TextView)inflateView.findViewById(R.id.tv_vehicle_showmode_weight);
        // A null name leaves the layout's own text in place; the empty-string concatenation turns
        // the name into a String for setText.
        if(vehicleL.getName()!=null) {
            tv_vehicle_showmode_name.setText("" + vehicleL.getName());
        }
        // The VIN is blanked for null, for an empty string, and for the literal "unknow"; for
        // example a stored "unknow" shows as an empty field.
        if(vehicleL.getVin()==null){
            tv_vehicle_showmode_vin.setText("");
        }else if(vehicleL.getVin().equals("unknow")||vehicleL.getVin().equals("")) {
            tv_vehicle_showmode_vin.setText("");
        }else{
            tv_vehicle_showmode_vin.setText(vehicleL.getVin());
        }
        if (vehicleL.getYear()==null){
            vehicle_year_tvshow.setText("");
        }else if(vehicleL.getYear().equals("")){
            vehicle_year_tvshow.setText("");
        }else{
            vehicle_year_tvshow.setText(vehicleL.getYear());
        }
        // The maker string is only checked for being set; the text shown comes from
        // HomeManager.getMakeName with the numeric make from getMakeInt, not from the maker string
        // itself.
        if(vehicleL.getMaker()==null){
            vehicle_make_tv.setText("");
        }else if(vehicleL.getMaker().equals("")){
            vehicle_make_tv.setText("");
        }else{
            vehicle_make_tv.setText(homeManager.getMakeName(vehicleL.getMakeInt()));
        }
        // Model and engine capacity are passed to setText as stored, with none of the null or
        // empty checks used for the other fields.
        tv_vehicle_showmode_model.setText(vehicleL.getPattem());
        if(vehicleL.getCarType()==null){
            vehicle_type_tvshow.setText("");
        }else if(vehicleL.getCarType().equals("")){
            vehicle_type_tvshow.setText("");
        }else{
            vehicle_type_tvshow.setText(vehicleL.getCarType());
        }
        tv_vehicle_showmode_enginecapacity.setText(vehicleL.getEngineCapacity());
        if(vehicleL.getFuelType()==null){
            vehicle_fueltype_tvshow.setText("");
        }else if(vehicleL.getFuelType().equals("")) {
            vehicle_fueltype_tvshow.setText("");
        }else{
            vehicle_fueltype_tvshow.setText(""+vehicleL.getFuelType());
        }
        // Weight is stored as text; when set it is parsed as a float, converted by
        // UnitSettings.convertToMetric with the unit name UnitSettings returns for 19, and
        // followed by HomeManager's unit name. For example a stored "1500" becomes 1500.0 before
        // conversion, and the converted value and unit label are joined into one string.
        try {
            if (vehicleL.getWeight() != null && !vehicleL.getWeight().equals("")) {
                Float weight = Float.valueOf(vehicleL.getWeight());
                tv_vehicle_showmode_weight.setText("" + UnitSettings.convertToMetric(MemberUserCarListAty.this, weight, UnitSettings.getUnitName(this,19)+"") + HomeManager.getInstance().getUnitName(MemberUserCarListAty.this));
            }
        }catch (Exception e){
            // a weight that is not a number leaves the field empty
        }
        // The menu button opens a second dialog over the detail dialog; each action below closes
        // the dialogs it was opened from so none is left behind.
        vehicle_titleother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonDialog optionDialog=new CommonDialog(MemberUserCarListAty.this);
                View inflateViewOther= LayoutInflater.from(MemberUserCarListAty.this).inflate(R.layout.vehicle_otherthreeselect_dialog,null);
                TextView vehicle_other_one=(TextView)inflateViewOther.findViewById(R.id.vehicle_other_one);
                TextView vehicle_other_two=(TextView)inflateViewOther.findViewById(R.id.vehicle_other_two);
                // The first option's label is a fixed literal, the second comes from string
                // resources, and the third keeps the text from the layout.
                vehicle_other_one.setText("选择此车为当前车");
                vehicle_other_two.setText(getResources().getString(R.string.delectvehicle));
                final TextView vehicle_other_three=(TextView)inflateViewOther.findViewById(R.id.vehicle_other_three);
                if(whiteMode){
                    themeManager.applyTextTheme(vehicle_other_one, MemberUserCarListAty.this);
                    themeManager.applyTextTheme(vehicle_other_two, MemberUserCarListAty.this);
                    themeManager.applyTextTheme(vehicle_other_three, MemberUserCarListAty.this);
                    themeManager.setTextStyle(vehicle_other_one, 1);
                    themeManager.setTextStyle(vehicle_other_two, 1);
                    themeManager.setTextStyle(vehicle_other_three, 1);
                    ImageView ivtriawhitemode=(ImageView)inflateViewOther.findViewById(R.id.ivtriawhitemode);
                    ivtriawhitemode.setImageResource(R.drawable.triangle_whitemode);
                }
                vehicle_other_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When HomeManager reports connection state 2 the change is refused with a
                        // toast and no confirm dialog is built; the delete option applies the same
                        // check.
                        if(homeManager.getBtConnectState()==2){
                            ToastUtils.showToast(MemberUserCarListAty.this,getResources().getString(R.string.vehicleOtherConnectToast), Toast.LENGTH_SHORT);
                        }else {
                            final CommonDialog commondialog = new CommonDialog(MemberUserCarListAty.this);
                            View confirmView = LayoutInflater.from(MemberUserCarListAty.this).inflate(R.layout.common_toast_dialog, null);
                            Button toast_dialog_btncancel = (Button) confirmView.findViewById(R.id.toast_dialog_btncancel);
                            Button toast_dialog_btnok = (Button) confirmView.findViewById(R.id.toast_dialog_btnok);
                            TextView toast_dialog_tvshow = (TextView) confirmView.findViewById(R.id.toast_dialog_tvshow);
                            toast_dialog_tvshow.setText("确定将此车设置成当前车?");
                            toast_dialog_btncancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commondialog.dismiss();
                                    optionDialog.dismiss();
                                }
                            });
                            // On confirm the saved current number becomes position + 1 because
                            // that number is 1-based: tapping the first row (position 0) stores 1.
                            // All three dialogs close before the wait dialog opens.
                            toast_dialog_btnok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SaveL save = SaveTool.getOutInstance().getById(1L);
                                    save.setVehicleNum((long) (position + 1));
                                    SaveTool.getOutInstance().upDateById(save);
                                    commondialog.dismiss();
                                    optionDialog.dismiss();
                                    detailDialog.dismiss();
                                    // The wait dialog is stored in waitDialog before the request
                                    // so the type-26 handler can close it; the list itself is not
                                    // refreshed here, only when that broadcast arrives.
                                    showWaitDialog();
                                    homeManager.requestDefaultPids();
                                }
                            });
                            // The setting is read again here instead of using whiteMode, so the
                            // confirm dialog follows its value at the time the option is tapped.
                            if( UnitSettings.isFeatureDisabled(MemberUserCarListAty.this)) {
                                ThemeManager themeManager = ThemeManager.getInstance();
                                RelativeLayout mainback = (RelativeLayout) confirmView.findViewById(R.id.mainback);
                                themeManager.applyDialogBackground(mainback);
                                themeManager.setTextStyle(toast_dialog_tvshow, 1);
                                themeManager.applyTextTheme(toast_dialog_btnok,MemberUserCarListAty.this);
                                themeManager.applyButtonTheme(toast_dialog_btncancel,MemberUserCarListAty.this);
                            }
                            homeManager.showFullScreenDialog(commondialog, true, confirmView, true);
                        }
                    }
                });
                vehicle_other_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(homeManager.getBtConnectState()==2){
                            ToastUtils.showToast(MemberUserCarListAty.this,getResources().getString(R.string.vehicleOtherConnectToast), Toast.LENGTH_SHORT);
                        }else {
                            final CommonDialog commondialog = new CommonDialog(MemberUserCarListAty.this);
                            View confirmView = LayoutInflater.from(MemberUserCarListAty.this).inflate(R.layout.common_toast_dialog, null);
                            Button toast_dialog_btncancel = (Button) confirmView.findViewById(R.id.toast_dialog_btncancel);
                            Button toast_dialog_btnok = (Button) confirmView.findViewById(R.id.toast_dialog_btnok);
                            TextView toast_dialog_tvshow = (TextView) confirmView.findViewById(R.id.toast_dialog_tvshow);
                            toast_dialog_tvshow.setText(getResources().getString(R.string.areyousureyouwantdelete));
                            toast_dialog_btncancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commondialog.dismiss();
                                    optionDialog.dismiss();
                                }
                            });
                            toast_dialog_btnok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deletion needs at least two stored vehicles; with only one,
                                    // the dialogs close and a toast is shown instead, so the store
                                    // is never emptied from this screen.
                                    if (VehicleTool.getOutInstance().quellAll().size() > 1) {//不是最后一辆车
                                        // Records tied to the vehicle's id are removed first,
                                        // while the vehicle is still at this position in quellAll,
                                        // then the vehicle itself is deleted.
                                        HomeManager.getInstance().deleteVehicleRecords(VehicleTool.getOutInstance().quellAll().get(position).getId());
                                        VehicleTool.getOutInstance().deleteOne(VehicleTool.getOutInstance().quellAll().get(position));
                                        // After a deletion the current number is reset to 1, the
                                        // first remaining vehicle, because later rows shift down
                                        // by one. Example: with three cars and the third current,
                                        // deleting the first leaves only two, so a saved number of
                                        // 3 would point past the end.
                                        SaveL save = SaveTool.getOutInstance().getById(1L);
                                        save.setVehicleNum(1L);
                                        SaveTool.getOutInstance().upDateById(save);
                                        // The list is rebuilt at once; unlike making a car
                                        // current, deletion sends no request and waits for no
                                        // broadcast.
                                        refreshVehicleList();
                                        commondialog.dismiss();
                                        optionDialog.dismiss();
                                        detailDialog.dismiss();
                                    } else {//是最后一辆车
                                        commondialog.dismiss();
                                        optionDialog.dismiss();
                                        ToastUtils.showToast(MemberUserCarListAty.this, getResources().getString(R.string.vehicleOtherFinalVehicle), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                            if( UnitSettings.isFeatureDisabled(MemberUserCarListAty.this)) {
                                ThemeManager themeManager = ThemeManager.getInstance();
                                RelativeLayout mainback = (RelativeLayout) confirmView.findViewById(R.id.mainback);
                                themeManager.applyDialogBackground(mainback);
                                themeManager.setTextStyle(toast_dialog_tvshow, 1);
                                themeManager.applyTextTheme(toast_dialog_btnok,MemberUserCarListAty.this);
                                themeManager.applyButtonTheme(toast_dialog_btncancel,MemberUserCarListAty.this);
                            }
                            homeManager.showFullScreenDialog(commondialog, true, confirmView, true);
                        }
                    }
                });
                // Edit closes both dialogs first, then hands the same position to HomeManager's
                // vehicle edit dialog.
                vehicle_other_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionDialog.dismiss();
                        detailDialog.dismiss();
                        homeManager.showVehicleEditDialog(MemberUserCarListAty.this, false, position);
                    }
                });
                homeManager.showTopRightDialog(optionDialog,true,inflateViewOther,true,MemberUserCarListAty.this);
            }
        });
        // The back arrow only closes the detail dialog; the options dialog is not open at that
        // point.
        vehicle_titlereturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailDialog.dismiss();
            }
        });
        // In white mode each label, value and row container of the detail layout gets ThemeManager
        // styling, and the back, bottom and menu images are themed or swapped for white-mode
        // drawables.
        if(whiteMode){
            RelativeLayout mainback = (RelativeLayout) inflateView.findViewById(R.id.mainback);
            themeManager.applyBackground(mainback);
            RelativeLayout vehicle_titleretitle = (RelativeLayout) inflateView.findViewById(R.id.vehicle_titleretitle);
            themeManager.applyTitleTheme(vehicle_titleretitle);
            ImageView ivwhitemodelefttopfinishshow=(ImageView)inflateView.findViewById(R.id.ivwhitemodelefttopfinishshow);
            ivwhitemodelefttopfinishshow.setImageResource(R.drawable.return_ui_whitemode);
            TextView vehicle_name_tv=(TextView)inflateView.findViewById(R.id.vehicle_name_tv);
            themeManager.setTextStyle(vehicle_name_tv, 1);
            themeManager.setTextStyle(tv_vehicle_showmode_name, 1);
            RelativeLayout re_vehicle_showmode_name = (RelativeLayout) inflateView.findViewById(R.id.re_vehicle_showmode_name);
            themeManager.applyRowTheme(re_vehicle_showmode_name);
            TextView vehicle_vin_tvtitle = (TextView) inflateView.findViewById(R.id.vehicle_vin_tvtitle);
            themeManager.setTextStyle(vehicle_vin_tvtitle, 1);
            themeManager.setTextStyle(tv_vehicle_showmode_vin, 1);
            RelativeLayout vehicle_vin_rescan = (RelativeLayout) inflateView.findViewById(R.id.vehicle_vin_rescan);
            themeManager.applyRowTheme(vehicle_vin_rescan);
            TextView vehicle_year_tvtitle = (TextView) inflateView.findViewById(R.id.vehicle_year_tvtitle);
            themeManager.setTextStyle(vehicle_year_tvtitle, 1);
            themeManager.setTextStyle(vehicle_year_tvshow, 1);
            RelativeLayout vehicle_year_reselect = (RelativeLayout) inflateView.findViewById(R.id.vehicle_year_reselect);
            themeManager.applyRowTheme(vehicle_year_reselect);
            TextView vehicle_make_tvtitle = (TextView) inflateView.findViewById(R.id.vehicle_make_tvtitle);
            themeManager.setTextStyle(vehicle_make_tvtitle, 1);
            themeManager.setTextStyle(vehicle_make_tv, 1);
            RelativeLayout vehicle_make_reselect = (RelativeLayout) inflateView.findViewById(R.id.vehicle_make_reselect);
            themeManager.applyRowTheme(vehicle_make_reselect);
            TextView tv_vehicle_showmode_model_title = (TextView) inflateView.findViewById(R.id.tv_vehicle_showmode_model_title);
            themeManager.setTextStyle(tv_vehicle_showmode_model_title, 1);
            themeManager.setTextStyle(tv_vehicle_showmode_model, 1);
            RelativeLayout vehicle_model_reselect = (RelativeLayout) inflateView.findViewById(R.id.vehicle_model_reselect);
            themeManager.applyRowTheme(vehicle_model_reselect);
            TextView vehicle_type_tvtitle = (TextView) inflateView.findViewById(R.id.vehicle_type_tvtitle);
            themeManager.setTextStyle(vehicle_type_tvtitle, 1);
            themeManager.setTextStyle(vehicle_type_tvshow, 1);
            RelativeLayout vehicle_type_reselect = (RelativeLayout) inflateView.findViewById(R.id.vehicle_type_reselect);
            themeManager.applyRowTheme(vehicle_type_reselect);
            TextView tv_vehicle_showmode_enginecapacity_title = (TextView) inflateView.findViewById(R.id.tv_vehicle_showmode_enginecapacity_title);
            themeManager.setTextStyle(tv_vehicle_showmode_enginecapacity_title, 1);
            themeManager.setTextStyle(tv_vehicle_showmode_enginecapacity, 1);
            RelativeLayout vehicle_enginecapacity_re = (RelativeLayout) inflateView.findViewById(R.id.vehicle_enginecapacity_re);
            themeManager.applyRowTheme(vehicle_enginecapacity_re);
            TextView vehicle_fueltype_tvtitle = (TextView) inflateView.findViewById(R.id.vehicle_fueltype_tvtitle);
            themeManager.setTextStyle(vehicle_fueltype_tvtitle, 1);
            themeManager.setTextStyle(vehicle_fueltype_tvshow, 1);
            RelativeLayout vehicle_fueltype_re = (RelativeLayout) inflateView.findViewById(R.id.vehicle_fueltype_re);
            themeManager.applyRowTheme(vehicle_fueltype_re);
            TextView tv_vehicle_showmode_weight_title = (TextView) inflateView.findViewById(R.id.tv_vehicle_showmode_weight_title);
            themeManager.setTextStyle(tv_vehicle_showmode_weight_title, 1);
            themeManager.setTextStyle(tv_vehicle_showmode_weight, 1);
            RelativeLayout vehicle_weight_re = (RelativeLayout) inflateView.findViewById(R.id.vehicle_weight_re);
            themeManager.applyRowTheme(vehicle_weight_re);
            ImageView iv_vehicle_showmode_bottom=(ImageView)inflateView.findViewById(R.id.iv_vehicle_showmode_bottom);
            themeManager.applyBackground((View) iv_vehicle_showmode_bottom);
            ImageView ivothershowshowwhite=(ImageView)inflateView.findViewById(R.id.ivothershowshowwhite);
            ivothershowshowwhite.setImageResource(R.drawable.other_ui_whitemode);
        }
        // The detail dialog is shown only after all its texts, listeners and styles are in place.
        homeManager.showCenterDialog(detailDialog, true, inflateView, false);
    }
    /**
     * Builds the blocking wait dialog with a car animation and a line animation and stores it in
     * waitDialog for the receiver to close; each call replaces the field with a new dialog.
     */
    private void showWaitDialog() {
        waitDialog=new FullScreenDialog(MemberUserCarListAty.this);
        View inflate=LayoutInflater.from(MemberUserCarListAty.this).inflate(R.layout.common_freeze_waitdialog,null);
        TextView freezewait_tvtitle=(TextView)inflate.findViewById(R.id.common_freezewait_tvtitle);
        freezewait_tvtitle.setText(getResources().getString(R.string.inthesettingspleasewaitamoment));
        Animation car_anim=AnimationUtils.loadAnimation(MemberUserCarListAty.this,R.anim.anim_freezewait_car);
        Animation line_anim=AnimationUtils.loadAnimation(MemberUserCarListAty.this,R.anim.anim_freezewait_line);
        ImageView car=(ImageView)inflate.findViewById(R.id.common_freezewait_ivcar);
        ImageView line=(ImageView)inflate.findViewById(R.id.common_freezewait_ivline);
        // In white mode the extra line image and the line's background are themed and the car
        // image is swapped before the animations are attached.
        if( UnitSettings.isFeatureDisabled(MemberUserCarListAty.this)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            ImageView common_freezewait_ivlinewhite=(ImageView)inflate.findViewById(R.id.common_freezewait_ivlinewhite);
            themeManager.applyImageTheme(common_freezewait_ivlinewhite);
            themeManager.applyDialogBackground(line);
            car.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
        }
        car.setAnimation(car_anim);
        line.setAnimation(line_anim);
        // In this activity the only dismiss of this dialog is in the type-26 broadcast handler.
        homeManager.showDialog(waitDialog,false,inflate,false);
    }
    @Override
    public void onClick(View v) {
        // The back image is the only view registered with this listener, and it finishes the
        // activity.
        switch (v.getId()){
            case R.id.iv_menbermodifypersonal_finish:
                finish();
                break;
        }
    }
    /**
     * Rebuilds the rows from storage and marks the row whose index equals the saved current number
     * minus one. When the saved number is 0 it first inserts a default vehicle with empty fields
     * and sets the number to 1, so a saved 0 never reaches the marking loop.
     */
    public void refreshVehicleList(){
        if(SaveTool.getOutInstance().getById(1l).getVehicleNum()==0){
            // The name counter preference is set to 1, the same number used in the default
            // vehicle's name.
            PrefsUtils.savePref(MemberUserCarListAty.this,"vehicleNameNumberCount",1);
            VehicleL vehicleL=new VehicleL();
            // The id is left null before insert; the PID and freeze lists start empty, every text
            // field is empty, the vehicle is shown and its input mode is 1.
            vehicleL.setId(null).setName("Car"+1).
                    setAllowPids(new ArrayList<Integer>()).setAllowFreeze(new ArrayList<Integer>()).
                    setVin("").setYear("").setMaker("").setCarType("").setEngineCapacity("").setFuelType("").
                    setWeight("").setShow(true).setUseInputMode(1);
            VehicleTool.getOutInstance().insert(vehicleL);
            SaveL save=SaveTool.getOutInstance().getById(1l);
            save.setVehicleNum(1l);
            SaveTool.getOutInstance().upDateById(save);
        }
        vehicles.clear();
        List<VehicleL> vehicleLs= VehicleTool.getOutInstance().quellAll();
        for(int i=0;i<vehicleLs.size();i++){
            BeanVehicle vehicle=new BeanVehicle();
            vehicle.setCarName(vehicleLs.get(i).getName()).setVin(vehicleLs.get(i).getVin());
            // Index i is 0-based and the saved number is 1-based: with a saved number of 2 the
            // second row (i = 1) is marked. The saved record is read again on every pass of the
            // loop.
            if(i== SaveTool.getOutInstance().getById(1l).getVehicleNum()-1){
                vehicle.setCurrentCar(true);
            }else{
                vehicle.setCurrentCar(false);
            }
            vehicles.add(vehicle);
        }
        // Both calls run on every refresh, including the one triggered by the type-26 broadcast.
        adapter.setItems(vehicles);
        vehicleList.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed here, after super.onDestroy(), so it stays registered for the
        // whole life of the activity and type-26 refreshes can arrive while the activity is in the
        // background.
        unregisterReceiver(refreshReceiver);
    }
}
