/*
 * Declares the payment result page binding: four views found in the layout are fixed at
 * construction, and one bindable view model is held for the subclass to set and for callers to
 * read back.
 */
package com.belbenor.more.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belbenor.more.page.buy.BuyResultViewModel;

/**
 * Binding of the payment result page.
 */
public abstract class MoreActivityBuyResultBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView countdownText;
    @NonNull
    public final ImageView resultIcon;
    @NonNull
    public final TextView resultText;

    @Bindable
    protected BuyResultViewModel mViewModel;

    protected MoreActivityBuyResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backButton
        , TextView countdownText
        , ImageView resultIcon
        , TextView resultText
    ) {
        // The field count is forwarded unchanged; the subclass passes 0 because it registers no
        // observable.
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.countdownText = countdownText;
        this.resultIcon = resultIcon;
        this.resultText = resultText;
    }

    public abstract void setViewModel(@Nullable BuyResultViewModel viewModel);

    @Nullable
    public BuyResultViewModel getViewModel() {
        return mViewModel;
    }
}
