// Stand-in for the online track-search service that SearchTask, DownloadTask and the preview player
// call: a small HTTPS server on the loopback address, port 443, serving the MP3 files of one folder.
// GET /tracks/?client_id=&q=&limit= answers a JSON array of the tracks whose title or artist (from
// the ID3 tags, else the file name) holds every word of q; /tracks/<id>/stream streams a file in
// chunks, with no length given, and
// /tracks/<id>/artwork-large.jpg its cover: a .jpg file of the same name beside it, else the
// picture in its tag. A client_id outside the list given at start gets 401.
// Tests map the service's host name to the loopback address (-Djdk.net.hosts.file) and trust the
// build's self-signed certificate (javax.net.ssl.keyStore / trustStore, see pom.xml).
package trackservice;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackSearchServer {
    private final File folder;
    private final List<String> clientIds;
    private final HttpsServer server;

    private TrackSearchServer(File folder, String[] clientIds) throws Exception {
        this.folder = folder;
        this.clientIds = Arrays.asList(clientIds);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/tracks/", this::handle);
        server.start();
    }

    /** Serves the MP3 files of folder to requests carrying one of clientIds. */
    public static TrackSearchServer start(File folder, String... clientIds) throws Exception {
        return new TrackSearchServer(folder, clientIds);
    }

    public void stop() {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdown();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        String[] path = exchange.getRequestURI().getPath().split("/");
        File[] tracks = folder.listFiles((dir, name) -> name.toLowerCase(Locale.ROOT).endsWith(".mp3"));
        Arrays.sort(tracks);
        try {
            if (path.length == 4 && path[3].startsWith("artwork")) {
                send(exchange, 200, cover(tracks[Integer.parseInt(path[2])]));
            } else if (!clientIds.contains(query.get("client_id"))) {
                send(exchange, 401, "{\"error\":\"unknown client_id\"}".getBytes(StandardCharsets.UTF_8));
            } else if (path.length == 4 && path[3].equals("stream")) {
                File track = tracks[Integer.parseInt(path[2])];
                exchange.sendResponseHeaders(200, 0);
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(track.toPath(), out);
                }
            } else if (path.length == 2) {
                String base = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/tracks/";
                send(exchange, 200, search(tracks, base, query).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 404, new byte[0]);
        }
    }

    private static JSONArray search(File[] tracks, String base, Map<String, String> query) throws Exception {
        String[] words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : Integer.MAX_VALUE;
        JSONArray found = new JSONArray();
        for (int id = 0; id < tracks.length && found.length() < limit; id++) {
            Mp3File mp3 = new Mp3File(tracks[id]);
            ID3v1 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.getId3v1Tag();
            String title = tag != null && tag.getTitle() != null ? tag.getTitle() : tracks[id].getName().replaceAll("\\.[^.]*$", "");
            String artist = tag != null ? tag.getArtist() : null;
            String text = (title + " " + artist).toLowerCase(Locale.ROOT);
            if (Arrays.stream(words).allMatch(text::contains)) {
                JSONObject track = new JSONObject().put("id", id).put("title", title)
                        .put("stream_url", base + id + "/stream");
                if (artist != null) track.put("user", new JSONObject().put("username", artist));
                if (tag != null && tag.getComment() != null) track.put("description", tag.getComment());
                if (tag != null && tag.getYear() != null && tag.getYear().matches("\\d+")) track.put("release_year", Integer.parseInt(tag.getYear()));
                if (cover(tracks[id]) != null) track.put("artwork_url", base + id + "/artwork-large.jpg");
                found.put(track);
            }
        }
        return found;
    }

    private static byte[] cover(File track) throws Exception {
        File art = new File(track.getPath().replaceAll("\\.[^.]*$", ".jpg"));
        if (art.exists()) return Files.readAllBytes(art.toPath());
        Mp3File mp3 = new Mp3File(track);
        return mp3.hasId3v2Tag() ? mp3.getId3v2Tag().getAlbumImage() : null;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
