/*
 * Lists the error codes carried by the application's exceptions, each pairing a number with a
 * Chinese message.
 */
package com.weibo.hotsearch.exception;

/**
 * 错误码枚举
 */
public enum ErrorCode {
    
    // 成功
    SUCCESS(0, "操作成功"),
    
    // 通用错误
    UNKNOWN_ERROR(1000, "未知错误"),
    /**
     * Codes are grouped by thousands: 1xxx general, 2xxx command line, 3xxx network, 4xxx data,
     * 5xxx service, with 0 for success.
     */
    PARAMETER_ERROR(1001, "参数错误"),
    NOT_FOUND(1002, "资源未找到"),
    DUPLICATE_ERROR(1003, "重复操作"),
    
    // CLI相关错误
    CLI_PARSE_ERROR(2001, "命令行参数解析错误"),
    CLI_COMMAND_NOT_FOUND(2002, "命令未找到"),
    CLI_INVALID_OPTION(2003, "无效的选项"),
    
    // 网络相关错误
    NETWORK_ERROR(3001, "网络请求失败"),
    CONNECTION_TIMEOUT(3002, "连接超时"),
    HTTP_ERROR(3003, "HTTP请求错误"),
    
    // 数据解析错误
    DATA_PARSE_ERROR(4001, "数据解析失败"),
    DATA_FORMAT_ERROR(4002, "数据格式错误"),
    DATA_EMPTY(4003, "数据为空"),
    
    // 业务相关错误
    SERVICE_UNAVAILABLE(5001, "服务不可用"),
    SERVICE_RATE_LIMITED(5002, "请求被限流"),
    AUTHENTICATION_FAILED(5003, "认证失败");
    
    private final int code;
    private final String message;
    
    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
    
    /**
     * The number and the message are fixed per constant.
     */
    public int getCode() {
        return code;
    }
    
    public String getMessage() {
        return message;
    }
}
