package com.torvara.delic.model;

/**
 * The latest app version: version, whether the update is mandatory, notes, size and download URL.
 */
public class Update {
    private String versionCode;
    private String versionName;
    /**
     * versionCode is text as well: compare it only after parsing, since as text "10" sorts before
     * "9".
     */
    private String mandatoryUpdate;
    private String remark;
    private String size;
    private String url;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getMandatoryUpdate() {
        return mandatoryUpdate;
    }

    public String getRemark() {
        return remark;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }
}
