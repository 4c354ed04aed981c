/*
 * Collapses the five ObservableList change callbacks into the one abstract hook, dropping sender,
 * positions and counts, so a subclass implements only onListChanged.
 */
package com.belbenor.baselib.impl;

import androidx.databinding.ObservableList;

/**
 * A list callback for screens that redraw a whole list on any change: every change calls
 * onListChanged().
 */
public abstract class CommonUiObservableList<T> extends ObservableList.OnListChangedCallback<ObservableList<T>> {

    /**
     * Receives no detail of the change, so an implementation must redraw from the list it already
     * holds; a move and a removal look the same here.
     */
    public abstract void onListChanged();

    @Override
    public void onChanged(ObservableList<T> sender) {
        onListChanged();
    }

    @Override
    public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
        onListChanged();
    }

    @Override
    public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
        onListChanged();
    }

    @Override
    public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
        onListChanged();
    }

    @Override
    public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
        onListChanged();
    }
}
