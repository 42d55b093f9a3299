package com.weibo.hotsearch.model;

import com.alibaba.fastjson2.annotation.JSONCreator;

/**
 * 热搜条目
 */
public class HotSearchItem {

    /** 热搜标题 */
    private final String title;

    /** 热度值 */
    private final long hotValue;

    /** 排名，0 表示来源没有给出排名 */
    private final int rank;

    /** 来源名称 */
    private final String source;

    /**
     * The creator annotation lets AppContext read an item back from its JSON file.
     */
    @JSONCreator(parameterNames = {"title", "hotValue", "rank", "source"})
    public HotSearchItem(String title, long hotValue, int rank, String source) {
        this.title = title;
        this.hotValue = hotValue;
        this.rank = rank;
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public long getHotValue() {
        return hotValue;
    }

    public int getRank() {
        return rank;
    }

    public String getSource() {
        return source;
    }
}
