package com.weibo.hotsearch.view;

import com.weibo.hotsearch.model.HotSearchResult;

/**
 * 视图接口
 * 定义热搜结果展示的统一行为
 */
public interface View {

    /**
     * 渲染热搜结果
     *
     * @param result 热搜结果
     */
    void render(HotSearchResult result);

    /**
     * 获取视图类型
     *
     * @return 视图类型
     */
    String getViewType();
}
