/*
 * Update-check reply. status reports the request, and res holds the new version's name, notes,
 * package URL and force flag, all read-only. res is null when the reply lacks it, and force
 * defaults to 0, the optional case.
 */
package com.draravia.ydd.bean.mine;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 版本更新信息
 */
public class CheckUpdateBean implements JsonInterface {
    private String status;
    private ResBean res;

    public String getStatus() {
        return status;
    }

    public ResBean getRes() {
        return res;
    }

    public static class ResBean implements JsonInterface {
        private String vername;//版本名
        private String summary;//更新说明
        private String url;//安装包地址
        /**
         * 1: the update is forced; the dialog cannot be closed.
         */
        private int force;

        public String getVername() {
            return vername;
        }

        public String getSummary() {
            return summary;
        }

        public String getUrl() {
            return url;
        }

        public int getForce() {
            return force;
        }
    }
}
