/*
 * Shows contact preference rows in a RecyclerView, each with a round icon, a name, a description
 * and two toggles, email and text. Each toggle is drawn as a pair of selected and unselected
 * images, and only one of the pair is visible at a time. onBindViewHolder sets each pair from the
 * model's boolean. The click listeners flip the pair and write the new boolean back into the same
 * ContactPreferenceDetail, so the list passed to the constructor ends up holding the user's
 * choices for whoever owns it.
 */
package com.belnonex.www.MyAccount.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.belnonex.www.MyAccount.Model.ContactPreferenceDetail;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;

import java.util.ArrayList;

public class ContactPreferenceAdapter extends RecyclerView.Adapter<ContactPreferenceAdapter.MyViewHolder>
{
    ArrayList<ContactPreferenceDetail> al_contactPreferenceData;
    Checkconnectivity checkconnectivity;

    public ContactPreferenceAdapter(ArrayList<ContactPreferenceDetail> al_contactPreferenceData) {
        this.al_contactPreferenceData=al_contactPreferenceData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but with attachToRoot false, since
        // RecyclerView attaches the row itself.
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_contact_preferences, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(viewItem);
        return viewHolder;
    }
    /**
     * Looks up every view once per inflated row, so binding only has to set values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tv_name, tv_desc;
        public ImageView iv_icon, iv_email_selected, iv_email_unselected, iv_text_selected, iv_text_unselected;
        public RelativeLayout rl_email, rl_text;
        public MyViewHolder(View itemView) {
            super(itemView);

            iv_icon = itemView.findViewById(R.id.iv_icon);
            iv_email_selected = itemView.findViewById(R.id.iv_email_selected);
            iv_email_unselected = itemView.findViewById(R.id.iv_email_unselected);
            iv_text_selected = itemView.findViewById(R.id.iv_text_selected);
            iv_text_unselected = itemView.findViewById(R.id.iv_text_unselected);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            rl_text = itemView.findViewById(R.id.rl_text);
            rl_email = itemView.findViewById(R.id.rl_email);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        // Glide loads the icon with a circular crop and a 1000 ms cross-fade, and the request is
        // tied to the row's context.
        Glide.with(holder.itemView.getContext()).load(al_contactPreferenceData.get(position).icon).apply(RequestOptions.circleCropTransform()).transition(DrawableTransitionOptions.withCrossFade(1000)).into(holder.iv_icon);
        holder.tv_name.setText(al_contactPreferenceData.get(position).name);
        holder.tv_desc.setText(al_contactPreferenceData.get(position).description);
          // Both branches set both images, because a recycled holder may still show the state of
          // the row it was bound to before.
          if(al_contactPreferenceData.get(position).email)
        {
            holder.iv_email_selected.setVisibility(View.VISIBLE);
            holder.iv_email_unselected.setVisibility(View.GONE);
        }
        else
        {
            holder.iv_email_selected.setVisibility(View.GONE);
            holder.iv_email_unselected.setVisibility(View.VISIBLE);
        }
        if(al_contactPreferenceData.get(position).text)
        {
            holder.iv_text_selected.setVisibility(View.VISIBLE);
            holder.iv_text_unselected.setVisibility(View.GONE);
        }
        else
        {
            holder.iv_text_selected.setVisibility(View.GONE);
            holder.iv_text_unselected.setVisibility(View.VISIBLE);
        }
        // The click reads the current state from which image is visible rather than from the
        // model, then flips the images and stores the new value. Example: email true shows
        // iv_email_selected; a tap hides it, shows the unselected image and sets email to false.
        holder.rl_email.setOnClickListener(v->
        {
            if(holder.iv_email_selected.getVisibility()==View.VISIBLE)
            {
                holder.iv_email_selected.setVisibility(View.GONE);
                holder.iv_email_unselected.setVisibility(View.VISIBLE);
                al_contactPreferenceData.get(position).email=false;
            }
            else
            {
                holder.iv_email_unselected.setVisibility(View.GONE);
                holder.iv_email_selected.setVisibility(View.VISIBLE);
                al_contactPreferenceData.get(position).email=true;
            }
        });
        // Same toggle as email, for the text preference, using the text image pair and the text
        // field.
        holder.rl_text.setOnClickListener(v->
        {
            if(holder.iv_text_selected.getVisibility()==View.VISIBLE)
            {
                holder.iv_text_selected.setVisibility(View.GONE);
                holder.iv_text_unselected.setVisibility(View.VISIBLE);
                al_contactPreferenceData.get(position).text=false;
            }
            else
            {
                holder.iv_text_unselected.setVisibility(View.GONE);
                holder.iv_text_selected.setVisibility(View.VISIBLE);
                al_contactPreferenceData.get(position).text=true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return al_contactPreferenceData.size();
    }
}
