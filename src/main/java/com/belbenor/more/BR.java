package com.belbenor.more;

/**
 * Binding variable ids of the more module, as its DataBinderMapperImpl numbers them. _all (0) is
 * the id ObservableField and BaseObservable report a whole-value change with.
 */
public final class BR {
    public static final int _all = 0;
    public static final int buyCountViewModel = 1;
    public static final int buyVipViewModel = 2;
    public static final int toolBarViewModel = 3;
    public static final int toolbarViewModel = 4;
    public static final int viewModel = 5;
}
