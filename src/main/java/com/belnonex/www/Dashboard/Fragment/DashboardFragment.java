/*
 * Builds the home screen. On creation it binds the layout's views and, when the device is online,
 * fetches the dashboard for the stored language and tab. It then fills the tab strip, the first
 * two banner pagers and five horizontal sections from the response, hiding any section that comes
 * back empty. Each banner pager is paired with a radio group whose disabled buttons act as a page
 * indicator; addRadioButtons builds them and page-change listeners keep them in step. "View all"
 * taps reuse the product type saved from the last response, and every screen change is a fragment
 * pushed through the inherited navigation, reachable from outside through the static instance.
 */
package com.belnonex.www.Dashboard.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnonex.www.BrandListing.Fragment.BrandListingFragment;
import com.belnonex.www.Dashboard.Adapter.BestSellingAdapter;
import com.belnonex.www.Dashboard.Adapter.FeaturedSellingAdapter;
import com.belnonex.www.Dashboard.Adapter.HomeBannerAdapter1;
import com.belnonex.www.Dashboard.Adapter.HomeBannerAdapter2;
import com.belnonex.www.Dashboard.Adapter.HomeBannerAdapter3;
import com.belnonex.www.Dashboard.Adapter.HomeBannerAdapter4;
import com.belnonex.www.Dashboard.Adapter.HomeTabAdapter;
import com.belnonex.www.Dashboard.Adapter.ShopByBrandAdapter;
import com.belnonex.www.Dashboard.Adapter.ShopByCatAdapter;
import com.belnonex.www.Dashboard.Adapter.WhatsNewAdapter;
import com.belnonex.www.Dashboard.Model.Best_selling_info;
import com.belnonex.www.Dashboard.Model.Category_banner;
import com.belnonex.www.Dashboard.Model.DashboardMainModel;
import com.belnonex.www.Dashboard.Model.Featured_selling_info;
import com.belnonex.www.Dashboard.Model.Mobile_banner;
import com.belnonex.www.Dashboard.Model.New_info;
import com.belnonex.www.Dashboard.Model.Shop_by_brand_info;
import com.belnonex.www.Dashboard.Model.Shop_by_category_info;
import com.belnonex.www.Dashboard.Model.Tab_category;
import com.belnonex.www.MyAccount.Fragment.ContactPreferencesFragment;
import com.belnonex.www.MyAccount.Fragment.MyDetailsFragment;
import com.belnonex.www.MyAccount.Fragment.MyOrderDetailFragment;
import com.belnonex.www.MyAccount.Fragment.MyOrderFragment;
import com.belnonex.www.ProductDetail.Fragment.ProductDetailFragment;
import com.belnonex.www.ProductListing.Adapter.ProductListTabAdapter;
import com.belnonex.www.ProductListing.Fragment.CategoryTreeFragment;
import com.belnonex.www.ProductListing.Fragment.FilterCategoryFragment;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.R;
import com.belnonex.www.Setting.Fragment.AccountSettingsFragment;
import com.belnonex.www.Setting.Fragment.LanguageSettingFragment;
import com.belnonex.www.Setting.Fragment.ShopSettingFragment;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.belnonex.www.Wishlist.Model.Addtowhishlist;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses mFragmentNavigation and mInt without declaring them, so both come from BaseFragment; every
 * open method below depends on them.
 */
