/*
 * Serves files from a local directory over HTTP through NanoHTTPD, with one shared instance kept
 * in a static field. getInstance builds that instance from WebServiceConfig.port and
 * AppConfig.webCacheDir, the start methods begin listening, and stop clears the field so a later
 * getInstance builds a fresh server. Each request goes through serve, which maps the URI onto
 * webRoot, refuses paths that resolve outside it, and answers through the render helpers.
 */
package com.draravia.fruit.utils.webserver;

import android.content.Context;

import api.AppConfig;

import app.ui.AppSession;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;

public class WebService extends NanoHTTPD {

    private Context context;

    private File webRoot;

    private static WebService webService;

    public WebService(String hostname, int port) {
        super(hostname, port);
    }

    public WebService(int port) {
        super(port);
    }

    /**
     * Binds to the loopback host address, so only this device can connect. A null webRoot throws,
     * and a missing directory is created before any request is served.
     */
    public WebService(int port, String webRoot) throws Exception {
        super(InetAddress.getLoopbackAddress().getHostAddress(), port);
        if (webRoot == null) {
            throw new Exception("webRoot is null");
        } else {
            this.webRoot = new File(webRoot);
            if (!this.webRoot.exists() || !this.webRoot.isDirectory()) {
                this.webRoot.mkdirs();
            }
        }
    }

    /**
     * Builds the server only while the static field is null. Construction errors are printed
     * rather than thrown, so the result is null if every attempt fails.
     */
    public static WebService getInstance() {
        if (webService == null) {
            try {
                webService = new WebService(WebServiceConfig.port, AppConfig.webCacheDir);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    webService = new WebService(WebServiceConfig.port, AppConfig.webCacheDir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return webService;
    }

    /**
     * Adds a "token" entry from AppSession.getToken2 to the given map, so a caller's map is
     * changed in place; a null map is replaced by a new empty one.
     */
    private String jointUrl(String url, HashMap<String, Object> params) {
        if (params == null) {
            params = new HashMap<String, Object>() {
            };
        }

        params.put("token", AppSession.getToken2());
        return AppSession.appendParams(url, params);
    }

    /**
     * The MIME type is taken from path rather than from the file, which is why serve passes the
     * URI plus index.html when it returns a directory's index. A file that cannot be opened yields
     * a 500 carrying the exception message.
     */
    private Response render200(String path, File file) {
        try {
            return newFixedLengthResponse(Status.OK, getMimeTypeForFile(path),
                    new FileInputStream(file),
                    file.length());
        } catch (FileNotFoundException e) {
            return render500(e.getMessage());
        }
    }

    private Response render301(String path) {
        Response response = newFixedLengthResponse(Status.REDIRECT, "text/html", null);
        response.addHeader("Location", path);
        return response;
    }

    private Response render404() {
        return newFixedLengthResponse(Status.NOT_FOUND, "text/html", null);
    }

    private Response render500(String errMsg) {
        return newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", errMsg);
    }

    public void StartWebServiceForAssets(Context context) {
        this.context = context;
        try {
            start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void StartWebServiceForSDCard() {
        try {
            if (webService!=null   ) {
                if (! isAlive()){
                    webService.start();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        // Requests naming index.html or index.htm are redirected to "./", so /docs/index.html
        // resolves in the browser to /docs/.
        if (uri.endsWith("/index.html") || uri.endsWith("/index.htm")) {
            return render301("./");
        }
        File file = new File(webRoot, uri);
        // 只允许访问 webRoot 目录内的文件
        if (webRoot != null) {
            // Comparing canonical paths resolves ".." segments and links, so /../x gets a 404. The
            // separator suffix stops a sibling directory such as root2 from matching the prefix
            // root.
            try {
                String rootPath = webRoot.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                if (!filePath.equals(rootPath) && !filePath.startsWith(rootPath + File.separator)) {
                    return render404();
                }
            } catch (IOException e) {
                return render404();
            }
        }
        if (!file.exists()) {
            return render404();
        }
        // A directory URI without a trailing slash is redirected to the slash form, for example
        // /docs to /docs/. That request then serves /docs/index.html, or a 404 if it is absent.
        if (file.isFile()) {
            return render200(uri, file);
        } else if (uri.endsWith("/")) {
            File index = new File(file, "index.html");
            if (index.exists()) {
                return render200(uri + "index.html", index);
            }
            return render404();
        } else {
            return render301(uri + "/");
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void stop() {
        super.stop();
        webService = null;
    }
}
