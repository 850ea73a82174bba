/*
 * Pairs an int status with a string data field; setters return the bean for chaining, and data
 * stays null until set.
 */
package com.telmeno.dal;

public class FeedBackBean {

    /**
     * status
     */
    private int status;

    /**
     * feedback status
     */
    private String data;

    public int getStatus(){
        return status;
    }

    public FeedBackBean setStatus(int status){
        this.status = status;
        return this;
    }

    public String getData(){
        return data;
    }

    public FeedBackBean setData(String data){
        this.data = data;
        return this;
    }
}
