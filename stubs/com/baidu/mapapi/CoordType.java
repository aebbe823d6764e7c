/*
 * Stand-in for the Baidu map SDK (not served; its real library is native Android code):
 * the coordinate types. No map.
 */
package com.baidu.mapapi;

public enum CoordType {
    BD09LL,
    GCJ02
}
