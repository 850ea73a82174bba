/*
 * Runs a gearbox ECU report as a chain of requests and replies. A start press resets every row and
 * sends 311. Each reply handled in telmenoListener updates one row, moves the progress view and,
 * while isStopped is false, sends the next request, until the 318 reply enables the rows and sends
 * 103. The results stay in list fields that the row click handlers in initListeners read to build
 * their detail dialogs. While connected, leaving goes through setEcuId(0), and the activity
 * finishes from the 105 reply.
 */
package telmeno.ui.transmission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.config.AppConfig;
import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.BeanMonitorsOTwo;
import telmeno.dal.PidTool;
import telmeno.dal.SelectItem;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.FreezeFrameAdapter;
import telmeno.ui.adapter.ModeNineAdapter;
import telmeno.ui.adapter.MonitorStatusAdapter;
import telmeno.ui.adapter.MonitorsOTwoAdapter;
import telmeno.ui.adapter.PidListAdapter;
import telmeno.ui.adapter.PidSelectAdapter;
import telmeno.ui.adapter.TroubleCodeReportAdapter;
import telmeno.ui.dtc.DTCActivity;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.ListViewLinearLayout;
import telmeno.widget.OBDDiagnoicReportWaitView;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.NumberParser;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.TaskExecutor;
import telmeno.widget.util.ToastUtils;

import com.telmeno.dal.CommonBean;
import com.telmeno.dal.CommonBean.Pids;
import com.telmeno.dal.CommonBean.SinceDTCsClearedBean;
import com.telmeno.dal.CommonBean.SinceDTCsData;
import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

/**
 * 变速箱
 */
public class TransmissionActivity extends BaseActivity implements OnClickListener {
	/**
	 * This screen enters the gearbox ECU, runs a seven-row report driven by device replies, and
	 * opens a detail dialog for each row. All replies arrive in telmenoListener. The report state
	 * lives in the fields below and is reset by resetReport.
	 */
	private GlobalTitlebar titlebar, dialogTitlebar, noDataTitlebar;

	private DiagnosticManager diagnosticManager;
	private HomeManager homeManager;

	/**
	 * stateText shows the run state beside the start/stop image; progressText and waitView show
	 * the same fixed percentage for each step of the chain.
	 */
	private TextView stateText, progressText;
	private ImageView stateButton;
	private OBDDiagnoicReportWaitView waitView;
	/**
	 * One clickable row per report step; resetReport disables all seven and only the 318 reply
	 * enables them again.
	 */
	private LinearLayout readyLayout, troubleCodeLayout, freezeLayout, modeSixLayout, modeNineLayout, pidLayout, oTwoLayout;

	/**
	 * For each row, the arrow swaps to enterb when the row is greyed out, and the icon moves
	 * between the wait, pass, fail and not-complete images as replies arrive.
	 */
	private ImageView readyArrow, codeArrow, freezeArrow, modeSixArrow, modeNineArrow, pidArrow, oTwoArrow, readyIcon, codeIcon, freezeIcon, modeSixIcon, modeNineIcon, pidIcon, oTwoIcon;
	private TextView readyTitle, readyDetail, codeTitle, codeDetail, freezeTitle, freezeDetail, modeSixTitle, modeSixDetail, modeNineTitle, modeNineDetail, pidTitle, pidDetail, oTwoTitle, oTwoDetail;

	/**
	 * initViews and resetReport set these back to true; a reply handler clears one when it greys
	 * its row or, for the freeze row, when the status is non-zero.
	 */
	private boolean readyAvailable, freezeAvailable, modeSixAvailable, oTwoAvailable;

	/**
	 * One rotation from anim_rotate shared by the row icons. Each reply clears it from the row it
	 * finished and starts it on the next row's icon, so the spinning icon marks the step awaiting
	 * a reply.
	 */
	private Animation waitAnimation;

	/**
	 * Tells the two 314 replies apart: 0 for the first, which then raises it to 1 and requests
	 * part 1; the second leaves it at 1. Only resetReport puts it back to 0, so every new run must
	 * pass through resetReport first.
	 */
	private int monitorStep = 0;
	/**
	 * True while no report runs. The start press sets it false, and every reply handler checks it
	 * before sending its follow-up. A stop press sets it true again, so the reply already in
	 * flight still updates its row but nothing is sent after it.
	 */
	private boolean isStopped = true;

	/**
	 * The single entry point for device replies: cmd selects the handler, unmatched numbers do
	 * nothing, and null is returned for every cmd. Handlers write to the views directly and share
	 * the result fields with the row dialogs.
	 */
	private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {

		@Override
		public String onResponse(int cmd, String json) {
			switch (cmd) {
			case 203: // 链接断开
				// A disconnect shows the banner and forgets the ECU entry, so the next start press
				// asks for entry again instead of running the report.
				toastLayout.setVisibility(View.VISIBLE);
				toastText.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
				ecuEntered = false;
				break;
			case 302: // 看故障码
				// The manager parses the reply first; the three getters below read the code lists
				// it has just stored.
				diagnosticManager.handleResponse(cmd, json);

				// Hands the spinner from the code row to the freeze row, the next step in the
				// chain.
				freezeIcon.setImageResource(R.drawable.diagnoicreportwait);
				codeIcon.clearAnimation();
				freezeIcon.startAnimation(waitAnimation);

				currentCodes = diagnosticManager.getCurrentDtcItems();
				pendingCodes = diagnosticManager.getPendingDtcItems();
				permanentCodes = diagnosticManager.getPermanentDtcItems();
				// The row is flagged when the three lists hold any code together. For example, 2
				// current, 1 pending and 0 permanent append 3 to the label and colour the row
				// #FF5D71.
				if ((currentCodes.size() + pendingCodes.size() + permanentCodes.size()) > 0) {
					codeDetail.setText(getResources().getString(R.string.diagnoicpagefourtwoone) + (currentCodes.size() + pendingCodes.size() + permanentCodes.size()));
					codeIcon.setImageResource(R.drawable.diagnoicreportwrong);
					codeTitle.setTextColor(Color.parseColor("#FF5D71"));
					codeDetail.setTextColor(Color.parseColor("#FF5D71"));
				} else {
					// In the light theme the pass style comes from applyTextTheme with 0, wherever
					// the dark theme uses #7DF3F1.
					if (whiteMode) {
						codeIcon.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
						themeManager.applyTextTheme(codeTitle, 0);
						themeManager.applyTextTheme(codeDetail, 0);
					} else {
						codeIcon.setImageResource(R.drawable.diagnoicreporttrue);
						codeTitle.setTextColor(Color.parseColor("#7DF3F1"));
						codeDetail.setTextColor(Color.parseColor("#7DF3F1"));
					}
				}
				// Progress points are fixed per step: 10 readiness, 20 codes, 40 freeze, 60 PIDs,
				// 70 and 80 for the two 314 parts, 100 after 318.
				progressText.setText("20%");
				waitView.setJindu(20);

				// The next request is sent only while the run is active; its reply is handled by
				// showFreezeResult.
				if (!isStopped) {
					diagnosticManager.sendCommand(310);
				}
				break;
			case 306: // 获取常规标识符
				diagnosticManager.handleResponse(cmd, json);

				// The supported list is rebuilt from scratch on each reply and keeps only the PID
				// numbers. The PID row, the live-data dialog and the select dialog all read
				// supportedPids.
				ArrayList<Pids> pids1 = diagnosticManager.getPids();
				supportedPids.clear();
				for (int i = 0; i < pids1.size(); i++) {
					supportedPids.add(pids1.get(i).getPid());
				}

				oTwoIcon.setImageResource(R.drawable.diagnoicreportwait);
				pidIcon.clearAnimation();
				oTwoIcon.startAnimation(waitAnimation);

				// A non-empty list gives pass styling with the count between two resource labels.
				// An empty list greys the row; the row still opens the no-data page once it is
				// enabled.
				if (supportedPids.size() != 0) {
					pidDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + supportedPids.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
					if (whiteMode) {
						themeManager.applyTextTheme(pidTitle, 0);
						themeManager.applyTextTheme(pidDetail, 0);
						pidIcon.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
					} else {
						pidTitle.setTextColor(Color.parseColor("#7DF3F1"));
						pidDetail.setTextColor(Color.parseColor("#7DF3F1"));
						pidIcon.setImageResource(R.drawable.diagnoicreporttrue);
					}
				} else {
					// #61848487 with enterb and, in the other rows, montiornotcomplete is the
					// greyed style used when a step returns nothing usable.
					pidTitle.setTextColor(Color.parseColor("#61848487"));
					pidDetail.setTextColor(Color.parseColor("#61848487"));
					pidArrow.setImageResource(R.drawable.enterb);
					pidIcon.setImageResource(R.drawable.diagnoicreportwrong);
				}
				progressText.setText("60%");
				waitView.setJindu(60);

				if (!isStopped) {
					// Starts the two-part 314 exchange, passing monitorStep, which resetReport
					// left at 0.
					diagnosticManager.sendTypedRequest(314, monitorStep);
				}
				break;
			case 310:
				diagnosticManager.handleResponse(cmd, json);

				pidIcon.setImageResource(R.drawable.diagnoicreportwait);
				freezeIcon.clearAnimation();
				pidIcon.startAnimation(waitAnimation);

				// showFreezeResult takes the freeze items from the manager and parses this json
				// again only to read its status.
				showFreezeResult(json);

				if (!isStopped) {
					diagnosticManager.sendCommand(306);
				}
				break;
			case 311: // 开启车辆报告
				diagnosticManager.handleResponse(cmd, json);

				// This is the reply to the start request 311: the spinner moves to the code row
				// and the readiness row is filled.
				codeIcon.setImageResource(R.drawable.diagnoicreportwait);
				readyIcon.clearAnimation();
				codeIcon.startAnimation(waitAnimation);

				showReadinessResult();

				if (!isStopped) {
					// Unlike the other steps, the follow-up here goes through sendMakeRequest
					// instead of sendCommand.
					diagnosticManager.sendMakeRequest();
				}
				break;

			case 314:
				// The step is raised before parsing, so the follow-up request below already
				// carries step 1.
				switch (monitorStep) {
				case 0:
					monitorStep++;

					diagnosticManager.parseO2MonitorsFirst(json);
					modeSixIcon.setImageResource(R.drawable.diagnoicreportwait);
					oTwoIcon.clearAnimation();
					modeSixIcon.startAnimation(waitAnimation);

					// oTwoMonitors takes the first part's list. The status comes from parsing the
					// raw json again as CommonBean, and a non-zero status greys the row whatever
					// the list holds.
					oTwoMonitors = diagnosticManager.getO2MonitorsFirst();
					CommonBean common0 = new Gson().fromJson(json, CommonBean.class);
					if (common0.getStatus() == 0) {
						if (oTwoMonitors.size() != 0) {
							oTwoDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + oTwoMonitors.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
							if (whiteMode) {
								themeManager.applyTextTheme(oTwoTitle, 0);
								themeManager.applyTextTheme(oTwoDetail, 0);
								oTwoIcon.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
							} else {
								oTwoTitle.setTextColor(Color.parseColor("#7DF3F1"));
								oTwoDetail.setTextColor(Color.parseColor("#7DF3F1"));
								oTwoIcon.setImageResource(R.drawable.diagnoicreporttrue);
							}

							// Any monitor whose result is not 0 turns the row red, overriding the
							// pass styling just set. For example, results 0, 0 and 5 flag it.
							boolean anyFailed = false;
							for (int i = 0; i < oTwoMonitors.size(); i++) {
								if (oTwoMonitors.get(i).getResult() != 0) {
									anyFailed = true;
								}
							}
							if (anyFailed) {
								oTwoTitle.setTextColor(Color.parseColor("#FF5D71"));
								oTwoDetail.setTextColor(Color.parseColor("#FF5D71"));
								oTwoIcon.setImageResource(R.drawable.diagnoicreportwrong);
							}

						} else {

							// An empty list with a zero status is greyed the same way as a bad
							// status.
							oTwoTitle.setTextColor(Color.parseColor("#61848487"));
							oTwoDetail.setTextColor(Color.parseColor("#61848487"));
							oTwoArrow.setImageResource(R.drawable.enterb);
							oTwoIcon.setImageResource(R.drawable.montiornotcomplete);
							oTwoAvailable = false;
						}
					} else {

						oTwoTitle.setTextColor(Color.parseColor("#61848487"));
						oTwoDetail.setTextColor(Color.parseColor("#61848487"));
						oTwoArrow.setImageResource(R.drawable.enterb);
						oTwoIcon.setImageResource(R.drawable.montiornotcomplete);
						oTwoAvailable = false;
					}
					progressText.setText("70%");
					waitView.setJindu(70);
					// Requests part 1, whose reply is handled by case 1 below.
					if (!isStopped) {
						diagnosticManager.sendTypedRequest(314, monitorStep);
					}
					break;
				case 1:
					// The second part fills modeSixMonitors for the mode-six row, with the same
					// status, count and result rules as part 0.
					diagnosticManager.parseO2MonitorsSecond(json);
					modeNineIcon.setImageResource(R.drawable.diagnoicreportwait);
					modeSixIcon.clearAnimation();
					modeNineIcon.startAnimation(waitAnimation);

					modeSixMonitors = diagnosticManager.getO2MonitorsSecond();

					CommonBean common1 = new Gson().fromJson(json, CommonBean.class);
					if (common1.getStatus() == 0) {
						if (modeSixMonitors.size() != 0) {
							modeSixDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + modeSixMonitors.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));

							if (whiteMode) {
								modeSixIcon.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
								themeManager.applyTextTheme(modeSixTitle, 0);
								themeManager.applyTextTheme(modeSixDetail, 0);
							} else {
								modeSixIcon.setImageResource(R.drawable.diagnoicreporttrue);
								modeSixTitle.setTextColor(Color.parseColor("#7DF3F1"));
								modeSixDetail.setTextColor(Color.parseColor("#7DF3F1"));
							}

							// The same any-failure rule as part 0, but the scan stops at the first
							// non-zero result.
							boolean anyFailed = false;
							for (int i = 0; i < modeSixMonitors.size(); i++) {
								if (modeSixMonitors.get(i).getResult() != 0) {
									anyFailed = true;
									break;
								}
							}
							if (anyFailed) {
								modeSixTitle.setTextColor(Color.parseColor("#FF5D71"));
								modeSixDetail.setTextColor(Color.parseColor("#FF5D71"));
								modeSixIcon.setImageResource(R.drawable.diagnoicreportwrong);
							}
						} else {
							modeSixTitle.setTextColor(Color.parseColor("#61848487"));
							modeSixDetail.setTextColor(Color.parseColor("#61848487"));
							modeSixArrow.setImageResource(R.drawable.enterb);
							modeSixIcon.setImageResource(R.drawable.montiornotcomplete);
							modeSixAvailable = false;
						}
					} else {
						modeSixTitle.setTextColor(Color.parseColor("#61848487"));
						modeSixDetail.setTextColor(Color.parseColor("#61848487"));
						modeSixArrow.setImageResource(R.drawable.enterb);
						modeSixIcon.setImageResource(R.drawable.montiornotcomplete);
						modeSixAvailable = false;
					}
					progressText.setText("80%");
					waitView.setJindu(80);

					if (!isStopped) {
						// Once both 314 parts are done, the chain moves on to 318.
						diagnosticManager.sendCommand(318);
					}
					break;
				}
				break;
			case 318: // 车辆信息
				// The handler's return string is kept in modeNineResult; the mode-nine dialog
				// checks it for NoSupport.
				modeNineResult = diagnosticManager.handleResponse(cmd, json);

				// This is the last step, so no spinner is handed on.
				modeNineIcon.clearAnimation();

				cidList = diagnosticManager.getCidList();
				cvnList = diagnosticManager.getCvnList();
				vin = diagnosticManager.getModeNineVin();

				// The row is greyed only when the VIN and both lists are all empty. Otherwise a
				// non-empty VIN counts as one item, so a VIN with 2 CIDs and 1 CVN shows 4.
				if ((vin.equals("") && ((cidList.size() == 0) && (cvnList.size() == 0)))) {
					modeNineTitle.setTextColor(Color.parseColor("#61848487"));
					modeNineDetail.setTextColor(Color.parseColor("#61848487"));
					modeNineArrow.setImageResource(R.drawable.enterb);
					modeNineIcon.setImageResource(R.drawable.montiornotcomplete);
				} else {
					int vinCount = 0;
					if (!vin.equals("")) {
						vinCount = vinCount + 1;
					}
					modeNineDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + (cidList.size() + vinCount + cvnList.size()) + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));

