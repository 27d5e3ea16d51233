/*
 * Shows the shopping cart inside the dashboard and keeps it in step with the cart service. On each
 * resume, if the device is online, it shows a progress dialog and requests the cart listing for
 * the stored quote id; if offline, it shows the retry layout instead. The listing,
 * move-to-wishlist, remove and update calls each send the stored bearer token and close the
 * progress dialog in their callbacks. Most of their branches store the returned quote id and item
 * total, set the dashboard's cart badge from the stored total, and switch between the item list
 * with its totals and the empty-cart layout, depending on the response code and the item count. A
 * static instance, set when the view is created, exposes the fragment through getInstance.
 */
package com.belnonex.www.Cart.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belnonex.www.Cart.Activity.CheckoutActivity;
import com.belnonex.www.Cart.Adapter.CartAdapter;
import com.belnonex.www.Cart.Model.CartMainModel;
import com.belnonex.www.Cart.Model.Items;
import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.Dashboard.Fragment.BaseFragment;
import com.belnonex.www.R;
import com.belnonex.www.SignUpFlow.Activity.SignUpFlowActivity;
import com.belnonex.www.Utility.BoldFontTextView;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.DialogInterfaceClick;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.RegularFontTextView;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.SingleButtonFragment;
import com.belnonex.www.Utility.WebServices;
import com.google.android.material.snackbar.Snackbar;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own button taps through onClick, which clickEvent registers for each button once
 * init has found the views.
 */
