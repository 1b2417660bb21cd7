// Stand-in for the SanGuo game server, whose host we don't have. A small HTTP server on 127.0.0.1
// with a port the system picks. GameMain posts each request as the form field "msg" holding the
// protocol text [cmd, args...] to http://127.0.0.1:<port>/game (the launcher or test writes that
// address into the game's setting ClientConfig.GAME_SERVER_URL). The answer is a JSON array of
// messages [{"id": reply id, "data": [result code, payload...]}, ...].
// Answered so far:
//   1 (openId, sessionId, gameId), the game login -> 10001 [0, {"serverId": this server's id,
//     "playerInfo": {"playerId", "gold", "rechargeGold", "vipLevel", "jungong"},
//     "generalModelData": {"activeGeneralList": [{"rawId"}...], "canRecruitGeneralRawIdList": [...]},
//     "formTeamSelfInfoModelData": {"area"}, "gameInfoModelData": {"serverTime": seconds}, and the
//     gem refine, show girl, ShenWuTang and hunting parts}], the keys being the parts of the game's
//     model that they fill (Player). The same openId of the same game keeps its player (and its
//     state), a new one gets the next player id and a new player's state: 1000 gold, 100000 silver,
//     nothing recharged, VIP 0, 200000 jungong, generals 1-3 on duty, general 4 to recruit, area 2.
//     An empty or null openId or sessionId -> 10001 [1, "登录验证失败"].
//     A login is followed by the push of the server's activities, -208 [[id, start, stop, name]...]
//     (server time in seconds; see Player.activities).
//   The screens' requests (PlayerRequests) are answered for the player last logged in, the client
//   that this stand-in serves (HTTP carries no session of the game's own).
// Any other command, or any before a login, answers HTTP 404.
package com.pelmebex.sanguo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {

    private final int serverId;
    private final Map<String, Player> players = new HashMap<String, Player>();

    /** The player last logged in: the client that this stand-in serves. */
    private Player connected;
    private HttpServer httpServer;

    public GameServer(int serverId) {
        this.serverId = serverId;
    }

    public void start() throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        httpServer.createContext("/game", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        httpServer.start();
    }

    /** The address to write into the game's setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/game";
    }

    public void stop() {
        httpServer.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            JSONArray request = new JSONArray(formField(readBody(exchange.getRequestBody()), "msg"));
            JSONArray replies = new JSONArray();
            switch (request.getInt(0)) {
            case 1:
                JSONArray login = login(text(request, 1), text(request, 2), text(request, 3));
                replies.put(reply(10001, login));
                if (login.getInt(0) == 0) {
                    replies.put(reply(-208, Player.activities()));
                }
                break;
            default:
                Player player;
                synchronized (players) {
                    player = connected;
                }
                if (player == null || !PlayerRequests.answer(player, request, replies)) {
                    status = 404;
                }
            }
            body = status == 200 ? replies.toString() : "unknown command " + request.getInt(0);
        } catch (JSONException e) {
            status = 400;
            body = "bad request: " + e.getMessage();
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JSONArray login(String openId, String sessionId, String gameId) throws JSONException {
        JSONArray data = new JSONArray();
        if (openId.length() == 0 || sessionId.length() == 0) {
            return data.put(1).put("登录验证失败");
        }
        String key = gameId + "/" + openId;
        Player player;
        synchronized (players) {
            player = players.get(key);
            if (player == null) {
                player = new Player(serverId * 100000 + players.size() + 1);
                players.put(key, player);
            }
        }
        synchronized (players) {
            connected = player;
        }
        return data.put(0).put(player.loginInfo(serverId));
    }

    /** A missing or null argument reads as "". */
    private static String text(JSONArray request, int index) {
        return request.isNull(index) ? "" : request.optString(index);
    }

    private static JSONObject reply(int id, JSONArray data) throws JSONException {
        return new JSONObject().put("id", id).put("data", data);
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    private static String formField(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }
}
