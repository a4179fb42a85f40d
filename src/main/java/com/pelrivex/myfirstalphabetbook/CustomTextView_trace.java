/*
 * Same uniform auto-sizing text view as CustomTextView but with a range of 20 to 450 dip. It can
 * only be built with an attribute set, as happens when it is inflated from a layout.
 */
package com.pelrivex.myfirstalphabetbook;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

public class CustomTextView_trace extends AppCompatTextView {


    public CustomTextView_trace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView_trace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        //int min, int max, int granularity, int unit
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 20, 450, 1, TypedValue.COMPLEX_UNIT_DIP);

    }





}
