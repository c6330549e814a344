package com.zalvotia.kidbook.view.statusbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import com.zalvotia.kidbook.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * What a page asks of the app's status bar, read from the attributes of its layout's root:
 * statusbarShow (the bar is shown), statusbarTitle and statusbarRight (texts).
 */
public class StatusbarAttrs {
    private boolean show;
    private CharSequence title;
    private CharSequence right;

    /** Reads the root element's attributes of the layout. */
    public static StatusbarAttrs of(Context context, int layoutId) {
        StatusbarAttrs attrs = new StatusbarAttrs();
        XmlResourceParser parser = context.getResources().getLayout(layoutId);
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // skip to the root
            }
            AttributeSet set = Xml.asAttributeSet(parser);
            TypedArray a = context.obtainStyledAttributes(set, R.styleable.StatusbarAttrs);
            attrs.show = a.getBoolean(R.styleable.StatusbarAttrs_statusbarShow, false);
            attrs.title = a.getText(R.styleable.StatusbarAttrs_statusbarTitle);
            attrs.right = a.getText(R.styleable.StatusbarAttrs_statusbarRight);
            a.recycle();
        } catch (Exception e) {
            // a layout without attributes: no bar
        } finally {
            parser.close();
        }
        return attrs;
    }

    public boolean isShow() {
        return show;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getRight() {
        return right;
    }
}
