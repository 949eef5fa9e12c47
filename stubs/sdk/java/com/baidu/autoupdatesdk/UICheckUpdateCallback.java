// Stand-in for Baidu's app update SDK (an app store): told when the store's own update UI is done.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
