/*
 * Runs a local HTTP server whose start method reads the JSON data file, builds a fresh Catalogue
 * and Shop (linked back into the catalogue), fills the route table and binds to loopback. handle
 * dispatches on the path prefix: /media/ names become solid 120-pixel PNGs cached per name,
 * /pages/ entries become HTML in the store language from store_code, and /rest/V1/ calls run under
 * the class lock so that only one request at a time touches the in-memory state. api turns query
 * and body fields into a Req and accepts only GET for stores and POST elsewhere. It resolves the
 * Bearer token to a customer and, outside the open routes, answers 401 unless there is a customer
 * or the guest token and any customerId field matches that customer. A handler's map is sent with
 * status 200, a Reply with its own status, and any runtime error as a 500 JSON body.
 */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import javax.imageio.ImageIO;

import static store.Json.obj;

/**
 * Stand-in for the store's REST server (the Magento-style API under /rest/V1/ that
 * Utility/WebServices.java and DashboardActivity.pushTokenUpdate call). It keeps a catalogue read
 * from stubs/server/store-data.json and the shop's state in memory while it runs, serves the
 * placeholder images the catalogue names under /media/ and the terms and privacy pages under
 * /pages/.
 *
 * Run: stubs/server/run.sh [port] (default 8080), or in-process: StoreServer.start(0) gives a free
 * port, StoreServer.stop() ends it. Log lines, among them the one-time codes, go to printLog.
 */
public final class StoreServer {

    /** Where log lines go; standard output unless a test replaces it. */
    public static Consumer<String> printLog = System.out::println;

    private static final Set<String> OPEN_ROUTES = Set.of("stores", "stores/change", "customer/register",
            "customer/login", "customer/reset", "customer/logout", "pushtoken");

    private static HttpServer server;
    private static Catalogue catalogue;
    private static Shop shop;
    private static final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private static final Map<String, byte[]> imageCache = new HashMap<>();

    /** A parsed request: its form fields, store language and the session behind its token. */
    static final class Req {
        Map<String, String> form = new LinkedHashMap<>();
        String host;
        String token = "";
        Shop.Customer customer;
        int lang;

        String f(String key) {
            String value = form.get(key);
            return value == null ? "" : value;
        }

        boolean has(String key) {
            return form.containsKey(key);
        }
    }

    /** An answer with an HTTP status other than 200. */
    static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private StoreServer() {
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    /**
     * Loads the data file (system property store.data, default stubs/server/store-data.json from
     * the working directory) with fresh state and listens on 127.0.0.1. Returns the bound port.
     */
    @SuppressWarnings("unchecked")
    public static synchronized int start(int port) throws IOException {
        stop();
        String file = System.getProperty("store.data", "stubs/server/store-data.json");
        catalogue = new Catalogue((Map<String, Object>) Json.parse(Files.readString(Paths.get(file))));
        shop = new Shop(catalogue);
        catalogue.shop = shop;
        imageCache.clear();
        addRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StoreServer::handle);
        server.start();
        int bound = server.getAddress().getPort();
        log("Store server listening on http://127.0.0.1:" + bound + "/rest/V1/");
        return bound;
    }

