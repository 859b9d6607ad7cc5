/*
 * Public, mutable icon resource and label; subclasses add what a selection carries.
 */
package com.belverex.photomovie.sample.widget;

/**
 * An entry of a MovieOptionView: its icon and its name.
 */
public class OptionItem {
    public int imgRes;
    public String name;

    public OptionItem(int imgRes, String name) {
        this.imgRes = imgRes;
        this.name = name;
    }
}
