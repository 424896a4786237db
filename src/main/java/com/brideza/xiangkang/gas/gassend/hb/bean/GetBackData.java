package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Type of GasManagerActivity.back, which nothing sets or reads.
 */
public class GetBackData {

}
