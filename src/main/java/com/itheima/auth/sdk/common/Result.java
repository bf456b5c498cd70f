package com.itheima.auth.sdk.common;

/**
 * 操作结果：code为0表示成功，data为数据；否则msg为失败原因
 */
public class Result<T> {
    /** 状态码*/
    private int code;

    /** 提示信息*/
    private String msg;

    /** 数据*/
    private T data;

    private Result(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * 成功
     * @param data 数据
     * @return Result
     */
    public static <T> Result<T> success(T data) {
        return new Result<>(0, "ok", data);
    }

    /**
     * 失败
     * @param msg 失败原因
     * @return Result
     */
    public static <T> Result<T> fail(String msg) {
        return new Result<>(-1, msg, null);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
