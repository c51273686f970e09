/*
 * Defines ErrorResponse, a protobuf-lite message with two fields: an unsigned 32-bit code (field
 * 1) and a UTF-8 text info (field 2). Callers read it through ErrorResponseOrBuilder and build it
 * through ErrorResponse.Builder, whose setters first copy the instance and then call the message's
 * private setters. Every parseFrom and parseDelimitedFrom overload passes DEFAULT_INSTANCE to the
 * library, which then calls dynamicMethod with an operation code. That method creates instances,
 * merges another message, reads wire tags from a stream or hands out the lazily created parser.
 * The immutable default instance is built in the static initializer and serves as the prototype
 * for parsing and for every builder.
 */
package com.common.utils;

import java.io.IOException;
import java.io.InputStream;

public final class Error {
    /**
     * The outer class only holds the nested types, and the private constructor stops it from being
     * instantiated.
     */
    private Error() {
    }

    /**
     * No extensions are declared, so nothing is added to the registry.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view shared by the message and its Builder, so code can read code and info from
     * either one without knowing which it holds.
     */
    public interface ErrorResponseOrBuilder extends
            // @@protoc_insertion_point(interface_extends:ErrorResponse)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>uint32 code = 1;</code>
         */
        int getCode();

        /**
         * <code>string info = 2;</code>
         */
        String getInfo();

