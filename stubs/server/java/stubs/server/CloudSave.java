/*
 * Part of the game-server stand-in (see GameServer): the login and cloud-save endpoints, which keep
 * in memory what the app posts and give it back. Not the real service.
 *
 * logIn.ServerUtil posts a form (cid, uid, data, time, sign) to PATH + <action>:
 * - commlogin: data is the sign-in result (openid, Nickname, AvatarURL); the account of that openid is
 *   made on its first login. Answer: {"user": {cid, uid, and the saved user values}, "opendb":
 *   {Nickname, AvatarURL}, "history": {work name: saved progress}}.
 * - save: data holds "user_<cid>" (user values) and "history_<work name>" (a work's record) entries,
 *   kept for the account of the form's uid. Answer: empty when all were kept, "error" for an unknown uid.
 * - read: data is a JSON array of work names. Answer: {"history_<work name>": record} for the kept ones.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class CloudSave {

    /** Where HttpClientHolder sends ServerUtil's http://api.colorapp.example/apisvr/game/<action>. */
    private static final String PATH = "/api.colorapp.example/apisvr/game/";

    private static final class Account {
        final JsonObject user = new JsonObject();
        final JsonObject opendb = new JsonObject();
        final Map<String, JsonElement> history = new LinkedHashMap<>();
    }

    private final Map<String, Account> byOpenId = new HashMap<>();
    private final Map<String, Account> byUid = new HashMap<>();

    /** The answer for a posted form, or null when the path is none of the endpoints above. */
    synchronized String answer(String path, String body) {
        String action = path.substring(path.lastIndexOf('/') + 1);
        if (!path.startsWith(PATH) || !action.equals("commlogin") && !action.equals("save") && !action.equals("read")) {
            return null;
        }
        Map<String, String> form = form(body);
        JsonElement data = JsonParser.parseString(form.getOrDefault("data", "{}"));
        if (action.equals("commlogin")) {
            return logIn(data.getAsJsonObject()).toString();
        }
        Account account = byUid.get(form.get("uid"));
        if (account == null) {
            return "error";
        }
        if (action.equals("save")) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject().entrySet()) {
                if (entry.getKey().startsWith("history_")) {
                    account.history.put(entry.getKey().substring("history_".length()), entry.getValue());
                } else if (entry.getKey().startsWith("user_")) {
                    entry.getValue().getAsJsonObject().entrySet().forEach(e -> account.user.add(e.getKey(), e.getValue()));
                }
            }
            return "";
        }
        JsonObject records = new JsonObject();
        for (JsonElement name : (JsonArray) data) {
            JsonElement record = account.history.get(name.getAsString());
            if (record != null) {
                records.add("history_" + name.getAsString(), record);
            }
        }
        return records.toString();
    }

    private JsonObject logIn(JsonObject signIn) {
        String openId = signIn.get("openid").getAsString();
        Account account = byOpenId.get(openId);
        if (account == null) {
            account = new Account();
            account.user.addProperty("cid", byOpenId.size() + 1);
            account.user.addProperty("uid", "u" + openId);
            byOpenId.put(openId, account);
            byUid.put("u" + openId, account);
        }
        account.opendb.add("Nickname", signIn.get("Nickname"));
        account.opendb.add("AvatarURL", signIn.get("AvatarURL"));
        JsonObject progress = new JsonObject();
        account.history.forEach((name, record) -> progress.add(name, record.getAsJsonObject().get("progress")));
        JsonObject answer = new JsonObject();
        answer.add("user", account.user);
        answer.add("opendb", account.opendb);
        answer.add("history", progress);
        return answer;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