    /** Stops outside the lock, so that a request still being answered (it takes the lock) can finish. */
    public static void stop() {
        HttpServer running;
        synchronized (StoreServer.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    static void log(String line) {
        printLog.accept(line);
    }

    private static void addRoutes() {
        routes.clear();
        routes.put("stores", catalogue::stores);
        routes.put("stores/change", catalogue::storeChange);
        routes.put("categories/CategoryList", catalogue::categoryList);
        routes.put("categories/dashboard", catalogue::dashboard);
        routes.put("search/autocomplete", catalogue::search);
        routes.put("categories/products", catalogue::listing);
        routes.put("layered/filters", catalogue::filters);
        routes.put("categories/categorytree", catalogue::categoryTree);
        routes.put("products/get", catalogue::product);
        routes.put("configurable/childrens", catalogue::children);
        routes.put("customer/register", shop::register);
        routes.put("customer/login", shop::login);
        routes.put("customer/reset", shop::reset);
        routes.put("customer/logout", shop::logout);
        routes.put("customer_profile/customerdetails", shop::customerDetails);
        routes.put("customer_profile/update", shop::updateProfile);
        routes.put("customer/address", shop::addresses);
        routes.put("customer/defaultaddress", shop::defaultAddress);
        routes.put("customer_profile/deleteaddress", shop::deleteAddress);
        routes.put("customer_profile/editaddress", shop::editAddress);
        routes.put("customer_profile/saveaddress", shop::saveAddress);
        routes.put("directory/countries", shop::countries);
        routes.put("otp/send", shop::sendCode);
        routes.put("otp/verifyotp", shop::verifyCode);
        routes.put("customer_preference/preferencelist", shop::preferenceList);
        routes.put("customer_preference/savepreference", shop::savePreferences);
        routes.put("customer_profile/settings", shop::settings);
        routes.put("customer_profile/savenotfication", shop::saveNotification);
        routes.put("pushtoken", shop::pushToken);
        routes.put("wishlist/manage", shop::manageWishlist);
        routes.put("wishlist/listing", shop::wishlist);
        routes.put("cart/items", shop::cartItems);
        routes.put("cart/add", shop::addToCart);
        routes.put("cart/update", shop::updateCart);
        routes.put("cart/remove", shop::removeFromCart);
        routes.put("cart/movetowishlist", shop::moveToWishlist);
        routes.put("coupon/apply", shop::coupon);
        routes.put("checkout/estimateshipping", shop::estimateShipping);
        routes.put("checkout/setshipping", shop::setShipping);
        routes.put("checkout/placeorder", shop::placeOrder);
        routes.put("order/orderupdate", shop::updateOrder);
        routes.put("order/orderlist", shop::orders);
        routes.put("order/orderview", shop::orderView);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/media/") && path.endsWith(".png")) {
                image(exchange, path.substring(7, path.length() - 4));
            } else if (path.startsWith("/pages/")) {
                page(exchange, path.substring(7));
            } else if (path.startsWith("/rest/V1/")) {
                synchronized (StoreServer.class) {
                    api(exchange, path.substring(9));
                }
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            log("Error on " + path + ": " + e);
            json(exchange, 500, obj("code", 500, "message", "Internal error: " + e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    private static void api(HttpExchange exchange, String route) throws IOException {
        Function<Req, Object> handler = routes.get(route);
        String method = exchange.getRequestMethod();
        if (handler == null) {
            json(exchange, 404, obj("code", 404, "message", "Request does not match any route."));
            return;
        }
        if (!method.equals(route.equals("stores") ? "GET" : "POST")) {
            json(exchange, 405, obj("code", 405, "message", "Method " + method + " is not allowed."));
            return;
        }
        Req r = new Req();
        r.host = exchange.getRequestHeaders().getFirst("Host");
        readForm(exchange, r.form);
        r.lang = catalogue.lang(r.f("code"));
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        r.token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : "";
        r.customer = shop.customerForToken(r.token);
        if (!OPEN_ROUTES.contains(route)) {
            boolean guest = r.token.equals(Shop.GUEST_TOKEN);
            String customerId = r.f("customerId");
            if ((r.customer == null && !guest)
                    || (!customerId.isEmpty() && (r.customer == null || !customerId.equals(String.valueOf(r.customer.id))))) {
                log(method + " /rest/V1/" + route + " refused: token not authorized");
                json(exchange, 401, obj("code", 401, "message", catalogue.label(r, "unauthorized")));
                return;
            }
        }
        Object answer = routes.get(route).apply(r);
        int status = answer instanceof Reply ? ((Reply) answer).status : 200;
        Object body = answer instanceof Reply ? ((Reply) answer).body : answer;
        log(method + " /rest/V1/" + route + " -> " + status + " " + ((Map<?, ?>) body).get("code"));
        json(exchange, status, body);
    }

    /** Reads url-encoded fields from the query and body, or the parts of a multipart body. */
    private static void readForm(HttpExchange exchange, Map<String, String> form) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            decode(query, form);
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (split < 0 || name < 0 || name > split) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(split + 4).replaceAll("\r\n$", "");
                form.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (body.length > 0) {
            decode(new String(body, StandardCharsets.UTF_8), form);
        }
    }

    private static void decode(String encoded, Map<String, String> form) {
        for (String pair : encoded.split("&")) {
            if (!pair.isEmpty()) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    /** A solid-colour PNG for an image the catalogue names. */
    private static void image(HttpExchange exchange, String name) throws IOException {
        Integer rgb = catalogue.images.get(name);
        if (rgb == null) {
            send(exchange, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] png = imageCache.computeIfAbsent(name, key -> {
            BufferedImage picture = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < picture.getHeight(); y++) {
                for (int x = 0; x < picture.getWidth(); x++) {
                    picture.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(picture, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
        send(exchange, 200, "image/png", png);
    }

    /** The terms and privacy pages the settings and contact preference screens link to. */
    private static void page(HttpExchange exchange, String name) throws IOException {
        Map<?, ?> page = (Map<?, ?>) ((Map<?, ?>) catalogue.data.get("pages")).get(name);
        if (page == null) {
            send(exchange, 404, "text/plain", "No such page".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        int lang = catalogue.lang(query != null && query.startsWith("store_code=") ? query.substring(11) : "");
        String html = "<html><head><meta charset=\"utf-8\"><title>" + Catalogue.text(page.get("title"), lang)
                + "</title></head><body dir=\"" + (lang == 1 ? "rtl" : "ltr") + "\"><h1>" + Catalogue.text(page.get("title"), lang)
                + "</h1>" + Catalogue.text(page.get("body"), lang) + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
