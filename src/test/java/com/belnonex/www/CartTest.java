/*
 * Drives the cart tab of a signed-in shopper against the local store server. Three products go
 * into the cart, then the test changes a quantity, deletes a row, moves rows to the wishlist and
 * opens a product, checking the rows, the totals and the badge after each answer. A second test
 * checks that a guest with no customer or quote id gets a sign-in button that opens the sign-up
 * flow. Quantities are picked from a bottom sheet whose list is reached through the adapter's
 * static dialog.
 */
package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Cart.Adapter.CartAdapter;
import com.belnonex.www.Cart.Fragment.CartFragment;
import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.ProductDetail.Fragment.ProductDetailFragment;
import com.belnonex.www.SignUpFlow.Activity.SignUpFlowActivity;
import com.belnonex.www.Utility.GlobalClass;

import org.junit.Test;

import java.util.List;

public class CartTest extends ShopHost {

    @Test
    public void cartTabListsChangesQuantityRemovesMovesToWishlistAndOpensProducts() throws Exception {
        signIn("test@example.com", "Password123");
        // Only the T-shirt is added with options, and its row is expected to show White and M; the
        // other two products are added with none.
        addToCart("MTS-101", "1", "93:50,145:167");
        addToCart("KTY-101", "1", "");
        addToCart("MBG-101", "1", "");
        DashboardActivity dashboard = openCartTab();
        RecyclerView list = dashboard.findViewById(R.id.rv_card);
        TextView badge = dashboard.findViewById(R.id.tv_cart_total);
        List<String> first = texts(row(list, 0));
        assertTrue(first.toString(), first.containsAll(List.of("Northwind", "Classic Crew T-Shirt", "White", "M",
                "QAR 45.00", "QAR 60.00", "1")));
        assertTrue(texts(row(list, 1)).contains("QAR 85.00"));
        assertEquals("3 ", text(dashboard, R.id.tv_total_items));
        // QAR 310.00 is 45 + 85 + 180, the three unit prices at quantity 1, while the badge counts
        // units: 1 + 1 + 1 = 3.
        assertEquals("QAR 310.00", text(dashboard, R.id.tv_subtotal));
        assertEquals("3", badge.getText().toString());

        // Position 9 asks for 10 units. The server refuses with the stock message, and the row
        // must keep its old quantity of 1.
        pickQuantity(row(list, 0), 9);
        waitUntil("refusal", () -> texts(dashboard.getWindow().getDecorView()).contains("Only 8 left in stock"));
        assertEquals("1", text(row(list, 0), R.id.tv_qty));
        // Position 2 is quantity 3, so the badge becomes 3 + 1 + 1 = 5 and the subtotal 3 × 45 +
        // 85 + 180 = 400.
        pickQuantity(row(list, 0), 2);
        waitUntil("quantity", () -> badge.getText().toString().equals("5"));
        assertEquals("3", text(row(list, 0), R.id.tv_qty));
        assertEquals("QAR 400.00", text(dashboard, R.id.tv_subtotal));

        // Deleting the 85 row leaves 3 + 1 units, so the badge must read 4 and two rows remain.
        click(row(list, 1).findViewById(R.id.iv_delete));
        waitUntil("removal", () -> badge.getText().toString().equals("4"));
        assertEquals(2, list.getAdapter().getItemCount());

        // The swipe menu's left view moves the remaining single-unit row to the wishlist, which
        // leaves only the T-shirt's 3 units on the badge.
        click(row(list, 1).findViewById(R.id.smMenuViewLeft));
        waitUntil("move from the swipe menu", () -> badge.getText().toString().equals("3"));
        assertEquals(1, list.getAdapter().getItemCount());

        click(row(list, 0).findViewById(R.id.iv_cart_image));
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof ProductDetailFragment);
        back(dashboard);
        waitUntil("cart again", () -> dashboard.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof CartFragment);
        // After back, the cart reloads behind its spinner; settled waits for that answer, and the
        // list is looked up again by id before the next tap.
        settled(dashboard);

        click(row(dashboard.findViewById(R.id.rv_card), 0).findViewById(R.id.iv_unlike));
        waitUntil("empty cart", () -> dashboard.findViewById(R.id.cart_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, badge.getVisibility());
        // Exactly two successful move calls must reach the server: the swipe-menu one and the
        // unlike one.
        assertEquals(2, serverLog.stream().filter(line -> line.contains("cart/movetowishlist -> 200")).count());
    }

    @Test
    public void guestWithoutCartIsOfferedSignIn() {
        // A guest session has a token but empty customer and quote ids, which leaves the cart tab
        // with no cart of its own to show.
        GlobalClass.editor.putString("apitoken", "YOUR_GUEST_API_TOKEN").putString("customerid", "")
                .putString("quoteid", "").putString("languagecode", "english").commit();
        DashboardActivity dashboard = openCartTab();
        View signIn = dashboard.findViewById(R.id.btn_signin_cart);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        click(signIn);
        assertTrue(next(dashboard) instanceof SignUpFlowActivity);
    }

    /** Opens the row's quantity sheet and taps the quantity at the position (0 is 1). */
    private static void pickQuantity(View row, int position) {
        // The quantity sheet is not in the row's view tree, so after the tap opens it, its list is
        // found through the adapter's static dialog field.
        click(row.findViewById(R.id.ll_qty_bottom_sheet));
        RecyclerView quantities = CartAdapter.dialogSize.findViewById(R.id.rv_cart_qty);
        click(row(quantities, position).findViewById(R.id.tv_qty));
    }
}
