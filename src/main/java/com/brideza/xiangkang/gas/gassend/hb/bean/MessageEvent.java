/*
 * Holds one event name fixed by the constructor; with no setter, a posted event cannot be altered.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * EventBus 消息：message 为事件名，如 "dispatch_complete"、"tui_qi"、"rental"
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
