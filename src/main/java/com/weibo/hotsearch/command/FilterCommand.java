/*
 * Command binding a FilterService to one FilterStrategy and applying that strategy on execute.
 */
package com.weibo.hotsearch.command;

import com.weibo.hotsearch.exception.ErrorCode;
import com.weibo.hotsearch.exception.HotSearchException;
import com.weibo.hotsearch.service.FilterService;
import com.weibo.hotsearch.strategy.FilterStrategy;

public class FilterCommand implements Command {

    private final FilterService filterService;
    private final FilterStrategy strategy;

    public FilterCommand(FilterService filterService, FilterStrategy strategy) {
        this.filterService = filterService;
        this.strategy = strategy;
    }

    @Override
    public void execute() throws HotSearchException {
        // The strategy is checked at execute, not in the constructor, so a null strategy only
        // fails with PARAMETER_ERROR when the command runs.
        if (strategy == null) {
            throw new HotSearchException(ErrorCode.PARAMETER_ERROR, "过滤策略不能为空");
        }
        filterService.filter(strategy);
    }

    @Override
    public String getCommandName() {
        return "filter";
    }

    @Override
    public String getDescription() {
        return "使用指定策略过滤热搜数据";
    }
}
