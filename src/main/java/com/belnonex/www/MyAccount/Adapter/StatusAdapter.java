/*
 * Draws an order's tracking history as a vertical timeline in a RecyclerView, one row per
 * Tracking_info entry with a formatted date and an action name. trackingCount, fixed at
 * construction, decides how markers and lines are coloured. Each row's date is parsed from
 * yyyy-MM-dd and reformatted for display.
 */
package com.belnonex.www.MyAccount.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.MyAccount.Model.Tracking_info;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;
import com.github.vipulasri.timelineview.TimelineView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.MyViewHolder>
{
    ArrayList<Tracking_info>al_track_info;
    GlobalClass globalClass;
    int trackingCount,position;

    public StatusAdapter(ArrayList<Tracking_info> al_track_info,int trackingCount) {
        this.al_track_info=al_track_info;
        this.trackingCount=trackingCount;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_status, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(viewItem,viewType);
        return viewHolder;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TimelineView timelineView;
        TextView text_timeline_date,text_timeline_title;
        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            timelineView=itemView.findViewById(R.id.timeline);
            text_timeline_date=itemView.findViewById(R.id.tv_date);
            text_timeline_title=itemView.findViewById(R.id.text_timeline_title);
        }
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        Context context=holder.itemView.getContext();
        globalClass= (GlobalClass) context.getApplicationContext();
        holder.timelineView.initLine(position);
        this.position=trackingCount;
        // a tracking count of 3 draws the whole timeline in red
        if(trackingCount!=3)
        {
            // Rows with an index below trackingCount get the blue marker and the coloured end
            // line. Example: trackingCount 2 colours rows 0 and 1 this way, recolours only the
            // marker of row 2, and leaves rows 3 onward with the layout's default look.
            if(trackingCount>=position+1)
            {
                holder.timelineView.setMarker(context.getResources().getDrawable(R.drawable.round_blue));
                holder.timelineView.setEndLineColor(context.getResources().getColor(R.color.clr_filter_text),position);
            }
            else if(trackingCount==position)
            {
                holder.timelineView.setMarkerColor(context.getResources().getColor(R.color.clr_filter_text));
            }
        }
        else
        {
            // With a count of 3, every row gets the red marker and the clr_offer_bg line, whatever
            // its position.
            holder.timelineView.setMarker(context.getResources().getDrawable(R.drawable.round_red));
            holder.timelineView.setEndLineColor(context.getResources().getColor(R.color.clr_offer_bg),position);
        }

        // The input format must match action_Date exactly. The output uses an English locale, so
        // day and month names do not follow the device language.
        SimpleDateFormat spf=new SimpleDateFormat("yyyy-MM-dd");
        Date newDate= null;
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d ,yyyy", new Locale("en"));
        String date = null;
        try {
            newDate = spf.parse(al_track_info.get(position).action_Date);
            date = sdf.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.i("date", "onBindViewHolder: "+date);
        holder.text_timeline_date.setText(date);
        holder.text_timeline_title.setText(al_track_info.get(position).item_Action_Name);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the tracking list, not from trackingCount.
        return al_track_info.size();
    }


}
