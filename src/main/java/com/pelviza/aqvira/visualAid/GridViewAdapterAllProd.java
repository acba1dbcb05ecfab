/*
 * Backs a grid of GridItemViewAllProd cells from parallel lists of labels and image locations.
 * Selection lives in the adapter's own public selectedPositions list, which starts empty. getView
 * checks each position against that list, so editing it and then refreshing the grid changes which
 * cells show pink_box. getCount follows strings, so imageProduct must be at least as long.
 */
package com.pelviza.aqvira.visualAid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapterAllProd extends BaseAdapter {
    private List<String> strings;
    private Activity activity;
    private int[] imageNumbers;
    public List<String> imageProduct;
    public List<Integer> selectedPositions;

   public GridViewAdapterAllProd( List<String> strings, List<String> imageProduct, Activity activity){
        this.strings = strings;
       this.activity = activity;

       // The list starts empty, so every cell first shows as unselected until outside code adds
       // indices.
       selectedPositions = new ArrayList<>();
       this.imageProduct = imageProduct;

    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int position) {
        return strings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

       GridItemViewAllProd gridItemView;
       if(convertView==null)
       {
           gridItemView=new GridItemViewAllProd(activity);
       }
       else
       {
           // The cast holds because this adapter only returns GridItemViewAllProd cells.
           gridItemView=(GridItemViewAllProd)convertView;
       }
       System.out.println("imageProduct : : "+imageProduct.get(position));
       // A recycled cell is given new text, image and background here, so nothing from its earlier
       // position remains.
       gridItemView.display(strings.get(position),imageProduct.get(position),selectedPositions.contains(position));
        return gridItemView;
    }

}
