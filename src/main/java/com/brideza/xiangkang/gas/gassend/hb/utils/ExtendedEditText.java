/*
 * Keeps its own list of every TextWatcher added through addTextChangedListener, so
 * clearTextChangeListeners can detach them all at once. removeTextChangedListener keeps that list
 * in step with the framework's own list.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 记住加上的 TextWatcher，可一次全部移除的输入框。
 */
public class ExtendedEditText extends AppCompatEditText {

    /**
     * Stays null until the first watcher arrives. A field initialiser here would run after the
     * superclass constructor and throw away any watchers added during that constructor.
     */
    private List<TextWatcher> listeners;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // 父类构造期间也可能调用，此时列表尚未创建
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (listeners != null) {
            // List.remove drops only the first equal entry, so a watcher that was added twice
            // stays listed once.
            listeners.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    /**
     * 移除所有通过 addTextChangedListener 加上的监听。
     */
    public void clearTextChangeListeners() {
        if (listeners == null) {
            return;
        }
        for (TextWatcher watcher : listeners) {
            // super is called directly rather than the override, so the list is not modified while
            // it is being iterated; modifying it would throw ConcurrentModificationException.
            super.removeTextChangedListener(watcher);
        }
        listeners.clear();
    }
}
