/*
 * Turns a tree of SubCategory nodes into an expandable list with any number of levels. Each group
 * row is one node. A node with subcategories gets one child row, which holds a
 * SecondLevelExpandableListView backed by a new instance of this adapter over that node's
 * subcategory list. Selection lives in the GlobalClass shared preferences under "selectedid",
 * "selectedposition" and "childposition", and every bind reads it to style rows and to re-expand a
 * stored group through the static CategoryTreeFragment.expandableListView. Tapping a leaf stores
 * its id, rebuilds the static breadcrumb sb by walking globalClass.al_sub_category_filter through
 * getHierarchy and foundCategory, and then redraws the lists.
 */
package com.belnonex.www.ProductListing.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnonex.www.ProductListing.Fragment.CategoryTreeFragment;
import com.belnonex.www.ProductListing.Model.Main_category;
import com.belnonex.www.ProductListing.Model.SubCategory;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.SecondLevelExpandableListView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

public class InfiniteListAdapter extends BaseExpandableListAdapter {

    /**
     * Read only by containsArray, which fills it from globalClass.jsonObject under the fragment's
     * categoryname key the first time it is empty.
     */
    public JSONArray jsonArray = new JSONArray();
    ArrayList<SubCategory> al_cat_tree;
    Context context;
    GlobalClass globalClass;
    Gson gson = new Gson();
    /**
     * Group position of the last tapped leaf; stays -1 until a tap and is only used for logging.
     */
    int position_expand = -1;
    Main_category main_category;
    /**
     * Static, so every nested adapter instance writes the same breadcrumb; each leaf tap replaces
     * it, leaving the path of the latest selection.
     */
    public static StringBuilder sb = new StringBuilder();

    public InfiniteListAdapter(Context context, ArrayList<SubCategory> al_cat_tree)
    {
        this.context = context;
        this.al_cat_tree = al_cat_tree;
    }
    @Override
    public int getGroupCount() {
        return al_cat_tree.size();
    }

