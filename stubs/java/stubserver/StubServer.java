/*
 * Stand-in for the car-sharing backend behind com.tallemex.instacar.rest.RestClient (routes under /client_app/api/v1.1/)
 * and for the S3 upload host of rest/aws_s3/S3RestClient (multipart POST form to /uploads/, files served back at
 * /uploads/<key>). Neither can be had, so this keeps real in-memory state (accounts, tokens, cars, reservations, trips,
 * radar, cards, referrals, damages, uploads) seeded from stubserver/seed.json on the class path (stubs/data). It is the
 * service's site as well: the pages the seed names (contact-us, terms-and-conditions, privacy-policy) at the root.
 * Times are epoch seconds; errors are 4xx with {"error":"<ErrorsEnum name>"}. JDK HttpServer + Gson, bound to 127.0.0.1.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    private static final String API = "/client_app/api/v1.1/", UPLOADS = "/uploads/";
    private static final long EARLY_START = 600; // a reservation may be started up to 10 min before its start
    private static final Set<String> READ_ONLY = new HashSet<>(List.of("account_status", "credit", "cash_balance",
            "free_credits", "max_allowed_credit", "data_verified", "data_approved", "phone_verified", "verified_email",
            "billing_user_id", "has_payment_method", "payment_variants", "fb_user_id",
            "license_front_photo_info", "license_back_photo_info", "face_photo_info"));
    private static final Gson GSON = new Gson();

    public static final class Account {
        public final long id;
        public final String token, inviteCode;
        public String email;
        public final JsonObject profile = new JsonObject();
        public final List<JsonObject> cards = new ArrayList<>();
        public JsonObject radar;
        final String password;
        final Set<String> logins = new HashSet<>(); // "<providerName>:<providerUserId>"

        Account(long id, String email, String password) {
            this.id = id;
            this.email = email;
            this.password = password;
            token = UUID.randomUUID().toString();
            inviteCode = (email.replaceAll("[^A-Za-z]", "") + "USER").substring(0, 4).toUpperCase() + id;
        }

        public int status() {
            return profile.get("account_status").getAsInt();
        }
    }

    public static final class Reservation {
        public final long id, userId, carId;
        public final List<Integer> insuranceIndexes;
        public long start, end, startedTs, endedTs, lockedTs, unlockedTs, odometerStart, odometerEnd;
        public double price, deposit, insurancePrice;
        public boolean cancelled, locked;

        Reservation(long id, long userId, long carId, List<Integer> insuranceIndexes) {
            this.id = id;
            this.userId = userId;
            this.carId = carId;
            this.insuranceIndexes = insuranceIndexes;
        }

        boolean blocks() {
            return !cancelled && endedTs == 0;
        }

        JsonObject json() {
            return obj("id", id, "car_id", carId, "start", start, "end", end, "price", price, "deposit", deposit,
                    "insurance_price", insurancePrice, "insurance_indexes", insuranceIndexes,
                    "odometer_start", odometerStart, "odometer_end", odometerEnd, "started_ts", startedTs,
                    "ended_ts", endedTs, "locked_ts", lockedTs, "unlocked_ts", unlockedTs, "cancelled", cancelled);
        }
    }

    private static final class Err extends RuntimeException {
        final int code;

        Err(int code, String name) {
            super(name, null, false, false);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final Map<Long, JsonObject> cars = new LinkedHashMap<>(), templates = new LinkedHashMap<>(),
            locations = new LinkedHashMap<>();
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<Long, Reservation> reservations = new LinkedHashMap<>();
    private final Map<Long, List<JsonObject>> damages = new HashMap<>(); // by car id
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, byte[]> pages = new HashMap<>();
    private JsonObject params, referrals;
    private JsonArray zones;
    private long nextId, nextKey;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        reset();
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub backend serving at " + server.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Drops all state and loads the seed again. */
    public synchronized void reset() {
        JsonObject seed = new JsonParser().parse(new String(resource("stubserver/seed.json"), UTF_8)
                .replace("{base}", url())).getAsJsonObject();
        params = seed.getAsJsonObject("params");
        zones = seed.getAsJsonArray("allowed_zones");
        referrals = seed.getAsJsonObject("referrals");
        index(seed, "cars", cars);
        index(seed, "car_templates", templates);
        index(seed, "locations", locations);
        accounts.clear();
        reservations.clear();
        damages.clear();
        files.clear();
        fileTypes.clear();
        nextId = 1;
        nextKey = 0;
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
            files.put(f.getKey(), resource(f.getValue().getAsString()));
            fileTypes.put(f.getKey(), "image/png");
        }
        for (Map.Entry<String, JsonElement> page : seed.getAsJsonObject("pages").entrySet())
            pages.put(page.getKey(), resource(page.getValue().getAsString()));
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = addAccount(s(o, "email"), s(o, "password"), s(o, "first_name"), s(o, "last_name"));
            o.remove("password");
            o.entrySet().forEach(kv -> a.profile.add(kv.getKey(), kv.getValue()));
            refreshStatus(a);
        }
    }

    // ---- set-up and inspection for tests

    /** A complete account (names, licence number, a card, so status OK) with the given login. */
    public synchronized Account addAccount(String email, String password, String firstName, String lastName) {
        Account a = newAccount(email, password);
        a.profile.addProperty("first_name", firstName);
        a.profile.addProperty("last_name", lastName);
        a.profile.addProperty("license_nr", "T-" + a.id);
        a.cards.add(obj("default", true, "last_4", "4242", "card_type", "Visa"));
        refreshStatus(a);
        return a;
    }

    public synchronized Account account(String email) {
        return accounts.values().stream().filter(a -> !email.isEmpty() && a.email.equals(email)).findFirst().orElse(null);
    }

    /** Books a car for the account as POST reserve would (window and overlap checked, template prices). */
    public synchronized Reservation addReservation(Account a, long carId, long start, long end) {
        return book(a, car(carId), start, end, new ArrayList<>());
    }

    /** Fits a car with a Bluetooth box (its address as Android reports it); "" for none. */
    public synchronized void setCarBtAddress(long carId, String address) {
        car(carId).addProperty("bt_address", address);
    }

    public synchronized List<Reservation> reservations(Account a) {
        List<Reservation> list = new ArrayList<>();
        reservations.values().stream().filter(r -> r.userId == a.id).forEach(list::add);
        return list;
    }

    public synchronized byte[] upload(String key) {
        return files.get(key);
    }

    // ---- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            // Unlike S3, which answers a failed request with an XML error document (NoSuchKey for
            // an unknown key, for one), every failure on the upload routes below comes back as the
            // JSON error body built at the end of this method.
            if (path.startsWith(UPLOADS)) {
                String key = path.substring(UPLOADS.length());
                if (method.equals("POST") && key.isEmpty()) {
                    upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                    code = 204;
                    out = new byte[0];
                } else if (files.containsKey(key)) {
                    out = files.get(key);
                    type = fileTypes.get(key);
                } else throw new Err(404, "UNKNOWN_ERROR");
            } else if (path.startsWith(API)) {
                JsonElement in = body.length == 0 ? null : new JsonParser().parse(new String(body, UTF_8));
                JsonElement r = api(method, path.substring(API.length()).split("/"), query(ex.getRequestURI().getRawQuery()),
                        in != null && in.isJsonObject() ? in.getAsJsonObject() : new JsonObject(),
                        ex.getRequestHeaders().getFirst("Authorization"));
                out = (r == null ? "{}" : r.toString()).getBytes(UTF_8);
            } else if (pages.containsKey(path.substring(1))) {
                out = pages.get(path.substring(1));
                type = "text/html; charset=utf-8";
            } else throw new Err(404, "UNKNOWN_ERROR");
        } catch (Err e) {
            code = e.code;
            out = obj("error", e.getMessage()).toString().getBytes(UTF_8);
        } catch (RuntimeException e) { // unreadable body, bad number in the path or query
            System.err.println("stub server: " + e);
            code = 400;
            out = obj("error", "UNKNOWN_ERROR").toString().getBytes(UTF_8);
        }
        type = code >= 400 ? "application/json" : type;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, code == 204 ? -1 : out.length);
        if (code != 204) ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonElement api(String m, String[] p, Map<String, String> q, JsonObject b, String authorization) {
        switch (m + " " + p[0]) {
            case "POST signup": return signUp(b);
            case "POST login": return login(b);
            case "POST oauth-login": return oauthLogin(b);
            case "POST forgot-password":
                if (account(s(b, "auth").trim().toLowerCase()) == null) throw new Err(404, "UNKOWN_EMAIL");
                return null;
            case "GET params": return params;
            case "GET public-allowed-zones": return zones;
            case "GET search": if (p.length == 1) return search(q, null);
        }
        Account a = auth(authorization);
        switch (m + " " + p[0]) {
            case "GET search": return search(q, car(Long.parseLong(p[1])));
            case "POST reserve": return reserve(a, b);
            case "GET profile": return profile(a);
            case "POST profile": updateProfile(a, b); return null;
            case "GET referrals": return referrals(a);
            case "GET payment-methods": if (p.length == 1) return obj("cards", a.cards); return card(a, p[1]);
            case "PUT payment-methods": addCard(a, b); return null;
            case "POST payment-methods":
                JsonObject def = card(a, p[1]);
                a.cards.forEach(c -> c.addProperty("default", c == def));
                return null;
            case "DELETE payment-methods":
                card(a, p[1]); // 404 for a wrong index
                a.cards.remove(Integer.parseInt(p[1]));
                if (!a.cards.isEmpty() && a.cards.stream().noneMatch(c -> c.get("default").getAsBoolean()))
                    a.cards.get(0).addProperty("default", true);
                refreshStatus(a);
                return null;
            case "GET radar": return a.radar != null && l(a.radar, "expiry_time") > now() ? a.radar : null;
            case "PUT radar":
                if (d(b, "lat") == 0 || d(b, "lng") == 0 || l(b, "radius") <= 0 || l(b, "duration") <= 0)
                    throw new Err(400, "UNKNOWN_ERROR");
                a.radar = obj("lat", d(b, "lat"), "lng", d(b, "lng"), "radius", l(b, "radius"),
                        "duration", l(b, "duration"), "expiry_time", now() + l(b, "duration"));
                return null;
            case "DELETE radar": a.radar = null; return null;
            case "GET my-car":
                if (!q.containsKey("reservation_id")) {
                    JsonArray list = new JsonArray();
                    reservations(a).stream().filter(Reservation::blocks).forEach(r -> list.add(myCar(r)));
                    return list;
                }
                Reservation r = reservations.get(Long.parseLong(q.get("reservation_id")));
                return r != null && r.userId == a.id ? myCar(r) : obj("my_car_status", "0", "reservation",
                        obj("id", Long.parseLong(q.get("reservation_id"))));
            case "GET my-car-actions":
            case "POST my-car-actions": return action(m, p[1], own(a, Long.parseLong(p[2])), b);
            case "GET trips": return trips(a);
        }
        throw new Err(404, "UNKNOWN_ERROR");
    }

    // ---- accounts

    private Account newAccount(String email, String password) {
        if (account(email) != null) throw new Err(409, "AUTH_EXISTS");
        Account a = new Account(nextId++, email, password);
        a.profile.addProperty("email", email);
        a.profile.addProperty("first_name", "");
        a.profile.addProperty("last_name", "");
        a.profile.addProperty("account_status", "1");
        accounts.put(a.id, a);
        return a;
    }

    private JsonObject session(Account a) {
        JsonObject p = a.profile;
        return obj("user_id", a.id, "invite_code", a.inviteCode, "first_name", s(p, "first_name"),
                "last_name", s(p, "last_name"), "auth_token", a.token, "account_status", s(p, "account_status"),
                "fb_user_id", s(p, "fb_user_id"));
    }

    /** The e-mail as accounts hold it (trimmed, lower case); a malformed one is refused. */
    private static String email(String auth) {
        String email = auth.trim().toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Err(400, "AUTH_BAD_FORMAT");
        return email;
    }

    private JsonObject signUp(JsonObject b) {
        String email = email(s(b, "auth")), password = s(b, "password");
        if (password.isEmpty()) throw new Err(400, "EMPTY_PASSWORD");
        if (password.length() < 6) throw new Err(400, "WEAK_PASSWORD");
        return session(newAccount(email, password));
    }

    private JsonObject login(JsonObject b) {
        Account a = account(s(b, "auth").trim().toLowerCase());
        if (a == null) throw new Err(401, "WRONG_AUTH");
        if (a.password == null) throw new Err(401, "EMPTY_PASSWORD_SENT_MAIL"); // made by oauth, has no password
        if (s(b, "password").isEmpty()) throw new Err(400, "EMPTY_PASSWORD");
        if (!a.password.equals(s(b, "password"))) throw new Err(401, "WRONG_PASSWORD");
        return session(a);
    }

    /** Login and sign-up by a provider user: finds the account linked to it, else the one of its e-mail, else makes one. */
    private JsonObject oauthLogin(JsonObject b) {
        String provider = s(b, "providerName"), user = s(b, "providerUserId"), email = s(b, "email").trim().toLowerCase();
        if (provider.isEmpty() || user.isEmpty() || s(b, "oauthToken").isEmpty()) throw new Err(401, "WRONG_AUTH");
        if (s(b, "oauthToken").startsWith("4/")) { // a Google server auth code: redeemed for its user, as Google's token endpoint would
            // Google's server auth codes are opaque and are redeemed by a network call to Google's
            // token endpoint; here no call is made, and the e-mail is read from the Base64url text
            // after the "4/" prefix instead.
            email = new String(Base64.getUrlDecoder().decode(s(b, "oauthToken").substring(2)), java.nio.charset.StandardCharsets.UTF_8);
            user = email;
        }
        String login = provider + ":" + user;
        Account a = accounts.values().stream().filter(x -> x.logins.contains(login)).findFirst().orElse(null);
        if (a == null) a = account(email);
        if (a == null) a = newAccount(email, null);
        a.logins.add(login);
        if (provider.equals("facebook")) a.profile.addProperty("fb_user_id", user);
        return session(a);
    }

    private Account auth(String header) {
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
        return accounts.values().stream().filter(a -> !token.isEmpty() && a.token.equals(token)).findFirst()
                .orElseThrow(() -> new Err(401, "AUTHORIZATION_HEADER_MISSING"));
    }

    /** NO_DATA (1) and OK (0) follow the required user fields of the params; other statuses stay. */
    private void refreshStatus(Account a) {
        if (a.status() > 1) return;
        boolean complete = !s(a.profile, "first_name").isEmpty() && !s(a.profile, "last_name").isEmpty();
        for (JsonElement f : params.getAsJsonArray("required_user_fields")) {
            String field = f.getAsString();
            if (field.equals("credit_card")) complete &= !a.cards.isEmpty();
            else if (field.equals("id_photo")) complete &= !s(a.profile, "license_front_photo").isEmpty();
            else if (field.equals("license_nr") || field.equals("state")) complete &= !s(a.profile, field).isEmpty();
        }
        a.profile.addProperty("account_status", complete ? "0" : "1");
    }

    private JsonObject profile(Account a) {
        JsonObject o = a.profile.deepCopy();
        o.add("payment_variants", GSON.toJsonTree(a.cards));
        o.addProperty("has_payment_method", !a.cards.isEmpty());
        for (String f : new String[]{"license_front_photo", "license_back_photo", "face_photo"})
            o.add(f + "_info", form("users/" + a.id + "/" + f + "-" + nextKey++ + ".jpg"));
        return o;
    }

    private void updateProfile(Account a, JsonObject b) {
        JsonObject p = a.profile.deepCopy();
        b.entrySet().stream().filter(kv -> !READ_ONLY.contains(kv.getKey()) && !kv.getValue().isJsonNull())
                .forEach(kv -> p.add(kv.getKey(), kv.getValue()));
        if (s(p, "first_name").trim().isEmpty() || s(p, "last_name").trim().isEmpty())
            throw new Err(400, "INVALID_USER_FIRST_LAST_NAME");
        if (!s(p, "email").equals(a.email)) { // a new e-mail is the account's login from now on
            String email = email(s(p, "email"));
            Account holder = account(email);
            if (holder != null && holder != a) throw new Err(409, "AUTH_EXISTS");
            p.addProperty("email", email);
            a.email = email;
        }
        p.entrySet().forEach(kv -> a.profile.add(kv.getKey(), kv.getValue()));
        refreshStatus(a);
    }

    private JsonObject referrals(Account a) {
        if (referrals == null) throw new Err(404, "NO_REFERRAL_PROMOTION");
        JsonObject o = new JsonParser().parse(referrals.toString().replace("{code}", a.inviteCode)).getAsJsonObject();
        o.addProperty("my_invite_code", a.inviteCode);
        return o;
    }

    private static JsonObject card(Account a, String index) {
        int i = Integer.parseInt(index);
        if (i < 0 || i >= a.cards.size()) throw new Err(404, "NO_CREDIT_CARD_DEFINED");
        return a.cards.get(i);
    }

    private void addCard(Account a, JsonObject b) {
        String n = s(b, "card_number").replaceAll("[ -]", "");
        int month = (int) l(b, "exp_month"), year = (int) l(b, "exp_year");
        year += year < 100 ? 2000 : 0;
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int digit = n.charAt(n.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 - (digit > 4 ? 9 : 0);
        }
        if (!n.matches("\\d{12,19}") || sum % 10 != 0 || !s(b, "cvv").matches("\\d{3,4}") || month < 1 || month > 12
                || YearMonth.of(year, month).isBefore(YearMonth.now(ZoneOffset.UTC)))
            throw new Err(400, "CREDIT_CARD_ERROR");
        String type = n.startsWith("4") ? "Visa" : n.matches("5[1-5].*|2[2-7].*") ? "MasterCard"
                : n.matches("3[47].*") ? "American Express" : n.startsWith("6") ? "Discover" : "Card";
        a.cards.add(obj("default", a.cards.isEmpty(), "last_4", n.substring(n.length() - 4), "card_type", type));
        refreshStatus(a);
    }

    // ---- cars, search and reservations

    private JsonObject car(long id) {
        JsonObject c = cars.get(id);
        if (c == null) throw new Err(404, "INVALID_CAR_ID");
        return c;
    }

    /** The car as sent: its location's place for a parked car, and its distance in km from (lat,lng) when given. */
    private JsonObject carJson(JsonObject c, Double lat, Double lng) {
        JsonObject o = c.deepCopy(), at = locations.getOrDefault(l(c, "location_id"), c);
        o.addProperty("lat", d(at, "lat"));
        o.addProperty("lng", d(at, "lng"));
        o.addProperty("address", s(at, "address"));
        o.addProperty("distance", lat == null ? 0 : km(lat, lng, d(at, "lat"), d(at, "lng")));
        return o;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return round(12742 * Math.asin(Math.sqrt(a)));
    }

    /** Price of [start,end) from price_hourly/price_daily: whole days at the daily rate, the rest hourly, capped at a day. */
    private static double price(JsonObject rates, long start, long end) {
        long hours = Math.max(1, (end - start + 3599) / 3600);
        double daily = d(rates, "price_daily"), rest = hours % 24 * d(rates, "price_hourly");
        return round(hours / 24 * daily + (daily > 0 ? Math.min(rest, daily) : rest));
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The template with total_price and each insurance's price for the window. */
    private static JsonObject priced(JsonObject template, long start, long end) {
        JsonObject t = template.deepCopy();
        t.addProperty("total_price", price(t, start, end));
        for (JsonElement i : t.getAsJsonArray("insurances"))
            i.getAsJsonObject().addProperty("price", price(i.getAsJsonObject(), start, end));
        return t;
    }

    private JsonObject search(Map<String, String> q, JsonObject only) {
        long start = l(q, "start"), end = l(q, "end");
        if (start == 0 || end == 0) { // no window asked: the next quarter hour, for 3 hours
            start = (now() / 900 + 1) * 900;
            end = start + 3 * 3600;
        }
        if (end <= start) throw new Err(400, "MISSING_END");
        Double lat = q.containsKey("lat") ? Double.valueOf(q.get("lat")) : null, lng = lat == null ? null : Double.valueOf(q.get("lng"));
        List<JsonObject> found = new ArrayList<>();
        Set<Long> templateIds = new LinkedHashSet<>(), locationIds = new LinkedHashSet<>();
        for (JsonObject c : only != null ? List.of(only) : cars.values()) {
            JsonObject o = carJson(c, lat, lng);
            JsonArray booked = new JsonArray();
            boolean free = true;
            for (Reservation r : reservations.values())
                if (r.carId == l(c, "id") && r.blocks()) {
                    booked.add(obj("id", r.id, "start", r.start, "end", r.end, "started_ts", r.startedTs));
                    free &= !(r.start < end && start < r.end);
                }
            o.add("reservations", booked);
            o.addProperty("available", free);
            found.add(o);
            templateIds.add(l(c, "car_template_id"));
            if (l(c, "location_id") != 0) locationIds.add(l(c, "location_id"));
        }
        found.sort(Comparator.comparingDouble(o -> d(o, "distance")));
        JsonArray ts = new JsonArray(), ls = new JsonArray();
        for (long t : templateIds) ts.add(priced(templates.get(t), start, end));
        for (long id : locationIds) {
            JsonObject at = locations.get(id).deepCopy();
            at.addProperty("distance", lat == null ? 0 : km(lat, lng, d(at, "lat"), d(at, "lng")));
            ls.add(at);
        }
        return obj("start", start, "end", end, "cars", found, "locations", ls, "car_templates", ts);
    }

    private JsonObject reserve(Account a, JsonObject b) {
        JsonObject c = car(l(b, "car_id")), t = templates.get(l(c, "car_template_id"));
        if (a.status() != 0) throw new Err(403, "INVALID_ACCOUNT_STATUS");
        long start = l(b, "start"), end = l(b, "end");
        List<Integer> chosen = new ArrayList<>();
        if (b.has("insurance_indexes")) b.getAsJsonArray("insurance_indexes").forEach(i -> chosen.add(i.getAsInt()));
        checkWindow(start, end);
        boolean indexesOk = chosen.stream().allMatch(i -> i >= 0 && i < t.getAsJsonArray("insurances").size());
        if (!indexesOk || Math.abs(d(b, "price") - price(t, start, end)) > 0.01 || Math.abs(d(b, "deposit") - d(t, "deposit")) > 0.01
                || Math.abs(d(b, "insurance_price") - insurancePrice(t, chosen, start, end)) > 0.01)
            throw new Err(400, "WRONG_PRICE_OR_DEPO");
        return obj("id", book(a, c, start, end, chosen).id);
    }

    private static void checkWindow(long start, long end) {
        if (end <= start) throw new Err(400, "MISSING_END");
        if (end <= now()) throw new Err(400, "RESERVATION_IN_THE_PAST");
    }

    private static double insurancePrice(JsonObject template, List<Integer> chosen, long start, long end) {
        JsonArray ins = template.getAsJsonArray("insurances");
        return round(chosen.stream().mapToDouble(i -> price(ins.get(i).getAsJsonObject(), start, end)).sum());
    }

    private void checkFree(long carId, long start, long end, long except) {
        for (Reservation r : reservations.values())
            if (r.carId == carId && r.id != except && r.blocks() && r.start < end && start < r.end)
                throw new Err(409, "OVERLAPPING_RESERVATIONS");
    }

    private Reservation book(Account a, JsonObject c, long start, long end, List<Integer> insurances) {
        checkWindow(start, end);
        checkFree(l(c, "id"), start, end, -1);
        JsonObject t = templates.get(l(c, "car_template_id"));
        Reservation r = new Reservation(nextId++, a.id, l(c, "id"), insurances);
        r.start = start;
        r.end = end;
        r.price = price(t, start, end);
        r.deposit = d(t, "deposit");
        r.insurancePrice = insurancePrice(t, insurances, start, end);
        reservations.put(r.id, r);
        return r;
    }

    private Reservation own(Account a, long id) {
        Reservation r = reservations.get(id);
        if (r == null || r.userId != a.id) throw new Err(404, "UNKNOWN_ERROR");
        return r;
    }

    /** MyCarStatus: 0 none (cancelled, ended, missed), 3 upcoming, 1/2 locked/unlocked while running, 4 awaiting return. */
    private static int myCarStatus(Reservation r) {
        if (!r.blocks()) return 0;
        if (r.startedTs == 0) return now() < r.end ? 3 : 0;
        return now() >= r.end ? 4 : r.locked ? 1 : 2;
    }

    private JsonObject myCar(Reservation r) {
        JsonObject c = cars.get(r.carId);
        return obj("my_car_status", String.valueOf(myCarStatus(r)), "car", carJson(c, null, null),
                "car_template", priced(templates.get(l(c, "car_template_id")), r.start, r.end),
                "location", locations.get(l(c, "location_id")), "reservation", r.json());
    }

    private JsonElement action(String method, String action, Reservation r, JsonObject b) {
        if (action.equals("damage")) return method.equals("GET") ? damagesGet(r) : damagesPost(r, b);
        if (!method.equals("POST")) throw new Err(404, "UNKNOWN_ERROR");
        if (!r.blocks()) throw new Err(409, "ACTION_OUTSIDE_RESERVATION_TIME");
        long now = now();
        switch (action) {
            case "lock":
            case "unlock":
                if (r.startedTs == 0) throw new Err(409, action.equals("lock") ? "CANT_LOCK_UPCOMMING" : "CANT_UNLOCK_UPCOMMING");
                r.locked = action.equals("lock");
                if (r.locked) r.lockedTs = now;
                else r.unlockedTs = now;
                return null;
            case "start_reservation":
                if (r.startedTs != 0) throw new Err(409, "ACTION_OUTSIDE_RESERVATION_TIME");
                if (now < r.start - EARLY_START) throw new Err(409, "START_IS_IN_FUTURE");
                if (now >= r.end) throw new Err(409, "END_IS_IN_PAST");
                r.startedTs = r.unlockedTs = now;
                r.locked = false;
                r.odometerStart = l(cars.get(r.carId), "odometer");
                return null;
            case "end_reservation":
                if (r.startedTs == 0) throw new Err(409, "ACTION_OUTSIDE_RESERVATION_TIME");
                r.endedTs = now;
                r.odometerEnd = l(cars.get(r.carId), "odometer");
                return null;
            case "cancel":
                if (r.startedTs != 0) throw new Err(409, "ACTION_OUTSIDE_RESERVATION_TIME");
                r.cancelled = true;
                return null;
            case "extend":
                return changeTime(r, l(b, "new_start"), l(b, "new_end"));
        }
        throw new Err(404, "UNKNOWN_ERROR");
    }

    private JsonElement changeTime(Reservation r, long newStart, long newEnd) {
        long start = newStart > 0 ? newStart : r.start, end = newEnd > 0 ? newEnd : r.end;
        if (start == r.start && end == r.end) throw new Err(400, "NO_NEW_TIMES");
        if (end <= start) throw new Err(400, "MISSING_END");
        if (end <= now()) throw new Err(400, "END_IS_IN_PAST");
        if (start != r.start && r.startedTs != 0) throw new Err(409, "ACTION_OUTSIDE_RESERVATION_TIME");
        if (start != r.start && start < now() - EARLY_START) throw new Err(400, "RESERVATION_IN_THE_PAST");
        checkFree(r.carId, start, end, r.id);
        JsonObject t = templates.get(l(cars.get(r.carId), "car_template_id"));
        r.start = start;
        r.end = end;
        r.price = price(t, start, end);
        r.insurancePrice = insurancePrice(t, r.insuranceIndexes, start, end);
        return null;
    }

    private JsonObject damagesGet(Reservation r) {
        JsonArray forms = new JsonArray();
        for (int i = 0; i < 5; i++) forms.add(form("damages/" + r.id + "/" + nextKey++ + ".jpg"));
        return obj("existing_photos", damages.getOrDefault(r.carId, List.of()), "new_photos_info", forms);
    }

    /** A report of the car's damages: one entry per uploaded photo key (or one without photo). */
    private JsonElement damagesPost(Reservation r, JsonObject b) {
        List<String> keys = new ArrayList<>();
        if (b.has("photos") && b.get("photos").isJsonArray()) b.getAsJsonArray("photos").forEach(k -> keys.add(k.getAsString()));
        if (keys.isEmpty() && s(b, "description").isEmpty()) throw new Err(400, "UNKNOWN_ERROR");
        if (keys.isEmpty()) keys.add(null);
        List<JsonObject> list = damages.computeIfAbsent(r.carId, k -> new ArrayList<>());
        for (String k : keys)
            list.add(obj("photo_url", k == null ? "" : url() + "uploads/" + k, "displayed_description", s(b, "description"),
                    "reservation_id", r.id, "created_ts", now()));
        return null;
    }

    private JsonObject trips(Account a) {
        JsonArray trips = new JsonArray();
        reservations(a).stream().filter(r -> r.endedTs != 0).sorted(Comparator.comparingLong(r -> -r.endedTs)).forEach(r -> {
            JsonObject c = carJson(cars.get(r.carId), null, null), t = templates.get(l(c, "car_template_id"));
            JsonArray ins = new JsonArray();
            r.insuranceIndexes.forEach(i -> {
                JsonObject o = t.getAsJsonArray("insurances").get(i).getAsJsonObject().deepCopy();
                o.addProperty("price", price(o, r.start, r.end));
                ins.add(o);
            });
            trips.add(obj("id", r.id, "start", r.startedTs, "end", r.endedTs, "odometer_start", r.odometerStart,
                    "odometer_end", r.odometerEnd, "price", r.price, "car", c, "address_start", s(c, "address"),
                    "address_end", s(c, "address"), "distance_price_total", 0, "insurances", ins, "fees", new JsonArray(),
                    "taxes", t.get("taxes"), "recharged_fuel_value", 0));
        });
        return obj("reservations", trips, "car_templates", templates.values(), "locations", locations.values());
    }

    // ---- S3 upload form

    /** A presigned-POST form (HttpRequestBodyS3) for one key; the upload accepts any form and stores file under key. */
    private JsonObject form(String key) {
        Instant now = Instant.now();
        String policy = Base64.getEncoder().encodeToString(obj("expiration", now.plusSeconds(3600).toString(),
                "conditions", List.of(obj("bucket", "instacar"), obj("key", key))).toString().getBytes(UTF_8));
        // Real S3 checks X-Amz-Signature as an HMAC-SHA256 of the Base64 policy under a key
        // derived from the secret access key. This value is only a plain SHA-256 hex digest of the
        // policy with no secret involved, so a real bucket would refuse this form.
        return obj("X-Amz-Algorithm", "AWS4-HMAC-SHA256", "X-Amz-Signature", sha256(policy),
                "X-Amz-Date", DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC).format(now),
                "X-Amz-Credential", "STUB/" + DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZoneOffset.UTC).format(now)
                        + "/local/s3/aws4_request", "key", key, "Policy", policy, "Content-Type", "image/jpg",
                "bucket", "instacar", "acl", "public-read");
    }

    /**
     * S3 refuses a POST whose policy has expired, whose signature does not match, or whose fields
     * break the policy's conditions on bucket and key. This upload checks none of those fields and
     * stores any form that has a non-empty key and a file part.
     */
    private void upload(String contentType, byte[] body) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!bm.find()) throw new Err(400, "UNKNOWN_ERROR");
        Map<String, String> parts = new HashMap<>();
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + bm.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            String value = part.substring(head + 4);
            parts.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        String key = parts.get("key"), file = parts.get("file"), type = parts.getOrDefault("Content-Type", "");
        if (key == null || key.isEmpty() || file == null) throw new Err(400, "UNKNOWN_ERROR");
        files.put(key, file.getBytes(ISO_8859_1));
        fileTypes.put(key, type.matches("\\w+/[\\w.+-]+") ? type : "image/jpeg");
    }

    // ---- small helpers

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static void index(JsonObject seed, String name, Map<Long, JsonObject> into) {
        into.clear();
        for (JsonElement e : seed.getAsJsonArray(name)) into.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double d(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static long l(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static long l(Map<String, String> q, String k) {
        return q.containsKey(k) ? Long.parseLong(q.get(k)) : 0;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(kv.substring(0, eq), UTF_8), URLDecoder.decode(kv.substring(eq + 1), UTF_8));
        }
        return q;
    }

    private static String sha256(String text) {
        try {
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] resource(String path) {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("missing class path resource " + path);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
