/*
 * Four logging detail levels, declared in order from NONE to BODY.
 */
package com.brideza.xiangkang.gas.gassend.http.net;

public enum Level {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
