/*
 * Drives account sign-up: onCreate builds the views, fetches a verification code from the server
 * and shows it on the code button, then restyles the screen when UnitSettings.isFeatureDisabled
 * returns true. The user types an account, the password twice and the code, and ticks the
 * agreement row; every tap goes through the single onClick switch. Submitting validates the fields
 * in a fixed order, builds a JSON command, encrypts it with APLibrary.encryptV2 and sends it. Most
 * failure callbacks fetch a fresh code, and success returns the account and password to the
 * caller.
 */
package telmeno.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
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

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.bll.net.HttpClient;
import telmeno.bll.net.NetCallback;
import telmeno.dal.BeanMemberAll;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.library.APLibrary;
import telmeno.widget.util.DesCrypto;
import telmeno.widget.util.LinkSpan;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;

public class MemberRegisteredActivity extends BaseActivity implements View.OnClickListener{

    //白夜间功能相关变量
    private boolean whiteMode = false;
    private ThemeManager themeHelper;
    private EditText usernameEdit,passwordEdit,passwordAgainEdit,verifyCodeEdit;
    private ImageView finishButton,checkImage;
    private TextView enterButton,agreementText,verifyCodeButton;
    private RelativeLayout agreementLayout;
    /**
     * Agreement checkbox state; submitting is refused while false, and each tap on the agreement
     * row flips it.
     */
    private boolean isAgree = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_registered);

        //白夜间功能初始化
        whiteMode = UnitSettings.isFeatureDisabled(this);
        // Held for the restyling block below, which runs only when whiteMode is true.
        themeHelper = ThemeManager.getInstance();


        // Must run before the restyling block and before requestVerifyCode, because both use
        // fields that are only assigned inside initViews and would be null otherwise.
        initViews();
        //获取验证码
        requestVerifyCode();


        //        中国白夜间模式代码
        if(whiteMode){
            // Restyles each part of the screen in turn: backgrounds, back icon, labels, input
            // fields with their hint colours, underline images and the two buttons.
            RelativeLayout mainback = (RelativeLayout) findViewById(R.id.mainback);
            themeHelper.applyBackground(mainback);

            RelativeLayout mainbacktitle = (RelativeLayout) findViewById(R.id.mainbacktitle);
            themeHelper.applyTitleBackground(mainbacktitle);


            final ImageView ivwhitemodelefttopfinishshow = (ImageView) findViewById(R.id.ivwhitemodelefttopfinishshow);
            ivwhitemodelefttopfinishshow.setImageResource(R.drawable.return_ui_whitemode);

            TextView tv_member_registone = (TextView) findViewById(R.id.tv_member_registone);
            // Labels get style 0 and input fields style 1 from applyTextColor throughout this
            // block.
            themeHelper.applyTextColor(tv_member_registone, 0);

            themeHelper.applyTextColor(usernameEdit, 1);
            usernameEdit.setHintTextColor(getResources().getColor(R.color.whiteDeepGray));

            ImageView ivlineaccount = (ImageView) findViewById(R.id.ivlineaccount);
            // The underline images under each field are made visible only in this mode.
            ivlineaccount.setVisibility(View.VISIBLE);

            TextView tv_member_registtwo = (TextView) findViewById(R.id.tv_member_registtwo);
            themeHelper.applyTextColor(tv_member_registtwo, 0);

            themeHelper.applyTextColor(passwordEdit, 1);
            passwordEdit.setHintTextColor(getResources().getColor(R.color.whiteDeepGray));

            ImageView ivlinepassword = (ImageView) findViewById(R.id.ivlinepassword);
            ivlinepassword.setVisibility(View.VISIBLE);

            TextView tv_member_registthree = (TextView) findViewById(R.id.tv_member_registthree);
            themeHelper.applyTextColor(tv_member_registthree, 0);

            themeHelper.applyTextColor(passwordAgainEdit, 1);
            passwordAgainEdit.setHintTextColor(getResources().getColor(R.color.whiteDeepGray));

            ImageView ivlinepasswordagain = (ImageView) findViewById(R.id.ivlinepasswordagain);
            ivlinepasswordagain.setVisibility(View.VISIBLE);

            TextView tv_member_registfour = (TextView) findViewById(R.id.tv_member_registfour);
            themeHelper.applyTextColor(tv_member_registfour, 0);

            themeHelper.applyTextColor(verifyCodeEdit, 1);


            ImageView ivlineverfication = (ImageView) findViewById(R.id.ivlineverfication);
            ivlineverfication.setVisibility(View.VISIBLE);


            verifyCodeButton.setTextColor(getResources().getColor(R.color.cmTextColor));
            verifyCodeButton.setBackground(getDrawable(R.drawable.tvstyle_verificationback_whitemode));

            // The single-argument setTextAppearance needs API 23, so below that the enter button
            // keeps its default look.
            if (Build.VERSION.SDK_INT >= 23) {
                enterButton.setBackground(getDrawable(R.drawable.btnstyle_whitemodechangebluewhite));
                enterButton.setTextAppearance(R.style.china_whitemode_btnclick);
            }

        }

    }

    /**
     * Asks the server for a code and writes it on verifyCodeButton; called from onCreate, from a
     * tap on that button, and after most failed registrations.
     */
    private void requestVerifyCode() {
        //请求验证码并显示在按钮上

        HttpClient.getInstance().request(MemberRegisteredActivity.this,"http://www.vendor.example:8080/VendorTMS/app.do?v=2&cmd=100",null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll result) {
                // A null result or a null code leaves a blank placeholder on the button instead of
                // failing on setText.
                if(result !=null && result.getCode() != null){
                    verifyCodeButton.setText(result.getCode());
                }else{
                    verifyCodeButton.setText("    ");
                }
            }
            @Override
            public void onError() {
                // Network failures only show a toast and leave the button text as it was.
                ToastUtils.showToast(MemberRegisteredActivity.this,getResources().getString(R.string.onnonet),Toast.LENGTH_SHORT);
            }
            @Override
            public void onNoNetwork() {
                ToastUtils.showToast(MemberRegisteredActivity.this,getResources().getString(R.string.onnonet),Toast.LENGTH_SHORT);
            }
            // The remaining callbacks do nothing for this request.
            @Override
            public void onParamsError() {}
            @Override
            public void onCheckError() {
            }
            @Override
            public void onEmpty() {

            }

            @Override
            public void onVerifyCodeError() {

            }

            @Override
            public void onMemberExists() {

            }

            @Override
            public void onPasswordNameError() {

            }

            @Override
            public void onUserNotExists() {

            }

            @Override
            public void onPasswordError() {

            }

            @Override
            public void onAlreadySignedIn() {

            }

        });

    }

    /**
     * Binds the fields and click listeners, installs input filters on the four text fields, and
     * turns the agreement sentence into text with two tappable links.
     */
    private void initViews(){
        verifyCodeButton = (TextView) findViewById(R.id.tv_member_registered_verfyingcode);
        verifyCodeButton.setOnClickListener(this);
        usernameEdit = (EditText) findViewById(R.id.member_registered_username);
        passwordEdit = (EditText) findViewById(R.id.member_registered_password);
        passwordAgainEdit = (EditText) findViewById(R.id.member_registered_passwordtwo);
        verifyCodeEdit = (EditText) findViewById(R.id.member_registered_verfyingcode);
        enterButton = (TextView) findViewById(R.id.tv_member_registered_enter);
        enterButton.setOnClickListener(this);
        finishButton = (ImageView) findViewById(R.id.ivFinish_mainregisted);
        finishButton.setOnClickListener(this);

        //过滤空格和换行
        InputFilter filter = new InputFilter() {
            // Drops spaces and line breaks from typed or pasted text: pasting "ab c\n" inserts
            // "abc". Returning null keeps the input unchanged when there is nothing to remove.
            public CharSequence filter(CharSequence source,
                                       int start,
                                       int end,
                                       Spanned dest,
                                       int dstart,
                                       int dend) {
                String input = source.subSequence(start, end).toString();
                if(input.contains(" ") || input.contains("\n")){
                    return input.replace(" ", "").replace("\n", "");
                }
                return null;
            }
        };
        // Only the account field gets a 32-character cap, matching the upper bound checked on
        // submit.
        usernameEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(32)});
        passwordEdit.setFilters(new InputFilter[]{filter});
        passwordAgainEdit.setFilters(new InputFilter[]{filter});
        verifyCodeEdit.setFilters(new InputFilter[]{filter});

        checkImage = (ImageView) findViewById(R.id.iv_checkread);
        agreementText = (TextView) findViewById(R.id.tv_checkread);
        agreementLayout = (RelativeLayout) findViewById(R.id.re_checkread);
        agreementLayout.setOnClickListener(this);

        String text = getResources().getString(R.string.Ihavereadandagree);
        String about_us_License = getResources().getString(R.string.about_us_License);
        String about_us_PrivacyPolicy = getResources().getString(R.string.about_us_PrivacyPolicy);
        // Both link phrases must appear inside the agreement sentence for the current language; a
        // missing one gives -1 here and setSpan then rejects the negative start.
        int indexLicense = text.indexOf(about_us_License);
        int indexPolicy = text.indexOf(about_us_PrivacyPolicy);

        //指定可以点击的文本
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        //第一个文本
        ssb.setSpan(new LinkSpan() {
            @Override
            public void onClick(View widget) {//使用网页的形式,跳转到一个新的界面
                //跳转到webView界面上
                Intent intent = new Intent(MemberRegisteredActivity.this, WebActivity.class);
                //传一个参数,标题
                String content = getResources().getString(R.string.about_us_License);
                intent.putExtra("Title", content);
                intent.putExtra("Url", ResourceUrls.getLicenseUrl(MemberRegisteredActivity.this));
                // Each link opens WebActivity with a title, the URL from ResourceUrls and
                // statestate set to 1.
                intent.putExtra("statestate", 1);
                startActivity(intent);
            }
        }, indexLicense, indexLicense + about_us_License.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //第二个文本
        ssb.setSpan(new LinkSpan() {
            @Override
            public void onClick(View widget) {//使用网页的形式,跳转到一个新的界面
                //跳转到webView界面上
                Intent intent = new Intent(MemberRegisteredActivity.this, WebActivity.class);
                //传一个参数,标题
                String content = getString(R.string.about_us_PrivacyPolicy);
                intent.putExtra("Title", content);
                intent.putExtra("Url", ResourceUrls.getPrivacyPolicyUrl(MemberRegisteredActivity.this));

                intent.putExtra("statestate", 1);
                startActivity(intent);
            }
        }, indexPolicy, indexPolicy + about_us_PrivacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // These colour spans cover the same ranges as the link spans, so the two linked phrases
        // are coloured differently from the rest of the sentence.
        ForegroundColorSpan licenseColorSpan = new ForegroundColorSpan(Color.parseColor("#7DF3F1"));
        ForegroundColorSpan policyColorSpan = new ForegroundColorSpan(Color.parseColor("#7DF3F1"));

        // 设置指定位置文字的颜色
        ssb.setSpan(licenseColorSpan, indexLicense, indexLicense + about_us_License.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(policyColorSpan, indexPolicy, indexPolicy + about_us_PrivacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps on the text would never reach the spans' onClick
        // handlers.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(ssb);
    }

    @Override
    public void onClick(View v) {
        // Single handler for the back icon, the code button, the agreement row and the submit
        // button.
        switch (v.getId()){
            case R.id.ivFinish_mainregisted:
                finish();
                break;
            case R.id.tv_member_registered_verfyingcode:
                //获取验证码
                requestVerifyCode();
                break;
            case R.id.re_checkread:
                // Both branches flip the flag; the icon is then set to match the new state.
                if(isAgree){
                    isAgree = !isAgree;
                    checkImage.setImageResource(R.drawable.autodetection_unselect);
                }else{
                    isAgree = !isAgree;
                    checkImage.setImageResource(R.drawable.autodetection_select);
                }
                break;
            case R.id.tv_member_registered_enter:
                //提交注册
                if(isAgree){
                    // Values are trimmed, though the input filter already keeps spaces and line
                    // breaks out.
                    String account = usernameEdit.getText().toString().trim();
                    String password = passwordEdit.getText().toString().trim();
                    String password_again = passwordAgainEdit.getText().toString().trim();
                    String code = verifyCodeEdit.getText().toString().trim();
                    // Account must be 2 to 32 characters: "a" is rejected, "ab" passes.
                    if(account.length() <= 1 || account.length() > 32){
                        ToastUtils.showToast(MemberRegisteredActivity.this, getResources().getString(R.string.accountformatdoesnotmatch), Toast.LENGTH_SHORT);
                        return;
                    }
                    //两次密码不一致的提示
                    boolean checkpassword = password.equals(password_again);
                    // Checks run in order and stop at the first failure, so a mismatch is reported
                    // before the length check.
                    if(!checkpassword){
                        ToastUtils.showToast(MemberRegisteredActivity.this, getResources().getString(R.string.twopasswordsareinconsistent), Toast.LENGTH_SHORT);
                        return;
                    }
                    //密码长度不符的提示
                    if(password.length() > 16|| password.length() < 4){
                        // Reached only when both entries match, so one check covers both: "abc"
                        // (3) fails, "abcd" through 16 characters pass.
                        ToastUtils.showToast(MemberRegisteredActivity.this,getResources().getString(R.string.passwordaretoolength), Toast.LENGTH_SHORT);
                        return;
                    }
                    //验证码空的提示
                    boolean checkcode = !code.equals("");
                    // Only an empty code is rejected here; whether it matches is decided by the
                    // server through onVerifyCodeError.
                    if(!checkcode){
                        ToastUtils.showToast(MemberRegisteredActivity.this, getResources().getString(R.string.pleaseenterverificationcode), Toast.LENGTH_SHORT);
                        return;
                    }

                    //密码加密后发送给服务器
                    String commandJson = "{\"account\":\"" + account.replaceAll("\\\\", "\\\\\\\\").replace("\"", "\\\"")+ "\"," +
                            "\"password\":\"" + DesCrypto.encrypt3Des(password) +"\"," +
                            "\"code\":\"" + code.replaceAll("\\\\", "\\\\\\\\").replace("\"", "\\\"") +  "\"," +
                            "\"softwareTag\":\"" + "OBDMate" +  "\"}";
                    // Above, backslashes are escaped before quotes, so a quote's added backslash
                    // is not doubled: a"b becomes a\"b. The password goes through
                    // DesCrypto.encrypt3Des and the softwareTag is fixed.
                    String jsonString = APLibrary.encryptV2(commandJson);
                    // The encrypted command is placed directly into the params query value.
                    String url = String.format("https://www.vendor.example:8080/VendorTMS/app.do?v=2&cmd=101&params=%s",jsonString);

                    // Which callback runs is decided by HttpClient from the server's reply.
                    HttpClient.getInstance().request(MemberRegisteredActivity.this,url,null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                        @Override
                        public void onSuccess(BeanMemberAll result) {
                            ToastUtils.showToast(MemberRegisteredActivity.this,getResources().getString(R.string.registrationsuccess),Toast.LENGTH_SHORT);
                            // On success the stored record with id 1 gets memberBuy set to 1 and
                            // is saved back.
                            SaveL l = SaveTool.getOutInstance().getById(1L);
                            l.setMemberBuy(1);
                            SaveTool.getOutInstance().upDateById(l);

                            Intent intent = new Intent();
                            intent.putExtra("account", account);
                            intent.putExtra("password", password);
                            // Result code 200 carries the account and plain password back to the
                            // activity that started this one.
                            setResult(200, intent);
                            finish();
                        }
                        @Override
                        public void onError() {
                            // Each failure below fetches a fresh code before its toast, so the
                            // button shows a new code for the next attempt.
                            requestVerifyCode();
                            ToastUtils.showToast(MemberRegisteredActivity.this,getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal),Toast.LENGTH_SHORT);
                        }
                        @Override
                        public void onNoNetwork() {
                            requestVerifyCode();
                            ToastUtils.showToast(MemberRegisteredActivity.this,getResources().getString(R.string.onnonet),Toast.LENGTH_SHORT);
                        }
                        @Override
                        public void onParamsError() {
                            requestVerifyCode();
                            ToastUtils.showToast(MemberRegisteredActivity.this,getResources().getString(R.string.paramserror),Toast.LENGTH_SHORT);
                        }
                        @Override
                        public void onCheckError() {
                            requestVerifyCode();
                            ToastUtils.showToast(MemberRegisteredActivity.this,getResources().getString(R.string.checkerror),Toast.LENGTH_SHORT);
                        }
                        // An empty reply gets neither a toast nor a new code.
                        @Override
                        public void onEmpty() {

                        }

                        @Override
                        public void onVerifyCodeError() {
                            requestVerifyCode();
                            ToastUtils.showToast(MemberRegisteredActivity.this,getResources().getString(R.string.verfyingcodeerror),Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onMemberExists() {
                            requestVerifyCode();
                            ToastUtils.showToast(MemberRegisteredActivity.this,getResources().getString(R.string.memberalreadyexists),Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onPasswordNameError() {
                            requestVerifyCode();
                            ToastUtils.showToast(MemberRegisteredActivity.this,getResources().getString(R.string.passwordnameerror),Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onUserNotExists() {
                            requestVerifyCode();
                            ToastUtils.showToast(MemberRegisteredActivity.this,getResources().getString(R.string.usernoeexists),Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onPasswordError() {
                            requestVerifyCode();
                            ToastUtils.showToast(MemberRegisteredActivity.this,getResources().getString(R.string.passworderror),Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onAlreadySignedIn() {
                            // Unlike the other failures, this one does not fetch a new code.
                            ToastUtils.showToast(MemberRegisteredActivity.this,getResources().getString(R.string.alreadysignin),Toast.LENGTH_SHORT);
                        }
                    });


                }else {
                    // Shown instead of any field checks while the agreement box is unticked.
                    ToastUtils.showToast(MemberRegisteredActivity.this, getResources().getString(R.string.rleasereadthe), Toast.LENGTH_LONG);
                }
                break;

                default:break;

        }
    }
}
