/*
 * Runs a member account screen. It loads the member's profile and points, then their dashboard
 * list, and offers dialogs to edit personal details, change the password, sign in for points, and
 * browse and buy dashboards. Each server call goes through MemberHttpClient with a URL whose
 * params value is a JSON string passed through Telmeno.encrypt, and the reply lands in a
 * MemberCallback. Fields filled from the profile reply are shared state: the edit dialog reads and
 * writes name, address and sex, sign-in overwrites points, and the buy flow checks prices against
 * points. Dependent calls are nested inside the previous call's onSuccess, so a later step runs
 * only after an earlier one succeeds.
 */
package com.telmeno.obdmate.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.DeviceProfile;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.main.dialog.FullScreenDialog;
import com.telmeno.obdmate.member.util.AccountValidator;
import com.telmeno.obdmate.member.bean.AdapterMemberMain;
import com.telmeno.obdmate.member.bean.BeanMemberAll;
import com.telmeno.obdmate.member.bean.BeanMemberDisplay;
import com.telmeno.obdmate.member.net.MemberCallback;
import com.telmeno.obdmate.member.net.MemberHttpClient;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.MyListViewLinearLayout;
import com.telmeno.obdmate.tool.ScreenUtils;
import com.telmeno.obdmate.tool.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The activity is its own click listener. initViews registers it on four views (finish, menu,
 * sign-in area and "display more"), and onClick tells them apart by view id. Each MemberCallback
 * here implements the same eleven methods. Apart from onSuccess, every one of them shows a toast
 * built from its own string resource, except the sign-in callback's onAlreadySignedIn, which also
 * updates the sign-in widgets.
 */
