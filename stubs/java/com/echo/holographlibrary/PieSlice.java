package com.echo.holographlibrary;

/**
 * Stand-in for HoloGraphLibrary's pie slice, which cannot be had here: a colour and a value.
 */
public class PieSlice {

    private int color;
    private float value;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
