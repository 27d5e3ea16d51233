/*
 * Keeps every customer, session token, cart, order and one-time code in in-memory maps, seeding
 * customers and their addresses from the catalogue data when it is built. Each route reads a
 * request and answers with a code and a localized message, usually adding the cart's quoteId and
 * item count. A session's cart comes from its signed-in customer, or else from the guest's
 * quoteId. Checkout first saves addresses and a shipping method on the cart, then placeOrder
 * copies its items into an order, lowers stock and gives a customer a fresh cart. A failed card
 * payment cancels the order, restores the stock and puts its items back in a cart.
 */
package store;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import store.Catalogue.Product;
import store.Catalogue.Variant;

import static store.Catalogue.list;
import static store.Catalogue.money;
import static store.Catalogue.text;
import static store.Json.obj;

/**
 * The state of the store server's stand-in while it runs: customers and their sessions, carts
 * (quotes) of customers and guests, wishlists, addresses, one-time codes, checkout, orders,
 * contact preferences, notification settings and push tokens. It answers those routes.
 */
final class Shop {

    static final String GUEST_TOKEN = "YOUR_GUEST_API_TOKEN";
    static final String[] ADDRESS_KEYS = {"firstname", "lastname", "city", "cityId", "company", "countryId", "postcode",
            "region", "regionId", "telephone", "street1", "street2", "street3", "street4"};
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Customer {
        int id;
        String email;
        String password;
        String firstname;
        String lastname;
        String gender = "";
        String dob = "";
        String mobile = "";
        String createdAt;
        String updatedAt;
        String deviceToken = "";
        boolean notifications = true;
        int defaultBilling;
        int defaultShipping;
        Quote quote;
        final List<Address> addresses = new ArrayList<>();
        final Set<Product> wishlist = new LinkedHashSet<>();
        final Map<String, boolean[]> preferences = new HashMap<>();
    }

    static final class Address {
        int id;
        final Map<String, String> fields = new LinkedHashMap<>();
    }

    static final class Item {
        int id;
        Product product;
        Variant variant;
        int qty;
        double price;
    }

    static final class Quote {
        int id;
        Customer customer;
        String coupon;
        String email = "";
        Map<String, String> shippingAddress;
        Map<String, String> billingAddress;
        Map<?, ?> shippingMethod;
        String payment = "";
        final List<Item> items = new ArrayList<>();
    }

    static final class Order {
        int id;
        String incrementId;
        Customer customer;
        String email;
        String status;
        String payment;
        String transactionId = "";
        Map<?, ?> shippingMethod;
        Map<String, String> shippingAddress;
        Map<String, String> billingAddress;
        double subtotal;
        double discount;
        double shipping;
        String coupon;
        LocalDateTime placed;
        final List<Item> items = new ArrayList<>();
        final List<Object[]> history = new ArrayList<>();
    }

    final Catalogue catalogue;
    final Map<Integer, Customer> customers = new LinkedHashMap<>();
    final Map<String, Customer> tokens = new HashMap<>();
    final Map<Integer, Quote> quotes = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, Object[]> codes = new HashMap<>();
    final Map<String, String> pushTokens = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextCustomer = 1;
    private int nextQuote = 101;
    private int nextItem = 1;
    private int nextAddress = 1;

