/*
 * Provides a login screen that fetches a verification code from the member server, checks account,
 * password and code locally, and sends them as one encrypted query parameter. onCreate binds the
 * views through initSpans before any theming, because the white-mode block restyles fields set
 * there. Login goes ahead only after the user has switched the terms checkbox on; the checkbox
 * sentence carries two clickable spans that open the licence and privacy pages in WebActivity. On
 * success the account is saved to preferences and handed back to the caller with result code 200.
 * After credential and code errors a new verification code is requested.
 */
package telmeno.ui.chinaversion;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.bll.net.HttpClient;
import telmeno.bll.net.NetCallback;
import telmeno.dal.BeanMemberAll;
import telmeno.library.APLibrary;
import telmeno.ui.BaseActivity;
import telmeno.ui.WebActivity;
import telmeno.widget.util.DesCrypto;
import telmeno.widget.util.LinkSpan;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;

public class MemberLogInActivity extends BaseActivity implements View.OnClickListener{
    private EditText usernameInput,passwordInput,verifyCodeInput;//用户账号，密码，验证码
    private TextView loginButton,verifyCodeButton;//登录按钮，验证码按钮
    private ImageView finishImage;
    private HomeManager homeManager;
    private long lastClickTime = 0;//上次点击时间
    private ThemeManager themeManager;
    /**
     * Holds the trimmed password of the latest attempt so the success callback can return it; it
     * is set before validation, so it may hold a value that then failed the checks.
     */
    private String password = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_log_in);

        whiteMode= UnitSettings.isFeatureDisabled(this);
        themeManager=ThemeManager.getInstance();
        // initSpans must run before the white-mode block below, which uses usernameInput,
        // passwordInput, verifyCodeInput, verifyCodeButton and loginButton, all set there.
        initSpans();

        //获取验证码
        requestVerifyCode();

        // In the default mode all styling below is skipped and the layout keeps its own look.
        if (whiteMode){
            RelativeLayout mainBack=(RelativeLayout) findViewById(R.id.mainback);
            themeManager.applyBackgroundTheme(mainBack);

            RelativeLayout mainBackTitle=(RelativeLayout) findViewById(R.id.mainbacktitle);
            themeManager.applyTitleTheme(mainBackTitle);

            ImageView mainTitleLeft=(ImageView) findViewById(R.id.ivwhitemodelefttopfinishshow);
            mainTitleLeft.setImageResource(R.drawable.return_ui_whitemode);

            TextView accountTitle=(TextView) findViewById(R.id.tvaccounttitle);
            themeManager.applyTextTheme(accountTitle,0);
            themeManager.applyTextTheme(usernameInput,1);
            usernameInput.setHintTextColor(getResources().getColor(R.color.whiteDeepGray));
            ImageView accountLine=(ImageView) findViewById(R.id.ivlineaccount);
            accountLine.setVisibility(View.VISIBLE);

            TextView passwordTitle=(TextView) findViewById(R.id.tvlinepassword);
            themeManager.applyTextTheme(passwordTitle,0);
            themeManager.applyTextTheme(passwordInput,1);
            passwordInput.setHintTextColor(getResources().getColor(R.color.whiteDeepGray));
            ImageView passwordLine=(ImageView) findViewById(R.id.ivlinepassword);
            passwordLine.setVisibility(View.VISIBLE);

            TextView codeTitle=(TextView) findViewById(R.id.tvlineverfication);
            themeManager.applyTextTheme(codeTitle,0);
            themeManager.applyTextTheme(verifyCodeInput,1);
            ImageView codeLine=(ImageView) findViewById(R.id.ivlineverfication);
            codeLine.setVisibility(View.VISIBLE);
            verifyCodeButton.setTextColor(getResources().getColor(R.color.cmTextColor));
            verifyCodeButton.setBackground(getDrawable(R.drawable.tvstyle_verificationback_whitemode));


            ////////////////////////白色模式下登录按钮
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                // The one-argument setTextAppearance exists only from API 23, hence the version
                // check; on older devices the login button keeps its default look in white mode.
                loginButton.setBackground(getDrawable(R.drawable.btnstyle_whitemodechangebluewhite));
                loginButton.setTextAppearance(R.style.china_whitemode_btnclick);
            }

        }

    }


