/*
 * Shows one order's details: status, number, items, shipping address, delivery and payment
 * methods, and totals. init reads the order id from the launching intent and gives each of the
 * three lists a vertical layout manager. When online, it shows a blocking progress dialog and
 * requests the order using the token, language code and customer id from shared preferences. The
 * response callback hides the dialog and fills the views from the body, while a failed request or
 * a body without data shows a snackbar.
 */
package com.belnonex.www.MyAccount.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.MyAccount.Adapter.MyOrderDetailAdapter;
import com.belnonex.www.MyAccount.Adapter.MyOrderDetailTotalAdapter;
import com.belnonex.www.MyAccount.Adapter.StatusAdapter;
import com.belnonex.www.MyAccount.Model.Items;
import com.belnonex.www.MyAccount.Model.OrderDetailMainModel;
import com.belnonex.www.MyAccount.Model.Totals;
import com.belnonex.www.MyAccount.Model.Tracking_info;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderDetailActivity extends AppCompatActivity {

    ImageView iv_back;
    GlobalClass globalClass;
    ProgressDialogFragment progressDialogFragment;
    LinearLayoutManager linearLayoutManager,linearLayoutManager1;
    RecyclerView rv_order_detail,rv_total;
    ArrayList<Items> al_items;
    ArrayList<Totals> al_total;
    MyOrderDetailAdapter myorderDetailAdapter;
    MyOrderDetailTotalAdapter totalAdapter;
    /**
     * Both are read from the intent extras; the number on screen comes from the response's
     * increment_id, not from order_no.
     */
    String order_id="",order_no="";
    ArrayList<Tracking_info> infoArrayList;
    Checkconnectivity checkconnectivity;
    StatusAdapter statusAdapter;
    //TextView
    TextView tv_name,tv_address,tv_city,tv_count;
    TextView tv_country,tv_phone,tv_postcode;
    TextView tv_date,tv_del_method,tv_delivery;
    TextView tv_order_date,tv_day,tv_order_status,tv_sub_total_price,tv_total,tv_payment_method;
    TextView tv_order_no;
    View view2;
    RecyclerView rv_status;
    ConstraintLayout cl_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // init must run first because iv_back is looked up there.
        init();
        onClickEvent();

    }

    /**
     * The back icon goes through onBackPressed so it gets the same fade transition as the system
     * back key.
     */
    private void onClickEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void init() {

        globalClass=(GlobalClass)getApplicationContext();
        cl_main=findViewById(R.id.cl_main);
        tv_order_date=findViewById(R.id.tv_order_date);
        tv_order_no=findViewById(R.id.tv_order_no);
        tv_phone=findViewById(R.id.tv_phone);
        tv_address=findViewById(R.id.tv_address);
        tv_city=findViewById(R.id.tv_city);
        tv_name=findViewById(R.id.tv_name);
        tv_postcode=findViewById(R.id.tv_postcode);
        tv_country=findViewById(R.id.tv_country);
        tv_day=findViewById(R.id.tv_day);
        tv_date=findViewById(R.id.tv_date);
        tv_del_method=findViewById(R.id.tv_del_method);
        tv_payment_method=findViewById(R.id.tv_payment_method);
        tv_count=findViewById(R.id.tv_count);
        iv_back=findViewById(R.id.iv_back);
        tv_order_status=findViewById(R.id.tv_order_status);
        view2=findViewById(R.id.view2);
        rv_status=findViewById(R.id.rv_status);
        rv_order_detail=findViewById(R.id.rv_order_detail);
        rv_total=findViewById(R.id.rv_total);
        // getStringExtra returns null when the extra is absent, and that null id is passed on to
        // the request.
        order_id = getIntent().getStringExtra("orderid");
        order_no = getIntent().getStringExtra("orderno");
        al_items=new ArrayList<>();
        al_total=new ArrayList<>();
        linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv_status.setLayoutManager(linearLayoutManager);

        // A new manager is built for each RecyclerView because a layout manager can be attached to
        // only one RecyclerView at a time.
        linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv_order_detail.setLayoutManager(linearLayoutManager);


        linearLayoutManager1=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv_total.setLayoutManager(linearLayoutManager1);

        // Offline, no request is made and no message shown, so the screen stays as laid out.
        if (Checkconnectivity.isNetworkOnline(this))
        {
            showDialog("");
            onOrderDetail(order_id);

        }
    }

    /**
     * The fade animation is applied after the activity finishes so the return to the previous
     * screen fades.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    /**
     * Requests one order by id. A body with data fills the views, while a null body or null data
     * shows the error snackbar. Items and totals are replaced only when their lists are present,
     * so a missing list keeps what was shown before.
     */
    public void onOrderDetail(String orderid)
    {
        Callback<OrderDetailMainModel> callback=new Callback<OrderDetailMainModel>() {
            @Override
            public void onResponse(Call<OrderDetailMainModel> call, Response<OrderDetailMainModel> response) {
                hideDialog();
                if (response.body()!=null && response.body().data!=null) {

                    // A body without data shows the error below; a missing shipping_address leaves
                    // the address fields as they were.
                    tv_order_status.setText(response.body().data.status);
                    tv_order_no.setText(response.body().data.increment_id);

                    if (response.body().data.items!=null) {
                        al_items.clear();
                        al_items.addAll(response.body().data.items);
                        myorderDetailAdapter=new MyOrderDetailAdapter(al_items);
                        rv_order_detail.setAdapter(myorderDetailAdapter);
                        // Prepending "" passes a String; setText with a bare int would be treated
                        // as a string resource id. Example: three item entries display "3".
                        tv_count.setText(""+response.body().data.items.size());
                    }

                    if (response.body().data.shipping_address!=null) {
                        tv_name.setText(response.body().data.shipping_address.firstname);
                        tv_address.setText(response.body().data.shipping_address.street1);
                        tv_city.setText(response.body().data.shipping_address.city);
                        tv_country.setText(response.body().data.shipping_address.countryName);
                        tv_phone.setText(response.body().data.shipping_address.telephone);
                        tv_postcode.setText(response.body().data.shipping_address.postcode);
                    }



                    // Set without null checks; a null field shows as empty text in the TextView.
                    tv_date.setText(response.body().data.estimate_date);
                    tv_del_method.setText(response.body().data.shipping_method);
                    tv_payment_method.setText(response.body().data.payment_method);


                    if (response.body().data.totals!=null) {
                        al_total.clear();
                        al_total.addAll(response.body().data.totals);
                        totalAdapter=new MyOrderDetailTotalAdapter(al_total);
                        rv_total.setAdapter(totalAdapter);
                    }

                }
                else
                {
                    Snackbar.make(cl_main,getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<OrderDetailMainModel> call, Throwable t) {
                hideDialog();
                Snackbar.make(cl_main,getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_LONG).show();


            }
        };
        // The language code and customer id come from preferences, not from this activity's
        // intent; only the order id is passed in.
        Call<OrderDetailMainModel>call=ServiceGenerator.createService(WebServices.class).orderDetailApi("Bearer " + GlobalClass.preferences.getString("apitoken",""), "XMLHttpRequest", GlobalClass.preferences.getString("languagecode",""),GlobalClass.preferences.getString("customerid",""), orderid);
        call.enqueue(callback);
    }
    /**
     * Shows a progress dialog that cannot be cancelled, stored so hideDialog can dismiss it when
     * the callback runs.
     */
    public void showDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // Allowed to lose state, as the callback can arrive once state has been saved; any
        // exception is ignored.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }
    /**
     * Runs before onCreate; on API 24 and later the base context is wrapped with the stored
     * language code, and older versions use it unchanged.
     */
    @Override
    protected void attachBaseContext(Context base) {
        globalClass =(GlobalClass) base.getApplicationContext();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        {
            super.attachBaseContext(GlobalClass.wrap(base,GlobalClass.preferences.getString("languagecode","")));
        }
        else
        {
            super.attachBaseContext(base);
        }
    }
}
