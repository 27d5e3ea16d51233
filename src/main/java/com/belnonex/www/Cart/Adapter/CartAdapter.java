/*
 * Binds cart items into swipeable RecyclerView rows. Each row shows the brand, a stock message, an
 * offer, the price (with the original price struck through when a special price exists), and the
 * colour and size taken from the item's options. The delete icon, the wishlist icon and both swipe
 * menus first check connectivity. When online, they show a dialog on the CartFragment singleton
 * and call its remove-from-cart or move-to-wishlist method with the language code, quote id and
 * customer id from its preferences plus the row's item_id; when offline, they show a snackbar.
 * Tapping the quantity area stores the row position in a field before building a bottom sheet of
 * quantities 1 to 10, because that builder reads the field.
 */
package com.belnonex.www.Cart.Adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.belnonex.www.Cart.Fragment.CartFragment;
import com.belnonex.www.Cart.Model.Items;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder>
{
    /**
     * Held as passed in and read by index; getItemCount returns its size, so edits to this list
     * need a notify call to show.
     */
    ArrayList<Items> al_items;
    Context context;
    /**
     * Static, so it holds the latest sheet across every adapter instance; the constructor creates
     * one and each showBottomSheetDialog call replaces it.
     */
    public  static BottomSheetDialog dialogSize;
    /**
     * Row index of the last quantity tap, read by showBottomSheetDialog to pick the item_id; it is
     * separate from the position parameter of onBindViewHolder.
     */
    int position;
/**
 * Captured once in the constructor; the swipe-menu listeners test this snapshot's layout direction
 * rather than re-reading the configuration.
 */
Configuration config;
    public CartAdapter(ArrayList<Items> al_items,Context context)
    {
        this.al_items = al_items;
        this.context = context;
        config = context.getResources().getConfiguration();
        dialogSize = new BottomSheetDialog(context);
        // The application context must be a GlobalClass, or this cast throws ClassCastException.
        globalClass = (GlobalClass)context.getApplicationContext();
    }

    Checkconnectivity checkconnectivity;



    GlobalClass globalClass;
    @Override
    public CartAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View row_list_cart = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cart, parent, false);

        return new CartAdapter.MyViewHolder(row_list_cart);
    }

    @Override
    public void onBindViewHolder(@NonNull final CartAdapter.MyViewHolder holder, final int position)
    {
        // Brand is hidden when it is null or empty.
        if(al_items.get(position).brand!=null && !al_items.get(position).brand.equalsIgnoreCase(""))
        {
            holder.tv_brand.setVisibility(View.VISIBLE);
            holder.tv_brand.setText(al_items.get(position).brand);
        }
        else
        {
            holder.tv_brand.setVisibility(View.GONE);
        }

        // The message is set in both branches, so a recycled row never keeps an earlier item's
        // stock text.
        if(!al_items.get(position).stock.equalsIgnoreCase(""))
        {
            holder.ll_qty_req.setVisibility(View.VISIBLE);
            holder.tv_msg.setText(al_items.get(position).stock);
        }
        else
        {
            holder.ll_qty_req.setVisibility(View.GONE);
            holder.tv_msg.setText(al_items.get(position).stock);
        }

        // Whether the offer row shows depends on special_price, though the text shown comes from
        // sales_text.
        if(!al_items.get(position).special_price.equalsIgnoreCase(""))
        {
            holder.ll_offer.setVisibility(View.VISIBLE);
            holder.tv_offer.setText(al_items.get(position).sales_text);
        }
        else
        {
            holder.ll_offer.setVisibility(View.GONE);
        }

        // Example: price "100" and special_price "80" show the rate label with "80" as the amount
        // and "100" struck through below; an empty special_price shows only "100" and hides the
        // second view.
        if(al_items.get(position).special_price.equalsIgnoreCase(""))
        {
            holder.tv_dis_amt.setVisibility(View.GONE);
            holder.tv_amt.setText((context.getResources().getString(R.string.txt_rate))+" "+al_items.get(position).price);
        }
        else
        {
            holder.tv_dis_amt.setVisibility(View.VISIBLE);
            holder.tv_amt.setText((context.getResources().getString(R.string.txt_rate))+" "+al_items.get(position).special_price);

            holder.tv_dis_amt.setText((context.getResources().getString(R.string.txt_rate))+" "+al_items.get(position).price);
            // The strike flag is ORed onto the existing flags; the other branch hides this view,
            // so the line only appears alongside a special price.
            holder.tv_dis_amt.setPaintFlags(holder.tv_dis_amt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        holder.tv_desc.setText(al_items.get(position).name);

        // Both texts are reset to their resources before the options are scanned, so a recycled
        // row does not keep another item's colour or size.
        holder.tv_color.setText(R.string.ca_color_none);
        holder.tv_size.setText(R.string.ca_size_none);
        if (al_items.get(position).options.size()>0)
        {
            holder.ll_color_size.setVisibility(View.VISIBLE);
            for (int i=0;i<al_items.get(position).options.size();i++)
            {

                // Labels match case-insensitively; a later option with the same label overwrites
                // an earlier one, and any other label is ignored.
                if (al_items.get(position).options.get(i).lable.equalsIgnoreCase("Colors"))
                {

                    holder.tv_color.setText(al_items.get(position).options.get(i).value);

                }
                else if(al_items.get(position).options.get(i).lable.equalsIgnoreCase("Size"))
                {
                    holder.tv_size.setText(al_items.get(position).options.get(i).value);
                }
            }
        }
        else {
            holder.ll_color_size.setVisibility(View.GONE);
        }
        // Whether a colour or size was set is judged by comparing the shown text with the literals
        // "Color" and "Size". The divider appears only when both differ; otherwise each view shows
        // only if its own text differs.
        if((!holder.tv_color.getText().equals("Color")) && (!holder.tv_size.getText().equals("Size")))
        {
            holder.vColorSizeDivider.setVisibility(View.VISIBLE);
            holder.tv_color.setVisibility(View.VISIBLE);
            holder.tv_size.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.vColorSizeDivider.setVisibility(View.GONE);
            if (holder.tv_color.getText().equals("Color"))
            {
                holder.tv_color.setVisibility(View.GONE);
            }
            else
            {
                holder.tv_color.setVisibility(View.VISIBLE);
            }
            if(holder.tv_size.getText().equals("Size"))
            {
                holder.tv_size.setVisibility(View.GONE);
            }
            else {
                holder.tv_size.setVisibility(View.VISIBLE);
            }
        }
        holder.tv_qty.setText(al_items.get(position).qty);

        // Glide loads the image URL with a 1000 ms cross-fade into the row's image view.
        Glide.with(context)
                .load(al_items.get(position).image)
                .transition(DrawableTransitionOptions.withCrossFade(1000))
                .into(holder.iv_cart_image);

        // The delete icon always removes from the cart, whatever the layout direction; preference
        // values default to an empty string when missing.
        holder.iv_delete.setOnClickListener(view ->
        {
            if(Checkconnectivity.isNetworkOnline(context))
            {
                CartFragment.getInstance().showDialog("");
                CartFragment.getInstance().onRemoveFromCartApi(CartFragment.getInstance().globalClass.preferences.getString("languagecode",""),
                        CartFragment.getInstance().globalClass.preferences.getString("quoteid",""),
                        CartFragment.getInstance().globalClass.preferences.getString("customerid",""),
                        al_items.get(position).item_id);
            }
            else
            {
                Snackbar.make(holder.sml,R.string.txt_no_internet, Snackbar.LENGTH_SHORT).show();
            }

        });

        // The wishlist icon always moves the item to the wishlist, whatever the layout direction.
        holder.iv_unlike.setOnClickListener(view ->
        {
            if(Checkconnectivity.isNetworkOnline(context))
            {
                CartFragment.getInstance().showDialog("");
                CartFragment.getInstance().onMoveToWishList(CartFragment.getInstance().globalClass.preferences.getString("languagecode",""),
                        CartFragment.getInstance().globalClass.preferences.getString("quoteid",""),
                        CartFragment.getInstance().globalClass.preferences.getString("customerid",""),
                        al_items.get(position).item_id);
            }
            else
            {
                Snackbar.make(holder.sml,R.string.txt_no_internet, Snackbar.LENGTH_SHORT).show();
            }

        });

        // Swipe menus are mirrored in right-to-left layouts, so the left/right actions swap
        holder.ll_left.setOnClickListener((view ->
        {
            // In right-to-left the left menu removes from cart; in left-to-right it moves to the
            // wishlist.
            if(config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            {
                if(Checkconnectivity.isNetworkOnline(context))
                {
                    CartFragment.getInstance().showDialog("");
                    CartFragment.getInstance().onRemoveFromCartApi(CartFragment.getInstance().globalClass.preferences.getString("languagecode",""),
                            CartFragment.getInstance().globalClass.preferences.getString("quoteid",""),
                            CartFragment.getInstance().globalClass.preferences.getString("customerid",""),
                            al_items.get(position).item_id);
                }
                else
                {
                    Snackbar.make(holder.sml,R.string.txt_no_internet, Snackbar.LENGTH_SHORT).show();
                }
            }
            else
            {
                if(Checkconnectivity.isNetworkOnline(context))
                {
                    CartFragment.getInstance().showDialog("");
                    CartFragment.getInstance().onMoveToWishList(CartFragment.getInstance().globalClass.preferences.getString("languagecode",""),
                            CartFragment.getInstance().globalClass.preferences.getString("quoteid",""),
                            CartFragment.getInstance().globalClass.preferences.getString("customerid",""),
                            al_items.get(position).item_id);
                }
                else
                {
                    Snackbar.make(holder.sml,R.string.txt_no_internet, Snackbar.LENGTH_SHORT).show();
                }
            }

        }));

        // The right menu mirrors the left: right-to-left moves to the wishlist, left-to-right
        // removes from the cart.
        holder.ll_right.setOnClickListener((view ->
        {
            if(config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            {
                if(Checkconnectivity.isNetworkOnline(context))
                {
                    CartFragment.getInstance().showDialog("");
                    CartFragment.getInstance().onMoveToWishList(CartFragment.getInstance().globalClass.preferences.getString("languagecode",""),
                            CartFragment.getInstance().globalClass.preferences.getString("quoteid",""),
                            CartFragment.getInstance().globalClass.preferences.getString("customerid",""),
                            al_items.get(position).item_id);
                }
                else
                {
                    Snackbar.make(holder.sml,R.string.txt_no_internet, Snackbar.LENGTH_SHORT).show();
                }
            }
            else
            {
                if(Checkconnectivity.isNetworkOnline(context))
                {
                    CartFragment.getInstance().showDialog("");
                    CartFragment.getInstance().onRemoveFromCartApi(CartFragment.getInstance().globalClass.preferences.getString("languagecode",""),
                            CartFragment.getInstance().globalClass.preferences.getString("quoteid",""),
                            CartFragment.getInstance().globalClass.preferences.getString("customerid",""),
                            al_items.get(position).item_id);
                }
                else
                {
                    Snackbar.make(holder.sml,R.string.txt_no_internet, Snackbar.LENGTH_SHORT).show();
                }
            }

        }));

        // The image tap opens product details by sku through the DashboardFragment singleton, with
        // no connectivity check.
        holder.iv_cart_image.setOnClickListener(view ->
        {
            DashboardFragment.getInstance().openProductDetail(al_items.get(position).sku,"");
        });

        holder.ll_qty_bottom_sheet.setOnClickListener(view ->
        {
            // This must be set before the sheet is built, because showBottomSheetDialog reads
            // this.position to choose the item_id.
            this.position = position;
            showBottomSheetDialog();
            // The static field now refers to the dialog that showBottomSheetDialog just created,
            // so that new sheet is the one shown.
            dialogSize.show();
        });
    }

    @Override
    public int getItemCount()
    {
        return al_items.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_dis_amt,tv_brand,tv_msg,tv_desc,tv_color,tv_size,tv_amt;

        TextView tv_qty;
        ImageView iv_cart_image,iv_delete,iv_unlike;
        TextView tv_offer;
        View vColorSizeDivider;

        LinearLayout ll_offer,ll_qty_req,ll_color_size,ll_qty_bottom_sheet;
        public View itemView;
        SwipeHorizontalMenuLayout sml;
        LinearLayout ll_left, ll_right;


        public MyViewHolder(View v)
        {
            super(v);
            tv_dis_amt = v.findViewById(R.id.tv_dis_amt);
            tv_brand = v.findViewById(R.id.tv_brand);
            tv_desc = v.findViewById(R.id.tv_desc);
            tv_color = v.findViewById(R.id.tv_color);
            vColorSizeDivider = v.findViewById(R.id.v_color_size_divider);
            tv_size = v.findViewById(R.id.tv_size);
            tv_amt = v.findViewById(R.id.tv_amt);
            iv_cart_image = v.findViewById(R.id.iv_cart_image);
            iv_delete = v.findViewById(R.id.iv_delete);
            iv_unlike = v.findViewById(R.id.iv_unlike);

            tv_offer = v.findViewById(R.id.tv_offer);
            ll_offer = v.findViewById(R.id.ll_offer);
            sml = v.findViewById(R.id.sml);
            // The left and right swipe menu containers inside the SwipeHorizontalMenuLayout, whose
            // meaning swaps with layout direction in the listeners.
            ll_left = v.findViewById(R.id.smMenuViewLeft);
            ll_right = v.findViewById(R.id.smMenuViewRight);

            ll_qty_req = v.findViewById(R.id.ll_qty_req);
            tv_qty = v.findViewById(R.id.tv_qty);
            ll_color_size = v.findViewById(R.id.ll_color_size);
            ll_qty_bottom_sheet = v.findViewById(R.id.ll_qty_bottom_sheet);
            tv_msg = v.findViewById(R.id.tv_msg);

        }

    }

    LayoutInflater inflater;

    /**
     * A fresh dialog and sheet are built on every call: the layout is inflated with no parent, a
     * vertical list of quantities 1 to 10 is set up, and it is bound to a QtyAdapter for the item
     * at this.position.
     */
    private void showBottomSheetDialog() {
        ArrayList<Integer> si = new ArrayList<>(Arrays.asList(1,2,3,4,5,6,7,8,9,10));
        View sheetView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.fragment_cart_qty_bottom_sheet, null);
        dialogSize = new BottomSheetDialog(context);
        dialogSize.setContentView(sheetView);

        // setContentView places the sheet inside the dialog's bottom-sheet container, so the
        // parent lookup for its behavior must come after that call.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View)sheetView.getParent());
        // The peek height is in pixels, so the collapsed sheet's size on screen varies with
        // display density.
        behavior.setPeekHeight(500);

        RecyclerView rv_cart_qty = sheetView.findViewById(R.id.rv_cart_qty);
        rv_cart_qty.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        qtyAdapter = new QtyAdapter(context,si,al_items.get(position).item_id);
        rv_cart_qty.setAdapter(qtyAdapter);
    }
    QtyAdapter qtyAdapter;

}
