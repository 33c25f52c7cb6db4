package com.zendevo.zendevo.entity;

/**
 * One entry of a filter list: a label or a device (data) with its checked state.
 */
public class CommenEntry {
    private String text;
    private int drawableTop;
    private Object data;
    private boolean check;

    public CommenEntry() {
    }

    /** A label entry: its data is the label, which the alerts tab matches its type filters by. */
    public CommenEntry(String text) {
        this.text = text;
        this.data = text;
    }

    public String getText() {
        return text;
    }

    public int getDrawableTop() {
        return drawableTop;
    }

    public void setDrawableTop(int drawableTop) {
        this.drawableTop = drawableTop;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
