/*
 * Stand-in for the video site that the extractor stand-in (org.schabi.newpipe.extractor) talks to:
 * the JDK's HttpServer on 127.0.0.1, serving a folder of audio files.
 *   /results?search_query=Q  JSON list of the files whose names hold Q (title, watch link,
 *                            uploader = the folder's name, thumbnail = a same-named .png/.jpg)
 *   /watch?v=NAME            JSON with the file's title and its audio stream URL
 *   /file/NAME               the file itself, with its audio content type and length
 * Only the start command and the tests run it, on a folder they make.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

public class StandInVideoSite {

    private final File folder;
    private final HttpServer server;

    public StandInVideoSite(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/results", this::results);
        server.createContext("/watch", this::watch);
        server.createContext("/file/", this::file);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String fileUrl(String name) {
        return baseUrl() + "/file/" + encode(name).replace("+", "%20");
    }

    public void stop() {
        server.stop(0);
    }

    private void results(HttpExchange exchange) throws IOException {
        String query = param(exchange, "search_query").toLowerCase(Locale.ROOT);
        JSONArray items = new JSONArray();
        File[] files = folder.listFiles();
        try {
            Arrays.sort(files);
            for (File f : files) {
                String name = f.getName();
                if (audioType(name) != null && name.toLowerCase(Locale.ROOT).contains(query)) {
                    items.put(new JSONObject().put("title", title(name))
                            .put("url", baseUrl() + "/watch?v=" + encode(name))
                            .put("uploader", folder.getName())
                            .put("thumbnail", thumbnail(name)));
                }
            }
            send(exchange, 200, "application/json", new JSONObject().put("items", items).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void watch(HttpExchange exchange) throws IOException {
        String name = param(exchange, "v");
        if (!new File(folder, name).isFile()) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            JSONObject page = new JSONObject().put("title", title(name))
                    .put("audioStreams", new JSONArray().put(new JSONObject().put("url", fileUrl(name))));
            send(exchange, 200, "application/json", page.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        File f = new File(folder, exchange.getRequestURI().getPath().substring("/file/".length()));
        String type = f.isFile() ? contentType(f.getName()) : null;
        if (type == null) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, type, Files.readAllBytes(f.toPath()));
        }
    }

    private String thumbnail(String name) {
        for (String ext : new String[]{".png", ".jpg"}) {
            String image = title(name) + ext;
            if (new File(folder, image).isFile()) {
                return fileUrl(image);
            }
        }
        return "";
    }

    private static String title(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String audioType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            case "ogg": return "audio/ogg";
            case "wav": return "audio/wav";
            case "webm": return "audio/webm";
            default: return null;
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg")) return "image/jpeg";
        return audioType(name);
    }

    private static String param(HttpExchange exchange, String key) throws UnsupportedEncodingException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(key + "=")) {
                return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
