package com.brideza.xiangkang.gas.gassend.model;

public class Forced {
    /**
     * A primitive boolean, so it reads false when never set.
     */
    private boolean forced;

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }
}
