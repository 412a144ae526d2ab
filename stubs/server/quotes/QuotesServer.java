// Stand-in for the outside quotes servers that the app's feeds call (they cannot be reached here): one
// local HTTP server that answers each endpoint in the form the app parses, computed from a rates file.
package quotes;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves on 127.0.0.1. The rates file is read again for every request, one currency a line:
 * "CODE PRICE [CLOSE]", the units of the currency that one US dollar buys now and at the previous
 * close (the price when left out); '#' starts a comment. A request while the file cannot be read is
 * answered 500. A pair "AAABBB=X" is quoted as units of BBB per one AAA.
 *
 * Endpoints: /d/quotes.csv (the quotes CSV: s=the symbols, comma-separated).
 *
 * Run alone: java -cp target/test-classes quotes.QuotesServer RATES_FILE [PORT]
 */
public class QuotesServer {

    private final HttpServer server;
    private final Path ratesFile;

    public QuotesServer(Path ratesFile, int port) throws IOException {
        this.ratesFile = ratesFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/d/quotes.csv", exchange -> answer(exchange, "text/csv", this::quotesCsv));
        server.start();
    }

    /** Scheme, host and port, the value for the app's "currencyconverter.server" property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        QuotesServer server = new QuotesServer(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.url());
    }

    private interface Body {
        String make(Map<String, String> query, Map<String, double[]> rates) throws Exception;
    }

    private void answer(HttpExchange exchange, String type, Body body) throws IOException {
        byte[] bytes;
        int status = 200;
        try {
            bytes = body.make(query(exchange), rates()).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            bytes = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    query.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** Code to {price, close} per US dollar. */
    private Map<String, double[]> rates() throws IOException {
        Map<String, double[]> rates = new LinkedHashMap<>();
        for (String line : Files.readAllLines(ratesFile)) {
            String[] parts = line.replaceAll("#.*", "").trim().split("\\s+");
            if (parts.length >= 2) {
                double price = Double.parseDouble(parts[1]);
                rates.put(parts[0], new double[]{price, parts.length > 2 ? Double.parseDouble(parts[2]) : price});
            }
        }
        return rates;
    }

    /** {price, close} of a pair "AAABBB=X", or null when a side is unknown. */
    static double[] pair(String symbol, Map<String, double[]> rates) {
        if (symbol.length() < 6) {
            return null;
        }
        double[] from = rates.get(symbol.substring(0, 3));
        double[] to = rates.get(symbol.substring(3, 6));
        return from == null || to == null ? null : new double[]{to[0] / from[0], to[1] / from[1]};
    }

    static String number(double value) {
        return String.format(Locale.US, "%.6g", value).replaceAll("(\\.\\d*?)0+$", "$1").replaceAll("\\.$", "");
    }

    /**
     * One line a symbol: symbol, price, ask, bid, open, previous close, change, percent change,
     * day high, day low, date, time; an unknown symbol gets N/A fields.
     */
    private String quotesCsv(Map<String, String> query, Map<String, double[]> rates) {
        Date now = new Date();
        String date = new SimpleDateFormat("M/d/yyyy", Locale.US).format(now);
        String time = new SimpleDateFormat("h:mma", Locale.US).format(now).toLowerCase(Locale.US);
        StringBuilder sb = new StringBuilder();
        for (String symbol : query.getOrDefault("s", "").split(",")) {
            double[] pair = pair(symbol, rates);
            sb.append('"').append(symbol).append('"');
            if (pair == null) {
                sb.append(",N/A,N/A,N/A,N/A,N/A,N/A,\"N/A\",N/A,N/A,\"N/A\",\"N/A\"\n");
                continue;
            }
            double price = pair[0], close = pair[1], change = price - close;
            sb.append(',').append(number(price))
                    .append(',').append(number(price * 1.0005))
                    .append(',').append(number(price * 0.9995))
                    .append(',').append(number(close))
                    .append(',').append(number(close))
                    .append(',').append(change >= 0 ? "+" : "").append(number(change))
                    .append(",\"").append(String.format(Locale.US, "%+.2f%%", change / close * 100)).append('"')
                    .append(',').append(number(Math.max(price, close) * 1.001))
                    .append(',').append(number(Math.min(price, close) * 0.999))
                    .append(",\"").append(date).append("\",\"").append(time).append("\"\n");
        }
        return sb.toString();
    }
}
