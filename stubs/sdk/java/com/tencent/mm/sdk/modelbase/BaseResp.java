// Stand-in for the WeChat SDK's response base class (com.tencent.mm.sdk.modelbase.BaseResp).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /**
     * Only ERR_OK exists here; the WeChat SDK also defines failure codes such as ERR_USER_CANCEL
     * (-2).
     */
    public static class ErrCode {
        public static final int ERR_OK = 0;
    }

    public int errCode;
    public String transaction;

    public abstract int getType();
}
