/*
 * Lays out up to three ListViews in one LinearLayout for moving through category levels. All three
 * are inflated hidden, and setLevel decides how many are active. The per-level methods
 * (getListView, setAdapter, the click listener, weight, width) ignore or reject a levelID above
 * that count, so setLevel should be called before levels 2 and 3 are configured. Level IDs 1, 2
 * and 3 map to the main, sub and third list.
 */
package com.tencent.edu.module.categorylist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.edutea.R;

public class ExpandLevelListView extends LinearLayout {
    /**
     * Level IDs for the per-level methods; they match the literals 1, 2 and 3 that those methods
     * compare against.
     */
    public static final int VIEWLEVEL_MAIN = 1;
    public static final int VIEWLEVEL_SECOND = 2;
    public static final int VIEWLEVEL_THREE = 3;
    /**
     * Starts at 1, so before setLevel only level 1 passes the bound checks, even though that list
     * is still hidden.
     */
    private int mLevelCount = 1;
    private ListView mainListView;
    private ListView subListView;
    private ListView threeLvListView;

    public ExpandLevelListView(Context context) {
        super(context);
        initLayout();
    }

    public ExpandLevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout();
    }

    /**
     * Called from both constructors. The layout must contain the three list ids, and all three
     * start GONE so nothing shows until setLevel.
     */
    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_expandlevellistview, this);
        mainListView = (ListView) findViewById(R.id.maincategory);
        subListView = (ListView) findViewById(R.id.subcategory);
        threeLvListView = (ListView) findViewById(R.id.subsubcategory);
        mainListView.setVisibility(View.GONE);
        subListView.setVisibility(View.GONE);
        threeLvListView.setVisibility(View.GONE);
    }

    /**
     * Returns null for levels above the current count and for any ID other than 1–3, such as 0.
     */
    public ListView getListView(int levelID) {
        if (levelID > mLevelCount) {
            return null;
        }
        if (levelID == 1) {
            return mainListView;
        } else if (levelID == 2) {
            return subListView;
        } else if (levelID == 3) {
            return threeLvListView;
        }

        return null;
    }

    public void refreshListView(int levelID) {
        if (levelID > mLevelCount) {
            return;
        }
    }

    /**
     * Returns false when levelID exceeds the current level count, and true otherwise.
     */
    public boolean setAdapter(int levelID, ListAdapter adapter) {
        if (levelID > mLevelCount) {
            return false;
        }
        if (levelID == 1) {
            mainListView.setAdapter(adapter);
        } else if (levelID == 2) {
            subListView.setAdapter(adapter);
        } else if (levelID == 3) {
            threeLvListView.setAdapter(adapter);
        }

        return true;
    }

    /**
     * The count is stored before it is checked, so a value above 3 still changes later bound
     * checks while showing nothing new; a count of 2 makes lists 1 and 2 visible. This method only
     * ever switches lists on and never sets them back to GONE.
     */
    public void setLevel(int levelCount) {
        mLevelCount = levelCount;
        if (mLevelCount > 3) {
            return;
        }

        if (mLevelCount >= 1) {
            mainListView.setVisibility(View.VISIBLE);
        }
        if (mLevelCount >= 2) {
            subListView.setVisibility(View.VISIBLE);
        }
        if (mLevelCount == 3) {
            threeLvListView.setVisibility(View.VISIBLE);
        }
    }

    public boolean setOnItemClickListener(int levelID, AdapterView.OnItemClickListener listener) {
        if (levelID > mLevelCount) {
            return false;
        }
        if (levelID == 1) {
            mainListView.setOnItemClickListener(listener);
        } else if (levelID == 2) {
            subListView.setOnItemClickListener(listener);
        } else if (levelID == 3) {
            threeLvListView.setOnItemClickListener(listener);
        }

        return true;
    }

    /**
     * The cast to LinearLayout.LayoutParams requires each list's parent to be a LinearLayout.
     * Weight divides the leftover space among the weighted lists.
     */
    public void setWeight(int levelID, int weight) {
        if (levelID > mLevelCount) {
            return;
        }
        if (levelID == 1) {
            LayoutParams layoutParams = (LayoutParams) mainListView.getLayoutParams();
            layoutParams.weight = weight;
            mainListView.setLayoutParams(layoutParams);
        } else if (levelID == 2) {
            LayoutParams layoutParams = (LayoutParams) subListView.getLayoutParams();
            layoutParams.weight = weight;
            subListView.setLayoutParams(layoutParams);
        } else if (levelID == 3) {
            LayoutParams layoutParams = (LayoutParams) threeLvListView.getLayoutParams();
            layoutParams.weight = weight;
            threeLvListView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same bound check and cast as setWeight. The width is a raw layout width in pixels or a
     * LayoutParams constant such as MATCH_PARENT.
     */
    public void setWidth(int levelID, int width) {
        if (levelID > mLevelCount) {
            return;
        }
        if (levelID == 1) {
            LayoutParams layoutParams = (LayoutParams) mainListView.getLayoutParams();
            layoutParams.width = width;
            mainListView.setLayoutParams(layoutParams);
        } else if (levelID == 2) {
            LayoutParams layoutParams = (LayoutParams) subListView.getLayoutParams();
            layoutParams.width = width;
            subListView.setLayoutParams(layoutParams);
        } else if (levelID == 3) {
            LayoutParams layoutParams = (LayoutParams) threeLvListView.getLayoutParams();
            layoutParams.width = width;
            threeLvListView.setLayoutParams(layoutParams);
        }
    }
}
