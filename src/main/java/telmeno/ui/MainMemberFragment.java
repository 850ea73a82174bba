/*
 * Runs the member screen, which shows either a login panel or a member panel depending on a stored
 * login flag. Login checks the typed fields and sends them to the server. Success, a restart with
 * the flag set, or the automatic login after registration all lead into req(), which loads the
 * profile, points and owned-item list. From the member panel the user can sign in daily, buy items
 * with points through a chain of requests, edit the profile or password, and log out. Most of
 * these paths share the account, points, lists and isSigned fields, and account must be set before
 * any member request is built.
 */
package telmeno.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.HomeManager;
import telmeno.business.UnitSettings;
import telmeno.bll.net.HttpClient;
import telmeno.bll.net.NetCallback;
import telmeno.dal.BeanMemberAll;
import telmeno.dal.BeanMemberDisplay;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.library.APLibrary;
import telmeno.ui.adapter.MemberListAdapter;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.ListViewLinearLayout;
import telmeno.widget.util.DesCrypto;
import telmeno.widget.util.LinkSpan;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

/**
 * Handles every click registered in bindView through onClick, which dispatches on the view id.
 * Dialog buttons use their own anonymous listeners instead. Server replies arrive through
 * NetCallback implementations, each of which must override every result method. That is why many
 * handlers below are empty.
 */
public class MainMemberFragment extends BaseFragment implements android.view.View.OnClickListener {
    private EditText etLoginUserName;//登录界面，用户名编辑框
    /**
     * Its text is trimmed before the length check in Login. The filter set in bindView also strips
     * spaces and line breaks as they are typed or pasted.
     */
    private EditText etLoginPassWord;

    private TextView tvLoginEnter, tvLoginRegistered;//登录界面，登录，注册按钮

    private TextView tvVerificationCode;//验证码按钮

    /**
     * The close icon on the login panel. It shares its onClick case with the member panel's top
     * close icon, so both follow the same double-tap exit rule.
     */
    private ImageView ivFinish;

    private EditText etVerificationCode;//验证码编辑框

    private ImageView ivTopFinish;//会员中心，关闭按钮
    private ImageView ivTopOther;//会员中心，更多选项按钮

    private RelativeLayout reLogin, reZone;//登录模块，会员中心模块
    private ImageView ivCheckReadIcon;//同意服务协议按钮
    private TextView tvCheckReadShow;//服务协议文字
    private RelativeLayout reLoginCheckRead;//同意协议部分布局

    private RelativeLayout reSign;//签到按钮
    private ImageView ivSign;//签到模块，icon
    private TextView tvPoint, tvSign;//点数显示，已签到按钮显示

    private ListViewLinearLayout lvLinear;//会员中心列表
    private TextView tvDiaplayMore;//显示更多

    /**
     * Set from the profile request, the sign-in reply and the purchase refresh. displayMore
     * compares item prices against it, so a stale value changes which items the user is allowed to
     * start buying.
     */
    private int points = 0;//点数
    /**
     * Replaced wholesale by the owned-item list from each successful condition-1 request. Its size
     * is copied into the SaveL record with id 1.
     */
    private ArrayList<BeanMemberDisplay.DataBean> lists;//总集合
    private HomeManager homeManager;//弹窗Manager
    private boolean isAgreeLogin = false;//点击登录按钮，标志是否选中服务协议
    /**
     * Shared by both levels of req() and by every call to it. A failure retries only when the
     * count becomes exactly 1. Example: the first failure makes it 1 and req() runs again; a
     * second failure makes it 2 and only the outer handler shows a message.
     */
    private int requestFailCount = 0;//请求失败的次数
    /**
     * Starting at 0 means the first exit tap always lands outside the 2000 ms window, because the
     * current time is far larger than 2000, so it only shows the "tap again" message.
     */
    private long lastBackPressTime = 0;//上次点击退出的时间,防止误触退出
    /**
     * 0 highlights the man icon, 1 the woman icon, and 2 neither. bindView sets 2 until the
     * profile reply supplies a value. The profile dialog's icon taps overwrite it before commit.
     */
    private int sex;//性别
    /**
     * Built into the JSON of every member request after backslashes are doubled. It is filled from
     * preferences in onActivityCreated, or by a successful Login or loginAfterRegister.
     */
    private String account;//保存该账号
    /**
     * Read only once, from the "obdmatelogin" preference, in onActivityCreated. Later login and
     * logout change the preference and the panels, not this field.
     */
    private boolean isLogin = false;//判断是否该在登录状态
    /**
     * Guards Sign() from sending a second request. It becomes true on a successful sign-in or an
     * "already signed in" reply, and showSignOut resets it to false.
     */
    private boolean isSigned = false;//是否已签到
    /**
     * May hold the text "null" when the server sends no name, because req builds it by string
     * concatenation. showModifyPersonInfo turns that back into an empty string.
     */
    private String userName;//用户名
    private String city;//地址

    private HelpMessageDialog modifyPasswordDialog;//修改密码

    /**
     * Created once in bindView and reused. Each successful owned-list reply passes it the new list
     * and sets it on lvLinear again.
     */
    private MemberListAdapter memberListAdapter;

