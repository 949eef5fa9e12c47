// Stand-in for Baidu's app update SDK (an app store): the answer to an update check.
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
    /** Both null when there is no update. */
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
