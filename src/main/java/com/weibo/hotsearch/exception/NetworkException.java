/*
 * Exception for failed HTTP requests, built from an ErrorCode with optional detail text and cause,
 * all passed unchanged to HotSearchException.
 */
package com.weibo.hotsearch.exception;

/**
 * 网络相关异常
 */
public class NetworkException extends HotSearchException {
    
    public NetworkException(ErrorCode errorCode) {
        super(errorCode);
    }
    
    public NetworkException(ErrorCode errorCode, Throwable cause) {
        super(errorCode, cause);
    }
    
    public NetworkException(ErrorCode errorCode, String detail) {
        super(errorCode, detail);
    }
    
    public NetworkException(ErrorCode errorCode, String detail, Throwable cause) {
        super(errorCode, detail, cause);
    }
}
