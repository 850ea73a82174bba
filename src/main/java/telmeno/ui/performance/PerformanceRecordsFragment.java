/*
 * Lists saved performance tests of one type at a time, chosen by three tabs (type 0, 1 or 2), and
 * opens a tapped record in PerformanceRecordActivity. currentType, records and selectedPositions
 * are shared by all listeners. refreshList reloads records for currentType from PerformanceTool,
 * and selectedPositions holds positions into that list. toggleToolbar, called by the host
 * activity, switches the list between normal taps and multiple choice. In multiple choice, taps
 * update selectedPositions, and Delete or Clear removes the selected records or every record of
 * the type, then reloads. Views are bound in onViewCreated and first filled in onResume.
 */
package telmeno.ui.performance;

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
import telmeno.dal.PerformanceL;
import telmeno.dal.PerformanceTool;
import telmeno.ui.adapter.PerformanceRecordAdapter;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;

import java.util.ArrayList;
import java.util.List;

public class PerformanceRecordsFragment extends Fragment {
    private View rootView;
    private TextView acceleratingTab;
    private TextView breakingTab;
    private TextView distanceTab;
    private ImageView acceleratingIcon;
    private ImageView breakingIcon;
    private ImageView distanceIcon;
    private ListView recordsList;
    private PerformanceRecordAdapter recordsAdapter;
    private List<PerformanceL> records;
    private View toolbarView;
    /**
     * Positions into records, without duplicates, in the order they were checked.
     */
    private List<Integer> selectedPositions;
    private PerformanceTool performanceTool;

    /**
     * The tabs set only 0, 1 or 2; refreshList highlights the matching tab and PerformanceTool
     * filters records by this value.
     */
    private int currentType = 0;

    private RelativeLayout emptyLayout;

    //删除单个
    private OnStatusListener deleteCallback = new OnStatusListener() {

        @Override
        public void onStatus(int status) {
            // Only status 0 deletes. The positions index into records as requeried just before the
            // dialog opened, so they must still match that list.
            if (status == 0) {
                for (int i = 0; i < selectedPositions.size(); i++) {
                    performanceTool.delete(records.get(selectedPositions.get(i)));
                }
                // Reloading is needed after deletion because the old positions no longer line up
                // with the shortened list.
                records = performanceTool.queryByTestType(currentType);
                recordsAdapter.setRecords(records);
                // toggleToolbar flips the toolbar; when it was showing, this hides it and leaves
                // multiple-choice mode.
                toggleToolbar();

                if (0 == records.size()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    //删除全部
    private View.OnClickListener actionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.performance_records_Delete:

                    //查询list总条数
                    records = performanceTool.queryByTestType(currentType);

                    HomeManager.getInstance().showDeleteConfirmDialog(records.size(), selectedPositions.size(), getActivity(), deleteCallback);
                    break;

                case R.id.performance_records_Clear:

                    //查询list总条数
                    records = performanceTool.queryByTestType(currentType);

                    // With no records of the current type only a toast appears and no dialog is
                    // built.
                    if (records.size() == 0) {

                        //提示
                        ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.commonCueNoDataDelete), Toast.LENGTH_SHORT);

                    } else {

                        final CommonDialog deleteallsure = new CommonDialog(getActivity());//开启记录删除
                        LayoutInflater inflaterdeleallzhaung = LayoutInflater.from(getActivity());
                        View deleallview = inflaterdeleallzhaung.inflate(R.layout.common_toast_dialog, null);
                        Button deleallsurebtncancel = (Button) deleallview.findViewById(R.id.toast_dialog_btncancel);
                        Button deleallsurebtnok = (Button) deleallview.findViewById(R.id.toast_dialog_btnok);
                        final TextView deleallsuretextsshower = (TextView) deleallview.findViewById(R.id.toast_dialog_tvshow);
                        deleallsuretextsshower.setText(getResources().getString(R.string.areyousureyouwanttodeletealltherecords));
                        deleallsurebtncancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteallsure.dismiss();
                            }
                        });
                        deleallsurebtnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The empty view is shown up front, since every record of the
                                // current type is about to be removed.
                                emptyLayout.setVisibility(View.VISIBLE);
                                // Each record from the by-type query is checked again against
                                // currentType before it is deleted.
                                for (int i = 0; i < records.size(); i++) {
                                    if (records.get(i).getTestType() == currentType) {
                                        performanceTool.delete(records.get(i));
                                    }
                                }
                                records = performanceTool.queryByTestType(currentType);
                                recordsAdapter.setRecords(records);
                                // As in the single delete path, this flips the toolbar, hiding it
                                // when it was shown.
                                toggleToolbar();

