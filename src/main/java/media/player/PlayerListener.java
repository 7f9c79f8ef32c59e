package media.player;

public interface PlayerListener {

    /**
     * onProgress: 进度
     *
     * @param curr    当前进度
     * @param duration 总进度
     */
    void onProgress(int curr, int duration);

    void onCompletion();

    void onError();

    void onPrepared();

    /**
     *
     * @param width  视频真实宽度
     * @param height 视频真实高度
     */
    void onVideoSizeChanged(int width, int height);
}
