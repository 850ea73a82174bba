/*
 * Carries a status, a version string and an int versionCode, each set through a setter that
 * returns this, so a result can be built as new
 * SDKVersionBean().setStatus(s).setVersion(v).setVersionCode(c).
 */
package com.telmeno.dal.detail;

public class SDKVersionBean {
    private int status;
    private String version;
    private int versionCode;
    public int getStatus() {
        return status;
    }
    public SDKVersionBean setStatus(int status) {
        this.status = status;
        return this;
    }
    public String getVersion() {
        return version;
    }
    public SDKVersionBean setVersion(String version) {
        this.version = version;
        return this;
    }
    public int getVersionCode() {
        return versionCode;
    }
    public SDKVersionBean setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }
}
