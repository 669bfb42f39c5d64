package com.solberia.rathohan.a19.utils;

/**
 * Holds the ip and port that WifiConnectionActivity saves and ConnectionFactory connects to.
 */
public class WifiUtil {
    private static WifiUtil shareInstance = new WifiUtil();

    private String ip;
    private String port;

    public static WifiUtil getShareInstance() {
        return shareInstance;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
