/*
 * Command that wraps a DataFetcher and a source name chosen at construction, handing the source to
 * fetch when executed.
 */
package com.weibo.hotsearch.command;

import com.weibo.hotsearch.exception.ErrorCode;
import com.weibo.hotsearch.exception.HotSearchException;
import com.weibo.hotsearch.service.DataFetcher;

public class FetchCommand implements Command {

    private final DataFetcher dataFetcher;
    private final String source;

    public FetchCommand(DataFetcher dataFetcher, String source) {
        this.dataFetcher = dataFetcher;
        this.source = source;
    }

    @Override
    public void execute() throws HotSearchException {
        // A null or empty source fails with PARAMETER_ERROR before the fetcher is called.
        if (source == null || source.isEmpty()) {
            throw new HotSearchException(ErrorCode.PARAMETER_ERROR, "数据源不能为空");
        }
        dataFetcher.fetch(source);
    }

    @Override
    public String getCommandName() {
        return "fetch";
    }

    @Override
    public String getDescription() {
        return "从指定数据源获取热搜数据";
    }
}
