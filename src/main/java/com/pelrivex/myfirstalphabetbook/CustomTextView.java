/*
 * Text view that auto-sizes its text uniformly between 2 and 50 dip in 1-dip steps. It carries
 * plain metadata fields (style, label, alias, sort index and image name) that are set and read
 * through accessors. The two shorter constructors chain into the three-argument one, so every
 * instance gets the same auto-size setup.
 */
package com.pelrivex.myfirstalphabetbook;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

public class CustomTextView extends AppCompatTextView {
    int style;
    String label;
    String alias;
    int sortIndex;
    String imageName;


    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        //int min, int max, int granularity, int unit
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 2, 50, 1, TypedValue.COMPLEX_UNIT_DIP);

    }

    public int getStyle() {
        return style;
    }

    public String getLabel() {
        return label;
    }

    public String getAlias() {
        return alias;
    }

    public int getSortIndex() {
        return sortIndex;
    }


    public String getImageName() {
        return imageName;
    }

    /**
     * Needs layout params to exist, as after inflation or after adding the view to a parent. A
     * height of zero or less keeps the current height, so resize(200, 0) changes only the width.
     */
    public void resize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        if (height>0) layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    public void setStyle(int style) {
        this.style = style;
    }


    public void setLabel(String label) {
        this.label = label;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }


    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
