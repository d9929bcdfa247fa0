/*
 * A contact panel that parses a JSON payload into three lists (service chat accounts, groups and
 * phone numbers) and builds one clickable row per entry inside an inflated container. setData must
 * run before refreshUI, or refreshUI(String) does both in that order. refreshUI clears the
 * container first, so repeated calls don't stack rows. A row click opens a chat, joins a group or
 * opens the dialer through startActivity on the stored context. It then reports the click with the
 * course id, term id and price set through the setters. A group's join URL is fetched by a POST on
 * first use and cached on the group object.
 */
package com.tencent.edu.module.course.detail.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.edu.common.httpclient.EduHttpClient;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edutea.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系方式列表控件
 *
 */
public class ContactListView extends LinearLayout {
    /**
     * The three lists are created in init, filled by setData and read by refreshUI, so neither
     * method has to check them for null.
     */
    private ArrayList<ServiceQQ> serviceQQs = null;
    private ArrayList<Qun> qunlist = null;
    private ArrayList<String> tellist = null;
    private LinearLayout mContactListContainer = null;
    private Button mCancelBtn = null;
    private Context mContext = null;
    private String mCourseId = null;
    private String mTermId = null;
    /**
     * Price in hundredths; reportClickEvent divides it by 100, so 1999 is sent as 19.99.
     */
    private int mPrice = 0;

    public ContactListView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ContactListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Appends one fixed entry to each list; refreshUI must run afterwards for the rows to appear.
     */
    private void addTestData() {
        Qun tempqun = new Qun("10000001", "测试群");
        qunlist.add(tempqun);
        ServiceQQ uin = new ServiceQQ("测试人员", "10000002", "");
        serviceQQs.add(uin);
        tellist.add("10086");
    }

