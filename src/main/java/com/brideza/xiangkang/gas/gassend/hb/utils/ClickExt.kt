/*
 * Throttles clicks on one view by keeping the time of the last accepted click inside the
 * listener's closure.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils

import android.view.View

/**
 * 防重复点击：距上次触发不到 [delay] 毫秒的点击被忽略。
 */
fun <T : View> T.clickWithTrigger(delay: Long = 600, block: (T) -> Unit) {
    // Each call gets its own lastTime, so every view keeps a separate timer, and the starting
    // value of 0 lets the first click through.
    var lastTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastTime >= delay) {
            lastTime = now
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}
