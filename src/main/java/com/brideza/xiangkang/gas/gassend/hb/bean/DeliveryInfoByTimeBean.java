/*
 * Holds four int counters: sent empty, sent full, received full and received empty, with plain
 * getters and setters. Each counter defaults to 0 instead of null, so an unset count cannot be
 * told apart from a real zero.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class DeliveryInfoByTimeBean {
   /**
    * The four counters are independent; nothing keeps sent and received totals in step or rejects
    * negative values.
    */
   private int sendEmptyCount;
   private int sendFullCount;
   private int receiveFullCount;
   private int receiveEmptyCount;

    public int getSendEmptyCount() {
        return sendEmptyCount;
    }

    public void setSendEmptyCount(int sendEmptyCount) {
        this.sendEmptyCount = sendEmptyCount;
    }

    public int getSendFullCount() {
        return sendFullCount;
    }

    public void setSendFullCount(int sendFullCount) {
        this.sendFullCount = sendFullCount;
    }

    public int getReceiveFullCount() {
        return receiveFullCount;
    }

    public void setReceiveFullCount(int receiveFullCount) {
        this.receiveFullCount = receiveFullCount;
    }

    public int getReceiveEmptyCount() {
        return receiveEmptyCount;
    }

    public void setReceiveEmptyCount(int receiveEmptyCount) {
        this.receiveEmptyCount = receiveEmptyCount;
    }
}
