package com.dordenia.travel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for every HTTP server the app calls: its own back end (service.example, app.example,
 * trip.example, download.example, api.scenic-service.example, api.guide.example), Baidu's web APIs
 * (api.map.baidu.com: geocoder, weather, place search), WeChat's OAuth API (api.weixin.qq.com) and
 * Weibo's user API (api.weibo.com). It is set as the JVM's HTTP proxy, so requests arrive with
 * their full URL and are routed by host and path. Replies are computed from server-data.json and
 * from what the app sends; what the app adds (users, photos, comments, likes, traces, feedback,
 * uploads) is kept while it runs. Unknown paths answer 404.
 */
public final class FakeServer {

    private static final Set<String> FILE_HOSTS = new HashSet<String>(
            Arrays.asList("download.example", "service.example", "app.example"));

    private static HttpServer server;
    private static Map<String, Object> data;
    private static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private static final Set<String> usedCodes = new HashSet<String>();
    private static final Map<String, Map<String, Object>> wxTokens = new HashMap<String, Map<String, Object>>();
    private static final Random random = new Random();
    private static int nextId;

    private FakeServer() {
    }

    /** Starts the server (once) on a free loopback port, makes it the JVM's HTTP proxy, returns the port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                data = loadData();
                nextId = 100;
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", FakeServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "fake-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    /** Stops the server, drops what the app added and removes the proxy settings. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        uploads.clear();
        usedCodes.clear();
        wxTokens.clear();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> loadData() throws IOException {
        return (Map<String, Object>) Json.parse(new String(resource("server-data.json"), StandardCharsets.UTF_8));
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = FakeServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) return null;
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    // ---- HTTP plumbing ----

    private static final class Upload {
        final String fileName;
        final byte[] bytes;
        Upload(String fileName, byte[] bytes) { this.fileName = fileName; this.bytes = bytes; }
    }

    private static final class Req {
        String host;
        String path;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, Upload> files = new TreeMap<String, Upload>();

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = read(ex);
            synchronized (FakeServer.class) {
                reply = route(req);
            }
            if (reply == null) reply = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        if (host == null) host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
        r.path = uri.getPath();
        parseForm(uri.getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String type, Req r) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int pos = all.indexOf(boundary);
        while (pos >= 0 && !all.startsWith("--", pos + boundary.length())) {
            int start = pos + boundary.length() + 2;
            int next = all.indexOf("\r\n" + boundary, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String headers = part.substring(0, split);
                byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                String name = headerAttr(headers, "name");
                String fileName = headerAttr(headers, "filename");
                if (fileName != null) r.files.put(name, new Upload(fileName, content));
                else if (name != null) r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String headerAttr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Reply json(Object o) {
        return json(200, o);
    }

    private static Reply json(int code, Object o) {
        return new Reply(code, "application/json;charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String title, String body) {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return new Reply(200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---- routing ----

    private static Reply route(Req r) throws IOException {
        if (r.path.startsWith("/files/") && FILE_HOSTS.contains(r.host)) return file(r.path.substring(7));
        switch (r.host + r.path) {
        case "service.example/m/cover/": return cover();
        case "trip.example/m/city": return cities();
        case "trip.example/m/ticket/order": return ticketPage(r);
        case "api.scenic-service.example/m/scenic/getorderscenic": return orderScenic(r);
        case "api.scenic-service.example/m/scenic/getdetail": return scenicDetail(r);
        case "api.guide.example/m/view/getviewsbyscenic": return guideViews(r);
        case "app.example/m/user/mobilelogin": return login(r, "mobile", r.p("mobile"), "");
        case "app.example/m/user/weibologin": return login(r, "weibo_uid", r.p("uid"), "微博用户");
        case "app.example/m/user/wxlogin": return login(r, "unionid", r.p("unionid"), "微信用户");
        case "service.example/m/user/modifynickname": return modifyNickname(r);
        case "service.example/m/user/uploadavatar": return uploadAvatar(r);
        case "app.example/m/mianze": return page("mianze");
        case "download.example/m/download/app": return page("download");
        case "api.map.baidu.com/geocoder": return geocoder(r);
        case "api.map.baidu.com/telematics/v3/weather": return weather(r);
        case "api.map.baidu.com/place/v2/search": return placeSearch(r);
        case "service.example/m/photo/publiclist": return photoList(r, false);
        case "service.example/m/photo/mylist": return photoList(r, true);
        case "service.example/m/photo/add": return addPhoto(r);
        case "service.example/m/photo/delete": return deletePhotos(r);
        case "service.example/m/photo/share": return sharePhotos(r);
        case "service.example/m/photo/page": return photoPage(r);
        case "service.example/m/photo/like": return like(r, true);
        case "service.example/m/photo/unlike": return like(r, false);
        case "service.example/m/comment/list": return comments(r);
        case "service.example/m/comment/add": return addComment(r);
        case "service.example/m/feedback/add": return feedback(r);
        case "service.example/m/trace/list": return traces(r);
        case "service.example/m/trace/add": return addTrace(r);
        case "api.weixin.qq.com/sns/oauth2/access_token": return wxAccessToken(r);
        case "api.weixin.qq.com/sns/userinfo": return wxUserInfo(r);
        case "api.weibo.com/2/users/show.json": return weiboUser(r);
        default: return null;
        }
    }

    // ---- files, pages, cities ----

    private static Reply file(String name) throws IOException {
        byte[] bytes = uploads.get(name);
        if (bytes == null && !name.contains("..")) bytes = resource("files/" + name);
        if (bytes == null) return null;
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        return new Reply(200, type, bytes);
    }

    private static Reply cover() {
        List<Object> out = new ArrayList<Object>();
        for (Object c : (List<?>) data.get("covers")) out.add(map("path", url(c.toString())));
        return json(ok("data", out));
    }

    private static Reply cities() {
        List<Object> names = new ArrayList<Object>();
        for (Map<String, Object> c : list("cities")) names.add(c.get("name"));
        return json(ok("data", names));
    }

    @SuppressWarnings("unchecked")
    private static Reply page(String key) {
        Map<String, Object> p = (Map<String, Object>) ((Map<String, Object>) data.get("pages")).get(key);
        return html(str(p, "title"), "<p>" + str(p, "text") + "</p>");
    }

    private static Reply ticketPage(Req r) {
        Map<String, Object> s = find("scenic", "id", r.p("scenic_id"));
        List<Map<String, Object>> tickets = s == null ? null : maps(s.get("tickets"));
        int index = toInt(r.p("index"), -1);
        if (tickets == null || index < 0 || index >= tickets.size()) return null;
        Map<String, Object> t = tickets.get(index);
        return html(str(s, "areas") + " " + str(t, "policyName"),
                "<p>" + str(t, "notice") + "</p><p>￥" + str(t, "price") + "</p>");
    }

    // ---- scenic areas and guide spots ----

    private static Reply orderScenic(Req r) {
        double[] lngLat = pair(r.p("location"));
        if (lngLat == null) return json(fail("bad location"));
        String city = r.p("city");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : list("scenic")) {
            if (!city.isEmpty() && !sameCity(city, str(s, "city"))) continue;
            double d = distance(lngLat[1], lngLat[0], num(s, "latitude"), num(s, "longitude"));
            out.add(map("id", s.get("id"), "areas", s.get("areas"), "level", s.get("level"),
                    "jl", Math.round(d), "latitude", s.get("latitude"), "longitude", s.get("longitude"),
                    "jq_l", url(str(s, "image")), "jq_s", url(str(s, "image")), "city", s.get("city"),
                    "coordinate", coordinates(s.get("polygon"))));
        }
        Collections.sort(out, Comparator.comparingLong(m -> (Long) m.get("jl")));
        return json(ok("scenic", out));
    }

    private static Reply scenicDetail(Req r) {
        Map<String, Object> s = find("scenic", "id", r.p("id"));
        if (s == null) return json(fail("no such scenic"));
        Map<String, Object> d = map("id", s.get("id"), "areas", s.get("areas"), "intro", s.get("intro"),
                "address", s.get("address"), "opening_times", s.get("opening_times"), "level", s.get("level"),
                "ticket", s.get("ticket"), "latitude", s.get("latitude"), "longitude", s.get("longitude"),
                "contact", s.get("contact"), "jq_l", url(str(s, "image")), "jq_s", url(str(s, "image")));
        List<Object> audio = new ArrayList<Object>();
        for (Object a : (List<?>) s.get("audio")) audio.add(map("path", url(a.toString())));
        List<Object> viewAudio = new ArrayList<Object>();
        for (Map<String, Object> v : viewsOf(str(s, "id"))) {
            if (!str(v, "audio").isEmpty()) viewAudio.add(map("path", url(str(v, "audio"))));
        }
        List<Object> tickets = new ArrayList<Object>();
        List<Map<String, Object>> given = maps(s.get("tickets"));
        for (int i = 0; i < given.size(); i++) {
            Map<String, Object> t = given.get(i);
            tickets.add(map("policyName", t.get("policyName"), "notice", t.get("notice"), "tcPrice", t.get("tcPrice"),
                    "price", t.get("price"), "orderUrl", "http://trip.example/m/ticket/order?scenic_id=" + s.get("id") + "&index=" + i));
        }
        d.put("audio", audio);
        d.put("view_audio", viewAudio);
        d.put("tickets", tickets);
        return json(ok("scenic", d));
    }

    private static Reply guideViews(Req r) {
        Map<String, Object> s = find("scenic", "id", r.p("scenic_id"));
        if (s == null) return json(fail("no such scenic"));
        double[] lngLat = pair(r.p("location"));
        List<Object> routes = new ArrayList<Object>();
        List<Object> views = new ArrayList<Object>();
        for (Map<String, Object> v : viewsOf(str(s, "id"))) {
            routes.add(str(v, "longitude") + "," + str(v, "latitude"));
            List<Object> audios = new ArrayList<Object>();
            if (!str(v, "audio").isEmpty()) audios.add(map("path", url(str(v, "audio"))));
            Map<String, Object> m = map("vid", v.get("vid"), "areas", s.get("areas"), "name", v.get("name"),
                    "jd_s", url(str(v, "image")), "radius", v.get("radius"), "sequence", v.get("sequence"),
                    "latitude", v.get("latitude"), "longitude", v.get("longitude"),
                    "coordinate", coordinates(v.get("polygon")), "audios", audios);
            if (lngLat != null) m.put("jl", Math.round(distance(lngLat[1], lngLat[0], num(v, "latitude"), num(v, "longitude"))));
            views.add(m);
        }
        return json(ok("is_sequenced", s.get("is_sequenced"), "suggest_routes", routes, "views", views));
    }

    private static List<Map<String, Object>> viewsOf(String scenicId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> v : list("views")) if (scenicId.equals(str(v, "scenic_id"))) out.add(v);
        Collections.sort(out, Comparator.comparingDouble(v -> num(v, "sequence")));
        return out;
    }

    private static List<Object> coordinates(Object polygon) {
        List<Object> out = new ArrayList<Object>();
        for (Object p : (List<?>) polygon) out.add(map("latitude", ((List<?>) p).get(0), "longitude", ((List<?>) p).get(1)));
        return out;
    }

    // ---- users ----

    private static Reply login(Req r, String key, String value, String defaultName) {
        if (value.isEmpty()) return json(fail("missing " + key));
        Map<String, Object> u = find("users", key, value);
        if (u == null) {
            String name = r.p("nickname");
            if (name.isEmpty()) name = key.equals("mobile") ? "用户" + value.substring(Math.max(0, value.length() - 4)) : defaultName;
            u = map("id", newId(), key, value, "nickname", name, "wpic", "");
            list("users").add(u);
        }
        return json(ok("userinfo", map("id", u.get("id"), "nickname", u.get("nickname"), "wpic", u.get("wpic"))));
    }

    private static Reply modifyNickname(Req r) {
        Map<String, Object> u = find("users", "id", r.p("id"));
        if (u == null || r.p("nickname").isEmpty()) return json(fail("bad user or nickname"));
        u.put("nickname", r.p("nickname"));
        return json(ok());
    }

    private static Reply uploadAvatar(Req r) {
        Map<String, Object> u = find("users", "id", r.p("id"));
        Upload f = r.files.get("avatar");
        if (u == null || f == null) return json(fail("bad user or no file"));
        String name = "avatar_" + u.get("id") + "_" + newId() + extension(f.fileName);
        uploads.put(name, f.bytes);
        u.put("wpic", "files/" + name);
        return json(ok("wpic", u.get("wpic")));
    }

    // ---- Baidu web APIs ----

    private static Reply geocoder(Req r) {
        double[] latLng = pair(r.p("location"));
        if (latLng == null) return json(map("status", "INVALID_PARAMETERS"));
        // Baidu's reverse geocoder resolves the exact point and also gives street-level address
        // parts. This stub answers with the province, city and district of whichever city in the
        // data lies nearest, so any point gets some city, however far away.
        Map<String, Object> c = nearestCity(latLng[0], latLng[1]);
        return json(map("status", "OK", "result", map("location", map("lat", latLng[0], "lng", latLng[1]),
                "formatted_address", str(c, "province") + str(c, "name") + str(c, "district"),
                "addressComponent", map("province", c.get("province"), "city", c.get("name"), "district", c.get("district")))));
    }

    @SuppressWarnings("unchecked")
    private static Reply weather(Req r) {
        String location = r.p("location");
        double[] lngLat = pair(location);
        Map<String, Object> c = null;
        if (lngLat != null) {
            c = nearestCity(lngLat[1], lngLat[0]);
        } else {
            for (Map<String, Object> city : list("cities")) if (!location.isEmpty() && sameCity(location, str(city, "name"))) c = city;
        }
        // Baidu's weather service gives several days in weather_data, with more fields for each
        // day. This stub always gives a single day dated today and copies the city's fixed weather
        // from the data, so the answer never changes while the server runs.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (c == null) return json(map("error", -3, "status", "No result available", "date", today));
        Map<String, Object> w = (Map<String, Object>) c.get("weather");
        Map<String, Object> day = map("date", today, "weather", w.get("weather"), "wind", w.get("wind"),
                "temperature", w.get("temperature"));
        return json(map("error", 0, "status", "success", "date", today, "results",
                Collections.singletonList(map("currentCity", str(c, "name").replaceAll("市$", ""),
                        "weather_data", Collections.singletonList(day)))));
    }

    private static Reply placeSearch(Req r) {
        String query = r.p("query");
        double[] latLng = pair(r.p("location"));
        String region = r.p("region");
        if (query.isEmpty() || (latLng == null && region.isEmpty()))
            return json(map("status", 2, "message", "Parameter Invalid"));
        double radius = toInt(r.p("radius"), 1000);
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : list("places")) {
            // Baidu searches its own place index. This stub keeps only the places in the data
            // where a tag equals the query exactly or the name contains it as plain text.
            if (!((List<?>) p.get("tags")).contains(query) && !str(p, "name").contains(query)) continue;
            Map<String, Object> m = map("uid", p.get("uid"), "name", p.get("name"), "address", p.get("address"),
                    "city", p.get("city"), "location", map("lat", p.get("lat"), "lng", p.get("lng")));
            if (latLng != null) {
                double d = distance(latLng[0], latLng[1], num(p, "lat"), num(p, "lng"));
                if (d > radius) continue;
                m.put("distance", Math.round(d));
            } else if (!sameCity(region, str(p, "city"))) {
                continue;
            }
            found.add(m);
        }
        if (latLng != null) Collections.sort(found, Comparator.comparingLong(m -> (Long) m.get("distance")));
        int size = toInt(r.p("page_size"), 10);
        int from = Math.min(found.size(), toInt(r.p("page_num"), 0) * size);
        return json(map("status", 0, "message", "ok", "total", found.size(),
                "results", found.subList(from, Math.min(found.size(), from + size))));
    }

    private static Map<String, Object> nearestCity(double lat, double lng) {
        Map<String, Object> best = null;
        double bestD = Double.MAX_VALUE;
        for (Map<String, Object> c : list("cities")) {
            double d = distance(lat, lng, num(c, "lat"), num(c, "lng"));
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        return best;
    }

    // ---- photos, likes, comments ----

    private static Map<String, Object> photoJson(Map<String, Object> p, String me) {
        Map<String, Object> owner = find("users", "id", str(p, "user_id"));
        List<?> likes = (List<?>) p.get("likes");
        return map("id", p.get("id"), "user_id", p.get("user_id"), "nickname", owner == null ? "" : owner.get("nickname"),
                "image", url(str(p, "image")), "address", p.get("address"), "latitude", p.get("latitude"),
                "longitude", p.get("longitude"), "mood", p.get("mood"), "ctime", p.get("ctime"),
                "likes", likes.size(), "liked", likes.contains(me) ? 1 : 0);
    }

    private static Reply photoList(Req r, boolean mine) {
        String me = r.p("user_id");
        if (mine && find("users", "id", me) == null) return json(fail("unknown user"));
        List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>(list("photos"));
        Collections.reverse(photos);
        List<Object> out = new ArrayList<Object>();
        int offset = toInt(r.p("offset"), 0);
        int size = toInt(r.p("size"), 6);
        int index = 0;
        for (Map<String, Object> p : photos) {
            if (mine && !me.equals(str(p, "user_id"))) continue;
            if (index++ >= offset && out.size() < size) out.add(photoJson(p, me));
        }
        return json(ok("photos", out));
    }

    private static Reply addPhoto(Req r) {
        Map<String, Object> u = find("users", "id", r.p("user_id"));
        List<Object> ids = new ArrayList<Object>();
        if (u == null) return json(fail("unknown user"));
        for (Map.Entry<String, Upload> f : r.files.entrySet()) {
            if (!f.getKey().startsWith("view_photo")) continue;
            String id = newId();
            String name = "photo_" + id + extension(f.getValue().fileName);
            uploads.put(name, f.getValue().bytes);
            list("photos").add(map("id", id, "user_id", u.get("id"), "image", "files/" + name,
                    "address", r.p("address"), "latitude", toDouble(r.p("latitude")), "longitude", toDouble(r.p("longitude")),
                    "mood", r.p("mood"), "ctime", now(), "likes", new ArrayList<Object>()));
            ids.add(id);
        }
        return json(ids.isEmpty() ? fail("no photo") : ok("ids", ids));
    }

    /** The photo ids a request names, as id[n] or idN. */
    private static List<String> idsOf(Req r) {
        List<String> ids = new ArrayList<String>();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().matches("id(\\[\\d+\\]|\\d+)") && !e.getValue().trim().isEmpty()) ids.add(e.getValue().trim());
        }
        return ids;
    }

    private static Reply deletePhotos(Req r) {
        List<String> ids = idsOf(r);
        String me = r.p("user_id");
        List<Map<String, Object>> doomed = new ArrayList<Map<String, Object>>();
        for (String id : ids) {
            Map<String, Object> p = find("photos", "id", id);
            if (p == null || !me.equals(str(p, "user_id"))) return json(fail("not your photo: " + id));
            doomed.add(p);
        }
        if (doomed.isEmpty()) return json(fail("no photo"));
        list("photos").removeAll(doomed);
        list("comments").removeIf(c -> ids.contains(str(c, "photo_id")));
        return json(ok("deleted", doomed.size()));
    }

    private static Reply sharePhotos(Req r) {
        List<String> ids = idsOf(r);
        for (String id : ids) if (find("photos", "id", id) == null) return json(fail("no such photo: " + id));
        if (ids.isEmpty() || find("users", "id", r.p("user_id")) == null) return json(fail("nothing to share"));
        return json(ok("url", "http://service.example/m/photo/page?ids=" + String.join(",", ids)));
    }

    private static Reply photoPage(Req r) {
        StringBuilder b = new StringBuilder();
        for (String id : r.p("ids").split(",")) {
            Map<String, Object> p = find("photos", "id", id);
            if (p != null) b.append("<p><img src=\"").append(url(str(p, "image"))).append("\"/><br/>")
                    .append(str(p, "address")).append(" ").append(str(p, "mood")).append("</p>");
        }
        return b.length() == 0 ? null : html("旅行照片", b.toString());
    }

    @SuppressWarnings("unchecked")
    private static Reply like(Req r, boolean like) {
        Map<String, Object> p = find("photos", "id", r.p("photo_id"));
        String me = r.p("user_id");
        if (p == null || find("users", "id", me) == null) return json(fail("bad photo or user"));
        List<Object> likes = (List<Object>) p.get("likes");
        if (like && !likes.contains(me)) likes.add(me);
        if (!like) likes.remove(me);
        return json(ok("likes", likes.size(), "liked", like ? 1 : 0));
    }

    private static Reply comments(Req r) {
        String photoId = r.p("photo_id");
        if (find("photos", "id", photoId) == null) return json(fail("no such photo"));
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> c : list("comments")) {
            if (!photoId.equals(str(c, "photo_id"))) continue;
            Map<String, Object> u = find("users", "id", str(c, "user_id"));
            String pic = u == null ? "" : str(u, "wpic");
            out.add(map("id", c.get("id"), "user_id", c.get("user_id"), "nickname", u == null ? "" : u.get("nickname"),
                    "headpic", pic.isEmpty() ? "" : "http://app.example/" + pic, "comment", c.get("comment"),
                    "ctime", c.get("ctime")));
        }
        return json(ok("info", out));
    }

    private static Reply addComment(Req r) {
        if (find("photos", "id", r.p("photo_id")) == null || find("users", "id", r.p("user_id")) == null
                || r.p("comment").isEmpty()) return json(fail("bad photo, user or comment"));
        String id = newId();
        list("comments").add(map("id", id, "photo_id", r.p("photo_id"), "user_id", r.p("user_id"),
                "comment", r.p("comment"), "ctime", now()));
        return json(ok("id", id));
    }

    // ---- feedback and traces ----

    @SuppressWarnings("unchecked")
    private static Reply feedback(Req r) {
        String scenicId = r.p("scenic_id");
        if (find("scenic", "id", scenicId) == null) return json(fail("no such scenic"));
        List<Map<String, Object>> all = (List<Map<String, Object>>) data.computeIfAbsent("feedback", k -> new ArrayList<Object>());
        all.add(map("scenic_id", scenicId, "user_id", r.p("user_id"), "content", r.p("content"), "ctime", now()));
        long count = all.stream().filter(f -> scenicId.equals(f.get("scenic_id"))).count();
        return json(ok("count", count));
    }

    private static Reply traces(Req r) {
        String me = r.p("user_id");
        if (find("users", "id", me) == null) return json(fail("unknown user"));
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> t : list("traces")) {
            if (me.equals(str(t, "user_id"))) out.add(map("id", t.get("id"), "name", t.get("name"), "time", t.get("time"),
                    "date", t.get("date"), "latitude", t.get("latitude"), "longitude", t.get("longitude")));
        }
        return json(ok("traces", out));
    }

    private static Reply addTrace(Req r) {
        if (find("users", "id", r.p("user_id")) == null || r.p("name").isEmpty()) return json(fail("bad user or name"));
        String id = newId();
        list("traces").add(map("id", id, "user_id", r.p("user_id"), "name", r.p("name"), "time", r.p("time"),
                "date", r.p("date"), "latitude", r.p("latitude"), "longitude", r.p("longitude")));
        return json(ok("id", id));
    }

    // ---- WeChat and Weibo ----

    private static Reply wxAccessToken(Req r) {
        String code = r.p("code");
        // WeChat also checks the app's appid and secret and lets a code expire after a short time.
        // This stub ignores appid, secret and grant_type and accepts any code that starts with
        // "code-" and has not been used before in this run.
        if (!code.startsWith("code-") || !usedCodes.add(code)) return json(map("errcode", 40029, "errmsg", "invalid code"));
        // With WeChat, the code belongs to the user who agreed to sign in. Here every accepted
        // code signs in the first account in the wechat list.
        Map<String, Object> account = list("wechat").get(0);
        String token = "wxat-" + Long.toHexString(random.nextLong());
        // Tokens stay valid until stop clears wxTokens, even though the reply says expires_in
        // 7200. The refresh token is not stored, so it can never be used.
        wxTokens.put(token, account);
        return json(map("access_token", token, "expires_in", 7200, "refresh_token", "wxrt-" + Long.toHexString(random.nextLong()),
                "openid", account.get("openid"), "scope", "snsapi_userinfo", "unionid", account.get("unionid")));
    }

    private static Reply wxUserInfo(Req r) {
        Map<String, Object> a = wxTokens.get(r.p("access_token"));
        if (a == null || !r.p("openid").equals(str(a, "openid"))) return json(map("errcode", 40001, "errmsg", "invalid credential"));
        return json(map("openid", a.get("openid"), "nickname", a.get("nickname"), "sex", a.get("sex"),
                "province", a.get("province"), "city", a.get("city"), "country", a.get("country"),
                "headimgurl", a.get("headimgurl"), "privilege", new ArrayList<Object>(), "unionid", a.get("unionid")));
    }

    private static Reply weiboUser(Req r) {
        // Weibo checks the access token. This stub lets any non-empty token pass and looks up the
        // uid whether or not the token belongs to it.
        if (r.p("access_token").isEmpty())
            return json(400, map("error", "invalid_access_token", "error_code", 21332, "request", "/2/users/show.json"));
        Map<String, Object> a = find("weibo", "uid", r.p("uid"));
        if (a == null) return json(400, map("error", "User does not exists!", "error_code", 20003, "request", "/2/users/show.json"));
        return json(map("id", Long.valueOf(str(a, "uid")), "idstr", a.get("uid"), "screen_name", a.get("screen_name"),
                "name", a.get("screen_name"), "location", a.get("location"), "profile_image_url", a.get("avatar"),
                "avatar_large", a.get("avatar")));
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) data.get(key);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object o) {
        return (List<Map<String, Object>>) o;
    }

    private static Map<String, Object> find(String key, String field, String value) {
        for (Map<String, Object> m : list(key)) if (value.equals(str(m, field))) return m;
        return null;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v.toString();
    }

    private static double num(Map<String, Object> m, String key) {
        return toDouble(str(m, key));
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** "a,b" as two numbers, or null. */
    private static double[] pair(String s) {
        String[] parts = s.split(",");
        if (parts.length != 2) return null;
        try {
            return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Whether the region asked for (a city, with or without 市, or a province) holds the city. */
    private static boolean sameCity(String region, String city) {
        if (region.replaceAll("市$", "").equals(city.replaceAll("市$", ""))) return true;
        for (Map<String, Object> c : list("cities"))
            if (city.equals(str(c, "name")) && region.equals(str(c, "province"))) return true;
        return false;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(h));
    }

    private static String url(String relative) {
        return relative.isEmpty() ? "" : data.get("fileBase") + relative;
    }

    private static String extension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? ".jpg" : fileName.substring(dot).toLowerCase();
    }

    private static String newId() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("status", 1);
        m.putAll(map(kv));
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return map("status", 0, "msg", msg);
    }
}
