/*
 * Edit field that shows a clear icon in the right compound-drawable slot only while it has focus
 * and non-empty text. Lifting a finger over that icon empties the text. init picks and sizes the
 * icon, the focus and text callbacks toggle its visibility, and onTouchEvent hit-tests taps
 * against it.
 */
package com.belbenor.more.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.belbenor.more.MoreResources;
import com.belbenor.more.MoreStyleableIds;

/**
 * 能够清除文本的EditText
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable clearIcon;
    private int iconWidth;
    private int iconHeight;
    private int iconPadding;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        Drawable[] drawables = getCompoundDrawables();
        // Compound drawables come in left, top, right, bottom order, so index 2 is any right
        // drawable set in XML.
        clearIcon = drawables[2];
        iconPadding = getCompoundDrawablePadding();
        TypedArray array = context.obtainStyledAttributes(attrs, MoreStyleableIds.clearEditTextAttrs, defStyle, 0);
        if (array != null) {
            iconWidth = array.getDimensionPixelSize(MoreStyleableIds.iconWidthIndex, 0);
            iconHeight = array.getDimensionPixelSize(MoreStyleableIds.iconHeightIndex, 0);
            if (clearIcon == null) {
                // Only when no right drawable was set does it fall back to the styled clear-icon
                // attribute, or to the default icon if that attribute is absent.
                clearIcon = getResources().getDrawable(array.getResourceId(MoreStyleableIds.clearIconIndex, MoreResources.defaultClearIcon));
            }
            array.recycle();
            // A zero size means the attribute was not given, so the icon's intrinsic size is used.
            if (iconWidth == 0){
                iconWidth = clearIcon.getIntrinsicWidth();
            }
            if (iconHeight == 0){
                iconHeight = clearIcon.getIntrinsicHeight();
            }
            // Shifts the bounds left by the drawable padding. For example, width 40 and padding 8
            // give bounds from -8 to 32.
            int left = 0 - iconPadding;
            int top = 0;
            int right = iconWidth - iconPadding;
            int bottom = iconHeight;
            clearIcon.setBounds(left, top, right, bottom);
            setCompoundDrawables(drawables[0], drawables[1], clearIcon, drawables[3]);
        }
        // Starts hidden even if text is preset. Focus or a text change shows it later.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        final Drawable[] compoundDrawables = getCompoundDrawables();
        // Replaces only the right slot and keeps the other three drawables as they are.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right, compoundDrawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Also fires for the setText("") in onTouchEvent, which hides the icon after clearing.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final Drawable[] compoundDrawables = getCompoundDrawables();
        // Acts only on finger lift and only while the icon is showing, because a hidden icon
        // leaves slot 2 null.
        if (compoundDrawables[2] != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The hit zone is horizontal only and uses the intrinsic width. For example, a width
            // of 300, right padding 10, intrinsic width 40 and icon padding 8 accept 242 < x <
            // 298.
            boolean touchable = event.getX() > (getWidth()
                    - getPaddingRight() - clearIcon.getIntrinsicWidth() - iconPadding)
                    && (event.getX() < ((getWidth() - getPaddingRight()) + iconPadding));
            if (touchable) {
                setText("");
            }
        }
        // The event still goes to the superclass, so normal focus and cursor handling continue
        // after a clear.
        return super.onTouchEvent(event);
    }

}
