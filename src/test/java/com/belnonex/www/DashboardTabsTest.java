/*
 * Drives the dashboard's bottom bar through all five tabs after signing in with two pieces in the
 * cart. It checks that the badge shows the cart count, that each tab opens its own root fragment,
 * and that the home tab keeps the search screen pushed onto it while the other tabs are visited.
 * The fragments are compared with assertSame, so home must show the very same fragment objects
 * again, not rebuilt copies.
 */
package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.belnonex.www.Cart.Fragment.CartFragment;
import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.Dashboard.Fragment.CategoriesFragment;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.Dashboard.Fragment.SearchFragment;
import com.belnonex.www.MyAccount.Fragment.AccountFragment;
import com.belnonex.www.Wishlist.Fragment.MyWishlistFragment;

import org.junit.Test;

public class DashboardTabsTest extends DashboardHost {

    @Test
    public void fiveTabsKeepTheirOwnStacksAndTheBadgeShowsTheCartCount() throws Exception {
        signIn("test@example.com", "Password123");
        // One product at quantity "2" is what the badge later shows as "2", so the badge follows
        // the summed quantity rather than the number of cart lines.
        addToCart("MWT-101", "2", "");
        signIn("test@example.com", "Password123");
        DashboardActivity dashboard = (DashboardActivity) launchApp();
        assertEquals(View.VISIBLE, dashboard.tv_cart_total.getVisibility());
        assertEquals("2", dashboard.tv_cart_total.getText().toString());

        Fragment home = shown(dashboard);
        assertTrue(home instanceof DashboardFragment);
        // Tapping the search icon and then the search field pushes SearchFragment onto the home
        // tab; that instance is kept for the identity check after the tour.
        click(dashboard.findViewById(R.id.iv_search));
        click(dashboard.findViewById(R.id.et_search));
        Fragment search = shown(dashboard);
        assertTrue(search instanceof SearchFragment);

        click(dashboard.findViewById(R.id.bb_menu_categories));
        assertTrue(shown(dashboard) instanceof CategoriesFragment);
        click(dashboard.findViewById(R.id.bb_menu_cart));
        assertTrue(shown(dashboard) instanceof CartFragment);
        click(dashboard.findViewById(R.id.bb_menu_whishlist));
        assertTrue(shown(dashboard) instanceof MyWishlistFragment);
        click(dashboard.findViewById(R.id.bb_menu_account));
        assertTrue(shown(dashboard) instanceof AccountFragment);

        click(dashboard.findViewById(R.id.bb_menu_home));
        // Returning to home shows the top of its own stack, the same SearchFragment, not the home
        // root.
        assertSame(search, shown(dashboard));
        back(dashboard);
        assertSame(home, shown(dashboard));
        // Back at the home root returns to the tab shown before it, and the bottom bar follows.
        back(dashboard);
        assertTrue(shown(dashboard) instanceof AccountFragment);
        assertTrue(dashboard.findViewById(R.id.bb_menu_account).isSelected());
    }
}
