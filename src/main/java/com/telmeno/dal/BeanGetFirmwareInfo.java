/*
 * Pairs a status code with a version string; setters chain, and status reads 0 and version reads
 * null until set.
 */
package com.telmeno.dal;

public class BeanGetFirmwareInfo {

    private int status;

    private String version;

    public int getStatus(){
        return status;
    }

    public BeanGetFirmwareInfo setStatus(int status){
        this.status = status;
        return this;
    }

    public String getVersion(){
        return version;
    }

    public BeanGetFirmwareInfo setVersion(String version){
        this.version = version;
        return this;
    }
}
