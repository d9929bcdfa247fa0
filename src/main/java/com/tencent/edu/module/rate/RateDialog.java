/*
 * Bottom-anchored dialog that lists every app able to open this app's store page and launches the
 * one the user taps. Its view tree is built in code by init when the dialog is first created. It
 * is then filled through an AppInfoAdapter over the list from RateHelper.getAppList, and creating
 * it also records in RateHelper that the prompt has been shown.
 */
package com.tencent.edu.module.rate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edutea.R;

import java.util.ArrayList;

public class RateDialog extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * Shared instance made lazily by getInstance with double-checked locking; volatile keeps other
     * threads from seeing a half-built dialog. It keeps the Context of the first caller.
     */
    private static volatile RateDialog sRateDialog;
    private AppInfoAdapter mAppInfoAdapter;
    private Context mContext;
    private float mDensity;
    private GridView mGridView;
    private ArrayList<APPInfo> mListData;
    private LinearLayout mLayout;

    public RateDialog(Context context) {
        super(context, R.style.rateDialogTheme);
        mContext = context;
    }

    public static RateDialog getInstance(Context context) {
        if (sRateDialog == null) {
            synchronized (RateDialog.class) {
                if (sRateDialog == null) {
                    sRateDialog = new RateDialog(context);
                }
            }
        }
        return sRateDialog;
    }

    /**
     * Builds a vertical layout holding a centred title and a grid, where gravity 17 is
     * Gravity.CENTER and -1/-2 are MATCH_PARENT/WRAP_CONTENT. Sizes in dp become pixels through
     * the device density, so density 3.0 turns the 10 dp margins into 30 px.
     */
    private void init(Context context) {
        mDensity = DeviceInfo.getDensity(context);
        mListData = new ArrayList<>();
        mListData.addAll(RateHelper.getAppList(context));
        mLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.leftMargin = (int) (mDensity * 10.0f);
        layoutParams.rightMargin = (int) (mDensity * 10.0f);
        mLayout.setLayoutParams(layoutParams);
        mLayout.setBackgroundColor(Color.parseColor("#D9DEDF"));
        mLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(context);
        textView.setText(context.getString(R.string.rate_dialog_title));
        textView.setTextSize(18.0f);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setGravity(17);
        mLayout.addView(textView);
        mGridView = new GridView(context);
        mGridView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        mGridView.setGravity(17);
        mGridView.setHorizontalSpacing((int) (mDensity * 10.0f));
        mGridView.setVerticalSpacing((int) (mDensity * 10.0f));
        mGridView.setColumnWidth((int) (mDensity * 90.0f));
        mGridView.setHorizontalScrollBarEnabled(false);
        mGridView.setVerticalScrollBarEnabled(false);
        mLayout.addView(mGridView);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Marking the prompt as shown before anything else makes haveDisplayed true, so
        // isMarketRateNeed and isSaveRateNeed both answer false from then on.
        RateHelper.saveHaveDisplayed(true);
        if (mContext != null) {
            // init must run first because it creates the mLayout and mGridView used by the next
            // lines; gravity 80 is Gravity.BOTTOM.
            init(mContext);
            setContentView(mLayout);
            getWindow().setGravity(80);
            mGridView.setNumColumns(4);
            mAppInfoAdapter = new AppInfoAdapter(mContext, mListData);
            mGridView.setAdapter(mAppInfoAdapter);
            mAppInfoAdapter.notifyDataSetChanged();
            mGridView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes mListData, the same list the adapter shows, so grid cells and entries
        // line up; the dialog closes after every tap.
        APPInfo appInfo = mListData.get(position);
        if (appInfo != null) {
            mContext.startActivity(appInfo.getIntent());
        }
        dismiss();
    }
}
