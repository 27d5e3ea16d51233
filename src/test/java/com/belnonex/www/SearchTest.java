/*
 * Checks the dashboard's search screen against the store server: suggestions for typed text, hot
 * and recent tags, the screens they open, an empty result, a late answer after Back and a server
 * that has stopped. Every test signs in and launches the app into the shared dashboard field,
 * which all helpers read views from, and then goes through openSearch. Taps open product detail or
 * listing fragments, whose arguments are checked before Back returns to search and the screen is
 * checked again.
 */
package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.Dashboard.Fragment.SearchFragment;
import com.belnonex.www.ProductDetail.Fragment.ProductDetailFragment;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.SearchTagClasses.TagView;

import org.junit.Test;

import java.util.List;

import store.StoreServer;


public class SearchTest extends DashboardHost {

    /**
     * Assigned by every test right after launch; no helper may run before that.
     */
    private DashboardActivity dashboard;

    /**
     * Taps the search icon, then the search field, and casts the fragment now shown, so it fails
     * unless search opened. It returns only once the hot-search tags are visible.
     */
    private SearchFragment openSearch() {
        click(dashboard.findViewById(R.id.iv_search));
        click(dashboard.findViewById(R.id.et_search));
        SearchFragment search = (SearchFragment) shown(dashboard);
        waitUntil("hot searches", () -> visible(R.id.tag_hot_search));
        return search;
    }

