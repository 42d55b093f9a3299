/*
 * Checks that FilterService.filter replaces AppContext's current result with the items a strategy
 * keeps. The data source is kept and the strategy's name is taken, so filters chain.
 */
package com.weibo.hotsearch.service;

import com.weibo.hotsearch.exception.ErrorCode;
import com.weibo.hotsearch.exception.HotSearchException;
import com.weibo.hotsearch.model.AppContext;
import com.weibo.hotsearch.model.HotSearchItem;
import com.weibo.hotsearch.model.HotSearchResult;
import com.weibo.hotsearch.strategy.FilterStrategyFactory;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * 过滤在当前结果上进行，后一次过滤在前一次的结果里继续筛选。
 */
class FilterServiceTest {

    private final FilterService service = new FilterService();

    private static List<String> titles() throws HotSearchException {
        return AppContext.getInstance().getCurrentResult().getItems().stream()
                .map(HotSearchItem::getTitle).collect(Collectors.toList());
    }

    @Test
    void aSecondFilterNarrowsTheFirstAndAnEmptyResultCannotBeFiltered() throws Exception {
        // Setting the result through setCurrentResult also saves it to hotsearch_results in the
        // working directory.
        AppContext.getInstance().setCurrentResult(new HotSearchResult(new ArrayList<>(List.of(
                new HotSearchItem("国足比赛", 3, 1, "微博"),
                new HotSearchItem("国务院发布新规", 2, 2, "微博"),
                new HotSearchItem("体育总局发布联赛新规", 1, 3, "微博"))), null, "weibo"));

        // Policy keeps the two 新规 items. Sports then keeps only 体育总局发布联赛新规 from those two, so
        // 国足比赛, though a sports title, is already gone.
        service.filter(FilterStrategyFactory.getStrategy("policy"));
        assertEquals(List.of("国务院发布新规", "体育总局发布联赛新规"), titles());
        service.filter(FilterStrategyFactory.getStrategy("sports"));
        assertEquals(List.of("体育总局发布联赛新规"), titles());
        assertEquals("体育相关热搜", AppContext.getInstance().getCurrentResult().getFilterName());
        assertEquals("weibo", AppContext.getInstance().getCurrentResult().getDataSource());

        // The star filter finds nothing and leaves an empty but present result. Filtering that
        // result again throws DATA_EMPTY instead of giving another empty list.
        service.filter(FilterStrategyFactory.getStrategy("star"));
        assertEquals(List.of(), titles());
        HotSearchException e = assertThrows(HotSearchException.class,
                () -> service.filter(FilterStrategyFactory.getStrategy("star")));
        assertEquals(ErrorCode.DATA_EMPTY, e.getErrorCode());
    }
}
