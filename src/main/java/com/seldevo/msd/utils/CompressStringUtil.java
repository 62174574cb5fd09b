/*
 * Shortens category labels: text over five characters becomes its first four plus an ellipsis,
 * e.g. "abcdefg" → "abcd…", so output is at most five characters. Null passes through.
 */
package com.seldevo.msd.utils;

/**
 * 压缩过长的文字，用于分类标签
 */
public class CompressStringUtil {

    private static final int MAX_LENGTH = 5;

    /**
     * @return 超过 5 个字时取前 4 个字加 "…"
     */
    public static String compressString(String text) {
        if (text == null || text.length() <= MAX_LENGTH) {
            return text;
        }
        return text.substring(0, MAX_LENGTH - 1) + "…";
    }
}
