// Stand-in for the app's backend, used by tests and the README's run command.
package com.ixrania.stub;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;

/**
 * In-memory backend: the JSON API under /api/ and generated PDFs for every file path in the seed.
 * All host names the app uses resolve to this one server.
 */
public final class BackendServer {

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final PrintStream log;
    private final SecureRandom random = new SecureRandom();
    private final List<College> colleges;
    private final List<Dept> departments;
    private final Map<String, String> files = new HashMap<>();      // path -> title
    private final Map<String, Account> users = new HashMap<>();     // email -> account
    private final Map<String, Account> tokens = new HashMap<>();    // token -> account
    private final Map<String, Code> codes = new HashMap<>();        // email -> pending code
    private final Set<String> resetUnlocked = new HashSet<>();      // emails allowed to reset

    private BackendServer(HttpServer http, ExecutorService pool, Seed seed, PrintStream log) {
        this.http = http;
        this.pool = pool;
        this.log = log;
        this.colleges = seed.colleges;
        this.departments = seed.departments;
        for (Dept d : departments) {
            for (Paper p : d.samples) files.put(p.paper, p.name);
            for (Paper p : d.papers) files.put(p.paper, p.name);
            files.put(d.author, d.name + " Authors");
            files.put(d.syllabus, d.name + " Syllabus");
        }
        for (Account a : seed.users) users.put(a.email, a);
    }

