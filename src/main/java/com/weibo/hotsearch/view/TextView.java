/*
 * Builds the same report layout as the console view by joining the heading, data source, fetch
 * time, item lines and total with newlines. render prints the finished text with a single println,
 * while renderToString returns it without printing.
 */
package com.weibo.hotsearch.view;

import com.weibo.hotsearch.model.HotSearchItem;
import com.weibo.hotsearch.model.HotSearchResult;

import java.time.format.DateTimeFormatter;
import java.util.StringJoiner;

/**
 * 文本视图
 * 以纯文本格式输出热搜结果
 */
public class TextView implements View {

    /**
     * Shared by both rendering methods; DateTimeFormatter is immutable, so one static instance
     * serves every call.
     */
    private static final DateTimeFormatter FORMATTER =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void render(HotSearchResult result) {
        if (result == null) {
            System.out.println("没有数据可显示");
            return;
        }

        // Unlike the console view, there is no leading blank line, because the whole block is
        // emitted at once.
        StringJoiner sj = new StringJoiner("\n");
        sj.add("===== " + (result.getFilterName() != null ? result.getFilterName() : "热搜结果") + " =====");
        sj.add("数据源: " + result.getDataSource());
        sj.add("采集时间: " + result.getFetchTime().format(FORMATTER));
        sj.add("----------------------------------------");

        if (result.isEmpty()) {
            sj.add("当前暂无符合条件的热搜内容");
        } else {
            for (int i = 0; i < result.getItems().size(); i++) {
                HotSearchItem item = result.getItems().get(i);
                sj.add(formatItem(item, i));
            }
        }

        // The empty entry becomes a blank line between the item list and the total.
        sj.add("");
        sj.add("===== 热搜总数：" + result.getTotalCount() + " 条 =====");

        System.out.println(sj.toString());
    }

    private String formatItem(HotSearchItem item, int index) {
        // A rank above zero is shown as 排名; otherwise the line uses the 1-based list position,
        // e.g. index 0 prints 序号:1.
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

    /**
     * 将结果渲染为字符串
     *
     * @param result 热搜结果
     * @return 格式化后的字符串
     */
    public String renderToString(HotSearchResult result) {
        // Mirrors render step for step, so a format change to one method needs the same change in
        // the other to keep the printed and returned text identical.
        if (result == null) {
            return "没有数据可显示";
        }

        StringJoiner sj = new StringJoiner("\n");
        sj.add("===== " + (result.getFilterName() != null ? result.getFilterName() : "热搜结果") + " =====");
        sj.add("数据源: " + result.getDataSource());
        sj.add("采集时间: " + result.getFetchTime().format(FORMATTER));
        sj.add("----------------------------------------");

        if (result.isEmpty()) {
            sj.add("当前暂无符合条件的热搜内容");
        } else {
            for (int i = 0; i < result.getItems().size(); i++) {
                HotSearchItem item = result.getItems().get(i);
                sj.add(formatItem(item, i));
            }
        }

        sj.add("");
        sj.add("===== 热搜总数：" + result.getTotalCount() + " 条 =====");

        return sj.toString();
    }

    @Override
    public String getViewType() {
        return "text";
    }
}
