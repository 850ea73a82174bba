/*
 * Lists stored diagnostic reports that belong to one owner and lets the user open or delete them.
 * getData filters ReportStore's reports by the owner of the DataStore entry with id 1 and wraps
 * each report in a CodeRecordItem whose state string drives the adapter. An edit toggle switches
 * every item between states "1" and "2". In edit mode a tap flips an item between "2" and "3", and
 * the bottom bar deletes the "3" items or, after a confirmation dialog, every listed item. Outside
 * edit mode a tap opens the detail activity for that report.
 */
package com.telmeno.obdmate.diagnostics.report;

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

import com.telmeno.obdmate.CodeTwoOneConverter;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.diagnostics.troublecode.TroubleCodeAdapter;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.montiors.otwo.CodeRecordItem;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.ReportStore;

import java.util.ArrayList;
import java.util.List;

public class OBDDiagnoicMoreReportFragment extends Fragment implements View.OnClickListener{
    private ListView reportList;
    private TroubleCodeAdapter adapter;
    /**
     * Rows shown by the adapter, in reverse ReportStore order. The handlers change this list and
     * then call notifyDataSetChanged.
     */
    private ArrayList<CodeRecordItem> reportItems;
    private ImageView closeBtn;
    private RelativeLayout bottomLayout;
    private RelativeLayout deleteRe, deleteAll;
    /**
     * True while selection mode is on. It decides whether a row tap toggles selection or opens a
     * detail view, and the bottom delete bar is visible exactly while it is true.
     */
    private boolean isEdit;
    private ImageView editButton;
    private TextView tvshowtitle;
    private RelativeLayout rlnodata;
    /**
     * Rebuilt on each getData call. Its indices are walked backwards to build reportItems.
     */
    private List<CodeTwoOneConverter> reports;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coderecoding, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reportList = (ListView) view.findViewById(R.id.lv_diagnoic_redord);
        adapter = new TroubleCodeAdapter(getActivity());
        reportItems = new ArrayList<>();
        closeBtn = (ImageView) view.findViewById(R.id.iv_codedetail_finish);
        closeBtn.setOnClickListener(this);
        editButton = (ImageView) view.findViewById(R.id.iv_fidreportitem_other);
        editButton.setOnClickListener(this);
        isEdit = false;
        bottomLayout = (RelativeLayout) view.findViewById(R.id.re_diareportitem_bottom);
        deleteRe = (RelativeLayout) view.findViewById(R.id.re_diareportitem_left);
        deleteAll = (RelativeLayout) view.findViewById(R.id.re_diareportitem_right);
        tvshowtitle = (TextView) view.findViewById(R.id.tvshowbase);
        tvshowtitle.setText(R.string.report);
        rlnodata = (RelativeLayout) view.findViewById(R.id.remaintoastview);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after onViewCreated, because getData fills the list and overlay views found
        // there.
        getData();
        reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isEdit) {
                    // "2" = selectable, "3" = marked for deletion
                    if (reportItems.get(position).getState().equals("2")) {
                        reportItems.get(position).setState("3");
                        adapter.notifyDataSetChanged();
                    } else {
                        reportItems.get(position).setState("2");
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Intent i = new Intent(getActivity(), OBDDiagnoicReportDetail.class);
                    // ReportStore maps the report id to a position. A result of -1 means the
                    // report is not found, and nothing opens.
                    Long positionTi = ReportStore.getInstance().getReportPosition(reportItems.get(position).getReportId());
                    if (positionTi != -1) {
                        i.putExtra("position", positionTi);
                        startActivity(i);
                    }
                }
            }
        });

        deleteRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks from the end so that removing index i does not shift entries not yet
                // checked. With states "3","1","3", indices 2 and then 0 are removed, leaving the
                // middle item.
                for (int i = reportItems.size() - 1; i >= 0; i--) {
                    if (reportItems.get(i).getState().equals("3")) {
                        ReportStore.getInstance().deleteReport(reportItems.get(i).getReportId());
                        reportItems.remove(i);
                    }
                }
                // The remaining items return to state "1" as edit mode ends, the same as when the
                // toggle button is pressed.
                for (int j = 0; j < reportItems.size(); j++) {
                    reportItems.get(j).setState("1");
                }
                adapter.notifyDataSetChanged();
                bottomLayout.setVisibility(View.GONE);
                isEdit = false;
                // Shows or hides the no-data overlay according to the list size after deletion.
                if (reportItems.size() == 0) {
                    rlnodata.setVisibility(View.VISIBLE);
                } else {
                    rlnodata.setVisibility(View.GONE);
                }
            }
        });

        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomDialog dialog = new CustomDialog(getActivity());
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_display_remove_display_new, null);
                Button dialog_ok = (Button) dialogView.findViewById(R.id.btn_display_remove_ok);
                Button dialog_cancel = (Button) dialogView.findViewById(R.id.btn_display_remove_cancel);
                TextView tvlabel = (TextView) dialogView.findViewById(R.id.tv_delete_title);
                tvlabel.setText(getResources().getString(R.string.areyousureyouwanttodeletealltherecords));
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These steps run only on OK. Cancel, or a touch outside the dialog, just
                        // closes it and deletes nothing.
                        rlnodata.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                        // Only the reports listed by getData, which belong to one owner, are deleted.
                        for (CodeRecordItem item : reportItems) {
                            ReportStore.getInstance().deleteReport(item.getReportId());
                        }
                        reportItems.clear();
                        adapter.notifyDataSetChanged();
                        bottomLayout.setVisibility(View.GONE);
                        isEdit = false;
                    }
                });
                dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Centering is applied before the content is set and the dialog is shown.
                centerDialog(dialog);
                dialog.setContentView(dialogView);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
    }


    /**
     * Obtain data
     */
    private void getData() {
        reports = new ArrayList<>();
        for (CodeTwoOneConverter report : ReportStore.getInstance().getReports()) {
            // Keeps only reports whose owner id matches the owner id of the DataStore record with
            // id 1.
            if (report.getOwnerId() == DataStore.getInstance().getById(Long.valueOf(1)).getOwnerId()) {
                reports.add(report);
            }
        }
        if (reports != null && reports.size() != 0) {
            // Walks backwards, so reports stored with ids 4, 7, 9 appear as 9, 7, 4, each starting
            // in state "1".
            for (int i = reports.size() - 1; i >= 0; i--) {
                CodeRecordItem item = new CodeRecordItem();
                item.setReportId(reports.get(i).getId()).setState("1");
                reportItems.add(item);
            }
        }
        // Shows the overlay when nothing is listed; this method never hides it.
        if (reportItems.size() == 0) {
            rlnodata.setVisibility(View.VISIBLE);
        }
        adapter.setData(reportItems);
        reportList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_codedetail_finish:
                getActivity().finish();
                break;
            case R.id.iv_fidreportitem_other:
                // Entering edit mode marks every item "2" and shows the delete bar. Leaving resets
                // every item to "1" and hides the bar.
                if (!isEdit) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    isEdit = true;
                    for (int i = 0; i < reportItems.size(); i++) {
                        reportItems.get(i).setState("2");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    isEdit = false;
                    for (int i = 0; i < reportItems.size(); i++) {
                        reportItems.get(i).setState("1");
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Places the dialog window at the center of the screen. The attributes read from the window
     * are written back as read.
     */
    private void centerDialog(CustomDialog dialog) {
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setGravity(Gravity.CENTER);
        w.setAttributes(lp);
    }
}
