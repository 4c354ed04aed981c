package com.belbenor.more;

/**
 * Binding variable ids of the more module under every name its pages and bindings use. Each
 * name holds the BR value of the variable it stands for, so a page and its binding agree.
 */
public final class BindingVariables {
    // the BR ids
    public static final int _all = BR._all;
    public static final int buyCountViewModel = BR.buyCountViewModel;
    public static final int buyVipViewModel = BR.buyVipViewModel;
    public static final int toolBarViewModel = BR.toolBarViewModel;
    public static final int toolbarViewModel = BR.toolbarViewModel;
    public static final int viewModel = BR.viewModel;

    // the same ids under the names the pages and bindings use
    public static final int ALL = BR._all;
    public static final int TOOLBAR_VIEW_MODEL = BR.toolBarViewModel;
    public static final int TOOLBAR = BR.toolBarViewModel;
    public static final int toolBar = BR.toolBarViewModel;
    public static final int VIEW_MODEL = BR.viewModel;
    public static final int viewModelId = BR.viewModel;
    public static final int userViewModel = BR.viewModel;
    public static final int userViewModelId = BR.viewModel;
}
