/*
 * Models one message record and its nested parameter block, built from a JSON object by Gson
 * reflection. parseMessageRecord turns the object into text and lets Gson fill the snake_case
 * fields by matching each JSON key to a field of the same name. ParamsBean is filled the same way
 * from the nested "params" object. Both classes are Serializable, so a parsed record can be passed
 * on or stored through Java serialization. The remaining members are plain accessors.
 */
package com.xiaomi.smarthome.core.entity.net;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class MessageRecordType implements Serializable {

    private long msg_id;
    private long uid;
    private long sender_uid;
    private int type;
    private String title;
    private String img_url;
    private String content;
    private long ctime;
    private int status;
    private String pd_id;
    private String did;
    private long last_modify;
    private int is_new;
    /**
     * Unlike is_new, which is an int, is_read is read as a String, so the JSON value must be
     * something Gson can turn into text.
     */
    private String is_read;
    /**
     * Filled from the nested "params" JSON object. It stays null when the key is absent, so
     * callers must check it before using getParams().
     */
    private ParamsBean params;


    /**
     * Returns null on any failure instead of throwing, including malformed JSON and a type
     * mismatch such as text in a numeric field. A null object argument also ends up here as a
     * caught NullPointerException, so callers only need to check for null.
     */
    public static MessageRecordType parseMessageRecord(JSONObject object) {
        try {
            // A fresh Gson instance is created on each call. The JSONObject is converted back to
            // text because Gson reads JSON strings, not org.json objects.
            return new Gson().fromJson(object.toString(), MessageRecordType.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }

    public String getDid() {
        return did;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getIs_new() {
        return is_new;
    }

    public String getIs_read() {
        return is_read;
    }

    public long getLast_modify() {
        return last_modify;
    }

    public long getMsg_id() {
        return msg_id;
    }

    public ParamsBean getParams() {
        return params;
    }

    public String getPd_id() {
        return pd_id;
    }

    public long getSender_uid() {
        return sender_uid;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public void setLast_modify(long last_modify) {
        this.last_modify = last_modify;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public void setPd_id(String pd_id) {
        this.pd_id = pd_id;
    }

    public void setSender_uid(long sender_uid) {
        this.sender_uid = sender_uid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Holds the nested parameters of a record. It must stay Serializable, because serializing the
     * outer record also serializes this field, and a field whose class is not Serializable would
     * make that fail.
     */
    public static class ParamsBean implements Serializable {

        private long expire_time;
        private String title;
        private String model;
        private int is_new_message;
        private String receiver;
        private String type;
        private String content;
        private String did;
        private String user_name;

        public String getContent() {
            return content;
        }

        public String getDid() {
            return did;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public int getIs_new_message() {
            return is_new_message;
        }

        public String getModel() {
            return model;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setExpire_time(long expire_time) {
            this.expire_time = expire_time;
        }

        public void setIs_new_message(int is_new_message) {
            this.is_new_message = is_new_message;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }


}
