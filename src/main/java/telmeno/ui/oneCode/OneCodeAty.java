/*
 * Shows the vehicle's diagnostic trouble codes and lets the user read them again or clear them
 * over the diagnostic link. A read request goes out through DiagnosticManager and a wait dialog
 * opens. The response later reaches telmenoListener, which merges current, pending and permanent
 * codes into allCodes and feeds one adapter shared by the portrait and landscape lists. A clear
 * either asks for confirmation or is sent at once, depending on a unit setting, and its result
 * comes back through the same listener. Both orientation layouts are kept filled side by side, and
 * rotation only swaps which one is visible.
 */
package telmeno.ui.oneCode;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.ConnectHelper;
import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.SelectItem;
import telmeno.ui.BaseActivity;
import telmeno.ui.MainFregmentReplaceActivity;
import telmeno.ui.adapter.TroubleCodeAdapter;
import telmeno.ui.dtc.DTCActivity;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serves as the click listener for the four action layouts: clear and read again, each with a
 * portrait and a landscape button.
 */
public class OneCodeAty extends BaseActivity implements View.OnClickListener {


    /**
     * Reports the link state used throughout: exactly 2 is treated as connected, and anything
     * below 2 as not connected. It also shows the shared dialogs.
     */
    private HomeManager homeManager;

    /**
     * Sends commands and parses their responses. Its Telmeno instance is the source of every call
     * to telmenoListener.
     */
    private DiagnosticManager diagnosticManager;


    private GlobalTitlebar titlebar;


    private RelativeLayout cleanCodeLayout;

    private RelativeLayout rerecordLayout;

    private TextView totalText;

    private ListView codeList;

    /**
     * A single adapter instance is set on both codeList and codeListLand, so both lists always
     * show the same allCodes items.
     */
    private TroubleCodeAdapter codeAdapter;
    // All codes shown in the lists
    private ArrayList<SelectItem> allCodes;


    /**
     * Hint shown in place of results. It is reused both for the no-codes case and the
     * not-connected case, each with its own image and text.
     */
    private RelativeLayout noCodeLayout;
    private ImageView noCodeImage;
    private TextView noCodeText;

    private TextView totalLandText;

    private RelativeLayout noCodeLandLayout;
    private RelativeLayout cleanCodeLandLayout;

    private RelativeLayout recordLandLayout;

    private ListView codeListLand;

    private ImageView noCodeLandImage;
    private TextView noCodeLandText;

    /**
     * The three code groups come from diagnosticManager after each read response. They start empty
     * in initViews, so sizes are zero before the first response.
     */
    private ArrayList<SelectItem> currentCodes;

    private ArrayList<SelectItem> pendingCodes;

    private ArrayList<SelectItem> permanentCodes;

    /**
     * Set to 1 when a read request is sent. It is reset to 0 in onCreate, initViews and onDestroy.
     */
    private int diagnosisState = 0;

    /**
     * Orientation value from computeOrientation. A value of 1 selects the portrait layout, and any
     * other value selects landscape.
     */
    private int layoutMode;

    private LinearLayout portraitLayout;

    private RelativeLayout landscapeLayout;

    /**
     * Null whenever no wait dialog is open. The listener dismisses it and sets it back to null on
     * responses 203 and 319.
     */
    private FullScreenDialog waitDialog;

    private boolean whiteMode = false;

    private ThemeManager themeHelper;


