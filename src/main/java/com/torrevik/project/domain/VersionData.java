package com.torrevik.project.domain;

/**
 * Latest app version (versionCode) and where to download it.
 */
public class VersionData {
    private String versionCode;
    private String downloadUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
