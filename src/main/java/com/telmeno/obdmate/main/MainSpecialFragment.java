/*
 * Runs the member screen of the app. One inflated view holds a login panel and a member panel, and
 * exactly one is shown, chosen from the stored obdmatelogin flag. Each action sends a request
 * through MemberHttpClient, and most of them append a JSON string passed through Telmeno.encrypt
 * as params. A typed login, or the automatic login after registration in onActivityResult, stores
 * the account and calls loadMemberData, which sets the flag, swaps the panels and chains a profile
 * request into a dashboard-list request. The fields account, points, userName, address, gender and
 * signined are the shared state that the later sign-in, profile edit, password change and purchase
 * requests read. onViewCreated must run before onActivityCreated, which uses the panels it found,
 * and the receiver registered there is removed in onDestroy.
 */
package com.telmeno.obdmate.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.library.Telmeno;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.DeviceProfile;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.main.dialog.FullScreenDialog;
import com.telmeno.obdmate.member.MemberRegisteredActivity;
import com.telmeno.obdmate.member.util.AccountValidator;
import com.telmeno.obdmate.member.bean.AdapterMemberMain;
import com.telmeno.obdmate.member.bean.BeanMemberAll;
import com.telmeno.obdmate.member.bean.BeanMemberDisplay;
import com.telmeno.obdmate.member.net.MemberCallback;
import com.telmeno.obdmate.member.net.MemberHttpClient;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.MyListViewLinearLayout;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.telmeno.obdmate.tool.ScreenUtils;
import com.telmeno.obdmate.tool.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 会员
 */
public class MainSpecialFragment extends Fragment implements View.OnClickListener{
    /**用户登录界面的输入框变量*/
    private EditText accountInput;
    /**
     * Password field of the login panel. Its trimmed text must be at least 4 characters before the
     * login request is sent. Every rejection callback of that request, apart from the network,
     * check, params and already-signed-in ones, clears it together with the other two inputs.
     */
    private EditText passwordInput;
    /**
     * Login button. Its click runs the three length checks in onClick and, only if all of them
     * pass, builds and sends the encrypted login request.
     */
    private TextView loginButton;
    /**
     * Opens MemberRegisteredActivity with request code 100. onActivityResult reacts only when that
     * code comes back with result code 200.
     */
    private TextView registerText;
    /**
     * Time in milliseconds of the last close-icon press that showed the exit hint. Both close
     * icons read and write it. It starts at 0, so the first press always gives a difference far
     * above 2000 and only shows the hint.
     */
    private long lastExitClickTime = 0;

    /**
     * Shows the code returned by the code request and also acts as the button that asks for a new
     * one. A null result or null code sets it to four spaces. Error callbacks on the code requests
     * reset it to the getverificationcode string, except in refreshVerifyCode, whose failures
     * leave it untouched.
     */
    private TextView verifyCodeText;
    /**
     * Where the user types the code shown in verifyCodeText. A login is only sent when its trimmed
     * text is exactly 4 characters long.
     */
    private EditText verifyCodeInput;
    /**
     * Close icon on the login panel. It uses the same double-press exit logic as the member
     * panel's close icon, sharing lastExitClickTime with it.
     */
    private ImageView closeLoginImage;

    /**
     * Created in onActivityCreated and unregistered in onDestroy. Its only effect is to change the
     * text of verifyCodeText.
     */
    private BroadcastReceiver loginReceiver;
    /**
     * Visible while not logged in. Every place that changes it also sets memberPanel to the
     * opposite state, so exactly one of the two is visible at any time.
     */
    private RelativeLayout loginPanel;
    /**
     * Visible after a login. loadMemberData shows it, and the logout confirmation hides it again
     * in favour of loginPanel.
     */
    private RelativeLayout memberPanel;

    /**
     * Close icon on the member panel. It uses the same two-press exit as closeLoginImage.
     */
    private ImageView closeMemberImage;
    /**
     * Opens the options popup, which holds three rows: edit profile, change password and log out.
     */
    private ImageView otherOptionsImage;

    /**
     * Tapping this area sends the sign-in request unless signined is already true, in which case
     * only a toast appears and no request is sent.
     */
    private RelativeLayout signinLayout;
    /**
     * Switched to the membermainsigntrue image both after a successful sign-in and when the server
     * reports that the account has already signed in.
     */
    private ImageView signinImage;
    /**
     * Shows the points string resource followed by the current number. It is refreshed by the
     * profile response in loadMemberData, by the sign-in response and by the profile re-read that
     * ends a purchase.
     */
    private TextView pointsText;

    /**显示的绘制的变量*/
    private TextView signinLabel;
    /**
     * Inline dashboard list on the member panel. loadMemberData fills it from the list request
     * whose JSON carries condition 1 and a language.
     */
    private MyListViewLinearLayout displayListView;
    /**
     * Adapter for displayListView. It is created in onViewCreated but only receives data and is
     * attached to the view once the list request succeeds.
     */
    private AdapterMemberMain memberAdapter;
    /**
     * Replaced wholesale by the list from the response rather than filled in place. Its size is
     * also written into the stored DeviceProfile with id 1.
     */
    private ArrayList<BeanMemberDisplay.DataBean> displayItems;
    /**
     * Opens the full-screen dashboard list, where unowned items can be bought with points.
     */
    private  TextView displayMoreText;

    //当前的账户
    private  boolean logined=false;
    /**
     * Current points balance. The purchase list compares each item's price against it, so it has
     * to be refreshed after a sign-in or purchase, or the comparison uses a stale balance.
     */
    private  int points;
    /**
     * Address from the profile response. The profile editor turns both null and the four-letter
     * text null into an empty string before showing it.
     */
    private   String address;
    /**
     * Name from the profile response, concatenated with an empty string there, so a null from the
     * server arrives here as the text null. The editor treats that text like a real null.
     */
    private   String userName;
    /**
     * Account used in every member request after login. It is loaded from preferences on a
     * logged-in start or set by a successful login, and stays null until one of those happens.
     */
    private   String account;
    /**
     * Selects the gender icon in the profile editor: 0 marks the male icon, 1 the female icon and
     * 2 neither. onViewCreated sets it to 2 until the profile response supplies a value.
     */
    private   int gender;
    /**
     * Set only by onAlreadySignedIn of the sign-in request. Once it is true, taps on the sign-in
     * area show a toast and send nothing.
     */
    private  boolean signined=false;

