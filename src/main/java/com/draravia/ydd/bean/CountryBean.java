/*
 * Country entry with a name and dialing code that derives a pinyin spelling and an upper-case
 * initial at construction, for sorting and grouping. Equality and hashing go by name only, and
 * compareTo orders by pinyin.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

import pinyin.PinyinUtils;

public class CountryBean implements Comparable<CountryBean>, JsonInterface {

    private String name;// 国家名称
    private String code;// +123
    private String initialLetter;// 首字母
    private String pinyin;// 名称拼音

    /**
     * If toPinyin returns "riben", the initial becomes "R"; a first character outside A–Z after
     * upper-casing becomes "*". The pinyin must be non-empty, since substring(0, 1) needs one
     * character.
     */
    public CountryBean(String name, String code) {
        this.name = name;
        this.code = code;
        this.pinyin = PinyinUtils.toPinyin(this.name);

        String fLetter = this.pinyin.substring(0, 1).toUpperCase();
        if (!fLetter.matches("[A-Z]")) {
            fLetter = "*";
        }

        this.initialLetter = fLetter;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof CountryBean) {
            return getName().equals(((CountryBean) o).getName());
        } else {
            return false;
        }
    }

    /**
     * Kept in step with equals by hashing only the name, with 0 for a null name.
     */
    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    public String getCode() {
        return code;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    /**
     * Changing the name does not recompute pinyin or initialLetter; set those too, or sorting
     * keeps the old values.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Entries whose initial is "#" sort after all others; otherwise order is case-insensitive
     * pinyin, so "aodaliya" comes before "Baxi".
     */
    @Override
    public int compareTo(CountryBean another) {
        if (initialLetter.equals("#") && !another.getInitialLetter().equals("#")) {
            return 1;
        } else if (!initialLetter.equals("#") && another.getInitialLetter().equals("#")) {
            return -1;
        } else {
            return getPinyin().compareToIgnoreCase(another.getPinyin());
        }
    }
}
