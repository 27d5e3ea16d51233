/*
 * Shows the outcome of placing an order, based on the "orderid" intent extra. The values "failed"
 * and "cancel", in any letter case, switch the screen to failure texts, a failure button label and
 * a no-order icon, and blank the order-id label. Any other value is shown as the order id. The
 * continue button, the back icon and the system back key all go to the dashboard. Only "failed"
 * keeps the existing task; every other value clears it.
 */
package com.belnonex.www.MyAccount.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

public class PlaceOrderActivity extends AppCompatActivity {

    Button btn_continue_shopping;
    /**
     * Starts empty, but is replaced by the intent extra in onCreate before any comparison runs.
     */
    String orderid = "";
    TextView tv_orderid, tv_order_message, tv_order_status;
    ImageView iv_back, iv_logo;
    GlobalClass globalClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        btn_continue_shopping = findViewById(R.id.btn_continue_shopping);
        tv_orderid = findViewById(R.id.tv_orderid);
        iv_back = findViewById(R.id.iv_back);
        iv_logo = findViewById(R.id.iv_logo);
        tv_order_status = findViewById(R.id.order_status);
        tv_order_message = findViewById(R.id.order_message);
        // Every launcher must supply this extra. If it is absent, getStringExtra returns null and
        // the comparisons below throw.
        orderid = getIntent().getStringExtra("orderid");
        if (orderid.equalsIgnoreCase("failed")) {
            tv_order_status.setText(getResources().getString(R.string.txt_order_failed));
            tv_order_message.setText(getResources().getString(R.string.txt_order_failed_reason));
            tv_orderid.setText("");
            btn_continue_shopping.setText(getString(R.string.txt_btn_failed));
            iv_logo.setImageDrawable(getResources().getDrawable(R.drawable.noordericon));
        } else if (orderid.equalsIgnoreCase("cancel")) {
            tv_order_status.setText(getResources().getString(R.string.txt_order_failed));
            tv_order_message.setText(getResources().getString(R.string.txt_order_failed_reason));
            tv_orderid.setText("");
            btn_continue_shopping.setText(getString(R.string.txt_btn_failed));
            iv_logo.setImageDrawable(getResources().getDrawable(R.drawable.noordericon));
        } else {
            // On success, only the order-id label changes. The status, message, button text and
            // icon keep the values set in the layout.
            tv_orderid.setText(orderid);
        }

        btn_continue_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "failed" brings the dashboard to the front with CLEAR_TOP and SINGLE_TOP,
                // reusing an existing instance and dropping the activities above it. All other
                // values start the dashboard and finish every activity in this task.
                if (orderid.equalsIgnoreCase("failed")) {
                    startActivity(new Intent(PlaceOrderActivity.this, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                } else {
                    Intent intent = new Intent(PlaceOrderActivity.this, DashboardActivity.class);
                    startActivity(intent);
                    finishAffinity();
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed keeps the back icon and the system back key
                // identical.
                onBackPressed();

            }
        });
    }

    /**
     * super is not called, so back never simply pops this screen; it always navigates to the
     * dashboard as the button does.
     */
    @Override
    public void onBackPressed() {
        if (orderid.equalsIgnoreCase("failed")) {
            startActivity(new Intent(this, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            startActivity(new Intent(this, DashboardActivity.class));
            finishAffinity();
        }
    }

    /**
     * The base context is wrapped with the stored language code on API 24 and above, and passed
     * through unchanged below that.
     */
    @Override
    protected void attachBaseContext(Context context) {
        globalClass = (GlobalClass) context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(GlobalClass.wrap(context, GlobalClass.preferences.getString("languagecode", "")));
        } else {
            super.attachBaseContext(context);
        }
    }
}
