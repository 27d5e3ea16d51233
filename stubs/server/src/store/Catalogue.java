package store;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static store.Json.obj;

/**
 * The catalogue of the store server's stand-in, read from the data file: stores, the category
 * tree with its banners, brands, attributes and products with their configurable children. It
 * answers the catalogue routes (stores, dashboard, categories, search, listings, filters, the
 * category tree and product detail).
 */
final class Catalogue {

    static final int PAGE_SIZE = 10;

    static final class Category {
        String id;
        List<Object> name;
        Category parent;
        final List<Category> children = new ArrayList<>();
        List<Object> banners = new ArrayList<>();
    }

    static final class Brand {
        String id;
        List<Object> name;
    }

    static final class Attribute {
        String code;
        String id;
        List<Object> label;
        final Map<String, Map<String, Object>> values = new LinkedHashMap<>();
    }

    static final class Variant {
        String sku;
        final Map<String, String> values = new LinkedHashMap<>();
        int stock;
    }

    static final class Product {
        String id;
        String sku;
        List<Object> name;
        List<Object> description;
        Brand brand;
        Category category;
        double price;
        double special;
        int stock;
        int sold;
        Set<Object> tags = new HashSet<>();
        List<Object> related = new ArrayList<>();
        final Map<Attribute, List<String>> options = new LinkedHashMap<>();
        final List<Variant> variants = new ArrayList<>();

        boolean configurable() {
            return !options.isEmpty();
        }

        double finalPrice() {
            return special > 0 ? special : price;
        }

        int discount() {
            return special > 0 ? (int) Math.round((price - special) * 100 / price) : 0;
        }

        int available() {
            return configurable() ? variants.stream().mapToInt(v -> v.stock).sum() : stock;
        }
    }

    final Map<String, Object> data;
    final List<Object> stores;
    final Category root = new Category();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Brand> brands = new LinkedHashMap<>();
    final List<Attribute> attributes = new ArrayList<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, Product> productsById = new HashMap<>();
    final Map<String, Integer> images = new HashMap<>();
    final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    Shop shop;

    @SuppressWarnings("unchecked")
    Catalogue(Map<String, Object> data) {
        this.data = data;
        stores = list(data.get("stores"));
        Map<String, Object> rootData = (Map<String, Object>) data.get("rootCategory");
        root.id = (String) rootData.get("id");
        root.name = list(rootData.get("name"));
        root.banners = list(rootData.get("banners"));
        for (int i = 0; i < root.banners.size(); i++) {
            image("banner-" + root.id + "-" + i, null);
        }
        categories.put(root.id, root);
        for (Object child : list(data.get("categories"))) {
            addCategory((Map<String, Object>) child, root);
        }
        for (Object item : list(data.get("brands"))) {
            Map<String, Object> map = (Map<String, Object>) item;
            Brand brand = new Brand();
            brand.id = (String) map.get("id");
            brand.name = list(map.get("name"));
            brands.put(brand.id, brand);
            image("brand-" + brand.id, null);
        }
        for (Object item : list(data.get("attributes"))) {
            Map<String, Object> map = (Map<String, Object>) item;
            Attribute attribute = new Attribute();
            attribute.code = (String) map.get("code");
            attribute.id = (String) map.get("id");
            attribute.label = list(map.get("label"));
            for (Object value : list(map.get("values"))) {
                attribute.values.put((String) ((Map<String, Object>) value).get("id"), (Map<String, Object>) value);
            }
            attributes.add(attribute);
        }
        int index = 0;
        for (Object item : list(data.get("products"))) {
            addProduct((Map<String, Object>) item, ++index);
        }
        for (Object item : list(data.get("hotSearches"))) {
            Map<String, Object> map = (Map<String, Object>) item;
            searchCounts.put(text(map.get("label"), 0).toLowerCase(Locale.ROOT), ((Number) map.get("count")).intValue());
        }
        for (Object item : list(data.get("preferences"))) {
            image((String) ((Map<String, Object>) item).get("icon"), null);
        }
        image("size-chart", null);
    }

