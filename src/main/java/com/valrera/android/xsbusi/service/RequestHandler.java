/*
 * BaseService calls exactly one of these per request, with the posted action as the tag.
 */
package com.valrera.android.xsbusi.service;

/** 请求结果回调，在主线程调用；T为应答整体解析成的类型 */
public interface RequestHandler<T> {

    /**
     * From BaseService, method is "POST".
     */
    void onPostRequestSuccess(String tag, T data, String method);

    /** 无应答、HTTP错误或应答无法解析 */
    void onPostRequestFail(String tag, int code, String message);

    /** 服务器返回了非成功的respCode */
    void onPostRequestServerError(String tag, String respCode, String message);
}
