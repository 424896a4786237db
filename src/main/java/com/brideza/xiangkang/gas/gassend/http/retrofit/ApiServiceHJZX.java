/*
 * Interface that declares no endpoints.
 */
package com.brideza.xiangkang.gas.gassend.http.retrofit;

public interface ApiServiceHJZX {
}