    @SuppressWarnings("unchecked")
    private void addCategory(Map<String, Object> map, Category parent) {
        Category category = new Category();
        category.id = (String) map.get("id");
        category.name = list(map.get("name"));
        category.parent = parent;
        category.banners = list(map.get("banners"));
        parent.children.add(category);
        categories.put(category.id, category);
        image("cat-" + category.id, null);
        for (int i = 0; i < category.banners.size(); i++) {
            image("banner-" + category.id + "-" + i, null);
        }
        for (Object child : list(map.get("children"))) {
            addCategory((Map<String, Object>) child, category);
        }
    }

    @SuppressWarnings("unchecked")
    private void addProduct(Map<String, Object> map, int index) {
        Product product = new Product();
        product.id = String.valueOf(1000 + index);
        product.sku = (String) map.get("sku");
        product.name = list(map.get("name"));
        product.description = list(map.get("description"));
        product.brand = brands.get((String) map.get("brand"));
        product.category = categories.get((String) map.get("category"));
        product.price = ((Number) map.get("price")).doubleValue();
        product.special = map.get("special") == null ? 0 : ((Number) map.get("special")).doubleValue();
        product.stock = map.get("stock") == null ? 0 : ((Number) map.get("stock")).intValue();
        product.sold = map.get("sold") == null ? 0 : ((Number) map.get("sold")).intValue();
        product.tags.addAll(list(map.get("tags")));
        product.related = list(map.get("related"));
        image("p-" + product.sku, Color.decode((String) map.get("color")).getRGB());
        Map<String, Object> options = map.get("options") == null ? Map.of() : (Map<String, Object>) map.get("options");
        for (Attribute attribute : attributes) {
            if (options.containsKey(attribute.code)) {
                List<String> values = new ArrayList<>();
                for (Object value : list(options.get(attribute.code))) {
                    values.add((String) value);
                    if (attribute.code.equals("color")) {
                        image("p-" + product.sku + "-" + value, Color.decode((String) attribute.values.get(value).get("hex")).getRGB());
                    }
                }
                product.options.put(attribute, values);
            }
        }
        if (product.configurable()) {
            List<Object> soldOut = list(map.get("soldOut"));
            addVariants(product, new ArrayList<>(product.options.keySet()), 0, new LinkedHashMap<>(), soldOut);
        }
        products.put(product.sku, product);
        productsById.put(product.id, product);
    }

    /** Adds one child for every combination of the product's option values. */
    private void addVariants(Product product, List<Attribute> attrs, int at, Map<String, String> chosen, List<Object> soldOut) {
        if (at == attrs.size()) {
            Variant variant = new Variant();
            variant.values.putAll(chosen);
            variant.sku = product.sku + "-" + String.join("-", chosen.values());
            variant.stock = soldOut.contains(String.join("-", chosen.values())) ? 0 : product.stock;
            product.variants.add(variant);
            return;
        }
        for (String value : product.options.get(attrs.get(at))) {
            chosen.put(attrs.get(at).id, value);
            addVariants(product, attrs, at + 1, chosen, soldOut);
            chosen.remove(attrs.get(at).id);
        }
    }

    // ------------------------------------------------------------------ helpers

    @SuppressWarnings("unchecked")
    static List<Object> list(Object value) {
        return value == null ? new ArrayList<>() : (List<Object>) value;
    }

    /** A data-file text is either a plain string or a list [english, arabic]. */
    static String text(Object value, int lang) {
        if (value instanceof List) {
            List<?> texts = (List<?>) value;
            return (String) texts.get(Math.min(lang, texts.size() - 1));
        }
        return value == null ? "" : (String) value;
    }

    int lang(String storeCode) {
        for (int i = 0; i < stores.size(); i++) {
            if (((Map<?, ?>) stores.get(i)).get("code").equals(storeCode)) {
                return i;
            }
        }
        return 0;
    }