    @SuppressWarnings("unchecked")
    Shop(Catalogue catalogue) {
        this.catalogue = catalogue;
        for (Object item : list(catalogue.data.get("customers"))) {
            Map<String, Object> map = (Map<String, Object>) item;
            Customer customer = newCustomer((String) map.get("email"), (String) map.get("password"),
                    (String) map.get("firstname"), (String) map.get("lastname"));
            customer.gender = (String) map.get("gender");
            customer.dob = (String) map.get("dob");
            customer.mobile = (String) map.get("mobile");
            for (Object fields : list(map.get("addresses"))) {
                Address address = new Address();
                address.id = nextAddress++;
                for (String key : ADDRESS_KEYS) {
                    address.fields.put(key, (String) ((Map<String, Object>) fields).getOrDefault(key, ""));
                }
                customer.addresses.add(address);
            }
            if (!customer.addresses.isEmpty()) {
                customer.defaultBilling = customer.defaultShipping = customer.addresses.get(0).id;
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    private Customer newCustomer(String email, String password, String firstname, String lastname) {
        Customer customer = new Customer();
        customer.id = nextCustomer++;
        customer.email = email.trim().toLowerCase(Locale.ROOT);
        customer.password = password;
        customer.firstname = firstname;
        customer.lastname = lastname;
        customer.createdAt = customer.updatedAt = LocalDateTime.now().format(STAMP);
        for (Object preference : list(catalogue.data.get("preferences"))) {
            Map<?, ?> map = (Map<?, ?>) preference;
            customer.preferences.put((String) map.get("id"), new boolean[]{(Boolean) map.get("email"), (Boolean) map.get("text")});
        }
        customers.put(customer.id, customer);
        return customer;
    }

    private Customer byEmail(String email) {
        for (Customer customer : customers.values()) {
            if (customer.email.equalsIgnoreCase(email.trim())) {
                return customer;
            }
        }
        return null;
    }

    Customer customerForToken(String token) {
        return tokens.get(token);
    }

    private String secret(int length, String alphabet) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            out.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return out.toString();
    }

    private static boolean validEmail(String email) {
        return email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static Map<String, Object> answer(Object code, String message, Object data) {
        Map<String, Object> answer = obj("code", code, "message", message);
        answer.put("data", data);
        return answer;
    }

    private Map<String, Object> reply(StoreServer.Req r, Object code, String key, Object... args) {
        return obj("code", code, "message", catalogue.label(r, key, args));
    }

    private Map<String, Object> reply(StoreServer.Req r, Object code, String key, Map<String, Object> data) {
        return answer(code, catalogue.label(r, key), data);
    }

    boolean inWishlist(Customer customer, Product product) {
        return customer != null && customer.wishlist.contains(product);
    }

    private Quote newQuote(Customer customer) {
        Quote quote = new Quote();
        quote.id = nextQuote++;
        quote.customer = customer;
        quotes.put(quote.id, quote);
        if (customer != null) {
            customer.quote = quote;
            quote.email = customer.email;
        }
        return quote;
    }

    /** The session's cart: a customer's own, or the guest cart named by quoteId. */
    private Quote quote(StoreServer.Req r, boolean create) {
        if (r.customer != null) {
            return r.customer.quote != null ? r.customer.quote : newQuote(r.customer);
        }
        Quote quote = r.f("quoteId").matches("\\d+") ? quotes.get(Integer.parseInt(r.f("quoteId"))) : null;
        if (quote != null && quote.customer == null) {
            return quote;
        }
        return create ? newQuote(null) : null;
    }

    private static int count(Quote quote) {
        return quote == null ? 0 : quote.items.stream().mapToInt(i -> i.qty).sum();
    }

    /** The quoteId and itemTotals pair most answers carry. */
    Map<String, Object> quoteData(StoreServer.Req r) {
        Quote quote = quote(r, false);
        return obj("quoteId", quote == null ? "" : String.valueOf(quote.id), "itemTotals", String.valueOf(count(quote)));
    }

    private Map<?, ?> coupon(String code) {
        for (Object coupon : list(catalogue.data.get("coupons"))) {
            if (((String) ((Map<?, ?>) coupon).get("code")).equalsIgnoreCase(code.trim())) {
                return (Map<?, ?>) coupon;
            }
        }
        return null;
    }

    private static double subtotal(List<Item> items) {
        return items.stream().mapToDouble(i -> i.product.finalPrice() * i.qty).sum();
    }

    private double discount(Quote quote) {
        Map<?, ?> coupon = quote.coupon == null ? null : coupon(quote.coupon);
        double subtotal = subtotal(quote.items);
        if (coupon == null || subtotal < number(coupon.get("minimum"))) {
            return 0;
        }
        return Math.min(subtotal, subtotal * number(coupon.get("percent")) / 100 + number(coupon.get("amount")));
    }

    private static double number(Object value) {
        return value == null ? 0 : ((Number) value).doubleValue();
    }

    /** A shipping method's price for this cart: free with a free-shipping coupon or over its limit. */
    private double shippingPrice(Quote quote, Map<?, ?> method) {
        Map<?, ?> coupon = quote.coupon == null ? null : coupon(quote.coupon);
        boolean freeOver = method.get("freeOver") != null && subtotal(quote.items) - discount(quote) >= number(method.get("freeOver"));
        return (coupon != null && Boolean.TRUE.equals(coupon.get("freeShipping"))) || freeOver ? 0 : number(method.get("amount"));
    }

    private List<Object> totals(StoreServer.Req r, double subtotal, double discount, String coupon, Double shipping) {
        List<Object> totals = new ArrayList<>();
        totals.add(obj("code", "subtotal", "title", catalogue.label(r, "total_subtotal"), "value", money(subtotal)));
        if (discount > 0) {
            totals.add(obj("code", "discount", "title", catalogue.label(r, "total_discount", coupon), "value", money(-discount)));
        }
        if (shipping != null) {
            totals.add(obj("code", "shipping", "title", catalogue.label(r, "total_shipping"), "value", money(shipping)));
        }
        double grand = subtotal - discount + (shipping == null ? 0 : shipping);
        totals.add(obj("code", "grand_total", "title", catalogue.label(r, "total_grand"), "value", money(grand)));
        return totals;
    }

    private List<Object> totals(StoreServer.Req r, Quote quote) {
        Double shipping = quote.shippingMethod == null ? null : shippingPrice(quote, quote.shippingMethod);
        return totals(r, subtotal(quote.items), discount(quote), quote.coupon, shipping);
    }

    private double grandTotal(Quote quote) {
        double shipping = quote.shippingMethod == null ? 0 : shippingPrice(quote, quote.shippingMethod);
        return subtotal(quote.items) - discount(quote) + shipping;
    }

    private int stockOf(Item item) {
        return item.variant != null ? item.variant.stock : item.product.stock;
    }

    private Map<String, Object> addressJson(Customer customer, Address address) {
        Map<String, Object> json = obj("addressId", String.valueOf(address.id),
                "default_billing", customer.defaultBilling == address.id ? "1" : "0",
                "default_shipping", customer.defaultShipping == address.id ? "1" : "0");
        json.putAll(address.fields);
        return json;
    }

    private Address address(Customer customer, String id) {
        for (Address address : customer == null ? List.<Address>of() : customer.addresses) {
            if (String.valueOf(address.id).equals(id.trim())) {
                return address;
            }
        }
        return null;
    }

    private List<Object> addressList(Customer customer) {
        List<Object> list = new ArrayList<>();
        for (Address address : customer.addresses) {
            list.add(addressJson(customer, address));
        }
        return list.isEmpty() ? null : list;
    }

    /** "addressId:5" names a saved address; otherwise "key:value,key:value" spells one out. */
    private Map<String, String> addressFrom(StoreServer.Req r, String spec) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (spec.startsWith("addressId:")) {
            Address address = address(r.customer, spec.substring("addressId:".length()));
            if (address == null) {
                return null;
            }
            fields.put("addressId", String.valueOf(address.id));
            fields.putAll(address.fields);
            return fields;
        }
        String key = null;
        for (String part : spec.split(",")) {
            int colon = part.indexOf(':');
            if (colon > 0 && part.substring(0, colon).matches("\\w+")) {
                key = part.substring(0, colon);
                fields.put(key, part.substring(colon + 1));
            } else if (key != null) {
                fields.put(key, fields.get(key) + "," + part);
            }
        }
        return fields.containsKey("firstname") && fields.containsKey("countryId") ? fields : null;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> country(String code) {
        for (Object country : list(catalogue.data.get("countries"))) {
            if (((Map<String, Object>) country).get("code").equals(code)) {
                return (Map<String, Object>) country;
            }
        }
        return null;
    }

    private List<Map<?, ?>> shippingMethods(String countryId) {
        List<Map<?, ?>> methods = new ArrayList<>();
        for (Object method : list(catalogue.data.get("shipping"))) {
            if (list(((Map<?, ?>) method).get("countries")).contains(countryId)) {
                methods.add((Map<?, ?>) method);
            }
        }
        return methods;
    }

    private List<Object> paymentMethods(StoreServer.Req r, String countryId) {
        List<Object> methods = new ArrayList<>();
        for (Object method : list(catalogue.data.get("payments"))) {
            Map<?, ?> map = (Map<?, ?>) method;
            if (map.get("countries") == null || list(map.get("countries")).contains(countryId)) {
                methods.add(obj("code", map.get("code"), "title", text(map.get("title"), r.lang)));
            }
        }
        return methods;
    }

    private String paymentTitle(StoreServer.Req r, String code) {
        for (Object method : list(catalogue.data.get("payments"))) {
            if (((Map<?, ?>) method).get("code").equals(code)) {
                return text(((Map<?, ?>) method).get("title"), r.lang);
            }
        }
        return code;
    }

    private Map<String, Object> methodJson(StoreServer.Req r, Quote quote, Map<?, ?> method) {
        String amount = money(shippingPrice(quote, method));
        return obj("carrierCode", method.get("carrier"), "methodCode", method.get("method"),
                "carrierTitle", text(method.get("carrierTitle"), r.lang), "methodTitle", text(method.get("title"), r.lang),
                "description", text(method.get("description"), r.lang), "amount", amount, "baseAmount", amount,
                "priceExclTax", amount, "priceInclTax", amount, "available", "true", "errorMessage", "");
    }

    // ------------------------------------------------------------------ customers

    private Map<String, Object> signedIn(StoreServer.Req r, Customer customer, String key) {
        String token = secret(32, "0123456789abcdef");
        tokens.put(token, customer);
        customer.deviceToken = r.f("deviceToken");
        StoreServer.log("Device token of customer " + customer.id + ": " + customer.deviceToken);
        Quote quote = customer.quote != null ? customer.quote : newQuote(customer);
        Map<String, Object> json = obj("id", customer.id, "groupId", 1, "websiteId", 1, "createdAt", customer.createdAt,
                "createdIn", "Default Store View", "updatedAt", customer.updatedAt, "email", customer.email,
                "firstname", customer.firstname, "lastname", customer.lastname, "storeId", r.lang + 1,
                "disableAutoGroupChange", 0, "addresses", obj(), "auth_token", token,
                "quoteId", String.valueOf(quote.id), "itemTotals", String.valueOf(count(quote)));
        return reply(r, 200, key, obj("customer", json));
    }

    Object register(StoreServer.Req r) {
        String email = r.f("email").trim();
        boolean social = r.f("type").equals("facebook") || r.f("type").equals("google");
        if (!validEmail(email)) {
            return reply(r, 400, "email_invalid");
        }
        Customer existing = byEmail(email);
        if (existing != null) {
            return social ? signedIn(r, existing, "signed_in") : reply(r, 409, "email_taken");
        }
        if (!social && (r.f("firstname").trim().isEmpty() || r.f("lastname").trim().isEmpty())) {
            return reply(r, 400, "name_required");
        }
        if (!social && r.f("password").length() < 8) {
            return reply(r, 400, "password_short");
        }
        // A provider may give no names; the e-mail's local part stands in for the first name.
        String firstname = r.f("firstname").trim().isEmpty() ? email.substring(0, email.indexOf('@')) : r.f("firstname").trim();
        Customer customer = newCustomer(email, social ? null : r.f("password"), firstname, r.f("lastname").trim());
        customer.gender = r.f("gender");
        customer.mobile = r.f("mobile");
        StoreServer.log("Customer " + customer.id + " registered: " + customer.email + (social ? " (" + r.f("type") + ")" : ""));
        return signedIn(r, customer, "registered");
    }

    Object login(StoreServer.Req r) {
        Customer customer = byEmail(r.f("email"));
        if (customer == null || customer.password == null || !customer.password.equals(r.f("password"))) {
            return reply(r, 401, "login_failed");
        }
        return signedIn(r, customer, "signed_in");
    }

    Object reset(StoreServer.Req r) {
        Customer customer = byEmail(r.f("email"));
        if (customer == null) {
            return reply(r, 404, "reset_unknown");
        }
        customer.password = secret(10, "abcdefghjkmnpqrstuvwxyz23456789");
        StoreServer.log("Password reset for " + customer.email + ": temporary password " + customer.password);
        return reply(r, 200, "reset_sent", customer.email);
    }

    /** Ends the session; a token that is no longer known is already signed out. */
    Object logout(StoreServer.Req r) {
        tokens.remove(r.token);
        return reply(r, 200, "signed_out", obj("quoteId", "", "itemTotals", "0"));
    }

    private Map<String, Object> profile(StoreServer.Req r, String key) {
        Customer c = r.customer;
        Map<String, Object> data = quoteData(r);
        data.putAll(obj("customerId", String.valueOf(c.id), "email", c.email, "firstname", c.firstname,
                "lastname", c.lastname, "gender", c.gender, "dob", c.dob));
        return reply(r, 200, key, data);
    }

    Object customerDetails(StoreServer.Req r) {
        return r.customer == null ? reply(r, 401, "sign_in_first") : profile(r, "empty");
    }

    Object updateProfile(StoreServer.Req r) {
        if (r.customer == null) {
            return reply(r, 401, "sign_in_first");
        }
        if (r.f("firstname").trim().isEmpty() || r.f("lastname").trim().isEmpty()) {
            return reply(r, 400, "name_required");
        }
        Customer other = byEmail(r.f("email"));
        if (!validEmail(r.f("email"))) {
            return reply(r, 400, "email_invalid");
        }
        if (other != null && other != r.customer) {
            return reply(r, 409, "email_taken");
        }
        Customer c = r.customer;
        c.firstname = r.f("firstname").trim();
        c.lastname = r.f("lastname").trim();
        c.email = r.f("email").trim().toLowerCase(Locale.ROOT);
        c.dob = r.f("dob");
        c.gender = r.f("gender");
        c.updatedAt = LocalDateTime.now().format(STAMP);
        return profile(r, "profile_saved");
    }

    // ------------------------------------------------------------------ addresses

    Object addresses(StoreServer.Req r) {
        if (r.customer == null) {
            return reply(r, 401, "sign_in_first");
        }
        return answer(200, "", addressList(r.customer));
    }

    Object deleteAddress(StoreServer.Req r) {
        Address address = address(r.customer, r.f("addressId"));
        if (address == null) {
            return reply(r, 404, "address_unknown");
        }
        r.customer.addresses.remove(address);
        if (r.customer.defaultBilling == address.id) {
            r.customer.defaultBilling = 0;
        }
        if (r.customer.defaultShipping == address.id) {
            r.customer.defaultShipping = 0;
        }
        return answer(200, catalogue.label(r, "address_deleted"), addressList(r.customer));
    }

    private Map<String, Object> savedAddress(StoreServer.Req r, Address address, String key) {
        Map<String, Object> data = quoteData(r);
        data.putAll(addressJson(r.customer, address));
        data.put("email", r.customer.email);
        return reply(r, 200, key, data);
    }

    Object editAddress(StoreServer.Req r) {
        Address address = address(r.customer, r.f("addressId"));
        return address == null ? reply(r, 404, "address_unknown") : savedAddress(r, address, "empty");
    }

    Map<String, Object> saveAddress(StoreServer.Req r) {
        if (r.customer == null) {
            return reply(r, 401, "sign_in_first");
        }
        Address address = r.f("addressId").isEmpty() ? new Address() : address(r.customer, r.f("addressId"));
        if (address == null) {
            return reply(r, 404, "address_unknown");
        }
        for (String key : new String[]{"firstname", "lastname", "telephone", "countryId"}) {
            if (r.f(key).trim().isEmpty() && (address.id == 0 || r.has(key))) {
                return reply(r, 400, "address_incomplete");
            }
        }
        for (String key : ADDRESS_KEYS) {
            if (address.id == 0 || r.has(key)) {
                address.fields.put(key, r.f(key));
            }
        }
        if (address.id == 0) {
            address.id = nextAddress++;
            r.customer.addresses.add(address);
            if (r.customer.addresses.size() == 1) {
                r.customer.defaultBilling = r.customer.defaultShipping = address.id;
            }
        }
        if (r.f("default_billing").equals("1")) {
            r.customer.defaultBilling = address.id;
        }
        if (r.f("default_shipping").equals("1")) {
            r.customer.defaultShipping = address.id;
        }
        return savedAddress(r, address, "address_saved");
    }

    Object defaultAddress(StoreServer.Req r) {
        Map<String, Object> answer = reply(r, "200", "empty");
        if (r.customer != null && !r.customer.addresses.isEmpty()) {
            Address billing = address(r.customer, String.valueOf(r.customer.defaultBilling));
            Address shipping = address(r.customer, String.valueOf(r.customer.defaultShipping));
            answer.put("data", obj("default_billing", billing == null ? obj() : addressJson(r.customer, billing),
                    "default_shipping", shipping == null ? obj() : addressJson(r.customer, shipping)));
        }
        return answer;
    }

    Object countries(StoreServer.Req r) {
        String countryId = r.f("countryId").isEmpty() ? "QA" : r.f("countryId");
        List<Object> countries = new ArrayList<>();
        for (Object country : list(catalogue.data.get("countries"))) {
            Map<?, ?> map = (Map<?, ?>) country;
            countries.add(obj("code", map.get("code"), "lable", text(map.get("name"), r.lang)));
        }
        List<Object> regions = new ArrayList<>();
        List<Object> cities = new ArrayList<>();
        Map<String, Object> country = country(countryId);
        for (Object region : country == null ? List.of() : list(country.get("regions"))) {
            Map<?, ?> map = (Map<?, ?>) region;
            regions.add(obj("id", map.get("id"), "name", text(map.get("name"), r.lang)));
            if (map.get("id").equals(r.f("regionId"))) {
                for (Object city : list(map.get("cities"))) {
                    cities.add(obj("code", ((Map<?, ?>) city).get("code"), "name", text(((Map<?, ?>) city).get("name"), r.lang)));
                }
            }
        }
        Map<String, Object> data = quoteData(r);
        data.putAll(obj("countries", countries, "regions", regions, "cities", cities));
        return reply(r, "200", "empty", data);
    }

    Object sendCode(StoreServer.Req r) {
        String number = r.f("mobilenumber").replaceAll("\\D", "");
        if (number.length() < 8) {
            return reply(r, 400, "phone_invalid");
        }
        String code = secret(4, "0123456789");
        codes.put(number, new Object[]{code, System.currentTimeMillis() + 10 * 60 * 1000});
        StoreServer.log("OTP for +" + number + ": " + code);
        return reply(r, 200, "otp_sent", "+" + number);
    }

    /** otp/verifyotp: checks the code sent to the telephone, then saves a customer's address. */
    Object verifyCode(StoreServer.Req r) {
        String number = r.f("telephone").replaceAll("\\D", "");
        Object[] sent = codes.get(number);
        if (sent == null || (Long) sent[1] < System.currentTimeMillis()) {
            return reply(r, 400, "otp_expired");
        }
        if (!sent[0].equals(r.f("otp").trim())) {
            return reply(r, 400, "otp_invalid");
        }
        if (r.customer != null) {
            Map<String, Object> saved = saveAddress(r);
            if (Integer.valueOf(200).equals(saved.get("code"))) {
                codes.remove(number);
            }
            return saved;
        }
        codes.remove(number);
        Map<String, Object> data = quoteData(r);
        for (String key : ADDRESS_KEYS) {
            data.put(key, r.f(key));
        }
        return reply(r, 200, "otp_verified", data);
    }

    // ------------------------------------------------------------------ preferences and settings

    private Map<String, Object> preferences(StoreServer.Req r, String key) {
        List<Object> details = new ArrayList<>();
        for (Object preference : list(catalogue.data.get("preferences"))) {
            Map<?, ?> map = (Map<?, ?>) preference;
            boolean[] chosen = r.customer.preferences.get((String) map.get("id"));
            details.add(obj("icon", Catalogue.media(r, (String) map.get("icon")), "name", text(map.get("name"), r.lang),
                    "description", text(map.get("description"), r.lang), "type_id", map.get("type"),
                    "preference_id", map.get("id"), "email", chosen[0], "text", chosen[1]));
        }
        return reply(r, 200, key, obj("privacy_policy_url", "http://" + r.host + "/pages/privacy",
                "term_condition_url", "http://" + r.host + "/pages/terms", "details", details));
    }

    Object preferenceList(StoreServer.Req r) {
        return r.customer == null ? reply(r, 401, "sign_in_first") : preferences(r, "empty");
    }

    Object savePreferences(StoreServer.Req r) {
        if (r.customer == null) {
            return reply(r, 401, "sign_in_first");
        }
        Object parsed;
        try {
            parsed = Json.parse(r.f("data"));
        } catch (RuntimeException e) {
            return reply(r, 400, "preferences_invalid");
        }
        if (!(parsed instanceof List)) {
            return reply(r, 400, "preferences_invalid");
        }
        for (Object item : (List<?>) parsed) {
            Map<?, ?> map = (Map<?, ?>) item;
            boolean[] chosen = r.customer.preferences.get(String.valueOf(map.get("preference_id")));
            if (chosen != null) {
                chosen[0] = Boolean.TRUE.equals(map.get("email"));
                chosen[1] = Boolean.TRUE.equals(map.get("text"));
            }
        }
        return preferences(r, "preferences_saved");
    }

    private Map<String, Object> settings(StoreServer.Req r, String key) {
        Map<String, Object> data = quoteData(r);
        data.putAll(obj("id", String.valueOf(r.customer.id), "notification", String.valueOf(r.customer.notifications),
                "term_condition_url", "http://" + r.host + "/pages/terms"));
        return reply(r, 200, key, data);
    }

    Object settings(StoreServer.Req r) {
        return r.customer == null ? reply(r, 401, "sign_in_first") : settings(r, "empty");
    }

    Object saveNotification(StoreServer.Req r) {
        if (r.customer == null) {
            return reply(r, 401, "sign_in_first");
        }
        r.customer.notifications = r.f("notification_status").equals("1");
        return settings(r, r.customer.notifications ? "notifications_on" : "notifications_off");
    }

    Object pushToken(StoreServer.Req r) {
        if (r.f("token").isEmpty()) {
            return reply(r, 400, "token_required");
        }
        pushTokens.put(r.f("token"), r.f("customer_id"));
        StoreServer.log("Push token of customer " + r.f("customer_id") + ": " + r.f("token"));
        return reply(r, 200, "token_saved");
    }

    // ------------------------------------------------------------------ wishlist

    Object manageWishlist(StoreServer.Req r) {
        if (r.customer == null) {
            return reply(r, 401, "sign_in_first", quoteData(r));
        }
        Product product = catalogue.productsById.get(r.f("productId"));
        if (product == null) {
            return reply(r, 404, "product_unknown", quoteData(r));
        }
        boolean add = r.f("wishlist").equals("1");
        if (add) {
            r.customer.wishlist.add(product);
        } else {
            r.customer.wishlist.remove(product);
        }
        return answer(200, catalogue.label(r, add ? "wishlist_added" : "wishlist_removed", text(product.name, r.lang)), quoteData(r));
    }

    Object wishlist(StoreServer.Req r) {
        Map<String, Object> data = quoteData(r);
        List<Object> products = new ArrayList<>();
        if (r.customer == null) {
            data.put("products", products);
            return reply(r, 401, "sign_in_first", data);
        }
        for (Product product : r.customer.wishlist) {
            products.add(catalogue.card(r, product));
        }
        data.put("products", products);
        return reply(r, 200, "empty", data);
    }

    // ------------------------------------------------------------------ cart

    private Map<String, Object> cart(StoreServer.Req r, Quote quote, String key) {
        List<Object> items = new ArrayList<>();
        boolean canCheckout = true;
        for (Item item : quote.items) {
            Map<String, Object> json = catalogue.card(r, item.product);
            int stock = stockOf(item);
            canCheckout &= item.qty <= stock;
            json.putAll(obj("item_id", String.valueOf(item.id), "product_id", item.product.id, "quote_id", String.valueOf(quote.id),
                    "qty", String.valueOf(item.qty), "image", Catalogue.media(r, catalogue.variantImage(item.product, item.variant)),
                    "options", catalogue.variantOptions(r, item.variant),
                    "stock", stock == 0 ? catalogue.label(r, "out_of_stock") : item.qty > stock ? catalogue.label(r, "only_left", stock) : ""));
            items.add(json);
        }
        Map<String, Object> data = obj("quoteId", String.valueOf(quote.id), "itemTotals", String.valueOf(count(quote)),
                "subtotal", money(subtotal(quote.items)), "grandTotal", money(grandTotal(quote)),
                "proceed_to_checkout", canCheckout, "items", items);
        return items.isEmpty() ? reply(r, 202, "cart_empty", data) : reply(r, 200, key, data);
    }

    Object cartItems(StoreServer.Req r) {
        Quote quote = quote(r, false);
        if (quote == null) {
            return new StoreServer.Reply(404, reply(r, 404, "cart_missing"));
        }
        return cart(r, quote, "empty");
    }

    Object addToCart(StoreServer.Req r) {
        Product product = catalogue.products.get(r.f("sku"));
        if (product == null) {
            return reply(r, 404, "product_unknown");
        }
        int qty = r.f("qty").matches("\\d+") ? Integer.parseInt(r.f("qty")) : 0;
        if (qty < 1) {
            return reply(r, 400, "qty_invalid");
        }
        Variant variant = null;
        if (product.configurable()) {
            Map<String, String> chosen = Catalogue.pairs(r.f("superAttributes"));
            for (Variant candidate : product.variants) {
                if (candidate.values.equals(chosen)) {
                    variant = candidate;
                }
            }
            if (variant == null) {
                return reply(r, 400, "choose_options");
            }
        }
        Quote quote = quote(r, true);
        Item item = null;
        for (Item existing : quote.items) {
            if (existing.product == product && existing.variant == variant) {
                item = existing;
            }
        }
        int stock = variant != null ? variant.stock : product.stock;
        if ((item == null ? 0 : item.qty) + qty > stock) {
            return stock == 0 ? reply(r, 400, "out_of_stock") : reply(r, 400, "only_left", stock);
        }
        if (item == null) {
            item = new Item();
            item.id = nextItem++;
            item.product = product;
            item.variant = variant;
            quote.items.add(item);
        }
        item.qty += qty;
        return answer(200, catalogue.label(r, "cart_added", text(product.name, r.lang)),
                obj("quoteId", String.valueOf(quote.id), "itemTotals", String.valueOf(count(quote))));
    }

    private Item item(Quote quote, String itemId) {
        for (Item item : quote == null ? List.<Item>of() : quote.items) {
            if (String.valueOf(item.id).equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    Object updateCart(StoreServer.Req r) {
        Quote quote = quote(r, false);
        Item item = item(quote, r.f("itemId"));
        if (item == null) {
            return reply(r, 404, "item_unknown", quoteData(r));
        }
        int qty = r.f("qty").matches("\\d+") ? Integer.parseInt(r.f("qty")) : 0;
        if (qty < 1) {
            return reply(r, 400, "qty_invalid", quoteData(r));
        }
        if (qty > stockOf(item)) {
            return reply(r, 400, stockOf(item) == 0 ? "out_of_stock" : "only_left", stockOf(item));
        }
        item.qty = qty;
        return cart(r, quote, "cart_updated");
    }

    Object removeFromCart(StoreServer.Req r) {
        Quote quote = quote(r, false);
        Item item = item(quote, r.f("itemId"));
        if (item == null) {
            return reply(r, 404, "item_unknown", quoteData(r));
        }
        quote.items.remove(item);
        return cart(r, quote, "item_removed");
    }

    Object moveToWishlist(StoreServer.Req r) {
        if (r.customer == null) {
            return reply(r, 401, "sign_in_first", quoteData(r));
        }
        Quote quote = quote(r, false);
        Item item = item(quote, r.f("itemId"));
        if (item == null) {
            return reply(r, 404, "item_unknown", quoteData(r));
        }
        quote.items.remove(item);
        r.customer.wishlist.add(item.product);
        return cart(r, quote, "moved_to_wishlist");
    }

    Object coupon(StoreServer.Req r) {
        Quote quote = quote(r, false);
        if (quote == null || quote.items.isEmpty()) {
            return reply(r, 400, "cart_empty");
        }
        String key;
        if (r.f("remove").equals("1")) {
            quote.coupon = null;
            key = "coupon_removed";
        } else {
            Map<?, ?> coupon = coupon(r.f("coupon"));
            if (coupon == null) {
                return reply(r, 400, "coupon_invalid", r.f("coupon"));
            }
            if (subtotal(quote.items) < number(coupon.get("minimum"))) {
                return reply(r, 400, "coupon_minimum", money(number(coupon.get("minimum"))));
            }
            quote.coupon = (String) coupon.get("code");
            key = "coupon_applied";
        }
        return reply(r, 200, key, obj("quoteId", String.valueOf(quote.id), "itemTotals", String.valueOf(count(quote)),
                "totals", totals(r, quote)));
    }

    // ------------------------------------------------------------------ checkout

    Object estimateShipping(StoreServer.Req r) {
        Quote quote = quote(r, false);
        if (quote == null || quote.items.isEmpty()) {
            return reply(r, 400, "cart_empty");
        }
        Map<String, String> address = new LinkedHashMap<>();
        if (!r.f("addressId").isEmpty()) {
            address = addressFrom(r, "addressId:" + r.f("addressId"));
            if (address == null) {
                return reply(r, 404, "address_unknown");
            }
        } else {
            for (String key : ADDRESS_KEYS) {
                address.put(key, r.f(key));
            }
        }
        if (address.get("countryId").isEmpty()) {
            return reply(r, 400, "country_required");
        }
        quote.shippingAddress = address;
        if (!r.f("email").isEmpty()) {
            quote.email = r.f("email");
        }
        List<Object> methods = new ArrayList<>();
        for (Map<?, ?> method : shippingMethods(address.get("countryId"))) {
            methods.add(methodJson(r, quote, method));
        }
        if (!r.has("customerId")) {
            return answer(200, "", methods);
        }
        return reply(r, 200, "empty", obj("quoteId", String.valueOf(quote.id), "itemTotals", String.valueOf(count(quote)),
                "shippingMethods", methods, "paymentMethods", paymentMethods(r, address.get("countryId")),
                "totals", totals(r, quote),
                "coupon_code", obj("status", quote.coupon == null ? "0" : "1", "coupon_code", quote.coupon == null ? "" : quote.coupon)));
    }

    Object setShipping(StoreServer.Req r) {
        Quote quote = quote(r, false);
        if (quote == null || quote.items.isEmpty()) {
            return reply(r, 400, "cart_empty");
        }
        Map<String, String> shipping = addressFrom(r, r.f("shippingAddress"));
        Map<String, String> billing = addressFrom(r, r.f("billingAddress"));
        if (shipping == null || billing == null) {
            return reply(r, 400, "address_required");
        }
        Map<?, ?> chosen = null;
        for (Map<?, ?> method : shippingMethods(shipping.get("countryId"))) {
            if (method.get("carrier").equals(r.f("carrierCode")) && method.get("method").equals(r.f("methodCode"))) {
                chosen = method;
            }
        }
        if (chosen == null) {
            return reply(r, 400, "shipping_method_invalid");
        }
        List<Object> payments = paymentMethods(r, shipping.get("countryId"));
        if (!r.f("paymentMethod").isEmpty()) {
            if (payments.stream().noneMatch(p -> ((Map<?, ?>) p).get("code").equals(r.f("paymentMethod")))) {
                return reply(r, 400, "payment_method_invalid");
            }
            quote.payment = r.f("paymentMethod");
        }
        quote.shippingAddress = shipping;
        quote.billingAddress = billing;
        quote.shippingMethod = chosen;
        if (!r.f("email").isEmpty() && r.customer == null) {
            quote.email = r.f("email");
        }
        List<Object> cart = new ArrayList<>();
        for (Item item : quote.items) {
            cart.add(obj("item_id", String.valueOf(item.id), "name", text(item.product.name, r.lang),
                    "price", money(item.product.finalPrice()), "qty", String.valueOf(item.qty)));
        }
        return reply(r, 200, "empty", obj("quoteId", String.valueOf(quote.id), "itemTotals", String.valueOf(count(quote)),
                "shippingMethod", shipping, "billingMethod", billing, "paymentMethod", quote.payment,
                "paymentMethods", payments, "totals", totals(r, quote), "cart", cart));
    }

    Object placeOrder(StoreServer.Req r) {
        Quote quote = quote(r, false);
        if (quote == null || quote.items.isEmpty()) {
            return reply(r, 201, "cart_empty", quoteData(r));
        }
        if (quote.shippingMethod == null) {
            return reply(r, 201, "shipping_method_required", quoteData(r));
        }
        String payment = r.f("paymentMethod").isEmpty() ? quote.payment : r.f("paymentMethod");
        if (paymentMethods(r, quote.shippingAddress.get("countryId")).stream().noneMatch(p -> ((Map<?, ?>) p).get("code").equals(payment))) {
            return reply(r, 201, "payment_method_invalid", quoteData(r));
        }
        for (Item item : quote.items) {
            if (item.qty > stockOf(item)) {
                return answer(201, catalogue.label(r, "not_enough_stock", text(item.product.name, r.lang)), quoteData(r));
            }
        }
        String email = r.customer != null ? r.customer.email : !r.f("email").isEmpty() ? r.f("email") : quote.email;
        if (!validEmail(email)) {
            return reply(r, 201, "email_invalid", quoteData(r));
        }
        Order order = new Order();
        order.id = orders.size() + 1;
        order.incrementId = String.format("%09d", 100000 + order.id);
        order.customer = r.customer;
        order.email = email;
        order.payment = payment;
        order.status = payment.equals("cashondelivery") ? "pending" : "pending_payment";
        order.shippingMethod = quote.shippingMethod;
        order.shippingAddress = quote.shippingAddress;
        order.billingAddress = quote.billingAddress;
        order.subtotal = subtotal(quote.items);
        order.discount = discount(quote);
        order.coupon = quote.coupon;
        order.shipping = shippingPrice(quote, quote.shippingMethod);
        order.placed = LocalDateTime.now();
        order.history.add(new Object[]{"history_placed", order.placed});
        for (Item item : quote.items) {
            item.price = item.product.finalPrice();
            order.items.add(item);
            if (item.variant != null) {
                item.variant.stock -= item.qty;
            } else {
                item.product.stock -= item.qty;
            }
            item.product.sold += item.qty;
        }
        orders.add(order);
        quotes.remove(quote.id);
        Quote next = r.customer != null ? newQuote(r.customer) : null;
        double grand = order.subtotal - order.discount + order.shipping;
        StoreServer.log("Order " + order.incrementId + " placed by " + email + ": " + money(grand) + " by " + payment);
        return reply(r, 200, "order_placed", obj("quoteId", next == null ? "" : String.valueOf(next.id),
                "itemTotals", "0", "orderId", order.incrementId, "grandTotal", money(grand)));
    }

    private Order order(StoreServer.Req r, String id) {
        for (Order order : orders) {
            if ((order.incrementId.equals(id) || String.valueOf(order.id).equals(id)) && order.customer == r.customer) {
                return order;
            }
        }
        return null;
    }

    /** order/orderupdate: the payment result of a card order pays it or cancels it. */
    Object updateOrder(StoreServer.Req r) {
        Order order = order(r, r.f("orderId"));
        if (order == null) {
            return reply(r, 502, "order_unknown", quoteData(r));
        }
        if (!order.status.equals("pending_payment")) {
            return reply(r, 502, "order_not_pending", quoteData(r));
        }
        boolean paid = r.f("orderStatus").equalsIgnoreCase("success");
        if (paid) {
            order.status = "processing";
            order.transactionId = r.f("transactionId");
            order.history.add(new Object[]{"history_paid", LocalDateTime.now()});
        } else {
            order.status = "canceled";
            order.history.add(new Object[]{"history_canceled", LocalDateTime.now()});
            Quote quote = quote(r, true);
            for (Item item : order.items) {
                if (item.variant != null) {
                    item.variant.stock += item.qty;
                } else {
                    item.product.stock += item.qty;
                }
                item.product.sold -= item.qty;
                Item back = new Item();
                back.id = nextItem++;
                back.product = item.product;
                back.variant = item.variant;
                back.qty = item.qty;
                quote.items.add(back);
            }
            quote.coupon = order.coupon;
        }
        StoreServer.log("Order " + order.incrementId + " is now " + order.status);
        Map<String, Object> data = quoteData(r);
        if (!paid) {
            data = obj("quoteId", String.valueOf(quote(r, false).id), "itemTotals", String.valueOf(count(quote(r, false))));
        }
        data.put("orderId", order.incrementId);
        return reply(r, paid ? 200 : 501, paid ? "payment_received" : "payment_failed", data);
    }

    private String fullName(Map<String, String> address) {
        return (address.getOrDefault("firstname", "") + " " + address.getOrDefault("lastname", "")).trim();
    }

    Object orders(StoreServer.Req r) {
        if (r.customer == null) {
            return reply(r, "401", "sign_in_first");
        }
        List<Object> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.customer == r.customer) {
                list.add(0, obj("order_id", String.valueOf(order.id), "increment_id", order.incrementId,
                        "date", order.placed.toLocalDate().toString(), "shipt_to", fullName(order.shippingAddress),
                        "order_total", money(order.subtotal - order.discount + order.shipping),
                        "status", catalogue.label(r, "status_" + order.status)));
            }
        }
        return answer("200", "", list);
    }

    private Map<String, Object> orderAddress(StoreServer.Req r, Map<String, String> address) {
        Map<String, Object> json = new LinkedHashMap<>(address);
        Map<String, Object> country = country(address.getOrDefault("countryId", ""));
        json.put("country_id", address.getOrDefault("countryId", ""));
        json.put("countryName", country == null ? "" : text(country.get("name"), r.lang));
        json.put("state", address.getOrDefault("region", ""));
        json.put("stateId", address.getOrDefault("regionId", ""));
        return json;
    }

    Object orderView(StoreServer.Req r) {
        if (r.customer == null) {
            return reply(r, "401", "sign_in_first");
        }
        Order order = order(r, r.f("orderId"));
        if (order == null) {
            return reply(r, "404", "order_unknown");
        }
        List<Object> items = new ArrayList<>();
        for (Item item : order.items) {
            items.add(obj("item_id", String.valueOf(item.id), "sku", item.variant != null ? item.variant.sku : item.product.sku,
                    "name", text(item.product.name, r.lang), "qty", String.valueOf(item.qty), "price", money(item.price),
                    "image", Catalogue.media(r, catalogue.variantImage(item.product, item.variant)),
                    "options", catalogue.variantOptions(r, item.variant)));
        }
        List<Object> tracking = new ArrayList<>();
        for (Object[] step : order.history) {
            LocalDateTime at = (LocalDateTime) step[1];
            tracking.add(obj("action_Date", at.toLocalDate().toString(), "action_Time", at.toLocalTime().withNano(0).toString(),
                    "item_Action_Name", catalogue.label(r, (String) step[0])));
        }
        double grand = order.subtotal - order.discount + order.shipping;
        LocalDate estimate = order.placed.toLocalDate().plusDays(((Number) order.shippingMethod.get("days")).longValue());
        Map<String, Object> data = obj("order_id", String.valueOf(order.id), "increment_id", order.incrementId,
                "date", order.placed.toLocalDate().toString(), "shipt_to", fullName(order.shippingAddress),
                "payment_method", paymentTitle(r, order.payment),
                "shipping_method", text(order.shippingMethod.get("title"), r.lang),
                "status", catalogue.label(r, "status_" + order.status),
                "subtotal", money(order.subtotal), "shipping_amount", money(order.shipping), "grand_total", money(grand),
                "estimate_date", order.status.equals("canceled") ? "" : estimate.toString(),
                "shipping_address", orderAddress(r, order.shippingAddress),
                "billing_address", orderAddress(r, order.billingAddress),
                "items", items, "totals", totals(r, order.subtotal, order.discount, order.coupon, order.shipping),
                "trackingCount", order.status.equals("canceled") ? 3 : tracking.size(), "tracking_info", tracking);
        return reply(r, "200", "empty", data);
    }
}
