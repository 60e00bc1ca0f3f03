/*
 * Stand-in for the shop's API server, which is not available: a small HTTP server that answers the
 * app's API with data computed from an in-memory shop (ShopState, seeded from shop-seed.json).
 *
 * Protocol (as the app uses it): POST <base>index?method=NAME with base "http://HOST:PORT/api/index/",
 * parameters as an application/x-www-form-urlencoded body (or multipart/form-data for "upload", the
 * file in part "file"); the signed-in user's "token" and "uid" come as parameters too (form fields, or
 * query parameters of the upload URL). Every answer is {"code":"1","msg":"...","data":...}; a refused
 * request has another code and a message, "-1" when the method needs a signed-in user.
 * Also served: GET /img/NAME.png (generated images), GET /upload/NAME (uploaded files) and a stand-in
 * for WeChat's sign-in service under /sns/ (see WeChatAuth).
 *
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stub.shop.ShopServer
 * (optional argument: the port, default 8080).
 */
package stub.shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopServer {

    private final ShopState state;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final HttpServer server;
    // One request at a time, answered in the order they arrive.
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ShopServer(int port, ShopState state) throws IOException {
        this.state = state;
        registerHandlers();
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api/index/", this::api);
        server.createContext("/img/", this::image);
        server.createContext("/upload/", this::uploaded);
        server.createContext("/sns/", new WeChatAuth());
        server.setExecutor(executor);
        server.start();
    }

    /** The one place where the API's handler groups are registered. */
    private void registerHandlers() {
        AccountApi.register(handlers, state);
        GoodsApi.register(handlers, state);
        CartApi.register(handlers, state);
        CategoryApi.register(handlers, state);
        OrderApi.register(handlers, state);
        MineApi.register(handlers, state);
    }

    /** Starts a server with a freshly seeded shop on the port (0 = any free port). */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port, ShopState.load());
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the shop server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The API base the app is configured with, e.g. "http://127.0.0.1:8080/api/index/". */
    public String baseUrl() {
        return rootUrl() + "api/index/";
    }

    /** The server root, e.g. "http://127.0.0.1:8080/" (also the WeChat stand-in's base). */
    public String rootUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public ShopState state() {
        return state;
    }

    /** The SMS code last sent to the mobile for the type (1 register, 2 password, 3 login, 4 bind). */
    public String smsCode(String mobile, int type) {
        synchronized (state) {
            return state.smsCode(mobile, type);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void api(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject(true);
        try {
            Request request = new Request(exchange, state, port());
            String method = request.get("method");
            Handler handler = handlers.get(method);
            if (handler == null) {
                throw ApiError.refuse("未知接口: " + method);
            }
            Object data;
            synchronized (state) {
                data = handler.handle(request);
            }
            answer.put("code", "1");
            answer.put("msg", request.msg());
            answer.put("data", data);
        } catch (ApiError e) {
            answer.put("code", e.code);
            answer.put("msg", e.getMessage());
            answer.put("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.put("code", "0");
            answer.put("msg", "服务器错误: " + e);
            answer.put("data", null);
        }
        send(exchange, 200, "application/json; charset=utf-8",
                JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length());
        if (name.matches("[A-Za-z0-9_.-]+\\.png")) {
            send(exchange, 200, "image/png", Images.png(name));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void uploaded(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/upload/".length());
        byte[] bytes;
        synchronized (state) {
            bytes = state.upload(name);
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String type = URLConnection.guessContentTypeFromName(name);
            send(exchange, 200, type == null ? "application/octet-stream" : type, bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server until the process is killed; args[0] is the port (default 8080). */
    public static void main(String[] args) throws InterruptedException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop API server: " + server.baseUrl());
        System.out.println("WeChat sign-in stand-in: " + server.rootUrl() + "sns/");
        Thread.currentThread().join();
    }
}
