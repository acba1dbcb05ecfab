/*
 * A grid cell that inflates item_grid into itself, then shows a title, a Picasso-loaded image and
 * a selection background. The children are looked up only after the inflate, because they exist
 * only from that point. The full display sets text, image and background, while display with only
 * the flag changes just the background.
 */
package com.pelviza.aqvira.visualAid;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class GridItemViewAllProd extends FrameLayout {
    Bitmap bmp;
    private TextView textView;
    private  LinearLayout lay_root;
    private ImageView img;
    Context context;
    public GridItemViewAllProd(Context context) {
        super(context);


        LayoutInflater.from(context).inflate(R.layout.item_grid, this);
this.context=context;
        // The view is not attached yet, so getRootView resolves to this view and the lookup finds
        // the freshly inflated children.
        textView = (TextView) this.getRootView().findViewById(R.id.text);
        lay_root = (LinearLayout) this.getRootView().findViewById(R.id.lay_root);
        img = (ImageView) this.getRootView().findViewById(R.id.image_pro);
        bmp =null;
    }

    public void display(String text,String imageProduct,boolean isSelected){
        textView.setText(text);
        System.out.println("imageProduct-----"+imageProduct);
        System.out.println("imageProduct item : "+imageProduct);
        Picasso.with(context)
                .load(imageProduct)
                .into(img);
        display(isSelected);
    }

    public void display(boolean isSelected){
        // Selected cells show pink_box, unlike the green_square used by GridItemView, and
        // unselected cells show grey_box.
        lay_root.setBackgroundResource(isSelected ? R.drawable.pink_box : R.drawable.grey_box);
    }
}
