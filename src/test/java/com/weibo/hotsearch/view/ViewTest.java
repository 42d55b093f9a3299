/*
 * Renders one ranked and one unranked item through TextView and through the view given for an
 * unknown name, then renders a result without items under a filter name.
 */
package com.weibo.hotsearch.view;

import com.weibo.hotsearch.Sites;
import com.weibo.hotsearch.model.HotSearchItem;
import com.weibo.hotsearch.model.HotSearchResult;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 两个视图的 排名 与 序号 行、标题和总数。
 */
class ViewTest {

    /**
     * Rank 7 prints as 排名:7. Rank 0 prints the item's position 2 under 序号.
     */
    private static final String LINES = "----------------------------------------\n"
            + "排名:7\t热度:30\t来源:微博\t热搜:甲\n"
            + "序号:2\t热度:20\t来源:百度贴吧\t热搜:乙\n"
            + "\n===== 热搜总数：2 条 =====";

    @Test
    void rankedItemsShowTheirRankOthersTheirPosition() throws Exception {
        HotSearchResult result = new HotSearchResult(new ArrayList<>(List.of(
                new HotSearchItem("甲", 30, 7, "微博"), new HotSearchItem("乙", 20, 0, "百度贴吧"))), null, "all");

        String text = new TextView().renderToString(result);
        assertTrue(text.startsWith("===== 热搜结果 =====\n数据源: all\n采集时间: "), text);
        assertTrue(text.endsWith(LINES), text);
        // render prints the same string followed by println's newline.
        assertEquals(text + "\n", Sites.printed(() -> new TextView().render(result)));
        String console = Sites.printed(() -> ViewFactory.getView("unknown").render(result));
        // An unknown view name gives a view that prints the same text with a blank line before it.
        assertEquals("\n" + text + "\n", console);

        // Null items render as zero items, and the filter name replaces the default 热搜结果 heading.
        result.setItems(null);
        result.setFilterName("体育相关热搜");
        text = new TextView().renderToString(result);
        assertTrue(text.startsWith("===== 体育相关热搜 =====\n"), text);
        assertTrue(text.endsWith("\n当前暂无符合条件的热搜内容\n\n===== 热搜总数：0 条 ====="), text);
    }
}