        /**
         * <code>string info = 2;</code>
         */
        com.google.protobuf.ByteString
        getInfoBytes();
    }

    /**
     * Protobuf type {@code ErrorResponse}
     */
    public static final class ErrorResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    ErrorResponse, ErrorResponse.Builder> implements
            // @@protoc_insertion_point(message_implements:ErrorResponse)
            ErrorResponseOrBuilder {
        /**
         * info_ starts as the empty string so it is never null; writeTo, getSerializedSize and
         * VISIT call isEmpty on it without a null check.
         */
        private ErrorResponse() {
            info_ = "";
        }

        public static final int CODE_FIELD_NUMBER = 1;
        /**
         * A uint32 is held in a Java int, so values above Integer.MAX_VALUE read back as negative,
         * but all 32 bits are kept on the wire.
         */
        private int code_;

        /**
         * <code>uint32 code = 1;</code>
         */
        @Override
        public int getCode() {
            return code_;
        }

        /**
         * <code>uint32 code = 1;</code>
         */
        private void setCode(int value) {

            // Only Builder.setCode reaches this, and it calls copyOnWrite first.
            code_ = value;
        }

        /**
         * <code>uint32 code = 1;</code>
         */
        private void clearCode() {

            // 0 is the default value, so writeTo leaves the field out after a clear.
            code_ = 0;
        }

        public static final int INFO_FIELD_NUMBER = 2;
        private String info_;

        /**
         * <code>string info = 2;</code>
         */
        @Override
        public String getInfo() {
            return info_;
        }

        /**
         * <code>string info = 2;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getInfoBytes() {
            // A new UTF-8 ByteString is encoded from info_ on every call; nothing is cached.
            return com.google.protobuf.ByteString.copyFromUtf8(info_);
        }

        /**
         * <code>string info = 2;</code>
         */
        private void setInfo(
                String value) {
            // Null is rejected so that info_ stays non-null.
            if (value == null) {
                throw new NullPointerException();
            }

            info_ = value;
        }

        /**
         * <code>string info = 2;</code>
         */
        private void clearInfo() {

            // The default instance's info is the empty string set by the constructor, so this is
            // the same as assigning "".
            info_ = getDefaultInstance().getInfo();
        }

        /**
         * <code>string info = 2;</code>
         */
        private void setInfoBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected with an exception before the assignment, so info_ keeps
            // its old value when the check fails.
            checkByteStringIsUtf8(value);

            info_ = value.toStringUtf8();
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Fields that hold their default value are skipped, so a message with code 0 and empty
            // info writes zero bytes; field 1 is always written before field 2.
            if (code_ != 0) {
                output.writeUInt32(1, code_);
            }
            if (!info_.isEmpty()) {
                output.writeString(2, getInfo());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // -1 means the size has not been computed yet; after the first call the cached value
            // is returned.
            if (size != -1) return size;

            size = 0;
            if (code_ != 0) {
                // Worked example: code=5 takes 1 tag byte plus 1 varint byte, 2 in all; info="ab"
                // takes 1 tag byte, 1 length byte and 2 data bytes, 4 in all; the total is 6.
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(1, code_);
            }
            if (!info_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getInfo());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static ErrorResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Every parseFrom overload hands the default instance to the library's parse routine,
            // which fills a new instance through MERGE_FROM_STREAM.
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ErrorResponse parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ErrorResponse parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ErrorResponse parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ErrorResponse parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ErrorResponse parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ErrorResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads a varint length prefix first and then only that many bytes, so several
            // messages can follow one another on one stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ErrorResponse parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ErrorResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ErrorResponse parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Each builder starts from the empty default instance.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ErrorResponse prototype) {
            // mergeFrom copies the prototype's non-default fields into the fresh builder.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code ErrorResponse}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ErrorResponse, ErrorResponse.Builder> implements
                // @@protoc_insertion_point(builder_implements:ErrorResponse)
                ErrorResponseOrBuilder {
            // Construct using ErrorResponse.newBuilder()
            private Builder() {
                // The builder shares the default instance until the first setter call copies it.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>uint32 code = 1;</code>
             */
            @Override
            public int getCode() {
                return instance.getCode();
            }

            /**
             * <code>uint32 code = 1;</code>
             */
            public Builder setCode(int value) {
                // copyOnWrite gives the builder its own instance before the change, so a message
                // that was already built is not altered by later setter calls.
                copyOnWrite();
                instance.setCode(value);
                return this;
            }


            /**
             * <code>uint32 code = 1;</code>
             */
            public Builder clearCode() {
                copyOnWrite();
                instance.clearCode();
                return this;
            }


            /**
             * <code>string info = 2;</code>
             */
            @Override
            public String getInfo() {
                return instance.getInfo();
            }

            /**
             * <code>string info = 2;</code>
             */
            @Override
            public com.google.protobuf.ByteString
            getInfoBytes() {
                return instance.getInfoBytes();
            }

            /**
             * <code>string info = 2;</code>
             */
            public Builder setInfo(
                    String value) {
                copyOnWrite();
                instance.setInfo(value);
                return this;
            }

            /**
             * <code>string info = 2;</code>
             */
            public Builder clearInfo() {
                copyOnWrite();
                instance.clearInfo();
                return this;
            }

            /**
             * <code>string info = 2;</code>
             */
            public Builder setInfoBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setInfoBytes(value);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:ErrorResponse)
        }

        /**
         * The library calls this single entry point with an operation code instead of calling a
         * separate virtual method for each operation.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ErrorResponse();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Both fields hold immutable values (an int and a String), so there is nothing
                    // to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ErrorResponse other = (ErrorResponse) arg1;
                    // The visitor gets, for each field, whether this message and the other one
                    // hold a non-default value, and it picks the value that is kept.
                    code_ = visitor.visitInt(code_ != 0, code_,
                            other.code_ != 0, other.code_);
                    info_ = visitor.visitString(!info_.isEmpty(), info_,
                            !other.info_.isEmpty(), other.info_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // A tag combines the field number and the wire type as (field << 3) |
                            // type.
                            int tag = input.readTag();
                            switch (tag) {
                                // Tag 0 marks the end of the input.
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // skipField returns false at an end-group tag. Fields with
                                    // unknown numbers are skipped and not kept.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // 8 = (1 << 3) | 0: field 1 as a varint. If the field repeats, the
                                // last value wins.
                                case 8: {

                                    code_ = input.readUInt32();
                                    break;
                                }
                                // 18 = (2 << 3) | 2: field 2 as a length-delimited value.
                                case 18: {
                                    // Invalid UTF-8 throws here, which reaches the
                                    // InvalidProtocolBufferException handler.
                                    String s = input.readStringRequireUtf8();

                                    info_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // The partly filled message is attached to the exception before it is
                        // wrapped in an unchecked one.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // The merge case has no return of its own, so after its loop control falls into
                // this case and the merge returns the default instance.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the volatile field creates exactly one parser,
                    // even when threads race.
                    if (PARSER == null) {
                        synchronized (ErrorResponse.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<ErrorResponse>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        // @@protoc_insertion_point(class_scope:ErrorResponse)
        private static final ErrorResponse DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ErrorResponse();
            // Freezing the prototype keeps builders and parsers that start from it from changing
            // it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ErrorResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<ErrorResponse> PARSER;

        public static com.google.protobuf.Parser<ErrorResponse> parser() {
            // Returns the same parser that GET_PARSER creates.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    // @@protoc_insertion_point(outer_class_scope)
}
