package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvotia.kidbook.bean.City;

/**
 * The home page's book tab: the book tab's content, whose stores follow the city the user picks.
 */
public class PictureBookView extends AbsHomeBookChildLayout {

    public PictureBookView(Context context) {
        super(context);
    }

    public PictureBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the stores of this city. */
    public void setCity(String name) {
        City city = new City();
        city.setName(name);
        doGetStore(city);
    }
}
