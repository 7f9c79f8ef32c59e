// Stands in for the app's backend (stubs/server): uploads, stored files and the H5 page zips.
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * fs/userinfo/UploadImg and fs/userinfo/UploadFile (multipart; UploadCodeBean: res.url), object
 * puts as the OSS SDK sends them (PUT to any path), every stored file served back at its URL, and
 * the H5 pages: h5zip/KEY-VERSION.zip (what the app downloads and unpacks) and h5/KEY/ (the same
 * page, for pages the app opens by URL).
 */
public final class FileArea implements BackendArea {

    private static final String ZIP_PREFIX = "h5zip/";
    private static final String BUNDLE = "fruit-h5/";
    /** api.AppConfig.h5Host: the pages by key, and the documents (agreements) by path. */
    static final String PAGE_PREFIX = "h5/";
    /** api.AppConfig.imageHost: objects put through the OSS SDK are served here by their key. */
    private static final String IMAGE_PREFIX = "image/";

    /** Counts stored uploads, so that each gets a path of its own. */
    private static final class Uploads {
        int count;
    }

    public static String zipUrl(BackendState state, DictArea.Page page) {
        return state.baseUrl + ZIP_PREFIX + page.key + "-" + page.version + ".zip";
    }

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("fs/userinfo/UploadImg", request -> upload(request, "img"));
        routes.add("fs/userinfo/UploadFile", request -> upload(request, "file"));
        routes.addPrefix("GET", ZIP_PREFIX, this::pageZip);
        routes.addPrefix("GET", PAGE_PREFIX, this::page);
        routes.addPrefix("PUT", "", this::putObject);
        routes.addPrefix("GET", "", this::storedFile);
        routes.addPrefix("HEAD", "", this::storedFile);
    }

    private Reply upload(BackendRequest request, String partName) {
        BackendUser user = request.requireUser();
        BackendRequest.Part part = request.filePart(partName);
        if (part == null || part.data.length == 0) {
            throw new BackendException("请选择要上传的文件");
        }
        int number = ++request.state.area(Uploads.class, Uploads::new).count;
        String path = "files/" + partName + "/" + user.uid + "/" + number + extension(part.fileName);
        JsonObject res = new JsonObject();
        res.addProperty("url", request.state.storeFile(path, part.data, part.contentType));
        return Reply.ok(res);
    }

    /** An object put (OSS SDK): stored under its path and served back there. */
    private Reply putObject(BackendRequest request) {
        request.state.storeFile(request.path, request.body, request.header("content-type"));
        return Reply.bytes(new byte[0], "text/plain")
                .header("ETag", "\"" + md5(request.body) + "\"")
                .header("x-oss-request-id", request.state.randomHex(12));
    }

    /**
     * A stored file by its URL path. Under image/ an object is also found by its key alone, since
     * the OSS SDK puts it under the bucket (or endpoint) path while the app links imageHost + key.
     */
    private Reply storedFile(BackendRequest request) {
        BackendState.StoredFile file = request.state.file(request.path);
        if (file == null && request.path.startsWith(IMAGE_PREFIX)) {
            file = request.state.fileByKey(request.path.substring(IMAGE_PREFIX.length()));
        }
        if (file == null) {
            return Reply.error(404, "文件不存在: " + request.path);
        }
        return Reply.bytes(file.data, file.contentType).header("ETag", "\"" + md5(file.data) + "\"");
    }

    /**
     * h5zip/KEY-VERSION.zip: the page's index.html under its directory; an old version is gone. The
     * pages under fruit-h5/ are one bundle (the app's shared page folder), so each of their zips
     * holds all of them.
     */
    private Reply pageZip(BackendRequest request) throws IOException {
        String name = request.path.substring(ZIP_PREFIX.length());
        int dash = name.lastIndexOf('-');
        DictArea.Page page = dash < 0 ? null : DictArea.dictionary(request.state).pages.get(name.substring(0, dash));
        if (page == null || !name.equals(page.key + "-" + page.version + ".zip")) {
            return Reply.error(404, "页面包不存在: " + name);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            Set<String> dirs = new HashSet<>();
            for (DictArea.Page each : DictArea.dictionary(request.state).pages.values()) {
                if (each != page && !(page.dir.startsWith(BUNDLE) && each.dir.startsWith(BUNDLE))) {
                    continue;
                }
                StringBuilder dir = new StringBuilder();
                for (String piece : each.dir.split("/")) {
                    dir.append(piece).append('/');
                    if (dirs.add(dir.toString())) {
                        zip.putNextEntry(new ZipEntry(dir.toString()));
                        zip.closeEntry();
                    }
                }
                zip.putNextEntry(new ZipEntry(each.dir + "index.html"));
                zip.write(indexHtml(each).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return Reply.bytes(bytes.toByteArray(), "application/zip").header("ETag", page.key + "-" + page.version);
    }

    /** h5/KEY/ or h5/KEY/index.html: the page itself; h5/DOCUMENT: a document of the dictionary. */
    private Reply page(BackendRequest request) {
        String rest = request.path.substring(PAGE_PREFIX.length());
        String document = DictArea.dictionary(request.state).documents.get(rest);
        if (document != null) {
            return Reply.bytes(html(document).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }
        String key = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
        String file = rest.substring(key.length());
        DictArea.Page page = DictArea.dictionary(request.state).pages.get(key);
        if (page == null || !(file.isEmpty() || file.equals("/") || file.equals("/index.html"))) {
            return Reply.error(404, "页面不存在: " + rest);
        }
        return Reply.bytes(indexHtml(page).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    static String indexHtml(DictArea.Page page) {
        return html(page.name);
    }

    /** The plainest working page: its title. */
    private static String html(String title) {
        return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
                + "<title>" + title + "</title>\n</head>\n<body>\n<h1>" + title + "</h1>\n</body>\n</html>\n";
    }

    private static String extension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        String extension = dot < 0 ? "" : fileName.substring(dot);
        return extension.matches("\\.[A-Za-z0-9]{1,8}") ? extension : "";
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
