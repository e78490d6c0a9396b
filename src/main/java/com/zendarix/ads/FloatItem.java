/*
 * Holds one entry's title, colours, icon, click listener and red-dot text, with identity defined
 * by the title alone.
 */
package com.zendarix.ads;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

public class FloatItem {
    public String title ;
    public  int titleColor = Color.BLACK;
    public int bgColor = Color.WHITE;
    public Bitmap icon;
    public View.OnClickListener clickListener;
    /**
     * red dot number
     */
    public String dotNum = null;

    /**
     * This is the only constructor and it sets every field, so the BLACK, WHITE and null
     * initialisers are always replaced.
     */
    public FloatItem(String title, int titleColor, int bgColor, Bitmap icon, String dotNum, View.OnClickListener clickListener) {
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
        this.icon = icon;
        this.dotNum = dotNum;
        this.clickListener = clickListener;
    }


    /**
     * Items that differ only in colour, icon, dot or listener compare equal and collide in sets
     * and maps. A null title throws NullPointerException in hashCode, and also in equals when the
     * null title is on the other item.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj instanceof FloatItem) {
            FloatItem other = (FloatItem) obj;
            return other.title.equals(title);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }

    @Override
    public String toString() {
        return "FloatItem{" +
                "title='" + title + '\'' +
                ", titleColor=" + titleColor +
                ", bgColor=" + bgColor +
                ", icon=" + icon +
                ", dotNum='" + dotNum + '\'' +
                '}';
    }
}