    /**
     * Handles every response from the Telmeno instance, switching on the state value. States other
     * than 203, 305 and 319 are ignored, and the method always returns null.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {

        @Override
        public String onResponse(int state, String result) {
            switch (state) {
                // State 203 only closes the wait dialog if one is open. It leaves the code lists
                // and totals untouched.
                case 203:
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    break;
                case 305:
                    // handleResponse turns the clear result into a status string. Only "0" counts
                    // as success, and any other string, including unexpected ones, takes the
                    // failure branch.
                    String clearCodeState = diagnosticManager.handleResponse(state, result);
                    switch (clearCodeState) {
                        case "0":
                            ToastUtils.showToast(OneCodeAty.this, getResources().getString(R.string.clearcodesuccessfully), Toast.LENGTH_SHORT);
                            break;
                        default:
                            // With the unit feature enabled, a failure gets an explanatory dialog.
                            // Otherwise it gets only a short toast.
                            if (UnitSettings.isFeatureEnabled(OneCodeAty.this)) {

                                diagnosticManager.showCleanFailDialog(OneCodeAty.this);

                            } else {

                                ToastUtils.showToast(OneCodeAty.this, getResources().getString(R.string.clearcodefailed), Toast.LENGTH_SHORT);

                            }
                            break;
                    }
                    break;
                case 319:
                    // handleResponse must run before the three getters, so that they return the
                    // lists parsed from this response rather than from an earlier read.
                    diagnosticManager.handleResponse(state, result);
                    currentCodes = diagnosticManager.getCurrentDtcItems();
                    pendingCodes = diagnosticManager.getPendingDtcItems();
                    permanentCodes = diagnosticManager.getPermanentDtcItems();
                    // The preference defaults to false when unset, so records are saved unless
                    // demo mode was explicitly turned on.
                    boolean ifSdkDemoMode = (Boolean) PrefsUtils.getPref(OneCodeAty.this, "sdkDemoMode", false);
                    if (!ifSdkDemoMode) {
                        ConnectHelper.saveDiaRecord(currentCodes, pendingCodes, permanentCodes);
                    }

                    // Example: 2 current, 1 pending and 0 permanent codes give a count of 3. The
                    // same text is written to both the portrait and the landscape total.
                    int codeCount = currentCodes.size() + pendingCodes.size() + permanentCodes.size();
                    totalText.setText(getResources().getString(R.string.diagnoicTroubleCodeFindout) + " " +
                            codeCount + " " + getResources().getString(R.string.diagnoicTroubleCodeCodeNum));

                    totalLandText.setText(getResources().getString(R.string.diagnoicTroubleCodeFindout) + " " +
                            codeCount + " " + getResources().getString(R.string.diagnoicTroubleCodeCodeNum));

                    // allCodes is emptied and refilled in the order current, pending, permanent.
                    // List positions follow this order, and both click handlers index into
                    // allCodes by position.
                    allCodes.clear();
                    for (int i = 0; i < currentCodes.size(); i++) {
                        allCodes.add(currentCodes.get(i));
                    }
                    for (int i = 0; i < pendingCodes.size(); i++) {
                        allCodes.add(pendingCodes.get(i));
                    }
                    for (int i = 0; i < permanentCodes.size(); i++) {
                        allCodes.add(permanentCodes.get(i));
                    }
                    // No trouble codes found
                    if (allCodes.size() == 0) {
                        noCodeLayout.setVisibility(View.VISIBLE);
                        noCodeLandLayout.setVisibility(View.VISIBLE);
                        noCodeImage.setImageResource(R.drawable.nothavecode);
                        noCodeLandImage.setImageResource(R.drawable.nothavecode);
                        noCodeText.setText(getResources().getString(R.string.commonCueNotHaveTroubleCode));
                        noCodeLandText.setText(getResources().getString(R.string.commonCueNotHaveTroubleCode));
                    } else {
                        noCodeLayout.setVisibility(View.GONE);
                        noCodeLandLayout.setVisibility(View.GONE);
                    }
                    // The adapter gets the new items and is set on both lists again, so both
                    // redraw from the refilled allCodes.
                    codeAdapter.setItems(allCodes);
                    codeList.setAdapter(codeAdapter);
                    codeListLand.setAdapter(codeAdapter);
                    // The wait dialog closes only after the lists are filled, so the user never
                    // sees a half-updated screen behind it.
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    break;
                default:
                    break;
            }
            return null;
        }
    };

    /**
     * Order matters here. initManagers obtains both managers, and initViews creates the
     * views. Both must come before startReadCodes, which uses the managers and writes to those
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_code_aty);
        initManagers();
        initViews();
        diagnosisState = 0;
        startReadCodes();
        // Not connected yet
        if (homeManager.getBtConnectState() < 2) {
            diagnosticManager.showDisconnectDialog(OneCodeAty.this, homeManager);

        }
        // whiteMode is read only here, so it affects only dialogs built after onCreate, such as the
        // clear confirmation.
        whiteMode = UnitSettings.isFeatureDisabled(this);
        // themeHelper is read only inside the clear confirmation handlers, which run after
        // onCreate has finished.
        themeHelper = ThemeManager.getInstance();


    }

    /**
     * Besides the title bar buttons, this reads the orientation, obtains the two managers and
     * registers the response listener. Code that uses diagnosticManager or homeManager must
     * run after it.
     */
    private void initManagers() {

        titlebar = (GlobalTitlebar) findViewById(R.id.mainbacktitle2);
        // The left title button closes the screen. The right one opens the two-entry menu from
        // showMoreMenu.
        titlebar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titlebar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
        // layoutMode is stored here, but initViews reads the orientation again on its own rather
        // than using this field.
        layoutMode = HomeManager.getInstance().computeOrientation(this);
        diagnosticManager = DiagnosticManager.getInstance();
        // Registering before onCreate calls startReadCodes means the response to that first read
        // request has a listener waiting for it.
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
        homeManager = HomeManager.getInstance();


    }

