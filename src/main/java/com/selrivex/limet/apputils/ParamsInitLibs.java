/*
 * Holds start-up settings as one object: a media port, a key, port and tunnel IP lists, and
 * separators, all set through the constructor. It also holds a three-slot soft-phone port array
 * that starts as zeros and changes only through its setter. Getters hand out the stored list and
 * array references themselves, so changes a caller makes to them show up here.
 */
package com.selrivex.limet.apputils;

import java.util.List;

public class ParamsInitLibs {
    private int[] softPhonePort = {0, 0, 0};
    private int mediaPort = 0;
    private String key = "";
    private List<Integer> ports = null;
    private List<String> tunnelIp = null;
    private List<String> separators = null;


    /**
     * The lists are stored as given, null included.
     */
    public ParamsInitLibs(int mediaPort, String key, List<Integer> ports, List<String> tunnelIp, List<String> separators) {
        this.mediaPort = mediaPort;
        this.key = key;
        this.ports = ports;
        this.tunnelIp = tunnelIp;
        this.separators = separators;
    }

    public List<String> getSeparators() {
        return separators;
    }

    public void setSeparators(List<String> separators) {
        this.separators = separators;
    }

    public int[] getSoftPhonePort() {
        return softPhonePort;
    }

    public void setSoftPhonePort(int[] softPhonePort) {
        this.softPhonePort = softPhonePort;
    }

    public int getMediaPort() {
        return mediaPort;
    }

    public void setMediaPort(int mediaPort) {
        this.mediaPort = mediaPort;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<Integer> getPorts() {
        return ports;
    }

    public void setPorts(List<Integer> ports) {
        this.ports = ports;
    }

    public List<String> getTunnelIp() {
        return tunnelIp;
    }

    public void setTunnelIp(List<String> tunnelIp) {
        this.tunnelIp = tunnelIp;
    }

}
