/*
 * Holds one search history entry: a keyword, a time, a type code and a boxed id that may be null.
 * It implements NoProguard and exposes id, keyWord and time as public fields as well as through
 * accessors, so either path reads the same values.
 */
package com.draravia.ydd.bean.goods;

import com.draravia.commlib.tool.NoProguard;

public class SearchRecordBean implements NoProguard {

    /**
     * A boxed Long so it can be null. Both setId overloads write it, and setId(null) resolves to
     * setId(Long).
     */
    public Long id;
    public String keyWord;
    public long time;
    private  int type;

    public Long getId() {
        return this.id;
    }

    public String getKeyWord() {
        return this.keyWord;
    }

    public long getTime() {
        return this.time;
    }

    public int getType() {
        return this.type;
    }

    public void setId(long l) {
        this.id = l;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(Long id) {
        this.id = id;
    }
    
    public SearchRecordBean(Long id, String keyWord, long time, int type) {
        this.id = id;
        this.keyWord = keyWord;
        this.time = time;
        this.type = type;
    }

    public SearchRecordBean() {
    }

}
