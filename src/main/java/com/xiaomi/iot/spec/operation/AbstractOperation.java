/*
 * Holds the state every operation on a device shares: routing and bookkeeping strings, the target
 * device and a numeric status. Getters and setters share a name and differ only by argument, so
 * status() reads and status(n) writes.
 */
package com.xiaomi.iot.spec.operation;

import com.xiaomi.iot.spec.instance.Device;

public abstract class AbstractOperation {

    private String cookie;
    private String description;
    private boolean hasResult = false;
    private Device instance;
    private String nid;
    private int status;
    private String type;
    public String cookie(){
        return this.cookie;
    }
    public String description() { return this.description; }
    public boolean hasResult(){
        return this.hasResult;
    }
    public void instance(Device instance){
        this.instance=instance;
    }
    public String nid(){
        return this.nid;
    }
    public int status(){
        return this.status;
    }
    /**
     * This is the only setter that returns the object for chaining, and the only place hasResult
     * becomes true, so any status recorded here marks the operation as answered.
     */
    public AbstractOperation status(int status){
        this.status = status;
        this.hasResult = true;
        return this;
    }
    public String type(){return this.type;}
    public void cookie(String cookie){
        this.cookie=cookie;
    }
    public void description(String description){
        this.description = description;
    }
    public Device instance(){
        return this.instance;
    }
    public void nid(String nid){
        this.nid=nid;
    }
    public void type(String type){
        this.type = type;
    }
    public AbstractOperation(){}
        public AbstractOperation(int status, String description){
            this.status = status;
      this.description = description;
    }
}
