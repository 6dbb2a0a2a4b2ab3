// Replacement for the Maps web service the app calls over HTTPS on maps.googleapis.com (and the
// place icons on maps.gstatic.com), answered on this machine: nearby search by type and radius
// from the given location over the places data file stubs/places.json, and a route between origin
// and destination per mode, with encoded polylines, distance and duration. The JVM's
// -Djdk.net.hosts.file (stubs/hosts) points those hosts at 127.0.0.1, and the certificate made at
// build time (target/maps.p12) is both its key store and the app's trust store (see pom.xml).
package phone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MapsWebService {
    private static final double EARTH_RADIUS_M = 6371008.8;
    /** Speeds in metres a second: driving, walking, transit. */
    private static final Map<String, Double> SPEEDS = Map.of("driving", 40 / 3.6, "walking", 5 / 3.6, "transit", 25 / 3.6);
    private static HttpsServer server;

    /** Starts the server on 127.0.0.1:443 unless it runs already. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/maps/api/place/nearbysearch/json", json(MapsWebService::nearbySearch));
        server.createContext("/maps/api/directions/json", json(MapsWebService::directions));
        server.createContext("/mapfiles/place_api/icons/", exchange -> {
            String file = exchange.getRequestURI().getPath().replaceFirst(".*/", "");
            send(exchange, "image/png", Files.readAllBytes(Paths.get("stubs/icons", file)));
        });
        server.start();
    }

    /** Stops the server: the app then finds the service unreachable. */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    /**
     * Results keep the order of the places file, and every match is returned in one answer. The
     * public nearby search, by contrast, ranks by prominence and pages its results twenty at a
     * time with a next_page_token. A key parameter is never read here, whereas the public service
     * refuses requests without a valid key.
     */
    static JSONObject nearbySearch(Map<String, String> query) throws JSONException, IOException {
        double[] location = latLng(query.get("location"));
        double radius = Double.parseDouble(query.get("radius"));
        String type = query.get("type");
        JSONArray places = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/places.json")), StandardCharsets.UTF_8)).getJSONArray("places");
        JSONArray results = new JSONArray();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            double[] position = {place.getDouble("lat"), place.getDouble("lng")};
            if (place.getJSONArray("types").toString().contains("\"" + type + "\"") && distance(location, position) <= radius) {
                JSONObject result = new JSONObject()
                        .put("name", place.getString("name"))
                        .put("vicinity", place.getString("vicinity"))
                        .put("types", place.getJSONArray("types"))
                        .put("icon", "https://maps.gstatic.com/mapfiles/place_api/icons/" + place.getString("icon"))
                        .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", position[0]).put("lng", position[1])));
                if (place.has("rating")) {
                    result.put("rating", place.getDouble("rating"));
                }
                results.put(result);
            }
        }
        return new JSONObject().put("results", results).put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS");
    }

    /**
     * The first route runs straight from origin to destination in three steps; with
     * alternatives=true a second one goes round by a point beside the midpoint, in two steps.
     */
    static JSONObject directions(Map<String, String> query) throws JSONException {
        double[] origin = latLng(query.get("origin"));
        double[] destination = latLng(query.get("destination"));
        JSONArray routes = new JSONArray();
        if (distance(origin, destination) > 0) {
            double speed = SPEEDS.getOrDefault(query.getOrDefault("mode", "driving"), SPEEDS.get("driving"));
            // Routes here are straight lines cut into equal parts, with a duration from a fixed
            // speed per mode. The public Directions API instead follows the road and transit
            // network.
            routes.put(route(speed, origin, between(origin, destination, 1 / 3.0), between(origin, destination, 2 / 3.0), destination));
            if ("true".equals(query.get("alternatives"))) {
                double[] middle = between(origin, destination, 0.5);
                double[] aside = {middle[0] + (destination[1] - origin[1]) * 0.2, middle[1] - (destination[0] - origin[0]) * 0.2};
                routes.put(route(speed, origin, aside, destination));
            }
        }
        return new JSONObject().put("routes", routes).put("status", routes.length() > 0 ? "OK" : "ZERO_RESULTS");
    }

    private static JSONObject route(double speed, double[]... points) throws JSONException {
        JSONArray steps = new JSONArray();
        double metres = 0;
        for (int i = 1; i < points.length; i++) {
            metres += distance(points[i - 1], points[i]);
            steps.put(new JSONObject().put("polyline", new JSONObject().put("points", encode(points[i - 1], points[i]))));
        }
        long seconds = Math.round(metres / speed);
        String distanceText = metres < 1000 ? Math.round(metres) + " m" : String.format(Locale.US, "%.1f km", metres / 1000);
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        String durationText = minutes < 60 ? minutes + " mins" : minutes / 60 + " hours " + minutes % 60 + " mins";
        JSONObject leg = new JSONObject()
                .put("distance", new JSONObject().put("text", distanceText).put("value", Math.round(metres)))
                .put("duration", new JSONObject().put("text", durationText).put("value", seconds))
                .put("steps", steps);
        return new JSONObject().put("legs", new JSONArray().put(leg));
    }

    /** The encoded polyline format: each coordinate's change in 1e-5 degrees, zig-zag signed, in 5-bit chunks offset by 63. */
    static String encode(double[]... points) {
        StringBuilder encoded = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    encoded.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                encoded.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return encoded.toString();
    }

    private static double[] between(double[] from, double[] to, double fraction) {
        return new double[]{from[0] + (to[0] - from[0]) * fraction, from[1] + (to[1] - from[1]) * fraction};
    }

    /** Great-circle distance in metres. */
    static double distance(double[] from, double[] to) {
        double dLat = Math.toRadians(to[0] - from[0]), dLng = Math.toRadians(to[1] - from[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
    }

    private static double[] latLng(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
        }
        return query;
    }

    private interface Answer {
        JSONObject to(Map<String, String> query) throws Exception;
    }

    private static HttpHandler json(Answer answer) {
        return exchange -> {
            byte[] body;
            try {
                body = answer.to(query(exchange)).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                // A missing or malformed parameter ends in an IOException from the handler. The
                // public service would instead answer with a JSON status such as INVALID_REQUEST.
                throw new IOException(e);
            }
            send(exchange, "application/json", body);
        };
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
