package com.tencent.mobileqq.pb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.pbcoursemsg.PbCourseMsg;
import com.tencent.pbcoursestudyprogress.Pbcoursestudyprogress;
import com.tencent.pbmsghead.pbmsghead;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/**
 * The protobuf-micro runtime coding the app's own generated messages as their field maps say.
 */
public class MessageMicroTest {

    /** A private chat request as ChatRequester builds it: nested heads, 64-bit uins, repeated elements, bytes. */
    @Test
    public void chatRequestSurvivesARoundTrip() throws Exception {
        PbCourseMsg.Education edu = new PbCourseMsg.Education();
        edu.uint64_from_uin.set(8_000_000_123L);
        edu.uint64_to_uin.set(0xFFFFFFFFFFFFFFFEL);
        edu.uint32_room_id.set(7);
        PbCourseMsg.RoutingHead routingHead = new PbCourseMsg.RoutingHead();
        routingHead.msg_edu.set(edu);

        PbCourseMsg.Text text = new PbCourseMsg.Text();
        text.bytes_str.set(ByteStringMicro.copyFrom("上课了 hello".getBytes(StandardCharsets.UTF_8)));
        PbCourseMsg.Elem textElem = new PbCourseMsg.Elem();
        textElem.msg_text.set(text);
        textElem.uint32_elem_type.set(1);
        PbCourseMsg.Face face = new PbCourseMsg.Face();
        face.uint32_index.set(0x1441);
        PbCourseMsg.Elem faceElem = new PbCourseMsg.Elem();
        faceElem.msg_face.set(face);
        faceElem.uint32_elem_type.set(2);
        PbCourseMsg.RichText richText = new PbCourseMsg.RichText();
        richText.rpt_msg_elems.add(textElem);
        richText.rpt_msg_elems.add(faceElem);
        PbCourseMsg.MsgBody msgBody = new PbCourseMsg.MsgBody();
        msgBody.msg_rich_text.set(richText);

        PbCourseMsg.ReqBody req = new PbCourseMsg.ReqBody();
        req.msg_routing_head.set(routingHead);
        req.msg_body.set(msgBody);
        req.uint32_msg_seq.set(-5);
        req.bytes_sync_cookie.set(ByteStringMicro.copyFrom(new byte[] {0, (byte) 0xFF, 3}));

        PbCourseMsg.ReqBody back = new PbCourseMsg.ReqBody().mergeFrom(req.toByteArray());

        assertEquals(8_000_000_123L, back.msg_routing_head.msg_edu.uint64_from_uin.get());
        assertEquals(0xFFFFFFFFFFFFFFFEL, back.msg_routing_head.msg_edu.uint64_to_uin.get());
        assertEquals(7, back.msg_routing_head.msg_edu.uint32_room_id.get());
        assertEquals(-5, back.uint32_msg_seq.get());
        assertArrayEquals(new byte[] {0, (byte) 0xFF, 3}, back.bytes_sync_cookie.get().toByteArray());
        assertEquals(2, back.msg_body.msg_rich_text.rpt_msg_elems.size());
        PbCourseMsg.Elem first = back.msg_body.msg_rich_text.rpt_msg_elems.get(0);
        assertTrue(first.msg_text.has());
        assertFalse(first.msg_face.has());
        assertEquals("上课了 hello", first.msg_text.bytes_str.get().toStringUtf8());
        PbCourseMsg.Elem second = back.msg_body.msg_rich_text.rpt_msg_elems.get(1);
        assertFalse(second.msg_text.has());
        assertEquals(0x1441, second.msg_face.uint32_index.get());
        assertEquals(2, second.uint32_elem_type.get());
        // the content head was never set, so it is not on the wire
        assertFalse(back.msg_content_head.has());
        assertFalse(back.uint32_msg_rand.has());
        assertArrayEquals(req.toByteArray(), back.toByteArray());
    }

