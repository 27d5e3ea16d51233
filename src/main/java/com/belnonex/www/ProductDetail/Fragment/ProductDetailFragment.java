/*
 * Shows one product's detail screen: it reads an sku from its arguments, fetches the product with
 * Retrofit, and fills an image pager with page dots, the price, brand, offer, description,
 * delivery and return-policy web views, related products, and size and colour chips. Tapping a
 * size or colour chip sends a child-product request with an "attributeId:valueId" pair, and its
 * reply replaces the gallery and rebuilds the chips. The chosen pairs are kept in fields and
 * joined into the options string that add-to-cart sends. In this class every request starts after
 * a connectivity check, shows a blocking progress dialog, and has that dialog dismissed in both of
 * its callbacks. Language code, API token, customer id, quote id and item total are read from and
 * written to the shared preferences held by GlobalClass. init must run before any other member
 * because it binds every view and reads the arguments, and the static instance points at the
 * fragment whose view was created last.
 */
package com.belnonex.www.ProductDetail.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.belnonex.www.AddToCart.Model.AddToCartMainModel;
import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.Dashboard.Fragment.BaseFragment;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.ProductDetail.Adapter.AlsoLikeAdapter;
import com.belnonex.www.ProductDetail.Adapter.ImageViewpagerAdapter;
import com.belnonex.www.ProductDetail.Adapter.SelectColorAdapter;
import com.belnonex.www.ProductDetail.Adapter.SelectSizeAdapter;
import com.belnonex.www.ProductDetail.Model.ConfigurableProductOptions;
import com.belnonex.www.ProductDetail.Model.MediaGallery;
import com.belnonex.www.ProductDetail.Model.Methods;
import com.belnonex.www.ProductDetail.Model.ProductDetailMainModel;
import com.belnonex.www.ProductDetail.Model.RelatedProducts;
import com.belnonex.www.ProductDetail.Model.Values;
import com.belnonex.www.R;
import com.belnonex.www.Utility.BoldFontTextView;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that a single onClick switch handles every static view
 * registered in onClickEvents, while the size and colour chips built at runtime carry their own
 * lambdas.
 */
