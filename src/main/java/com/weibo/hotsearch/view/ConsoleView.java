/*
 * Prints a hot-search result to standard output: a heading with the filter name or a default
 * label, the data source and fetch time, then one tab-separated line per item or a notice when
 * there are none, and finally the total count.
 */
package com.weibo.hotsearch.view;

import com.weibo.hotsearch.model.HotSearchItem;
import com.weibo.hotsearch.model.HotSearchResult;

import java.time.format.DateTimeFormatter;

/**
 * 控制台视图
 * 在控制台/终端显示热搜结果
 */
public class ConsoleView implements View {

    private static final DateTimeFormatter FORMATTER =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void render(HotSearchResult result) {
        if (result == null) {
            System.out.println("没有数据可显示");
            return;
        }

        // The leading newline puts a blank line before each heading when several results are
        // printed in a row.
        System.out.println("\n===== " + (result.getFilterName() != null ? result.getFilterName() : "热搜结果") + " =====");
        System.out.println("数据源: " + result.getDataSource());
        System.out.println("采集时间: " + result.getFetchTime().format(FORMATTER));
        System.out.println("----------------------------------------");

        if (result.isEmpty()) {
            System.out.println("当前暂无符合条件的热搜内容");
        } else {
            for (int i = 0; i < result.getItems().size(); i++) {
                HotSearchItem item = result.getItems().get(i);
                String line = formatItem(item, i);
                System.out.println(line);
            }
        }

        System.out.println("\n===== 热搜总数：" + result.getTotalCount() + " 条 =====");
    }

    private String formatItem(HotSearchItem item, int index) {
        // A rank of zero or below counts as absent, so an unranked third item prints as 序号:3
        // instead of 排名:0.
        if (item.getRank() > 0) {
            return String.format("排名:%d\t热度:%d\t来源:%s\t热搜:%s",
                item.getRank(),
                item.getHotValue(),
                item.getSource(),
                item.getTitle());
        } else {
            return String.format("序号:%d\t热度:%d\t来源:%s\t热搜:%s",
                index + 1,
                item.getHotValue(),
                item.getSource(),
                item.getTitle());
        }
    }

    @Override
    public String getViewType() {
        return "console";
    }
}