public class CartFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key under which newInstance stores its int argument.
     */
    private static final String ARG_PARAM = "com.belnonex.www.argsInstance";
    CartAdapter cartAdapter;
    /**
     * Refers to the fragment whose view was created most recently, because init overwrites it each
     * time onCreateView runs.
     */
    public static CartFragment instance;
    /**
     * Backing list handed to every new CartAdapter; each successful listing, move, remove or
     * update clears it and refills it from the response's items.
     */
    ArrayList<Items> al_items;
    SwipeMenuRecyclerView rv_cart;
    ImageView iv_back;
    TextView tv_signin_desc;
    LinearLayout ll_total_price;
    /**
     * Application object cast in init; its editor persists the quote id and item total, and its
     * cartItem field receives the latest item total.
     */
    public GlobalClass globalClass;
    Button btn_signin,btn_retry,btn_checkout;
    /**
     * cart_main anchors every Snackbar, cart_layout is the empty-cart view and retry_layout is the
     * offline view shown by onResume.
     */
    ConstraintLayout cart_main,cl_main,cart_layout,retry_layout;
    Checkconnectivity checkconnectivity;
    RegularFontTextView tv_total_items;
    BoldFontTextView tv_subtotal;
    ScrollView scrollView_cart;
    ProgressDialogFragment progressDialogFragment;
    LinearLayoutManager linearLayoutManager;
    public CartFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the int into the fragment's arguments rather than a field, so Android restores the
     * value when it recreates the fragment.
     */
    public static CartFragment newInstance(int instanceValue) {
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM, instanceValue);
        CartFragment fragment = new CartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passes attachToRoot false because the fragment manager attaches the returned view
        // itself; init must run before clickEvent, since clickEvent uses the buttons that init
        // looks up.
        View view=inflater.inflate(R.layout.fragment_cart, container, false);
        init(view);
        clickEvent();
        return view;
    }

    private void clickEvent() {
        btn_signin.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_checkout.setOnClickListener(this);
    }

    /**
     * Looks up every view that the API callbacks and onResume touch, so it must finish before any
     * call is made; it runs inside onCreateView, where getContext is not null.
     */
    private void init(View view) {
        instance=this;
        // The application context is cast directly, so this works only while the app's Application
        // class is GlobalClass; any other class would throw ClassCastException here.
        globalClass=(GlobalClass) getContext().getApplicationContext();
         rv_cart=view.findViewById(R.id.rv_card);
         cl_main=view.findViewById(R.id.cl_main);
         tv_signin_desc=view.findViewById(R.id.tv_signin_desc);
         btn_checkout=view.findViewById(R.id.btn_checkout);
         cart_main=view.findViewById(R.id.cart_main);
         scrollView_cart=view.findViewById(R.id.scrollView_cart);
         iv_back=view.findViewById(R.id.iv_back);
         cart_layout=view.findViewById(R.id.cart_layout);
         retry_layout=view.findViewById(R.id.retry_layout);
         ll_total_price=view.findViewById(R.id.ll_total_cart_price);
         btn_signin=view.findViewById(R.id.btn_signin_cart);
         btn_retry=view.findViewById(R.id.btn_retry);
         tv_total_items=view.findViewById(R.id.tv_total_items);
         tv_subtotal=view.findViewById(R.id.tv_subtotal);
        // A vertical, non-reversed list, so the first cart item appears at the top.
        linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        rv_cart.setLayoutManager(linearLayoutManager);
         // A fresh list per view creation, so items from a previous view do not carry over after
         // fragmentRefresh.
         al_items=new ArrayList<>();
    }

    /**
     * Returns null until some CartFragment has created its view, and after that returns the
     * fragment whose view was created last.
     */
    public static CartFragment getInstance(){
        return instance;
    }

    /**
     * Loads the cart for the given language and quote id and renders it; the customer id sent with
     * the request is read from preferences. Example: a 200 reply with two items shows the list,
     * totals and checkout button, while a 200 reply with no items shows the empty-cart layout.
     */
    public void onCartListingApi(String languageCode,String quoteId,String customerId){
        // The Authorization value is "Bearer " followed by the stored api token, and the fixed
        // "XMLHttpRequest" value goes in the header slot beside it.
        Call<CartMainModel> call = ServiceGenerator.createService(WebServices.class).cartListingApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""),"XMLHttpRequest", languageCode,quoteId, GlobalClass.preferences.getString("customerid", ""));
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, which is why the callbacks can change views
        // directly.
        call.enqueue(new Callback<CartMainModel>() {
            @Override
            public void onResponse(Call<CartMainModel> call, Response<CartMainModel> response) {
                // Dismissing first closes the progress dialog whatever branch follows, including a
                // branch that later throws.
                hideDialog();
                if (response.body()!=null){
                    // The 200 and 202 checks read a code field inside the JSON body, not the HTTP
                    // status; Retrofit returns a null body for non-2xx HTTP replies, and those
                    // reach the final else.
                    if (response.body().code==200){
                        // Saving the returned quote id lets the next onResume request the same
                        // quote.
                        globalClass.editor.putString("quoteid",response.body().data.quoteId);
                        globalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                        globalClass.editor.commit();
                        // Only a stored total of exactly "0" hides the dashboard badge; for
                        // example, "3" makes the badge visible with the text 3.
                        if (GlobalClass.preferences.getString("itemtotal", "")
                                .equalsIgnoreCase("0")) {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                        } else {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                            DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                        }
                        // This branch reads data.items directly, so a 200 reply is expected to
                        // carry data with a non-null items list.
                        if (response.body().data.items.size()!=0){
                            ll_total_price.setVisibility(View.VISIBLE);
                            btn_checkout.setVisibility(View.VISIBLE);
                            // When the server says checkout cannot proceed, the button stays
                            // visible but drops to half opacity and is disabled, so taps never
                            // reach onClick.
                            if (response.body().data.proceed_to_checkout==false){
                                btn_checkout.setAlpha(0.5f);
                                btn_checkout.setEnabled(false);
                            }else {
                                btn_checkout.setAlpha(1f);
                                btn_checkout.setEnabled(true);
                            }
                            // Clearing and refilling the same list object keeps al_items as the
                            // single list that every adapter receives.
                            al_items.clear();
                            al_items.addAll(response.body().data.items);
                            globalClass.cartItem=response.body().data.itemTotals;
                            // A new adapter is built and set on every refresh instead of notifying
                            // the old one, which also resets the list's scroll position.
                            cartAdapter=new CartAdapter(al_items,getContext());
                            rv_cart.setAdapter(cartAdapter);
                            // The item total is shown as the server sends it, followed by one
                            // space.
                            tv_total_items.setText(response.body().data.itemTotals + " ");
                            // The subtotal string is shown as received, prefixed with the currency
                            // text "QAR " and with no number formatting.
                            tv_subtotal.setText("QAR "+response.body().data.subtotal);
                            if (GlobalClass.preferences.getString("itemtotal", "")
                                    .equalsIgnoreCase("0")) {
                                DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                            } else {
                                DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                                DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                            }
                        }else {
                            // With an empty item list, the list and totals are hidden and the
                            // empty-cart layout is shown; the sign-in button keeps whatever
                            // visibility it had.
                            scrollView_cart.setVisibility(View.GONE);
                            ll_total_price.setVisibility(View.GONE);
                            btn_checkout.setVisibility(View.GONE);
                            cart_layout.setVisibility(View.VISIBLE);
                        }
                    }else if (response.body().code==202){
                        if (response.body().data!=null){
                            globalClass.editor.putString("quoteid",response.body().data.quoteId);
                            globalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                            globalClass.editor.commit();
                        }
                        if (GlobalClass.preferences.getString("itemtotal", "")
                                .equalsIgnoreCase("0")) {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                        } else {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                            DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                        }
                        // Shows the server's message on cart_main before the empty-cart layout
                        // replaces the list.
                        Snackbar.make(cart_main,response.body().message,Snackbar.LENGTH_SHORT).show();
                        scrollView_cart.setVisibility(View.GONE);
                        ll_total_price.setVisibility(View.GONE);
                        btn_checkout.setVisibility(View.GONE);
                        cart_layout.setVisibility(View.VISIBLE);
                        btn_signin.setVisibility(View.GONE);
                    }else {
                        // Codes other than 200 and 202 still store the returned quote id and total,
                        // when the reply carries them, before the empty-cart layout is shown.
                        if (response.body().data!=null){
                            globalClass.editor.putString("quoteid",response.body().data.quoteId);
                            globalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                            globalClass.editor.commit();
                        }
                        if (GlobalClass.preferences.getString("itemtotal", "")
                                .equalsIgnoreCase("0")) {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                        } else {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                            DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                        }
                        scrollView_cart.setVisibility(View.GONE);
                        ll_total_price.setVisibility(View.GONE);
                        btn_checkout.setVisibility(View.GONE);
                        cart_layout.setVisibility(View.VISIBLE);
                        btn_signin.setVisibility(View.GONE);
                    }
                }else {
                    // A null body is the only path in this callback that makes the sign-in button
                    // visible on the empty-cart layout.
                    scrollView_cart.setVisibility(View.GONE);
                    ll_total_price.setVisibility(View.GONE);
                    btn_checkout.setVisibility(View.GONE);
                    cart_layout.setVisibility(View.VISIBLE);
                    btn_signin.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(Call<CartMainModel> call, Throwable t) {
                // Network and conversion errors end here; the error dialog is shown while the
                // fragment is added, and the progress dialog closed.
                Log.e("cartfailureDetails",""+t);
                if (isAdded()) SingleButtonDialog(getResources().getString(R.string.txt_something_wrong));
                hideDialog();
            }
        });
    }

    /**
     * Moves one cart item, identified by itemId, to the wish list, using the stored customer id,
     * then renders the cart that the server returns.
     */
    public void onMoveToWishList(String languageCode,String quoteId,String customerId,String itemId){
        Call<CartMainModel> call = ServiceGenerator.createService(WebServices.class).moveToWishListApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""),"XMLHttpRequest", languageCode,quoteId, GlobalClass.preferences.getString("customerid", ""),itemId);
        call.enqueue(new Callback<CartMainModel>() {
            @Override
            public void onResponse(Call<CartMainModel> call, Response<CartMainModel> response) {
                hideDialog();
                if (response.body()!=null){
                    if (response.body().code==200){
                        // The totals and checkout button are made visible before the item count is
                        // checked; if the list turns out to be empty, the else branch below hides
                        // them again.
                        ll_total_price.setVisibility(View.VISIBLE);
                        btn_checkout.setVisibility(View.VISIBLE);
                        globalClass.editor.putString("quoteid",response.body().data.quoteId);
                        globalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                        globalClass.editor.commit();
                        // The message Snackbar is shown only when items remain; an emptied cart
                        // switches to the empty-cart layout without a message.
                        if (response.body().data.items.size()!=0){
                            al_items.clear();
                            al_items.addAll(response.body().data.items);
                            globalClass.cartItem=response.body().data.itemTotals;
                            globalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                            globalClass.editor.commit();
                            cartAdapter=new CartAdapter(al_items,getContext());
                            rv_cart.setAdapter(cartAdapter);
                            tv_total_items.setText(response.body().data.itemTotals + " ");
                            tv_subtotal.setText("QAR "+response.body().data.subtotal);
                            if (GlobalClass.preferences.getString("itemtotal", "")
                                    .equalsIgnoreCase("0")) {
                                DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                            } else {
                                DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                                DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                            }
                            Snackbar.make(cart_main,response.body().message,Snackbar.LENGTH_SHORT).show();

                        }else {
                            scrollView_cart.setVisibility(View.GONE);
                            ll_total_price.setVisibility(View.GONE);
                            btn_checkout.setVisibility(View.GONE);
                            cart_layout.setVisibility(View.VISIBLE);
                        }
                    }else if (response.body().code==202){
                        // This 202 branch reads data without the null check that the listing
                        // callback uses, so it expects data to be present.
                        globalClass.editor.putString("quoteid",response.body().data.quoteId);
                        globalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                        globalClass.editor.commit();
                        if (GlobalClass.preferences.getString("itemtotal", "")
                                .equalsIgnoreCase("0")) {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                        } else {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                            DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                        }
                        Snackbar.make(cart_main,response.body().message,Snackbar.LENGTH_SHORT).show();
                        scrollView_cart.setVisibility(View.GONE);
                        ll_total_price.setVisibility(View.GONE);
                        btn_checkout.setVisibility(View.GONE);
                        cart_layout.setVisibility(View.VISIBLE);
                    }else {
                        // Any exception in this branch, such as from a reply without data, is
                        // printed and the remaining steps are skipped, so the layout stays as it
                        // was.
                        try {
                            globalClass.editor.putString("quoteid",response.body().data.quoteId);
                            globalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                            globalClass.editor.commit();
                            if (GlobalClass.preferences.getString("itemtotal", "")
                                    .equalsIgnoreCase("0")) {
                                DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                            } else {
                                DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                                DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                            }
                            scrollView_cart.setVisibility(View.GONE);
                            ll_total_price.setVisibility(View.GONE);
                            btn_checkout.setVisibility(View.GONE);
                            cart_layout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    // A null body here shows the generic error dialog instead of switching layouts
                    // as the listing call does.
                    SingleButtonDialog(getResources().getString(R.string.txt_something_wrong));
                }
            }
            @Override
            public void onFailure(Call<CartMainModel> call, Throwable t) {
                Log.e("cartfailureDetails",""+t);
                SingleButtonDialog(getResources().getString(R.string.txt_something_wrong));
                hideDialog();
            }
        });
    }

    /**
     * Removes one item and renders the remaining cart; its response handling matches
     * onMoveToWishList, except that codes other than 200 and 202 store the quote id and total only
     * when data is present.
     */
    public void onRemoveFromCartApi(String languageCode,String quoteId,String customerId,String itemId){
        // Here customerId and itemId are sent as given, with no customer id read from preferences.
        Call<CartMainModel> call = ServiceGenerator.createService(WebServices.class).removeFromCartApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""),"XMLHttpRequest", languageCode,quoteId,customerId,itemId);
        call.enqueue(new Callback<CartMainModel>() {
            @Override
            public void onResponse(Call<CartMainModel> call, Response<CartMainModel> response) {
                hideDialog();
                if (response.body()!=null){
                    if (response.body().code==200){
                        globalClass.editor.putString("quoteid",response.body().data.quoteId);
                        globalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                        globalClass.editor.commit();
                        // When the last item is removed, the items list comes back empty and the
                        // empty-cart layout replaces the list.
                        if (response.body().data.items.size()!=0){
                            ll_total_price.setVisibility(View.VISIBLE);
                            btn_checkout.setVisibility(View.VISIBLE);
                            al_items.clear();
                            al_items.addAll(response.body().data.items);
                            globalClass.cartItem=response.body().data.itemTotals;
                            globalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                            globalClass.editor.commit();
                            cartAdapter=new CartAdapter(al_items,getContext());
                            rv_cart.setAdapter(cartAdapter);
                            tv_total_items.setText(response.body().data.itemTotals + " ");
                            tv_subtotal.setText("QAR "+response.body().data.subtotal);
                            if (GlobalClass.preferences.getString("itemtotal", "")
                                    .equalsIgnoreCase("0")) {
                                DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                            } else {
                                DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                                DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                            }
                            // Confirms the removal with the server's message while items remain.
                            Snackbar.make(cart_main,response.body().message,Snackbar.LENGTH_SHORT).show();
                        }else {
                            scrollView_cart.setVisibility(View.GONE);
                            ll_total_price.setVisibility(View.GONE);
                            btn_checkout.setVisibility(View.GONE);
                            cart_layout.setVisibility(View.VISIBLE);
                        }
                    }else if (response.body().code==202){
                        globalClass.editor.putString("quoteid",response.body().data.quoteId);
                        globalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                        globalClass.editor.commit();
                        if (GlobalClass.preferences.getString("itemtotal", "")
                                .equalsIgnoreCase("0")) {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                        } else {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                            DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                        }
                        Snackbar.make(cart_main,response.body().message,Snackbar.LENGTH_SHORT).show();
                        scrollView_cart.setVisibility(View.GONE);
                        ll_total_price.setVisibility(View.GONE);
                        btn_checkout.setVisibility(View.GONE);
                        cart_layout.setVisibility(View.VISIBLE);
                    }else {
                        // Guarded by the data check, so a reply without data leaves the stored
                        // quote id and total unchanged, and the badge reflects the previous total.
                        if (response.body().data!=null){
                            globalClass.editor.putString("quoteid",response.body().data.quoteId);
                            globalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                            globalClass.editor.commit();
                        }
                        if (GlobalClass.preferences.getString("itemtotal", "")
                                .equalsIgnoreCase("0")) {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                        } else {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                            DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                        }
                        scrollView_cart.setVisibility(View.GONE);
                        ll_total_price.setVisibility(View.GONE);
                        btn_checkout.setVisibility(View.GONE);
                        cart_layout.setVisibility(View.VISIBLE);
                    }
                }else {
                    SingleButtonDialog(getResources().getString(R.string.txt_something_wrong));
                }
            }
            @Override
            public void onFailure(Call<CartMainModel> call, Throwable t) {
                Log.e("cartfailureDetails",""+t);
                SingleButtonDialog(getResources().getString(R.string.txt_something_wrong));
                hideDialog();
            }
        });
    }

    /**
     * Sends a new quantity, passed as a string, for one item, together with the stored customer id
     * rather than the customerId argument. On a 200 reply it replaces the list without checking
     * whether the list is empty; on other codes it shows the message and leaves the current list
     * in place.
     */
    public void onUpdateFromCartApi(String languageCode,String quoteId,String itemId,String qty,String customerId){
        Call<CartMainModel> call = ServiceGenerator.createService(WebServices.class).updateFromCartApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""),"XMLHttpRequest", languageCode,quoteId,itemId,qty,GlobalClass.preferences.getString("customerid",""));
        call.enqueue(new Callback<CartMainModel>() {
            @Override
            public void onResponse(Call<CartMainModel> call, Response<CartMainModel> response) {
                hideDialog();
                if (response.body()!=null){
                    if (response.body().code==200){
                        // cartItem is set before the preferences are written, so both hold the
                        // same total by the time the badge is updated.
                        globalClass.cartItem=response.body().data.itemTotals;
                        globalClass.editor.putString("quoteid",response.body().data.quoteId);
                        globalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                        globalClass.editor.commit();
                        // Unlike the other calls, this branch never hides the list, so an empty
                        // items list leaves an empty list with the totals still shown.
                        al_items.clear();
                        al_items.addAll(response.body().data.items);
                        cartAdapter=new CartAdapter(al_items,getContext());
                        rv_cart.setAdapter(cartAdapter);
                        tv_total_items.setText(response.body().data.itemTotals + " ");
                        tv_subtotal.setText("QAR "+response.body().data.subtotal);
                        if (GlobalClass.preferences.getString("itemtotal", "")
                                .equalsIgnoreCase("0")) {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                        } else {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                            DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                        }
                    }else if (response.body().code==202) {
                        globalClass.editor.putString("quoteid", response.body().data.quoteId);
                        globalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                        globalClass.editor.commit();
                        if (GlobalClass.preferences.getString("itemtotal", "")
                                .equalsIgnoreCase("0")) {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                        } else {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                            DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                        }
                        Snackbar.make(cart_main, response.body().message, Snackbar.LENGTH_SHORT).show();
                        scrollView_cart.setVisibility(View.GONE);
                        ll_total_price.setVisibility(View.GONE);
                        btn_checkout.setVisibility(View.GONE);
                        cart_layout.setVisibility(View.VISIBLE);
                    }else {
                        // Allow longer error messages to be shown in full
                        Snackbar snackbar=Snackbar.make(cart_main,response.body().message,Snackbar.LENGTH_SHORT);
                        // snackbar_text is the Material library's id for the message view inside a
                        // Snackbar, so raising its line limit to 5 lets longer server messages
                        // show in full.
                        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
                        tv.setMaxLines(5);
                        snackbar.show();
                    }
                }else {
                    SingleButtonDialog(getResources().getString(R.string.txt_something_wrong));
                }
            }
            @Override
            public void onFailure(Call<CartMainModel> call, Throwable t) {
                SingleButtonDialog(getResources().getString(R.string.txt_something_wrong));
                hideDialog();
            }
        });
    }

    /**
     * Not cancelable, so the user cannot dismiss the progress dialog before a callback calls
     * hideDialog; it uses the activity's platform fragment manager, while SingleButtonDialog uses
     * the support manager.
     */
    public void showDialog(String str) {
        // Each call replaces the field, so if a previous progress dialog is still showing,
        // hideDialog no longer has a reference to dismiss it.
        progressDialogFragment = new ProgressDialogFragment(str);
        progressDialogFragment.show(getActivity().getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * Does nothing when no progress dialog has been created; an exception thrown by dismiss, for
     * example after the activity has saved its state, is printed and swallowed.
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
     * Shows a non-cancelable message dialog with one button; the click callback is empty, so
     * tapping the button does only what SingleButtonFragment itself does. It needs the fragment to
     * still have an activity.
     */
    public void SingleButtonDialog(String str){
        SingleButtonFragment singleButtonFragment=new SingleButtonFragment(str, new DialogInterfaceClick() {
            @Override
            public void dialogClick(String msg) {

            }
        });
        singleButtonFragment.setCancelable(false);
        singleButtonFragment.show(getActivity().getSupportFragmentManager(),"");
    }

    /**
     * Dispatches on the view id: sign-in opens SignUpFlowActivity, checkout opens
     * CheckoutActivity, and retry reloads the fragment; any other registered view falls through
     * the switch without doing anything.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_signin_cart:
                startActivity(new Intent(getContext(), SignUpFlowActivity.class));
                // Called right after startActivity, so the fade animations apply to that
                // transition.
                getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                break;

            case R.id.btn_checkout:
                startActivity(new Intent(getContext(), CheckoutActivity.class));
                getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                break;

            case R.id.btn_retry:
                fragmentRefresh();
                break;
        }
    }

    /**
     * Detaching destroys the fragment's view and attaching it again runs onCreateView and then
     * onResume, which checks the network once more and, if online, reloads the cart. commit is
     * asynchronous, so the reload happens after this method returns.
     */
    public void fragmentRefresh() {
        FragmentTransaction fragTransaction = (getFragmentManager()).beginTransaction();
        fragTransaction.detach(this);
        fragTransaction.attach(this);
        fragTransaction.commit();
    }

    /**
     * Runs on every return to the fragment, including after checkout or sign-in, so the cart and
     * the dashboard badge are fetched fresh each time the device is online.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Checkconnectivity.isNetworkOnline(getContext())){
            scrollView_cart.setVisibility(View.VISIBLE);
            cart_layout.setVisibility(View.GONE);
            // Hides the list-hiding layouts and the sign-in description before the request, so a
            // previous empty or offline state does not show while the cart loads.
            tv_signin_desc.setVisibility(View.GONE);
            showDialog("");
            // The arguments map by position: language code, the stored quote id and the customer
            // id.
            onCartListingApi(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("quoteid", ""), GlobalClass.preferences.getString("customerid", ""));
        }else {
            // Offline, no request is sent; the retry layout is shown, and its button calls
            // fragmentRefresh to run this check again.
            scrollView_cart.setVisibility(View.GONE);
            ll_total_price.setVisibility(View.GONE);
            btn_checkout.setVisibility(View.GONE);
            retry_layout.setVisibility(View.VISIBLE);
        }
    }
}
