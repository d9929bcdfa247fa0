/*
 * Connects MemberListView, MemberListAdapter and MemberListModel for the class member list, and
 * handles removing a student. The constructor builds the adapter over the presenter's own
 * mApplyUserInfos and attaches it to the view. enterRoom must come before updateMemberList or any
 * removal, because both read the term id from mRoomInfo. Fetch results arrive through
 * mCompleteCallback and refill the shared list on the UI thread. A row click opens a confirm
 * dialog; a confirmed removal posts the uid to the server, and on success the matching rows are
 * dropped on the UI thread.
 */
package com.tencent.edutea.live.permission.member;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.commonview.dialog.BaseDialog;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.permission.registrationlist.ApplyUserInfo;
import com.tencent.edutea.login.UserInfoMgr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberListPresenter {
    private static final String TAG = "MemberListPresenter";

    private MemberListAdapter mAdapter;
    private MemberListModel     mMemberListModel;
    private MemberListView      mMemberListView;

    private RoomInfo mRoomInfo;
    /**
     * This same instance is handed to the adapter and is only cleared and refilled, never
     * reassigned, so the adapter always reads the current rows.
     */
    private List<ApplyUserInfo> mApplyUserInfos = new ArrayList<>();


    /**
     * Copies the model's list into the adapter's list. The change and the refresh are posted to
     * the UI thread, because RecyclerView reads the list there.
     */
    private CompleteCallback mCompleteCallback = new CompleteCallback(){
        @Override
        public void onSuccess(List<ApplyUserInfo> memberList) {

            for (ApplyUserInfo info : memberList) {
                EduLog.d(TAG, info.toString());
            }
            // Copied on the calling thread because the model clears and appends to its own list on
            // later fetches.
            final List<ApplyUserInfo> members = new ArrayList<>(memberList);
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    mApplyUserInfos.clear();
                    mApplyUserInfos.addAll(members);
                    // Runs on the UI thread, so the adapter sees the list change and the refresh
                    // together.
                    onMemberListChanged();
                }
            });
        }

        @Override
        public void onFailed() {

        }
    };

    /**
     * Wraps the clicked row's uid in a one-element list, the form the removal request sends.
     */
    private MemberListAdapter.ActionClickListener mActionClickListener = new MemberListAdapter.ActionClickListener() {
        @Override
        public void onClick(int position, ApplyUserInfo info) {
            EduLog.d(TAG, "点击事件: 移除");
            List<String> uidList = new ArrayList<>();
            uidList.add(info.getUid());
            showRemovePrivateStudentConfirm(mMemberListView.getContext(),info.getName(),uidList, position);
        }
    };

    public MemberListPresenter(MemberListView listView) {
        mMemberListView = listView;
        // The adapter must share mApplyUserInfos; the fetch and removal paths change only this
        // list and then notify.
        mAdapter = new MemberListAdapter(mApplyUserInfos);
        mMemberListView.setAdapter(mAdapter);
        mMemberListModel = new MemberListModel();
        mAdapter.setActionClickListener(mActionClickListener);
    }

    public void enterRoom(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
    }

    /**
     * Redraws every row and updates the header count together, so the count always matches the
     * rows shown.
     */
    public void onMemberListChanged() {
        mAdapter.notifyDataSetChanged();
        mMemberListView.updateStudentNum(mApplyUserInfos.size());
    }

    public void updateMemberList() {
        // Throws NullPointerException if enterRoom has not supplied a RoomInfo yet.
        mMemberListModel.fetchMemberList(mRoomInfo.getTermId(), mCompleteCallback);
    }
    public void onDestroy() {

    }

    public interface CompleteCallback {
        void onSuccess(List<ApplyUserInfo> memberList);

        void onFailed();
    }

    /**
     * The position is captured when the row is clicked. After the server replies, the row is
     * found again by uid, because the list may have changed since the click.
     */
    private void showRemovePrivateStudentConfirm(Context context,String nickName,List<String> uidList, int position) {
        final Dialog dialog = new BaseDialog(context, R.style.SimpleDialog);
        dialog.setContentView(R.layout.dialog_kick_out);
        final TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        final TextView text = (TextView) dialog.findViewById(R.id.tv_kick_out_info);
        final TextView leftBtn = (TextView) dialog.findViewById(R.id.tv_cancel);
        final TextView rightBtn = (TextView) dialog.findViewById(R.id.tv_kick_out);
        title.setText("移除学生");
        text.setText(String.format("确定要移除\"%s\"吗，移除后该学生将无法查看课程内容",nickName));
        leftBtn.setText("取消");
        rightBtn.setText("移除");

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is started before the dialog closes; its reply is handled later,
                // after the dialog is gone.
                RemovePrivateStudentWithOriPost(uidList,position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts tid and uid_list, the uids as a JSON array string, as a form with the session cookie
     * and referer headers. Non-2xx replies, unparsable bodies and non-zero retcodes are only
     * logged and leave the list unchanged.
     */
    private void RemovePrivateStudentWithOriPost(List<String> uidList, int position){
        OkHttpClient client = new OkHttpClient();
        JSONArray jsArray = new JSONArray(uidList);
        FormBody formBody = new FormBody.Builder()
                .add("tid",""+mRoomInfo.getTermId())
                .add("uid_list", jsArray.toString())
                .build();
        client.newCall(new Request.Builder()
                .url("https://ke.qq.com/cgi-proxy/jisu/remove_private_student?")
                .addHeader("Cookie",UserInfoMgr.getInstance().getPlantCookie())
                .addHeader("Referer","https://ke.qq.com")
                .post(formBody)
                .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        EduLog.e(TAG, "RemovePrivateStudent false:", e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            if (!response.isSuccessful()) {
                                EduLog.d(TAG, "RemovePrivateStudent false: " + response.code());
                                return;
                            }
                            int retcode;
                            try {
                                // A body without retcode counts as 0 here, which is treated as
                                // success.
                                retcode = new JSONObject(response.body().string()).optInt("retcode", 0);
                            } catch (JSONException e) {
                                EduLog.e(TAG, "RemovePrivateStudent false:", e);
                                return;
                            }
                            if (retcode != 0) {
                                EduLog.d(TAG, "RemovePrivateStudent false: retcode " + retcode);
                                return;
                            }
                            EduLog.d(TAG, "RemovePrivateStudentWithOriPost suc: ");
                            // enqueue callbacks run on an OkHttp background thread, so the list
                            // change is posted to the UI thread, where RecyclerView reads the
                            // list.
                            ThreadMgr.postToUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Walks backwards so that removing index i does not shift the
                                    // entries still to be checked. Rows are matched by uid, not by
                                    // the clicked position, so a refresh between the click and the
                                    // reply does not remove the wrong student.
                                    for (int i = mApplyUserInfos.size() - 1; i >= 0; i--) {
                                        if (uidList.contains(mApplyUserInfos.get(i).getUid())) {
                                            mApplyUserInfos.remove(i);
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    mMemberListView.updateStudentNum(mApplyUserInfos.size());
                                }
                            });
                        } finally {
                            // Runs on every path, including the early returns, so the response
                            // body is always closed.
                            response.body().close();
                        }
                    }
                });
    }
}
