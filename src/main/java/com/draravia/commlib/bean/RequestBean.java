/*
 * Plain holder of twelve private fields, each with one getter and one setter that read or
 * overwrite the field directly, with no checks or conversion.
 */
package com.draravia.commlib.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * The short field names are the keys of the serialized JSON.
 */
public class RequestBean implements JsonInterface {
    /**
     * Unset fields keep Java defaults: the int and long fields read 0 and the String fields read
     * null, so a bean read before its setters run returns those values.
     */
    private int a;
    private String an;
    private String ap;
    private int c;
    /**
     * et and t are long, unlike the int fields, so values beyond the int range fit only in these
     * two.
     */
    private long et;
    private int f;
    private String p;
    private String pa;
    private int pt;
    private long t;
    private String to;
    private String u;

    public int getA() {
        return a;
    }

    public String getAn() {
        return an;
    }

    public String getAp() {
        return ap;
    }

    public int getC() {
        return c;
    }

    public long getEt() {
        return et;
    }

    public int getF() {
        return f;
    }

    public String getP() {
        return p;
    }

    public String getPa() {
        return pa;
    }

    public int getPt() {
        return pt;
    }

    public long getT() {
        return t;
    }

    public String getTo() {
        return to;
    }

    public String getU() {
        return u;
    }

    /**
     * Each setter replaces the value on every call and keeps no history; the last call wins.
     */
    public void setA(int a) {
        this.a = a;
    }

    public void setAn(String an) {
        this.an = an;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public void setC(int c) {
        this.c = c;
    }

    public void setEt(long et) {
        this.et = et;
    }

    public void setF(int f) {
        this.f = f;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setPa(String pa) {
        this.pa = pa;
    }

    public void setPt(int pt) {
        this.pt = pt;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setU(String u) {
        this.u = u;
    }

}
