package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game's server, which is not rebuilt here: a small HTTP server on this machine's
 * loopback address that answers the SDK's actions from a JSON state (init, game, redPacket, items),
 * kept in memory. Each answer is {respCode, msg, data}; "100000" is success.
 */
public class GameServer {

    private static final String OK = "100000";

    private final HttpServer http;
    private final JsonObject state;

    private GameServer(int port, JsonObject state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Serves the state given as JSON text on the port. */
    public static GameServer start(int port, String stateJson) throws IOException {
        return new GameServer(port, JsonParser.parseString(stateJson).getAsJsonObject());
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring(1);
        JsonObject params = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer;
        synchronized (state) {
            answer = answer(action, params);
        }
        byte[] body = (answer == null ? "" : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String action, JsonObject params) {
        switch (action) {
            case "config/init":
                return reply(OK, "ok", state.get("init"));
            case "game/data":
                return reply(OK, "ok", state.get("game"));
            case "redpacket/v3":
                return reply(OK, "ok", state.get("redPacket"));
            case "xigua/rewardExplain/v3":
                JsonObject explain = new JsonObject();
                explain.add("withdrawConfigs", state.get("items"));
                JsonObject data = new JsonObject();
                data.add("xiGuaExplainV3", explain);
                return reply(OK, "ok", data);
            case "withdraw":
                return withdraw(params.get("n").getAsInt());
            default:
                return null;
        }
    }

    private JsonObject withdraw(int id) {
        JsonObject item = null;
        for (JsonElement element : state.getAsJsonArray("items")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                item = element.getAsJsonObject();
            }
        }
        if (item == null) {
            return reply("100002", "提现项不存在", null);
        }
        int residue = item.get("residue").getAsInt();
        if (item.get("type").getAsInt() == 1 && residue == 0) {
            return reply("100008", "您已领取该福利", null);
        }
        JsonObject game = state.getAsJsonObject("game");
        BigDecimal amount = new BigDecimal(game.get("amount").getAsString());
        String balance = item.get("balance").getAsString();
        if (amount.compareTo(new BigDecimal(balance)) < 0) {
            return reply("100005", "余额不足", null);
        }
        if (item.has("waiting") && item.get("waiting").getAsBoolean()) {
            return reply("100025", "提现审核中，请耐心等待打款", null);
        }
        game.addProperty("amount", amount.subtract(new BigDecimal(balance)).toPlainString());
        item.addProperty("residue", residue - 1);
        JsonObject counts = state.getAsJsonObject("redPacket");
        if (balance.equals("0.3")) {
            counts.addProperty("clownCount", counts.get("clownCount").getAsInt() - 1);
        } else {
            counts.addProperty("count2048", counts.get("count2048").getAsInt() - item.get("spTotalGates").getAsInt());
        }
        return reply(OK, "提现成功，" + balance + "元将打入微信零钱", null);
    }

    private static JsonObject reply(String respCode, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("respCode", respCode);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }
}
