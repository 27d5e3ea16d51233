package com.belnonex.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.ProductListing.Adapter.InfiniteListAdapter;
import com.belnonex.www.ProductListing.Fragment.FilterFragment;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.belnonex.www.Wishlist.Model.MywishlistModelDetailData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

/** The steps the product listing, product detail and wishlist tests share. */
public abstract class ProductsHost extends AppHost {

    /**
     * The listing's other statics start empty, as in a new process (the test JVM keeps statics);
     * AppHost clears the selected tab.
     */
    @Before
    public void newProcessSelection() {
        ProductListingFragment.prod_tab_id = "";
        ProductListingFragment.filterselectd = "";
        ProductListingFragment.header = "";
        InfiniteListAdapter.sb = new StringBuilder();
        FilterFragment.productid = "";
    }

    /** Takes the phone's network away; the returned action brings it back. */
    protected Runnable offline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        return () -> shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    /** From the home screen, opens "view all" of shop by category: the listing of every product. */
    protected ProductListingFragment openAllProducts(Activity dashboard) {
        View viewAll = dashboard.findViewById(R.id.ll_view_all_shop);
        waitUntil("home", () -> logCount("categories/dashboard -> 200 200") == 1);
        viewAll.performClick();
        ProductListingFragment listing = (ProductListingFragment) shown(dashboard);
        waitUntil("products", () -> listing.rv_product_list.getAdapter().getItemCount() > 0);
        return listing;
    }

    /** A list's item, scrolled into view. */
    protected static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a list's item as a finger does: down and up at its centre. */
    protected static void tap(RecyclerView list, int position) {
        View item = item(list, position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger across a view from one x to another at its middle height. */
    protected static void drag(View view, float fromX, float toX) {
        float y = view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An item view the list's adapter bound to one item and then, as when recycled, to another. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static View rebound(RecyclerView list, int first, int then) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        adapter.bindViewHolder(holder, then);
        return holder.itemView;
    }

    /** The text one view of each item shows, as the list's adapter binds every item. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static List<String> column(RecyclerView list, int viewId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(viewId)).getText().toString());
        }
        return out;
    }

    /** The skus in the signed-in customer's wishlist, as the server lists them [wishlist/listing]. */
    protected static List<String> wishedSkus() throws Exception {
        List<String> skus = new ArrayList<>();
        for (MywishlistModelDetailData product : ServiceGenerator.createService(WebServices.class)
                .wishListApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""), "XMLHttpRequest", "english",
                        GlobalClass.preferences.getString("customerid", ""), "").execute().body().data.products) {
            skus.add(product.sku);
        }
        return skus;
    }
}
