// Stand-in for the app's backend (see BackendServer): user accounts and their sessions.
package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

/**
 * The accounts of the data folder: accounts/{login}.json ({"login", "email", "password",
 * "displayname", "picture", "groups": [...], profile fields...}) and sessions/{token} (the login).
 * POST /apiv3/user/signup (login, email, password, fields; with a session's token: completes that
 * account), /login (login or e-mail, password), /logout (token), /forgotpassword (email: the reset
 * mail goes to outbox/{login}.txt), /sociallogin (network, socialid, displayname, email, picture;
 * required: the field ids whose absence makes "needupdate"). An account is answered without its
 * password, with "token".
 */
class AccountRoute implements BackendServer.Route {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final String mAction;

    AccountRoute(String action) {
        mAction = action;
    }

    @Override
    public BackendServer.Response handle(BackendServer server, Map<String, String> params) throws IOException {
        switch (mAction) {
            case "signup":
                return signup(server, params);
            case "login":
                ObjectNode account = find(server, params.get("login"));
                if (account == null || !account.path("password").asText().equals(params.get("password"))) {
                    return new BackendServer.Response(401, "{\"error\": \"wrong credentials\"}");
                }
                return session(server, account);
            case "logout":
                File session = sessionFile(server, params.get("token"));
                return session != null && session.delete() ? new BackendServer.Response(200, "{}") : new BackendServer.Response(401, "{}");
            case "forgotpassword":
                ObjectNode owner = find(server, params.get("email"));
                if (owner == null || !owner.path("email").asText().equalsIgnoreCase(params.get("email"))) {
                    return new BackendServer.Response(404, "{\"error\": \"unknown e-mail\"}");
                }
                write(server, "outbox/" + owner.path("login").asText() + ".txt", "To " + owner.path("email").asText()
                        + ": reset your password at " + server.baseUrl() + "/reset?token=" + UUID.randomUUID());
                return new BackendServer.Response(200, "{}");
            default:
                return socialLogin(server, params);
        }
    }

    private static BackendServer.Response signup(BackendServer server, Map<String, String> params) throws IOException {
        ObjectNode account = account(server, loginOfSession(server, params.remove("token")));
        if (account == null) {
            String login = params.get("login");
            if (!isName(login) || isEmpty(params.get("password")) || find(server, login) != null
                    || (!isEmpty(params.get("email")) && find(server, params.get("email")) != null)) {
                return new BackendServer.Response(409, "{\"error\": \"sign-up refused\"}");
            }
            account = MAPPER.createObjectNode();
        } else {
            params.remove("login");
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!isEmpty(param.getValue())) {
                account.put(param.getKey(), param.getValue());
            }
        }
        save(server, account);
        return session(server, account);
    }

    private static BackendServer.Response socialLogin(BackendServer server, Map<String, String> params) throws IOException {
        String login = params.get("network") + "-" + params.get("socialid");
        if (!isName(login) || isEmpty(params.get("socialid"))) {
            return new BackendServer.Response(400, "{\"error\": \"no social account\"}");
        }
        ObjectNode account = account(server, login);
        if (account == null) {
            account = MAPPER.createObjectNode().put("login", login);
            for (String key : Arrays.asList("network", "socialid", "displayname", "email", "picture")) {
                if (!isEmpty(params.get(key))) {
                    account.put(key, params.get(key));
                }
            }
            save(server, account);
        }
        boolean needUpdate = false;
        for (String field : params.containsKey("required") ? params.get("required").split(",") : new String[0]) {
            needUpdate |= !field.isEmpty() && isEmpty(account.path(field).asText(null));
        }
        BackendServer.Response answer = session(server, account);
        ObjectNode body = (ObjectNode) MAPPER.readTree(answer.body);
        return new BackendServer.Response(200, MAPPER.writeValueAsString(body.put("needupdate", needUpdate)));
    }

    /** Opens a session on the account: the account without its password, with the session's token. */
    private static BackendServer.Response session(BackendServer server, ObjectNode account) throws IOException {
        String token = UUID.randomUUID().toString();
        write(server, "sessions/" + token, account.path("login").asText());
        ObjectNode answer = account.deepCopy();
        answer.remove("password");
        return new BackendServer.Response(200, MAPPER.writeValueAsString(answer.put("token", token)));
    }

    /** The account of a login, or of an e-mail. */
    static ObjectNode find(BackendServer server, String loginOrEmail) throws IOException {
        if (isEmpty(loginOrEmail)) {
            return null;
        }
        ObjectNode account = isName(loginOrEmail) ? account(server, loginOrEmail) : null;
        File[] files = new File(server.getDataDir(), "accounts").listFiles();
        for (int i = 0; account == null && files != null && i < files.length; i++) {
            JsonNode other = MAPPER.readTree(files[i]);
            if (other.path("email").asText().equalsIgnoreCase(loginOrEmail)) {
                account = (ObjectNode) other;
            }
        }
        return account;
    }

    static ObjectNode account(BackendServer server, String login) throws IOException {
        File file = isName(login) ? server.dataFile("accounts/" + login + ".json") : null;
        return file == null ? null : (ObjectNode) MAPPER.readTree(file);
    }

    /** The login of a session, or null for an unknown token. */
    static String loginOfSession(BackendServer server, String token) throws IOException {
        File session = sessionFile(server, token);
        return session == null ? null : new String(Files.readAllBytes(session.toPath()), StandardCharsets.UTF_8).trim();
    }

    private static File sessionFile(BackendServer server, String token) {
        return isName(token) ? server.dataFile("sessions/" + token) : null;
    }

    private static void save(BackendServer server, ObjectNode account) throws IOException {
        write(server, "accounts/" + account.path("login").asText() + ".json", MAPPER.writeValueAsString(account));
    }

    static void write(BackendServer server, String path, String content) throws IOException {
        File file = new File(server.getDataDir(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /** A name that is safe as a file name of the data folder. */
    static boolean isName(String name) {
        return name != null && name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*");
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
