/*
 * DiagnosticManager is a process-wide singleton that turns screen actions into numbered SDK
 * commands with small JSON request beans, and turns the JSON replies back into lists of SelectItem
 * rows and parsed beans that screens read through getters. A caller sends a command with one of
 * the send or request methods, then passes the reply JSON and its command number to
 * handleResponse. handleResponse clears and refills the matching list or field and returns a short
 * status string that the caller branches on. State carries across calls: the maker-search reply
 * (322) relies on the codes and group counts that sendMakerSearch stored. The class also builds
 * themed dialogs, keeps chart settings in preferences, and provides file helpers for deleting,
 * appending, zipping and sharing saved PNG images.
 */
package telmeno.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.MainApplication;
import telmeno.dal.BeanMonitorsOTwo;
import telmeno.dal.Graph;
import telmeno.dal.PidTool;
import telmeno.dal.SelectItem;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ToastUtils;

import com.telmeno.dal.BatteryChartBean;
import com.telmeno.dal.BatteryValueBean;
import com.telmeno.dal.BeanAllMakerSearch;
import com.telmeno.dal.CommonBean;
import com.telmeno.dal.DataStreamBean;
import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.dal.EvapBean;
import com.telmeno.dal.FeedBackBean;
import com.telmeno.dal.Mode09Bean;
import com.telmeno.dal.O2CommonBean;
import com.telmeno.dal.ReadCodeDetailBean;
import com.telmeno.dal.SetEcuBean;
import com.telmeno.dal.TroubleCodeAllBean;
import com.telmeno.dal.TroubleCodeAllMakerBean;
import com.telmeno.dal.TroubleCodeItemBean;
import com.telmeno.dal.detail.ReadPidValueOne;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Parsed results live in instance fields that each handleResponse case overwrites, so a getter
 * reflects only the most recent reply to its command, and there is no locking around them.
 */
public class DiagnosticManager {

    /**
     * SDK handle that every send method passes a command number and an optional JSON payload to
     * through run.
     */
    private Telmeno telmeno;
    private Gson gson = new Gson();
    /**
     * Used where only the status or event field must be read before the code decides which bean
     * class to parse the reply into.
     */
    private JsonParser jsonParser = new JsonParser();
    private Context context;
    /**
     * Rows rebuilt from the 322 maker-search reply, in the same order as the codes stored by
     * sendMakerSearch.
     */
    private ArrayList<SelectItem> allMakerSearchItems = new ArrayList<>();
    /**
     * volatile, so a thread that reads a non-null reference in getInstance's first check also sees
     * a fully constructed object.
     */
    private static volatile DiagnosticManager instance;
    /**
     * Set to false when a freeze-frame reply (310) has status 10 and back to true for any other
     * status. Nothing shown here reads it.
     */
    private boolean frameParsable = true;
    /**
     * VIN from the last 318 reply. It is reset to empty before each parse, so it stays empty when
     * that reply reports status 10 or 300.
     */
    private String vin = "";

    public DiagnosticManager(Context context) {
        this.context = context;

        // The cast requires the application object to be a MainApplication, or it throws
        // ClassCastException. The SDK instance is fetched once and reused for every command.
        telmeno = ((MainApplication) context.getApplicationContext()).getInitializer().getSdk();
        // Every list is created here, so getters return empty lists rather than null before any
        // reply has been parsed.
        pids = new ArrayList<>();
        currentDtcItems = new ArrayList<>();
        pendingDtcItems = new ArrayList<>();
        permanentDtcItems = new ArrayList<>();
        freezeFrameItems = new ArrayList<>();
        o2MonitorsFirst = new ArrayList<>();
        o2MonitorsSecond = new ArrayList<>();
        cidList = new ArrayList<>();
        cvnList = new ArrayList<>();
        liveDataItems = new ArrayList<>();

    }

    public static DiagnosticManager getInstance() {

        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // second check inside the lock stops two racing threads from each building an instance.
        if (instance == null) {
            synchronized (DiagnosticManager.class) {
                if (instance == null) {
                    // Built from the application context instead of a caller's context, so the
                    // context the singleton holds lives as long as the process.
                    instance = new DiagnosticManager(MainApplication.getAppContext());

                }
            }
        }

        return instance;

    }

    public Telmeno getTelmeno() {
        return telmeno;
    }

    //============================常用指令发送方法==============================

    /**
     * 发送指令
     *
     * @param cmd 指令码
     */
    public void sendCommand(int cmd) {
        // A null payload sends the command with no parameters.
        telmeno.run(cmd, null);
    }

    /**
     * 发送指令，带有loop字段
     *
     * @param cmd  指令码
     * @param loop loop字段
     */
    public void sendCommandWithLoop(int cmd, int loop) {
        Gson gson = new Gson();
        CommonBean commonBean = new CommonBean();
        // For example, loop 1 gives the payload {"loop":1} plus whatever default fields CommonBean
        // serialises.
        commonBean.setLoop(loop);
        telmeno.run(cmd, gson.toJson(commonBean));
    }

    /**
     * 发送指令，带有故障码类型字段
     *
     * @param cmd            指令码
     * @param troubleCodeType 故障码类型
     */
    public void sendTroubleCodeRequest(int cmd, int troubleCodeType) {
        CommonBean obdRequestBean = new CommonBean();
        obdRequestBean.setTroubleCodeType(troubleCodeType);
        telmeno.run(cmd, gson.toJson(obdRequestBean));
    }

    public void sendTypedRequest(int cmd, int type) {
        CommonBean obdRequestBean = new CommonBean();

        // Only command 303 also carries the vehicle make code. Every other command gets just the
        // type field.
        if (cmd == 303) {
            obdRequestBean.setType(type).setMake(HomeManager.getMakeCodeForVehicle());
        } else {
            obdRequestBean.setType(type);
        }

        telmeno.run(cmd, gson.toJson(obdRequestBean));
    }

    /**
     * 发送指令，带有make字段
     *
     */
    public void sendMakeRequest() {
        CommonBean commonBean = new CommonBean();
        // The request for command 302 carries the vehicle's make code. Its reply is parsed by
        // handleResponse case 302 into the three DTC lists.
        commonBean.setMake(HomeManager.getMakeCodeForVehicle());
        telmeno.run(302, gson.toJson(commonBean));

    }

    /**
     * 发送指令，将过来的pid值也带过来
     *
     */
    public void sendPidRequest(ArrayList<Integer> allPids) {
        // Each int is wrapped in its own Pids object. For example, [17, 18] becomes a two-element
        // pids array in the JSON, in the same order.
        ArrayList<CommonBean.Pids> pids = new ArrayList<>();
        for (int i = 0; i < allPids.size(); i++) {
            CommonBean.Pids pidBean = new CommonBean.Pids();
            pidBean.setPid(allPids.get(i));
            pids.add(pidBean);
        }

        Gson gson = new Gson();
        CommonBean pidRequestBean = new CommonBean();
        // The setters chain because each returns the bean. Type 0 and loop 1 are fixed for command
        // 307, whose reply handleResponse case 307 turns into liveDataItems or dataStreamOneBean.
        pidRequestBean.setType(0).setPids(pids).setLoop(1);
        telmeno.run(307, gson.toJson(pidRequestBean));

    }

