/*
 * Shows saved screenshot records as a selectable list and lets the user share the chosen ones,
 * delete the chosen ones, or delete all of them. onCreate reads the "type" extra and calls
 * initViews to build the views, the adapter and the backing list. It then fills screenShots from
 * the ScreenShortTool records whose title is in the set for that type. Tapping a row toggles its
 * chosen flag, which the title bar's right menu reads later: share goes through
 * PermissionRequester, whose callback posts message 499 to the handler, which gathers the chosen
 * files and passes them to shareFiles.
 */
package telmeno.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.PermissionRequester;
import telmeno.business.UnitSettings;
import telmeno.business.ThemeManager;
import telmeno.bll.callback.ReportCallback;
import telmeno.dal.BeanDashboardsScreenShort;
import telmeno.dal.ScreenShortL;
import telmeno.dal.ScreenShortTool;
import telmeno.ui.adapter.ScreenShotAdapter;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity also implements OnClickListener, but every real click handler below is an anonymous
 * listener created in initViews or in the menu dialogs.
 */
public class ScreenShortActivity extends BaseActivity implements OnClickListener {

    private ListView listView;
    private ScreenShotAdapter adapter;
    private GlobalTitlebar titleBar;
    private PermissionRequester permissionRequester;
    /**
     * Read once in onCreate and used to restyle the page and the top-right menu; the confirm
     * dialogs re-query UnitSettings each time they open instead of using this field.
     */
    private boolean whiteMode = false;                                      //是否使用白色模式
    private ThemeManager themeHelper;                                     //白色模式实例
    private ReportCallback callback;
    private RelativeLayout emptyLayout;                                     //没图片UI布局
    /**
     * Taken from the "type" intent extra: 1 and 2 select which record titles are listed, and any
     * other value, including the default 0, leaves the list empty.
     */
    private int type;                                                       //区分类型
    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on the UI thread even when the permission callback fires elsewhere.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 499 must match the code sent from the ReportCallback in initViews; other codes are
            // ignored.
            if (msg.what == 499) {
                // Makes sure the OBDCheck folder under external storage exists before the share
                // starts.
                AppLogger.ensureDir(AppLogger.getExternalStorageDir() + "/OBDCheck/");
                ArrayList<File> filePaths = new ArrayList<>();
                // Selection is read at the moment the message is handled, so a row toggled after
                // the share request still counts.
                for (int i = 0; i < screenShots.size(); i++) {
                    if (screenShots.get(i).getChoose()) {
                        String filePath = screenShots.get(i).getFilePath();
                        filePaths.add(new File(filePath));
                    }
                }
                // Any exception from building the URIs or starting the chooser is turned into a
                // toast instead of a crash, for example a file that the FileProvider path
                // configuration does not cover.
                try {
                    shareFiles(ScreenShortActivity.this, filePaths);
                } catch (Exception e) {
                    AppLogger.logDebug("分享图片走到catch");
                    ToastUtils.showToast(ScreenShortActivity.this, "Share failed", Toast.LENGTH_SHORT);
                }
            }
        }
    };

    /**
     * Backing list for the adapter and the source of truth for selection; the delete handlers
     * clear and refill it in place rather than assigning a new list.
     */
    private ArrayList<BeanDashboardsScreenShort> screenShots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_short);
        whiteMode = UnitSettings.isFeatureDisabled(this);
        themeHelper = ThemeManager.getInstance();
        type = getIntent().getIntExtra("type", 0);
        // Must run before the switch, because initViews creates screenShots, adapter and titleBar,
        // which the cases below use.
        initViews();
        switch (type) {
            case 1:
                // Records are matched by exact title equality against four fixed titles; each
                // match becomes an unchosen bean carrying its path, its getMax value as date, its
                // getTimeShow value as riqi, and its title as pid.
                if (ScreenShortTool.getOutInstance().querryAll().size() != 0) {
                    for (ScreenShortL screenShotL : ScreenShortTool.getOutInstance().querryAll()) {
                        if (screenShotL.getTitle().equals("车速") || screenShotL.getTitle().equals("转速") || screenShotL.getTitle().equals("点火") || screenShotL.getTitle().equals("水温")) {
                            BeanDashboardsScreenShort beanDashboardsScreenShort = new BeanDashboardsScreenShort();
                            beanDashboardsScreenShort.setFilePath(screenShotL.getPath()).setDate("" + screenShotL.getMax()).setRiqi("" + screenShotL.getTimeShow()).setPid(screenShotL.getTitle()).setChoose(false);
                            screenShots.add(beanDashboardsScreenShort);
                        }
                    }
                }
                break;
            // Same mapping as case 1, but with two other titles, and the title bar text is
            // replaced with the performance screenshots string.
            case 2:
                if (ScreenShortTool.getOutInstance().querryAll().size() != 0) {
                    for (ScreenShortL screenShotL : ScreenShortTool.getOutInstance().querryAll()) {
                        if (screenShotL.getTitle().equals("性能车速") || screenShotL.getTitle().equals("性能转速")) {
                            BeanDashboardsScreenShort beanDashboardsScreenShort = new BeanDashboardsScreenShort();
                            beanDashboardsScreenShort.setFilePath(screenShotL.getPath()).setRiqi("" + screenShotL.getTimeShow()).setDate("" + screenShotL.getMax()).setPid(screenShotL.getTitle()).setChoose(false);
                            screenShots.add(beanDashboardsScreenShort);
                        }
                    }
                }
                titleBar.setTitleText(getResources().getString(R.string.porforscreenshots));
                break;
        }
        adapter.setItems(screenShots);
        listView.setAdapter(adapter);
        // The empty-state layout is only ever made visible here and in the delete handlers;
        // nothing shown here hides it again.
        if (screenShots.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int i, long l) {
                // Flips the chosen flag of the tapped row; the share and delete handlers later
                // read that flag back from the beans in screenShots.
                adapter.toggleChoose(i);
            }
        });
        //设置为白色模式UI
        if (whiteMode) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.mainback);
            themeHelper.applyLayoutTheme(relativeLayout);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mainback_second);
            themeHelper.applyLayoutTheme(linearLayout);
            //titlebar
            themeHelper.applyTitlebarTheme(titleBar);
            titleBar.setImageLeft(R.drawable.return_ui_whitemode);
            //无数据
            ImageView ivimage = (ImageView) findViewById(R.id.ivmaintoastview);
            ivimage.setImageResource(R.drawable.sou_whitemode);
            TextView textView = (TextView) findViewById(R.id.nodatatv);
            themeHelper.applyTextTheme(textView, 1);
            //titlebar的右侧
            titleBar.setImageRight2(R.drawable.other_ui_whitemode);
        }
    }

    private void initViews() {
        titleBar = (GlobalTitlebar) findViewById(R.id.mainbacktitle2);
        titleBar.setLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The right title bar button opens a top-right popup with share, delete and delete-all
        // entries, each of which dismisses the popup when used.
        titleBar.setRightOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final CommonDialog dialog = new CommonDialog(ScreenShortActivity.this);
                final View view = LayoutInflater.from(ScreenShortActivity.this).inflate(R.layout.dialog_screen_other, null);
                TextView share = (TextView) view.findViewById(R.id.tv_screen_share);
                TextView delete = (TextView) view.findViewById(R.id.tv_screen_delete);
                TextView deleteall = (TextView) view.findViewById(R.id.tv_screen_deleteall);

                share.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Share needs at least one chosen item; with none, the user only gets a
                        // toast and no permission request is made.
                        boolean anyChosen = false;
                        for (int i = 0; i < screenShots.size(); i++) {
                            if (screenShots.get(i).getChoose()) {
                                anyChosen = true;
                                break;
                            }
                        }
                        if (anyChosen) {
                            // Sharing does not start directly: the requester reports back through
                            // the callback set in initViews, and the handler does the work.
                            permissionRequester.requestSharePermission(ScreenShortActivity.this);
                        } else {
                            ToastUtils.showToast(ScreenShortActivity.this, getResources().getString(R.string.pleasechooseonepicture), Toast.LENGTH_SHORT);
                        }
                        dialog.dismiss();
                    }
                });
                delete.setOnClickListener(new OnClickListener() {



                    @Override
                    public void onClick(View arg0) {
                        // The popup closes first, and a second confirm dialog asks before anything
                        // is removed.
                        dialog.dismiss();
                        final CommonDialog confirmDialog = new CommonDialog(ScreenShortActivity.this);
                        View confirmView = LayoutInflater.from(ScreenShortActivity.this).inflate(R.layout.common_toast_dialog, null);
                        Button btnNo = (Button) confirmView.findViewById(R.id.toast_dialog_btncancel);
                        Button btnOk = (Button) confirmView.findViewById(R.id.toast_dialog_btnok);
                        TextView textView = (TextView) confirmView.findViewById(R.id.toast_dialog_tvshow);
                        textView.setText(getResources().getString(R.string.requireproblemtenseven));
                        btnNo.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                        btnOk.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The selection is checked again when OK is pressed, so confirming
                                // with nothing chosen only shows a toast.
                                boolean anyChosen = false;
                                for (int i = 0; i < screenShots.size(); i++) {
                                    if (screenShots.get(i).getChoose()) {
                                        anyChosen = true;
                                        break;
                                    }
                                }
                                if (anyChosen) {
                                    // Splits the list in one pass: beans holds the chosen items to
                                    // remove and beansReduce the kept ones; with rows A, B, C and
                                    // only B chosen, beans is [B], beansReduce is [A, C], and
                                    // screenShots ends as [A, C].
                                    ArrayList<BeanDashboardsScreenShort> beans = new ArrayList<>();
                                    ArrayList<BeanDashboardsScreenShort> beansReduce = new ArrayList<>();
                                    for (int i = 0; i < screenShots.size(); i++) {
                                        if (screenShots.get(i).getChoose()) {
                                            beans.add(screenShots.get(i));
                                        } else {
                                            beansReduce.add(screenShots.get(i));
                                        }
                                    }
                                    for (int i = 0; i < beans.size(); i++) {
                                        // The record list is queried afresh for each removed bean,
                                        // and every record whose path equals that bean's path is
                                        // deleted, so several records sharing one path all go.
                                        List<ScreenShortL> screenShotLList = ScreenShortTool.getOutInstance().querryAll();

                                        // A failed file deletion is ignored, so the database
                                        // record is still removed and the row still disappears
                                        // from the list.
                                        try {
                                            //删除文件
                                            DiagnosticManager.getInstance().deleteFile(beans.get(i).getFilePath());
                                        } catch (Exception e) {}

                                        //删除数据库的数据
                                        for (int k = 0; k < screenShotLList.size(); k++) {
                                            if (screenShotLList.get(k).getPath().equals(beans.get(i).getFilePath())) {
                                                ScreenShortTool.getOutInstance().delete(screenShotLList.get(k));
                                            }
                                        }
                                    }

                                    // Refills the same list object with the kept items, then
                                    // notifies the adapter so the rows redraw.
                                    screenShots.clear();
                                    for (int i = 0; i < beansReduce.size(); i++) {
                                        screenShots.add(beansReduce.get(i));
                                    }

                                    adapter.notifyDataSetChanged();
                                    confirmDialog.dismiss();
                                } else {
                                    ToastUtils.showToast(ScreenShortActivity.this, getResources().getString(R.string.pleasechooseonepicture), Toast.LENGTH_SHORT);
                                    confirmDialog.dismiss();
                                }
                                // Runs for both outcomes, so the empty state appears once the last
                                // item is gone.
                                if (screenShots.size() == 0){
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // Recolours the confirm dialog's background, message, OK button and cancel
                        // button when the setting is on.
                        if (UnitSettings.isFeatureDisabled(ScreenShortActivity.this)) {
                            ThemeManager themeManager = ThemeManager.getInstance();
                            themeManager.applyDialogLayoutTheme((RelativeLayout) confirmView.findViewById(R.id.mainback));
                            themeManager.applyTextTheme(textView, 1);
                            themeManager.applyButtonTheme(btnOk, ScreenShortActivity.this);
                            themeManager.applyReturnTheme(btnNo, ScreenShortActivity.this);
                        }
                        HomeManager.getInstance().showCenterDialog(confirmDialog, true, confirmView, true);
                    }
                });
                deleteall.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                        final CommonDialog confirmDialog = new CommonDialog(ScreenShortActivity.this);
                        View view = LayoutInflater.from(ScreenShortActivity.this).inflate(R.layout.common_toast_dialog, null);
                        Button btnNo = (Button) view.findViewById(R.id.toast_dialog_btncancel);
                        Button btnOk = (Button) view.findViewById(R.id.toast_dialog_btnok);
                        TextView textView = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
                        textView.setText(getResources().getString(R.string.doyouwangtotodeleteallpictures));
                        btnNo.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                        btnOk.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Every listed item is removed whatever its chosen flag: first all
                                // files, with errors ignored, then the matching database records.
                                for (int i = 0; i < screenShots.size(); i++) {
                                    try {
                                        DiagnosticManager.getInstance().deleteFile(screenShots.get(i).getFilePath());
                                    } catch (Exception e) {}
                                }

                                for (int i = 0; i < screenShots.size(); i++) {
                                    //删除数据库的数据
                                    List<ScreenShortL> screenShotLList = ScreenShortTool.getOutInstance().querryAll();
                                    for (int k = 0; k < screenShotLList.size(); k++) {
                                        if (screenShotLList.get(k).getPath().equals(screenShots.get(i).getFilePath())) {
                                            ScreenShortTool.getOutInstance().delete(screenShotLList.get(k));
                                        }
                                    }
                                }


                                screenShots.clear();
                                adapter.notifyDataSetChanged();
                                confirmDialog.dismiss();
                                // The list is now always empty, so the empty state is shown
                                // without a size check.
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        });
                        if (UnitSettings.isFeatureDisabled(ScreenShortActivity.this)) {
                            ThemeManager themeManager = ThemeManager.getInstance();
                            themeManager.applyDialogLayoutTheme((RelativeLayout) view.findViewById(R.id.mainback));
                            themeManager.applyTextTheme(textView, 1);
                            themeManager.applyButtonTheme(btnOk, ScreenShortActivity.this);
                            themeManager.applyReturnTheme(btnNo, ScreenShortActivity.this);
                        }
                        HomeManager.getInstance().showCenterDialog(confirmDialog, true, view, true);
                    }
                });
                //白色模式
                if (whiteMode) {
                    ImageView ivimage = (ImageView) view.findViewById(R.id.ivtriawhitemode);
                    ivimage.setImageResource(R.drawable.triangle_whitemode);
                    themeHelper.applyTextTheme(share, 1);
                    themeHelper.applyItemBackground((View) share, (Context) ScreenShortActivity.this);
                    themeHelper.applyTextTheme(delete, 1);
                    themeHelper.applyItemBackground((View) delete, (Context) ScreenShortActivity.this);
                    themeHelper.applyTextTheme(deleteall, 1);
                    themeHelper.applyItemBackground((View) deleteall, (Context) ScreenShortActivity.this);
                }
                HomeManager.getInstance().showTopRightDialog(dialog, true, view, true, ScreenShortActivity.this);
            }
        });
        listView = (ListView) findViewById(R.id.lv_screenshort);
        adapter = new ScreenShotAdapter(this);
        // The list is created here, not at declaration, so onCreate can fill it only after
        // initViews has run.
        screenShots = new ArrayList<>();
        emptyLayout = (RelativeLayout) findViewById(R.id.remaintoastview);
        callback = new ReportCallback() {
            @Override
            public String onReport(int entry) {
                // Only entry 0 starts a share; any other value is ignored, and null is returned in
                // every case.
                if (entry == 0) {
                    handler.sendEmptyMessage(499);
                }
                return null;
            }
        };
        permissionRequester = new PermissionRequester();
        // The listener has to be in place before requestSharePermission is first called from the
        // share entry.
        permissionRequester.setListener(callback);
    }

    @Override
    public void onClick(View view) {
        // No view IDs are matched, so any click routed here falls through to default and does
        // nothing.
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Builds one content or file URI per file and opens a chooser for a multi-image send; the list
     * may contain any number of files, and an empty list still opens the chooser.
     */
    public static void shareFiles(Context activity, ArrayList<File> filePaths) {
        ArrayList<Uri> imageUris = new ArrayList<>();
        // From API 24 on, file URIs cannot be passed to other apps, so FileProvider URIs with the
        // authority packageName + ".provider" are used; older versions use plain file URIs.
        if (Build.VERSION.SDK_INT >= 24) {
            for (File file : filePaths) {
                imageUris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
            }
        } else {
            //获取uri List
            for (File file : filePaths) {
                imageUris.add(Uri.fromFile(file));
            }
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        // Every file is sent as image/png, whatever its actual format.
        intent.setType("image/png");
        //添加uri list extra
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        //启动activity
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