public class ProductDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set to this in init each time a view is created, so getInstance returns the fragment whose
     * view was created last, and it keeps pointing there after that view is gone.
     */
    public static ProductDetailFragment instance;

    TextView tv_product_info;
    WebView webview;
    WebView web_delivery_desc;
    WebView webview_returnpolicy;
    RecyclerView rv_also_like;
    ViewPager vp_viewpager_detail;
    ImageViewpagerAdapter imageViewAdapter;
    List<RelatedProducts> dataModelList;
    RadioGroup radioGroup;
    /**
     * Holds one dot per gallery image, indexed like the pager pages. The page listener reads it by
     * the pager's current item, so whenever it is not empty its size has to match the adapter's
     * page count.
     */
    ArrayList<RadioButton> al_radioButtons = new ArrayList<>();
    ConstraintLayout cl_main;
    /**
     * Starts as the empty model created in init and is replaced by the whole response body once
     * the detail call succeeds. The wishlist and add-to-cart handlers read data.product from it.
     */
    public ProductDetailMainModel productDetailMainModel;
    public BottomSheetDialog dialogColor, dialogSize;
    SelectColorAdapter selectColorAdapter;
    SelectSizeAdapter selectSizeAdapter;
    List<ConfigurableProductOptions> selectColorModelList = new ArrayList<>();
    List<ConfigurableProductOptions> selectSizeModelList = new ArrayList<>();
    /**
     * Only the most recent dialog from showDialog is kept here, and hideDialog dismisses just this
     * one.
     */
    ProgressDialogFragment progressDialogFragment;
    AlsoLikeAdapter alsolikeAdapter;
    LinearLayoutManager linearLayoutManager;
    ArrayList<Integer> array_image = new ArrayList<>();
    /**
     * Images for the pager. The detail reply appends to this list and the child-product reply
     * clears and refills it. init creates a new list, so a retry starts from an empty one.
     */
    ArrayList<MediaGallery> mediaGalleryArrayList;
    /**
     * Both values come from the arguments set in newInstance and are read in init. sku is sent
     * with every product, child-product and cart request.
     */
    String sku, query_string;
    LinearLayout ll_size, ll_share, ll_color, ll_offer, ll_color_size;
    ImageView iv_head, iv_like, iv_down, iv_unlike, iv_back, iv_down_delivery, iv_size_guide;
    GlobalClass globalClass;
    public TextView tv_desc, tv_items_found, tv_delivery, tv_return_policy, tv_delivery_desc;
    /**
     * Flow layouts that wrap the size and colour chips built in setSize and setColor onto as many
     * rows as needed.
     */
    com.belnonex.www.FlowLayout.FlowLayout sizelayout, colorlayout;
    BoldFontTextView colorTitle;
    public TextView tv_price;
    public TextView tv_offer;
    public TextView tv_size, tv_color, tv_prod_detail, tv_size_guide;
    TextView tv_wishlist, tv_wishlist_remove;
    public TextView tv_dis_price;
    public TextView tv_dash;
    public TextView tv_brand;
    ArrayList<Methods> al_methods;
    /**
     * Copy of the last reply's configurable options. It is cleared and refilled each time a reply
     * has at least one option, and the colour and size lists below are filled from it.
     */
    ArrayList<ConfigurableProductOptions> al_productoption;
    TextView tv_addtobag;
    public TextView tv_showmore;
    /**
     * Values of the size and colour options from the latest reply. An empty al_size means the
     * product has no sizes, which lets a colour be picked without a size and lets add-to-cart skip
     * the size check. al_color plays the same part for the colour check.
     */
    ArrayList<Values> al_size;
    ArrayList<Values> al_color;
    /**
     * Attribute ids of the colour and size options, taken from the option matched in a reply. Each
     * one becomes the prefix of the "attributeId:valueId" pair built when a chip is tapped, and
     * each stays empty until a reply has such an option.
     */
    public String colorId = "", sizeId = "";
    /**
     * Product link from the detail reply. The share button does nothing while it is empty.
     */
    String productUrl = "";
    Button btn_add_to_cart;
    /**
     * The chosen "attributeId:valueId" pairs. Each stays empty until its chip is tapped and is
     * overwritten by later taps. Add-to-cart joins them as color,size.
     */
    String str_size = "", str_color = "";
    Checkconnectivity checkconnectivity;
    Button btn_retry, btn_signin;
    ConstraintLayout retry_layout;
    ConstraintLayout cart_layout;
    ScrollView scrollview_product;
    RelativeLayout rl_also_like;
    LinearLayout ll_like, ll_like_selected;
    ConstraintLayout ll_return_policy, ll_delivery;
    public FloatingActionButton custom_fab;
    /**
     * Label of the tapped size chip. It starts as null, so every chip is drawn unselected until a
     * size is tapped. Chips are matched by label text, not by value id.
     */
    String selectedSize = null;
    /**
     * Index of the tapped colour chip, stored as a string, or empty. setColor draws the black
     * stroke on the chip whose index equals it.
     */
    String colorposition = "";


    /**
     * Packs the arguments into a Bundle. init reads sku and query_string back under the same keys,
     * so the keys here and there have to stay in step.
     */
    public static ProductDetailFragment newInstance(int argsInstance, String sku, String query_string) {

        Bundle args = new Bundle();
        args.putInt("com.belnonex.www.argsInstance", argsInstance);
        args.putString("sku", sku);
        args.putString("query_string", query_string);

        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the default display's height in pixels. addRadioButtons compares it with one exact
     * value to choose the dot size.
     */
    private static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    /**
     * Routes the static buttons and sections to onClick. It dereferences views that init binds, so
     * it has to run after init, which is the order onCreateView keeps.
     */
    private void onClickEvents() {

        tv_size_guide.setOnClickListener(this);
        tv_prod_detail.setOnClickListener(this);
        tv_showmore.setOnClickListener(this);
        ll_return_policy.setOnClickListener(this);
        ll_delivery.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        iv_unlike.setOnClickListener(this);
        iv_like.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
        tv_addtobag.setOnClickListener(this);
        tv_wishlist.setOnClickListener(this);
        tv_wishlist_remove.setOnClickListener(this);
    }

    /**
     * Runs again after each detach and attach from the retry button. Each run rebinds the views,
     * recreates the lists and, when online, sends a new detail request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_productdetail, container, false);
        init(view);
        onClickEvents();
        return view;
    }

    /**
     * Static access for other screens. It returns null until a view of this fragment has been
     * created.
     */
    public static ProductDetailFragment getInstance() {
        return instance;
    }

    /**
     * Counts the <p> elements in the HTML parsed by Jsoup, not the rendered lines.
     * "<p>a</p><p>b</p>" gives 2, and text without paragraph tags gives 0. The count decides
     * whether the description box stays collapsed behind "show more".
     */
    public static int getLineCount(String htmlText) {
        org.jsoup.nodes.Document document = Jsoup.parse(htmlText);
        Elements elements = document.select("p");
        int elementSize = elements.size();
        Log.i("match", "getLineCount: " + elements.size());
        return elementSize;
    }

    /**
     * Rebuilds the page dots for number images. The old dots are removed first, so a child-product
     * reply that changes the gallery leaves no stale dots. With a number of 0 or 1 no dot is
     * added, the list stays empty and the page listener does nothing.
     */
    private void addRadioButtons(int number) {

        al_radioButtons.clear();
        radioGroup.removeAllViews();

        if (number > 1) {

            for (int i = 0; i < number; i++) {
                RadioGroup.LayoutParams rprms;
                // A screen exactly 1184 pixels tall gets 10x10 dots and any other height gets
                // 20x20. Both use 5 pixel side margins, and the sizes are raw pixels with no
                // density scaling.
                if (1184 == getScreenHeight(requireContext())) {
                    rprms = new RadioGroup.LayoutParams(10, 10);
                    rprms.setMargins(5, 0, 5, 0);
                } else {

                    rprms = new RadioGroup.LayoutParams(20, 20);
                    rprms.setMargins(5, 0, 5, 0);
                }
                RadioButton radioButton = new RadioButton(getContext());
                // The dots are disabled so they can't be tapped. They only follow the pager
                // position.
                radioButton.setEnabled(false);
                // The id equals the page index, which lets the page listener check a dot by the
                // pager's current item. Three images give the ids 0, 1 and 2.
                radioButton.setId(i);
                radioButton.setBackgroundResource(R.drawable.custom_radiobutton_layout);
                radioButton.setLayoutParams(rprms);
                // The first dot starts checked to match the first page that the new adapter shows.
                if (i == 0) {
                    radioButton.setChecked(true);
                }
                radioGroup.addView(radioButton);
                al_radioButtons.add(radioButton);
            }
        }

    }

    /**
     * Binds every view, reads the arguments, and sets up the pager and the related-products list.
     * It then either starts the detail request or shows the retry layout. Every other method
     * relies on the fields set here.
     */
    private void init(View view) {
        instance = this;

        tv_product_info = view.findViewById(R.id.tv_product_detail);
        rv_also_like = view.findViewById(R.id.rv_also_like);
        vp_viewpager_detail = view.findViewById(R.id.vp_viewpager_detail);

        radioGroup = view.findViewById(R.id.rg_imageViewPager_details);
        cl_main = view.findViewById(R.id.cl_main);
        productDetailMainModel = new ProductDetailMainModel();
        ll_color = view.findViewById(R.id.ll_color);
        ll_size = view.findViewById(R.id.ll_size);
        ll_share = view.findViewById(R.id.ll_share);
        tv_desc = view.findViewById(R.id.tv_desc);
        tv_price = view.findViewById(R.id.tv_price);
        tv_brand = view.findViewById(R.id.tv_brand);
        tv_dash = view.findViewById(R.id.tv_dash);
        tv_dis_price = view.findViewById(R.id.tv_dis_price);
        tv_showmore = view.findViewById(R.id.tv_showmore);
        tv_addtobag = view.findViewById(R.id.tv_addtobag);
        tv_wishlist = view.findViewById(R.id.tv_wishlist);
        tv_wishlist_remove = view.findViewById(R.id.tv_wishlist_remove123);
        tv_prod_detail = view.findViewById(R.id.tv_prod_detail);
        tv_size_guide = view.findViewById(R.id.tv_size_guide);
        iv_size_guide = view.findViewById(R.id.iv_size_guide);

        iv_unlike = view.findViewById(R.id.iv_unlike);
        iv_like = view.findViewById(R.id.iv_like);
        webview_returnpolicy = view.findViewById(R.id.webview_returnpolicy);
        webview = view.findViewById(R.id.webview);
        web_delivery_desc = view.findViewById(R.id.web_delivery_desc);
        tv_items_found = view.findViewById(R.id.tv_items_found);
        tv_color = view.findViewById(R.id.tv_color);
        tv_size = view.findViewById(R.id.tv_size);
        ll_offer = view.findViewById(R.id.ll_offer);
        tv_offer = view.findViewById(R.id.tv_offer);
        rl_also_like = view.findViewById(R.id.rl_also_like);
        custom_fab = view.findViewById(R.id.custom_fab);
        btn_add_to_cart = view.findViewById(R.id.btn_add_to_cart);
        scrollview_product = view.findViewById(R.id.scrollview_product);
        retry_layout = view.findViewById(R.id.retry_layout);
        btn_retry = view.findViewById(R.id.btn_retry);

        // A new list is made on each call, so the detail reply, which appends to it, never stacks
        // images from an earlier load.
        mediaGalleryArrayList = new ArrayList<>();
        // getArguments has to return the bundle built by newInstance, or this line throws.
        sku = getArguments().getString("sku");
        query_string = getArguments().getString("query_string");
        iv_back = view.findViewById(R.id.iv_back);
        iv_head = view.findViewById(R.id.iv_head);
        ll_color_size = view.findViewById(R.id.ll_color_size);

        ll_return_policy = view.findViewById(R.id.ll_return_policy);
        ll_delivery = view.findViewById(R.id.ll_delivery);
        tv_return_policy = view.findViewById(R.id.tv_return_policy);
        tv_delivery = view.findViewById(R.id.tv_delivery);
        iv_down = view.findViewById(R.id.iv_down);
        iv_down_delivery = view.findViewById(R.id.iv_down_delivery);
        tv_delivery_desc = view.findViewById(R.id.tv_delivery_desc);
        sizelayout = view.findViewById(R.id.sizelayout);
        colorlayout = view.findViewById(R.id.colorlayout);
        al_size = new ArrayList<>();
        al_color = new ArrayList<>();
        al_methods = new ArrayList<>();
        al_productoption = new ArrayList<>();
        // The application context has to be a GlobalClass, or this cast throws ClassCastException.
        // globalClass supplies search_key for the detail request and receives the cart count.
        globalClass = (GlobalClass) FacebookSdk.getApplicationContext();

        // Horizontal list for the related products.
        linearLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        // Nested scrolling is turned off so the horizontal list does not take part in the
        // enclosing ScrollView's vertical scrolling.
        rv_also_like.setNestedScrollingEnabled(false);
        rv_also_like.setLayoutManager(linearLayoutManager);
        rv_also_like.setItemAnimator(new DefaultItemAnimator());


        // Only scroll-state changes are handled. On each one the dot at the pager's current item
        // is checked, so the indicator catches up when a swipe starts, settles or ends.
        vp_viewpager_detail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // keep the page indicator in sync with the visible image
                if (al_radioButtons.size() > 0)

                    radioGroup.check(al_radioButtons.get(vp_viewpager_detail.getCurrentItem()).getId());
            }
        });


        dataModelList = new ArrayList<>();


        // When offline at creation, the content is hidden and the retry layout is shown. The retry
        // button reattaches the fragment to try again.
        if (Checkconnectivity.isNetworkOnline(getContext())) {
            // The progress dialog is shown before the request and is dismissed in both callbacks
            // of onProductDetailApi.
            showDialog("");
            onProductDetailApi(GlobalClass.preferences.getString("languagecode", ""), sku);

        } else {
            scrollview_product.setVisibility(View.GONE);
            retry_layout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Builds the colour bottom sheet with a vertical list over selectColorModelList. It creates
     * dialogColor but does not show it.
     */
    private void showBottomSheetColorDialog() {
        final View view = getLayoutInflater().inflate(R.layout.fragment_bottomsheet_color_dialog, null);
        dialogColor = new BottomSheetDialog(getContext());
        dialogColor.setContentView(view);


        RecyclerView rv_color = view.findViewById(R.id.rv_color);
        rv_color.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        selectColorAdapter = new SelectColorAdapter(selectColorModelList);
        rv_color.setAdapter(selectColorAdapter);

    }


    /**
     * Rebuilds the size chips from al_productSize. Each chip shows its label, is tagged with the
     * value id, and is drawn black on a light background, except the chip whose label equals
     * selectedSize, which is drawn white on black. An empty list only clears the layout.
     */
    public void setSize(final ArrayList<Values> al_productSize) {

        sizelayout.removeAllViews();

        try {
            if (al_productSize.size() > 0) {
                for (int i = 0; i < al_productSize.size(); i++) {
                    final TextView tv = new TextView(getContext());
                    tv.setText(al_productSize.get(i).lable);
                    tv.setTag(al_productSize.get(i).id);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tv.setTextColor(getResources().getColor(R.color.black, null));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.black));
                    }
                    tv.setBackground(getResources().getDrawable(R.drawable.size_round_bg));

                    // While selectedSize is null, equals throws NullPointerException. The
                    // exception is caught and printed, so the chip keeps the unselected look and
                    // the loop goes on.
                    try {
                        if (selectedSize.equals(al_productSize.get(i).lable)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                tv.setTextColor(getResources().getColor(R.color.white, null));
                            } else {
                                tv.setTextColor(getResources().getColor(R.color.white));
                            }
                            tv.setBackground(getResources().getDrawable(R.drawable.round_black));
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    tv.setFocusableInTouchMode(false);
                    tv.setFocusable(true);
                    tv.setClickable(true);
                    tv.setTextSize(14);
                    // Converts 8 dp to pixels for the top and left margins, so at density 2.0 this
                    // is 16 px. The padding below is in raw pixels.
                    int pixels = (int) (8 * getResources().getDisplayMetrics().density);
                    com.belnonex.www.FlowLayout.FlowLayout.LayoutParams lp = new com.belnonex.www.FlowLayout.FlowLayout.LayoutParams(com.belnonex.www.FlowLayout.FlowLayout.LayoutParams.WRAP_CONTENT, com.belnonex.www.FlowLayout.FlowLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(pixels, pixels, 0, 0);
                    tv.setPadding(40, 20, 40, 20);
                    tv.setLayoutParams(lp);

                    // A tap stores the label and redraws all the chips so that only the tapped one
                    // is highlighted. It then looks up the value by label and sends a
                    // child-product request. If two values share a label, one request is sent per
                    // match and str_size ends with the last match.
                    tv.setOnClickListener(view -> {
                        selectedSize = ((TextView) view).getText().toString();
                        setSize(al_productSize);
                        for (int j = 0; j < al_productSize.size(); j++) {
                            if (selectedSize.equals(al_productSize.get(j).lable)) {
                                // The pair is sizeId followed by the value id, so sizeId "7" with
                                // value id "12" gives "7:12". It is stored even when offline, so
                                // add-to-cart can still use it.
                                str_size = sizeId + ":" + al_productSize.get(j).id;
                                Log.i("sizeid", "setSize: " + str_size);
                                // When offline, the chip stays highlighted and str_size is set,
                                // but no child product is loaded and only a snackbar is shown.
                                if (Checkconnectivity.isNetworkOnline(getContext())) {
                                    showDialog("");
                                    onSubProductApi(GlobalClass.preferences.getString("languagecode", ""), sku, str_size);
                                } else {
                                    Snackbar.make(cl_main, getResources().getString(R.string.txt_no_internet), Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });


                    sizelayout.addView(tv);
                }
            }
        } catch (Exception e) {
            // Any exception stops the loop and is logged, for example getResources throwing after
            // the fragment is detached. Chips that were already added stay in the layout.
            Log.i("SizeException", "setSize: " + e.getMessage());
        }


    }

    /**
     * Loads the product for sku and fills the whole screen. A 200 response with a product fills
     * the views. A 200 response without one shows the retry layout. A body with another code shows
     * nothing. A null body or a failure shows a generic snackbar. An answer that comes after the
     * screen is gone is dropped.
     */
    public void onProductDetailApi(String language, String sku) {

        // A service is created for each call. The request carries a bearer token from preferences,
        // the literal XMLHttpRequest, the language and sku, the stored customer and quote ids, and
        // the global search key.
        WebServices webServices = ServiceGenerator.createService(WebServices.class);
        Call<ProductDetailMainModel> call = webServices.productDetailApi(
                "Bearer " + GlobalClass.preferences.getString("apitoken", ""),
                "XMLHttpRequest",
                language,
                sku,
                GlobalClass.preferences.getString("customerid", ""),
                GlobalClass.preferences.getString("quoteid", ""),
                globalClass.search_key);
        call.enqueue(new Callback<ProductDetailMainModel>() {
            @Override
            public void onResponse(Call<ProductDetailMainModel> call, Response<ProductDetailMainModel> response) {
                // The dialog is dismissed before the isAdded check, so it closes even when the
                // reply is then dropped.
                hideDialog();
                if (!isAdded()) return;
                if (response.body() != null) {
                    if (response.body().code == 200) {

                        if (response.body().data.product != null) {
                            ll_share.setVisibility(View.VISIBLE);
                            // The quote id is written back unchanged, and only the item total
                            // comes from the reply. commit writes synchronously on the main
                            // thread.
                            GlobalClass.editor.putString("quoteid", GlobalClass.preferences.getString("quoteid", ""));
                            GlobalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                            GlobalClass.editor.commit();
                            // The whole body is kept so the wishlist and add-to-cart handlers can
                            // read the product id and its options later.
                            ProductDetailFragment.this.productDetailMainModel = response.body();
                            // Images are appended to the list created in init. That list is empty
                            // on the first load, so the pager holds exactly this product's
                            // gallery.
                            mediaGalleryArrayList.addAll(response.body().data.product.mediaGallery);

                            imageViewAdapter = new ImageViewpagerAdapter(mediaGalleryArrayList);
                            vp_viewpager_detail.setAdapter(imageViewAdapter);
                            // Dots appear only for two or more images. With fewer, the group is
                            // hidden.
                            if (mediaGalleryArrayList.size() >= 2) {
                                radioGroup.setVisibility(View.VISIBLE);
                                addRadioButtons(mediaGalleryArrayList.size());
                            } else {
                                radioGroup.setVisibility(View.GONE);
                            }

                            // The description is also rendered as text from HTML. Its line count
                            // sets a first show-more state, which the paragraph count in both
                            // language branches below then overrides.
                            tv_product_info.setText(Html.fromHtml(response.body().data.product.description));
                            final int cnt = tv_product_info.getLineCount();
                            Log.i("linecount", "onResponse: " + cnt);
                            if (cnt >= 5) {
                                tv_showmore.setVisibility(View.VISIBLE);
                            } else {
                                tv_showmore.setVisibility(View.GONE);
                            }

                            productUrl = response.body().data.product.productUrl;
                            // The wishlist flag is compared as the string "1", and any other value
                            // shows the product as not in the wishlist. The filled heart goes with
                            // the remove label, and the empty heart with the add label.
                            if (response.body().data.product.wishlist.equalsIgnoreCase("1")) {
                                iv_like.setVisibility(View.VISIBLE);
                                iv_unlike.setVisibility(View.GONE);
                                tv_wishlist_remove.setVisibility(View.VISIBLE);
                                tv_wishlist.setVisibility(View.GONE);
                            } else {
                                iv_like.setVisibility(View.GONE);
                                iv_unlike.setVisibility(View.VISIBLE);
                                tv_wishlist_remove.setVisibility(View.GONE);
                                tv_wishlist.setVisibility(View.VISIBLE);
                            }

                            // For Arabic, each HTML block is wrapped in an rtl document and lists
                            // are indented from the right by 20px. Every other language keeps the
                            // left-to-right layout and indents lists from the left. Both branches
                            // give the body the same bundled font, grey colour and size 13.
                            if (GlobalClass.preferences.getString("languagecode", "").equalsIgnoreCase("arabic")) {
                                String return_policy = "<html><head><style type=\"text/css\">@font-face {font-family: SFProText_Regular;src: url(\"file:///android_asset/font/SFProText_Regular.ttf\")}" +
                                        "body {font-family: SFProText_Regular;color: #8F8F8F;font-size:13;}</style></head><body>" +
                                        "<html dir=\"rtl\" lang=\"\">" +
                                        "<body>" +
                                        response.body().data.product.return_policy +
                                        "</body></html>";

                                String delivery_Info = "<html><head><style type=\"text/css\">@font-face {font-family: SFProText_Regular;src: url(\"file:///android_asset/font/SFProText_Regular.ttf\")}" +
                                        "body {font-family: SFProText_Regular;color: #8F8F8F;font-size:13;}</style></head><body>" +
                                        "<html dir=\"rtl\" lang=\"\">" +
                                        "<body>" +
                                        response.body().data.product.delivery_Info.replace("<ul>", "<ul style='padding-right:20px;'>") +
                                        "</body></html>";

                                webview_returnpolicy.loadDataWithBaseURL("http://www.shop.example/", "<html dir=\"rtl\" lang=\"\"><body>" + return_policy + "</body></html>", "text/html", "UTF-8", null);

                                String text = "<html><head><style type=\"text/css\">@font-face {font-family: SFProText_Regular;src: url(\"file:///android_asset/font/SFProText_Regular.ttf\")}" +
                                        "body {font-family: SFProText_Regular;color: #8F8F8F;font-size:13;}</style></head><body>" +
                                        "<html dir=\"rtl\" lang=\"\">" +
                                        "<body>" +
                                        response.body().data.product.description +
                                        "</body></html>";

                                // The description's paragraph count decides the collapsed state.
                                // With 0 paragraphs or more than 3, show-more stays visible. With
                                // 1 to 3, the web view wraps its content and show-more is hidden.
                                // For example, 2 paragraphs expand and 4 stay collapsed.
                                if (getLineCount(text) == 0) {
                                    tv_showmore.setVisibility(View.VISIBLE);
                                } else if (getLineCount(text) > 3) {
                                    tv_showmore.setVisibility(View.VISIBLE);
                                } else {
                                    // The layout params are changed in place and set back, so the
                                    // web view measures again at full width and content height.
                                    ViewGroup.LayoutParams layoutParams = webview.getLayoutParams();
                                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    webview.setLayoutParams(layoutParams);
                                    tv_showmore.setVisibility(View.GONE);
                                }

                                webview.loadDataWithBaseURL("http://www.shop.example/", "<html dir=\"rtl\" lang=\"\"><body>" + text + "</body></html>", "text/html", "UTF-8", null);
                                web_delivery_desc.loadDataWithBaseURL("http://www.shop.example/", "<html dir=\"rtl\" lang=\"\"><body>" + delivery_Info + "</body></html>", "text/html", "UTF-8", null);
                            } else {
                                // Builds the same three blocks without the rtl wrapping, loads
                                // them with a null base URL, and applies the same paragraph rule
                                // for show-more.
                                String return_policy = "<html><head><style type=\"text/css\">@font-face {font-family: SFProText_Regular;src: url(\"file:///android_asset/font/SFProText_Regular.ttf\")}" +
                                        "body {font-family: SFProText_Regular;color: #8F8F8F;font-size:13;}</style></head><body>" +
                                        response.body().data.product.return_policy +
                                        "</body></html>";

                                String text = "<html><head><style type=\"text/css\">@font-face {font-family: SFProText_Regular;src: url(\"file:///android_asset/font/SFProText_Regular.ttf\")}" +
                                        "body {font-family: SFProText_Regular;color: #8F8F8F;font-size:13;}</style></head><body>" +
                                        response.body().data.product.description +
                                        "</body>" +
                                        "</html>";

                                String delivery_Info = "<html><head><style type=\"text/css\">@font-face {font-family: SFProText_Regular;src: url(\"file:///android_asset/font/SFProText_Regular.ttf\")}" +
                                        "body {font-family: SFProText_Regular;color: #8F8F8F;font-size:13;}</style></head><body>" +
                                        response.body().data.product.delivery_Info.replace("<ul>", "<ul style='padding-left:20px;'>") +
                                        "</body>" +
                                        "</html>";

                                webview_returnpolicy.loadDataWithBaseURL(null, return_policy, "text/html", "utf-8", null);

                                if (getLineCount(text) == 0) {
                                    tv_showmore.setVisibility(View.VISIBLE);
                                } else if (getLineCount(text) > 3) {
                                    tv_showmore.setVisibility(View.VISIBLE);
                                } else {
                                    ViewGroup.LayoutParams layoutParams = webview.getLayoutParams();
                                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    webview.setLayoutParams(layoutParams);
                                    tv_showmore.setVisibility(View.GONE);
                                }


                                webview.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
                                web_delivery_desc.loadDataWithBaseURL(null, delivery_Info, "text/html", "utf-8", null);
                            }


                            // An empty special price shows only the regular price. Otherwise the
                            // special price becomes the main price and the regular price is shown
                            // struck through. A price of 100 with a special price of 80 shows the
                            // rate string with 80, then 100 crossed out.
                            if (response.body().data.product.special_price.equalsIgnoreCase("")) {
                                tv_dis_price.setVisibility(View.GONE);
                                tv_price.setText(getResources().getString(R.string.txt_rate) + " " + response.body().data.product.price);
                            } else {
                                tv_dash.setVisibility(View.VISIBLE);
                                tv_dis_price.setVisibility(View.VISIBLE);
                                tv_price.setText(getResources().getString(R.string.txt_rate) + " " + response.body().data.product.special_price);
                                tv_dis_price.setText(getResources().getString(R.string.txt_rate) + " " + response.body().data.product.price);
                                tv_dis_price.setPaintFlags(tv_dis_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }

                            // The brand and offer rows appear only when their text is not empty.
                            if (!response.body().data.product.brand.equalsIgnoreCase("")) {
                                tv_brand.setVisibility(View.VISIBLE);
                                tv_brand.setText(response.body().data.product.brand);
                            } else {
                                tv_brand.setVisibility(View.GONE);
                            }

                            if (!response.body().data.product.sales_text.equalsIgnoreCase("")) {
                                ll_offer.setVisibility(View.VISIBLE);
                                tv_offer.setText(response.body().data.product.sales_text);

                            } else {
                                ll_offer.setVisibility(View.GONE);
                            }


                            tv_desc.setText(response.body().data.product.name);

                            // With related products, the count label is the number, a space and
                            // the item-found string, for example "4 " followed by that text. With
                            // none, the whole section is hidden.
                            if (response.body().data.product.relatedProducts.size() != 0) {

                                tv_items_found.setText(response.body().data.product.relatedProducts.size() + " " + getResources().getString(R.string.txt_item_found));
                                alsolikeAdapter = new AlsoLikeAdapter(response.body().data.product.relatedProducts);
                                rv_also_like.setAdapter(alsolikeAdapter);
                            } else {
                                rl_also_like.setVisibility(View.GONE);
                            }

                            // Both option rows become visible whenever the product has any option,
                            // even if only colours or only sizes match below. With no options,
                            // both rows are hidden.
                            if (response.body().data.product.configurableProductOptions.size() != 0) {

                                al_productoption.clear();
                                al_productoption.addAll(response.body().data.product.configurableProductOptions);

                                ll_color.setVisibility(View.VISIBLE);
                                ll_size.setVisibility(View.VISIBLE);


                                // Each option with values is matched as colour or size either by
                                // its English or Arabic label, ignoring case, or by a fixed
                                // attribute id. An option that matches by id passes both checks
                                // for its kind and is applied twice with the same result. When
                                // several options match one kind, the last one sets both the chips
                                // and the stored attribute id.
                                for (int i = 0; i < al_productoption.size(); i++) {
                                    if (al_productoption.get(i).values != null) {

                                        if (al_productoption.get(i).label.equalsIgnoreCase("Colors") || al_productoption.get(i).attributeId.equalsIgnoreCase("93")) {
                                            al_color.clear();
                                            al_color.addAll(al_productoption.get(i).values);
                                            setColor(al_color);
                                            // The attribute id is read from the reply list at the
                                            // same index, which holds the same option that was
                                            // just copied into al_productoption.
                                            colorId = response.body().data.product.configurableProductOptions.get(i).attributeId;
                                        }

                                        if (al_productoption.get(i).label.equalsIgnoreCase("اللون") || al_productoption.get(i).attributeId.equalsIgnoreCase("93")) {
                                            al_color.clear();
                                            al_color.addAll(al_productoption.get(i).values);
                                            setColor(al_color);
                                            colorId = response.body().data.product.configurableProductOptions.get(i).attributeId;
                                        }

                                        if (al_productoption.get(i).label.equalsIgnoreCase("Size") || al_productoption.get(i).attributeId.equalsIgnoreCase("145")) {
                                            al_size.clear();
                                            al_size.addAll(al_productoption.get(i).values);
                                            setSize(al_size);
                                            sizeId = response.body().data.product.configurableProductOptions.get(i).attributeId;
                                        }

                                        if (al_productoption.get(i).label.equalsIgnoreCase("بحجم") || al_productoption.get(i).attributeId.equalsIgnoreCase("145")) {
                                            al_size.clear();
                                            al_size.addAll(al_productoption.get(i).values);
                                            setSize(al_size);
                                            sizeId = response.body().data.product.configurableProductOptions.get(i).attributeId;
                                        }


                                    }
                                }


                            } else {
                                ll_size.setVisibility(View.GONE);
                                ll_color.setVisibility(View.GONE);
                            }

                            // Without a size chart, the size-guide tab is hidden. Otherwise the
                            // chart image loads into the guide view with a 1000 ms cross-fade, and
                            // its title becomes the tab text.
                            if (response.body().data.product.sizechart == null) {
                                tv_size_guide.setVisibility(View.GONE);
                            } else {
                                tv_size_guide.setVisibility(View.VISIBLE);
                                Glide.with(getContext())
                                        .load(response.body().data.product.sizechart.image)
                                        .transition(DrawableTransitionOptions.withCrossFade(1000))
                                        .into(iv_size_guide);
                                tv_size_guide.setText(response.body().data.product.sizechart.title);

                            }
                        } else {
                            // A 200 reply without a product hides the content and shows the retry
                            // layout, the same as being offline.
                            scrollview_product.setVisibility(View.GONE);
                            retry_layout.setVisibility(View.VISIBLE);

                        }
                    }
                } else {
                    Snackbar.make(cl_main, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT).show();
                }
            }

            // The error is logged, a snackbar is shown only while attached, and the dialog is
            // dismissed in every case.
            @Override
            public void onFailure(Call<ProductDetailMainModel> call, Throwable t) {
                Log.e("dashfailureDetails", "" + t.getMessage());
                if (isAdded()) Snackbar.make(cl_main, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT).show();
                hideDialog();

            }
        });
    }

    /**
     * Rebuilds the colour chips as round swatches filled from each value's colour string, with the
     * chip index as the tag. Each chip gets a light border, except the chip whose index equals
     * colorposition, which gets a black one. An empty list hides the colour title and the layout.
     */
    private void setColor(final ArrayList<Values> al_productColor) {

        colorlayout.removeAllViews();

        try {
            if (al_productColor.size() > 0) {
                for (int i = 0; i < al_productColor.size(); i++) {
                    final TextView tv = new TextView(getContext());
                    tv.setTag(i);
                    tv.setBackground(getResources().getDrawable(R.drawable.color_round_bg));
                    // mutate gives this chip its own drawable state, so changing its fill and
                    // stroke leaves the other chips' drawables alone. The cast needs the
                    // background resource to be a shape drawable.
                    GradientDrawable drawable = (GradientDrawable) tv.getBackground().mutate();
                    // Color.parseColor throws IllegalArgumentException for a colour string it
                    // can't parse. The outer catch logs it, and the remaining chips are not built.
                    drawable.setColor(Color.parseColor(al_productColor.get(i).color));
                    drawable.setStroke((int) getResources().getDimension(R.dimen._5sdp), getResources().getColor(R.color.clr_search_tag));
                    // 12 dp in pixels, so colour chips are spaced wider than the 8 dp size chips.
                    int pixels = (int) (12 * getResources().getDisplayMetrics().density);
                    com.belnonex.www.FlowLayout.FlowLayout.LayoutParams lp = new com.belnonex.www.FlowLayout.FlowLayout.LayoutParams(com.belnonex.www.FlowLayout.FlowLayout.LayoutParams.WRAP_CONTENT, com.belnonex.www.FlowLayout.FlowLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(pixels, pixels, 0, 0);
                    tv.setLayoutParams(lp);


                    if (colorposition != null && !colorposition.equalsIgnoreCase("")) {
                        if (colorposition.equalsIgnoreCase(String.valueOf(i))) {
                            drawable.setColor(Color.parseColor(al_productColor.get(i).color));
                            drawable.setStroke((int) getResources().getDimension(R.dimen._5sdp), Color.BLACK);
                        }
                    }

                    // A colour can be picked only after a size, when the product has sizes. The
                    // tapped index is stored, the chips are rebuilt to draw the black stroke, and
                    // a child-product request is sent with "colorId:valueId". colorposition is
                    // cleared only after the request is sent; when offline it stays set, so the
                    // highlight remains.
                    tv.setOnClickListener(view -> {
                        // The tap goes ahead when the product has no sizes or a size pair is
                        // already stored. Otherwise the user is asked to pick a size first.
                        if (al_size.size() == 0 || !str_size.equalsIgnoreCase("")) {
                            colorposition = tv.getTag() + "";
                            setColor(al_productColor);
                            // The loop finds the value at the stored index, so it builds one pair:
                            // colorId "3" with value id "5" gives "3:5". Clearing colorposition
                            // after the request also stops the later iterations from matching.
                            for (int j = 0; j < al_productColor.size(); j++) {
                                if (!colorposition.equalsIgnoreCase("")) {
                                    if (colorposition.equalsIgnoreCase(String.valueOf(j))) {
                                        str_color = colorId + ":" + al_productColor.get(j).id;
                                        Log.i("colorid", "setColor: " + str_color);

                                        if (Checkconnectivity.isNetworkOnline(getContext())) {
                                            showDialog("");
                                            onSubProductApi(GlobalClass.preferences.getString("languagecode", ""), sku, str_color);
                                            colorposition = "";
                                        } else {
                                            Snackbar.make(cl_main, getResources().getString(R.string.txt_no_internet), Snackbar.LENGTH_SHORT).show();
                                        }


                                    }
                                }
                            }
                        } else {
                            Snackbar.make(cl_main, "Please select size", Snackbar.LENGTH_SHORT).show();
                        }


                    });
                    colorlayout.addView(tv);
                }
            } else {
                tv_color.setVisibility(View.GONE);
                colorlayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.i("colorException", "setColorLayout: " + e.getMessage());
        }


    }


    /**
     * Dispatches by view id. The wishlist heart and label share one case for each direction, so
     * tapping either one has the same effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back goes through the activity's back handling with a fade transition.
            case R.id.iv_back:
                getActivity().onBackPressed();
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            // Detaching and attaching with commitNow destroys and recreates this fragment's view
            // at once. onCreateView then runs init again, and if the device is now online a new
            // detail request is sent.
            case R.id.btn_retry:
                getFragmentManager().beginTransaction().detach(this).commitNow();
                getFragmentManager().beginTransaction().attach(this).commitNow();
                break;
            // On removal, the icons switch to the not-in-wishlist state before the request, and
            // the dashboard fragment sends the request with flag "0". A signed-out user, meaning
            // one with an empty stored customer id, gets a sign-in toast and nothing changes.
            case R.id.iv_like:
            case R.id.tv_wishlist_remove123:
                if (Checkconnectivity.isNetworkOnline(getContext())) {
                    if (!GlobalClass.preferences.getString("customerid", "").equalsIgnoreCase("")) {
                        iv_like.setVisibility(View.GONE);
                        iv_unlike.setVisibility(View.VISIBLE);
                        tv_wishlist_remove.setVisibility(View.GONE);
                        tv_wishlist.setVisibility(View.VISIBLE);
                        // The product id is read from the model stored by the detail reply, so
                        // this needs that reply to have arrived.
                        DashboardFragment.getInstance().onAddWishListApiCall(GlobalClass.preferences.getString("languagecode", ""),
                                GlobalClass.preferences.getString("customerid", ""),
                                productDetailMainModel.data.product.id,
                                "0");
                    } else {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.txt_signin_first), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(cl_main, R.string.txt_no_internet, Snackbar.LENGTH_SHORT).show();
                }
                break;
            // Adding works like removal, with flag "1" and the opposite icon state.
            case R.id.iv_unlike:
            case R.id.tv_wishlist:
                if (Checkconnectivity.isNetworkOnline(getContext())) {
                    if (!GlobalClass.preferences.getString("customerid", "").equalsIgnoreCase("")) {
                        iv_like.setVisibility(View.VISIBLE);
                        iv_unlike.setVisibility(View.GONE);
                        tv_wishlist_remove.setVisibility(View.VISIBLE);
                        tv_wishlist.setVisibility(View.GONE);

                        DashboardFragment.getInstance().onAddWishListApiCall(GlobalClass.preferences.getString("languagecode", ""),
                                GlobalClass.preferences.getString("customerid", ""),
                                productDetailMainModel.data.product.id,
                                "1");
                    } else {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.txt_signin_first), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(cl_main, R.string.txt_no_internet, Snackbar.LENGTH_SHORT).show();

                }
                break;

            // Toggles the delivery text by the web view's visibility. Opening shows it with a
            // black title and an up arrow. Closing hides it with the default colour and a down
            // arrow. The plain text view stays hidden either way.
            case R.id.ll_delivery:
                if (web_delivery_desc.getVisibility() == View.VISIBLE) {
                    tv_delivery_desc.setVisibility(View.GONE);
                    web_delivery_desc.setVisibility(View.GONE);
                    tv_delivery.setTextColor(getResources().getColor(R.color.clr_filter_default));
                    iv_down_delivery.setImageDrawable(getResources().getDrawable(R.drawable.down1_arrow));
                } else {
                    tv_delivery_desc.setVisibility(View.GONE);
                    web_delivery_desc.setVisibility(View.VISIBLE);
                    tv_delivery.setTextColor(getResources().getColor(R.color.black));
                    iv_down_delivery.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));
                }
                break;
            // Toggles the return-policy web view the same way.
            case R.id.ll_return_policy:
                if (webview_returnpolicy.getVisibility() == View.VISIBLE) {
                    webview_returnpolicy.setVisibility(View.GONE);
                    tv_return_policy.setTextColor(getResources().getColor(R.color.clr_filter_default));
                    iv_down.setImageDrawable(getResources().getDrawable(R.drawable.down1_arrow));
                } else {
                    webview_returnpolicy.setVisibility(View.VISIBLE);
                    tv_return_policy.setTextColor(getResources().getColor(R.color.black));
                    iv_down.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));
                }
                break;

            // Sharing needs the product URL from the detail reply, so taps before that reply are
            // ignored.
            case R.id.ll_share:
                if (!productUrl.equalsIgnoreCase("")) {
                    shareText(productUrl);
                }
                break;

            // Products with options need a size only if the product has size values, and a colour
            // only if it has colour values. The options go as "color,size", for example "3:5,7:12",
            // ",7:12" when there is no colour, or "3:5," when there is no size. Products without
            // options send the same pair, which is "," when nothing was chosen. Any exception here,
            // such as the model having no product yet, is only logged.
            case R.id.tv_addtobag:
                try {
                    // With a null option list, nothing is sent and no message is shown.
                    if (productDetailMainModel.data.product.configurableProductOptions != null) {
                        if (productDetailMainModel.data.product.configurableProductOptions.size() != 0) {
                            // Size is checked before colour, so a missing size is reported first
                            // when both are missing.
                            if (al_size.size() > 0 && str_size.equalsIgnoreCase("")) {
                                Snackbar.make(cl_main, R.string.txt_select_size, Snackbar.LENGTH_SHORT).show();
                            } else if (al_color.size() > 0 && str_color.equalsIgnoreCase("")) {
                                Snackbar.make(cl_main, R.string.txt_select_color, Snackbar.LENGTH_SHORT).show();
                            } else {
                                if (Checkconnectivity.isNetworkOnline(getContext())) {
                                    onAddToCart(GlobalClass.preferences.getString("languagecode", ""), sku, "1",
                                            GlobalClass.preferences.getString("quoteid", ""),
                                            GlobalClass.preferences.getString("customerid", ""),
                                            str_color + "," + str_size);

                                } else {
                                    Snackbar.make(cl_main, R.string.txt_no_internet, Snackbar.LENGTH_SHORT).show();

                                }
                            }
                        } else {
                            if (Checkconnectivity.isNetworkOnline(getContext())) {
                                onAddToCart(GlobalClass.preferences.getString("languagecode", ""), sku, "1",
                                        GlobalClass.preferences.getString("quoteid", ""),
                                        GlobalClass.preferences.getString("customerid", ""),
                                        str_color + "," + str_size);

                            } else {
                                Snackbar.make(cl_main, R.string.txt_no_internet, Snackbar.LENGTH_SHORT).show();

                            }
                        }
                    }
                } catch (Exception e) {
                    Log.i("detail", "onClick: " + e.getMessage());
                }

                break;

            // Switches to the description tab: the description and show-more become visible, the
            // size chart is hidden, and the tab colours are swapped. Show-more becomes visible
            // even if the paragraph check had hidden it.
            case R.id.tv_prod_detail:
                tv_product_info.setVisibility(View.VISIBLE);
                tv_showmore.setVisibility(View.VISIBLE);
                iv_size_guide.setVisibility(View.GONE);
                tv_prod_detail.setBackgroundColor(getResources().getColor(R.color.black));
                tv_prod_detail.setTextColor(getResources().getColor(R.color.white));
                tv_size_guide.setBackgroundColor(getResources().getColor(R.color.white));
                tv_size_guide.setTextColor(getResources().getColor(R.color.clr_filter_default));
                break;

            case R.id.tv_showmore:
                // Toggles by comparing the label with the show-more string. Expanding sets
                // wrap-content height and the show-less label. Collapsing sets the fixed _60sdp
                // height and the show-more label.
                if (tv_showmore.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_show_more))) {
                    ViewGroup.LayoutParams layoutParams = webview.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    webview.setLayoutParams(layoutParams);
                    tv_showmore.setText(getResources().getString(R.string.txt_showless));
                } else {
                    ViewGroup.LayoutParams layoutParams = webview.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = (int) getResources().getDimension(R.dimen._60sdp);
                    webview.setLayoutParams(layoutParams);
                    tv_showmore.setText(getResources().getString(R.string.txt_show_more));

                }
                break;

            // Switches to the size-guide tab, the reverse of the description tab.
            case R.id.tv_size_guide:
                tv_product_info.setVisibility(View.GONE);
                tv_showmore.setVisibility(View.GONE);
                iv_size_guide.setVisibility(View.VISIBLE);
                tv_size_guide.setBackgroundColor(getResources().getColor(R.color.black));
                tv_size_guide.setTextColor(getResources().getColor(R.color.white));
                tv_prod_detail.setBackgroundColor(getResources().getColor(R.color.white));
                tv_prod_detail.setTextColor(getResources().getColor(R.color.clr_filter_default));
                break;
        }
    }

    /**
     * Requests the child product for one "attributeId:valueId" pair. On 200 it replaces the
     * gallery and rebuilds the option chips; otherwise it shows the server message. An answer that
     * comes after the screen is gone is dropped.
     */
    public void onSubProductApi(String language, String sku, String options) {

        // Uses the same token and marker as the detail call, with the options pair in place of the
        // customer id and search key.
        WebServices webServices = ServiceGenerator.createService(WebServices.class);
        final Call<ProductDetailMainModel> call = webServices.productDetailChildrenApi(
                "Bearer " + GlobalClass.preferences.getString("apitoken", ""),
                "XMLHttpRequest",
                language,
                sku,
                options,
                GlobalClass.preferences.getString("quoteid", ""));
        call.enqueue(new Callback<ProductDetailMainModel>() {
            @Override
            public void onResponse(Call<ProductDetailMainModel> call, Response<ProductDetailMainModel> response) {
                hideDialog();
                if (!isAdded()) return;
                if (response.body() != null) {
                    if (response.body().code == 200) {
                        GlobalClass.editor.putString("quoteid", GlobalClass.preferences.getString("quoteid", ""));
                        GlobalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                        GlobalClass.editor.commit();
                        // The gallery is replaced rather than appended to, and the pager gets a
                        // new adapter, so it returns to the first page. The dots are rebuilt to
                        // match.
                        mediaGalleryArrayList.clear();
                        mediaGalleryArrayList.addAll(response.body().data.product.mediaGallery);
                        imageViewAdapter = new ImageViewpagerAdapter(mediaGalleryArrayList);
                        vp_viewpager_detail.setAdapter(imageViewAdapter);
                        if (mediaGalleryArrayList.size() >= 2) {
                            radioGroup.setVisibility(View.VISIBLE);
                            addRadioButtons(mediaGalleryArrayList.size());
                        } else {
                            radioGroup.setVisibility(View.GONE);
                        }


                        // Options are rebuilt the same way as in the detail reply. selectedSize is
                        // kept, so the size chip stays highlighted. After a colour request
                        // colorposition was already cleared, so no colour chip keeps the black
                        // border. With no options, the old chips and lists stay as they were.
                        if (response.body().data.product.configurableProductOptions.size() != 0) {

                            al_productoption.clear();
                            al_productoption.addAll(response.body().data.product.configurableProductOptions);

                            for (int i = 0; i < al_productoption.size(); i++) {
                                if (al_productoption.get(i).values != null) {

                                    if (al_productoption.get(i).label.equalsIgnoreCase("Colors") || al_productoption.get(i).attributeId.equalsIgnoreCase("93")) {
                                        al_color.clear();
                                        al_color.addAll(al_productoption.get(i).values);
                                        setColor(al_color);
                                        colorId = response.body().data.product.configurableProductOptions.get(i).attributeId;
                                    }

                                    if (al_productoption.get(i).label.equalsIgnoreCase("اللون") || al_productoption.get(i).attributeId.equalsIgnoreCase("93")) {
                                        al_color.clear();
                                        al_color.addAll(al_productoption.get(i).values);
                                        setColor(al_color);
                                        colorId = response.body().data.product.configurableProductOptions.get(i).attributeId;
                                    }

                                    if (al_productoption.get(i).label.equalsIgnoreCase("Size") || al_productoption.get(i).attributeId.equalsIgnoreCase("145")) {
                                        al_size.clear();
                                        al_size.addAll(al_productoption.get(i).values);
                                        setSize(al_size);
                                        sizeId = response.body().data.product.configurableProductOptions.get(i).attributeId;
                                    }

                                    if (al_productoption.get(i).label.equalsIgnoreCase("بحجم") || al_productoption.get(i).attributeId.equalsIgnoreCase("145")) {
                                        al_size.clear();
                                        al_size.addAll(al_productoption.get(i).values);
                                        setSize(al_size);
                                        sizeId = response.body().data.product.configurableProductOptions.get(i).attributeId;
                                    }

                                }
                            }
                        }
                    } else {
                        // A non-200 reply shows the server's message text.
                        Snackbar.make(cl_main, response.body().message, Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(cl_main, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProductDetailMainModel> call, Throwable t) {
                // Logs the whole Throwable rather than only its message.
                Log.e("dashfailureDetails", "" + t);
                if (isAdded()) Snackbar.make(cl_main, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT).show();
                hideDialog();

            }
        });
    }

    /**
     * array is the "color,size" option string built in onClick. Success stores the new quote id
     * and item count and updates the dashboard badge. A non-200 reply clears the stored quote id,
     * so the next request goes without one. After the screen is gone, no snackbar is shown.
     */
    public void onAddToCart(String language, String sku, String cart_qty, String quote_id, String customer_id, String array) {
        final WebServices webServices = ServiceGenerator.createService(WebServices.class);
        // onClick passes a quantity of "1" and the stored quote id.
        final Call<AddToCartMainModel> call = webServices.addToCartApi(
                "Bearer " + GlobalClass.preferences.getString("apitoken", ""),
                "XMLHttpRequest",
                language,
                sku,
                cart_qty,
                quote_id,
                GlobalClass.preferences.getString("customerid", ""),
                array);
        call.enqueue(new Callback<AddToCartMainModel>() {
            @Override
            public void onResponse(Call<AddToCartMainModel> call, Response<AddToCartMainModel> response) {

                hideDialog();
                if (response.body() != null) {
                    if (response.body().code == 200) {

                        GlobalClass.editor.putString("quoteid", response.body().data.quoteId);
                        GlobalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                        GlobalClass.editor.commit();
                        globalClass.cartItem = response.body().data.itemTotals;
                        // The badge text is read back from preferences after commit, so it shows
                        // the total just stored. These updates touch only preferences, globalClass
                        // and the activity, so they run even when this fragment is no longer
                        // added.
                        DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                        DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                    } else {
                        GlobalClass.editor.putString("quoteid", "");
                        GlobalClass.editor.commit();
                        if (isAdded()) Snackbar.make(cl_main, response.body().message, Snackbar.LENGTH_SHORT).show();

                    }
                } else if (isAdded()) {
                    Snackbar.make(cl_main, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AddToCartMainModel> call, Throwable t) {
                Log.e("dashfailureDetails", "" + t);
                if (isAdded()) Snackbar.make(cl_main, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT).show();
                hideDialog();
            }
        });
    }

    /**
     * Opens the system chooser to share the product link as plain text with an empty subject.
     */
    public void shareText(String shareBody) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
    }

    /**
     * Shows a progress dialog that can't be cancelled, through the activity's platform fragment
     * manager, and keeps it so hideDialog can dismiss it. Every caller in this class passes an
     * empty message.
     */
    public void showDialog(String msg) {


        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getActivity().getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * Dismisses the stored dialog if there is one. Any exception thrown while dismissing is
     * printed and ignored.
     */
    public void hideDialog() {

        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives a height string through its JavaScript-callable method and only logs it.
     */
    private class WebViewResizer {

        @JavascriptInterface
        public void processHeight(final String newHeight) {
            Log.i("webview", "processHeight: " + newHeight);
        }

    }
}
