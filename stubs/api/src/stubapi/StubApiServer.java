// Local stand-in for the job portal's web API: one small HTTP server on 127.0.0.1 that answers the
// new REST API, the sign-in (SSO) calls, the legacy /api/v1 service, the start-up mobile-json
// document and the QR profile call, from the data in stubs/api/data.json (system property
// stubapi.data). Run: StubApiServer.main([port]) (default 8080); the app reaches it when started
// with -Dmojedelo.server=http://127.0.0.1:PORT.
package stubapi;

import static stubapi.StubStore.bool;
import static stubapi.StubStore.data;
import static stubapi.StubStore.err;
import static stubapi.StubStore.nonEmpty;
import static stubapi.StubStore.obj;
import static stubapi.StubStore.page;
import static stubapi.StubStore.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubApiServer {
    private final HttpServer server;
    private final ExecutorService pool;
    private final StubStore store;

    private StubApiServer(HttpServer server, ExecutorService pool, StubStore store) {
        this.server = server;
        this.pool = pool;
        this.store = store;
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port). */
    public static StubApiServer start(int port) throws IOException {
        StubStore store = StubStore.load(Paths.get(System.getProperty("stubapi.data", "stubs/api/data.json")));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool();
        StubApiServer api = new StubApiServer(http, pool, store);
        http.createContext("/", api::handle);
        http.setExecutor(pool);
        http.start();
        return api;
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ---- for tests: what it serves, changed for a while ----

    /** The start-up update document that mobile-json serves (a test may change its versions). */
    public JsonObject updateDocument() { return store.update; }

    /** The job ads by id, as loaded from data.json (a test may add some for a while). */
    public Map<String, JsonObject> jobAds() { return store.ads; }

    /** The companies by id, as loaded from data.json (a test may add some for a while). */
    public Map<String, JsonObject> companies() { return store.companies; }

    /** Paths that answer with a server error (500) while listed here. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();

    /** Paths whose connection closes without an answer (a network error) while listed here. */
    public final Set<String> unreachable = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        StubApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(api.baseUrl());
    }

    // ---- request / response ----

    private static final class Req {
        final String method, path, base;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final HttpExchange ex;
        final byte[] body;
        String[] params;
        boolean legacy;
        private JsonObject json;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String p = ex.getRequestURI().getRawPath();
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null)
                for (String pair : raw.split("[&?]")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                    query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        int qi(String name, int def) {
            String v = nonEmpty(q(name));
            try {
                return v == null ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw err(400, name + " must be a number");
            }
        }

        /** All values of these query names, comma lists split, blanks dropped. */
        List<String> qs(String... names) {
            List<String> out = new ArrayList<>();
            for (String n : names)
                for (String v : query.getOrDefault(n, List.of()))
                    for (String s : v.split(",")) if (!s.isBlank()) out.add(s.trim());
            return out;
        }

        JsonObject json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonElement e = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text);
                if (!e.isJsonObject()) throw err(400, "A JSON object body is expected");
                json = e.getAsJsonObject();
            }
            return json;
        }

        /** Matches "METHOD /a/{}/b"; the {} segments land in params. */
        boolean is(String method, String pattern) { return match(this, method, path, pattern); }
    }

    private static final class Res {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        static Res json(int status, JsonElement json) {
            Res r = new Res();
            r.status = status;
            r.body = StubStore.GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static String encode(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        boolean legacy = false;
        if (unreachable.contains(ex.getRequestURI().getPath())) {
            ex.close();
            return;
        }
        try {
            Req r = new Req(ex);
            Object out;
            synchronized (store) {
                try {
                    out = route(r);
                } finally {
                    legacy = r.legacy;
                }
            }
            res = out instanceof Res ? (Res) out : Res.json(200, (JsonElement) out);
        } catch (StubStore.ApiError e) {
            res = error(e.status, e.getMessage(), legacy);
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            res = error(400, "Malformed request: " + e.getMessage(), legacy);
        } catch (RuntimeException e) {
            res = error(500, "Stand-in failure: " + e, legacy);
        }
        res.headers.forEach(ex.getResponseHeaders()::add);
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(res.body); }
    }

    private static Res error(int status, String message, boolean legacy) {
        JsonObject body = obj("error", obj("message", message));
        if (legacy) { body.addProperty("status", 1); body.addProperty("message", message); }
        return Res.json(status, body);
    }

    private StubStore.User user(Req r) {
        StubStore.User u = optionalUser(r);
        if (u == null) throw err(401, "Sign-in required");
        return u;
    }

    /** The user of the connect.sid cookie, the legacy Authorization token, or the userId header. */
    private StubStore.User optionalUser(Req r) {
        List<String> tokens = new ArrayList<>();
        String cookie = r.header("Cookie"), auth = r.header("Authorization");
        if (cookie != null)
            for (String c : cookie.split(";")) if (c.trim().startsWith("connect.sid=")) tokens.add(c.trim().substring(12));
        if (auth != null) {
            String t = auth.replaceFirst("(?i)^Bearer\\s+", "").trim();
            if (t.startsWith("connect.sid=")) t = t.substring(12);
            tokens.add(t.split(";")[0]);
        }
        for (String t : tokens) {
            String id = store.sessions.get(t);
            if (id != null) return store.users.get(id);
        }
        String userId = r.header("userId");
        return userId == null ? null : store.users.get(userId);
    }

    // ---- routes ----

    private Object route(Req r) {
        if (failing.contains(r.path)) throw err(500, "Stand-in told to fail " + r.path);
        if (r.path.startsWith("/api/v1/")) return legacy(r, r.path.substring(7));
        Object out = newApi(r);
        if (out == null) out = sso(r);
        if (out == null) throw err(404, "No such endpoint: " + r.method + " " + r.path);
        return out;
    }

    private Object newApi(Req r) {
        StubStore s = store;
        String base = r.base;
        // job ads
        if (r.is("GET", "/featured-job-ads-search")) {
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject ad : s.ads(ad -> bool(ad, "featured") && !StubStore.start(ad).isAfter(StubStore.today())))
                items.add(s.adItem(ad, base));
            return page(items, r.qi("startFrom", 0), r.qi("pageSize", 20));
        }
        if (r.is("GET", "/job-ads") || r.is("GET", "/job-ads-search")) {
            String keyword = r.q("keyword");
            List<String> categories = r.qs("jobCategoryIds[]", "jobCategoryIds"), regions = r.qs("regionIds[]", "regionIds"),
                    educations = r.qs("educationLevelIds[]", "educationLevelIds"),
                    employmentTypes = r.qs("employmentTypeIds[]", "employmentTypeIds"), workTimes = r.qs("workTimeIds[]", "workTimeIds"),
                    companies = r.qs("companyIds[]", "companyIds"), types = r.qs("jobAdTypes[]", "jobAdTypes");
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject ad : s.ads(ad -> StubStore.active(ad) && StubStore.matches(ad, keyword)
                    && StubStore.anyOf(categories, str(ad, "jobCategoryId")) && StubStore.anyOf(regions, str(ad, "regionId"))
                    && StubStore.anyOf(educations, str(ad, "educationLevelId"))
                    && StubStore.anyOf(employmentTypes, StubStore.strs(ad, "employmentTypeIds"))
                    && StubStore.anyOf(workTimes, str(ad, "workTimeId")) && StubStore.anyOf(companies, str(ad, "companyId"))
                    // no jobAdTypes: regular ads (an employer's page lists all of its ads)
                    && (types.isEmpty() ? !StubStore.isStudent(ad) || !companies.isEmpty() : types.contains(str(ad, "type")))))
                items.add(s.adItem(ad, base));
            return page(items, r.qi("startFrom", 0), r.qi("pageSize", 20));
        }
        if (r.is("GET", "/job-ads/{}")) return data(s.adDetail(s.ad(r.params[0]), base, optionalUser(r)));
        if (r.is("GET", "/job-ads/{}/seeker-relations")) {
            StubStore.User u = user(r);
            return data(s.adDetail(s.ad(r.params[0]), base, u));
        }
        // saved ads
        if (r.is("POST", "/seeker/saved-job-ads/{}")) {
            StubStore.User u = user(r);
            s.ad(r.params[0]);
            u.saved.putIfAbsent(r.params[0], StubStore.now());
            return data(obj("jobAdId", r.params[0]));
        }
        if (r.is("DELETE", "/seeker/saved-job-ads/{}")) {
            if (user(r).saved.remove(r.params[0]) == null) throw err(404, "Job ad " + r.params[0] + " is not saved");
            return data(obj("jobAdId", r.params[0]));
        }
        if (r.is("GET", "/seeker/saved-job-ads")) {
            StubStore.User u = user(r);
            List<JsonElement> items = new ArrayList<>();
            for (Map.Entry<String, String> e : u.saved.entrySet())
                items.add(0, obj("id", e.getKey(), "dateCreated", e.getValue(), "jobAd", s.adItem(s.ads.get(e.getKey()), base)));
            return page(items, r.qi("startFrom", 0), r.qi("pageSize", 20));
        }
        // applications and uploads
        if (r.is("GET", "/seeker-job-ad-applications"))
            return page(new ArrayList<>(user(r).applications), r.qi("startFrom", 0), r.qi("pageSize", 20));
        if (r.is("POST", "/seeker-job-ad-applications/job-ad/{}")) return data(s.apply(user(r), r.params[0], r.json(), base));
        if (r.is("POST", "/upload-file/picture") || r.is("POST", "/upload-file/job-ad-application-attachment")) {
            StubStore.User u = user(r);
            String[] part = multipartFile(r);
            StubStore.StoredFile f = s.store(u, part[0], part[1], Arrays.copyOfRange(r.body, Integer.parseInt(part[2]), Integer.parseInt(part[3])));
            return data(s.fileJson(f, base));
        }
        if (r.is("GET", "/files/{}")) {
            StubStore.StoredFile f = s.files.get(r.params[0]);
            if (f == null) throw err(404, "No file " + r.params[0]);
            Res res = new Res();
            res.contentType = f.contentType;
            res.body = f.bytes;
            return res;
        }
        // profile and CV
        if (r.is("GET", "/user/me")) return data(s.me(user(r)));
        if (r.is("GET", "/user/profile")) return data(user(r).profile);
        if (r.is("GET", "/jb/seeker/dashboard")) return data(s.dashboard(user(r)));
        if (r.is("PATCH", "/jb/seeker/basic-profile")) {
            StubStore.User u = user(r);
            s.patchProfile(u, r.json(), base);
            return data(u.profile);
        }
        if (r.is("PATCH", "/jb/seeker/cv-visibility-status")) {
            StubStore.User u = user(r);
            u.profile.addProperty("cvVisibilityStatus", StubStore.visibility(str(r.json(), "cvVisibilityStatus")));
            return data(obj("cvVisibilityStatus", str(u.profile, "cvVisibilityStatus")));
        }
        if (r.is("POST", "/user/seeker-driving-license") || r.is("PATCH", "/user/seeker-driving-license"))
            return data(s.setDrivingLicense(user(r), r.json()));
        if (r.is("POST", "/user/{}") && StubStore.SECTIONS.containsKey(r.params[0]))
            return data(s.addSection(user(r), r.params[0], r.json()));
        if ((r.is("PATCH", "/user/{}/{}") || r.is("POST", "/user/{}/{}")) && StubStore.SECTIONS.containsKey(r.params[0]))
            return data(s.updateSection(user(r), r.params[0], r.params[1], r.json()));
        if (r.is("DELETE", "/user/{}/{}") && StubStore.SECTIONS.containsKey(r.params[0])) {
            s.deleteSection(user(r), r.params[0], r.params[1]);
            return data(obj("id", r.params[1]));
        }
        // taxonomies
        if (r.is("GET", "/taxonomy/{}") || r.is("GET", "/small-index/{}")) {
            String name = r.params[0], term = nonEmpty(r.q("name"));
            List<String> categories = r.qs("jobCategoryIds[]", "jobCategoryIds"), countries = r.qs("countryId");
            List<JsonElement> items = new ArrayList<>();
            for (JsonElement e : s.taxonomy(name)) {
                JsonObject t = e.getAsJsonObject();
                if ((term == null || str(t, "translation").toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT)))
                        && (!name.equals("occupations") || StubStore.anyOf(categories, str(t, "jobCategoryId")))
                        && (!name.equals("towns") || StubStore.anyOf(countries, str(t, "countryId"))))
                    items.add(t);
            }
            return page(items, r.qi("startFrom", 0), r.qi("pageSize", items.size()));
        }
        // companies
        if (r.is("GET", "/companies/top-companies")) {
            List<JsonObject> items = s.companies(c -> bool(c, "top"), base);
            if ("true".equals(r.q("isRandom"))) Collections.shuffle(items);
            return page(items, r.qi("startFrom", 0), r.qi("pageSize", 20));
        }
        if (r.is("GET", "/public/companies-search") || r.is("GET", "/public/companies-search-autosuggest")) {
            String term = r.q("searchTerm") == null ? "" : r.q("searchTerm").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> items = s.companies(c -> str(c, "name").toLowerCase(Locale.ROOT).contains(term), base);
            return page(items, r.qi("startFrom", 0), r.qi("pageSize", r.path.endsWith("autosuggest") ? 10 : 20));
        }
        if (r.is("GET", "/company/{}")) return data(s.companyDetail(r.params[0], base));
        // job alerts and consents
        if (r.is("GET", "/job-alerts")) return page(new ArrayList<>(user(r).alerts), r.qi("startFrom", 0), r.qi("pageSize", 100));
        if (r.is("POST", "/job-alerts")) return data(s.createAlert(user(r), r.json()));
        if (r.is("PUT", "/job-alerts/{}") || r.is("PATCH", "/job-alerts/{}")) {
            JsonObject a = s.alert(user(r), r.params[0]);
            s.applyAlert(a, r.json());
            return data(a);
        }
        if (r.is("DELETE", "/job-alerts/{}")) {
            StubStore.User u = user(r);
            u.alerts.remove(s.alert(u, r.params[0]));
            return data(obj("id", r.params[0]));
        }
        if (r.is("PATCH", "/consent/user-consents")) {
            StubStore.User u = user(r);
            JsonElement consents = r.json().get("consents");
            if (consents == null || !consents.isJsonArray()) throw err(400, "consents[] is required");
            for (JsonElement c : consents.getAsJsonArray())
                u.consents.put(str(c.getAsJsonObject(), "code"), str(c.getAsJsonObject(), "status"));
            List<JsonObject> items = new ArrayList<>();
            u.consents.forEach((code, status) -> items.add(obj("code", code, "status", status)));
            return data(obj("items", items));
        }
        if (r.is("GET", "/mobile-json"))
            return new JsonParser().parse(StubStore.GSON.toJson(s.update).replace("{base}", base));
        // the personal QR code image (ks-prod host): hash = Base64 of "user_profile:<seekerId>:<first>:<last>"
        if (r.is("GET", "/qr/code.php")) {
            String hash = String.valueOf(r.q("hash")).trim().replace(' ', '+');
            String[] parts;
            try {
                parts = new String(java.util.Base64.getMimeDecoder().decode(hash), StandardCharsets.UTF_8).split(":", -1);
            } catch (IllegalArgumentException e) {
                parts = new String[0];
            }
            boolean known = false;
            if (parts.length == 4 && parts[0].equals("user_profile"))
                for (StubStore.User u : s.users.values()) known |= String.valueOf(u.seekerId).equals(parts[1]);
            if (!"personal".equals(r.q("type")) || !known) throw err(400, "Unknown QR code");
            Res res = new Res();
            res.contentType = "image/png";
            res.body = java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
            return res;
        }
        return null;
    }

    private Object sso(Req r) {
        StubStore s = store;
        if (r.is("POST", "/auth/jb/seeker/generate-redirect-url")) {
            String origin = nonEmpty(r.header("origin"));
            if (origin == null) throw err(400, "The origin header is required");
            String state = StubStore.random();
            s.states.add(state);
            return data(obj("redirectUrl", r.base + "/sso/login?state=" + state + "&redirect_uri=" + encode(origin)));
        }
        if (r.is("GET", "/sso/login")) {
            String redirect = nonEmpty(r.q("redirect_uri")), state = r.q("state");
            if (redirect == null) throw err(400, "redirect_uri is required");
            if (state == null || !s.states.remove(state)) throw err(400, "Unknown or used state");
            String email = nonEmpty(r.q("email"));
            StubStore.User u = email == null ? s.users.get(s.defaultUserId) : s.userByEmail(email);
            String code = StubStore.random();
            s.codes.put(code, new String[]{u.id, state});
            Res res = new Res();
            res.status = 302;
            res.headers.put("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + "&state=" + encode(state));
            return res;
        }
        if (r.is("POST", "/auth/sso-callback")) {
            JsonObject b = r.json();
            String[] grant = s.codes.remove(String.valueOf(str(b, "code")));
            if (grant == null || !grant[1].equals(str(b, "state"))) throw err(401, "Invalid or expired sign-in code");
            String sid = StubStore.random();
            s.sessions.put(sid, grant[0]);
            Res res = Res.json(200, data(s.identity(s.users.get(grant[0]))));
            res.headers.put("Set-Cookie", "connect.sid=" + sid + "; Path=/; HttpOnly" + (bool(b, "rememberMe") ? "; Max-Age=2592000" : ""));
            return res;
        }
        if (r.is("POST", "/jb/auth/register/seeker")) {
            JsonObject b = r.json();
            StubStore.User u = optionalUser(r);
            StubStore.User byId = s.users.get(String.valueOf(str(b, "identityId")));
            if (u == null && byId != null && !byId.registered) u = byId;
            if (u == null) throw err(401, "Sign-in required");
            for (String key : new String[]{"firstName", "lastName"})
                if (nonEmpty(str(b, key)) != null) u.profile.addProperty(key, str(b, key));
            u.marketing = bool(b, "consentBundleCanMktGranted");
            u.registered = true;
            return data(obj("items", List.of(s.seekerItem(u)), "total", 1, "isNewUser", false));
        }
        if (r.is("POST", "/generate-silent-token") || r.is("POST", "/generate-silent-jwt-token")) {
            StubStore.User u = user(r);
            String token = StubStore.random();
            s.sessions.put(token, u.id);
            return data(obj("token", token));
        }
        return null;
    }

    /** The legacy /api/v1 service; rest is the path below /api/v1. */
    private Object legacy(Req r, String rest) {
        StubStore s = store;
        r.legacy = true;
        if (match(r, "GET", rest, "/jobads/totaljobads"))
            return obj("status", 0, "data", obj("activeJobAdCount", s.ads(StubStore::active).size()));
        if (match(r, "GET", rest, "/collection/studentsalaries")) return obj("status", 0, "data", s.studentSalaries);
        if (match(r, "GET", rest, "/jobads/hotjobs")) {
            int p = Math.max(1, r.qi("p", 1));
            List<JsonObject> hot = s.ads(StubStore::hotToday);
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject ad : hot.subList(Math.min(hot.size(), (p - 1) * 20), Math.min(hot.size(), p * 20))) list.add(s.legacyAd(ad, r.base));
            return obj("status", 0, "data", obj("currentPage", p, "totalItems", hot.size(), "pageSize", 20, "list", list));
        }
        if (match(r, "GET", rest, "/jobads/aot")) {
            String keyword = r.q("q");
            boolean student = "true".equalsIgnoreCase(r.q("isStudent"));
            List<String> wf = r.qs("wfIds"), reg = r.qs("regIds"), edu = r.qs("eduLevIds"), emp = r.qs("empTypeIds"), wt = r.qs("wtIds");
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject ad : s.ads(ad -> bool(ad, "featured") && StubStore.active(ad) && StubStore.isStudent(ad) == student
                    && StubStore.matches(ad, keyword) && StubStore.anyOf(wf, str(ad, "jobCategoryId"))
                    && StubStore.anyOf(reg, str(ad, "regionId")) && StubStore.anyOf(edu, str(ad, "educationLevelId"))
                    && StubStore.anyOf(emp, StubStore.strs(ad, "employmentTypeIds")) && StubStore.anyOf(wt, str(ad, "workTimeId"))))
                list.add(s.legacyAd(ad, r.base));
            return obj("status", 0, "data", obj("currentPage", 1, "totalItems", list.size(), "pageSize", 20, "list", list));
        }
        if (match(r, "POST", rest, "/seeker/cv/attachment"))
            return obj("status", 0, "data", s.legacyAttachment(user(r), r.json()));
        if (match(r, "DELETE", rest, "/seeker/cv/attachment/{}/{}")) {
            StubStore.User u = user(r);
            s.deleteSection(u, "seeker-attachment", r.params[1]);
            return obj("status", 0);
        }
        if (match(r, "POST", rest, "/seeker/renewtoken")) {
            String t = String.valueOf(str(r.json(), "refreshToken")).replaceFirst("^connect\\.sid=", "").split(";")[0];
            if (!s.sessions.containsKey(t)) throw err(401, "Unknown refresh token");
            return obj("status", 0, "data", obj("accessToken", "connect.sid=" + t, "refreshToken", "connect.sid=" + t,
                    "expiresIn", 2592000, "type", "Bearer"));
        }
        if (match(r, "GET", rest, "/seeker/profile/detail")) {
            StubStore.User u = user(r);
            return obj("status", 0, "data", obj("userProfile", obj("seekerId", u.seekerId, "firstName", str(u.profile, "firstName"),
                    "lastName", str(u.profile, "lastName"), "email", s.email(u))));
        }
        throw err(404, "No such endpoint: " + r.method + " " + r.path);
    }

    private static boolean match(Req r, String method, String path, String pattern) {
        String[] want = pattern.split("/"), have = path.split("/");
        if (!r.method.equals(method) || want.length != have.length) return false;
        List<String> found = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("{}")) found.add(decode(have[i]));
            else if (!want[i].equals(have[i])) return false;
        }
        r.params = found.toArray(new String[0]);
        return true;
    }

    /** The multipart part named "file": {file name, content type, start, end} of its bytes in the body. */
    private static String[] multipartFile(Req r) {
        String type = String.valueOf(r.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || at < 0) throw err(400, "A multipart/form-data body is expected");
        String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] body = r.body, delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int pos = text.indexOf("--" + boundary);
        while (pos >= 0) {
            int headStart = pos + boundary.length() + 4, headEnd = text.indexOf("\r\n\r\n", headStart);
            if (headEnd < 0 || text.startsWith("--", pos + boundary.length() + 2)) break;
            String head = text.substring(headStart, headEnd);
            int end = text.indexOf(new String(delimiter, StandardCharsets.ISO_8859_1), headEnd + 4);
            if (end < 0) break;
            String lower = head.toLowerCase(Locale.ROOT);
            if (lower.contains("name=\"file\"")) {
                String name = null, contentType = "application/octet-stream";
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (m.find()) name = new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                for (String line : head.split("\r\n"))
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) contentType = line.substring(13).trim();
                return new String[]{name, contentType, String.valueOf(headEnd + 4), String.valueOf(end)};
            }
            pos = end + 2;
        }
        throw err(400, "The multipart part \"file\" is missing");
    }
}
