package com.taobao.dp.client;

/**
 * Stands in for Alibaba's device-security SDK init callback: a(token, code).
 */
public interface IInitResultListener {
    void a(String token, int code);
}
