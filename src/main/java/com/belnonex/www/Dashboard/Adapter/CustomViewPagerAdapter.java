/*
 * Supplies ViewPager pages for a list of Banners, each page an inflated list_pager_item whose
 * image is loaded with a placeholder and a one-second cross-fade. A tap routes by the banner's
 * type. "category" sets the shared selected-tab statics and opens a product listing for type_id,
 * "product" opens product detail for type_id, and any other type does nothing. The page view
 * itself is the key object, which is why isViewFromObject compares by identity and destroyItem
 * casts it back to a View.
 */
package com.belnonex.www.Dashboard.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.Dashboard.Model.Banners;
import com.belnonex.www.ProductListing.Adapter.ProductListTabAdapter;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

public class CustomViewPagerAdapter extends PagerAdapter {
    ArrayList<Banners> al_banners;

    GlobalClass globalClass;

    public CustomViewPagerAdapter(ArrayList<Banners> al_banners){

        this.al_banners=al_banners;
    }

    @Override
    public int getCount() {
        return al_banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Context context = container.getContext();
        globalClass=(GlobalClass)context.getApplicationContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_pager_item, container, false);

        ImageView imageView = view.findViewById(R.id.iv_banner);
        Glide.with(context).load(al_banners.get(position).banner_image)
                .apply(new RequestOptions().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_placeholder, context.getTheme())))
                .transition(DrawableTransitionOptions.withCrossFade(1000)).into(imageView);

        imageView.setOnClickListener(v -> {

            // type must be non-null; matching ignores case, so "Category" also routes to the
            // listing.
            if (al_banners.get(position).type.equalsIgnoreCase("category")){
                ProductListTabAdapter.isSelected = al_banners.get(position).type_id;
                ProductListingFragment.prod_tab_id=ProductListTabAdapter.isSelected;

                DashboardFragment.getInstance().openProductListing(al_banners.get(position).type_id, String.valueOf(globalClass.pagination), globalClass.sortBy, "0", "", "", "", "0", "","");

            }else if (al_banners.get(position).type.equalsIgnoreCase("product")){
                DashboardFragment.getInstance().openProductDetail(al_banners.get(position).type_id,"");

            }

        });

        // PagerAdapter leaves attaching to the adapter, so without this the page never appears.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    /**
     * POSITION_NONE marks every page as changed, so notifyDataSetChanged destroys and rebuilds all
     * pages and a replaced banner list is redrawn.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }


}