    private void initViews() {

        // allCodes, the adapter and all the views the listener writes to exist only once this
        // method has run.
        diagnosisState = 0;
        cleanCodeLayout = (RelativeLayout) findViewById(R.id.diagnoic_trouble_recleancode);
        rerecordLayout = (RelativeLayout) findViewById(R.id.diagnoic_trouble_rerecord);
        cleanCodeLayout.setOnClickListener(this);
        rerecordLayout.setOnClickListener(this);
        totalText = (TextView) findViewById(R.id.diagnoic_trouble_tvtotal);
        totalLandText = (TextView) findViewById(R.id.diagnoic_trouble_tvtotal_land);
        codeList = (ListView) findViewById(R.id.diagnoic_trouble_lvshow);
        codeListLand = (ListView) findViewById(R.id.diagnoic_trouble_lvshow_land);
        codeAdapter = new TroubleCodeAdapter(this);
        allCodes = new ArrayList<>();

        noCodeLayout = (RelativeLayout) findViewById(R.id.diagnoic_trouble_renocode);
        noCodeLandLayout = (RelativeLayout) findViewById(R.id.diagnoic_trouble_renocode_land);

        noCodeImage = (ImageView) findViewById(R.id.diagnoic_trouble_ivnocode);
        noCodeLandImage = (ImageView) findViewById(R.id.diagnoic_trouble_ivnocode_land);

        noCodeText = (TextView) findViewById(R.id.diagnoic_trouble_tvnocode);
        noCodeLandText = (TextView) findViewById(R.id.diagnoic_trouble_tvnocode_land);

        // A tap opens DTCActivity with state 3 and the code title. A selected item with one or
        // more makes first shows a make chooser. A selected item with no makes passes an empty
        // makeShow, and an unselected item passes neither make extra.
        codeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (allCodes.get(position).isSelect()) {
                    if (allCodes.get(position).getMakeId().size() > 0) {
                        homeManager.showCodeSelectDialog(allCodes.get(position).getTitle(), allCodes.get(position).getMakeName(), OneCodeAty.this, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int selectPosition, long id) {
                                Intent intent = new Intent(OneCodeAty.this, DTCActivity.class);
                                intent.putExtra("state", 3);
                                intent.putExtra("codecode", allCodes.get(position).getTitle());
                                // The chooser lists getMakeName entries, and the same
                                // selectPosition is used on getMakeId, so the two lists are
                                // treated as parallel. For example, index 1 picks the second id
                                // together with the second name.
                                intent.putExtra("codemaker", (Serializable) allCodes.get(position).getMakeId().get(selectPosition));
                                intent.putExtra("makeShow", allCodes.get(position).getMakeName().get(selectPosition));
                                startActivity(intent);
                            }
                        });
                    } else {
                        Intent intent = new Intent(OneCodeAty.this, DTCActivity.class);
                        intent.putExtra("state", 3);
                        intent.putExtra("codecode", allCodes.get(position).getTitle());
                        intent.putExtra("makeShow", "");
                        startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(OneCodeAty.this, DTCActivity.class);
                    intent.putExtra("state", 3);
                    intent.putExtra("codecode", allCodes.get(position).getTitle());
                    startActivity(intent);
                }

            }
        });

        // Behaves exactly like the portrait handler. Both index into the same allCodes because the
        // two lists share one adapter.
        codeListLand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (allCodes.get(position).isSelect()) {
                    if (allCodes.get(position).getMakeId().size() > 0) {
                        homeManager.showCodeSelectDialog(allCodes.get(position).getTitle(), allCodes.get(position).getMakeName(), OneCodeAty.this, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int selectPosition, long id) {
                                Intent intent = new Intent(OneCodeAty.this, DTCActivity.class);
                                intent.putExtra("state", 3);
                                intent.putExtra("codecode", allCodes.get(position).getTitle());
                                intent.putExtra("codemaker", (Serializable) allCodes.get(position).getMakeId().get(selectPosition));
                                intent.putExtra("makeShow", allCodes.get(position).getMakeName().get(selectPosition));
                                startActivity(intent);
                            }
                        });
                    } else {
                        Intent intent = new Intent(OneCodeAty.this, DTCActivity.class);
                        intent.putExtra("state", 3);
                        intent.putExtra("codecode", allCodes.get(position).getTitle());
                        intent.putExtra("makeShow", "");
                        startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(OneCodeAty.this, DTCActivity.class);
                    intent.putExtra("state", 3);
                    intent.putExtra("codecode", allCodes.get(position).getTitle());
                    startActivity(intent);
                }

            }
        });
        cleanCodeLandLayout = (RelativeLayout) findViewById(R.id.re_diagnostic_troubleclean_land);
        recordLandLayout = (RelativeLayout) findViewById(R.id.re_diagnostic_recording_land);
        cleanCodeLandLayout.setOnClickListener(this);
        recordLandLayout.setOnClickListener(this);
        portraitLayout = (LinearLayout) findViewById(R.id.diagnoic_trouble_mainpor);
        landscapeLayout = (RelativeLayout) findViewById(R.id.diagnoic_trouble_mainland);
        // Empty lists here keep the size sums in the listener valid even before any response has
        // replaced them.
        currentCodes = new ArrayList<>();
        pendingCodes = new ArrayList<>();
        permanentCodes = new ArrayList<>();

        // Show the portrait or landscape layout
        if (HomeManager.getInstance().computeOrientation(OneCodeAty.this) == 1) {
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The third entry is built but hidden, so only two choices appear. The first opens
     * MainFregmentReplaceActivity with intentKey 2, and the second calls
     * showTroubleExplainDialogChina.
     */
    private void showMoreMenu() {
        // Each call builds a new dialog. The dismiss calls in the item handlers close this
        // instance before the chosen action runs.
        final CommonDialog commonDialog = new CommonDialog(this);

        View view = LayoutInflater.from(this).inflate(R.layout.common_other_two_dialog, null);
        TextView oneTextView = (TextView) view.findViewById(R.id.vehicle_other_one);
        TextView twoTextView = (TextView) view.findViewById(R.id.vehicle_other_two);
        TextView threeTextView = (TextView) view.findViewById(R.id.vehicle_other_three);

        oneTextView.setText("\u62a5\u544a");
        twoTextView.setText("\u5e2e\u52a9");
        threeTextView.setText(getResources().getString(R.string.performancereport));

        // The third view still receives text and a click handler, but it stays hidden.
        threeTextView.setVisibility(View.GONE);

        oneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                Intent intent = new Intent(OneCodeAty.this, MainFregmentReplaceActivity.class);
                intent.putExtra("intentKey", 2);
                startActivity(intent);
            }
        });
        twoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                homeManager.showTroubleExplainDialogChina(OneCodeAty.this);
            }
        });
        threeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });

        // The inflated view is handed to showTopRightDialog together with the dialog it goes into.
        homeManager.showTopRightDialog(commonDialog, true, view, true, OneCodeAty.this);
    }

    @Override
    public void onClick(View v) {
        // The portrait and landscape buttons map onto the same two actions: clearing codes and
        // reading them again.
        switch (v.getId()) {
            case R.id.diagnoic_trouble_recleancode: {
                // Below state 2 no clear is attempted. The disconnect dialog and a long toast
                // appear instead.
                if (homeManager.getBtConnectState() < 2) {
                    diagnosticManager.showDisconnectDialog(OneCodeAty.this,homeManager);
                    Toast.makeText(OneCodeAty.this, "\u7ad6\u5c4f", Toast.LENGTH_LONG).show();
                } else {
                    // With the unit feature enabled the user must confirm, and only the OK button
                    // calls requestClearCodes. Otherwise the clear is sent immediately.
                    if (UnitSettings.isFeatureEnabled(this)) {

                        final CommonDialog commonDialog = new CommonDialog(this);
                        View view = LayoutInflater.from(this).inflate(R.layout.diagnoic_cleancode_dialog, null);
                        Button okBtn = (Button) view.findViewById(R.id.diagnoic_cleancode_btnok);
                        Button cancelBtn = (Button) view.findViewById(R.id.diagnoic_cleancode_btncancel);
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is dismissed before the command is sent, so the
                                // success toast or failure dialog from the listener appears on its
                                // own.
                                commonDialog.dismiss();
                                requestClearCodes();
                            }
                        });
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                            }
                        });

                        // The confirmation dialog is restyled only when whiteMode was set in
                        // onCreate.
                        if (whiteMode) {
                            RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.mainback);
                            themeHelper.applyViewTheme(mainLayout);
                            TextView titleText = (TextView) view.findViewById(R.id.tvtitle);
                            themeHelper.applyTextTheme(titleText, 1);
                            TextView contentText = (TextView) view.findViewById(R.id.tvcontent);
                            themeHelper.applyTextTheme(contentText, 1);
                            themeHelper.applyButtonTheme(okBtn, OneCodeAty.this);
                            themeHelper.applyCancelButtonTheme(cancelBtn, OneCodeAty.this);
                        }

                        // The confirmation is shown centered, built fresh on each tap with its own
                        // OK and Cancel handlers.
                        homeManager.showCenterDialog(commonDialog, true, view, true);
                    } else {

                        requestClearCodes();
                    }
                }
            }
            break;
            case R.id.diagnoic_trouble_rerecord: {
                // Reading again resets both totals to zero and repeats the request when connected.
                startReadCodes();
            }
            break;
            case R.id.re_diagnostic_troubleclean_land: {
                // Mirrors the portrait clear branch for the landscape button, including the same
                // disconnect handling.
                if (homeManager.getBtConnectState() < 2) {
                    diagnosticManager.showDisconnectDialog(OneCodeAty.this,homeManager);
                    Toast.makeText(OneCodeAty.this, "\u6a2a\u5c4f", Toast.LENGTH_LONG).show();
                } else {

                    if (UnitSettings.isFeatureEnabled(this)) {

                        final CommonDialog commonDialog = new CommonDialog(this);
                        View view = LayoutInflater.from(this).inflate(R.layout.diagnoic_cleancode_dialog, null);
                        Button okBtn = (Button) view.findViewById(R.id.diagnoic_cleancode_btnok);
                        Button cancelBtn = (Button) view.findViewById(R.id.diagnoic_cleancode_btncancel);
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                                requestClearCodes();
                            }
                        });
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                            }
                        });

                        // As in portrait, theming is applied only when whiteMode was set in
                        // onCreate.
                        if (whiteMode) {
                            RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.mainback);
                            themeHelper.applyViewTheme(mainLayout);
                            TextView titleText = (TextView) view.findViewById(R.id.tvtitle);
                            themeHelper.applyTextTheme(titleText, 1);
                            TextView contentText = (TextView) view.findViewById(R.id.tvcontent);
                            themeHelper.applyTextTheme(contentText, 1);
                            themeHelper.applyButtonTheme(okBtn, OneCodeAty.this);
                            themeHelper.applyCancelButtonTheme(cancelBtn, OneCodeAty.this);
                        }

                        homeManager.showCenterDialog(commonDialog, true, view, true);
                    } else {

                        requestClearCodes();
                    }
                }
            }
            break;
            case R.id.re_diagnostic_recording_land: {
                // Same as the portrait read-again button.
                startReadCodes();
            }
            break;
        }
    }

    private void requestClearCodes() {
        // The state is checked again here because the confirmation dialog can stay open while the
        // link state changes. Only exactly 2 sends 305, and its result arrives later in the
        // listener.
        if (homeManager.getBtConnectState() == 2) {

            diagnosticManager.sendCommand(305);
        } else {
            ToastUtils.showToast(OneCodeAty.this, getResources().getString(R.string.pleaseconnectdevicefirst),
                    Toast.LENGTH_SHORT);
        }

    }

    private void startReadCodes() {
        // Both totals show zero before any result arrives. They stay at zero if no request is sent
        // because the link is down.
        totalText.setText(getResources().getString(R.string.diagnoicTroubleCodeFindout) + " 0 " + getResources().getString(R.string.diagnoicTroubleCodeCodeNum));
        totalLandText.setText(getResources().getString(R.string.diagnoicTroubleCodeFindout) + " 0 " + getResources().getString(R.string.diagnoicTroubleCodeCodeNum));

        // Only state 2 sends request 319 with argument 0 and opens the wait dialog. The listener
        // closes that dialog when the response comes back.
        if (homeManager.getBtConnectState() == 2) {
            diagnosisState = 1;
            diagnosticManager.sendTroubleCodeRequest(319, 0);
            showWaitDialog();
        }
        // The lists are made visible first and hidden again below when the link is down, so a
        // connected read always ends with the lists shown.
        codeList.setVisibility(View.VISIBLE);
        codeListLand.setVisibility(View.VISIBLE);
        // Not connected: show the hint instead of the lists
        if (homeManager.getBtConnectState() < 2) {
            noCodeLayout.setVisibility(View.VISIBLE);
            noCodeLandLayout.setVisibility(View.VISIBLE);
            noCodeImage.setImageResource(R.drawable.les);
            noCodeLandImage.setImageResource(R.drawable.les);
            codeList.setVisibility(View.GONE);
            codeListLand.setVisibility(View.GONE);
            // State 0 gets one hint text, and any other state below 2 gets the other. The image is
            // the same for both.
            if (homeManager.getBtConnectState() == 0) {
                noCodeText.setText(getResources().getString(R.string.monitorotwotoastone));
                noCodeLandText.setText(getResources().getString(R.string.monitorotwotoastone));
            } else {
                noCodeText.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
                noCodeLandText.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
            }
        } else {
            // When connected, the hint is hidden until the response shows whether any codes were
            // found.
            noCodeLayout.setVisibility(View.GONE);
            noCodeLandLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Each call builds a new dialog and overwrites waitDialog. With the setting on, it is shown
     * full screen here and cannot be closed by touching outside. Otherwise it is handed to
     * homeManager.
     */
    private void showWaitDialog() {
        // Any earlier wait dialog is replaced in the field without being dismissed here. The
        // listener closes only the one stored last.
        waitDialog = new FullScreenDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        TextView titleTv = (TextView) view.findViewById(R.id.common_freezewait_tvtitle);
        titleTv.setText(getResources().getString(R.string.dashboardSelectPidsToast));
        Animation carAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
        Animation lineAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);

        ImageView carIv = (ImageView) view.findViewById(R.id.common_freezewait_ivcar);
        ImageView lineIv = (ImageView) view.findViewById(R.id.common_freezewait_ivline);

        // This is the same setting test that sets whiteMode in onCreate. It swaps in themed line
        // images and the white-mode car drawable.
        if (UnitSettings.isFeatureDisabled(this)) {
            ThemeManager themeHelper = ThemeManager.getInstance();
            themeHelper.applyImageTheme((ImageView) view.findViewById(R.id.common_freezewait_ivlinewhite));
            themeHelper.applyViewTheme(lineIv);
            carIv.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
        }

        // Both animations are attached before the dialog is shown, on either display path below.
        carIv.setAnimation(carAnimation);
        lineIv.setAnimation(lineAnimation);
        if (UnitSettings.isShowSelectOrAddDialog(this)) {
            setFullScreen(waitDialog);
            waitDialog.setContentView(view);
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();
        } else {
            homeManager.showFullScreenDialog(waitDialog, false, view, false);
        }
    }

    /**
     * Stretches the dialog window to fill the screen in both directions. It is called before
     * setContentView and show so that the layout is sized against the full window.
     */
    private void setFullScreen(final FullScreenDialog loadingDialog) {
        getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        loadingDialog.getWindow().setAttributes(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the link is still connected when the screen closes, command 103 is sent.
        if (homeManager.getBtConnectState() == 2) {
            diagnosticManager.sendCommand(103);
        }
        diagnosisState = 0;
        // Removing the listener stops later responses from reaching the views of a destroyed
        // activity.
        diagnosticManager.getTelmeno().removeOnTelmenoListener(telmenoListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume, in addition to initManagers, so the listener is active
        // whenever this screen is in front.
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // When this method runs, the activity is not recreated. The lists, totals and wait dialog
        // keep their state, and only the visible layout changes.
        super.onConfigurationChanged(newConfig);
        // Switch between portrait and landscape layouts after rotation
        layoutMode = HomeManager.getInstance().computeOrientation(OneCodeAty.this);
        if (layoutMode == 1) {
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
        }


    }
}
