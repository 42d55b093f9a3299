package com.weibo.hotsearch.model;

import com.alibaba.fastjson2.JSON;
import com.weibo.hotsearch.exception.ErrorCode;
import com.weibo.hotsearch.exception.HotSearchException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * 应用上下文 - 保存当前结果
 * Each CLI command runs in its own process, so the current result is also kept as JSON in the
 * working directory's hotsearch_results folder, where the next command reads it back.
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private static final Path RESULT_FILE = Path.of("hotsearch_results", "current_result.json");

    private HotSearchResult currentResult;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the result held by this process, else the one the last command left in the file, or
     * null when there is none.
     */
    public HotSearchResult getCurrentResult() throws HotSearchException {
        if (currentResult == null && Files.exists(RESULT_FILE)) {
            try {
                currentResult = JSON.parseObject(Files.readString(RESULT_FILE, StandardCharsets.UTF_8),
                        HotSearchResult.class);
            } catch (IOException e) {
                throw new HotSearchException(ErrorCode.UNKNOWN_ERROR, "读取当前结果失败", e);
            }
        }
        return currentResult;
    }

    public void setCurrentResult(HotSearchResult result) throws HotSearchException {
        this.currentResult = result;
        try {
            Files.createDirectories(RESULT_FILE.getParent());
            Files.writeString(RESULT_FILE, JSON.toJSONString(result), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new HotSearchException(ErrorCode.UNKNOWN_ERROR, "保存当前结果失败", e);
        }
    }
}
