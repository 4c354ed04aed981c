package com.belbenor.main.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Brush-size slider of the manual brush panel: 1 to 100, starting at 30.
 */
public class MySeekBar extends AppCompatSeekBar {

    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setProgress(30);
    }
}