public class DashboardFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Only vp_banner and vp_banner2 receive adapters in this class; vp_banner3 and vp_banner4 are
     * only shown or hidden.
     */
    ViewPager vp_banner, vp_banner2, vp_banner3, vp_banner4;
    HomeBannerAdapter1 homeBannerAdapter1;
    HomeBannerAdapter2 homeBannerAdapter2;
    HomeBannerAdapter3 homeBannerAdapter3;
    HomeBannerAdapter4 homeBannerAdapter4;
    RadioGroup radioGroup, radioGroup2, radioGroup3, radioGroup4;
    /**
     * Shared by reference with homeTabAdapter, so onDashboard changes this list in place and then
     * notifies the adapter rather than creating a new one.
     */
    ArrayList<Tab_category> al_tab_category;
    RecyclerView rv_new, rv_shop_by_cat, rv_selling, rv_shop_by_brands, rv_featured;
    ArrayList<Mobile_banner> al_mobile_banner;
    ArrayList<Category_banner> al_category_banner, al_category_banner3, al_category_banner4;
    ArrayList<New_info> al_new;
    ArrayList<Best_selling_info> al_best_selling;
    ArrayList<Featured_selling_info> al_best_featured;
    ArrayList<Shop_by_category_info> al_shop_by_cat;
    public ArrayList<Shop_by_brand_info> al_shop_brands;
    /**
     * Reassigned once per RecyclerView in init because each RecyclerView needs its own layout
     * manager; afterwards it holds the one attached to rv_shop_by_brands.
     */
    LinearLayoutManager linearLayoutManager;
    WhatsNewAdapter whatsnewAdapter;
    BestSellingAdapter bestSellingAdapter;
    FeaturedSellingAdapter featuredSellingAdapter;
    ShopByCatAdapter shopByCatAdapter;
    ShopByBrandAdapter shopByBrandAdapter;
    TextView tv_new, tv_shop_by_cat, tv_selling, tv_brand, tv_featured;
    HomeTabAdapter homeTabAdapter;
    ProgressDialogFragment progressDialogFragment;
    public RecyclerView rv_home_categories;
    LinearLayout ll_view_all_shop, ll_view_all_brands, ll_viewall_new, ll_viewall_selling, ll_viewall_featured;
    ImageView iv_search, iv_back;
    public ConstraintLayout cl_header, cl_search;
    TextView et_search;
    /**
     * Element i of each list is the indicator for page i of the matching pager, because
     * addRadioButtons adds one button per page in order. A list stays empty when its pager has
     * zero or one page, and the page listeners test for that before indexing.
     */
    public ArrayList<RadioButton> al_radioButtons, al_radioButtons2, al_radioButtons3, al_radioButtons4;
    /**
     * Set in init to the fragment whose view was created most recently and never cleared here, so
     * getInstance returns that fragment or null if none has been built.
     */
    public static DashboardFragment instance = null;
    Button btn_retry;
    ConstraintLayout retry_layout;
    NestedScrollView scrollView;
    public Checkconnectivity checkconnectivity;
    ConstraintLayout cl_whats_new, cl_selling, cl_featured, cl_brands, cl_shop_by_cat;
    GlobalClass globalClass;

    /**
     * Each holds the "type" string of one section from the last successful dashboard response and
     * is passed as productType when that section's "view all" is tapped. Each stays "" until
     * filled and keeps its old value if a later response hides the section.
     */
    String product_type_new = "";
    String product_type_by_cat = "";
    String product_type_best_selling = "";
    String product_type_featured_selling = "";
    String product_type_by_brands = "";

    /**
     * Only argsInstance is stored here. The "redirect" and "product" keys read in onCreateView must be
     * added to the arguments by the caller.
     */
    public static DashboardFragment newInstance(int argsInstance) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putInt("com.belnonex.www.argsInstance", argsInstance);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        init(view);
        // Opens a product only when the arguments hold a "redirect" string that parses to 1. A
        // non-numeric string throws NumberFormatException, and a key whose value is not a String
        // yields null, which requireNonNull turns into a NullPointerException.
        if (getArguments() != null && getArguments().containsKey("redirect") && Integer.parseInt(Objects.requireNonNull(getArguments().getString("redirect"))) == 1) {
            String product = getArguments().getString("product");
            // Posting defers the push until the view is attached, so the detail screen is added
            // after this fragment's own view is in place. An empty query string is passed.
            view.post(() -> openProductDetail(product, ""));
            // Removing the key means a later view recreation from the same arguments, such as
            // fragmentRefresh, does not open the product again.
            getArguments().remove("redirect");
        }

        // Registered after init because init has to bind every view that gets this fragment as its
        // click listener.
        onClick();

        return view;
    }

    private void onClick() {
        ll_viewall_new.setOnClickListener(this);
        ll_view_all_brands.setOnClickListener(this);
        ll_viewall_selling.setOnClickListener(this);
        ll_viewall_featured.setOnClickListener(this);
        ll_view_all_shop.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        et_search.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
    }

    public static DashboardFragment getInstance() {
        return instance;
    }

    private void init(View view) {
        // The application object must be a GlobalClass, otherwise this cast throws
        // ClassCastException; it supplies pagination, sortBy and jsonObject used later.
        globalClass = (GlobalClass) requireContext().getApplicationContext();

        // Publishing the instance here, before the network call, lets getInstance reach this
        // fragment while its dashboard request is still pending.
        instance = this;
        rv_home_categories = view.findViewById(R.id.rv_home_categories);
        vp_banner = view.findViewById(R.id.vp_banner);
        radioGroup = view.findViewById(R.id.rg_imageViewPager_banner1);
        vp_banner2 = view.findViewById(R.id.vp_banner2);
        radioGroup2 = view.findViewById(R.id.rg_imageViewPager_banner2);
        vp_banner3 = view.findViewById(R.id.vp_banner3);
        radioGroup3 = view.findViewById(R.id.rg_imageViewPager_banner3);
        vp_banner4 = view.findViewById(R.id.vp_banner4);
        radioGroup4 = view.findViewById(R.id.rg_imageViewPager_banner4);
        cl_whats_new = view.findViewById(R.id.cl_whats_new);
        tv_new = view.findViewById(R.id.tv_new);
        ll_viewall_new = view.findViewById(R.id.ll_viewall_new);
        rv_new = view.findViewById(R.id.rv_new);
        ll_view_all_shop = view.findViewById(R.id.ll_view_all_shop);
        cl_shop_by_cat = view.findViewById(R.id.cl_shop_by_cat);
        tv_shop_by_cat = view.findViewById(R.id.tv_shop_by_cat);
        rv_shop_by_cat = view.findViewById(R.id.rv_shop_by_cat);
        cl_selling = view.findViewById(R.id.cl_selling);
        tv_selling = view.findViewById(R.id.tv_selling);
        ll_viewall_selling = view.findViewById(R.id.ll_viewall_selling);
        rv_selling = view.findViewById(R.id.rv_selling);
        cl_featured = view.findViewById(R.id.cl_featured);
        tv_featured = view.findViewById(R.id.tv_featured);
        ll_viewall_featured = view.findViewById(R.id.ll_viewall_featured);
        rv_featured = view.findViewById(R.id.rv_featured);
        cl_brands = view.findViewById(R.id.cl_brands);
        tv_brand = view.findViewById(R.id.tv_brand);
        ll_view_all_brands = view.findViewById(R.id.ll_view_all_brands);
        rv_shop_by_brands = view.findViewById(R.id.rv_shop_by_brands);
        cl_header = view.findViewById(R.id.cl_header);
        cl_search = view.findViewById(R.id.cl_search);
        iv_search = view.findViewById(R.id.iv_search);
        iv_back = view.findViewById(R.id.iv_back);
        et_search = view.findViewById(R.id.et_search);
        btn_retry = view.findViewById(R.id.btn_retry);
        retry_layout = view.findViewById(R.id.retry_layout);
        scrollView = view.findViewById(R.id.scrollView);

        al_tab_category = new ArrayList<>();
        al_mobile_banner = new ArrayList<>();
        al_category_banner = new ArrayList<>();

        al_radioButtons = new ArrayList<>();
        al_radioButtons2 = new ArrayList<>();
        al_radioButtons3 = new ArrayList<>();
        al_radioButtons4 = new ArrayList<>();
        al_new = new ArrayList<>();
        al_shop_by_cat = new ArrayList<>();
        al_best_selling = new ArrayList<>();
        al_shop_brands = new ArrayList<>();
        al_best_featured = new ArrayList<>();

        // All six lists scroll horizontally and none reverses its layout.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_home_categories.setLayoutManager(linearLayoutManager);

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_new.setLayoutManager(linearLayoutManager);

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_shop_by_cat.setLayoutManager(linearLayoutManager);

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_selling.setLayoutManager(linearLayoutManager);

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_featured.setLayoutManager(linearLayoutManager);

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_shop_by_brands.setLayoutManager(linearLayoutManager);

        // Passing null removes any touch listener set on the pagers, so swiping goes to the
        // default ViewPager handling.
        vp_banner.setOnTouchListener(null);
        vp_banner2.setOnTouchListener(null);
        vp_banner3.setOnTouchListener(null);
        vp_banner4.setOnTouchListener(null);

        vp_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Re-syncs the indicator whenever the drag, settle or idle state changes by
                // checking the button whose id matches the current page. With a single banner no
                // buttons exist, so the size check skips the lookup rather than failing on an
                // empty list.
                if (al_radioButtons.size() > 0)
                    radioGroup.check(al_radioButtons.get(vp_banner.getCurrentItem()).getId());
            }
        });

        vp_banner2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                if (al_radioButtons2.size() > 0)
                    radioGroup2.check(al_radioButtons2.get(vp_banner2.getCurrentItem()).getId());
            }
        });

        vp_banner3.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                if (al_radioButtons3.size() > 0)
                    radioGroup3.check(al_radioButtons3.get(vp_banner3.getCurrentItem()).getId());
            }
        });

        vp_banner4.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                if (al_radioButtons4.size() > 0)
                    radioGroup4.check(al_radioButtons4.get(vp_banner4.getCurrentItem()).getId());
            }
        });
        // The adapter is attached to the empty list before any data arrives; the dashboard
        // response fills it later.
        homeTabAdapter = new HomeTabAdapter(al_tab_category);
        rv_home_categories.setAdapter(homeTabAdapter);


        // The progress dialog opened here is closed in both onDashboard callbacks. Offline, no
        // request is made and only the retry layout is shown.
        if (Checkconnectivity.isNetworkOnline(requireContext())) {
            showDialog("");
            // The category of the tab HomeTabAdapter shows as selected. A missing language is
            // sent as "".
            onDashboard(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("tabid", "20"));
        } else {
            // Hides the content and shows the retry button; tapping it calls fragmentRefresh,
            // which rebuilds the view and runs this connectivity check again.
            scrollView.setVisibility(View.GONE);
            retry_layout.setVisibility(View.VISIBLE);
            btn_retry.setVisibility(View.VISIBLE);
        }
    }

    public void onDashboard(String languageCode, String tabId) {
        WebServices api = ServiceGenerator.createService(WebServices.class);
        // Sends the stored API token as a Bearer header, the "XMLHttpRequest" marker, the language
        // and tab ids, and the stored customer id ("" when none is stored). enqueue runs the
        // request off the main thread and delivers the callbacks on Android's main thread, so the
        // view updates below run on the UI thread.
        Call<DashboardMainModel> call = api.dashboardApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""), "XMLHttpRequest", languageCode, tabId, GlobalClass.preferences.getString("customerid", ""));
        call.enqueue(new Callback<DashboardMainModel>() {
            @Override
            public void onResponse(@NonNull Call<DashboardMainModel> call, @NonNull Response<DashboardMainModel> response) {
                // Closed before parsing, so a response that fails to parse still removes the
                // dialog.
                hideDialog();
                // A response without a body, for example one with an error status, leaves every
                // section and banner as it was.
                if (response.body() != null) {
                    try {
                        // Each section sits in its own try block, so a missing field that raises a
                        // NullPointerException skips only that section and is logged. The tab list
                        // is replaced only when the category count changes: receiving 5 categories
                        // when 5 are already held keeps the existing entries and only notifies the
                        // adapter.
                        if (al_tab_category.size() != response.body().data.main_category.size()) {
                            al_tab_category.clear();
                            al_tab_category.addAll(response.body().data.main_category);
                        }
                        homeTabAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.i("hometab", "onResponse: " + e.getMessage());
                    }
                    try {
                        // A non-empty banner list replaces the old one and rebuilds the pager and
                        // its indicator. For example, 3 banners give 3 indicator buttons with
                        // button 0 checked; 1 banner gives none.
                        if (response.body().data.category_info.mobile_banner.size() != 0) {
                            vp_banner.setVisibility(View.VISIBLE);
                            al_mobile_banner.clear();
                            al_mobile_banner.addAll(response.body().data.category_info.mobile_banner);
                            homeBannerAdapter1 = new HomeBannerAdapter1(al_mobile_banner);
                            vp_banner.setAdapter(homeBannerAdapter1);
                            addRadioButtons(al_mobile_banner.size(), radioGroup, al_radioButtons);
                        } else {
                            vp_banner.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.i("block1", "onResponse: " + e.getMessage());
                    }
                    try {
                        // Only the first category banner is shown: it is wrapped in a one-element
                        // list and passed with its category_id. Because the pager has a single
                        // page, no indicator buttons are built for radioGroup2.
                        if (response.body().data.category_info.category_banner.size() != 0) {
                            vp_banner2.setVisibility(View.VISIBLE);
                            vp_banner3.setVisibility(View.VISIBLE);
                            vp_banner4.setVisibility(View.VISIBLE);
                            al_category_banner.clear();
                            al_category_banner.addAll(response.body().data.category_info.category_banner);
                            ArrayList<Category_banner> arrayList = new ArrayList<>();
                            arrayList.add(al_category_banner.get(0));
                            homeBannerAdapter2 = new HomeBannerAdapter2(getContext(), arrayList, al_category_banner.get(0).category_id);
                            vp_banner2.setAdapter(homeBannerAdapter2);
                        } else {
                            vp_banner2.setVisibility(View.GONE);
                        }
                        // Runs after either branch, so whenever this block does not throw, banners
                        // 3 and 4 end hidden even though the branch above has just shown them.
                        vp_banner3.setVisibility(View.GONE);
                        vp_banner4.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.i("block2", "onResponse: " + e.getMessage());
                    }
                    try {
                        // Visible sections take their heading from the response label and get a
                        // fresh adapter over the refreshed list; the saved type is later used by
                        // the matching "view all" click.
                        if (response.body().data.category_info.whats_new.new_info.size() != 0) {
                            cl_whats_new.setVisibility(View.VISIBLE);
                            tv_new.setText(response.body().data.category_info.whats_new.label);
                            al_new.clear();
                            al_new.addAll(response.body().data.category_info.whats_new.new_info);
                            whatsnewAdapter = new WhatsNewAdapter(al_new);
                            rv_new.setAdapter(whatsnewAdapter);
                            product_type_new = response.body().data.category_info.whats_new.type;
                        } else {
                            cl_whats_new.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.i("what'snew", "onResponse: " + e.getMessage());
                    }
                    try {
                        if (response.body().data.category_info.shop_by_category.category_info.size() != 0) {
                            cl_shop_by_cat.setVisibility(View.VISIBLE);
                            tv_shop_by_cat.setText(response.body().data.category_info.shop_by_category.label);
                            al_shop_by_cat.clear();
                            al_shop_by_cat.addAll(response.body().data.category_info.shop_by_category.category_info);
                            // This adapter also receives the section's type, the same value saved
                            // in product_type_by_cat below.
                            shopByCatAdapter = new ShopByCatAdapter(al_shop_by_cat, response.body().data.category_info.shop_by_category.type);
                            rv_shop_by_cat.setAdapter(shopByCatAdapter);
                            product_type_by_cat = response.body().data.category_info.shop_by_category.type;
                        } else {
                            cl_shop_by_cat.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.i("shopbycategory", "onResponse: " + e.getMessage());
                    }
                    try {
                        if (response.body().data.category_info.best_selling.selling_info.size() != 0) {
                            cl_selling.setVisibility(View.VISIBLE);
                            tv_selling.setText(response.body().data.category_info.best_selling.label);
                            al_best_selling.clear();
                            al_best_selling.addAll(response.body().data.category_info.best_selling.selling_info);
                            bestSellingAdapter = new BestSellingAdapter(al_best_selling);
                            rv_selling.setAdapter(bestSellingAdapter);
                            product_type_best_selling = response.body().data.category_info.best_selling.type;
                        } else {
                            cl_selling.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.i("Bestselling", "onResponse: " + e.getMessage());
                    }
                    try {
                        // The featured block reads a selling_info list with the same layout as
                        // best selling and keeps its type for the featured "view all" tap.
                        if (response.body().data.category_info.featured.selling_info.size() != 0) {
                            cl_featured.setVisibility(View.VISIBLE);
                            tv_featured.setText(response.body().data.category_info.featured.label);
                            al_best_featured.clear();
                            al_best_featured.addAll(response.body().data.category_info.featured.selling_info);
                            featuredSellingAdapter = new FeaturedSellingAdapter(al_best_featured);
                            rv_featured.setAdapter(featuredSellingAdapter);
                            product_type_featured_selling = response.body().data.category_info.featured.type;
                        } else {
                            cl_featured.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.i("Bestselling", "onResponse: " + e.getMessage());
                    }
                    try {
                        // The brand list is public, so this refreshed list is also the one
                        // reachable through getInstance.
                        if (response.body().data.category_info.shop_by_brands.brand_info.size() != 0) {
                            cl_brands.setVisibility(View.VISIBLE);
                            tv_brand.setText(response.body().data.category_info.shop_by_brands.label);
                            al_shop_brands.clear();
                            al_shop_brands.addAll(response.body().data.category_info.shop_by_brands.brand_info);
                            shopByBrandAdapter = new ShopByBrandAdapter(al_shop_brands);
                            rv_shop_by_brands.setAdapter(shopByBrandAdapter);
                            product_type_by_brands = response.body().data.category_info.shop_by_brands.type;
                        } else {
                            cl_brands.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.i("Shopbybrands", "onResponse: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<DashboardMainModel> call, @NonNull Throwable t) {
                // Only logs and removes the dialog; the content and retry layouts keep their
                // current visibility.
                Log.e("Dashboardfailure", "onFailure: " + t.getMessage());
                hideDialog();
            }

        });
    }

    private void addRadioButtons(int totalValue, RadioGroup radioGroup, ArrayList<RadioButton> al_radioButtons) {
        // Clearing both the list and the group first keeps repeated responses from adding
        // duplicate indicators.
        al_radioButtons.clear();
        radioGroup.removeAllViews();

        // Zero or one banner needs no indicator, and a detached fragment has no activity to create
        // views with; both cases leave the group and list empty.
        if (totalValue <= 1 || getActivity() == null) {
            return; // No need to add radio buttons
        }

        for (int i = 0; i < totalValue; i++) {

            RadioGroup.LayoutParams layoutParams;
            // A screen exactly 1184 pixels tall gets 10×10 pixel dots and every other height gets
            // 20×20, both in raw pixels rather than dp. getScreenHeight returns 0 for a null
            // context, which falls into the 20-pixel case.
            if (1184 == getScreenHeight(getActivity())) {
                layoutParams = new RadioGroup.LayoutParams(10, 10);
            } else {
                layoutParams = new RadioGroup.LayoutParams(20, 20);
            }

            // Adds 2 pixels of space on the left and right of each dot, so for example 3 dots of
            // 20 pixels take 72 pixels of width.
            layoutParams.setMargins(2, 0, 2, 0);

            // Check if activity is not null before creating RadioButton
            if (getActivity() != null) {
                RadioButton radioButton = new RadioButton(getActivity());
                // Disabled so a tap cannot change the selection; only the pager's listener moves
                // the checked dot.
                radioButton.setEnabled(false);
                // The id equals the page index, which is what the page-change listeners pass to
                // radioGroup.check.
                radioButton.setId(i);
                radioButton.setBackgroundResource(R.drawable.custom_radiobutton_layout);
                radioButton.setLayoutParams(layoutParams);

                if (i == 0) {
                    // Set the first radio button as checked
                    radioButton.setChecked(true);
                }

                radioGroup.addView(radioButton);
                al_radioButtons.add(radioButton);
            }
        }
    }

    private static int getScreenHeight(Context context) {
        int res = 0;
        // Reads heightPixels from the default display's metrics; a null context gives 0.
        if (context != null) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            res = displayMetrics.heightPixels;
        }
        return res;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_viewall_new:
                // Clears the static selection held by ProductListTabAdapter before each product
                // listing opens, so the new listing does not start with a stale value.
                ProductListTabAdapter.isSelected = "";
                // Every listing opens with id "2", the global page size as text, the global sort
                // order, featured "0", empty filter, search and brand values, all set to "1" and
                // the section's saved type. If no response has filled the section yet, the type is
                // "".
                openProductListing("2", String.valueOf(globalClass.pagination), globalClass.sortBy, "0", "", "", "", "1", product_type_new, "");
                break;

            case R.id.ll_view_all_brands:
                // Brand listing takes one fewer argument, with no trailing query string.
                openBrandListing("2", String.valueOf(globalClass.pagination), globalClass.sortBy, "0", "", "", "", "1", product_type_by_brands);
                break;

            case R.id.ll_viewall_selling:
                ProductListTabAdapter.isSelected = "";
                openProductListing("2", String.valueOf(globalClass.pagination), globalClass.sortBy, "0", "", "", "", "1", product_type_best_selling, "");
                break;

            case R.id.ll_viewall_featured:
                ProductListTabAdapter.isSelected = "";
                // The featured section differs only in passing "1" as the featured argument.
                openProductListing("2", String.valueOf(globalClass.pagination), globalClass.sortBy, "1", "", "", "", "1", product_type_featured_selling, "");
                break;

            case R.id.ll_view_all_shop:
                ProductListTabAdapter.isSelected = "";
                openProductListing("2", String.valueOf(globalClass.pagination), globalClass.sortBy, "0", "", "", "", "1", product_type_by_cat, "");
                break;

            // Undoes iv_search by putting the normal header back in place of the search bar.
            case R.id.iv_back:
                cl_header.setVisibility(View.VISIBLE);
                cl_search.setVisibility(View.GONE);
                break;

            // Tapping the search field opens the search screen and restores the header underneath,
            // so coming back shows the header instead of the search bar.
            case R.id.et_search:
                openSearch();
                cl_header.setVisibility(View.VISIBLE);
                cl_search.setVisibility(View.GONE);
                break;

            // Retry rebuilds the whole view, which repeats the connectivity check and the
            // dashboard request.
            case R.id.btn_retry:
                fragmentRefresh();
                break;

            // Shows the search bar in place of the header; nothing is searched until the field is
            // tapped.
            case R.id.iv_search:
                cl_header.setVisibility(View.GONE);
                cl_search.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void openProductListing(String id, String pagination, String sortBy, String featured, String filter, String search, String brandId, String all, String productType, String queryString) {
        // Each open method pushes a new fragment with index mInt + 1 only when navigation is set;
        // with no navigation the call does nothing.
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(ProductListingFragment.newInstance(mInt + 1, id, pagination, sortBy, featured, filter, search, brandId, all, productType, queryString));
        }
    }

    public void openCategory(String id) {
        if (mFragmentNavigation != null) {
            // The id must be a decimal integer string; anything else throws NumberFormatException
            // before navigation.
            mFragmentNavigation.pushFragment(CategoriesFragment.newInstance(Integer.parseInt(id)));
        }
    }

    public void openBrandListing(String id, String pagination, String sortBy, String featured, String filter, String search, String brandId, String all, String productType) {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(BrandListingFragment.newInstance(mInt + 1, id, pagination, sortBy, featured, filter, search, brandId, all, productType));
        }
    }

    public void openProductDetail(String sku, String queryString) {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(ProductDetailFragment.newInstance(mInt + 1, sku, queryString));
        }
    }

    public void openContactPreference() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(ContactPreferencesFragment.newInstance(mInt + 1));
        }
    }

    public void openSetting() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(AccountSettingsFragment.newInstance(mInt + 1));
        }
    }

    public void openMyDetail() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(MyDetailsFragment.newInstance(mInt + 1));
        }
    }

    public void openMyOrder() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(MyOrderFragment.newInstance(mInt + 1));
        }
    }

    public void openMyOrderDetail(String orderNo, String orderId) {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(MyOrderDetailFragment.newInstance(mInt + 1, orderNo, orderId));
        }
    }

    public void openLangSetting() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(LanguageSettingFragment.newInstance(mInt + 1));
        }
    }

    public void openShopSetting() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(ShopSettingFragment.newInstance(mInt + 1));
        }
    }

    public void openSearch() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(SearchFragment.newInstance(mInt + 1));
        }
    }

    public void openFilterCategory(String send_category, String sort_by_filter) {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(FilterCategoryFragment.newInstance(mInt + 1, send_category, sort_by_filter));
        }
    }

    public void openFilterCategoryTree(String send_category, String sort_by_filter) {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(CategoryTreeFragment.newInstance(mInt + 1, send_category, sort_by_filter));
        }
    }

    public void fragmentRefresh() {
        // Detaching and attaching in one transaction destroys and recreates this fragment's view,
        // so onCreateView and init run again and reload the dashboard. It must be called while the
        // fragment is attached, since it uses its fragment manager, and commit applies the change
        // later, not immediately.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.detach(this);
        transaction.attach(this);
        transaction.commit();
    }

    public void showDialog(String message) {
        // Each call creates a new dialog and overwrites the field, so hideDialog dismisses only
        // the most recent one. The dialog is shown through the activity's platform fragment
        // manager and cannot be cancelled by the user.
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(requireActivity().getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        try {
            // Errors from dismiss, for example when the activity's state has already been saved,
            // are printed and not rethrown, so they do not reach the network callbacks.
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void onAddWishListApiCall(String languageCode, String customerId, String productId, String wishlist) {
        WebServices api = ServiceGenerator.createService(WebServices.class);
        // Sends the Bearer token, the "XMLHttpRequest" marker, the caller's language, customer,
        // product and wishlist values, plus the stored quote id ("" when none exists).
        Call<Addtowhishlist> call = api.addWishListApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""), "XMLHttpRequest", languageCode, customerId, productId, wishlist, GlobalClass.preferences.getString("quoteid", ""));
        call.enqueue(new Callback<Addtowhishlist>() {
            @Override
            public void onResponse(@NonNull Call<Addtowhishlist> call, @NonNull Response<Addtowhishlist> response) {
                hideDialog();
                if (response.body() != null) {
                    // Saves the quote id and item total the server returns; commit writes them to
                    // preferences synchronously before the toast is shown.
                    GlobalClass.editor.putString("quoteid", response.body().data.quoteId);
                    GlobalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                    GlobalClass.editor.commit();
                    Toast.makeText(getContext(), response.body().message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Addtowhishlist> call, @NonNull Throwable t) {

            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the dashboard resumes, the shared JSON object held by the application is
        // replaced with an empty one if it holds any entries.
        if (globalClass.jsonObject.length() != 0) {
            globalClass.jsonObject = new JSONObject();
        }
    }
}
