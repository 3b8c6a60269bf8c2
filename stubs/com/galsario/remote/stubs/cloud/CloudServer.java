// Stand-in for the Fulong cloud server (accounts, computers, teams, policy, features, promo codes), on 127.0.0.1 with the JDK's HttpServer; it keeps all state in memory and grants no feature, trial or promo unless a test sets one.
package com.galsario.remote.stubs.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CloudServer {

    /** One computer registered to an account, reachable at addr:port. */
    public static class Computer {
        public final String id;
        public final String uuid = UUID.randomUUID().toString().replace("-", ""); // hex: the app reads it as bytes (CloudAccess.encrypt)
        public final String name;
        public final String addr;
        public final int port;
        /** Set by a test: the cloud lists the computer as down (status), or as asking for a password (force_auth 1). */
        public boolean down, forceAuth;

        Computer(String id, String name, String addr, int port) {
            this.id = id;
            this.name = name;
            this.addr = addr;
            this.port = port;
        }
    }

    static class Account {
        String password;
        final String scUuid = UUID.randomUUID().toString();
        final List<Computer> computers = new ArrayList<>();
        final List<String> features = new ArrayList<>();
        final List<String> teams = new ArrayList<>();
        final Map<Integer, String> promos = new HashMap<>();
        final List<String> usedPromos = new ArrayList<>();
        boolean locked;
        String flag;
        final Map<String, String> receipts = new HashMap<>(); // sku -> the feature an accepted receipt grants
        final Map<String, String> promoGrants = new HashMap<>(); // promo code -> the feature it grants
    }

    private static final Pattern API_PATH = Pattern.compile("/api/fulong/v\\d+/(.*)");

    private final HttpServer server;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> prices = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private int nextId = 1;

    public CloudServer() throws IOException {
        this(0, false);
    }

    /**
     * https serves TLS with a self-signed certificate made at start (STE only speaks https; the user
     * then accepts that certificate when the app asks, CertErrorDialog).
     */
    public CloudServer(int port, boolean https) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (https) {
            HttpsServer tls = HttpsServer.create(address, 0);
            tls.setHttpsConfigurator(new HttpsConfigurator(selfSignedContext()));
            server = tls;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws IOException {
        CloudServer s = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 && "https".equals(args[1]));
        System.out.println("Cloud stand-in at " + s.getUrl());
    }

    /** The address to give the app as its server URL, e.g. http://127.0.0.1:PORT */
    public String getUrl() {
        return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort();
    }

    private static SSLContext selfSignedContext() throws IOException {
        File store = File.createTempFile("cloudserver", ".p12");
        store.delete();
        store.deleteOnExit();
        char[] pass = "changeit".toCharArray();
        try {
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "cloud", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                    .redirectErrorStream(true).start();
            read(p.getInputStream());
            if (p.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    // ---- calls a test makes to set state ----

    public synchronized void addAccount(String email, String password) {
        Account a = new Account();
        a.password = password;
        accounts.put(email.toLowerCase(), a);
    }

    /** Until the password is set, sign-in answers 423 (locked: until the device is activated) or 200, with flag (ONE_TIME_PASSWORD, DA_FLOW_201305) if not null. */
    public synchronized void setSignInReply(String email, boolean locked, String flag) {
        Account a = accounts.get(email.toLowerCase());
        a.locked = locked;
        a.flag = flag;
    }

    public synchronized boolean hasAccount(String email) {
        return accounts.containsKey(email.toLowerCase());
    }

    public synchronized Computer addComputer(String email, String name, String addr, int port) {
        Computer c = new Computer(Integer.toString(nextId++), name, addr, port);
        accounts.get(email.toLowerCase()).computers.add(c);
        return c;
    }

    /** code: anywhere_access, xpad, tp or tp_joined; kind and timeLeft as the server sends them. */
    public synchronized void grantFeature(String email, String code, String kind, String timeLeft) {
        accounts.get(email.toLowerCase()).features.add(feature(code, kind, timeLeft));
    }

    /** A promo code for event 4 (free trial) or 9 that getPromoCode hands out to this account. */
    public synchronized void grantPromo(String email, int eventId, String code) {
        accounts.get(email.toLowerCase()).promos.put(eventId, code);
    }

    /** A receipt for this sku that purchase accepts, granting the feature (a subscription with timeLeft seconds). */
    public synchronized void acceptReceipt(String email, String sku, String code, String timeLeft) {
        accounts.get(email.toLowerCase()).receipts.put(sku, feature(code, "subscription", timeLeft));
    }

    /** A promo code as grantPromo hands it out, which grants the feature (kind trial, timeLeft seconds) once used. */
    public synchronized void grantPromo(String email, int eventId, String code, String feature, String timeLeft) {
        grantPromo(email, eventId, code);
        accounts.get(email.toLowerCase()).promoGrants.put(code, feature(feature, "trial", timeLeft));
    }

    private static String feature(String code, String kind, String timeLeft) {
        return "<feature code=\"" + esc(code) + "\" kind=\"" + esc(kind) + "\" time_left=\"" + esc(timeLeft) + "\"/>";
    }

    public synchronized void addTeam(String email, String id, String name, String role) {
        accounts.get(email.toLowerCase()).teams.add("<team id=\"" + esc(id) + "\" name=\"" + esc(name)
                + "\" time_left=\"30\" owner=\"" + esc(email) + "\" user_role=\"" + esc(role) + "\" user_status=\"active\"/>");
    }

    public synchronized void setPrice(String sku, String currency, String price) {
        prices.put(sku, "<sku code=\"" + esc(sku) + "\" currency=\"" + esc(currency) + "\" price=\"" + esc(price) + "\"/>");
    }

    /** "METHOD path" of each request received, in order. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    // ---- endpoints ----

    private void handle(HttpExchange ex) throws IOException {
        int status;
        String body;
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            String content = read(ex.getRequestBody());
            if ("POST".equals(method)) {
                params.putAll(parse(content));
            }
            synchronized (this) {
                requests.add(method + " " + path);
            }
            Matcher m = API_PATH.matcher(path);
            String[] reply = m.matches() ? api(method, m.group(1), params, content, auth(ex))
                    : new String[] {"404", errors("not found")};
            status = Integer.parseInt(reply[0]);
            body = reply[1];
        } catch (Exception e) {
            status = 500;
            body = errors(e.toString());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private synchronized String[] api(String method, String path, Map<String, String> p, String content, Account user) {
        switch (path) {
            case "user": {
                String email = p.getOrDefault("email", "").trim().toLowerCase();
                String pwd = p.get("password");
                if (email.isEmpty() || !email.contains("@")) return reply(422, errors("Email is invalid"));
                if (accounts.containsKey(email)) return reply(422, errors("Email has already been taken"));
                if (pwd == null || pwd.length() < 6) return reply(422, errors("Password is too short"));
                if (!pwd.equals(p.get("password_confirmation"))) return reply(422, errors("Password doesn't match confirmation"));
                addAccount(email, pwd);
                return reply(200, "<user activated=\"yes\"/>");
            }
            case "verify": {
                Account a = accounts.get(p.getOrDefault("email", "").toLowerCase());
                if (a == null) return reply(404, errors("Account not found"));
                if (!a.password.equals(p.get("password"))) return reply(401, errors("Invalid email or password"));
                String flags = a.flag == null ? "<flags/>" : "<flags><flag name=\"" + esc(a.flag) + "\"/></flags>";
                if (a.locked) return reply(423, "<errors><error>Device not activated</error>" + flags + "</errors>");
                return reply(200, "<user activated=\"yes\" sc_uuid=\"" + a.scUuid
                        + "\" relay_only=\"no\" role=\"user\" update_policy=\"0\" upgrade_streamer=\"no\">" + flags + "</user>");
            }
            case "reset":
                return accounts.containsKey(p.getOrDefault("email", "").toLowerCase())
                        ? reply(200, "") : reply(404, errors("Account not found"));
            case "activate": {
                String email = tag(content, "username");
                Account a = email == null ? null : accounts.get(email.toLowerCase());
                if (a == null || !sha1Hex(a.password).equalsIgnoreCase(tag(content, "tokenhash")))
                    return reply(401, errors("Invalid activation code"));
                a.locked = false;
                return reply(200, "");
            }
            case "initpassword": {
                Account a = accounts.get(p.getOrDefault("email", "").toLowerCase());
                if (a == null || !sha1Hex(a.password).equalsIgnoreCase(p.get("tokenhash")))
                    return reply(401, errors("Invalid token"));
                String pwd = p.containsKey("passwordv1") ? p.get("passwordv1") : p.get("password");
                if (pwd == null || pwd.isEmpty()) return reply(422, errors("Password is invalid"));
                a.password = pwd;
                a.locked = false;
                a.flag = null;
                return reply(200, "");
            }
            default:
                break;
        }
        if (user == null) return reply(401, errors("Authentication required"));
        if (path.equals("features")) {
            return reply(200, "<features>" + String.join("", user.features) + "</features>");
        } else if (path.equals("servers.xml")) {
            StringBuilder sb = new StringBuilder("<streamers><options encryption=\"0\" fps=\"30\" xfirewall=\"0\"/><servers>");
            for (Computer c : user.computers) {
                sb.append(serverXml(c));
            }
            return reply(200, sb.append("</servers></streamers>").toString());
        } else if (path.equals("relaysrc")) {
            Computer c = find(user, p.get("id"));
            return c == null ? reply(404, errors("Server not found")) : reply(200, "<relays><relay ip_addr=\"" + esc(c.addr)
                    + "\" port=\"" + c.port + "\" src_key=\"" + c.uuid.replace("-", "") + "\"/></relays>");
        } else if (path.startsWith("group/")) {
            return reply(404, errors("Group not found"));
        } else if (path.equals("getpolicy")) {
            return reply(200, "<policy version=\"1\" name=\"default\"><security><src_save_password>1</src_save_password></security>"
                    + "<setting><framerate>30</framerate><session_idle>0</session_idle></setting></policy>");
        } else if (path.startsWith("wol/") || path.startsWith("remotewake/")) {
            String id = path.substring(path.indexOf('/') + 1).replace(".xml", "");
            return find(user, id) == null ? reply(404, errors("Server not found")) : reply(200, "");
        } else if (path.startsWith("rmsrs/") && "DELETE".equals(method)) {
            Computer c = find(user, path.substring(6));
            if (c == null) return reply(404, errors("Server not found"));
            user.computers.remove(c);
            return reply(200, "");
        } else if (path.equals("teams")) {
            return reply(200, "<teams spid=\"\" stb_permission=\"no\">" + String.join("", user.teams) + "</teams>");
        } else if (path.equals("getPromoCode")) {
            String code = user.promos.get(Integer.parseInt(p.getOrDefault("event_id", "0")));
            if (code == null) return reply(416, "<event result=\"unavailable\"><message title=\"Promotion\">No promotion</message></event>");
            return reply(200, "<event result=\"" + (user.usedPromos.contains(code) ? "consumed" : "available")
                    + "\"><promocode until=\"\">" + esc(code) + "</promocode></event>");
        } else if (path.equals("usePromoCode")) {
            String code = p.get("promocode");
            if (code == null || !user.promos.containsValue(code))
                return reply(416, "<event result=\"invalid\"><message title=\"Promotion\">Invalid promotion code</message></event>");
            if (!user.usedPromos.contains(code) && user.promoGrants.containsKey(code)) user.features.add(user.promoGrants.get(code));
            user.usedPromos.add(code);
            return reply(200, "<event result=\"consumed\"><promocode until=\"\">" + esc(code) + "</promocode></event>");
        } else if (path.equals("price")) {
            StringBuilder sb = new StringBuilder("<skus store=\"" + esc(p.getOrDefault("store", "")) + "\">");
            for (String sku : p.getOrDefault("sku", "").split(",")) {
                if (prices.containsKey(sku)) sb.append(prices.get(sku));
            }
            return reply(200, sb.append("</skus>").toString());
        } else if (path.equals("purchase")) {
            // no store to check a receipt with, so only one a test accepted (acceptReceipt), once
            String granted = user.receipts.remove(p.getOrDefault("sku", ""));
            if (granted == null) return reply(406, errors("Receipt not verified"));
            user.features.add(granted);
            return reply(200, "");
        } else if (path.equals("filesrc")) {
            Computer c = find(user, p.get("id"));
            return c == null ? reply(404, errors("Server not found")) : reply(200, "<files><file ip_addr=\"" + esc(c.addr)
                    + "\" session_id=\"" + c.id + "\" port=\"" + c.port + "\"/></files>");
        }
        return reply(404, errors("not found"));
    }

    private static String serverXml(Computer c) {
        return "<server force_auth=\"" + (c.forceAuth ? 1 : 0) + "\" id=\"" + c.id + "\" latestheartbeat=\"0\" max_encryption=\"0\" name=\"" + esc(c.name)
                + "\" status=\"" + (c.down ? "down" : "up") + "\" os=\"1\" uuid=\"" + c.uuid + "\"><contacts><contact addr=\"" + esc(c.addr) + "\" port=\""
                + c.port + "\" kind=\"LAN\" name=\"" + esc(c.name) + "\"/></contacts></server>";
    }

    private static Computer find(Account a, String idOrUuid) {
        for (Computer c : a.computers) {
            if (c.id.equals(idOrUuid) || c.uuid.equals(idOrUuid)) return c;
        }
        return null;
    }

    /** The account named by a Basic header (either base64 alphabet), or null if it does not sign in. */
    private synchronized Account auth(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.startsWith("Basic ")) return null;
        String cred;
        try {
            String b64 = h.substring(6).trim();
            cred = new String(b64.contains("-") || b64.contains("_") ? Base64.getUrlDecoder().decode(b64)
                    : Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = cred.indexOf(':');
        Account a = colon < 0 ? null : accounts.get(cred.substring(0, colon).toLowerCase());
        return a != null && a.password.equals(cred.substring(colon + 1)) ? a : null;
    }

    private static String[] reply(int status, String body) {
        return new String[] {Integer.toString(status), body};
    }

    private static String errors(String msg) {
        return "<errors><error>" + esc(msg) + "</error></errors>";
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : null;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String sha1Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
