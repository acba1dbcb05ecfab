// Stand-in for the SearchableSpinner library (com.toptoche.searchablespinner), which no registry here
// serves: a plain Spinner that layouts inflate, without the search dialog.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {

    /**
     * Only the inflation constructor; the library also offers one taking just a Context.
     */
    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
