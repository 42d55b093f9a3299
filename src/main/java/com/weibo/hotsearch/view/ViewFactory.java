/*
 * Resolves a view type to one of two shared view instances, matching case-insensitively and
 * falling back to the console view for null, empty or unknown types.
 */
package com.weibo.hotsearch.view;

import java.util.HashMap;
import java.util.Map;

/**
 * 视图工厂
 * 根据视图类型获取对应的视图实例
 */
public class ViewFactory {

    private static final Map<String, View> views = new HashMap<>();

    static {
        views.put("console", new ConsoleView());
        views.put("text", new TextView());
    }

    /**
     * 根据视图类型获取视图
     *
     * @param type 视图类型
     * @return 视图实例，如果不存在返回控制台视图
     */
    public static View getView(String type) {
        if (type == null || type.isEmpty()) {
            return views.get("console");
        }
        View view = views.get(type.toLowerCase());
        return view != null ? view : views.get("console");
    }

    /**
     * 检查视图类型是否存在
     *
     * @param type 视图类型
     * @return 是否存在
     */
    public static boolean hasView(String type) {
        // Unlike getView, this reports unknown types as false, so callers can tell whether the
        // fallback would be used.
        return type != null && views.containsKey(type.toLowerCase());
    }

    /**
     * 获取所有可用视图
     *
     * @return 视图Map
     */
    public static Map<String, View> getAllViews() {
        return new HashMap<>(views);
    }
}
