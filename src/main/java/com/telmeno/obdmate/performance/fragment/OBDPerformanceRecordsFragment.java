/*
 * Lists the stored performance records of the type chosen on a MenuBar, reading them from the
 * shared PerformanceDataManager and showing them through RecordsAdapter. Choosing a menu item sets
 * recordType, clears any selection and reloads. onResume also reloads, so the list matches the
 * store each time the fragment comes back. A toolbar mode turns on multi-choice, in which checked
 * rows collect in selectedPositions. Delete removes those records, and Clear asks through a dialog
 * before emptying the whole type. Outside that mode a tap opens the record in
 * OBDPerformanceRecordActivity.
 */
package com.telmeno.obdmate.performance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmeno.obdmate.PerformanceL;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.performance.OBDPerformanceRecordActivity;
import com.telmeno.obdmate.performance.view.MenuBar;
import com.telmeno.obdmate.tool.PerformanceDataManager;

import java.util.ArrayList;
import java.util.List;

public class OBDPerformanceRecordsFragment extends Fragment {
    private MenuBar menuBar;
    private RecordsAdapter adapter;
    private ListView listView;
    /**
     * Replaced rather than changed on each reload; the adapter gets the new list through
     * setRecords, so click positions index the rows on screen.
     */
    private List<PerformanceL> records;
    /**
     * List positions of checked rows, kept free of duplicates by setItemSelected and cleared
     * whenever the mode or record type changes.
     */
    private List<Integer> selectedPositions;
    private View toolBar;

    /**
     * Type passed to the data manager; set to 0, 1 or 2 from the MenuBar item index.
     */
    private int recordType = 0;
    private View rootView;
    private PerformanceDataManager dataManager;
    private RelativeLayout emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; onViewCreated finds its children through this stored view.
        rootView = inflater.inflate(R.layout.fragment_obdperformancerecords, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        menuBar = (MenuBar) rootView.findViewById(R.id.performance_records_MenuBar);
        menuBar.setOnMenuBarListener(menuBarListener);

        listView = (ListView) rootView.findViewById(R.id.performance_records_List);
        records = new ArrayList<>();
        adapter = new RecordsAdapter(getActivity(), records, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        selectedPositions = new ArrayList<>();
        toolBar = rootView.findViewById(R.id.performance_records_ToolBar);
        rootView.findViewById(R.id.performance_records_Delete).setOnClickListener(toolBarClickListener);
        rootView.findViewById(R.id.performance_records_Clear).setOnClickListener(toolBarClickListener);

        dataManager = PerformanceDataManager.getInstance();

        emptyView = (RelativeLayout) rootView.findViewById(R.id.remaintoastview);
    }

    /**
     * Centers the dialog's window; the Clear handler calls it before show.
     */
    private void centerDialog(CustomDialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
    }

    /**
     * Switches between browsing and multi-select. Leaving hides the toolbar and turns choices off.
     * Entering shows the toolbar, empties selectedPositions and ends with no checked rows. The
     * notify at the end redraws every row for the new mode.
     */
    public void toggleSelectionMode() {
        if (toolBar.getVisibility() == View.VISIBLE) {
            toolBar.setVisibility(View.GONE);
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        } else {
            toolBar.setVisibility(View.VISIBLE);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            selectedPositions.clear();
            listView.setItemChecked(0, true);
            listView.clearChoices();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadRecords();
    }

    /**
     * Fetches the current type's records afresh, hands them to the adapter and redraws, showing
     * the empty view only when the size is 0.
     */
    private void reloadRecords() {
        records = dataManager.getRecords(recordType);
        adapter.setRecords(records);
        adapter.notifyDataSetChanged();
        if (records.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps selectedPositions in step with a row's checked state, so repeated calls with the same
     * state change nothing. indexOf is looked up first because remove is then given the list index
     * rather than the position value.
     */
    private void setItemSelected(int position, boolean selected) {
        int index = selectedPositions.indexOf(position);
        if(index == -1) {
            if (selected) {
                selectedPositions.add(position);
            }
        } else {
            if (!selected) {
                selectedPositions.remove(index);
            }
        }
    }

    private MenuBar.OnMenuBarListener menuBarListener = new MenuBar.OnMenuBarListener() {
        @Override
        public void onMenuItemSelected(int itemIndex) {
            // An index outside 0 to 2 keeps the previous recordType, but the selection is still
            // cleared and the list reloaded.
            switch (itemIndex) {
                case 0:
                    recordType = 0;
                    break;
                case 1:
                    recordType = 1;
                    break;
                case 2:
                    recordType = 2;
                    break;
            }
            selectedPositions.clear();
            listView.clearChoices();
            reloadRecords();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The ListView has already toggled the row's checked state when this runs, so
            // isItemChecked gives the new state.
            if (listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
                setItemSelected(position, listView.isItemChecked(position));
                adapter.notifyDataSetChanged();
            } else {
                PerformanceL record = records.get(position);

                Intent intent = new Intent(getActivity(), OBDPerformanceRecordActivity.class);
                // The record travels under the simple class name of PerformanceL as its extra key.
                intent.putExtra(PerformanceL.class.getSimpleName(), record);
                OBDPerformanceRecordsFragment.this.startActivity(intent);;
            }
        }
    };

    private View.OnClickListener toolBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.performance_records_Delete:
                    // Positions index records as loaded before the loop; the list is fetched again
                    // only afterwards. Example: positions 2 and 0 delete the third and first rows.
                    for (int i = 0; i < selectedPositions.size(); i ++) {
                        int position = selectedPositions.get(i);
                        dataManager.deleteRecord(records.get(position));
                    }
                    records = dataManager.getRecords(recordType);
                    adapter.setRecords(records);
                    // The toolbar is visible here, so this leaves selection mode, and its notify
                    // redraws the list with the records just set.
                    toggleSelectionMode();
                    if (records.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    break;
                case R.id.performance_records_Clear:
                    // A confirm dialog built from a layout; only its OK button clears the store.
                    final CustomDialog dialog = new CustomDialog(OBDPerformanceRecordsFragment.this.getActivity());
                    LayoutInflater inflater = LayoutInflater.from(OBDPerformanceRecordsFragment.this.getActivity());
                    View view = inflater.inflate(R.layout.dialog_display_remove_display_new,
                            null);
                    Button btnRemoveOk = (Button) view.findViewById(R.id.btn_display_remove_ok);
                    Button btnRemoveCancle = (Button) view.findViewById(R.id.btn_display_remove_cancel);
                    TextView textView = (TextView) view.findViewById(R.id.tv_delete_title);
                    textView.setText(OBDPerformanceRecordsFragment.this.getResources().getString(R.string.areyousureyouwanttodeletealltherecords));
                    btnRemoveOk.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                            // Clearing leaves the type with no records, so the empty view is shown
                            // without checking the size.
                            emptyView.setVisibility(View.VISIBLE);
                            dataManager.clearRecords(recordType);
                            records = dataManager.getRecords(recordType);
                            adapter.setRecords(records);
                            // As with Delete, this leaves selection mode and redraws the emptied
                            // list.
                            toggleSelectionMode();
                        }
                    });
                    btnRemoveCancle.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
                    centerDialog(dialog);
                    dialog.setContentView(view);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    break;
            }
        }
    };
}
