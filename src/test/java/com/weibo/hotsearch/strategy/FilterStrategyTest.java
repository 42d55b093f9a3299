/*
 * Checks FilterStrategyFactory lookups and how each strategy matches JSON items. Strategy names
 * are looked up regardless of case, unknown or null names give null, and lowercase nba shows that
 * keyword matching is case-sensitive.
 */
package com.weibo.hotsearch.strategy;

import com.alibaba.fastjson2.JSONObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 三个过滤策略的关键词和它们读取的标题字段。
 */
class FilterStrategyTest {

    private final FilterStrategy star = FilterStrategyFactory.getStrategy("STAR");
    private final FilterStrategy sports = FilterStrategyFactory.getStrategy("sports");
    private final FilterStrategy policy = FilterStrategyFactory.getStrategy("Policy");

    private static JSONObject word(String word) {
        return JSONObject.of("word", word);
    }

    @Test
    void eachStrategyKeepsOnlyItsOwnKeywords() {
        assertEquals("明星相关热搜", star.getFilterName());
        assertTrue(star.match(word("某艺人走红毯")));
        assertFalse(star.match(word("国足比赛")));
        assertTrue(sports.match(word("NBA总决赛")));
        assertFalse(sports.match(word("nba总决赛")));
        assertTrue(policy.match(word("教育部发布通知")));
        assertFalse(policy.match(word("今日天气")));
        assertNull(FilterStrategyFactory.getStrategy("music"));
        assertNull(FilterStrategyFactory.getStrategy(null));
    }

    @Test
    void titleComesFromWordTopicNameTitleOrNameAndOnlyStarReadsTarget() {
        for (FilterStrategy strategy : new FilterStrategy[] {star, sports, policy}) {
            // Picks one keyword per strategy that is known to match it.
            String keyword = strategy == star ? "演员" : strategy == sports ? "足球" : "政策";
            // An empty word falls through to topic_name, so an empty title field is treated as
            // absent.
            assertTrue(strategy.match(JSONObject.of("word", "", "topic_name", keyword)), keyword);
            assertTrue(strategy.match(JSONObject.of("title", keyword)), keyword);
            assertTrue(strategy.match(JSONObject.of("name", keyword)), keyword);
            // A non-empty word wins over name even when name holds the keyword, so only the first
            // title field that is present is checked.
            assertFalse(strategy.match(JSONObject.of("word", "天气", "name", keyword)), keyword);
            // An object without any title field, and a null item, never match.
            assertFalse(strategy.match(new JSONObject()));
            assertFalse(strategy.match(null));
        }
        // Only the star strategy also reads the title of a nested target object.
        assertTrue(star.match(JSONObject.of("target", JSONObject.of("title", "演员"))));
        assertFalse(sports.match(JSONObject.of("target", JSONObject.of("title", "足球"))));
        assertFalse(policy.match(JSONObject.of("target", JSONObject.of("title", "政策"))));
    }
}
