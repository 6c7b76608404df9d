/*
 * The backend stand-in (stubs/server): a small HTTP server that answers the app's services from
 * data held in memory, seeded from seed.json. Every request is a POST of a JSON body whose
 * "service" field names the operation; the answer is the envelope the app's result classes read:
 * {"code":"0","msg":...,"obj":...,"list":[...],"page":{...}}.
 * Run: java -cp server.jar:gson.jar server.Server [port]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class Server {
    private final HttpServer http;
    private final Services services;

    private Server(HttpServer http, Services services) {
        this.http = http;
        this.services = services;
    }

    /** Starts a server on the loopback address; port 0 takes a free one. */
    public static Server start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Server server = new Server(http, new Services(Store.load()));
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The code the stand-in "texted" for a captcha id, as a person reads it off the phone. */
    public String captchaCode(String cid) {
        return services.captchaCode(cid);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = null;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod())) {
                byte[] file = path.startsWith("/files/") ? services.file(path.substring(7)) : null;
                if (file != null) {
                    send(exchange, "application/octet-stream", file);
                    return;
                }
            } else {
                JsonElement json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                answer = services.answer(json.getAsJsonObject(), exchange.getRequestHeaders().getFirst("token"), base);
            }
        } catch (RuntimeException e) {
            answer = Services.failed("9999", "服务器错误:" + e.getMessage());
        }
        byte[] bytes = new Gson().toJson(answer == null ? Services.failed("404", "not found") : answer)
                .getBytes(StandardCharsets.UTF_8);
        send(exchange, "application/json; charset=utf-8", bytes);
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in listening on " + server.getUrl());
    }
}
