/*
 * Stand-in backend (test scope): file uploads. The file service (fileServiceUrl of the
 * config answer) takes multipart posts on api/file/ (ApiServiceHB.postSignPicture) and answers a JSON
 * array with the URL of each stored file. OSS (publicEndpoint of the config answer, BASE/oss): the
 * OSS client stand-in puts an object's bytes at oss/{bucket}/{key} and its public URL is that same
 * address. Stored bytes are served back by GET; each file is also a record of kind "files". The
 * upgrade package that a version record names (mobileApkPath, files/...) is served as a zip made
 * from that record.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class FileRoutes implements StandInServer.RouteGroup {

    @Override
    public void register(StandInServer s) {
        s.on("POST", "/api/file", r -> {
            JsonArray urls = new JsonArray();
            for (Req.Part p : r.parts()) {
                if (p.filename == null && r.parts().size() > 1) continue; // a plain field, not a file
                String id = r.store().newId("F");
                String name = p.filename == null ? id : p.filename.replaceAll("[^A-Za-z0-9._-]", "_");
                String path = "files/" + id + "/" + name;
                r.store().putBlob(path, p.bytes);
                urls.add(r.baseUrl() + path);
                record(r, path, p.name, p.contentType, p.bytes.length);
            }
            return Res.json(urls);
        });
        // the upgrade package a version record names (mobileApkPath) is built from that record
        s.on("GET", "/files/{*path}", r -> {
            String path = "files/" + r.var("path");
            JsonObject v = r.store().find("versions", "mobileApkPath", path);
            if (r.store().blob(path) == null && v != null) return Res.bytes(apk(v), "application/vnd.android.package-archive");
            return serve(r, path);
        });

        s.on("PUT", "/oss/{bucket}/{*key}", r -> {
            String path = "oss/" + r.var("bucket") + "/" + r.var("key");
            r.store().putBlob(path, r.body);
            record(r, path, r.var("key"), r.header("Content-Type"), r.body.length);
            return Res.ok().header("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(r.body)) + "\"");
        });
        s.on("GET", "/oss/{bucket}/{*key}", r -> serve(r, "oss/" + r.var("bucket") + "/" + r.var("key")));
    }

    /** The package of a version: a zip holding the version record's number and name. */
    private static byte[] apk(JsonObject v) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version.properties"));
            String text = "number=" + Store.str(v, "number") + "\nversionNumber=" + Store.str(v, "versionNumber")
                    + "\nversionName=" + Store.str(v, "versionName") + "\n";
            zip.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static void record(Req r, String path, String name, String type, int size) {
        JsonObject f = new JsonObject();
        f.addProperty("url", r.baseUrl() + path);
        f.addProperty("name", name);
        f.addProperty("contentType", type);
        f.addProperty("size", size);
        r.store().add("files", f);
    }

    private static Res serve(Req r, String path) {
        byte[] b = r.store().blob(path);
        if (b == null) return Res.error(404, "no such file: " + path);
        JsonObject f = r.store().find("files", "url", r.baseUrl() + path);
        return Res.bytes(b, f == null ? null : Store.str(f, "contentType"));
    }
}