    /**
     * Fetches the group's join URL from the server, encodes it, caches it on qunItem so later
     * joins skip the request, and starts the join. The failure handlers only call the base class,
     * so after a failed request mEncodeUrl stays null and the next tap sends the request again.
     */
    private void getGroupEncode(Qun qunItem) {
        // The cookie and referer headers are set on the client before posting, so the request
        // carries the current login.
        EduHttpClient.addHeader("Cookie", KernelUtil.genGeneralCookie());
        EduHttpClient.addHeader("Referer", "https://edu-portal.example");
        RequestParams params = new RequestParams();
        params.put("group", qunItem.mId);
        EduHttpClient.post("https://mobileapp.edu-portal.example/cgi-bin/encoder", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                JSONObject jsobj;
                try {
                    jsobj = response.getJSONObject("result");
                    String url = jsobj.getString("url");
                    // Stored already encoded, because onJoinQQGroup appends the value to its URI
                    // as is.
                    qunItem.mEncodeUrl = URLEncoder.encode(url);
                    onJoinQQGroup(qunItem.mEncodeUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

        });
    }

    private void init() {
        serviceQQs = new ArrayList<ServiceQQ>();
        qunlist = new ArrayList<Qun>();
        tellist = new ArrayList<String>();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with this view as root attaches the layout to it, which is why the container
        // and the cancel button can be looked up right after.
        inflater.inflate(R.layout.layout_course_contactlist, this);
        mContactListContainer = (LinearLayout) findViewById(R.id.contactlistContainer);
        mCancelBtn = (Button) findViewById(R.id.contactlist_cancel);
    }

    /**
     * Returns false when startActivity throws, for instance when no installed app handles the URI.
     * The callers in this class ignore the result.
     */
    private boolean onJoinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=" + key));
        try {
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    public boolean createQQChat(String uin) {
        Intent intent = new Intent();
        // The uin goes into the chat URI's query as given; the method returns true only if
        // startActivity does not throw.
        String url = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s&version=1", uin);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns false without acting when the IM SDK login is absent or no group id equals key. A
     * match returns true even when the join is still waiting on the network request. Row clicks
     * pass the id through URLEncoder, which leaves digit-only ids such as 10000001 unchanged, so
     * those still match.
     */
    public boolean joinQQGroup(String key) {
        if (!LoginMgr.getInstance().isIMSDKLogin()) {
            return false;
        }

        for (int i = 0; i < qunlist.size(); i++) {
            if (key.equals(qunlist.get(i).mId)) {
                if (qunlist.get(i).mEncodeUrl != null) {
                    onJoinQQGroup(qunlist.get(i).mEncodeUrl);
                } else {
                    getGroupEncode(qunlist.get(i));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
     */
    public boolean jumpToTel(String tel) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + tel));
        try {
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public void refreshUI() {
        // Null only if init found no container in the inflated layout.
        if (mContactListContainer == null) {
            return;
        }
        mContactListContainer.removeAllViews();
        // v outlives all three loops, so the last row added, whatever its kind, can have its
        // divider hidden at the end.
        View v = null;
        // refresh cc qq list
        for (int i = 0; i < serviceQQs.size(); i++) {
            // Inflated with no parent, so addView gives the row the container's default layout
            // params.
            v = LayoutInflater.from(mContext).inflate(R.layout.layout_contact_person_item, null);
            ContactItemViewHolder holder = new ContactItemViewHolder();
            holder.imgView = (ImageView) v.findViewById(R.id.contacttype_img);
            holder.contactText = (TextView) v.findViewById(R.id.contacttext);
            holder.position = i;
            // The holder goes into the view's tag so the click listener can read the row's id back
            // from the clicked view.
            v.setTag(holder);

            holder.imgView.setImageResource(R.drawable.qq_icon);
            holder.contactText.setText(serviceQQs.get(i).mNick);
            // The row's click target is the uin, not the nick it shows.
            holder.id = serviceQQs.get(i).mUin;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactItemViewHolder holder = (ContactItemViewHolder) view.getTag();
                    if (holder != null) {
                        createQQChat(holder.id);
                        reportClickEvent("coursedetail_detail_contactinstitutionQQ");
                    }
                }
            });
            mContactListContainer.addView(v);
        }

        // refresh Qun list
        if (!KernelUtil.isWXLogin()) {
            for (int i = 0; i < qunlist.size(); i++) {
                v = LayoutInflater.from(mContext).inflate(R.layout.layout_contact_person_item, null);
                ContactItemViewHolder holder = new ContactItemViewHolder();
                holder.imgView = (ImageView) v.findViewById(R.id.contacttype_img);
                holder.contactText = (TextView) v.findViewById(R.id.contacttext);
                holder.position = i;
                v.setTag(holder);

                holder.imgView.setImageResource(R.drawable.qqqun_icon);
                holder.contactText.setText(qunlist.get(i).mName);
                holder.id = qunlist.get(i).mId;
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContactItemViewHolder holder = (ContactItemViewHolder) view.getTag();
                        if (holder != null) {
                            joinQQGroup(URLEncoder.encode(holder.id));
                            reportClickEvent("coursedetail_detail_contactinstitutionQQGroup");
                        }
                    }
                });
                mContactListContainer.addView(v);
            }
        }

        // refresh tel list
        for (int i = 0; i < tellist.size(); i++) {
            v = LayoutInflater.from(mContext).inflate(R.layout.layout_contact_person_item, null);
            ContactItemViewHolder holder = new ContactItemViewHolder();
            holder.imgView = (ImageView) v.findViewById(R.id.contacttype_img);
            holder.contactText = (TextView) v.findViewById(R.id.contacttext);
            holder.position = i;
            v.setTag(holder);

            holder.imgView.setImageResource(R.drawable.tel_icon);
            holder.contactText.setText(tellist.get(i));
            // Phone rows store no id; the click reads the number back from the row's text.
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactItemViewHolder holder = (ContactItemViewHolder) view.getTag();
                    if (holder != null) {
                        jumpToTel(holder.contactText.getText().toString());
                        reportClickEvent("coursedetail_detail_contactinstitutionTel");
                    }
                }
            });
            mContactListContainer.addView(v);
        }

        // 隐藏最后一个item的下离线
        if (v != null) {
            ImageView viewDivider = (ImageView) v.findViewById(R.id.contact_item_divider);
            if (viewDivider != null) {
                viewDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null course id is sent as empty text, but the term id is sent as set. The price is divided
     * by 100 as a float before it is turned into text.
     */
    public void reportClickEvent(String type) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("course_id", mCourseId == null ? "" : mCourseId);
        extras.put("term_id", mTermId);
        extras.put("course_fee", String.valueOf(((float) mPrice) / 100));
        Report.reportCustomData(type, true, -1L, extras, false);
    }

    public void refreshUI(String jsonStr) {
        setData(jsonStr);
        refreshUI();
    }

    /**
     * 设置联系列表数据
     *
     * @param jsonData
     */
    public void setData(String jsonData) {
        // The lists are cleared before parsing, so a malformed payload leaves them empty or
        // holding only the entries parsed before the error, which is only logged. getJSONArray
        // throws on a missing key, so a payload without quns keeps its chat accounts but loses its
        // phone numbers.
        try {
            serviceQQs.clear();
            qunlist.clear();
            tellist.clear();
            JSONObject jsobj = new JSONObject(jsonData);
            JSONArray jsarray = null;
            //qq uin
            jsarray = jsobj.getJSONArray("service_qq");
            if (jsarray != null) {
                int nlen = jsarray.length();
                String nick = null;
                String uin = null;
                String url = null;
                for (int i = 0; i < nlen; i++) {
                    JSONObject obj = jsarray.getJSONObject(i);
                    nick = obj.getString("nick");
                    uin = obj.getString("uin");
                    // Every entry needs nick, uin and url; a single missing field ends the whole
                    // parse here.
                    url = obj.getString("url");
                    ServiceQQ serqq = new ServiceQQ(nick, uin, url);
                    serviceQQs.add(serqq);
                }
            }

            //qun list
            jsarray = jsobj.getJSONArray("quns");
            if (jsarray != null) {
                int qunlen = jsarray.length();
                String id = null;
                String name = null;
                for (int j = 0; j < qunlen; j++) {
                    JSONObject obj = jsarray.getJSONObject(j);
                    id = obj.getString("id");
                    name = obj.getString("name");
                    Qun qun = new Qun(id, name);
                    qunlist.add(qun);
                }
            }
            //tel list
            jsarray = jsobj.getJSONArray("tel_list");
            if (jsarray != null) {
                int len = jsarray.length();
                for (int j = 0; j < len; j++) {
                    String tel = jsarray.getString(j);
                    tellist.add(tel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }

    /**
     * 设置cancel按钮监听
     *
     * @param listener
     */
    public void setOnCancelClickListener(OnClickListener listener) {
        // Does nothing if the layout held no cancel button.
        if (mCancelBtn != null) {
            mCancelBtn.setOnClickListener(listener);
        }
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public void setTermId(String termId) {
        mTermId = termId;
    }

    /**
     * Per-row data attached as the view tag and read back in the click listeners.
     */
    private class ContactItemViewHolder {
        ImageView imgView;
        TextView contactText;
        String id;
        int position;
    }

    public class ServiceQQ {
        public String mNick = null;
        public String mUin = null;
        public String mUrl = null;

        public ServiceQQ(String nick, String uin, String url) {
            mNick = nick;
            mUin = uin;
            mUrl = url;
        }
    }

    /**
     * mEncodeUrl stays null until getGroupEncode fills it, and joinQQGroup uses that null to
     * decide whether a join needs a network request.
     */
    public class Qun {
        public String mId = null;
        public String mName = null;
        public String mEncodeUrl = null;

        public Qun(String id, String name) {
            mId = id;
            mName = name;
        }
    }

}
