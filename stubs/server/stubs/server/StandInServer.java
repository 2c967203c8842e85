/*
 * Stand-in for the app's backend, written for local runs: one HTTP server on 127.0.0.1 that answers
 * every host the app calls, told apart by path. The app's API (/ven-app/..., /app/security-token),
 * the CMS ticket calls (/api/v1/ticket/...), the material API (/api/v1/product-material...,
 * see Material), the analytics sink (/collect), object storage uploads (PUT /media-bucket/<key>
 * or PUT /<key>) and every file it hands out (GET). It keeps what it is sent in memory, per
 * device (user-unique header) and per Authorization token, and answers from that. Accounts, coins
 * and tasks are kept for real; the AI processing that no package can do is answered plainly from
 * the input: a task's result is the uploaded input served back under a result name (a video job
 * given a picture or nothing gets the placeholder clip), a tidied prompt, or silent speech as long
 * as the text. Each job is charged what its page shows, from the request (see JOBS). No VIP is ever granted and no order is verified,
 * as there is no store here. Errors go out as HTTP 4xx with {"code", "message"}.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every request goes through handle: PUT goes to putObject, GET under /material/ goes to Material,
 * other GET and HEAD requests off the API prefixes go to the stored files, and everything else
 * goes to api. The api call runs under the server's own lock, so only one request at a time
 * touches the account, token, task, captcha and inbox maps. Job results are built on the pool
 * outside that lock, which is why files is a concurrent map and a task's result and failed fields
 * are volatile; taskStatus picks them up on a later poll. The received and counts methods read the
 * inbox under the same lock.
 */
public final class StandInServer {
    private static final int GIFT_COINS = 50;
    private static final String BUCKET = "media-bucket";
    /**
     * The job paths: task name, media type (1 video, 2 picture), free-try counter, price in coins (null: free tries
     * only, as the watermark, background, photo enhancer and link pages show free uses and no price). Nano Banana
     * costs the 20 its page shows; video generation, restore, the video enhancer and AI human are priced from the
     * request, as the app prices them (see submit).
     */
    private static final Map<String, Job> JOBS = Map.ofEntries(
            Map.entry("/ven-app/video-generate", new Job("AI_Video_Generate", 1, null, 0)),
            Map.entry("/ven-app/comfy-async", new Job("AI_Video_Generate", 1, null, 0)),
            Map.entry("/ven-app/google/banana-image", new Job("Nano_Banana", 2, null, 20)),
            Map.entry("/ven-app/image/old-image-restore", new Job("Old photo restore", 2, null, 20)),
            Map.entry("/ven-app/volc/omni-human", new Job("Digital_Human", 1, "remainDigitalHumanTimes", 0)),
            Map.entry("/ven-app/image/watermark-remove", new Job("AI_Removal", 2, "freeTimes", null)),
            Map.entry("/ven-app/video/watermark-remove", new Job("AI_Removal", 1, "freeTimes", null)),
            Map.entry("/ven-app/video-matting", new Job("AI_Cutout", 1, "freeTimes", null)),
            Map.entry("/ven-app/photo-enhancer", new Job("General Enhancer Speed", 2, "photoEnhanceRemainTimes", null)),
            Map.entry("/ven-app/v2/video-enhancer-export", new Job("General Enhancer Speed", 1, null, 0)),
            Map.entry("/ven-app/media-analyze", new Job("Download", 1, "mediaAnalyzeRemainTimes", null)));
    /** Free tries a new user starts with; freeTimes is the one count of the watermark and background tools. */
    private static final Map<String, Integer> TRIALS = Map.of("freeTimes", 1, "photoEnhanceRemainTimes", 3,
            "mediaAnalyzeRemainTimes", 3, "remainDigitalHumanTimes", 1, "remainVoiceCloneTimes", 1);
    /** Old photo restore by the quality the app sends, as its page and task list price it (any other: HD). */
    private static final Map<String, Integer> RESTORE_PRICES = Map.of("hd", 20, "fhd", 30, "uhd", 40);
    /**
     * Video generation as the image and text to video pages price it (and the task list a retry), by api_site and
     * resolution ("*": any other): the short length (6 s on Hailuo, else 5 s) without and with sound, then a longer one
     * without and with sound. Site 1 is PixVerse's table for templates, 10 the pages' PixVerse (and any unknown site).
     * Veo 3 costs 50 (site 8) or 120 (site 9) a second, Sora 2 (site 7, comfy-async's workflow) 120, 240 or 360 for
     * 4, 8 or more seconds.
     */
    private static final Map<String, int[]> VIDEO_PRICES = Map.ofEntries(
            Map.entry("1 1080p", new int[]{120, 130, 120, 130}), Map.entry("1 720p", new int[]{60, 70, 120, 140}),
            Map.entry("1 540p", new int[]{40, 50, 80, 100}), Map.entry("1 360p", new int[]{20, 30, 40, 60}),
            Map.entry("1 *", new int[]{120, 120, 120, 120}),
            Map.entry("10 1080p", new int[]{120, 130, 200, 210}), Map.entry("10 720p", new int[]{60, 70, 120, 140}),
            Map.entry("10 540p", new int[]{40, 50, 80, 100}), Map.entry("10 360p", new int[]{40, 50, 80, 90}),
            Map.entry("10 *", new int[]{210, 210, 210, 210}),
            Map.entry("3 *", new int[]{200, 220, 400, 420}),
            Map.entry("4 1080p", new int[]{140, 140, 280, 280}), Map.entry("4 720p", new int[]{60, 60, 120, 120}),
            Map.entry("4 480p", new int[]{40, 40, 80, 80}), Map.entry("4 *", new int[]{120, 120, 120, 120}),
            Map.entry("5 1080p", new int[]{210, 210, 420, 420}), Map.entry("5 720p", new int[]{90, 90, 180, 180}),
            Map.entry("5 480p", new int[]{60, 60, 120, 120}), Map.entry("5 *", new int[]{210, 210, 210, 210}),
            Map.entry("6 1080p", new int[]{200, 200, 200, 200}), Map.entry("6 768p", new int[]{120, 120, 180, 180}),
            Map.entry("6 512p", new int[]{50, 50, 70, 70}), Map.entry("6 *", new int[]{120, 120, 120, 120}));

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Material material;
    private final JsonArray voices;
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final Map<String, Captcha> captchas = new HashMap<>();
    private final Map<String, Instant> stsTokens = new HashMap<>();
    private final Map<String, List<String>> inbox = new LinkedHashMap<>();
    private final Map<String, Stored> files = new ConcurrentHashMap<>();