    /**
     * Inflates fragment_main_special without attaching it to the container. All view lookups and
     * listener wiring happen afterwards in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_special, container, false);
        return  view;
    }

    /**
     * Looks up every view once and points the clickable ones at this fragment's onClick, which
     * switches on the view id. It must finish before onActivityCreated, which reads loginPanel and
     * memberPanel to choose the visible one.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountInput = (EditText) view.findViewById(R.id.member_login_username);
        passwordInput=(EditText) view.findViewById(R.id.member_login_password);
        loginButton=(TextView) view.findViewById(R.id.tv_member_login_enter);
        registerText=(TextView) view.findViewById(R.id.tv_member_login_registered);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        verifyCodeText=(TextView) view.findViewById(R.id.tv_member_login_verfyingcode);
        verifyCodeText.setOnClickListener(this);
        verifyCodeInput=(EditText) view.findViewById(R.id.et_member_login_verfyingcode);
        closeLoginImage=(ImageView) view.findViewById(R.id.ivFinish_mainlogin);
        closeLoginImage.setOnClickListener(this);
        loginPanel=(RelativeLayout)view.findViewById(R.id.re_memberlogin);
        memberPanel=(RelativeLayout)view.findViewById(R.id.re_membermain);
        closeMemberImage=(ImageView) view.findViewById(R.id.iv_menbermain_finish);
        otherOptionsImage=(ImageView)view.findViewById(R.id.iv_membermain_other);
        closeMemberImage.setOnClickListener(this);
        otherOptionsImage.setOnClickListener(this);

        signinLayout=(RelativeLayout) view.findViewById(R.id.re_membermain_signin);
        signinLayout.setOnClickListener(this);
        signinImage=(ImageView) view.findViewById(R.id.iv_membermain_signin);
        pointsText=(TextView)view.findViewById(R.id.tv_membermain_points);
        signinLabel=(TextView) view.findViewById(R.id.tv_membermain_signin);

        displayListView=(MyListViewLinearLayout)view.findViewById(R.id.lv_membermain);
        // The adapter is built here with the activity as context but stays detached until
        // loadMemberData has data for it, so the inline list starts empty.
        memberAdapter=new AdapterMemberMain(getActivity());
        // An empty list until the list request replaces it, so reading its size before then gives
        // 0 rather than failing.
        displayItems = new ArrayList<>();
        displayMoreText=(TextView) view.findViewById(R.id.tv_membermian_displaymore);
        displayMoreText.setOnClickListener(this);

        // The neutral value 2 means the editor opened before any profile has loaded shows both
        // gender icons unselected.
        gender=2;
    }

    /**
     * Chooses the panel from the stored login flag and, on a logged-in start, reloads member data
     * with no user input. It then registers the broadcast receiver that drives the code label.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // PreferenceUtil.get returns an Object here, hence the cast. The default false means a
        // fresh install, or one after logout, starts on the login panel.
        logined=((Boolean)PreferenceUtil.get(getActivity(),"obdmatelogin",false)).booleanValue();
        if (!logined){
            loginPanel.setVisibility(View.VISIBLE);
            memberPanel.setVisibility(View.GONE);
        }else {
            loginPanel.setVisibility(View.GONE);
            memberPanel.setVisibility(View.VISIBLE);
            // A logged-in start reuses the account saved by the last successful login under this
            // preference key, so loadMemberData can build its requests without the user typing
            // anything.
            account=(String)PreferenceUtil.get(getActivity(),"obdmatelogin_caaount","");
            loadMemberData();
        }

        /**获取等需要登陆信息等广播过滤器*/
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is the fallback when the intent carries no type extra. Such intents, like any
                // value other than 36, fall into default and are ignored.
                int cmd = intent.getIntExtra("type", -1);
                switch (cmd) {
                    case 36:
                        // A cn value of 0 restores the getverificationcode label. Any other value,
                        // including -1 for a missing extra, shows the cna text, and a missing cna
                        // becomes the text null through the concatenation.
                        int cn = intent.getIntExtra("cn", -1);
                        if (cn == 0) {
                            String cna = getActivity().getResources().getString(R.string.getverificationcode);
                            verifyCodeText.setText(cna);
                        } else {
                            String cna = intent.getStringExtra("cna");
                            verifyCodeText.setText(cna + "");
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // The filter lists only AppConstants.LOGIN_ACTION. The receiver is registered on the
        // activity rather than the fragment, so the matching unregister in onDestroy must also go
        // through getActivity.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.LOGIN_ACTION);
        getActivity().registerReceiver(loginReceiver, filter);
    }


    /**
     * Removes the receiver registered in onActivityCreated, so the activity stops delivering
     * LOGIN_ACTION broadcasts to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(loginReceiver);
    }

    /**
     * Single dispatcher for every listener set to this fragment. Each case starts its own dialog
     * or request chain, and the callbacks write back into the shared fields declared above.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivFinish_mainlogin:
                //点击两次退出APP实现
                if (System.currentTimeMillis() - lastExitClickTime > 2000) {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.clickagaintoexittheapp), Toast.LENGTH_SHORT);
                    lastExitClickTime = System.currentTimeMillis();
                } else {
                    //退出APP
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    // Sending the home intent first moves the app out of view before its process
                    // is ended on the next line.
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            // Asks for a new code with no params. Its callbacks touch only verifyCodeText and a
            // toast, so it is safe to tap repeatedly while on the login panel.
            case R.id.tv_member_login_verfyingcode:
                //点击获取验证码
                MemberHttpClient.getInstance().request(getActivity(),"http://m.member.example:8080/MemberTMS/app.do?cmd=100",null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                    @Override
                    public void onSuccess(BeanMemberAll result) {
                        // Both a null result and a null code leave four spaces in the label rather
                        // than an empty string.
                        if (result == null) {
                            Logger.getInstance().log("空");
                            verifyCodeText.setText("    ");
                        } else {
                            if (result.getCode() == null) {
                                Logger.getInstance().log("Code空");
                                verifyCodeText.setText("    ");
                            } else {
                                Logger.getInstance().log("没空");
                                verifyCodeText.setText(result.getCode());
                            }

                        }
                    }

                    @Override
                    public void onError() {
                        // getActivity is checked because the response may arrive after the
                        // fragment has left its activity. Each error callback below resets the
                        // label and shows a toast keyed to its error type.
                        if (getActivity() != null) {
                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        if (getActivity() != null) {
                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onParamsError() {
                        if (getActivity() != null) {
                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onCheckError() {
                        if (getActivity() != null) {
                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onVerifyCodeError() {
                        if (getActivity() != null) {
                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onMemberExists() {
                        if (getActivity() != null) {
                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onPasswordNameError() {
                        if (getActivity() != null) {
                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onUserNotExists() {
                        if (getActivity() != null) {
                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onPasswordError() {
                        if (getActivity() != null) {
                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onAlreadySignedIn() {
                        if (getActivity() != null) {
                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                        }
                    }
                });
                break;
            // Request code 100 is what onActivityResult checks for, so the two values must be
            // changed together.
            case R.id.tv_member_login_registered:
                //点击立即注册
                Intent intent=new Intent(getActivity(), MemberRegisteredActivity.class);
                startActivityForResult(intent,100);
                break;
            // The braces scope the locals of this case, so its account and password names do not
            // clash with the intent variable of the register case.
            case R.id.tv_member_login_enter: {
                // This local account shadows the field. The success callback copies it back
                // through MainSpecialFragment.this.account, because a plain assignment would hit
                // the local.
                String account=accountInput.getText().toString().trim();
                String password=passwordInput.getText().toString().trim();
                String verifyCode=verifyCodeInput.getText().toString().trim();
                // The checks run in order (account, then password, then code), so only the first
                // failing one shows its toast. For example a 9-digit account passes, an 8-digit
                // one fails, a 4-character password passes and a 5-character code fails.
                if (account.length()>8){
                    if (password.length()>=4){
                        if (verifyCode.length()==4){
                            // The password goes through AccountValidator.encode. The JSON with
                            // account, encoded password and code is then passed through
                            // Telmeno.encrypt and appended as params.
                            String encodedPassword= AccountValidator.encode(password);
                            String loginUrl="https://m.member.example:8080/MemberTMS/app.do?cmd=102&params="+ Telmeno.encrypt("{\"account\":\""+account
                                    +"\",\"password\":\""+encodedPassword
                                    +"\",\"code\":\""+verifyCode+"\"}");
                            MemberHttpClient.getInstance().request(getActivity(), loginUrl, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                                @Override
                                public void onSuccess(BeanMemberAll result) {
                                    Logger.getInstance().log("登陆成功");
                                    PreferenceUtil.put(getActivity(),"userinfo_account",account);
                                    accountInput.setText("");
                                    passwordInput.setText("");
                                    verifyCodeInput.setText("");
                                    PreferenceUtil.put(getActivity(),"obdmatelogin_caaount",account);
                                    MainSpecialFragment.this.account=account;
                                    loadMemberData();
                                }

                                @Override
                                public void onError() {
                                    Logger.getInstance().log("登陆失败onError");
                                    if (getActivity()!=null){
                                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onNoNetwork() {
                                    Logger.getInstance().log("登陆失败onNoNet");
                                    if (getActivity()!=null){
                                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                    }
                                }

                                // The params error on login shows the same loginpasswordnameworry
                                // text as the name and password errors, rather than paramserror.
                                @Override
                                public void onParamsError() {
                                    Logger.getInstance().log("登陆失败paramsError");
                                    if (getActivity()!=null){
                                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.loginpasswordnameworry), Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onCheckError() {
                                    Logger.getInstance().log("登陆失败checkError");
                                    if (getActivity()!=null){
                                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                                    }
                                }

                                // A rejected login clears all three inputs and fetches a fresh
                                // code, so the next attempt starts from blank fields with a new
                                // code showing.
                                @Override
                                public void onVerifyCodeError() {
                                    Logger.getInstance().log("登陆失败verfyingCodeError");
                                    if (getActivity()!=null){
                                        accountInput.setText("");
                                        passwordInput.setText("");
                                        verifyCodeInput.setText("");
                                        refreshVerifyCode();
                                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onMemberExists() {
                                    Logger.getInstance().log("登陆失败memberAlreadyExists");
                                    if (getActivity()!=null){
                                        accountInput.setText("");
                                        passwordInput.setText("");
                                        verifyCodeInput.setText("");
                                        refreshVerifyCode();
                                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onPasswordNameError() {
                                    Logger.getInstance().log("登陆失败passwordNameError");
                                    if (getActivity()!=null){
                                        accountInput.setText("");
                                        passwordInput.setText("");
                                        verifyCodeInput.setText("");
                                        refreshVerifyCode();
                                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.loginpasswordnameworry),Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onUserNotExists() {
                                    Logger.getInstance().log("登陆失败userNoeExists");
                                    if (getActivity()!=null){
                                        accountInput.setText("");
                                        passwordInput.setText("");
                                        verifyCodeInput.setText("");
                                        refreshVerifyCode();
                                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onPasswordError() {
                                    Logger.getInstance().log("登陆失败passwordError");
                                    if (getActivity()!=null){
                                        accountInput.setText("");
                                        passwordInput.setText("");
                                        verifyCodeInput.setText("");
                                        refreshVerifyCode();
                                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.loginpasswordnameworry), Toast.LENGTH_SHORT);
                                    }
                                }

                                // Already-signed-in keeps the inputs and code as they are and only
                                // shows a toast.
                                @Override
                                public void onAlreadySignedIn() {
                                    Logger.getInstance().log("登陆失败alreadySignIn");
                                    if (getActivity()!=null){
                                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        }else {
                            // Reached when the account and password pass but the code is not
                            // exactly 4 characters long.
                            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.verificationcodelengthdoesnotmatch), Toast.LENGTH_SHORT);
                        }
                    }else {
                        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.passwordlengthdoesnotmatch), Toast.LENGTH_SHORT);
                    }
                }else {
                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.usernamelengthdoesnotmatch), Toast.LENGTH_SHORT);
                }
                break;
            }
            // Same two-press exit as the login panel's close icon, sharing lastExitClickTime with
            // it.
            case R.id.iv_menbermain_finish:
                //点击两次退出APP实现
                if (System.currentTimeMillis() - lastExitClickTime > 2000) {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.clickagaintoexittheapp), Toast.LENGTH_SHORT);
                    lastExitClickTime = System.currentTimeMillis();
                } else {
                    //退出APP
                    Intent intent2 = new Intent(Intent.ACTION_MAIN);
                    intent2.addCategory(Intent.CATEGORY_HOME);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            case R.id.iv_membermain_other:
                // The popup is rebuilt on every tap. Its rows reuse the tv_screen_share,
                // tv_screen_delete and tv_screen_logout ids from a shared layout, with their texts
                // set here.
                CustomDialog otherDialog=new CustomDialog(getActivity());
                View otherView= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_membermain_other,null);
                TextView modifyPersonalInformation=(TextView) otherView.findViewById(R.id.tv_screen_share);
                TextView changePassword=(TextView) otherView.findViewById(R.id.tv_screen_delete);
                modifyPersonalInformation.setText(R.string.modifypersonalinformation);
                changePassword.setText(R.string.changepassword);
                TextView remove=(TextView) otherView.findViewById(R.id.tv_screen_logout);
                remove.setText(getResources().getString(R.string.logout));
                // Logging out first asks for confirmation in a second, centered dialog that reuses
                // the remove-display layout with its own title.
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog removedialog=new CustomDialog(getActivity());
                        View removeview=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_display_remove_display_new,null);
                        Button removeok=(Button)removeview.findViewById(R.id.btn_display_remove_ok);
                        Button removecancelView=(Button)removeview.findViewById(R.id.btn_display_remove_cancel);
                        TextView title=(TextView)removeview.findViewById(R.id.tv_delete_title);
                        title.setText(getResources().getString(R.string.areyousureyouwanttosignoutofthisaccount));
                        removeok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                /*执行操作**/
                                otherDialog.dismiss();
                                removedialog.dismiss();
                                // Clearing the flag makes the next start show the login panel. The
                                // stored account key is not touched here, and the account field
                                // keeps its value.
                                PreferenceUtil.put(getActivity(),"obdmatelogin",false);
                                loginPanel.setVisibility(View.VISIBLE);
                                memberPanel.setVisibility(View.GONE);
                                // Logging out immediately fetches a new code, so the login panel
                                // that has just become visible already shows one. The callbacks
                                // match those of the code request above.
                                String numberCode="http://m.member.example:8080/MemberTMS/app.do?cmd=100";
                                Logger.getInstance().log("发送验证码网址:"+numberCode);
                                MemberHttpClient.getInstance().request(getActivity(),numberCode,null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                                    @Override
                                    public void onSuccess(BeanMemberAll result) {
                                        if (result==null){
                                            Logger.getInstance().log("空");
                                            verifyCodeText.setText("    ");
                                        }else {
                                            if (result.getCode()==null){
                                                Logger.getInstance().log("Code空");
                                                verifyCodeText.setText("    ");
                                            }else {
                                                Logger.getInstance().log("没空");
                                                verifyCodeText.setText(result.getCode());
                                            }

                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        if (getActivity()!=null){
                                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                            ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                                        }
                                    }

                                    @Override
                                    public void onNoNetwork() {
                                        if (getActivity()!=null){
                                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                            ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                        }
                                    }

                                    @Override
                                    public void onParamsError() {
                                        if (getActivity()!=null){
                                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                            ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                                        }
                                    }

                                    @Override
                                    public void onCheckError() {
                                        if (getActivity()!=null){
                                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                            ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                                        }
                                    }

                                    @Override
                                    public void onVerifyCodeError() {
                                        if (getActivity()!=null){
                                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                            ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                        }
                                    }

                                    @Override
                                    public void onMemberExists() {
                                        if (getActivity()!=null){
                                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                            ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                                        }
                                    }

                                    @Override
                                    public void onPasswordNameError() {
                                        if (getActivity()!=null){
                                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                            ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                                        }
                                    }

                                    @Override
                                    public void onUserNotExists() {
                                        if (getActivity()!=null){
                                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                            ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                                        }
                                    }

                                    @Override
                                    public void onPasswordError() {
                                        if (getActivity()!=null){
                                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                            ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                                        }
                                    }

                                    @Override
                                    public void onAlreadySignedIn() {
                                        if (getActivity()!=null){
                                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                            ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                        }
                                    }
                                });


                            }
                        });
                        removecancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                removedialog.dismiss();
                            }
                        });
                        // Gravity is set before the content view and show, so the dialog first
                        // appears centered.
                        setCentered(removedialog);
                        removedialog.setContentView(removeview);
                        removedialog.setCanceledOnTouchOutside(true);
                        removedialog.show();
                    }
                });
                // Opens a full-screen profile editor filled from userName, address and gender.
                modifyPersonalInformation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed first, so only the full-screen editor stays on
                        // screen.
                        otherDialog.dismiss();
                        //修改个人信息
                        final FullScreenDialog modifypersonaListDayDialog=new FullScreenDialog(getActivity());
                        View modifyview= LayoutInflater.from(getActivity()).inflate(R.layout.dia_membermianmodifypersonalinformation,null);
                        final EditText nameET=(EditText)modifyview.findViewById(R.id.member_modifypersonal_name);
                        // loadMemberData builds these values by concatenation, so a server null
                        // arrives as the text null. Both that text and a real null become empty
                        // strings here before the fields are filled.
                        if (userName==null){
                            Logger.getInstance().log("name空的");
                            userName="";
                        }else {
                            Logger.getInstance().log("name:"+userName);
                        }
                        if ((address==null)){
                            address="";
                        }
                        if (userName.equals("null")){
                            Logger.getInstance().log("进来name初始化了");
                            userName="";
                        }
                        if (address.equals("null")){
                            address="";
                        }
                        nameET.setText(""+userName);
                        final EditText addressET=(EditText)modifyview.findViewById(R.id.member_modifypersonal_address);
                        addressET.setText(""+address);
                        final ImageView man=(ImageView) modifyview.findViewById(R.id.iv_member_modifypersonal_man);
                        final ImageView woman=(ImageView) modifyview.findViewById(R.id.iv_member_modifypersonal_woman);
                        // Values other than 0, 1 and 2 match no case and leave both icons as the
                        // layout defines them.
                        switch (gender) {
                            case 2:
                                man.setImageResource(R.mipmap.pidnotselect);
                                woman.setImageResource(R.mipmap.pidnotselect);
                                break;
                            case 0:
                                man.setImageResource(R.mipmap.pidselect);
                                woman.setImageResource(R.mipmap.pidnotselect);
                                break;
                            case 1:
                                man.setImageResource(R.mipmap.pidnotselect);
                                woman.setImageResource(R.mipmap.pidselect);
                                break;
                        }
                        man.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping an icon writes gender at once, so the new value stays in
                                // the field even if the editor is closed without committing.
                                gender=0;
                                man.setImageResource(R.mipmap.pidselect);
                                woman.setImageResource(R.mipmap.pidnotselect);
                            }
                        });
                        woman.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gender=1;
                                man.setImageResource(R.mipmap.pidnotselect);
                                woman.setImageResource(R.mipmap.pidselect);
                            }
                        });
                        TextView commit=(TextView) modifyview.findViewById(R.id.tv_menbermodifypersonal_commit);
                        commit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Name and address are sent untrimmed, unlike the login inputs. In
                                // the JSON, sex is written as a bare number while the other fields
                                // are quoted strings.
                                final String nameSotr=nameET.getText().toString();
                                final String addressStr=addressET.getText().toString();
                                String url="http://m.member.example:8080/MemberTMS/app.do?cmd=104&params="+Telmeno.encrypt("{\"account\":\""+account+
                                        "\",\"name\":\""+nameSotr+"\",\"sex\":"+gender+",\"address\":\""+addressStr+"\"}");
                                MemberHttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                                    @Override
                                    public void onSuccess(BeanMemberAll result) {
                                        // The fields change only after the server accepts the
                                        // update, so reopening the editor shows what was saved,
                                        // not what was merely typed.
                                        userName=nameSotr;
                                        address=addressStr;
                                        modifypersonaListDayDialog.dismiss();

                                    }

                                    // On any failure the editor stays open with its input intact,
                                    // and only a toast explains the error.
                                    @Override
                                    public void onError() {
                                        ToastUtil.show(getActivity(), getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onNoNetwork() {
                                        ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);

                                    }

                                    @Override
                                    public void onParamsError() {
                                        ToastUtil.show(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);

                                    }

                                    @Override
                                    public void onCheckError() {
                                        ToastUtil.show(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);

                                    }

                                    @Override
                                    public void onVerifyCodeError() {
                                        ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);

                                    }

                                    @Override
                                    public void onMemberExists() {
                                        ToastUtil.show(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);

                                    }

                                    @Override
                                    public void onPasswordNameError() {
                                        ToastUtil.show(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);

                                    }

                                    @Override
                                    public void onUserNotExists() {
                                        ToastUtil.show(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);

                                    }

                                    @Override
                                    public void onPasswordError() {
                                        ToastUtil.show(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);

                                    }

                                    @Override
                                    public void onAlreadySignedIn() {
                                        ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);

                                    }
                                });
                            }
                        });
                        // The back key dismisses the editor. Returning false lets the dialog's own
                        // key handling run as well.
                        modifypersonaListDayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                               if (keyCode==KeyEvent.KEYCODE_BACK){
                                   modifypersonaListDayDialog.dismiss();
                               }

                                return false;
                            }
                        });
                        ImageView finish=(ImageView)modifyview.findViewById(R.id.iv_menbermodifypersonal_finish);
                        finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                modifypersonaListDayDialog.dismiss();
                            }
                        });
                        // Outside touches are ignored so a half-filled form is not lost. Only the
                        // back key, the finish icon or a successful commit close it.
                        modifypersonaListDayDialog.setCanceledOnTouchOutside(false);
                        modifypersonaListDayDialog.setContentView(modifyview);
                        modifypersonaListDayDialog.show();
                        // Runs after show and stretches the window to match its parent in both
                        // directions.
                        setFullScreen(modifypersonaListDayDialog);

                    }
                });

                // Opens a full-screen form with old, new and repeated password fields.
                changePassword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the options popup so only the password form remains.
                        otherDialog.dismiss();
                        //修改密码
                        final FullScreenDialog changePasswordDialog=new FullScreenDialog(getActivity());
                        View passwordview=LayoutInflater.from(getActivity()).inflate(R.layout.dia_memberchangepassword,null);
                        final EditText oldEt=(EditText) passwordview.findViewById(R.id.member_modifychangepassword_old);
                        final EditText newEt=(EditText) passwordview.findViewById(R.id.member_modifychangepassword_new);
                        final EditText newTwo=(EditText) passwordview.findViewById(R.id.member_modifychangepassword_newtwo);
                        TextView commit=(TextView)passwordview.findViewById(R.id.tv_menberchangepassword_commit);
                        commit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String oldStr=oldEt.getText().toString().trim();
                                String newStr=newEt.getText().toString().trim();
                                String newTwoStr=newTwo.getText().toString().trim();
                                // All three entries are trimmed and encoded first. The emptiness
                                // and match checks below compare the encoded strings, not the
                                // typed ones.
                                String oldencodeStr= AccountValidator.encode(oldStr);
                                String newencodeStr=AccountValidator.encode(newStr);
                                String newencodeTwoStr=AccountValidator.encode(newTwoStr);
                                // The emptiness check runs before the match check, so a blank new
                                // password shows passwordcannotbeblank even if the repeat is also
                                // blank.
                                if (!"".equals(newencodeStr)){
                                    if (newencodeStr.equals(newencodeTwoStr)){
                                        // The JSON carries the account, the encoded old password
                                        // and the encoded new one. The repeated entry is only
                                        // compared locally and never sent.
                                        String url="https://m.member.example:8080/MemberTMS/app.do?cmd=105&params="+Telmeno.encrypt("{\"account\":\""+account+
                                                "\",\"password\":\""+oldencodeStr+"\",\"newPassword\":\""+newencodeStr+"\"}");
                                        MemberHttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                                            @Override
                                            public void onSuccess(BeanMemberAll result) {
                                                // Success only closes the form and writes a log
                                                // line. No toast tells the user.
                                                changePasswordDialog.dismiss();
                                                Logger.getInstance().log("修改成功");
                                            }

                                            @Override
                                            public void onError() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                                            }

                                            @Override
                                            public void onNoNetwork() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);

                                            }

                                            @Override
                                            public void onParamsError() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);

                                            }

                                            @Override
                                            public void onCheckError() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);

                                            }

                                            @Override
                                            public void onVerifyCodeError() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);

                                            }

                                            @Override
                                            public void onMemberExists() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);

                                            }

                                            @Override
                                            public void onPasswordNameError() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);

                                            }

                                            @Override
                                            public void onUserNotExists() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);

                                            }

                                            @Override
                                            public void onPasswordError() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);

                                            }

                                            @Override
                                            public void onAlreadySignedIn() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);

                                            }
                                        });
                                    }else {
                                        ToastUtil.show(getActivity(), getResources().getString(R.string.twopasswordsareinconsistent), Toast.LENGTH_SHORT);
                                    }
                                }else {
                                    ToastUtil.show(getActivity(), getResources().getString(R.string.passwordcannotbeblank), Toast.LENGTH_SHORT);
                                }

                            }
                        });
                        // The back key closes this form the same way as the profile editor.
                        // Returning false keeps default handling.
                        changePasswordDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode==KeyEvent.KEYCODE_BACK){
                                    changePasswordDialog.dismiss();
                                }

                                return false;
                            }
                        });
                        ImageView finish=(ImageView)passwordview.findViewById(R.id.iv_menberchangepassword_finish);
                        finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changePasswordDialog.dismiss();
                            }
                        });
                        changePasswordDialog.setCanceledOnTouchOutside(false);
                        changePasswordDialog.setContentView(passwordview);
                        changePasswordDialog.show();
                        setFullScreen(changePasswordDialog);
                    }
                });
                // Places the popup near the top of the screen, just past the horizontal middle,
                // before it is shown.
                setTopLeftPosition(otherDialog);
                otherDialog.setContentView(otherView);
                otherDialog.setCanceledOnTouchOutside(true);
                otherDialog.show();
                break;
            // Daily sign-in: the request's only param is the account, and the reply updates points
            // and the sign-in visuals.
            case R.id.re_membermain_signin:
                // With signined already true the case breaks here, so no request is sent.
                if (signined){
                    ToastUtil.show(getActivity(), getResources().getString(R.string.youhavealreadycheckedin), Toast.LENGTH_SHORT);
                    break;
                }
                String signinUrl="http://m.member.example:8080/MemberTMS/app.do?cmd=106&params="+Telmeno.encrypt("{\"account\":\""+account+"\"}");
                Logger.getInstance().log(signinUrl);
                MemberHttpClient.getInstance().request(getActivity(), signinUrl, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                    @Override
                    public void onSuccess(BeanMemberAll result) {
                        Logger.getInstance().log("签到成功");
                        // The bonus points from the reply are both shown and stored in points,
                        // which the purchase list compares prices against.
                        pointsText.setText(getResources().getString(R.string.points)+result.getBonusPoints());
                        points=result.getBonusPoints();
                        // The label colours and icon change in the same three steps as in
                        // onAlreadySignedIn, so both outcomes look alike on screen.
                        pointsText.setTextColor(Color.parseColor("#7DF3F1"));
                        signinLabel.setTextColor(Color.parseColor("#7DF3F1"));
                        signinImage.setImageResource(R.mipmap.membermainsigntrue);
                        // A centered confirmation dialog with one OK button that only dismisses
                        // it.
                        final CustomDialog signsuccessD=new CustomDialog(getActivity());
                        View signsuccess= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_membersignsuccess,null);
                        Button ok=(Button)signsuccess.findViewById(R.id.btn_memberdia_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                signsuccessD.dismiss();
                            }
                        });
                        setCentered(signsuccessD);
                        signsuccessD.setContentView(signsuccess);
                        signsuccessD.setCanceledOnTouchOutside(true);
                        signsuccessD.show();
                    }

                    @Override
                    public void onError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNoNetwork() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onParamsError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onCheckError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onVerifyCodeError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onMemberExists() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onPasswordNameError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onUserNotExists() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onPasswordError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);

                    }

                    // A reply saying the account has already signed in gets the same signed-in
                    // look, and signined is set so later taps stay local.
                    @Override
                    public void onAlreadySignedIn() {
                        pointsText.setTextColor(Color.parseColor("#7DF3F1"));
                        signinLabel.setTextColor(Color.parseColor("#7DF3F1"));
                        signinImage.setImageResource(R.mipmap.membermainsigntrue);
                        signined=true;
                        ToastUtil.show(getActivity(), getResources().getString(R.string.youhavealreadycheckedin), Toast.LENGTH_SHORT);
                    }
                });
                break;
            // Full-screen list of all dashboards, with the purchase flow on item taps.
            case R.id.tv_membermian_displaymore:
               //点击更多
                final FullScreenDialog displaymoreDialog=new FullScreenDialog(getActivity());
                View displaymoreView=LayoutInflater.from(getActivity()).inflate(R.layout.dia_membermiandialv,null);
                final ListView displayMoreListView=(ListView)displaymoreView.findViewById(R.id.lv_membermiandislv);
                // This dialog has its own adapter and its own list, datalv, separate from
                // memberAdapter and displayItems, so changes here do not redraw the inline list.
                final AdapterMemberMain displayMoreAdapter=new AdapterMemberMain(getActivity());
                final ArrayList datalv=new ArrayList<BeanMemberDisplay.DataBean>();
                // The JSON uses condition 0 and no language field, unlike the condition 1 request
                // in loadMemberData.
                String displayUrl="http://m.member.example:8080/MemberTMS/app.do?cmd=107&params="+Telmeno.encrypt("{\"account\":\""+account+"\",\"condition\":0}");
                Logger.getInstance().log("url:"+displayUrl);
                MemberHttpClient.getInstance().request(getActivity(), displayUrl, null, BeanMemberDisplay.class, new MemberCallback<BeanMemberDisplay>() {
                    @Override
                    public void onSuccess(BeanMemberDisplay result) {
                        // Items are copied one by one into datalv, so a later refresh can clear
                        // and refill the same list the adapter already holds.
                        ArrayList<BeanMemberDisplay.DataBean> datas=(ArrayList<BeanMemberDisplay.DataBean>) result.getData();
                        for (int i=0;i<datas.size();i++){
                            datalv.add((BeanMemberDisplay.DataBean)datas.get(i));
                        }
                        // The adapter is attached only after data arrives, so until then the list
                        // shows no rows and item taps cannot occur.
                        displayMoreAdapter.setData(datalv);
                        displayMoreListView.setAdapter(displayMoreAdapter);
                        Logger.getInstance().log("接收列表success");

                    }

                    @Override
                    public void onError() {
                        Logger.getInstance().log("接收列表onError");
                        ToastUtil.show(getActivity(), getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNoNetwork() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onParamsError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onCheckError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onVerifyCodeError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onMemberExists() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onPasswordNameError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onUserNotExists() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onPasswordError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onAlreadySignedIn() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);

                    }
                });

                // position indexes datalv, which matches the adapter's rows because both are
                // filled from the same list.
                displayMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Owned items do nothing. Example: an unowned item priced 300 with points
                        // at 250 shows the not-enough toast; with points at exactly 300 the
                        // purchase dialog opens, because only a price greater than points is
                        // refused.
                        if (!((BeanMemberDisplay.DataBean)datalv.get(position)).isOwned()){
                            //如果没有购买
                            if (((BeanMemberDisplay.DataBean)datalv.get(position)).getPrice()>points){
                                //购买不起
                                ToastUtil.show(getActivity(), getResources().getString(R.string.yourcurrentpointsarenotenough), Toast.LENGTH_SHORT);
                            }else {
                                //开始购买
                                final CustomDialog displayremovedialog=new CustomDialog(getActivity());
                                View displayremoveview= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_display_remove_display_new,null);
                                Button displayremoveok=(Button) displayremoveview.findViewById(R.id.btn_display_remove_ok);
                                Button displayremoveCancel=(Button)displayremoveview.findViewById(R.id.btn_display_remove_cancel);
                                TextView title=(TextView)displayremoveview.findViewById(R.id.tv_delete_title);
                                title.setText(getResources().getString(R.string.areyousureyouwanttobuythisdashboard));
                                // The order JSON sends the item's id, name and dashboard type,
                                // quantity 1, and the item price as the total. The item is read
                                // from datalv at the moment OK is pressed.
                                displayremoveok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //买的接口
                                        String displayBuy="http://m.member.example:8080/MemberTMS/app.do?cmd=109&params="+Telmeno.encrypt("{\"account\":\""+account+"\",\"goodsId\":"+((BeanMemberDisplay.DataBean)datalv.get(position)).getId()+
                                                ",\"goodsName\":\""+((BeanMemberDisplay.DataBean)datalv.get(position)).getName()+
                                                "\",\"goodsType\":"+((BeanMemberDisplay.DataBean)datalv.get(position)).getDashboardType()+
                                                ",\"quantity\":1,\"totalPrice\":"+((BeanMemberDisplay.DataBean)datalv.get(position)).getPrice()+"}");
                                        Logger.getInstance().log("urlBuy:"+displayBuy);
                                        // Four requests run in sequence: create the order, settle
                                        // it, reload the list, then reload the points. Each one
                                        // starts only inside the previous one's onSuccess, so a
                                        // failure stops the chain at that step with a toast.
                                        MemberHttpClient.getInstance().request(getActivity(), displayBuy, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                                            @Override
                                            public void onSuccess(BeanMemberAll result) {
                                                Logger.getInstance().log("成功:订单号:"+result.getOrderId());
                                                // The orderId from this reply is the only value
                                                // carried into the second request.
                                                int orderId=result.getOrderId();
                                                // The settle request sends the account, the new
                                                // order id and a buyingMode of 1.
                                                String orderUrl="http://m.member.example:8080/MemberTMS/app.do?cmd=111&params="+Telmeno.encrypt("{\"account\":\""+account+"\",\"id\":"+orderId+",\"buyingMode\":"+1+"}");
                                                MemberHttpClient.getInstance().request(getActivity(), orderUrl, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                                                    @Override
                                                    public void onSuccess(BeanMemberAll result) {
                                                        /*
                                                            在这个地方加入购买仪表盘后激活
                                                         */
                                                        DeviceProfile deviceProfile =  DataStore.getInstance().find(1L);
                                                        // The DeviceProfile with id 1 is loaded from
                                                        // DataStore, given the value 2 and saved back before
                                                        // the list reload starts.
                                                        deviceProfile.setValue(2);
                                                        DataStore.getInstance().save(deviceProfile);

                                                        Logger.getInstance().log("支付返回成功:"+result.getPayStatus());
                                                        String displayUrl="http://m.member.example:8080/MemberTMS/app.do?cmd=107&params="+Telmeno.encrypt("{\"account\":\""+account+"\",\"condition\":0}");
                                                        Logger.getInstance().log("url:"+displayUrl);
                                                        MemberHttpClient.getInstance().request(getActivity(), displayUrl, null, BeanMemberDisplay.class, new MemberCallback<BeanMemberDisplay>() {
                                                            @Override
                                                            public void onSuccess(BeanMemberDisplay result) {
                                                                // datalv is cleared and refilled in place.
                                                                // notifyDataSetChanged then makes the already
                                                                // attached adapter redraw from the new contents.
                                                                datalv.clear();
                                                                ArrayList<BeanMemberDisplay.DataBean> datas=(ArrayList<BeanMemberDisplay.DataBean>) result.getData();
                                                                for (int i=0;i<datas.size();i++){
                                                                    datalv.add((BeanMemberDisplay.DataBean)datas.get(i));
                                                                }
                                                                displayMoreAdapter.notifyDataSetChanged();
                                                                // Points are re-read from the profile request, so
                                                                // the next price comparison uses the balance after
                                                                // the purchase.
                                                                String displaySImpleUrl="http://m.member.example:8080/MemberTMS/app.do?cmd=103&params="+Telmeno.encrypt("{\"account\":\""+account+"\"}");
                                                                Logger.getInstance().log("查看个人信息url:"+displaySImpleUrl);
                                                                MemberHttpClient.getInstance().request(getActivity(), displaySImpleUrl, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                                                                    @Override
                                                                    public void onSuccess(BeanMemberAll result) {
                                                                        points=result.getPoints();
                                                                        pointsText.setText(getResources().getString(R.string.points)+points);
                                                                    }

                                                                    // Every failure callback of this last step is empty,
                                                                    // so a failed refresh leaves points and pointsText
                                                                    // at their earlier values.
                                                                    @Override
                                                                    public void onError() {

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
                                                                });
                                                            }

                                                            @Override
                                                            public void onError() {
                                                                ToastUtil.show(getActivity(), getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                                                            }

                                                            @Override
                                                            public void onNoNetwork() {
                                                                ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);

                                                            }

                                                            @Override
                                                            public void onParamsError() {
                                                                ToastUtil.show(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);

                                                            }

                                                            @Override
                                                            public void onCheckError() {
                                                                ToastUtil.show(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);

                                                            }

                                                            @Override
                                                            public void onVerifyCodeError() {
                                                                ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);

                                                            }

                                                            @Override
                                                            public void onMemberExists() {
                                                                ToastUtil.show(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);

                                                            }

                                                            @Override
                                                            public void onPasswordNameError() {
                                                                ToastUtil.show(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);

                                                            }

                                                            @Override
                                                            public void onUserNotExists() {
                                                                ToastUtil.show(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);

                                                            }

                                                            @Override
                                                            public void onPasswordError() {
                                                                ToastUtil.show(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);

                                                            }

                                                            @Override
                                                            public void onAlreadySignedIn() {
                                                                ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);

                                                            }
                                                        });

                                                    }

                                                    @Override
                                                    public void onError() {
                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onNoNetwork() {
                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);

                                                    }

                                                    @Override
                                                    public void onParamsError() {
                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);

                                                    }

                                                    @Override
                                                    public void onCheckError() {
                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);

                                                    }

                                                    @Override
                                                    public void onVerifyCodeError() {
                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);

                                                    }

                                                    @Override
                                                    public void onMemberExists() {
                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);

                                                    }

                                                    @Override
                                                    public void onPasswordNameError() {
                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);

                                                    }

                                                    @Override
                                                    public void onUserNotExists() {
                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);

                                                    }

                                                    @Override
                                                    public void onPasswordError() {
                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);

                                                    }

                                                    @Override
                                                    public void onAlreadySignedIn() {
                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);

                                                    }
                                                });

                                            }

                                            @Override
                                            public void onError() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                                            }

                                            @Override
                                            public void onNoNetwork() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                            }

                                            @Override
                                            public void onParamsError() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);

                                            }

                                            @Override
                                            public void onCheckError() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);

                                            }

                                            @Override
                                            public void onVerifyCodeError() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);

                                            }

                                            @Override
                                            public void onMemberExists() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);

                                            }

                                            @Override
                                            public void onPasswordNameError() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);

                                            }

                                            @Override
                                            public void onUserNotExists() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);

                                            }

                                            @Override
                                            public void onPasswordError() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);

                                            }

                                            @Override
                                            public void onAlreadySignedIn() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);

                                            }
                                        });

                                        // The confirmation dialog closes as soon as the order
                                        // request is sent, without waiting for its result.
                                        displayremovedialog.dismiss();
                                    }
                                });
                                displayremoveCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        displayremovedialog.dismiss();
                                    }
                                });
                                // Centered like the logout confirmation, and closable by touching
                                // outside or pressing cancel.
                                setCentered(displayremovedialog);
                                displayremovedialog.setContentView(displayremoveview);
                                displayremovedialog.setCanceledOnTouchOutside(true);
                                displayremovedialog.show();
                            }
                        }
                    }
                });

                // Dismisses the list when a key event reaches the dialog, then returns false so
                // default key handling still runs.
                displaymoreDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        displaymoreDialog.dismiss();
                        return false;
                    }
                });
                ImageView backfinish=(ImageView) displaymoreView.findViewById(R.id.iv_membermiandislv_finish);
                backfinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displaymoreDialog.dismiss();
                    }
                });

                // Outside touches are ignored, so the list closes only through the key listener or
                // the finish icon.
                displaymoreDialog.setCanceledOnTouchOutside(false);
                displaymoreDialog.setContentView(displaymoreView);
                displaymoreDialog.show();
                // Runs after show, stretching the dialog window to fill its parent.
                setFullScreen(displaymoreDialog);
                break;
        }
    }


    /**
     * Reacts only to request code 100 with result code 200. It reads the account and password
     * extras, fetches a fresh code and, inside that request's success, logs in with the returned
     * code, so the user never types it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==100 && resultCode==200){
            // Both extras are kept untrimmed here; trimming happens inside the callback, right
            // before the login JSON is built.
            final String account=data.getStringExtra("account");
            final String password=data.getStringExtra("password");
            String numberCode="http://m.member.example:8080/MemberTMS/app.do?cmd=100";
            Logger.getInstance().log("发送验证码网址:"+numberCode);
            MemberHttpClient.getInstance().request(getActivity(),numberCode,null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                @Override
                public void onSuccess(BeanMemberAll result) {
                    String accountTemp=account.trim();
                    String passwordTemp=password.trim();
                    // A null code is sent as an empty string, so the login request is still made
                    // and the server decides the outcome.
                    String numberCode=result.getCode()==null?"":result.getCode().trim();
                    String loginUrl="https://m.member.example:8080/MemberTMS/app.do?cmd=102&params="+ Telmeno.encrypt("{\"account\":\""+accountTemp
                            +"\",\"password\":\""+AccountValidator.encode(passwordTemp)
                            +"\",\"code\":\""+numberCode+"\"}");
                    MemberHttpClient.getInstance().request(getActivity(), loginUrl, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                        @Override
                        public void onSuccess(BeanMemberAll result) {
                            // userinfo_account receives the untrimmed extra, while
                            // obdmatelogin_caaount and the account field receive the trimmed one.
                            // loadMemberData then sets the flag and swaps the panels.
                            PreferenceUtil.put(getActivity(),"userinfo_account",account);
                            PreferenceUtil.put(getActivity(),"obdmatelogin_caaount",accountTemp);
                            MainSpecialFragment.this.account=accountTemp;
                            loadMemberData();
                        }

                        @Override
                        public void onError() {
                            Logger.getInstance().log("登陆失败onError");
                            if (getActivity()!=null){
                                ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onNoNetwork() {
                            Logger.getInstance().log("登陆失败onNoNet");
                            if (getActivity()!=null){
                                ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                            }
                        }

                        // Unlike the typed login, a params error here shows paramserror instead of
                        // loginpasswordnameworry.
                        @Override
                        public void onParamsError() {
                            Logger.getInstance().log("登陆失败paramsError");
                            if (getActivity()!=null){
                                ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onCheckError() {
                            Logger.getInstance().log("登陆失败checkError");
                            if (getActivity()!=null){
                                ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                            }
                        }

                        // Rejections clear the login panel's inputs and fetch a new code, leaving
                        // the login panel ready for a manual attempt.
                        @Override
                        public void onVerifyCodeError() {
                            Logger.getInstance().log("登陆失败verfyingCodeError");
                            if (getActivity()!=null){
                                accountInput.setText("");
                                passwordInput.setText("");
                                verifyCodeInput.setText("");
                                refreshVerifyCode();
                                ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onMemberExists() {
                            Logger.getInstance().log("登陆失败memberAlreadyExists");
                            if (getActivity()!=null){
                                accountInput.setText("");
                                passwordInput.setText("");
                                verifyCodeInput.setText("");
                                refreshVerifyCode();
                                ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onPasswordNameError() {
                            Logger.getInstance().log("登陆失败passwordNameError");
                            if (getActivity()!=null){
                                accountInput.setText("");
                                passwordInput.setText("");
                                verifyCodeInput.setText("");
                                refreshVerifyCode();
                                ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.loginpasswordnameworry),Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onUserNotExists() {
                            Logger.getInstance().log("登陆失败userNoeExists");
                            if (getActivity()!=null){
                                accountInput.setText("");
                                passwordInput.setText("");
                                verifyCodeInput.setText("");
                                refreshVerifyCode();
                                ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onPasswordError() {
                            Logger.getInstance().log("登陆失败passwordError");
                            if (getActivity()!=null){
                                accountInput.setText("");
                                passwordInput.setText("");
                                verifyCodeInput.setText("");
                                refreshVerifyCode();
                                ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.loginpasswordnameworry), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onAlreadySignedIn() {
                            Logger.getInstance().log("登陆失败alreadySignIn");
                            if (getActivity()!=null){
                                ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                            }
                        }
                    });

                }

                // Failure of the first step shows a toast and never reaches the login request.
                @Override
                public void onError() {
                    if (getActivity()!=null){
                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onNoNetwork() {
                    if (getActivity()!=null){
                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onParamsError() {
                    if (getActivity()!=null){
                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onCheckError() {
                    if (getActivity()!=null){
                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onVerifyCodeError() {
                    if (getActivity()!=null){
                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onMemberExists() {
                    if (getActivity()!=null){
                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onPasswordNameError() {
                    if (getActivity()!=null){
                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onUserNotExists() {
                    if (getActivity()!=null){
                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onPasswordError() {
                    if (getActivity()!=null){
                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onAlreadySignedIn() {
                    if (getActivity()!=null){
                        ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                    }
                }
            });

        }
    }

    /**
     * Sets width and height to MATCH_PARENT on the window's attributes. setAttributes is what
     * applies the change to the window.
     */
    private void setFullScreen(FullScreenDialog dialog){
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * With top-left gravity, x and y are offsets from that corner. On a 1080 by 1920 screen, x =
     * (int)(1080 × 0.526666) = 568 and y = (int)(1920 × 0.060278) = 115.
     */
    private void setTopLeftPosition(CustomDialog dialog){
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        lp.x = (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.526666);
        lp.y = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.060278);
        window.setAttributes(lp);
    }

    /**
     * Only the gravity changes. The attributes are written back as they were read.
     */
    private void setCentered(CustomDialog dialog){
        Window window=dialog.getWindow();
        WindowManager.LayoutParams lp=window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
    }

    /**
     * Common end point of every successful login and of a logged-in start: it sets the login flag,
     * shows the member panel, loads the profile and then, inside that request's success, loads the
     * dashboard list.
     */
    private void loadMemberData(){
        // Writing the flag here is what makes a login survive a restart, because onActivityCreated
        // reads this flag to pick the panel.
        PreferenceUtil.put(getActivity(),"obdmatelogin",true);
        loginPanel.setVisibility(View.GONE);
        memberPanel.setVisibility(View.VISIBLE);
        // The profile request's only param is the account. If account is still null, the
        // concatenation puts the text null into the JSON.
        String personalInformationUrl="http://m.member.example:8080/MemberTMS/app.do?cmd=103&params="+Telmeno.encrypt("{\"account\":\""+account+"\"}");
        Logger.getInstance().log("查看个人信息url:"+personalInformationUrl);
        MemberHttpClient.getInstance().request(getActivity(), personalInformationUrl, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(final BeanMemberAll result) {
                // Concatenating with an empty string turns a null name or address into the text
                // null, which the profile editor later maps back to empty.
                userName=""+result.getName();
                gender=result.getSex();
                address=""+result.getAddress();
                points=result.getPoints();
                pointsText.setText(getResources().getString(R.string.points)+points);

                //进行获取语言数据
                String signTimeUrl="http://m.member.example:8080/MemberTMS/app.do?cmd=107&params={\"account\":\""+account+"\",\"condition\":1,\"language\":\"en\"}";
                Logger.getInstance().log("获取当前用户信息url:"+signTimeUrl);

                String signTime;
                // Language and country are joined with a dash, for example zh-CN or en-US. Any
                // joined string containing zh, such as zh-TW, requests zh; every other locale
                // requests en.
                Locale locale = Locale.getDefault();
                String country = locale.getLanguage() + "-" + locale.getCountry();
                if (country.contains("zh")) {
                    signTime = "http://m.member.example:8080/MemberTMS/app.do?cmd=107&params=" + Telmeno.encrypt("{\"account\":\"" + account + "\",\"condition\":1,\"language\":\"zh\"}"); // 获取仪表盘列表
                } else {
                    signTime = "http://m.member.example:8080/MemberTMS/app.do?cmd=107&params=" + Telmeno.encrypt("{\"account\":\"" + account + "\",\"condition\":1,\"language\":\"en\"}"); // 获取仪表盘列表
                }

                MemberHttpClient.getInstance().request(getActivity(), signTime, null, BeanMemberDisplay.class, new MemberCallback<BeanMemberDisplay>() {
                    @Override
                    public void onSuccess(BeanMemberDisplay item) {
                        Logger.getInstance().log("接收列表成功");
                        ArrayList<BeanMemberDisplay.DataBean> array = (ArrayList<BeanMemberDisplay.DataBean>) item.getData();
                        // The field is replaced by the reply's list rather than filled in place,
                        // and the adapter is given this new list before being attached.
                        displayItems = array;
                        memberAdapter.setData(displayItems);
                        displayListView.setAdapter(memberAdapter);

                        Logger.getInstance().log("登陆成功更新用户的仪表盘个数:"+displayItems.size());
                        // The DeviceProfile with id 1 stores the number of items in the list, so a
                        // list of 3 dashboards saves 3.
                        DeviceProfile deviceProfile =  DataStore.getInstance().find(1L);
                        deviceProfile.setValue(displayItems.size());
                        DataStore.getInstance().save(deviceProfile);
                    }

                    @Override
                    public void onError() {
                        // Only this callback is wrapped in try and catch. An exception while
                        // showing the toast is dropped here, while the other callbacks let it
                        // propagate.
                        try {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                        }catch (Exception e){
                            //nothing to do;
                        }

                    }

                    @Override
                    public void onNoNetwork() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onParamsError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onCheckError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onVerifyCodeError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onMemberExists() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onPasswordNameError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onUserNotExists() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onPasswordError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onAlreadySignedIn() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);

                    }
                });

            }

            @Override
            public void onError() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onNoNetwork() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);

            }

            @Override
            public void onParamsError() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);

            }

            @Override
            public void onCheckError() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);

            }

            @Override
            public void onVerifyCodeError() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);

            }

            @Override
            public void onMemberExists() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);

            }

            @Override
            public void onPasswordNameError() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);

            }

            @Override
            public void onUserNotExists() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);

            }

            @Override
            public void onPasswordError() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);

            }

            @Override
            public void onAlreadySignedIn() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);

            }
        });
    }

    /**
     * Sends the same code request as the code button in onClick, but every failure callback is
     * empty. It is called after a rejected login to put a new code in verifyCodeText.
     */
    private  void refreshVerifyCode(){
        String numberCode="http://m.member.example:8080/MemberTMS/app.do?cmd=100";
        Logger.getInstance().log("发送验证码网址:"+numberCode);
        MemberHttpClient.getInstance().request(getActivity(),numberCode,null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll result) {
                if (result==null){

                    // A null reply or a null code shows four spaces, the same as in the other code
                    // requests.
                    verifyCodeText.setText("    ");
                }else {
                    if (result.getCode()==null){

                        verifyCodeText.setText("    ");
                    }else {

                        verifyCodeText.setText(result.getCode());
                    }

                }
            }

            @Override
            public void onError() {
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
        });
    }
}
