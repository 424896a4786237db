/*
 * Plain holder of settings: three boolean flags and five int values, each with its own getter and
 * setter and no checks between them. Nothing ties the fields together, so any combination can be
 * stored, and unset fields keep the Java defaults false and 0.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class MortgageBottleBean {
  /**
   * Stays false until set.
   */
  private boolean barcodeRequired;
  //是否暂缓收取押金
  private boolean pledgeTypeHasRentandPledge;
  //挂职是否要输入票据编号
  private boolean hasReceiptNums;

  private int serialNumberGenerateType;

  /**
   * An int rather than a flag, so any number can be stored; the class itself gives no value a
   * meaning.
   */
  private int viewPermission;

  /**
   * residentAmount and nonResidentAmount are separate int values, and nothing here keeps them
   * consistent with each other.
   */
  private int residentAmount;


  private int nonResidentAmount;
  //钢瓶超过数量提示
  private int promptOfBottlesInExcess;

  public boolean isBarcodeRequired() {
    return barcodeRequired;
  }

  public void setBarcodeRequired(boolean barcodeRequired) {
    this.barcodeRequired = barcodeRequired;
  }

  public boolean isPledgeTypeHasRentandPledge() {
    return pledgeTypeHasRentandPledge;
  }

  public void setHasReceiptNums(boolean hasReceiptNums) {
    this.hasReceiptNums = hasReceiptNums;
  }

  public boolean isHasReceiptNums() {
    return hasReceiptNums;
  }

  public void setPledgeTypeHasRentandPledge(boolean pledgeTypeHasRentandPledge) {
    this.pledgeTypeHasRentandPledge = pledgeTypeHasRentandPledge;
  }

  public int getSerialNumberGenerateType() {
    return serialNumberGenerateType;
  }

  public void setSerialNumberGenerateType(int serialNumberGenerateType) {
    this.serialNumberGenerateType = serialNumberGenerateType;
  }

  public int getViewPermission() {
    return viewPermission;
  }

  public void setViewPermission(int viewPermission) {
    this.viewPermission = viewPermission;
  }

  public int getResidentAmount() {
    return residentAmount;
  }

  public void setResidentAmount(int residentAmount) {
    this.residentAmount = residentAmount;
  }

  public int getNonResidentAmount() {
    return nonResidentAmount;
  }

  public void setNonResidentAmount(int nonResidentAmount) {
    this.nonResidentAmount = nonResidentAmount;
  }

  public int getPromptOfBottlesInExcess() {
    return promptOfBottlesInExcess;
  }

  public void setPromptOfBottlesInExcess(int promptOfBottlesInExcess) {
    this.promptOfBottlesInExcess = promptOfBottlesInExcess;
  }
}
