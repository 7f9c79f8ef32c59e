/*
 * Receives recording start, end, error, zoom and photo events, with durations passed as longs.
 */
package app.lantaren;

/**
 * @Description 录制回调
 */
public interface RecordCallback {
    void recordShort(long time);

    void recordStart();

    void recordZoom(float zoom);

    void recordError();

    void recordEnd(long time);

    void takePictures();
}