                                deleteallsure.dismiss();
                            }
                        });
                        // Theme styling of the dialog's background, text and buttons is applied
                        // only when UnitSettings.isFeatureDisabled returns true; otherwise the
                        // layout keeps its own look.
                        if (UnitSettings.isFeatureDisabled(getActivity())) {
                            ThemeManager themeManager = ThemeManager.getInstance();
                            RelativeLayout deletelinear = (RelativeLayout) deleallview.findViewById(R.id.mainback);
                            themeManager.applyBackground(deletelinear);
                            themeManager.applyTextStyle(deleallsuretextsshower, 1);
                            themeManager.applyConfirmButtonStyle(deleallsurebtnok, getActivity());
                            themeManager.applyCancelButtonStyle(deleallsurebtncancel, getActivity());
                        }
                        HomeManager.getInstance().showCenterDialog(deleteallsure, true, deleallview, true);
                    }
                    break;
            }
        }
    };

    //刷新view和对应的list
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.performance_report_menu_Accelerating:
                    // Each tab sets currentType and reloads. Tapping the active tab reloads the
                    // same type and drops any selection.
                    currentType = 0;
                    refreshList();
                    break;
                case R.id.performance_report_menu_Breaking:
                    currentType = 1;
                    refreshList();
                    break;
                case R.id.performance_report_menu_Distance:
                    currentType = 2;
                    refreshList();
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In multiple-choice mode ListView toggles the item's checked state before calling
            // this listener, so isItemChecked gives the new state to copy into selectedPositions.
            if (recordsList.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
                setItemSelected(position, recordsList.isItemChecked(position));
                recordsAdapter.notifyDataSetChanged();
            } else {
                PerformanceL performanceL = records.get(position);
                Intent intent = new Intent(getActivity(), PerformanceRecordActivity.class);
                // PerformanceRecordActivity reads the record back with getSerializableExtra under
                // this same key.
                intent.putExtra("PerformanceL", performanceL);
                startActivity(intent);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_obdperformancerecords, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        acceleratingTab = rootView.findViewById(R.id.performance_report_menu_Accelerating);
        breakingTab = rootView.findViewById(R.id.performance_report_menu_Breaking);
        distanceTab = rootView.findViewById(R.id.performance_report_menu_Distance);
        acceleratingTab.setOnClickListener(tabClickListener);
        breakingTab.setOnClickListener(tabClickListener);
        distanceTab.setOnClickListener(tabClickListener);
        acceleratingIcon = rootView.findViewById(R.id.ivperformance_report_menu_Accelerating);
        breakingIcon = rootView.findViewById(R.id.ivperformance_report_menu_Breaking);
        distanceIcon = rootView.findViewById(R.id.ivperformance_report_menu_Distance);

        recordsList = rootView.findViewById(R.id.performance_records_List);
        // records starts empty; onResume then calls refreshList, which fills it from
        // PerformanceTool once every view here is bound.
        records = new ArrayList<>();
        recordsAdapter = new PerformanceRecordAdapter(getActivity(), records, recordsList);
        recordsList.setAdapter(recordsAdapter);
        recordsList.setOnItemClickListener(itemClickListener);
        selectedPositions = new ArrayList<Integer>();

        toolbarView = rootView.findViewById(R.id.performance_records_ToolBar);
        rootView.findViewById(R.id.performance_records_Delete).setOnClickListener(actionClickListener);
        rootView.findViewById(R.id.performance_records_Clear).setOnClickListener(actionClickListener);
        performanceTool = PerformanceTool.getOutInstance();
        emptyLayout = rootView.findViewById(R.id.remaintoastview);
    }

    /**
     * Called by the host activity's More button and after each delete.
     */
    public void toggleToolbar() {
        // Hiding keeps selectedPositions as they are; they are cleared the next time the toolbar
        // is shown or the list is refreshed.
        if (View.VISIBLE == toolbarView.getVisibility()) {
            toolbarView.setVisibility(View.GONE);
            recordsList.setChoiceMode(ListView.CHOICE_MODE_NONE);
        } else {
            toolbarView.setVisibility(View.VISIBLE);
            recordsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            selectedPositions.clear();
            // setItemChecked followed by clearChoices leaves every item unchecked, matching the
            // emptied selectedPositions.
            recordsList.setItemChecked(0, true);
            recordsList.clearChoices();
        }
        recordsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up records added or removed while this fragment was not
        // visible.
        refreshList();
    }

    private void refreshList() {
        // Exactly one tab gets the cmPrimary colour and its "on" icon, and the other two get
        // cmTextColor and "off" icons. A currentType outside 0 to 2 leaves all tabs unchanged.
        switch (currentType) {
            case 0:
                acceleratingTab.setTextColor(getResources().getColor(R.color.cmPrimary));
                breakingTab.setTextColor(getResources().getColor(R.color.cmTextColor));
                distanceTab.setTextColor(getResources().getColor(R.color.cmTextColor));
                acceleratingIcon.setImageResource(R.drawable.performance_records_accelerating_on);
                breakingIcon.setImageResource(R.drawable.performance_records_breaking_off);
                distanceIcon.setImageResource(R.drawable.performance_records_distance_off);
                break;
            case 1:
                acceleratingTab.setTextColor(getResources().getColor(R.color.cmTextColor));
                breakingTab.setTextColor(getResources().getColor(R.color.cmPrimary));
                distanceTab.setTextColor(getResources().getColor(R.color.cmTextColor));
                acceleratingIcon.setImageResource(R.drawable.performance_records_accelerating_off);
                breakingIcon.setImageResource(R.drawable.performance_records_breaking_on);
                distanceIcon.setImageResource(R.drawable.performance_records_distance_off);
                break;
            case 2:
                acceleratingTab.setTextColor(getResources().getColor(R.color.cmTextColor));
                breakingTab.setTextColor(getResources().getColor(R.color.cmTextColor));
                distanceTab.setTextColor(getResources().getColor(R.color.cmPrimary));
                acceleratingIcon.setImageResource(R.drawable.performance_records_accelerating_off);
                breakingIcon.setImageResource(R.drawable.performance_records_breaking_off);
                distanceIcon.setImageResource(R.drawable.performance_records_distance_on);
                break;
        }
        // Selections are dropped because positions from the old list could point at different
        // records in the new one.
        selectedPositions.clear();
        recordsList.clearChoices();
        records = performanceTool.queryByTestType(currentType);
        recordsAdapter.setRecords(records);
        recordsAdapter.notifyDataSetChanged();

        if (0 == records.size()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps selectedPositions as a set of positions. With [2, 5], deselecting 5 finds index 1 and
     * removes it, leaving [2]. Selecting 2 again changes nothing, and deselecting an absent
     * position does nothing.
     */
    private void setItemSelected(int position, boolean selected) {
        int i = selectedPositions.indexOf(position);
        if (-1 == i) {
            if (selected) {
                selectedPositions.add(position);
            }
        } else {
            if (!selected) {
                // i is an int, so this uses the remove-by-index overload rather than searching for
                // an Integer equal to i.
                selectedPositions.remove(i);
            }
        }
    }
}
