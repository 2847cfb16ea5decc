/*
 * Stand-in for the app's backend: the endpoints the app calls (see the spec's api.md), answered from the data files in
 * stubs/backend/data and from what the app posts (users, flags, preferences, bookmarks, feedback, view logs), all kept
 * in memory. Keys starting with "_" in the data are filter fields that are never sent. StubServer carries the traffic.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Backend {

    static final String HOST = "http://api.newsportal.example";
    private static final String JSON = "application/json; charset=utf-8";
    private static final Pattern VAR = Pattern.compile("\\{(\\w+)\\}");
    /** Bookmark type segment (lower case) -> the feed its ids belong to. */
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("text news", "get_news_feed");
        TYPES.put("video static", "get_video_feed");
        TYPES.put("audio static", "get_audio_feed");
    }

    static final class Response {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Feed {
        String dateField;
        List<String> search = new ArrayList<>();
        boolean topLevelNext;
        final List<JsonObject> items = new ArrayList<>();
        final Map<Integer, JsonObject> byId = new HashMap<>();
    }

    private static final class User {
        final String id;
        String pushId = "";
        String font = "mid";
        boolean nightMode;
        boolean loadImages = true;
        boolean pushMessages = true;
        final Map<String, String> profile = new HashMap<>();
        /** "section|category" -> push flag (absent = on). */
        final Map<String, Boolean> prefs = new HashMap<>();
        /** "feed/id" -> bookmark clock. */
        final Map<String, Long> bookmarks = new HashMap<>();

        User(String id) {
            this.id = id;
        }
    }

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject settings;
    private final List<JsonObject> menu;
    private final Map<String, Feed> feeds = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private JsonObject release;
    private int nextUserId = 1001;
    private long clock;

    Backend(File dir) throws IOException, ParseException {
        settings = read(dir, "settings.json");
        menu = rows(read(dir, "menu.json").getAsJsonArray("objects"));
        for (JsonObject main : menu) {
            List<JsonObject> subs = rows(main.getAsJsonArray("sub_menu"));
            JsonArray sorted = new JsonArray();
            for (JsonObject sub : subs) {
                for (String key : new String[]{"sub_menu_image", "sub_menu_action_url", "sub_menu_refresh_url", "message_when_blank"}) {
                    if (!sub.has(key)) {
                        sub.addProperty(key, "");
                    }
                }
                sub.add("interstitial_ad", new JsonArray());
                sub.add("native_ad", new JsonArray());
                sorted.add(sub);
            }
            main.add("sub_menu", sorted);
        }
        JsonObject data = read(dir, "feeds.json");
        long base = format("yyyy-MM-dd'T'HH:mm:ss").parse(data.get("base_time").getAsString()).getTime();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (e.getValue().isJsonObject()) {
                feeds.put(e.getKey(), feed(e.getValue().getAsJsonObject(), base));
            }
        }
    }

    private JsonObject read(File dir, String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        return gson.fromJson(text.replace("{host}", HOST), JsonObject.class);
    }

    /** The objects of an array, sorted by "order" where they have one. */
    private static List<JsonObject> rows(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparingInt(o -> o.has("order") ? o.get("order").getAsInt() : 0));
        return list;
    }

    /** Builds a feed's items from its template and groups; ids count up from first_id, times go back step by step. */
    private static Feed feed(JsonObject spec, long base) {
        Feed feed = new Feed();
        feed.dateField = spec.get("date_field").getAsString();
        for (JsonElement f : spec.getAsJsonArray("search")) {
            feed.search.add(f.getAsString());
        }
        feed.topLevelNext = spec.has("top_level_next");
        int id = spec.get("first_id").getAsInt();
        long step = spec.get("step_minutes").getAsLong() * 60000L;
        int n = 0;
        for (JsonElement g : spec.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            for (JsonElement item : group.getAsJsonArray("items")) {
                Map<String, JsonElement> vars = new HashMap<>();
                for (Map.Entry<String, JsonElement> v : group.getAsJsonObject("vars").entrySet()) {
                    vars.put(v.getKey(), v.getValue());
                }
                if (item.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> v : item.getAsJsonObject().entrySet()) {
                        vars.put(v.getKey(), v.getValue());
                    }
                } else {
                    vars.put("title", item);
                }
                Date time = new Date(base - step * n++);
                vars.put("id", new JsonPrimitive(id));
                vars.put("date", new JsonPrimitive(format("yyyy-MM-dd'T'HH:mm:ss").format(time)));
                vars.put("display", new JsonPrimitive(format("dd MMM yyyy, hh:mm a").format(time)));
                JsonObject made = fill(spec.get("template"), vars).getAsJsonObject();
                feed.items.add(made);
                feed.byId.put(id++, made);
            }
        }
        feed.items.sort((a, b) -> field(b, feed.dateField).compareTo(field(a, feed.dateField)));
        return feed;
    }

    private static JsonElement fill(JsonElement template, Map<String, JsonElement> vars) {
        if (template.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : template.getAsJsonObject().entrySet()) {
                out.add(e.getKey(), fill(e.getValue(), vars));
            }
            return out;
        }
        if (template.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : template.getAsJsonArray()) {
                out.add(fill(e, vars));
            }
            return out;
        }
        String s = template.getAsString();
        for (int pass = 0; pass < 3 && s.indexOf('{') >= 0; pass++) {
            Matcher m = VAR.matcher(s);
            JsonElement whole = m.matches() ? vars.get(m.group(1)) : null;
            if (whole != null && !whole.getAsJsonPrimitive().isString()) {
                return whole;
            }
            m.reset();
            StringBuffer b = new StringBuffer();
            while (m.find()) {
                JsonElement v = vars.get(m.group(1));
                m.appendReplacement(b, Matcher.quoteReplacement(v == null ? m.group() : v.getAsString()));
            }
            s = m.appendTail(b).toString();
        }
        return new JsonPrimitive(s);
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    synchronized void setUpdateType(String type) {
        if (type == null) {
            release = null;
            return;
        }
        release = new JsonObject();
        release.addProperty("update_type", type);
        JsonElement message = settings.getAsJsonObject("update_messages").get(type);
        release.addProperty("message", message == null ? "" : message.getAsString());
        release.addProperty("_device_type", "android");
        release.addProperty("_playstore_app_version", Integer.MAX_VALUE);
    }

    synchronized List<JsonObject> records(String kind) {
        return new ArrayList<>(log(kind));
    }

    private List<JsonObject> log(String kind) {
        List<JsonObject> list = records.get(kind);
        if (list == null) {
            records.put(kind, list = new ArrayList<>());
        }
        return list;
    }

    synchronized Response handle(String method, String target, Map<String, String> headers, byte[] body) {
        record("requests", "").addProperty("url", method + " " + target);
        int scheme = target.indexOf("://");
        if (scheme >= 0) {
            int slash = target.indexOf('/', scheme + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = form(q < 0 ? "" : target.substring(q + 1));
        if (path.startsWith("/cache_request/")) {
            path = path.substring("/cache_request".length());
        }
        if (path.startsWith("/media/")) {
            return media(path, headers.get("Range"));
        }
        if (path.startsWith("/static/")) {
            JsonElement page = settings.getAsJsonObject("pages").get(path);
            return page == null ? notFound(path)
                    : new Response(200, "text/html; charset=utf-8", page.getAsString().getBytes(StandardCharsets.UTF_8));
        }
        List<String> seg = new ArrayList<>();
        for (String s : path.substring(1).split("/", -1)) {
            seg.add(decode(s));
        }
        if (path.endsWith("/")) {
            seg.remove(seg.size() - 1);
        }
        if (seg.size() < 2 || !seg.get(0).endsWith("_api_v1")) {
            return notFound(path);
        }
        boolean post = method.equals("POST");
        String contentType = String.valueOf(headers.get("Content-Type"));
        if (post && !contentType.contains("json")) {
            params.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        String name = seg.get(1);
        List<String> args = seg.subList(2, seg.size());
        Feed feed = feeds.get(name);
        if (feed != null) {
            if (args.isEmpty()) {
                return page(filter(feed.items, params), params, path, feed.topLevelNext);
            }
            if (args.get(0).equals("search")) {
                return page(search(feed, params), params, path, feed.topLevelNext);
            }
            JsonObject item = feed.byId.get(number(args.get(0)));
            return item == null ? notFound(path) : json(200, pub(item));
        }
        if (settings.has(name) && settings.get(name).isJsonArray() && !name.equals("get_app_update_details")) {
            return page(filter(rows(settings.getAsJsonArray(name)), params), params, path, false);
        }
        User user = users.get(arg(args, 0));
        switch (name) {
            case "get_menu_items":
                return page(filter(menu, params), params, path, false);
            case "get_app_update_details":
                return page(upgrades(params), params, path, false);
            case "register_user":
                return post ? register(params) : failed(405, "POST only");
            case "user_visit_log":
                if (user == null) {
                    return failed(200, "unknown user");
                }
                JsonObject visit = record("visits", user.id);
                visit.addProperty("push_id", arg(args, 1));
                if (!arg(args, 1).isEmpty()) {
                    user.pushId = arg(args, 1);
                }
                return success();
            case "set_load_news_image_flag":
            case "set_night_mode_flag":
            case "set_push_message_flag":
                String flag = arg(args, 1);
                if (user == null || !(flag.equalsIgnoreCase("true") || flag.equalsIgnoreCase("false"))) {
                    return failed(200, "unknown user or flag");
                }
                boolean on = Boolean.parseBoolean(flag);
                if (name.equals("set_load_news_image_flag")) {
                    user.loadImages = on;
                } else if (name.equals("set_night_mode_flag")) {
                    user.nightMode = on;
                } else {
                    user.pushMessages = on;
                    return json(200, preferences(user));
                }
                return success();
            case "set_notification_preference":
                return post ? setPreference(users.get(params.get("user")), params) : failed(405, "POST only");
            case "set_font":
                if (user == null || !Arrays.asList("min", "mid", "high").contains(arg(args, 1))) {
                    return failed(200, "unknown user or font");
                }
                user.font = arg(args, 1);
                return success();
            case "log_news_view":
            case "log_video_view":
                String viewed = name.equals("log_news_view") ? "get_news_feed" : "get_video_feed";
                if (user == null || !feeds.get(viewed).byId.containsKey(number(arg(args, 1)))) {
                    return failed(200, "unknown user or item");
                }
                record("views", user.id).addProperty(viewed.equals("get_news_feed") ? "news_id" : "video_id", number(arg(args, 1)));
                return success();
            case "bookmark_text_news":
            case "bookmark_video_news":
                String into = name.equals("bookmark_text_news") ? "get_news_feed" : "get_video_feed";
                if (user == null || !feeds.get(into).byId.containsKey(number(arg(args, 1)))) {
                    return failed(200, "unknown user or item");
                }
                String key = into + "/" + number(arg(args, 1));
                if (!user.bookmarks.containsKey(key)) {
                    user.bookmarks.put(key, ++clock);
                }
                return success();
            case "remove_bookmark":
            case "is_bookmarked":
                String of = TYPES.get(arg(args, 1).toLowerCase(Locale.ROOT));
                if (user == null || of == null) {
                    JsonObject failed = status("failed");
                    if (name.equals("is_bookmarked")) {
                        failed.addProperty("is_bookmarked", false);
                    }
                    return json(200, failed);
                }
                String mark = of + "/" + number(arg(args, 2));
                if (name.equals("remove_bookmark")) {
                    user.bookmarks.remove(mark);
                    return success();
                }
                JsonObject answer = status("success");
                answer.addProperty("is_bookmarked", user.bookmarks.containsKey(mark));
                return json(200, answer);
            case "get_bookmarked_news":
            case "get_bookmarked_videos":
                return page(bookmarked(user, name.equals("get_bookmarked_news") ? "get_news_feed" : "get_video_feed"),
                        params, path, false);
            case "user_feedback":
                return post ? feedback(body) : failed(405, "POST only");
            default:
                return notFound(path);
        }
    }

    private Response register(Map<String, String> params) {
        String mac = params.containsKey("mac_addr") ? params.get("mac_addr") : "";
        User user = null;
        for (User u : users.values()) {
            if (!mac.isEmpty() && mac.equals(u.profile.get("mac_addr"))) {
                user = u;
            }
        }
        if (user == null) {
            user = new User(String.valueOf(nextUserId++));
            users.put(user.id, user);
        }
        user.profile.putAll(params);
        if (params.containsKey("push_id") && !params.get("push_id").isEmpty()) {
            user.pushId = params.get("push_id");
        }
        if (params.containsKey("push_notification_flag")) {
            user.pushMessages = Boolean.parseBoolean(params.get("push_notification_flag"));
        }
        if (params.containsKey("night_mode_flag")) {
            user.nightMode = Boolean.parseBoolean(params.get("night_mode_flag"));
        }
        if (params.containsKey("load_news_image_flag")) {
            user.loadImages = Boolean.parseBoolean(params.get("load_news_image_flag"));
        }
        if (params.containsKey("font")) {
            user.font = params.get("font");
        }
        JsonObject out = new JsonObject();
        out.addProperty("user_id", user.id);
        out.addProperty("push_id", user.pushId);
        out.addProperty("night_mode_flag", user.nightMode);
        out.addProperty("load_news_image_flag", user.loadImages);
        out.addProperty("push_message_flag", user.pushMessages);
        return json(200, out);
    }

    /** The user's notification preferences, one array per section of the data. */
    private JsonObject preferences(User user) {
        JsonObject out = status("success");
        out.addProperty("global_notification_flag", String.valueOf(user.pushMessages));
        for (Map.Entry<String, JsonElement> s : settings.getAsJsonObject("notification_sections").entrySet()) {
            JsonArray list = new JsonArray();
            for (JsonElement c : s.getValue().getAsJsonObject().getAsJsonArray("categories")) {
                JsonObject item = new JsonObject();
                item.addProperty("category", c.getAsString());
                item.addProperty("push_notice_flag", !Boolean.FALSE.equals(user.prefs.get(s.getKey() + "|" + c.getAsString())));
                list.add(item);
            }
            out.add(s.getValue().getAsJsonObject().get("key").getAsString(), list);
        }
        return out;
    }

    /** section "all" with category "all" sets every category and the global flag; category "all" sets a section. */
    private Response setPreference(User user, Map<String, String> params) {
        String section = String.valueOf(params.get("section"));
        String category = String.valueOf(params.get("category"));
        boolean on = Boolean.parseBoolean(params.get("push_notice_flag"));
        if (user == null) {
            return failed(200, "unknown user");
        }
        boolean all = section.equalsIgnoreCase("all");
        if (all && category.equalsIgnoreCase("all")) {
            user.pushMessages = on;
        }
        boolean matched = false;
        for (Map.Entry<String, JsonElement> s : settings.getAsJsonObject("notification_sections").entrySet()) {
            if (all || s.getKey().equalsIgnoreCase(section)) {
                for (JsonElement c : s.getValue().getAsJsonObject().getAsJsonArray("categories")) {
                    if (category.equalsIgnoreCase("all") || c.getAsString().equalsIgnoreCase(category)) {
                        user.prefs.put(s.getKey() + "|" + c.getAsString(), on);
                        matched = true;
                    }
                }
            }
        }
        return matched ? success() : failed(200, "unknown section or category");
    }

    private List<JsonObject> bookmarked(User user, String feed) {
        List<Map.Entry<String, Long>> marks = new ArrayList<>();
        if (user != null) {
            for (Map.Entry<String, Long> e : user.bookmarks.entrySet()) {
                if (e.getKey().startsWith(feed + "/")) {
                    marks.add(e);
                }
            }
        }
        marks.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<JsonObject> items = new ArrayList<>();
        for (Map.Entry<String, Long> e : marks) {
            JsonObject item = feeds.get(feed).byId.get(number(e.getKey().substring(feed.length() + 1))).deepCopy();
            item.addProperty("section_name", "bookmark");
            items.add(item);
        }
        return items;
    }

    private Response feedback(byte[] body) {
        JsonObject posted;
        try {
            posted = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            posted = null;
        }
        JsonElement text = posted == null ? null : posted.get("feedback");
        if (text == null || !text.isJsonPrimitive() || text.getAsString().isEmpty()) {
            return failed(400, "feedback is required");
        }
        JsonObject stored = record("feedback", posted.has("user") ? posted.get("user").getAsString() : "");
        for (Map.Entry<String, JsonElement> e : posted.entrySet()) {
            stored.add(e.getKey(), e.getValue());
        }
        JsonObject out = status("success");
        out.addProperty("id", log("feedback").size());
        return json(201, out);
    }

    private JsonObject record(String kind, String user) {
        JsonObject r = new JsonObject();
        r.addProperty("user", user);
        r.addProperty("time", format("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        log(kind).add(r);
        return r;
    }

    /** Matching releases, the one that should win first (Force update, then the highest version). */
    private List<JsonObject> upgrades(Map<String, String> params) {
        List<JsonObject> all = rows(settings.getAsJsonArray("get_app_update_details"));
        if (release != null) {
            all.add(release);
        }
        List<JsonObject> hits = filter(all, params);
        hits.sort((a, b) -> {
            boolean fa = a.get("update_type").getAsString().equalsIgnoreCase("Force update");
            boolean fb = b.get("update_type").getAsString().equalsIgnoreCase("Force update");
            return fa != fb ? (fa ? -1 : 1)
                    : Long.compare(b.get("_playstore_app_version").getAsLong(), a.get("_playstore_app_version").getAsLong());
        });
        return hits;
    }

    /** Tastypie-style filters field__iexact and field__gt; values still holding a $TOKEN (or empty) are ignored. */
    private static List<JsonObject> filter(List<JsonObject> rows, Map<String, String> params) {
        List<JsonObject> hits = new ArrayList<>(rows);
        for (Map.Entry<String, String> p : params.entrySet()) {
            String v = p.getValue();
            boolean exact = p.getKey().endsWith("__iexact");
            if (v.isEmpty() || v.startsWith("$") || !(exact || p.getKey().endsWith("__gt"))) {
                continue;
            }
            String field = p.getKey().substring(0, p.getKey().lastIndexOf("__"));
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject row : hits) {
                String have = field(row, field);
                if (have != null && (exact ? have.equalsIgnoreCase(v) : compare(have, v) > 0)) {
                    kept.add(row);
                }
            }
            hits = kept;
        }
        return hits;
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.trim().replace(' ', 'T').compareTo(b.trim().replace(' ', 'T'));
        }
    }

    private static String field(JsonObject row, String name) {
        JsonElement e = row.has(name) ? row.get(name) : row.get("_" + name);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** Items whose search fields hold every word of q (case-insensitive); no q, no hits. */
    private static List<JsonObject> search(Feed feed, Map<String, String> params) {
        String q = params.containsKey("q") ? params.get("q").trim().toLowerCase(Locale.ROOT) : "";
        List<JsonObject> hits = new ArrayList<>();
        if (q.isEmpty() || q.startsWith("$")) {
            return hits;
        }
        for (JsonObject item : filter(feed.items, params)) {
            StringBuilder text = new StringBuilder();
            for (String f : feed.search) {
                text.append(' ').append(field(item, f));
            }
            String all = text.toString().toLowerCase(Locale.ROOT);
            boolean match = true;
            for (String word : q.split("\\s+")) {
                match &= all.contains(word);
            }
            if (match) {
                hits.add(item);
            }
        }
        return hits;
    }

    /** One limit/offset page in the list envelope; meta.next is relative and "" on the last page. */
    private Response page(List<JsonObject> rows, Map<String, String> params, String path, boolean topLevelNext) {
        int limit = Math.max(number(params.get("limit")), 0);
        limit = limit == 0 ? 20 : limit;
        int offset = Math.max(number(params.get("offset")), 0);
        JsonArray objects = new JsonArray();
        for (int i = offset; i < Math.min(rows.size(), offset + limit); i++) {
            objects.add(pub(rows.get(i)));
        }
        String next = offset + limit < rows.size() ? link(path, params, limit, offset + limit) : "";
        JsonObject meta = new JsonObject();
        meta.addProperty("limit", limit);
        meta.addProperty("next", next);
        meta.addProperty("offset", offset);
        meta.add("previous", offset > 0 ? new JsonPrimitive(link(path, params, limit, Math.max(0, offset - limit))) : JsonNull.INSTANCE);
        meta.addProperty("total_count", rows.size());
        JsonObject out = new JsonObject();
        out.add("meta", meta);
        out.add("objects", objects);
        if (topLevelNext) {
            out.addProperty("next", next);
        }
        return json(200, out);
    }

    private static String link(String path, Map<String, String> params, int limit, int offset) {
        StringBuilder b = new StringBuilder(path).append('?');
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (!p.getKey().equals("limit") && !p.getKey().equals("offset") && !p.getValue().startsWith("$")) {
                b.append(p.getKey()).append('=').append(encode(p.getValue())).append('&');
            }
        }
        return b.append("limit=").append(limit).append("&offset=").append(offset).toString();
    }

    private static JsonObject pub(JsonObject row) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                out.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return out;
    }

    private static Response media(String path, String range) {
        String p = path.toLowerCase(Locale.ROOT);
        Response r;
        if (p.endsWith(".mp3")) {
            byte[] frames = new byte[417 * 40];
            for (int i = 0; i < frames.length; i += 417) {
                System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64}, 0, frames, i, 4);
            }
            r = new Response(200, "audio/mpeg", frames);
        } else if (p.endsWith(".mp4")) {
            byte[] movie = new byte[2048];
            byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1',
                    0, 0, 0x07, (byte) 0xE8, 'f', 'r', 'e', 'e'};
            System.arraycopy(ftyp, 0, movie, 0, ftyp.length);
            r = new Response(200, "video/mp4", movie);
        } else if (p.matches(".*\\.(png|jpe?g|gif|webp)")) {
            r = new Response(200, "image/png", png(path.hashCode() & 0xFFFFFF));
        } else {
            return notFound(path);
        }
        r.headers.put("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            try {
                int len = r.body.length;
                String[] ends = range.substring(6).split("-", -1);
                int from = ends[0].isEmpty() ? Math.max(0, len - Integer.parseInt(ends[1])) : Integer.parseInt(ends[0]);
                int to = ends[0].isEmpty() || ends[1].isEmpty() ? len - 1 : Math.min(len - 1, Integer.parseInt(ends[1]));
                if (from <= to) {
                    Response part = new Response(206, r.type, Arrays.copyOfRange(r.body, from, to + 1));
                    part.headers.put("Accept-Ranges", "bytes");
                    part.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + len);
                    return part;
                }
            } catch (NumberFormatException ignored) {
                // serve the whole body
            }
        }
        return r;
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(pixels);
            for (int y = 0; y < 16; y++) {
                z.write(0);
                for (int x = 0; x < 16; x++) {
                    z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            z.close();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!key.isEmpty() && !params.containsKey(key)) {
                params.put(key, decode(eq < 0 ? "" : pair.substring(eq + 1)));
            }
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String arg(List<String> args, int i) {
        return i < args.size() ? args.get(i) : "";
    }

    private static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    private static Response success() {
        return json(200, status("success"));
    }

    private static Response failed(int code, String message) {
        JsonObject o = status("failed");
        o.addProperty("message", message);
        return json(code, o);
    }

    private static Response notFound(String path) {
        return failed(404, "not found: " + path);
    }

    private static Response json(int code, JsonElement body) {
        return new Response(code, JSON, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** The main menus and the settings as served (not copies), for a test to change before the app asks. */
    List<JsonObject> menu() {
        return menu;
    }

    JsonObject settings() {
        return settings;
    }

    /** What the server keeps of a user: the posted registration fields, with font and the three flags as set since; null if unknown. */
    synchronized JsonObject user(String id) {
        User user = users.get(id);
        if (user == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, String> e : user.profile.entrySet()) {
            out.addProperty(e.getKey(), e.getValue());
        }
        out.addProperty("font", user.font);
        out.addProperty("night_mode_flag", user.nightMode);
        out.addProperty("load_news_image_flag", user.loadImages);
        out.addProperty("push_message_flag", user.pushMessages);
        return out;
    }

    /** Publishes a copy of the feed's newest item under a new id and title, a minute newer; returns the id. */
    synchronized int publish(String name, String titleField, String title) throws ParseException {
        Feed feed = feeds.get(name);
        JsonObject item = feed.items.get(0).deepCopy();
        SimpleDateFormat f = format("yyyy-MM-dd'T'HH:mm:ss");
        item.addProperty(feed.dateField, f.format(new Date(f.parse(field(item, feed.dateField)).getTime() + 60000L)));
        int id = 0;
        for (int known : feed.byId.keySet()) {
            id = Math.max(id, known + 1);
        }
        item.addProperty("id", id);
        item.addProperty(titleField, title);
        feed.items.add(0, item);
        feed.byId.put(id, item);
        return id;
    }
}
