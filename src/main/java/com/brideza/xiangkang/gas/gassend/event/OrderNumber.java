package com.brideza.xiangkang.gas.gassend.event;

/**
 * EventBus event without data: the order count changed (MenuActivity recounts).
 */
public class OrderNumber {
}
