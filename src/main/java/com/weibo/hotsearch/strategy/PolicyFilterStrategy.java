/*
 * Decides whether a hot-search entry belongs to the policy filter by taking the first non-empty
 * value among the word, topic_name, title and name fields and checking it for any keyword as a
 * plain substring. A null entry, or one with none of those fields filled, never matches.
 */
package com.weibo.hotsearch.strategy;

import com.alibaba.fastjson2.JSONObject;

/**
 * 国家政策相关筛选策略
 * 只保留关于国家政策的热搜内容
 */
public class PolicyFilterStrategy implements FilterStrategy {

    private static final String[] KEYWORDS = {
        "政策", "新规", "条例", "法规", "通知", "公告", "发布",
        "国务院", "发改委", "财政部", "教育部", "工信部", "科技部",
        "税收", "补贴", "优惠", "扶持", "改革", "开放", "创新",
        "十四五", "计划", "规划", "方案", "意见", "办法", "细则",
        "经济", "金融", "市场", "监管", "安全", "环保", "绿色"
    };

    @Override
    public boolean match(JSONObject item) {
        if (item == null) {
            return false;
        }

        String word = getItemTitle(item);
        if (word == null || word.isEmpty()) {
            return false;
        }

        // The first keyword found anywhere in the title decides; for "国务院发布新规" the loop stops at
        // "国务院".
        for (String keyword : KEYWORDS) {
            if (word.contains(keyword)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getFilterName() {
        return "国家政策相关热搜";
    }

    @Override
    public String getFilterCode() {
        return "policy";
    }

    private String getItemTitle(JSONObject item) {
        String title = item.getString("word");
        if (title == null || title.isEmpty()) {
            title = item.getString("topic_name");
        }
        if (title == null || title.isEmpty()) {
            title = item.getString("title");
        }
        if (title == null || title.isEmpty()) {
            title = item.getString("name");
        }
        return title;
    }
}