    private static final class User {
        int id;
        String hashId;
        String accessToken;
        String device;
        String token;
        String email;
        String password;
        String googleId;
        int coins;
        boolean gifted;
        final Map<String, Integer> trials = new HashMap<>(TRIALS);
        final List<JsonObject> records = new ArrayList<>();
    }

    private static final class Task {
        final JsonObject json = new JsonObject();
        User owner;
        String input;
        long created;
        int polls;
        int paid;
        String trial;
        volatile String result;
        volatile boolean failed;
    }

    private static final class Captcha {
        String code;
        String token;
        long sent;
    }

    private record Stored(byte[] bytes, String type) {
    }

    private record Job(String name, int mediaType, String trial, Integer price) {
    }

    /** An answer other than success: the HTTP status and the body's code and message. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private StandInServer(int port) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(seedFile())).getAsJsonObject();
        material = new Material(seed);
        voices = seed.getAsJsonArray("voices");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The bodies the server was sent on an API path; "mail" holds the codes it mailed, "upload <path>" the files. */
    public synchronized List<String> received(String path) {
        return new ArrayList<>(inbox.getOrDefault(path, List.of()));
    }

    /** How many bodies each path has received so far. */
    public synchronized Map<String, Integer> counts() {
        Map<String, Integer> counts = new HashMap<>();
        inbox.forEach((path, bodies) -> counts.put(path, bodies.size()));
        return counts;
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8802);
        System.out.println("Stand-in server on " + server.baseUrl());
    }

    private static Path seedFile() {
        String property = System.getProperty("standin.seed");
        return Path.of(property != null ? property : "stubs/server/data/material.json");
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            // URLDecoder follows form encoding, so a '+' in the path becomes a space here, whereas
            // in a URI path a plus stands for itself. An upload key or file path containing '+' is
            // therefore stored and looked up under the name with a space.
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            try {
                byte[] body = ex.getRequestBody().readAllBytes();
                if (method.equals("PUT")) {
                    putObject(ex, path, body);
                } else if (method.equals("GET") && path.startsWith("/material/")) {
                    byte[] bytes = material.file(path.substring("/material/".length()));
                    serve(ex, bytes == null ? null : new Stored(bytes, type(path)));
                } else if ((method.equals("GET") || method.equals("HEAD")) && !isApi(path)) {
                    serve(ex, stored(path));
                } else {
                    byte[] answer;
                    synchronized (this) {
                        answer = gson.toJson(api(ex, method, path, body)).getBytes(StandardCharsets.UTF_8);
                    }
                    send(ex, 200, answer, "application/json");
                }
            } catch (Fail fail) {
                JsonObject error = new JsonObject();
                error.addProperty("code", fail.code);
                error.addProperty("message", fail.getMessage());
                send(ex, fail.status, error.toString().getBytes(StandardCharsets.UTF_8), "application/json");
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, ("{\"code\":500,\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8), "application/json");
            }
        }
    }

    private static boolean isApi(String path) {
        return path.startsWith("/ven-app/") || path.startsWith("/api/") || path.startsWith("/app/");
    }

    private Object api(HttpExchange ex, String method, String path, byte[] raw) {
        Map<String, String> query = query(ex.getRequestURI());
        keep(path, new String(raw, StandardCharsets.UTF_8));
        JsonObject body = json(raw);
        if (JOBS.containsKey(path)) {
            return ok(submit(ex, path, body));
        }
        switch (method + " " + path) {
            case "POST /ven-app/guest-login": return ok(guestLogin(header(ex, "user-unique")));
            case "POST /ven-app/user-info": return ok(userJson(auth(ex, false), true));
            case "POST /ven-app/password-login": return ok(passwordLogin(body));
            case "GET /ven-app/account/inspect": return ok(obj("isExist", byEmail(query.get("username")) != null));
            case "POST /ven-app/send-captcha": return ok(sendCaptcha(body));
            case "POST /ven-app/captcha/check": return ok(obj("verifyToken", checkCaptcha(body).token));
            case "POST /ven-app/login-by-captcha": return ok(captchaLogin(body));
            case "POST /ven-app/guest/bind": return ok(bindEmail(body));
            case "POST /ven-app/account/app-bind": return ok(bindGoogle(body));
            case "POST /ven-app/google/app-login": return ok(googleLogin(body));
            case "POST /ven-app/password/find": return ok(resetPassword(body));
            case "POST /ven-app/login-out": return ok(logout(ex));
            case "POST /ven-app/gift-coins": return ok(gift(auth(ex, true)));
            case "GET /ven-app/user-subscription": return ok(subscription(auth(ex, true)));
            case "GET /ven-app/permission/record": return ok(records(auth(ex, false), query));
            case "POST /ven-app/android/report-orders": return ok(order(auth(ex, false), raw));
            case "POST /ven-app/push-info-report": return ok(JsonNull.INSTANCE);
            case "GET /ven-app/shared-voices-list": return ok(voiceList(ex, query));
            case "POST /ven-app/text-to-speech": return ok(speech(ex, body));
            case "POST /ven-app/prompt-optimize": return ok(obj("optimize_prompt", tidy(str(body, "user_prompt", "prompt"))));
            case "GET /ven-app/task-list": return ok(taskList(auth(ex, true)));
            case "POST /ven-app/task-status": return ok(taskStatus(auth(ex, true), body));
            case "POST /ven-app/del-task": return ok(deleteTasks(header(ex, "user-unique"), body));
            case "POST /app/security-token": return ok(stsToken());
            case "GET /api/v1/product-material-category/ids/tree-list":
                return materialOk(material.treeList(num(query, "page", 1), num(query, "page_size", 0)));
            case "GET /api/v1/product-material/category-group/list":
                return materialOk(material.groups(query.getOrDefault("product_material_category_ids", ""),
                        num(query, "page", 1), num(query, "page_size", 0), base(ex)));
            case "GET /api/v1/product-material/list":
                return materialOk(material.category(query.getOrDefault("product_material_category_id", ""),
                        num(query, "page", 1), num(query, "page_size", 0), base(ex)));
            case "POST /api/v1/ticket/feedback": return cmsOk(JsonNull.INSTANCE);
            case "POST /api/v1/ticket/upload": keep("upload " + path, ticketUpload(ex, raw)); return cmsOk(JsonNull.INSTANCE);
            case "POST /collect": return obj("code", 200, "message", "success");
            default: throw new Fail(404, 404, "no such endpoint: " + method + " " + path);
        }
    }

    // ---- accounts ----

    private JsonObject guestLogin(String device) {
        if (device == null || device.isEmpty()) {
            throw new Fail(400, 400, "user-unique header missing");
        }
        User user = null;
        for (User u : users) {
            if (device.equals(u.device)) {
                user = u;
            }
        }
        if (user == null) {
            user = newUser();
            user.device = device;
        }
        // An account with an email signs in with it; the device alone gets no token for it.
        if (user.email != null) {
            return userJson(user, false);
        }
        if (user.token == null) {
            issueToken(user);
        }
        return userJson(user, true);
    }

    private JsonObject passwordLogin(JsonObject body) {
        User user = byEmail(str(body, "account", "email", "username"));
        if (user == null) {
            throw new Fail(400, 112400001, "account not registered");
        }
        if (user.password == null || !user.password.equals(str(body, "password", "pwd"))) {
            throw new Fail(400, 100400003, "email or password incorrect");
        }
        issueToken(user);
        return userJson(user, true);
    }

    private JsonObject sendCaptcha(JsonObject body) {
        String account = str(body, "account", "email");
        if (account == null || !account.contains("@")) {
            throw new Fail(400, 100400010, "email format incorrect");
        }
        Captcha old = captchas.get(account.toLowerCase(Locale.ROOT));
        if (old != null && System.currentTimeMillis() - old.sent < 60_000) {
            throw new Fail(400, 0, "verification code requested too often");
        }
        Captcha captcha = new Captcha();
        captcha.code = String.format("%06d", random.nextInt(1_000_000));
        captcha.token = hex(16);
        captcha.sent = System.currentTimeMillis();
        captchas.put(account.toLowerCase(Locale.ROOT), captcha);
        // The mail that would carry the code: kept, and printed for someone running the server alone.
        keep("mail", obj("to", account, "code", captcha.code).toString());
        System.out.println("Stand-in server: verification code for " + account + " is " + captcha.code);
        return obj("token", captcha.token);
    }

    /** The captcha the body's account and code match; fails as the app expects otherwise. */
    private Captcha checkCaptcha(JsonObject body) {
        String account = str(body, "account", "email");
        String code = str(body, "code", "verificationCode", "verification_code", "captcha");
        Captcha captcha = account == null ? null : captchas.get(account.toLowerCase(Locale.ROOT));
        if (captcha == null || !captcha.code.equals(code)) {
            throw new Fail(400, 100400004, "verification code wrong");
        }
        if (System.currentTimeMillis() - captcha.sent > 10 * 60_000) {
            throw new Fail(400, 100400008, "verification code expired");
        }
        return captcha;
    }

    private JsonObject captchaLogin(JsonObject body) {
        String email = str(body, "email", "account");
        User user = byEmail(email);
        String password = str(body, "password");
        if (user != null && password != null && password.equals(user.password)) {
            issueToken(user);
            return userJson(user, true);
        }
        checkCaptcha(body);
        if (user == null) {
            user = newUser();
            user.email = email;
            user.password = password;
        }
        issueToken(user);
        return userJson(user, true);
    }

    private JsonObject bindEmail(JsonObject body) {
        User user = byAccessToken(str(body, "deviceId", "device_id", "token"));
        String email = str(body, "email", "account");
        checkCaptcha(body);
        User other = byEmail(email);
        if (other != null && other != user) {
            throw new Fail(400, 100400012, "email already bound");
        }
        user.email = email;
        user.password = str(body, "password");
        return userJson(user, true);
    }

    private JsonElement bindGoogle(JsonObject body) {
        User user = byAccessToken(str(body, "token", "accessToken"));
        String google = str(body, "email", "id");
        for (User u : users) {
            if (u != user && google != null && (google.equals(u.googleId) || google.equalsIgnoreCase(u.email))) {
                throw new Fail(400, 100400012, "account already bound");
            }
        }
        user.googleId = google;
        if (user.email == null && google != null && google.contains("@")) {
            user.email = google;
        }
        return JsonNull.INSTANCE;
    }

    private JsonObject googleLogin(JsonObject body) {
        String googleId = str(body, "id", "googleId", "google_id");
        String email = str(body, "email");
        if (googleId == null && email == null) {
            throw new Fail(400, 100401003, "google account missing");
        }
        User user = null;
        for (User u : users) {
            if (googleId != null && googleId.equals(u.googleId) || email != null && email.equalsIgnoreCase(u.email)) {
                user = u;
            }
        }
        if (user == null) {
            user = newUser();
        }
        user.googleId = googleId;
        user.email = user.email != null ? user.email : email;
        issueToken(user);
        return userJson(user, true);
    }

    /** The app sends the token of the checked code in "email"; a plain email is taken too. */
    private JsonElement resetPassword(JsonObject body) {
        String account = str(body, "email", "account");
        for (Map.Entry<String, Captcha> entry : captchas.entrySet()) {
            if (entry.getValue().token.equals(account)) {
                account = entry.getKey();
            }
        }
        User user = byEmail(account);
        if (user == null) {
            throw new Fail(400, 112400001, "account not registered");
        }
        user.password = str(body, "password");
        return JsonNull.INSTANCE;
    }

    private JsonElement logout(HttpExchange ex) {
        User user = auth(ex, false);
        String token = header(ex, "Authorization");
        tokens.remove(token);
        if (token.equals(user.token)) {
            user.token = null;
        }
        return JsonNull.INSTANCE;
    }

    private JsonObject gift(User user) {
        boolean first = !user.gifted;
        if (first) {
            user.gifted = true;
            user.coins += GIFT_COINS;
            record(user, 2, "4", GIFT_COINS, "New user gift");
        }
        JsonObject out = obj("hasGiftCoins", first, "giftCoinsCount", first ? GIFT_COINS : 0);
        out.addProperty("userRole", first ? 0 : 1);
        return out;
    }

    private JsonObject subscription(User user) {
        JsonObject out = obj("coins", user.coins, "points", user.coins);
        user.trials.forEach((name, left) -> {
            if (name.startsWith("remain")) {
                out.addProperty(name, left > 0);
            } else {
                out.addProperty(name, left);
            }
        });
        // The task list and the removal step read the same free uses under the tools' own names.
        out.addProperty("videoMattingRemainTimes", user.trials.get("freeTimes"));
        out.addProperty("watermarkRemoveRemainTimes", user.trials.get("freeTimes"));
        return out;
    }

    private JsonObject records(User user, Map<String, String> query) {
        int type = num(query, "type", 0);
        int page = Math.max(num(query, "page", 1), 1);
        int limit = num(query, "limit", 20);
        JsonArray list = new JsonArray();
        List<JsonObject> matching = new ArrayList<>();
        for (int i = user.records.size() - 1; i >= 0; i--) {
            if (type == 0 || user.records.get(i).get("type").getAsInt() == type) {
                matching.add(user.records.get(i));
            }
        }
        for (int i = (page - 1) * limit; i < Math.min(page * limit, matching.size()); i++) {
            list.add(matching.get(i));
        }
        JsonObject out = obj("current_page", page);
        out.add("record_data", list);
        return out;
    }

    private JsonObject order(User user, byte[] raw) {
        // No store can confirm a purchase here, so every order stays unpaid.
        return obj("pay_status", 0);
    }

    private User newUser() {
        User user = new User();
        user.id = 100000 + users.size() + 1;
        user.hashId = hex(12);
        user.accessToken = hex(16);
        users.add(user);
        return user;
    }

    private void issueToken(User user) {
        user.token = hex(24);
        tokens.put(user.token, user);
    }

    private JsonObject userJson(User user, boolean withToken) {
        JsonObject out = obj("user_id", user.id, "user_hash_id", user.hashId);
        out.addProperty("authorization_token", withToken ? user.token : null);
        out.addProperty("account_access_token", user.accessToken);
        out.addProperty("has_email", user.email != null);
        return out;
    }

    /** The caller: its Authorization token, or with none (where allowed) its device's account. */
    private User auth(HttpExchange ex, boolean deviceFallback) {
        String token = header(ex, "Authorization");
        if (token != null && !token.isEmpty()) {
            User user = tokens.get(token);
            if (user == null) {
                throw new Fail(401, 401, "authorization token invalid");
            }
            return user;
        }
        String device = header(ex, "user-unique");
        if (deviceFallback && device != null) {
            for (User u : users) {
                if (device.equals(u.device) && u.email == null) {
                    return u;
                }
            }
            throw new Fail(401, 401, "no account for this device");
        }
        throw new Fail(400, 400, "authorization token empty");
    }

    private User byEmail(String email) {
        for (User u : users) {
            if (email != null && email.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    private User byAccessToken(String accessToken) {
        for (User u : users) {
            if (u.accessToken.equals(accessToken)) {
                return u;
            }
        }
        throw new Fail(400, 100401000, "account token invalid");
    }

    private void record(User user, int type, String way, int num, String remark) {
        JsonObject entry = obj("type", type, "way", way);
        entry.addProperty("num", String.valueOf(num));
        entry.addProperty("createTime", Instant.now().getEpochSecond());
        entry.addProperty("remark", remark);
        entry.addProperty("auth_type", "coins");
        user.records.add(entry);
    }

    /** Uses one free try of the counter if any is left, else takes the price in coins (none: refused). */
    private int charge(User user, String trial, Integer price, String what) {
        if (trial != null && user.trials.getOrDefault(trial, 0) > 0) {
            user.trials.merge(trial, -1, Integer::sum);
            return 0;
        }
        if (price == null) {
            throw new Fail(400, 110402000, "no free uses left");
        }
        if (user.coins < price) {
            throw new Fail(400, 110402000, "not enough coins");
        }
        user.coins -= price;
        if (price > 0) {
            record(user, 1, "3", price, what);
        }
        return price;
    }

    // ---- tasks ----

    private JsonObject submit(HttpExchange ex, String path, JsonObject body) {
        User user = auth(ex, true);
        Job job = JOBS.get(path);
        String name = job.name();
        String input = findUrl(body);
        if (name.equals("AI_Video_Generate") && (input == null || str(body, "work_flow") != null
                && str(body, "work_flow").contains("t2v"))) {
            name = "Text_to_Video";
        } else if (path.endsWith("enhancer-export") || path.endsWith("photo-enhancer")) {
            String op = str(body, "op_id", "task_type");
            name = op != null && !op.startsWith("http") ? op : name;
        }
        String payPoint = str(body, "pay_point");
        Integer price = payPoint != null && payPoint.matches("\\d+") ? Integer.valueOf(payPoint) : job.price();
        String length = header(ex, "Video-Length");
        if (path.endsWith("old-image-restore")) {
            price = RESTORE_PRICES.getOrDefault(String.valueOf(str(body, "quality")), job.price());
        } else if (path.endsWith("enhancer-export") && length != null) {
            // A coin a second of the length the app sends, as its enhancer page and task list count it.
            price = (int) Math.ceil(Double.parseDouble(length));
        } else if (job.name().equals("AI_Video_Generate")) {
            price = videoPrice(path, body);
        } else if (path.endsWith("omni-human") && payPoint == null && length != null) {
            // With no price sent, the points the app sends as the audio's length (costPoints): a coin a second.
            price = (int) Math.ceil(Double.parseDouble(length));
        }
        Task task = new Task();
        String trial = job.trial();
        int tries = trial == null ? 0 : user.trials.get(trial);
        task.paid = charge(user, trial, price, name);
        task.trial = trial != null && user.trials.get(trial) < tries ? trial : null;
        task.owner = user;
        task.input = input;
        task.created = Instant.now().getEpochSecond();
        String id = hex(12);
        JsonObject json = task.json;
        json.addProperty("job_id", id);
        json.addProperty("userHashId", user.hashId);
        json.addProperty("res_url", "");
        json.addProperty("status", 2);
        json.addProperty("job_sub_type", 0);
        json.addProperty("original_video_url", input == null ? "" : input);
        json.addProperty("task_name", name);
        json.addProperty("create_time", task.created);
        int[] size = size(body);
        json.addProperty("width", size[0]);
        json.addProperty("height", size[1]);
        json.addProperty("target_width", size[0]);
        json.addProperty("target_height", size[1]);
        json.addProperty("media_type", job.mediaType());
        String thumbnail = str(body, "thumbnail_url");
        json.addProperty("thumbnail_url", thumbnail != null ? thumbnail : input != null && job.mediaType() == 2 ? input : "");
        json.addProperty("video_duration", length == null ? 0 : Double.parseDouble(length));
        json.addProperty("ai_handle_duration", 0);
        String template = str(body, "template_id", "templateId", "templeid");
        json.addProperty("template_id", template == null ? "" : template);
        String config = str(body, "config");
        json.addProperty("config", config != null ? config : body.toString());
        json.addProperty("progress", 0);
        if (body.has("model_multiple")) {
            json.add("model_multiple", body.get("model_multiple"));
        }
        tasks.put(id, task);
        String base = base(ex);
        String prompt = str(body, "prompt", "user_prompt");
        pool.submit(() -> buildResult(task, base, job.mediaType() == 2, prompt == null ? id : prompt));
        JsonObject answer = json.deepCopy();
        answer.addProperty("jobId", id);
        return answer;
    }

    /** A video job's price from its model (api_site), length, resolution and sound switch (see VIDEO_PRICES). */
    private static int videoPrice(String path, JsonObject body) {
        int site = path.endsWith("comfy-async") ? 7 : (int) number(body, "api_site", 10);
        int seconds = (int) number(body, "duration", site == 7 ? 4 : 5);
        for (JsonElement node : array(body, "input_node")) {
            // The workflow's length node (type 51) holds the seconds as text.
            if (node.isJsonObject() && number(node.getAsJsonObject(), "type", 0) == 51) {
                seconds = (int) number(node.getAsJsonObject(), "url", 4);
            }
        }
        if (site == 7) {
            return seconds == 4 ? 120 : seconds == 8 ? 240 : 360;
        }
        if (site == 8 || site == 9) {
            return seconds * (site == 8 ? 50 : 120);
        }
        String model = VIDEO_PRICES.containsKey(site + " *") ? String.valueOf(site) : "10";
        int[] row = VIDEO_PRICES.getOrDefault(model + " " + str(body, "resolution"), VIDEO_PRICES.get(model + " *"));
        // As the task list prices a stored request, a request that doesn't say has its sound on.
        boolean sound = number(body, "sound_effect_switch", 1) != 0;
        return row[(seconds == (site == 6 ? 6 : 5) ? 0 : 2) + (sound ? 1 : 0)];
    }

    /**
     * The result file: a picture job's input sent back, or a picture made from the prompt; a video job's input video
     * sent back, or the placeholder clip when it was given a picture or nothing (generated video, AI human).
     */
    private void buildResult(Task task, String base, boolean picture, String prompt) {
        try {
            String id = task.json.get("job_id").getAsString();
            Stored input = task.input == null ? null : fetch(task.input);
            String made = null;
            boolean link = task.json.get("task_name").getAsString().equals(JOBS.get("/ven-app/media-analyze").name());
            if (picture && task.input == null) {
                input = new Stored(Media.png(720, 1280, Media.color(null, prompt)), "image/png");
                made = "png";
            } else if (!picture && (input == null ? task.input == null || link : !input.type().startsWith("video/"))) {
                // A pasted link whose video this machine can't fetch (a social site's page) also gives the clip.
                input = new Stored(Files.readAllBytes(seedFile().resolveSibling("link-placeholder.mp4")), "video/mp4");
                made = "mp4";
            }
            if (input == null) {
                task.failed = true;
                return;
            }
            String path = "/files/result/" + id + "." + (made != null ? made : extension(task.input, picture ? "png" : "mp4"));
            files.put(path, input);
            task.result = base + path;
        } catch (RuntimeException | IOException e) {
            task.failed = true;
        }
    }

    private JsonArray taskList(User user) {
        JsonArray list = new JsonArray();
        List<Task> own = new ArrayList<>();
        for (Task task : tasks.values()) {
            if (task.owner == user) {
                own.add(0, task);
            }
        }
        own.forEach(task -> list.add(task.json));
        return list;
    }

    /** Each poll counts; a task is done from its second poll on, once its result is ready. */
    private JsonArray taskStatus(User user, JsonObject body) {
        JsonArray list = new JsonArray();
        for (JsonElement id : array(body, "job_ids")) {
            Task task = tasks.get(id.getAsString());
            if (task == null || task.owner != user) {
                continue;
            }
            task.polls++;
            if (task.json.get("status").getAsInt() == 2 && task.polls >= 2 && (task.result != null || task.failed)) {
                long handled = Instant.now().getEpochSecond() - task.created;
                task.json.addProperty("ai_handle_duration", handled);
                if (task.failed) {
                    task.json.addProperty("status", 0);
                    if (task.trial != null) {
                        user.trials.merge(task.trial, 1, Integer::sum);
                    }
                    if (task.paid > 0) {
                        user.coins += task.paid;
                        record(user, 2, "2", task.paid, "Refund: " + task.json.get("task_name").getAsString());
                    }
                } else {
                    task.json.addProperty("status", 1);
                    task.json.addProperty("res_url", task.result);
                    task.json.addProperty("progress", 1);
                }
            }
            list.add(task.json);
        }
        return list;
    }

    private JsonElement deleteTasks(String device, JsonObject body) {
        for (JsonElement id : array(body, "job_ids")) {
            Task task = tasks.get(id.getAsString());
            // Tasks of accounts signed in by email have no device and go by their job id alone.
            if (task != null && (task.owner.device == null || task.owner.device.equals(device))) {
                tasks.remove(id.getAsString());
            }
        }
        return JsonNull.INSTANCE;
    }

    private JsonObject speech(HttpExchange ex, JsonObject body) {
        User user = auth(ex, true);
        String text = str(body, "txt", "text");
        if (text == null || text.isBlank()) {
            throw new Fail(400, 100400000, "text empty");
        }
        String voiceUrl = str(body, "voiceUrl", "voice_url");
        String voiceId = str(body, "audioId", "voiceId", "voice_id");
        if (voiceUrl != null && !voiceUrl.isEmpty()) {
            charge(user, "remainVoiceCloneTimes", 30, "Voice clone");
            voiceId = "vc" + hex(9);
        }
        String id = hex(12);
        String path = "/files/tts/" + id + ".wav";
        files.put(path, new Stored(Media.silentWav(Math.max(1, (text.length() + 14) / 15)), "audio/wav"));
        JsonObject out = obj("status", 1, "resUrl", base(ex) + path);
        out.addProperty("voiceId", voiceId);
        out.addProperty("jobId", id);
        return out;
    }

    private JsonObject voiceList(HttpExchange ex, Map<String, String> query) {
        int gender = num(query, "gender", 0);
        int age = num(query, "age", 0);
        int size = num(query, "page_size", 0);
        int from = size > 0 ? Math.max(num(query, "page", 1) - 1, 0) * size : 0;
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement element : voices) {
            JsonObject voice = element.getAsJsonObject();
            if ((gender == 0 || voice.get("gender").getAsInt() == gender) && (age == 0 || voice.get("age").getAsInt() == age)
                    && index++ >= from && (size == 0 || list.size() < size)) {
                String id = voice.get("voice_id").getAsString();
                String path = "/files/voices/" + id + ".wav";
                files.computeIfAbsent(path, p -> new Stored(Media.silentWav(2), "audio/wav"));
                JsonObject out = obj("voiceId", id, "voiceName", voice.get("name").getAsString());
                out.addProperty("previewAudioPath", base(ex) + path);
                out.addProperty("isClone", false);
                out.add("gender", voice.get("gender"));
                out.add("age", voice.get("age"));
                list.add(out);
            }
        }
        JsonObject data = new JsonObject();
        data.add("sharedVoices", list);
        return data;
    }

    /** The prompt with its whitespace collapsed, a capital first letter and a closing stop. */
    private static String tidy(String prompt) {
        String text = prompt == null ? "" : prompt.trim().replaceAll("\\s+", " ");
        if (text.isEmpty()) {
            throw new Fail(400, 100400000, "prompt empty");
        }
        text = Character.toUpperCase(text.charAt(0)) + text.substring(1);
        return text.matches(".*[.!?]$") ? text : text + ".";
    }

    // ---- storage ----

    private JsonObject stsToken() {
        String token = hex(32);
        Instant expiry = Instant.now().plus(Duration.ofHours(1));
        stsTokens.put(token, expiry);
        JsonObject out = obj("accessKeyId", "STS." + hex(8), "accessKeySecret", hex(16));
        out.addProperty("securityToken", token);
        out.addProperty("expiration", expiry.toString());
        return out;
    }

    /** PutObject, path style (/media-bucket/key, as with an IP endpoint) or host style (/key). */
    private void putObject(HttpExchange ex, String path, byte[] body) throws IOException {
        String token = header(ex, "x-oss-security-token");
        Instant expiry;
        synchronized (this) {
            expiry = token == null ? null : stsTokens.get(token);
        }
        // Only the security token and its expiry are checked. The signature that a real object
        // store verifies in the Authorization header is not examined, so any key id and secret are
        // accepted alongside a valid token.
        if (expiry == null || expiry.isBefore(Instant.now())) {
            byte[] error = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidAccessKeyId</Code>"
                    + "<Message>The security token is not valid.</Message></Error>").getBytes(StandardCharsets.UTF_8);
            send(ex, 403, error, "application/xml");
            return;
        }
        // In host style the bucket would come from the Host header; here any path that does not
        // start with the bucket name is taken whole as the key, so both forms are stored under
        // /media-bucket/.
        String key = path.startsWith("/" + BUCKET + "/") ? path.substring(BUCKET.length() + 2) : path.substring(1);
        String type = header(ex, "Content-Type");
        files.put("/" + BUCKET + "/" + key, new Stored(body, type != null ? type : type(key)));
        try {
            String etag = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(body));
            ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        ex.getResponseHeaders().set("x-oss-request-id", hex(12));
        send(ex, 200, new byte[0], null);
    }

    private Stored stored(String path) {
        Stored file = files.get(path);
        return file != null ? file : files.get("/" + BUCKET + path);
    }

    /** An input by URL: a file of this server (whatever host the URL names) or one fetched from its host. */
    private Stored fetch(String url) {
        try {
            URI uri = URI.create(url);
            String path = uri.getPath() == null ? "" : uri.getPath();
            Stored local = stored(path);
            if (local == null && path.startsWith("/material/")) {
                byte[] bytes = material.file(path.substring("/material/".length()));
                local = bytes == null ? null : new Stored(bytes, type(path));
            }
            if (local != null) {
                return local;
            }
            HttpResponse<byte[]> response = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10))
                    .followRedirects(HttpClient.Redirect.NORMAL).build()
                    .send(HttpRequest.newBuilder(uri).timeout(Duration.ofSeconds(30)).build(), HttpResponse.BodyHandlers.ofByteArray());
            String type = response.headers().firstValue("Content-Type").orElse(type(path));
            boolean media = type.startsWith("image/") || type.startsWith("video/") || type.startsWith("audio/");
            return response.statusCode() == 200 && media ? new Stored(response.body(), type) : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Multipart ticket upload: fields are kept as text, files kept under /files/tickets/. */
    private String ticketUpload(HttpExchange ex, byte[] raw) {
        String type = String.valueOf(header(ex, "Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            throw new Fail(400, 400, "multipart body expected");
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        JsonObject ticket = new JsonObject();
        JsonArray stored = new JsonArray();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName == null) {
                ticket.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String path = "/files/tickets/" + hex(6) + "-" + fileName;
                files.put(path, new Stored(content.getBytes(StandardCharsets.ISO_8859_1), type(fileName)));
                stored.add(path);
            }
        }
        ticket.add("files", stored);
        return ticket.toString();
    }

    private static String attribute(String head, String name) {
        // Only quoted parameter values are found. An unquoted value such as name=file, which the
        // MIME header syntax allows, gives null, and so does the encoded filename* form.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private void keep(String path, String body) {
        inbox.computeIfAbsent(path, p -> new ArrayList<>()).add(body);
    }

    // ---- HTTP and JSON helpers ----

    private void serve(HttpExchange ex, Stored file) throws IOException {
        if (file == null) {
            send(ex, 404, "{\"code\":404,\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        byte[] bytes = file.bytes();
        int from = 0;
        String range = header(ex, "Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        // Only a single range of the form bytes=N- or bytes=N-M is honoured, and its end is
        // ignored. For a 1000-byte file, bytes=0-99 gets the whole file with 200, and bytes=10-99
        // gets bytes 10 to 999 with 206 and a matching Content-Range, where HTTP would send just
        // the requested span. Suffix ranges such as bytes=-500 and lists of ranges do not match
        // and get the whole file with 200.
        if (range != null && range.matches("(?i)bytes=\\d+-\\d*")) {
            from = Integer.parseInt(range.replaceAll("(?i)bytes=(\\d+)-\\d*", "$1"));
            if (from >= bytes.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, new byte[0], null);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        byte[] part = from == 0 ? bytes : java.util.Arrays.copyOfRange(bytes, from, bytes.length);
        send(ex, from == 0 ? 200 : 206, part, file.type());
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        }
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject out = obj("code", 200, "message", "success");
        out.add("data", data);
        return out;
    }

    private static JsonObject materialOk(JsonElement data) {
        JsonObject out = obj("code", 1, "message", "success");
        out.add("data", data);
        return out;
    }

    private static JsonObject cmsOk(JsonElement data) {
        JsonObject out = obj("status", 200, "message", "success");
        out.add("data", data);
        return out;
    }

    /** A JSON object of name and value pairs. */
    private static JsonObject obj(Object... pairs) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof Number number) {
                out.addProperty((String) pairs[i], number);
            } else if (value instanceof Boolean bool) {
                out.addProperty((String) pairs[i], bool);
            } else {
                out.addProperty((String) pairs[i], (String) value);
            }
        }
        return out;
    }

    private static JsonObject json(byte[] raw) {
        try {
            JsonElement element = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The first of the named members that holds a string or number. */
    private static String str(JsonObject body, String... names) {
        for (String name : names) {
            JsonElement value = body.get(name);
            if (value != null && value.isJsonPrimitive()) {
                return value.getAsString();
            }
        }
        return null;
    }

    /** A member as a number (a number or numeric text), else the fallback. */
    private static double number(JsonObject body, String name, double fallback) {
        try {
            return Double.parseDouble(str(body, name));
        } catch (NullPointerException | NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonArray array(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    /** The input media URL of a job: the first http(s) string in the body, configs included, that is no thumbnail or mask. */
    private static String findUrl(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                String url = findUrl(item);
                if (url != null) {
                    return url;
                }
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                String key = entry.getKey().toLowerCase(Locale.ROOT);
                if (key.contains("thumb") || key.contains("mask")) {
                    continue;
                }
                String url = findUrl(entry.getValue());
                if (url != null) {
                    return url;
                }
            }
        } else if (element.isJsonPrimitive()) {
            String text = element.getAsString().trim();
            if (text.matches("https?://\\S+")) {
                return text;
            }
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    return findUrl(JsonParser.parseString(text));
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** Width and height as sent: width/height, or original_resolution [w, h]. */
    private static int[] size(JsonObject body) {
        JsonArray resolution = array(body, "original_resolution");
        if (resolution.size() >= 2) {
            return new int[]{resolution.get(0).getAsInt(), resolution.get(1).getAsInt()};
        }
        String width = str(body, "width");
        String height = str(body, "height");
        return new int[]{width == null ? 0 : (int) Double.parseDouble(width), height == null ? 0 : (int) Double.parseDouble(height)};
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> out = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                out.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static int num(Map<String, String> query, String name, int fallback) {
        try {
            return Integer.parseInt(query.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String header(HttpExchange ex, String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** This server's address as the caller reached it, so the URLs it hands out work for the caller. */
    private String base(HttpExchange ex) {
        String host = ex == null ? null : header(ex, "Host");
        return host != null ? "http://" + host : baseUrl();
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return HexFormat.of().formatHex(value);
    }

    private static String extension(String url, String fallback) {
        String path = URI.create(url).getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') && dot >= 0 ? path.substring(dot + 1).toLowerCase(Locale.ROOT) : fallback;
    }

    private static String type(String path) {
        String name = path.toLowerCase(Locale.ROOT);
        for (String[] pair : new String[][]{{".png", "image/png"}, {".jpg", "image/jpeg"}, {".jpeg", "image/jpeg"},
                {".webp", "image/webp"}, {".mp4", "video/mp4"}, {".mov", "video/quicktime"}, {".wav", "audio/wav"},
                {".mp3", "audio/mpeg"}, {".m4a", "audio/mp4"}, {".zip", "application/zip"}, {".json", "application/json"}}) {
            if (name.endsWith(pair[0])) {
                return pair[1];
            }
        }
        return "application/octet-stream";
    }
}
