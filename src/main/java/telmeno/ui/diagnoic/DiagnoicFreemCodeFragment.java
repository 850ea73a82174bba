/*
 * Lists the stored records whose vehicle number matches the currently selected vehicle, newest
 * first, and lets the user open one, select several for deletion, or clear them all. The items
 * list is shared with the adapter, and each item's unit string carries its row state: "1" in
 * normal mode, "2" when selectable but unselected, "3" when selected. Views are looked up in
 * onViewCreated, and the data is loaded and listeners wired in onActivityCreated. The title bar's
 * right button switches selection mode, and both delete paths end by leaving selection mode.
 */
package telmeno.ui.diagnoic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.HomeManager;
import telmeno.business.OnStatusListener;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.FreemCodeL;
import telmeno.dal.FreemCodeTool;
import telmeno.dal.SelectItem;
import telmeno.ui.adapter.FreeCodeRecordAdapter;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;

import java.util.ArrayList;
import java.util.List;

public class DiagnoicFreemCodeFragment extends Fragment implements View.OnClickListener {
    private ListView listView;
    private RelativeLayout bottomBar;
    /**
     * Raw rows filtered to the selected vehicle; they are used only while items is built.
     */
    private List<FreemCodeL>  freemCodeRecords;//Free Code Records
    /**
     * Backing list handed to the adapter; every handler changes it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<SelectItem> items;//deal with the data
    private FreeCodeRecordAdapter adapter;
    /**
     * Decides whether a row tap toggles selection or opens the details page, and mirrors the
     * bottom bar's visibility.
     */
    private boolean isCanChoose;//Select mode or not
    private RelativeLayout leftButtonLayout, rightButtonLayout;
    private GlobalTitlebar titlebar;
    private RelativeLayout emptyView;//空数据提示
    /**
     * When true, onActivityCreated applies the white theme to the background, title bar, empty
     * text and icons.
     */
    private boolean isDayMode=false;//white mode or not
    private ThemeManager skinManager;
    private RelativeLayout  mainBack;
    private TextView emptyText;
    private ImageView deleteOneIcon,deleteAllIcon;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fragment_freemcoderecord,null );
        titlebar =(GlobalTitlebar)view.findViewById(R.id.remainbacktitle2);
        // The right-button handler set here reads bottomBar, items and adapter, which are only
        // assigned in onViewCreated, so it relies on no click arriving before that.
        initTitlebar();
        return view;
    }

    private void initTitlebar() {
        titlebar.setLeftOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        } );
        titlebar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode and the bottom bar together. Entering marks every item "2" so
                // nothing starts selected; leaving resets every item to "1", which drops any
                // selection made.
                if(!isCanChoose){
                bottomBar.setVisibility(View.VISIBLE);
                isCanChoose = true; }else{
                    bottomBar.setVisibility(View.GONE);
                    isCanChoose = false;}
                if (isCanChoose) {
                    for (int i=0;i<items.size();i++){
                        items.get(i).setUnit("2");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    for (int i=0;i<items.size();i++){
                        items.get(i).setUnit("1");
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The returned flag is stored as the white-mode switch used later in onActivityCreated.
        isDayMode = UnitSettings.isFeatureDisabled(getActivity());
        skinManager = ThemeManager.getInstance();
        // Created empty here so the title bar handler and onActivityCreated share the same list
        // instance.
        items = new ArrayList<>();
        listView=(ListView)view.findViewById(R.id.lvfreemcoderecord);
        adapter =new FreeCodeRecordAdapter(getActivity());
        isCanChoose= false;
        emptyView=(RelativeLayout)view.findViewById(R.id.remaintoastview);
        bottomBar = (RelativeLayout)view.findViewById(R.id.re_diareportitem_bottom);
        leftButtonLayout =(RelativeLayout)view.findViewById(R.id.re_diareportitem_left);
        rightButtonLayout =(RelativeLayout)view.findViewById(R.id.re_diareportitem_right);
        mainBack=(RelativeLayout)view.findViewById(R.id.mainback);
        emptyText=(TextView)view.findViewById(R.id.tvmaintoastview);
        deleteOneIcon = (ImageView)view.findViewById(R.id.ivdeleteonewhite);
        deleteAllIcon= (ImageView)view.findViewById(R.id.ivdeleteallwhite);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        freemCodeRecords =new ArrayList<>();
        // Each stored record is compared with the selected vehicle id after unboxing, and only
        // matches are kept.
        long currentVehicleId = HomeManager.getInstance().getSelectedVehicleId();
        for (FreemCodeL freemCodeL:FreemCodeTool.getOutInstance().querryAll()) {
            if(freemCodeL.getVehicleNum().longValue()==currentVehicleId){
             freemCodeRecords.add(freemCodeL);}
        }
        if(freemCodeRecords!=null){
            // The empty view is only made visible here; it is never hidden on this path.
            if(freemCodeRecords.size()==0){
                emptyView.setVisibility(View.VISIBLE);
                } else {
                int size = freemCodeRecords.size();
                // Walks backwards, so records returned in order A, B, C become items C, B, A. The
                // title holds the record time as text, the shown value holds the size of
                // getCodeOne, and every item starts in normal state "1".
                for(int i =size-1;i >=0;i -- ){
                    SelectItem selectItem =new SelectItem();
                    selectItem.setTitle(""+freemCodeRecords.get(i).getTime()).setShow(""+freemCodeRecords.get(i).getCodeOne().size() )
                            .setUnit("1").setId(freemCodeRecords.get(i).getId());
                    items.add(selectItem);
                }
            }
        }
        adapter.setItems(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(isCanChoose){
                   // In selection mode a tap toggles the row: "2" becomes "3", and anything else,
                   // including "3", becomes "2".
                   if(items.get(position).getUnit().equals("2")){
                        items.get(position).setUnit("3");
                        adapter.notifyDataSetChanged();
                        } else{
                            items.get(position).setUnit("2");
                            adapter.notifyDataSetChanged();
                        }
                } else {
                    //Go to the details page to view the details data of the free code record.
                    Long recordId = items.get(position).getId();
                    // An item with id -1 opens nothing; otherwise the record id is passed under
                    // the "position" extra.
                    if (recordId != -1) {
                        Intent intent = new Intent(getActivity(),FreemcodeRecordDetailActivity.class);
                        intent.putExtra("position", recordId);
                        startActivity(intent);
                    }
                }

            }
        });
        leftButtonLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Delete
                int cnt = 0;
                // Counts rows in state "3". The total and this count go to the confirm dialog,
                // which reports its outcome through deleteCallback.
                for(int i =items.size()-1;i>=0;i--){
                    if(items.get(i).getUnit().equals("3")){
                        cnt++;
                    }
                }
                HomeManager.getInstance().showDeleteConfirmDialog(items.size(), cnt, getActivity(), deleteCallback);
            }
        });
        rightButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete-all shows a toast instead of a dialog when there is nothing to delete.
                if(items.size()==0){
                    ToastUtils.showToast(getActivity(),getActivity().
                                    getResources().getString(R.string.commonCueNoDataDelete),
                            Toast.LENGTH_SHORT);
                }else {

                    final CommonDialog dialog = new CommonDialog(getActivity());
                    View layout = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
                    final Button okBtn = (Button) layout.findViewById(R.id.toast_dialog_btnok);
                    final Button cancelBtn = (Button) layout.findViewById(R.id.toast_dialog_btncancel);
                    TextView tvShow = (TextView) layout.findViewById(R.id.toast_dialog_tvshow);
                    tvShow.setText(getResources().getString(R.string.areyousureyouwanttodeletealltherecords));
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first exception ends the deletion loop. Only the rows removed
                            // from storage are taken out of the list.
                            try {
                                // Goes from the end so that remove(i) never shifts an index the
                                // loop has yet to visit. Each row is deleted from storage by id
                                // before it leaves the list.
                                for (int i=items.size()-1;i>=0;i--){
                                    FreemCodeTool  freemCodeTool= FreemCodeTool.getOutInstance();
                                    freemCodeTool.deleteById(items.get(i).getId());
                                    items.remove(i);
                                }

                            }catch (Exception e){
                            }
                            dialog.dismiss();
                            // Whatever survived a failed delete goes back to normal state, because
                            // the handler then leaves selection mode.
                            for (int i=0;i<items.size();i++){
                                items.get(i).setUnit("1");
                            }
                            // Unlike deleteCallback, this path never hides the empty view when
                            // rows remain.
                            if (items.size()==0){
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                            bottomBar.setVisibility(View.GONE);
                            isCanChoose = false;

                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // The white-mode check is made again here rather than reading isDayMode, and
                    // it styles only the dialog's own views.
                    if (UnitSettings.isFeatureDisabled(getActivity())) {// whitemode
                        ThemeManager skinManager = ThemeManager.getInstance();
                        RelativeLayout relativeLayout =
                                (RelativeLayout) layout.findViewById(R.id.mainback);
                        skinManager.applyDialogBackground(relativeLayout);// set background
                        skinManager.applyText(tvShow, 1);// whitemode  textcolor
                        skinManager.applyButton(okBtn, getActivity());// whitemode button
                        skinManager.applyCancelButton(cancelBtn, getActivity());//whitemode button
                    }
                    // The dialog is shown with the inflated layout; its two buttons dismiss it
                    // themselves.
                    HomeManager.getInstance().showCenterDialog(dialog, true, layout, true);
                }
            }
        });
        // Runs after the listeners are set, and only swaps the theme and drawables; the data is
        // not touched.
        if(isDayMode){//whitemode
            skinManager.applyBackground(mainBack);
            skinManager.applyTitlebar(titlebar);
            skinManager.applyText(emptyText, 1);
            titlebar.setImageLeft(R.drawable.return_ui_whitemode);
            deleteOneIcon.setImageResource(R.drawable.common_delete_whitemode);
            deleteAllIcon.setImageResource(R.drawable.common_clear_whitemode);
            titlebar.setImageRight(R.drawable.other_ui_whitemode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           default:break;
        }
    }

    //Deletes the selected records once the delete is confirmed
    private OnStatusListener deleteCallback = new OnStatusListener() {
        // Only status 0 deletes anything. Any other status leaves the list, the selection and the
        // mode unchanged.
        @Override
        public void onStatus(int status) {
            if (status == 0) {
                // Walks backwards so removals do not skip rows. Selected rows are deleted from
                // storage by their title, which holds the record time, and not by id as in
                // delete-all.
                for (int i=items.size()-1;i>=0;i--) {
                    if (items.get(i).getUnit().equals("3")) {
                        FreemCodeTool  freemCodeTool= FreemCodeTool.getOutInstance();
                       freemCodeTool.deletaByTime(items.get(i).getTitle());
                       items.remove(i);
                    }
                }
                // The remaining rows return to normal state "1" to match leaving selection mode
                // below.
                for (int i=0;i<items.size();i++)  {
                    items.get(i).setUnit("1");
                }
                adapter.notifyDataSetChanged();
                bottomBar.setVisibility(View.GONE);
                isCanChoose=false;
                // Both branches are set here, so the empty view reflects the list size after the
                // deletion.
                if (items.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    };
}