    public void readPidValue() {
        CommonBean pidRequestBean = new CommonBean();
        // Reads the single PID 0x2b once (loop 0). The reply is handled by case 308, which stores
        // the text in pidValue.
        pidRequestBean.setPid(0x2b).setLoop(0);
        telmeno.run(308, gson.toJson(pidRequestBean));
    }

    public double getBatteryVoltage(String json) {
        // Parses the reply itself rather than going through handleResponse, so nothing in the
        // manager's state changes.
        BatteryValueBean batteryValueBean = gson.fromJson(json, BatteryValueBean.class);
        if (batteryValueBean.getStatus() == 0) {
            return batteryValueBean.getVoltage();
        } else {
            // A non-zero status yields 0.0, which the caller cannot tell apart from a real
            // zero-volt reading.
            return 0.0;
        }

    }

    /**
     * Text value from the last 308 reply. It is reset to empty before every parse, so a failed
     * read never leaves an older value visible.
     */
    private String pidValue = "";

    public String getPidValue() {
        return pidValue;
    }

    //=============================返回信息解析合并方法=============================

    public String handleResponse(int cmd, String response) {
        // Stays empty for any command without a case below and for most failure paths. Callers
        // compare it against fixed strings such as "ok", "okok", "NoSupport" and "disconnectevap".
        String status = "";
        switch (cmd) {
            case 105:// 设置ECU

                setEcuBean = gson.fromJson(response, SetEcuBean.class);
                break;
            case 302:// 读故障码

                troubleCodeAllBean = gson.fromJson(response, TroubleCodeAllBean.class);
                // All three DTC lists are cleared before the status check, so a status-3 reply
                // leaves them empty rather than stale.
                currentDtcItems.clear();
                pendingDtcItems.clear();
                permanentDtcItems.clear();
                if (troubleCodeAllBean.getStatus() == 3) {
                    // status 3: nothing to parse
                } else {
                    // The reply's codes field must hold at least three groups: index 0 fills
                    // current DTCs (item 1), index 1 pending (item 2) and index 2 permanent (item
                    // 3). A missing group throws IndexOutOfBoundsException.
                    for (int i = 0; i < troubleCodeAllBean.getCodes().get(0).size(); i++) {
                        SelectItem selectItemBean = new SelectItem();
                        selectItemBean.setTitle(troubleCodeAllBean.getCodes().get(0).get(i).getCode()).setShow(troubleCodeAllBean.getCodes().get(0).get(i).getDefine()).setItem(1);
                        currentDtcItems.add(selectItemBean);
                    }
                    for (int i = 0; i < troubleCodeAllBean.getCodes().get(1).size(); i++) {
                        SelectItem selectItemBean = new SelectItem();
                        selectItemBean.setTitle(troubleCodeAllBean.getCodes().get(1).get(i).getCode()).setShow(troubleCodeAllBean.getCodes().get(1).get(i).getDefine()).setItem(2);
                        pendingDtcItems.add(selectItemBean);
                    }
                    for (int i = 0; i < troubleCodeAllBean.getCodes().get(2).size(); i++) {
                        SelectItem selectItemBean = new SelectItem();
                        selectItemBean.setTitle(troubleCodeAllBean.getCodes().get(2).get(i).getCode()).setShow(troubleCodeAllBean.getCodes().get(2).get(i).getDefine()).setItem(3);
                        permanentDtcItems.add(selectItemBean);
                    }
                }
                break;
            case 304:// 故障码详情

                readCodeDetailBean = gson.fromJson(response, ReadCodeDetailBean.class);
                break;
            case 315:

                // The parsed bean is also kept for getClearCodeBean. Status 0 maps to "okok"; any
                // other status leaves status empty.
                clearCodeBean = gson.fromJson(response, ReadCodeDetailBean.class);
                if (clearCodeBean.getStatus() == 0) {
                    status = "okok";
                }
                break;
            case 305:

                // The numeric status is returned as text, for example 0 becomes "0", so callers
                // compare strings.
                status = gson.fromJson(response, CommonBean.class).getStatus() + "";
                break;
            case 306:// 读Pid值

                CommonBean pidsBean = gson.fromJson(response, CommonBean.class);
                status = "";
                // Only a status-0 reply replaces the pids list and sets the preference flag.
                // ConnectHelper.savePids then receives the same list that getPids returns.
                if (pidsBean.getStatus() == 0) {
                    PrefsUtils.savePref(context, "diagnoicPageThreeDBBaseReadAllowPid", true);
                    pids = pidsBean.getPids();
                    ConnectHelper.savePids(pids);
                } else {
                    // Status 300 maps to "disconnectevap", which the 311, 317, 318 and O2 parsers
                    // use in the same way. Any other failure returns an empty status.
                    if (pidsBean.getStatus() == 300) {
                        status = "disconnectevap";
                    } else {
                        status = "";
                    }
                }
                break;
            case 310:// 冻结数据

                AppLogger.logDebug("开始解析冻结帧-----------");
                // Cleared before parsing, so a status-10 reply leaves the list empty instead of
                // showing the previous frame.
                freezeFrameItems.clear();
                CommonBean frameBean = gson.fromJson(response, CommonBean.class);

                if (frameBean.getStatus() == 10) {
                    this.frameParsable = false;
                    status = "";
                } else {
                    PrefsUtils.savePref(context, "diagnoicPageThreeDBBaseReadAllowPid", true);
                    this.frameParsable = true;
                    ConnectHelper.savePids(frameBean.getPids());
                    for (int i = 0; i < frameBean.getPids().size(); i++) {
                        SelectItem selectItemBean = new SelectItem();
                        // Each freeze-frame row uses the PID's name as title, its value as the
                        // shown text, and the PID number as item.
                        selectItemBean.setTitle(frameBean.getPids().get(i).getName()).setShow(frameBean.getPids().get(i).getValue()).setItem(frameBean.getPids().get(i).getPid());
                        freezeFrameItems.add(selectItemBean);
                    }

                }

                break;
            case 311:

                // The whole reply is kept for getCommonBean, while the status is read separately
                // from the raw JSON tree.
                commonBean = new Gson().fromJson(response, CommonBean.class);
                status = "";
                JsonObject jsonObject1 = jsonParser.parse(response).getAsJsonObject();
                // getAsInt throws if the reply has no status field. Status 10 maps to "NoSupport"
                // and 300 to "disconnectevap".
                int status1 = jsonObject1.get("status").getAsInt();
                if (status1 == 10) {
                    status = "NoSupport";
                } else if (status1 == 300) {
                    status = "disconnectevap";
                } else {
                    status = "";
                }

                break;
            case 308:
                ReadPidValueOne pidValueBean = new Gson().fromJson(response, ReadPidValueOne.class);
                status = "";
                pidValue = "";
                if (pidValueBean.getStatus() == 0) {
                    // getValue() is a nested object whose own value field holds the text. Any
                    // non-zero status returns "NotSupport" and leaves pidValue empty.
                    pidValue = pidValueBean.getValue().getValue();
                } else {
                    status = "NotSupport";
                }
                break;


            case 307:// 数据流

                JsonObject jsonObject = jsonParser.parse(response).getAsJsonObject();
                status = "";
                // A non-zero status returns an empty status string and leaves liveDataItems as
                // they were, since the clear below runs only on success.
                if (jsonObject.get("status").getAsInt() == 0) {
                    // event 0 means a single-value reply, kept whole in dataStreamOneBean with
                    // status "ok". Any other event is a list of values that rebuilds liveDataItems
                    // and returns "okok".
                    if (jsonObject.get("event").getAsInt() == 0) {
                        status = "ok";
                        dataStreamOneBean = gson.fromJson(response, DataStreamOneBean.class);
                    } else {
                        status = "okok";
                        liveDataItems.clear();
                        DataStreamBean dataStreamBean = gson.fromJson(response, DataStreamBean.class);
                        for (int i = 0; i < dataStreamBean.getValues().size(); i++) {
                            SelectItem selectItemBean = new SelectItem();
                            // The title comes from PidTool's long name for the PID rather than
                            // from the reply, so the reply only needs to carry PID numbers and
                            // values.
                            selectItemBean.setTitle(PidTool.getOutInstance().getLongNameByPid(dataStreamBean.getValues().get(i).getPid())).setShow(dataStreamBean.getValues().get(i).getValue()).setItem(dataStreamBean.getValues().get(i).getPid());
                            liveDataItems.add(selectItemBean);

                        }
                    }

                }
                break;

            case 402:

                feedBackBean = gson.fromJson(response, FeedBackBean.class);
                if (feedBackBean.getStatus() == 0) {
                    status = "ok";
                    // feedBackData changes only on success, so after a failure it still holds the
                    // data from the last successful 402 reply.
                    feedBackData = feedBackBean.getData();
                } else {
                    status = "";
                }
                break;

            case 403:

                // Command 403 only reports success or failure, so feedBackData is left untouched.
                feedBackBean = gson.fromJson(response, FeedBackBean.class);
                if (feedBackBean.getStatus() == 0) {
                    status = "ok";
                } else {
                    status = "";
                }

                break;
            case 405:// 读取电量

                batteryChartBean = gson.fromJson(response, BatteryChartBean.class);

                break;

            case 406:// 读取电量值


                BatteryValueBean batteryValueBean = gson.fromJson(response, BatteryValueBean.class);
                if (batteryValueBean.getStatus() == 0) {
                    status = "ok";
                } else {
                    // A failed battery-value reply returns the literal "aaa", not the empty string
                    // the other cases use.
                    status = "aaa";
                }
                break;

            case 317:

                EvapBean evapBean = gson.fromJson(response, EvapBean.class);
                // Both values start each parse at -1, so a PID missing from a successful reply
                // reads -1. Before the first 317 reply they read 0 from the field initialisers.
                evapPid1Value = -1;
                evapPid2Value = -1;
                status = "";
                if (evapBean.getStatus() == 0) {
                    status = "ok";
                    // Only entries with PID 1 or 2 are kept. If a PID repeats, its last result
                    // wins.
                    for (EvapBean.Data data : evapBean.getData()) {
                        if (data.getPid() == 1) {
                            evapPid1Value = data.getResult();
                        }
                        if (data.getPid() == 2) {
                            evapPid2Value = data.getResult();
                        }
                    }

                } else {
                    if (evapBean.getStatus() == 300) {
                        status = "disconnectevap";
                    } else {
                        status = "";
                    }

                }

                break;

            case 318:// 车机信息

                Mode09Bean mode09Bean = gson.fromJson(response, Mode09Bean.class);

                // VIN and both lists are reset before the status checks, so the early returns for
                // status 10 and 300 leave them empty.
                vin = "";
                cidList.clear();
                cvnList.clear();
                if (mode09Bean.getStatus() == 10) {
                    return "NoSupport";
                } else if (mode09Bean.getStatus() == 300) {
                    return "disconnectevap";
                }
                // Each pass overwrites vin, so only the last entry survives. With VINs [A, B],
                // getModeNineVin returns B.
                for (int i = 0; i < mode09Bean.getVins().size(); i++) {
                    vin = mode09Bean.getVins().get(i).getVin();

                }
                for (int j = 0; j < mode09Bean.getCids().size(); j++) {
                    cidList.add(mode09Bean.getCids().get(j).getCid());
                }

                for (int k = 0; k < mode09Bean.getCvns().size(); k++) {
                    cvnList.add(mode09Bean.getCvns().get(k).getCvn());
                }
                AppLogger.logDebug("hoemManeger里面两个集合的大小:" + cidList.size() + "   " + cvnList.size());


                break;

            case 319:
                // Command 319 fills the same three DTC lists as 302, with maker names added for
                // codes that isValidDtcCode accepts.
                troubleCodeAllMakerBean = gson.fromJson(response, TroubleCodeAllMakerBean.class);

                currentDtcItems.clear();
                pendingDtcItems.clear();
                permanentDtcItems.clear();

                ArrayList<TroubleCodeAllMakerBean.Codes> currentDTCsList = troubleCodeAllMakerBean.getCurrentDTCs();
                ArrayList<TroubleCodeAllMakerBean.Codes> peddingDTCsList = troubleCodeAllMakerBean.getPeddingDTCs();
                ArrayList<TroubleCodeAllMakerBean.Codes> permanentDTCsList = troubleCodeAllMakerBean.getPermanentDTCs();

                for (int i = 0; i < currentDTCsList.size(); i++) {
                    SelectItem selectItemBean = new SelectItem();

                    boolean isSelect;
                    String txt;

                    ArrayList<Integer> ides = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();

                    // For accepted codes the shown text becomes the maker names joined with "、",
                    // and the row is marked selected. For example, makers X and Y give "X、Y" with
                    // ids and names in that order. Other codes show their definition and stay
                    // unselected, with empty id and name lists.
                    if (isValidDtcCode(currentDTCsList.get(i).getCode())) {
                        ArrayList<TroubleCodeAllMakerBean.Codes.MakeBean> make = currentDTCsList.get(i).getMake();

                        txt = "";
                        for (int j = 0; j < make.size(); j++) {
                            txt = txt + make.get(j).getName();

                            // The separator is skipped after the last name, so a single maker X
                            // shows just "X".
                            if (j != (make.size() - 1)) {
                                txt = txt + "、";
                            }
                            ides.add(make.get(j).getId());
                            names.add(make.get(j).getName());
                        }
                        isSelect = true;
                    } else {
                        txt = currentDTCsList.get(i).getDefine();
                        isSelect = false;
                    }
                    selectItemBean.setTitle(currentDTCsList.get(i).getCode()).setShow(txt).setItem(1).setMakeId(ides).setMakeName(names).setSelect(isSelect);
                    currentDtcItems.add(selectItemBean);
                }

                for (int i = 0; i < peddingDTCsList.size(); i++) {
                    SelectItem selectItemBean = new SelectItem();
                    boolean isSelect;
                    String txt;

                    ArrayList<Integer> ides = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();

                    if (isValidDtcCode(peddingDTCsList.get(i).getCode())) {
                        ArrayList<TroubleCodeAllMakerBean.Codes.MakeBean> make = peddingDTCsList.get(i).getMake();

                        txt = "";
                        for (int j = 0; j < make.size(); j++) {
                            txt = txt + make.get(j).getName();

                            if (j != (make.size() - 1)) {
                                txt = txt + "、";
                            }
                            ides.add(make.get(j).getId());
                            names.add(make.get(j).getName());
                        }
                        isSelect = true;
                    } else {
                        txt = peddingDTCsList.get(i).getDefine();
                        isSelect = false;
                    }
                    // Same build as the current list, but with item 2 for pending codes.
                    selectItemBean.setTitle(peddingDTCsList.get(i).getCode()).setShow(txt).setMakeId(ides).setMakeName(names).setItem(2).setSelect(isSelect);
                    pendingDtcItems.add(selectItemBean);
                }

                for (int i = 0; i < permanentDTCsList.size(); i++) {
                    SelectItem selectItemBean = new SelectItem();
                    boolean isSelect;
                    String txt;

                    ArrayList<Integer> ides = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();


                    if (isValidDtcCode(permanentDTCsList.get(i).getCode())) {
                        ArrayList<TroubleCodeAllMakerBean.Codes.MakeBean> make = permanentDTCsList.get(i).getMake();

                        txt = "";
                        for (int j = 0; j < make.size(); j++) {
                            txt = txt + make.get(j).getName();

                            if (j != (make.size() - 1)) {
                                txt = txt + "、";
                            }
                            ides.add(make.get(j).getId());
                            names.add(make.get(j).getName());
                        }
                        isSelect = true;
                    } else {
                        txt = permanentDTCsList.get(i).getDefine();
                        isSelect = false;
                    }
                    // Same build again, with item 3 for permanent codes.
                    selectItemBean.setTitle(permanentDTCsList.get(i).getCode()).setShow(txt).setMakeId(ides).setMakeName(names).setItem(3).setSelect(isSelect);
                    permanentDtcItems.add(selectItemBean);
                }
                break;
            case 322:
                // Cleared first, so an empty data array yields an empty result list.
                allMakerSearchItems.clear();
                BeanAllMakerSearch beanAllMakerSearch = gson.fromJson(response, BeanAllMakerSearch.class);
                ArrayList<BeanAllMakerSearch.Data> data = beanAllMakerSearch.getData();

                for (int i = 0; i < data.size(); i++) {
                    SelectItem selectItem = new SelectItem();
                    boolean isSelect;
                    String txt;

                    ArrayList<Integer> ides = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();


                    // The maker-name text and selection follow the same rule as case 319.
                    if (isValidDtcCode(data.get(i).getCode())) {
                        ArrayList<BeanAllMakerSearch.Data.MakeBean> make = data.get(i).getMake();

                        txt = "";
                        for (int j = 0; j < make.size(); j++) {
                            txt = txt + make.get(j).getName();

                            if (j != (make.size() - 1)) {
                                txt = txt + "、";
                            }
                            ides.add(make.get(j).getId());
                            names.add(make.get(j).getName());
                        }
                        isSelect = true;
                    } else {
                        txt = data.get(i).getDefine();
                        isSelect = false;
                    }

                    int item;

                    // The group comes from the row's index and the counts stored by
                    // sendMakerSearch. With counts 2 and 1, indexes 0–1 get item 1, index 2 gets
                    // item 2, and index 3 or later gets item 3.
                    if (i >= (firstGroupCount + secondGroupCount)) {
                        item = 3;
                    } else if (i >= firstGroupCount) {
                        item = 2;
                    } else {
                        item = 1;
                    }

                    // The title is taken from requestCodes at the same index, not from the reply.
                    // The reply must therefore list codes in request order, and must have no more
                    // entries than requestCodes, or get(i) throws.
                    selectItem.setTitle(requestCodes.get(i).getCode()).setShow(txt).setItem(item).setMakeId(ides).setMakeName(names).setSelect(isSelect);
                    allMakerSearchItems.add(selectItem);
                }
                break;
        }
        return status;
    }

