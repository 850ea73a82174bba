/*
 * Lists the stored diagnostic reports of the selected vehicle and lets the user open one, or
 * delete some or all of them. The fragment lifecycle drives setup in order: onCreateView inflates
 * and wires the title bar, onViewCreated looks up views and creates the empty records list and
 * adapter, and onActivityCreated fills the list, attaches the row and delete handlers and then
 * applies white mode. Each row's isTrue string holds its state: "1" outside selection mode, "2" in
 * selection mode and unmarked, "3" marked. Deleting marked rows goes through a confirm dialog
 * whose OnStatusListener removes them from storage and from the list.
 */
package telmeno.ui;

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
import telmeno.dal.BeanMonitorsOTwo;
import telmeno.dal.DiagnoicReportL;
import telmeno.dal.DiagnoicReportTool;
import telmeno.ui.adapter.MonitorAdapter;
import telmeno.ui.diagnoic.DiagnoicReportDetail;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;

import java.util.ArrayList;
import java.util.List;

public class DiagnoicMoreReportFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Assigned in onCreateView before initTitleBar; onViewCreated later relies on it to set the
	 * title.
	 */
	private GlobalTitlebar reshowbase;
	private ListView recordListview;
	private MonitorAdapter adapterrecord;
	/**
	 * One row per report, shared by the adapter, the click handlers and deleteListener; it is
	 * changed in place and the adapter is then told with notifyDataSetChanged.
	 */
	private ArrayList<BeanMonitorsOTwo> records;
	/**
	 * The selected vehicle's reports, rebuilt on every setRecord call.
	 */
	private List<DiagnoicReportL> bean;
	private RelativeLayout renodata;
	private RelativeLayout reother;
	private RelativeLayout redeleteone;
	private RelativeLayout redeleteall;
	/**
	 * True while selection mode is on; the right title button toggles it, and both delete paths
	 * reset it.
	 */
	private boolean isdelete;
	private RelativeLayout tvshowbase_mainback;
	private TextView tvmaintoastview;
	private ImageView diagnoic_coderecord_linetop;
	private ImageView ivdeleteonewhite;
	private ImageView ivdeleteallwhite;
	private boolean whiteMode = false;
	/**
	 * Obtained when the fragment is constructed, while whiteMode itself is only read in
	 * onActivityCreated.
	 */
	private ThemeManager themeHelper = ThemeManager.getInstance();

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_coderecoding, null);
		reshowbase = (GlobalTitlebar) view.findViewById(R.id.reshowbase2);
		// Needs reshowbase to be assigned already, which the line above does.
		initTitleBar();
		return view;
	}

	private void initTitleBar() {
		reshowbase.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// Uses records and adapterrecord, which are created in onViewCreated, so it assumes no
		// click arrives before then.
		reshowbase.setRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With three rows, the first press sets all of them to "2" and shows the delete
				// bar; the next press sets them back to "1" and hides it, dropping any "3" marks.
				if (isdelete == false) {
					reother.setVisibility(View.VISIBLE);
					isdelete = true;
					for (int i = 0; i < records.size(); i++) {
						records.get(i).setIsTrue("2");
					}
					adapterrecord.notifyDataSetChanged();
				} else {
					reother.setVisibility(View.GONE);
					isdelete = false;
					for (int i = 0; i < records.size(); i++) {
						records.get(i).setIsTrue("1");
					}
					adapterrecord.notifyDataSetChanged();
				}

			}
		});
	}

	@Override
	public void onViewCreated(@NonNull View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recordListview = (ListView) view
				.findViewById(R.id.diagnoic_coderecord_lv);
		// records starts empty here; setRecord fills it later, in onActivityCreated.
		adapterrecord = new MonitorAdapter(getActivity());
		records = new ArrayList<>();
		isdelete = false;
		reother = (RelativeLayout) view
				.findViewById(R.id.diagnoic_coderecord_reother);
		redeleteone = (RelativeLayout) view
				.findViewById(R.id.diagnoic_coderecord_redeleteone);
		redeleteall = (RelativeLayout) view
				.findViewById(R.id.diagnoic_coderecord_redeleteall);

		reshowbase.setTitleText(getString(R.string.performancereport));
		renodata = (RelativeLayout) view
				.findViewById(R.id.diagnoic_coderecord_renodata);
		tvshowbase_mainback = (RelativeLayout) view
				.findViewById(R.id.tvshowbase_mainback);
		tvmaintoastview = (TextView) view.findViewById(R.id.tvmaintoastview);
		diagnoic_coderecord_linetop = (ImageView) view
				.findViewById(R.id.diagnoic_coderecord_linetop);
		ivdeleteonewhite = (ImageView) view.findViewById(R.id.ivdeleteonewhite);
		ivdeleteallwhite = (ImageView) view.findViewById(R.id.ivdeleteallwhite);
	}

	/***
	 * Loads the reports of the current vehicle into the list, newest first.
	 */

	private void setRecord() {
		bean = new ArrayList<>();
		// Reports are kept only when getVehicleNum equals this id.
		long vehicleNum = HomeManager.getInstance().getSelectedVehicleId();
		List<DiagnoicReportL> beans = DiagnoicReportTool.getOutInstance()
				.querryAll();
		for (DiagnoicReportL beans1 : beans) {
			if (beans1.getVehicleNum() == vehicleNum) {
				bean.add(beans1);
			}
		}
		if (bean == null || bean.size() == 0) {

		} else {
			// Walks backwards, so filtered reports at indices 0, 1, 2 become rows 2, 1, 0; each
			// row keeps the report time in min and its id for opening and for delete-all.
			for (int i = bean.size() - 1; i >= 0; i--) {
				BeanMonitorsOTwo b = new BeanMonitorsOTwo();
				b.setMin(bean.get(i).getTime()).setIsTrue("1")
						.setId(bean.get(i).getId());
				records.add(b);
			}
		}
		// setRecord only ever shows the empty view and never hides it.
		if (records.size() == 0) {
			renodata.setVisibility(View.VISIBLE);
		}
		adapterrecord.setItems(records);
		recordListview.setAdapter(adapterrecord);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onViewCreated, so the list, adapter and records it uses already exist.
		setRecord();
		recordListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				if (isdelete == true) {
					// In selection mode each tap flips the row between "2" and "3".
					if (records.get(position).getIsTrue().equals("2")) {
						records.get(position).setIsTrue("3");
						adapterrecord.notifyDataSetChanged();
					} else {
						records.get(position).setIsTrue("2");
						adapterrecord.notifyDataSetChanged();
					}
				} else {
					Intent intent = new Intent(getActivity(),
							DiagnoicReportDetail.class);
					// The report id is passed under the "position" extra, and a row whose id is -1
					// opens nothing.
					Long reportId = records.get(position).getId();
					if (reportId != -1) {
						intent.putExtra("position", reportId);
						startActivity(intent);
					}
				}
			}
		});

		redeleteone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int numupdate = 0;
				// Counts the marked rows; for example, 5 rows with 2 marked calls
				// showDeleteConfirmDialog(5, 2, ...), and the outcome comes back through
				// deleteListener.
				for (int i = records.size() - 1; i >= 0; i--) {
					if (records.get(i).getIsTrue().equals("3")) {
						numupdate++;
					}
				}
				HomeManager.getInstance().showDeleteConfirmDialog(records.size(), numupdate,
						getActivity(), deleteListener);
			}
		});
		redeleteall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no rows there is nothing to delete, so only a toast appears and no dialog
				// is shown.
				if (records.size() == 0) {
					ToastUtils.showToast(getActivity(),
							getActivity().getResources().getString(
									R.string.commonCueNoDataDelete),
							Toast.LENGTH_SHORT);
				} else {
					final CommonDialog noticeFirstDialog = new CommonDialog(
							getActivity());
					final View noticeFirstView = LayoutInflater.from(
							getActivity()).inflate(
							R.layout.common_toast_dialog, null);
					TextView tvshowbase = (TextView) noticeFirstView
							.findViewById(R.id.toast_dialog_tvshow);
					tvshowbase.setText(getResources().getString(
							R.string.areyousureyouwanttodeletealltherecords));
					final Button btnCancel = (Button) noticeFirstView
							.findViewById(R.id.toast_dialog_btncancel);
					btnCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							noticeFirstDialog.dismiss();
						}
					});
					final Button btnOK = (Button) noticeFirstView
							.findViewById(R.id.toast_dialog_btnok);
					btnOK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Confirming deletes each row's report by id, then clears the list,
							// hides the delete bar and leaves selection mode.
							renodata.setVisibility(View.VISIBLE);
							try {
								for (int i = 0; i < records.size(); i++) {

									DiagnoicReportTool.getOutInstance()
											.deletaById(records.get(i).getId());
								}
							} catch (Exception e) {

							}
							noticeFirstDialog.dismiss();
							records.clear();
							adapterrecord.notifyDataSetChanged();
							reother.setVisibility(View.GONE);
							isdelete = false;
						}
					});

					// Reads the setting directly rather than the whiteMode field, then restyles
					// the dialog to match.
					if (UnitSettings.isFeatureDisabled(getActivity()) == true) {
						ThemeManager themeManager = ThemeManager.getInstance();
						RelativeLayout toast_dialog = (RelativeLayout) noticeFirstView
								.findViewById(R.id.mainback);
						themeManager.applyDialogBackground(toast_dialog);
						themeManager.applyTextColor(tvshowbase, 1);
						themeManager.applyButtonStyle(btnOK, getActivity());
						themeManager.applyCancelButtonStyle(btnCancel, getActivity());
					}
					HomeManager.getInstance().showDialog(noticeFirstDialog,
							true, noticeFirstView, true);
				}
			}
		});
		// Read only after the handlers are attached; the screen theme is applied once, here.
		this.whiteMode = UnitSettings.isFeatureDisabled(getActivity());
		if (this.whiteMode) {
			this.themeHelper.applyMainBackground(tvshowbase_mainback);
			this.themeHelper.applyTitleBackground(reshowbase);
			this.themeHelper.applyTextColor(tvmaintoastview, 1);
			this.themeHelper.applyLineColor(diagnoic_coderecord_linetop);
			reshowbase.setImageLeft(R.drawable.return_ui_whitemode);
			ivdeleteonewhite.setImageResource(R.drawable.common_delete_whitemode);
			ivdeleteallwhite.setImageResource(R.drawable.common_clear_whitemode);
			reshowbase.setImageRight2(R.drawable.other_ui_whitemode);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Only status 0 acts; any other status leaves the rows and selection mode unchanged.
	 */
	private OnStatusListener deleteListener = new OnStatusListener() {
		@Override
		public void onStatus(int status) {
			if (status == 0) {
				// Removes from the end so that each removal does not shift rows not yet visited;
				// with rows 0 and 2 of 3 marked, i=2 is removed, i=1 kept and i=0 removed. Storage
				// is deleted by the row's time, not by id.
				for (int i = records.size() - 1; i >= 0; i--) {
					if (records.get(i).getIsTrue().equals("3")) {
						DiagnoicReportTool.getOutInstance().deletaByTime(
								records.get(i).getMin());
						records.remove(i);
					}
				}
				// Returns the surviving rows to "1" as the screen leaves selection mode.
				for (int i = 0; i < records.size(); i++) {
					records.get(i).setIsTrue("1");

				}
				adapterrecord.notifyDataSetChanged();
				reother.setVisibility(View.GONE);
				isdelete = false;
				// Unlike setRecord, this path can hide the empty view again.
				if (records.size() == 0) {
					renodata.setVisibility(View.VISIBLE);
				} else {
					renodata.setVisibility(View.GONE);
				}
			}
		}
	};

}
