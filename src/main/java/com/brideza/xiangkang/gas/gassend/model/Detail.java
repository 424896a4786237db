/*
 * Groups the per-component records of one household inspection, one nested object per fitting,
 * plus the safetyPropagandaType code. EnterSecurity holds a single instance of it.
 */
package com.brideza.xiangkang.gas.gassend.model;

public class Detail {

    /**
     * Each nested part is null until set, and nothing here creates defaults. A caller reading, for
     * example, getCooker().getSpec() must handle a missing section.
     */
    private Cooker cooker;
    private Cylinder cylinder;
    private FlexibleHose flexibleHose;
    private LeakInspection leakInspection;
    /**
     * The field and its type keep the spelling PressureRegualtor. With Gson's default naming, the
     * JSON key must match that spelling exactly.
     */
    private PressureRegualtor pressureRegualtor;
    private Rectification rectification;
    private RigidTube rigidTube;
    /**
     * The only primitive here, so it reads 0 when never set.
     */
    private int safetyPropagandaType;
    private WaterHeater waterHeater;

    public Cooker getCooker() {
        return cooker;
    }

    public void setCooker(Cooker cooker) {
        this.cooker = cooker;
    }

    public Cylinder getCylinder() {
        return cylinder;
    }

    public void setCylinder(Cylinder cylinder) {
        this.cylinder = cylinder;
    }

    public FlexibleHose getFlexibleHose() {
        return flexibleHose;
    }

    public void setFlexibleHose(FlexibleHose flexibleHose) {
        this.flexibleHose = flexibleHose;
    }

    public LeakInspection getLeakInspection() {
        return leakInspection;
    }

    public void setLeakInspection(LeakInspection leakInspection) {
        this.leakInspection = leakInspection;
    }

    public PressureRegualtor getPressureRegualtor() {
        return pressureRegualtor;
    }

    public void setPressureRegualtor(PressureRegualtor pressureRegualtor) {
        this.pressureRegualtor = pressureRegualtor;
    }

    public Rectification getRectification() {
        return rectification;
    }

    public void setRectification(Rectification rectification) {
        this.rectification = rectification;
    }

    public RigidTube getRigidTube() {
        return rigidTube;
    }

    public void setRigidTube(RigidTube rigidTube) {
        this.rigidTube = rigidTube;
    }

    public int getSafetyPropagandaType() {
        return safetyPropagandaType;
    }

    public void setSafetyPropagandaType(int safetyPropagandaType) {
        this.safetyPropagandaType = safetyPropagandaType;
    }

    public WaterHeater getWaterHeater() {
        return waterHeater;
    }

    public void setWaterHeater(WaterHeater waterHeater) {
        this.waterHeater = waterHeater;
    }
}
