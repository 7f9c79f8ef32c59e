/*
 * Generic page wrapper. data holds the page's items as type T, and the four ints give the totals
 * and the position, all 0 until set. toString prints the ints and data for logs.
 */
package com.draravia.ydd.bean.sms;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 分页数据：第 page 页（共 pages 页、count 条，每页 limit 条）
 */
public class ContactPage<T> implements JsonInterface {
    public T data;
    public int count;
    public int pages;
    public int page;
    public int limit;

    @Override
    public String toString() {
        return "ContactPage{count=" + count + ", pages=" + pages + ", page=" + page
                + ", limit=" + limit + ", data=" + data + '}';
    }
}
