package lib.upgrade.core.checker;

/**
 * Events of an UpgradeChecker, delivered on the main thread.
 */
public interface UpgradeCallback {
    /** Type of onCheckResult when the server offers a newer release; data is its UpgradeInfo. */
    int TYPE_UPDATE = 1;

    void onCheckStart();

    void onCheckResult(int type, Object data);

    void onNoUpdate();

    void onDownloadStart();

    void onProgress(int progress, int max);

    void onDownloadComplete();

    void onDownloadFailed();

    void onDownloadCancel();
}
