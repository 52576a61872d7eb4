// Stand-in for the app's content server (AdConfig.dataUrl, the host's data.php): answers the app's
// methods from catalogue.json, hands out stream tokens, records reports and channel requests, and
// serves the placeholder thumbnail and the streams, all on 127.0.0.1.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContentServer {

    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mOYRyJgGNUwqmH4agAA/YvaEHqgOgQAAAAASUVORK5CYII=");

    private static ContentServer shared;

    /** The argument maps of every post_channel_report received, oldest first. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** The argument maps of every post_request received, oldest first. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    /** Every token a token link handed out, as the app appends it to the stream URL, oldest first. */
    public final List<String> tokens = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final String baseUrl;
    private final JsonObject details;
    private final JsonArray categories;

    /**
     * Starts this JVM's one server on the first call and returns it. It also sets the system property
     * tvhub.baseUrl that AdConfig reads once, when it loads: call this before the app's code runs.
     */
    public static synchronized ContentServer start() throws IOException {
        if (shared == null) {
            shared = new ContentServer();
            System.setProperty("tvhub.baseUrl", shared.baseUrl);
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().getBaseUrl());
    }

    private ContentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
        String text;
        try (InputStream in = ContentServer.class.getResourceAsStream("catalogue.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject catalogue = JsonParser.parseString(text.replace("{base}", baseUrl)).getAsJsonObject();
        details = catalogue.getAsJsonObject("details");
        categories = catalogue.getAsJsonArray("categories");
        server.createContext("/app/", this::handle);
        server.start();
    }

    /** The URL AdConfig's baseUrl takes, for example http://127.0.0.1:PORT/app/. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** The app_version get_details answers (the catalogue's is the manifest's versionName, 1.0). */
    public void setAppVersion(String version) {
        details.addProperty("app_version", version);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "text/plain; charset=utf-8";
        if (path.equals("/app/data.php")) {
            body = answer(readPayload(exchange)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (path.startsWith("/app/token/")) {
            body = makeToken().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/app/images/")) {
            body = PLACEHOLDER_PNG;
            type = "image/png";
        } else if (path.startsWith("/app/stream/")) {
            body = "#EXTM3U\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.apple.mpegurl";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> readPayload(HttpExchange exchange) throws IOException {
        Map<String, String> args = new LinkedHashMap<>();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : form.split("&")) {
            if (field.startsWith("data=")) {
                // Base64.DEFAULT breaks lines; a '+' sent without form encoding decodes to a space.
                String base64 = URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8).replace(' ', '+');
                String json = new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                    args.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
        return args;
    }

    /** The reply to one data.php request; a method the app does not call answers SNAPPYTV null. */
    private String answer(Map<String, String> args) {
        JsonElement result;
        switch (String.valueOf(args.get("method_name"))) {
            case "get_details":
                result = details;
                break;
            case "get_category":
                JsonArray list = new JsonArray();
                for (JsonElement category : categories) {
                    JsonObject copy = category.getAsJsonObject().deepCopy();
                    copy.remove("items");
                    list.add(copy);
                }
                result = list;
                break;
            case "get_channels":
            case "get_movies":
                result = new JsonArray();
                for (JsonElement category : categories) {
                    if (category.getAsJsonObject().get("c_id").getAsString().equals(args.get("cat_id"))) {
                        result = category.getAsJsonObject().get("items");
                    }
                }
                break;
            case "search_channels":
            case "get_search_channels":
                result = search("live", "channel_title", args.get("search_text"));
                break;
            case "search_movies":
            case "get_search_videos":
                result = search("vod", "video_title", args.get("search_text"));
                break;
            case "post_channel_report":
                reports.add(args);
                String item = args.containsKey("video_id")
                        ? "video " + args.get("video_id") : "channel " + args.get("channel_id");
                result = message("Report received for " + item + ", " + args.get("report_link") + ": "
                        + args.get("report"));
                break;
            case "post_request":
                requests.add(args);
                result = message("Request received for " + args.get("channel_req_name") + ": "
                        + args.get("channel_req_mes"));
                break;
            case "token_data":
                JsonArray tokenList = new JsonArray();
                for (JsonElement category : categories) {
                    for (JsonElement entry : category.getAsJsonObject().getAsJsonArray("items")) {
                        JsonElement links = entry.getAsJsonObject().get("stream_list");
                        for (JsonElement link : links.isJsonArray() ? links.getAsJsonArray() : new JsonArray()) {
                            String token = link.getAsJsonObject().get("token").getAsString();
                            if (!token.isEmpty()) {
                                JsonObject tokenEntry = new JsonObject();
                                tokenEntry.addProperty("t_id", token);
                                tokenEntry.addProperty("token_link", baseUrl + "token/" + token);
                                tokenList.add(tokenEntry);
                            }
                        }
                    }
                }
                JsonObject tokenData = new JsonObject();
                tokenData.add("token_list", tokenList);
                result = tokenData;
                break;
            default:
                result = null;
        }
        JsonObject reply = new JsonObject();
        reply.add("SNAPPYTV", result);
        return reply.toString();
    }

    /** The items of the categories of the given type whose title holds the text, ignoring case. */
    private JsonArray search(String type, String titleKey, String text) {
        JsonArray found = new JsonArray();
        for (JsonElement category : categories) {
            if (category.getAsJsonObject().get("c_type").getAsString().equals(type)) {
                for (JsonElement entry : category.getAsJsonObject().getAsJsonArray("items")) {
                    String title = entry.getAsJsonObject().get(titleKey).getAsString();
                    if (title.toLowerCase().contains(text.toLowerCase())) {
                        found.add(entry);
                    }
                }
            }
        }
        return found;
    }

    private static JsonArray message(String msg) {
        JsonObject object = new JsonObject();
        object.addProperty("msg", msg);
        JsonArray array = new JsonArray();
        array.add(object);
        return array;
    }

    /**
     * Makes a token and answers it with filler at the reverse offsets 10, 22, 34, 46 and 58 (counted
     * from the last character, which is offset 0), the characters the app drops before appending it.
     */
    private String makeToken() {
        String token = "?token=" + UUID.randomUUID().toString().replace("-", "")
                + UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        StringBuilder reply = new StringBuilder(token).reverse();
        for (int offset : new int[] {10, 22, 34, 46, 58}) {
            reply.insert(offset, '*');
        }
        return reply.reverse().toString();
    }
}
