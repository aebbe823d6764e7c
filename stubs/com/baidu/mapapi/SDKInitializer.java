/*
 * Stand-in for the Baidu map SDK (not served; its real library is native Android code):
 * the privacy switch, initialize and the coordinate type. No map.
 */
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.common.BaiduMapSDKException;

public class SDKInitializer {
    private static boolean agreePrivacy;
    private static CoordType coordType = CoordType.BD09LL;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    /** Throws when the privacy was not agreed first. */
    public static void initialize(Context context) throws BaiduMapSDKException {
        // Unlike the SDK, only checks the privacy flag; ignores context and initializes nothing.
        if (!agreePrivacy) {
            throw new BaiduMapSDKException("setAgreePrivacy(context, true) must come before initialize");
        }
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
