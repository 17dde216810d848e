/*
 * Stand-in for the Parse REST server that Constants.MASTER_URL names, which can't be had here:
 * only what the app calls. It holds objects by class and objectId, loaded at its start from a JSON
 * data file of the form {"<class>": [{"objectId": "...", ...}, ...]}, and answers
 * GET /classes/<class>/<objectId> when both key headers match the keys it was started with.
 */
package parse;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseServer {

    private final Map<String, JSONObject> objects = new HashMap<>();
    private final HttpServer server;

    public ParseServer(int port, String dataFile, final String applicationId, final String restApiKey)
            throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        for (Iterator<String> classNames = data.keys(); classNames.hasNext(); ) {
            String className = classNames.next();
            JSONArray list = data.getJSONArray(className);
            for (int i = 0; i < list.length(); i++) {
                objects.put(className + "/" + list.getJSONObject(i).getString("objectId"), list.getJSONObject(i));
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // Any HTTP method is answered as a read and the object is returned exactly as loaded,
        // whereas a real Parse server treats POST, PUT and DELETE as writes and adds fields such
        // as createdAt.
        server.createContext("/classes/", exchange -> {
            Headers headers = exchange.getRequestHeaders();
            JSONObject object = objects.get(exchange.getRequestURI().getPath().substring("/classes/".length()));
            int status = 200;
            String body;
            if (!applicationId.equals(headers.getFirst("X-Parse-Application-Id"))
                    || !restApiKey.equals(headers.getFirst("X-Parse-REST-API-Key"))) {
                status = 401;
                body = "{\"error\":\"unauthorized\"}";
            } else if (object == null) {
                status = 404;
                body = "{\"code\":101,\"error\":\"Object not found.\"}";
            } else {
                body = object.toString();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
