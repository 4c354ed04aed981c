package com.belbenor.main;

/**
 * Names under which screens and bindings use the variable ids of BR. Every name of the page view
 * model variable is BR.viewModel.
 */
public final class BindingVariables {
    public static final int _all = BR._all;
    public static final int all = BR._all;
    public static final int adjustDimensionViewModel = BR.adjustDimensionViewModel;
    public static final int bottomEditViewModel = BR.bottomEditViewModel;
    public static final int toolBarViewModel = BR.toolBarViewModel;
    public static final int topBarViewModel = BR.topBarViewModel;
    public static final int viewModel = BR.viewModel;
    public static final int mainViewModel = BR.viewModel;
    public static final int pageViewModel = BR.viewModel;
    public static final int splash = BR.viewModel;
    public static final int template = BR.viewModel;
    public static final int cropImageViewModel = BR.viewModel;
    public static final int manualOptimizeViewModel = BR.viewModel;
}
