/*
 * Checks the categories tab against the local store server: its main categories, second-level
 * categories and children, the banner pager, and that tapping a child opens the product listing
 * for that category's id. A second test opens a category from the home screen's shop-by-category
 * tiles. It then checks that this leaves the categories tab's own selection unchanged and that
 * home keeps the tile's category. Both tests sign in and wait until the application holds the main
 * categories before tapping the tab.
 */
package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.Dashboard.Fragment.CategoriesFragment;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;

import org.junit.Test;

import java.util.List;

public class CategoriesTest extends DashboardHost {

    private DashboardActivity openCategories() throws Exception {
        signIn("test@example.com", "Password123");
        DashboardActivity dashboard = (DashboardActivity) launchApp();
        // The tab is tapped only once the application's main-category list has entries, because
        // the assertions below read the lists right after the tap, without waiting.
        waitUntil("categories", () -> !app.al_main_category.isEmpty());
        click(dashboard.findViewById(R.id.bb_menu_categories));
        return dashboard;
    }

    private static List<String> children(DashboardActivity dashboard) {
        return labels(dashboard.findViewById(R.id.rv_child_cat), R.id.tv_cat_name);
    }

    @Test
    public void categoriesTabShowsMainCategoriesChildrenAndBannersAndATapOpensTheListing() throws Exception {
        DashboardActivity dashboard = openCategories();
        assertTrue(shown(dashboard) instanceof CategoriesFragment);
        RecyclerView mains = dashboard.findViewById(R.id.rv_cat_categories);
        assertEquals(List.of("Men", "Women", "Kids"), labels(mains, R.id.tv_tab_title));
        assertEquals(List.of("Clothing", "Shoes", "Accessories"), labels(dashboard.findViewById(R.id.rv_cat_name), R.id.tv_cat_name));
        assertEquals(List.of("T-Shirts", "Shirts", "Jeans"), children(dashboard));
        assertEquals(1, ((ViewPager) dashboard.findViewById(R.id.vp_banner)).getAdapter().getCount());

        // Picking Women, row 1, must replace the children with Dresses and Tops. Then Shoes, row 1
        // of the middle list, must give Heels and Sneakers.
        click(row(mains, 1).findViewById(R.id.tv_tab_title));
        assertEquals(List.of("Dresses", "Tops"), children(dashboard));
        click(row(dashboard.findViewById(R.id.rv_cat_name), 1).findViewById(R.id.tv_cat_name));
        assertEquals(List.of("Heels", "Sneakers"), children(dashboard));

        click(row(dashboard.findViewById(R.id.rv_child_cat), 0).findViewById(R.id.iv_category));
        // Heels, the first child, must open the listing with category id 16 as its string
        // argument.
        assertEquals("16", ((ProductListingFragment) shown(dashboard)).getArguments().getString("id"));
        back(dashboard);
        assertTrue(shown(dashboard) instanceof CategoriesFragment);
    }

    @Test
    public void aShopByCategoryTileOpensItsCategoryAndLeavesTheTabsOwnSelectionAlone() throws Exception {
        DashboardActivity dashboard = openCategories();
        click(dashboard.findViewById(R.id.bb_menu_home));
        waitUntil("home", () -> ((RecyclerView) dashboard.findViewById(R.id.rv_shop_by_cat)).getAdapter() != null);
        assertEquals(List.of("Men", "Women", "Kids"), labels(dashboard.findViewById(R.id.rv_shop_by_cat), R.id.tv_cat_name));
        // Tile 1 is Women, and the screen it opens must list Women's children.
        click(row(dashboard.findViewById(R.id.rv_shop_by_cat), 1).findViewById(R.id.cl_name));
        List<String> fromHome = children(dashboard);
        assertEquals(List.of("Dresses", "Tops"), fromHome);

        click(dashboard.findViewById(R.id.bb_menu_categories));
        // The categories tab must still show its own first selection, Men's children, even though
        // the tile picked Women.
        assertEquals(List.of("T-Shirts", "Shirts", "Jeans"), children(dashboard));
        click(dashboard.findViewById(R.id.bb_menu_home));
        // Back on home, the tile's screen must still be there with the same children.
        assertEquals(fromHome, children(dashboard));
    }
}
