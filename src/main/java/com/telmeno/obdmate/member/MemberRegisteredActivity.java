/*
 * Shows a member registration form that fetches a verification code from the server when it opens
 * and sends an encrypted registration request. The code is fetched in three places with the same
 * callback: in onCreate, when the code text is tapped, and through requestVerifyCode after certain
 * registration errors. Pressing register runs local checks in a fixed order before any request
 * goes out. On success it sets the member id on the stored device record with id 1 and hands the
 * account and password back to the caller with result code 200. Server-reported errors either only
 * toast or also clear the form and fetch a new code.
 */
package com.telmeno.obdmate.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.library.Telmeno;

import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.DeviceProfile;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.member.bean.BeanMemberAll;
import com.telmeno.obdmate.member.net.MemberCallback;
import com.telmeno.obdmate.member.net.MemberHttpClient;
import com.telmeno.obdmate.member.util.AccountValidator;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.ToastUtil;

/**
 * Serves as the click listener for the close icon, the code text and the register button, each of
 * which bindViews registers on this instance.
 */
public class MemberRegisteredActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fetched with no extra parameters; every code request in this class uses it as is.
     */
    private static final String URL_VERFYING = "http://members.example:8080/ServiceTMS/app.do?cmd=100";
    /**
     * Already carries a query string, so the encrypted payload is appended with "&params=" rather
     * than "?".
     */
    private static final String URL_REGISTR = "https://members.example:8080/ServiceTMS/app.do?cmd=101";

    //注册账号 EditText
    private EditText usernameInput;
    //注册密码
    private EditText passwordInput;
    //重复密码
    private EditText passwordConfirmInput;
    //验证码
    private EditText verifyCodeInput;
    //注册按钮
    private TextView registerButton;
    //关闭按钮
    private ImageView finishButton;
    //验证码Text显示
    private TextView verifyCodeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before bindViews, since findViewById can only find views once the layout is
        // set.
        setContentView(R.layout.activity_member_registered);
        // Binds the views before the request is sent, because the success callback writes into
        // verifyCodeText.
        bindViews();

        // First code fetch, run once per creation; the third argument is passed as null here and
        // in every request in this class.
        MemberHttpClient.getInstance().request(this, URL_VERFYING, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll result) {
                // 请求成功
                if (result == null) {
                    // A null result shows a four-space string, which replaces any code shown
                    // before, so an earlier code does not stay on screen.
                    verifyCodeText.setText("    ");
                } else {
                    if (result.getCode() == null) {
                        verifyCodeText.setText("    ");
                    } else {
                        verifyCodeText.setText(result.getCode());
                    }
                }
            }

            // The remaining outcomes are ignored here, so on any failure the code view keeps
            // whatever text it had.
            @Override
            public void onNoNetwork() {

            }

            @Override
            public void onParamsError() {

            }

            @Override
            public void onCheckError() {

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

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 绑定UI控件
     */
    private void bindViews() {
        // 验证码
        verifyCodeText = (TextView) findViewById(R.id.tv_member_registered_verfyingcode);
        // Making the code text clickable lets the user ask for a new code; onClick handles it
        // under the same id.
        verifyCodeText.setOnClickListener(this);
        //注册账号
        usernameInput = (EditText) findViewById(R.id.member_registered_username);
        //注册密码
        passwordInput = (EditText) findViewById(R.id.member_registered_password);
        //重复密码
        passwordConfirmInput = (EditText) findViewById(R.id.member_registered_passwordtwo);
        //验证码
        verifyCodeInput = (EditText) findViewById(R.id.member_registered_verfyingcode);
        //注册按钮
        registerButton = (TextView) findViewById(R.id.tv_member_registered_enter);
        registerButton.setOnClickListener(this);
        //关闭

        finishButton = (ImageView) findViewById(R.id.ivFinish_mainregisted);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three registered ids are handled; any other view falls out of the switch with
        // no action.
        switch (v.getId()) {
            case R.id.ivFinish_mainregisted:
                finish();
                break;

            // Same request and callback as in onCreate and requestVerifyCode, so a change to how
            // the code is shown has to be made in all three places.
            case R.id.tv_member_registered_verfyingcode:
                //验证码异步请求
                MemberHttpClient.getInstance().request(this, URL_VERFYING, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                    @Override
                    public void onSuccess(BeanMemberAll result) {
                        // 请求成功
                        if (result == null) {
                            verifyCodeText.setText("    ");
                        } else {
                            if (result.getCode() == null) {
                                verifyCodeText.setText("    ");
                            } else {
                                verifyCodeText.setText(result.getCode());
                            }
                        }
                    }

                    @Override
                    public void onNoNetwork() {

                    }

                    @Override
                    public void onParamsError() {

                    }

                    @Override
                    public void onCheckError() {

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

                    @Override
                    public void onError() {

                    }
                });
                break;

            case R.id.tv_member_registered_enter:
                //获取输入框信息

                final String account = usernameInput.getText().toString().trim();
                final String password = passwordInput.getText().toString().trim();
                String passwordConfirm = passwordConfirmInput.getText().toString().trim();
                String verifyCode = verifyCodeInput.getText().toString().trim();

                // The checks run in order: account format, matching passwords, length, then a
                // non-empty code. The first one that fails shows its toast and stops, so a
                // mismatched pair that is also too short reports only the mismatch.
                if (AccountValidator.isValidAccount(account)) {//账号格式正确
                    if (password.equals(passwordConfirm)) {//密码相同
                        // The bounds are inclusive and apply to the trimmed text: "abc" (3) is
                        // rejected and "abcd" (4) is accepted. The confirmation field was already
                        // shown to be equal, so only one length is checked.
                        if ((password.length() <= 16) && (password.length() >= 4)) {
                            // The code was trimmed, so a code made only of spaces counts as empty
                            // and is rejected here.
                            if (!verifyCode.equals("")) {// 验证码不为空
                                // For account "a1" and code "x" this gives
                                // {"account":"a1","password":"…","code":"x"}. The password goes in
                                // only after encodePassword has run on it.
                                String data = "{\"account\":" + "\"" + account + "\",\"password\":\"" + AccountValidator.encodePassword(password) + "\",\"code\":\"" + verifyCode + "\"}";
                                // The whole JSON string is encrypted as one value and sent as the
                                // single params query parameter.
                                String params = Telmeno.encrypt(data);
                                String registerUrl = URL_REGISTR + "&params=" + params;

                                MemberHttpClient.getInstance().request(this, registerUrl, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                                    @Override
                                    public void onSuccess(BeanMemberAll result) {
                                        // 请求成功
                                        Logger.getInstance().log("注册成功");
                                        //Toast提示注册成功
                                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.registrationsuccess), Toast.LENGTH_SHORT);

                                        // 注册成功并且关闭当前页面，将数据传给上一个页面
                                        //获取 id 为 1 的设备
                                        DeviceProfile deviceUpdate = DataStore.getInstance().getDevice(Long.valueOf(1L));
                                        // 修改用户id
                                        deviceUpdate.setMemberId(1);
                                        //更新数据
                                        DataStore.getInstance().updateDevice(deviceUpdate);
                                        // 返回数据
                                        Intent intent = new Intent();
                                        // These extras carry the trimmed input as typed, not the
                                        // encoded password that went into the request.
                                        intent.putExtra("account", account);
                                        intent.putExtra("password", password);
                                        // 200 is a custom code, not RESULT_OK (-1), so the calling
                                        // screen has to look for 200 to see that registration
                                        // succeeded.
                                        MemberRegisteredActivity.this.setResult(200, intent);// 注册页面注册成功还回数据，关闭当前页

                                        // setResult is called before finish so the intent and code
                                        // are delivered when this page closes.
                                        MemberRegisteredActivity.this.finish();// 关闭此页面
                                    }

                                    // Network, parameter and check errors only show a toast and
                                    // keep the form filled in, so the user can press register
                                    // again without retyping.
                                    @Override
                                    public void onNoNetwork() {
                                        //无网络

                                        //Toast提示 无网络
                                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);

                                    }

                                    @Override
                                    public void onParamsError() {
                                        //Toast提示 参数错误
                                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onCheckError() {
                                        //Toast提示 校验失败
                                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                                    }

                                    // Clears all four fields, the account included, and requests a
                                    // fresh code before the toast. The member-exists, format,
                                    // user-not-found and wrong-password handlers below follow the
                                    // same sequence with their own message.
                                    @Override
                                    public void onVerifyCodeError() {
                                        //验证码错误

                                        //页面信息置空
                                        usernameInput.setText("");
                                        passwordInput.setText("");
                                        passwordConfirmInput.setText("");
                                        verifyCodeInput.setText("");
                                        //重新获取验证码
                                        requestVerifyCode();

                                        //Toast提示 验证码错误
                                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onMemberExists() {
                                        //该会员已经存在

                                        //页面信息置空
                                        usernameInput.setText("");
                                        passwordInput.setText("");
                                        passwordConfirmInput.setText("");
                                        verifyCodeInput.setText("");
                                        //重新获取验证码
                                        requestVerifyCode();

                                        //Toast提示 该会员已经存在
                                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onPasswordNameError() {
                                        //密码或账号格式不对

                                        //页面信息置空
                                        usernameInput.setText("");
                                        passwordInput.setText("");
                                        passwordConfirmInput.setText("");
                                        verifyCodeInput.setText("");
                                        //重新获取验证码
                                        requestVerifyCode();

                                        //Toast提示 密码或账号格式不对
                                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onUserNotExists() {
                                        //用户不存在

                                        //页面信息置空
                                        usernameInput.setText("");
                                        passwordInput.setText("");
                                        passwordConfirmInput.setText("");
                                        verifyCodeInput.setText("");
                                        //重新获取验证码
                                        requestVerifyCode();

                                        //Toast提示 用户不存在
                                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);

                                    }

                                    @Override
                                    public void onPasswordError() {
                                        //密码错误

                                        //页面信息置空
                                        usernameInput.setText("");
                                        passwordInput.setText("");
                                        passwordConfirmInput.setText("");
                                        verifyCodeInput.setText("");
                                        //重新获取验证码
                                        requestVerifyCode();

                                        //Toast提示 密码错误
                                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                                    }

                                    // As with the last two handlers, only a toast is shown here;
                                    // the fields and the displayed code stay as they are.
                                    @Override
                                    public void onAlreadySignedIn() {
                                        //Toast提示 已经注册
                                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onError() {
                                        //Toast提示 请求失败
                                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                                    }
                                });

                            } else {
                                //Toast提示 请输入验证码！
                                ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.pleaseenterverificationcode), Toast.LENGTH_SHORT);
                            }
                        } else {
                            //Toast 密码长度不符合要求，请重新输入！
                            ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.passwordaretoolength), Toast.LENGTH_SHORT);
                        }
                    } else {
                        //Toast提示 两次密码不一致
                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.twopasswordsareinconsistent), Toast.LENGTH_SHORT);
                    }
                } else {
                    //Toast 账号格式错误
                    ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.accountformatdoesnotmatch), Toast.LENGTH_SHORT);
                }
                // The break ends the register case after every branch, whether a request was sent
                // or only a toast was shown.
                break;
        }
    }

    /**
     * 重新异步请求验证码
     */
    private void requestVerifyCode() {
        // Logs the code URL, then repeats the onCreate fetch. The five error handlers that clear
        // the form call this method.
        Logger.getInstance().log("发送验证码网址:" + URL_VERFYING);

        MemberHttpClient.getInstance().request(this, URL_VERFYING, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll result) {
                // 请求成功
                if (result == null) {
                    verifyCodeText.setText("    ");
                } else {
                    if (result.getCode() == null) {
                        verifyCodeText.setText("    ");
                    } else {
                        verifyCodeText.setText(result.getCode());
                    }
                }

            }

            @Override
            public void onNoNetwork() {

            }

            @Override
            public void onParamsError() {

            }

            @Override
            public void onCheckError() {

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

            @Override
            public void onError() {

            }
        });
    }
}
