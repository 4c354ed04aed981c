package com.belbenor.main;

/**
 * Binding variable ids of this module, numbered as the module mapper names them
 * (convertBrIdToString).
 */
public final class BR {
    /**
     * Whole-object change: BaseObservable.notifyChange and ObservableField.set notify with 0.
     */
    public static final int _all = 0;
    public static final int adjustDimensionViewModel = 1;
    public static final int backgroundViewModel = 2;
    public static final int bottomEditViewModel = 3;
    public static final int defaultViewModel = 4;
    public static final int editBarViewModel = 5;
    public static final int homeTitleViewModel = 6;
    public static final int optimizeViewModel = 7;
    public static final int themeBgViewModel = 8;
    public static final int toolBarViewModel = 9;
    public static final int topBarViewModel = 10;
    public static final int viewModel = 11;
}
