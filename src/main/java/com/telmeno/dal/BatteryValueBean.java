/*
 * Holds a status code, a voltage and a minimum voltage as plain values with chained setters; unset
 * fields read as 0, and nothing checks that voltage is at or above minVoltage.
 */
package com.telmeno.dal;

public class BatteryValueBean {

    private int status;

    private double voltage;

    private double minVoltage;

    public int getStatus(){
        return status;
    }

    public BatteryValueBean setStatus(int status){
        this.status = status;
        return this;
    }

    public double getVoltage(){
        return voltage;
    }

    public BatteryValueBean setVoltage(double voltage){
        this.voltage = voltage;
        return this;
    }

    public double getMinVoltage(){
        return minVoltage;
    }

    public BatteryValueBean setMinVoltage(double minVoltage){
        this.minVoltage = minVoltage;
        return this;
    }
}
