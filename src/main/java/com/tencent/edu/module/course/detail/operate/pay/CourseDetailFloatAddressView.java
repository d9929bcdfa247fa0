/*
 * Float-layer view that shows either an add-address entry or the filled receiver's name, phone and
 * address, under a title and an optional checkbox. setAddress records whether the address is
 * mandatory and then calls updateAddress, which picks the visible area and the title; the checkbox
 * is shown only when the address is optional. Tapping the receiver row or the add-address entry
 * opens a web page built from the listener's product parameters, and tapping the title toggles the
 * checkbox when it is visible. Callers read needInputAddress, hasAddress and getAddressId to learn
 * the current choice.
 */
package com.tencent.edu.module.course.detail.operate.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edutea.R;

/**
 * 浮层 填写地址view
 */
public class CourseDetailFloatAddressView extends RelativeLayout {
    //填写
    private static final String sEditAddressUrl = "https://m.edu.example/addrEdit.html?_bid=167&productid_fid=%s&productid_sid=%s&productid_type=%s&bind=1";
    private View mAddAddressLayout;
    private TextView mAddAddressTextView;//增加地址
    private View mRreceiverView;

    private TextView mTitleText;
    private TextView mNameText;
    private TextView mPhoneText;
    private TextView mAdressText;

    private CheckBox mAddressCheckBox;
    private View mAddressTitleLayout;

    private boolean mMustFillAddress;//是否必须填写地址信息


    private Context mContext;

    /**
     * Holds the positive addressId of the last info passed to updateAddress, and 0 when that info
     * is null or has no positive id.
     */
    private long mAddressId = 0l;

    /**
     * Last info given to updateAddress, replayed to rebuild the layout when the title tap checks
     * the box again.
     */
    private CourseInfo.UserAddressInfo mAddressInfo;

    public CourseDetailFloatAddressView(Context context) {
        super(context);
        mContext = context;
        initLayout();
    }

