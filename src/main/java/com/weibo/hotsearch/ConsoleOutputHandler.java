/*
 * Prints a list of hot-search JSON items to standard output under a header naming the filter, one
 * formatted line per item, then a closing line with the item count.
 */
package com.weibo.hotsearch;

import com.alibaba.fastjson2.JSONObject;

import java.util.List;

public class ConsoleOutputHandler extends OutputHandler {

    @Override
    public void output(List<JSONObject> hotList, String filterName) {
        System.out.println("\n===== " + filterName + " =====");
        
        // Null and empty lists both print the no-content message and skip the footer.
        if (hotList == null || hotList.isEmpty()) {
            System.out.println("当前暂无符合条件的热搜内容");
            return;
        }

        for (int i = 0; i < hotList.size(); i++) {
            JSONObject item = hotList.get(i);
            String formatted = formatHotItem(item, i, null);
            System.out.println(formatted);
        }

        System.out.println("\n===== 热搜总数：" + hotList.size() + " 条 =====");
    }

    @Override
    public String getOutputType() {
        return "控制台输出";
    }
}
