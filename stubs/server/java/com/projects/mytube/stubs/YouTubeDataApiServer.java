/*
 * A stand-in for the YouTube Data API v3, for local runs and tests. It serves data from a JSON
 * file (see stubs/youtube-data.json) over plain HTTP on 127.0.0.1, in the v3 JSON form that the
 * Google client library (google-api-services-youtube) parses:
 *   GET /youtube/v3/search, /channels, /playlists, /playlistItems, /videos   (read-only "list" calls)
 *   GET /thumbnails/<name>                                                 (placeholder PNG, 48x48)
 * Point the client at root URL "http://127.0.0.1:<port>/" (library service path and REST paths
 * unchanged); apiUrl() gives "http://127.0.0.1:<port>/youtube/v3". The key parameter is ignored.
 *
 * Data file: {"channels":[{id,title,description,thumbnail,subscriberCount?,privacyStatus?,
 *   playlists:[{id,title,description,thumbnail?,privacyStatus?,items:[ITEM...],generate?:GEN}]}]}
 * ITEM: {videoId,title,description?,publishedAt?,privacyStatus?,thumbnail?,
 *        duration?,viewCount?,likeCount?,regionRestriction?}  - an item with a duration also
 *        defines the video (for videos.list); a public item's thumbnail defaults to /thumbnails/<videoId>.png.
 * GEN: {count,videoIdPrefix,title,description,firstPublishedAt,duration,viewCount,likeCount} makes
 *        public items <prefix>001..., one day apart, "{n}" in title/description replaced by the number.
 */
