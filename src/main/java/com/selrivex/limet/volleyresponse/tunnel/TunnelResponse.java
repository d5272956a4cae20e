/*
 * Gson model for a tunnel setup reply: lists of tunnel addresses, separators and ports, plus an
 * error string, a media port and a key. Values arrive through Gson, the four-argument constructor,
 * the setters or the chainable with-methods, which return this. The two getNotNullable methods
 * wrap the address and port lists in new LimeStringList and LimeIntList objects, so callers never
 * get null back.
 */
package com.selrivex.limet.volleyresponse.tunnel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.limet.apputils.LimeIntList;
import com.selrivex.limet.apputils.LimeStringList;
import com.selrivex.limet.baseclass.BaseResponseModel;

public class TunnelResponse implements BaseResponseModel {
    @SerializedName("tunnel_ip")
    @Expose
    private java.util.List<String> tunnelIp = null;

    @SerializedName("separators")
    @Expose
    private java.util.List<String> separators = null;

    @SerializedName("ports")
    @Expose
    private java.util.List<Integer> ports = null;

    /**
     * Starts as the empty string, so a reply with no error key keeps "" instead of null.
     */
    @SerializedName("error")
    @Expose
    private String error="";

    /**
     * This is a primitive int, so a reply with no MediaPort key leaves it at 0.
     */
    @SerializedName("MediaPort")
    @Expose
    private int mediaPort;

    @SerializedName("key")
    @Expose
    private String key;

    /**
     * The no-argument constructor lets Gson create the object with the field defaults above
     * already in place.
     */
    public TunnelResponse() {
    }

    /**
     * Only the four given fields are set here, so separators stays null and error stays empty.
     */
    public TunnelResponse(java.util.List<String> tunnelIp, java.util.List<Integer> ports, int mediaPort, String key) {
        super();
        this.tunnelIp = tunnelIp;
        this.ports = ports;
        this.mediaPort = mediaPort;
        this.key = key;
    }

    public java.util.List<String> getSeparators() {
        return separators;
    }

    public void setSeparators(java.util.List<String> separators) {
        this.separators = separators;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public java.util.List<String> getTunnelIp() {
        return tunnelIp;
    }

    public void setTunnelIp(java.util.List<String> tunnelIp) {
        this.tunnelIp = tunnelIp;
    }

    public TunnelResponse withTunnelIp(java.util.List<String> tunnelIp) {
        this.tunnelIp = tunnelIp;
        return this;
    }

    public java.util.List<Integer> getPorts() {
        return ports;
    }

    public void setPorts(java.util.List<Integer> ports) {
        this.ports = ports;
    }

    public TunnelResponse withPorts(java.util.List<Integer> ports) {
        this.ports = ports;
        return this;
    }

    public int getMediaPort() {
        return mediaPort;
    }

    public void setMediaPort(int mediaPort) {
        this.mediaPort = mediaPort;
    }

    public TunnelResponse withMediaPort(int mediaPort) {
        this.mediaPort = mediaPort;
        return this;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public TunnelResponse withKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * The result is a new object on every call and is never null.
     */
    public LimeStringList getNotNullableIpsList() {

        LimeStringList list=new LimeStringList();
        // When tunnelIp is null nothing is added, so the caller gets a list with no entries from
        // the field.
        if (this.tunnelIp != null) list.addAll(this.tunnelIp);
        return list;
    }

    public LimeIntList getNotNullablePortList() {
        LimeIntList list=new LimeIntList();
        // A null ports list is skipped the same way, so the returned port list is never null.
        if (this.ports != null) list.addAll(this.ports);
        return list;
    }
}
