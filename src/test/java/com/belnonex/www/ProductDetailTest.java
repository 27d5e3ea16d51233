/*
 * Checks the product detail screen against the test store: prices and offer, the also-like list,
 * the return and delivery panels, and size and colour chips that load child product images. It
 * also covers adding to the bag, the wishlist heart, the image zoom, and the retry view when there
 * is no network. Requests are counted in the server log by path and status, for example
 * "configurable/childrens -> 200 200", so each count shows which taps reached the store. One test
 * holds the StoreServer lock so that Back is pressed before the store answers.
 */
package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnonex.www.ImageZoomActivity.ImageZoom;
import com.belnonex.www.ProductDetail.Fragment.ProductDetailFragment;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.Utility.ZoomableImageLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import store.StoreServer;

public class ProductDetailTest extends ProductsHost {

    @Test
    public void theDetailShowsItsProductAndLoadsTheChildsImagesAddsToTheBagAndWishes() throws Exception {
        signIn("test@example.com", "Password123");
        Activity dashboard = launchApp();
        ProductListingFragment listing = openAllProducts(dashboard);
        item(listing.rv_product_list, 0).performClick();
        ProductDetailFragment detail = (ProductDetailFragment) shown(dashboard);
        waitUntil("the product", () -> detail.tv_desc.getText().toString().equals("Classic Crew T-Shirt"));
        View page = detail.getView();
        ViewPager images = page.findViewById(R.id.vp_viewpager_detail);
        ViewGroup dots = page.findViewById(R.id.rg_imageViewPager_details);
        // Four pages and four dots, one dot per image.
        assertEquals(4, images.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertEquals("QAR 45.00", detail.tv_price.getText().toString());
        assertEquals("QAR 60.00", detail.tv_dis_price.getText().toString());
        assertTrue((detail.tv_dis_price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // 45 against 60 is 15 off, and 15 of 60 is the 25% shown.
        assertEquals("25% OFF", detail.tv_offer.getText().toString());

        // you may also like: a plain product and two with an offer and a struck price
        RecyclerView alsoLike = page.findViewById(R.id.rv_also_like);
        assertEquals("3 " + app.getString(R.string.txt_item_found), detail.tv_items_found.getText().toString());
        assertEquals(List.of("Striped Polo Shirt", "Slim Fit Jeans", "Runner Sneakers"), column(alsoLike, R.id.tv_item_desc));
        assertEquals(View.VISIBLE, item(alsoLike, 1).findViewById(R.id.rl_disc_price).getVisibility());
        // rebound(alsoLike, 1, 0) shows row 0 in the view that held discounted row 1; both
        // discount views must be GONE there, so binding has to hide them as well as show them.
        View reused = rebound(alsoLike, 1, 0);
        assertEquals(View.GONE, reused.findViewById(R.id.rl_disc_price).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.ll_offer).getVisibility());

        // Each panel's tap makes its web view visible and loaded with HTML data, checked here by a
        // phrase of its text.
        page.findViewById(R.id.ll_return_policy).performClick();
        WebView policy = page.findViewById(R.id.webview_returnpolicy);
        assertEquals(View.VISIBLE, policy.getVisibility());
        assertTrue(shadowOf(policy).getLastLoadDataWithBaseURL().data.contains("returned within 14 days"));
        page.findViewById(R.id.ll_delivery).performClick();
        WebView delivery = page.findViewById(R.id.web_delivery_desc);
        assertEquals(View.VISIBLE, delivery.getVisibility());
        assertTrue(shadowOf(delivery).getLastLoadDataWithBaseURL().data.contains("Express delivery in Qatar"));

        // a size loads the child products' images, a colour then narrows them to one
        ViewGroup sizes = page.findViewById(R.id.sizelayout);
        ViewGroup colours = page.findViewById(R.id.colorlayout);
        assertEquals(List.of("S", "M", "L", "XL"), labels(sizes));
        assertEquals(3, colours.getChildCount());
        // The first two colour swatches must be filled with different colours.
        assertNotEquals(((GradientDrawable) colours.getChildAt(0).getBackground()).getColor(),
                ((GradientDrawable) colours.getChildAt(1).getBackground()).getColor());
        page.findViewById(R.id.tv_addtobag).performClick();
        // With no size chosen, the bag button sends no request.
        assertEquals(0, logCount("cart/add"));
        sizes.getChildAt(1).performClick();
        // The counts are cumulative: the first size choice logs the first children request and
        // brings three images.
        waitUntil("size M", () -> logCount("configurable/childrens -> 200 200") == 1 && images.getAdapter().getCount() == 3);
        colours.getChildAt(0).performClick();
        // Size M plus this colour narrows the images to one, and a single image hides the dots.
        waitUntil("black", () -> logCount("configurable/childrens -> 200 200") == 2 && images.getAdapter().getCount() == 1);
        assertEquals(View.GONE, dots.getVisibility());
        sizes.getChildAt(2).performClick();
        waitUntil("size L", () -> logCount("configurable/childrens -> 200 200") == 3 && images.getAdapter().getCount() == 3);
        // Another size brings three images again, and the dots return.
        assertEquals(View.VISIBLE, dots.getVisibility());

        // one piece a tap: the bag's badge follows the quantity
        TextView badge = dashboard.findViewById(R.id.tv_cart_total);
        page.findViewById(R.id.tv_addtobag).performClick();
        // Each tap adds one piece, so the badge reads 1 and then 2.
        waitUntil("cart/add", () -> badge.getText().toString().equals("1"));
        page.findViewById(R.id.tv_addtobag).performClick();
        waitUntil("cart/add again", () -> badge.getText().toString().equals("2"));

        page.findViewById(R.id.iv_unlike).performClick();
        waitUntil("wished", () -> logCount("wishlist/manage -> 200 200") == 1);
        assertEquals(List.of("MTS-101"), wishedSkus());
        page.findViewById(R.id.iv_like).performClick();
        waitUntil("unwished", () -> logCount("wishlist/manage -> 200 200") == 2);
        assertEquals(List.of(), wishedSkus());
        // After removal, iv_unlike is visible again.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_unlike).getVisibility());

        images.getChildAt(0).findViewById(R.id.image_viewpager).performClick();
        // Tapping the first image opens ImageZoom, whose pager holds the three images currently
        // shown.
        ImageZoom zoom = next(dashboard);
        assertEquals(3, ((ZoomableImageLayout) zoom.findViewById(R.id.cViewPager)).getAdapter().getCount());
    }

    @Test
    public void openedWithNoNetworkTheDetailShowsTheRetryViewAndRetryLoadsTheProduct() throws Exception {
        signIn("test@example.com", "Password123");
        Activity dashboard = launchApp();
        ProductListingFragment listing = openAllProducts(dashboard);
        // offline() cuts the network and returns the step that restores it.
        Runnable online = offline();
        item(listing.rv_product_list, 1).performClick();
        ProductDetailFragment detail = (ProductDetailFragment) shown(dashboard);
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.retry_layout).getVisibility());
        assertEquals(View.GONE, detail.getView().findViewById(R.id.scrollview_product).getVisibility());
        // With no network the screen shows retry and requests nothing.
        assertEquals(0, logCount("products/get"));

        online.run();
        detail.getView().findViewById(R.id.btn_retry).performClick();
        waitUntil("the product", () -> detail.tv_desc.getText().toString().equals("Striped Polo Shirt"));
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.scrollview_product).getVisibility());
        assertEquals(View.GONE, detail.getView().findViewById(R.id.retry_layout).getVisibility());
    }

    @Test
    public void aBagThatComesInColoursOnlyGoesToTheBagInTheChosenColour() throws Exception {
        signIn("test@example.com", "Password123");
        Activity dashboard = launchApp();
        ProductListingFragment listing = openAllProducts(dashboard);
        // Tab 2 of the listing's tabs leads to the Women products; the bag's row is then looked up
        // by its name.
        tap(listing.rv_product_tab, 2);
        waitUntil("the Women tab", () -> column(listing.rv_product_list, R.id.tv_item_desc).contains("Quilted Shoulder Bag"));
        item(listing.rv_product_list, column(listing.rv_product_list, R.id.tv_item_desc).indexOf("Quilted Shoulder Bag")).performClick();
        ProductDetailFragment detail = (ProductDetailFragment) shown(dashboard);
        waitUntil("the bag", () -> detail.tv_desc.getText().toString().equals("Quilted Shoulder Bag"));
        ViewGroup colours = detail.getView().findViewById(R.id.colorlayout);
        // The bag has only two colour chips and no size; choosing a colour alone is enough for the
        // bag to accept it.
        assertEquals(2, colours.getChildCount());
        colours.getChildAt(1).performClick();
        waitUntil("beige", () -> logCount("configurable/childrens -> 200 200") == 1);
        TextView badge = dashboard.findViewById(R.id.tv_cart_total);
        detail.getView().findViewById(R.id.tv_addtobag).performClick();
        waitUntil("cart/add", () -> badge.getText().toString().equals("1"));
    }

    @Test
    public void backBeforeTheBagRefusesASoldOutProductKeepsTheApp() throws Exception {
        signIn("test@example.com", "Password123");
        Activity dashboard = launchApp();
        ProductListingFragment listing = openAllProducts(dashboard);
        // Row 9 is the sold-out laptop bag, which the store answers with 400.
        item(listing.rv_product_list, 9).performClick();
        ProductDetailFragment detail = (ProductDetailFragment) shown(dashboard);
        waitUntil("the product", () -> detail.tv_desc.getText().toString().equals("Leather Laptop Bag"));
        // adding to the bag shows no spinner, so Back can come before the answer
        synchronized (StoreServer.class) {
            detail.getView().findViewById(R.id.tv_addtobag).performClick();
            dashboard.onBackPressed();
            // Idling runs Back while the lock is held, so the screen leaves before the refusal
            // arrives.
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitUntil("the refusal", () -> logCount("cart/add -> 200 400") == 1);
        // The log line can appear before the refusal's callback reaches the main looper; the pause
        // and second idle let that callback run before the check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The app is still running and shows the listing.
        assertTrue(shown(dashboard) instanceof ProductListingFragment);
    }

    /**
     * Reads the chips' text in child order; each child must be a TextView, or the cast fails.
     */
    private static List<String> labels(ViewGroup chips) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            out.add(((TextView) chips.getChildAt(i)).getText().toString());
        }
        return out;
    }
}
