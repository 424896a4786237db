package com.brideza.xiangkang.gas.gassend.event;

/**
 * EventBus event without data: orders were added or updated (the order list reloads).
 */
public class OrderRefresh {
}
