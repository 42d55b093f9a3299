/*
 * Keeps the entries of the current result that a FilterStrategy accepts and makes them the new
 * current result. filter reads the result stored in AppContext, hands each item to the strategy as
 * a small JSON object and stores a fresh HotSearchResult named after the strategy. Filters
 * therefore stack: a second call works on what the first one left.
 */
package com.weibo.hotsearch.service;

import com.alibaba.fastjson2.JSONObject;
import com.weibo.hotsearch.exception.ErrorCode;
import com.weibo.hotsearch.exception.HotSearchException;
import com.weibo.hotsearch.model.AppContext;
import com.weibo.hotsearch.model.HotSearchItem;
import com.weibo.hotsearch.model.HotSearchResult;
import com.weibo.hotsearch.strategy.FilterStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤服务 - 应用过滤策略
 */
public class FilterService {
    
    /**
     * 应用过滤策略
     * @param strategy 过滤策略
     */
    public void filter(FilterStrategy strategy) throws HotSearchException {
        HotSearchResult currentResult = AppContext.getInstance().getCurrentResult();
        
        // An empty result is rejected too, so after a filter that kept nothing, every further
        // filter call fails with DATA_EMPTY until data is fetched again.
        if (currentResult == null || currentResult.isEmpty()) {
            throw new HotSearchException(ErrorCode.DATA_EMPTY,
                    "没有可过滤的数据，请先获取数据");
        }
        
        // 应用过滤
        List<HotSearchItem> filteredItems = new ArrayList<>();
        // Kept items stay in their original order and are the same objects as before.
        for (HotSearchItem item : currentResult.getItems()) {
            JSONObject jsonItem = convertToJson(item);
            if (strategy.match(jsonItem)) {
                filteredItems.add(item);
            }
        }
        
        // 创建过滤后的结果
        HotSearchResult filteredResult = new HotSearchResult(
                filteredItems,
                strategy.getFilterName(),
                currentResult.getDataSource()
        );
        
        // 更新当前结果
        AppContext.getInstance().setCurrentResult(filteredResult);
    }
    
    /**
     * 将HotSearchItem转换为JSONObject供过滤策略使用
     */
    private JSONObject convertToJson(HotSearchItem item) {
        // The title goes under both word and title so a strategy reading either key finds it; num
        // carries the hot value.
        JSONObject json = new JSONObject();
        json.put("word", item.getTitle());
        json.put("title", item.getTitle());
        json.put("num", item.getHotValue());
        json.put("rank", item.getRank());
        return json;
    }
}
