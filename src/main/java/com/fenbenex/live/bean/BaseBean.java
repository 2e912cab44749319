package com.fenbenex.live.bean;

/**
 * Reply envelope of the JSON APIs: {ret, msg, data, has_more, total_records, signature}. ret 0 means success,
 * and data holds the payload of type T.
 */
public class BaseBean<T> {
    private Integer ret;
    private String msg;
    private T data;
    private boolean has_more;
    private int total_records;
    private String signature;

    public Integer getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public int getTotal_records() {
        return total_records;
    }

    public String getSignature() {
        return signature;
    }
}
