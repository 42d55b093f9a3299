/*
 * Exception for failures while reading a response into items, built from an ErrorCode with
 * optional detail text and cause, all passed unchanged to HotSearchException.
 */
package com.weibo.hotsearch.exception;

/**
 * 数据解析异常
 */
public class DataParseException extends HotSearchException {
    
    public DataParseException(ErrorCode errorCode) {
        super(errorCode);
    }
    
    public DataParseException(ErrorCode errorCode, Throwable cause) {
        super(errorCode, cause);
    }
    
    public DataParseException(ErrorCode errorCode, String detail) {
        super(errorCode, detail);
    }
    
    public DataParseException(ErrorCode errorCode, String detail, Throwable cause) {
        super(errorCode, detail, cause);
    }
}