					if (whiteMode) {
						themeManager.applyTextTheme(modeNineTitle, 0);
						themeManager.applyTextTheme(modeNineDetail, 0);
						modeNineIcon.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
					} else {
						modeNineTitle.setTextColor(Color.parseColor("#7DF3F1"));
						modeNineDetail.setTextColor(Color.parseColor("#7DF3F1"));
						modeNineIcon.setImageResource(R.drawable.diagnoicreporttrue);
					}
				}
				progressText.setText("100%");
				waitView.setJindu(100);
				if (!isStopped) {
					// 103 is sent after the final reply; the stop press and the PID dialog's close
					// actions send the same command.
					diagnosticManager.sendCommand(103);
				}
				// Rows become clickable only here. resetReport disables them, so a run stopped
				// early leaves every row disabled until a later run reaches 318.
				troubleCodeLayout.setEnabled(true);
				readyLayout.setEnabled(true);
				freezeLayout.setEnabled(true);
				modeSixLayout.setEnabled(true);
				modeNineLayout.setEnabled(true);
				oTwoLayout.setEnabled(true);
				pidLayout.setEnabled(true);

				waitImage.clearAnimation();

				stateText.setText(getResources().getString(R.string.diagnoiccomplete));
				if (whiteMode) {
					stateButton.setImageResource(R.drawable.diagnoicreportstart_whitemode);
				} else {
					stateButton.setImageResource(R.drawable.diagnoicreportstart);
				}
				// Marks the run as finished, so the next press of stateButton starts a fresh run
				// through resetReport.
				isStopped = true;
				break;
			case 105: // 退出
				// This is the reply to a change of ECU id. Status 0 with id 0 finishes the
				// activity; status 0 with any other id marks the ECU as entered, which the start
				// press requires.
				diagnosticManager.handleResponse(cmd, json);
				if (diagnosticManager.getSetEcuBean().getStatus() == 0) {
					if (diagnosticManager.getEcuId() == 0) {
						AppLogger.logDebug("走到退出成功了-----------");
						finish();
					} else {
						ecuEntered = true;
					}
				} else {
					// exitRetries starts at 0. The first three failed replies only raise it; the
					// fourth failure, and every later one, opens showExitFailedDialog.
					if (exitRetries > 2) {
						showExitFailedDialog();
					}
					exitRetries++;
				}

				break;
			case 307: // 数据流
				// Live data for the PID dialog. Only an ok result with event 0 is applied, and
				// only to the first selected PID equal to the reply's pid.
				String result = diagnosticManager.handleResponse(cmd, json);
				if (result.equals("ok")) {
					DataStreamOneBean mData = diagnosticManager.getDataStreamOneBean();
					int item = mData.getPid();

					int valueType = mData.getValue().getValueType();
					String value = mData.getValue().getValue();

					if (mData.getEvent() == 0) {
						// Any exception in the update, such as Float.valueOf on non-numeric text,
						// leaves the loop and is dropped by the empty catch. The adapter is then
						// not refreshed for that reply.
						try {
							// selectedPids and pidItems are parallel lists, so index i points to
							// the same PID in both.
							for (int i = 0; i < selectedPids.size(); i++) {
								if (selectedPids.get(i) == item) {

									// Value types 0 and 1 are numeric. The text is parsed (0.0 on
									// failure), converted by UnitSettings with the item's unit and
									// PID, then stored as title (latest), value (maximum), show
									// (minimum), content (mean) and I (sample count). Other types
									// only put the raw text in the title.
									if (valueType == 0 || valueType == 1) {
										float parsedValue = NumberParser.parseFloat(value, 0.0F);
										float convertedValue = UnitSettings.convertToMetricWithPid(TransmissionActivity.this, parsedValue, pidItems.get(i).getUnit(), pidItems.get(i).getItem());
										pidItems.get(i).setTitle(convertedValue + "");

										// The first sample after creation or a reset sets both the
										// maximum and the minimum to that reading.
										if (pidItems.get(i).getI() == 0) {
											pidItems.get(i).setValue(decimalFormat.format(convertedValue) + "");
											pidItems.get(i).setShow(decimalFormat.format(convertedValue) + "");
										}

										// value keeps the maximum: a reading replaces it only when
										// it is larger than the number from getValueNA.
										if (convertedValue > Float.valueOf(pidItems.get(i).getValueNA())) {
											pidItems.get(i).setValue(decimalFormat.format(convertedValue) + "");
										}

										// show keeps the minimum the same way, replaced only by a
										// smaller reading.
										if (convertedValue < Float.valueOf(pidItems.get(i).getShowNA())) {
											pidItems.get(i).setShow(decimalFormat.format(convertedValue) + "");
										}

										// The running mean weights the old mean by the sample
										// count. For example, a mean of 10.00 over I=2 and a new
										// reading of 13 give (10*2+13)/3 = 11.00.
										pidItems.get(i).setContent(decimalFormat.format((Float.valueOf(pidItems.get(i).getContentNA()) * pidItems.get(i).getI() + convertedValue) / (pidItems.get(i).getI() + 1)) + "");

										pidItems.get(i).setI(pidItems.get(i).getI() + 1);
									} else {
										pidItems.get(i).setTitle(value);
									}
									pidAdapter.notifyDataSetChanged();

									break;
								}
							}
						} catch (Exception e) {

						}

					}
				}
				break;
			}
			return null;
		}
	};

	/**
	 * 获取车辆信息读取动画
	 */
	private Animation topAnimation;

	/**
	 * Becomes true when a 105 reply confirms a non-zero ECU id. The start press runs the report
	 * only while it holds, and a 203 reply clears it.
	 */
	private boolean ecuEntered = false;
	/**
	 * Counts failed 105 replies; the 105 handler shows when the dialog appears.
	 */
	private int exitRetries = 0;
	/**
	 * Set in initViews; onDestroy adds the whole seconds since then to the stored total time.
	 */
	private long startTime;
	/**
	 * The open count read from prefs in initViews; onDestroy saves it plus one.
	 */
	private int openTimes;
	/**
	 * A full-page banner shown when the report cannot run: the connection state is not 2,
	 * getGearboxEcu is not 1, or a 203 reply arrived.
	 */
	private RelativeLayout toastLayout;
	private TextView toastText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_transmission);

		// whiteMode and themeManager must be set before initViews and resetReport, which both read
		// them.
		whiteMode = UnitSettings.isFeatureDisabled(this);

		themeManager = ThemeManager.getInstance();

		initViews();

		initListeners();

		// resetReport clears the lists that initViews creates, so this call must come after it.
		resetReport();

		// Only connection state 2 with getGearboxEcu 1 asks for ECU entry. Every other path shows
		// a banner text chosen from the state, and ecuEntered stays false.
		if (homeManager.getBtConnectState() == 2) {
			if (homeManager.getGearboxEcu() == 1) {
				diagnosticManager.setEcuId(1);
			} else {
				toastLayout.setVisibility(View.VISIBLE);
				toastText.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
			}
		} else {
			toastLayout.setVisibility(View.VISIBLE);
			if (homeManager.getBtConnectState() == 0) {
				toastText.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
			} else {
				toastText.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
			}
		}

		// Makes the start/stop button clickable again when a broadcast with type 20 arrives; the
		// stop press sends that broadcast about one second after disabling the button.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				int type = intent.getIntExtra("type", -1);

				if (type == 20) {
					stateButton.setClickable(true);
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("bluetooth---service---baseAllautophix");
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registerReceiver(receiver, intentFilter);

		// The light theme restyles the page, title bar, state text, all seven rows and their card
		// lines, the banner and the static image.
		if (whiteMode) {
			RelativeLayout mainbackL = (RelativeLayout) findViewById(R.id.mainback);
			themeManager.applyPageBackground(mainbackL);

			themeManager.applyTitlebarTheme(titlebar);
			titlebar.setImageLeft(R.drawable.return_ui_whitemode);

			themeManager.applyTextTheme(stateText, 1);

			ImageView ivlinetopcaranditem = (ImageView) findViewById(R.id.ivlinetopcaranditem);
			themeManager.applyLineTheme(ivlinetopcaranditem);

			themeManager.applyViewTheme(troubleCodeLayout, this);
			themeManager.applyViewTheme(readyLayout, this);
			themeManager.applyViewTheme(freezeLayout, this);
			themeManager.applyViewTheme(modeSixLayout, this);
			themeManager.applyViewTheme(modeNineLayout, this);
			themeManager.applyViewTheme(pidLayout, this);
			themeManager.applyViewTheme(oTwoLayout, this);

			ImageView ivlinewhiteitemone = (ImageView) findViewById(R.id.ivlinewhiteitemone);
			ImageView ivlinewhiteitemtwo = (ImageView) findViewById(R.id.ivlinewhiteitemtwo);
			ImageView ivlinewhiteitemthree = (ImageView) findViewById(R.id.ivlinewhiteitemthree);
			ImageView ivlinewhiteitemfour = (ImageView) findViewById(R.id.ivlinewhiteitemfour);
			ImageView ivlinewhiteitemfive = (ImageView) findViewById(R.id.ivlinewhiteitemfive);
			ImageView ivlinewhiteitemsix = (ImageView) findViewById(R.id.ivlinewhiteitemsix);
			ImageView ivlinewhiteitemseven = (ImageView) findViewById(R.id.ivlinewhiteitemseven);
			themeManager.applyCardTheme(ivlinewhiteitemone);
			themeManager.applyCardTheme(ivlinewhiteitemtwo);
			themeManager.applyCardTheme(ivlinewhiteitemthree);
			themeManager.applyCardTheme(ivlinewhiteitemfour);
			themeManager.applyCardTheme(ivlinewhiteitemfive);
			themeManager.applyCardTheme(ivlinewhiteitemsix);
			themeManager.applyCardTheme(ivlinewhiteitemseven);

			themeManager.applyPageBackground(toastLayout);
			themeManager.applyTextTheme(toastText, 1);

			ImageView ivtransmission_static = (ImageView) findViewById(R.id.ivtransmission_static);
			ivtransmission_static.setImageResource(R.drawable.transmissionwaitview_whitemode);
		}
	}

	/**
	 * Fills the freeze row after reply 310. A zero status with freeze items colours the row
	 * #FF5D71 with the count. A zero status with no items, or a non-zero status, gives pass
	 * styling, and only the non-zero status also clears freezeAvailable. Progress then moves to
	 * 40%.
	 */
	private void showFreezeResult(String json) {
		freezeItems = diagnosticManager.getFreezeFrameItems();
		CommonBean commonBean = new Gson().fromJson(json, CommonBean.class);
		if (commonBean.getStatus() == 0) {
			if (freezeItems.size() > 0) {
				freezeTitle.setTextColor(Color.parseColor("#FF5D71"));
				freezeDetail.setTextColor(Color.parseColor("#FF5D71"));
				freezeDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + freezeItems.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
				freezeIcon.setImageResource(R.drawable.diagnoicreportwrong);
			} else {

				if (whiteMode) {
					themeManager.applyTextTheme(freezeTitle, 0);
					themeManager.applyTextTheme(freezeDetail, 0);
					freezeIcon.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
				} else {
					freezeTitle.setTextColor(Color.parseColor("#7DF3F1"));
					freezeDetail.setTextColor(Color.parseColor("#7DF3F1"));
					freezeIcon.setImageResource(R.drawable.diagnoicreporttrue);
				}

			}
		} else {

			if (whiteMode) {
				themeManager.applyTextTheme(freezeTitle, 0);
				themeManager.applyTextTheme(freezeDetail, 0);
				freezeIcon.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
			} else {
				freezeTitle.setTextColor(Color.parseColor("#7DF3F1"));
				freezeDetail.setTextColor(Color.parseColor("#7DF3F1"));
				freezeIcon.setImageResource(R.drawable.diagnoicreporttrue);
			}

			freezeAvailable = false;
		}
		progressText.setText("40%");
		waitView.setJindu(40);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is set again on every resume; onDestroy removes it.
		diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
	}

	/**
	 * The readiness summary copied from the since-cleared bean by showReadinessResult and cleared
	 * by resetReport.
	 */
	private int dtcCount;
	private String dtcName;
	/**
	 * "01" when the bean's MIL status is 1, otherwise "02"; empty after a reset.
	 */
	private String milState;
	private String milName;

	/**
	 * The since-cleared bean kept for the readiness dialog, which reads its data, MIL and DTC
	 * fields; resetReport replaces it with an empty bean.
	 */
	private SinceDTCsClearedBean sinceCleared;
	private ArrayList<SinceDTCsData> sinceClearedData;
	private ArrayList<SinceDTCsData> drivingCycleData;

	/**
	 * Results of the code and freeze replies; the code and freeze dialogs hand these lists
	 * straight to their adapters.
	 */
	private ArrayList<SelectItem> currentCodes, pendingCodes, permanentCodes, freezeItems;

	/**
	 * The first and second parts of the 314 exchange, shown by the O2 row and the mode-six row.
	 */
	private ArrayList<BeanMonitorsOTwo> oTwoMonitors, modeSixMonitors;

	/**
	 * Mode-nine results from reply 318; an empty vin counts as absent in the row count and in the
	 * dialog.
	 */
	private ArrayList<String> cidList, cvnList;
	private String vin = "";

	/**
	 * The return of handleResponse for 318; NoSupport makes the mode-nine dialog show the no-data
	 * message.
	 */
	private String modeNineResult = "";

	/**
	 * Fills the readiness row from the manager's common bean after reply 311. It counts entries
	 * with status 2 (completeCount) and status 3 (incompleteCount) across both the since-cleared
	 * list and the this-drive list. The row is flagged when any status 3 entry exists or the
	 * stored DTC count is above 0. When both lists are empty, it shows 0 and 0 with pass styling.
	 * A non-zero bean status greys the row and clears readyAvailable.
	 */
	private void showReadinessResult() {
		sinceCleared = diagnosticManager.getCommonBean().getSinceDTCsCleared();
		sinceClearedData = (ArrayList<SinceDTCsData>) sinceCleared.getData();
		drivingCycleData = (ArrayList<SinceDTCsData>) diagnosticManager.getCommonBean().getThisDrivingCycle().getData();
		dtcName = sinceCleared.getDtcName();
		dtcCount = sinceCleared.getDtcCount();
		milName = sinceCleared.getMilName();
		// Any MIL status other than 1 is stored as "02".
		if (sinceCleared.getMilStatus() == 1) {
			milState = "01";
		} else {
			milState = "02";
		}
		CommonBean commonbean = diagnosticManager.getCommonBean();
		// The status is read from the manager's common bean, while the other steps parse it from
		// the reply json.
		if (commonbean.getStatus() == 0) {
			if ((sinceClearedData.size() == 0) && (drivingCycleData.size() == 0)) {
				readyDetail.setText(getResources().getString(R.string.diagnoicpagefouroneone) + " " + 0 + " " + getResources().getString(R.string.diagnoicpagefouronetwo) + 0);

				if (whiteMode) {
					themeManager.applyTextTheme(readyTitle, 0);
					themeManager.applyTextTheme(readyDetail, 0);
					readyIcon.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
				} else {
					readyTitle.setTextColor(Color.parseColor("#7DF3F1"));
					readyDetail.setTextColor(Color.parseColor("#7DF3F1"));
					readyIcon.setImageResource(R.drawable.diagnoicreporttrue);
				}
			} else {
				// For example, since-cleared statuses 2, 2 and 3 with this-drive statuses 2 and 1
				// give completeCount 3 and incompleteCount 1, which flags the row. Status 1 counts
				// in neither.
				int completeCount = 0;
				for (int i = 0; i < sinceClearedData.size(); i++) {
					if (sinceClearedData.get(i).getStatus() == 2) {
						completeCount++;
					}
				}

				for (int i = 0; i < drivingCycleData.size(); i++) {
					if (drivingCycleData.get(i).getStatus() == 2) {
						completeCount++;
					}
				}

				int incompleteCount = 0;

				for (int i = 0; i < sinceClearedData.size(); i++) {
					if (sinceClearedData.get(i).getStatus() == 3) {
						incompleteCount++;
					}
				}

				for (int i = 0; i < drivingCycleData.size(); i++) {
					if (drivingCycleData.get(i).getStatus() == 3) {
						incompleteCount++;
					}
				}

				if (incompleteCount != 0 || sinceCleared.getDtcCount() > 0) {
					readyTitle.setTextColor(Color.parseColor("#FF5D71"));
					readyDetail.setTextColor(Color.parseColor("#FF5D71"));
					readyIcon.setImageResource(R.drawable.diagnoicreportwrong);
				} else {
					if (whiteMode) {
						themeManager.applyTextTheme(readyTitle, 0);
						themeManager.applyTextTheme(readyDetail, 0);
						readyIcon.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
					} else {
						readyTitle.setTextColor(Color.parseColor("#7DF3F1"));
						readyDetail.setTextColor(Color.parseColor("#7DF3F1"));
						readyIcon.setImageResource(R.drawable.diagnoicreporttrue);
					}
				}
				// The text is the first label, the complete count, the second label, then the
				// incomplete count.
				readyDetail.setText(getResources().getString(R.string.diagnoicpagefouroneone) + " " + completeCount + " " + getResources().getString(R.string.diagnoicpagefouronetwo) + incompleteCount);
			}
		} else {
			readyTitle.setTextColor(Color.parseColor("#61848487"));
			readyDetail.setTextColor(Color.parseColor("#61848487"));
			readyArrow.setImageResource(R.drawable.enterb);
			readyIcon.setImageResource(R.drawable.montiornotcomplete);
			readyAvailable = false;
		}
		progressText.setText("10%");
		waitView.setJindu(10);
	}

	/**
	 * The rows of the live-data dialog, parallel to selectedPids index for index. showPidDialog
	 * creates them and the select dialog rebuilds them.
	 */
	private ArrayList<SelectItem> pidItems;
	private ArrayList<Integer> selectedPids;
	private PidListAdapter pidAdapter;
	/**
	 * PID numbers from the 306 reply; they set the PID row count and fill both PID dialogs.
	 */
	private ArrayList<Integer> supportedPids;
	private ListView pidListView;

	/**
	 * Shows a three-button dialog after repeated failed exit replies. OK tries again by setting
	 * the ECU id to 0, cancel only closes, and disconnect sends 203, tells homeManager, then
	 * finishes without waiting for a reply.
	 */
	private void showExitFailedDialog() {
		final CommonDialog cd = new CommonDialog(this);

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_display_remove_display_battery, null);

		Button okButton = view.findViewById(R.id.btn_display_remove_ok);
		Button quxiao = view.findViewById(R.id.btn_display_remove_cancel);
		TextView tv_delete_title = view.findViewById(R.id.tv_delete_title);

		tv_delete_title.setText(getResources().getString(R.string.transmissionExitFaileCueRetry));

		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				diagnosticManager.setEcuId(0);
				cd.dismiss();
			}
		});

		quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cd.dismiss();
			}
		});

		Button btn_display_remove_disconnect = view.findViewById(R.id.btn_display_remove_disconnect);

		btn_display_remove_disconnect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				diagnosticManager.sendCommand(203);
				homeManager.onDisconnected();
				cd.dismiss();
				finish();
			}
		});

		// Light-theme styling for the dialog background, texts and the three buttons.
		boolean theme = UnitSettings.isFeatureDisabled(this);
		if (theme) {
			ThemeManager themeManager = ThemeManager.getInstance();
			RelativeLayout mainback = view.findViewById(R.id.mainback);
			themeManager.applyDialogBackground(mainback);
			TextView tv_delete_titleblue = view.findViewById(R.id.tv_delete_titleblue);
			themeManager.applyTextTheme(tv_delete_titleblue, 0);
			themeManager.applyTextTheme(tv_delete_title, 1);
			themeManager.applyPrimaryButtonTheme(okButton, this);
			themeManager.applySecondaryButtonTheme(quxiao, this);
			themeManager.applySecondaryButtonTheme(btn_display_remove_disconnect, this);
		}

		homeManager.showFullScreenDialog(cd, true, view, true);
	}

	/**
	 * Each dialog is recreated on every open, so these fields hold the one shown last, which its
	 * own close handlers dismiss.
	 */
	private HelpMessageDialog pidDialog, pidSelectDialog, readinessDialog;
	private HelpMessageDialog troubleCodeDialog, freezeDialog, modeSixDialog, modeNineDialog, oTwoDialog, noDataDialog;

	/**
	 * Opens the live-data dialog for the first five supported PIDs and starts streaming them with
	 * sendPidRequest. It creates pidItems, selectedPids and pidAdapter, which the 307 handler then
	 * updates. Closing by the title button or the back key sends 103.
	 */
	private void showPidDialog() {
		// The two-argument constructor is the default; when isStatebarShow is true, the
		// one-argument form replaces it.
		pidDialog = new HelpMessageDialog(this, true);

		if (UnitSettings.isStatebarShow(TransmissionActivity.this)) {
			pidDialog = new HelpMessageDialog(TransmissionActivity.this);
		}

		View view = LayoutInflater.from(this).inflate(R.layout.dialogtranmissionpid, null);

		dialogTitlebar = view.findViewById(R.id.reMainBacktitle2);
		dialogTitlebar.setLeftOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				diagnosticManager.sendCommand(103);
				pidDialog.dismiss();
			}
		});

		pidListView = (ListView) view.findViewById(R.id.mylv_complete);
		pidAdapter = new PidListAdapter(this);
		selectedPids = new ArrayList<Integer>();
		pidItems = new ArrayList<SelectItem>();

		// Only indexes 0 to 4 are taken, so 8 supported PIDs give 5 rows; the select dialog can
		// choose more later.
		for (int i = 0; i < supportedPids.size(); i++) {
			if (i < 5) {

				String units = PidTool.getOutInstance().getUnitsByPid(supportedPids.get(i));
				Map<String, Object> unitInfo = UnitSettings.resolveUnitInfo(TransmissionActivity.this, units);// 单位
				boolean IsEnglishUnit = (boolean) unitInfo.get("IsEnglishUnit");
				int UnitIndex = (int) unitInfo.get("UnitIndex");

				// English labels apply only when resolveUnitInfo marks the unit English and gives
				// an index other than -1; PIDs 16, 69 and 188 to 191 then use inHg.
				if (IsEnglishUnit && UnitIndex != -1) {
					units = getString(UnitSettings.englishUnitLabels[UnitIndex]);

					if (supportedPids.get(i) == 16 || supportedPids.get(i) == 69 || supportedPids.get(i) == 188 || supportedPids.get(i) == 189 || supportedPids.get(i) == 190 || supportedPids.get(i) == 191) {
						units = "inHg";
					}
				}

				SelectItem selectItem = new SelectItem();
				selectItem.setItem(supportedPids.get(i)).setTitle("N/A").setContent("N/A").setValue("N/A").setShow("N/A").setI(0).setUnit(units);

				pidItems.add(selectItem);
				selectedPids.add(supportedPids.get(i));
			}
		}

		pidAdapter.setItems(pidItems);

		pidListView.setAdapter(pidAdapter);

		pidListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
				final CommonDialog cd = new CommonDialog(TransmissionActivity.this);
				View dialogView = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.common_toast_dialog, null);

				Button toast_dialog_btncancel = dialogView.findViewById(R.id.toast_dialog_btncancel);
				Button toast_dialog_btnok = dialogView.findViewById(R.id.toast_dialog_btnok);
				TextView toast_dialog_tvshow = dialogView.findViewById(R.id.toast_dialog_tvshow);
				toast_dialog_tvshow.setText(getResources().getString(R.string.areyousureyouwantwangttoremovethispid));
				toast_dialog_btnok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// remove(int) removes by index on both lists, which keeps them parallel.
						// The new set is sent only when the state is 2 and at least one PID
						// remains.
						pidItems.remove(position);
						selectedPids.remove(position);
						pidAdapter.notifyDataSetChanged();
						if (homeManager.getBtConnectState() == 2) {
							if ((selectedPids.size() > 0)) {
								diagnosticManager.sendPidRequest(selectedPids);
							}
						}
						cd.dismiss();
					}
				});

				toast_dialog_btncancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						cd.dismiss();
					}
				});

				boolean theme = UnitSettings.isFeatureDisabled(TransmissionActivity.this);

				if (theme) {
					ThemeManager themeManager = ThemeManager.getInstance();
					RelativeLayout mainback = dialogView.findViewById(R.id.mainback);
					themeManager.applyDialogBackground(mainback);
					themeManager.applyTextTheme(toast_dialog_tvshow, 1);
					themeManager.applyPrimaryButtonTheme(toast_dialog_btnok, TransmissionActivity.this);
					themeManager.applySecondaryButtonTheme(toast_dialog_btncancel, TransmissionActivity.this);
				}

				homeManager.showFullScreenDialog(cd, true, dialogView, true);
				// Returns false, so the long press is not reported as consumed.
				return false;
			}
		});

		// Starts streaming the first selection; the values come back as 307 replies.
		diagnosticManager.sendPidRequest(selectedPids);

		// The right title button opens a menu with two entries: choose PIDs, and reset maximum and
		// minimum.
		dialogTitlebar.setRightOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final CommonDialog cd = new CommonDialog(TransmissionActivity.this);
				View view = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.vehicle_other_dialog, null);

				TextView selectPidsItem = view.findViewById(R.id.vehicle_other_one);
				TextView resetMaxMinItem = view.findViewById(R.id.vehicle_other_two);

				selectPidsItem.setText(getResources().getString(R.string.selectdatastream));
				resetMaxMinItem.setText(getResources().getString(R.string.resetmaxmin));

				selectPidsItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						cd.dismiss();

						pidSelectDialog = new HelpMessageDialog(TransmissionActivity.this, true);
						if (UnitSettings.isStatebarShow(TransmissionActivity.this)) {
							pidSelectDialog = new HelpMessageDialog(TransmissionActivity.this);
						}

						View view = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.activity_dashboards_select, null);

						ListView dashboard_pidselect_lv = view.findViewById(R.id.dashboard_pidselect_lv);
						final PidSelectAdapter pidSelectAdapter = new PidSelectAdapter(TransmissionActivity.this);

						// A local list of every supported PID that shadows the field; each entry
						// is marked selected if it is already being streamed.
						final ArrayList<SelectItem> pidItems = new ArrayList<SelectItem>();

						for (int i = 0; i < supportedPids.size(); i++) {
							SelectItem selectItem = new SelectItem();
							selectItem.setTitle(PidTool.getOutInstance().getShortNameByPid(supportedPids.get(i))).setShow(PidTool.getOutInstance().getLongNameByPid(supportedPids.get(i))).setItem(supportedPids.get(i));

							if (selectedPids.contains(supportedPids.get(i))) {
								// 已被选中
								selectItem.setSelect(true);
							} else {
								selectItem.setSelect(false);
							}

							pidItems.add(selectItem);
						}

						pidSelectAdapter.setItems(pidItems);
						dashboard_pidselect_lv.setAdapter(pidSelectAdapter);

						dashboard_pidselect_lv.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								// A tap only flips the mark in the adapter; nothing is sent until
								// Done.
								pidSelectAdapter.toggleSelect(arg2);
							}
						});

						TextView dashboard_pidselect_tvdone = view.findViewById(R.id.dashboard_pidselect_tvdone);
						dashboard_pidselect_tvdone.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								TransmissionActivity.this.pidItems.clear();
								selectedPids.clear();

								for (int i = 0; i < pidItems.size(); i++) {
									if (pidItems.get(i).isSelect()) {
										String units2 = PidTool.getOutInstance().getUnitsByPid(pidItems.get(i).getItem());
										Map<String, Object> unitInfo = UnitSettings.resolveUnitInfo(TransmissionActivity.this, units2);// 单位
										boolean IsEnglishUnit = (boolean) unitInfo.get("IsEnglishUnit");
										int UnitIndex = (int) unitInfo.get("UnitIndex");

										if (IsEnglishUnit && UnitIndex != -1) {
											units2 = getString(UnitSettings.englishUnitLabels[UnitIndex]);

											if (pidItems.get(i).getItem() == 16 || pidItems.get(i).getItem() == 69 || pidItems.get(i).getItem() == 188 || pidItems.get(i).getItem() == 189 || pidItems.get(i).getItem() == 190 || pidItems.get(i).getItem() == 191) {
												units2 = "inHg";
											}
										}

										SelectItem si1 = new SelectItem();
										si1.setItem(supportedPids.get(i)).setTitle("N/A").setContent("N/A").setValue("N/A").setShow("N/A").setI(0).setUnit(units2);

										TransmissionActivity.this.pidItems.add(si1);
										selectedPids.add(supportedPids.get(i));
									}
								}

								pidAdapter.notifyDataSetChanged();
								diagnosticManager.sendPidRequest(selectedPids);
								pidSelectDialog.dismiss();
							}
						});

						ImageView dashboard_pidselect_ivreturn = view.findViewById(R.id.dashboard_pidselect_ivreturn);
						dashboard_pidselect_ivreturn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								pidSelectDialog.dismiss();
							}
						});

						boolean theme = UnitSettings.isFeatureDisabled(TransmissionActivity.this);
						if (theme) {
							ThemeManager themeManager = ThemeManager.getInstance();
							RelativeLayout mainback = view.findViewById(R.id.mainback);
							themeManager.applyPageBackground(mainback);
							RelativeLayout mainbacktitle = view.findViewById(R.id.mainbacktitle);
							themeManager.applyHeaderTheme(mainbacktitle);
							ImageView ivwhitemodelefttopfinishshow = view.findViewById(R.id.ivwhitemodelefttopfinishshow);
							ivwhitemodelefttopfinishshow.setImageResource(R.drawable.return_ui_whitemode);
							TextView tvmaintoastview = view.findViewById(R.id.tvmaintoastview);
							themeManager.applyTextTheme(tvmaintoastview, 1);
							themeManager.applyTextTheme(dashboard_pidselect_tvdone, 1);
						}

						homeManager.showCenterDialog(pidSelectDialog, true, view, true);
					}
				});

				resetMaxMinItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						cd.dismiss();

						final CommonDialog cd = new CommonDialog(TransmissionActivity.this);
						View view = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.common_toast_dialog, null);
						Button toast_dialog_btncancel = view.findViewById(R.id.toast_dialog_btncancel);
						Button toast_dialog_btnok = view.findViewById(R.id.toast_dialog_btnok);
						TextView toast_dialog_tvshow = view.findViewById(R.id.toast_dialog_tvshow);
						toast_dialog_tvshow.setText(getResources().getString(R.string.areyousureyouwanttoresetmaxandmin));
						toast_dialog_btncancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								cd.dismiss();
							}
						});

						toast_dialog_btnok.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								for (int i = 0; i < pidItems.size(); i++) {
									pidItems.get(i).setValue("0").setShow("0").setContent("0").setI(0);
								}
								pidAdapter.notifyDataSetChanged();
								cd.dismiss();
							}
						});

						boolean theme = UnitSettings.isFeatureDisabled(TransmissionActivity.this);
						if (theme) {
							ThemeManager themeManager = ThemeManager.getInstance();
							RelativeLayout mainback = view.findViewById(R.id.mainback);
							themeManager.applyDialogBackground(mainback);
							themeManager.applyTextTheme(toast_dialog_tvshow, 1);
							themeManager.applyPrimaryButtonTheme(toast_dialog_btnok, TransmissionActivity.this);
							themeManager.applySecondaryButtonTheme(toast_dialog_btncancel, TransmissionActivity.this);
						}

						homeManager.showFullScreenDialog(cd, true, view, true);
					}
				});

				boolean theme = UnitSettings.isFeatureDisabled(TransmissionActivity.this);
				if (theme) {
					ThemeManager themeManager = ThemeManager.getInstance();
					ImageView ivtriangle = view.findViewById(R.id.ivtriangle);
					ivtriangle.setImageResource(R.drawable.triangle_whitemode);
					themeManager.applyViewTheme(selectPidsItem, TransmissionActivity.this);
					themeManager.applyViewTheme(resetMaxMinItem, TransmissionActivity.this);
					themeManager.applyTextTheme(selectPidsItem, 1);
					themeManager.applyTextTheme(resetMaxMinItem, 1);

				}
				homeManager.showTopRightDialog(cd, true, view, true, TransmissionActivity.this);
			}
		});

		// On release of the back key, 103 is sent and the dialog dismissed; returning false leaves
		// the default key handling in place.
		pidDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					diagnosticManager.sendCommand(103);
					dialog.dismiss();
				}
				return false;
			}
		});

		if (whiteMode) {
			RelativeLayout mainback = view.findViewById(R.id.mainback);
			themeManager.applyPageBackground(mainback);

			themeManager.applyTitlebarTheme(dialogTitlebar);
			dialogTitlebar.setImageLeft(R.drawable.return_ui_whitemode);

			LinearLayout ll_mid_readiness_rest = view.findViewById(R.id.ll_mid_readiness_rest);
			themeManager.applyPageBackground(ll_mid_readiness_rest);

			dialogTitlebar.setImageRight2(R.drawable.other_ui_whitemode);
		}
		// The dialog is shown full width with the layout inflated above.
		homeManager.showFullWidthDialog(pidDialog, view, false);
	}

	/**
	 * Handles the start/stop button. With connection state 2 and the ECU entered, it starts a run
	 * when stopped and stops it otherwise. Without entry it asks for entry; without that state it
	 * shows the disconnect dialog.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_diareport_state) {
			if (homeManager.getBtConnectState() == 2) {
				if (ecuEntered) {
					if (isStopped) {
						resetReport();// 清除所有以前存在数据
						// 清除动画
						readyIcon.clearAnimation();
						codeIcon.clearAnimation();
						freezeIcon.clearAnimation();
						modeSixIcon.clearAnimation();
						modeNineIcon.clearAnimation();
						pidIcon.clearAnimation();
						oTwoIcon.clearAnimation();

						// Readiness is the first step, so only its icon shows the wait image and
						// spins; the other six show the not-selected image.
						readyIcon.setImageResource(R.drawable.diagnoicreportwait);

						if (whiteMode) {
							codeIcon.setImageResource(R.drawable.pidnotselect_whitemode);
							freezeIcon.setImageResource(R.drawable.pidnotselect_whitemode);
							modeSixIcon.setImageResource(R.drawable.pidnotselect_whitemode);
							modeNineIcon.setImageResource(R.drawable.pidnotselect_whitemode);
							pidIcon.setImageResource(R.drawable.pidnotselect_whitemode);
							oTwoIcon.setImageResource(R.drawable.pidnotselect_whitemode);
						} else {
							codeIcon.setImageResource(R.drawable.pidnotselect);
							freezeIcon.setImageResource(R.drawable.pidnotselect);
							modeSixIcon.setImageResource(R.drawable.pidnotselect);
							modeNineIcon.setImageResource(R.drawable.pidnotselect);
							pidIcon.setImageResource(R.drawable.pidnotselect);
							oTwoIcon.setImageResource(R.drawable.pidnotselect);
						}

						readyIcon.startAnimation(waitAnimation);
						stateText.setText(getResources().getString(R.string.beingonthelinereport));
						stateText.setVisibility(View.VISIBLE);
						stateButton.setImageResource(R.drawable.diagnoicreportstopred);
						waitImage.startAnimation(topAnimation);
						// isStopped must be false before 311 goes out, or the reply handlers would
						// not continue the chain.
						isStopped = false;
						diagnosticManager.sendCommand(311);
					} else {
						// The button stays unclickable until the type 20 broadcast sent below
						// comes back to the receiver.
						stateButton.setClickable(false);
						readyIcon.clearAnimation();
						codeIcon.clearAnimation();
						freezeIcon.clearAnimation();
						modeSixIcon.clearAnimation();
						modeNineIcon.clearAnimation();
						pidIcon.clearAnimation();
						oTwoIcon.clearAnimation();
						waitImage.clearAnimation();
						// With isStopped set, the next reply handler skips its follow-up request,
						// and the rows stay disabled because 318 is never reached.
						isStopped = true;
						stateText.setText(getResources().getString(R.string.stop));

						if (whiteMode) {
							stateButton.setImageResource(R.drawable.diagnoicreportstart_whitemode);
						} else {
							stateButton.setImageResource(R.drawable.diagnoicreportstart);
						}
						diagnosticManager.sendCommand(103);

						// The one-second wait runs inside the task given to TaskExecutor; the
						// broadcast it then sends reaches the receiver registered in onCreate.
						TaskExecutor.getInstance().execute(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1000);
									Intent intent = new Intent("bluetooth---service---baseAllautophix");
									intent.putExtra("type", 20);
									TransmissionActivity.this.sendBroadcast(intent);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						});
					}
				} else {
					// Asks for ECU entry; ecuEntered becomes true only when the 105 reply confirms
					// it.
					diagnosticManager.setEcuId(1);
					ToastUtils.showToast(this, getResources().getString(R.string.transmissionentertoast), Toast.LENGTH_SHORT);
				}
			} else {
				diagnosticManager.showDisconnectDialog(this, homeManager);
			}
		}

	}

	/**
	 * Finds every view, fetches the manager singletons, creates the empty result lists and flags,
	 * loads both rotations and reads the usage counters. onCreate calls it before resetReport and
	 * before checking the connection.
	 */
	private void initViews() {
		titlebar = findViewById(R.id.mainbacktitle2);
		// When connected, the title back button only asks for ECU id 0 and shows a toast, leaving
		// finish to the 105 reply; otherwise it finishes at once.
		titlebar.setLeftOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (homeManager.getBtConnectState() == 2) {
					diagnosticManager.setEcuId(0);
					ToastUtils.showToast(TransmissionActivity.this, getResources().getString(R.string.transmissionquittoast), Toast.LENGTH_SHORT);
				} else {
					finish();
				}
			}
		});

		// Fetched here because onCreate reads homeManager right after initViews returns.
		diagnosticManager = DiagnosticManager.getInstance();
		homeManager = HomeManager.getInstance();

		stateText = (TextView) findViewById(R.id.tv_diareport_state);
		stateButton = (ImageView) findViewById(R.id.iv_diareport_state);
		stateButton.setOnClickListener(this);
		progressText = (TextView) findViewById(R.id.tv_diareport_wait);
		waitView = (OBDDiagnoicReportWaitView) findViewById(R.id.view_reportwait);
		troubleCodeLayout = (LinearLayout) findViewById(R.id.re_diareportmore_troublecode);
		readyLayout = (LinearLayout) findViewById(R.id.re_diareportmore_ready);
		freezeLayout = (LinearLayout) findViewById(R.id.re_diareportmore_freeze);
		modeSixLayout = (LinearLayout) findViewById(R.id.re_diareportmore_modesix);
		modeNineLayout = (LinearLayout) findViewById(R.id.re_diareportmore_modenine);
		pidLayout = (LinearLayout) findViewById(R.id.re_diareportmore_pid);
		oTwoLayout = (LinearLayout) findViewById(R.id.re_diareportmore_otwo);

		readyArrow = (ImageView) findViewById(R.id.iv_report_moreone);
		codeArrow = (ImageView) findViewById(R.id.iv_report_moretwo);
		freezeArrow = (ImageView) findViewById(R.id.iv_report_morethree);
		modeSixArrow = (ImageView) findViewById(R.id.iv_report_morefour);
		modeNineArrow = (ImageView) findViewById(R.id.iv_report_morefive);
		pidArrow = (ImageView) findViewById(R.id.iv_report_moresix);
		oTwoArrow = (ImageView) findViewById(R.id.iv_report_moreseven);

		readyIcon = (ImageView) findViewById(R.id.iv_report_showone);
		codeIcon = (ImageView) findViewById(R.id.iv_report_showtwo);
		freezeIcon = (ImageView) findViewById(R.id.iv_report_showthree);
		modeSixIcon = (ImageView) findViewById(R.id.iv_report_showfour);
		modeNineIcon = (ImageView) findViewById(R.id.iv_report_showfive);
		pidIcon = (ImageView) findViewById(R.id.iv_report_showsix);
		oTwoIcon = (ImageView) findViewById(R.id.iv_report_showseven);

		readyTitle = (TextView) findViewById(R.id.tv_report_readytitle);
		readyDetail = (TextView) findViewById(R.id.tv_report_readydetail);
		codeTitle = (TextView) findViewById(R.id.tv_report_codetitle);
		codeDetail = (TextView) findViewById(R.id.tv_report_codedetail);
		freezeTitle = (TextView) findViewById(R.id.tv_report_freezetitle);
		freezeDetail = (TextView) findViewById(R.id.tv_report_freezedetail);
		modeSixTitle = (TextView) findViewById(R.id.tv_report_modesixtitle);

		// With AppConfig.mode 1 the mode-six title becomes a fixed Chinese text; the row's click
		// handler uses the same text in that mode.
		if (AppConfig.mode == 1) {
			modeSixTitle.setText("车载监测系统测试");
		}

		modeSixDetail = (TextView) findViewById(R.id.tv_report_modesixdetail);
		modeNineTitle = (TextView) findViewById(R.id.tv_report_modeninetitle);
		modeNineDetail = (TextView) findViewById(R.id.tv_report_modeninedetail);
		pidTitle = (TextView) findViewById(R.id.tv_report_pidtitle);
		pidDetail = (TextView) findViewById(R.id.tv_report_piddetail);
		oTwoTitle = (TextView) findViewById(R.id.tv_report_otwotitle);
		oTwoDetail = (TextView) findViewById(R.id.tv_report_otwodetail);

		// ready
		dtcCount = 0;
		dtcName = "";
		milState = ""; // 01 开 02 关
		milName = "";
		sinceClearedData = new ArrayList<SinceDTCsData>();
		drivingCycleData = new ArrayList<SinceDTCsData>();

		oTwoMonitors = new ArrayList<BeanMonitorsOTwo>();
		modeSixMonitors = new ArrayList<BeanMonitorsOTwo>();

		// 模式9
		cidList = new ArrayList<String>();
		cvnList = new ArrayList<String>();

		currentCodes = new ArrayList<SelectItem>();
		pendingCodes = new ArrayList<SelectItem>();
		permanentCodes = new ArrayList<SelectItem>();
		freezeItems = new ArrayList<SelectItem>();

		readyAvailable = true;
		freezeAvailable = true;
		modeSixAvailable = true;
		oTwoAvailable = true;

		supportedPids = new ArrayList<Integer>();

		sinceCleared = new SinceDTCsClearedBean();

		// The rotating top image is started by the start press and cleared on stop and at the end
		// of the 318 reply.
		waitImage = (ImageView) findViewById(R.id.ivtransmission_wait);
		if (whiteMode) {
			waitImage.setImageResource(R.drawable.transmissionwaittop_whitemode);
		}
		topAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
		startTime = System.currentTimeMillis();
		// The stored open count, defaulting to 0 when absent.
		openTimes = (int) PrefsUtils.getPref(this, "userinfo_moduletransmission_times", 0);

		toastLayout = (RelativeLayout) findViewById(R.id.remaintoastview);
		toastText = (TextView) findViewById(R.id.tvmaintoastview);

		// Loaded from the same anim_rotate resource as topAnimation, but kept as its own instance
		// for the row icons.
		waitAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
	}

	/**
	 * Returns every row and field to idle: results cleared, monitorStep 0, progress 0%, neutral
	 * text colours, placeholder texts, enter arrows, not-complete icons, disabled rows and the
	 * start image on the button. It runs in onCreate and on each start press, and relies on the
	 * lists created by initViews.
	 */
	private void resetReport() {
		dtcCount = 0;
		dtcName = "";
		milState = ""; // 01 开 02 关
		milName = "";
		sinceCleared = new SinceDTCsClearedBean();
		sinceClearedData.clear();
		drivingCycleData.clear();

		oTwoMonitors.clear();
		modeSixMonitors.clear();
		cidList.clear();
		cvnList.clear();
		vin = "";

		currentCodes.clear();
		pendingCodes.clear();
		permanentCodes.clear();
		freezeItems.clear();

		// A new run must begin its 314 exchange at step 0.
		monitorStep = 0;

		// Also marks the run as idle, so a reset during a run stops the chain of follow-up
		// requests.
		isStopped = true;
		progressText.setText("0%");
		waitView.setJindu(0);

		if (whiteMode) {
			themeManager.applyTextTheme(readyTitle, 1);
			themeManager.applyTextTheme(readyDetail, 1);
			themeManager.applyTextTheme(codeTitle, 1);
			themeManager.applyTextTheme(codeDetail, 1);
			themeManager.applyTextTheme(freezeTitle, 1);
			themeManager.applyTextTheme(freezeDetail, 1);
			themeManager.applyTextTheme(modeSixTitle, 1);
			themeManager.applyTextTheme(modeSixDetail, 1);
			themeManager.applyTextTheme(modeNineTitle, 1);
			themeManager.applyTextTheme(modeNineDetail, 1);
			themeManager.applyTextTheme(pidTitle, 1);
			themeManager.applyTextTheme(pidDetail, 1);
			themeManager.applyTextTheme(oTwoTitle, 1);
			themeManager.applyTextTheme(oTwoDetail, 1);
		} else {
			readyTitle.setTextColor(Color.parseColor("#ffffffff"));
			readyDetail.setTextColor(Color.parseColor("#ffffffff"));
			codeTitle.setTextColor(Color.parseColor("#ffffffff"));
			codeDetail.setTextColor(Color.parseColor("#ffffffff"));
			freezeTitle.setTextColor(Color.parseColor("#ffffffff"));
			freezeDetail.setTextColor(Color.parseColor("#ffffffff"));
			modeSixTitle.setTextColor(Color.parseColor("#ffffffff"));
			modeSixDetail.setTextColor(Color.parseColor("#ffffffff"));
			modeNineTitle.setTextColor(Color.parseColor("#ffffffff"));
			modeNineDetail.setTextColor(Color.parseColor("#ffffffff"));
			pidTitle.setTextColor(Color.parseColor("#ffffffff"));
			pidDetail.setTextColor(Color.parseColor("#ffffffff"));
			oTwoTitle.setTextColor(Color.parseColor("#ffffffff"));
			oTwoDetail.setTextColor(Color.parseColor("#ffffffff"));
		}

		readyDetail.setText(getResources().getString(R.string.diagnoicpagefourtoastdisone));
		codeDetail.setText(getResources().getString(R.string.diagnoicpagefourtoastdistwo));
		freezeDetail.setText(getResources().getString(R.string.findzerodataseedetails));
		modeSixDetail.setText(getResources().getString(R.string.findzerodataseedetails));
		modeNineDetail.setText(getResources().getString(R.string.findzerodataseedetails));
		pidDetail.setText(getResources().getString(R.string.findzerodataseedetails));
		oTwoDetail.setText(getResources().getString(R.string.findzerodataseedetails));

		readyArrow.setImageResource(R.drawable.enter);
		codeArrow.setImageResource(R.drawable.enter);
		freezeArrow.setImageResource(R.drawable.enter);
		modeSixArrow.setImageResource(R.drawable.enter);
		modeNineArrow.setImageResource(R.drawable.enter);
		pidArrow.setImageResource(R.drawable.enter);
		oTwoArrow.setImageResource(R.drawable.enter);

		readyAvailable = true;
		freezeAvailable = true;
		modeSixAvailable = true;
		oTwoAvailable = true;

		readyIcon.setImageResource(R.drawable.montiornotcomplete);
		codeIcon.setImageResource(R.drawable.montiornotcomplete);
		freezeIcon.setImageResource(R.drawable.montiornotcomplete);
		modeSixIcon.setImageResource(R.drawable.montiornotcomplete);
		modeNineIcon.setImageResource(R.drawable.montiornotcomplete);
		pidIcon.setImageResource(R.drawable.montiornotcomplete);
		oTwoIcon.setImageResource(R.drawable.montiornotcomplete);

		// The rows stay disabled until the 318 reply enables them.
		readyLayout.setEnabled(false);
		troubleCodeLayout.setEnabled(false);
		freezeLayout.setEnabled(false);
		modeSixLayout.setEnabled(false);
		modeNineLayout.setEnabled(false);
		pidLayout.setEnabled(false);
		oTwoLayout.setEnabled(false);

		if (whiteMode) {
			stateButton.setImageResource(R.drawable.diagnoicreportstart_whitemode);
		} else {
			stateButton.setImageResource(R.drawable.diagnoicreportstart);
		}

		stateText.setText("");
	}

	@Override
	public void onBackPressed() {
		// Mirrors the title back button: when connected, leaving waits for the 105 reply;
		// otherwise the default back action runs.
		if (homeManager.getBtConnectState() == 2) {
			diagnosticManager.setEcuId(0);
			ToastUtils.showToast(this, getResources().getString(R.string.transmissionquittoast), Toast.LENGTH_SHORT);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			PrefsUtils.savePref(this, "userinfo_moduletransmission_times", openTimes + 1);
			// Adds whole seconds since startTime to the stored total; for example, 95 500 ms open
			// with 300 already stored saves 395. Any failure here is dropped by the empty catch.
			PrefsUtils.savePref(this, "userinfo_moduletransmission_time", (int) ((System.currentTimeMillis() - startTime) / 1000L + (Integer) PrefsUtils.getPref(this, "userinfo_moduletransmission_time", 0)));
		} catch (Exception e) {

		}
		// Removing the listener and the receiver here pairs with onResume and onCreate.
		diagnosticManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
		unregisterReceiver(receiver);
	}

	private ImageView waitImage;

	private BroadcastReceiver receiver;

	private ThemeManager themeManager;

	private boolean whiteMode = false;

	/**
	 * Formats the PID maximum, minimum and mean with the pattern 0.00.
	 */
	private DecimalFormatMyUseNoDouHao decimalFormat = new DecimalFormatMyUseNoDouHao("0.00");

	/**
	 * Shows an empty-result page headed with title. Type "0" uses the no-trouble-code text, "1"
	 * the no-freeze text, and any other value, "2" in this class, the les image with the generic
	 * no-data text.
	 */
	private void showNoDataDialog(String title, String type) {
		noDataDialog = new HelpMessageDialog(this, true);
		if (UnitSettings.isStatebarShow(this)) {
			noDataDialog = new HelpMessageDialog(this);
		}
		View view = LayoutInflater.from(this).inflate(R.layout.common_reportnodata, null);

		noDataTitlebar = view.findViewById(R.id.mainbacktitle2);
		noDataTitlebar.setTitleText(title);

		noDataTitlebar.setLeftOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				noDataDialog.dismiss();
			}
		});

		ImageView ivmaintoastview = view.findViewById(R.id.ivmaintoastview);
		TextView tvmaintoastview = view.findViewById(R.id.tvmaintoastview);

		switch (type) {
		case "0":

			if (whiteMode) {
				ivmaintoastview.setImageResource(R.drawable.sou_whitemode);
			} else {
				ivmaintoastview.setImageResource(R.drawable.sou);
			}

			if (AppConfig.mode == 1) {
				tvmaintoastview.setText("此车没有故障码");
			} else {
				tvmaintoastview.setText(getResources().getString(R.string.commonCueNotHaveTroubleCode));
			}

			break;
		case "1":
			if (whiteMode) {
				ivmaintoastview.setImageResource(R.drawable.sou_whitemode);
			} else {
				ivmaintoastview.setImageResource(R.drawable.sou);
			}
			tvmaintoastview.setText(getResources().getString(R.string.commonCueNotHaveFreeze));
			break;
		default:
			ivmaintoastview.setImageResource(R.drawable.les);
			tvmaintoastview.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
			break;
		}

		if (whiteMode) {
			ThemeManager themeManager = ThemeManager.getInstance();
			RelativeLayout mainback = view.findViewById(R.id.mainback);
			themeManager.applyPageBackground(mainback);
			themeManager.applyTitlebarTheme(noDataTitlebar);
			themeManager.applyTextTheme(tvmaintoastview, 1);
			noDataTitlebar.setImageLeft(R.drawable.return_ui_whitemode);
		}

		homeManager.showCenterDialog(noDataDialog, true, view, false);
	}

	/**
	 * Attaches one click handler to each report row. Each handler reads the result fields filled
	 * by the reply chain and opens either the no-data page or a detail dialog. The rows are
	 * disabled until the 318 reply, so these handlers run only after a complete report.
	 */
	private void initListeners() {
		troubleCodeLayout.setOnClickListener(new OnClickListener() { //故障码

			@Override
			public void onClick(View v) {
				// When all three lists are empty, the no-data page opens with type 0.
				if ((currentCodes.size() == 0 && pendingCodes.size() == 0 && permanentCodes.size() == 0)) {
					showNoDataDialog(getResources().getString(R.string.diagnoictitleone), "0");
				} else {

					troubleCodeDialog = new HelpMessageDialog(TransmissionActivity.this, true);
					if (UnitSettings.isStatebarShow(TransmissionActivity.this)) {
						troubleCodeDialog = new HelpMessageDialog(TransmissionActivity.this);
					}

					View view = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.commom_trouble_code, null);

					dialogTitlebar = view.findViewById(R.id.mainbacktitle2);

					TextView common_code_tvtotalcount = view.findViewById(R.id.common_code_tvtotalcount);
					TextView common_code_tvimportantcount = view.findViewById(R.id.common_code_tvimportantcount);

					RelativeLayout common_code_reCurrent = view.findViewById(R.id.common_code_reCurrent);
					RelativeLayout common_code_rePending = view.findViewById(R.id.common_code_rePending);
					RelativeLayout common_code_rePermanent = view.findViewById(R.id.common_code_rePermanent);

					ListViewLinearLayout common_code_lvCurrent = view.findViewById(R.id.common_code_lvCurrent);
					ListViewLinearLayout common_code_lvPending = view.findViewById(R.id.common_code_lvPending);
					ListViewLinearLayout common_code_lvPermanent = view.findViewById(R.id.common_code_lvPermanent);

					// The total is the sum of the three lists and the second count is the current
					// list alone, so 2, 1 and 0 show 3 and 2.
					common_code_tvtotalcount.setText("" + (currentCodes.size() + pendingCodes.size() + permanentCodes.size()));
					common_code_tvimportantcount.setText("" + currentCodes.size());

					dialogTitlebar.setLeftOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							troubleCodeDialog.dismiss();
						}
					});

					// Each empty section shows its own no-data text.
					if (currentCodes.size() == 0) {
						TextView trouble_nodata_toastone = view.findViewById(R.id.trouble_nodata_toastone);
						trouble_nodata_toastone.setVisibility(View.VISIBLE);
					}

					if (pendingCodes.size() == 0) {
						TextView trouble_nodata_toasttwo = view.findViewById(R.id.trouble_nodata_toasttwo);
						trouble_nodata_toasttwo.setVisibility(View.VISIBLE);
					}

					if (permanentCodes.size() == 0) {
						TextView trouble_nodata_toastthree = view.findViewById(R.id.trouble_nodata_toastthree);
						trouble_nodata_toastthree.setVisibility(View.VISIBLE);
					}

					TroubleCodeReportAdapter current = new TroubleCodeReportAdapter(TransmissionActivity.this);
					TroubleCodeReportAdapter pending = new TroubleCodeReportAdapter(TransmissionActivity.this);
					TroubleCodeReportAdapter permanent = new TroubleCodeReportAdapter(TransmissionActivity.this);

					current.setItems(currentCodes);
					pending.setItems(pendingCodes);
					permanent.setItems(permanentCodes);

					common_code_lvCurrent.setAdapter(current);
					common_code_lvPending.setAdapter(pending);
					common_code_lvPermanent.setAdapter(permanent);

					common_code_lvCurrent.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
						@Override
						public void onItemClick(ViewGroup parent, View view, int position, Object item) {
							// Tapping a code opens DTCActivity with state 2 and the item's title
							// as the code.
							Intent intent = new Intent(TransmissionActivity.this, DTCActivity.class);
							intent.putExtra("state", 2);
							intent.putExtra("codecode", currentCodes.get(position).getTitle());
							startActivity(intent);
						}
					});

					common_code_lvPending.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
						@Override
						public void onItemClick(ViewGroup parent, View view, int position, Object item) {
							Intent intent = new Intent(TransmissionActivity.this, DTCActivity.class);
							intent.putExtra("state", 2);
							intent.putExtra("codecode", pendingCodes.get(position).getTitle());
							startActivity(intent);
						}
					});

					common_code_lvPermanent.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
						@Override
						public void onItemClick(ViewGroup parent, View view, int position, Object item) {
							Intent intent = new Intent(TransmissionActivity.this, DTCActivity.class);
							intent.putExtra("state", 2);
							intent.putExtra("codecode", permanentCodes.get(position).getTitle());
							startActivity(intent);
						}
					});

					if (whiteMode) {
						ThemeManager themeManager = ThemeManager.getInstance();
						RelativeLayout mainback = view.findViewById(R.id.mainback);
						themeManager.applyPageBackground(mainback);
						themeManager.applyTitlebarTheme(dialogTitlebar);

						dialogTitlebar.setImageLeft(R.drawable.return_ui_whitemode);

						ScrollView mainscroll = view.findViewById(R.id.mainscroll);
						themeManager.applyPageBackground(mainscroll);

						LinearLayout common_code_lintotalcount = view.findViewById(R.id.common_code_lintotalcount);
						themeManager.applyCardTheme(common_code_lintotalcount);

						TextView common_code_tvtotalcount_title = view.findViewById(R.id.common_code_tvtotalcount_title);
						themeManager.applyTextTheme(common_code_tvtotalcount_title, 1);
						TextView common_code_tvimportantcount_title = view.findViewById(R.id.common_code_tvimportantcount_title);
						themeManager.applyTextTheme(common_code_tvimportantcount_title, 1);

						themeManager.applyTextTheme(common_code_tvtotalcount, 0);
						themeManager.applyTextTheme(common_code_tvimportantcount, 0);

						themeManager.applyCardTheme(common_code_reCurrent);
						themeManager.applyCardTheme(common_code_rePending);
						themeManager.applyCardTheme(common_code_rePermanent);

						TextView trouble_nodata_toastone = view.findViewById(R.id.trouble_nodata_toastone);
						TextView trouble_nodata_toasttwo = view.findViewById(R.id.trouble_nodata_toasttwo);
						TextView trouble_nodata_toastthree = view.findViewById(R.id.trouble_nodata_toastthree);
						themeManager.applyTextTheme(trouble_nodata_toastone, 1);
						themeManager.applyTextTheme(trouble_nodata_toasttwo, 1);
						themeManager.applyTextTheme(trouble_nodata_toastthree, 1);

						TextView common_code_rePermanent_title = view.findViewById(R.id.common_code_rePermanent_title);
						themeManager.applyTextTheme(common_code_rePermanent_title, 1);

						ImageView circleiviviv = view.findViewById(R.id.circleiviviv);
						circleiviviv.setImageResource(R.drawable.btnbackcirclebulec_whitemode);

						ImageView circleivivivright = view.findViewById(R.id.circleivivivright);
						circleivivivright.setImageResource(R.drawable.btnbackcirclebulec_whitemode);

						TextView ivyellowtvtitlewhitemode = view.findViewById(R.id.ivyellowtvtitlewhitemode);
						ivyellowtvtitlewhitemode.setTextColor(getResources().getColor(R.color.obdmainAutoDetectionCodePermanent_whitemode));
					}

					homeManager.showCenterDialog(troubleCodeDialog, true, view, false);
				}
			}
		});

		readyLayout.setOnClickListener(new OnClickListener() { // 车辆状态
			@Override
			public void onClick(View v) {
				// The since-cleared list comes from the stored bean, while the this-drive list is
				// read again from the manager; if both are empty, the no-data page opens.
				ArrayList<SinceDTCsData> sinceClearedList = (ArrayList<SinceDTCsData>) sinceCleared.getData();
				ArrayList<SinceDTCsData> drivingCycleList = (ArrayList<SinceDTCsData>) diagnosticManager.getCommonBean().getThisDrivingCycle().getData();
				if ((sinceClearedList.size() == 0 && drivingCycleList.size() == 0)) {
					showNoDataDialog(getResources().getString(R.string.monitortests), "2");
				} else {
					readinessDialog = new HelpMessageDialog(TransmissionActivity.this, true);
					if (UnitSettings.isStatebarShow(TransmissionActivity.this)) {
						readinessDialog = new HelpMessageDialog(TransmissionActivity.this);
					}

					View view = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.commom_im_readiness, null);

					ImageView common_imread_return = view.findViewById(R.id.common_imread_return);
					common_imread_return.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							readinessDialog.dismiss();
						}
					});

					RelativeLayout common_imread_recar = view.findViewById(R.id.common_imread_recar);
					ImageView common_imread_ivcar = view.findViewById(R.id.common_imread_ivcar);
					ImageView common_imread_ivtoastwrong = view.findViewById(R.id.common_imread_ivtoastwrong);
					ImageView common_imread_ivtoasttrue = view.findViewById(R.id.common_imread_ivtoasttrue);

					TextView common_imread_tvtop = view.findViewById(R.id.common_imread_tvtop);
					TextView common_imread_tvbottom = view.findViewById(R.id.common_imread_tvbottom);

					ImageView common_imread_ivline = view.findViewById(R.id.common_imread_ivline);
					LinearLayout common_imread_lintop = view.findViewById(R.id.common_imread_lintop);

					TextView common_imread_tvtitledriving = view.findViewById(R.id.common_imread_tvtitledriving);
					ListViewLinearLayout common_imread_lv = view.findViewById(R.id.common_imread_lv);

					MonitorStatusAdapter adapter = new MonitorStatusAdapter(TransmissionActivity.this);

					if (sinceClearedList.size() != 0) {
						common_imread_recar.setVisibility(View.VISIBLE);

						// issue becomes true for any status-3 entry in either list; it, or a
						// positive DTC count, turns the car image, line and texts red.
						boolean issue = false;

						for (int i = 0; i < sinceClearedList.size(); i++) {
							SinceDTCsData hmBean = sinceClearedList.get(i);
							if (hmBean.getStatus() == 3) {
								issue = true;
							}
						}

						for (int i = 0; i < drivingCycleList.size(); i++) {
							SinceDTCsData hmBean = drivingCycleList.get(i);
							if (hmBean.getStatus() == 3) {
								issue = true;
							}
						}

						// MIL status 1 shows the on text; any other value shows the off text.
						if (sinceCleared.getMilStatus() == 1) {
							common_imread_tvbottom.setText(sinceCleared.getMilName() + ":" + getResources().getString(R.string.on));
						} else {
							common_imread_tvbottom.setText(sinceCleared.getMilName() + ":" + getResources().getString(R.string.offreport));
						}

						if ((sinceCleared.getDtcCount() > 0) || issue) {
							common_imread_ivcar.setImageResource(R.drawable.diagnoic_waitcarnewred);
							common_imread_ivtoasttrue.setVisibility(View.GONE);
							common_imread_ivtoastwrong.setVisibility(View.GONE);

							common_imread_ivline.setBackgroundColor(Color.parseColor("#FF5D71"));
							common_imread_tvtop.setTextColor(Color.parseColor("#FF5D71"));
							common_imread_tvbottom.setTextColor(Color.parseColor("#FF5D71"));
							common_imread_tvtop.setText(sinceCleared.getDtcName() + ":" + sinceCleared.getDtcCount());
						} else {
							common_imread_ivcar.setImageResource(R.drawable.diagnoic_waitcarnewgreen);
							common_imread_ivtoasttrue.setVisibility(View.GONE);
							common_imread_ivtoastwrong.setVisibility(View.GONE);

							if (whiteMode) {
								ThemeManager themeManager = ThemeManager.getInstance();
								themeManager.applyLineTheme(common_imread_ivline);
								themeManager.applyTextTheme(common_imread_tvtop, 0);
								themeManager.applyTextTheme(common_imread_tvbottom, 0);
							} else {
								common_imread_ivline.setBackgroundColor(Color.parseColor("#7DF3F1"));
								common_imread_tvtop.setTextColor(Color.parseColor("#7DF3F1"));
								common_imread_tvbottom.setTextColor(Color.parseColor("#7DF3F1"));
							}

							common_imread_tvtop.setText(sinceCleared.getDtcName() + ":" + sinceCleared.getDtcCount());
						}
					} else {
						// With no since-cleared entries the car summary is hidden, and the list
						// below still shows the this-drive entries.
						common_imread_recar.setVisibility(View.GONE);
						common_imread_lintop.setVisibility(View.GONE);
					}

					if (drivingCycleList.size() == 0) {
						common_imread_tvtitledriving.setVisibility(View.GONE);
					}

					if (whiteMode) {
						ThemeManager themeManager = ThemeManager.getInstance();
						RelativeLayout mainback = view.findViewById(R.id.mainback);
						themeManager.applyPageBackground(mainback);
						RelativeLayout common_imread_retitle = view.findViewById(R.id.common_imread_retitle);
						themeManager.applyHeaderTheme(common_imread_retitle);

						ImageView ivwhitemodelefttopfinishshow = view.findViewById(R.id.ivwhitemodelefttopfinishshow);
						ivwhitemodelefttopfinishshow.setImageResource(R.drawable.return_ui_whitemode);

						themeManager.applyPageBackground(common_imread_lintop);

						TextView common_imread_tvonewhite = view.findViewById(R.id.common_imread_tvonewhite);
						themeManager.applyTextTheme(common_imread_tvonewhite, 1);
						TextView common_imread_tvtwowhite = view.findViewById(R.id.common_imread_tvtwowhite);
						themeManager.applyTextTheme(common_imread_tvtwowhite, 1);

						themeManager.applyTextTheme(common_imread_tvtitledriving, 1);
					}

					// The adapter gets both lists so one list view shows since-cleared and
					// this-drive entries.
					adapter.setItems(sinceClearedList, drivingCycleList);
					common_imread_lv.setAdapter(adapter);

					homeManager.showCenterDialog(readinessDialog, true, view, false);
				}
			}
		});

		freezeLayout.setOnClickListener(new OnClickListener() { //定格数据
			@Override
			public void onClick(View v) {
				// An empty freeze list opens the no-data page with type 1.
				if (freezeItems.size() == 0) {
					showNoDataDialog(getResources().getString(R.string.diagnoictitletwo), "1");
				} else {
					freezeDialog = new HelpMessageDialog(TransmissionActivity.this, true);
					if (UnitSettings.isStatebarShow(TransmissionActivity.this)) {
						freezeDialog = new HelpMessageDialog(TransmissionActivity.this);
					}
					View view = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.commom_freeze_frame, null);

					dialogTitlebar = view.findViewById(R.id.common_freeze_retitle2);

					ListView common_freeze_lv = view.findViewById(R.id.common_freeze_lv);
					FreezeFrameAdapter freezeAdapter = new FreezeFrameAdapter(TransmissionActivity.this);

					freezeAdapter.setItems(freezeItems);

					common_freeze_lv.setAdapter(freezeAdapter);

					dialogTitlebar.setLeftOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							freezeDialog.dismiss();
						}
					});

					if (whiteMode) {
						ThemeManager themeManager = ThemeManager.getInstance();
						RelativeLayout mainback = view.findViewById(R.id.mainback);
						themeManager.applyPageBackground(mainback);
						themeManager.applyTitlebarTheme(dialogTitlebar);

						dialogTitlebar.setImageLeft(R.drawable.return_ui_whitemode);
					}

					homeManager.showCenterDialog(freezeDialog, true, view, false);
				}
			}
		});

		modeSixLayout.setOnClickListener(new OnClickListener() { // 模式6
			@Override
			public void onClick(View v) {

				// An empty mode-six list opens the no-data page, titled with the resource or with
				// the fixed text when AppConfig.mode is not 0.
				if (modeSixMonitors.size() == 0) {
					if (AppConfig.mode == 0) {
						showNoDataDialog(getResources().getString(R.string.monitorMode06Title), "2");
					} else {
						showNoDataDialog("车载监测系统测试", "2");
					}
				} else {
					modeSixDialog = new HelpMessageDialog(TransmissionActivity.this, true);
					if (UnitSettings.isStatebarShow(TransmissionActivity.this)) {
						modeSixDialog = new HelpMessageDialog(TransmissionActivity.this);
					}
					View view = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.commom_freeze_frame, null);

					dialogTitlebar = view.findViewById(R.id.common_freeze_retitle2);

					// Reuses the freeze-frame layout and sets a mode-six title on it.
					if (AppConfig.mode == 0) {
						dialogTitlebar.setTitleText(getResources().getString(R.string.monitorMode06Title));
					} else {
						dialogTitlebar.setTitleText("车载监测系统测试");
					}

					ListView common_freeze_lv = view.findViewById(R.id.common_freeze_lv);
					MonitorsOTwoAdapter modeSixAdapter = new MonitorsOTwoAdapter(TransmissionActivity.this);
					modeSixAdapter.setItems(modeSixMonitors);

					common_freeze_lv.setAdapter(modeSixAdapter);

					dialogTitlebar.setLeftOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							modeSixDialog.dismiss();
						}
					});

					if (whiteMode) {
						ThemeManager themeManager = ThemeManager.getInstance();
						RelativeLayout mainback = view.findViewById(R.id.mainback);
						themeManager.applyPageBackground(mainback);
						themeManager.applyTitlebarTheme(dialogTitlebar);

						dialogTitlebar.setImageLeft(R.drawable.return_ui_whitemode);
					}
					homeManager.showCenterDialog(modeSixDialog, true, view, false);
				}

			}
		});

		modeNineLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The mode-nine row always opens its own dialog; empty data is handled inside it.
				modeNineDialog = new HelpMessageDialog(TransmissionActivity.this, true);
				if (UnitSettings.isStatebarShow(TransmissionActivity.this)) {
					modeNineDialog = new HelpMessageDialog(TransmissionActivity.this);
				}

				View view = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.commom_mode09_pagefour, null);

				dialogTitlebar = view.findViewById(R.id.common_mode09_retitle2);
				dialogTitlebar.setLeftOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						modeNineDialog.dismiss();
					}
				});

				dialogTitlebar.setVisibility(View.VISIBLE);

				TextView tv_modenine_v = view.findViewById(R.id.tv_modenine_v);
				if (whiteMode) {
					themeManager.applyTextTheme(tv_modenine_v, 0);
				}

				LinearLayout lin_mode_nine_vinshow = view.findViewById(R.id.lin_mode_nine_vinshow);
				LinearLayout lin_mode_nine_cidshow = view.findViewById(R.id.lin_mode_nine_cidshow);
				LinearLayout lin_mode_nine_cvnshow = view.findViewById(R.id.lin_mode_nine_cvnshow);

				ImageView ivvintitlehelp = view.findViewById(R.id.ivvintitlehelp);
				ivvintitlehelp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						homeManager.showVinHelpByType(TransmissionActivity.this, 1);
					}
				});

				ImageView ivcidtitlehelp = view.findViewById(R.id.ivcidtitlehelp);
				ivcidtitlehelp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						homeManager.showVinHelpByType(TransmissionActivity.this, 2);
					}
				});

				ImageView ivcvntitlehelp = view.findViewById(R.id.ivcvntitlehelp);
				ivcvntitlehelp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						homeManager.showVinHelpByType(TransmissionActivity.this, 3);
					}
				});

				ListViewLinearLayout lv_monitors_modenine = view.findViewById(R.id.lv_monitors_modenine);
				ListViewLinearLayout lv_monitors_modenine_cvn = view.findViewById(R.id.lv_monitors_modenine_cvn);

				ModeNineAdapter cidAdapter = new ModeNineAdapter(TransmissionActivity.this, 0);
				ModeNineAdapter cvnAdapter = new ModeNineAdapter(TransmissionActivity.this, 1);

				// An empty VIN shows the not-supported text in cmRed, and its block is hidden just
				// below.
				tv_modenine_v.setText(vin);
				if (vin.equals("")) {
					tv_modenine_v.setText(getResources().getString(R.string.notsupportmodenine));
					tv_modenine_v.setTextColor(getResources().getColor(R.color.cmRed));
				}

				cidAdapter.setItems(cidList);
				lv_monitors_modenine.setAdapter(cidAdapter);
				cvnAdapter.setItems(cvnList);
				lv_monitors_modenine_cvn.setAdapter(cvnAdapter);

				if (vin.equals("")) {
					lin_mode_nine_vinshow.setVisibility(View.GONE);
				} else {
					lin_mode_nine_vinshow.setVisibility(View.VISIBLE);
				}

				if (cidList.size() == 0) {
					lin_mode_nine_cidshow.setVisibility(View.GONE);
				} else {
					lin_mode_nine_cidshow.setVisibility(View.VISIBLE);
				}

				if (cvnList.size() == 0) { // cvn
					lin_mode_nine_cvnshow.setVisibility(View.GONE);
				} else {
					lin_mode_nine_cvnshow.setVisibility(View.VISIBLE);
				}

				RelativeLayout remaintoastview = view.findViewById(R.id.remaintoastview);
				TextView tvmaintoastview = view.findViewById(R.id.tvmaintoastview);
				ImageView ivmaintoastview = view.findViewById(R.id.ivmaintoastview);

				// The message page appears when all three results are empty or when the 318
				// handler returned NoSupport.
				if (vin.equals("") && cidList.size() == 0 && cvnList.size() == 0) {
					remaintoastview.setVisibility(View.VISIBLE);
					ivmaintoastview.setImageResource(R.drawable.les);
					tvmaintoastview.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
				}

				if (modeNineResult.equals("NoSupport")) {
					remaintoastview.setVisibility(View.VISIBLE);
					ivmaintoastview.setImageResource(R.drawable.les);
					tvmaintoastview.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
				}

				if (whiteMode) {
					RelativeLayout mainback = view.findViewById(R.id.mainback);
					themeManager.applyPageBackground(mainback);

					themeManager.applyTitlebarTheme(dialogTitlebar);
					dialogTitlebar.setImageLeft(R.drawable.return_ui_whitemode);

					TextView tvvintitle = view.findViewById(R.id.tvvintitle);
					themeManager.applyTextTheme(tvvintitle, 1);

					RelativeLayout revintitle = view.findViewById(R.id.revintitle);
					themeManager.applyCardTheme(revintitle);

					TextView tvVinTitleWhite = view.findViewById(R.id.tvVinTitleWhite);
					themeManager.applyTextTheme(tvVinTitleWhite, 1);

					TextView tvcidtitle = view.findViewById(R.id.tvcidtitle);
					themeManager.applyTextTheme(tvcidtitle, 1);
					TextView tvcvntitle = view.findViewById(R.id.tvcvntitle);
					themeManager.applyTextTheme(tvcvntitle, 1);
				}

				homeManager.showCenterDialog(modeNineDialog, true, view, false);
			}
		});

		pidLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no supported PIDs the no-data page opens; otherwise showPidDialog opens and
				// starts streaming.
				if (supportedPids.size() == 0) {
					showNoDataDialog(getResources().getString(R.string.diagnoictitlethree), "2");
				} else {
					showPidDialog();
				}
			}
		});

		oTwoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The O2 row shows oTwoMonitors from the first 314 part, in the freeze-frame
				// layout with the otwosensor title.
				if (oTwoMonitors.size() == 0) {
					showNoDataDialog(getResources().getString(R.string.otwosensor), "2");
				} else {
					oTwoDialog = new HelpMessageDialog(TransmissionActivity.this, true);
					if (UnitSettings.isStatebarShow(TransmissionActivity.this)) {
						oTwoDialog = new HelpMessageDialog(TransmissionActivity.this);
					}
					View view = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.commom_freeze_frame, null);

					dialogTitlebar = view.findViewById(R.id.common_freeze_retitle2);
					dialogTitlebar.setTitleText(getResources().getString(R.string.otwosensor));
					ListView common_freeze_lv = view.findViewById(R.id.common_freeze_lv);

					MonitorsOTwoAdapter oTwoAdapter = new MonitorsOTwoAdapter(TransmissionActivity.this);
					oTwoAdapter.setItems(oTwoMonitors);

					common_freeze_lv.setAdapter(oTwoAdapter);

					dialogTitlebar.setLeftOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							oTwoDialog.dismiss();
						}
					});

					if (whiteMode) {
						ThemeManager themeManager = ThemeManager.getInstance();
						RelativeLayout mainback = view.findViewById(R.id.mainback);
						themeManager.applyPageBackground(mainback);
						themeManager.applyTitlebarTheme(dialogTitlebar);

						dialogTitlebar.setImageLeft(R.drawable.return_ui_whitemode);
					}

					homeManager.showCenterDialog(oTwoDialog, true, view, false);
				}
			}
		});
	}
}
