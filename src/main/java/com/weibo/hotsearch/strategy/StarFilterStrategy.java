/*
 * Marks a hot-search entry as celebrity or entertainment content when its title contains any
 * keyword below as a substring. Unlike the sports and policy strategies, the title lookup also
 * falls back to the title field of a nested target object after word, topic_name, title and name.
 */
package com.weibo.hotsearch.strategy;

import com.alibaba.fastjson2.JSONObject;

/**
 * 明星相关筛选策略
 * 只保留明星娱乐相关的热搜内容
 */
public class StarFilterStrategy implements FilterStrategy {

    private static final String[] KEYWORDS = {
        "明星", "演员", "歌手", "爱豆", "艺人", "红毯",
        "综艺", "新剧", "恋情", "官宣", "演唱会",
        "代言", "造型", "封面"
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
        return "明星相关热搜";
    }

    @Override
    public String getFilterCode() {
        return "star";
    }

    private String getItemTitle(JSONObject item) {
        if (item == null) {
            return null;
        }

        String title = item.getString("word");
        if (title != null && !title.isEmpty()) {
            return title;
        }

        title = item.getString("topic_name");
        if (title != null && !title.isEmpty()) {
            return title;
        }

        title = item.getString("title");
        if (title != null && !title.isEmpty()) {
            return title;
        }

        title = item.getString("name");
        if (title != null && !title.isEmpty()) {
            return title;
        }

        // containsKey guards the nested read, and getJSONObject can still yield null for a key
        // holding null, which the next check handles.
        if (item.containsKey("target")) {
            JSONObject target = item.getJSONObject("target");
            if (target != null) {
                title = target.getString("title");
                if (title != null && !title.isEmpty()) {
                    return title;
                }
            }
        }

        // Reached only when every field is missing or empty, so the value is null or an empty
        // string, and match treats either as no match.
        return title;
    }
}