    /**
     * Replaced wholesale by each successful 306 reply and returned by getPids.
     */
    private ArrayList<CommonBean.Pids> pids;
    private BatteryChartBean batteryChartBean;


    //=============================故障码处理方法=====================================

    private ArrayList<SelectItem> currentDtcItems;
    private ArrayList<SelectItem> pendingDtcItems;
    private ArrayList<SelectItem> permanentDtcItems;
    /**
     * Full 302 reply, kept after parsing. No getter for it appears in this class.
     */
    private TroubleCodeAllBean troubleCodeAllBean;
    private TroubleCodeAllMakerBean troubleCodeAllMakerBean;

    /**
     * Each DTC getter returns the same list object that handleResponse and fillDtcItems clear and
     * refill in place, so a holder of the reference sees the new contents.
     */
    public ArrayList<SelectItem> getCurrentDtcItems() {
        return currentDtcItems;
    }

    public ArrayList<SelectItem> getPendingDtcItems() {
        return pendingDtcItems;
    }

    public ArrayList<SelectItem> getPermanentDtcItems() {
        return permanentDtcItems;
    }


    //=============================冻结帧处理方法======================================

    private ArrayList<SelectItem> freezeFrameItems;

    public ArrayList<SelectItem> getFreezeFrameItems() {
        return freezeFrameItems;
    }


