package com.tencent.edu.module.exercisecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edutea.R;
import com.tencent.pbsignup.pbsignin;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The answer sheet shows the teacher's options; the student's picks go to the server as the
 * SignIn request's answer (in option order, whatever order they were tapped), and a single-choice
 * sheet keeps only the last pick.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerSheetTest {

    private TestChannelServer mServer;
    private PortraitAnswerSheetLayout mSheet;

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
        mServer.answer("/wns/eduapp.auth.SignIn", new pbsignin.SignInRsp().toByteArray());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mSheet = new PortraitAnswerSheetLayout(activity);
        activity.setContentView(mSheet);
    }

    @After
    public void tearDown() throws Exception {
        AnswerSheetTimer.get().stop();
        mServer.stop();
    }

    private void open(int optionStyle) {
        AnswerSheetMessage message = new AnswerSheetMessage();
        message.seq = 9;
        message.courseId = 601;
        message.optionsCount = 4;
        message.OptionStyle = optionStyle;
        message.answerTime = 60;
        AnswerSheetTimer.get().setCountTime(message.answerTime);
        mSheet.setSheetMessage(message);
        mSheet.show();
    }

    private void tap(int id) {
        mSheet.findViewById(id).performClick();
    }

    @Test
    public void picksAreCommittedInOptionOrder() throws Exception {
        open(2);
        assertEquals(View.INVISIBLE, mSheet.findViewById(R.id.check_tv_e).getVisibility());
        Button commit = mSheet.findViewById(R.id.btn_commit);
        assertFalse(commit.isEnabled());

        tap(R.id.check_tv_d);
        tap(R.id.check_tv_b);
        assertTrue(commit.isEnabled());
        tap(R.id.btn_commit);

        assertTrue(TestChannelServer.waitFor(() -> "已提交答案：BD".equals(ShadowToast.getTextOfLatestToast())));
        pbsignin.SignInReq req = new pbsignin.SignInReq();
        req.mergeFrom(mServer.request("/wns/eduapp.auth.SignIn").getBody().readByteArray());
        pbsignin.RealReqBody body = new pbsignin.RealReqBody();
        body.mergeFrom(req.real_req_body.get().toByteArray());
        pbsignin.SubCmd0x1ReqAnswerSheet.SubCmd0x3ReqStudentAnswer answer =
                body.msg_subcmd0x1_req_answersheet.msg_subcmd0x3_req_studentanswer;
        assertEquals(3, body.msg_subcmd0x1_req_answersheet.uint32_sub_cmd.get());
        assertEquals(9, answer.uint32_seq.get());
        assertEquals(601, answer.uint32_course_id.get());
        assertEquals(Arrays.asList(1, 3), answer.rpt_uint32_answers.get());
        assertEquals(View.GONE, mSheet.getVisibility());
    }

    @Test
    public void singleChoiceKeepsOnlyLastPick() {
        open(1);
        tap(R.id.check_tv_a);
        tap(R.id.check_tv_c);
        assertFalse(((CheckedTextView) mSheet.findViewById(R.id.check_tv_a)).isChecked());
        assertTrue(((CheckedTextView) mSheet.findViewById(R.id.check_tv_c)).isChecked());
        assertEquals(Arrays.asList(2), AnswerSheetTimer.get().getAnswer());
    }
}