    /**
     * A view missing from the hierarchy counts as not visible rather than throwing.
     */
    private boolean visible(int id) {
        View view = dashboard.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private void type(String text) {
        ((AutoCompleteTextView) dashboard.findViewById(R.id.et_search)).setText(text);
    }

    /** Taps the row of a suggestion list as the list's adapter makes it. */
    private void tapSuggestion(int list, int position) {
        // A null convertView makes the adapter build a fresh row, so the click reaches that row's
        // cl_product view even though the list was never laid out.
        ListView view = dashboard.findViewById(list);
        click(view.getAdapter().getView(position, null, view).findViewById(R.id.cl_product));
    }

    /**
     * Clicks only the first child whose texts include the label; with no match, the error lists
     * every text in the tag view.
     */
    private void tapTag(int tags, String label) {
        TagView view = dashboard.findViewById(tags);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (texts(view.getChildAt(i)).contains(label)) {
                click(view.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no tag " + label + " in " + texts(view));
    }

    /**
     * The cast fails unless a product listing is on screen.
     */
    private String listing(String key) {
        return ((ProductListingFragment) shown(dashboard)).getArguments().getString(key);
    }

    @Test
    public void searchSuggestsFromTheCatalogueShowsTagsOpensResultsAndAnEmptyResult() throws Exception {
        signIn("test@example.com", "Password123");
        dashboard = (DashboardActivity) launchApp();
        openSearch();
        assertEquals(List.of("Sneakers", "Dresses", "Tailspin", "Runner Sneakers", "Leather"), texts(dashboard.findViewById(R.id.tag_hot_search)));

        type("sneak");
        waitUntil("suggestions", () -> visible(R.id.lv_product_suggestion));
        // The partial word "sneak" gives two products and two categories and no brands, so the
        // categories header shows, the brands header stays hidden and the hot tags give way.
        assertEquals(2, ((ListView) dashboard.findViewById(R.id.lv_product_suggestion)).getAdapter().getCount());
        assertEquals(2, ((ListView) dashboard.findViewById(R.id.lv_categories_suggestion)).getAdapter().getCount());
        assertTrue(visible(R.id.tv_categories) && !visible(R.id.tv_brands) && !visible(R.id.tag_hot_search));
        tapSuggestion(R.id.lv_product_suggestion, 0);
        assertEquals("MSN-101", ((ProductDetailFragment) shown(dashboard)).getArguments().getString("sku"));
        back(dashboard);
        // The first Back keeps the suggestions; the second leaves search for the home fragment.
        waitUntil("suggestions again", () -> visible(R.id.lv_product_suggestion));
        back(dashboard);
        assertTrue(shown(dashboard) instanceof DashboardFragment);

        openSearch();
        waitUntil("recent searches", () -> visible(R.id.tag_recent_search));
        assertEquals(List.of("Runner Sneakers"), texts(dashboard.findViewById(R.id.tag_recent_search)));
        tapTag(R.id.tag_hot_search, "Dresses");
        // A hot tag opens a listing: Dresses gives id 13.
        assertEquals("13", listing("id"));
        back(dashboard);
        waitUntil("tags again", () -> visible(R.id.tag_hot_search));

        type("zzz");
        waitUntil("no result", () -> visible(R.id.tv_no_data));
        // A query matching nothing shows the empty-result text and hides all three suggestion
        // lists.
        assertTrue(!visible(R.id.lv_product_suggestion) && !visible(R.id.lv_categories_suggestion) && !visible(R.id.lv_brands_suggestion));
    }

    @Test
    public void brandSuggestionsTagsAndTheKeyboardOpenTheirListings() throws Exception {
        signIn("test@example.com", "Password123");
        dashboard = (DashboardActivity) launchApp();
        openSearch();
        type("tailspin");
        waitUntil("brand", () -> visible(R.id.lv_brands_suggestion));
        tapSuggestion(R.id.lv_brands_suggestion, 0);
        // The brand suggestion opens a listing for brand 5 with id 2.
        assertEquals("5", listing("brandid"));
        assertEquals("2", listing("id"));
        back(dashboard);
        waitUntil("brand again", () -> visible(R.id.lv_brands_suggestion));

        ((AutoCompleteTextView) dashboard.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The editor action runs the keyboard's search; idling the main looper lets the listing it
        // opens be shown before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tailspin", listing("search"));
        back(dashboard);
        waitUntil("brand once more", () -> visible(R.id.lv_brands_suggestion));
        back(dashboard);

        openSearch();
        waitUntil("recent searches", () -> visible(R.id.tag_recent_search));
        tapTag(R.id.tag_hot_search, "Leather");
        assertEquals("Leather", listing("search"));
        back(dashboard);
        back(dashboard);
        openSearch();
        waitUntil("recent searches", () -> visible(R.id.tag_recent_search));
        // Both searches of this test are kept as recent, in the order they were made.
        assertEquals(List.of("Tailspin", "Leather"), texts(dashboard.findViewById(R.id.tag_recent_search)));
        tapTag(R.id.tag_recent_search, "Tailspin");
        assertEquals("5", listing("brandid"));
    }

    @Test
    public void backWhileASuggestionIsOnItsWayLeavesHome() throws Exception {
        signIn("test@example.com", "Password123");
        dashboard = (DashboardActivity) launchApp();
        openSearch();
        type("sneak");
        waitUntil("suggestions", () -> visible(R.id.lv_product_suggestion));
        // Later edits search without the spinner, so Back can come before the answer; cleared text asks for the tags.
        synchronized (StoreServer.class) {
            // Clearing the text, pressing Back and idling all run while the test holds
            // StoreServer's class lock.
            type("");
            dashboard.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits for the third autocomplete request, whose answer comes after Back; the sleep and
        // the idle then let that answer reach the main looper.
        waitUntil("the late answer", () -> logCount("search/autocomplete") == 3);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The late answer must not take the user away from the home fragment.
        assertTrue(shown(dashboard) instanceof DashboardFragment);
    }

    @Test
    public void aSearchScreenThatCannotReachTheServerLetsGoOfTheScreen() throws Exception {
        signIn("test@example.com", "Password123");
        dashboard = settled((DashboardActivity) launchApp());
        // The server stops only after the dashboard has settled, so just the search screen's own
        // requests meet it down.
        StoreServer.stop();
        click(dashboard.findViewById(R.id.iv_search));
        click(dashboard.findViewById(R.id.et_search));
        assertTrue(shown(dashboard) instanceof SearchFragment);
        // The check is that this wait ends: the search screen must settle even though its requests
        // fail.
        settled(dashboard);
    }
}
