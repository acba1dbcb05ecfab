/*
 * Adapts a list of GridItem objects to item_grid cells using a view holder. A new row has its
 * three child views looked up once and stored in its tag, and recycled rows reuse that holder.
 * Each getView call sets the title parsed as HTML, the background from selectedPositions and an
 * image loaded by Picasso. setGridData swaps the whole list and notifies the grid, and getCount
 * reads this class's field so the new list takes effect.
 */
package com.pelviza.aqvira.visualAid;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapterG extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData = new ArrayList<GridItem>();
    public List<Integer> selectedPositions;

    public GridViewAdapterG(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData) {
        // The superclass keeps its own reference to mGridData; the count comes from this class's.
        super(mContext, layoutResourceId, mGridData);

        // getView inflates item_grid directly and does not read layoutResourceId.
        this.layoutResourceId =layoutResourceId;
        this.mContext =mContext;
        this.mGridData =mGridData;

        // Selection starts empty; outside code fills this public list with the indices to show in
        // pink_box.
        this.selectedPositions = new ArrayList<>();
    }
    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<GridItem> mGridData) {
        // Only this class's field is replaced; getCount and getView both read it.
        this.mGridData = mGridData;
        // Notifying makes the grid call getCount and getView again, and both now read the new
        // list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Without this override, a list set through setGridData would not change the count.
        return mGridData.size();
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // Casting to Activity requires the adapter to be built with an Activity context; any
            // other Context throws ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // With attachToRoot false, the returned view is the row itself, which the grid
            // attaches on its own.
            row = inflater.inflate(R.layout.item_grid, parent, false);
            holder = new ViewHolder();
            holder.titleTextView = (TextView) row.findViewById(R.id.text);
            holder.imageView = (ImageView) row.findViewById(R.id.image_pro);
            holder.lay_root = (LinearLayout) row.findViewById(R.id.lay_root);
            // Storing the holder in the row's tag lets a recycled row skip these findViewById
            // lookups.
            row.setTag(holder);
        } else {
            // Every recycled row was created by this method, so its tag is a ViewHolder.
            holder = (ViewHolder) row.getTag();
            System.out.println("convertView not null.");
        }

        boolean isSelected = selectedPositions.contains(position);
        GridItem item = mGridData.get(position);
        // Html.fromHtml turns markup in the title into styled text, so "<b>A</b>" shows a bold A.
        holder.titleTextView.setText(Html.fromHtml(item.getTitle()));
          // The background is reset on every call so a recycled row never keeps a previous row's
          // selection colour.
          display(holder,isSelected);
        System.out.println(" itemgetImage : "+item.getImage());
        Picasso.with(mContext)
                .load(item.getImage())
                .into(holder.imageView);



        return row;
    }

    public void display(ViewHolder holder,boolean isSelected){
        holder.lay_root.setBackgroundResource(isSelected ? R.drawable.pink_box : R.drawable.grey_box);
    }


    /**
     * Static, so it holds no reference to the adapter; it only caches one row's child views.
     */
    static class ViewHolder {

        TextView titleTextView;
        ImageView imageView;
        LinearLayout lay_root;
    }
}