    /**
     * The inflated view is not attached here, since the false argument leaves attaching to the
     * fragment manager. onViewCreated then binds its children.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_member_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched before bindView so that every dialog method can show its dialogs through the
        // shared manager.
        homeManager = HomeManager.getInstance();
        bindView(view);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so bindView has already assigned reLogin, reZone and the other
        // views that req() touches. If the flag is false, only the login panel is shown.
        isLogin = (boolean) PrefsUtils.getPref(getActivity(), "obdmatelogin", false);
        if (!isLogin) {
            reLogin.setVisibility(View.VISIBLE);
            reZone.setVisibility(View.GONE);
        } else {
            // Restores the account saved by a successful login under the "obdmatelogin_caaount"
            // key. req() needs it to build its request.
            account = (String) PrefsUtils.getPref(getActivity(), "obdmatelogin_caaount", "");
            req();
        }
    }

    /**
     * Looks up every view from the inflated layout and registers this fragment as the click
     * listener where onClick has a matching case. It also sets the whitespace filters and builds
     * the agreement text with two tappable links. It must run before req(), Login or any dialog
     * method, since they all read these fields.
     */
    private void bindView(View view) {
        etLoginUserName = (EditText) view.findViewById(R.id.member_login_username);
        etLoginPassWord = (EditText) view.findViewById(R.id.member_login_password);
        tvLoginEnter = (TextView) view.findViewById(R.id.tv_member_login_enter);
        tvLoginRegistered = (TextView) view.findViewById(R.id.tv_member_login_registered);
        tvLoginEnter.setOnClickListener(this);
        tvLoginRegistered.setOnClickListener(this);
        tvVerificationCode = (TextView) view.findViewById(R.id.tv_member_login_verfyingcode);
        tvVerificationCode.setOnClickListener(this);
        etVerificationCode = (EditText) view.findViewById(R.id.et_member_login_verfyingcode);
        ivFinish = (ImageView) view.findViewById(R.id.ivFinish_mainlogin);
        ivFinish.setOnClickListener(this);
        // Returning null keeps the typed text unchanged. Returning a string replaces it, following
        // the InputFilter contract. Example: pasting "ab c\n" returns "abc", while typing "x"
        // returns null and inserts "x" as is.
        InputFilter filters = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String input = source.subSequence(start, end).toString();
                if (input.contains(" ") || input.contains("\n"))
                    return input.replace(" ", "").replace("\n", "");
                return null;
            }
        };
        // Only the password and code fields get the filter. The username keeps inner spaces and is
        // only trimmed at its ends in Login.
        etLoginPassWord.setFilters(new InputFilter[]{filters});
        etVerificationCode.setFilters(new InputFilter[]{filters});
        reLogin = (RelativeLayout) view.findViewById(R.id.re_memberlogin);
        reZone = (RelativeLayout) view.findViewById(R.id.re_membermain);
        ivCheckReadIcon = (ImageView) view.findViewById(R.id.iv_checkread);
        tvCheckReadShow = (TextView) view.findViewById(R.id.tv_checkread);
        reLoginCheckRead = (RelativeLayout) view.findViewById(R.id.re_checkread);
        reLoginCheckRead.setOnClickListener(this);

        String about1 = getResources().getString(R.string.Ihavereadandagree);
        String about2 = getResources().getString(R.string.about_us_License);
        String about3 = getResources().getString(R.string.about_us_PrivacyPolicy);

        // The agreement sentence must contain both link strings exactly. indexOf returns -1 when a
        // string is missing, and setSpan then rejects the negative range. Each link covers [index,
        // index + length), so the last character is included.
        int indexAbout2 = about1.indexOf(about2);
        int indexAbout3 = about1.indexOf(about3);

        SpannableStringBuilder style = new SpannableStringBuilder(about1);
        // Tapping the first link opens WebActivity with the licence title and the URL from
        // ResourceUrls.getLicenseUrl. The second span does the same with the privacy-policy title
        // and URL.
        style.setSpan(new LinkSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("Title", getResources().getString(R.string.about_us_License));
                intent.putExtra("Url", ResourceUrls.getLicenseUrl(getActivity()));
                intent.putExtra("statestate", 1);
                startActivity(intent);
            }
        }, indexAbout2, indexAbout2 + about2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new LinkSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("Title", getString(R.string.about_us_PrivacyPolicy));
                intent.putExtra("Url", ResourceUrls.getPrivacyPolicyUrl(getActivity()));
                intent.putExtra("statestate", 1);
                startActivity(intent);
            }
        }, indexAbout3, indexAbout3 + about3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Two color span objects are needed because a Spannable holds one range per span object.
        // Setting the same object again would move it off the first link.
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#7DF3F1"));
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#7DF3F1"));
        style.setSpan(foregroundColorSpan2, indexAbout2, indexAbout2 + about2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan3, indexAbout3, indexAbout3 + about3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps on the text are not routed to the spans' onClick, so
        // the links would look colored but do nothing.
        tvCheckReadShow.setMovementMethod(LinkMovementMethod.getInstance());
        tvCheckReadShow.setText(style);
        ivTopFinish = (ImageView) view.findViewById(R.id.iv_menbermain_finish);
        ivTopOther = (ImageView) view.findViewById(R.id.iv_membermain_other);
        ivTopFinish.setOnClickListener(this);
        ivTopOther.setOnClickListener(this);
        reSign = (RelativeLayout) view.findViewById(R.id.re_membermain_signin);
        reSign.setOnClickListener(this);
        ivSign = (ImageView) view.findViewById(R.id.iv_membermain_signin);
        tvPoint = (TextView) view.findViewById(R.id.tv_membermain_points);
        tvSign = (TextView) view.findViewById(R.id.tv_membermain_signin);
        lvLinear = (ListViewLinearLayout) view.findViewById(R.id.lv_membermain);

        // lists starts empty here. The first server reply in req() replaces it.
        memberListAdapter = new MemberListAdapter(getActivity());
        lists = new ArrayList<>();
        tvDiaplayMore = (TextView) view.findViewById(R.id.tv_membermian_displaymore);
        tvDiaplayMore.setOnClickListener(this);
        // The default is 2, so the profile dialog shows neither gender selected if it opens before
        // the profile reply has arrived.
        sex = 2;
    }

    /**
     * Shows the member panel and loads the profile, then the owned-item list. The second request
     * is sent only from the first one's onSuccess, so the item list always follows a successful
     * profile load. Login, loginAfterRegister, onActivityCreated and the error retries call it.
     */
    private void req() {
        // The flag is saved before the request is sent. A restart therefore reopens the member
        // panel even when this load fails.
        PrefsUtils.savePref(getActivity(), "obdmatelogin", true);
        reLogin.setVisibility(View.GONE);
        reZone.setVisibility(View.VISIBLE);
        // replaceAll uses a regex matching one backslash and a replacement producing two, so each
        // backslash is doubled for the JSON string. Example: the account a\b becomes a\\b inside
        // the quotes.
        String url = "http://www.company.example:8080/CompanyTMS/app.do?v=2&cmd=103&params=" + APLibrary.encryptV2("{\"account\":\"" + account.replaceAll("\\\\", "\\\\\\\\") + "\"}");
        HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll result) {
                // Concatenating with "" turns a null name or address into the text "null", which
                // showModifyPersonInfo later clears.
                userName = "" + result.getName();
                sex = result.getSex();
                city = "" + result.getAddress();
                points = result.getPoints();
                tvPoint.setText(getResources().getString(R.string.points) + points);
                // condition 1 combined with the device language code asks for the owned items. The
                // purchase flow sends the same request, but picks "zh" or "en" itself.
                String url = "http://www.company.example:8080/CompanyTMS/app.do?v=2&cmd=107&params=" + APLibrary.encryptV2("{\"account\":\"" + account.replaceAll("\\\\", "\\\\\\\\") + "\",\"condition\":1,\"language\":\"" + ResourceUrls.getLanguageCode(getActivity()) + "\"}");
                HttpClient.getInstance().request(getActivity(), url, null, BeanMemberDisplay.class, new NetCallback<BeanMemberDisplay>() {
                    @Override
                    public void onSuccess(BeanMemberDisplay data) {
                        // lists is replaced, handed to the shared adapter and set on lvLinear. The
                        // adapter is set on every reply rather than only notified.
                        lists = (ArrayList<BeanMemberDisplay.DataBean>) data.getData();
                        memberListAdapter.setItems(lists);
                        lvLinear.setAdapter(memberListAdapter);
                        // The SaveL row with id 1 is read, given the owned-item count and written
                        // back. The purchase flow writes the same field.
                        SaveL l = SaveTool.getOutInstance().getById(1L);
                        l.setMemberBuy(lists.size());
                        SaveTool.getOutInstance().upDateById(l);
                    }

                    @Override
                    public void onNoNetwork() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onError() {
                        //首次失败时重新请求一次
                        requestFailCount++;
                        if (requestFailCount == 1)
                            req();
                    }

                    @Override
                    public void onEmpty() {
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
            public void onNoNetwork() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
            }

            // The first failure re-runs req(). Every later failure shows the network message
            // instead, because the counter never passes 1 again.
            @Override
            public void onError() {
                //首次失败时重新请求一次，再失败则提示
                requestFailCount++;
                if (requestFailCount == 1)
                    req();
                else {
                    // getResources throws once the fragment is detached. The catch drops the
                    // message in that case.
                    try {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                    } catch (Exception e1) {
                    }
                }
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onParamsError() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCheckError() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onVerifyCodeError() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onMemberExists() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
            }

            @Override
            public void onPasswordNameError() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onUserNotExists() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
            }

            @Override
            public void onPasswordError() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onAlreadySignedIn() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * Dispatches on the clicked view's id. Ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both close icons share this case, so the exit rule is the same from either panel.
            case R.id.iv_menbermain_finish://退出
            case R.id.ivFinish_mainlogin:
                // Example: a tap at 10000 ms stores 10000 and shows the message. A tap at 11500
                // gives 1500, which is not over 2000, so the app exits. A tap at 12500 gives 2500
                // and restarts the window.
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.clickagaintoexittheapp), Toast.LENGTH_SHORT);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    // Brings the home screen to the front first, then ends this process, so every
                    // activity and pending request of the app stops with it.
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_HOME);
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(home);
                    //强制关闭APP
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            case R.id.iv_membermain_other://更多选项
                showMoreDialog();
                break;
            // Each tap flips the agreement flag and swaps the icon to match it. The flag is what
            // Login's case checks.
            case R.id.re_checkread://点击登录按钮，监听是否选择协议栏目
                if (isAgreeLogin) {
                    isAgreeLogin = !isAgreeLogin;
                    ivCheckReadIcon.setImageResource(R.drawable.autodetection_unselect);
                } else {
                    isAgreeLogin = !isAgreeLogin;
                    ivCheckReadIcon.setImageResource(R.drawable.autodetection_select);
                }
                break;
            case R.id.tv_member_login_enter://登录
                // Login runs only while the agreement is ticked. Otherwise a long message asks the
                // user to read it first.
                if (isAgreeLogin) {
                    Login();
                } else {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.rleasereadthe), Toast.LENGTH_LONG);
                }
                break;
            case R.id.tv_member_login_registered://注册
                // Request code 100 is the one onActivityResult checks, together with result code
                // 200, before logging in automatically.
                Intent intent1 = new Intent(getActivity(), MemberRegisteredActivity.class);
                startActivityForResult(intent1, 100);
                break;
            case R.id.tv_member_login_verfyingcode://获取验证码按钮
                getCode();
                break;
            case R.id.re_membermain_signin://签到
                Sign();
                break;
            case R.id.tv_membermian_displaymore://显示更多数据集
                displayMore();
                break;
        }
    }

    /**
     * Checks the three fields in order and reports only the first failed rule. It then sends the
     * name, 3DES-encrypted password and code in one login request. On success it stores the
     * account and hands over to req(), which switches panels and loads the data.
     */
    private void Login() {
        String strUserName = etLoginUserName.getText().toString().trim();
        String strPassWord = etLoginPassWord.getText().toString().trim();
        String strVerification = etVerificationCode.getText().toString().trim();
        // Trimmed username length must be between 2 and 32. Example: "a" (1) is rejected and "ab"
        // (2) passes. The password needs at least 4 characters, and the code exactly 4.
        if (strUserName.length() <= 1 || strUserName.length() > 32) {
            ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.loginpasswordnameworry), Toast.LENGTH_SHORT);

        } else if (strPassWord.length() < 4) {
            ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.passwordlengthdoesnotmatch), Toast.LENGTH_SHORT);
        } else if (strVerification.length() != 4) {
            ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.verificationcodelengthdoesnotmatch), Toast.LENGTH_SHORT);
        } else {
            // Only the username is escaped. The password is the encrypt3Des output, and the code
            // passed the filter and the 4-character check.
            String strDesPassWord = DesCrypto.encrypt3Des(strPassWord);
            String reqUrl = "https://www.company.example:8080/CompanyTMS/app.do?v=2&cmd=102&params=" + APLibrary.encryptV2("{\"account\":\"" + strUserName.replaceAll("\\\\", "\\\\\\\\") + "\",\"password\":\"" + strDesPassWord + "\",\"code\":\"" + strVerification + "\",\"softwareTag\":\"OBDMate\"}");
            // Every failure handler checks getActivity(), since the reply can arrive after the
            // fragment has been detached, when getResources would throw.
            HttpClient.getInstance().request(getActivity(), reqUrl, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                @Override
                public void onSuccess(BeanMemberAll data) {
                    // The account is saved under two keys, and onActivityCreated reads
                    // "obdmatelogin_caaount" on the next start. The fields are cleared and the
                    // agreement is unticked, so the next login has to be ticked again.
                    PrefsUtils.savePref(getActivity(), "userinfo_account", strUserName);
                    etLoginUserName.setText("");
                    etLoginPassWord.setText("");
                    etVerificationCode.setText("");
                    PrefsUtils.savePref(getActivity(), "obdmatelogin_caaount", strUserName);
                    account = strUserName;
                    isAgreeLogin = false;
                    ivCheckReadIcon.setImageResource(R.drawable.autodetection_unselect);
                    req();
                }

                @Override
                public void onNoNetwork() {
                    if (getActivity() != null) {
                        ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onError() {
                    if (getActivity() != null) {
                        ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onEmpty() {

                }

                @Override
                public void onParamsError() {
                    if (getActivity() != null) {
                        // A parameter error shows the same name/password message as the local
                        // length check.
                        ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.loginpasswordnameworry), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onCheckError() {
                    if (getActivity() != null) {
                        ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                    }
                }

                // Each rejection of the credentials or code first requests a new code for the code
                // button, then shows its own message. The user therefore retries with a new code.
                @Override
                public void onVerifyCodeError() {
                    if (getActivity() != null) {
                        getCode();
                        ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onMemberExists() {
                    if (getActivity() != null) {
                        getCode();
                        ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onPasswordNameError() {
                    if (getActivity() != null) {
                        getCode();
                        ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.loginpasswordnameworry), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onUserNotExists() {
                    if (getActivity() != null) {
                        getCode();
                        ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onPasswordError() {
                    if (getActivity() != null) {
                        getCode();
                        ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.loginpasswordnameworry), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onAlreadySignedIn() {
                    if (getActivity() != null) {
                        ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                    }
                }

            });
        }
    }


    /**
     * Sends the sign-in request only while isSigned is false. Success and "already signed in"
     * replies both mark the panel as signed, and only a real success opens the success dialog.
     */
    private void Sign() {

        if (!isSigned) {
            String url = "http://www.company.example:8080/CompanyTMS/app.do?v=2&cmd=106&params=" + APLibrary.encryptV2("{\"account\":\"" + account.replaceAll("\\\\", "\\\\\\\\") + "\"}");
            HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                @Override
                public void onSuccess(BeanMemberAll data) {
                    // The reply's bonus points become the displayed and stored total. Example: a
                    // reply of 120 shows the points label followed by 120 and sets points to 120,
                    // whatever it was before.
                    tvPoint.setText(getResources().getString(R.string.points) + data.getBonusPoints());
                    points = data.getBonusPoints();
                    tvPoint.setTextColor(Color.parseColor("#7DF3F1"));
                    tvSign.setTextColor(Color.parseColor("#7DF3F1"));
                    ivSign.setImageResource(R.drawable.membermainsigntrue);
                    isSigned = true;
                    showSignSuccess();
                }

                @Override
                public void onNoNetwork() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                }

                @Override
                public void onError() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                }

                @Override
                public void onEmpty() {
                }

                @Override
                public void onParamsError() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                }

                @Override
                public void onCheckError() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                }

                @Override
                public void onVerifyCodeError() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                }

                @Override
                public void onMemberExists() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                }

                @Override
                public void onPasswordNameError() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                }

                @Override
                public void onUserNotExists() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                }

                @Override
                public void onPasswordError() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                }

                @Override
                public void onAlreadySignedIn() {
                    // The same highlight as a successful sign-in, but points are left unchanged
                    // and no dialog opens, since this reply carries no new total.
                    tvPoint.setTextColor(Color.parseColor("#7DF3F1"));
                    tvSign.setTextColor(Color.parseColor("#7DF3F1"));
                    ivSign.setImageResource(R.drawable.membermainsigntrue);
                    isSigned = true;
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.youhavealreadycheckedin), Toast.LENGTH_SHORT);

                }

            });
        } else {
            // With isSigned already true, no request is sent, so repeat taps cost nothing until a
            // logout resets the flag.
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.youhavealreadycheckedin), Toast.LENGTH_SHORT);

        }


    }

    //签到成功后的弹窗
    private void showSignSuccess() {
        // The dialog is final so the OK listener can dismiss it. showCenterDialog receives it
        // together with the inflated view.
        final CommonDialog dialog = new CommonDialog(getActivity());
        View signSuccessView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_membersignsuccess, null);
        Button ok = (Button) signSuccessView.findViewById(R.id.btn_memberdia_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        homeManager.showCenterDialog(dialog, true, signSuccessView, true);
    }


    /**
     * Reassigned on every displayMore call. The close listener reads this field, so it dismisses
     * the most recent list dialog.
     */
    private HelpMessageDialog memberListDialog;

    //显示更多列表，未拥有的项目可用点数购买
    private void displayMore() {
        // The two-argument constructor is the default. It is replaced by the one-argument form
        // when UnitSettings.isStatebarShow is true.
        memberListDialog = new HelpMessageDialog(getActivity(), true);
        if (UnitSettings.isStatebarShow(getActivity()))
            memberListDialog = new HelpMessageDialog(getActivity());

        View linearView = LayoutInflater.from(getActivity()).inflate(R.layout.dia_membermiandialv, null);
        // The no-network view stays visible unless the list request succeeds. Failures only show a
        // message.
        View reNonet = linearView.findViewById(R.id.re_nonet);

        ListView lv = (ListView) linearView.findViewById(R.id.lv_membermiandislv);
        MemberListAdapter adapter = new MemberListAdapter(getActivity());
        // A local list captured by the request callback, the item click listener and the purchase
        // chain. All of them read and refill this same object.
        ArrayList<BeanMemberDisplay.DataBean> list = new ArrayList<>();
        linearView.findViewById(R.id.iv_membermiandislv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberListDialog.dismiss();
            }
        });
        // condition 0 with no language requests the full catalogue, as opposed to the owned list
        // that req() loads with condition 1.
        String url = "http://www.company.example:8080/CompanyTMS/app.do?v=2&cmd=107&params=" + APLibrary.encryptV2("{\"account\":\"" + account.replaceAll("\\\\", "\\\\\\\\") + "\",\"condition\":0}");
        HttpClient.getInstance().request(getActivity(), url, null, BeanMemberDisplay.class, new NetCallback<BeanMemberDisplay>() {
            @Override
            public void onSuccess(BeanMemberDisplay data) {
                reNonet.setVisibility(View.GONE);
                ArrayList<BeanMemberDisplay.DataBean> l = (ArrayList<BeanMemberDisplay.DataBean>) data.getData();
                // The items are copied one by one into the captured list, so the click listener
                // and the refresh step work on that same list.
                for (int i = 0; i < l.size(); i++)
                    list.add(l.get(i));
                adapter.setItems(list);
                lv.setAdapter(adapter);
            }

            @Override
            public void onNoNetwork() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
            }

            @Override
            public void onError() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onParamsError() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCheckError() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onVerifyCodeError() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onMemberExists() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
            }

            @Override
            public void onPasswordNameError() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onUserNotExists() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
            }

            @Override
            public void onPasswordError() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onAlreadySignedIn() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
            }

        });
        // position indexes the captured list, so a click is only meaningful after onSuccess has
        // filled it. Clicks on owned items do nothing.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (!list.get(position).isOwned()) {
                    // The strict comparison allows buying when price equals points. Example: price
                    // 50 with 50 points opens the confirmation; price 51 shows the "not enough
                    // points" message.
                    if (list.get(position).getPrice() > points) {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.yourcurrentpointsarenotenough), 0);
                    } else {
                        // The confirmation dialog is final so every callback in the purchase chain
                        // can dismiss it. Each step's failure dismisses it, while onEmpty leaves
                        // it open.
                        final CommonDialog dialog = new CommonDialog(getActivity());
                        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
                        Button btnCancel = (Button) dialogView.findViewById(R.id.toast_dialog_btncancel);
                        Button btnOk = (Button) dialogView.findViewById(R.id.toast_dialog_btnok);
                        TextView tvShow = (TextView) dialogView.findViewById(R.id.toast_dialog_tvshow);
                        tvShow.setText(getResources().getString(R.string.areyousureyouwanttobuythisdashboard));
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Creates an order for one unit, so totalPrice equals the item
                                // price. The chain then runs in sequence: confirm the order,
                                // refresh the catalogue, reload the points and reload the owned
                                // list.
                                String goodsReq = "http://www.company.example:8080/CompanyTMS/app.do?v=2&cmd=109&params=" + APLibrary.encryptV2("{\"account\":\"" + account.replaceAll("\\\\", "\\\\\\\\") + "\",\"goodsId\":" + list.get(position).getId() + ",\"goodsName\":\"" + list.get(position).getName() + "\",\"goodsType\":" + list.get(position).getDashboardType() + ",\"quantity\":1,\"totalPrice\":" + list.get(position).getPrice() + "}");
                                HttpClient.getInstance().request(getActivity(), goodsReq, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                                    @Override
                                    public void onSuccess(BeanMemberAll data) {
                                        // The order id from this reply is the only link to the
                                        // confirmation request, which sends it with buyingMode 1.
                                        int id = data.getOrderId();
                                        String buyReq = "http://www.company.example:8080/CompanyTMS/app.do?v=2&cmd=111&params=" + APLibrary.encryptV2("{\"account\":\"" + account.replaceAll("\\\\", "\\\\\\\\") + "\",\"id\":" + id + ",\"buyingMode\":1}");
                                        HttpClient.getInstance().request(getActivity(), buyReq, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                                            @Override
                                            public void onSuccess(BeanMemberAll data) {
                                                // Marks the SaveL record as soon as payment
                                                // succeeds. If the final owned-list reload also
                                                // succeeds, it overwrites this value with the list
                                                // size, for example 3 for three owned items.
                                                SaveL l = SaveTool.getOutInstance().getById(1L);
                                                l.setMemberBuy(2);
                                                SaveTool.getOutInstance().upDateById(l);
                                                String displayReq = "http://www.company.example:8080/CompanyTMS/app.do?v=2&cmd=107&params=" + APLibrary.encryptV2("{\"account\":\"" + account.replaceAll("\\\\", "\\\\\\\\") + "\",\"condition\":0}");
                                                HttpClient.getInstance().request(getActivity(), displayReq, null, BeanMemberDisplay.class, new NetCallback<BeanMemberDisplay>() {
                                                    @Override
                                                    public void onSuccess(BeanMemberDisplay data) {
                                                        // The catalogue is rebuilt in place, clearing before
                                                        // adding so no item appears twice, and the adapter
                                                        // is notified rather than replaced.
                                                        list.clear();
                                                        ArrayList<BeanMemberDisplay.DataBean> l = (ArrayList<BeanMemberDisplay.DataBean>) data.getData();
                                                        for (int i = 0; i < l.size(); i++)
                                                            list.add(l.get(i));
                                                        adapter.notifyDataSetChanged();
                                                        // Reloads the profile so points reflects the
                                                        // deduction before the next affordability check.
                                                        String memReq = "http://www.company.example:8080/CompanyTMS/app.do?v=2&cmd=103&params=" + APLibrary.encryptV2("{\"account\":\"" + account.replaceAll("\\\\", "\\\\\\\\") + "\"}");
                                                        HttpClient.getInstance().request(getActivity(), memReq, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                                                            @Override
                                                            public void onSuccess(BeanMemberAll data) {
                                                                points = data.getPoints();
                                                                tvPoint.setText(getResources().getString(R.string.points) + points);
                                                                String url;
                                                                // The language is chosen by ResourceUrls.isChinese
                                                                // here, so only "zh" or "en" is sent, whereas req()
                                                                // sends getLanguageCode.
                                                                if (ResourceUrls.isChinese())
                                                                    url = "http://www.company.example:8080/CompanyTMS/app.do?v=2&cmd=107&params=" + APLibrary.encryptV2("{\"account\":\"" + account.replaceAll("\\\\", "\\\\\\\\") + "\",\"condition\":1,\"language\":\"zh\"}");
                                                                else
                                                                    url = "http://www.company.example:8080/CompanyTMS/app.do?v=2&cmd=107&params=" + APLibrary.encryptV2("{\"account\":\"" + account.replaceAll("\\\\", "\\\\\\\\") + "\",\"condition\":1,\"language\":\"en\"}");

                                                                HttpClient.getInstance().request(getActivity(), url, null, BeanMemberDisplay.class, new NetCallback<BeanMemberDisplay>() {
                                                                    @Override
                                                                    public void onSuccess(BeanMemberDisplay data) {
                                                                        // Only this last step shows the success message,
                                                                        // updates the member panel's list and count, and
                                                                        // closes the confirmation. The catalogue dialog
                                                                        // stays open.
                                                                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.memberDownloadSuccessfulCue), 0);
                                                                        lists = (ArrayList<BeanMemberDisplay.DataBean>) data.getData();
                                                                        memberListAdapter.setItems(lists);
                                                                        lvLinear.setAdapter(memberListAdapter);
                                                                        SaveL l = SaveTool.getOutInstance().getById(1L);
                                                                        l.setMemberBuy(lists.size());
                                                                        SaveTool.getOutInstance().upDateById(l);
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onError() {
                                                                        // Failures at this step close the confirmation
                                                                        // silently. The purchase and points updates from
                                                                        // earlier steps are already in place.
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onNoNetwork() {
                                                                        dialog.dismiss();
                                                                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), 0);
                                                                    }

                                                                    // An empty reply leaves the confirmation dialog open
                                                                    // and changes nothing.
                                                                    @Override
                                                                    public void onEmpty() {
                                                                    }

                                                                    @Override
                                                                    public void onParamsError() {
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onCheckError() {
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onVerifyCodeError() {
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onMemberExists() {
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onPasswordNameError() {
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onUserNotExists() {
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onPasswordError() {
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onAlreadySignedIn() {
                                                                        dialog.dismiss();
                                                                    }

                                                                });

                                                            }

                                                            @Override
                                                            public void onError() {
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onNoNetwork() {
                                                                dialog.dismiss();
                                                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), 0);
                                                            }

                                                            @Override
                                                            public void onEmpty() {
                                                            }

                                                            @Override
                                                            public void onParamsError() {
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onCheckError() {
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onVerifyCodeError() {
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onMemberExists() {
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onPasswordNameError() {
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onUserNotExists() {
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onPasswordError() {
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onAlreadySignedIn() {
                                                                dialog.dismiss();
                                                            }

                                                        });

                                                    }

                                                    @Override
                                                    public void onError() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onNoNetwork() {
                                                        dialog.dismiss();
                                                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), 0);
                                                    }

                                                    @Override
                                                    public void onEmpty() {
                                                    }

                                                    @Override
                                                    public void onParamsError() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onCheckError() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onVerifyCodeError() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onMemberExists() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onPasswordNameError() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onUserNotExists() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onPasswordError() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onAlreadySignedIn() {
                                                        dialog.dismiss();
                                                    }

                                                });
                                            }

                                            @Override
                                            public void onNoNetwork() {
                                                dialog.dismiss();
                                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), 0);
                                            }

                                            @Override
                                            public void onError() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onEmpty() {
                                            }

                                            @Override
                                            public void onParamsError() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onCheckError() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onVerifyCodeError() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onMemberExists() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onPasswordNameError() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onUserNotExists() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onPasswordError() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onAlreadySignedIn() {
                                                dialog.dismiss();
                                            }

                                        });

                                    }

                                    @Override
                                    public void onNoNetwork() {
                                        dialog.dismiss();
                                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), 0);
                                    }

                                    @Override
                                    public void onError() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onEmpty() {
                                    }

                                    @Override
                                    public void onParamsError() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCheckError() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onVerifyCodeError() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onMemberExists() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onPasswordNameError() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onUserNotExists() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onPasswordError() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onAlreadySignedIn() {
                                        dialog.dismiss();
                                    }

                                });

                            }
                        });
                        // Shows the confirmation over the catalogue dialog. No request is sent
                        // until the OK button is pressed.
                        homeManager.showCenterDialog(dialog, true, dialogView, true);
                    }

                }
            }
        });
        // The catalogue dialog is shown right after its request is issued. The list fills in when
        // onSuccess runs.
        homeManager.showFullScreenDialog(memberListDialog, true, linearView, true);
    }

    /**
     * Asks for confirmation before logging out. OK clears the stored login flag and isSigned,
     * returns to the login panel and loads a new code for the next login.
     */
    private void showSignOut() {
        final CommonDialog dialog = new CommonDialog(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
        Button btnCancel = (Button) dialogView.findViewById(R.id.toast_dialog_btncancel);
        Button btnOk = (Button) dialogView.findViewById(R.id.toast_dialog_btnok);
        TextView tvShow = (TextView) dialogView.findViewById(R.id.toast_dialog_tvshow);
        tvShow.setText(getResources().getString(R.string.areyousureyouwanttosignoutofthisaccount));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the login flag is cleared. account and the saved account preference keep
                // their values until the next successful login replaces them.
                PrefsUtils.savePref(getActivity(), "obdmatelogin", false);
                isSigned = false;
                reLogin.setVisibility(View.VISIBLE);
                reZone.setVisibility(View.GONE);
                // Fetches a code right away so the login panel's code button is ready.
                getCode();

            }
        });
        homeManager.showCenterDialog(dialog, true, dialogView, true);
    }

    private HelpMessageDialog personalInfoDialog;//修改个人信息

    /**
     * Opens the profile editor filled from the cached userName, city and sex. Commit sends all
     * three, and the cache is updated only on success. Closing the dialog discards text edits.
     */
    private void showModifyPersonInfo() {
        personalInfoDialog = new HelpMessageDialog(getActivity(), true);
        if (UnitSettings.isStatebarShow(getActivity()))
            personalInfoDialog = new HelpMessageDialog(getActivity());
        View modifyPersonalInfo = LayoutInflater.from(getActivity()).inflate(R.layout.dia_membermianmodifypersonalinformation, null);
        EditText etName = (EditText) modifyPersonalInfo.findViewById(R.id.member_modifypersonal_name);
        // Covers both an unset field and the text "null" that req's concatenation produces for a
        // missing value. Either way the edit box starts empty.
        if (userName == null)
            userName = "";
        if (city == null)
            city = "";
        if (userName.equals("null"))
            userName = "";
        if (city.equals("null"))
            city = "";
        etName.setText("" + userName);
        EditText etCity = (EditText) modifyPersonalInfo.findViewById(R.id.member_modifypersonal_address);
        etCity.setText("" + city);
        ImageView ivMan = (ImageView) modifyPersonalInfo.findViewById(R.id.iv_member_modifypersonal_man);
        ImageView ivWoman = (ImageView) modifyPersonalInfo.findViewById(R.id.iv_member_modifypersonal_woman);
        // A value other than 0, 1 or 2 matches no case and leaves the icons as the layout defines
        // them.
        switch (sex) {
            case 0:
                ivMan.setImageResource(R.drawable.pidselect);
                ivWoman.setImageResource(R.drawable.pidnotselect);
                break;
            case 1:
                ivMan.setImageResource(R.drawable.pidnotselect);
                ivWoman.setImageResource(R.drawable.pidselect);
                break;
            case 2:
                ivMan.setImageResource(R.drawable.pidnotselect);
                ivWoman.setImageResource(R.drawable.pidnotselect);
                break;
        }
        // The tap writes the shared sex field at once. The change therefore stays in place even if
        // the dialog is closed without committing.
        ivMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 0;
                ivMan.setImageResource(R.drawable.pidselect);
                ivWoman.setImageResource(R.drawable.pidnotselect);
            }
        });
        ivWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 1;
                ivMan.setImageResource(R.drawable.pidnotselect);
                ivWoman.setImageResource(R.drawable.pidselect);
            }
        });
        modifyPersonalInfo.findViewById(R.id.iv_menbermodifypersonal_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalInfoDialog.dismiss();
            }
        });
        TextView tvCommit = (TextView) modifyPersonalInfo.findViewById(R.id.tv_menbermodifypersonal_commit);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name and city are sent as typed, without trimming.
                final String strUserName = etName.getText().toString();
                final String strCity = etCity.getText().toString();
                // Backslashes are doubled before quotes are escaped. The reverse order would
                // double the backslash added in front of each quote. Example: Al "B" is sent as Al
                // \"B\".
                String url = "http://www.company.example:8080/CompanyTMS/app.do?v=2&cmd=104&params=" + APLibrary.encryptV2("{\"account\":\"" + account.replaceAll("\\\\", "\\\\\\\\") + "\",\"name\":\"" + strUserName.replaceAll("\\\\", "\\\\\\\\").replace("\"", "\\\"") + "\",\"sex\":" + sex + ",\"address\":\"" + strCity.replaceAll("\\\\", "\\\\\\\\").replace("\"", "\\\"") + "\"}");
                HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                    @Override
                    public void onSuccess(BeanMemberAll data) {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.commonCueModifySuccess), Toast.LENGTH_SHORT);
                        // The cache is updated only after the server accepts the change, so
                        // reopening the dialog shows the saved values.
                        userName = strUserName;
                        city = strCity;
                        personalInfoDialog.dismiss();
                    }

                    @Override
                    public void onNoNetwork() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onEmpty() {
                    }

                    @Override
                    public void onParamsError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCheckError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onVerifyCodeError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onMemberExists() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onPasswordNameError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onUserNotExists() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onPasswordError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onAlreadySignedIn() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                    }

                });
            }
        });
        homeManager.showFullScreenDialog(personalInfoDialog, true, modifyPersonalInfo, true);
    }


    /**
     * Opens the top-right menu with three entries. Each entry closes the menu before opening its
     * own dialog, so only one dialog is shown at a time.
     */
    private void showMoreDialog() {
        final CommonDialog dialog = new CommonDialog(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_membermain_other, null);
        TextView modifyPersonalInfo = (TextView) dialogView.findViewById(R.id.vehicle_other_one);
        TextView modifyPSw = (TextView) dialogView.findViewById(R.id.vehicle_other_two);
        TextView SignOut = (TextView) dialogView.findViewById(R.id.vehicle_other_three);
        modifyPersonalInfo.setText(getResources().getString(R.string.modifypersonalinformation));
        modifyPSw.setText(getResources().getString(R.string.changepassword));
        SignOut.setText(getResources().getString(R.string.logout));
        modifyPersonalInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //更改个人信息
                showModifyPersonInfo();
            }
        });
        modifyPSw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //更改密码
                showModifyPassword();
            }
        });
        SignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //登出
                showSignOut();
            }
        });
        // Unlike the other dialogs, this call also receives the activity.
        homeManager.showTopRightDialog(dialog, true, dialogView, true, getActivity());
    }

    //修改密码
    private void showModifyPassword() {
        // Opens the password form. The new password must be 4 to 16 trimmed characters and typed
        // the same twice before the old and new passwords are sent 3DES-encrypted. Errors leave
        // the form open.
        modifyPasswordDialog = new HelpMessageDialog(getActivity(), true);
        if (UnitSettings.isStatebarShow(getActivity()))
            modifyPasswordDialog = new HelpMessageDialog(getActivity());
        View modifyPassword = LayoutInflater.from(getActivity()).inflate(R.layout.dia_memberchangepassword, null);
        final EditText spOldPassword = (EditText) modifyPassword.findViewById(R.id.member_modifychangepassword_old);
        final EditText spNewPassword = (EditText) modifyPassword.findViewById(R.id.member_modifychangepassword_new);
        final EditText spNewPasswordTwo = (EditText) modifyPassword.findViewById(R.id.member_modifychangepassword_newtwo);
        TextView tvCommit = (TextView) modifyPassword.findViewById(R.id.tv_menberchangepassword_commit);
        // Only the two new-password fields get the whitespace filter. The old password is sent as
        // typed, apart from trimming.
        InputFilter filters = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String input = source.subSequence(start, end).toString();
                if (input.contains(" ") || input.contains("\n"))
                    return input.replace(" ", "").replace("\n", "");
                return null;
            }
        };
        spNewPassword.setFilters(new InputFilter[]{filters});
        spNewPasswordTwo.setFilters(new InputFilter[]{filters});
        modifyPassword.findViewById(R.id.iv_menberchangepassword_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPasswordDialog.dismiss();
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strOldPassword = spOldPassword.getText().toString().trim();
                String strNewPassword = spNewPassword.getText().toString().trim();
                String strNewPasswordTwo = spNewPasswordTwo.getText().toString().trim();
                // Both passwords are encrypted before validation. The values are used only if the
                // checks below pass.
                String strOldPswDes = DesCrypto.encrypt3Des(strOldPassword);
                String strNewPswDes = DesCrypto.encrypt3Des(strNewPassword);
                DesCrypto.encrypt3Des(strNewPasswordTwo);
                // Example: "abc" (3) or a 17-character entry shows the length message. "abcd"
                // passes this check and is then compared with the repeat field.
                if (spNewPassword.getText().toString().trim().length() > 16 || spNewPassword.getText().toString().trim().length() < 4) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.passwordaretoolength), Toast.LENGTH_SHORT);
                } else if (spNewPassword.getText().toString().trim().equals(spNewPasswordTwo.getText().toString().trim())) {
                    // The account is escaped as in the other requests. Both passwords are
                    // encrypt3Des output.
                    String url = "https://www.company.example:8080/CompanyTMS/app.do?v=2&cmd=105&params=" + APLibrary.encryptV2("{\"account\":\"" + account.replaceAll("\\\\", "\\\\\\\\") + "\",\"password\":\"" + strOldPswDes + "\",\"newPassword\":\"" + strNewPswDes + "\"}");
                    HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                        @Override
                        public void onSuccess(BeanMemberAll data) {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.commonCueModifySuccess), Toast.LENGTH_SHORT);
                            modifyPasswordDialog.dismiss();
                        }

                        @Override
                        public void onNoNetwork() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onError() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onEmpty() {
                        }

                        @Override
                        public void onParamsError() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onCheckError() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onVerifyCodeError() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onMemberExists() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onPasswordNameError() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onUserNotExists() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onPasswordError() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onAlreadySignedIn() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                        }

                    });
                } else {
                    // Reached only when the length is valid but the two new entries differ.
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.twopasswordsareinconsistent), Toast.LENGTH_SHORT);
                }
            }
        });
        homeManager.showFullScreenDialog(modifyPasswordDialog, true, modifyPassword, true);
    }

    /**
     * Public so other code can set the code button's text. An empty code restores the default
     * label, inside a try because getResources throws while the fragment is detached.
     */
    public void setVerificationcodetext(String code) {
        if (code.equals("")) {
            try {
                tvVerificationCode.setText(getResources().getString(R.string.getverificationcode));
            } catch (Exception ignored) {
            }
        } else {
            tvVerificationCode.setText(code);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: 100 is the code that onClick's register case starts with, and 200
        // is the result code checked for. Any other combination is ignored.
        if (requestCode == 100 && resultCode == 200) {
            String strUserName = data.getStringExtra("account");
            String strPassWord = data.getStringExtra("password");
            loginAfterRegister(strUserName, strPassWord);
        }
    }

    /**
     * Sends the code request with no parameters and shows the reply's code on the code button.
     * Every result apart from success and the two network failures is ignored.
     */
    private void getCode() {
        HttpClient.getInstance().request(getActivity(), "http://www.company.example:8080/CompanyTMS/app.do?v=2&cmd=100", null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll beanMemberAll) {
                if (beanMemberAll != null && beanMemberAll.getCode() != null) {
                    tvVerificationCode.setText(beanMemberAll.getCode());
                } else {
                    // Four spaces keep the button from showing an old code when the reply carries
                    // none.
                    tvVerificationCode.setText("    ");
                }
            }

            @Override
            public void onNoNetwork() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
            }

            @Override
            public void onError() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.commonCueNetErrorToast), Toast.LENGTH_SHORT);
            }

            @Override
            public void onEmpty() {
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

    //注册成功后，先获取验证码再自动登录
    private void loginAfterRegister(final String account, final String password) {
        // Fetches a new code first, because the login request needs one, and only then sends the
        // login itself. Unlike Login, it applies no length checks and does not require the
        // agreement tick.
        HttpClient.getInstance().request(getActivity(), "http://www.company.example:8080/CompanyTMS/app.do?v=2&cmd=100", null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll beanMemberAll) {
                String strAccount = account.trim();
                String strPassword = password.trim();
                // A missing code becomes an empty string, and the login request is still sent.
                String strVerificationcode = beanMemberAll.getCode() == null ? "" : beanMemberAll.getCode().trim();
                String strDesPassWord = DesCrypto.encrypt3Des(strPassword);
                String reqUrl = "https://www.company.example:8080/CompanyTMS/app.do?v=2&cmd=102&params=" + APLibrary.encryptV2("{\"account\":\"" + strAccount.replaceAll("\\\\", "\\\\\\\\") + "\",\"password\":\"" + strDesPassWord + "\",\"code\":\"" + strVerificationcode + "\",\"softwareTag\":\"OBDMate\"}");
                HttpClient.getInstance().request(getActivity(), reqUrl, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                    @Override
                    public void onSuccess(BeanMemberAll data) {
                        // "userinfo_account" gets the account as passed in, and the login key gets
                        // the trimmed one. The parameter hides the field, so
                        // MainMemberFragment.this is needed to assign it.
                        PrefsUtils.savePref(getActivity(), "userinfo_account", account);
                        PrefsUtils.savePref(getActivity(), "obdmatelogin_caaount", strAccount);
                        MainMemberFragment.this.account = strAccount;
                        req();

                    }

                    @Override
                    public void onNoNetwork() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onError() {
                        try {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onEmpty() {
                    }

                    @Override
                    public void onParamsError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCheckError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onVerifyCodeError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onMemberExists() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onPasswordNameError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onUserNotExists() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onPasswordError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onAlreadySignedIn() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                    }

                });
            }

            @Override
            public void onNoNetwork() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
            }

            // A failed code fetch shows nothing, and the automatic login is not attempted.
            @Override
            public void onError() {
            }

            @Override
            public void onEmpty() {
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
