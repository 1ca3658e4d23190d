// Stand-in for the app's song server. It pages through songs.csv (id,title,audio file) beside it
// and serves the files in audio/.
package songserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SongServer {
    static final int PAGE_SIZE = 10;

    public static HttpServer start(int port, Path dir) throws IOException {
        List<String> songs = Files.readAllLines(dir.resolve("songs.csv"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/audio/", exchange -> send(exchange, Files.readAllBytes(
                dir.resolve("audio").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName()))));
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
            // all_songs takes every song, song_search those whose title holds the search text.
            boolean all = query.get("method").equals("all_songs");
            String search = query.getOrDefault("search", "").toLowerCase();
            int first = (Integer.parseInt(query.get("page")) - 1) * PAGE_SIZE;
            String audio = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/audio/";
            StringBuilder json = new StringBuilder();
            int hits = 0;
            for (String line : songs) {
                String[] song = line.replace("\"", "\\\"").split(",", 3);
                if (song.length < 3 || !all && !song[1].toLowerCase().contains(search)) continue;
                if (hits >= first && hits < first + PAGE_SIZE) {
                    json.append(json.length() == 0 ? "" : ",").append(String.format(
                            "{\"id\":\"%s\",\"name\":\"%s\",\"url\":\"%s\"}", song[0], song[1], audio + song[2]));
                }
                hits++;
            }
            send(exchange, ("[" + json + "]").getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
