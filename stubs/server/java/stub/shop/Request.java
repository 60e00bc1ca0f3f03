/*
 * One API request to the stand-in shop server: its parameters (URL query, url-encoded form and the
 * text parts of a multipart body), the uploaded file of a multipart body, the signed-in user named by
 * the "token" and "uid" parameters, and the server's address as the client used it (for image URLs).
 */
package stub.shop;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    /** A file sent as a multipart part with a filename. */
    public static class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final ShopState state;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Upload upload;
    private final String root;
    private String msg = "请求成功";

    Request(HttpExchange exchange, ShopState state, int port) throws IOException {
        this.state = state;
        String host = exchange.getRequestHeaders().getFirst("Host");
        this.root = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host) + "/";
        parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, contentType);
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The parameter's value, or "" when it is missing. */
    public String get(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    /** The parameter as an int, or def when it is missing or not a number. */
    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The parameter's value; refuses the request with msg when it is blank. */
    public String require(String name, String msg) {
        String value = get(name);
        if (value.isEmpty()) {
            throw ApiError.refuse(msg);
        }
        return value;
    }

    /** The uploaded file, or null when the request carried none. */
    public Upload file() {
        return upload;
    }

    /** The signed-in user; refuses with code "-1" when token and uid do not name one. */
    public User user() {
        User user = userOrNull();
        if (user == null) {
            throw new ApiError("-1", "请先登录");
        }
        return user;
    }

    /** The signed-in user, or null for a guest. */
    public User userOrNull() {
        return state.userByToken(get("token"), get("uid"));
    }

    /** The server's root URL as the client reached it, e.g. "http://127.0.0.1:8080/". */
    public String root() {
        return root;
    }

    /** A stored image reference as a URL: absolute ones stay, names are served under /img/. */
    public String url(String image) {
        if (image == null || image.isEmpty()) {
            return "";
        }
        if (image.startsWith("http://") || image.startsWith("https://")) {
            return image;
        }
        return root + "img/" + image;
    }

    /** Sets the answer's "msg" (default "请求成功"). */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    String msg() {
        return msg;
    }

    private void parseUrlEncoded(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /**
     * Splits a multipart body at its boundary; parts with a filename become the upload, the others
     * parameters.
     */
    private void parseMultipart(byte[] body, String contentType) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                boundary = piece.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the next delimiter
            byte[] headerEnd = {'\r', '\n', '\r', '\n'};
            int split = indexOf(body, headerEnd, start);
            if (split >= 0 && split < end) {
                String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
                byte[] content = new byte[end - (split + 4)];
                System.arraycopy(body, split + 4, content, 0, content.length);
                addPart(headers, content);
            }
            pos = next;
        }
    }

    private void addPart(String headers, byte[] content) {
        String name = null;
        String fileName = null;
        String type = "application/octet-stream";
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = headerValue(line, "name");
                fileName = headerValue(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring("content-type:".length()).trim();
            }
        }
        if (name == null) {
            return;
        }
        if (fileName != null) {
            if (upload == null || name.equals("file")) {
                upload = new Upload(fileName, type, content);
            }
        } else {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String headerValue(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
