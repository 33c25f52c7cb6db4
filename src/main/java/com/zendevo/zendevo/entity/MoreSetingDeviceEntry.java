package com.zendevo.zendevo.entity;

/**
 * One entry of the more-settings grid: its name, whether it is checked, and the theme attribute
 * that holds its icon.
 */
public class MoreSetingDeviceEntry {
    private String tv_name;
    private boolean check;
    private int drawableTop;

    public MoreSetingDeviceEntry(String tv_name, int drawableTop, boolean check) {
        this.tv_name = tv_name;
        this.drawableTop = drawableTop;
        this.check = check;
    }

    public String getTv_name() {
        return tv_name;
    }

    public boolean isCheck() {
        return check;
    }

    public int getDrawableTop() {
        return drawableTop;
    }
}