    /**
     * Returns 0 or 1 rather than the number of subcategories, because all of a node's
     * subcategories are drawn inside a single nested list in one child row.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return (al_cat_tree.get(groupPosition).subcategory == null || al_cat_tree.get(groupPosition).subcategory.size() == 0) ? 0 : 1;
    }

    @Override
    public SubCategory getGroup(int groupPosition) {
        return al_cat_tree.get(groupPosition);
    }

    /**
     * With at most one child per group, only childPosition 0 is asked for, so this returns the
     * first subcategory; getChildView uses it only as a non-null check.
     */
    @Override
    public SubCategory getChild(int groupPosition, int childPosition) {
        return al_cat_tree.get(groupPosition).subcategory.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Stored in the field so the click lambda below can use the same GlobalClass instance.
        globalClass = (GlobalClass) context.getApplicationContext();
        if(convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group,parent,false);
            holder = new GroupViewHolder();
            holder.mTextView = convertView.findViewById(R.id.row_subject_title);
            holder.mdropdown = convertView.findViewById(R.id.iv_dropdown);
            holder.ll_list_item = convertView.findViewById(R.id.ll_list_item);
            convertView.setTag(holder);
        }
        else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        SubCategory subCategory = getGroup(groupPosition);
        Log.i("parent","getChildView: "+subCategory.name+groupPosition);
        if(position_expand==groupPosition && isExpanded==true)
        {
            Log.i("expand","getGroupView: "+isExpanded+groupPosition);
        }
        // Restores expansion: on any row except 0, if a non-empty "selectedposition" differs from
        // this row's position, that stored group is expanded on the fragment's top-level list. The
        // stored value must be numeric, or Integer.parseInt throws NumberFormatException.
        if(groupPosition != 0 && !GlobalClass.preferences.getString("selectedposition","").equalsIgnoreCase("") && !GlobalClass.preferences.getString("selectedposition","").equalsIgnoreCase(String.valueOf(groupPosition))){
            CategoryTreeFragment.expandableListView.expandGroup(Integer.parseInt(GlobalClass.preferences.getString("selectedposition","")));
        }
        if(subCategory != null)
        {
            // These icon steps run in order and later ones win: row 0 first gets the right arrow,
            // show_subcategory "1" swaps it for the down arrow (any other non-null value hides
            // it), and the selected row ends with the check icon.
            if(groupPosition==0){
                holder.mdropdown.setVisibility(View.VISIBLE);
                holder.mdropdown.setImageDrawable(context.getResources().getDrawable(R.drawable.right_arrow));
            }
            if(subCategory.show_subcategory != null){
                if(subCategory.show_subcategory.equalsIgnoreCase("1")){
                    holder.mdropdown.setVisibility(View.VISIBLE);
                    holder.mdropdown.setImageDrawable(context.getResources().getDrawable(R.drawable.down_arrow));
                }else {
                    holder.mdropdown.setVisibility(View.GONE);
                }
            }
            // Needs non-null id and name. Example: with "selectedid" = "42", the row whose id is
            // "42" shows in uppercase, bold, in the filter color and with a check; a parent row is
            // uppercase bold black; any other row is plain in the default color.
            if(subCategory.id.equalsIgnoreCase(GlobalClass.preferences.getString("selectedid",""))){
                holder.mTextView.setText(subCategory.name.toUpperCase());
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.clr_filter_text));
                holder.mTextView.setTypeface(Typeface.DEFAULT_BOLD);
                holder.mdropdown.setVisibility(View.VISIBLE);
                holder.mdropdown.setImageDrawable(context.getResources().getDrawable(R.drawable.check));
            }
            else if(subCategory.is_parent){
                holder.mTextView.setText(subCategory.name.toUpperCase());
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.black));
                holder.mTextView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            else {
                holder.mTextView.setText(subCategory.name);
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.clr_filter_default));
                holder.mTextView.setTypeface(Typeface.DEFAULT);
            }
            // Only leaves with a non-null, empty subcategory list get a click listener. Other rows
            // get none, so a recycled leaf row leaves a group's taps to the list again.
            if(subCategory.subcategory != null && subCategory.subcategory.size() == 0){
                holder.ll_list_item.setOnClickListener(view -> {
                            Log.e("tagis",subCategory.name+subCategory.id);
                            position_expand = groupPosition;
                            globalClass.is_show_subcategory = subCategory.is_show_subcategory;
                            // Stores the position inside the list that holds the tapped row, which
                            // may be a nested list, not a position in the top-level tree.
                            GlobalClass.editor.putString("childposition",String.valueOf(groupPosition));
                            GlobalClass.editor.putString("selectedid",subCategory.id);
                            GlobalClass.editor.commit();
                            // The breadcrumb is rebuilt from scratch on every tap, so an earlier
                            // selection's path never leaks in.
                            sb = new StringBuilder();
                            Log.i("size", "onClick: "+globalClass.al_sub_category_filter.size());
                            // rebuild the breadcrumb path of the selected category
                            for (int i=0; i<globalClass.al_sub_category_filter.size(); i++)
                            {
                                if(globalClass.al_sub_category_filter.get(i).subcategory != null && globalClass.al_sub_category_filter.get(i).subcategory.size() != 0){
                                    getHierarchy(globalClass.al_sub_category_filter.get(i));
                                }
                                else {
                                    // A leaf at the top level that matches resets the builder
                                    // again, so the breadcrumb is just the tapped name and
                                    // anything built earlier in this loop is dropped.
                                    if(globalClass.al_sub_category_filter.get(i).id.equalsIgnoreCase(GlobalClass.preferences.getString("selectedid",""))){
                                        sb = new StringBuilder();
                                        sb.append(subCategory.name);
                                    }
                                }
                            }
                            // invalidateViews rebinds all visible rows of the top-level list so
                            // the check mark moves; notifyDataSetChanged refreshes this adapter,
                            // which may be a nested one.
                            CategoryTreeFragment.expandableListView.invalidateViews();
                    notifyDataSetChanged();
                }
                );
            }
            else {
                // setOnClickListener(null) still marks the view clickable in Android, so
                // setClickable(false) has to come after it for the expandable list to get the tap.
                holder.ll_list_item.setOnClickListener(null);
                holder.ll_list_item.setClickable(false);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        globalClass = (GlobalClass) context.getApplicationContext();
        // Ignores convertView and inflates a fresh row with a new nested adapter on each call; the
        // nested adapter shares the node's own subcategory list instead of copying it.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_child, parent, false);
        holder = new ChildViewHolder();
        holder.mExpandableListView = convertView.findViewById(R.id.row_group_list);
        convertView.setTag(holder);
        SubCategory child = getChild(groupPosition, childPosition);
        Log.i("child","getChildView: "+child.name);
        if (child != null) {
            holder.mExpandableListView.setAdapter(new InfiniteListAdapter(context, getGroup(groupPosition).subcategory));
        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    private class GroupViewHolder {
        private TextView mTextView;
        private ImageView mdropdown;
        private LinearLayout ll_list_item;
    }

    private class ChildViewHolder {
        private SecondLevelExpandableListView mExpandableListView;
    }
    /**
     * Loads the array lazily on first use and, when the fragment's categoryname is "cat", drops
     * its first element on each call; any exception is only logged.
     */
    public boolean containsArray(int obj) {
        try {
            if(jsonArray.length()==0) {
                jsonArray = globalClass.jsonObject.getJSONArray(CategoryTreeFragment.getInstance().categoryname);
            }
            if(CategoryTreeFragment.getInstance().categoryname.equalsIgnoreCase("cat")) {
                if (jsonArray.length() > 0) {
                    jsonArray.remove(0);
                } else {
                    return false;
                }
            }
        }catch (Exception e) {
            Log.i("Exception", "containsArray: "+e.getMessage());
        }
        return false;
    }

    /**
     * The quotes in the pattern keep partial ids from matching, so selected id "42" does not match
     * a node whose id is "420". The Gson round trip hands foundCategory a detached copy of the
     * subtree.
     */
    private void getHierarchy(SubCategory category) {
        // Matching is a substring test on the serialized JSON, so a subtree qualifies whenever one
        // of its ids is the selected id.
        String jsonString = gson.toJson(category);
        if(jsonString.contains("\"id\":\"" + GlobalClass.preferences.getString("selectedid","") + "\"")){
            SubCategory categoryCopy = gson.fromJson(jsonString,SubCategory.class);
            foundCategory(categoryCopy);
        }
    }

    /**
     * Appends "name>" for every node on the path whose JSON holds the selected id, then the leaf's
     * bare name. For a tree Men → Shoes → leaf Sneakers (id "42"), the result is
     * "Men>Shoes>Sneakers". Sibling branches are visited too, but add nothing because their JSON
     * lacks the id.
     */
    private void foundCategory(SubCategory category) {
        String jsonString = gson.toJson(category);
        Log.e("json",jsonString.contains(GlobalClass.preferences.getString("selectedid","")) +"    "+jsonString);
            if(jsonString.contains("\"id\":\"" + GlobalClass.preferences.getString("selectedid","") + "\"")){
                sb.append(category.name+">");
            }
            // category.subcategory must be non-null here; callers only pass nodes whose
            // subcategory list is non-empty.
            for (int j=0; j<category.subcategory.size(); j++){
                if(category.subcategory.get(j).subcategory != null && category.subcategory.get(j).subcategory.size() != 0){
                    if(jsonString.contains("\"id\":\"" + GlobalClass.preferences.getString("selectedid","") + "\"")){
                      foundCategory(category.subcategory.get(j));
                    }
                }
                else {
                    if(category.subcategory.get(j).id.equalsIgnoreCase(GlobalClass.preferences.getString("selectedid",""))){
                        sb.append(category.subcategory.get(j).name);
                        Log.e("StringBuilder",sb.toString());
                    }
                }
            }
    }

}
