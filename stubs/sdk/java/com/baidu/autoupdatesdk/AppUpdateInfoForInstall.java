// Stand-in for Baidu's app update SDK (an app store): a newer version already downloaded.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
    private final String installPath;

    AppUpdateInfoForInstall(String installPath) {
        this.installPath = installPath;
    }

    /** The downloaded package file. */
    public String getInstallPath() {
        return installPath;
    }
}