/**
     * 初始化样式
     */
    private void initSpans() {
        homeManager=HomeManager.getInstance();
        usernameInput=(EditText) findViewById(R.id.member_login_username);
        passwordInput=(EditText)findViewById(R.id.member_login_password);
        loginButton=(TextView)findViewById(R.id.tv_member_login_enter);
        loginButton.setOnClickListener(this);
        verifyCodeButton=(TextView)findViewById(R.id.tv_member_login_verfyingcode);
        verifyCodeButton.setOnClickListener(this);
        verifyCodeInput=(EditText)findViewById(R.id.et_member_login_verfyingcode);
        finishImage=(ImageView) findViewById(R.id.ivFinish_mainlogin);
        finishImage.setOnClickListener(this);


        // Strips spaces and newlines from every insertion, pasted text included: inserting "ab c"
        // followed by a newline puts "abc" in the field. Returning null keeps the typed text
        // unchanged when there is nothing to strip.
        InputFilter inputFilter=new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String input = source.subSequence(start, end).toString();
                if (input.contains(" ") || input.contains("\n")){
                    return input.replace(" ", "").replace("\n", "");
                }
                return null;
            }
        };
        // Only the password and code fields get the filter; the account field accepts spaces, and
        // login later trims only its two ends.
        passwordInput.setFilters( new InputFilter[]{inputFilter} );
        verifyCodeInput.setFilters( new InputFilter[]{inputFilter} );


        /////////////////////////复选框
        checkReadImage=(ImageView)findViewById(R.id.iv_checkread);
        checkReadText=(TextView)findViewById(R.id.tv_checkread);
        checkReadLayout=(RelativeLayout)findViewById(R.id.re_checkread);
        checkReadLayout.setOnClickListener(this);

        String checkStr = getResources().getString(R.string.Ihavereadandagree);
        String sLicence = getResources().getString(R.string.about_us_License);
        String sPrivacyPolicy = getResources().getString(R.string.about_us_PrivacyPolicy);
        // Each translation of the sentence must contain both link strings exactly as written:
        // indexOf gives -1 otherwise, and setSpan rejects a negative start with an exception.
        int iLicence= checkStr.indexOf (sLicence);
        int iPrivacyPolicy= checkStr.indexOf (sPrivacyPolicy);


        SpannableStringBuilder spanner = new SpannableStringBuilder(checkStr);
        // The two LinkSpans differ only in the title and address they pass to WebActivity; the
        // extras must use the keys WebActivity reads.
        spanner.setSpan(new LinkSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MemberLogInActivity.this, WebActivity.class);
                intent.putExtra("Title", getResources().getString(R.string.about_us_License));
                intent.putExtra("Url", ResourceUrls.getLicenseUrl(MemberLogInActivity.this));
                intent.putExtra("statestate", 1);
                startActivity(intent);
            }
        }, iLicence, iLicence + sLicence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanner.setSpan(new LinkSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MemberLogInActivity.this, WebActivity.class);
                intent.putExtra("Title", getString(R.string.about_us_PrivacyPolicy));
                intent.putExtra("Url", ResourceUrls.getPrivacyPolicyUrl(MemberLogInActivity.this));
                intent.putExtra("statestate", 1);
                startActivity(intent);
            }
        }, iPrivacyPolicy, iPrivacyPolicy + sPrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



        // Separate colour span objects are needed because one span instance can be attached to
        // only one range; setting it a second time would move it off the first link.
        ForegroundColorSpan foregroundLicenceSpan = new ForegroundColorSpan(Color.parseColor("#7DF3F1"));
        ForegroundColorSpan foregroundPrivacyPolicySpan = new ForegroundColorSpan(Color.parseColor("#7DF3F1"));
        spanner.setSpan(foregroundLicenceSpan, iLicence, iLicence + sLicence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanner.setSpan(foregroundPrivacyPolicySpan, iPrivacyPolicy, iPrivacyPolicy + sPrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the text to the LinkSpan onClick handlers; without it
        // the spans would only colour the words.
        checkReadText.setMovementMethod(LinkMovementMethod.getInstance());
        checkReadText.setText(spanner);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivFinish_mainlogin:
                // Finishing here sets no result, so the caller receives no account or password
                // extras.
                finish();
                break;
            // Each tap sends a new request, and the callback replaces the button's text with the
            // returned code.
            case R.id.tv_member_login_verfyingcode:
                //再次重新点击获取验证码
                requestVerifyCode();
                break;
            case R.id.tv_member_login_enter:
                //判断用户是否已勾选阅读了条款
                if (isCheckReadFlag){
                    //登录
                    login();
                }else {
                    ToastUtils.showToast(MemberLogInActivity.this,
                            getResources().getString(R.string.rleasereadthe),
                            Toast.LENGTH_LONG);
                }
                break;
            case R.id.re_checkread:
                //判断用户是都点击了条款
                if (isCheckReadFlag){
                    isCheckReadFlag=!isCheckReadFlag;
                    checkReadImage.setImageResource(R.drawable.autodetection_unselect);
                }else {
                    isCheckReadFlag=!isCheckReadFlag;
                    checkReadImage.setImageResource(R.drawable.autodetection_select);

                }
                break;


        }

    }
    /**
     * 获取到验证码
     */
    private void requestVerifyCode(){
        // Command 100 sends no params; the returned code is shown as the button's own text, and
        // the user must type it into verifyCodeInput.
        String url = "http://www.obdmember.example:8080/MemberTMS/app.do?v=2&cmd=100";
        HttpClient.getInstance().request(this, url , null , BeanMemberAll.class , new NetCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll beans) {
                if (beans != null && beans.getCode() != null){
                    verifyCodeButton.setText(beans.getCode());

                }else {
                    // A missing bean or code blanks the button with spaces, so an older code is no
                    // longer shown.
                    verifyCodeButton.setText("    ");
                }
            }
            @Override
            public void onError() {

            }
            @Override
            public void onNoNetwork() {
                // Only the no-network case gives feedback; every other failure leaves the button
                // as it was.
                ToastUtils.showToast(MemberLogInActivity.this,getResources().getString(R.string.onnonet),Toast.LENGTH_SHORT);
            }
            @Override
            public void onCheckError() { }
            @Override
            public void onParamsError() { }
            @Override
            public void onEmpty() {

            }
            @Override
            public void onPasswordError() {

            }
            @Override
            public void onMemberExists() {

            }
            @Override
            public void onVerifyCodeError() {

            }
            @Override
            public void onUserNotExists() {

            }
            @Override
            public void onPasswordNameError() {

            }
            @Override
            public void onAlreadySignedIn() {

            }
        } );
    }

    /**
     * 用户登录
     */
    private void login() {
        // Account and password are trimmed at both ends, so leading or trailing spaces never reach
        // the server.
        String account = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        this.password = password;
        String code = verifyCodeInput.getText().toString().trim();

        // The account must have 2 to 32 characters after trimming: "a" is rejected, "ab" passes.
        // The password needs at least 4 characters and the code exactly 4; each failure shows its
        // own toast and sends nothing.
        if (account.length() <= 1 || account.length() > 32) {
            ToastUtils.showToast(this, getResources().getString(R.string.loginpasswordnameworry), Toast.LENGTH_SHORT);
            return;
        }
        if (password.length() < 4) {
            ToastUtils.showToast(this, getResources().getString(R.string.passwordlengthdoesnotmatch), Toast.LENGTH_SHORT);
            return;
        }
        if (code.length() != 4) {
            ToastUtils.showToast(this, getResources().getString(R.string.verificationcodelengthdoesnotmatch), Toast.LENGTH_SHORT);
            return;
        }
        // The password is passed through DesCrypto.encrypt3Des before it is put into the request.
        String password_after_des = DesCrypto.encrypt3Des(password);
        // The JSON is built by hand, so backslashes and quotes in the account are escaped first,
        // backslashes before quotes so the added backslashes are not doubled: a typed ab"c becomes
        // ab\"c inside the string. The encrypted password and the code are inserted as they are.
        String params = "{\"account\":\"" + account.replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"")
                + "\",\"password\":\"" + password_after_des
                + "\",\"code\":\"" + code
                + "\",\"softwareTag\":\"OBDMate\"}";
        // The whole JSON text passes through APLibrary.encryptV2 and is appended as the params
        // value of command 102.
        String url = "https://www.obdmember.example:8080/MemberTMS/app.do?v=2&cmd=102&params=" + APLibrary.encryptV2(params);
        HttpClient.getInstance().request(this, url , null , BeanMemberAll.class , new NetCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll beans) {
                // The account is written under two distinct preference keys, once before and once
                // after the fields are cleared.
                PrefsUtils.savePref(MemberLogInActivity.this, "userinfo_account" , account);
                usernameInput.setText("");
                passwordInput.setText("");
                verifyCodeInput.setText("");
                //将账号存入本地
                PrefsUtils.savePref(MemberLogInActivity.this, "obdmatelogin_caaount", account);
                // Result code 200 with account and password extras tells the launching screen that
                // login succeeded; the password extra is the trimmed plain text from the field,
                // not the encrypted form.
                Intent intent=new Intent();
                intent.putExtra("account",account);
                intent.putExtra("password",MemberLogInActivity.this.password);
                setResult(200,intent);
                finish();
            }
            @Override
            public void onError() {
                if (MemberLogInActivity.this != null)
                {
                    ToastUtils.showToast(MemberLogInActivity.this, getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onNoNetwork() {
                if (MemberLogInActivity.this != null)
                {
                    ToastUtils.showToast(MemberLogInActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onParamsError() {
                if (MemberLogInActivity.this != null){
                    ToastUtils.showToast(MemberLogInActivity.this,getResources().getString(R.string.loginpasswordnameworry),Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onCheckError() {
                if (MemberLogInActivity.this != null){
                    ToastUtils.showToast(MemberLogInActivity.this, getResources().getString(R.string.checkerror),Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onEmpty() {

            }
            @Override
            public void onPasswordError() {
                // Credential and code errors fetch a new verification code before the toast, so
                // the user retries against a newly shown code; the other error callbacks keep the
                // current one.
                if (MemberLogInActivity.this != null){
                    //获取验证码
                    requestVerifyCode();
                    ToastUtils.showToast(MemberLogInActivity.this, getResources().getString(R.string.loginpasswordnameworry),Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onMemberExists() {
                if (MemberLogInActivity.this != null){
                    //获取验证码
                    requestVerifyCode();
                    ToastUtils.showToast(MemberLogInActivity.this, getResources().getString(R.string.memberalreadyexists),Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onVerifyCodeError() {
                if (MemberLogInActivity.this != null){
                    //获取验证码
                    requestVerifyCode();
                    ToastUtils.showToast(MemberLogInActivity.this, getResources().getString(R.string.verfyingcodeerror),Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onUserNotExists() {
                if (MemberLogInActivity.this != null){
                    //获取验证码
                    requestVerifyCode();
                    ToastUtils.showToast(MemberLogInActivity.this, getResources().getString(R.string.usernoeexists),Toast.LENGTH_SHORT);
                }

            }
            @Override
            public void onPasswordNameError() {
                if (MemberLogInActivity.this != null){
                    //获取验证码
                    requestVerifyCode();
                    ToastUtils.showToast(MemberLogInActivity.this, getResources().getString(R.string.loginpasswordnameworry),Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onAlreadySignedIn() {
                if (MemberLogInActivity.this != null){
                    // Unlike the credential errors, this case keeps the current verification code
                    // and only shows the toast.
                    ToastUtils.showToast(MemberLogInActivity.this, getResources().getString(R.string.alreadysignin),Toast.LENGTH_SHORT);
                }
            }
        } );
    }





    ///////////////////////////////////private member
    private boolean whiteMode=false;
    /**
     * Starts false, so login stays blocked until the checkbox row has been tapped once.
     */
    private boolean isCheckReadFlag=false;//是否已勾选已阅读条款

    private ImageView checkReadImage;
    private TextView  checkReadText;//检测阅读条款
    private RelativeLayout checkReadLayout;//条款布局

    ///////////////////////////////////private member

}
