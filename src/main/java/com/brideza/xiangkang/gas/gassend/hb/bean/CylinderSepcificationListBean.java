/*
 * Holds one row of a cylinder specification list: two strings, ysp and kg, and five numeric
 * measurements (nominal pressure, volume, design wall thickness, tare and water test pressure).
 * Every measurement is a double, so fractional values such as a wall thickness of 6.5 fit, and the
 * code attaches no units. Setters use this. because each parameter has the same name as its field.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class CylinderSepcificationListBean {


    /**
     * ysp : 氧气瓶二级节流调压器
     * kg : 钢气瓶
     * nominalPressure : 12
     * volume : 160
     * designWallThickness : 6.5
     * tare : 120
     * waterTestPressure : 20
     */

    private String ysp;
    private String kg;
    private double nominalPressure;
    private double volume;
    private double designWallThickness;
    private double tare;
    /**
     * Stored on its own; nothing compares it with nominalPressure, even though the sample gives 20
     * and 12.
     */
    private double waterTestPressure;

    public String getYsp() {
        return ysp;
    }

    public void setYsp(String ysp) {
        this.ysp = ysp;
    }

    public String getKg() {
        return kg;
    }

    public void setKg(String kg) {
        this.kg = kg;
    }

    public double getNominalPressure() {
        return nominalPressure;
    }

    public void setNominalPressure(double nominalPressure) {
        this.nominalPressure = nominalPressure;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getDesignWallThickness() {
        return designWallThickness;
    }

    public void setDesignWallThickness(double designWallThickness) {
        this.designWallThickness = designWallThickness;
    }

    public double getTare() {
        return tare;
    }

    public void setTare(double tare) {
        this.tare = tare;
    }

    public double getWaterTestPressure() {
        return waterTestPressure;
    }

    public void setWaterTestPressure(double waterTestPressure) {
        this.waterTestPressure = waterTestPressure;
    }
}
