/*
 * Feeds ViewPager pages from two parallel lists of product names and image locations, all built on
 * swipe_layout. The page count follows product_name, so product_image needs an entry at each of
 * its indices. instantiateItem builds a page, attaches it and returns its root, which
 * isViewFromObject matches and destroyItem removes.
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

/**
 * Pager adapter for product pages that labels every page with its category (proType).
 */
public class CustomSwipeAdapter extends PagerAdapter {

    private int[] image_list = {R.mipmap.acoba_,R.mipmap.adzyme_};
    ArrayList<String> product_name;
    ArrayList<String> product_image;
    String proType = "";
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Keeps references to the caller's lists, not copies, and replaces the empty proType default
     * with the given text.
     */
    public CustomSwipeAdapter(Context context,ArrayList<String> product_name,ArrayList<String> product_image,
                              String proType){

        this.product_name = product_name;
        this.product_image = product_image;
        this.context = context;
        this.proType = proType;
        System.out.println("constructor : ---"+product_name+" : : : "+product_image);
    }

    @Override
    public int getCount() {
       return product_name.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated root.
        return view == object;



    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.swipe_layout,container,false);
        TextView textpro_cat = (TextView) view.findViewById(R.id.pro_cat);
        System.out.println("product_name : ---"+product_name.get(position)+" : "+position);
        // The category text gets a spaced dash appended, so "Tablets" becomes "Tablets  -  " in
        // front of the name shown in head.
        textpro_cat.setText(proType + "  -  ");

        TextView textView = (TextView) view.findViewById(R.id.head);
        textView.setText(product_name.get(position));
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);

        // Picasso loads the image asynchronously, so the page is attached and returned before the
        // image appears.
        Picasso.with(context)
                .load(product_image.get(position))
.into(imageView);
        // The adapter attaches the page itself; inflate above left it detached.
        container.addView(view);

        return view;

    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires swipe_layout's root to be a LinearLayout, which is the same view
        // instantiateItem returned.
        container.removeView((LinearLayout)object);
    }


}
