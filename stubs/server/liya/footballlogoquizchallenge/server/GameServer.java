/*
 * Stand-in for the app's game server (api/UserRequestInterface, api/LevelRequestInterface): a small
 * HTTP server on a free loopback port that speaks the app's protocol, JSON bodies whose every value
 * is encrypted with EncryptionHelper. Players, coins and unlocked levels live in memory; levels are
 * built from clubs.csv, and logos are the placeholder PNGs under logos/, served by the same server.
 */
package liya.footballlogoquizchallenge.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import liya.footballlogoquizchallenge.util.conf.AppConf;
import liya.footballlogoquizchallenge.util.helpers.EncryptionHelper;

public final class GameServer {

    private static final String DIR = "stubs/server/liya/footballlogoquizchallenge/server/";
    private static final int NB_LOGOS = 6;
    private static final int QUESTION_TIME = 15000;
    private static final Map<String, Player> players = new LinkedHashMap<>();
    private static List<String[]> clubs;
    private static String baseUrl;

    private static final class Player {
        String username;
        String country = "";
        int coins;
        boolean rated;
        final TreeMap<Integer, Integer> worlds = new TreeMap<>();
    }

    private GameServer() {
    }

    /**
     * Starts the server once and returns its base URL, e.g. "http://127.0.0.1:PORT/".
     */
    public static synchronized String start() {
        if (baseUrl != null) {
            return baseUrl;
        }
        try {
            clubs = new ArrayList<>();
            for (String line : new String(read("clubs.csv"), StandardCharsets.UTF_8).split("\n")) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    clubs.add(line.trim().split(","));
                }
            }
            final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", GameServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "game-server");
                thread.setDaemon(true);
                return thread;
            }));
            // Started from a daemon thread, so the dispatcher thread it creates is a daemon too
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("Unable to start the game server stand-in", e);
        }
        return baseUrl;
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = GameServer.class.getResourceAsStream(name)) {
            return in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get(DIR + name));
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath().substring(1);
        String type = "application/json";
        int status = 200;
        byte[] body;
        try {
            if (path.matches("logos/\\d+\\.png")) {
                body = read(path);
                type = "image/png";
            } else {
                JsonObject request = new Gson().fromJson(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8), JsonObject.class);
                if (request == null) {
                    throw new IllegalArgumentException("empty body");
                }
                synchronized (players) {
                    body = answer(path, request).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (IOException | NoSuchElementException e) {
            status = 404;
            body = ("{\"error\":\"not found\"}").getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            body = ("{\"error\":\"bad request\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static JsonElement answer(String path, JsonObject request) {
        switch (path) {
            case "login.php": {
                String googleId = field(request, "google_id");
                field(request, "email");
                if (googleId.isEmpty()) {
                    throw new IllegalArgumentException("no google_id");
                }
                Player player = players.get(googleId);
                if (player == null) {
                    player = new Player();
                    String givenName = optional(request, "given_name");
                    player.username = givenName != null && !givenName.isEmpty()
                            ? givenName : "player" + (players.size() + 1);
                    player.worlds.put(1, 1);
                    players.put(googleId, player);
                }
                return toJson(googleId, player);
            }
            case "transaction.php": {
                Player player = player(request);
                int coins = number(request, "coins");
                player.coins = number(request, "consumed") == 1
                        ? Math.max(0, player.coins - coins) : player.coins + coins;
                if ("1".equals(optional(request, "is_rating"))) {
                    player.rated = true;
                }
                return toJson(field(request, "google_id"), player);
            }
            case "level_success.php": {
                Player player = player(request);
                int world = number(request, "world");
                int level = number(request, "level");
                checkLevel(world, level);
                player.worlds.merge(world, level, Math::max);
                return toJson(field(request, "google_id"), player);
            }
            case "config.php": {
                Player player = player(request);
                String country = optional(request, "country");
                String username = optional(request, "username");
                player.country = country != null && !country.isEmpty() ? country : player.country;
                player.username = username != null ? username : player.username;
                return toJson(field(request, "google_id"), player);
            }
            case "ranking.php": {
                number(request, "game_type");
                // No score is ever sent to the server, so players rank by the levels they unlocked
                List<Player> ranked = new ArrayList<>(players.values());
                ranked.sort((a, b) -> unlocked(b) - unlocked(a));
                JsonArray users = new JsonArray();
                for (Player player : ranked) {
                    JsonObject user = new JsonObject();
                    user.addProperty("username", enc(player.username));
                    user.addProperty("country", enc(player.country));
                    user.addProperty("rank", enc(users.size() + 1));
                    user.addProperty("highscore", enc(unlocked(player)));
                    user.addProperty("highscoreTime", enc(0));
                    users.add(user);
                }
                return users;
            }
            case "levels_api.php": {
                field(request, "google_id");
                int world = number(request, "world_index");
                int level = number(request, "level_index");
                checkLevel(world, level);
                return level(world, level);
            }
            default:
                throw new NoSuchElementException(path);
        }
    }

    private static String field(JsonObject request, String name) {
        String value = optional(request, name);
        if (value == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    private static String optional(JsonObject request, String name) {
        return request.has(name) ? EncryptionHelper.decrypt(request.get(name).getAsString()) : null;
    }

    private static int number(JsonObject request, String name) {
        return Integer.parseInt(field(request, name));
    }

    private static Player player(JsonObject request) {
        Player player = players.get(field(request, "google_id"));
        if (player == null) {
            throw new NoSuchElementException("unknown player");
        }
        return player;
    }

    private static void checkLevel(int world, int level) {
        if (world < 1 || world > AppConf.NB_WORLDS || level < 1 || level > AppConf.NB_WORLD_LEVELS) {
            throw new IllegalArgumentException("no such level");
        }
    }

    private static int unlocked(Player player) {
        int levels = 0;
        for (int level : player.worlds.values()) {
            levels += level;
        }
        return levels;
    }

    private static String enc(Object value) {
        return EncryptionHelper.encrypt(String.valueOf(value));
    }

    private static JsonObject toJson(String googleId, Player player) {
        JsonObject json = new JsonObject();
        JsonArray worlds = new JsonArray();
        for (Map.Entry<Integer, Integer> entry : player.worlds.entrySet()) {
            JsonObject world = new JsonObject();
            world.addProperty("index", enc(entry.getKey()));
            world.addProperty("level", enc(entry.getValue()));
            worlds.add(world);
        }
        json.addProperty("google_id", enc(googleId));
        json.addProperty("username", enc(player.username));
        json.addProperty("country", enc(player.country));
        json.add("worlds", worlds);
        json.addProperty("level", enc(player.worlds.lastEntry().getValue()));
        json.addProperty("coins", enc(player.coins));
        json.addProperty("rated", enc(player.rated ? 1 : 0));
        return json;
    }

    /**
     * The same level every time: one question of each type 4 to 7, drawn by a Random seeded by
     * world and level.
     */
    private static JsonObject level(int world, int level) {
        Random random = new Random(world * 100 + level);
        List<Integer> types = Arrays.asList(4, 5, 6, 7);
        Collections.shuffle(types, random);
        JsonArray questions = new JsonArray();
        for (int type : types) {
            questions.add(question(type, random));
        }
        JsonObject json = new JsonObject();
        json.addProperty("time_by_question", enc(QUESTION_TIME));
        json.add("questions", questions);
        return json;
    }

    /**
     * Types 4 and 5: the club of the logo among 4 clubs (5 hides the logo under squares); type 6:
     * the 2 clubs of a country among 6; type 7: the country of the logo among 4.
     */
    private static JsonObject question(int type, Random random) {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < clubs.size(); i++) {
            order.add(i);
        }
        Collections.shuffle(order, random);
        final int answer = order.get(0);
        final String[] club = clubs.get(answer);
        List<JsonObject> choices = new ArrayList<>();
        Set<String> countries = new HashSet<>();
        int rights = 0;
        for (int i : order) {
            boolean sameCountry = clubs.get(i)[1].equals(club[1]);
            boolean take;
            if (type == 7) {
                take = choices.size() < 4 && countries.add(clubs.get(i)[1]);
            } else if (type == 6) {
                take = sameCountry ? rights < 2 : choices.size() - rights < 4;
            } else {
                take = choices.size() < 4;
            }
            if (take) {
                rights += sameCountry ? 1 : 0;
                JsonObject choice = new JsonObject();
                choice.addProperty("logo_name", enc(clubs.get(i)[0]));
                choice.addProperty("country_en", enc(clubs.get(i)[1]));
                choice.addProperty("country_fr", enc(clubs.get(i)[2]));
                choice.addProperty("is_answer", enc((type == 6 ? sameCountry : i == answer) ? 1 : 0));
                choices.add(choice);
            }
        }
        Collections.shuffle(choices, random);
        List<Integer> squares = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8));
        Collections.shuffle(squares, random);
        JsonObject json = new JsonObject();
        json.addProperty("question_type", enc(type));
        json.addProperty("logo_path", enc(type == 6 ? "" : baseUrl + "logos/" + answer % NB_LOGOS + ".png"));
        json.addProperty("logo_name", enc(type == 6 ? "" : club[0]));
        json.addProperty("country_en", enc(club[1]));
        json.addProperty("country_fr", enc(club[2]));
        json.addProperty("locked_squares", enc(type == 5 ? squares.get(0) + "-" + squares.get(1) + "-" + squares.get(2) : ""));
        json.addProperty("square_touches", enc(type == 5 ? 3 : 0));
        json.addProperty("time", enc(QUESTION_TIME));
        JsonArray array = new JsonArray();
        choices.forEach(array::add);
        json.add("choices", array);
        return json;
    }
}
