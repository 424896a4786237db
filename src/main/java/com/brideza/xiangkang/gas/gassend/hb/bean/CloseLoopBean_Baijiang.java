package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

/**
 * Answer of the recycle closed-loop checks: 0 means passed, otherwise the messages say why.
 */
public class CloseLoopBean_Baijiang {

    private int errorCode;
    private List<String> errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<String> getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(List<String> errorMessage) {
        this.errorMessage = errorMessage;
    }
}
