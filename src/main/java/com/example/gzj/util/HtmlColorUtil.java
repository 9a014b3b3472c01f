/*
 * Rewrites hex colors in HTML as rgb() values. It finds each #RRGGBB, parses its three digit pairs
 * as base-16 integers and splices the rgb() text back in place.
 */
package com.example.gzj.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML 颜色转换：#RRGGBB 改写为 rgb(r,g,b)，WebView.loadData 里的 # 会截断内容
 */
public class HtmlColorUtil {
    /**
     * The trailing \b needs a word boundary after six digits, so longer runs such as eight-digit
     * values are left unchanged.
     */
    private static final Pattern COLOR = Pattern.compile("#([0-9a-fA-F]{2})([0-9a-fA-F]{2})([0-9a-fA-F]{2})\\b");

    public static String changeHtmlColor(String html) {
        Matcher matcher = COLOR.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // For example, #FF8800 becomes rgb(255,136,0).
            matcher.appendReplacement(sb, "rgb(" + Integer.parseInt(matcher.group(1), 16) + ","
                    + Integer.parseInt(matcher.group(2), 16) + "," + Integer.parseInt(matcher.group(3), 16) + ")");
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
