package com.belbenor.baselib.impl;

import androidx.databinding.Observable;

/**
 * A field callback for screens that only need to know the value changed.
 */
public abstract class CommonUiObservableField extends Observable.OnPropertyChangedCallback {

    protected abstract void onValueChanged();

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        onValueChanged();
    }
}
