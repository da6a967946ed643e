/*
 * Splits on a literal separator string, not a regex, and keeps empty pieces: "a,,b," split on ","
 * gives "a", "", "b" and "". A string that does not contain the separator comes back as a single
 * element.
 */
package com.ly.a07.platform;

import java.util.Vector;

public final class StringUtil {

    /***************************************************************************
     * 功能:    截取字符串
     * 参数:    str    need cut-off string
     *          flag   cut-off char
     * 返回:    cut-off result
     ***************************************************************************/
    public final static String[] split(final String str, final String flag) {
        Vector nodes = new Vector();
        String s = str;
        int start = 0, end;
        int len = flag.length();

        // Each search starts just past the previous separator, so pieces do not overlap.
        while ((end = s.indexOf(flag, start)) >= 0) {
            String t = s.substring(start, end);
            nodes.addElement(t);
            start = end + len;
        }

        String t = s.substring(start, s.length());
        nodes.addElement(t);
        String[] substrings = new String[nodes.size()];
        nodes.copyInto(substrings);
        nodes.clear();
        return substrings;
    }

}
