package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the shop's backend (the API behind app.net.ApiRequest): a plain HTTP server on
 * 127.0.0.1 that answers every API method from stubs/server/data/&lt;method&gt;.json, a file
 * holding the whole answer, e.g. {"rsp":"succ","res":"","data":...}.
 *
 * The API method comes from the "method" query parameter, else from the last path segment. The
 * other parameters come from the query (GET), or from the urlencoded or multipart body (POST).
 * When there are any, "sign" must be the upper-case hex MD5 of them sorted by name, then value,
 * written "a=1&amp;b=2"; else the answer is {"rsp":"fail","res":"bad sign"}. An unknown method
 * gets {"rsp":"fail","res":"unknown method ..."}. A caller without the session cookie "sid" gets
 * one. Every caller counts as logged in. GET .../openapi/home/all answers the home page's modules:
 * a ZIP of stubs/server/data/home (main_modules.json and the module files it names), which the app
 * unpacks into its cache's all/. A "${name}" in a data file answers the request's value of name.
 * A file &lt;method&gt;.&lt;name&gt;=&lt;value&gt;.json, where there is one, answers the requests with that
 * value instead, e.g. an empty page after the last one.
 *
 * Runs: java server.BackendServer [port] (0 or none: any free port), then start the app with
 * -Decstore.api.url=&lt;the printed url&gt;. The data folder is stubs/server/data, or the
 * ecstore.server.data property.
 */
public class BackendServer {

    /** One request as the server saw it. */
    public static class Request {
        public String apiMethod;
        public List<String[]> params = new ArrayList<String[]>();
        /** Uploaded files: field name to bytes, in the order sent (a repeated name keeps the last). */
        public Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        public String cookie;

        public String param(String name) {
            for (String[] nv : params) {
                if (nv[0].equals(name)) {
                    return nv[1];
                }
            }
            return null;
        }
    }

    private static HttpServer server;
    private static ExecutorService executor;
    private static final List<Request> requests = new ArrayList<Request>();

    /** Starts the server on 127.0.0.1 (port 0: any free port) and returns its port. */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            executor = Executors.newCachedThreadPool();
            server.setExecutor(executor);
            server.createContext("/", BackendServer::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
        synchronized (requests) {
            requests.clear();
        }
    }

    /** The value for the app's ecstore.api.url setting. */
    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php/";
    }

    /** Every request answered since start, oldest first. */
    public static List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ecstore.api.url=" + baseUrl());
    }

    private static File dataDir() {
        return new File(System.getProperty("ecstore.server.data", "stubs/server/data"));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            if (exchange.getRequestURI().getPath().endsWith("/openapi/home/all")) {
                sendHomeZip(exchange);
                return;
            }
            Request request = new Request();
            request.cookie = exchange.getRequestHeaders().getFirst("Cookie");
            String query = exchange.getRequestURI().getRawQuery();
            List<String[]> queryParams = parseForm(query == null ? "" : query);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            for (String[] nv : queryParams) {
                if (nv[0].equals("method")) {
                    request.apiMethod = nv[1];
                } else {
                    request.params.add(nv);
                }
            }
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), request);
            } else if (body.length > 0) {
                request.params.addAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            if (request.apiMethod == null) {
                String path = exchange.getRequestURI().getPath();
                request.apiMethod = path.substring(path.lastIndexOf('/') + 1);
            }
            synchronized (requests) {
                requests.add(request);
            }

            String answer;
            if (!signOk(request.params)) {
                answer = fail("bad sign");
            } else {
                File data = new File(dataDir(), request.apiMethod + ".json");
                for (String[] nv : request.params) {
                    File asked = new File(dataDir(), request.apiMethod + "." + nv[0] + "=" + nv[1] + ".json");
                    if (asked.isFile()) {
                        data = asked;
                    }
                }
                answer = data.isFile() ? new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)
                        : fail("unknown method " + request.apiMethod);
                for (String[] nv : request.params) {
                    answer = answer.replace("${" + nv[0] + "}", nv[1].replace("\\", "\\\\").replace("\"", "\\\""));
                }
            }
            if (request.cookie == null || !request.cookie.contains("sid=")) {
                exchange.getResponseHeaders().add("Set-Cookie", "sid=" + UUID.randomUUID() + "; Path=/");
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } finally {
            exchange.close();
        }
    }

    private static void sendHomeZip(HttpExchange exchange) throws IOException {
        File home = new File(dataDir(), "home");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : home.listFiles()) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        exchange.getResponseHeaders().add("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, bytes.size());
        OutputStream out = exchange.getResponseBody();
        bytes.writeTo(out);
        out.close();
    }

    private static String fail(String message) {
        return "{\"rsp\":\"fail\",\"res\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"")
                + "\",\"data\":null}";
    }

    /** No params and no sign, or a sign that matches the others. */
    static boolean signOk(List<String[]> params) {
        List<String[]> signed = new ArrayList<String[]>();
        String sign = null;
        for (String[] nv : params) {
            if (nv[0].equals("sign")) {
                sign = nv[1];
            } else {
                signed.add(nv);
            }
        }
        if (signed.isEmpty()) {
            return sign == null;
        }
        signed.sort(Comparator.<String[], String>comparing(nv -> nv[0]).thenComparing(nv -> nv[1]));
        StringBuilder text = new StringBuilder();
        for (String[] nv : signed) {
            text.append(text.length() > 0 ? "&" : "").append(nv[0]).append('=').append(nv[1]);
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString().equals(sign);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String[]> parseForm(String form) {
        List<String[]> params = new ArrayList<String[]>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.add(new String[]{URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8)});
        }
        return params;
    }

    /** Parts with a filename are files, the others params. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 2 <= body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (filename != null) {
                request.files.put(name, content);
            } else {
                request.params.add(new String[]{name, new String(content, StandardCharsets.UTF_8)});
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        String marker = " " + key + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
