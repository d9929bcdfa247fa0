/*
 * Reusable row showing an info title, an explanation, a status text, a right arrow icon and a
 * divider. It inflates item_personal_info_collection into itself. Every constructor calls
 * initView, which binds the child views and applies any XML attributes. initView also makes a tap
 * anywhere on the row call PermissionsDispatcher.gotoSetting. The owning screen calls setInfoState
 * to show whether the permission is open.
 */
package com.tencent.edu.module.privacy;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edutea.R;

public class PersonalInfoCollectionItemView extends RelativeLayout {
    private TextView  mInfoTv;
    private TextView  mInfoExplainTv;
    private View      mDividerLineView;
    private ImageView mRightDetailIv;
    private TextView  mSettingDetailTv;

    /**
     * Kept for the click handler and for the string lookups in setInfoState.
     */
    private Context   mContext;


    public PersonalInfoCollectionItemView(Context context) {
        super(context);
        // With no attributes, the texts and visibilities stay as the inflated layout defines them.
        initView(context,null);
    }

    public PersonalInfoCollectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public PersonalInfoCollectionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext  = context;
        // Passing this as the root attaches the item layout as children of this RelativeLayout, so
        // the findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.item_personal_info_collection, this);
        mInfoTv = (TextView)  findViewById(R.id.infoTv);
        mInfoExplainTv = (TextView)  findViewById(R.id.infoExplainTv);
        mDividerLineView = findViewById(R.id.dividerLine);
        mRightDetailIv = (ImageView) findViewById(R.id.rightDetailIv);
        mSettingDetailTv = (TextView) findViewById(R.id.settingDetailTv);

        if (attrs!= null){
            // Values are read by index in the styleable's order: 1 is the info text, 0 the
            // explanation, 2 the arrow icon's visibility and 3 the divider's; both booleans
            // default to true when the attribute is absent.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PersonalInfoCollectionItemView);
            String infoText = ta.getString(1);
            String infoExplainText = ta.getString(0);
            boolean infoTextVisible = ta.getBoolean(2,true);
            boolean dividerLineVisible = ta.getBoolean(3,true);
            // Every value is read before recycle, because the TypedArray must not be used after
            // it.
            ta.recycle();
            setInfoText(infoText);
            setInfoExplainText(infoExplainText);
            setDividerVisible(dividerLineVisible);
            setRightDetailIconVisible(infoTextVisible);
        }

        // The listener is set whether or not attributes were given, so every row opens the
        // settings screen.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionsDispatcher.gotoSetting(mContext);
            }
        });
    }

    private void setInfoExplainText(String explainText){
        mInfoExplainTv.setText(explainText);
    }

    private void setInfoText(String infoText){
        mInfoTv.setText(infoText);
    }

    public void setDividerVisible(boolean isVisible){
        // A hidden divider is INVISIBLE and keeps its space, while a hidden icon is GONE and frees
        // its space.
        mDividerLineView.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    /**
     * true shows the open string; false shows the go-to-settings string.
     */
    public void setInfoState(boolean isOpen){
        mSettingDetailTv.setText(isOpen ? mContext.getString(R.string.personal_information_collection_setting_open)
                : mContext.getString(R.string.personal_information_collection_go_setting));
    }

    public void setRightDetailIconVisible(boolean isVisible){
        mRightDetailIv.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