    public static BackendServer start(int port, Path seedFile, PrintStream log) throws IOException {
        Seed seed;
        try (Reader reader = Files.newBufferedReader(seedFile, UTF_8)) {
            seed = GSON.fromJson(reader, Seed.class);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newCachedThreadPool();
        BackendServer server = new BackendServer(http, pool, seed, log);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/backend/seed.json");
        start(port, seed, System.out);
        System.out.println("listening on 127.0.0.1:" + port);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            log.println(method + " " + path);
            if (path.startsWith("/api/")) {
                Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
                if (method.equals("POST")) {
                    params.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
                }
                Reply reply;
                synchronized (this) {
                    reply = api(method, path.substring(5), params, ex.getRequestHeaders().getFirst("Authorization"));
                }
                send(ex, reply.code, "application/json; charset=utf-8", GSON.toJson(reply.body).getBytes(UTF_8));
            } else {
                String title = method.equals("GET") ? files.get(path.substring(1)) : null;
                if (title == null) {
                    send(ex, 404, "application/json; charset=utf-8", GSON.toJson(msg(false, "Not found")).getBytes(UTF_8));
                } else {
                    send(ex, 200, "application/pdf", pdf(title));
                }
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
        return map;
    }

    // ---- API routing ----

    private Reply api(String method, String route, Map<String, String> p, String authorization) {
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : "";
        Account me = tokens.get(token);
        if (route.startsWith("auth/") && me == null) return new Reply(401, msg(false, "Unauthenticated"));
        Map<String, Object> body = switch (method + " " + route) {
            case "POST register_user" -> register(p);
            case "POST verify_email/resend" -> resendVerification(p);
            case "POST verify_email" -> verifyEmail(p);
            case "POST login" -> login(p);
            case "POST forgot_password" -> forgotPassword(p, null);
            case "POST forgot_password/resend" -> forgotPassword(p, "Reset code sent again");
            case "POST reset_password" -> resetPassword(p);
            case "GET get_departments" -> listDepartments(null);
            case "GET colleges" -> withData(colleges);
            case "POST auth/change_password" -> changePassword(p, me);
            case "GET auth/logout" -> logout(token);
            case "GET auth/departments" -> listDepartments(me);
            case "GET auth/view_sample" -> viewSample(p);
            case "GET auth/view_full_page" -> viewFullPage(p, me);
            case "GET auth/view_syllabus" -> viewSyllabus(p);
            case "POST auth/update_profile" -> updateProfile(p, me);
            case "POST auth/place_order" -> placeOrder(p, me);
            default -> null;
        };
        return body == null ? new Reply(404, msg(false, "Not found")) : new Reply(200, body);
    }

    // ---- public endpoints ----

    private Map<String, Object> register(Map<String, String> p) {
        String email = text(p, "email");
        if (email.isEmpty() || text(p, "password").isEmpty() || text(p, "first_name").isEmpty()) {
            return msg(false, "First name, email and password are required");
        }
        if (users.containsKey(email)) return msg(false, "Email already registered");
        College college = findCollege(text(p, "college"));
        if (college == null) return msg(false, "Unknown college");
        String deptText = text(p, "department");
        Dept dept = findDept(deptText);
        if (dept == null && !deptText.isEmpty()) return msg(false, "Unknown department");
        Account a = new Account();
        a.email = email;
        a.password = text(p, "password");
        fillProfile(a, p, college, dept);
        users.put(email, a);
        issueCode(email, false);
        return msg(true, "Registered, verification code sent to " + email);
    }

    private Map<String, Object> resendVerification(Map<String, String> p) {
        Account a = users.get(text(p, "email"));
        if (a == null) return msg(false, "Email not registered");
        if (a.verified) return msg(false, "Email already verified");
        issueCode(a.email, false);
        return msg(true, "Verification code sent");
    }

    private Map<String, Object> verifyEmail(Map<String, String> p) {
        String email = text(p, "email");
        Code code = codes.get(email);
        Account a = users.get(email);
        if (code == null || a == null || !code.value.equals(text(p, "otp"))) return msg(false, "Invalid code");
        codes.remove(email);
        if (code.reset) {
            resetUnlocked.add(email);
        } else {
            a.verified = true;
        }
        return msg(true, "Email verified");
    }

    private Map<String, Object> login(Map<String, String> p) {
        Account a = users.get(text(p, "email"));
        if (a == null || !a.password.equals(text(p, "password"))) return with(msg(false, "Invalid email or password"), "pending_status", false);
        if (!a.verified) {
            issueCode(a.email, false);
            return with(msg(false, "pending"), "pending_status", true);
        }
        String token = hex(20);
        tokens.put(token, a);
        return with(with(msg(true, "Login successful"), "data", userJson(a)), "access_token", token);
    }

    private Map<String, Object> forgotPassword(Map<String, String> p, String message) {
        String email = text(p, "email");
        if (email.isEmpty()) return msg(false, "Email is required");
        if (!users.containsKey(email)) return msg(false, "Email not registered");
        issueCode(email, true);
        return msg(true, message != null ? message : "Reset code sent to " + email);
    }

    private Map<String, Object> resetPassword(Map<String, String> p) {
        String email = text(p, "email");
        Account a = users.get(email);
        if (a == null || !resetUnlocked.contains(email)) return msg(false, "Verify the code first");
        if (text(p, "password").isEmpty()) return msg(false, "Password is required");
        a.password = text(p, "password");
        resetUnlocked.remove(email);
        return msg(true, "Password reset successfully");
    }

    // ---- endpoints behind a token ----

    private Map<String, Object> changePassword(Map<String, String> p, Account me) {
        if (!me.password.equals(text(p, "current_password"))) return msg(false, "Current password is incorrect");
        if (text(p, "new_password").isEmpty()) return msg(false, "New password is required");
        me.password = text(p, "new_password");
        return msg(true, "Password changed successfully");
    }

    private Map<String, Object> logout(String token) {
        tokens.remove(token);
        return msg(true, "Logged out");
    }

    private Map<String, Object> listDepartments(Account me) {
        List<Object> list = new ArrayList<>();
        for (Dept d : departments) list.add(deptJson(d, me));
        return withData(list);
    }

    private Map<String, Object> viewSample(Map<String, String> p) {
        Dept d = findDept(text(p, "department_id"));
        if (d == null) return msg(false, "Unknown department");
        return with(msg(true, "Sample papers"), "data", d.samples);
    }

    private Map<String, Object> viewFullPage(Map<String, String> p, Account me) {
        Dept d = findDept(text(p, "department_id"));
        if (d == null) return msg(false, "Unknown department");
        if (!me.purchases.contains(d.id)) return msg(false, "Department not purchased");
        return with(with(msg(true, "Full papers"), "data", d.papers), "author", d.author);
    }

    private Map<String, Object> viewSyllabus(Map<String, String> p) {
        Dept d = findDept(text(p, "department_id"));
        if (d == null) return msg(false, "Unknown department");
        return with(msg(true, "Syllabus"), "syllabus", d.syllabus);
    }

    private Map<String, Object> updateProfile(Map<String, String> p, Account me) {
        String email = text(p, "email");
        if (text(p, "first_name").isEmpty() || email.isEmpty()) return msg(false, "First name and email are required");
        Account owner = users.get(email);
        if (owner != null && owner != me) return msg(false, "Email already registered");
        College college = findCollege(text(p, "college"));
        if (college == null) return msg(false, "Unknown college");
        String deptText = text(p, "department");
        Dept dept = findDept(deptText);
        if (dept == null && !deptText.isEmpty()) return msg(false, "Unknown department");
        users.remove(me.email);
        me.email = email;
        users.put(email, me);
        fillProfile(me, p, college, dept);
        return msg(true, "Profile updated successfully");
    }

    private static void fillProfile(Account a, Map<String, String> p, College college, Dept dept) {
        a.firstName = text(p, "first_name");
        a.lastName = text(p, "last_name");
        a.mobile = text(p, "mobile");
        a.category = text(p, "category");
        a.others = text(p, "others");
        a.college = college.id;
        a.department = dept == null ? null : dept.id;
    }

    private Map<String, Object> placeOrder(Map<String, String> p, Account me) {
        Dept d = findDept(text(p, "purchased_department"));
        if (d == null) return msg(false, "Unknown department");
        double paid;
        try {
            paid = Double.parseDouble(text(p, "price"));
        } catch (NumberFormatException e) {
            return msg(false, "Price mismatch");
        }
        if (paid != Double.parseDouble(d.price)) return msg(false, "Price mismatch");
        if (me.purchases.contains(d.id)) return msg(false, "Already purchased");
        me.purchases.add(d.id);
        me.transactions.add(text(p, "transaction_id"));
        return msg(true, "Order placed successfully");
    }

    // ---- helpers ----

    private void issueCode(String email, boolean reset) {
        String value = String.format("%04d", random.nextInt(10000));
        codes.put(email, new Code(value, reset));
        log.println("code for " + email + ": " + value);
    }

    private String hex(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        return HexFormat.of().formatHex(raw);
    }

    private College findCollege(String idOrName) {
        for (College c : colleges) if (String.valueOf(c.id).equals(idOrName) || c.name.equals(idOrName)) return c;
        return null;
    }

    private Dept findDept(String id) {
        for (Dept d : departments) if (String.valueOf(d.id).equals(id)) return d;
        return null;
    }

    private Map<String, Object> userJson(Account a) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("first_name", a.firstName);
        user.put("last_name", a.lastName);
        user.put("mobile", a.mobile);
        user.put("email", a.email);
        user.put("role", 0);
        user.put("category", a.category);
        user.put("others", a.others);
        user.put("college", findCollege(String.valueOf(a.college)));
        Dept d = a.department == null ? null : findDept(String.valueOf(a.department));
        if (d != null) user.put("department", deptJson(d, a));
        return user;
    }

    private static Map<String, Object> deptJson(Dept d, Account me) {
        Map<String, Object> dept = new LinkedHashMap<>();
        dept.put("id", d.id);
        dept.put("name", d.name);
        dept.put("code", d.code);
        dept.put("price", d.price);
        dept.put("buyed_status", me != null && me.purchases.contains(d.id));
        return dept;
    }

    private static Map<String, Object> msg(boolean status, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("message", message);
        return body;
    }

    private static Map<String, Object> withData(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", true);
        return with(body, "data", data);
    }

    private static Map<String, Object> with(Map<String, Object> body, String key, Object value) {
        body.put(key, value);
        return body;
    }

    private static String text(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    /** A one-page PDF showing the title, with a correct cross-reference table. */
    private static byte[] pdf(String title) {
        String escaped = title.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 24 Tf 72 720 Td (" + escaped + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.getBytes(ISO_8859_1).length + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xrefOffset = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xrefOffset + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(ISO_8859_1));
    }

    // ---- data ----

    private record Reply(int code, Map<String, Object> body) { }

    private record Code(String value, boolean reset) { }

    private static final class Seed {
        List<College> colleges = new ArrayList<>();
        List<Dept> departments = new ArrayList<>();
        List<Account> users = new ArrayList<>();
    }

    private static final class College {
        int id;
        String name;
    }

    private static final class Dept {
        int id;
        String name, code, price, author, syllabus;
        List<Paper> samples = new ArrayList<>(), papers = new ArrayList<>();
    }

    private static final class Paper {
        int id;
        String name, paper;
    }

    private static final class Account {
        String firstName, lastName, mobile, email, password, category, others;
        int college;
        Integer department;
        boolean verified;
        Set<Integer> purchases = new HashSet<>();
        List<String> transactions = new ArrayList<>();
    }
}
