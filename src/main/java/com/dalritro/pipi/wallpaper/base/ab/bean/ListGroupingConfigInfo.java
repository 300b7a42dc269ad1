/*
 * Serializable bean for one grouping config record, holding an id, product id, status, code,
 * description, a device letter and a JSON text in configData. getAbValue parses configData with
 * fastjson and reads one string field from it, so it gives a useful result only after
 * setConfigData has stored JSON text; every other member is a plain accessor.
 */
package com.dalritro.pipi.wallpaper.base.ab.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import unnamed.StringDecoder;

public class ListGroupingConfigInfo implements Serializable {
    private int code = 0;
    private String configData;
    private String desc;
    private String deviceLastLetter;
    private long id;
    private String prdId;
    private int status;

    /**
     * Never returns null. It returns an empty string when the parse yields no object and also when
     * the key is absent, so callers can compare the result directly.
     */
    public String getAbValue() {
        JSONObject parseObject = JSON.parseObject(configData);
        if (parseObject == null) {
            return "";
        }
        String string = parseObject.getString(StringDecoder.decodeString(""));
        return string == null ? "" : string;
    }

    public int getCode() {
        return code;
    }

    public String getConfigData() {
        return configData;
    }

    public String getDesc() {
        return desc;
    }

    public String getDeviceLastLetter() {
        return deviceLastLetter;
    }

    public long getId() {
        return id;
    }

    public String getPrdId() {
        return prdId;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDeviceLastLetter(String deviceLastLetter) {
        this.deviceLastLetter = deviceLastLetter;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
