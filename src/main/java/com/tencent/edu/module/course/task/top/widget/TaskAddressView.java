/*
 * A 40dp pale-yellow bar that inflates its own layout. When tapped, it opens WebOpenUrlActivity on
 * an address page, either add or select depending on the mode. The page URL is filled from the
 * product id, agency id and type that the listener supplies. Taps do nothing until a listener is
 * set. showAdress toggles the bar's visibility and reports each toggle to the listener.
 */
package com.tencent.edu.module.course.task.top.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edutea.R;

public class TaskAddressView extends RelativeLayout {
    private Context mContext;
    private ITaskAddressViewListener mListenr = null;
    private TipMode mMode = TipMode.ADD;

    /**
     * The three %s slots are filled in order with product id, agency id and product type.
     */
    private static final String sAddAddressUrl =
            "https://m.course.example/addrEdit.html?_bid=167&productid_fid=%s" +
                    "&productid_sid=%s" +
                    "&productid_type=%s&bind=1&ns=1";

    private static final String sSelectAddressUrl =
            "https://m.course.example/addrSelect.html?productid_fid=%s" +
                    "&productid_sid=%s" +
                    "&productid_type=%s&bind=1&ns=1";

    public TaskAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
    }

    public TaskAddressView(Context context) {
        super(context);
        mContext = context;
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_coursetask_adressview, this);
        setBackgroundColor(Color.parseColor("#fffbe5"));
        // Width matches the parent and height is fixed at 40dp.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                PixelUtil.dp2px(40.0F)));


        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener there is no product data, so the tap is ignored.
                if (mListenr != null) {
                    Intent intent = new Intent(mContext, WebOpenUrlActivity.class);
                    // SELECT opens the selection page, and every other mode, including the default
                    // ADD, opens the edit page.
                    intent.putExtra("url", mMode == TipMode.SELECT ? String.format(sSelectAddressUrl, mListenr.getProductId() , mListenr.getProductAgencyId(), mListenr.getProductType()) :
                            String.format(sAddAddressUrl, mListenr.getProductId() , mListenr.getProductAgencyId(), mListenr.getProductType()));
                    mContext.startActivity(intent);
                }
            }
        });
    }

    public void setAddressMode(TipMode mode) {
        mMode = mode;
    }

    public void setOnAdressViewListener(ITaskAddressViewListener listener) {
        this.mListenr = listener;
    }

    /**
     * The listener is notified on every call, even when the visibility does not actually change.
     */
    public void showAdress(boolean show) {
        if (show) {
            setVisibility(View.VISIBLE);
            if (mListenr != null) {
                mListenr.onAddressViewChanged(true);
            }
        } else {
            setVisibility(View.GONE);
            if (mListenr != null) {
                mListenr.onAddressViewChanged(false);
            }
        }
    }

    public enum TipMode {
        ADD, SELECT
    }

    public interface ITaskAddressViewListener {

        String getCourseName();

        String getProductAgencyId();

        String getProductId();

        String getProductType();

        void onAddressViewChanged(boolean show);
    }
}
