/*
 * Holds tm, a status string and a nested ResBean that carries a single int lock, with plain
 * accessors and no logic.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class MacCheckBean implements JsonInterface{

    private int tm;
    private String status;
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public int getTm() {
        return tm;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(int tm) {
        this.tm = tm;
    }

    public static class ResBean implements JsonInterface {
        /**
         * These accessors sit above the lock field they read. lock is 0 until setLock is called.
         */
        public int getLock() {
            return lock;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }

        private int lock;
    }
}
