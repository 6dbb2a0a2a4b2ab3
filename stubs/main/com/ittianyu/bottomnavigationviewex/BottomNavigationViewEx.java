// Stand-in for BottomNavigationViewEx: the support library's BottomNavigationView plus the one
// member the app calls, a(boolean), which turns the shifting mode on or off.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** enableShiftingMode */
    public void a(boolean enabled) {
        setLabelVisibilityMode(enabled ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        setItemHorizontalTranslationEnabled(enabled);
    }
}
