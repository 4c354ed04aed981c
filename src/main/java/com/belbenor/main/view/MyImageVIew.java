/*
 * Draws its image cropped to a centred circle and rings it with a 4px white stroke.
 */
package com.belbenor.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round image with a white ring, for the brush's magnified tip.
 */
public class MyImageVIew extends AppCompatImageView {
    private final Path clip = new Path();
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyImageVIew(Context context) {
        this(context, null);
    }

    public MyImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.WHITE);
        ring.setStrokeWidth(4f);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side: a 100x80 view gives r = 40, centred at (50, 40).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        // Save and restore limit the circular clip to the image, so the ring drawn afterwards is
        // not clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // Inset by half the 4px stroke, so in the example the ring spans radius 36 to 40 and stays
        // within the circle.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - 2f, ring);
    }
}
