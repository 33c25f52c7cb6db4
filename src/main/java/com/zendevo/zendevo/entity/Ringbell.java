/*
 * Holds the settings of a ring bell as an IotDevice whose type is EDeviceType.RINGBELL:
 * night-light switch and schedule, prompt light, ring volume and duration, version strings, reset
 * status, flags and an id. Property values are not stored as given. setPropertyValues runs them
 * through RingBellMode.parsingTSLMode together with the IvyTSLMode held here, and keeps the parsed
 * map, which getPropertyValues returns. Call setIvyTSLMode before setPropertyValues, otherwise
 * parsing sees whatever mode is held at that moment, which is null on a new object.
 */
package com.zendevo.zendevo.entity;

import com.zendevo.zendevo.base.IotDevice;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.tsl.IvyTSLMode;
import com.zendevo.zendevo.entity.tsl.PropertyValue;
import com.zendevo.zendevo.entity.tsl.RingBellMode;

import java.util.LinkedHashMap;

public class Ringbell extends IotDevice {

    /**
     * Model used by setPropertyValues to interpret incoming property values; it stays null until
     * setIvyTSLMode is called.
     */
    private IvyTSLMode ivyTSLMode;
    private String flags;
    private String id;

    /**
     * Both version fields start as the literal key names "appVersion" and "sysVersion", so a
     * getter called before its setter returns that text, not a real version.
     */
    private String version_appVersion = "appVersion";
    private String version_sysVersion = "sysVersion";


    /**
     * The switch and enable flags are stored as ints, not booleans, and no setter checks ranges,
     * so any int a caller passes is kept as is.
     */
    private int nightlight_switch;
    private int nightlight_schedule_enable;
    /**
     * The schedule keeps the start and end times as separate hour and minute fields; nothing here
     * keeps end after start or limits hours and minutes.
     */
    private int nightlight_schedule_startHour;
    private int nightlight_schedule_startMin;
    private int nightlight_schedule_endHour;
    private int nightlight_schedule_endMin;
    private boolean resetStatus;

    private int promptlight_enable;

    private int ring_setting_volume;
    private int ring_setting_time;

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public IvyTSLMode getIvyTSLMode() {
        return ivyTSLMode;
    }

    public void setIvyTSLMode(IvyTSLMode ivyTSLMode) {
        this.ivyTSLMode = ivyTSLMode;
    }

    public String getVersion_appVersion() {
        return version_appVersion;
    }

    public void setVersion_appVersion(String version_appVersion) {
        this.version_appVersion = version_appVersion;
    }

    public String getVersion_sysVersion() {
        return version_sysVersion;
    }

    public void setVersion_sysVersion(String version_sysVersion) {
        this.version_sysVersion = version_sysVersion;
    }

    public int getNightlight_switch() {
        return nightlight_switch;
    }

    public void setNightlight_switch(int nightlight_switch) {
        this.nightlight_switch = nightlight_switch;
    }

    public int getNightlight_schedule_enable() {
        return nightlight_schedule_enable;
    }

    public void setNightlight_schedule_enable(int nightlight_schedule_enable) {
        this.nightlight_schedule_enable = nightlight_schedule_enable;
    }

    public int getNightlight_schedule_startHour() {
        return nightlight_schedule_startHour;
    }

    public void setNightlight_schedule_startHour(int nightlight_schedule_startHour) {
        this.nightlight_schedule_startHour = nightlight_schedule_startHour;
    }

    public int getNightlight_schedule_startMin() {
        return nightlight_schedule_startMin;
    }

    public void setNightlight_schedule_startMin(int nightlight_schedule_startMin) {
        this.nightlight_schedule_startMin = nightlight_schedule_startMin;
    }

    public int getNightlight_schedule_endHour() {
        return nightlight_schedule_endHour;
    }

    public void setNightlight_schedule_endHour(int nightlight_schedule_endHour) {
        this.nightlight_schedule_endHour = nightlight_schedule_endHour;
    }

    public int getNightlight_schedule_endMin() {
        return nightlight_schedule_endMin;
    }

    public void setNightlight_schedule_endMin(int nightlight_schedule_endMin) {
        this.nightlight_schedule_endMin = nightlight_schedule_endMin;
    }

    public boolean isResetStatus() {
        return resetStatus;
    }

    /**
     * The parameter is named deviceStatus, but it sets resetStatus.
     */
    public void setResetStatus(boolean deviceStatus) {
        this.resetStatus = deviceStatus;
    }

    public int getPromptlight_enable() {
        return promptlight_enable;
    }

    public void setPromptlight_enable(int promptlight_enable) {
        this.promptlight_enable = promptlight_enable;
    }

    public int getRing_setting_volume() {
        return ring_setting_volume;
    }

    public void setRing_setting_volume(int ring_setting_volume) {
        this.ring_setting_volume = ring_setting_volume;
    }

    public int getRing_setting_time() {
        return ring_setting_time;
    }

    public void setRing_setting_time(int ring_setting_time) {
        this.ring_setting_time = ring_setting_time;
    }

    /**
     * Sets the inherited type field so code holding a generic device can tell it is a ring bell.
     */
    public Ringbell(){
        type = EDeviceType.RINGBELL;
    }

    @Override
    public LinkedHashMap<String, PropertyValue> getPropertyValues() {
        return propertyValues;
    }

    @Override
    public void setPropertyValues(LinkedHashMap<String, PropertyValue> propertyValues) {
        // A new RingBellMode is created on every call; no parser is kept between calls.
        RingBellMode mode = new RingBellMode();
        // Ringbell.this is the same object as this here. The parsed map replaces the previous one,
        // so values from earlier calls are not merged.
        this.propertyValues = mode.parsingTSLMode(Ringbell.this.ivyTSLMode, propertyValues);

    }
}
