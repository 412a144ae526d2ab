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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves on 127.0.0.1. The rates file is read again for every request, one currency a line:
 * "CODE PRICE [CLOSE]", the units of the currency that one US dollar buys now and at the previous
 * close (the price when left out); '#' starts a comment. A request while the file cannot be read is
 * answered 500. A pair "AAABBB=X" is quoted as units of BBB per one AAA.
 *
 * A price that is not a number is kept as NaN. Endpoints: /d/quotes.csv (the quotes CSV: s=the
 * symbols, comma-separated); /v7/finance/quote (JSON quotes of the symbols=... pairs, unknown ones
 * left out);
 * /instrument/1.0/PAIR/chartdata;type=quote;range=R/json/ (a chart series as JSONP, moving from the
 * previous close to the price); /v1/public/yql (the quote of each pair named in q, as JSON);
 * /news/feeds (RSS: one item a currency of the rates file, about its move against the dollar, for
 * the query q) and /news/article (a page for one item); /v8/finance/chart/PAIR?range=R (the chart
 * series as JSON) and /rss/2.0/headline?s=PAIR (the same news as JSON, for the later version).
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
        server.createContext("/v7/finance/quote", exchange -> answer(exchange, "application/json", this::quoteJson));
        server.createContext("/instrument/1.0/", exchange -> answer(exchange, "text/javascript",
                (query, rates) -> chartJsonp(exchange.getRequestURI().getPath(), rates)));
        server.createContext("/v1/public/yql", exchange -> answer(exchange, "application/json", this::yqlJson));
        server.createContext("/v8/finance/chart/", exchange -> answer(exchange, "application/json",
                (query, rates) -> chartJson(exchange.getRequestURI().getPath().substring("/v8/finance/chart/".length()),
                        query.getOrDefault("range", "1d"), rates)));
        server.createContext("/rss/2.0/headline", exchange -> answer(exchange, "application/json", this::newsJson));
        server.createContext("/news/feeds", exchange -> answer(exchange, "application/rss+xml", this::newsRss));
        server.createContext("/news/article", exchange -> answer(exchange, "text/html", this::newsArticle));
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

    /** Code to {price, close} per US dollar; the dollar itself is 1, listed or not. */
    private Map<String, double[]> rates() throws IOException {
        Map<String, double[]> rates = new LinkedHashMap<>();
        for (String line : Files.readAllLines(ratesFile)) {
            String[] parts = line.replaceAll("#.*", "").trim().split("\\s+");
            if (parts.length >= 2) {
                double price = parse(parts[1]);
                rates.put(parts[0], new double[]{price, parts.length > 2 ? parse(parts[2]) : price});
            }
        }
        rates.put("USD", new double[]{1, 1});
        return rates;
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** A JSON number, or the string "NaN" for a value that is not one. */
    private static String json(double value) {
        return Double.isNaN(value) ? "\"NaN\"" : number(value);
    }

    /** {"quoteResponse":{"result":[...]}}: one quote a known pair, with the fields a quote has. */
    private String quoteJson(Map<String, String> query, Map<String, double[]> rates) {
        List<String> quotes = new ArrayList<>();
        long time = System.currentTimeMillis() / 1000;
        for (String symbol : query.getOrDefault("symbols", "").split(",")) {
            double[] pair = pair(symbol, rates);
            if (pair == null) {
                continue;
            }
            double price = pair[0], close = pair[1];
            quotes.add("{\"symbol\":\"" + symbol + "\",\"currency\":\"" + symbol.substring(3, 6)
                    + "\",\"regularMarketPrice\":" + json(price) + ",\"regularMarketPreviousClose\":" + json(close)
                    + ",\"regularMarketChange\":" + json(price - close)
                    + ",\"regularMarketChangePercent\":" + json((price - close) / close * 100)
                    + ",\"regularMarketOpen\":" + json(close) + ",\"bid\":" + json(price * 0.9995)
                    + ",\"ask\":" + json(price * 1.0005) + ",\"regularMarketDayHigh\":" + json(Math.max(price, close) * 1.001)
                    + ",\"regularMarketDayLow\":" + json(Math.min(price, close) * 0.999)
                    + ",\"regularMarketTime\":" + time + "}");
        }
        return "{\"quoteResponse\":{\"result\":[" + String.join(",", quotes) + "],\"error\":null}}";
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

    private static final Map<String, long[]> RANGES = new HashMap<>();

    static {
        // range: points, seconds between points
        RANGES.put("1d", new long[]{24, 3600});
        RANGES.put("5d", new long[]{40, 3 * 3600});
        RANGES.put("20d", new long[]{20, 86400});
        RANGES.put("6m", new long[]{26, 7 * 86400});
        RANGES.put("1y", new long[]{52, 7 * 86400});
        RANGES.put("5y", new long[]{60, 30 * 86400});
        RANGES.put("10y", new long[]{120, 30 * 86400});
        RANGES.put("my", new long[]{150, 30 * 86400});
        RANGES.put("1mo", new long[]{22, 86400});
        RANGES.put("6mo", new long[]{26, 7 * 86400});
        RANGES.put("max", new long[]{150, 30 * 86400});
    }

    /** The pair's value at step i of n, moving from close to price with a small swing. */
    private static double step(double[] pair, int i, int n) {
        double t = n < 2 ? 1 : i / (double) (n - 1);
        return pair[1] + (pair[0] - pair[1]) * t + (pair[0] - pair[1] + pair[0] * 0.002) * Math.sin(i * 0.9) * 0.3 * (1 - t);
    }

    /**
     * "finance_charts_json_callback( {...} )": meta.previous_close, ranges.close.min/max and a
     * series of close, open, high, low and volume, with a Timestamp (Unix seconds) for 1d, 5d and
     * 20d and a Date (yyyyMMdd) for longer ranges.
     */
    private String chartJsonp(String path, Map<String, double[]> rates) {
        Matcher m = Pattern.compile("/instrument/1\\.0/([^/]+)/chartdata;type=quote;range=([^/]+)/json/?").matcher(path);
        if (!m.matches() || !RANGES.containsKey(m.group(2))) {
            throw new IllegalArgumentException("no such chart: " + path);
        }
        String range = m.group(2);
        double[] pair = pair(m.group(1), rates);
        StringBuilder series = new StringBuilder();
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        if (pair != null) {
            int n = (int) RANGES.get(range)[0];
            long spacing = RANGES.get(range)[1], end = System.currentTimeMillis() / 1000;
            boolean intraday = range.equals("1d") || range.equals("5d") || range.equals("20d");
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
            double previous = pair[1];
            for (int i = 0; i < n; i++) {
                double close = step(pair, i, n);
                long time = end - (n - 1 - i) * spacing;
                min = Math.min(min, close);
                max = Math.max(max, close);
                series.append(i == 0 ? "" : ",").append("{")
                        .append(intraday ? "\"Timestamp\":" + time : "\"Date\":" + day.format(new Date(time * 1000)))
                        .append(",\"close\":").append(number(close))
                        .append(",\"high\":").append(number(Math.max(close, previous) * 1.0005))
                        .append(",\"low\":").append(number(Math.min(close, previous) * 0.9995))
                        .append(",\"open\":").append(number(previous))
                        .append(",\"volume\":0}");
                previous = close;
            }
        }
        String json = "{\"meta\":{\"uri\":\"/instrument/1.0/" + m.group(1) + "/chartdata;type=quote;range=" + range
                + "/json/\",\"ticker\":\"" + m.group(1).toLowerCase(Locale.US) + "\""
                + (pair == null ? "" : ",\"previous_close\":" + number(pair[1])) + "}"
                + (pair == null ? "" : ",\"ranges\":{\"close\":{\"min\":" + number(min) + ",\"max\":" + number(max) + "}}"
                + ",\"series\":[" + series + "]")
                + "}";
        return "finance_charts_json_callback( " + json + " )";
    }

    private static String jsonValue(Double value) {
        return value == null ? "null" : "\"" + number(value) + "\"";
    }

    /**
     * {"query":{"count":n,"results":{"quote":...}}}: one object for one pair, an array for more.
     * Values are strings; what the rates file cannot tell (the year's range, market data) is null.
     */
    private String yqlJson(Map<String, String> query, Map<String, double[]> rates) {
        Matcher m = Pattern.compile("'([^']+)'").matcher(query.getOrDefault("q", ""));
        List<String> quotes = new ArrayList<>();
        Date now = new Date();
        while (m.find()) {
            String symbol = m.group(1);
            double[] pair = pair(symbol, rates);
            Double price = pair == null ? null : pair[0], close = pair == null ? null : pair[1];
            String change = pair == null ? "null" : "\"" + (price >= close ? "+" : "") + number(price - close) + "\"";
            String percent = pair == null ? "null"
                    : "\"" + String.format(Locale.US, "%+.2f%%", (price - close) / close * 100) + "\"";
            quotes.add("{\"symbol\":\"" + symbol + "\",\"Name\":\"" + symbol.substring(0, 3) + "/" + symbol.substring(3, 6)
                    + "\",\"LastTradePriceOnly\":" + jsonValue(price)
                    + ",\"Change\":" + change + ",\"ChangeinPercent\":" + percent
                    + ",\"LastTradeDate\":\"" + new SimpleDateFormat("M/d/yyyy", Locale.US).format(now)
                    + "\",\"LastTradeTime\":\"" + new SimpleDateFormat("h:mma", Locale.US).format(now).toLowerCase(Locale.US)
                    + "\",\"PreviousClose\":" + jsonValue(close)
                    + ",\"Bid\":" + jsonValue(price == null ? null : price * 0.9995)
                    + ",\"Ask\":" + jsonValue(price == null ? null : price * 1.0005)
                    + ",\"Open\":" + jsonValue(close)
                    + ",\"DaysLow\":" + jsonValue(price == null ? null : Math.min(price, close) * 0.999)
                    + ",\"DaysHigh\":" + jsonValue(price == null ? null : Math.max(price, close) * 1.001)
                    + ",\"YearLow\":null,\"YearHigh\":null,\"Volume\":\"0\",\"AverageDailyVolume\":\"0\""
                    + ",\"MarketCapitalization\":null,\"PERatio\":null}");
        }
        String quote = quotes.size() == 1 ? quotes.get(0) : "[" + String.join(",", quotes) + "]";
        return "{\"query\":{\"count\":" + quotes.size() + ",\"results\":{\"quote\":" + quote + "}}}";
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** One headline a currency of the rates file: "QUERY: one dollar buys P CODE (+x.xx%) - Rates Wire". */
    private String newsRss(Map<String, String> query, Map<String, double[]> rates) {
        String q = query.getOrDefault("q", "");
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        StringBuilder items = new StringBuilder();
        int i = 0;
        for (Map.Entry<String, double[]> rate : rates.entrySet()) {
            double[] r = rate.getValue();
            String title = String.format(Locale.US, "%s: one dollar buys %s %s (%+.2f%%) - Rates Wire", q,
                    number(r[0]), rate.getKey(), (r[0] - r[1]) / r[1] * 100);
            items.append("<item><title>").append(xml(title)).append("</title><link>")
                    .append(xml(url() + "/news/url?sa=t&url=" + url() + "/news/article?code=" + rate.getKey()))
                    .append("</link><pubDate>").append(rfc822.format(new Date(now - i++ * 3600_000L)))
                    .append("</pubDate></item>\n");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>" + xml(q)
                + "</title>\n" + items + "</channel></rss>\n";
    }

    private String newsArticle(Map<String, String> query, Map<String, double[]> rates) {
        String code = query.getOrDefault("code", "");
        double[] r = rates.get(code);
        return "<html><body><h1>" + xml(code) + "</h1><p>"
                + (r == null ? "No rate." : "One dollar buys " + number(r[0]) + " " + xml(code) + ".") + "</p></body></html>";
    }

    /**
     * {"chart":{"result":[{"meta":{...,"previousClose"},"timestamp":[...],"indicators":{"quote":[
     * {"open","high","low","close","volume"}]}}]}}: the same series as the JSONP chart.
     */
    private String chartJson(String symbol, String range, Map<String, double[]> rates) {
        double[] pair = pair(symbol, rates);
        if (pair == null || !RANGES.containsKey(range)) {
            throw new IllegalArgumentException("no such chart: " + symbol + " " + range);
        }
        int n = (int) RANGES.get(range)[0];
        long spacing = RANGES.get(range)[1], end = System.currentTimeMillis() / 1000;
        List<String> times = new ArrayList<>(), open = new ArrayList<>(), high = new ArrayList<>(), low = new ArrayList<>(),
                close = new ArrayList<>(), volume = new ArrayList<>();
        double previous = pair[1];
        for (int i = 0; i < n; i++) {
            double value = step(pair, i, n);
            times.add(String.valueOf(end - (n - 1 - i) * spacing));
            open.add(number(previous));
            high.add(number(Math.max(value, previous) * 1.0005));
            low.add(number(Math.min(value, previous) * 0.9995));
            close.add(number(value));
            volume.add("0");
            previous = value;
        }
        return "{\"chart\":{\"result\":[{\"meta\":{\"currency\":\"" + symbol.substring(3, 6) + "\",\"symbol\":\"" + symbol
                + "\",\"previousClose\":" + number(pair[1]) + "},\"timestamp\":[" + String.join(",", times)
                + "],\"indicators\":{\"quote\":[{\"open\":[" + String.join(",", open) + "],\"high\":[" + String.join(",", high)
                + "],\"low\":[" + String.join(",", low) + "],\"close\":[" + String.join(",", close) + "],\"volume\":["
                + String.join(",", volume) + "]}]}}],\"error\":null}}";
    }

    private static String jsonString(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** {"rss":{"channel":{"item":[{"title","link","pubDate"}]}}}: one item a currency of the rates file. */
    private String newsJson(Map<String, String> query, Map<String, double[]> rates) {
        String symbol = query.getOrDefault("s", "");
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        List<String> items = new ArrayList<>();
        for (Map.Entry<String, double[]> rate : rates.entrySet()) {
            double[] r = rate.getValue();
            String title = String.format(Locale.US, "%s: one dollar buys %s %s (%+.2f%%)", symbol, number(r[0]),
                    rate.getKey(), (r[0] - r[1]) / r[1] * 100);
            items.add("{\"title\":" + jsonString(title) + ",\"link\":" + jsonString(url() + "/news/article?code=" + rate.getKey())
                    + ",\"pubDate\":" + jsonString(rfc822.format(new Date(now - items.size() * 3600_000L))) + "}");
        }
        return "{\"rss\":{\"channel\":{\"item\":[" + String.join(",", items) + "]}}}";
    }
}
