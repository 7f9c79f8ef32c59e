/*
 * Null-or-empty checks for strings, collections and every array type; each returns true when the
 * argument is null or has no content. Overloads are picked by the argument's declared type. A list
 * held in an Object variable therefore goes to isEmpty(Object), which counts it as empty only when
 * it is null or equals "".
 */
package com.draravia.commlib.utils;

import java.util.Collection;

public class EmptyUtils {

    public static boolean isNull(Object obj)
    {
        return null == obj;
    }

    public static boolean isEmpty(Object obj)
    {
        return null == obj || "".equals(obj);
    }

    public static boolean isEmpty(String str)
    {
        return null == str || "".equals(str);
    }

    public static boolean isEmptyTrimmed(String str, boolean isTrimmed)
    {
        // With isTrimmed true, whitespace-only text such as "  " counts as empty; with false, only
        // "" does.
        return isTrimmed ? (null == str || "".equals(str.trim())) :(null == str || "".equals(str));
    }


    public static boolean isEmpty(Collection<?> list)
    {
        return null == list || list.size() == 0;
    }


    public static boolean isEmpty(byte[] array)
    {
        return null == array || array.length == 0;
    }

    public static boolean isEmpty(char[] array)
    {
        return null == array || array.length == 0;
    }

    public static boolean isEmpty(double[] array)
    {
        return null == array || array.length == 0;
    }

    public static boolean isEmpty(float[] array)
    {
        return null == array || array.length == 0;
    }

    public static boolean isEmpty(int[] array)
    {
        return null == array || array.length == 0;
    }

    public static boolean isEmpty(long[] array)
    {
        return null == array || array.length == 0;
    }

    public static boolean isEmpty(Object[] array)
    {
        return null == array || array.length == 0;
    }

    public static boolean isEmpty(short[] array)
    {
        return null == array || array.length == 0;
    }

    public static boolean isEmpty(boolean[] array)
    {
        return null == array || array.length == 0;
    }
}
