/*
 * Holds a company's closed-loop setting as a forced flag and a list of process steps. Each step is
 * a nested type code plus a description, and the class has accessors only.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

/**
 * Closed-loop setting of a company: forced flag and the process steps.
 */
public class CloseLoopBean {

    private boolean forced;
    /**
     * Stays null until it is set, so check it before iterating.
     */
    private List<ProcsBean> procs;

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public List<ProcsBean> getProcs() {
        return procs;
    }

    public void setProcs(List<ProcsBean> procs) {
        this.procs = procs;
    }

    /**
     * A static nested step. The type is a primitive int that reads 0 until set, and the desc is
     * free text.
     */
    public static class ProcsBean {
        private int type;
        private String desc;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
