/*
 * Stand-in for the payment gateway that the payment SDK (com.calmeria.qpayandroidsdk: QpaySdk,
 * WebViewActivity) posts to. It is not the billing service rebuilt: it does only what the SDK's
 * code calls, on this machine, for runs and tests.
 *
 * - POST /api/gateway/v2.0, JSON {"action":"capture", ...}: checks the signature the way QpaySdk
 *   makes it (HMAC-SHA256 with the merchant's secret key over
 *   "gatewayId=<id>,amount=<amount to two decimals>,referenceId=<reference>", Base64), records a
 *   transaction and answers {"status":"success","secureUrl":<its hosted page>}.
 * - GET /securepay?transactionId=<id>: the hosted payment page. Its form posts back to /securepay;
 *   "Pay" redirects to /securepay/return?status=success&transactionId=<id>, "Cancel" to
 *   /securepay/return?status=cancel&transactionId=<id> (the URLs WebViewActivity watches for).
 * - POST /api/gateway/v2.0, JSON {"action":"status", ...}: checks the signature the way
 *   WebViewActivity makes it (over "gatewayId=<id>,amount=<amount>,transactionId=<id>") and answers
 *   unpaid. Only when a test has called setPaidForTests(true) is a submitted transaction answered
 *   {"status":"success","orderId":<reference>,"transactionId","amount","datetime"}.
 *
 * The merchant account it knows is the one the app passes (gateway id and secret key). Setting:
 * the app's system property "qpay.gateway.url" = http://127.0.0.1:<port>/api/gateway/v2.0.
 * Command: java GatewayStub.java [port]   (0 or none = a free port; the bound port is printed).
 */
