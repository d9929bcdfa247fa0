package com.tencent.edu.module.codingschool;

import android.content.Context;
import android.text.TextUtils;

/**
 * Picks the action bar of a coding-school page from the name of its right side: "more" gives the single more
 * button, a "_"-separated list of fav/share/more gives those buttons, anything else the favourite and share
 * pair.
 */
public class ActionBarCreator {

    public static BaseCustomActionBar create(Context context, String name) {
        if (TextUtils.equals(name, BaseCustomActionBar.ACTIONBAR_MORE)) {
            return new RightMoreAcitonBar(context).build();
        }
        if (RightCustomActionBar.canHandleUrl(name)) {
            return new RightCustomActionBar(context, name).build();
        }
        return new FavAndShareActionBar(context).build();
    }
}
