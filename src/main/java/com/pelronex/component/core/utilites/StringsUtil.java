package com.pelronex.component.core.utilites;

import org.apache.commons.lang.StringUtils;

/**
 * 类说明：字符串工具包
 */
public class StringsUtil {
    /**
     * 替换字符串中所有出现的子串(按原文, 非正则)
     *
     * @param text 原字符串
     * @param from 被替换的子串
     * @param to   替换成的子串
     * @return 替换后的字符串
     */
    public static String replace(String text, String from, String to) {
        // Null text gives null; a null or empty from, or a null to, leaves the text unchanged.
        return StringUtils.replace(text, from, to);
    }
}
