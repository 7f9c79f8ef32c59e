// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMImageType).
package com.tencent.imsdk;

public enum TIMImageType {
    Original,
    Thumb,
    Large
}
