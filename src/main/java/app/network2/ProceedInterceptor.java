/*
 * Interceptor link that notifies the shared download listener of task start and proceed, then
 * executes the chain's request and returns its response.
 */
package app.network2;

import androidx.annotation.NonNull;

import download.listeners.DownloadDispatcher;

import java.io.IOException;

import network.chain.Chain;
import network.http.HttpRequest;
import network.interceptor.Interceptor;

public class ProceedInterceptor implements Interceptor.Link {

    @NonNull
    @Override
    public HttpRequest.HttpResponse intercept(Chain chain) throws IOException {
        // Both notifications come before execute, so they fire even when the request throws.
        DownloadDispatcher.getInstance().getListener().onTaskStart(chain.getTask());
        DownloadDispatcher.getInstance().getListener().onTaskProceed();
        return chain.getRequest().execute();
    }
}