package com.projects.mytube.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class YouTubeDataApiServer {
    static { System.setProperty("java.awt.headless", "true"); }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private record Item(String id, String videoId, String title, String description, String thumbnail,
                        String publishedAt, String privacy, int position) {}
    private record Playlist(String id, String title, String description, String thumbnail, String privacy,
                            List<Item> items) {}
    private record Channel(String id, String title, String description, String thumbnail, Long subscribers,
                           String privacy, List<Playlist> playlists) {}
    private record Video(String id, Item item, Channel channel, String duration, long views, long likes,
                         JsonObject regionRestriction) {}
    private record Data(List<Channel> channels, Map<String, Channel> channelById, Map<String, Playlist> playlists,
                        Map<String, Channel> owners, Map<String, Video> videos) {}

    /** An error answered in the API's JSON error form. */
    private static final class ApiError extends RuntimeException {
        final int code; final String reason;
        ApiError(int code, String reason, String message) { super(message); this.code = code; this.reason = reason; }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private volatile Data data;

    public YouTubeDataApiServer(int port, Path dataFile) throws IOException {
        load(dataFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "youtube-stub"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public void start() { server.start(); }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    public String apiUrl() { return base() + "/youtube/v3"; }

    private String base() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    /** Reads a data file and swaps it in; requests already running finish on the old data. */
    public void load(Path dataFile) throws IOException {
        String text = Files.readString(dataFile);
        try { data = parse(JsonParser.parseString(text).getAsJsonObject()); }
        catch (RuntimeException e) { throw new IOException("bad data file " + dataFile + ": " + e.getMessage(), e); }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/youtube-data.json");
        YouTubeDataApiServer s = new YouTubeDataApiServer(port, file);
        s.start();
        System.out.println(s.apiUrl());
    }

    // ---------------------------------------------------------------- data file

    private static Data parse(JsonObject root) throws IOException {
        List<Channel> channels = new ArrayList<>();
        Map<String, Channel> byId = new LinkedHashMap<>(), owners = new HashMap<>();
        Map<String, Playlist> playlists = new HashMap<>();
        Map<String, Video> videos = new HashMap<>();
        for (JsonElement ce : arr(root, "channels")) {
            JsonObject c = ce.getAsJsonObject();
            List<Playlist> pls = new ArrayList<>();
            Channel ch = new Channel(req(c, "id"), req(c, "title"), str(c, "description", ""), str(c, "thumbnail", null),
                    c.has("subscriberCount") ? c.get("subscriberCount").getAsLong() : null, str(c, "privacyStatus", "public"), pls);
            if (byId.put(ch.id(), ch) != null) throw new IOException("duplicate channel " + ch.id());
            channels.add(ch);
            for (JsonElement pe : arr(c, "playlists")) {
                JsonObject p = pe.getAsJsonObject();
                String pid = req(p, "id");
                List<JsonObject> raw = new ArrayList<>();
                arr(p, "items").forEach(e -> raw.add(e.getAsJsonObject()));
                if (p.has("generate")) raw.addAll(generate(p.getAsJsonObject("generate")));
                List<Item> items = new ArrayList<>();
                for (JsonObject i : raw) {
                    String vid = req(i, "videoId"), privacy = str(i, "privacyStatus", "public");
                    String published = str(i, "publishedAt", null);
                    if (published != null) OffsetDateTime.parse(published); // fail early on a bad date
                    Item it = new Item(pid + "." + vid + "." + items.size(), vid, req(i, "title"), str(i, "description", ""),
                            str(i, "thumbnail", privacy.equals("public") ? "/thumbnails/" + vid + ".png" : null),
                            published, privacy, items.size());
                    items.add(it);
                    if (i.has("duration") && !videos.containsKey(vid))
                        videos.put(vid, new Video(vid, it, ch, req(i, "duration"), num(i, "viewCount"), num(i, "likeCount"),
                                i.has("regionRestriction") ? i.getAsJsonObject("regionRestriction") : null));
                }
                Playlist pl = new Playlist(pid, req(p, "title"), str(p, "description", ""), str(p, "thumbnail", null),
                        str(p, "privacyStatus", "public"), items);
                if (playlists.put(pid, pl) != null) throw new IOException("duplicate playlist " + pid);
                owners.put(pid, ch);
                pls.add(pl);
            }
        }
        return new Data(channels, byId, playlists, owners, videos);
    }

    private static List<JsonObject> generate(JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        Instant first = OffsetDateTime.parse(req(g, "firstPublishedAt")).toInstant();
        for (int n = 1; n <= g.get("count").getAsInt(); n++) {
            JsonObject i = new JsonObject();
            String num = String.valueOf(n);
            i.addProperty("videoId", req(g, "videoIdPrefix") + String.format("%03d", n));
            i.addProperty("title", req(g, "title").replace("{n}", num));
            i.addProperty("description", str(g, "description", "").replace("{n}", num));
            i.addProperty("publishedAt", first.plus(Duration.ofDays(n - 1)).toString());
            i.addProperty("duration", req(g, "duration"));
            i.addProperty("viewCount", num(g, "viewCount") + 113L * n);
            i.addProperty("likeCount", num(g, "likeCount") + 3L * n);
            out.add(i);
        }
        return out;
    }

    private static JsonArray arr(JsonObject o, String k) { return o.has(k) ? o.getAsJsonArray(k) : new JsonArray(); }
    private static String str(JsonObject o, String k, String dflt) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : dflt;
    }
    private static long num(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsLong() : 0; }
    private static String req(JsonObject o, String k) {
        String v = str(o, k, null);
        if (v == null) throw new IllegalArgumentException("missing \"" + k + "\" in " + o);
        return v;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            try {
                String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
                if (!ex.getRequestMethod().equals("GET")) throw new ApiError(405, "methodNotAllowed", "Only GET is served");
                if (path.startsWith("/thumbnails/")) { send(ex, 200, "image/png", png(path)); return; }
                Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery());
                Data d = data;
                JsonObject body = switch (path) {
                    case "/youtube/v3/search" -> search(d, q);
                    case "/youtube/v3/channels" -> channels(d, q);
                    case "/youtube/v3/playlists" -> playlists(d, q);
                    case "/youtube/v3/playlistItems" -> playlistItems(d, q);
                    case "/youtube/v3/videos" -> videos(d, q);
                    default -> throw new ApiError(404, "notFound", "No such path: " + path);
                };
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            } catch (ApiError e) {
                sendError(ex, e.code, e.reason, e.getMessage());
            } catch (RuntimeException e) {
                sendError(ex, 500, "backendError", String.valueOf(e));
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static void sendError(HttpExchange ex, int code, String reason, String message) throws IOException {
        JsonObject err = new JsonObject(), detail = new JsonObject(), wrap = new JsonObject();
        detail.addProperty("message", message); detail.addProperty("domain", "youtube.stub"); detail.addProperty("reason", reason);
        JsonArray errors = new JsonArray(); errors.add(detail);
        err.addProperty("code", code); err.addProperty("message", message); err.add("errors", errors);
        wrap.add("error", err);
        send(ex, code, "application/json; charset=UTF-8", GSON.toJson(wrap).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.computeIfAbsent(dec(i < 0 ? kv : kv.substring(0, i)), k -> new ArrayList<>()).add(i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return m;
    }
    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
    private static String one(Map<String, List<String>> q, String k) { List<String> v = q.get(k); return v == null ? null : v.get(0); }
    /** A list parameter: repeated (part=a&part=b) and/or comma-separated (id=a,b). */
    private static List<String> list(Map<String, List<String>> q, String k) {
        List<String> out = new ArrayList<>();
        for (String v : q.getOrDefault(k, List.of())) for (String s : v.split(",")) if (!s.isBlank()) out.add(s.trim());
        return out;
    }
    private static Set<String> parts(Map<String, List<String>> q) {
        Set<String> p = new HashSet<>(list(q, "part"));
        if (p.isEmpty()) throw new ApiError(400, "required", "Required parameter: part");
        return p;
    }
    private static ApiError missingFilter() { return new ApiError(400, "missingRequiredParameter", "No filter selected."); }

    // ---------------------------------------------------------------- resources

    private JsonObject search(Data d, Map<String, List<String>> q) {
        Set<String> parts = parts(q);
        String text = Objects.requireNonNullElse(one(q, "q"), "").toLowerCase(Locale.ROOT);
        List<String> types = list(q, "type");
        List<Channel> hits = new ArrayList<>();
        // Only channels are ever matched here, by a case-insensitive substring of their title, and
        // a type list without channel gives no results. The real search.list also returns videos
        // and playlists and ranks results by relevance.
        if (types.isEmpty() || types.contains("channel"))
            for (Channel c : d.channels()) if (c.title().toLowerCase(Locale.ROOT).contains(text)) hits.add(c);
        JsonObject page = page("youtube#searchListResponse", hits, q, c -> {
            JsonObject id = obj("kind", "youtube#channel", "channelId", c.id());
            JsonObject sn = obj("channelId", c.id(), "title", c.title(), "description", c.description(),
                    "channelTitle", c.title(), "liveBroadcastContent", "none");
            sn.add("thumbnails", thumbs(c.thumbnail()));
            JsonObject r = obj("kind", "youtube#searchResult");
            r.add("id", id); r.add("snippet", sn);
            return keep(r, parts);
        });
        page.addProperty("regionCode", "US");
        return page;
    }

    private JsonObject channels(Data d, Map<String, List<String>> q) {
        Set<String> parts = parts(q);
        if (!q.containsKey("id")) throw missingFilter();
        List<Channel> found = new ArrayList<>();
        for (String id : list(q, "id")) if (d.channelById().containsKey(id)) found.add(d.channelById().get(id));
        return page("youtube#channelListResponse", found, q, c -> {
            JsonObject sn = obj("title", c.title(), "description", c.description());
            sn.add("thumbnails", thumbs(c.thumbnail()));
            Set<String> vids = new HashSet<>();
            long views = 0;
            // viewCount here is the sum of views over the distinct public videos in the channel's
            // playlists, and videoCount is their number. The real API reports the channel's own
            // totals.
            for (Playlist p : c.playlists()) for (Item i : p.items()) if (i.privacy().equals("public") && vids.add(i.videoId()))
                views += d.videos().containsKey(i.videoId()) ? d.videos().get(i.videoId()).views() : 0;
            JsonObject st = obj("viewCount", String.valueOf(views), "videoCount", String.valueOf(vids.size()));
            // A channel without a count hides it, and the statistics leave it out.
            if (c.subscribers() != null) st.addProperty("subscriberCount", String.valueOf(c.subscribers()));
            st.addProperty("hiddenSubscriberCount", c.subscribers() == null);
            JsonObject r = obj("kind", "youtube#channel", "id", c.id());
            r.add("snippet", sn); r.add("statistics", st); r.add("status", obj("privacyStatus", c.privacy()));
            return keep(r, parts);
        });
    }

    private JsonObject playlists(Data d, Map<String, List<String>> q) {
        Set<String> parts = parts(q);
        List<Playlist> found = new ArrayList<>();
        if (one(q, "channelId") != null) {
            Channel c = d.channelById().get(one(q, "channelId"));
            if (c != null) found.addAll(c.playlists());
        } else if (q.containsKey("id")) {
            for (String id : list(q, "id")) if (d.playlists().containsKey(id)) found.add(d.playlists().get(id));
        } else throw missingFilter();
        return page("youtube#playlistListResponse", found, q, p -> {
            Channel c = d.owners().get(p.id());
            JsonObject sn = obj("channelId", c.id(), "title", p.title(), "description", p.description(), "channelTitle", c.title());
            sn.add("thumbnails", thumbs(p.thumbnail()));
            JsonObject cd = new JsonObject();
            cd.addProperty("itemCount", p.items().size());
            JsonObject r = obj("kind", "youtube#playlist", "id", p.id());
            r.add("snippet", sn); r.add("status", obj("privacyStatus", p.privacy())); r.add("contentDetails", cd);
            return keep(r, parts);
        });
    }

    private JsonObject playlistItems(Data d, Map<String, List<String>> q) {
        Set<String> parts = parts(q);
        List<Item> found = new ArrayList<>();
        Map<Item, Playlist> in = new HashMap<>();
        String pid = one(q, "playlistId");
        if (pid == null && !q.containsKey("id")) throw missingFilter();
        Set<String> ids = new HashSet<>(list(q, "id"));
        Collection<Playlist> where = pid == null ? d.playlists().values()
                : d.playlists().containsKey(pid) ? List.of(d.playlists().get(pid)) : List.of();
        for (Playlist p : where)
            for (Item i : p.items()) if (pid != null || ids.contains(i.id())) { found.add(i); in.put(i, p); }
        return page("youtube#playlistItemListResponse", found, q, i -> {
            Playlist p = in.get(i);
            Channel c = d.owners().get(p.id());
            JsonObject sn = obj("publishedAt", i.publishedAt(), "channelId", c.id(), "title", i.title(),
                    "description", i.description(), "channelTitle", c.title(), "playlistId", p.id());
            sn.add("thumbnails", thumbs(i.thumbnail()));
            sn.addProperty("position", i.position());
            sn.add("resourceId", obj("kind", "youtube#video", "videoId", i.videoId()));
            JsonObject r = obj("kind", "youtube#playlistItem", "id", i.id());
            r.add("snippet", sn);
            r.add("contentDetails", obj("videoId", i.videoId(), "videoPublishedAt", i.publishedAt()));
            r.add("status", obj("privacyStatus", i.privacy()));
            return keep(r, parts);
        });
    }

    private JsonObject videos(Data d, Map<String, List<String>> q) {
        Set<String> parts = parts(q);
        if (!q.containsKey("id")) throw missingFilter();
        List<String> ids = list(q, "id");
        if (ids.size() > 50) throw new ApiError(400, "invalidValue", "At most 50 video ids per request");
        List<Video> found = new ArrayList<>();
        for (String id : ids) if (d.videos().containsKey(id)) found.add(d.videos().get(id));
        Map<String, List<String>> all = new HashMap<>(q);
        all.put("maxResults", List.of("50")); // an id list is never paged
        all.remove("pageToken");
        return page("youtube#videoListResponse", found, all, v -> {
            JsonObject sn = obj("publishedAt", v.item().publishedAt(), "channelId", v.channel().id(), "title", v.item().title(),
                    "description", v.item().description(), "channelTitle", v.channel().title());
            sn.add("thumbnails", thumbs("/thumbnails/" + v.id() + ".png"));
            // dimension and definition are fixed at 2d and hd, and favoriteCount and commentCount
            // below at 0, for every video. The real API reports each video's own values.
            JsonObject cd = obj("duration", v.duration(), "dimension", "2d", "definition", "hd");
            if (v.regionRestriction() != null) cd.add("regionRestriction", v.regionRestriction().deepCopy());
            JsonObject st = obj("viewCount", String.valueOf(v.views()), "likeCount", String.valueOf(v.likes()),
                    "favoriteCount", "0", "commentCount", "0");
            JsonObject r = obj("kind", "youtube#video", "id", v.id());
            r.add("snippet", sn); r.add("contentDetails", cd); r.add("statistics", st);
            // Every video is reported as public and processed, even one whose playlist item has
            // another privacyStatus. The real API gives the video's own status.
            r.add("status", obj("privacyStatus", "public", "uploadStatus", "processed"));
            return keep(r, parts);
        });
    }

    /** One page of results: maxResults (default 5, 0..50) from the offset in pageToken. */
    private static <T> JsonObject page(String kind, List<T> all, Map<String, List<String>> q, Function<T, JsonObject> json) {
        int max, from = 0;
        try { max = one(q, "maxResults") == null ? 5 : Integer.parseInt(one(q, "maxResults")); }
        catch (NumberFormatException e) { throw new ApiError(400, "invalidParameter", "Bad maxResults"); }
        if (max < 0 || max > 50) throw new ApiError(400, "invalidParameter", "maxResults must be within [0, 50]: " + max);
        String token = one(q, "pageToken");
        if (token != null && !token.isEmpty()) {
            // Page tokens here are CP followed by the offset into the result list, for example CP5
            // for the second page of five. The real API's tokens are opaque strings.
            from = token.matches("CP\\d{1,6}") ? Integer.parseInt(token.substring(2)) : -1;
            if (from < 0 || from > all.size()) throw new ApiError(400, "invalidPageToken", "The request's pageToken is invalid.");
        }
        int to = Math.min(all.size(), from + max);
        JsonObject r = obj("kind", kind);
        if (to < all.size()) r.addProperty("nextPageToken", "CP" + to);
        if (from > 0) r.addProperty("prevPageToken", "CP" + Math.max(0, from - max));
        JsonObject info = new JsonObject();
        info.addProperty("totalResults", all.size());
        info.addProperty("resultsPerPage", max);
        r.add("pageInfo", info);
        JsonArray items = new JsonArray();
        for (T t : all.subList(from, to)) items.add(json.apply(t));
        r.add("items", items);
        return r;
    }

    /** Keeps kind, id and the requested parts of a resource, as the API does. */
    private static JsonObject keep(JsonObject r, Set<String> parts) {
        for (String k : new ArrayList<>(r.keySet())) if (!k.equals("kind") && !k.equals("id") && !parts.contains(k)) r.remove(k);
        return r;
    }

    /** {"k1":"v1",...}, skipping null values. */
    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private JsonObject thumbs(String path) {
        JsonObject t = new JsonObject();
        if (path == null) return t;
        // Only a default 48x48 entry is given. The real API lists several sizes, such as default,
        // medium and high, each with its own dimensions.
        JsonObject def = obj("url", path.startsWith("http") ? path : base() + path);
        def.addProperty("width", 48);
        def.addProperty("height", 48);
        t.add("default", def);
        return t;
    }

    /** A 48x48 PNG in one colour derived from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
