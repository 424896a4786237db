/*
 * Groups four separate to-do sections (household inspection, cylinder rental, cylinder pledge and
 * gas contract), each a static nested holder that pairs an isEnforce flag with one requirement
 * flag. The inspection section also keeps its latest inspection time as text. The outer object
 * only holds references to the four sections and computes nothing, so each getter returns null
 * until its setter has been called. Because the nested classes are static, a caller or
 * deserializer can build each section on its own and then attach it.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class TodoInfoBean {

    /**
     * The field and its accessors share this spelling, so a rename must change all three together
     * to keep the bean property aligned.
     */
    private HousehouldInspectionBean househouldInspection;
    private CylinderRentalBean cylinderRental;
    private CylinderPledgeBean cylinderPledge;
    private GasContractBean gasContract;

    public HousehouldInspectionBean getHousehouldInspection() {
        return househouldInspection;
    }

    public void setHousehouldInspection(HousehouldInspectionBean househouldInspection) {
        this.househouldInspection = househouldInspection;
    }

    public CylinderRentalBean getCylinderRental() {
        return cylinderRental;
    }

    public void setCylinderRental(CylinderRentalBean cylinderRental) {
        this.cylinderRental = cylinderRental;
    }

    public CylinderPledgeBean getCylinderPledge() {
        return cylinderPledge;
    }

    public void setCylinderPledge(CylinderPledgeBean cylinderPledge) {
        this.cylinderPledge = cylinderPledge;
    }

    public GasContractBean getGasContract() {
        return gasContract;
    }

    public void setGasContract(GasContractBean gasContract) {
        this.gasContract = gasContract;
    }

    public static class GasContractBean {

        /**
         * Both flags start false, so a section built without values reads as neither enforced nor
         * required.
         */
        private boolean isEnforce;
        private boolean requireSignContract;



        /**
         * Under the JavaBeans naming rule only the leading is-prefix is stripped, so this getter
         * and setIsEnforce form a property named isEnforce, matching the field. The other three
         * sections follow the same pattern.
         */
        public boolean isIsEnforce() {
            return isEnforce;
        }

        public void setIsEnforce(boolean isEnforce) {
            this.isEnforce = isEnforce;
        }

        public boolean isRequireSignContract() {
            return requireSignContract;
        }

        public void setRequireSignContract(boolean requireSignContract) {
            this.requireSignContract = requireSignContract;
        }
    }

    public static class CylinderPledgeBean {

        private boolean isEnforce;
        private boolean requirePledge;


        public boolean isIsEnforce() {
            return isEnforce;
        }

        public void setIsEnforce(boolean isEnforce) {
            this.isEnforce = isEnforce;
        }

        public boolean isRequirePledge() {
            return requirePledge;
        }

        public void setRequirePledge(boolean requirePledge) {
            this.requirePledge = requirePledge;
        }


    }

    public static class HousehouldInspectionBean {


        private boolean isEnforce;
        /**
         * Stored as the raw string it was given, with no format check or parsing, and null until
         * set.
         */
        private String latestInspectionTime;
        private boolean requireInspection;

        public boolean isIsEnforce() {
            return isEnforce;
        }

        public void setIsEnforce(boolean isEnforce) {
            this.isEnforce = isEnforce;
        }

        public String getLatestInspectionTime() {
            return latestInspectionTime;
        }

        public void setLatestInspectionTime(String latestInspectionTime) {
            this.latestInspectionTime = latestInspectionTime;
        }

        public boolean isRequireInspection() {
            return requireInspection;
        }

        public void setRequireInspection(boolean requireInspection) {
            this.requireInspection = requireInspection;
        }


    }

    public static class CylinderRentalBean {
        private boolean isEnforce;
        private boolean requirePayment;

        public boolean isIsEnforce() {
            return isEnforce;
        }

        public void setIsEnforce(boolean isEnforce) {
            this.isEnforce = isEnforce;
        }

        public boolean isRequirePayment() {
            return requirePayment;
        }

        public void setRequirePayment(boolean requirePayment) {
            this.requirePayment = requirePayment;
        }
    }
}