    String label(StoreServer.Req r, String key, Object... args) {
        String message = text(((Map<?, ?>) data.get("messages")).get(key), r.lang);
        for (int i = 0; i < args.length; i++) {
            message = message.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return message;
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private void image(String name, Integer rgb) {
        images.put(name, rgb != null ? rgb : Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
    }

    static String media(StoreServer.Req r, String name) {
        return "http://" + r.host + "/media/" + name + ".png";
    }

    Attribute attribute(String idOrCode) {
        for (Attribute attribute : attributes) {
            if (attribute.id.equals(idOrCode) || attribute.code.equals(idOrCode)) {
                return attribute;
            }
        }
        return null;
    }

    String variantImage(Product product, Variant variant) {
        Attribute colour = attribute("color");
        if (variant != null && colour != null && variant.values.containsKey(colour.id)) {
            return "p-" + product.sku + "-" + variant.values.get(colour.id);
        }
        return "p-" + product.sku;
    }

    /** The variant's options as the app's {lable, value} pairs, colour before size. */
    List<Object> variantOptions(StoreServer.Req r, Variant variant) {
        List<Object> options = new ArrayList<>();
        if (variant != null) {
            for (Attribute attribute : attributes) {
                if (variant.values.containsKey(attribute.id)) {
                    options.add(obj("lable", text(attribute.label, r.lang),
                            "value", text(attribute.values.get(variant.values.get(attribute.id)).get("name"), r.lang)));
                }
            }
        }
        return options;
    }

    boolean within(Category category, Category ancestor) {
        for (Category c = category; c != null; c = c.parent) {
            if (c == ancestor) {
                return true;
            }
        }
        return false;
    }

    List<Product> productsIn(Category category) {
        List<Product> found = new ArrayList<>();
        for (Product product : products.values()) {
            if (within(product.category, category)) {
                found.add(product);
            }
        }
        return found;
    }

    /** The fields every product tile, wishlist row and related product reads. */
    Map<String, Object> card(StoreServer.Req r, Product p) {
        return obj("id", p.id, "sku", p.sku, "name", text(p.name, r.lang),
                "image", media(r, "p-" + p.sku),
                "price", money(p.price),
                "special_price", p.special > 0 ? money(p.special) : "",
                "discount", p.special > 0 ? String.valueOf(p.discount()) : "",
                "sales_text", p.special > 0 ? label(r, "sales_text", p.discount()) : "",
                "brand", p.brand == null ? "" : text(p.brand.name, r.lang),
                "wishlist", shop.inWishlist(r.customer, p) ? "1" : "0");
    }

    private List<Object> cards(StoreServer.Req r, List<Product> list, int limit) {
        List<Object> cards = new ArrayList<>();
        for (Product product : list) {
            if (cards.size() < limit) {
                cards.add(card(r, product));
            }
        }
        return cards;
    }

    private Map<String, Object> section(StoreServer.Req r, String labelKey, String type, String listKey, List<Object> items) {
        return obj("label", label(r, labelKey), "type", type, listKey, items);
    }

    private List<Object> banners(StoreServer.Req r, Category category, String imageKey, String typeKey, String idKey) {
        List<Object> banners = new ArrayList<>();
        for (int i = 0; i < category.banners.size(); i++) {
            Map<?, ?> banner = (Map<?, ?>) category.banners.get(i);
            banners.add(obj(imageKey, media(r, "banner-" + category.id + "-" + i), typeKey, banner.get("type"), idKey, banner.get("target")));
        }
        return banners;
    }

    private List<Object> brandsOf(StoreServer.Req r, List<Product> list) {
        Set<Brand> found = new LinkedHashSet<>();
        for (Product product : list) {
            if (product.brand != null) {
                found.add(product.brand);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Brand brand : found) {
            out.add(obj("id", brand.id, "name", text(brand.name, r.lang), "image", media(r, "brand-" + brand.id), "category_id", root.id));
        }
        return out;
    }

    // ------------------------------------------------------------------ routes

    Object stores(StoreServer.Req r) {
        return obj("code", "200", "message", label(r, "stores"), "data", obj("stores", stores));
    }

    Object storeChange(StoreServer.Req r) {
        for (Object store : stores) {
            if (((Map<?, ?>) store).get("code").equals(r.f("code"))) {
                return obj("code", "200", "message", label(r, "store_changed", ((Map<?, ?>) store).get("name")));
            }
        }
        return obj("code", "404", "message", label(r, "store_unknown"));
    }

    Object categoryList(StoreServer.Req r) {
        List<Object> mains = new ArrayList<>();
        for (Category main : root.children) {
            List<Object> subs = new ArrayList<>();
            for (Category sub : main.children) {
                List<Object> children = new ArrayList<>();
                for (Category child : sub.children) {
                    int best = productsIn(child).stream().mapToInt(Product::discount).max().orElse(0);
                    children.add(obj("id", child.id, "name", text(child.name, r.lang), "image", media(r, "cat-" + child.id),
                            "type", "", "discount", best > 0 ? String.valueOf(best) : ""));
                }
                subs.add(obj("id", sub.id, "name", text(sub.name, r.lang),
                        "banners", banners(r, sub, "banner_image", "type", "type_id"), "child_category", children));
            }
            mains.add(obj("id", main.id, "name", text(main.name, r.lang), "subcategories", subs));
        }
        return obj("code", 200, "message", "", "data", obj("main_category", mains));
    }

    Object dashboard(StoreServer.Req r) {
        Category category = categories.getOrDefault(r.f("defaultcategory_id"), root);
        List<Object> tabs = new ArrayList<>();
        for (Category main : root.children) {
            tabs.add(obj("id", main.id, "name", text(main.name, r.lang)));
        }
        List<Product> all = productsIn(category);
        List<Product> newest = new ArrayList<>();
        List<Product> featured = new ArrayList<>();
        for (Product product : all) {
            if (product.tags.contains("new")) {
                newest.add(product);
            }
            if (product.tags.contains("featured")) {
                featured.add(product);
            }
        }
        List<Product> selling = new ArrayList<>(all);
        selling.removeIf(p -> p.sold == 0);
        selling.sort(Comparator.comparingInt((Product p) -> p.sold).reversed());
        List<Object> categoryBanners = new ArrayList<>();
        List<Object> shopByCategory = new ArrayList<>();
        for (Category child : category.children) {
            categoryBanners.add(obj("category_banner", media(r, "cat-" + child.id), "category_id", child.id, "filters", ""));
        }
        // The app opens the Categories screen on the main category at the tile's position.
        for (Category main : root.children) {
            shopByCategory.add(obj("id", main.id, "name", text(main.name, r.lang), "image", media(r, "cat-" + main.id)));
        }
        Map<String, Object> info = obj(
                "mobile_banner", banners(r, category, "mobile_banner", "banner_type", "page_link_id"),
                "category_banner", categoryBanners,
                "whats_new", section(r, "whats_new", "new", "new_info", cards(r, newest, 8)),
                "shop_by_category", section(r, "shop_by_category", "category", "category_info", shopByCategory),
                "best_selling", section(r, "best_selling", "best_selling", "selling_info", cards(r, selling, 8)),
                "featured", section(r, "featured", "featured", "selling_info", cards(r, featured, 8)),
                "shop_by_brands", section(r, "shop_by_brands", "brand", "brand_info", brandsOf(r, all)));
        return obj("code", 200, "message", "", "data", obj("main_category", tabs, "category_info", info));
    }

    Object search(StoreServer.Req r) {
        String q = r.f("q").trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        List<Object> foundCategories = new ArrayList<>();
        List<Object> foundBrands = new ArrayList<>();
        if (!q.isEmpty()) {
            for (Product product : products.values()) {
                if (found.size() < 8 && matches(product.name, q)) {
                    found.add(obj("id", product.id, "name", text(product.name, r.lang), "sku", product.sku));
                }
            }
            for (Category category : categories.values()) {
                if (category != root && foundCategories.size() < 5 && matches(category.name, q)) {
                    foundCategories.add(obj("id", category.id, "name", text(category.name, r.lang)));
                }
            }
            for (Brand brand : brands.values()) {
                if (matches(brand.name, q)) {
                    foundBrands.add(obj("id", brand.id, "name", text(brand.name, r.lang), "category_id", root.id));
                }
            }
        }
        return obj("code", "200", "message", "", "data", obj("products", found, "categories", foundCategories,
                "brands", foundBrands, "hot_search", hotSearches(r)));
    }

    private static boolean matches(List<Object> names, String q) {
        for (Object name : names) {
            if (((String) name).toLowerCase(Locale.ROOT).contains(q)) {
                return true;
            }
        }
        return false;
    }

    /** The seeded hot searches and the terms searched since, most searched first. */
    private List<Object> hotSearches(StoreServer.Req r) {
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(searchCounts.entrySet());
        ranked.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        List<Object> hot = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : ranked.subList(0, Math.min(8, ranked.size()))) {
            Map<?, ?> seeded = null;
            for (Object item : list(data.get("hotSearches"))) {
                if (text(((Map<?, ?>) item).get("label"), 0).equalsIgnoreCase(entry.getKey())) {
                    seeded = (Map<?, ?>) item;
                }
            }
            if (seeded == null) {
                hot.add(obj("label", entry.getKey(), "type", "", "type_id", "", "category_id", ""));
            } else {
                hot.add(obj("label", text(seeded.get("label"), r.lang), "type", seeded.get("type"),
                        "type_id", seeded.get("id"), "category_id", "brand".equals(seeded.get("type")) ? root.id : ""));
            }
        }
        return hot;
    }

    private void countSearch(String term) {
        String key = term.trim().toLowerCase(Locale.ROOT);
        for (Object item : list(data.get("hotSearches"))) {
            if (text(((Map<?, ?>) item).get("label"), 1).equals(term.trim())) {
                key = text(((Map<?, ?>) item).get("label"), 0).toLowerCase(Locale.ROOT);
            }
        }
        if (!key.isEmpty()) {
            searchCounts.merge(key, 1, Integer::sum);
        }
    }

    /** The products of a listing or filter request before paging: category, search and type. */
    private List<Product> base(Category category, String q, String productType) {
        List<Product> found = new ArrayList<>();
        String query = q.trim().toLowerCase(Locale.ROOT);
        for (Product product : productsIn(category)) {
            boolean textMatch = query.isEmpty() || matches(product.name, query)
                    || (product.brand != null && matches(product.brand.name, query));
            for (Category c = product.category; c != null && !textMatch; c = c.parent) {
                textMatch = matches(c.name, query);
            }
            boolean typeMatch = productType.equals("new") ? product.tags.contains("new")
                    : productType.equals("featured") ? product.tags.contains("featured")
                    : !productType.equals("best_selling") || product.sold > 0;
            if (textMatch && typeMatch) {
                found.add(product);
            }
        }
        return found;
    }

    /** Applies "var:value" filters such as "price:100-500,color:49_50,brand:2". */
    private boolean passes(Product product, String filters) {
        for (String part : filters.split(",")) {
            int colon = part.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String var = part.substring(0, colon).trim();
            String value = part.substring(colon + 1).trim();
            if (var.equals("price") || var.equals("discount")) {
                String[] range = value.split("-");
                if (range.length == 2) {
                    double a = Double.parseDouble(range[0]);
                    double b = Double.parseDouble(range[1]);
                    double amount = var.equals("price") ? product.finalPrice() : product.discount();
                    if (amount < Math.min(a, b) || amount > Math.max(a, b)) {
                        return false;
                    }
                }
            } else if (var.equals("brand")) {
                if (product.brand == null || !Arrays.asList(value.split("_")).contains(product.brand.id)) {
                    return false;
                }
            } else if (attribute(var) != null) {
                List<String> values = product.options.get(attribute(var));
                if (values == null || values.stream().noneMatch(Arrays.asList(value.split("_"))::contains)) {
                    return false;
                }
            }
        }
        return true;
    }

    Object listing(StoreServer.Req r) {
        Category category = r.f("id").isEmpty() ? root : categories.get(r.f("id"));
        if (category == null) {
            return obj("code", "404", "message", label(r, "category_unknown"));
        }
        String productType = r.f("product_type");
        List<Product> found = base(category, r.f("q"), productType);
        found.removeIf(p -> !passes(p, r.f("filters"))
                || (!r.f("brandId").isEmpty() && (p.brand == null || !p.brand.id.equals(r.f("brandId"))))
                || (r.f("featured").equals("1") && !p.tags.contains("featured")));
        String sortBy = r.f("sortBy");
        if (sortBy.equals("price_asc")) {
            found.sort(Comparator.comparingDouble(Product::finalPrice));
        } else if (sortBy.equals("price_desc")) {
            found.sort(Comparator.comparingDouble(Product::finalPrice).reversed());
        } else if (sortBy.equals("name")) {
            found.sort(Comparator.comparing(p -> text(p.name, r.lang)));
        } else if (sortBy.equals("newest")) {
            found.sort(Comparator.comparingInt((Product p) -> Integer.parseInt(p.id)).reversed());
        } else if (productType.equals("best_selling")) {
            found.sort(Comparator.comparingInt((Product p) -> p.sold).reversed());
        }
        int page = r.f("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.f("page"))) : 1;
        if (page == 1 && !r.f("q").trim().isEmpty()) {
            countSearch(r.f("q"));
        }
        if (page == 1 && !r.f("query_string").trim().isEmpty() && !r.f("query_string").equals(r.f("q"))) {
            countSearch(r.f("query_string"));
        }
        List<Product> shown = found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE), Math.min(found.size(), page * PAGE_SIZE));
        Category tabsOf = r.f("show_subcategory").equals("1") || category.parent == null ? category : category.parent;
        List<Object> tabs = new ArrayList<>();
        tabs.add(obj("id", tabsOf.id, "name", text(tabsOf.name, r.lang)));
        for (Category child : tabsOf.children) {
            tabs.add(obj("id", child.id, "name", text(child.name, r.lang)));
        }
        List<Object> sorts = new ArrayList<>();
        for (Object sort : list(data.get("sortBy"))) {
            sorts.add(obj("name", text(((Map<?, ?>) sort).get("name"), r.lang), "value", ((Map<?, ?>) sort).get("value")));
        }
        String title = !r.f("q").trim().isEmpty() ? r.f("q").trim()
                : !r.f("brandId").isEmpty() && brands.containsKey(r.f("brandId")) ? text(brands.get(r.f("brandId")).name, r.lang)
                : text(category.name, r.lang);
        return obj("code", "200", "message", "", "data", obj("category_label", obj("label", title),
                "category", tabs, "sortBy", sorts, "products", cards(r, shown, PAGE_SIZE),
                "total", found.size()));
    }

    Object filters(StoreServer.Req r) {
        Category category = r.f("categoryId").isEmpty() ? root : categories.get(r.f("categoryId"));
        if (category == null) {
            return obj("code", 404, "message", label(r, "category_unknown"), "data", shop.quoteData(r));
        }
        List<Product> found = base(category, r.f("q"), r.f("product_type"));
        List<Object> filters = new ArrayList<>();
        if (!category.children.isEmpty()) {
            filters.add(obj("name", label(r, "filter_category"), "var", "cat", "options", new ArrayList<>()));
        }
        if (!found.isEmpty()) {
            double low = found.stream().mapToDouble(Product::finalPrice).min().orElse(0);
            double high = found.stream().mapToDouble(Product::finalPrice).max().orElse(0);
            filters.add(obj("name", label(r, "filter_price"), "var", "price", "options", List.of(obj(
                    "name", label(r, "filter_price"), "value", "", "code", "price",
                    "minPrice", Math.floor(low), "maxPrice", Math.max(Math.ceil(high), Math.floor(low) + 1)))));
            int most = found.stream().mapToInt(Product::discount).max().orElse(0);
            if (most > 0) {
                filters.add(obj("name", label(r, "filter_discount"), "var", "discount", "options", List.of(obj(
                        "name", label(r, "filter_discount"), "value", "", "code", "discount", "minDiscount", 0, "maxDiscount", most))));
            }
        }
        for (Attribute attribute : attributes) {
            Set<String> present = new HashSet<>();
            for (Product product : found) {
                present.addAll(product.options.getOrDefault(attribute, List.of()));
            }
            List<Object> options = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> value : attribute.values.entrySet()) {
                if (present.contains(value.getKey())) {
                    options.add(obj("name", text(value.getValue().get("name"), r.lang), "value", value.getKey(), "code", attribute.code));
                }
            }
            if (!options.isEmpty()) {
                filters.add(obj("name", text(attribute.label, r.lang), "var", attribute.code, "options", options));
            }
        }
        List<Object> brandOptions = new ArrayList<>();
        for (Object brand : brandsOf(r, found)) {
            brandOptions.add(obj("name", ((Map<?, ?>) brand).get("name"), "value", ((Map<?, ?>) brand).get("id"), "code", "brand"));
        }
        if (!brandOptions.isEmpty()) {
            filters.add(obj("name", label(r, "filter_brand"), "var", "brand", "options", brandOptions));
        }
        Map<String, Object> answer = shop.quoteData(r);
        answer.put("availableFilters", filters);
        return obj("code", 200, "message", "", "data", answer);
    }

    Object categoryTree(StoreServer.Req r) {
        Category category = r.f("categoryId").isEmpty() ? root : categories.get(r.f("categoryId"));
        if (category == null) {
            return obj("code", 404, "message", label(r, "category_unknown"));
        }
        return obj("code", 200, "message", "", "data", obj("main_category", obj("id", category.id,
                "name", text(category.name, r.lang), "subcategory", tree(r, category))));
    }

    private List<Object> tree(StoreServer.Req r, Category category) {
        List<Object> children = new ArrayList<>();
        for (Category child : category.children) {
            String hasChildren = child.children.isEmpty() ? "0" : "1";
            children.add(obj("id", child.id, "name", text(child.name, r.lang), "subcategory", tree(r, child),
                    "show_subcategory", hasChildren, "is_show_subcategory", hasChildren, "is_parent", false));
        }
        return children;
    }

    Object product(StoreServer.Req r) {
        Product product = products.get(r.f("sku"));
        if (product == null) {
            return obj("code", 404, "message", label(r, "product_unknown"));
        }
        Map<String, Object> data = shop.quoteData(r);
        data.put("product", detail(r, product, product.variants));
        return obj("code", 200, "message", "", "data", data);
    }

    /** configurable/childrens: the children matching the chosen "attributeId:valueId" pairs. */
    Object children(StoreServer.Req r) {
        Product product = products.get(r.f("sku"));
        if (product == null) {
            return obj("code", 404, "message", label(r, "product_unknown"));
        }
        Map<String, String> chosen = pairs(r.f("options"));
        List<Variant> matching = new ArrayList<>();
        for (Variant variant : product.variants) {
            if (variant.stock > 0 && variant.values.entrySet().containsAll(chosen.entrySet())) {
                matching.add(variant);
            }
        }
        if (matching.isEmpty()) {
            return obj("code", 404, "message", label(r, "option_unavailable"));
        }
        Map<String, Object> detail = detail(r, product, product.variants);
        List<Object> options = new ArrayList<>();
        for (Map.Entry<Attribute, List<String>> option : product.options.entrySet()) {
            Set<String> present = new HashSet<>();
            for (Variant variant : product.variants) {
                boolean others = variant.stock > 0;
                for (Map.Entry<String, String> pair : chosen.entrySet()) {
                    others &= pair.getKey().equals(option.getKey().id) || pair.getValue().equals(variant.values.get(pair.getKey()));
                }
                if (others) {
                    present.add(variant.values.get(option.getKey().id));
                }
            }
            options.add(optionJson(r, option.getKey(), option.getValue(), present));
        }
        detail.put("configurableProductOptions", options);
        detail.put("mediaGallery", gallery(r, product, matching, false));
        Map<String, Object> data = shop.quoteData(r);
        data.put("product", detail);
        return obj("code", 200, "message", "", "data", data);
    }

    static Map<String, String> pairs(String options) {
        Map<String, String> pairs = new LinkedHashMap<>();
        for (String pair : options.split(",")) {
            String[] parts = pair.split(":");
            if (parts.length == 2 && !parts[0].trim().isEmpty() && !parts[1].trim().isEmpty()) {
                pairs.put(parts[0].trim(), parts[1].trim());
            }
        }
        return pairs;
    }

    private Map<String, Object> optionJson(StoreServer.Req r, Attribute attribute, List<String> values, Set<String> present) {
        List<Object> shown = new ArrayList<>();
        for (String value : values) {
            if (present.contains(value)) {
                Map<String, Object> meta = attribute.values.get(value);
                shown.add(obj("id", value, "lable", text(meta.get("name"), r.lang), "color", meta.getOrDefault("hex", "")));
            }
        }
        return obj("attributeId", attribute.id, "label", text(attribute.label, r.lang), "values", shown);
    }

    private List<Object> gallery(StoreServer.Req r, Product product, List<Variant> variants, boolean withMain) {
        Set<String> names = new LinkedHashSet<>();
        if (withMain) {
            names.add("p-" + product.sku);
        }
        for (Variant variant : variants) {
            names.add(variantImage(product, variant));
        }
        List<Object> gallery = new ArrayList<>();
        for (String name : names) {
            gallery.add(obj("id", String.valueOf(gallery.size() + 1), "position", String.valueOf(gallery.size() + 1),
                    "mediaType", "image", "file", media(r, name), "label", text(product.name, r.lang), "disabled", "0",
                    "types", obj("item", List.of("image", "small_image", "thumbnail"))));
        }
        return gallery;
    }

    private Map<String, Object> detail(StoreServer.Req r, Product p, List<Variant> variants) {
        List<Object> options = new ArrayList<>();
        for (Map.Entry<Attribute, List<String>> option : p.options.entrySet()) {
            Set<String> present = new HashSet<>();
            for (Variant variant : variants) {
                if (variant.stock > 0) {
                    present.add(variant.values.get(option.getKey().id));
                }
            }
            options.add(optionJson(r, option.getKey(), option.getValue(), present));
        }
        List<Product> related = new ArrayList<>();
        for (Object sku : p.related) {
            related.add(products.get((String) sku));
        }
        if (related.isEmpty()) {
            related.addAll(productsIn(p.category.parent));
            related.remove(p);
        }
        List<Object> relatedCards = new ArrayList<>();
        for (Product other : related.subList(0, Math.min(4, related.size()))) {
            relatedCards.add(card(r, other));
        }
        String description = text(p.description, r.lang);
        Map<String, Object> card = card(r, p);
        Map<?, ?> texts = (Map<?, ?>) data.get("texts");
        return obj("id", p.id, "sku", p.sku, "name", card.get("name"), "status", "1", "visibility", "4",
                "price", card.get("price"), "special_price", card.get("special_price"),
                "typeId", p.configurable() ? "configurable" : "simple",
                "description", description, "short_description", description,
                "mediaGallery", gallery(r, p, variants, true),
                "configurableProductOptions", options,
                "wishlist", card.get("wishlist"), "wishlistItemId", shop.inWishlist(r.customer, p) ? p.id : "",
                "sales_text", card.get("sales_text"), "relatedProducts", relatedCards,
                "sizechart", p.options.containsKey(attribute("size"))
                        ? obj("image", media(r, "size-chart"), "title", text(texts.get("sizeChart"), r.lang)) : null,
                "return_policy", text(texts.get("returnPolicy"), r.lang),
                "delivery_Info", text(texts.get("deliveryInfo"), r.lang),
                "brand", card.get("brand"),
                "productUrl", "http://" + r.host + "/product/" + p.sku,
                "stock", String.valueOf(p.available()));
    }
}