    /** Keys come from the map, fields go in map order, and only present fields are written. */
    @Test
    public void writesTheWireFormatTheTagsSay() {
        pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        head.uint32_ext_mask.set(1);
        head.uint32_platform_type.set(1);
        head.uint32_version.set(300);
        head.uint64_lastmodified.set(1L << 40);
        head.msg_iap_user.uint64_user_id.set(2);
        // no has flag on msg_iap_user: it stays off the wire
        byte[] withoutUser = {8, 1, 16, (byte) 0xAC, 2, 24, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80,
                (byte) 0x80, 0x20, 32, 1};
        assertArrayEquals(withoutUser, head.toByteArray());

        head.msg_iap_user.setHasFlag(true);
        byte[] withUser = Arrays.copyOf(withoutUser, withoutUser.length + 4);
        System.arraycopy(new byte[] {42, 2, 8, 2}, 0, withUser, withoutUser.length, 4);
        assertArrayEquals(withUser, head.toByteArray());
    }

    @Test
    public void skipsUnknownFieldsAndReadsPackedRepeats() throws Exception {
        byte[] rsp = {
                8, 3,                                   // uint32_result = 3
                (byte) 0xA0, 0x06, (byte) 0x96, 0x01,   // field 100, varint
                (byte) 0xA9, 0x06, 1, 2, 3, 4, 5, 6, 7, 8, // field 101, 64-bit
                (byte) 0xB2, 0x06, 2, 'x', 'y',         // field 102, length-delimited
                (byte) 0xBD, 0x06, 1, 2, 3, 4,          // field 103, 32-bit
                18, 2, 'o', 'k'};                       // string_err_msg = "ok"
        pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead().mergeFrom(rsp);
        assertEquals(3, head.uint32_result.get());
        assertEquals("ok", head.string_err_msg.get());
        assertFalse(head.uint64_lastmodified.has());

        // rpt_task_progress is field 3 (key 24); the packed form (key 26) is read as well
        byte[] progress = {24, 5, 26, 3, 1, (byte) 0x80, 1};
        Pbcoursestudyprogress.MixCourseStudyProgressRsp.SectionProgress section =
                new Pbcoursestudyprogress.MixCourseStudyProgressRsp.SectionProgress().mergeFrom(progress);
        assertEquals(Arrays.asList(5, 1, 128), section.rpt_task_progress.get());
    }

    @Test
    public void rejectsTruncatedOrMalformedBuffers() throws Exception {
        PbCourseMsg.ReqBody req = new PbCourseMsg.ReqBody();
        req.str_remark.set("remark");
        req.uint32_msg_seq.set(9);
        byte[] whole = req.toByteArray();
        byte[][] bad = {
                Arrays.copyOf(whole, whole.length - 1),          // string cut short
                {32},                                            // key without its value
                {32, (byte) 0x80},                               // varint cut short
                {32, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1}, // varint longer than ten bytes
                {74, 0x7F, 'a'},                                 // length beyond the buffer
                {74, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1},     // negative length
                {0, 1},                                          // field number 0
                {39, 1},                                         // wire type 7
                {(byte) 0xA1, 0x06, 1, 2, 3},                    // unknown 64-bit field cut short
        };
        for (byte[] data : bad) {
            try {
                new PbCourseMsg.ReqBody().mergeFrom(data);
                fail("accepted " + Arrays.toString(data));
            } catch (InvalidProtocolBufferMicroException expected) {
                // rejected
            }
        }
    }

    /** clear() and set() of a message go by the defaults of the field map. */
    @Test
    public void clearRestoresTheMapDefaults() {
        PbCourseMsg.Attr attr = new PbCourseMsg.Attr();
        attr.uint32_size.set(14);
        attr.str_font_name.set("Song");
        attr.sint32_code_page.set(-300);

        PbCourseMsg.Attr copy = new PbCourseMsg.Attr();
        copy.set(attr);
        assertTrue(copy.has());
        assertEquals(-300, copy.sint32_code_page.get());

        attr.clear();
        assertEquals(10, attr.uint32_size.get());
        assertEquals("Times New Roman", attr.str_font_name.get());
        assertEquals(-1, attr.sint32_code_page.get());
        assertFalse(attr.uint32_size.has());
        assertEquals(0, attr.toByteArray().length);
        assertEquals(14, copy.uint32_size.get());
    }

    /** A message read from bytes is present, as a nested one read from the wire is, even when it carried no field. */
    @Test
    public void aMergedMessageIsPresent() throws Exception {
        PbCourseMsg.ReqBody fresh = new PbCourseMsg.ReqBody();
        assertFalse(fresh.has());
        assertTrue(new PbCourseMsg.ReqBody().mergeFrom(new byte[0]).has());
    }
}
