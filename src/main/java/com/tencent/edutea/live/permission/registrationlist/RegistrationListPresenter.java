/*
 * Drives the registration-application panel. It keeps the applicant list that the adapter displays
 * and fetches that list through RegistrationListModel. It also sends agree, reject and
 * accept-new-applications requests to the course backend over HTTP. After each fetch the list ends
 * with one placeholder row with no uid, which carries the accept-new-applications state, so
 * applicant counts use size minus one. enterRoom must run first, because every request reads the
 * term id from mRoomInfo; mCanApply 0 means new applications are accepted.
 */
package com.tencent.edutea.live.permission.registrationlist;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.http.Callback;
import com.tencent.edu.http.Response;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.util.OkHttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名申请列表
 */
public class RegistrationListPresenter {
    private static final String TAG = "RegistrationListPresenter";
    /**
     * Shared by reference with the adapter, so an edit here followed by a notify call changes what
     * the RecyclerView shows. Real applicants come first and the placeholder row from
     * addBottomLockItem is last.
     */
    private List<ApplyUserInfo> mApplyUserInfos = new ArrayList<>();
    private RegistrationListAdapter mAdapter;
    private RegistrationListModel mRegistrationListModel;
    // 当前是否可以申请报名
    private int mCanApply;
    // 房间信息
    private RoomInfo mRoomInfo;
    // 报名申请列表
    private RegistrationListView mRegistrationListView;
    /**
     * Receives the model's fetch result. Both branches rebuild the list on the UI thread and
     * re-append the placeholder, so a failure leaves only the placeholder and the title count
     * shows 0.
     */
    private CompleteCallback mCompleteCallback = new CompleteCallback() {
        @Override
        public void onFailed() {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    mApplyUserInfos.clear();
                    addBottomLockItem();
                    onRegistrationListChanged();

                }
            });

        }

        @Override
        public void onSuccess(List<ApplyUserInfo> possibleRoomUsers) {
            EduLog.i(TAG, Arrays.toString(possibleRoomUsers.toArray()));
            // The model's list is copied here, and the adapter's list is changed on the UI thread.
            final List<ApplyUserInfo> users = new ArrayList<>(possibleRoomUsers);
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    mApplyUserInfos.clear();
                    mApplyUserInfos.addAll(users);
                    addBottomLockItem();
                    onRegistrationListChanged();

                }
            });
        }
    };
    /**
     * Routes row clicks by the clicked view's id. One id sends a reject and another an agree for
     * that row's single uid, passing all=false so only matching rows are removed on success. The
     * third id flips the accept-new-applications state.
     */
    private RegistrationListAdapter.ActionClickListener mActionClickListener = new RegistrationListAdapter.ActionClickListener() {
        @Override
        public void onClick(View convertView, int position, ApplyUserInfo applyUserInfo) {
            switch (convertView.getId()) {
                case R.id.tv_action_to_student:
                    EduLog.d(TAG, "拒接申请, index: %s, uid: %s ", position, applyUserInfo.uid);
                    List<String> rejectUid = new ArrayList<>();
                    rejectUid.add(applyUserInfo.uid);
                    processPrivateApplyWithOriPost(rejectUid, false, position, false);
                    break;
                case R.id.tv_forbid_speaking:
                    EduLog.d(TAG, "同意申请, index: %s, uid: %s ", position, applyUserInfo.uid);
                    List<String> agreeUid = new ArrayList<>();
                    agreeUid.add(applyUserInfo.uid);
                    processPrivateApplyWithOriPost(agreeUid, true, position, false);
                    break;
                case R.id.rl_apply_bottom_action:
                    EduLog.d(TAG, "改变是否可以申请报名状态: ");
                    // Passes the current value; setTermCanApply sends the opposite one.
                    setTermCanApply(mCanApply);
                    break;
            }
        }
    };
    /**
     * Agree-all collects the uid of every row except the last placeholder and sends them in one
     * request with index -1 and all=true, so success clears every applicant row. With only the
     * placeholder present the loop runs zero times and an empty uid array is sent.
     */
    private RegistrationListView.TitleActionListener mTitleActionListener = new RegistrationListView.TitleActionListener() {
        @Override
        public void onClick() {
            EduLog.d(TAG, "报名申请: 全部同意");
            List<String> agreeUid = new ArrayList<>();
            for (int i = 0; i < getUserInfosSizeMinusOne(); i++) {
                agreeUid.add(mApplyUserInfos.get(i).uid);
            }
            processPrivateApplyWithOriPost(agreeUid, true, -1, true);
        }
    };
    private RegistrationListView.BottomActionListener mBottomActionListener = new RegistrationListView.BottomActionListener() {
        @Override
        public void onClick() {
            setTermCanApply(mCanApply);
        }
    };

    /**
     * The adapter is built on mApplyUserInfos itself, and the view's title and bottom-bar
     * callbacks are wired to this presenter here.
     */
    public RegistrationListPresenter(RegistrationListView view) {
        mRegistrationListView = view;
        mAdapter = new RegistrationListAdapter(mApplyUserInfos);
        mRegistrationListView.setAdapter(mAdapter);
        mRegistrationListModel = new RegistrationListModel();
        mAdapter.setActionClickListener(mActionClickListener);
        mRegistrationListView.setTitleActionListener(mTitleActionListener);
        mRegistrationListView.setBottomActionListener(mBottomActionListener);
    }

    /**
     * Appends the placeholder row. Its isCanApply is true when mCanApply is 0, matching the
     * unlocked style the view shows for that value.
     */
    private void addBottomLockItem() {
        ApplyUserInfo apply = new ApplyUserInfo();
        apply.setCanApply(mCanApply == 0);
        apply.setLockStyle(false);
        mApplyUserInfos.add(apply);
    }
    /**
     * Reads result.can_apply for the current term into mCanApply and updates the anchored bar's
     * icon and text on the UI thread. A non-200 code, a null body or JSON without result.can_apply
     * is logged and leaves mCanApply unchanged.
     */
    private void getTermCanApply() {
        String url = String.format("https://ke.qq.com/cgi-proxy/jisu/get_term_can_apply?tid=%d", mRoomInfo.getTermId());
        EduLog.d(TAG, "start request :%s", url);
        OkHttpUtil.getInstance().addCookieHeader(UserInfoMgr.getInstance().getPlantCookie())
                .addRefererHeader("https://ke.qq.com")
                .url(url).executeByGet(new Callback() {
            @Override
            public void onFailure(Throwable e) {
                EduLog.e(TAG, "getTermCanApply failed: ", e);
            }

            @Override
            public void onSuccess(Response response) {
                if (response.code() != 200) {
                    EduLog.e(TAG, "getTermCanApply failed: response.code is not 200, is %s", response.code());
                    return;
                }

                String rsp = response.string();
                if (rsp == null) {
                    EduLog.e(TAG, "getTermCanApply failed: rsp is null");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(rsp);
                    JSONObject jsonObjectReslt = jsonObject.getJSONObject("result");
                    int canApply = jsonObjectReslt.getInt("can_apply");
                    EduLog.d(TAG, "getTermCanApply suc: canApply %d", canApply);
                    mCanApply = canApply;
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mRegistrationListView.switchAnchoringLockStyle(mCanApply == 0);
                        }
                    });
                } catch (JSONException e) {
                    EduLog.e(TAG, "getTermCanApply failed: ", e);
                    e.printStackTrace();
                }
            }
        });
    }

    // ApplyUserInfo有一个空的LockInfo,心里默认+1
    private int getUserInfosSizeMinusOne() {
        // Counts real applicants: size 4 (three applicants plus the placeholder) gives 3, and an
        // empty list gives 0 rather than -1, so loops and the title count never go negative.
        int size = mApplyUserInfos.size() - 1;
        size = size >= 0 ? size : 0;
        return size;
    }

    /**
     * @param agree   true是同意，false是拒接
     */
    private void processPrivateApplyWithOriPost(List<String> uidList, boolean agree, final int index, final boolean all) {
        // type	否	int32	类型	0:同意 1:拒绝
        final int type = agree ? 0 : 1;
        // Sends tid, uid_list as a JSON array string such as ["a","b"], and type as a form POST,
        // with the same cookie and referer headers as the GET calls. A transport failure or
        // non-200 code is only logged and the list stays as it was.
        String url = "https://ke.qq.com/cgi-proxy/jisu/process_private_apply?";
        OkHttpClient client = new OkHttpClient();
        JSONArray jsonArray = new JSONArray(uidList);
        FormBody formBody = new FormBody.Builder()
                .add("tid", "" + mRoomInfo.getTermId())
                .add("uid_list", jsonArray.toString())
                .add("type", "" + type)
                .build();
        Request request = new Request.Builder().url(url)
                .addHeader("Cookie", UserInfoMgr.getInstance().getPlantCookie())
                .addHeader("Referer", "https://ke.qq.com")
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EduLog.e(TAG, "processPrivateApply false: ", e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                int code = response.code();
                // Only the status code is used, so the body is closed at once to release the
                // connection.
                response.close();
                if (code != 200) {
                    EduLog.e(TAG, "processPrivateApply failed: response.code is not 200, is %s", code);
                    return;
                }
                EduLog.d(TAG, "processPrivateApply suc: type:%s", type);

                // This runs on an OkHttp background thread, so the list change and the UI refresh
                // are posted to the main thread.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                // An empty list has no placeholder either, so there is nothing to remove or index.
                if (mApplyUserInfos.size() == 0) {
                    EduLog.d(TAG, "processPrivateApplyWithOriPost onResponse: mApplyUserInfos.size == 0 return");
                    return;
                }

                // Bulk agree keeps only the placeholder. It is read from the last index before
                // clearing and then re-added, so the state it carries survives.
                if (index == -1 || all) {
                    ApplyUserInfo apply = mApplyUserInfos.get(getUserInfosSizeMinusOne());
                    mApplyUserInfos.clear();
                    mApplyUserInfos.add(apply);
                } else {
                    // The rows are found again by uid, because the list may have changed since
                    // the click. The placeholder has no uid and stays last.
                    for (int i = getUserInfosSizeMinusOne() - 1; i >= 0; i--) {
                        if (uidList.contains(mApplyUserInfos.get(i).uid)) {
                            mApplyUserInfos.remove(i);
                        }
                    }
                }

                        // Same refresh as onRegistrationListChanged: redraw, update the count,
                        // then recheck the bottom row 100 ms later.
                        mAdapter.notifyDataSetChanged();
                        mRegistrationListView.updateStudentNum(getUserInfosSizeMinusOne());
                        ThreadMgr.postToUIThread(new Runnable() {
                            @Override
                            public void run() {

                                isVisBottom(mRegistrationListView.getRecyclerView());
                            }
                        }, 100);

                    }
                });
            }
        });
    }

    private void setTermCanApply(final int canApply) {
        // The request sends the opposite of canApply: 0 becomes 1 and any other value becomes 0.
        // With mCanApply 0, can_apply=1 is sent; on success mCanApply becomes 1, the placeholder's
        // isCanApply becomes false and the bar shows the locked icon.
        String url = String.format("https://ke.qq.com/cgi-proxy/jisu/set_term_can_apply?tid=%d&can_apply=%d", mRoomInfo.getTermId(), (canApply == 0 ? 1 : 0));
        EduLog.d(TAG, "start request :%s", url);
        OkHttpUtil.getInstance().addCookieHeader(UserInfoMgr.getInstance().getPlantCookie())
                .addRefererHeader("https://ke.qq.com")
                .url(url).executeByGet(new Callback() {
            @Override
            public void onFailure(Throwable e) {
                EduLog.e(TAG, "setTermCanApply failed: ", e);
            }

            @Override
            public void onSuccess(Response response) {
                if (response.code() != 200) {
                    EduLog.e(TAG, "setTermCanApply failed: response.code is not 200, is %s", response.code());
                    return;
                }

                ApplyUserInfo info = new ApplyUserInfo();
                info.isCanApply = canApply != 0;
                // 这个列表是有一个ApplyUserInfo是空的,自娱自乐,为了统计数量时可以- 1
                mApplyUserInfos.set(getUserInfosSizeMinusOne(), info);
                mCanApply = canApply == 0 ? 1 : 0;
                EduLog.d(TAG, "setTermCanApply suc: mCanApply %s", mCanApply);
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                        mRegistrationListView.switchAnchoringLockStyle(mCanApply == 0);
                    }
                });
            }
        });
    }

    /**
     * Must be called before any request method, since they all read the term id from roomInfo; it
     * also starts loading the accept-new-applications state.
     */
    public void enterRoom(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
        getTermCanApply();
    }

    /**
     * Sets how the state is shown from the scroll position. When the last row is not completely on
     * screen, the placeholder gets lock style and the anchored bar is hidden after 200 ms. When
     * the last row is fully visible, lock style is cleared and the bar is shown. Each branch swaps
     * in a new ApplyUserInfo that copies only isCanApply.
     */
    public void isVisBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            EduLog.e(TAG, "recyclerView is null");
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();
        //屏幕中最后一个可看到的item的位置
        int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();

        //当前RecyclerView的所有子项个数
        int itemCount = linearLayoutManager.getItemCount();
        EduLog.d(TAG, "lastCompletelyVisibleItemPosition: %s, totalItemCount: %s ", lastVisibleItemPosition, itemCount);
        if (mApplyUserInfos.size() == 0) {
            EduLog.d(TAG, "isVisBottom mApplyUserInfos.size == 0 return");
            return;
        }
        if (lastVisibleItemPosition < itemCount - 1) {

            // -1 means no item is completely visible, for example before layout, so nothing is
            // changed.
            if (lastVisibleItemPosition < 0) {
                EduLog.d(TAG, "lastCompletelyVisibleItemPosition < 0, is %s", lastVisibleItemPosition);
                return;
            }
            ApplyUserInfo info = new ApplyUserInfo();
            info.isCanApply = mApplyUserInfos.get(getUserInfosSizeMinusOne()).isCanApply;
            info.isLockStyle = true;
            mApplyUserInfos.set(getUserInfosSizeMinusOne(), info);
            // The placeholder is taken to be the adapter's last item, so only that position is
            // rebound.
            mAdapter.notifyItemChanged(itemCount - 1);
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    mRegistrationListView.setAnchoringLockVisibility(false);
                }
            }, 200);
        } else {
            ApplyUserInfo info = new ApplyUserInfo();
            info.isCanApply = mApplyUserInfos.get(getUserInfosSizeMinusOne()).isCanApply;
            info.isLockStyle = false;
            mApplyUserInfos.set(getUserInfosSizeMinusOne(), info);
            mAdapter.notifyItemChanged(itemCount - 1);
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    mRegistrationListView.setAnchoringLockVisibility(true);
                }
            }, 200);
        }
    }

    public void onDestroy() {
    }

    /**
     * Called after the list is rebuilt. It redraws all rows and sets the title count without the
     * placeholder. The 100 ms delay gives the RecyclerView time to lay out the new rows before
     * isVisBottom reads visibility.
     */
    public void onRegistrationListChanged() {
        mAdapter.notifyDataSetChanged();
        mRegistrationListView.updateStudentNum(getUserInfosSizeMinusOne());
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                isVisBottom(mRegistrationListView.getRecyclerView());
            }
        }, 100);
    }

    /**
     * 请求报名申请列表
     */
    public void updateApplicationList() {
        // The bar stays hidden while loading; isVisBottom shows it again once the fetched list is
        // laid out and its last row fits.
        mRegistrationListView.setAnchoringLockVisibility(false);
        mRegistrationListModel.fetchRegistrationList(mRoomInfo.getTermId(), mCompleteCallback);

    }

    /**
     * Implemented by mCompleteCallback and handed to RegistrationListModel.fetchRegistrationList,
     * which reports either the fetched applicants or a failure.
     */
    public interface CompleteCallback {
        void onSuccess(List<ApplyUserInfo> list);

        void onFailed();
    }
}
