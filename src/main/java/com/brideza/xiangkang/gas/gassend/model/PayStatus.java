/*
 * Holds the result of a payment status query as two strings.
 */
package com.brideza.xiangkang.gas.gassend.model;

public class PayStatus {

    /**
     * Success : false
     * Msg : 未支付,您可以重新生成他人扫码支付！
     */

    private String Success;
    /**
     * Success is a String, not a boolean, so a caller compares its text, for example against
     * "false", rather than testing it directly.
     */
    private String Msg;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String Success) {
        this.Success = Success;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }
}
