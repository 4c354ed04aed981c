package com.belbenor.baselib;

/**
 * View ids of the upgrade dialog (layout DimenIds.upgradeDialogLayout).
 */
public final class ViewIds {
    public static final int closeButtonId = R.id.upgrade_close;
    public static final int versionTextId = R.id.upgrade_version;
    public static final int updateButtonId = R.id.upgrade_button;
    public static final int releaseNotesId = R.id.upgrade_release_notes;
}
