package com.weibo.hotsearch.strategy;

import com.alibaba.fastjson2.JSONObject;

/**
 * 筛选策略接口
 * 定义热搜筛选的统一行为
 */
public interface FilterStrategy {

    /**
     * 判断热搜数据是否匹配筛选条件
     *
     * @param item 单条热搜数据
     * @return 是否匹配筛选条件
     */
    boolean match(JSONObject item);

    /**
     * 获取筛选策略名称
     *
     * @return 筛选名称
     */
    String getFilterName();

    /**
     * 获取筛选策略代码
     *
     * @return 筛选代码
     */
    String getFilterCode();
}
