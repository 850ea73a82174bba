/*
 * Builds the single-device scan event with chained setters that each return the same object.
 * Unlike the list bean, it holds one device, and its nested device class has setters only, so
 * nothing set here can be read back through it.
 */
package com.telmeno.dal.detail;

/**
 * Scan event 0, one device found: {"status":0,"event":0,"device":{"name","deviceId"}}.
 */
public class ScanEventZeroBean {
    private int status;
    private int event;
    private device device;
    public ScanEventZeroBean setStatus(int status) {
        this.status = status;
        return this;
    }
    public ScanEventZeroBean setEvent(int event) {
        this.event = event;
        return this;
    }
    public ScanEventZeroBean setDevice(device device) {
        this.device = device;
        return this;
    }
    public static class device {
        private String name;
        private String deviceId;
        public device setName(String name) {
            this.name = name;
            return this;
        }
        public device setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }
    }
}
