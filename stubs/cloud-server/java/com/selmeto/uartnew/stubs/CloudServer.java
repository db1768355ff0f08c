/*
 * Stand-in for the AirSense cloud API (and for the ip-lookup service the app asks for its
 * position), used by the tests and by the start command. It is NOT the real service: it answers
 * from the small data file stubs/cloud-server/cloud-data.json and keeps everything else in memory.
 *
 * The app's ApiClient sends every request to http://<getAddress()>, keeping path and query, so a
 * request is recognised by the last segment of its path.
 */
package com.selmeto.uartnew.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudServer {

    private static final Path DATA_DIR = Paths.get("stubs", "cloud-server");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A city, or one of its stations, together with the country it is in. */
    private record Place(String country, JsonObject city, JsonObject station) {}

    /** Ends a request with an error status and body. */
    private static class Failure extends RuntimeException {
        final int code;
        final JsonObject body;

        Failure(int code, JsonObject body) {
            super(body.toString());
            this.code = code;
            this.body = body;
        }
    }

    private final JsonObject data;
    private final List<Place> cities = new ArrayList<>();
    private final List<Place> stations = new ArrayList<>();
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final List<String> receivedSensorData = new CopyOnWriteArrayList<>();
    private volatile String currentToken;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final HttpServer server;

    /** Starts a server on 127.0.0.1 on a free port. */
    public static CloudServer start() throws IOException {
        return new CloudServer();
    }

    private CloudServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(DATA_DIR.resolve("cloud-data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        for (JsonElement country : data.getAsJsonArray("countries")) {
            String countryName = str(country.getAsJsonObject(), "name");
            for (JsonElement cityElement : country.getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject city = cityElement.getAsJsonObject();
                cities.add(new Place(countryName, city, null));
                for (JsonElement station : city.getAsJsonArray("stations")) {
                    stations.add(new Place(countryName, city, station.getAsJsonObject()));
                }
            }
        }
        for (Map.Entry<String, JsonElement> device : data.getAsJsonObject("devices").entrySet()) {
            devices.put(device.getKey(), device.getValue().getAsString());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** "127.0.0.1:<port>" */
    public String getAddress() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The jsonData strings received by SendSensordata, oldest first. */
    public List<String> getReceivedSensorData() {
        return List.copyOf(receivedSensorData);
    }

    /** The token handed out by the latest successful login (the only valid one), or null. */
    public String getCurrentToken() {
        return currentToken;
    }

    /** Makes getIndoorDevicesDetails know a device; imageFile is a file in stubs/cloud-server. */
    public void registerDevice(String serialNo, String imageFile) {
        devices.put(serialNo, imageFile);
    }

    /** Gives the account another password, as when it was changed elsewhere: logins with the old one are refused. */
    public void changePassword(String password) {
        data.getAsJsonObject("account").addProperty("password", password);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] segments = exchange.getRequestURI().getPath().split("/");
            String last = segments.length == 0 ? "" : segments[segments.length - 1];
            if (segments.length >= 2 && segments[segments.length - 2].equals("images")) {
                sendImage(exchange, last);
                return;
            }
            JsonObject answer = switch (last) {
                case "json" -> ipLookup();
                case "login" -> login(readForm(exchange));
                case "getNearestLocation" -> { checkToken(exchange); yield nearestLocations(exchange); }
                case "SerchCountryStateCityAndLocation" -> { checkToken(exchange); yield search(header(exchange, "searchString")); }
                case "getLocationDetailsTvNew" -> locationDetails(header(exchange, "searchtype"), header(exchange, "locationId"));
                case "getWorldBigCities" -> { checkToken(exchange); yield bigCities(header(exchange, "countryname")); }
                case "typingSearch" -> { checkToken(exchange); yield typingSearch(header(exchange, "searchstring")); }
                case "getIndoorDevicesDetails" -> deviceDetails(header(exchange, "serialno"), header(exchange, "Host"));
                case "SendSensordata" -> sensorData(readForm(exchange).get("jsonData"));
                default -> throw new Failure(404, obj("status", 0));
            };
            sendJson(exchange, 200, answer);
        } catch (Failure failure) {
            sendJson(exchange, failure.code, failure.body);
        } catch (RuntimeException e) {
            sendJson(exchange, 500, obj("status", 0, "message", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    // ---- endpoints ----

    private JsonObject ipLookup() {
        // Always answers the fixed position from cloud-data.json, whereas an ip-lookup service
        // locates whatever address the request comes from.
        JsonObject position = data.getAsJsonObject("position");
        return obj("status", "success", "lat", position.get("lat"), "lon", position.get("lon"),
                "country", position.get("country"), "city", position.get("city"));
    }

    private JsonObject login(Map<String, String> form) {
        JsonObject account = data.getAsJsonObject("account");
        if (!str(account, "email").equals(form.get("email")) || !str(account, "password").equals(form.get("password"))) {
            throw new Failure(401, obj("status", 0, "message", "Invalid email or password"));
        }
        currentToken = UUID.randomUUID().toString();
        return obj("status", 1, "data", obj("token", currentToken));
    }

    private void checkToken(HttpExchange exchange) {
        String token = header(exchange, "authorization").trim();
        if (currentToken == null || !currentToken.equals(token)) {
            throw new Failure(401, obj("status", 9, "message", "Token invalid"));
        }
    }

    private JsonObject nearestLocations(HttpExchange exchange) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(header(exchange, "lat"));
            lon = Double.parseDouble(header(exchange, "lon"));
        } catch (NumberFormatException e) {
            throw new Failure(400, obj("status", 0, "message", "lat and lon headers are required"));
        }
        List<Place> sorted = new ArrayList<>(stations);
        sorted.sort(Comparator.comparingDouble(place -> distanceKm(lat, lon, place.station())));
        JsonArray locations = new JsonArray();
        for (Place place : sorted) {
            locations.add(stationLocation(place));
        }
        return obj("Locations", locations);
    }

    private JsonObject search(String query) {
        JsonArray foundCities = new JsonArray();
        for (Place place : cities) {
            JsonObject city = place.city();
            if (matches(city, query)) {
                foundCities.add(obj("cityId", city.get("id"), "cityName", city.get("name"), "stateName", city.get("state"),
                        "countryName", place.country(), "timeago", city.get("timeago"), "airComponents", city.get("airComponents")));
            }
        }
        JsonArray foundStations = new JsonArray();
        for (Place place : stations) {
            if (matches(place.station(), query) || matches(place.city(), query)) {
                foundStations.add(stationLocation(place));
            }
        }
        return obj("status", 1, "data", obj("cities", foundCities, "stations", foundStations));
    }

    /** searchType "locationId": a station by id; "cityId": a city by id or by name. */
    private JsonObject locationDetails(String searchType, String id) {
        JsonArray locations = new JsonArray();
        if (searchType.equalsIgnoreCase("locationId")) {
            for (Place place : stations) {
                if (str(place.station(), "locationId").equalsIgnoreCase(id)) {
                    locations.add(stationLocation(place));
                    break;
                }
            }
        } else if (searchType.equalsIgnoreCase("cityId")) {
            for (Place place : cities) {
                if (str(place.city(), "id").equalsIgnoreCase(id) || str(place.city(), "name").equalsIgnoreCase(id)) {
                    locations.add(cityLocation(place));
                    break;
                }
            }
        }
        return obj("Locations", locations);
    }

    private JsonObject bigCities(String countryName) {
        JsonArray locations = new JsonArray();
        for (Place place : cities) {
            if (place.country().equalsIgnoreCase(countryName)) {
                locations.add(obj("locationId", place.city().get("id"), "locationName", place.city().get("name")));
            }
        }
        return obj("Locations", locations);
    }

    private JsonObject typingSearch(String query) {
        JsonArray results = new JsonArray();
        for (Place place : stations) {
            JsonObject station = place.station();
            if (matches(station, query) || matches(place.city(), query)) {
                results.add(obj("locationId", station.get("locationId"), "StationName", station.get("name"),
                        "searchType", "locationId", "cityName", place.city().get("name"), "country", place.country(),
                        "timeStamp", station.get("timeStamp"), "airComponents", station.get("airComponents")));
            }
        }
        return obj("searchResult", results);
    }

    private JsonObject deviceDetails(String serialNo, String host) {
        JsonArray found = new JsonArray();
        String imageFile = devices.get(serialNo);
        if (imageFile != null) {
            String imageUrl = "http://" + (host.isEmpty() ? getAddress() : host) + "/images/" + imageFile;
            found.add(obj("serialNo", serialNo, "deviceimgurl", imageUrl));
        }
        return obj("status", 1, "data", found);
    }

    private JsonObject sensorData(String jsonData) {
        if (jsonData == null) {
            throw new Failure(400, obj("status", 0, "message", "jsonData is required"));
        }
        receivedSensorData.add(jsonData);
        return obj("status", 1, "message", "Data received");
    }

    private void sendImage(HttpExchange exchange, String fileName) throws IOException {
        Path file = DATA_DIR.resolve(fileName);
        if (fileName.isEmpty() || fileName.contains("..") || !Files.isRegularFile(file)) {
            sendJson(exchange, 404, obj("status", 0));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    // ---- describing places ----

    /** A station as the location-shaped answers describe it. */
    private static JsonObject stationLocation(Place place) {
        JsonObject station = place.station();
        JsonObject city = place.city();
        return obj("locationId", station.get("locationId"), "locationName", station.get("name"), "searchType", "locationId",
                "cityName", city.get("name"), "stateName", city.get("state"), "countryName", place.country(),
                "lat", station.get("lat"), "lon", station.get("lon"), "flag", station.get("flag"),
                "timeago", station.get("timeago"), "source", station.get("source"), "sourceUrl", station.get("sourceUrl"),
                "updated_at", station.get("updated_at"), "timeStamp", station.get("timeStamp"),
                "airComponents", station.get("airComponents"));
    }

    /** A city described as a location; its source and times are those of its first station. */
    private static JsonObject cityLocation(Place place) {
        JsonObject city = place.city();
        JsonObject first = city.getAsJsonArray("stations").get(0).getAsJsonObject();
        return obj("locationId", city.get("id"), "locationName", city.get("name"), "searchType", "cityId",
                "cityName", city.get("name"), "stateName", city.get("state"), "countryName", place.country(),
                "lat", city.get("lat"), "lon", city.get("lon"), "timeago", city.get("timeago"),
                "source", first.get("source"), "sourceUrl", first.get("sourceUrl"),
                "updated_at", first.get("updated_at"), "timeStamp", first.get("timeStamp"),
                "airComponents", city.get("airComponents"));
    }

    // ---- helpers ----

    /** Case-insensitive substring match of the query in a city's or station's name; a blank query matches nothing. */
    private static boolean matches(JsonObject place, String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        return !q.isEmpty() && str(place, "name").toLowerCase(Locale.ROOT).contains(q);
    }

    private static double distanceKm(double lat, double lon, JsonObject station) {
        double lat2 = station.get("lat").getAsDouble();
        double dLat = Math.toRadians(lat2 - lat);
        double dLon = Math.toRadians(station.get("lon").getAsDouble() - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private static String str(JsonObject object, String key) {
        return object.get(key).getAsString();
    }

    /** A JSON object from key, value pairs; values are copied (JSON) or converted (strings, numbers). */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value == null) {
                throw new IllegalStateException("no value for " + keysAndValues[i] + " (incomplete cloud-data.json?)");
            }
            object.add((String) keysAndValues[i], value instanceof JsonElement json ? json.deepCopy() : GSON.toJsonTree(value));
        }
        return object;
    }

    /** A request header, or "" when absent (header names are case-insensitive here). */
    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream body = exchange.getRequestBody()) {
            for (String pair : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }

    private static void sendJson(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
