/*
 * Maps filter codes to one shared strategy instance each, built once in the static block. Lookups
 * lowercase the incoming code, so "Sports" and "SPORTS" both find the sports strategy.
 */
package com.weibo.hotsearch.strategy;

import java.util.HashMap;
import java.util.Map;

/**
 * 筛选策略工厂
 * 根据筛选代码获取对应的筛选策略实例
 */
public class FilterStrategyFactory {

    private static final Map<String, FilterStrategy> strategies = new HashMap<>();

    static {
        strategies.put("star", new StarFilterStrategy());
        strategies.put("sports", new SportsFilterStrategy());
        strategies.put("policy", new PolicyFilterStrategy());
    }

    /**
     * 根据筛选代码获取筛选策略
     *
     * @param code 筛选代码
     * @return 筛选策略，如果不存在返回null
     */
    public static FilterStrategy getStrategy(String code) {
        if (code == null || code.isEmpty()) {
            // A null or empty code gives the same null result as an unknown code.
            return null;
        }
        return strategies.get(code.toLowerCase());
    }

    /**
     * 获取所有可用的筛选策略
     *
     * @return 筛选策略Map
     */
    public static Map<String, FilterStrategy> getAllStrategies() {
        // Returns a copy, so callers can add or remove entries without changing the registry; the
        // strategy objects inside are still shared.
        return new HashMap<>(strategies);
    }

    /**
     * 检查筛选代码是否有效
     *
     * @param code 筛选代码
     * @return 是否有效
     */
    public static boolean hasStrategy(String code) {
        return code != null && strategies.containsKey(code.toLowerCase());
    }
}
