// Local stand-in for the job portal's web API: the data (read from stubs/api/data.json) and the
// in-memory state (sign-ins, saved ads, applications, profile and CV, job alerts, uploads) behind
// StubApiServer. Everything is reset when the server restarts.
package stubapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

final class StubStore {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A failure answered as {"error":{"message":…}} with this HTTP status. */
    static final class ApiError extends RuntimeException {
        final int status;
        ApiError(int status, String message) { super(message); this.status = status; }
    }

    static final class User {
        String id;
        int seekerId;
        boolean registered;
        boolean marketing;
        String status = "active";
        final JsonObject profile = new JsonObject();
        final Map<String, String> consents = new HashMap<>();
        final LinkedHashMap<String, String> saved = new LinkedHashMap<>();
        final List<JsonObject> applications = new ArrayList<>();
        final List<JsonObject> alerts = new ArrayList<>();
    }

    static final class StoredFile {
        String id, owner, originalName, contentType;
        byte[] bytes;
    }

    /** URL path of a CV section → its key in the profile. */
    static final Map<String, String> SECTIONS = new LinkedHashMap<>();
    static {
        SECTIONS.put("seeker-education", "educations");
        SECTIONS.put("seeker-work-experience", "workExperiences");
        SECTIONS.put("seeker-training", "trainings");
        SECTIONS.put("seeker-language", "languages");
        SECTIONS.put("seeker-skill", "skills");
        SECTIONS.put("seeker-project", "projects");
        SECTIONS.put("seeker-award", "awards");
        SECTIONS.put("seeker-attachment", "attachments");
    }
    private static final Map<String, String> REQUIRED = Map.of(
            "seeker-education", "title", "seeker-work-experience", "jobTitle",
            "seeker-training", "trainingTitle", "seeker-language", "languageTaxonomy",
            "seeker-skill", "skill", "seeker-project", "title", "seeker-award", "title",
            "seeker-attachment", "file");
    /** PATCH basic-profile key → profile key, taxonomy (one item). */
    private static final String[][] PROFILE_ONE = {
            {"jobSearchStatusId", "jobSearchStatus", "job-search-statuses"},
            {"availabilityId", "availability", "availabilities"},
            {"careerLevelId", "careerLevel", "career-levels"},
            {"desiredSalaryId", "desiredSalary", "salaries"},
            {"countryId", "country", "countries"},
            {"cityId", "town", "towns"},
            {"publicOccupation", "publicOccupation", "occupations"}};
    /** PATCH basic-profile key → profile key, taxonomy (list). */
    private static final String[][] PROFILE_MANY = {
            {"desiredJobCategoriesIds", "desiredJobCategories", "job-categories"},
            {"desiredOccupationsIds", "desiredOccupations", "occupations"},
            {"desiredRegionsIds", "desiredRegions", "regions"},
            {"desiredEmploymentTypeIds", "desiredEmploymentTypes", "employment-type"},
            {"citizenshipIds", "citizenships", "countries"}};
    private static final String[] PROFILE_TEXT = {"firstName", "lastName", "dateOfBirth", "postalCode", "phone", "aboutMe"};

    final JsonObject update;
    final JsonArray studentSalaries;
    final Map<String, JsonArray> taxonomies = new LinkedHashMap<>();
    final Map<String, JsonObject> companies = new LinkedHashMap<>();
    final Map<String, JsonObject> ads = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();   // connect.sid value → user id
    final Map<String, String[]> codes = new HashMap<>();    // sign-in code → {user id, state}
    final Set<String> states = new HashSet<>();
    final String defaultUserId;
    private long nextId = 10000;

    static StubStore load(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return new StubStore(new JsonParser().parse(text).getAsJsonObject());
    }

