// Replacement for the app's backend server, which can't be had here: the JDK's HTTP server
// answering the app's calls (POST /api/<Method> with a JSON body, replies
// {"Status":"OK","Response":...}) from state it keeps in memory, the books of catalogue.json,
// and the dictionary files, built from the .sql files beside it. Mails go to its outbox, which
// it also prints. Settings: the country its geolocation answers, and the key the books'
// sections are encrypted with.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    static class Account {
        String id, email, password, fullName, mobile, country, picture, language, deviceId, token;
        boolean verified;
    }

    private final HttpServer server;
    private final String country;
    private final String contentKey;
    private final Gson gson = new Gson();
    private final JsonArray catalogue;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, List<String[]>> comments = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    public final List<String> words = new ArrayList<>();
    public final List<String> outbox = new ArrayList<>();

    private BackendServer(String country, String contentKey) throws IOException {
        this.country = country;
        this.contentKey = contentKey;
        catalogue = JsonParser.parseString(resource("catalogue.json")).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::api);
        server.createContext("/verify", this::verify);
        server.createContext("/SqlLiteDataBase/", this::dictionary);
        server.start();
    }

    /** Starts on a free port of 127.0.0.1. */
    public static BackendServer start(String country, String contentKey) throws IOException {
        return new BackendServer(country, contentKey);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        JsonObject body;
        try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(in);
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }
        JsonObject reply = new JsonObject();
        try {
            reply.add("Response", gson.toJsonTree(answer(method, body)));
            reply.addProperty("Status", "OK");
        } catch (IllegalArgumentException e) {
            reply.addProperty("Status", "ERROR");
            reply.addProperty("Message", e.getMessage());
        }
        send(exchange, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Object answer(String method, JsonObject body) {
        Account user = accounts.get(text(body, "UserId"));
        String sectionKey = text(body, "BookId") + "/" + text(body, "SectionId");
        switch (method) {
            case "Registration": {
                if (find(text(body, "Email")) != null) {
                    return "DUPLICATEUSERNAME";
                }
                Account a = new Account();
                a.id = String.valueOf(1000 + accounts.size() + 1);
                a.email = text(body, "Email");
                a.password = text(body, "Password");
                a.fullName = text(body, "FullName");
                a.mobile = text(body, "Mobile");
                a.country = text(body, "Country");
                a.token = UUID.randomUUID().toString();
                accounts.put(a.id, a);
                mailVerification(a);
                return "SUCCESS";
            }
            case "Login": {
                Account a = find(text(body, "Email"));
                if (a == null) {
                    return login("unregistered", null);
                } else if (!a.password.equals(text(body, "Password"))) {
                    return login("invalid", null);
                } else if (!a.verified) {
                    return login("USER_BLOCKED", null);
                }
                a.deviceId = text(body, "DeviceId");
                return login(a.id, a.country);
            }
            case "ExternalLogin": {
                Account a = find(text(body, "Email"));
                if (a == null) {
                    throw new IllegalArgumentException("Email id is not registered");
                }
                a.verified = true;
                a.deviceId = text(body, "DeviceId");
                return login(a.id, a.country);
            }
            case "DeviceCheck":
                return user != null && Objects.equals(user.deviceId, text(body, "DeviceId"));
            case "ResendMail": {
                Account a = find(text(body, "Email"));
                if (a == null || a.verified) {
                    return false;
                }
                mailVerification(a);
                return true;
            }
            case "ResetPassword": {
                Account a = find(text(body, "Email"));
                if (a == null) {
                    return false;
                }
                a.password = UUID.randomUUID().toString().substring(0, 8);
                mail(a.email, "Your new password is " + a.password);
                return true;
            }
            case "Country":
                return country;
            case "ProfileLoad": {
                JsonObject profile = new JsonObject();
                profile.addProperty("Email", need(user).email);
                profile.addProperty("FullName", user.fullName);
                profile.addProperty("Mobile", user.mobile);
                profile.addProperty("Country", user.country);
                profile.addProperty("Picture", user.picture);
                profile.addProperty("Language", user.language);
                return profile;
            }
            case "ProfileUpdate": {
                if (user == null) {
                    return false;
                }
                user.fullName = carried(body, "FullName", user.fullName);
                user.mobile = carried(body, "Mobile", user.mobile);
                user.country = carried(body, "Country", user.country);
                user.picture = carried(body, "Picture", user.picture);
                user.language = carried(body, "Language", user.language);
                return true;
            }
            case "WordSave":
                words.add(need(user).id + " " + sectionKey + " " + text(body, "Word"));
                return "SUCCESS";
            case "Comments": {
                List<Map<String, String>> list = new ArrayList<>();
                for (String[] c : comments.getOrDefault(sectionKey, new ArrayList<>())) {
                    Map<String, String> comment = new HashMap<>();
                    comment.put("Username", c[0]);
                    comment.put("Comment", c[1]);
                    list.add(comment);
                }
                return list;
            }
            case "SaveComment":
                comments.computeIfAbsent(sectionKey, k -> new ArrayList<>())
                        .add(new String[]{need(user).fullName, text(body, "Comment")});
                return "SUCCESS";
            case "LikeStatus": {
                Set<String> likers = likes.computeIfAbsent(sectionKey, k -> new LinkedHashSet<>());
                if ("Answer".equals(text(body, "Status"))) {
                    if ("Like".equals(text(body, "Value"))) {
                        likers.add(need(user).id);
                    } else if ("Unlike".equals(text(body, "Value"))) {
                        likers.remove(need(user).id);
                    }
                }
                Map<String, String> status = new HashMap<>();
                status.put("Lstatus", user != null && likers.contains(user.id) ? "Like" : "Unlike");
                status.put("TotalLike", String.valueOf(likers.size()));
                List<Map<String, String>> list = new ArrayList<>();
                list.add(status);
                return list;
            }
            case "Publications": {
                need(user);
                JsonArray books = new JsonArray();
                for (JsonElement b : catalogue) {
                    JsonObject book = b.getAsJsonObject().deepCopy();
                    book.remove("Sections");
                    books.add(book);
                }
                return books;
            }
            case "BookMeta": {
                JsonObject book = book(text(body, "BookId"));
                JsonObject meta = new JsonObject();
                meta.addProperty("Liveid", book.get("Bookid").getAsInt());
                meta.addProperty("MetaData", book.get("Bookname").getAsString() + " by " + book.get("Authorname").getAsString());
                return meta;
            }
            case "BookContent": {
                List<Integer> ids = new ArrayList<>();
                for (JsonElement s : book(text(body, "BookId")).getAsJsonArray("Sections")) {
                    ids.add(s.getAsJsonObject().get("Liveid").getAsInt());
                }
                return ids;
            }
            case "Section":
                return section(text(body, "SectionId"));
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    private JsonObject section(String sectionId) {
        for (JsonElement b : catalogue) {
            JsonArray sections = b.getAsJsonObject().getAsJsonArray("Sections");
            for (int i = 0; i < sections.size(); i++) {
                JsonObject s = sections.get(i).getAsJsonObject();
                if (s.get("Liveid").getAsString().equals(sectionId)) {
                    JsonObject section = new JsonObject();
                    section.add("Liveid", s.get("Liveid"));
                    section.add("SecName", s.get("SecName"));
                    section.addProperty("Content", encrypt(s.get("Content").getAsString()));
                    section.addProperty("OrderNo", i + 1);
                    return section;
                }
            }
        }
        throw new IllegalArgumentException("No section " + sectionId);
    }

    private JsonObject book(String bookId) {
        for (JsonElement b : catalogue) {
            if (b.getAsJsonObject().get("Bookid").getAsString().equals(bookId)) {
                return b.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("No book " + bookId);
    }

    /** AES/CBC/PKCS5, key and IV the first 16 bytes of the key string, then Base64. */
    private String encrypt(String html) {
        try {
            byte[] key = new byte[16];
            byte[] given = contentKey.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(given, 0, key, 0, Math.min(given.length, key.length));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return Base64.getEncoder().encodeToString(cipher.doFinal(html.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object login(String userid, String userCountry) {
        JsonObject resp = new JsonObject();
        resp.addProperty("Userid", userid);
        resp.addProperty("Country", userCountry);
        return resp;
    }

    private Account find(String email) {
        for (Account a : accounts.values()) {
            if (a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    private Account need(Account user) {
        if (user == null) {
            throw new IllegalArgumentException("Unknown user");
        }
        return user;
    }

    private void mailVerification(Account a) {
        mail(a.email, "Please verify your account: http://m.bookapp.example/verify?token=" + a.token);
    }

    private void mail(String to, String text) {
        String mail = "To: " + to + "\n" + text;
        outbox.add(mail);
        System.out.println("[backend outbox] " + mail.replace('\n', ' '));
    }

    private synchronized void verify(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        for (Account a : accounts.values()) {
            if (query.equals("token=" + a.token)) {
                a.verified = true;
                send(exchange, 200, "Your account is verified.".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(exchange, 404, "Unknown link".getBytes(StandardCharsets.UTF_8));
    }

    /** Builds the requested dictionary file from its SQL text and serves it. */
    private void dictionary(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".sqlite", "");
        InputStream sql = BackendServer.class.getResourceAsStream(name + ".sql");
        if (sql == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        sql.close();
        File file = File.createTempFile(name, ".sqlite");
        file.delete();
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
             Statement statement = db.createStatement()) {
            statement.executeUpdate(resource(name + ".sql"));
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
        file.delete();
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String carried(JsonObject body, String key, String old) {
        String value = text(body, key);
        return value == null || value.isEmpty() ? old : value;
    }

    private static String resource(String name) {
        try (Scanner scanner = new Scanner(BackendServer.class.getResourceAsStream(name), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] data) throws IOException {
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
