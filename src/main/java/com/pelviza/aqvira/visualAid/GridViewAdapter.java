/*
 * Backs a grid with GridItemView cells built from parallel data: labels in strings, image
 * locations in imageProduct, one int per position in imageNumbers, and the indices to show as
 * selected in selectedPositions. getCount follows strings, so the array and the image list must be
 * at least as long. A recycled cell is fully re-displayed, so it keeps nothing from its earlier
 * position.
 */
package com.pelviza.aqvira.visualAid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private List<String> strings;
    private Activity activity;
    private int[] imageNumbers;
    public List<String> imageProduct;
    public List<Integer> selectedPositions;
   /**
    * All collections are the caller's own objects. Edits to selectedPositions show up once the
    * grid redraws its cells.
    */
   public GridViewAdapter( List<String> strings, int[] imageNumbers,List<String> imageProduct,List<Integer> selectedPositions , Activity activity){
        this.strings = strings;
       this.activity = activity;
       this.imageNumbers = imageNumbers;
       this.imageProduct = imageProduct;
       this.selectedPositions = selectedPositions;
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
        // The item id is just the position, so ids shift whenever the list order changes.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

GridItemView gridItemView;
       if(convertView==null)
       {
           gridItemView=new GridItemView(activity);
       }
       else
       {
           // The cast holds because getView only ever returns GridItemView cells.
           gridItemView=(GridItemView)convertView;
       }

       // contains boxes position to an Integer and matches by value, so a list of [0, 3] marks
       // cells 0 and 3 as selected.
       gridItemView.display(strings.get(position), imageNumbers[position], imageProduct.get(position), selectedPositions.contains(position));

        return gridItemView;
    }

}
