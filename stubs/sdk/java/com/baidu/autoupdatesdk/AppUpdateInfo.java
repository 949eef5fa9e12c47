// Stand-in for Baidu's app update SDK (an app store): a newer version on offer. The stand-in store
// never has one, so nothing is made of this class.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
}
