/*
 * A grid cell that inflates item_grid into itself and then shows a title, an image loaded by
 * Picasso and a selection background. The constructor must inflate before the child lookups,
 * because the children exist only afterwards. The three-argument display sets everything, while
 * display with only the flag changes just the background.
 */
package com.pelviza.aqvira.visualAid;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class GridItemView extends FrameLayout {
    private TextView textView;
    private  LinearLayout lay_root;
    private ImageView img;
    Context context;
    public GridItemView(Context context) {
        super(context);


        LayoutInflater.from(context).inflate(R.layout.item_grid, this);
        this.context=context;
        // Before the view is attached, getRootView returns this view, so the lookup searches the
        // children inflated just above.
        textView = (TextView) this.getRootView().findViewById(R.id.text);
        lay_root = (LinearLayout) this.getRootView().findViewById(R.id.lay_root);
        img = (ImageView) this.getRootView().findViewById(R.id.image_pro);
    }

    public void display(String text,int x,String imageProduct,boolean isSelected){
        textView.setText(text);
        System.out.println("imageProduct item : "+imageProduct);

        Picasso.with(context)
                .load(imageProduct)
                .into(img);
        display(isSelected);
    }

    public void display(boolean isSelected){
        // Selected cells show green_square and unselected cells show grey_box.
        lay_root.setBackgroundResource(isSelected ? R.drawable.green_square : R.drawable.grey_box);
    }
}
