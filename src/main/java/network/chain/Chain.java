/*
 * Carries a download task and the request opened for it from one interceptor to the next; both are
 * fixed at construction and only read afterwards.
 */
package network.chain;

import com.liulishuo.okdownload.DownloadTask;

import network.http.HttpRequest;

/**
 * What the interceptors of one download share: the task and the request opened for it.
 */
public class Chain {
    private final DownloadTask task;
    private final HttpRequest request;

    public Chain(DownloadTask task, HttpRequest request) {
        this.task = task;
        this.request = request;
    }

    public DownloadTask getTask() {
        return task;
    }

    public HttpRequest getRequest() {
        return request;
    }
}
