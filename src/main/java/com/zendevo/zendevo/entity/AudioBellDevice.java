package com.zendevo.zendevo.entity;

/**
 * The audio bell entries the server lists; Gson fills each bean from its JSON object.
 */
public class AudioBellDevice {

    public static class AudioBellDevicesBean {
        private String macAddr;
        private int msgType;

        public String getMacAddr() { return macAddr; }
        public int getMsgTpye() { return msgType; }
    }
}