    /**
     * Rows from parseO2MonitorsFirst and parseO2MonitorsSecond, one row per test entry of each
     * monitor.
     */
    private ArrayList<BeanMonitorsOTwo> o2MonitorsFirst;
    private ArrayList<BeanMonitorsOTwo> o2MonitorsSecond;
    private CommonBean commonBean;

    public void showCleanFailDialog(Context context) {
        // The dialog's only button dismisses it. The captured textDialog is effectively final,
        // which the anonymous listener requires.
        CommonDialog textDialog = new CommonDialog(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.diagnoic_cleandefail_dialog, null);
        TextView cleanFailText = (TextView) dialogView.findViewById(R.id.diagnoic_cleanfail_tv);
        cleanFailText.setText(context.getString(R.string.connectdefaulttoast));
        Button cleanFailOk = (Button) dialogView.findViewById(R.id.diagnoic_cleanfail_btnok);
        cleanFailOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialog.dismiss();
            }
        });
        // The theme colours are applied only when UnitSettings reports the feature disabled.
        // Otherwise the layout keeps its own styling.
        if (UnitSettings.isFeatureDisabled(context)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyMainBack((RelativeLayout) dialogView.findViewById(R.id.mainback));
            themeManager.applyTextTheme(cleanFailText, 1);
            themeManager.applyButtonTheme(cleanFailOk, context);
        }
        HomeManager.getInstance().showCenterDialog(textDialog, true, dialogView, true);
    }

    public void showDisconnectDialog(Context context, HomeManager homeManager) {
        // Nothing is shown unless UnitSettings reports the feature enabled. The same guard wraps
        // showGoogleHintDialog.
        if (UnitSettings.isFeatureEnabled(context)) {
            CommonDialog disconnectDialog = new CommonDialog(context);
            View disconnectView = LayoutInflater.from(context).inflate(R.layout.dialog_disconnect_toast, null);
            Button disconnectOk = (Button) disconnectView.findViewById(R.id.btn_display_remove_ok);
            TextView disconnectTTV = (TextView) disconnectView.findViewById(R.id.tv_delete_title);
            ImageView disconnectTIV = (ImageView) disconnectView.findViewById(R.id.iv_delete_title);
            // Connection state 0 selects the connect-device text and image. Every other state
            // selects the vehicle text and image.
            if (homeManager.getBtConnectState() == 0) {
                disconnectTTV.setText(context.getString(R.string.pleaseconnectdevicefirst));
                disconnectTIV.setImageResource(R.drawable.obddisconnecttoastp);
            } else {
                disconnectTTV.setText(context.getResources().getString(R.string.helpViewTwoTopTextFive));
                disconnectTIV.setImageResource(R.drawable.commondisconnectvehicle);
            }
            disconnectOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disconnectDialog.dismiss();
                }
            });
            if (UnitSettings.isFeatureDisabled(context)) {
                ThemeManager themeManager = ThemeManager.getInstance();
                themeManager.applyMainBack((RelativeLayout) disconnectView.findViewById(R.id.mainback));
                themeManager.applyTextTheme(disconnectTTV, 1);
                themeManager.applyButtonTheme(disconnectOk, context);
            }
            homeManager.showCenterDialog(disconnectDialog, true, disconnectView, true);
        }
    }

    public void showGoogleHintDialog(Context context, HomeManager homeManager) {
        if (UnitSettings.isFeatureEnabled(context)) {
            CommonDialog disconnectDialog = new CommonDialog(context);
            View disconnectView = LayoutInflater.from(context).inflate(R.layout.dialog_disconnect_toast, null);
            Button disconnectOk = (Button) disconnectView.findViewById(R.id.btn_display_remove_ok);
            TextView disconnectTTV = (TextView) disconnectView.findViewById(R.id.tv_delete_title);
            ImageView disconnectTIV = (ImageView) disconnectView.findViewById(R.id.iv_delete_title);
            // This dialog reuses the disconnect layout but hides its image and shows only the
            // text.
            disconnectTIV.setVisibility(View.GONE);
            disconnectTTV.setText(context.getResources().getString(R.string.pleasegotogoogle));
            disconnectOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disconnectDialog.dismiss();
                }
            });
            if (UnitSettings.isFeatureDisabled(context)) {
                ThemeManager themeManager = ThemeManager.getInstance();
                themeManager.applyMainBack((RelativeLayout) disconnectView.findViewById(R.id.mainback));
                themeManager.applyTextTheme(disconnectTTV, 1);
                themeManager.applyButtonTheme(disconnectOk, context);
            }
            homeManager.showCenterDialog(disconnectDialog, true, disconnectView, true);
        }
    }


    public String parseO2MonitorsFirst(String result) {
        // Rows are built before the status check, so a reply with a failure status but some mids
        // still fills the list.
        o2MonitorsFirst.clear();
        O2CommonBean o2CommonBean = gson.fromJson(result, O2CommonBean.class);
        ArrayList<O2CommonBean.Mids> mids = o2CommonBean.getMids();
        for (int i = 0; i < mids.size(); i++) {
            ArrayList<O2CommonBean.Tids> tids = mids.get(i).getTids();
            for (int j = 0; j < tids.size(); j++) {
                BeanMonitorsOTwo beanMonitorsOTwo = new BeanMonitorsOTwo();
                // One row per test entry: the detail is the monitor's mid, and setMinn receives
                // the measured value that sits between the min and max limits.
                beanMonitorsOTwo.setDetail(mids.get(i).getMid()).setContent(tids.get(j).getName()).setMin(tids.get(j).getMinValue()).
                        setMinn(tids.get(j).getValue()).setMax(tids.get(j).getMaxValue()).setUnits(tids.get(j).getUnit()).setResult(tids.get(j).getResult());
                o2MonitorsFirst.add(beanMonitorsOTwo);
            }
        }
        if (o2CommonBean.getStatus() == 10) {
            return "NoSupport";
        } else if (o2CommonBean.getStatus() == 300) {
            return "disconnectevap";
        } else {
            return "";
        }
    }

    public String parseO2MonitorsSecond(String result) {
        // Same parse as parseO2MonitorsFirst, but it fills o2MonitorsSecond, so each of the two
        // screens keeps its own rows.
        o2MonitorsSecond.clear();
        O2CommonBean o2CommonBean = gson.fromJson(result, O2CommonBean.class);
        ArrayList<O2CommonBean.Mids> mids = o2CommonBean.getMids();
        for (int i = 0; i < mids.size(); i++) {
            ArrayList<O2CommonBean.Tids> tids = mids.get(i).getTids();
            for (int j = 0; j < tids.size(); j++) {
                BeanMonitorsOTwo beanMonitorsOTwo = new BeanMonitorsOTwo();
                beanMonitorsOTwo.setDetail(mids.get(i).getMid()).setContent(tids.get(j).getName()).setMin(tids.get(j).getMinValue()).
                        setMinn(tids.get(j).getValue()).setMax(tids.get(j).getMaxValue()).setUnits(tids.get(j).getUnit()).setResult(tids.get(j).getResult());
                o2MonitorsSecond.add(beanMonitorsOTwo);
            }
        }
        if (o2CommonBean.getStatus() == 10) {
            return "NoSupport";
        } else if (o2CommonBean.getStatus() == 300) {
            return "disconnectevap";
        } else {
            return "";
        }

    }

    public void fillDtcItems(String response, int type) {

        // Parses a single-group DTC reply. type picks which list it replaces: 1 current, 2
        // pending, 3 permanent. Any other type parses the reply but changes no list.
        TroubleCodeItemBean troubleCodeItemBean = gson.fromJson(response, TroubleCodeItemBean.class);
        ArrayList<TroubleCodeItemBean.Codes> rstCodes = troubleCodeItemBean.getCodes();

        switch (type) {
            case 1:
                currentDtcItems.clear();
                for (int i = 0; i < rstCodes.size(); i++) {
                    SelectItem trueItem = new SelectItem();
                    trueItem.setTitle(rstCodes.get(i).getCode()).setShow(rstCodes.get(i).getDefine()).setItem(1);
                    currentDtcItems.add(trueItem);
                }
                break;
            case 2:
                pendingDtcItems.clear();
                for (int i = 0; i < rstCodes.size(); i++) {
                    SelectItem trueItem = new SelectItem();
                    trueItem.setTitle(rstCodes.get(i).getCode()).setShow(rstCodes.get(i).getDefine()).setItem(2);
                    pendingDtcItems.add(trueItem);
                }
                break;
            case 3:
                permanentDtcItems.clear();
                for (int i = 0; i < rstCodes.size(); i++) {
                    SelectItem trueItem = new SelectItem();
                    trueItem.setTitle(rstCodes.get(i).getCode()).setShow(rstCodes.get(i).getDefine()).setItem(3);
                    permanentDtcItems.add(trueItem);
                }
                break;
        }
    }

    /**
     * Single-value live-data reply, stored when a 307 reply has event 0.
     */
    private DataStreamOneBean dataStreamOneBean;

    public DataStreamOneBean getDataStreamOneBean() {
        return dataStreamOneBean;
    }

    public boolean isStandardPidSet(ArrayList<Integer> selectedItem) {
        // A null or empty selection counts as the standard set.
        if (selectedItem == null) {
            return true;
        } else if (selectedItem.size() == 0) {
            return true;
        } else if (selectedItem.size() == 12) {
            if (selectedItem.get(0) == 18 && selectedItem.get(1) == 17 && selectedItem.get(selectedItem.size() - 1) == 16) {
                return true;
            }
        }

        return false;
    }

    public ArrayList<CommonBean.Pids> getPids() {
        return pids;
    }

    public ArrayList<BeanMonitorsOTwo> getO2MonitorsFirst() {
        return o2MonitorsFirst;
    }

    public ArrayList<BeanMonitorsOTwo> getO2MonitorsSecond() {
        return o2MonitorsSecond;
    }

    public CommonBean getCommonBean() {
        return commonBean;
    }

    private ArrayList<String> cidList;
    private ArrayList<String> cvnList;

    public ArrayList<String> getCidList() {
        // The debug log records the list size at read time, for comparing against the sizes logged
        // when the 318 reply was parsed.
        AppLogger.logDebug("返回cid的时候的集合大小:" + cidList.size());
        return cidList;
    }

    public ArrayList<String> getCvnList() {
        AppLogger.logDebug("返回cvn的时候的集合大小:" + cvnList.size());
        return cvnList;
    }

    public String getModeNineVin() {
        return vin;
    }

    private ArrayList<SelectItem> liveDataItems;

    public ArrayList<SelectItem> getLiveDataItems() {
        return liveDataItems;
    }

    /**
     * Requests PIDs 17 and 18 in a looping 307 request through sendPidRequest.
     */
    public void requestRpmAndSpeed() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(17);
        list.add(18);
        sendPidRequest(list);
    }

    public void saveGraphs(Context context, List<Graph> graphs) {
        Gson gson = new Gson();
        // The whole list is stored as one JSON string under the "Graphs" key, which loadGraphs
        // reads back.
        PrefsUtils.savePref(context, "Graphs", gson.toJson(graphs));
    }

    public List<Graph> loadGraphs(Context context) {
        // A null preference becomes an empty string. The preference is read twice, once for the
        // null test and once for the value.
        String tmp = PrefsUtils.getPref(context, "Graphs", "") == null ? "" : PrefsUtils.getPref(context, "Graphs", "").toString();
        Gson gson = new Gson();

        List<Graph> list;
        // With nothing saved, four default charts are built with indexes 0 to 3 for PIDs 0x11,
        // 0x12, 0x06 and 0x15. They are saved at once, so the next call takes the parse branch.
        if (tmp == null || tmp.trim().equals("")) {
            Graph g0 = new Graph();
            g0.setIndex(0);
            g0.setPid(0x11);
            g0.setPidName("RPM");
            g0.setEnable(true);
            g0.setSmooth(true);
            g0.setColor(-68741);


            Graph g1 = new Graph();
            g1.setIndex(1);
            g1.setPid(0x12);
            g1.setPidName("VSS");
            g1.setEnable(true);
            g1.setSmooth(true);
            g1.setColor(-9772289);

            Graph g2 = new Graph();
            g2.setIndex(2);
            g2.setPid(0x06);
            g2.setPidName("ECT");
            g2.setEnable(true);
            g2.setSmooth(true);
            g2.setColor(-12255373);

            Graph g3 = new Graph();
            g3.setIndex(3);
            g3.setPid(0x15);
            g3.setPidName("MAF");
            g3.setEnable(true);
            g3.setSmooth(true);
            g3.setColor(-41590);

            list = new ArrayList<>();
            list.add(g0);
            list.add(g1);
            list.add(g2);
            list.add(g3);

            PrefsUtils.savePref(context, "Graphs", gson.toJson(list));
        } else {
            // The TypeToken keeps the List<Graph> element type, so Gson builds Graph objects
            // instead of generic maps.
            list = gson.fromJson(tmp, new TypeToken<List<Graph>>() {
            }.getType());
        }

        return list;
    }

    /**
     * Results for PIDs 1 and 2 from the last 317 reply, or -1 when a successful reply lacked that
     * PID.
     */
    private int evapPid1Value = 0;
    private int evapPid2Value = 0;

    public int getEvapPid1Value() {
        return evapPid1Value;
    }

    public int getEvapPid2Value() {
        return evapPid2Value;
    }

    public BatteryChartBean getBatteryChartBean() {
        return batteryChartBean;
    }


    //=====================================故障码详情部分===============================================

    private ReadCodeDetailBean readCodeDetailBean;

    /**
     * Maps the caller's type to the make code sent with command 304. Several types share a code,
     * for example 28, 48 and 65 all send 1, and any unlisted type sends 0. The reply is parsed by
     * handleResponse case 304.
     */
    public void sendReadCode(String code, int type) {
        int realType;

        switch (type) {
            case 20:
                realType = 2;
                break;
            case 14:
                realType = 18;
                break;
            case 28:
            case 48:
            case 65:
                realType = 1;
                break;
            case 46:
                realType = 5;
                break;
            case 47:
            case 79:
                realType = 6;
                break;
            case 17:
            case 52:
            case 60:
                realType = 14;
                break;
            case 13:
                realType = 30;
                break;
            case 36:
            case 70:
                realType = 4;
                break;
            case 37:
            case 59:
                realType = 3;
                break;
            case 6:
            case 42:
            case 62:
                realType = 9;
                break;
            case 22:
                realType = 8;
                break;
            case 58:
                realType = 7;
                break;
            case 5:
                realType = 10;
                break;
            case 61:
                realType = 20;
                break;
            case 69:
                realType = 10;
                break;
            case 71:
                realType = 10;
                break;
            case 38:
                realType = 15;
                break;
            case 67:
                realType = 16;
                break;
            case 23:
                realType = 17;
                break;
            case 18:
                realType = 22;
                break;
            case 27:
                realType = 17;
                break;
            case 33:
                realType = 22;
                break;
            case 40:
                realType = 12;
                break;
            case 11:
                realType = 26;
                break;
            case 63:
                realType = 26;
                break;
            case 10:
                realType = 24;
                break;
            case 57:
                realType = 24;
                break;
            case 19:
                realType = 21;
                break;
            case 84:
                realType = 21;
                break;
            case 80:
                realType = 29;
                break;
            case 25:
                realType = 25;
                break;
            case 55:
                realType = 11;
                break;
            case 43:
                realType = 28;
                break;
            case 56:
                realType = 27;
                break;
            case 53:
                realType = 19;
                break;
            case 21:
                realType = 25;
                break;
            case 66:
                realType = 11;
                break;
            case 50:
                realType = 11;
                break;
            case 82:
                realType = 32;
                break;
            case 54:
                realType = 11;
                break;
            case 81:
                realType = 31;
                break;
            case 86:
                realType = 23;
                break;
            case 68:
                realType = 11;
                break;
            case 76:
                realType = 35;
                break;
            case 78:
                realType = 38;
                break;
            case 49:
                realType = 13;
                break;
            case 87:
                realType = 11;
                break;
            case 72:
                realType = 37;
                break;
            case 77:
                realType = 36;
                break;
            case 85:
                realType = 39;
                break;
            case 74:
                realType = 40;
                break;
            case 73:
                realType = 34;
                break;
            case 75:
                realType = 41;
                break;
            case 83:
                realType = 33;
                break;
            default:
                realType = 0;
        }

        // Logs the incoming type next to the mapped code, so a wrong mapping shows up in debug
        // output.
        AppLogger.logDebug("点击传进来的:" + type + "   传入SDK的:" + realType);

        ReadCodeDetailBean bean = new ReadCodeDetailBean();
        bean.setCode(code);
        bean.setMake(realType);
        telmeno.run(304, gson.toJson(bean));
    }

    /**
     * Sends the type unchanged as the make code, bypassing sendReadCode's mapping.
     */
    public void sendReadCodeWithMake(String code, int type){

        ReadCodeDetailBean bean = new ReadCodeDetailBean();
        bean.setCode(code);
        bean.setMake(type);
        telmeno.run(304, gson.toJson(bean));

    }

    public void sendCodeDetailRequest(ArrayList<ReadCodeDetailBean.Codes> codes) {
        ReadCodeDetailBean bean = new ReadCodeDetailBean();
        // Uses the vehicle make code from HomeManager. The reply is command 315, which
        // handleResponse turns into "okok" on status 0.
        bean.setMake(HomeManager.getInstance().getMakeCodeForVehicle()).setCodes(codes);
        String rst = gson.toJson(bean);
        AppLogger.logDebug("传进去的rst:" + rst);
        telmeno.run(315, rst);
    }

    public void sendMakerSearch(ArrayList<ReadCodeDetailBean.Codes> codes, int firstDtcCount, int secondDtcCount, int thirdDtcCount) {

        // These must be stored before the command is sent: handleResponse case 322 reads
        // requestCodes for titles and the first two counts for grouping. thirdGroupCount is stored
        // but not read in this class.
        requestCodes = codes;
        this.firstGroupCount = firstDtcCount;
        this.secondGroupCount = secondDtcCount;
        this.thirdGroupCount = thirdDtcCount;

        ReadCodeDetailBean bean = new ReadCodeDetailBean();
        bean.setCodes(codes);
        String rst = gson.toJson(bean);
        AppLogger.logDebug("传进去的rst:" + rst);
        telmeno.run(322, rst);
    }

    /**
     * Accepts codes whose first letters match these patterns, in either case: P1…, P30… to P33…,
     * and C, B or U followed by 1 or 2. So "P1234" and "U2100" pass, while "P0301" and "P3456"
     * fail. The code must have at least two characters, and three when it starts with P3, or
     * substring throws.
     */
    public boolean isValidDtcCode(String code) {
        String firstChar = code.substring(0, 1);

        switch (firstChar) {
            case "p":
            case "P":
                String secondChar = code.substring(1, 2);

                switch (secondChar) {
                    case "1":
                        return true;
                    case "3":
                        String thirdChar = code.substring(2, 3);

                        switch (thirdChar) {
                            case "0":
                            case "1":
                            case "2":
                            case "3":
                                return true;
                        }
                }
                // Reached for P codes that matched no inner case. A P3 code whose third character
                // is not 0–3 also falls through to here and then to false.
                break;
            case "C":
            case "c":
            case "B":
            case "b":
            case "U":
            case "u":
                String secondChar2 = code.substring(1, 2);

                switch (secondChar2) {
                    case "1":
                    case "2":
                        return true;
                }
                break;
        }

        return false;
    }

    public ReadCodeDetailBean getReadCodeDetailBean() {
        return readCodeDetailBean;
    }

    private ReadCodeDetailBean clearCodeBean;
    private FeedBackBean feedBackBean;
    /**
     * Starts empty and is set only by a successful 402 reply.
     */
    private String feedBackData = "";

    //=====================设置ECU=============================================
    private SetEcuBean setEcuBean;

    public void setEcuId(int ecuId) {
        // The id is always stored, but it reaches the device only when the connection state is 2.
        // In any other state the new id is only remembered for getEcuId.
        this.ecuId = ecuId;
        if (HomeManager.getInstance().getBtConnectState() == 2) {
            SetEcuBean bean = new SetEcuBean();
            bean.setEcu(ecuId);
            telmeno.run(105, gson.toJson(bean));
        }
    }

    public int getEcuId() {
        return ecuId;
    }

    public SetEcuBean getSetEcuBean() {
        return setEcuBean;
    }

    private int ecuId = 0;
    //=====================设置ECU=============================================


    public ReadCodeDetailBean getClearCodeBean() {
        return clearCodeBean;
    }

    public String getFeedBackData() {
        return feedBackData;
    }

    /**
     * Defaults let case 322 run before any sendMakerSearch. With all counts 0, every row gets item
     * 3.
     */
    private ArrayList<ReadCodeDetailBean.Codes> requestCodes = new ArrayList<>();
    private int firstGroupCount = 0;
    private int secondGroupCount = 0;
    private int thirdGroupCount = 0;

    public ArrayList<SelectItem> getAllMakerSearchItems() {
        return allMakerSearchItems;
    }



    //====================FileTools==============================================

    public boolean deleteFile(String fileName) {
        File file = new File(fileName);
        // Returns false for a missing path. Otherwise it dispatches to the single-file or
        // recursive-directory delete.
        if (!file.exists()) {
            System.out.println("删除文件失败:" + fileName + "不存在！");
            return false;
        } else {
            if (file.isFile())
                return deleteSingleFile(fileName);
            else
                return deleteDirectory(fileName);
        }
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param filePath 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public boolean deleteDirectory(String filePath) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator))
            filePath = filePath + File.separator;
        // The trailing separator added above does not change which directory File refers to.
        File dirFile = new File(filePath);
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            System.out.println("删除目录失败：" + filePath + "不存在！");
            return false;
        }
        boolean flag = true;
        // 删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        // Stops at the first child that fails to delete and returns false, leaving the remaining
        // children in place.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
            // 删除子目录
            else if (files[i].isDirectory()) {
                // Recurses depth-first, so each subdirectory is emptied before it is deleted,
                // because File.delete fails on a non-empty directory.
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + filePath + "成功！");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 在文件末尾写入
     *
     * @param strcontent 写入的内容
     * @param filePath   文件夹路径
     * @param fileName   文件名
     */

    public void appendToFile(String strcontent, String filePath, String fileName) {
        // 生成文件夹之后，再生成文件，不然会出错
        createFile(filePath, fileName);

        // filePath and fileName are joined with no separator, so filePath must end with one, as in
        // "/data/logs/" plus "a.txt".
        String strFilePath = filePath + fileName;
        try {
            File file = new File(strFilePath);
            // createDirectory makes only one folder level. When parents were missing and
            // createFile failed, this check creates the whole path before writing.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" writes file content synchronously to the device on each write. Seeking to
            // the current length makes each call append. The text is encoded with the platform
            // default charset.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            try {
                raf.seek(file.length());
                raf.write(strcontent.getBytes());
            } finally {
                // Closed in finally so the file handle is released even when the write throws. Any
                // exception here is swallowed and the append is silently skipped.
                raf.close();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 生成文件
     */
    public File createFile(String filePath, String fileName) {
        // The folder is created first so createNewFile has a parent. Only the last level is made,
        // so deeper missing folders make it throw, and the exception is printed.
        createDirectory(filePath);
        File file = null;
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The File is returned even when creating it failed, so callers should not treat a
        // non-null result as an existing file.
        return file;
    }


    /**
     * 生成文件夹
     */
    public static void createDirectory(String strPath) {
        try {
            File folder = new File(strPath);
            if (!folder.exists()) {
                // mkdir creates only the final path segment and returns false, without throwing,
                // when the parent is missing.
                folder.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", "" + e);
        }
    }

    /**
     * 功能概述：压缩文件
     */
    public static void zipFile(String filePathAndName, String zipPathName) throws Exception {
        // 要被压缩的文件夹 (the archive's folder, e.g. logsrecord, exists only once a log was written)
        new File(zipPathName).getParentFile().mkdirs();
        // The stream is created after the parent folders, so FileOutputStream can open the archive
        // path.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(
                zipPathName));
        File file = new File(filePathAndName);
        AppLogger.logDebug("压缩---->" + file.getParent() + "===" + file.getAbsolutePath());
        try {
            // Entry names are relative to the source's parent folder. Zipping a folder named logs
            // holding a.txt gives an archive with the entry a.txt.
            zipRecursive(file.getParent() + File.separator, file.getName(), out);
            // finish writes the zip central directory. close in finally then releases the file
            // even when zipping fails part way.
            out.finish();
        } finally {
            out.close();
        }
    }

    /**
     * 功能概述：递归压缩文件夹下的所有文件和文件夹
     *
     * @param folderString 压缩文件夹父目录字符串 只记录到文件夹
     * @param fileString   压缩文件夹目录字符串 只有文件夹名
     */
    private static void zipRecursive(String folderString, String fileString,
                                     ZipOutputStream zipOutputSteam) throws Exception {
        AppLogger.logDebug("folderString:" + folderString + "\nfileString:" + fileString + "\n==========================");
        // A null stream makes the call a no-op instead of throwing.
        if (zipOutputSteam == null)
            return;
        File file = new File(folderString + fileString);
        if (file.isFile()) {
            // The entry is named with only the file's own name, so files from nested folders all
            // land at the archive's top level, and equal names would clash.
            ZipEntry zipEntry = new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                zipOutputSteam.putNextEntry(zipEntry);

                int len;
                // Copies in 4096-byte chunks until read returns -1 at end of file.
                byte[] buffer = new byte[4096];

                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, len);
                }
            } finally {
                inputStream.close();
            }

            // Closing the entry only after the input is fully copied keeps each file's bytes in
            // its own entry.
            zipOutputSteam.closeEntry();
        } else {
            //文件夹
            String fileList[] = file.list();
            // A path that does not exist (no log written yet: file logs are on only in the maker's
            // product) adds nothing.
            if (fileList == null) return;
            //没有子文件和压缩
            if (fileList.length <= 0) {
                // An empty folder is kept as a directory entry, because the trailing separator
                // marks the entry as a folder.
                ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }
            //子文件和递归
            for (int i = 0; i < fileList.length; i++) {
                // Recurses with "/" appended, so the child path is built under this folder.
                zipRecursive(folderString + fileString + "/", fileList[i],
                        zipOutputSteam);
            }
        }
    }

    public void clearLiveDataItems() {
        // Clears the same list object getLiveDataItems returns, so holders see it emptied.
        liveDataItems.clear();
    }


    public void shareImage(Context context, Bitmap bitmap,String title) {
        // The timestamp suffix gives each shared image its own file name, so earlier shares are
        // not overwritten.
        String filename = "img" + System.currentTimeMillis();
        // Nothing is shared when saving failed; the user is told instead.
        if (saveBitmap(bitmap, filename, context) == null) {
            ToastUtils.showToast(context, "Share Failed", Toast.LENGTH_SHORT);
            return;
        }
        // The path must match the one saveBitmap built from the same filename, so this File points
        // at the PNG just written.
        File file = new File(DiagnosticManager.getInstance().getStoragePath() + "/OBD Dongle/" + filename + ".png");
        // The authority is the package name plus ".provider", which must match the FileProvider
        // the app declares, or getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // NEW_TASK lets the chooser start from a non-activity context. The read-grant flag lets
        // the receiving app open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        context.startActivity(Intent.createChooser(intent, title));
    }

    public Uri saveBitmap(Bitmap bm, String picName, Context context) {
        try {
            // Writes under the app's files folder in an "OBD Dongle" subfolder, which is created
            // on first use.
            String path = DiagnosticManager.getInstance().getStoragePath() + "/OBD Dongle/" + picName + ".png";
            File f = new File(path);
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(f);
            try {
                // PNG is lossless, so Bitmap.compress ignores the quality value 90.
                bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
            // From Android N on, a content URI is returned, because file URIs shared with other
            // apps are rejected there. Older versions get a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return FileProvider.getUriForFile(
                        context.getApplicationContext(),
                        "com.telmeno.obdmate" + ".provider",
                        f);
            } else {
                return Uri.fromFile(f);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returned after any write failure. shareImage checks for this and shows a toast instead
        // of sharing.
        return null;
    }

    /**
     * The app's files folder (the FileProvider's files-path), under which saveBitmap and
     * shareImage both build the image path.
     */
    public String getStoragePath() {
        // getFilesDir is app-private internal storage, so writing here needs no storage
        // permission.
        return context.getFilesDir().getPath();
    }

}
