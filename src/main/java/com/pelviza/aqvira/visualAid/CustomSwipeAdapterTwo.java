/*
 * Feeds ViewPager pages from parallel lists of product names and image locations, using the same
 * swipe_layout as CustomSwipeAdapter but with the category view left blank. The page count follows
 * product_name, so product_image must be at least as long. Each page is inflated, filled, attached
 * and returned as its own key, then removed again in destroyItem.
 */
package com.pelviza.aqvira.visualAid;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomSwipeAdapterTwo extends PagerAdapter {

    private int[] image_list = {R.mipmap.acoba_,R.mipmap.adzyme_};
    ArrayList<String> product_name;
    ArrayList<String> product_image;
    String proType = "";
    private Context context;
    private LayoutInflater layoutInflater;
    String pro_cat;

    public CustomSwipeAdapterTwo(Context context,ArrayList<String> product_name,ArrayList<String> product_image,
                                 String pro_cat){

        this.product_name = product_name;
        this.product_image = product_image;
        this.context = context;
        this.pro_cat = pro_cat;
        System.out.println("constructor : ---"+product_name+" : : : "+product_image);
    }

    @Override
    public int getCount() {
       return product_name.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their inflated root, which is what instantiateItem returns.
        return view == object;



    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.swipe_layout,container,false);
        TextView textpro_cat = (TextView) view.findViewById(R.id.pro_cat);
        System.out.println("product_name : ---"+product_name.get(position)+" : "+position);
        // The category view gets empty text, so each page shows only the product name with no
        // category prefix.
        textpro_cat.setText("");

        TextView textView = (TextView) view.findViewById(R.id.head);
        textView.setText(product_name.get(position));
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);

        // The image arrives asynchronously from Picasso after the page has been returned.
        Picasso.with(context)
                .load(product_image.get(position))
.into(imageView);

              container.addView(view);

        return view;

    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires swipe_layout's root to be a LinearLayout; any other root throws
        // ClassCastException.
        container.removeView((LinearLayout)object);
    }


}