package gatewaystub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GatewayStub {

    public static final String API_PATH = "/api/gateway/v2.0";
    public static final String PAGE_PATH = "/securepay";
    public static final String RETURN_PATH = "/securepay/return";

    /** The merchant account: the gateway id and secret key the app passes to the SDK. */
    public static final String GATEWAY_ID = "YOUR_GATEWAY_ID";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    private static final Map<String, Transaction> transactions = new ConcurrentHashMap<>();
    private static final AtomicInteger lastTransactionNumber = new AtomicInteger(100000);
    private static volatile boolean paid;
    private static HttpServer server;

    private static class Transaction {
        final String referenceId;
        final BigDecimal amount;
        final String currency;
        volatile boolean submitted;
        volatile boolean cancelled;

        Transaction(String referenceId, BigDecimal amount, String currency) {
            this.referenceId = referenceId;
            this.amount = amount;
            this.currency = currency;
        }
    }

    /** Only test code calls this: with true, a status check of a submitted payment answers success. */
    public static void setPaidForTests(boolean value) {
        paid = value;
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API_PATH, GatewayStub::handleApi);
        server.createContext(PAGE_PATH, GatewayStub::handlePage);
        server.createContext(RETURN_PATH, GatewayStub::handleReturn);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        transactions.clear();
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Payment gateway stand-in: http://127.0.0.1:" + port + API_PATH);
    }

    // ---- gateway API ----

    private static void handleApi(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "application/json", json("status", "error", "reason", "POST only."));
                return;
            }
            Map<String, String> request = FlatJson.parse(readBody(exchange));
            String action = request.get("action");
            String answer;
            if ("capture".equals(action)) {
                answer = capture(request, baseUrl(exchange));
            } else if ("status".equals(action)) {
                answer = status(request);
            } else {
                answer = json("status", "error", "reason", "Unknown action.");
            }
            send(exchange, 200, "application/json", answer);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            send(exchange, 400, "application/json", json("status", "error", "reason", "Malformed request."));
        }
    }

    private static String capture(Map<String, String> request, String baseUrl) {
        String fault = checkSignature(request, "referenceId");
        if (fault != null) {
            return json("status", "error", "reason", fault);
        }
        String transactionId = String.valueOf(lastTransactionNumber.incrementAndGet());
        transactions.put(transactionId, new Transaction(request.get("referenceId"),
                twoDecimals(request.get("amount")), request.get("currency")));
        return json("status", "success", "secureUrl", baseUrl + PAGE_PATH + "?transactionId=" + transactionId);
    }

    private static String status(Map<String, String> request) {
        String fault = checkSignature(request, "transactionId");
        if (fault != null) {
            return json("status", "error", "reason", fault);
        }
        String transactionId = request.get("transactionId");
        Transaction transaction = transactions.get(transactionId);
        if (transaction == null) {
            return json("status", "error", "reason", "Unknown transaction.");
        }
        BigDecimal amount = twoDecimals(request.get("amount"));
        if (amount.compareTo(transaction.amount) != 0) {
            return json("status", "error", "reason", "Amount does not match the transaction.");
        }
        if (paid && transaction.submitted && !transaction.cancelled) {
            return json("status", "success", "orderId", transaction.referenceId, "transactionId", transactionId,
                    "amount", transaction.amount.toString(),
                    "datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        return json("status", "unpaid", "reason", "Payment not received.", "transactionId", transactionId);
    }

    /**
     * Null when the request is signed with the merchant's secret key over
     * "gatewayId=..,amount=<two decimals>,<idField>=..", as the SDK signs it; otherwise the fault.
     */
    private static String checkSignature(Map<String, String> request, String idField) {
        String gatewayId = request.get("gatewayId");
        if (!GATEWAY_ID.equals(gatewayId)) {
            return "Invalid gateway id.";
        }
        if (!("gatewayId,amount," + idField).equals(request.get("signatureFields"))) {
            return "Invalid signature fields.";
        }
        BigDecimal amount = twoDecimals(request.get("amount"));
        if (amount == null) {
            return "Invalid amount.";
        }
        String id = request.get(idField);
        if (id == null || id.isEmpty()) {
            return idField + " is a required field.";
        }
        String expected = sign("gatewayId=" + gatewayId + ",amount=" + amount + "," + idField + "=" + id, SECRET_KEY);
        String given = request.get("signature");
        // android.util.Base64.DEFAULT ends the encoding with a line break; it is not part of the value.
        if (given == null || !MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8),
                given.replaceAll("\\s", "").getBytes(StandardCharsets.UTF_8))) {
            return "Invalid signature.";
        }
        return null;
    }

    /** The amount as the SDK signs it: times 1.00, scale 2, HALF_DOWN. Null if it is no number. */
    private static BigDecimal twoDecimals(String amount) {
        try {
            return new BigDecimal(amount).multiply(new BigDecimal("1.00")).setScale(2, RoundingMode.HALF_DOWN);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String sign(String message, String secretKey) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- hosted payment page ----

    private static void handlePage(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = formValues(readBody(exchange));
            String transactionId = form.get("transactionId");
            Transaction transaction = transactionId == null ? null : transactions.get(transactionId);
            if (transaction == null) {
                send(exchange, 404, "text/html", page("Unknown transaction."));
                return;
            }
            String status;
            if ("cancel".equals(form.get("action"))) {
                transaction.cancelled = true;
                status = "cancel";
            } else {
                transaction.submitted = true;
                status = "success";
            }
            exchange.getResponseHeaders().set("Location",
                    baseUrl(exchange) + RETURN_PATH + "?status=" + status + "&transactionId=" + transactionId);
            exchange.sendResponseHeaders(303, -1);
            exchange.close();
            return;
        }
        String transactionId = formValues(exchange.getRequestURI().getRawQuery()).get("transactionId");
        Transaction transaction = transactionId == null ? null : transactions.get(transactionId);
        if (transaction == null) {
            send(exchange, 404, "text/html", page("Unknown transaction."));
            return;
        }
        send(exchange, 200, "text/html", page("<p>Order " + escapeHtml(transaction.referenceId) + "</p>"
                + "<p>Amount " + transaction.amount + " " + escapeHtml(transaction.currency) + "</p>"
                + "<form method=\"post\" action=\"" + PAGE_PATH + "\">"
                + "<input type=\"hidden\" name=\"transactionId\" value=\"" + transactionId + "\">"
                + "<button type=\"submit\" name=\"action\" value=\"pay\">Pay</button> "
                + "<button type=\"submit\" name=\"action\" value=\"cancel\">Cancel</button>"
                + "</form>"));
    }

    private static void handleReturn(HttpExchange exchange) throws IOException {
        send(exchange, 200, "text/html", page("Returning to the app..."));
    }

    private static String page(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + body + "</body></html>";
    }

    private static String escapeHtml(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- plumbing ----

    private static String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> formValues(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** A JSON object of string values, from key, value, key, value... */
    private static String json(String... keysAndValues) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (i > 0) {
                out.append(',');
            }
            appendJsonString(out, keysAndValues[i]);
            out.append(':');
            appendJsonString(out, keysAndValues[i + 1]);
        }
        return out.append('}').toString();
    }

    private static void appendJsonString(StringBuilder out, String text) {
        out.append('"');
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        out.append('"');
    }

    /** Reads a flat JSON object (the SDK's requests): values are strings, numbers, booleans or null. */
    private static final class FlatJson {
        private final String text;
        private int position;

        private FlatJson(String text) {
            this.text = text;
        }

        static Map<String, String> parse(String text) {
            FlatJson reader = new FlatJson(text);
            Map<String, String> values = new HashMap<>();
            reader.expect('{');
            if (!reader.consume('}')) {
                do {
                    reader.skipSpace();
                    String key = reader.readString();
                    reader.expect(':');
                    values.put(key, reader.readValue());
                } while (reader.consume(','));
                reader.expect('}');
            }
            reader.skipSpace();
            if (reader.position != text.length()) {
                throw new IllegalArgumentException("Text after the object");
            }
            return values;
        }

        private void skipSpace() {
            while (position < text.length() && Character.isWhitespace(text.charAt(position))) {
                position++;
            }
        }

        private boolean consume(char c) {
            skipSpace();
            if (position < text.length() && text.charAt(position) == c) {
                position++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!consume(c)) {
                throw new IllegalArgumentException("Expected " + c + " at " + position);
            }
        }

        private String readValue() {
            skipSpace();
            if (text.charAt(position) == '"') {
                return readString();
            }
            int start = position;
            while (position < text.length() && ",}".indexOf(text.charAt(position)) < 0
                    && !Character.isWhitespace(text.charAt(position))) {
                position++;
            }
            String literal = text.substring(start, position);
            if (literal.isEmpty() || literal.startsWith("{") || literal.startsWith("[")) {
                throw new IllegalArgumentException("Unexpected value at " + start);
            }
            return literal.equals("null") ? null : literal;
        }

        private String readString() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (true) {
                char c = text.charAt(position++);
                if (c == '"') {
                    return out.toString();
                }
                if (c != '\\') {
                    out.append(c);
                    continue;
                }
                char escaped = text.charAt(position++);
                switch (escaped) {
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'n': out.append('\n'); break;
                    case 'r': out.append('\r'); break;
                    case 't': out.append('\t'); break;
                    case 'u':
                        out.append((char) Integer.parseInt(text.substring(position, position + 4), 16));
                        position += 4;
                        break;
                    default: out.append(escaped);
                }
            }
        }
    }
}
