// Stand-in for the app's backend server, which can't be had here: serves a JSON data file on this
// machine: /home (ads of the city and category asked, or all), /ad (404 when unknown), /report
package backend;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Backend {

    public static final List<String> reports = new ArrayList<>();

    // Serves the data file on port, 0 for a free one, and returns the port
    public static int start(int port, String dataFile) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8"));
        JSONArray ads = data.getJSONArray("ads");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> q = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&"))
                q.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
            Object answer = null;
            try {
                String path = exchange.getRequestURI().getPath();
                JSONArray shown = new JSONArray();
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject ad = ads.getJSONObject(i);
                    if (path.equals("/ad") && ad.optString("id").equals(q.get("id")))
                        answer = ad;
                    if (path.equals("/home") && matches(q.get("city"), ad.optString("city")) && matches(q.get("category"), ad.optString("category")))
                        shown.put(ad);
                }
                if (path.equals("/home"))
                    answer = new JSONObject(data.toString()).put("ads", shown);
                if (path.equals("/report")) {
                    String report = q.get("id") + ": " + q.get("reason");
                    reports.add(report);
                    System.out.println("Backend recorded report " + report);
                    answer = new JSONObject().put("reported", report);
                }
            } catch (Exception e) {}
            byte[] body = String.valueOf(answer).getBytes("UTF-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server.getAddress().getPort();
    }

    static boolean matches(String asked, String value) {
        return asked == null || asked.isEmpty() || asked.equals(value);
    }
}
