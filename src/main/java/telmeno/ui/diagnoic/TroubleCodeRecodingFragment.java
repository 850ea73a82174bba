/*
 * Lists the stored diagnostic records of the vehicle HomeManager reports as selected, and lets the
 * user open them, select them, delete the selected ones or clear all of them. Each row is a
 * SelectItem whose value string holds its state: "1" outside selection mode, "2" unselected and
 * "3" selected while selecting. The title bar's right button, item clicks and both delete paths
 * move rows between these states and then refresh whichever adapter is active. AppConfig.mode 0
 * uses TroubleCodeDetailAdapter and DiagnoicRecordDetailActivity; any other value uses
 * TroubleCodeRecordAdapter and DiagnoicRecordChinaActivity. Views and adapters are made in
 * onViewCreated, and init and the list listeners follow in onActivityCreated.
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
import telmeno.config.AppConfig;
import telmeno.dal.DiaRecordL;
import telmeno.dal.DiaRecordTool;
import telmeno.dal.SelectItem;
import telmeno.ui.adapter.TroubleCodeDetailAdapter;
import telmeno.ui.adapter.TroubleCodeRecordAdapter;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.ui.oneCode.DiagnoicRecordChinaActivity;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;

import java.util.ArrayList;
import java.util.List;

public class TroubleCodeRecodingFragment extends Fragment implements View.OnClickListener {
    private GlobalTitlebar showbase;
    private ListView diagnoic_coderecord_lv;
    /**
     * Rows of the list, built in init; every state change to them is followed by
     * notifyDataSetChanged on the active adapter.
     */
    private ArrayList<SelectItem> items;
    private TroubleCodeDetailAdapter japanAdapter;
    private TroubleCodeRecordAdapter chinaAdapter;
    /**
     * Set in onViewCreated from AppConfig.mode. Only the adapter for the current mode is created,
     * so every refresh branches on this flag to reach the one that exists.
     */
    private boolean chinamode = true;
    private ArrayList<DiaRecordL> diaRecordLS;
    private RelativeLayout diagnoic_coderecord_reother;
    private RelativeLayout diagnoic_coderecord_redeleteone;
    private RelativeLayout diagnoic_coderecord_redeleteall;
    /**
     * True while the delete bar is shown; it decides whether an item click toggles selection or
     * opens the record.
     */
    private boolean selectmodel;
    private RelativeLayout diagnoic_coderecord_renodata;
    private boolean whitemode = false;
    private RelativeLayout modebackground;
    private ThemeManager themeManager = ThemeManager.getInstance();
    private TextView tvmaintoastview;
    private ImageView diagnoic_coderecord_linetop;
    private ImageView ivdeleteonewhite;
    private ImageView ivdeleteallwhite;
    /**
     * Callback for the confirm dialog of the delete-one button; status 0 deletes, and any other
     * status leaves the list untouched. Selected rows are removed from the end backwards, so a
     * removal never shifts indices still to be visited. Each record is deleted by its time, which
     * init stored in the item's content.
     */
    private OnStatusListener dia_delete = new OnStatusListener() {
        @Override
        public void onStatus(int status) {
            if (status==0){
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).getValue().equals("3")){
                        DiaRecordTool.getOutInstance().deletaByTime(items.get(i).getContent());
                        items.remove(i);
                    }
                }
                // Survivors go back to "1" and selection mode ends, so the next tap on the right
                // button starts a fresh selection.
                for (int i = 0; i < items.size(); i++){
                    items.get(i).setValue("1");
                }
                if (chinamode){
                    chinaAdapter.notifyDataSetChanged();
                }else {
                    japanAdapter.notifyDataSetChanged();
                }
                diagnoic_coderecord_reother.setVisibility(View.GONE);
                selectmodel = false;
                // The no-data view follows the remaining count: shown when nothing is left, hidden
                // otherwise.
                if (items.size()==0){
                    diagnoic_coderecord_renodata.setVisibility(View.VISIBLE);
                }else {
                    diagnoic_coderecord_renodata.setVisibility(View.GONE);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        View inflate = inflater.inflate(R.layout.fragment_coderecoding, null);
        showbase = inflate.findViewById(R.id.reshowbase2);
        // These listeners use items and the adapters, which are only created later, in
        // onViewCreated.
        initTitlebar();
        return inflate;
    }

    private void initTitlebar() {
        showbase.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // Toggles selection mode. Entering shows the delete bar and marks every row "2"; leaving
        // hides the bar and resets every row to "1", which also drops any selection made.
        showbase.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectmodel){
                    diagnoic_coderecord_reother.setVisibility(View.VISIBLE);
                    selectmodel = true;
                    for (int i = 0; i < items.size(); i++){
                        items.get(i).setValue("2");
                    }
                    if (chinamode){
                        chinaAdapter.notifyDataSetChanged();
                    }else {
                        japanAdapter.notifyDataSetChanged();
                    }
                }else {
                    diagnoic_coderecord_reother.setVisibility(View.GONE);
                    selectmodel = false;
                    for (int i = 0; i < items.size(); i++){
                        items.get(i).setValue("1");
                    }
                    if (chinamode){
                        chinaAdapter.notifyDataSetChanged();
                    }else {
                        japanAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        diagnoic_coderecord_lv = (ListView) view.findViewById(R.id.diagnoic_coderecord_lv);
        //根据应用模式选择列表样式
        if (AppConfig.mode == 0) {
            chinamode = false;
        } else {
            chinamode = true;
        }
        if (chinamode) {
            chinaAdapter = new TroubleCodeRecordAdapter(getActivity());
            diagnoic_coderecord_lv.setDivider(null);
        } else {
            japanAdapter = new TroubleCodeDetailAdapter(getActivity());
        }
        // Created here so that init, run from onActivityCreated, has a list to fill.
        items = new ArrayList<>();
        selectmodel = false;
        diagnoic_coderecord_reother = view.findViewById(R.id.diagnoic_coderecord_reother);
        diagnoic_coderecord_redeleteone = view.findViewById(R.id.diagnoic_coderecord_redeleteone);
        diagnoic_coderecord_redeleteall = view.findViewById(R.id.diagnoic_coderecord_redeleteall);
        diagnoic_coderecord_renodata = view.findViewById(R.id.diagnoic_coderecord_renodata);
        modebackground = view.findViewById(R.id.tvshowbase_mainback);
        tvmaintoastview = view.findViewById(R.id.tvmaintoastview);
        diagnoic_coderecord_linetop = view.findViewById(R.id.diagnoic_coderecord_linetop);
        ivdeleteonewhite = view.findViewById(R.id.ivdeleteonewhite);
        ivdeleteallwhite = view.findViewById(R.id.ivdeleteallwhite);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must come after onViewCreated, since it fills items, shows the no-data view and
        // attaches the adapter created there.
        init();

		diagnoic_coderecord_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In selection mode a click flips a "2" row to "3"; any other value, including
                // "3", becomes "2".
                if (selectmodel) {
                    if (items.get(position).getValue().equals("2")) {
                        items.get(position).setValue("3");
                        if (chinamode){
                            chinaAdapter.notifyDataSetChanged();
                        }else {
                            japanAdapter.notifyDataSetChanged();
                        }
                    } else {
                        items.get(position).setValue("2");
                        if (chinamode){
                            chinaAdapter.notifyDataSetChanged();
                        }else {
                            japanAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    //点击进入记录详情
                    if (chinamode) {
                        // The record id goes in the "position" extra; a row whose id is -1 opens
                        // nothing.
                        Intent intent = new Intent(getActivity(), DiagnoicRecordChinaActivity.class);
                        Long recordId = items.get(position).getId();
                        if (recordId != -1) {
                            intent.putExtra("position", recordId);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), DiagnoicRecordDetailActivity.class);
                        Long recordId = items.get(position).getId();
                        if (recordId != -1) {
                            intent.putExtra("position", recordId);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        //单独删除
        diagnoic_coderecord_redeleteone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the rows marked "3" and passes the total and the selected count to
                // HomeManager's confirm dialog; the deletion itself happens in dia_delete when the
                // dialog calls back with status 0.
                int selectnum = 0;
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).getValue().equals("3")) {
                        selectnum++;
                    }
                }
                HomeManager.getInstance().showDeleteConfirmDialog(items.size(),selectnum,getActivity(),dia_delete);
            }
        });
        //清空删除
        diagnoic_coderecord_redeleteall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// An empty list only shows a toast, and no dialog is built.
            	if (items.size()==0){
					ToastUtils.showToast(getActivity(),getActivity().getResources().getString(R.string.commonCueNoDataDelete),Toast.LENGTH_SHORT);
				}else {
					// The confirm dialog is built from common_toast_dialog; cancel only dismisses
					// it.
					final CommonDialog dialog = new CommonDialog(getActivity());
					View viewtoastdialog = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
					Button toastokbtn = viewtoastdialog.findViewById(R.id.toast_dialog_btnok);
					Button toastcancelbtn = viewtoastdialog.findViewById(R.id.toast_dialog_btncancel);
					TextView tvshow = viewtoastdialog.findViewById(R.id.toast_dialog_tvshow);
					tvshow.setText(getResources().getString(R.string.areyousureyouwanttodeletealltherecords));
					toastcancelbtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					toastokbtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Every item is deleted by id and leaves the list once its record
							// is deleted. Selection mode ends, whatever state the items were in.
							try {
								// The try covers the whole loop, so an exception from deleteById
								// ends it and leaves the remaining rows in the list. The reset
								// loop below then marks them "1", and the no-data view stays
								// hidden.
								for (int i = items.size() - 1; i >= 0; i--) {
									DiaRecordTool.getOutInstance().deleteById(items.get(i).getId());
									items.remove(i);
								}
							} catch (Exception e) {
							}
							for (int i = 0; i < items.size(); i++) {
								items.get(i).setValue("1");
							}
							diagnoic_coderecord_renodata.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
							dialog.dismiss();
							//刷新
							if (chinamode) {
								chinaAdapter.notifyDataSetChanged();
							} else {
								japanAdapter.notifyDataSetChanged();
							}
							diagnoic_coderecord_reother.setVisibility(View.GONE);
							selectmodel = false;
						}
					});
					// In the white theme the dialog's background, text and both buttons get their
					// white variants before it is shown.
					if (UnitSettings.isFeatureDisabled(getActivity())) {
						RelativeLayout mainback = (RelativeLayout) viewtoastdialog.findViewById(R.id.mainback);
						themeManager.applyWhiteDialogBackground(mainback);
						themeManager.applyWhiteText(tvshow,1);
						Button dialog_btnok = (Button) viewtoastdialog.findViewById(R.id.toast_dialog_btnok);
						themeManager.applyOkButton(dialog_btnok,getActivity());
						Button dialog_btncancel = (Button) viewtoastdialog.findViewById(R.id.toast_dialog_btncancel);
						themeManager.applyCancelButton(dialog_btncancel,getActivity());
					}
					HomeManager.getInstance().showCenterDialog(dialog, true, viewtoastdialog, true);
				}
            }
        });

        // Read here because the views it restyles were bound in onViewCreated: the background,
        // title bar icons, toast text, top line and both delete icons.
        whitemode = UnitSettings.isFeatureDisabled(getActivity());
        if (whitemode) {
            themeManager.applyWhiteBackground(modebackground);
            themeManager.applyWhiteView(showbase);
            showbase.setImageLeft(R.drawable.return_ui_whitemode);
            themeManager.applyWhiteText(tvmaintoastview,1);
            themeManager.applyWhiteLine(diagnoic_coderecord_linetop);
            ivdeleteonewhite.setImageResource(R.drawable.common_delete_whitemode);
            ivdeleteallwhite.setImageResource(R.drawable.common_clear_whitemode);
            showbase.setImageRight(R.drawable.other_ui_whitemode);
        }
    }

    private void init() {
        diaRecordLS = new ArrayList<>();
        // Keeps only records whose vehicle number equals the selected vehicle id, in query order.
        long carid = HomeManager.getInstance().getSelectedVehicleId();
        List<DiaRecordL> allRecords = DiaRecordTool.getOutInstance().querryAll();
        for (int i = 0; i < allRecords.size(); i++) {
            if (allRecords.get(i).getVehicleNum() == carid) {
                diaRecordLS.add(allRecords.get(i));
            }
        }
        if (diaRecordLS == null || diaRecordLS.size() == 0) {
        } else {
            // Walks the kept records backwards, so the last record returned by querryAll becomes
            // the first row.
            for (int i = diaRecordLS.size() - 1; i >= 0; i--) {
                //显示
                SelectItem selectItem = new SelectItem();
                //统计各类故障码数量
                List<String> codeOne = diaRecordLS.get(i).getCodeOne();
                // Each of the three code lists counts only non-empty strings, and a null list
                // counts 0. For example codeOne ["a", ""], codeTwo ["b"] and a null codeThree give
                // 1, 1 and 0, so the row shows a total of 2, 1 important and 1 other.
                int codeOneNum = 0;
                if (codeOne != null) {
                    for (int j = 0; j < codeOne.size(); j++) {
                        if (!codeOne.get(j).equals("")) {
                            codeOneNum++;
                        }
                    }
                }
                List<String> codeTwo = diaRecordLS.get(i).getCodeTwo();
                int codeTwoNum = 0;
                if (codeTwo != null) {
                    for (int j = 0; j < codeTwo.size(); j++) {
                        if (!codeTwo.get(j).equals("")) {
                            codeTwoNum++;
                        }
                    }
                }
                List<String> codeThree = diaRecordLS.get(i).getCodeThree();
                int codeThreeNum = 0;
                if (codeThree != null) {
                    for (int j = 0; j < codeThree.size(); j++) {
                        if (!codeThree.get(j).equals("")) {
                            codeThreeNum++;
                        }
                    }
                }
                // The time goes into content, which dia_delete deletes by. The record id goes into
                // id, which delete-all and the detail screen use. Every row starts at "1".
                selectItem.setContent(diaRecordLS.get(i).getTime())
                        .setTitle(getActivity().getResources().getString(R.string.totaldia) + (codeOneNum + codeThreeNum + codeTwoNum))
                        .setShow(getActivity().getResources().getString(R.string.importantdia) + codeOneNum)
                        .setUnit(getActivity().getResources().getString(R.string.otherdia) + (codeTwoNum + codeThreeNum))
                        .setValue("1")
                        .setId(diaRecordLS.get(i).getId());
                items.add(selectItem);
            }
        }
        // The no-data view is made visible here only when no rows exist; otherwise it keeps what
        // the layout sets.
        if (items.size() == 0) {
            diagnoic_coderecord_renodata.setVisibility(View.VISIBLE);

        }
        // The filled list goes to the adapter of the current mode, which is then attached to the
        // list view.
        if (chinamode) {
            chinaAdapter.setItems(items);
            diagnoic_coderecord_lv.setAdapter(chinaAdapter);
        } else {
            japanAdapter.setItems(items);
            diagnoic_coderecord_lv.setAdapter(japanAdapter);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
