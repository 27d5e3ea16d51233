/*
 * Robolectric tests that drive the product listing the way a user does: sign in, launch the
 * dashboard, open a listing, then click, scroll, drag and press back. Each step waits for the
 * app's answer through adapter item counts or counts of logged requests. The steps lean on the
 * ProductsHost helpers: column binds every adapter item, not only the visible rows; item and tap
 * scroll a row into view; drag moves a range bar; wishedSkus asks the server directly. The private
 * helpers at the end press the back key, send the activity through a background trip and open the
 * filter panel.
 */
package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.ProductListing.Fragment.CategoryTreeFragment;
import com.belnonex.www.ProductListing.Fragment.FilterCategoryFragment;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class ProductListingTest extends ProductsHost {

    @Test
    public void theListingLoadsPagesOnScrollInGridAndListFollowsTabsAndSortAndSendsHearts() throws Exception {
        signIn("test@example.com", "Password123");
        Activity dashboard = launchApp();
        ProductListingFragment listing = openAllProducts(dashboard);
        RecyclerView products = listing.rv_product_list;
        // Tab index 1 is "Men", which the later tap relies on.
        assertEquals(List.of("All", "Men", "Women", "Kids"), column(listing.rv_product_tab, R.id.tv_tab_title));
        // A page holds ten products, so counts of 10, 20 and 30 mark pages 1, 2 and 3.
        assertEquals(10, products.getAdapter().getItemCount());

        // Scrolling to the last of the ten items is what asks for the next page.
        products.scrollToPosition(9);
        waitUntil("page 2 in the grid", () -> products.getAdapter().getItemCount() == 20);
        // the app goes to the background and comes back: the next page is still page 3
        fromBackground(dashboard);
        // iv_list switches the grid to the list layout, and the same adapter must keep paging from
        // where the grid stopped.
        listing.getView().findViewById(R.id.iv_list).performClick();
        products.scrollToPosition(19);
        waitUntil("page 3 in the list", () -> products.getAdapter().getItemCount() >= 30);
        // Thirty distinct descriptions show that no page came twice; a repeated page would leave
        // at most 20 distinct texts.
        assertEquals(30, new HashSet<>(column(products, R.id.tv_item_desc)).size());
        products.scrollToPosition(29);
        // Page 4 brings no products, so the item count stays at 30 and cannot show it; the fourth
        // request to categories/products can.
        waitUntil("the empty page 4", () -> logCount("categories/products") == 4);

        // sorting starts again at page 1, and the list view goes on loading pages
        listing.getView().findViewById(R.id.ll_sort).performClick();
        // The sort panel is looked up from the activity, and more than three rows must be bound
        // because row 3 is read next.
        waitUntil("sort options", () -> dashboard.findViewById(R.id.rv_sort) != null
                && ((RecyclerView) dashboard.findViewById(R.id.rv_sort)).getChildCount() > 3);
        RecyclerView sorts = dashboard.findViewById(R.id.rv_sort);
        assertEquals("Price: High to Low", column(sorts, R.id.tv_sort).get(3));
        // Row 3 is "Price: High to Low".
        sorts.getChildAt(3).performClick();
        waitUntil("sorted page 1", () -> products.getAdapter().getItemCount() == 10);
        // Sorted from high to low, the first row carries the highest price.
        assertEquals("QAR 850.00", column(products, R.id.tv_price).get(0));
        products.scrollToPosition(9);
        // Paging still works after a sort: 10 becomes 20.
        waitUntil("sorted page 2", () -> products.getAdapter().getItemCount() == 20);

        // tap sends a real touch to tab 1, "Men", and the list then holds that tab's first page of
        // ten.
        tap(listing.rv_product_tab, 1);
        waitUntil("the Men tab", () -> products.getAdapter().getItemCount() == 10);
        assertEquals("Steel Chronograph Watch", column(products, R.id.tv_item_desc).get(0));

        View first = item(products, 0);
        // The filled heart must show at once, before the server answers; the wait then expects
        // exactly one successful wishlist/manage call.
        first.findViewById(R.id.iv_unlike).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_like).getVisibility());
        waitUntil("wishlist/manage", () -> logCount("wishlist/manage -> 200 200") == 1);
        // The server's own wishlist is read, so the check does not rest on what the app shows.
        assertEquals(List.of("MWT-101"), wishedSkus());
    }

    @Test
    public void aPriceRangeAndAColourChosenInTheFilterShowOnlyMatchingProducts() throws Exception {
        signIn("test@example.com", "Password123");
        Activity dashboard = launchApp();
        ProductListingFragment listing = openAllProducts(dashboard);
        RecyclerView filters = openFilters(dashboard, listing);
        // Row 1 is Price and row 3 is Colors, as the later clicks expect.
        assertEquals(List.of("Category", "Price", "Discount", "Colors", "Size", "Brand"), column(filters, R.id.tv_filter));

        item(filters, 1).findViewById(R.id.tv_filter).performClick();
        // Idling the main looper commits the fragment change before shown reads it.
        shadowOf(Looper.getMainLooper()).idle();
        FilterCategoryFragment price = (FilterCategoryFragment) shown(dashboard);
        CrystalRangeSeekbar bar = price.price_bar;
        // The bar has no width until it is laid out, and the drag maths needs that width.
        waitUntil("the price bar", () -> bar.getWidth() > 0);
        // The upper label starts at the highest price, 850.0.
        assertEquals("850.0", price.tv_max_price.getText().toString());
        // The track is taken to run from 10 dp inside the left padding to 10 dp inside the right
        // padding. left is where the minimum sits, and left + width is where the maximum sits.
        float thumb = 10 * bar.getResources().getDisplayMetrics().density;
        float left = bar.getPaddingLeft() + thumb;
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * thumb;
        // The drag runs from the maximum's x to where 220 falls on the 35–850 scale, a fraction of
        // 185/815 ≈ 0.227. On a track 815 px wide, toX is left + 185.
        drag(bar, left + width, left + width * (220 - 35) / (850 - 35));
        String max = price.tv_max_price.getText().toString();
        // Pixel rounding allows the label to land within 2 of 220, and the message shows the
        // actual label if it does not.
        assertTrue(max, Math.abs(Integer.parseInt(max) - 220) <= 2);
        price.getView().findViewById(R.id.btn_viewitem).performClick();

        // back on the listing the range applies at once; "show result" in the list view then goes on paging
        filters = reopenedFilters(dashboard);
        // The price row must repeat the label the bar showed; the other rows keep their defaults.
        assertEquals(List.of("All", "35-" + max, "0.0 - 25.0", "All", "All", "All"), column(filters, R.id.tv_filter_data));
        listing.getView().findViewById(R.id.iv_list).performClick();
        // "show result" brings the same ten products again: the list changing tells that its answer has come
        int[] changes = {0};
        listing.rv_product_list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        dashboard.findViewById(R.id.ll_show_result).performClick();
        waitUntil("show result", () -> changes[0] > 0 && listing.rv_product_list.getAdapter().getItemCount() == 10);
        listing.rv_product_list.scrollToPosition(9);
        // Page 2 of the price-limited listing adds eight products: 10 + 8 = 18.
        waitUntil("page 2 in range", () -> listing.rv_product_list.getAdapter().getItemCount() == 18);

        // Row 3 of the reopened panel is Colors.
        item(openFilters(dashboard, listing), 3).findViewById(R.id.tv_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FilterCategoryFragment colours = (FilterCategoryFragment) shown(dashboard);
        // The activity stops and starts again while the colour screen is shown, and the list must
        // still show its colours afterwards.
        fromBackground(dashboard);
        assertEquals("Black", column(colours.rv_filter_categories, R.id.tv_filter_categories).get(0));
        // A real touch on row 0 ticks Black.
        tap(colours.rv_filter_categories, 0);
        // a row that showed the ticked Black and is bound again to White shows no tick
        assertEquals(View.INVISIBLE, rebound(colours.rv_filter_categories, 0, 1).findViewById(R.id.iv_filter_selected).getVisibility());
        colours.getView().findViewById(R.id.btn_viewitem).performClick();
        // The listing must be back on screen with only the three black products inside the chosen
        // price range.
        waitUntil("the black products in range", () -> shown(dashboard) == listing && listing.rv_product_list.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Classic Crew T-Shirt", "Slim Fit Jeans", "Space Explorer Tee"), column(listing.rv_product_list, R.id.tv_item_desc));
    }

    @Test
    public void aLeafChosenInTheCategoryTreeShowsThatCategory() throws Exception {
        signIn("test@example.com", "Password123");
        Activity dashboard = launchApp();
        ProductListingFragment listing = openAllProducts(dashboard);
        RecyclerView filters = openFilters(dashboard, listing);
        item(filters, 0).findViewById(R.id.tv_filter).performClick();
        CategoryTreeFragment tree = (CategoryTreeFragment) shown(dashboard);
        // The tree's list is read from a static field of CategoryTreeFragment, not from the tree
        // instance.
        ExpandableListView groups = CategoryTreeFragment.expandableListView;
        waitUntil("the tree", () -> groups.getChildCount() == 4);
        // Clicking group position 1 expands it. After idling, the nested list is found in the view
        // at child index 2, and that list's third row is Jeans.
        groups.performItemClick(groups.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView clothing = groups.getChildAt(2).findViewById(R.id.row_group_list);
        View jeans = clothing.getChildAt(2);
        assertEquals("Jeans", ((TextView) jeans.findViewById(R.id.row_subject_title)).getText().toString());
        jeans.performClick();
        // tv_done returns to the listing, which reloads and reopens its filter panel;
        // reopenedFilters waits for both.
        tree.getView().findViewById(R.id.tv_done).performClick();

        filters = reopenedFilters(dashboard);
        // The chosen path is shown joined with ">".
        assertEquals("All>Clothing>Jeans", column(filters, R.id.tv_filter_data).get(0));
        RecyclerView products = listing.rv_product_list;
        dashboard.findViewById(R.id.ll_show_result).performClick();
        // Only one product belongs to the Jeans category.
        waitUntil("the jeans", () -> products.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Slim Fit Jeans"), column(products, R.id.tv_item_desc));
    }

    @Test
    public void theFilterOfASearchListingOffersOnlyWhatTheSearchFound() throws Exception {
        signIn("test@example.com", "Password123");
        Activity dashboard = launchApp();
        // The home screen's request must answer before the search icon is used.
        waitUntil("home", () -> logCount("categories/dashboard -> 200 200") == 1);
        dashboard.findViewById(R.id.iv_search).performClick();
        dashboard.findViewById(R.id.et_search).performClick();
        AutoCompleteTextView search = dashboard.findViewById(R.id.et_search);
        search.setText("dress");
        // The editor action stands for the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ProductListingFragment listing = (ProductListingFragment) shown(dashboard);
        waitUntil("the dresses", () -> listing.rv_product_list.getAdapter().getItemCount() == 4);
        RecyclerView filters = openFilters(dashboard, listing);
        // The price row shows the range of the dresses found (125–650), not the all-products range
        // of 35–850 that the other test reads.
        assertEquals("125.0 - 650.0", column(filters, R.id.tv_filter_data).get(1));
    }

    @Test
    public void openedWithNoNetworkTheListingShowsTheRetryViewAndRetryLoadsTheProducts() throws Exception {
        signIn("test@example.com", "Password123");
        Activity dashboard = launchApp();
        waitUntil("home", () -> logCount("categories/dashboard -> 200 200") == 1);
        // offline hands back an action that restores the network, run once the retry view has been
        // checked.
        Runnable online = offline();
        dashboard.findViewById(R.id.ll_viewall_new).performClick();
        ProductListingFragment listing = (ProductListingFragment) shown(dashboard);
        assertEquals(View.VISIBLE, listing.getView().findViewById(R.id.retry_layout).getVisibility());

        online.run();
        listing.btn_retry.performClick();
        // A count of 1 shows that the offline open sent no product request and the retry sent the
        // first. The adapter is checked for null because none may be set before the first load.
        waitUntil("products", () -> logCount("categories/products") == 1 && listing.rv_product_list.getAdapter() != null
                && listing.rv_product_list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, listing.getView().findViewById(R.id.retry_layout).getVisibility());
    }

    @Test
    public void theBackKeyAfterTheSortAndFilterPanelsLeavesTheListingAndThenTheApp() throws Exception {
        signIn("test@example.com", "Password123");
        Activity dashboard = launchApp();
        ProductListingFragment listing = openAllProducts(dashboard);
        // Both the filter and the sort panel are open, yet one back press leaves the listing for
        // the home fragment.
        openFilters(dashboard, listing);
        listing.getView().findViewById(R.id.ll_sort).performClick();
        pressBack(dashboard);
        assertTrue(shown(dashboard) instanceof DashboardFragment);
        pressBack(dashboard);
        // A second back press finishes the activity itself.
        assertTrue(dashboard.isFinishing());
    }

    /** The user presses the phone's back key. */
    private static void pressBack(Activity activity) {
        // The Activity acts on the back key at key up after it has seen the key down, so both are
        // sent; idling then runs the fragment change that the press posts.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user sends the app to the background and comes back to it: the screen stops and starts again. */
    private static void fromBackground(Activity activity) {
        // The shadow keeps the ActivityController that built the activity in a field named
        // controller. Reading it by reflection lets the lifecycle run on this same instance.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        // The calls follow Android's order for leaving an activity and coming back to it.
        controller.pause().stop().restart().start().resume().postResume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView openFilters(Activity dashboard, ProductListingFragment listing) {
        listing.getView().findViewById(R.id.ll_filter).performClick();
        // The panel counts as open only once its list has bound a row, so callers can read rows at
        // once.
        waitUntil("filters", () -> dashboard.findViewById(R.id.rv_filter) != null
                && ((RecyclerView) dashboard.findViewById(R.id.rv_filter)).getChildCount() > 0);
        return dashboard.findViewById(R.id.rv_filter);
    }

    /** Back from an option screen, the listing loads again (its spinner goes) and opens its filter panel again. */
    private RecyclerView reopenedFilters(Activity dashboard) {
        // All five conditions must hold at once: the listing is shown, its spinner is gone, the
        // filter frame is visible and its list has bound rows.
        waitUntil("the filter panel again", () -> shown(dashboard) instanceof ProductListingFragment
                && !loading(dashboard)
                && ((ProductListingFragment) shown(dashboard)).frm_filter.getVisibility() == View.VISIBLE
                && dashboard.findViewById(R.id.rv_filter) != null
                && ((RecyclerView) dashboard.findViewById(R.id.rv_filter)).getChildCount() > 0);
        return dashboard.findViewById(R.id.rv_filter);
    }
}
