/*
 * Builds the scan-finished event with chained setters that each return the same object, so status,
 * event and the device list can be filled in one expression. The nested device holds one entry's
 * name and address.
 */
package com.telmeno.dal.detail;

import java.util.ArrayList;

/**
 * Scan event 1, scan finished: {"status":0,"event":1,"devices":[{"name","deviceId"}]}.
 */
public class ScanEventOneBean {
    private int status;
    private int event;
    private ArrayList<device> devices;
    public ScanEventOneBean setStatus(int status) {
        this.status = status;
        return this;
    }
    public ScanEventOneBean setEvent(int event) {
        this.event = event;
        return this;
    }
    public ScanEventOneBean setDevices(ArrayList<device> devices) {
        this.devices = devices;
        return this;
    }
    public static class device {
        private String name;
        private String deviceId;
        public device setName(String name) {
            this.name = name;
            return this;
        }
        /**
         * The only getter in this file: status, event, the list and each name can be set here but
         * not read back.
         */
        public String getDeviceId() {
            return deviceId;
        }
        public device setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }
    }
}
