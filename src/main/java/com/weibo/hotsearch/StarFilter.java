/*
 * Keyword filter for celebrity and entertainment topics, passing its fixed keyword list to the
 * base matcher and naming itself for output headers.
 */
package com.weibo.hotsearch;

public class StarFilter extends HotSearchFilter {

    private static final String[] STAR_KEYWORDS = {
        "明星", "演员", "歌手", "爱豆", "艺人", "红毯", "综艺",
        "新剧", "恋情", "官宣", "演唱会", "代言", "造型", "封面"
    };

    public StarFilter() {
        super(STAR_KEYWORDS);
    }

    @Override
    public String getFilterName() {
        return "明星相关热搜";
    }
}
