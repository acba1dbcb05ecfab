/*
 * Supplies ViewPager pages that each show one product name and an image that Picasso loads from a
 * location string. The two constructor lists are parallel: getCount follows name, so sel_img needs
 * an entry at every index name has, or instantiateItem throws. instantiateItem inflates a page,
 * fills it, attaches it to the container and returns the root as the page's key. destroyItem later
 * detaches that same key.
 */
package com.pelviza.aqvira.visualAid;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CustomAlertSwipe extends PagerAdapter {

    private int[] image_list = {R.mipmap.acoba_, R.mipmap.adzyme_};
    private Context context;
    private LayoutInflater layoutInflater;
    List<String> name = new ArrayList<String>();
    List<String> sel_img = new ArrayList<String>();
    /**
     * Keeps the caller's lists themselves rather than copies, replacing the empty lists set up by
     * the field initializers.
     */
    public CustomAlertSwipe(Context context, List<String> name, List<String> sel_img){
        this.context=context;
        this.name=name;
        this.sel_img=sel_img;
    }
    @Override
    public int getCount() {
        return name.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {

        // Matches because instantiateItem returns the inflated root itself.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot false, inflate returns the layout root itself, which is the object
        // isViewFromObject compares against; passing true would return the container instead.
        View view = layoutInflater.inflate(R.layout.alert_swipe_layout,container,false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        Picasso.with(context)
                .load(sel_img.get(position))
                .into(imageView);

        TextView tv = (TextView) view.findViewById(R.id.proname);
        tv.setText(name.get(position));
        System.out.println("instantiateItem : "+name.get(position));
        // A PagerAdapter must attach each page it creates, because the pager does not add the
        // returned object itself.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       // The cast requires alert_swipe_layout's root to be a RelativeLayout; any other root type
       // makes this throw ClassCastException.
       container.removeView((RelativeLayout)object);
    }


}
