/*
 * Collects a feedback form, adds phone, app and connected vehicle details, and sends them as one
 * encrypted request. initViews binds the form, and the TextWatcher callbacks keep a character
 * counter for the feedback text. Tapping commit reads the fields and looks up the connected
 * vehicle's VIN. If both the content and the contact have more than one character, it shows a
 * blocking wait dialog, builds a JSON string, encrypts it with Telmeno.encrypt and hands the URL
 * to MemberHttpClient. Each response callback shows a toast, stops the animation and dismisses the
 * dialog; only the success callback also clears the form. waitDialog and waitImage are shared by
 * the submit path, every callback and onDestroy.
 */
package com.telmeno.obdmate.help;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import telmeno.library.Telmeno;

import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.member.net.MemberCallback;
import com.telmeno.obdmate.member.bean.BeanMemberAll;
import com.telmeno.obdmate.member.net.MemberHttpClient;
import com.telmeno.obdmate.tool.ToastUtil;
import com.telmeno.obdmate.tool.VehicleManager;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.Vehicle;

public class OBDHelpFeedBackActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private ImageView finishButton;
    private TextView commitButton;
    private TextView wordCountView;
    private EditText phoneEdit;
    private EditText carModelEdit;
    private EditText carYearEdit;
    private EditText hardwareTypeEdit;
    private EditText feedContentEdit;
    /**
     * A new dialog is made for each submission. It is set back to null once dismissed, so a later
     * callback or onDestroy finds null and does not dismiss it again.
     */
    private CustomDialog waitDialog;
    private Animation waitAnimation;
    private ImageView waitImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obdhelp_feed_back);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // If the activity is destroyed while a request is pending, this stops the spinner and
        // closes the dialog so it is not left on a window that no longer exists.
        if (waitImage != null) {
            waitImage.clearAnimation();
        }
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        finishButton = findViewById(R.id.iv_feedback_finish);
        finishButton.setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.tvok_feedback_commit);
        commitButton.setOnClickListener(this);
        wordCountView = findViewById(R.id.tv_helpfeedback_feedshow);
        // Starts at zero to match the empty content field; 500 is only the shown limit, and
        // onTextChanged updates the first number.
        wordCountView.setText("0/500");
        phoneEdit = findViewById(R.id.et_helpfeedback_phone);
        carModelEdit = findViewById(R.id.et_helpfeedback_carmodel);
        carYearEdit = findViewById(R.id.et_helpfeedback_caryear);
        hardwareTypeEdit = findViewById(R.id.et_helpfeedback_hardtype);
        feedContentEdit = findViewById(R.id.et_helpfeedback_feedcontent);
        // Only the content field has the watcher, so the counter reflects that field alone.
        feedContentEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_feedback_finish:
                this.finish();
                break;
            case R.id.tvok_feedback_commit:
                // Trimming means input made only of spaces counts as empty when the length check
                // below runs.
                String feedBackContent = feedContentEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                String carModel = carModelEdit.getText().toString().trim();
                String carYear = carYearEdit.getText().toString().trim();
                String hardType = hardwareTypeEdit.getText().toString().trim();
                String phoneType = Build.MODEL;
                String system = Build.VERSION.RELEASE;
                int appVersion = getVersionCode(this);
                // A value of zero or less means no vehicle is chosen. A positive value n picks
                // list index n-1; for example, 3 picks getVehicles().get(2). If n is larger than
                // the list size, no index matches and connectedVehicle stays null.
                Long connectedVehicleId = DataStore.getInstance().get(1L).getValue();
                Vehicle connectedVehicle = null;
                if(connectedVehicleId.longValue() != 0L && connectedVehicleId>0) {
                    for (int i = 0; i < VehicleManager.getInstance().getVehicles().size(); i++) {
                        if(i == connectedVehicleId.longValue()-1) {
                            connectedVehicle = (Vehicle) VehicleManager.getInstance().getVehicles().get(i);
                        }
                    }
                }
                // When no vehicle was found, getVin on null throws, the empty catch swallows it,
                // and "unknow" stays as the VIN that is sent.
                String VINNumber = "unknow";
                try {
                    VINNumber = connectedVehicle.getVin();
                } catch (Exception e) {}
                    // Both fields need at least two characters after trimming; for example,
                    // content "ok" passes but "a" fails. If either is too short, nothing is sent
                    // and a toast asks the user to fill in the form.
                    if (feedBackContent.length() > 1 && phone.length() > 1) {
                    waitDialog = new CustomDialog(this);
                    View inflaterView = (View) LayoutInflater.from(this).inflate(R.layout.dialog_helpfeedback_wait, null);
                    waitImage = (ImageView) inflaterView.findViewById(R.id.iv_obdmain_wait);
                    waitAnimation = AnimationUtils.loadAnimation(this, R.anim.obdtransmissionwaitview);
                    waitImage.startAnimation(waitAnimation);
                    TextView title = (TextView) inflaterView.findViewById(R.id.tv_connect_title);
                    title.setText(this.getResources().getString(R.string.transmissionquittoast));
                    // Back presses and outside touches cannot close it, so only a response
                    // callback or onDestroy removes it.
                    waitDialog.setCancelable(false);
                    setDialogCentered(waitDialog);
                    waitDialog.setContentView(inflaterView);
                    waitDialog.setCanceledOnTouchOutside(false);
                    waitDialog.show();
                    // The JSON is built by hand. The five free-text fields go through escapeJson
                    // so that quotes or backslashes in them cannot end the string early.
                    // errorCode, ecuType, testItem, type, appType and sn have the same values on
                    // every submission, and appVersion is sent as a quoted string.
                    String sendJson = "{" +
                            "\"content\":\"" + escapeJson(feedBackContent) +
                            "\",\"errorCode\":0" +
                            ",\"ecuType\":0" +
                            ",\"testItem\":10" +
                            ",\"contact\":\"" + escapeJson(phone) +
                            "\",\"type\":2" +
                            ",\"sn\":\"123\"" +
                            ",\"hardwareModel\":\"" + escapeJson(hardType) +
                            "\",\"phoneModel\":\"" + phoneType +
                            "\",\"appType\":0" +
                            ",\"systemVersion\":\"" + system +
                            "\",\"appVersion\":\"" + appVersion +
                            "\",\"vin\":\"" + VINNumber +
                            "\",\"vehicleYear\":\"" + escapeJson(carYear) +
                            "\",\"vehicleModel\":\"" + escapeJson(carModel) + "\"" +
                            "}";
                    // The whole JSON is encrypted and added as the params query value, after the
                    // fixed cmd value.
                    String encodeJson = "https://m.feedback.example:8080/FeedbackTMS/app.do?cmd=201&params=" + Telmeno.encrypt(sendJson);
                    // The reply is parsed as BeanMemberAll, and exactly one of the callbacks below
                    // is expected to report the outcome.
                    MemberHttpClient.getInstance().request(this, encodeJson, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                        @Override
                        public void onSuccess(BeanMemberAll result) {
                            // On success the five input fields are cleared so the same feedback is
                            // not sent twice by accident.
                            ToastUtil.show(OBDHelpFeedBackActivity.this, OBDHelpFeedBackActivity.this.getResources().getString(R.string.feedbacksuccess), 0);
                            phoneEdit.setText("");
                            carModelEdit.setText("");
                            carYearEdit.setText("");
                            hardwareTypeEdit.setText("");
                            feedContentEdit.setText("");
                            // The try means a failure here cannot stop the dialog dismissal that
                            // follows.
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            // The null check covers the case where onDestroy has already dismissed
                            // the dialog and set it to null.
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                                waitDialog = null;
                            }
                        }

                        @Override
                        public void onError() {
                            // The toast is wrapped too, so the dismissal below still runs if
                            // showing it throws.
                            try {
                                ToastUtil.show(OBDHelpFeedBackActivity.this, OBDHelpFeedBackActivity.this.getResources().getString(R.string.onerror), 0);
                            } catch (Exception e) {
                            }
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                                waitDialog = null;
                            }
                        }

                        // This and the callbacks below follow the same pattern: each maps one
                        // server outcome to its own string resource, then does the same spinner
                        // and dialog cleanup without touching the form.
                        @Override
                        public void onNoNetwork() {
                            ToastUtil.show(OBDHelpFeedBackActivity.this, OBDHelpFeedBackActivity.this.getResources().getString(R.string.onnonet), 0);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                                waitDialog = null;
                            }
                        }

                        @Override
                        public void onParamsError() {
                            ToastUtil.show(OBDHelpFeedBackActivity.this, OBDHelpFeedBackActivity.this.getResources().getString(R.string.paramserror), 0);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                                waitDialog = null;
                            }
                        }

                        @Override
                        public void onCheckError() {
                            ToastUtil.show(OBDHelpFeedBackActivity.this, OBDHelpFeedBackActivity.this.getResources().getString(R.string.checkerror), 0);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                                waitDialog = null;
                            }
                        }

                        @Override
                        public void onVerifyCodeError() {
                            ToastUtil.show(OBDHelpFeedBackActivity.this, OBDHelpFeedBackActivity.this.getResources().getString(R.string.verfyingcodeerror), 0);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                                waitDialog = null;
                            }
                        }

                        @Override
                        public void onMemberExists() {
                            ToastUtil.show(OBDHelpFeedBackActivity.this, OBDHelpFeedBackActivity.this.getResources().getString(R.string.memberalreadyexists), 0);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                                waitDialog = null;
                            }
                        }

                        @Override
                        public void onPasswordNameError() {
                            ToastUtil.show(OBDHelpFeedBackActivity.this, OBDHelpFeedBackActivity.this.getResources().getString(R.string.passwordnameerror), 0);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                                waitDialog = null;
                            }
                        }

                        @Override
                        public void onUserNotExists() {
                            ToastUtil.show(OBDHelpFeedBackActivity.this, OBDHelpFeedBackActivity.this.getResources().getString(R.string.usernoeexists), 0);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                                waitDialog = null;
                            }
                        }

                        @Override
                        public void onPasswordError() {
                            ToastUtil.show(OBDHelpFeedBackActivity.this, OBDHelpFeedBackActivity.this.getResources().getString(R.string.passworderror), 0);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                                waitDialog = null;
                            }
                        }

                        @Override
                        public void onAlreadySignedIn() {
                            ToastUtil.show(OBDHelpFeedBackActivity.this, OBDHelpFeedBackActivity.this.getResources().getString(R.string.alreadysignin), 0);
                            try {
                                waitImage.clearAnimation();
                            } catch (Exception e) {
                            }
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                                waitDialog = null;
                            }
                        }
                    });
                } else
                    ToastUtil.show(this, this.getResources().getString(R.string.pleasefillinthenecessarycontent), 0);
        }
    }

    // Escapes user text for use inside a JSON string literal (without the surrounding quotes).
    private static String escapeJson(String value) {
        // JSON.quote returns the value in double quotes with special characters escaped; removing
        // the first and last characters keeps only the escaped body. For example, a"b becomes
        // "a\"b" and then a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count changes only while the content field has focus. For example, typing "hello"
        // there shows 5/500, but text set on the field when it has no focus leaves the count as it
        // was.
        if (feedContentEdit.hasFocus()) {
            wordCountView.setText(feedContentEdit.getText().toString().length() + "/" + "500");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public int getVersionCode(Context context) {
        // loadPackageInfo returns null when the lookup throws, so this line needs a non-null
        // result to read versionCode.
        return loadPackageInfo(context).versionCode;
    }

    private PackageInfo loadPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
    private void setDialogCentered(CustomDialog dialog) {
        // The window's current attributes are read and written back unchanged, and the only real
        // change is CENTER gravity. It is called before show, so the dialog first appears
        // centered.
        final Window window = dialog.getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams params = window.getAttributes();
        //设置显示位置
        window.setGravity(Gravity.CENTER);
        //将属性设置给窗体
        window.setAttributes(params);
    }
}
