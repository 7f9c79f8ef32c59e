package ui.resource;

import androidx.annotation.IdRes;

/**
 * 资源id的持有者
 */
public class ResourceHolder {
    /**
     * 资源id
     */
    @IdRes
    public int resId;

    public ResourceHolder(int resId) {
        this.resId = resId;
    }
}
