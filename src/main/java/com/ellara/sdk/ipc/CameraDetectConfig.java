/*
 * Groups one camera's six detection and alarm settings (audio, human, humidity, I/O, motion and
 * temperature) into a single holder, read and replaced only through paired getters and setters.
 * Nothing is created or checked here. Each field stays null until its setter runs, and a setter
 * stores whatever reference it is given, null included, in place of the previous one.
 */
package com.ellara.sdk.ipc;

public class CameraDetectConfig {

    private AudioDetectConfig audioDetectConfig;
    private HumanDetectConfig humanDetectConfig;
    /**
     * The humidity and temperature fields hold HumidityAlarmConfig and TempAlarmConfig objects
     * although their names say DetectConfig; the accessor names follow the field names, not the
     * types.
     */
    private HumidityAlarmConfig humidityDetectConfig;
    private IOAlarmConfig ioAlarmConfig;
    private MotionDetectConfig motionDetectConfig;
    private TempAlarmConfig tempDetectConfig;


    public AudioDetectConfig getAudioDetectConfig() {
        return audioDetectConfig;
    }

    public HumanDetectConfig getHumanDetectConfig() {
        return humanDetectConfig;
    }

    public HumidityAlarmConfig getHumidityDetectConfig() {
        return humidityDetectConfig;
    }

    public IOAlarmConfig getIoAlarmConfig() {
        return ioAlarmConfig;
    }

    public MotionDetectConfig getMotionDetectConfig() {
        return motionDetectConfig;
    }

    public TempAlarmConfig getTempDetectConfig() {
        return tempDetectConfig;
    }

    public void setAudioDetectConfig(AudioDetectConfig audioDetectConfig) {
        this.audioDetectConfig = audioDetectConfig;
    }

    public void setHumanDetectConfig(HumanDetectConfig humanDetectConfig) {
        this.humanDetectConfig = humanDetectConfig;
    }

    public void setHumidityDetectConfig(HumidityAlarmConfig humidityDetectConfig) {
        this.humidityDetectConfig = humidityDetectConfig;
    }

    public void setIoAlarmConfig(IOAlarmConfig ioAlarmConfig) {
        this.ioAlarmConfig = ioAlarmConfig;
    }

    public void setMotionDetectConfig(MotionDetectConfig motionDetectConfig) {
        this.motionDetectConfig = motionDetectConfig;
    }

    public void setTempDetectConfig(TempAlarmConfig tempDetectConfig) {
        this.tempDetectConfig = tempDetectConfig;
    }
}
