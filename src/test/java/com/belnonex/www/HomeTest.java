/*
 * Checks the signed-in home screen against the test store's data: its sections, its banner and
 * list counts, and the heart on a product tile, which writes to the server's wishlist. It also
 * checks the screens that a tile, a banner, a brand and a category tab open, and that a guest's
 * heart sends no request. Each test waits until the "What's New" list has rows before acting. The
 * wishlist is read back from the server through the app's own service interface, not from the
 * screen.
 */
package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnonex.www.BrandListing.Fragment.BrandListingFragment;
import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.ProductDetail.Fragment.ProductDetailFragment;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.belnonex.www.Wishlist.Model.MywishlistModelDetailData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class HomeTest extends DashboardHost {

    /**
     * Launching is not enough on its own, because the home lists fill only after the store
     * answers; this waits until "What's New" has at least one row.
     */
    private DashboardActivity openHome() {
        DashboardActivity dashboard = (DashboardActivity) launchApp();
        waitUntil("home", () -> count(dashboard, R.id.rv_new) > 0);
        return dashboard;
    }

    private static int count(DashboardActivity dashboard, int list) {
        RecyclerView view = dashboard.findViewById(list);
        // Returns 0 while the list view or its adapter does not exist yet, so it can be polled
        // from waitUntil before the home layout is built.
        return view == null || view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    private List<String> wishlist() throws Exception {
        List<String> skus = new ArrayList<>();
        // Uses the token and customer id that sign-in stored in preferences; the SKUs come back in
        // the order of the response, and an empty wishlist gives an empty list.
        for (MywishlistModelDetailData product : ServiceGenerator.createService(WebServices.class).wishListApi(
                "Bearer " + GlobalClass.preferences.getString("apitoken", ""), "XMLHttpRequest", "english",
                GlobalClass.preferences.getString("customerid", ""), "").execute().body().data.products) {
            skus.add(product.sku);
        }
        return skus;
    }

    @Test
    public void homeShowsTheSectionsOpensTilesAndTheHeartTogglesTheWishlist() throws Exception {
        signIn("test@example.com", "Password123");
        DashboardActivity dashboard = openHome();
        assertTrue(texts(dashboard.findViewById(R.id.fl_main)).containsAll(List.of("Men", "Women", "Kids",
                "What's New", "Shop by Category", "Best Selling", "Featured", "Shop by Brand")));
        assertEquals(2, ((ViewPager) dashboard.findViewById(R.id.vp_banner)).getAdapter().getCount());
        assertEquals(3, count(dashboard, R.id.rv_shop_by_cat));
        assertEquals(6, count(dashboard, R.id.rv_shop_by_brands));

        View tile = row(dashboard.findViewById(R.id.rv_new), 0);
        assertEquals("Classic Crew T-Shirt", ((TextView) tile.findViewById(R.id.tv_item_desc)).getText().toString());
        // iv_unlike adds to the wishlist and iv_like on the same tile removes it, as the toasts
        // and the server's list show after each tap.
        click(tile.findViewById(R.id.iv_unlike));
        waitUntil("added", () -> "Classic Crew T-Shirt has been added to your wishlist.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("MTS-101"), wishlist());
        click(tile.findViewById(R.id.iv_like));
        waitUntil("removed", () -> "Classic Crew T-Shirt has been removed from your wishlist.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), wishlist());

        // cl_item opens the product's detail with its SKU passed as the "sku" argument.
        click(tile.findViewById(R.id.cl_item));
        ProductDetailFragment detail = (ProductDetailFragment) shown(dashboard);
        assertEquals("MTS-101", detail.getArguments().getString("sku"));
        waitUntil("the product", () -> detail.tv_desc.getText().toString().equals("Classic Crew T-Shirt"));
        back(dashboard);
        // After Back the home lists may be refilled, so the test waits for rows again before
        // touching the banner.
        waitUntil("home again", () -> count(dashboard, R.id.rv_new) > 0);
        ViewPager banners = dashboard.findViewById(R.id.vp_banner);
        // Only the first banner page's view is tapped; the listing it opens receives "22" as its
        // "id" argument.
        click(banners.getChildAt(0).findViewById(R.id.iv_banner));
        assertEquals("22", ((ProductListingFragment) shown(dashboard)).getArguments().getString("id"));
    }

    @Test
    public void brandListingShowsTheBrandsAndATapOpensThatBrandsProducts() throws Exception {
        signIn("test@example.com", "Password123");
        DashboardActivity dashboard = openHome();
        click(dashboard.findViewById(R.id.ll_view_all_brands));
        assertTrue(shown(dashboard) instanceof BrandListingFragment);
        RecyclerView brands = dashboard.findViewById(R.id.rv_brands);
        assertEquals(6, brands.getAdapter().getItemCount());
        // Row 3 of the six brands is Tailspin; its listing gets "5" as its "brandid" argument and
        // holds exactly one product.
        View tailspin = row(brands, 3);
        assertEquals("Tailspin", ((TextView) tailspin.findViewById(R.id.tv_brands)).getText().toString());

        click(tailspin);
        ProductListingFragment listing = (ProductListingFragment) shown(dashboard);
        assertEquals("5", listing.getArguments().getString("brandid"));
        waitUntil("brand's products", () -> listing.rv_product_list.getAdapter().getItemCount() > 0);
        assertEquals(1, listing.rv_product_list.getAdapter().getItemCount());
        assertTrue(texts(row(listing.rv_product_list, 0)).contains("Runner Sneakers"));
    }

    @Test
    public void aTabTapLoadsItsCategoryAndStaysChosenWhenHomeIsBuiltAgain() throws Exception {
        signIn("test@example.com", "Password123");
        DashboardActivity dashboard = openHome();
        RecyclerView tabs = dashboard.findViewById(R.id.rv_home_categories);
        // Row 2 is the third tab; tapping it reloads "What's New" for that category, which the
        // test detects by the first tile changing to the kids' product.
        click(row(tabs, 2).findViewById(R.id.tv_tab_title));
        waitUntil("kids", () -> "Dino Print T-Shirt".equals(((TextView) row(dashboard.findViewById(R.id.rv_new), 0)
                .findViewById(R.id.tv_item_desc)).getText().toString()));

        click(row(dashboard.findViewById(R.id.rv_new), 0).findViewById(R.id.cl_item));
        // Opening a product and going back rebuilds home; the first tile still being the kids'
        // product shows that the chosen tab survives the rebuild.
        back(dashboard);
        waitUntil("home again", () -> count(dashboard, R.id.rv_new) > 0);
        assertEquals("Dino Print T-Shirt", ((TextView) row(dashboard.findViewById(R.id.rv_new), 0)
                .findViewById(R.id.tv_item_desc)).getText().toString());
    }

    @Test
    public void aGuestsHeartAsksToSignInAndSendsNothing() {
        // A guest has a token but an empty customer id, which is the state in which the heart must
        // ask for sign-in instead of calling the store.
        GlobalClass.editor.putString("apitoken", "YOUR_GUEST_API_TOKEN").putString("customerid", "")
                .putString("languagecode", "english").commit();
        DashboardActivity dashboard = openHome();
        View tile = row(dashboard.findViewById(R.id.rv_new), 0);
        click(tile.findViewById(R.id.iv_unlike));
        assertEquals(app.getString(R.string.txt_signin_first), ShadowToast.getTextOfLatestToast());
        // The tile stays in its unwished state.
        assertEquals(View.VISIBLE, tile.findViewById(R.id.iv_unlike).getVisibility());
        // The scan holds serverLog's lock, since requests are logged while the app runs; no logged
        // line may name the wishlist/manage endpoint.
        synchronized (serverLog) {
            assertTrue(serverLog.stream().noneMatch(line -> line.contains("wishlist/manage")));
        }
    }
}
