/*
 * Carries a receipt against one rental order: its Id, the amount and time received, and the
 * operator. ReceiveAmount is a String here, though the detail bean keeps it as a double. The
 * caller therefore formats the number, and an unparseable value is not rejected by this class.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class RequestReceiveRentalBean {

    /**
     * Id : 99ebd6ed-a305-4cb3-82e9-7e98760695e5
     * ReceiveAmount : 19.5
     * ReceiveTime : 2016-03-03 17:57:30
     */

    private String Id;
    private String ReceiveAmount;
    private String ReceiveTime;
    private String OperatorId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getReceiveAmount() {
        return ReceiveAmount;
    }

    public void setReceiveAmount(String receiveAmount) {
        ReceiveAmount = receiveAmount;
    }

    public String getReceiveTime() {
        return ReceiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        ReceiveTime = receiveTime;
    }

    public String getOperatorId() {
        return OperatorId;
    }

    public void setOperatorId(String operatorId) {
        OperatorId = operatorId;
    }
}
