/*
 * Wraps the text in a SpannableString and adds a foreground colour span over each match of each
 * non-empty keyword; a single keyword takes the same path as an array of one.
 */
package com.telvator.herolife.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours every occurrence of the given keywords in a text.
 */
public class KeywordUtil {

    public static SpannableString matcherKeyWord(int color, String text, String keyword) {
        return matcherKeyWords(color, text, new String[]{keyword});
    }

    public static SpannableString matcherKeyWords(int color, String text, String[] keywords) {
        SpannableString s = new SpannableString(text);
        for (String keyword : keywords) {
            if (keyword == null || keyword.isEmpty()) {
                continue;
            }
            // The search resumes after the end of each match, so keyword "aa" in "aaa" is coloured
            // from 0 to 2 only, with no overlap.
            for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
                s.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }
}
