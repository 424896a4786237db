/*
 * Groups two lists of per-specification cylinder counts, one for pledged cylinders and one for
 * owed ones. PledgeBean and OweBean share the same shape, a specification as text and an int
 * count. They are still separate types, so one list cannot hold the other's items. Both lists are
 * null until set.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

/**
 * 客户的钢瓶数与质押数（定义提供部署用气客户，客户钢瓶欠气数，客户钢瓶质押数量 ）
 */

public class CustomerCylinderPledgeBean {

    private List<PledgeBean> Pledge;
    private List<OweBean> Owe;

    public List<PledgeBean> getPledge() {
        return Pledge;
    }

    public void setPledge(List<PledgeBean> Pledge) {
        this.Pledge = Pledge;
    }

    public List<OweBean> getOwe() {
        return Owe;
    }

    public void setOwe(List<OweBean> Owe) {
        this.Owe = Owe;
    }

    /**
     * Static nested class, so it can be created with new without an enclosing
     * CustomerCylinderPledgeBean instance. OweBean below works the same way.
     */
    public static class PledgeBean {
        /**
         * CylinderSpec : 50
         * CylinderCount : 5
         */

        private String CylinderSpec;
        /**
         * The specification is a String while the count is an int. Any arithmetic on the
         * specification needs parsing by the caller.
         */
        private int CylinderCount;

        public String getCylinderSpec() {
            return CylinderSpec;
        }

        public void setCylinderSpec(String CylinderSpec) {
            this.CylinderSpec = CylinderSpec;
        }

        public int getCylinderCount() {
            return CylinderCount;
        }

        public void setCylinderCount(int CylinderCount) {
            this.CylinderCount = CylinderCount;
        }
    }

    public static class OweBean {
        /**
         * CylinderSpec : 50
         * CylinderCount : 5
         */

        private String CylinderSpec;
        private int CylinderCount;

        public String getCylinderSpec() {
            return CylinderSpec;
        }

        public void setCylinderSpec(String CylinderSpec) {
            this.CylinderSpec = CylinderSpec;
        }

        public int getCylinderCount() {
            return CylinderCount;
        }

        public void setCylinderCount(int CylinderCount) {
            this.CylinderCount = CylinderCount;
        }
    }
}
