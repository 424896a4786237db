package com.brideza.xiangkang.gas.gassend.event;

/**
 * EventBus event without data: stored barcodes changed (the barcode lists reload).
 */
public class QueryData {
}
