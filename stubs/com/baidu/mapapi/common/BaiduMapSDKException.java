/*
 * Stand-in for the Baidu map SDK (not served; its real library is native Android code):
 * the SDK's exception. No map.
 */
package com.baidu.mapapi.common;

public class BaiduMapSDKException extends RuntimeException {
    public BaiduMapSDKException(String message) {
        super(message);
    }
}
