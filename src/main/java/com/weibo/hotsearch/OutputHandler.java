/*
 * Base for output targets: subclasses implement output and getOutputType, and share formatHotItem,
 * which reads word, heat number and rank through the three getters and builds one tab-separated
 * line.
 */
package com.weibo.hotsearch;

import com.alibaba.fastjson2.JSONObject;

import java.util.List;

public abstract class OutputHandler {

    public abstract void output(List<JSONObject> hotList, String filterName);

    public abstract String getOutputType();

    protected String formatHotItem(JSONObject item, int index, String dataSourceName) {
        String word = getHotSearchWord(item);
        long num = getHotSearchNum(item);
        int rank = getHotSearchRank(item);

        // A positive rank is shown as the item's rank; otherwise the list position is shown
        // 1-based, so index 0 prints 序号:1.
        if (rank > 0) {
            return String.format("排名:%d\t热度:%d\t热搜:%s", rank, num, word);
        }
        return String.format("序号:%d\t热度:%d\t热搜:%s", index + 1, num, word);
    }

    protected String getHotSearchWord(JSONObject item) {
        if (item == null) {
            return "未知";
        }
        // Falls back from word to topic_name to title, treating empty as missing; if all three are
        // absent the placeholder is returned.
        String word = item.getString("word");
        if (word == null || word.isEmpty()) {
            word = item.getString("topic_name");
        }
        if (word == null || word.isEmpty()) {
            word = item.getString("title");
        }
        return word != null ? word : "未知";
    }

    protected long getHotSearchNum(JSONObject item) {
        if (item == null) {
            return 0;
        }
        return item.getLongValue("num", 0);
    }

    protected int getHotSearchRank(JSONObject item) {
        if (item == null) {
            return 0;
        }
        return item.getIntValue("rank", 0);
    }
}
