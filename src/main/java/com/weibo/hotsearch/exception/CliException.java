/*
 * Exception for command-line errors, built from an ErrorCode with optional detail text and cause,
 * all handed unchanged to HotSearchException.
 */
package com.weibo.hotsearch.exception;

/**
 * CLI相关异常
 */
public class CliException extends HotSearchException {
    
    public CliException(ErrorCode errorCode) {
        super(errorCode);
    }
    
    public CliException(ErrorCode errorCode, Throwable cause) {
        super(errorCode, cause);
    }
    
    public CliException(ErrorCode errorCode, String detail) {
        super(errorCode, detail);
    }
    
    public CliException(ErrorCode errorCode, String detail, Throwable cause) {
        super(errorCode, detail, cause);
    }
}
