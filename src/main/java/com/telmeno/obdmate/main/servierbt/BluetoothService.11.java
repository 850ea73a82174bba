package com.telmeno.obdmate.main.servierbt;

import android.app.Service;
import android.content.Context;

import telmeno.library.Telmeno;
import com.telmeno.obdmate.member.bean.BeanMemberAll;
import com.telmeno.obdmate.member.http.MemberCallback;
import com.telmeno.obdmate.member.http.MemberHttpClient;
import com.telmeno.obdmate.montiors.otwo.O2SensorResult;
import com.telmeno.obdmate.tool.DateUtil;
import com.telmeno.obdmate.tool.ByteConverter;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.ThreadPool;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.myapplication.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BluetoothService extends Service {

    private String phoneUuid;                        //手机标识唯一id
    private BluetoothLink connection;
    private Context appContext;
    private ArrayList<O2SensorResult> o2Results1;
    private ArrayList<O2SensorResult> o2Results2;
    private ArrayList<O2SensorResult> o2Results3;
    private ArrayList<O2SensorResult> o2Results4;
    private ArrayList<O2SensorResult> o2Results5;
    private ArrayList<O2SensorResult> o2Results6;
    private ArrayList<O2SensorResult> o2Results7;
    private boolean dataReady2 = false;
    private boolean connected2 = false;
    private long lastTime;                           //定时检查日志上传
    private long lastActivityTime;                  ////防止蓝牙模块休眠发送
    private boolean running = false;
    public static int retryCount = 0;
    private static ByteBuffer frameBuffer2;
    private byte[] frameBuffer3;
    public static ByteBuffer receiveBuffer;
    private byte[] commandPayload;
    private byte[] dataBuffer;
    private char[] charBuffer;
    private ArrayList<Integer> pidList;
    private ArrayList<byte[]> frameList;
    private int frameIndex = 0;
    private int attempts = 0;
    private boolean linkReady = false;
    private boolean dataReady = false;
    private boolean deviceReady = false;
    private int state = 0;
    MainActivity mainActivity;

    /**
     * 按 state 执行对应的操作；空闲时保持设备唤醒，并定时检查是否需要上传日志
     */
    private class ReadThread extends Thread {

        @Override
        public void run() {
            super.run();
            state = 0;
            lastActivityTime = System.currentTimeMillis();
            lastTime = System.currentTimeMillis() - (14400000 - 60000);

            while (true) {
                switch (state) {
                    case 0:
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //防止设备休眠
                        if (running && System.currentTimeMillis() - lastActivityTime > 20000) {
                            Logger.getInstance().log("防止休眠");
                            frameIndex = 0;
                            frameList.clear();
                            byte[] testStream = ByteConverter.hexToBytes("4154490D");
                            connection.write(testStream);
                            readUntilSearch(2000);
                            lastActivityTime = System.currentTimeMillis();
                        }
                        if (System.currentTimeMillis() - lastTime > 14400000) { //4 * 60 * 60 * 1000
                            lastTime = System.currentTimeMillis();
                            ThreadPool.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    phoneUuid = (String) PreferenceUtil.get(appContext, "androiddeviceuuid", "asd");
                                    if (phoneUuid.equals("asd")) {
                                        phoneUuid = UUID.randomUUID()
                                                .toString();
                                        PreferenceUtil.put(appContext,
                                                "androiddeviceuuid",
                                                phoneUuid);
                                        Logger.getInstance().log("第一次");
                                    } else {
                                        Logger.getInstance().log("第二次");
                                    }
                                    Logger.getInstance().log("标识id:" + phoneUuid);
                                    String url = "http://m.vendor.example:8080/VendorTMS/app.do?cmd=202&params=";

                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append("{");
                                    stringBuilder.append("\"phoneTag\":");
                                    stringBuilder.append("\"" + phoneUuid + "\"");
                                    stringBuilder.append("}");
                                    String paramsEncryption = Telmeno.encrypt(stringBuilder.toString());
                                    url = url + paramsEncryption;
                                    MemberHttpClient.getInstance().request(appContext, url, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                                        @Override
                                        public void onSuccess(BeanMemberAll results) {
                                            Logger.getInstance().log("onSuccess:    " + results.getIsAllowedUpload());
                                            int allowUpload = 0;
                                            try {
                                                allowUpload = results.getIsAllowedUpload();
                                            } catch (Exception e) {

                                            }
                                            if (allowUpload == 1) {
                                                try {
                                                    zipFolder(getExternalStorageDir() + "/OBDCheck/logsrecord", getExternalStorageDir() + "/OBDCheck/logsrecord/" + DateUtil.formatDate(System.currentTimeMillis()) + ".zip");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                String fileName = getExternalStorageDir() + "/OBDCheck/logsrecord/" + DateUtil.formatDate(System.currentTimeMillis()) + ".zip";
                                                String urlx = "http://m.vendor.example:8080/VendorTMS/upload.do";
                                                HashMap<String, Object> urlParam = new HashMap<>();
                                                urlParam.put("tag", "log");
                                                urlParam.put("fileName", "" + DateUtil.formatDateTime(System.currentTimeMillis()));
                                                urlParam.put("fileSuffix", "zip");

                                                HashMap<String, Object> paramsMap = new HashMap<>();
                                                paramsMap.put("cmd", 203);
                                                paramsMap.put("phoneTag", "" + phoneUuid);
                                                urlParam.put("data", paramsMap);

                                                MemberHttpClient.getInstance().upload(appContext, urlx, urlParam, fileName, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
                                                    @Override
                                                    public void onSuccess(BeanMemberAll results) {
                                                        Logger.getInstance().log("文件上传成功");
                                                        deleteFile(getExternalStorageDir() + "/OBDCheck/logsrecord/" + DateUtil.formatDate(System.currentTimeMillis()) + ".zip");
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        Logger.getInstance().log("onError");
                                                    }

                                                    @Override
                                                    public void onNoNet() {
                                                        Logger.getInstance().log("onNoNet");
                                                    }

                                                    @Override
                                                    public void paramsError() {
                                                        Logger.getInstance().log("paramsError");
                                                    }

                                                    @Override
                                                    public void checkError() {
                                                        Logger.getInstance().log("checkError");
                                                    }

                                                    @Override
                                                    public void verfyingCodeError() {
                                                        Logger.getInstance().log("verfyingCodeError");
                                                    }

                                                    @Override
                                                    public void memberAlreadyExists() {
                                                        Logger.getInstance().log("memberAlreadyExists");
                                                    }

                                                    @Override
                                                    public void passwordNameError() {
                                                        Logger.getInstance().log("passwordNameError");
                                                    }

                                                    @Override
                                                    public void userNoeExists() {
                                                        Logger.getInstance().log("userNoeExists");
                                                    }

                                                    @Override
                                                    public void passwordError() {
                                                        Logger.getInstance().log("passwordError");
                                                    }

                                                    @Override
                                                    public void alreadySignIn() {
                                                        Logger.getInstance().log("alreadySignIn");
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onError() {
                                            Logger.getInstance().log("onError");
                                        }

                                        @Override
                                        public void onNoNet() {
                                            Logger.getInstance().log("onNoNet");
                                        }

                                        @Override
                                        public void paramsError() {
                                            Logger.getInstance().log("paramsError");
                                        }

                                        @Override
                                        public void checkError() {
                                            Logger.getInstance().log("checkError");
                                        }

                                        @Override
                                        public void verfyingCodeError() {
                                            Logger.getInstance().log("verfyingCodeError");
                                        }

                                        @Override
                                        public void memberAlreadyExists() {
                                            Logger.getInstance().log("memberAlreadyExists");
                                        }

                                        @Override
                                        public void passwordNameError() {
                                            Logger.getInstance().log("passwordNameError");
                                        }

                                        @Override
                                        public void userNoeExists() {
                                            Logger.getInstance().log("userNoeExists");
                                        }

                                        @Override
                                        public void passwordError() {
                                            Logger.getInstance().log("passwordError");
                                        }

                                        @Override
                                        public void alreadySignIn() {
                                            Logger.getInstance().log("alreadySignIn");
                                        }

                                    });
                                }
                            });

                        }
                        break;

                    case 1:
                        if (running) {
                            readFaultCodes();
                        } else {
                            state = 0;
                        }
                        break;
                    case 2:
                        if (running) {
                            readFreezeFrames();
                        } else {
                            state = 0;
                        }
                        break;
                    case 3:
                        enterSession();
                        break;
                    case 4:
                        running = true;
                        linkReady = true;
                        state = 23;
                        break;
                    case 5:
                        if (running) {
                            clearCodes();
                        } else {
                            state = 0;
                        }
                        break;
                    case 6:
                        if (running) {
                            readFrameLoop();
                        } else {
                            state = 0;
                        }
                        break;
                    case 7:
                        if (running) {
                            runStep7Flow();
                        } else {
                            state = 0;
                        }
                        break;
                    case 8:
                        if (running) {
                            runStep8Flow();
                        } else {
                            state = 0;
                        }
                        break;
                    case 9:
                        if (running) {
                            readPidData2();
                        } else {
                            state = 0;
                        }
                        break;
                    case 10:
                        if (running) {
                            readPidList2();
                        } else {
                            state = 0;
                        }
                        break;
                    case 11:
                        if (running) {
                            runDiagnosticSequence();
                        } else {
                            state = 0;
                        }
                        break;
                    case 12:
                        if (running) {
                            readPidValues();
                        } else {
                            state = 0;
                        }
                        break;
                    case 13:
                        upgradeFirmwareWithProgress();
                        break;
                    case 14:
                        if (running) {
                            detectEcuAt(2);
                        } else {
                            state = 0;
                        }
                        break;
                    case 15:
                        detectEcus();
                        break;
                    case 16:
                        if (running) {
                            detectEcuAt(1);
                        } else {
                            state = 0;
                        }
                        break;
                    case 17:
                        upgradeFirmware();
                        break;
                    case 18:
                        if (running) {
                            runInitExchange();
                        } else {
                            state = 0;
                        }
                        break;
                    case 19:
                        if (running) {
                            disconnect();
                        } else {
                            state = 0;
                        }
                        break;
                    case 20:
                        readTestResults();
                        break;
                    case 21:
                        readFaultCodes2();
                        break;
                    case 22:
                        readFreezeFrame();
                        break;
                    case 23:
                        readDualEcu();
                        break;
                    case 24:
                        requestPidValues();
                        break;
                    case 25:
                        runProtocolTwo();
                        break;
                    case 26:
                        runProtocolOne();
                        break;
                    case 27:
                        if (dataReady && dataReady2) {
                            broadcastPidInfo(31, 1, "", "", "", 0);
                            state = 0;
                        } else if (deviceReady) {
                            broadcastPidInfo(32, 1, "", "", "", 0);
                            state = 0;
                        } else {
                            readPidList();
                            deviceReady = true;
                            broadcastPidInfo(32, 1, "", "", "", 0);
                        }
                        break;
                    default:
                        state = 0;
                        break;
                }
            }
        }
    }

    private class OckMainThread extends Thread {
        @Override
        public void run() {
            super.run();
            mainActivity.OCKMain();
        }
    }

    private static void addToZip(String folderString, String fileString, ZipOutputStream zipOutputSteam)
            throws Exception {
        Logger.getInstance().log("folderString:" + folderString + "\nfileString:" + fileString + "\n==========================");
        if (zipOutputSteam == null) {
            return;
        }
        File file = new File(folderString + fileString);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            zipOutputSteam.putNextEntry(zipEntry);
            int len;
            byte[] buffer = new byte[4096];

            while ((len = inputStream.read(buffer)) != -1) {
                zipOutputSteam.write(buffer, 0, len);
            }
            inputStream.close();
            zipOutputSteam.closeEntry();
        } else {
            // 文件夹
            String fileList[] = file.list();
            // 空文件夹也写入一个目录条目
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }
            // 子文件和递归
            for (int i = 0; i < fileList.length; i++) {
                addToZip(folderString + fileString + "/", fileList[i], zipOutputSteam);
            }
        }
    }

}
