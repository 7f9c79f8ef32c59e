// Stand-in for the LiteAV SDK's beauty filter manager (com.tencent.liteav.beauty.TXBeautyManager):
// the app only names the type; there is no camera or filter here.
package com.tencent.liteav.beauty;

public interface TXBeautyManager {
}
