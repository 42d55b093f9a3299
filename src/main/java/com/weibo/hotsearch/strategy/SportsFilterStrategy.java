/*
 * Marks a hot-search entry as sports-related when its title contains any keyword below as a
 * case-sensitive substring, so "NBA" matches but "nba" does not. The title is the first non-empty
 * value among word, topic_name, title and name.
 */
package com.weibo.hotsearch.strategy;

import com.alibaba.fastjson2.JSONObject;

/**
 * 体育相关筛选策略
 * 只保留体育相关的热搜内容
 */
public class SportsFilterStrategy implements FilterStrategy {

    private static final String[] KEYWORDS = {
        "足球", "篮球", "世界杯", "NBA", "CBA", "奥运会", "世锦赛",
        "冠军", "比赛", "夺冠", "进球", "比分", "运动员",
        "国足", "乒乓", "排球", "羽毛球", "游泳", "田径",
        "体操", "跳水", "MVP", "转会", "联赛", "中超",
        "英超", "西甲", "欧冠"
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

        for (String keyword : KEYWORDS) {
            if (word.contains(keyword)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getFilterName() {
        return "体育相关热搜";
    }

    @Override
    public String getFilterCode() {
        return "sports";
    }

    /**
     * Each later field is read only while the previous one is null or empty; if all four are
     * missing, the result is null or empty and match rejects the entry.
     */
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
