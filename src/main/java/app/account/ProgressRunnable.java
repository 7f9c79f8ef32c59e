package app.account;

import log.LogUtils;

class ProgressRunnable implements Runnable{

    private final PageDownloadCallback parent;

    private final long downloaded;

    private final long total;

    public ProgressRunnable(PageDownloadCallback parent, long downloaded, long total) {
        this.parent = parent;
        this.downloaded = downloaded;
        this.total = total;
    }

    // Reports progress; at 100% the download counts as finished and the package is unpacked.
    @Override
    public void run() {
        // Length unknown (an empty body): only the done report comes, so it counts as 100%.
        int progress = total > 0 ? (int) (downloaded * 100L / total) : 100;
        LogUtils.i("download  %d", progress);
        if (parent.manager.getListener() != null) {
            parent.manager.getListener().onProgress(progress);
        }
        parent.manager.dispatchProgress(parent.key, progress);
        if (progress == 100) {
            if (parent.manager.getListener() != null) {
                parent.manager.getListener().onFinished(true);
            }
            parent.manager.dispatchFinish(parent.key, true);
            parent.manager.loadPage(parent.key);
        }
    }
}
