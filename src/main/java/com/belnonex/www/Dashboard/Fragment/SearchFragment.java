/*
 * Runs the search screen, where typing asks a web service for product, category and brand
 * suggestions, and an empty box shows hot-search tags and stored recent-search tags instead. When
 * the view is created (and the device is online), init fetches with an empty query; each text
 * change then stores the text in search_key and schedules a fetch on a Timer, and onSearchApi's
 * callback fills the lists or the tag views. Tapping a hot or recent tag opens a product listing
 * or product detail through DashboardFragment, chosen by the tag's type. Hot-tag taps also add the
 * tag to a recent list, which is saved as JSON in shared preferences. The preference key for that
 * list depends on whether the stored language code is "english". The search_key field is shared
 * between the text watcher and the response filter, and the two recent lists are shared between
 * loading, tag taps and the clear button.
 */
package com.belnonex.www.Dashboard.Fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.Dashboard.Adapter.SearchBrandAdapter;
import com.belnonex.www.Dashboard.Adapter.SearchCategoriesAdapter;
import com.belnonex.www.Dashboard.Adapter.SearchProductAdapter;
import com.belnonex.www.Dashboard.Model.Brand_search;
import com.belnonex.www.Dashboard.Model.Categories_search;
import com.belnonex.www.Dashboard.Model.Hot_search;
import com.belnonex.www.Dashboard.Model.Products;
import com.belnonex.www.Dashboard.Model.Recent_search;
import com.belnonex.www.Dashboard.Model.SearchMainModel;
import com.belnonex.www.ProductListing.Adapter.ProductListTabAdapter;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.R;
import com.belnonex.www.SearchTagClasses.DefaultTag;
import com.belnonex.www.SearchTagClasses.TagView;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener only for the clear-recent button. The back button, close button
 * and list rows use lambdas instead.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener {

    TagView tag_hot_search, tag_recent_search;
    TextView tv_hot_searched, tv_no_data;
    LinearLayout ll_clear, ll_recent;
    View view1;
    ImageView iv_back, iv_close;
    AutoCompleteTextView et_search;
    ListView lv_product_suggestion, lv_categories_suggestion, lv_brands_suggestion;
    /**
     * These suggestion lists are reused on every response: each is cleared and refilled, and a
     * fresh adapter is then built over it.
     */
    ArrayList<Products> al_product_search;
    ArrayList<Categories_search> al_categories_search;
    ArrayList<Brand_search> al_brand_search;
    ArrayList<Hot_search> al_hot_search;
    /**
     * Recent tags used when the language code is "english". They are loaded from the
     * "recentsearch" preference on an empty-query response and grown by hot-tag taps.
     */
    public ArrayList<Recent_search> al_recent_search;
    /**
     * Recent tags for any other language code, kept under the "recentsearchar" preference. This
     * includes an empty code, because the comparison is only against "english".
     */
    public ArrayList<Recent_search> al_recent_search_ar;
    SearchProductAdapter productAdapter;
    SearchCategoriesAdapter categoriesAdapter;
    SearchBrandAdapter brandAdapter;
    TextView tv_categories, tv_brands;
    /**
     * Holds the latest text in the search box. A response is applied only when its query equals
     * this value at arrival time.
     */
    public String search_key = "";
    GlobalClass globalClass;
    Gson gson;

    /**
     * Set in init, so it points at the fragment whose view was created most recently. It stays
     * null until some view has been created.
     */
    public static SearchFragment instance;

    public static SearchFragment newInstance(int instanceValue) {
        Bundle args = new Bundle();
        args.putInt("com.belnonex.www.argsInstance", instanceValue);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // The application object is cast to GlobalClass. The tag and keyboard-search handlers read
        // its pagination and sortBy values.
        globalClass = (GlobalClass) requireActivity().getApplicationContext();
        // init must run before clickEvent, because clickEvent attaches listeners to the views that
        // init looks up. In the other order those fields would still be null.
        init(view);
        clickEvent();

        return view;
    }

    private void clickEvent() {
        iv_back.setOnClickListener(view -> requireActivity().onBackPressed());
        // Emptying search_key before the call lets the empty-query response pass the match check
        // in onSearchApi. That response then brings back the hot and recent tags.
        iv_close.setOnClickListener(view -> {
            et_search.setText("");
            search_key = "";
            if (Checkconnectivity.isNetworkOnline(requireContext())) {
                onSearchApi(GlobalClass.preferences.getString("languagecode", ""), search_key);
            }
        });

        // Tapping a product row only logs the current key. It does not navigate anywhere.
        lv_product_suggestion.setOnItemClickListener((parent, view, position, id) -> {

            Log.i("Search", "onTextChanged: " + search_key);
        });

        ll_clear.setOnClickListener(this);
    }

    private void init(View view) {
        instance = this;
        tag_hot_search = view.findViewById(R.id.tag_hot_search);
        tv_hot_searched = view.findViewById(R.id.tv_hot_searched);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        tag_recent_search = view.findViewById(R.id.tag_recent_search);
        ll_clear = view.findViewById(R.id.ll_clear);
        ll_recent = view.findViewById(R.id.ll_recent);
        view1 = view.findViewById(R.id.view1);
        iv_back = view.findViewById(R.id.iv_back);
        iv_close = view.findViewById(R.id.iv_close);
        et_search = view.findViewById(R.id.et_search);
        lv_product_suggestion = view.findViewById(R.id.lv_product_suggestion);
        tv_categories = view.findViewById(R.id.tv_categories);
        lv_categories_suggestion = view.findViewById(R.id.lv_categories_suggestion);
        tv_brands = view.findViewById(R.id.tv_brands);
        lv_brands_suggestion = view.findViewById(R.id.lv_brands_suggestion);
        al_product_search = new ArrayList<>();
        al_categories_search = new ArrayList<>();
        al_brand_search = new ArrayList<>();
        al_hot_search = new ArrayList<>();
        al_recent_search = new ArrayList<>();
        al_recent_search_ar = new ArrayList<>();

        // This initial fetch uses the empty search_key, so its response fills the hot and recent
        // tags. The dialog is shown only on this online path, which pairs it with the hideDialog
        // in the callback.
        if (Checkconnectivity.isNetworkOnline(requireContext())) {
            showDialog("");
            onSearchApi(GlobalClass.preferences.getString("languagecode", ""), search_key);
        }

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides both tag sections. They become visible again only when a response
                // for an empty query is applied.
                ll_recent.setVisibility(View.GONE);
                tag_recent_search.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                tag_hot_search.setVisibility(View.GONE);
                tv_hot_searched.setVisibility(View.GONE);
                // An empty box hides the close icon. search_key is then overwritten from the field
                // just below, which gives the same empty value.
                if (s.length() == 0) {
                    search_key = "";
                    iv_close.setVisibility(View.GONE);
                } else {
                    iv_close.setVisibility(View.VISIBLE);
                }
                search_key = et_search.getText().toString();

                // The keyboard's search action opens the product listing for the typed text
                et_search.setOnEditorActionListener((textView, i, keyEvent) -> {
                    boolean handled = false;
                    if (i == EditorInfo.IME_ACTION_SEARCH) {

                        search_key = et_search.getText().toString();
                        Log.i("Search", "onTextChanged: " + search_key);
                        // Clears the selected listing tab before the listing opens, so no category
                        // tab from an earlier tag tap stays selected.
                        ProductListTabAdapter.isSelected = "";
                        DashboardFragment.getInstance().openProductListing("", String.valueOf(globalClass.pagination),
                                globalClass.sortBy, "0", "",
                                search_key, "", "1", "", "");

                        handled = true;
                    }
                    return handled;
                });

                // A new Timer with a zero delay runs the fetch almost at once on a background
                // thread, so each keystroke sends its own request. For example, typing "ab" sends
                // "a" and then "ab". If the "a" answer arrives last, search_key is already "ab",
                // so the answer is dropped.
                Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (Checkconnectivity.isNetworkOnline(requireContext())) {
                            // progressDialogFragment is never reset to null after a dialog is
                            // dismissed. This check therefore passes only until the first dialog
                            // has been created.
                            if (progressDialogFragment == null) {
                                showDialog("");
                            }
                            // Reads search_key when the task runs, not the text captured when it
                            // was scheduled. A later keystroke can change what this task sends.
                            onSearchApi(GlobalClass.preferences.getString("languagecode", ""), search_key);
                        }
                    }
                };
                timer.schedule(timerTask, 0);

                Log.i("length", "onTextChanged: " + s.length());

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }




    public static SearchFragment getInstance() {
        return instance;
    }

    /**
     * Fetches data for the given language code and query. An empty query shows the hot and recent
     * tags. A non-empty query shows the product, category and brand suggestions. A null body does
     * nothing beyond hiding the dialog, and a failure only hides the dialog and is logged. An
     * answer for a query that is no longer the typed text is dropped, so a late one cannot
     * overwrite a newer one.
     */
    public void onSearchApi(String languageCode, final String query) {
        // The request carries the stored "apitoken" preference as a Bearer token, an
        // "XMLHttpRequest" header value, the language code and the query.
        final Call<SearchMainModel> call = ServiceGenerator.createService(WebServices.class).searchApi("Bearer " +
                        GlobalClass.preferences.getString("apitoken", ""),
                "XMLHttpRequest", languageCode, query);
        call.enqueue(new Callback<SearchMainModel>() {
            @Override
            public void onResponse(Call<SearchMainModel> call, Response<SearchMainModel> response) {
                // The dialog is dismissed before any early return, so a dropped or stale answer
                // still removes the spinner.
                hideDialog();
                // An answer that arrives after Back has removed this screen has nothing to fill.
                if (!isAdded()) return;
                if (!query.equals(search_key)) return;
                if (response.body() != null) {
                    // The service's code field is compared as the string "200". Any other code
                    // shows the body's message in a Snackbar on DashboardActivity's layout.
                    if (response.body().code.equalsIgnoreCase("200")) {
                        if (!query.equalsIgnoreCase("")) {
                            // Only when products, categories and brands are all empty does the
                            // screen hide every section and show the no-data text. Otherwise the
                            // three blocks below set each section on its own.
                            if (response.body().data.products.size() == 0 && response.body().data.categories.size() == 0 &&
                                    response.body().data.brands.size() == 0) {
                                lv_product_suggestion.setVisibility(View.GONE);
                                tv_categories.setVisibility(View.GONE);
                                lv_categories_suggestion.setVisibility(View.GONE);
                                tv_brands.setVisibility(View.GONE);
                                lv_brands_suggestion.setVisibility(View.GONE);
                                tag_hot_search.setVisibility(View.GONE);
                                tv_hot_searched.setVisibility(View.GONE);
                                ll_recent.setVisibility(View.GONE);
                                tag_recent_search.setVisibility(View.GONE);
                                view1.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);

                            } else {
                                tv_no_data.setVisibility(View.GONE);
                            }
                            if (response.body().data.products.size() != 0) {
                                lv_product_suggestion.setVisibility(View.VISIBLE);
                                // Clearing before addAll replaces the previous query's rows
                                // instead of adding to them.
                                al_product_search.clear();
                                al_product_search.addAll(response.body().data.products);
                                productAdapter = new SearchProductAdapter(
                                        getContext(), al_product_search);
                                lv_product_suggestion.setAdapter(productAdapter);
                            } else {
                                lv_product_suggestion.setVisibility(View.GONE);
                            }
                            if (response.body().data.categories.size() != 0) {
                                tv_categories.setVisibility(View.VISIBLE);
                                lv_categories_suggestion.setVisibility(View.VISIBLE);
                                al_categories_search.clear();
                                al_categories_search.addAll(response.body().data.categories);
                                categoriesAdapter = new SearchCategoriesAdapter(
                                        getContext(), al_categories_search);
                                lv_categories_suggestion.setAdapter(categoriesAdapter);
                            } else {
                                tv_categories.setVisibility(View.GONE);
                                lv_categories_suggestion.setVisibility(View.GONE);
                            }
                            if (response.body().data.brands.size() != 0) {
                                tv_brands.setVisibility(View.VISIBLE);
                                lv_brands_suggestion.setVisibility(View.VISIBLE);
                                al_brand_search.clear();
                                al_brand_search.addAll(response.body().data.brands);
                                brandAdapter = new SearchBrandAdapter(
                                        getContext(), al_brand_search);
                                lv_brands_suggestion.setAdapter(brandAdapter);
                            } else {
                                tv_brands.setVisibility(View.GONE);
                                lv_brands_suggestion.setVisibility(View.GONE);
                            }


                        } else {
                            // Handles an empty query: the suggestion lists and the no-data text
                            // are hidden. The recent tags come from the preference key that
                            // matches the language code.
                            lv_product_suggestion.setVisibility(View.GONE);
                            tv_categories.setVisibility(View.GONE);
                            lv_categories_suggestion.setVisibility(View.GONE);
                            tv_brands.setVisibility(View.GONE);
                            lv_brands_suggestion.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.GONE);
                            if (Objects.requireNonNull(GlobalClass.preferences.getString("languagecode", "")).equalsIgnoreCase("english")) {
                                if (!(Objects.requireNonNull(GlobalClass.preferences.getString("recentsearch", "")).equalsIgnoreCase(""))) {
                                    ll_recent.setVisibility(View.VISIBLE);
                                    tag_recent_search.setVisibility(View.VISIBLE);
                                    view1.setVisibility(View.VISIBLE);
                                    // Old chips are removed first because recentTag only appends.
                                    // Without this, tags would repeat on every empty-query
                                    // response.
                                    tag_recent_search.removeAll();
                                    gson = new Gson();
                                    String json = GlobalClass.preferences.getString
                                            ("recentsearch", "");
                                    if (!json.isEmpty()) {
                                        Type type = new TypeToken<List<Recent_search>>() {
                                        }.getType();
                                        // The stored JSON list replaces the in-memory list. A
                                        // later hot-tag tap therefore adds to the saved entries
                                        // rather than starting over.
                                        List<Recent_search> recentSearches = gson.fromJson(json, type);
                                        al_recent_search.clear();
                                        al_recent_search.addAll(recentSearches);
                                        recentTag(al_recent_search);
                                    }
                                }
                            } else {
                                if (!(Objects.requireNonNull(GlobalClass.preferences.getString("recentsearchar", "")).equalsIgnoreCase(""))) {
                                    ll_recent.setVisibility(View.VISIBLE);
                                    tag_recent_search.setVisibility(View.VISIBLE);
                                    view1.setVisibility(View.VISIBLE);
                                    tag_recent_search.removeAll();
                                    gson = new Gson();
                                    String json = GlobalClass.preferences.getString
                                            ("recentsearchar", "");
                                    if (!json.isEmpty()) {
                                        Type type = new TypeToken<List<Recent_search>>() {
                                        }.getType();
                                        List<Recent_search> recentSearches = gson.fromJson(json, type);
                                        al_recent_search_ar.clear();
                                        al_recent_search_ar.addAll(recentSearches);
                                        recentTag(al_recent_search_ar);
                                    }
                                }
                            }

                            Log.i("else", "onResponse: " + query);
                            // Hot tags are shown on every successful empty-query response,
                            // whatever the state of the recent list.
                            tag_hot_search.setVisibility(View.VISIBLE);
                            tv_hot_searched.setVisibility(View.VISIBLE);
                            al_hot_search.clear();
                            al_hot_search.addAll(response.body().data.hot_search);
                            setTagData(al_hot_search);
                        }

                    } else {
                        // Reached when the body is present but its code is not "200".
                        Snackbar.make(DashboardActivity.getInstance().cl_main,
                                response.body().message,
                                Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchMainModel> call, Throwable t) {
                // A failed call only logs its message and hides the dialog. The screen keeps
                // whatever it showed before.
                Log.i("failure", "onFailure: " + t.getMessage());
                hideDialog();
            }
        });
    }


    /**
     * Adds one chip per entry and sets a click listener. The listener's position indexes the list
     * passed in, so chip order must match list order. Tapping a recent chip navigates but does not
     * change the stored list.
     */
    private void recentTag(final ArrayList<Recent_search> al_recent_search) {
        for (int i = 0; i < al_recent_search.size(); i++) {
            DefaultTag tag = new DefaultTag(al_recent_search.get(i).label,
                    getResources().getColor(R.color.clr_search_tag), false);
            tag_recent_search.addTag(tag);
        }
        tag_recent_search.setOnTagClickListener((tag, position, view) -> {
            Recent_search recent_search = new Recent_search();
            recent_search.label = al_recent_search.get(position).label;
            recent_search.type = al_recent_search.get(position).type;
            recent_search.type_id = al_recent_search.get(position).type_id;
            recent_search.category_id = al_recent_search.get(position).category_id;
            // Routing by type, compared case-insensitively. "category" selects the type_id tab and
            // lists that category. "product" opens the detail for type_id. "brand" lists
            // category_id with type_id in the seventh argument. An empty type passes the label in
            // the sixth argument, the same slot the keyboard search uses for typed text. Any other
            // type does nothing.
            if (recent_search.type.equalsIgnoreCase("category")) {
                ProductListTabAdapter.isSelected = recent_search.type_id;
                ProductListingFragment.prod_tab_id = ProductListTabAdapter.isSelected;
                DashboardFragment.getInstance().openProductListing(recent_search.type_id,
                        String.valueOf(globalClass.pagination),
                        globalClass.sortBy, "",
                        "", "", "", "0",
                        "", recent_search.label);
            } else if (recent_search.type.equalsIgnoreCase("product")) {
                DashboardFragment.getInstance().openProductDetail(recent_search.type_id, recent_search.label);
            } else if (recent_search.type.equalsIgnoreCase("brand")) {
                ProductListTabAdapter.isSelected = "";
                ProductListingFragment.prod_tab_id = ProductListTabAdapter.isSelected;
                DashboardFragment.getInstance().openProductListing(recent_search.category_id,
                        String.valueOf(globalClass.pagination),
                        globalClass.sortBy, "",
                        "", "", recent_search.type_id, "1",
                        "", recent_search.label);
            } else if (recent_search.type.equalsIgnoreCase("")) {
                ProductListTabAdapter.isSelected = "";
                ProductListingFragment.prod_tab_id = ProductListTabAdapter.isSelected;
                DashboardFragment.getInstance().openProductListing("",
                        String.valueOf(globalClass.pagination),
                        globalClass.sortBy, "",
                        "", recent_search.label, "", "1",
                        "", recent_search.label);

            }

            // Returns false from the tag click callback in every branch, including when no route
            // matched.
            return false;
        });

    }

    /**
     * Unlike recentTag, this method clears its own chips first. It also creates the Gson instance
     * that the click listener later uses to save the recent list.
     */
    private void setTagData(final ArrayList<Hot_search> list_hot_search) {

        tag_hot_search.removeAll();
        gson = new Gson();
        for (int i = 0; i < list_hot_search.size(); i++) {
            DefaultTag tag = new DefaultTag(list_hot_search.get(i).label,
                    getResources().getColor(R.color.clr_search_tag), false);
            tag_hot_search.addTag(tag);
        }

        tag_hot_search.setOnTagClickListener((tag, position, view) -> {
            Log.i("tagclick", "onTagClick: " + tag.text + position);

            Recent_search recent_search = new Recent_search();
            recent_search.label = list_hot_search.get(position).label;
            recent_search.type = list_hot_search.get(position).type;
            recent_search.type_id = list_hot_search.get(position).type_id;
            recent_search.category_id = list_hot_search.get(position).category_id;
            // Routes the tap the same way as the recent tags, reading the fields copied from the
            // Hot_search entry.
            if (recent_search.type.equalsIgnoreCase("category")) {
                ProductListTabAdapter.isSelected = recent_search.type_id;
                ProductListingFragment.prod_tab_id = ProductListTabAdapter.isSelected;
                DashboardFragment.getInstance().openProductListing(recent_search.type_id,
                        String.valueOf(globalClass.pagination),
                        globalClass.sortBy, "",
                        "", "", "", "0",
                        "", recent_search.label);
            } else if (recent_search.type.equalsIgnoreCase("product")) {
                DashboardFragment.getInstance().openProductDetail(recent_search.type_id, recent_search.label);
            } else if (recent_search.type.equalsIgnoreCase("brand")) {
                ProductListTabAdapter.isSelected = "";
                ProductListingFragment.prod_tab_id = ProductListTabAdapter.isSelected;
                DashboardFragment.getInstance().openProductListing(recent_search.category_id,
                        String.valueOf(globalClass.pagination),
                        globalClass.sortBy, "",
                        "", "", recent_search.type_id, "1",
                        "", recent_search.label);
            } else if (recent_search.type.equalsIgnoreCase("")) {
                ProductListTabAdapter.isSelected = "";
                ProductListingFragment.prod_tab_id = ProductListTabAdapter.isSelected;
                DashboardFragment.getInstance().openProductListing("",
                        String.valueOf(globalClass.pagination),
                        globalClass.sortBy, "",
                        "", recent_search.label, "", "1",
                        "", recent_search.label);

            }

            // After navigating, the tapped tag is added to the recent list for the current
            // language unless an entry with the same label exists, ignoring case. The whole list
            // is then saved. For example, if the list holds "Shoes" and "shoes" is tapped, the
            // loop finds a match, nothing is added, and the unchanged list is written again.
            if (Objects.requireNonNull(GlobalClass.preferences.getString("languagecode", "")).equalsIgnoreCase("english")) {
                String alreadyselected = "";
                if (al_recent_search.size() > 0) {
                    for (int i = 0; i < al_recent_search.size(); i++) {
                        // The first case-insensitive label match ends the scan. Comparison is by
                        // label only, so entries of different types with equal labels count as
                        // duplicates.
                        if (al_recent_search.get(i).label.equalsIgnoreCase(recent_search.label)) {
                            alreadyselected = al_recent_search.get(i).label;
                            break;
                        }
                        Log.i("alreadyselected", "onTagClick: " + al_recent_search.get(i).label);
                    }
                }

                if (alreadyselected.equalsIgnoreCase("")) {
                    al_recent_search.add(recent_search);
                }
                // Serializes the whole in-memory list, so the stored value becomes exactly this
                // list. commit() writes synchronously. The recent chips on screen are not rebuilt
                // here.
                String json = gson.toJson(al_recent_search);
                GlobalClass.editor.putString("recentsearch", json);
                GlobalClass.editor.commit();
            } else {
                String alreadyselected = "";
                if (al_recent_search_ar.size() > 0) {
                    for (int i = 0; i < al_recent_search_ar.size(); i++) {
                        if (al_recent_search_ar.get(i).label.equalsIgnoreCase(recent_search.label)) {
                            alreadyselected = al_recent_search_ar.get(i).label;
                            break;
                        }
                        Log.i("alreadyselected", "onTagClick: " + al_recent_search_ar.get(i).label);
                    }
                }

                if (alreadyselected.equalsIgnoreCase("")) {
                    al_recent_search_ar.add(recent_search);
                }
                String json = gson.toJson(al_recent_search_ar);
                GlobalClass.editor.putString("recentsearchar", json);
                GlobalClass.editor.commit();
                Log.i("arabic", "onTagClick: " + GlobalClass.preferences.getString("recentsearchar", ""));
            }

            return false;
        });
    }


    @Override
    public void onClick(View v) {
        // Clears only the recent list for the current language: its preference is set to "" and
        // its in-memory list is emptied. The other language's key is left unchanged.
        if (v.getId() == R.id.ll_clear) {
            ll_recent.setVisibility(View.GONE);
            tag_recent_search.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            if (Objects.requireNonNull(GlobalClass.preferences.getString("languagecode", "")).equalsIgnoreCase("english")) {
                GlobalClass.editor.putString("recentsearch", "");
                GlobalClass.editor.commit();
                al_recent_search.clear();
            } else {
                GlobalClass.editor.putString("recentsearchar", "");
                GlobalClass.editor.commit();
                al_recent_search_ar.clear();
            }
            tag_recent_search.removeAll();
        }
    }

    /**
     * Set by showDialog. The timer task reads it to avoid stacking dialogs.
     */
    ProgressDialogFragment progressDialogFragment;


    /**
     * Each call creates a new non-cancelable dialog on the activity's framework FragmentManager
     * and replaces the field's earlier reference.
     */
    public void showDialog(String msg) {
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(requireActivity().getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // Any exception from dismiss is printed and swallowed, so hiding never throws to the
        // Retrofit callback.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
