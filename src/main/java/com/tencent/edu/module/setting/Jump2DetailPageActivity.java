/*
 * Debug screen that opens a course, package, task or web page from typed ids or a URL. The last
 * course id and term id are kept in the "edu_normal_data" preferences. onCreate fills the fields
 * from them, each jump button saves what it used before opening the target, and the clear button
 * empties both the fields and the stored values.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.packagedetail.PackageDetailActivity;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskExtraInfo;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edutea.R;

public class Jump2DetailPageActivity extends EduCompatActivity {
    /**
     * Preference keys, both stored in the "edu_normal_data" file and shared by all buttons.
     */
    private static final String KEY_LAST_INPUT_CID = "last_input_cid";
    private static final String KEY_LAST_INPUT_TID = "last_input_tid";
    public static void start(Context context) {
        context.startActivity(new Intent(context, Jump2DetailPageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump2detailpagelayout);
        setCommonActionBar();
        setActionBarTitle(R.string.debug_jump2detailpage);
        final EditText mEditText = (EditText) findViewById(R.id.courseid_edittext);
        final EditText mTermIdText = (EditText) findViewById(R.id.termid_edittext);
        final EditText mUrlText = (EditText) findViewById(R.id.url_edittext);
        // Null or empty stored values are skipped, so after a clear the fields start blank.
        String lastCid = SharedPrefsUtil.getString("edu_normal_data", KEY_LAST_INPUT_CID, null);
        if (!TextUtils.isEmpty(lastCid)) {
            mEditText.setText(lastCid);
        }
        String lastTid = SharedPrefsUtil.getString("edu_normal_data", KEY_LAST_INPUT_TID, null);
        if (!TextUtils.isEmpty(lastTid)) {
            mTermIdText.setText(lastTid);
        }
        findViewById(R.id.jump_course_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputStr = mEditText.getText().toString().trim();
                // Input is trimmed before the emptiness check, so whitespace-only input is
                // ignored and nothing is saved or opened.
                if (!TextUtils.isEmpty(inputStr)) {
                    inputStr = inputStr.trim();
                    SharedPrefsUtil.putSting("edu_normal_data", KEY_LAST_INPUT_CID, inputStr);
                    CourseDetailExtraInfo courseDetailInfo = new CourseDetailExtraInfo();
                    courseDetailInfo.courseId = inputStr;
                    CourseDetailActivity.startActivity(courseDetailInfo);
                }
            }
        });

        // Reads the same course id field as the course button and saves it under the same key. The
        // id is passed on with a fixed 0 as the third argument.
        findViewById(R.id.jump_package_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputStr = mEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(inputStr)) {
                    inputStr = inputStr.trim();
                    SharedPrefsUtil.putSting("edu_normal_data", KEY_LAST_INPUT_CID, inputStr);
                    PackageDetailActivity.startPackageDetailActivity(Jump2DetailPageActivity.this, inputStr, 0);
                }
            }
        });

        findViewById(R.id.jump_task_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputStr = mEditText.getText().toString().trim();
                String inputTermIdStr = mTermIdText.getText().toString().trim();
                // Both ids must be non-empty after trimming. If either is missing, nothing is
                // saved, so a lone course id is not stored by this button.
                if (!TextUtils.isEmpty(inputStr) && !TextUtils.isEmpty(inputTermIdStr)) {
                    inputStr = inputStr.trim();
                    SharedPrefsUtil.putSting("edu_normal_data", KEY_LAST_INPUT_CID, inputStr);
                    inputTermIdStr = inputTermIdStr.trim();
                    SharedPrefsUtil.putSting("edu_normal_data", KEY_LAST_INPUT_TID, inputTermIdStr);
                    CourseTaskExtraInfo taskExtraInfo = new CourseTaskExtraInfo();
                    taskExtraInfo.courseId = inputStr;

                    taskExtraInfo.termId = inputTermIdStr;
                    CourseTaskActivity.jumpToCourseTaskActivity(taskExtraInfo);
                }
            }
        });

        findViewById(R.id.jump_url_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is neither trimmed nor saved, so surrounding whitespace is passed on and
                // the field is not refilled on the next visit.
                String urlText = mUrlText.getText().toString();
                if (!TextUtils.isEmpty(urlText)) {
                    WebOpenUrlActivity.start(v.getContext(), urlText);
                }
            }
        });

        // Stored values are overwritten with empty strings rather than removed; the isEmpty checks
        // at start treat them as nothing stored.
        findViewById(R.id.clear_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
                mTermIdText.setText("");
                mUrlText.setText("");
                SharedPrefsUtil.putSting("edu_normal_data", KEY_LAST_INPUT_CID, "");
                SharedPrefsUtil.putSting("edu_normal_data", KEY_LAST_INPUT_TID, "");
                SharedPrefsUtil.putSting("edu_normal_data", KEY_LAST_INPUT_CID, "");
            }
        });
    }
}
