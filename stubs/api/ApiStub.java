// Stand-in for the company API that visualAid calls, which can't be had here: form POSTs to
// /index.php answered in JSON, on any host name over https (port 443) alone, as they carry the
// company database's credentials; and /product_img/NAME serving pictures over http (port 80) and
// https. Every answer is computed from the data files beside this one.
// Run as its own process (not compiled into the app): java ApiStub.java DATA_DIR KEYSTORE.p12
// (stubs/with-api.sh does that).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiStub {

    static Path dir;
    static List<Map<String, String>> reps, doctors, doctorProducts, products;

    public static void main(String[] args) throws Exception {
        dir = Paths.get(args[0]);
        reps = table("reps.tsv");
        doctors = table("doctors.tsv");
        doctorProducts = table("doctor_products.tsv");
        products = table("products.tsv");

        char[] pass = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(args[1]))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));

        https.createContext("/index.php", ApiStub::api);
        for (HttpServer server : new HttpServer[] {HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https}) {
            server.createContext("/product_img/", ApiStub::image);
            server.start();
        }
    }

    /** A tab-separated file whose first line names the columns. */
    static List<Map<String, String>> table(String name) throws IOException {
        List<String> lines = Files.readAllLines(dir.resolve(name));
        String[] columns = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < columns.length; i++)
                row.put(columns[i], cells[i]);
            rows.add(row);
        }
        return rows;
    }

    /** The rows whose given columns hold the form's fields of the same names. */
    static List<Map<String, String>> where(List<Map<String, String>> table, Map<String, String> form, String... columns) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : table) {
            boolean match = true;
            for (String column : columns)
                match &= row.get(column).equals(form.get(column));
            if (match)
                rows.add(row);
        }
        return rows;
    }

    static void api(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2)
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String action = String.valueOf(form.get("action"));
        List<Map<String, String>> data = null;
        if (action.equals("login")) {
            data = where(reps, form, "username", "password");
            if (data.isEmpty())
                data = null;
        } else if (!where(reps, form, "db_name", "db_user", "db_pass").isEmpty()) {
            switch (action) {
                case "doctorlist": data = where(doctors, form, "employee_id"); break;
                case "GET_Dr_Product": data = where(doctorProducts, form, "dr_id"); break;
                case "GET_Product": data = products; break;
                case "GET_Product_id": data = where(products, form, "cat_name"); break;
                default: break;
            }
        }
        StringBuilder json = new StringBuilder(data == null ? "{\"success\":\"0\"}" : "{\"success\":\"1\",\"data\":[");
        if (data != null) {
            for (Map<String, String> row : data) {
                json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
                for (Map.Entry<String, String> cell : row.entrySet())
                    json.append(quote(cell.getKey())).append(':').append(quote(cell.getValue())).append(',');
                json.setCharAt(json.length() - 1, '}');
            }
            json.append("]}");
        }
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static void image(HttpExchange exchange) throws IOException {
        Path file = dir.resolve("product_img").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(file))
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        else
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
