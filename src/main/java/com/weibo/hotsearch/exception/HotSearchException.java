/*
 * A checked exception that carries an ErrorCode next to its message. The message is either the
 * code's own message or a caller's detail, and a cause can be chained to it. Callers read the code
 * back through getErrorCode.
 */
package com.weibo.hotsearch.exception;

/**
 * 热搜采集异常基类
 */
public class HotSearchException extends Exception {

    private final ErrorCode errorCode;

    /**
     * Without a detail, getMessage is the ErrorCode's own message.
     */
    public HotSearchException(ErrorCode errorCode) {
        super(errorCode.getMessage());
        this.errorCode = errorCode;
    }

    public HotSearchException(ErrorCode errorCode, Throwable cause) {
        super(errorCode.getMessage(), cause);
        this.errorCode = errorCode;
    }

    /**
     * A detail replaces the code's message entirely; it is not appended to it.
     */
    public HotSearchException(ErrorCode errorCode, String detail) {
        super(detail);
        this.errorCode = errorCode;
    }

    public HotSearchException(ErrorCode errorCode, String detail, Throwable cause) {
        super(detail, cause);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
