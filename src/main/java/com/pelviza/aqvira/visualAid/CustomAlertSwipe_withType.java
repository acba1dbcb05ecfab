package com.pelviza.aqvira.visualAid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Product pages as CustomSwipeAdapter shows them, each labelled with its own type ("Product using",
 * "Product focus", "Additional Products"); name, type and sel_img are read by the same position.
 */
public class CustomAlertSwipe_withType extends CustomSwipeAdapter {

    List<String> type;

    public CustomAlertSwipe_withType(Context context, List<String> name, List<String> type, List<String> sel_img) {
        // Name and sel_img are copied into new lists for the superclass, but type is kept as
        // passed. It must hold an entry for every position of name.
        super(context, new ArrayList<String>(name), new ArrayList<String>(sel_img), "");
        this.type = type;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) super.instantiateItem(container, position);
        TextView textpro_cat = (TextView) view.findViewById(R.id.pro_cat);
        // The page label is the type plus "  -  ", e.g. "Product using  -  " in front of the
        // product name.
        textpro_cat.setText(type.get(position) + "  -  ");
        return view;
    }
}
