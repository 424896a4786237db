/*
 * Makes the parts of a TextView's text that match a regular expression coloured and clickable.
 * Each overload compiles its patterns and wraps every match in a new MyClickSpan carrying the
 * listener and colour, then sets the spanned text on the view. The view is switched to
 * LinkMovementMethod first, which turns touches on a ClickableSpan into onClick calls; without it
 * the text would be coloured but not clickable.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 带高亮的字符串
 *
 */
public class SpannableUtils {


    /**
     * 设置textview中的字符串部分可高亮及点击事件
     *
     * @param tv       textview
     * @param content  内容
     * @param regex    正则表达式，满足该表达式的内容将设置为高亮和点击, eg:注册登陆即代表你同意\"((?!\").)*\"
     * @param listener 点击事件响应
     */
    public static void setTextHighLightWithClick(TextView tv, String content, String regex, String highlightColor, View.OnClickListener listener) {
        tv.setClickable(true);
        // A transparent highlight hides the background that LinkMovementMethod would otherwise
        // draw over a span while it is pressed.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        //正则匹配规则
        SpannableString spannableString = new SpannableString(content);
        Pattern patternNumberAlpha = Pattern.compile(regex);
        Matcher m = patternNumberAlpha.matcher(spannableString);
        // With the javadoc's example pattern, content 注册登陆即代表你同意"用户协议" gets one span over "用户协议"
        // including both quotes, since the pattern runs from one quote to the next.
        while (m.find()) {
            int start = m.start();//获取正则表达式匹配到的字符串的开始位置
            int end = m.end();//获取正则表达式匹配到的字符串的结束位置
            MyClickSpan clickSpan = new MyClickSpan(listener, highlightColor);
            spannableString.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    public static void setTextHighLightWithClick(TextView tv, String content, String regex1, String regex2, String highlightColor, View.OnClickListener listener1, View.OnClickListener listener2) {
        tv.setClickable(true);
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        //正则匹配规则
        SpannableString spannableString = new SpannableString(content);
        Pattern pattern1 = Pattern.compile(regex1);
        Matcher m1 = pattern1.matcher(spannableString);
        Pattern pattern2 = Pattern.compile(regex2);
        Matcher m2 = pattern2.matcher(spannableString);
        // Both patterns run over the same unchanged text, so a stretch matched by both gets one
        // span for each listener.
        while (m1.find()) {
            int start = m1.start();//获取正则表达式匹配到的字符串的开始位置
            int end = m1.end();//获取正则表达式匹配到的字符串的结束位置
            MyClickSpan clickSpan = new MyClickSpan(listener1, highlightColor);
            spannableString.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m2.find()) {
            int start = m2.start();//获取正则表达式匹配到的字符串的开始位置
            int end = m2.end();//获取正则表达式匹配到的字符串的结束位置
            MyClickSpan clickSpan = new MyClickSpan(listener2, highlightColor);
            spannableString.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }


    public static class MyClickSpan extends ClickableSpan {

        private int mHighLightColor = 0xFFFF0000; //高亮颜色

        private boolean mUnderLine = false;//是否需要下滑线

        private View.OnClickListener mClickListener;

        public MyClickSpan(View.OnClickListener listener, String highLightColor) {
            this.mClickListener = listener;
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for a string it cannot parse, so a bad colour fails while
            // the spans are being built.
            mHighLightColor = Color.parseColor(highLightColor);
        }

        public MyClickSpan(int highLightColor, boolean isNeedLine, View.OnClickListener lisenter) {
            this.mHighLightColor = highLightColor;
            this.mUnderLine = isNeedLine;
            this.mClickListener = lisenter;
        }

        @Override
        public void onClick(View widget) {
            if (mClickListener != null) {
                mClickListener.onClick(widget);
            }
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces ClickableSpan's default link look: the text takes the span's colour and is
            // underlined only when mUnderLine is set, which the string-colour constructor leaves
            // false.
            ds.setColor(mHighLightColor);
            ds.setUnderlineText(mUnderLine);
        }
    }
}
