// Stand-in for ImageSelector (smuyyh, com.yuyh.library.imgsel), not served here:
// com.yuyh.library.imgsel.config.ISListConfig, with the members the app uses.
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

/**
 * How images are picked: one or several (up to maxNum), and whether a single picked image is
 * cropped to aspectX:aspectY and scaled to outputX x outputY.
 */
public class ISListConfig implements Serializable {

    public final boolean multiSelect;
    public final int maxNum;
    public final boolean needCrop;
    public final int aspectX;
    public final int aspectY;
    public final int outputX;
    public final int outputY;

    private ISListConfig(Builder builder) {
        this.multiSelect = builder.multiSelect;
        this.maxNum = builder.maxNum;
        this.needCrop = builder.needCrop;
        this.aspectX = builder.aspectX;
        this.aspectY = builder.aspectY;
        this.outputX = builder.outputX;
        this.outputY = builder.outputY;
    }

    public static class Builder {
        private boolean multiSelect = true;
        private int maxNum = 9;
        private boolean needCrop;
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX = 500;
        private int outputY = 500;

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        /** Crops when a single image is picked. */
        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public ISListConfig build() {
            return new ISListConfig(this);
        }
    }
}
