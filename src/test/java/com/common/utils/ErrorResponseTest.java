/*
 * Checks the protobuf message ErrorResponse: its binary round trip, builder merging, UTF-8 checks
 * on the info string, and length-delimited streaming. Each test builds messages through builders
 * and reads them back through the static parsers.
 */
package com.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.common.utils.Error.ErrorResponse;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class ErrorResponseTest {

    @Test
    public void writesAndReadsBack() throws Exception {
        ErrorResponse message = ErrorResponse.newBuilder().setCode(5).setInfo("ok").build();
        byte[] bytes = message.toByteArray();

        // Pins the encoded size at six bytes, so a change to how code or info are encoded shows up
        // here before the round trip is checked.
        assertEquals(6, bytes.length);
        ErrorResponse read = ErrorResponse.parseFrom(bytes);
        assertEquals(5, read.getCode());
        assertEquals("ok", read.getInfo());
        // A message with nothing set encodes to an empty array, since fields left at their
        // defaults are not written.
        assertEquals(0, ErrorResponse.getDefaultInstance().toByteArray().length);
    }

    @Test
    public void mergeTakesOnlyFieldsTheOtherSets() {
        ErrorResponse prototype = ErrorResponse.newBuilder().setCode(3).setInfo("old").build();
        ErrorResponse other = ErrorResponse.newBuilder().setInfo("new").build();

        // newBuilder(prototype) starts from prototype's fields, and mergeFrom then overwrites only
        // the fields other has set, so code 3 survives while info becomes "new".
        ErrorResponse merged = ErrorResponse.newBuilder(prototype).mergeFrom(other).build();

        assertEquals(3, merged.getCode());
        assertEquals("new", merged.getInfo());
        // The merge works on a builder, so the prototype message keeps its old info.
        assertEquals("old", prototype.getInfo());
    }

    @Test
    public void refusesInfoThatIsNotUtf8() throws Exception {
        try {
            // setInfoBytes checks its bytes at once and throws IllegalArgumentException for a lone
            // 0xff, which is never valid UTF-8.
            ErrorResponse.newBuilder().setInfoBytes(ByteString.copyFrom(new byte[]{(byte) 0xff}));
            fail("setInfoBytes must refuse invalid UTF-8");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // The parser applies the same check to encoded input and reports it as
            // InvalidProtocolBufferException instead.
            ErrorResponse.parseFrom(new byte[]{18, 1, (byte) 0xff});
            fail("parseFrom must refuse invalid UTF-8");
        } catch (InvalidProtocolBufferException expected) {
        }
    }

    @Test
    public void readsDelimitedMessagesInTurn() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeDelimitedTo prefixes each message with its length, so both share one stream and are
        // read back one at a time.
        ErrorResponse.newBuilder().setCode(1).build().writeDelimitedTo(out);
        ErrorResponse.newBuilder().setInfo("two").build().writeDelimitedTo(out);
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());

        assertEquals(1, ErrorResponse.parseDelimitedFrom(in).getCode());
        assertEquals("two", ErrorResponse.parseDelimitedFrom(in).getInfo());
        // Once the stream is used up, parseDelimitedFrom returns null rather than throwing.
        assertNull(ErrorResponse.parseDelimitedFrom(in));
    }
}
