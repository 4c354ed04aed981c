package lib.upgrade.core.checker;

import java.util.Map;

/**
 * A release the update server offers: its version name, the install mode ("verysilent" for a
 * forced update), the release notes by language key and the apk's address.
 */
public class UpgradeInfo {
    public String version;
    public int version_code;
    public String installMode;
    public Map<String, String> changelogs;
    public String url;
}
