// Stand-in for the host network library (not served by any registry): real HTTP over
// HttpURLConnection. GET, form POST and compressed body POST; the body of a 2xx answer comes
// back as a string, anything else throws. When the JVM sets http.proxyHost (the loopback
// stand-in servers, which speak plain HTTP), an https:// URL goes through that proxy as http://
// (same host, path and query); without a proxy https stays https.
package com.tt.ug.share.game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public final class HttpClient {
    private static final int TIMEOUT_MS = 15000;

    private HttpClient() {
    }

    public static String execute(int flags, String url) throws Exception {
        return request(url, null, null, null);
    }

    public static String executeWithParams(int flags, String url, List<NameValue> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (NameValue param : params) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.value == null ? "" : param.value, "UTF-8"));
        }
        return request(url, form.toString().getBytes("UTF-8"), "application/x-www-form-urlencoded", null);
    }

    public static String postData(String url, byte[] data, RequestParams.CompressionType compression,
                                  String contentType) throws Exception {
        String encoding = null;
        if (compression == RequestParams.CompressionType.GZIP) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(zipped);
            gzip.write(data);
            gzip.close();
            data = zipped.toByteArray();
            encoding = "gzip";
        }
        return request(url, data, contentType, encoding);
    }

    private static String request(String url, byte[] body, String contentType, String encoding) throws IOException {
        if (url.startsWith("https://") && System.getProperty("http.proxyHost") != null) {
            url = "http://" + url.substring("https://".length());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                if (encoding != null) {
                    connection.setRequestProperty("Content-Encoding", encoding);
                }
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
