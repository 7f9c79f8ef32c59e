/*
 * Only a contract: a Link takes a Chain and must return a non-null response, or throw IOException
 * when the request fails.
 */
package network.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import network.chain.Chain;
import network.http.HttpRequest;

/**
 * A step of a download's request chain.
 */
public interface Interceptor {

    /**
     * A step that ends in the server's response: it gets the chain of the running task and
     * returns the response of the chain's request.
     */
    interface Link {
        @NonNull
        HttpRequest.HttpResponse intercept(Chain chain) throws IOException;
    }
}
