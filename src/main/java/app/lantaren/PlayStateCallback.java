package app.lantaren;

/**
 * <p>关注播放状态的回调<p/>
 */

public interface PlayStateCallback {
    /**
     * 返回播放状态
     * @param state true 为正在播放
     *              false 没有播放
     */
    void onPlayState(boolean state,String msg,int type);
}
