/*
 * Lists the saved horsepower performance records for the currently selected vehicle, lets the user
 * mark and delete some or all of them, and opens a full-screen report for one record that can be
 * shared as an image. onCreate calls initViews, which binds the views, builds the share callback
 * and fills selectedItems through loadRecords; the list, title-bar and delete listeners then
 * change selectedItems in place and refresh the adapter. Each SelectItem holds a record id and a
 * string state: "1" outside select mode, and "2" (unmarked) or "3" (marked) inside it.
 * inSelectMode and the visibility of otherActionLayout are always switched together. showReport
 * stores its scroll view in a field, and the share callback later captures that view.
 */
package telmeno.ui.performance.newperformance;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.OnStatusListener;
import telmeno.business.PermissionRequester;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.bll.callback.ReportCallback;
import telmeno.dal.HorsePerformanceL;
import telmeno.dal.HorsePerformanceTool;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.SelectItemAdapter3;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.ScreenUtils;
import telmeno.widget.util.ToastUtils;
import telmeno.widget.util.UnitConverter;

import com.telmeno.obdmate.R;

import java.util.ArrayList;
import java.util.Iterator;

public class HorseReportAty extends BaseActivity implements
		android.view.View.OnClickListener {

	// WhiteMode相关
	private boolean whiteMode = false;

	private ThemeManager themeHelper;

	private GlobalTitlebar titleBar;

	private ListView listView;

	/**
	 * Rebuilt by loadRecords from every stored record whose vehicle number matches the selected
	 * vehicle id; it is only used to build selectedItems.
	 */
	private ArrayList<HorsePerformanceL> performanceRecords;

	private SelectItemAdapter3 adapter;

	/**
	 * Backs the adapter, one entry per listed record, so a list position indexes straight into it.
	 * Deletions remove entries from it so that positions stay aligned with the rows shown.
	 */
	private ArrayList<SelectItem> selectedItems;

	/**
	 * True while rows can be marked for deletion; a row tap then toggles its mark instead of
	 * opening the report.
	 */
	private boolean inSelectMode;

	private RelativeLayout emptyLayout;

	/**
	 * Holds the delete-one and delete-all actions and is visible only while inSelectMode is true.
	 */
	private RelativeLayout otherActionLayout;

	private RelativeLayout deleteOneLayout;

	private RelativeLayout deleteAllLayout;

	/**
	 * Handed to showDeleteConfirmDialog; only status 0 deletes, and any other status leaves the
	 * list and the marks untouched.
	 */
	private OnStatusListener confirmCallback = new OnStatusListener() {

		@Override
		public void onStatus(int status) {
			if (status == 0) {
				// Walks backwards so that remove(x) never shifts an entry that is still to be
				// checked. With marks at indices 1 and 2, a forward loop would remove 1, move the
				// old 2 down to 1, and then skip it.
				for (int x = selectedItems.size() - 1; x >= 0; x--) {
					if (selectedItems.get(x).getValue().equals("3")) {
						HorsePerformanceTool.getOutInstance().deletaById(
								selectedItems.get(x).getId());
						selectedItems.remove(x);
					}
				}

				// Unmarked survivors go back to the plain state "1", because select mode ends
				// here.
				for (int y = 0; y < selectedItems.size(); y++) {
					selectedItems.get(y).setValue("1");
				}
				adapter.notifyDataSetChanged();
				otherActionLayout.setVisibility(View.GONE);
				inSelectMode = false;
				// The empty placeholder follows the list size after deletion and is hidden again
				// when rows remain.
				if (selectedItems.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					emptyLayout.setVisibility(View.GONE);
				}

			}
		}

	};

	private PermissionRequester permissionRequester;

	/**
	 * Set by each showReport call and null until a report has been opened; captureCallback
	 * measures and captures whichever report was opened last.
	 */
	private ScrollView reportScrollView;

	/**
	 * Built in initViews and registered with permissionRequester, which invokes it once sharing is
	 * allowed.
	 */
	private ReportCallback captureCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_coderecoding);

		// WhiteMode相关
		whiteMode = UnitSettings.isFeatureDisabled(this);
		themeHelper = ThemeManager.getInstance();
		// This assigns listView, the layouts and selectedItems and loads the records, so it must
		// run before the listeners below are attached or they hit null fields.
		initViews();

		// In select mode a tap toggles the row between "2" and "3". Outside it, the position is
		// used as an index into selectedItems to open that record's report.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (inSelectMode) {
					// Any state other than "2" becomes "2", so a marked "3" row goes back to
					// unmarked.
					if (selectedItems.get(position).getValue().equals("2")) {
						selectedItems.get(position).setValue("3");
						adapter.notifyDataSetChanged();
					} else {
						selectedItems.get(position).setValue("2");
						adapter.notifyDataSetChanged();

					}

				} else {
					// 显示报告
					showReport(position);
				}

			}
		});

		// Only counts the marked rows here; the records are deleted later in confirmCallback once
		// the dialog reports status 0.
		deleteOneLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 当前选中的条目
				int youSelected = 0;
				// Passes both the total row count and the marked count, e.g. 5 rows with 2 marked
				// gives (5, 2).
				for (int i = selectedItems.size() - 1; i >= 0; i--) {
					if (selectedItems.get(i).getValue().equals("3")) {
						youSelected++;

					}
				}
				// 删除的条目
				HomeManager.getInstance().showDeleteConfirmDialog(
						selectedItems.size(), youSelected,
						HorseReportAty.this, confirmCallback);
			}
		});
		deleteAllLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing listed, a toast is shown and no dialog opens.
				if (selectedItems.size() == 0) {
					ToastUtils.showToast(
							HorseReportAty.this,
							getResources().getString(
									R.string.commonCueNoDataDelete),
							Toast.LENGTH_SHORT);
				} else {
					// The confirmation dialog is built from common_toast_dialog each time the
					// button is pressed.
					final CommonDialog dialog = new CommonDialog(HorseReportAty.this);
					LayoutInflater inflater = LayoutInflater
							.from(HorseReportAty.this);
					final View view = inflater.inflate(
							R.layout.common_toast_dialog, null);
					Button btnOk = (Button) view
							.findViewById(R.id.toast_dialog_btnok);
					final Button btnCancel = (Button) view
							.findViewById(R.id.toast_dialog_btncancel);
					final TextView messageView = (TextView) view
							.findViewById(R.id.toast_dialog_tvshow);
					messageView
							.setText(getResources()
									.getString(
											R.string.areyousureyouwanttodeletealltherecords));

					// 设定事件处理
					btnCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					// OK deletes the record behind every listed row, whatever its mark, then
					// empties the list and leaves select mode.
					btnOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							emptyLayout.setVisibility(View.VISIBLE);
							// A throw ends the loop at that id; the dismissal, clearing and
							// refresh below still run.
							try {
								for (int i = 0; i < selectedItems.size(); i++) {
									HorsePerformanceTool.getOutInstance()
											.deleteById(
													selectedItems.get(i)
															.getId());
								}
							} catch (Exception e) {
								// deletion errors are ignored
							}
							dialog.dismiss();
							// Clearing before notifyDataSetChanged makes the adapter draw an empty
							// list, matching the placeholder shown above.
							selectedItems.clear();
							adapter.notifyDataSetChanged();
							otherActionLayout.setVisibility(View.GONE);
							inSelectMode = false;
						}
					});

					// WhiteMode相关
					if (UnitSettings
							.isFeatureDisabled(HorseReportAty.this)) {
						ThemeManager themeManager = ThemeManager
								.getInstance();
						RelativeLayout toastBack = (RelativeLayout) view
								.findViewById(R.id.mainback);
						themeManager.applySecondaryBackground(toastBack);
						themeManager.applyTextColor(messageView, 1);
						themeManager.applyConfirmButton(btnOk,
								HorseReportAty.this);
						themeManager.applyCancelButton(btnCancel,
								HorseReportAty.this);
					}

					// 设定Dialog
					HomeManager.getInstance().showCenterDialog(dialog, true,
							view, true);
				}
			}
		});

		// WhiteMode相关开始
		if (whiteMode) {
			// White mode restyles the page background, title bar, divider and the delete icons.
			RelativeLayout backGroup = (RelativeLayout) findViewById(R.id.tvshowbase_mainback);
			themeHelper.applyBackground(backGroup);
			themeHelper.applyTitleBar(titleBar);
			titleBar.setImageLeft(R.drawable.return_ui_whitemode);
			TextView tvshowToast = (TextView) findViewById(R.id.tvmaintoastview);
			themeHelper.applyTextColor(tvshowToast, 1);
			ImageView lineTop = (ImageView) findViewById(R.id.diagnoic_coderecord_linetop);
			themeHelper.applySecondaryBackground(lineTop);
			ImageView ivDeleteOneWhite = (ImageView) findViewById(R.id.ivdeleteonewhite);
			ivDeleteOneWhite
					.setImageResource(R.drawable.common_delete_whitemode);
			ImageView ivDeleteAllWhite = (ImageView) findViewById(R.id.ivdeleteallwhite);
			ivDeleteAllWhite.setImageResource(R.drawable.common_clear_whitemode);
			titleBar.setImageRight2(R.drawable.other_ui_whitemode);
		}
	}

	/**
	 * Builds and shows a full-screen report for the record behind the given list position,
	 * formatting each value in metric or imperial units.
	 */
	private void showReport(int position) {
		final FullScreenDialog dialog = new FullScreenDialog(
				HorseReportAty.this);
		// 自定义对话框
		LayoutInflater inflater = LayoutInflater.from(HorseReportAty.this);
		// Each call inflates a fresh report view, so the views found below belong only to this
		// dialog.
		View v = inflater.inflate(R.layout.main_horse_report, null);
		// 取得扫描对话框中的组件
		reportScrollView = (ScrollView) v.findViewById(R.id.mainshowscrollview);
		TextView titleText = (TextView) v
				.findViewById(R.id.horse_report_title);
		titleText.setText(getResources().getString(R.string.horsepowertitle)
				+ " "
				+ getResources()
						.getString(R.string.performance_record_Title));

		// 取得数据
		HorsePerformanceL record = HorsePerformanceTool.getOutInstance()
				.getById(selectedItems.get(position).getId());
		// The vehicle for the header comes from saved record 1, whose vehicle number is treated as
		// a 1-based index into quellAll(). Number 3 picks element 2. Out of range leaves vehicleL null.
		Long vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();
		VehicleL vehicleL = null;

		// quellAll() is called on every pass and once more on a match, and vehicleNum - 1 is
		// compared as a long.
		for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
			if (i == vehicleNum - 1) {
				vehicleL = VehicleTool.getOutInstance().quellAll().get(i);

			}
		}

		TextView carName = (TextView) v
				.findViewById(R.id.accelerete_report_carname);
		// Prefix-only text is the fallback, kept when vehicleL or its name is null.
		carName.setText(getResources().getString(R.string.cainamereport));
		if (vehicleL != null && vehicleL.getName() != null) {
			carName.setText(getResources().getString(R.string.cainamereport)
					+ vehicleL.getName());
		}

		TextView carVin = (TextView) v
				.findViewById(R.id.accelerete_report_vin);
		// When vehicleL is null the VIN line keeps only its prefix. An empty or "unknow" VIN shows the
		// localized unknown string.
		carVin.setText(getResources().getString(R.string.carvinreport));
		if (vehicleL != null) {
			if (vehicleL.getVin() != null) {
				if (vehicleL.getVin().equals("") || vehicleL.getVin().equals("unknow")) {
					carVin.setText(getResources().getString(
							R.string.carvinreport)
							+ getResources().getString(R.string.unknow));
				} else {
					carVin.setText(getResources().getString(
							R.string.carvinreport)
							+ vehicleL.getVin());
				}
			} else {
				carVin.setText(getResources().getString(R.string.carvinreport)
						+ getResources().getString(R.string.unknow));
			}
		}

		TextView carDate = (TextView) v
				.findViewById(R.id.accelerete_report_date);
		// The record time is appended to the date label exactly as stored.
		carDate.setText(getResources().getString(
				R.string.performance_record_cue_Date)
				+ record.getTime());

		TextView carWeight = (TextView) v
				.findViewById(R.id.accelerete_report_carweight);
		// usesMph picks the unit system for every value below: true gives the imperial branches.
		boolean isEnglish = UnitSettings.usesMph(HorseReportAty.this);
		final DecimalFormatMyUseNoDouHao decimalFormat = new DecimalFormatMyUseNoDouHao(
				"0.0");
		// The int cast truncates, so 1450.7 kg shows as 1450 and a converted 3198.9 lb shows as
		// 3198.
		if (!isEnglish) {
			carWeight.setText(getResources().getString(R.string.weight)
					+ ":"
					+ (int) record.getCaiWeight()
					+ getResources()
							.getString(R.string.unit_setting_metric_Mass));
		} else {
			carWeight.setText(getResources().getString(R.string.weight)
					+ ":"
					+ ((int) (UnitConverter.kgToPounds(record.getCaiWeight())))
					+ getResources().getString(
							R.string.unit_setting_english_Mass));
		}

		// Total time is formatted with the "0.0" pattern and always uses the metric time unit.
		TextView accelTime = (TextView) v
				.findViewById(R.id.accelerete_report_time);
		// 共耗时
		accelTime.setText(getResources().getString(R.string.totaltime)
				+ decimalFormat.format(record.getTotalTime())
				+ getResources().getString(R.string.unit_setting_metric_Time));

		TextView accelDistance = (TextView) v
				.findViewById(R.id.accelerete_report_distance);
		if (!isEnglish) {
			// In metric, distances under 1000 are shown in metres and larger ones are divided by
			// 1000, e.g. 2500 becomes "2.5" with the metric distance unit.
			if (record.getDistance() < 1000) {
				accelDistance.setText(getResources().getString(
						R.string.unit_setting_name_Distance)
						+ ":"
						+ decimalFormat.format(record.getDistance())
						+ getResources().getString(
								R.string.unit_setting_metric_DistanceM));
			} else {
				accelDistance.setText(getResources().getString(
						R.string.unit_setting_name_Distance)
						+ ":"
						+ decimalFormat.format(record.getDistance() / 1000f)
						+ getResources().getString(
								R.string.unit_setting_metric_Distance));
			}

		} else {
			// Imperial has no threshold: the stored value is divided by 1000 and passed to
			// kmToMiles, e.g. 2500 becomes kmToMiles(2.5).
			accelDistance.setText(getResources().getString(
					R.string.unit_setting_name_Distance)
					+ ":"
					+ decimalFormat.format(UnitConverter
							.kmToMiles(record.getDistance() / 1000f))
					+ getResources().getString(
							R.string.unit_setting_english_Distance));
		}

		// 最大车速、转速
		TextView trMaxSpeed = (TextView) v.findViewById(R.id.report_maxvss);
		TextView trMaxRPM = (TextView) v.findViewById(R.id.report_maxrpm);

		// Maximum RPM is shown truncated to an int in both unit systems.
		trMaxRPM.setText((int) record.getMaxRPM()
				+ getResources().getString(R.string.unit_setting_metric_RPM));
		if (!isEnglish) {
			trMaxSpeed
					.setText((int) record.getMaxVss()
							+ getResources().getString(
									R.string.unit_setting_metric_Speed));

		} else {
			// Imperial speeds here and below go through kmhToMphAlt and are then truncated to an
			// int.
			trMaxSpeed.setText((int) UnitConverter.kmhToMphAlt(record
					.getMaxVss())
					+ getResources().getString(
							R.string.unit_setting_english_Speed));
		}

		TextView trMaxHorse = (TextView) v
				.findViewById(R.id.tvreport_maxhorse);
		TextView trMaxHorseVss = (TextView) v
				.findViewById(R.id.report_maxhorse_tvvss);
		TextView trMaxHorseRpm = (TextView) v
				.findViewById(R.id.report_maxhorse_tvrom);
		// The RPM at maximum horsepower is unit-independent and is set before the unit branch.
		trMaxHorseRpm.setText(getResources().getString(
				R.string.performance_record_cue_currentrpm)
				+ (int) record.getMaxHorseRpm()
				+ getResources().getString(R.string.unit_setting_metric_RPM));
		if (!isEnglish) {
			trMaxHorse.setText(getResources().getString(
					R.string.performance_record_cue_maxhorse)
					+ decimalFormat.format(record.getMaxHorse())
					+ getResources().getString(
							R.string.unit_setting_metric_Power));
			trMaxHorseVss.setText(getResources().getString(
					R.string.performance_record_cue_currentvss)
					+ (int) record.getMaxHorseVss()
					+ getResources().getString(
							R.string.unit_setting_metric_Speed));
		} else {
			// Imperial maximum horsepower is passed through UnitConverter.correctSpeedDown before
			// formatting.
			trMaxHorse.setText(getResources().getString(
					R.string.performance_record_cue_maxhorse)
					+ decimalFormat.format(UnitConverter
							.correctSpeedDown(record.getMaxHorse()))
					+ getResources().getString(
							R.string.unit_setting_english_Power));
			trMaxHorseVss.setText(getResources().getString(
					R.string.performance_record_cue_currentvss)
					+ (int) UnitConverter.kmhToMphAlt(record.getMaxHorseVss())
					+ getResources().getString(
							R.string.unit_setting_english_Speed));
		}

		TextView trMaxTorque = (TextView) v
				.findViewById(R.id.tvreport_maxtorque);
		TextView trMaxTorqueVss = (TextView) v
				.findViewById(R.id.report_maxtorque_tvvss);
		TextView trMaxTorqueRpm = (TextView) v
				.findViewById(R.id.report_maxtorque_tvrom);
		trMaxTorqueRpm.setText(getResources().getString(
				R.string.performance_record_cue_currentrpm)
				+ (int) record.getMaxTorqueRpm()
				+ getResources().getString(R.string.unit_setting_metric_RPM));

		if (!isEnglish) {
			trMaxTorque.setText(getResources().getString(
					R.string.performance_record_cue_maxtorque)
					+ decimalFormat.format(record.getMaxTorque())
					+ getResources().getString(
							R.string.unit_setting_metric_Torque));
			trMaxTorqueVss.setText(getResources().getString(
					R.string.performance_record_cue_currentvss)
					+ (int) record.getMaxTorqueVss()
					+ getResources().getString(
							R.string.unit_setting_metric_Speed));

		} else {
			// Imperial torque goes through toFootPounds and uses the English torque unit.
			trMaxTorque.setText(getResources().getString(
					R.string.performance_record_cue_maxtorque)
					+ decimalFormat.format(UnitConverter
							.toFootPounds(record.getMaxTorque()))
					+ getResources().getString(
							R.string.unit_setting_english_Torque));
			trMaxTorqueVss.setText(getResources().getString(
					R.string.performance_record_cue_currentvss)
					+ (int) UnitConverter
							.kmhToMphAlt(record.getMaxTorqueVss())
					+ getResources().getString(
							R.string.unit_setting_english_Speed));

		}

		TextView trMaxPower = (TextView) v
				.findViewById(R.id.tvreport_maxpower);
		TextView trMaxPowerVss = (TextView) v
				.findViewById(R.id.report_maxpower_tvvss);
		TextView trMaxPowerRpm = (TextView) v
				.findViewById(R.id.report_maxpower_tvrom);
		trMaxPowerRpm.setText(getResources().getString(
				R.string.performance_record_cue_currentrpm)
				+ (int) record.getMaxPowerRpm()
				+ getResources().getString(R.string.unit_setting_metric_RPM));
		// Maximum power always uses the kW unit; only the speed at maximum power changes with
		// isEnglish.
		trMaxPower.setText(getResources().getString(
				R.string.performance_record_cue_maxpower)
				+ decimalFormat.format(record.getMaxPower())
				+ getResources().getString(R.string.unit_setting_metric_PowerKw));
		if (!isEnglish) {
			trMaxPowerVss.setText(getResources().getString(
					R.string.performance_record_cue_currentvss)
					+ (int) record.getMaxPowerVss()
					+ getResources().getString(
							R.string.unit_setting_metric_Speed));
		} else {
			trMaxPowerVss.setText(getResources().getString(
					R.string.performance_record_cue_currentvss)
					+ (int) UnitConverter.kmhToMphAlt(record.getMaxPowerVss())
					+ getResources().getString(
							R.string.unit_setting_english_Speed));
		}

		ImageView ivFinish = (ImageView) v
				.findViewById(R.id.ivcheckreportfinish);
		// The close icon only dismisses this dialog; the list is left as it was.
		ivFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// 点击分享
		ImageView ivShare = (ImageView) v.findViewById(R.id.iv_share);
		ivShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing goes through the permission helper, which calls
				// captureCallback.onReport.
				permissionRequester.requestSharePermission(HorseReportAty.this);

			}
		});
		// WhiteMode相关开始
		if (whiteMode) {
			// White mode restyles the dialog's backgrounds, icons and every text view filled in
			// above.
			RelativeLayout backGroupHorseReport = (RelativeLayout) v
					.findViewById(R.id.mainback);
			themeHelper.applyBackground(backGroupHorseReport);
			RelativeLayout backTitleBar = (RelativeLayout) v
					.findViewById(R.id.mainbacktitle);
			themeHelper.applyTitleBar(backTitleBar);
			ImageView ivFinishWhite = (ImageView) v
					.findViewById(R.id.ivwhitemodelefttopfinishshow);
			ivFinishWhite.setImageResource(R.drawable.return_ui_whitemode);
			ImageView ivShareWhite = (ImageView) v
					.findViewById(R.id.ivshare);
			ivShareWhite.setImageResource(R.drawable.common_share_on_whitemode);
			LinearLayout backGroundLinearLayout = (LinearLayout) v
					.findViewById(R.id.linmainall);
			themeHelper.applyBackground(backGroundLinearLayout);

			themeHelper.applyTextColor(titleText, 1);
			themeHelper.applyTextColor(carName, 1);
			themeHelper.applyTextColor(carVin, 1);
			themeHelper.applyTextColor(carDate, 1);
			themeHelper.applyTextColor(carWeight, 1);
			themeHelper.applyTextColor(accelTime, 1);
			themeHelper.applyTextColor(accelDistance, 1);
			RelativeLayout backGroupMaxSpeed = (RelativeLayout) v
					.findViewById(R.id.rereportmaxspeed);
			themeHelper.applyItemBackground(backGroupMaxSpeed);
			TextView trMaxSpeedShow = (TextView) v
					.findViewById(R.id.report_maxvssshow);
			themeHelper.applyTextColor(trMaxSpeedShow, 1);
			themeHelper.applyTextColor(trMaxSpeed, 1);
			RelativeLayout backGroupMaxRpm = (RelativeLayout) v
					.findViewById(R.id.rereportmaxrpm);
			themeHelper.applyItemBackground(backGroupMaxRpm);
			TextView trMaxRpmShow = (TextView) v
					.findViewById(R.id.report_maxrpm_show);
			themeHelper.applyTextColor(trMaxRpmShow, 1);
			themeHelper.applyTextColor(trMaxRPM, 1);
			themeHelper.applyTextColor(trMaxHorse, 1);
			RelativeLayout backGroupMaxHorseVssRpm = (RelativeLayout) v
					.findViewById(R.id.rereportmaxhorsevssrpm);
			themeHelper.applyItemBackground(backGroupMaxHorseVssRpm);
			themeHelper.applyTextColor(trMaxHorseVss, 1);
			themeHelper.applyTextColor(trMaxHorseRpm, 1);
			themeHelper.applyTextColor(trMaxTorque, 1);
			RelativeLayout backGroupMaxTorqueVssRpm = (RelativeLayout) v
					.findViewById(R.id.remaxtorquevssrpm);
			themeHelper.applyItemBackground(backGroupMaxTorqueVssRpm);
			themeHelper.applyTextColor(trMaxTorqueVss, 1);
			themeHelper.applyTextColor(trMaxTorqueRpm, 1);
			themeHelper.applyTextColor(trMaxPower, 1);
			RelativeLayout backGroupMaxPowerVssRpm = (RelativeLayout) v
					.findViewById(R.id.remaxpowervssrpm);
			themeHelper.applyItemBackground(backGroupMaxPowerVssRpm);
			themeHelper.applyTextColor(trMaxPowerVss, 1);
			themeHelper.applyTextColor(trMaxPowerRpm, 1);
		}
		// 显示对话框
		HomeManager.getInstance().showCenterDialog(dialog, true, v, false);
	}

	/**
	 * Binds the views, wires the title-bar buttons, builds the share callback and then loads the
	 * list; loadRecords relies on the adapter, list view and empty layout being assigned first.
	 */
	private void initViews() {
		titleBar = (GlobalTitlebar) findViewById(R.id.reshowbase2);
		titleBar.setLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HorseReportAty.this.finish();
			}
		});

		// The right title button toggles select mode: entering it sets every row to "2", and
		// leaving it sets every row back to "1".
		titleBar.setRightOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!inSelectMode) {

					otherActionLayout.setVisibility(View.VISIBLE);
					inSelectMode = true;
					for (int x = 0; x < selectedItems.size(); x++) {
						selectedItems.get(x).setValue("2");
					}
					adapter.notifyDataSetChanged();

				} else {

					otherActionLayout.setVisibility(View.GONE);
					inSelectMode = false;
					for (int y = 0; y < selectedItems.size(); y++) {
						selectedItems.get(y).setValue("1");
					}
					adapter.notifyDataSetChanged();

				}
			}
		});
		listView = (ListView) findViewById(R.id.diagnoic_coderecord_lv);

		adapter = new SelectItemAdapter3(this);
		// A new list each time, so the rows come only from the following loadRecords call.
		selectedItems = new ArrayList<>();
		inSelectMode = false;

		otherActionLayout = (RelativeLayout) findViewById(R.id.diagnoic_coderecord_reother);
		deleteOneLayout = (RelativeLayout) findViewById(R.id.diagnoic_coderecord_redeleteone);
		deleteAllLayout = (RelativeLayout) findViewById(R.id.diagnoic_coderecord_redeleteall);
		emptyLayout = (RelativeLayout) findViewById(R.id.diagnoic_coderecord_renodata);
		TextView showTextTitle = (TextView) findViewById(R.id.tvshowbase);
		showTextTitle.setText(getResources().getString(
				R.string.reportlisttitle));

		// Only action 0 captures and shares; every action returns null.
		captureCallback = new ReportCallback() {

			@Override
			public String onReport(int action) {
				if (action == 0) {
					// Measuring with UNSPECIFIED specs gives the full content height of the scroll
					// view, not just its visible part, so the image covers the whole report.
					int w = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					reportScrollView.measure(w, h);
					final int measuredHeight = reportScrollView
							.getMeasuredHeight();
					// The capture is posted so that it runs after the pending layout pass; the
					// width is read at that point, and the height was measured beforehand.
					reportScrollView.post(new Runnable() {
						public void run() {
							Bitmap bitmap = null;
							// The setting is read again here and picks the last argument of
							// captureScrollViewSize: 1 in white mode, otherwise 0.
							if (UnitSettings
									.isFeatureDisabled(HorseReportAty.this)) {
							 bitmap = ScreenUtils.captureScrollViewSize(
									reportScrollView,
									reportScrollView.getWidth(),
									measuredHeight, 1);
							}else {
								bitmap = ScreenUtils.captureScrollViewSize(
										reportScrollView,
										reportScrollView.getWidth(),
										measuredHeight, 0);
							}
							// When no bitmap is produced, nothing is shared and no message is
							// shown.
							if (bitmap != null) {
								DiagnosticManager.getInstance().shareImage(
										HorseReportAty.this, bitmap,
										getResources()
												.getString(
														R.string.performance_record_Title));
							}
						}
					});

				}

				return null;
			}
		};

		permissionRequester = new PermissionRequester();
		// The listener is registered before the list loads, so the share icon in any later report
		// already has its callback.
		permissionRequester.setListener(captureCallback);
		loadRecords();
	}

	/**
	 * Filters every stored record by the selected vehicle id and turns the matches into SelectItem
	 * rows titled with their time.
	 */
	private void loadRecords() {
		performanceRecords = new ArrayList<HorsePerformanceL>();
		long vid = HomeManager.getInstance().getSelectedVehicleId();
		Iterator<HorsePerformanceL> it = HorsePerformanceTool.getOutInstance()
				.querryAll().iterator();
		while (it.hasNext()) {
			HorsePerformanceL h = it.next();
			// Compares the record's vehicle number with the selected vehicle id, so records for
			// other vehicles never reach the list.
			if (h.getVehicleNum() == vid) {
				performanceRecords.add(h);
			}
		}

		if (performanceRecords != null && performanceRecords.size() != 0) {
			// Iterates backwards, so the last matching record from querryAll becomes the first
			// row.
			for (int i = performanceRecords.size() - 1; i >= 0; i--) {
				SelectItem item = new SelectItem();
				item.setId(performanceRecords.get(i).getId())
						.setValue("1")
						.setTitle(performanceRecords.get(i).getTime());
				selectedItems.add(item);
			}
		}
		// Only shows the placeholder; it is never hidden here, and the delete paths update it
		// instead.
		if (selectedItems.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		}
		adapter.setItems(selectedItems);

		// The adapter is attached after setItems, so the first draw already has every row.
		listView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
