/*
 * Carries a list of hot-search items to the views, together with the applied filter name, the data
 * source, the creation time and the item count.
 */
package com.weibo.hotsearch.model;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * 热搜结果输出数据传输对象
 * 用于向View层传递处理结果
 */
public class HotSearchResult {
    
    /** 热搜条目列表 */
    private List<HotSearchItem> items;
    
    /** 应用的过滤名称 */
    private String filterName;
    
    /** 数据来源 */
    private String dataSource;
    
    /** 获取时间 */
    private LocalDateTime fetchTime;
    
    /** 总条数 */
    private int totalCount;
    
    /**
     * The no-argument form leaves filterName and dataSource null and totalCount at 0.
     */
    public HotSearchResult() {
        this.items = new ArrayList<>();
        this.fetchTime = LocalDateTime.now();
    }
    
    public HotSearchResult(List<HotSearchItem> items, String filterName, String dataSource) {
        // A null list becomes an empty list, and totalCount is taken from the list size at this
        // moment. fetchTime records when this object was built.
        this.items = items != null ? items : new ArrayList<>();
        this.filterName = filterName;
        this.dataSource = dataSource;
        this.fetchTime = LocalDateTime.now();
        this.totalCount = this.items.size();
    }
    
    public List<HotSearchItem> getItems() {
        return items;
    }
    
    public void setItems(List<HotSearchItem> items) {
        // Replacing the list recomputes totalCount, e.g. a list of 12 items sets it to 12.
        this.items = items != null ? items : new ArrayList<>();
        this.totalCount = this.items.size();
    }
    
    public String getFilterName() {
        return filterName;
    }
    
    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }
    
    public String getDataSource() {
        return dataSource;
    }
    
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
    
    public LocalDateTime getFetchTime() {
        return fetchTime;
    }
    
    public void setFetchTime(LocalDateTime fetchTime) {
        this.fetchTime = fetchTime;
    }
    
    public int getTotalCount() {
        return totalCount;
    }
    
    /**
     * 添加条目
     */
    public void addItem(HotSearchItem item) {
        // Null items are ignored, so totalCount stays equal to the list size as long as items are
        // added only through this method.
        if (item != null) {
            this.items.add(item);
            this.totalCount++;
        }
    }
    
    /**
     * 判断结果是否为空
     */
    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }
}