    public CourseDetailFloatAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
    }


    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_coursedetail_float_adress, this);
        mNameText = (TextView) findViewById(R.id.receiver_name);
        mPhoneText = (TextView) findViewById(R.id.receiver_phonenum);
        mTitleText = (TextView) findViewById(R.id.title);
        mAdressText = (TextView) findViewById(R.id.receiver_adress);
        mRreceiverView = findViewById(R.id.receiverview);
        mAddAddressLayout = findViewById(R.id.add_address_layout);
        mAddressCheckBox = (CheckBox) findViewById(R.id.address_checkbox);
        mAddAddressTextView = (TextView) findViewById(R.id.add_address_text);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the receiver row or the add-address entry do
                // nothing.
                if (mListener != null) { //填写收件地址
                    Intent intent = new Intent(mContext, WebOpenUrlActivity.class);
                    // The three %s placeholders are filled in order with the product id, agency id
                    // and product type from the listener, and the page opens in
                    // WebOpenUrlActivity.
                    intent.putExtra("url", String.format(sEditAddressUrl, mListener.getProductId(), mListener.getProductAgencyId(), mListener.getProductType()));
                    mContext.startActivity(intent);
                }
            }
        };
        mRreceiverView.setOnClickListener(listener);
        mAddAddressLayout.setOnClickListener(listener);

        mAddressTitleLayout = findViewById(R.id.address_layout_title);
        mAddressTitleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setAddress hides the checkbox when the address is mandatory, so title taps have
                // no effect in that case.
                if (mAddressCheckBox.getVisibility() != View.VISIBLE) {//课程不需要邮寄
                    return;
                }
                boolean isChecked = !mAddressCheckBox.isChecked();
                mAddressCheckBox.setChecked(isChecked);
                if (isChecked) { // 点击后 设置为true
                    // Checking again replays the stored info, so the receiver row or the
                    // add-address entry comes back as it was.
                    updateAddress(mAddressInfo);
                } else {
                    //判断之前的状态，如果之前有填过地址，还是显示原状态
                    if (mAddressInfo == null || mAddressInfo.addressId <= 0) {
                        mRreceiverView.setVisibility(View.GONE);
                        mAddAddressLayout.setVisibility(View.INVISIBLE);
                    } else {
                        mRreceiverView.setVisibility(View.INVISIBLE);
                        mAddAddressLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 是否需要填写收货地址
     */
    public boolean needInputAddress() {
        // Returns true only when an address is required, by being mandatory or checked, and none
        // with a positive id is stored; optional, checked and null info gives true, while
        // unchecked gives false whatever the info.
        if (!mMustFillAddress && !mAddressCheckBox.isChecked()) { //不需要邮寄或者不需要填写地址
            return false;
        }

        // mAddressId is set from a positive addressId and reset to 0 otherwise; the null check
        // on mAddressInfo covers a cleared one.
        if (mAddressInfo == null || mAddressId <= 0) {
            return true;
        }

        return false;
    }

    /**
     * 是否有填写的地址
     */
    public boolean hasAddress() {
        // Reports whether an address is required or selected, not whether one was filled: true
        // whenever it is mandatory or the box is checked.
        if (!mMustFillAddress && !mAddressCheckBox.isChecked()) { //不需要邮寄
            return false;
        }
        return true;
    }

    /**
     * 获取地址id
     */
    public long getAddressId() {
        // 0 while no address with a positive id has been given.
        return mAddressId;
    }

    /**
     * 更新地址
     */
    public void updateAddress(CourseInfo.UserAddressInfo addressInfo) {
        mAddressInfo = addressInfo;
        // Only an id above 0 counts as a filled address; null info or an id of 0 shows the
        // add-address entry instead.
        if (addressInfo != null && addressInfo.addressId > 0) { //已经填写了地址
            mAddAddressLayout.setVisibility(View.GONE);
            mRreceiverView.setVisibility(View.VISIBLE);
            mAddressId = addressInfo.addressId;
            // Each text is replaced only when the new value is non-empty, so an empty field keeps
            // the text of an earlier address.
            if (!TextUtils.isEmpty(addressInfo.phoneNum)) {
                mPhoneText.setText(addressInfo.phoneNum);
            }

            if (!TextUtils.isEmpty(addressInfo.addressReceiver)) {
                mNameText.setText(addressInfo.addressReceiver);
            }

            if (!TextUtils.isEmpty(addressInfo.address)) {
                // The full line joins province, city, district and detail with no separator, and
                // is set only when the detail part is non-empty.
                mAdressText.setText(addressInfo.province + addressInfo.city + addressInfo.district + addressInfo.address);
            }
        } else { //首次填写邮寄地址
            mAddressId = 0l;
            mAddAddressLayout.setVisibility(View.VISIBLE);
            mRreceiverView.setVisibility(View.GONE);
        }
        //文案设定
        if (mMustFillAddress) { //不可取消邮寄
            if (addressInfo != null && addressInfo.addressId > 0) { //已经填写
                mTitleText.setText(R.string.books_address);
            } else { //没有填写地址
                mTitleText.setText(R.string.input_address);
            }
        } else { // 可取消 选择收货地址
            mTitleText.setText(R.string.need_address);
        }
    }

    /**
     * 设定需要邮寄 和邮寄地址
     * @param mustFillAddress 必须填写邮寄地址
     * @param addressInfo 地址信息
     */
    public void setAddress(boolean mustFillAddress, CourseInfo.UserAddressInfo addressInfo) {
        // The flag is set before updateAddress because the title chosen there depends on it.
        mMustFillAddress = mustFillAddress;
        updateAddress(addressInfo);
        mAddressCheckBox.setVisibility(mMustFillAddress ? GONE : VISIBLE);
        // Every call leaves the box checked, so an optional address starts selected and
        // needInputAddress treats it as required until the user unchecks it.
        mAddressCheckBox.setChecked(true);

    }

    /**
     * 设置为红色
     */
    public void setAddAddressViewRed() {
        // Switches the add-address entry to a red background, red text and an error icon; no
        // method here restores the normal look.
        mAddAddressLayout.setBackground(getResources().getDrawable(R.drawable.coupon_btn_red));
        mAddAddressTextView.setTextColor(getResources().getColor(R.color.add_address_red));
        Drawable drawable = getResources().getDrawable(R.drawable.btn_add_error);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
        mAddAddressTextView.setCompoundDrawables(drawable, null, null, null);
    }


    /**
     * 监听接口  填写地址的参数
     */
    public interface IAddressViewListener{
        String getProductId();
        String getProductAgencyId();
        String getProductType();
    }

    /**
     * Supplies the product parameters for the address page and stays null until
     * setAddressViewListener is called.
     */
    private IAddressViewListener mListener;

    /**
     * 监听
     */
    public void setAddressViewListener(IAddressViewListener listener) {
        this.mListener = listener;
    }
}
