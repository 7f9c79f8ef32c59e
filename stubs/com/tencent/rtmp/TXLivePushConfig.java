// Stand-in for the LiteAV SDK's pusher settings (com.tencent.rtmp.TXLivePushConfig); the app only
// creates one.
package com.tencent.rtmp;

public class TXLivePushConfig {
}
