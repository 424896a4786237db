/*
 * Wraps a list of closed-loop process entries. Each entry has a type code, a description, a list
 * of integer codes, a control method and two flags. The outer object only stores and returns the
 * list. procs is null until setProcs runs, so callers reading it must handle null.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

public class CloseLoopBeanV2 {
    private List<CloseLoopBean> procs;

    public List<CloseLoopBean> getProcs() {
        return procs;
    }

    public void setProcs(List<CloseLoopBean> procs) {
        this.procs = procs;
    }

    /**
     * CloseLoopBean is a non-static inner class. Creating one with new needs an enclosing
     * CloseLoopBeanV2 instance; it cannot be constructed on its own.
     */
    public class CloseLoopBean{
        private int procType;
        private String desc;
        /**
         * This list is null until set, and its setter stores the reference it receives without
         * copying.
         */
        private List<Integer> preProcType;
        private int controlMethod;
        private boolean forced;
        private boolean lastestTransfer;

        public int getProcType() {
            return procType;
        }

        public void setProcType(int procType) {
            this.procType = procType;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<Integer> getPreProcType() {
            return preProcType;
        }

        public void setPreProcType(List<Integer> preProcType) {
            this.preProcType = preProcType;
        }

        public int getControlMethod() {
            return controlMethod;
        }

        public void setControlMethod(int controlMethod) {
            this.controlMethod = controlMethod;
        }

        public boolean isForced() {
            return forced;
        }

        public void setForced(boolean forced) {
            this.forced = forced;
        }

        public boolean isLastestTransfer() {
            return lastestTransfer;
        }

        public void setLastestTransfer(boolean lastestTransfer) {
            this.lastestTransfer = lastestTransfer;
        }
    }

}
