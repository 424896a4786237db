package com.brideza.xiangkang.gas.gassend.util;

import android.icu.text.Transliterator;

/**
 * Chinese text to pinyin for sorting and searching by letters: "张三" gives "zhangsan". Letters and
 * digits stay as they are (lower case).
 */
public class CharacterParser {

    private static CharacterParser instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSelling(String chs) {
        return transliterator.transliterate(chs).replace(" ", "").toLowerCase();
    }
}