    private StubStore(JsonObject root) {
        update = root.getAsJsonObject("update");
        studentSalaries = root.getAsJsonArray("studentSalaries");
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("taxonomies").entrySet())
            taxonomies.put(e.getKey(), e.getValue().getAsJsonArray());
        for (JsonElement c : root.getAsJsonArray("companies")) companies.put(str(c.getAsJsonObject(), "id"), c.getAsJsonObject());
        for (JsonElement a : root.getAsJsonArray("jobAds")) ads.put(str(a.getAsJsonObject(), "id"), a.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = newUser(str(u, "id"), str(u, "email"), str(u, "firstName"), str(u, "lastName"));
            user.registered = bool(u, "registered");
            if (str(u, "status") != null) user.status = str(u, "status");
            put(user.profile, "phone", str(u, "phone"));
            if (u.has("profile")) patchProfile(user, u.getAsJsonObject("profile"), "");
            JsonObject cv = u.has("cv") ? u.getAsJsonObject("cv") : new JsonObject();
            for (String section : SECTIONS.keySet())
                for (JsonElement item : cv.has(section) ? cv.getAsJsonArray(section) : new JsonArray())
                    addSection(user, section, item.getAsJsonObject());
            if (cv.has("seeker-driving-license")) setDrivingLicense(user, cv.getAsJsonObject("seeker-driving-license"));
        }
        defaultUserId = str(root, "defaultUserId");
    }

    // ---- small JSON helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v == null) o.remove(key);
        else if (v instanceof JsonElement) o.add(key, (JsonElement) v);
        else if (v instanceof String) o.addProperty(key, (String) v);
        else if (v instanceof Number) o.addProperty(key, (Number) v);
        else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
        else if (v instanceof Collection) o.add(key, array((Collection<?>) v));
        else throw new IllegalArgumentException(key);
    }

    static JsonArray array(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(x instanceof JsonElement ? (JsonElement) x : GSON.toJsonTree(x));
        return a;
    }

    static JsonObject data(Object d) { return obj("data", d); }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static String nonEmpty(String s) { return s == null || s.isEmpty() ? null : s; }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static List<String> strs(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray())
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) out.add(x.getAsString());
        return out;
    }

    static ApiError err(int status, String message) { return new ApiError(status, message); }

    /** data.items / data.total of one page. */
    static JsonObject page(List<? extends JsonElement> all, int startFrom, int pageSize) {
        if (startFrom < 0 || pageSize < 0) throw err(400, "startFrom and pageSize must not be negative");
        int from = Math.min(startFrom, all.size()), to = Math.min(all.size(), from + pageSize);
        return data(obj("items", new ArrayList<>(all.subList(from, to)), "total", all.size(),
                "startFrom", startFrom, "pageSize", pageSize));
    }

    String newId() { return String.valueOf(nextId++); }

    static String now() { return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(); }

    // ---- taxonomies ----

    JsonArray taxonomy(String name) {
        JsonArray t = taxonomies.get(name);
        if (t == null) throw err(404, "Unknown taxonomy: " + name);
        return t;
    }

    /** The item with this id in the taxonomy ("companies" looks among companies), or null. */
    JsonObject find(String taxonomy, String id) {
        if (id == null) return null;
        if (taxonomy.equals("companies")) {
            JsonObject c = companies.get(id);
            return c == null ? null : obj("id", id, "translation", str(c, "name"));
        }
        for (JsonElement e : taxonomy(taxonomy))
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject().deepCopy();
        return null;
    }

    JsonObject findByName(String taxonomy, String name) {
        if (taxonomy.equals("companies")) {
            for (JsonObject c : companies.values())
                if (name.equalsIgnoreCase(str(c, "name"))) return find(taxonomy, str(c, "id"));
            return null;
        }
        for (JsonElement e : taxonomy(taxonomy))
            if (name.equalsIgnoreCase(str(e.getAsJsonObject(), "translation"))) return e.getAsJsonObject().deepCopy();
        return null;
    }

    JsonObject require(String taxonomy, String id) {
        JsonObject item = find(taxonomy, id);
        if (item == null) throw err(400, "Unknown " + taxonomy + " id: " + id);
        return item;
    }

    List<JsonObject> requireAll(String taxonomy, List<String> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) out.add(require(taxonomy, id));
        return out;
    }

    String translation(String taxonomy, String id) { return str(find(taxonomy, id), "translation"); }

    // ---- job ads ----

    static LocalDate today() { return LocalDate.now(); }
    static LocalDate start(JsonObject ad) { return today().plusDays(ad.get("startInDays").getAsInt()); }
    static LocalDate end(JsonObject ad) { return today().plusDays(ad.get("endInDays").getAsInt()); }
    static boolean active(JsonObject ad) { return !start(ad).isAfter(today()) && !end(ad).isBefore(today()); }
    static boolean hotToday(JsonObject ad) { return active(ad) && start(ad).equals(today()); }
    static boolean isStudent(JsonObject ad) { return "student".equals(str(ad, "type")); }

    JsonObject ad(String id) {
        JsonObject ad = ads.get(id);
        if (ad == null) throw err(404, "Job ad not found: " + id);
        return ad;
    }

    /** Ads matching the filter, newest first. */
    List<JsonObject> ads(Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ad : ads.values()) if (filter.test(ad)) out.add(ad);
        out.sort((a, b) -> start(b).compareTo(start(a)));
        return out;
    }

    static boolean matches(JsonObject ad, String keyword) {
        if (keyword == null || keyword.isBlank()) return true;
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        return (str(ad, "title") + " " + str(ad, "adSummary")).toLowerCase(Locale.ROOT).contains(k);
    }

    static boolean anyOf(List<String> wanted, Collection<String> have) {
        if (wanted.isEmpty()) return true;
        for (String w : wanted) if (have.contains(w)) return true;
        return false;
    }

    static boolean anyOf(List<String> wanted, String have) { return anyOf(wanted, Collections.singleton(have)); }

    JsonObject companyRef(JsonObject c, String base) {
        return obj("id", str(c, "id"), "name", str(c, "name"), "logotype", image(base, "companies/" + str(c, "id") + "/logo.png"));
    }

    static JsonObject image(String base, String path) { return obj("url", base + "/images/" + path); }

    /** A job ad as the lists carry it. */
    JsonObject adItem(JsonObject ad, String base) {
        String id = str(ad, "id");
        JsonObject type = null;
        for (JsonElement e : taxonomy("job-ad-types")) if (str(ad, "type").equals(str(e.getAsJsonObject(), "name"))) type = e.getAsJsonObject();
        JsonObject o = obj("id", id, "title", str(ad, "title"), "adSummary", str(ad, "adSummary"),
                "startDate", start(ad).toString(), "endDate", end(ad).toString(), "dispType", str(ad, "dispType"),
                "isStudent", isStudent(ad), "isFeatured", bool(ad, "featured"),
                "jobAdType", obj("id", str(type, "id"), "key", str(type, "name"), "name", str(type, "name"),
                        "nameTranslation", str(type, "translation")));
        JsonObject town = find("towns", str(ad, "townId"));
        if (town != null) { put(o, "town", town); put(o, "jobLocation", str(town, "translation")); }
        JsonObject c = companies.get(str(ad, "companyId"));
        if (c != null) put(o, "company", companyRef(c, base));
        if (bool(ad, "promoImage")) put(o, "promoImage", image(base, "job-ads/" + id + "/promo.jpg"));
        return o;
    }

    /** A job ad's detail; with a user, also isSaved, hasApplied and the profile match. */
    JsonObject adDetail(JsonObject ad, String base, User user) {
        String id = str(ad, "id");
        JsonObject o = adItem(ad, base);
        JsonObject c = companies.get(str(ad, "companyId"));
        put(o, "promoImage", bool(ad, "promoImage") ? base + "/images/job-ads/" + id + "/promo.jpg" : "");
        put(o, "jobDescription", str(ad, "jobDescription"));
        put(o, "aboutTheCompany", str(c, "description"));
        put(o, "weExpect", str(ad, "weExpect"));
        put(o, "weOffer", str(ad, "weOffer"));
        put(o, "url", nonEmpty(str(ad, "url")) == null ? "" : str(ad, "url"));
        put(o, "probationPeriod", str(ad, "probationPeriod"));
        put(o, "totalWorkExperience", find("work-experiences", str(ad, "workExperienceId")));
        put(o, "salary", find("salaries", str(ad, "salaryId")));
        put(o, "workTime", find("work-times", str(ad, "workTimeId")));
        put(o, "jobCategory", find("job-categories", str(ad, "jobCategoryId")));
        put(o, "region", find("regions", str(ad, "regionId")));
        put(o, "educationLevel", find("education-levels", str(ad, "educationLevelId")));
        put(o, "employmentTypes", requireAll("employment-type", strs(ad, "employmentTypeIds")));
        put(o, "isSaved", user != null && user.saved.containsKey(id));
        put(o, "hasApplied", user != null && appliedTo(user, id));
        if (user != null) {
            JsonObject p = user.profile;
            List<String> eduLevels = taxonomyIds("education-levels");
            int needed = eduLevels.indexOf(str(ad, "educationLevelId")), best = -1;
            for (JsonElement e : p.getAsJsonArray("educations"))
                best = Math.max(best, eduLevels.indexOf(str(e.getAsJsonObject().getAsJsonObject("educationLevel"), "id")));
            List<String> languages = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("languages"))
                languages.add(str(e.getAsJsonObject().getAsJsonObject("languageTaxonomy"), "id"));
            JsonObject details = obj(
                    "jobCategory", ids(p, "desiredJobCategories").contains(str(ad, "jobCategoryId")),
                    "region", ids(p, "desiredRegions").contains(str(ad, "regionId")),
                    "language", str(ad, "languageId") == null || languages.contains(str(ad, "languageId")),
                    "employmentType", !Collections.disjoint(ids(p, "desiredEmploymentTypes"), strs(ad, "employmentTypeIds")),
                    "occupation", ids(p, "desiredOccupations").contains(str(ad, "occupationId")),
                    "educationLevel", best >= needed);
            int hits = 0;
            for (Map.Entry<String, JsonElement> e : details.entrySet()) if (e.getValue().getAsBoolean()) hits++;
            put(o, "score", Math.round(hits * 100f / details.size()));
            put(o, "compatibility", obj("details", details));
        }
        return o;
    }

    List<String> taxonomyIds(String taxonomy) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : taxonomy(taxonomy)) out.add(str(e.getAsJsonObject(), "id"));
        return out;
    }

    static List<String> ids(JsonObject profile, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = profile.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(str(x.getAsJsonObject(), "id"));
        return out;
    }

    /** An ad in the legacy /api/v1 shape (SingleAd / SingleAOTJob). */
    JsonObject legacyAd(JsonObject ad, String base) {
        JsonObject item = adItem(ad, base);
        JsonObject c = item.getAsJsonObject("company");
        JsonObject type = item.getAsJsonObject("jobAdType");
        return obj("id", str(ad, "id"), "title", str(ad, "title"), "desc", str(ad, "adSummary"),
                "img", item.has("promoImage") ? str(item.getAsJsonObject("promoImage"), "url") : "",
                "location", str(item, "jobLocation"), "pubFromDate", str(item, "startDate"), "pubToDate", str(item, "endDate"),
                "employer", obj("name", str(c, "name"), "logo", c == null ? null : str(c.getAsJsonObject("logotype"), "url")),
                "type", obj("id", str(type, "id"), "desc", str(type, "nameTranslation")),
                "dispType", str(ad, "dispType"), "isAot", bool(ad, "featured"), "isStudent", isStudent(ad));
    }

    // ---- companies ----

    JsonObject companyItem(JsonObject c, String base) {
        JsonObject o = companyRef(c, base);
        put(o, "address", str(c, "address"));
        put(o, "town", find("towns", str(c, "townId")));
        return o;
    }

    JsonObject companyDetail(String id, String base) {
        JsonObject c = companies.get(id);
        if (c == null) throw err(404, "Company not found: " + id);
        JsonObject o = companyItem(c, base);
        String dir = "companies/" + id + "/";
        put(o, "description", str(c, "description"));
        put(o, "industry", obj("translation", str(c, "industry")));
        put(o, "websites", str(c, "website") == null ? List.of() : List.of(obj("url", str(c, "website"))));
        put(o, "coverImage", image(base, dir + "cover.jpg"));
        put(o, "aboutCompanyImage", image(base, dir + "about.jpg"));
        put(o, "portfolioImage", image(base, dir + "portfolio.jpg"));
        put(o, "benefitsImage", image(base, dir + "benefits.jpg"));
        put(o, "numberOfJobAds", ads(a -> active(a) && id.equals(str(a, "companyId"))).size());
        return o;
    }

    List<JsonObject> companies(Predicate<JsonObject> filter, String base) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : companies.values()) if (filter.test(c)) out.add(companyItem(c, base));
        return out;
    }

    // ---- users, sign-in ----

    User newUser(String id, String email, String firstName, String lastName) {
        User u = new User();
        u.id = id;
        u.seekerId = Integer.parseInt(id);
        put(u.profile, "id", id);
        put(u.profile, "email", email);
        put(u.profile, "firstName", firstName);
        put(u.profile, "lastName", lastName);
        put(u.profile, "cvId", "cv-" + id);
        put(u.profile, "cvVisibilityStatus", "private");
        for (String key : SECTIONS.values()) u.profile.add(key, new JsonArray());
        put(u.profile, "drivingLicense", obj("seekerDrivingLicenseCategories", List.of(), "ownVehicle", false));
        users.put(id, u);
        return u;
    }

    User userByEmail(String email) {
        for (User u : users.values()) if (email.equalsIgnoreCase(str(u.profile, "email"))) return u;
        String local = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        return newUser(newId(), email, local, "");
    }

    String email(User u) { return str(u.profile, "email"); }

    /** The user as SSO "items" carry it. */
    JsonObject seekerItem(User u) {
        JsonObject p = u.profile;
        return obj("id", u.id, "firstName", str(p, "firstName"), "lastName", str(p, "lastName"), "email", email(u),
                "profilePicture", p.get("profilePicture"), "type", "seeker", "phone", str(p, "phone"), "username", email(u));
    }

    JsonObject identity(User u) {
        JsonObject p = u.profile;
        JsonObject picture = p.getAsJsonObject("profilePicture");
        return obj("identityId", u.id, "firstName", str(p, "firstName"), "lastName", str(p, "lastName"), "email", email(u),
                "profilePictureUrl", str(picture, "url"), "realm", "jobseekers", "type", "seeker", "phone", str(p, "phone"),
                "isNewUser", !u.registered, "authorized", true,
                "items", u.registered ? List.of(seekerItem(u)) : List.of());
    }

    // ---- profile and CV ----

    JsonObject me(User u) {
        return obj("id", u.id, "email", email(u), "firstName", str(u.profile, "firstName"),
                "lastName", str(u.profile, "lastName"), "phone", str(u.profile, "phone"), "jbProfileStatus", u.status);
    }

    JsonObject dashboard(User u) {
        JsonObject p = u.profile;
        String[] fields = {"dateOfBirth", "streetAddress", "phone", "aboutMe", "profilePicture"};
        String[] lists = {"educations", "workExperiences", "languages", "skills", "desiredJobCategories"};
        int filled = 0;
        for (String f : fields) if (p.has(f) && !(p.get(f).isJsonPrimitive() && p.get(f).getAsString().isEmpty())) filled++;
        for (String l : lists) if (p.has(l) && p.getAsJsonArray(l).size() > 0) filled++;
        return obj("numberOfJobAlerts", u.alerts.size(), "numberOfApplications", u.applications.size(),
                "numberOfSavedJobAds", u.saved.size(), "firstName", str(p, "firstName"), "lastName", str(p, "lastName"),
                "profilePicture", p.get("profilePicture"),
                "profileCompleteness", (double) filled / (fields.length + lists.length));
    }

    /** Applies PATCH /jb/seeker/basic-profile keys; all or nothing. */
    void patchProfile(User u, JsonObject body, String base) {
        JsonObject p = u.profile.deepCopy();
        for (String key : PROFILE_TEXT) if (body.has(key)) put(p, key, nonEmptyOrNull(body, key));
        if (body.has("address")) { put(p, "streetAddress", nonEmptyOrNull(body, "address")); put(p, "address", nonEmptyOrNull(body, "address")); }
        for (String[] m : PROFILE_ONE) {
            if (!body.has(m[0])) continue;
            String id = nonEmpty(str(body, m[0]));
            put(p, m[1], id == null ? null : require(m[2], id));
        }
        for (String[] m : PROFILE_MANY) if (body.has(m[0])) put(p, m[1], requireAll(m[2], strs(body, m[0])));
        put(p, "careerStatus", p.get("jobSearchStatus"));
        put(p, "homeCountry", p.get("country"));
        put(p, "homeTown", str(p.getAsJsonObject("town"), "translation"));
        if (body.has("webPageAddress") || body.has("linkedInAddress")) {
            JsonObject link = p.has("externalLink") ? p.getAsJsonObject("externalLink") : new JsonObject();
            if (body.has("webPageAddress")) put(link, "webPage", nonEmptyOrNull(body, "webPageAddress"));
            if (body.has("linkedInAddress")) put(link, "linkedIn", nonEmptyOrNull(body, "linkedInAddress"));
            put(p, "externalLink", link);
        }
        if (body.has("cvVisibilityStatus")) put(p, "cvVisibilityStatus", visibility(str(body, "cvVisibilityStatus")));
        if (body.has("profilePictureId")) {
            String id = nonEmpty(str(body, "profilePictureId"));
            if (id != null && !id.equals(str(p.getAsJsonObject("profilePicture"), "id"))) file(u, id);
            put(p, "profilePicture", id == null ? null
                    : id.equals(str(p.getAsJsonObject("profilePicture"), "id")) ? p.get("profilePicture") : obj("id", id, "url", base + "/files/" + id));
        }
        for (Map.Entry<String, JsonElement> e : p.entrySet()) u.profile.add(e.getKey(), e.getValue());
        for (String key : new ArrayList<>(u.profile.keySet())) if (!p.has(key)) u.profile.remove(key);
    }

    static String nonEmptyOrNull(JsonObject body, String key) { return nonEmpty(str(body, key)); }

    static String visibility(String v) {
        if (!"public".equals(v) && !"private".equals(v)) throw err(400, "cvVisibilityStatus must be public or private");
        return v;
    }

    StoredFile file(User u, String id) {
        StoredFile f = files.get(id);
        if (f == null || !f.owner.equals(u.id)) throw err(400, "Unknown upload id: " + id);
        return f;
    }

    JsonArray section(User u, String section) {
        String key = SECTIONS.get(section);
        if (key == null) throw err(404, "Unknown CV section: " + section);
        return u.profile.getAsJsonArray(key);
    }

    JsonObject addSection(User u, String section, JsonObject body) {
        JsonArray list = section(u, section);
        JsonObject item = obj("id", newId());
        applySection(u, section, item, body);
        if (!item.has(REQUIRED.get(section))) throw err(400, REQUIRED.get(section) + " is required");
        list.add(item);
        return item;
    }

    JsonObject sectionItem(User u, String section, String id) {
        for (JsonElement e : section(u, section)) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        throw err(404, "No " + section + " with id " + id);
    }

    JsonObject updateSection(User u, String section, String id, JsonObject body) {
        JsonObject item = sectionItem(u, section, id), copy = item.deepCopy();
        applySection(u, section, copy, body);
        for (Map.Entry<String, JsonElement> e : copy.entrySet()) item.add(e.getKey(), e.getValue());
        for (String key : new ArrayList<>(item.keySet())) if (!copy.has(key)) item.remove(key);
        return item;
    }

    void deleteSection(User u, String section, String id) {
        section(u, section).remove(sectionItem(u, section, id));
    }

    private void applySection(User u, String section, JsonObject item, JsonObject b) {
        switch (section) {
            case "seeker-education":
                copy(item, b, "title", "description", "endYear", "inProgress", "visibility");
                named(item, "educationInstitution", b, "educationInstitutionId", "educationInstitutionName", "education-institutions");
                named(item, "educationLevel", b, "educationLevelId", null, "education-levels");
                named(item, "town", b, "townId", null, "towns");
                named(item, "country", b, "countryId", null, "countries");
                break;
            case "seeker-work-experience":
                copy(item, b, "jobTitle", "workDescriptionAndAchievements", "startYear", "startMonth", "endYear", "endMonth",
                        "currentEmployer", "linkLabel", "linkUrl", "visibility");
                named(item, "employer", b, "employerId", "employerName", "companies");
                named(item, "jobClassification", b, "jobClassificationId", "jobClassificationName", "occupations");
                named(item, "employmentType", b, "employmentTypeId", null, "employment-type");
                named(item, "town", b, "townId", "townName", "towns");
                named(item, "country", b, "countryId", null, "countries");
                image(u, item, b);
                break;
            case "seeker-training":
                copy(item, b, "description", "startYear", "startMonth", "endYear", "endMonth", "visibility");
                named(item, "trainingTitle", b, "trainingTitleId", "trainingTitleName", "training-titles");
                named(item, "educationInstitution", b, "educationInstitutionId", "educationInstitutionName", "education-institutions");
                image(u, item, b);
                break;
            case "seeker-language":
                named(item, "languageTaxonomy", b, "languageTaxonomyId", null, "languages");
                named(item, "languageLevel", b, "languageLevelId", null, "language-levels");
                break;
            case "seeker-skill":
                named(item, "skill", b, "skillId", "skillName", "skills");
                named(item, "skillLevel", b, "skillLevelId", null, "skill-levels");
                break;
            case "seeker-project":
                copy(item, b, "title", "description", "startYear", "startMonth", "endYear", "endMonth", "visibility");
                image(u, item, b);
                break;
            case "seeker-award":
                copy(item, b, "title", "description", "month", "year", "visibility");
                image(u, item, b);
                break;
            default: // seeker-attachment
                copy(item, b, "type", "name", "visibility");
                if (b.has("fileId")) {
                    StoredFile f = file(u, str(b, "fileId"));
                    put(item, "file", obj("id", f.id, "originalName", f.originalName));
                }
        }
    }

    private static void copy(JsonObject item, JsonObject b, String... keys) {
        for (String k : keys) if (b.has(k)) put(item, k, b.get(k).isJsonNull() ? null : b.get(k));
    }

    /** Sets item[out] to a taxonomy item by id, else by (or with) the free-text name. */
    private void named(JsonObject item, String out, JsonObject b, String idKey, String nameKey, String taxonomy) {
        boolean hasName = nameKey != null && b.has(nameKey);
        if (!b.has(idKey) && !hasName) return;
        String id = nonEmpty(str(b, idKey)), name = hasName ? nonEmpty(str(b, nameKey)) : null;
        JsonObject found = id != null ? find(taxonomy, id) : name != null ? findByName(taxonomy, name) : null;
        if (found == null && id != null && name == null) throw err(400, "Unknown " + taxonomy + " id: " + id);
        put(item, out, found != null ? found : name != null ? obj("translation", name) : null);
    }

    private void image(User u, JsonObject item, JsonObject b) {
        if (!b.has("uploadFileId")) return;
        String id = nonEmpty(str(b, "uploadFileId"));
        if (id != null) file(u, id);
        put(item, "uploadFileId", id);
        put(item, "image", id == null ? null : obj("id", id));
    }

    JsonObject setDrivingLicense(User u, JsonObject b) {
        JsonObject dl = u.profile.getAsJsonObject("drivingLicense");
        if (b.has("drivingLicenseCategoryIds")) {
            List<JsonObject> categories = new ArrayList<>();
            for (JsonObject c : requireAll("driving-license-categories", strs(b, "drivingLicenseCategoryIds")))
                categories.add(obj("drivingLicenseCategory", obj("id", str(c, "id"), "nameTranslation", str(c, "translation"))));
            put(dl, "seekerDrivingLicenseCategories", categories);
        }
        if (b.has("ownVehicle")) put(dl, "ownVehicle", bool(b, "ownVehicle"));
        return dl;
    }

    // ---- uploads, saved ads, applications ----

    StoredFile store(User u, String originalName, String contentType, byte[] bytes) {
        StoredFile f = new StoredFile();
        f.id = newId();
        f.owner = u.id;
        f.originalName = originalName == null || originalName.isEmpty() ? "file-" + f.id : originalName;
        f.contentType = contentType == null ? "application/octet-stream" : contentType;
        f.bytes = bytes;
        files.put(f.id, f);
        return f;
    }

    JsonObject fileJson(StoredFile f, String base) {
        return obj("id", f.id, "originalName", f.originalName, "mimeType", f.contentType, "size", f.bytes.length,
                "url", base + "/files/" + f.id);
    }

    JsonObject legacyAttachment(User u, JsonObject b) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(str(b, "content64") == null ? "" : str(b, "content64"));
        } catch (IllegalArgumentException e) {
            throw err(400, "content64 is not base64");
        }
        StoredFile f = store(u, str(b, "srcFileName"), str(b, "contentType"), bytes);
        JsonObject item = obj("id", newId(), "file", obj("id", f.id, "originalName", f.originalName),
                "type", str(b, "contentType"), "name", str(b, "description"), "visibility", false);
        section(u, "seeker-attachment").add(item);
        return item;
    }

    boolean appliedTo(User u, String adId) {
        for (JsonObject a : u.applications) if (adId.equals(str(a.getAsJsonObject("jobAd"), "id"))) return true;
        return false;
    }

    JsonObject apply(User u, String adId, JsonObject b, String base) {
        JsonObject ad = ad(adId);
        if (!active(ad)) throw err(400, "This job ad is no longer open");
        if ("locked".equals(u.status)) throw err(403, "Profile is locked");
        if (appliedTo(u, adId)) throw err(409, "You have already applied to this job ad");
        List<JsonObject> attachments = new ArrayList<>();
        JsonElement list = b.get("attachments");
        if (list != null && list.isJsonArray())
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                StoredFile f = file(u, str(a, "uploadFileId"));
                attachments.add(obj("type", str(a, "type"), "description", str(a, "description"),
                        "file", obj("id", f.id, "originalName", f.originalName)));
            }
        JsonObject application = obj("id", newId(), "dateCreated", now(), "status", "sent", "jobAd", adItem(ad, base),
                "coverLetter", str(b, "coverLetter"), "resume", str(b, "resume"), "useExistingCv", bool(b, "useExistingCv"),
                "attachments", attachments);
        u.applications.add(0, application);
        return application;
    }

    // ---- job alerts ----

    JsonObject alert(User u, String id) {
        for (JsonObject a : u.alerts) if (id.equals(str(a, "id"))) return a;
        throw err(404, "No job alert with id " + id);
    }

    JsonObject createAlert(User u, JsonObject b) {
        if (!"GRANTED".equals(u.consents.get("E-REM"))) throw err(403, "The E-REM consent is needed for job alerts");
        JsonObject a = obj("id", newId(), "status", "active", "email", email(u), "dateCreated", now(),
                "regions", List.of(), "jobCategories", List.of(), "educationLevels", List.of());
        applyAlert(a, b);
        if (!a.has("jobSearchAgentType") || !a.has("jobAgentFrequency"))
            throw err(400, "jobSearchAgentTypeId and jobAgentFrequencyId are required");
        u.alerts.add(a);
        return a;
    }

    void applyAlert(JsonObject a, JsonObject b) {
        JsonObject copy = a.deepCopy();
        if (b.has("status")) {
            String s = str(b, "status");
            if (!"active".equals(s) && !"inactive".equals(s)) throw err(400, "status must be active or inactive");
            put(copy, "status", s);
        }
        copy(copy, b, "title");
        if (b.has("jobAgentFrequencyId")) put(copy, "jobAgentFrequency", require("job-agent-frequency", str(b, "jobAgentFrequencyId")));
        if (b.has("jobSearchAgentTypeId")) put(copy, "jobSearchAgentType", require("job-search-agent-type", str(b, "jobSearchAgentTypeId")));
        if (b.has("regionIds")) put(copy, "regions", requireAll("regions", strs(b, "regionIds")));
        if (b.has("jobCategoryIds")) put(copy, "jobCategories", requireAll("job-categories", strs(b, "jobCategoryIds")));
        if (b.has("educationLevelIds")) put(copy, "educationLevels", requireAll("education-levels", strs(b, "educationLevelIds")));
        for (Map.Entry<String, JsonElement> e : copy.entrySet()) a.add(e.getKey(), e.getValue());
    }

    static String random() { return UUID.randomUUID().toString().replace("-", ""); }
}
