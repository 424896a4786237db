/*
 * Records the pressure regulator findings: a gasket ring code, a manufacture date and a spec, the
 * last two as text.
 */
package com.brideza.xiangkang.gas.gassend.model;

public class PressureRegualtor {
    /**
     * Reads 0 when not set. The class gives the number no meaning.
     */
    private int gasketRing;
    private String manufactureDate;
    private String spec;

    public int getGasketRing() {
        return gasketRing;
    }

    public void setGasketRing(int gasketRing) {
        this.gasketRing = gasketRing;
    }

    public String getManufactureDate() {
        return manufactureDate;
    }

    public void setManufactureDate(String manufactureDate) {
        this.manufactureDate = manufactureDate;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }
}