public class MemberMainActivity extends BaseActivity implements View.OnClickListener{
    /**
     * finishButton closes the activity and otherButton opens the small menu dialog. signinImage is
     * switched to the signed-in picture when the server accepts a sign-in or reports that one was
     * already made.
     */
    private ImageView finishButton,otherButton,signinImage;
    /**
     * This is the tap target for sign-in. It is made unclickable only when the server answers that
     * the member has already signed in. After a normal successful sign-in it stays clickable.
     */
    private RelativeLayout signinLayout;
    private TextView pointsText,signinText;
    /**
     * This starts as an empty list from initViews. It is then replaced by the object from the
     * profile chain's second reply, which is the list fetched with condition 1.
     */
    private ArrayList<BeanMemberDisplay.DataBean> dataList;
    private MyListViewLinearLayout listView;//lv_membermain
    private AdapterMemberMain adapter;
    /**
     * Tapping this opens the full-screen dashboard list, which is loaded separately with condition
     * 0.
     */
    private TextView displayMoreText;//tv_membermian_displaymore
    /**
     * This is read from the "accountMember" intent extra and spliced into every request's JSON. If
     * the extra is absent, the value is null, and Java string concatenation inserts the text
     * "null" in its place.
     */
    private String memberAccount;
    /**
     * points is set from the profile reply and replaced by the bonus points returned on sign-in.
     * The buy flow compares it with a dashboard's price. sex uses 0 for the man image selected, 1
     * for the woman image selected and 2 for neither; initViews starts it at 2.
     */
    private int points,sex;
    /**
     * These pre-fill the edit dialog and are overwritten only after the server accepts an edit.
     * The profile reply turns a null name or address into an empty string.
     */
    private String memberName,memberAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_main);
        Intent intent = getIntent();
        memberAccount = intent.getStringExtra("accountMember");
        // initViews must run before the request is issued, because the callbacks write to
        // pointsText, adapter and listView, which are only assigned there.
        initViews();
        //查看个人信息
        String url = "http://m.service.example:8080/TMS/app.do?cmd=103&params="
                + Telmeno.encrypt("{\"accountMember\":\"" + memberAccount + "\"}");
        Logger.getInstance().log("查看个人信息url:"+url);
        // This is the first step of a two-step load. Command 103 fetches the profile, and only its
        // onSuccess issues command 107 for the dashboard list. So if the profile call fails, the
        // list is never requested and the placeholder layout stays as it is.
        MemberHttpClient.getInstance().request(MemberMainActivity.this, url,
                null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                    @Override
                    public void onSuccess(BeanMemberAll objParam) {
                        // A null name becomes "". Otherwise +"" concatenates the value into a
                        // String; for example, a name "Li" stays "Li".
                        memberName = objParam.getName() == null ? "" : objParam.getName()+"";
                        sex = objParam.getSex();
                        memberAddress = objParam.getAddress() == null ? "" : objParam.getAddress();
                        points = objParam.getPoints();//消费积分
                        // The label is the points string resource with the number appended. For
                        // example, if the resource were "Points:" and points 120, the view would
                        // show "Points:120".
                        pointsText.setText(getResources().getString(R.string.points)+points);
                        //获取当前用户信息
                        String displayUrl = "http://m.service.example:8080/TMS/app.do?cmd=107&params="
                                + Telmeno.encrypt("{\"accountMember\":\"" + memberAccount + "\",\"condition\":1}");
                        Logger.getInstance().log("获取当前用户信息url:"+displayUrl);
                        // This is nested here so that the list is requested only after the profile
                        // has loaded and points is set. The JSON carries condition 1, unlike the
                        // "display more" dialog, which asks for condition 0.
                        MemberHttpClient.getInstance().request(MemberMainActivity.this, displayUrl, null,
                                BeanMemberDisplay.class, new MemberCallback<BeanMemberDisplay>() {
                                    @Override
                                    public void onSuccess(BeanMemberDisplay objParam) {
                                        Logger.getInstance().log("接收列表成功");
                                        // The cast expects getData() to hand back an ArrayList.
                                        // The field now holds the reply's list instead of the one
                                        // created in initViews.
                                        dataList = (ArrayList<BeanMemberDisplay.DataBean>) objParam.getData();
                                        adapter.setData(dataList);
                                        // The adapter is attached only once it has data. Until
                                        // then the list view has no adapter and shows nothing.
                                        listView.setAdapter(adapter);
                                        // The stored profile under key 1 gets its dashboard count
                                        // set to the size of this list and is written back. For
                                        // example, a reply with 3 entries stores 3.
                                        DeviceProfile profile = DataStore.getInstance().getProfile(Long.valueOf(1));
                                        profile.setDashboardCount(dataList.size());//设置当前已购买总看板数量
                                        DataStore.getInstance().updateProfile(profile);
                                    }

                                    @Override
                                    public void onError() {
                                        // Any exception thrown while looking up the string or
                                        // showing the toast is caught and dropped. The failure
                                        // therefore ends silently instead of propagating out of
                                        // the callback.
                                        try {
                                            ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                                        } catch (Exception e) {

                                        }
                                    }

                                    @Override
                                    public void onNoNetwork() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                    }


                                    @Override
                                    public void onParamsError() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onCheckError() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onVerifyingCodeError() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onMemberAlreadyExists() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onPasswordNameError() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onUserNotExists() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onPasswordError() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onAlreadySignedIn() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                    }
                                });
                    }

                    // These failure callbacks belong to the profile request. Each shows its toast
                    // and stops, so the list request nested in onSuccess never runs, and points
                    // and the name fields keep their initial values.
                    @Override
                    public void onError() {
                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNoNetwork() {
                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    }


                    @Override
                    public void onParamsError() {
                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCheckError() {
                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onVerifyingCodeError() {
                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onMemberAlreadyExists() {
                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onPasswordNameError() {
                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onUserNotExists() {
                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onPasswordError() {
                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onAlreadySignedIn() {
                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                    }
                });
    }
    private void initViews() {
        // The ids come from activity_member_main. Every findViewById here needs setContentView to
        // have run first, which onCreate does before calling this method.
        finishButton = (ImageView) findViewById(R.id.iv_menbermain_finish);
        otherButton = (ImageView) findViewById(R.id.iv_membermain_other);
        finishButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        //签到组件
        signinLayout = (RelativeLayout) findViewById(R.id.re_membermain_signin);
        signinLayout.setOnClickListener(this);
        signinImage = (ImageView) findViewById(R.id.iv_membermain_signin);
        pointsText = (TextView) findViewById(R.id.tv_membermain_points);
        signinText = (TextView) findViewById(R.id.tv_membermain_signin);
        listView = (MyListViewLinearLayout) findViewById(R.id.lv_membermain);
        // The adapter is created empty and is not yet attached. The profile chain's second reply
        // feeds it and sets it on listView.
        adapter = new AdapterMemberMain(MemberMainActivity.this);
        dataList = new ArrayList<>();
        displayMoreText = (TextView) findViewById(R.id.tv_membermian_displaymore);
        displayMoreText.setOnClickListener(this);
        // This starts the gender choice at "neither". The profile reply replaces it, and the edit
        // dialog's image taps change it again.
        sex = 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menbermain_finish:
                finish();
                break;
            case R.id.iv_membermain_other:
                // The menu reuses the dialog_diagnoic_other layout and relabels its two text
                // views. The one with id tv_screen_share becomes "modify personal information" and
                // the one with id tv_screen_delete becomes "change password". Both handlers close
                // this menu before opening their own full-screen dialog.
                final CustomDialog otherDialog = new CustomDialog(MemberMainActivity.this);
                View otherDialogView = LayoutInflater.from(MemberMainActivity.this).inflate(R.layout.dialog_diagnoic_other, null);
                TextView modifyText = (TextView) otherDialogView.findViewById(R.id.tv_screen_share);
                TextView changePasswordText = (TextView) otherDialogView.findViewById(R.id.tv_screen_delete);
                modifyText.setText(R.string.modifypersonalinformation);
                changePasswordText.setText(R.string.changepassword);
                modifyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu is closed first so that only the full-screen edit dialog
                        // remains on screen.
                        otherDialog.dismiss();
                        final FullScreenDialog diglog = new FullScreenDialog(MemberMainActivity.this);
                        View view = LayoutInflater.from(MemberMainActivity.this).inflate(R.layout.dia_membermianmodifypersonalinformation, null);
                        final EditText nameText = (EditText) view.findViewById(R.id.member_modifypersonal_name);
                        // The fields are pre-filled from the activity's current values. After a
                        // successful save those values are the ones just submitted, so reopening
                        // the dialog shows them.
                        nameText.setText(memberName+"");//姓名
                        final EditText addressText = (EditText) view.findViewById(R.id.member_modifypersonal_address);
                        addressText.setText(memberAddress+"");//地址
                        final ImageView manImageView = (ImageView) view.findViewById(R.id.iv_member_modifypersonal_man);
                        final ImageView womanImageView = (ImageView) view.findViewById(R.id.iv_member_modifypersonal_woman);
                        // This shows the current sex value: 0 selects the man image, 1 selects the
                        // woman image, and 2 leaves both unselected. Any other value matches no
                        // case and leaves both images as the layout defines them.
                        switch (sex) {
                            case 0:
                                manImageView.setImageResource(R.mipmap.pidselect);
                                womanImageView.setImageResource(R.mipmap.pidnotselect);
                                break;
                            case 1:
                                manImageView.setImageResource(R.mipmap.pidnotselect);
                                womanImageView.setImageResource(R.mipmap.pidselect);
                                break;
                            case 2:
                                manImageView.setImageResource(R.mipmap.pidnotselect);
                                womanImageView.setImageResource(R.mipmap.pidnotselect);
                                break;
                        }
                        // A tap writes the activity's sex field immediately, not on commit. The
                        // new value therefore stays in the field even if the dialog is then closed
                        // without saving, and the next opening shows it.
                        manImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sex = 0;
                                manImageView.setImageResource(R.mipmap.pidselect);
                                womanImageView.setImageResource(R.mipmap.pidnotselect);
                            }
                        });
                        womanImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sex = 1;
                                manImageView.setImageResource(R.mipmap.pidnotselect);
                                womanImageView.setImageResource(R.mipmap.pidselect);
                            }
                        });
                        TextView commitText = (TextView) view.findViewById(R.id.tv_menbermodifypersonal_commit);
                        commitText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            // The name and address are sent as typed, without trimming, unlike the
                            // password fields.
                            final String name = nameText.getText().toString();
                            final String address = addressText.getText().toString();
                            // name and address are quoted so user input cannot break the JSON
                            String url = "http://m.service.example:8080/TMS/app.do?cmd=104&params="
                                + Telmeno.encrypt("{\"accountMember\":\"" + memberAccount + "\",\"name\":" + JSONObject.quote(name) + ",\"sex\":" +sex+",\"address\":" + JSONObject.quote(address) + "}");
                            // Command 104 sends the account, name, address and the current sex
                            // field. The dialog stays open on any failure, so the member can retry
                            // after the toast.
                            MemberHttpClient.getInstance().request(MemberMainActivity.this, url,
                                null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                                    @Override
                                    public void onSuccess(BeanMemberAll objParam) {
                                        // The local copies are updated only after the server
                                        // accepts the change, and only then is the dialog closed.
                                        // points and sex are not touched here.
                                        memberName = name;
                                        memberAddress = address;
                                        diglog.dismiss();
                                    }

                                    @Override
                                    public void onError() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onNoNetwork() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onParamsError() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onCheckError() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onVerifyingCodeError() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onMemberAlreadyExists() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onPasswordNameError() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onUserNotExists() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onPasswordError() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onAlreadySignedIn() {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                    }
                                });
                            }
                        });
                        // This closes the dialog on the back key. Returning false leaves the event
                        // unconsumed, so the dialog's own back handling still receives it.
                        diglog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    diglog.dismiss();
                                }
                                return false;
                            }
                        });
                        ImageView dialogFinish = (ImageView) view.findViewById(R.id.iv_menbermodifypersonal_finish);
                        dialogFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                diglog.dismiss();
                            }
                        });
                        // The full-screen dialogs close only through the finish icon, a successful
                        // commit or the key listener, never through an outside touch.
                        diglog.setCanceledOnTouchOutside(false);
                        diglog.setContentView(view);
                        diglog.show();
                        // The size change is applied after show(), so the dialog already on screen
                        // is stretched to match_parent in both width and height.
                        fullScreenDialog(diglog);
                    }
                });
                changePasswordText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        otherDialog.dismiss();
                        final FullScreenDialog diglog = new FullScreenDialog(MemberMainActivity.this);
                        View view = LayoutInflater.from(MemberMainActivity.this).inflate(R.layout.dia_memberchangepassword, null);
                        final EditText oldPasswordText = (EditText) view.findViewById(R.id.member_modifychangepassword_old);
                        final EditText newPasswordText = (EditText) view.findViewById(R.id.member_modifychangepassword_new);
                        final EditText newPasswordTwoText = (EditText) view.findViewById(R.id.member_modifychangepassword_newtwo);
                        TextView commitText = (TextView) view.findViewById(R.id.tv_menberchangepassword_commit);
                        commitText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each entry is trimmed and then passed through
                                // AccountValidator.encodePassword. The checks below compare the
                                // encoded strings, not the typed text.
                                String oldPassword = oldPasswordText.getText().toString().trim();
                                String newPassword = newPasswordText.getText().toString().trim();
                                String newPasswordTwo = newPasswordTwoText.getText().toString().trim();
                                oldPassword = AccountValidator.encodePassword(oldPassword);
                                newPassword = AccountValidator.encodePassword(newPassword);
                                newPasswordTwo = AccountValidator.encodePassword(newPasswordTwo);
                                // The checks run in a fixed order. A blank new password is
                                // reported first; otherwise the two encoded new entries must be
                                // equal. For example, typing "abc" and then "abd" shows the
                                // "inconsistent" toast and sends nothing. The old password is not
                                // checked here and goes to the server as encoded.
                                if (!"".equals(newPassword)) {
                                    if (newPassword.equals(newPasswordTwo)) {
                                        // Command 105 carries the account, the encoded old
                                        // password and the encoded new password.
                                        String changePasswordUrl = "https://m.service.example:8080/TMS/app.do?cmd=105&params="
                                                + Telmeno.encrypt("{\"accountMember\":\"" + memberAccount + "\",\"password\":\""+oldPassword +"\",\"newPassword\":\"" +newPassword +"\"}");
                                        MemberHttpClient.getInstance().request(MemberMainActivity.this, changePasswordUrl,
                                                null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                                                    @Override
                                                    public void onSuccess(BeanMemberAll objParam) {
                                                        // The dialog closes only on success. Every failure
                                                        // leaves it open with a toast, so the fields keep
                                                        // their contents.
                                                        diglog.dismiss();
                                                        Logger.getInstance().log("修改成功");
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onNoNetwork() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                                    }


                                                    @Override
                                                    public void onParamsError() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onCheckError() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onVerifyingCodeError() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onMemberAlreadyExists() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onPasswordNameError() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onUserNotExists() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onPasswordError() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onAlreadySignedIn() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                                    }
                                                });
                                    } else {
                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.twopasswordsareinconsistent), Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passwordcannotbeblank), Toast.LENGTH_SHORT);
                                }
                            }
                        });
                        // This listener dismisses the dialog on every key event it receives,
                        // whatever the key or action. It returns false, so the event is still
                        // passed on.
                        diglog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                diglog.dismiss();
                                return false;
                            }
                        });
                        ImageView dialogFinish = (ImageView) view.findViewById(R.id.iv_menberchangepassword_finish);
                        dialogFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                diglog.dismiss();
                            }
                        });
                        diglog.setCanceledOnTouchOutside(false);
                        diglog.setContentView(view);
                        diglog.show();
                        fullScreenDialog(diglog);
                    }
                });
                // The menu is positioned before its content is set and before it is shown. An
                // outside touch closes it, unlike the full-screen dialogs.
                setDialogTopLeft(otherDialog);
                otherDialog.setContentView(otherDialogView);
                otherDialog.setCanceledOnTouchOutside(true);
                otherDialog.show();
                break;
            case R.id.re_membermain_signin:
                // Command 106 sends only the account. The reply either succeeds with bonus points
                // or takes the onAlreadySignedIn path.
                String url = "http://m.service.example:8080/TMS/app.do?cmd=106&params="
                        + Telmeno.encrypt("{\"accountMember\":\"" + memberAccount + "\"}");
                Logger.getInstance().log(url);
                MemberHttpClient.getInstance().request(MemberMainActivity.this, url,
                        null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                            @Override
                            public void onSuccess(BeanMemberAll objParam) {
                                Logger.getInstance().log("签到成功");
                                // The label and the points field are both replaced with
                                // getBonusPoints(). Later purchase checks therefore compare prices
                                // against this new value rather than the profile's points.
                                pointsText.setText(getResources().getString(R.string.points)+objParam.getBonusPoints());
                                points = objParam.getBonusPoints();
                                // The points text and sign-in text switch to the same highlight
                                // color, and the sign-in image changes. This is the same look that
                                // onAlreadySignedIn applies.
                                pointsText.setTextColor(Color.parseColor("#7DF3F1"));
                                signinText.setTextColor(Color.parseColor("#7DF3F1"));
                                signinImage.setImageResource(R.mipmap.membermainsigntrue);
                                // A centered confirmation dialog appears. Its OK button and an
                                // outside touch both close it.
                                final CustomDialog dialog = new CustomDialog(MemberMainActivity.this);
                                View view = LayoutInflater.from(MemberMainActivity.this).inflate(R.layout.dialog_membersignsuccess, null);
                                Button ok = (Button) view.findViewById(R.id.btn_memberdia_ok);
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                centerDialog(dialog);
                                dialog.setContentView(view);
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            }

                            @Override
                            public void onError() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onNoNetwork() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                            }


                            @Override
                            public void onParamsError() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onCheckError() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onVerifyingCodeError() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onMemberAlreadyExists() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onPasswordNameError() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onUserNotExists() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onPasswordError() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                            }

                            // Unlike every other callback's onAlreadySignedIn, this one updates
                            // the widgets to the signed-in look and shows a specific toast. It
                            // also disables the sign-in area so that further taps send no request.
                            @Override
                            public void onAlreadySignedIn() {
                                pointsText.setTextColor(Color.parseColor("#7DF3F1"));
                                signinText.setTextColor(Color.parseColor("#7DF3F1"));
                                signinImage.setImageResource(R.mipmap.membermainsigntrue);
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.youhavealreadycheckedin), Toast.LENGTH_SHORT);
                                signinLayout.setClickable(false);
                            }
                        });
                break;
            case R.id.tv_membermian_displaymore:
                // This builds a full-screen dialog with its own adapter and list. The main
                // screen's list and adapter are not affected by anything done here.
                final FullScreenDialog diglog = new FullScreenDialog(MemberMainActivity.this);
                View dialogView = LayoutInflater.from(MemberMainActivity.this).inflate(R.layout.dia_membermiandialv, null);
                final ListView dialogListView = (ListView) dialogView.findViewById(R.id.lv_membermiandislv);
                final AdapterMemberMain dialogAdapter = new AdapterMemberMain(MemberMainActivity.this);
                // This list is captured by the load callback, the item-click handler and the
                // refresh after purchase. It starts empty, so no row can be clicked until the
                // first reply fills it.
                final ArrayList<BeanMemberDisplay.DataBean> list = new ArrayList<>();
               //将list的值拷贝到新的list
                String urlDisplay = "http://m.service.example:8080/TMS/app.do?cmd=107&params="
                        + Telmeno.encrypt("{\"accountMember\":\"" + memberAccount + "\",\"condition\":0}");
                Logger.getInstance().log("url:"+urlDisplay);
                MemberHttpClient.getInstance().request(MemberMainActivity.this, urlDisplay, null,
                        BeanMemberDisplay.class, new MemberCallback<BeanMemberDisplay>() {
                            @Override
                            public void onSuccess(BeanMemberDisplay objParam) {
                                // The reply's entries are copied one by one into the captured
                                // list, so the click handler and the later refresh work on that
                                // same list object.
                                ArrayList<BeanMemberDisplay.DataBean> dataBeanArrayList = (ArrayList<BeanMemberDisplay.DataBean>) objParam.getData();
                                for (int i = 0; i<dataBeanArrayList.size();i++){
                                    list.add(dataBeanArrayList.get(i));
                                }
                                // The adapter receives the filled list and is attached only after
                                // the data arrives. If the request fails, the dialog stays empty.
                                dialogAdapter.setData(list);
                                dialogListView.setAdapter(dialogAdapter);
                            }

                            @Override
                            public void onError() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onNoNetwork() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                            }


                            @Override
                            public void onParamsError() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onCheckError() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onVerifyingCodeError() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onMemberAlreadyExists() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onPasswordNameError() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onUserNotExists() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onPasswordError() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onAlreadySignedIn() {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                            }
                        });
                dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        // Rows whose entry reports isOwned() do nothing when tapped. Only entries
                        // not yet owned go on to the price check.
                        if (!list.get(position).isOwned()) {
                            // A purchase is allowed when the price does not exceed points. For
                            // example, with points 100, a price of 100 opens the confirm dialog,
                            // while a price of 101 shows the "not enough points" toast.
                            if (list.get(position).getPrice()>points) {
                                ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.yourcurrentpointsarenotenough), Toast.LENGTH_SHORT);
                            } else {
                                // The confirm dialog reuses the dialog_display_remove_display_new
                                // layout, with its title replaced by the "buy this dashboard"
                                // question.
                                final CustomDialog dialogBuy = new CustomDialog(MemberMainActivity.this);
                                View dialogViewBuy = LayoutInflater.from(MemberMainActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);
                                Button dialogOk = (Button) dialogViewBuy.findViewById(R.id.btn_display_remove_ok);
                                Button dialogCancel = (Button) dialogViewBuy.findViewById(R.id.btn_display_remove_cancel);
                                TextView tips = (TextView) dialogViewBuy.findViewById(R.id.tv_delete_title);
                                tips.setText(getResources().getString(R.string.areyousureyouwanttobuythisdashboard));
                                dialogOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Command 109 sends the account, the entry's id, name and
                                        // dashboard type, a fixed quantity of 1 and the entry's
                                        // price as the total. The entry is looked up by the
                                        // clicked position in the shared list.
                                        String urlBuy = "http://m.service.example:8080/TMS/app.do?cmd=109&params="
                                                + Telmeno.encrypt("{\"accountMember\":\"" + memberAccount + "\",\"goodsId\":"
                                                + list.get(position).getId() + ",\"goodsName\":\"" + list.get(position).getName() + "\",\"goodsType\":"
                                                + list.get(position).getDashboardType() + ",\"quantity\":1,\"totalPrice\":" + list.get(position).getPrice() + "}");
                                        Logger.getInstance().log("urlBuy:"+urlBuy);
                                        MemberHttpClient.getInstance().request(MemberMainActivity.this, urlBuy,
                                                null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                                                    @Override
                                                    public void onSuccess(BeanMemberAll objParam) {
                                                        Logger.getInstance().log("成功:订单号:" +objParam.getOrderId());
                                                        // The order id from this reply is the only value
                                                        // passed on to the next step.
                                                        int id = objParam.getOrderId();
                                                        // Command 111 is issued only after the order has
                                                        // been created. It sends that order id with
                                                        // buyingMode 1, so the two steps always run in this
                                                        // order.
                                                        String buyingUrl = "http://m.service.example:8080/TMS/app.do?cmd=111&params="
                                                                + Telmeno.encrypt("{\"accountMember\":\"" + memberAccount + "\",\"id\":"
                                                                + id + ",\"buyingMode\":1}");
                                                        MemberHttpClient.getInstance().request(MemberMainActivity.this, buyingUrl,
                                                                null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                                                                    @Override
                                                                    public void onSuccess(BeanMemberAll objParam) {
                                                                        // After the second step succeeds, the stored profile
                                                                        // under key 1 gets a dashboard count of 2 and is
                                                                        // written back. Then the list is reloaded.
                                                                        DeviceProfile profile = DataStore.getInstance().getProfile(Long.valueOf(1));
                                                                        profile.setDashboardCount(2);
                                                                        DataStore.getInstance().updateProfile(profile);
                                                                        Logger.getInstance().log("支付返回成功:" + objParam.getPayStatus());
                                                                        // The same condition-0 list is requested again, so
                                                                        // the dialog reflects the purchase.
                                                                        String urlDisplay = "http://m.service.example:8080/TMS/app.do?cmd=107&params="
                                                                                + Telmeno.encrypt("{\"accountMember\":\"" + memberAccount + "\",\"condition\":0}");
                                                                        Logger.getInstance().log("url:"+urlDisplay);
                                                                        MemberHttpClient.getInstance().request(MemberMainActivity.this, urlDisplay, null,
                                                                                BeanMemberDisplay.class, new MemberCallback<BeanMemberDisplay>() {
                                                                                    @Override
                                                                                    public void onSuccess(BeanMemberDisplay objParam) {
                                                                                        // The list is cleared and refilled in place rather
                                                                                        // than replaced. notifyDataSetChanged is then called
                                                                                        // on the adapter that was given this same list
                                                                                        // object in the first load.
                                                                                        list.clear();
                                                                                        ArrayList<BeanMemberDisplay.DataBean> dataBeanArrayList = (ArrayList<BeanMemberDisplay.DataBean>) objParam.getData();
                                                                                        for (int i = 0; i<dataBeanArrayList.size();i++){
                                                                                            list.add(dataBeanArrayList.get(i));
                                                                                        }
                                                                                        dialogAdapter.notifyDataSetChanged();
                                                                                    }

                                                                                    // If this refresh fails, the shared list keeps its
                                                                                    // earlier entries, and the profile count set above
                                                                                    // stays as written.
                                                                                    @Override
                                                                                    public void onError() {
                                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                                                                                    }

                                                                                    @Override
                                                                                    public void onNoNetwork() {
                                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                                                                    }


                                                                                    @Override
                                                                                    public void onParamsError() {
                                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                                                                                    }

                                                                                    @Override
                                                                                    public void onCheckError() {
                                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                                                                                    }

                                                                                    @Override
                                                                                    public void onVerifyingCodeError() {
                                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                                                                    }

                                                                                    @Override
                                                                                    public void onMemberAlreadyExists() {
                                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                                                                                    }

                                                                                    @Override
                                                                                    public void onPasswordNameError() {
                                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                                                                                    }

                                                                                    @Override
                                                                                    public void onUserNotExists() {
                                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                                                                                    }

                                                                                    @Override
                                                                                    public void onPasswordError() {
                                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                                                                                    }

                                                                                    @Override
                                                                                    public void onAlreadySignedIn() {
                                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                                                                    }
                                                                                });
                                                                    }

                                                                    // These are failures of the command 111 step. The
                                                                    // order from command 109 has already been created,
                                                                    // but neither the profile nor the list is updated.
                                                                    @Override
                                                                    public void onError() {
                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                                                                    }

                                                                    @Override
                                                                    public void onNoNetwork() {
                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                                                    }


                                                                    @Override
                                                                    public void onParamsError() {
                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                                                                    }

                                                                    @Override
                                                                    public void onCheckError() {
                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                                                                    }

                                                                    @Override
                                                                    public void onVerifyingCodeError() {
                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                                                    }

                                                                    @Override
                                                                    public void onMemberAlreadyExists() {
                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                                                                    }

                                                                    @Override
                                                                    public void onPasswordNameError() {
                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                                                                    }

                                                                    @Override
                                                                    public void onUserNotExists() {
                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                                                                    }

                                                                    @Override
                                                                    public void onPasswordError() {
                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                                                                    }

                                                                    @Override
                                                                    public void onAlreadySignedIn() {
                                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                                                    }
                                                                });
                                                    }

                                                    // These are failures of the command 109 step. Here
                                                    // command 111 is never issued.
                                                    @Override
                                                    public void onError() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onNoNetwork() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                                    }


                                                    @Override
                                                    public void onParamsError() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onCheckError() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onVerifyingCodeError() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onMemberAlreadyExists() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onPasswordNameError() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onUserNotExists() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onPasswordError() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onAlreadySignedIn() {
                                                        ToastUtil.show(MemberMainActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                                    }
                                                });
                                        // The confirm dialog closes as soon as the request is
                                        // issued, without waiting for its result. All outcomes are
                                        // then reported by toasts or by the list refresh.
                                        dialogBuy.dismiss();
                                    }
                                });
                                // Cancel only closes the confirm dialog. No request is made and
                                // the list dialog stays open.
                                dialogCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogBuy.dismiss();
                                    }
                                });
                                // Each confirm dialog is centered before its content is set, and
                                // an outside touch dismisses it.
                                centerDialog(dialogBuy);
                                dialogBuy.setContentView(dialogViewBuy);
                                dialogBuy.setCanceledOnTouchOutside(true);
                                dialogBuy.show();
                            }
                        }
                    }
                });
                // This listener dismisses the list dialog on any key event and returns false, like
                // the one in the password dialog.
                diglog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        diglog.dismiss();
                        return false;
                    }
                });
                ImageView dialogFinish = (ImageView) dialogView.findViewById(R.id.iv_membermiandislv_finish);
                dialogFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diglog.dismiss();
                    }
                });
                // Outside touches do not close the list dialog. The finish icon and the key
                // listener are its ways out, and its size is set to full screen after show().
                diglog.setCanceledOnTouchOutside(false);
                diglog.setContentView(dialogView);
                diglog.show();
                fullScreenDialog(diglog);
                break;
        }
    }
    /**
     * This reads the window's attributes, sets the gravity to center and writes the same
     * attributes back. Apart from the gravity, nothing in the layout parameters changes.
     */
    private void centerDialog(CustomDialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 这里可以设置dialog显示的位置
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
    }
    /**
     * The dialog's window attributes are set to match_parent in both directions. The callers do
     * this after show(), once the dialog is on screen.
     */
    private void fullScreenDialog(FullScreenDialog dialog) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
    }
    /**
     * This anchors the menu at the top-left and offsets it by fractions of the screen size. For
     * example, on a 1080×1920 screen, x is (int)(1080×0.526666) = 568 and y is
     * (int)(1920×0.060278) = 115 pixels.
     */
    private void setDialogTopLeft(CustomDialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        // The casts to int drop the fractional part, so the offsets are rounded down for positive
        // screen sizes.
        lp.x = (int) (ScreenUtils.getScreenWidth(this) * 0.526666);
        lp.y = (int) (ScreenUtils.getScreenHeight(this) * 0.060278);
        window.setAttributes(lp);
    }
}
