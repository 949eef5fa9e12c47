// Stand-in for Baidu's location SDK: how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean needAddress;

    /** The stand-in always locates with the platform's GPS provider. */
    public void setOpenGps(boolean openGps) {
    }

    /**
     * The coordinate system wanted. The stand-in converts nothing: fixes are passed on in the
     * coordinates the platform gives them.
     */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Whether fixes carry the address (and city and province). */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
