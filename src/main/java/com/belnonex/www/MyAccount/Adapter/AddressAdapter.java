/*
 * Binds saved addresses to swipeable rows in the address book screen. Each row shows the name, a
 * multi-line street address ending with city and region, the phone number, and billing and
 * shipping default markers. Tapping a marker that is not yet the default resends the whole address
 * with that flag set, through onAddNewAddress. That call's callback stores the returned quote id
 * and item total, then asks the host to refresh. The swipe menu deletes the address through the
 * host, and the arrow opens the edit screen. While a billing or shipping choice is pending in the
 * application state, a radio button picks the row, copies it into that shared state and closes the
 * host. The dialogs, deletion and refresh all go through AddressBookActivity.getInstance(), so
 * that instance must be live while rows are bound and requests complete.
 */
package com.belnonex.www.MyAccount.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Cart.Model.Default_billing;
import com.belnonex.www.MyAccount.Activity.AddressBookActivity;
import com.belnonex.www.MyAccount.Activity.EditAddressActivity;
import com.belnonex.www.MyAccount.Model.AddressDetailDataModel;
import com.belnonex.www.MyAccount.Model.SaveAddressMainModel;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {
    Checkconnectivity checkconnectivity;
    ArrayList<AddressDetailDataModel> al_addressDetailDataModelList;
    Configuration config;
    GlobalClass globalClass;
    /**
     * One builder is shared by all rows. It collects the current row's street lines and is
     * replaced with a fresh one after each bind, so text never carries over to the next row.
     */
    StringBuilder add;
    /**
     * billing and shipping hold the flags sent by the most recent marker tap. They are shared
     * across rows and set again on every tap, just before the request.
     */
    String billing = "";
    String shipping = "";
    Default_billing default_billing;

    public AddressAdapter(ArrayList<AddressDetailDataModel> al_addressDetailDataModelList) {
        this.al_addressDetailDataModelList = al_addressDetailDataModelList;
        add = new StringBuilder();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_address_book, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // index is fixed at bind time. The listeners below read the list through it, so they act
        // on whatever element sits at that index when clicked.
        final int index = position;
        final Context context = holder.itemView.getContext();
        config = context.getResources().getConfiguration();
        // config and globalClass are refreshed from the row's own context on every bind. Later
        // code reads the layout direction and the pending-choice flags from them.
        globalClass = (GlobalClass) context.getApplicationContext();

        holder.tv_name.setText(al_addressDetailDataModelList.get(index).firstname + " " + al_addressDetailDataModelList.get(index).lastname);
        // Default flags are strings: "1" shows the selected marker, and any other value shows the
        // unselected one.
        if (al_addressDetailDataModelList.get(index).default_billing.equalsIgnoreCase("1")) {
            holder.iv_billing_selected.setVisibility(View.VISIBLE);
            holder.iv_billing_unselected.setVisibility(View.GONE);
        } else {
            holder.iv_billing_selected.setVisibility(View.GONE);
            holder.iv_billing_unselected.setVisibility(View.VISIBLE);
        }

        if (al_addressDetailDataModelList.get(index).default_shipping.equalsIgnoreCase("1")) {
            holder.iv_shipping_selected.setVisibility(View.VISIBLE);
            holder.iv_shipping_unselected.setVisibility(View.GONE);
        } else {
            holder.iv_shipping_selected.setVisibility(View.GONE);
            holder.iv_shipping_unselected.setVisibility(View.VISIBLE);
        }

        // Non-empty street lines are joined with newlines. For example, street1 "12 Main St",
        // street2 "" and street3 "Block B" give "12 Main St\nBlock B". street4 is sent with
        // updates but never shown.
        if (!al_addressDetailDataModelList.get(index).street1.equalsIgnoreCase("")) {
            add.append(al_addressDetailDataModelList.get(index).street1);
            Log.i("@@address1", "onResponse: " + al_addressDetailDataModelList.get(index).street1);

        }
        if (!al_addressDetailDataModelList.get(index).street2.equalsIgnoreCase("")) {
            add.append("\n" + al_addressDetailDataModelList.get(index).street2);
            Log.i("@@address2", "onResponse: " + al_addressDetailDataModelList.get(index).street2);

        }

        if (!al_addressDetailDataModelList.get(index).street3.equalsIgnoreCase("")) {
            add.append("\n" + al_addressDetailDataModelList.get(index).street3);
            Log.i("address", "onResponse: " + add);
            Log.i("@@address3", "onResponse: " + al_addressDetailDataModelList.get(index).street3);

        }

        // A tap listener is attached only when the flag is exactly "0". Otherwise it is cleared,
        // because a recycled holder may still carry a listener from another row.
        if (al_addressDetailDataModelList.get(index).default_billing.equalsIgnoreCase("0")) {
            holder.ll_billing_add.setOnClickListener(v -> {
                if (Checkconnectivity.isNetworkOnline(context)) {
                    // The marker flips before the server answers. A failed call only hides the
                    // dialog, so the marker stays flipped until the row is bound again.
                    holder.iv_billing_selected.setVisibility(View.VISIBLE);
                    holder.iv_billing_unselected.setVisibility(View.GONE);

                    // The billing flag becomes "1", and the row's current shipping flag is sent
                    // unchanged, so an existing shipping default is kept.
                    billing = "1";
                    shipping = al_addressDetailDataModelList.get(index).default_shipping;

                    AddressBookActivity.getInstance().showDialog("");
                    // cityId is always sent empty from here. Every other field is resent exactly
                    // as loaded, so only the default flags change.
                    onAddNewAddress(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("customerid", ""),
                            al_addressDetailDataModelList.get(index).addressId, al_addressDetailDataModelList.get(index).firstname,
                            al_addressDetailDataModelList.get(index).lastname, al_addressDetailDataModelList.get(index).city,
                            "", al_addressDetailDataModelList.get(index).company, al_addressDetailDataModelList.get(index).countryId,
                            al_addressDetailDataModelList.get(index).postcode, al_addressDetailDataModelList.get(index).region,
                            al_addressDetailDataModelList.get(index).regionId, al_addressDetailDataModelList.get(index).telephone,
                            billing, shipping, al_addressDetailDataModelList.get(index).street1, al_addressDetailDataModelList.get(index).street2,
                            al_addressDetailDataModelList.get(index).street3, al_addressDetailDataModelList.get(index).street4);
                }
            });
        } else {
            holder.ll_billing_add.setOnClickListener(null);
        }

        // This mirrors the billing branch: the listener is set only for "0", and it is cleared
        // otherwise so a recycled row cannot trigger it.
        if (al_addressDetailDataModelList.get(index).default_shipping.equalsIgnoreCase("0")) {
            holder.ll_shipping_add.setOnClickListener(v -> {

                if (Checkconnectivity.isNetworkOnline(context)) {
                    holder.iv_shipping_selected.setVisibility(View.VISIBLE);
                    holder.iv_shipping_unselected.setVisibility(View.GONE);

                    // The shipping flag becomes "1", and the row's billing flag is sent as it is.
                    shipping = "1";
                    billing = al_addressDetailDataModelList.get(index).default_billing;

                    AddressBookActivity.getInstance().showDialog("");
                    onAddNewAddress(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("customerid", ""),
                            al_addressDetailDataModelList.get(index).addressId, al_addressDetailDataModelList.get(index).firstname,
                            al_addressDetailDataModelList.get(index).lastname, al_addressDetailDataModelList.get(index).city,
                            "", al_addressDetailDataModelList.get(index).company, al_addressDetailDataModelList.get(index).countryId,
                            al_addressDetailDataModelList.get(index).postcode, al_addressDetailDataModelList.get(index).region,
                            al_addressDetailDataModelList.get(index).regionId, al_addressDetailDataModelList.get(index).telephone,
                            billing, shipping, al_addressDetailDataModelList.get(index).street1, al_addressDetailDataModelList.get(index).street2,
                            al_addressDetailDataModelList.get(index).street3, al_addressDetailDataModelList.get(index).street4);

                }
            });
        } else {
            holder.ll_shipping_add.setOnClickListener(null);
        }
        // Every occurrence of the city and of the region is stripped from the street text, and
        // both are then added at the end after commas. For example, "5 Oak Rd\nSpringfield" with
        // city "Springfield" and region "IL" becomes "5 Oak Rd\n, Springfield, IL".
        String str_add = add.toString().replace(al_addressDetailDataModelList.get(index).city, "").replace(al_addressDetailDataModelList.get(index).region, "");
        Log.e("@@str_add", str_add);
        holder.tv_address.setText(str_add + ", "
                + al_addressDetailDataModelList.get(index).city + ", " + al_addressDetailDataModelList.get(index).region);

        Log.e("@@tv_address", holder.tv_address.getText().toString());
        // The builder is reset only after the row text has been built. Resetting it earlier would
        // leave the address blank, and not resetting it would add these lines to the next row.
        add = new StringBuilder();
        // The phone comes straight from the model, and the selection click below copies this label
        // into the shared state.
        holder.tv_phone.setText(al_addressDetailDataModelList.get(index).telephone);


        // In right-to-left layouts, the swipe menu is restyled as a delete action with a gray
        // background, a delete icon and delete text. Left-to-right rows keep the layout's own
        // look.
        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            holder.ll_right.setBackgroundColor(context.getResources().getColor(R.color.darker_gray));
            holder.iv_save.setImageDrawable(context.getResources().getDrawable(R.drawable.delete_product));
            holder.tv_save.setText(context.getResources().getString(R.string.txt_delete));
        }

        // When offline, the host's list and add button are hidden and its retry layout is shown,
        // instead of calling the delete request.
        holder.ll_right.setOnClickListener(v -> {
            if (Checkconnectivity.isNetworkOnline(context)) {
                AddressBookActivity.getInstance().showDialog("");
                AddressBookActivity.getInstance().onRemoveAddress(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("customerid", ""), al_addressDetailDataModelList.get(index).addressId);
            } else {
                AddressBookActivity.getInstance().rv_address.setVisibility(View.GONE);
                AddressBookActivity.getInstance().btn_add_new_address.setVisibility(View.GONE);
                AddressBookActivity.getInstance().retry_layout.setVisibility(View.VISIBLE);
            }
        });

        // The arrow opens the edit screen with the address id in the "addressid" extra. No
        // connectivity check is made here.
        holder.iv_edit.setOnClickListener(v -> {
            Intent intent = new Intent(context, EditAddressActivity.class);
            intent.putExtra("addressid", al_addressDetailDataModelList.get(index).addressId);
            context.startActivity(intent);
        });

        // Selection mode is on only while is_billing equals "billing" or is_shipping equals
        // "shipping". Outside that mode, this code leaves the radio button's visibility and
        // listener untouched.
        if (globalClass.is_billing.equalsIgnoreCase("billing")
                || globalClass.is_shipping.equalsIgnoreCase("shipping")) {

            if (globalClass.is_billing.equalsIgnoreCase("billing")) {
                if (al_addressDetailDataModelList.get(position).addressId.equalsIgnoreCase(globalClass.addressId_billing)) {
                    holder.iv_selected.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_circle_checked));
                } else {
                    holder.iv_selected.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_circle));
                }
            }

            // If both flags are set, this shipping check runs second, so the shipping id decides
            // which radio icon is shown.
            if (globalClass.is_shipping.equalsIgnoreCase("shipping")) {
                if (al_addressDetailDataModelList.get(position).addressId.equalsIgnoreCase(globalClass.addressId_shipping)) {
                    holder.iv_selected.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_circle_checked));
                } else {
                    holder.iv_selected.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_circle));
                }
            }
            holder.iv_selected.setVisibility(View.VISIBLE);
            // The picked row's displayed name, address and phone are copied into the shared state.
            // Both address ids are set to this row, so billing and shipping point at the same
            // address. If both flags are set, the billing branch wins.
            holder.iv_selected.setOnClickListener(v -> {
                globalClass.str_type = "addressbook";
                holder.iv_selected.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_circle_checked));

                if (globalClass.is_billing.equalsIgnoreCase("billing")) {
                    globalClass.billing_name = holder.tv_name.getText().toString();
                    globalClass.billing_add = holder.tv_address.getText().toString();
                    globalClass.billing_ph = holder.tv_phone.getText().toString();
                    globalClass.addressId_billing = al_addressDetailDataModelList.get(index).addressId;
                    globalClass.addressId_shipping = al_addressDetailDataModelList.get(index).addressId;
                } else if (globalClass.is_shipping.equalsIgnoreCase("shipping")) {
                    globalClass.shipping_name = holder.tv_name.getText().toString();
                    globalClass.shipping_add = holder.tv_address.getText().toString();
                    globalClass.shipping_ph = holder.tv_phone.getText().toString();
                    globalClass.addressId_shipping = al_addressDetailDataModelList.get(index).addressId;
                    globalClass.addressId_billing = al_addressDetailDataModelList.get(index).addressId;
                }
                Log.i("detail", "onClick: " + globalClass.billing_name + globalClass.billing_add + globalClass.billing_ph);
                ((AddressBookActivity) context).finish();

            });
        }
    }


    /**
     * The count comes straight from the list given to the constructor, so the list must not be
     * null.
     */
    @Override
    public int getItemCount() {
        return al_addressDetailDataModelList.size();
    }

    /**
     * Caches the row's views. ll_right is the swipe menu view, iv_edit is the right arrow, and the
     * shipping views are found under the delivery ids.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_address;
        TextView tv_name;
        TextView tv_phone;
        SwipeHorizontalMenuLayout sml;
        LinearLayout ll_right;
        LinearLayout ll_left;
        TextView tv_save;
        ImageView iv_save;
        ImageView iv_edit, iv_selected;
        LinearLayout ll_billing_add;
        LinearLayout ll_shipping_add;
        ImageView iv_billing_selected;
        ImageView iv_billing_unselected;
        ImageView iv_shipping_unselected;
        ImageView iv_shipping_selected;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.tv_address = itemView.findViewById(R.id.tv_addres);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.tv_phone = itemView.findViewById(R.id.tv_phone);
            this.sml = itemView.findViewById(R.id.sml);
            this.iv_save = itemView.findViewById(R.id.iv_save);
            this.tv_save = itemView.findViewById(R.id.tv_save);
            this.ll_right = itemView.findViewById(R.id.smMenuViewLeft);
            this.ll_left = itemView.findViewById(R.id.ll_left);
            this.iv_edit = itemView.findViewById(R.id.iv_right_arrow);
            this.iv_selected = itemView.findViewById(R.id.iv_selected);
            this.ll_billing_add = itemView.findViewById(R.id.ll_billing_add);
            this.ll_shipping_add = itemView.findViewById(R.id.ll_delivery_add);
            this.iv_billing_selected = itemView.findViewById(R.id.iv_billing_selected);
            this.iv_billing_unselected = itemView.findViewById(R.id.iv_billing_unselected);
            this.iv_shipping_unselected = itemView.findViewById(R.id.iv_delivery_unselected);
            this.iv_shipping_selected = itemView.findViewById(R.id.iv_delivery_selected);
        }
    }

    /**
     * Sends the whole address with its billing and shipping flags and the stored quote id. Callers
     * pass an empty cityId. On success the returned quote id and item total are stored and
     * the host refreshes. A failure or empty response only hides the dialog.
     */
    public void onAddNewAddress(String languagecode, String customerid, String addressId, String firstname, String lastname,
                                String city, String cityId, String company, String countryId, String postalcode, String region, String regionId,
                                String telephone, String billing, String shipping, String street1, String street2, String street3, String street4) {

        // A new service is created for each call, with the same bearer token scheme as the other
        // screens.
        WebServices api = ServiceGenerator.createService(WebServices.class);
        final String token = "Bearer " + GlobalClass.preferences.getString("apitoken", "");

        Call call;
        // Arguments go in the same order as this method's parameters. The stored quote id is added
        // last.
        call = api.newAddressApi(token, "XMLHttpRequest", languagecode, customerid, addressId, firstname, lastname, city, cityId,
                company, countryId, postalcode, region, regionId, telephone, billing, shipping
                , street1, street2, street3, street4, GlobalClass.preferences.getString("quoteid", ""));

        call.enqueue(new Callback<SaveAddressMainModel>() {
            @Override
            public void onResponse(Call<SaveAddressMainModel> call, Response<SaveAddressMainModel> response) {
                // The dialog is hidden on every response, including error statuses, whose body is
                // null and so change nothing else.
                AddressBookActivity.getInstance().hideDialog();
                if (response.body() != null && response.body().data != null) {
                    // The new quote id and item total are committed to preferences before
                    // refreshActivity, so the reloaded screen can read them.
                    globalClass.editor.putString("quoteid", response.body().data.quoteId);
                    globalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                    globalClass.editor.commit();
                    AddressBookActivity.getInstance().refreshActivity();
                }
            }

            @Override
            public void onFailure(Call<SaveAddressMainModel> call, Throwable t) {
                // A network failure gives the user no message, and the marker stays as the tap set
                // it.
                AddressBookActivity.getInstance().hideDialog();
            }
        });
    }
}
