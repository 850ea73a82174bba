/*
 * Lists saved trouble-code scans for the current car and lets the user open one, mark several for
 * deletion, or delete all. onViewCreated looks up the views and builds the adapter;
 * onActivityCreated then calls loadRecords and wires the listeners, relying on that earlier setup.
 * Each row carries a state string: "1" is normal, "2" selectable in edit mode, and "3" marked for
 * deletion. editMode decides whether a tap toggles a mark or opens the detail screen. Deletions
 * reach RecordManager through each row's time string, and emptyLayout is shown when the list ends
 * up empty.
 */
package com.telmeno.obdmate.diagnostics.troublecode;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmeno.obdmate.CodeOneTwoConverter;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.montiors.otwo.CodeRecordItem;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.RecordManager;

import java.util.ArrayList;
import java.util.List;

public class TroubleCodeRecodingFragment extends Fragment implements View.OnClickListener{
    private ListView listView;
    private CodeListAdapter adapter;
    /**
     * Rows backing the list; the handlers change these items in place and then call
     * notifyDataSetChanged.
     */
    private ArrayList<CodeRecordItem> codes;
    private ImageView finishButton,otherButton;
    private ArrayList<CodeOneTwoConverter> records;
    private RelativeLayout bottomLayout,leftLayout,rightLayout;
    /**
     * True while the bottom delete bar is shown and the rows are in state "2" or "3".
     */
    private boolean editMode;
    private RelativeLayout emptyLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        View view =inflater.inflate(R.layout.fragment_coderecoding, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.lv_diagnoic_redord);
        adapter=new CodeListAdapter(getActivity());
        codes=new ArrayList<>();
        finishButton = view.findViewById(R.id.iv_codedetail_finish);
        finishButton.setOnClickListener(this);
        otherButton = view.findViewById(R.id.iv_fidreportitem_other);
        otherButton.setOnClickListener(this);
        editMode =false;
        bottomLayout = view.findViewById(R.id.re_diareportitem_bottom);
        leftLayout = view.findViewById(R.id.re_diareportitem_left);
        rightLayout = view.findViewById(R.id.re_diareportitem_right);
        emptyLayout = view.findViewById(R.id.remaintoastview);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadRecords();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editMode){
                    // In edit mode a tap flips a row between unmarked "2" and marked "3"; any
                    // state other than "2" becomes "2".
                    if (codes.get(position).getState().equals("2")){
                        codes.get(position).setState("3");
                        adapter.notifyDataSetChanged();
                    }else {
                        codes.get(position).setState("2");
                        adapter.notifyDataSetChanged();

                    }
                }else {
                    Intent intent=new Intent(getActivity(),OBDDiagnoicRecordDetailActivity.class);
                    // Outside edit mode the row is matched to a stored record by its time string;
                    // -1 means no match and the tap does nothing, otherwise the id is passed to
                    // the detail activity under "position".
                    Long indentify=RecordManager.getInstance().findIdByTime(codes.get(position).getTime());
                    if (indentify != -1){
                        intent.putExtra("position",indentify);
                        startActivity(intent);
                    }
                }
            }
        });
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks backwards so that removing index i does not shift rows not yet visited:
                // states ["3","2","3"] remove index 2 and then 0, leaving the single "2" row.
                for (int i=codes.size()-1;i>=0;i--){
                    if (codes.get(i).getState().equals("3")){
                        RecordManager.getInstance().deleteByTime(codes.get(i).getTime());
                        codes.remove(i);
                    }
                }
                // Remaining rows go back to "1" and edit mode ends, the same result as tapping the
                // edit icon again.
                for (int i=0;i<codes.size();i++){
                    codes.get(i).setState("1");
                }
                adapter.notifyDataSetChanged();
                bottomLayout.setVisibility(View.GONE);
                editMode =false;
                if (codes.size()==0){
                    emptyLayout.setVisibility(View.VISIBLE);
                }else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new confirmation dialog is built on every tap, and the inner handlers capture
                // it so they can dismiss it.
                CustomDialog dialog=new CustomDialog(getActivity());
                View view1= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_display_remove_display_new, null);
                Button yes = view1.findViewById(R.id.btn_display_remove_ok);
                Button no=view1.findViewById(R.id.btn_display_remove_cancel);
                TextView deletetitle = view1.findViewById(R.id.tv_delete_title);
                deletetitle.setText(getResources().getString(R.string.areyousureyouwanttodeletealltherecords));
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                        // Clears the visible rows, then calls deleteAll on RecordManager and
                        // leaves edit mode.
                        codes.clear();
                        adapter.notifyDataSetChanged();
                        RecordManager.getInstance().deleteAll();
                        bottomLayout.setVisibility(View.GONE);
                        editMode =false;
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The dialog is centred before its content view is set and before it is shown.
                centerDialog(dialog);
                dialog.setContentView(view1);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
    }

    private void loadRecords() {
        records = new ArrayList<>();
        // Keeps only records whose car id equals that of the DataStore entry with id 1; that entry
        // is looked up again for each record.
        List<CodeOneTwoConverter> retrieveRecords=RecordManager.getInstance().getAllRecords();
        for (CodeOneTwoConverter codeOneTwoConverter : retrieveRecords) {
            if (codeOneTwoConverter.getCarId() == DataStore.getInstance().loadById(1l).getCarId()) {
                records.add(codeOneTwoConverter);
            }
        }

        if (records!=null && records.size()!=0){
            // Iterates from the end, so rows appear in reverse of the order RecordManager returns
            // them.
            for (int i=records.size()-1;i>=0;i--){
                CodeRecordItem item=new CodeRecordItem();
                int codeCount1=0,codeCount2=0,codeCount3=0;
                // Each group counts only non-empty code strings, and a null list counts as zero.
                List<String> oneCodes=records.get(i).getImportantCodes();
                if (oneCodes!=null){
                    for (int j=0;j<oneCodes.size();j++){
                        if (!oneCodes.get(j).equals("")){
                            codeCount1++;
                        }
                    }
                }
                List<String> twoCodes=records.get(i).getSecondCodes();
                if (twoCodes!=null){
                    for (int j=0;j<twoCodes.size();j++){
                        if (!twoCodes.get(j).equals("")){
                            codeCount2++;
                        }
                    }
                }
                List<String> threeCodes=records.get(i).getThirdCodes();
                if (threeCodes!=null){
                    for (int j=0;j<threeCodes.size();j++){
                        if (!threeCodes.get(j).equals("")){
                            codeCount3++;
                        }
                    }
                }
                // Each label joins a localized prefix with a count: important ["A", ""], second
                // ["B"] and third [] give counts 1, 1 and 0, so total 2, important 1 and other 1.
                // Every row starts in state "1".
                item.setTime(records.get(i).getTime()).setTotalText(getActivity().getResources().getString(R.string.totaldia)+(codeCount1+codeCount3+codeCount2)).setImportantText(getActivity().getResources().getString(R.string.importantdia)+codeCount1).setOtherText(getActivity().getResources().getString(R.string.otherdia)+(codeCount2+codeCount3)).setState("1");
                codes.add(item);
            }
        }
        // This only shows the empty view; when rows exist, the view keeps whatever visibility the
        // layout gives it.
        if (codes.size()==0){
            emptyLayout.setVisibility(View.VISIBLE);
        }
        adapter.setData(codes);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_codedetail_finish:
                // finish closes the hosting activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.iv_fidreportitem_other:
                // Entering edit mode shows the bottom bar and sets every row to "2"; leaving it
                // hides the bar and resets every row to "1", which drops any marks without
                // deleting anything.
                if (!editMode){
                    bottomLayout.setVisibility(View.VISIBLE);
                    editMode =true;
                    for (int i=0;i<codes.size();i++){
                        codes.get(i).setState("2");
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    bottomLayout.setVisibility(View.GONE);
                    editMode =false;
                    for (int i=0;i<codes.size();i++){
                        codes.get(i).setState("1");
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    //居中显示
    private void centerDialog(CustomDialog dialog) {
        // Gravity is set on the dialog's window; the attributes are read and written back
        // unchanged.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wp);
    }
}
