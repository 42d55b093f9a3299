/*
 * Downloads hot-search lists from up to three web endpoints, turns each entry into a HotSearchItem
 * and stores them as the application's current result. fetch picks the sources; each per-source
 * method gets the raw body from fetchUrlWithRetry and walks its array with a parser that drops
 * entries lacking a title. Network failures pass up as NetworkException, and any other failure
 * while reading a source becomes DataParseException with DATA_PARSE_ERROR. The context is updated
 * only after every requested source succeeds, so a failure leaves the previous result in place.
 */
package com.weibo.hotsearch.service;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.weibo.hotsearch.exception.DataParseException;
import com.weibo.hotsearch.exception.ErrorCode;
import com.weibo.hotsearch.exception.HotSearchException;
import com.weibo.hotsearch.exception.NetworkException;
import com.weibo.hotsearch.model.AppContext;
import com.weibo.hotsearch.model.HotSearchItem;
import com.weibo.hotsearch.model.HotSearchResult;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.hc.client5.http.fluent.Request;
import org.apache.hc.core5.util.Timeout;

/**
 * 数据获取器 - 从指定来源获取热搜数据
 */
public class DataFetcher {
    
    /**
     * Each URL is the hotsearch.server system property plus a fixed path, falling back to the
     * site's own host. Setting the property points all three sources at that same base.
     */
    private static final String WEIBO_URL = System.getProperty("hotsearch.server", "https://weibo.com") + "/ajax/side/hotSearch";
    private static final String TIEBA_URL = System.getProperty("hotsearch.server", "https://tieba.baidu.com") + "/hottopic/browse/topicList";
    private static final String ZHIHU_URL = System.getProperty("hotsearch.server", "https://www.zhihu.com") + "/api/v4/search/top_search";
    
    /**
     * Both timeouts are in milliseconds and apply to each attempt. MAX_RETRIES counts total
     * attempts, not extra tries after the first.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int RESPONSE_TIMEOUT = 10000;
    private static final int MAX_RETRIES = 3;
    
    /**
     * 获取数据
     * @param source 来源：weibo/tieba/zhihu/all
     */
    public void fetch(String source) throws HotSearchException {
        List<HotSearchItem> items = new ArrayList<>();
        
        // toLowerCase makes the name case-insensitive, e.g. "Weibo" matches weibo; a null source
        // throws NullPointerException here before any request.
        switch (source.toLowerCase()) {
            case "weibo":
                items = fetchWeibo();
                break;
            case "tieba":
                items = fetchTieba();
                break;
            case "zhihu":
                items = fetchZhihu();
                break;
            // Sources are fetched one after another in weibo, tieba, zhihu order into the list
            // created above. If any one throws, items already gathered are discarded.
            case "all":
                items.addAll(fetchWeibo());
                items.addAll(fetchTieba());
                items.addAll(fetchZhihu());
                break;
            default:
                throw new HotSearchException(ErrorCode.PARAMETER_ERROR,
                        "未知数据源: " + source);
        }
        
        // 创建结果并存储到上下文
        HotSearchResult result = new HotSearchResult(items, null, source);
        // filterName stays null because nothing has been filtered yet. dataSource keeps the source
        // string as the caller wrote it, not lower-cased.
        AppContext.getInstance().setCurrentResult(result);
    }
    
    /**
     * 获取微博热搜
     */
    private List<HotSearchItem> fetchWeibo() throws HotSearchException {
        List<HotSearchItem> items = new ArrayList<>();
        
        try {
            // The second argument is sent as the Referer header.
            String json = fetchUrlWithRetry(WEIBO_URL, "https://weibo.com/");
            JSONObject root = JSONObject.parseObject(json);
            
            // This and the realtime check below throw inside the try, so the generic catch rewraps
            // them. Callers then see DATA_PARSE_ERROR, with the specific code only in the cause.
            if (!root.containsKey("data")) {
                throw new DataParseException(ErrorCode.DATA_FORMAT_ERROR, "微博数据格式错误");
            }
            
            JSONObject data = root.getJSONObject("data");
            if (!data.containsKey("realtime")) {
                throw new DataParseException(ErrorCode.DATA_EMPTY, "微博数据为空");
            }
            
            JSONArray realtime = data.getJSONArray("realtime");
            for (int i = 0; i < realtime.size(); i++) {
                JSONObject item = realtime.getJSONObject(i);
                // Null elements are skipped, and parseWeiboItem drops entries without a word, so
                // the list can be shorter than realtime.
                if (item != null) {
                    HotSearchItem hotItem = parseWeiboItem(item);
                    if (hotItem != null) {
                        items.add(hotItem);
                    }
                }
            }
            
            return items;
            
        } catch (NetworkException e) {
            // NetworkException is caught ahead of the generic catch so it keeps its network error
            // code instead of becoming a parse error.
            throw e;
        } catch (Exception e) {
            throw new DataParseException(ErrorCode.DATA_PARSE_ERROR, "微博数据解析失败", e);
        }
    }
    
    /**
     * 解析微博数据项
     */
    private HotSearchItem parseWeiboItem(JSONObject item) {
        String word = item.getString("word");
        if (word == null || word.isEmpty()) {
            return null;
        }
        
        // num and rank default to 0 when absent; rank is taken from the response, not from the
        // array position.
        long num = item.getLongValue("num", 0);
        int rank = item.getIntValue("rank", 0);
        
        return new HotSearchItem(word, num, rank, "微博");
    }
    
    /**
     * 获取贴吧热搜
     */
    private List<HotSearchItem> fetchTieba() throws HotSearchException {
        List<HotSearchItem> items = new ArrayList<>();
        
        try {
            String json = fetchUrlWithRetry(TIEBA_URL, "https://tieba.baidu.com/");
            JSONObject root = JSONObject.parseObject(json);
            
            if (!root.containsKey("data")) {
                throw new DataParseException(ErrorCode.DATA_FORMAT_ERROR, "贴吧数据格式错误");
            }
            
            JSONObject data = root.getJSONObject("data");
            if (!data.containsKey("bang_topic")) {
                throw new DataParseException(ErrorCode.DATA_EMPTY, "贴吧数据为空");
            }
            
            JSONArray topics = data.getJSONArray("bang_topic");
            for (int i = 0; i < topics.size(); i++) {
                JSONObject item = topics.getJSONObject(i);
                if (item != null) {
                    HotSearchItem hotItem = parseTiebaItem(item, i + 1);
                    if (hotItem != null) {
                        items.add(hotItem);
                    }
                }
            }
            
            return items;
            
        } catch (NetworkException e) {
            throw e;
        } catch (Exception e) {
            throw new DataParseException(ErrorCode.DATA_PARSE_ERROR, "贴吧数据解析失败", e);
        }
    }
    
    /**
     * 解析贴吧数据项
     */
    private HotSearchItem parseTiebaItem(JSONObject item, int index) {
        String topicName = item.getString("topic_name");
        if (topicName == null || topicName.isEmpty()) {
            return null;
        }
        
        int readNum = item.getIntValue("read_num", 0);
        int discussNum = item.getIntValue("discuss_num", 0);
        // Both counts are widened to long before adding, so two large ints cannot overflow, e.g.
        // 2,000,000,000 + 500,000,000 gives 2,500,000,000. Tieba items always get rank 0.
        long hotValue = (long) readNum + discussNum;
        
        return new HotSearchItem(topicName, hotValue, 0, "百度贴吧");
    }
    
    /**
     * 获取知乎热搜
     */
    private List<HotSearchItem> fetchZhihu() throws HotSearchException {
        List<HotSearchItem> items = new ArrayList<>();
        
        try {
            // A body starting with '[' gets an empty root instead of being parsed as an object,
            // which lets findZhihuData fall through to its whole-array layout.
            String json = fetchUrlWithRetry(ZHIHU_URL, "https://zhuanlan.zhihu.com/");
            // 整个响应是数组时不按对象解析，交给格式4
            JSONObject root = json.startsWith("[") ? new JSONObject() : JSONObject.parseObject(json);
            
            // 知乎返回格式可能不同，尝试多种解析方式
            JSONArray data = findZhihuData(root, json);
            
            // A null from findZhihuData (no known layout) and an empty array are both reported
            // here, then rewrapped as DATA_PARSE_ERROR by the catch below.
            if (data == null || data.isEmpty()) {
                throw new DataParseException(ErrorCode.DATA_EMPTY, "知乎数据为空");
            }
            
            for (int i = 0; i < data.size(); i++) {
                JSONObject item = data.getJSONObject(i);
                if (item != null) {
                    // Rank is the 1-based array position, not a count of kept items, so ranks can
                    // have gaps. For example, if the first entry has no title, the first kept item
                    // has rank 2.
                    HotSearchItem hotItem = parseZhihuItem(item, i + 1);
                    if (hotItem != null) {
                        items.add(hotItem);
                    }
                }
            }
            
            return items;
            
        } catch (NetworkException e) {
            throw e;
        } catch (Exception e) {
            throw new DataParseException(ErrorCode.DATA_PARSE_ERROR, "知乎数据解析失败", e);
        }
    }
    
    /**
     * 查找知乎数据数组（支持多种返回格式）
     */
    private JSONArray findZhihuData(JSONObject root, String json) {
        // 格式1: data字段本身是数组
        if (root.containsKey("data") && root.get("data") instanceof JSONArray) {
            // Checked first: a data field that already holds an array is returned directly.
            return root.getJSONArray("data");
        }
        
        // The branches form one chain, so when data exists but is neither an array nor an object
        // with topics, the top_search and whole-array layouts are never tried and null is
        // returned.
        if (root.containsKey("data")) {
            // 格式2: data对象中包含数组
            JSONObject dataObj = root.getJSONObject("data");
            if (dataObj != null && dataObj.containsKey("topics")) {
                return dataObj.getJSONArray("topics");
            }
        } else if (root.containsKey("top_search")) {
            // 格式3: top_search对象中的words数组
            JSONObject topSearch = root.getJSONObject("top_search");
            if (topSearch != null && topSearch.containsKey("words")) {
                return topSearch.getJSONArray("words");
            }
        } else if (json.startsWith("[")) {
            // 格式4: 整个响应是数组
            return JSONArray.parseArray(json);
        }
        
        return null;
    }
    
    /**
     * 解析知乎数据项
     */
    private HotSearchItem parseZhihuItem(JSONObject item, int index) {
        // 尝试多种字段
        String title = getItemTitle(item);
        if (title == null || title.isEmpty()) {
            return null;
        }
        
        long hotValue = 0;
        // Only the first key present among hot_score, score and detail_text is used; with none of
        // them the value stays 0.
        if (item.containsKey("hot_score")) {
            hotValue = item.getLongValue("hot_score", 0);
        } else if (item.containsKey("score")) {
            hotValue = item.getLongValue("score", 0);
        } else if (item.containsKey("detail_text")) {
            // 从描述文本中提取数字作为热度
            String detailText = item.getString("detail_text");
            if (detailText != null) {
                try {
                    // Every non-digit is removed and the remaining digits joined, e.g. "热度 1234"
                    // gives 1234; digits from separate groups are joined together. A digit string
                    // too long for a long throws NumberFormatException, which leaves hotValue at
                    // 0.
                    String numStr = detailText.replaceAll("[^0-9]", "");
                    if (!numStr.isEmpty()) {
                        hotValue = Long.parseLong(numStr);
                    }
                } catch (Exception ignored) {}
            }
        }
        
        return new HotSearchItem(title, hotValue, index, "知乎");
    }
    
    /**
     * 获取知乎数据项的标题
     */
    private String getItemTitle(JSONObject item) {
        // Fields are tried in order title, topic_title, name, target.title, display_query and
        // finally query; a field that is present but empty falls through to the next.
        if (item == null) return null;
        
        // 尝试多个可能的字段名
        String title = item.getString("title");
        if (title != null && !title.isEmpty()) return title;
        
        title = item.getString("topic_title");
        if (title != null && !title.isEmpty()) return title;
        
        title = item.getString("name");
        if (title != null && !title.isEmpty()) return title;
        
        // 尝试从target中获取
        if (item.containsKey("target")) {
            JSONObject target = item.getJSONObject("target");
            if (target != null) {
                title = target.getString("title");
                if (title != null && !title.isEmpty()) return title;
            }
        }
        
        title = item.getString("display_query");
        if (title != null && !title.isEmpty()) return title;
        
        // The last field is returned as it is, so a null or empty value here makes parseZhihuItem
        // drop the item.
        return item.getString("query");
    }
    
    /**
     * 带重试机制的网络请求
     */
    private String fetchUrlWithRetry(String url, String referer) throws NetworkException {
        int retryCount = 0;
        Exception lastException = null;
        
        // With MAX_RETRIES at 3, a failure on the third attempt throws, so there are at most three
        // requests and two 2-second pauses.
        while (retryCount < MAX_RETRIES) {
            try {
                // returnContent raises an exception for an error HTTP status, and the generic
                // catch below retries it like any other failure. Accept-Encoding identity asks the
                // server for an uncompressed body.
                return Request.get(url)
                        .addHeader("User-Agent",
                                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
                                "AppleWebKit/537.36 (KHTML, like Gecko) " +
                                "Chrome/120.0.0.0 Safari/537.36")
                        .addHeader("Referer", referer)
                        .addHeader("Accept", "application/json, text/plain, */*;charset=UTF-8")
                        .addHeader("Accept-Language", "zh-CN,zh;q=0.9,en;q=0.8")
                        .addHeader("Accept-Encoding", "identity")
                        .addHeader("Connection", "keep-alive")
                        .addHeader("Content-Type", "application/json;charset=UTF-8")
                        .connectTimeout(Timeout.ofMilliseconds(CONNECT_TIMEOUT))
                        .responseTimeout(Timeout.ofMilliseconds(RESPONSE_TIMEOUT))
                        .execute()
                        .returnContent()
                        .asString(StandardCharsets.UTF_8);
                        
            } catch (SocketTimeoutException e) {
                // Every failure type counts as one attempt alike. The type only chooses the final
                // error code: CONNECTION_TIMEOUT for a SocketTimeoutException, NETWORK_ERROR
                // otherwise.
                lastException = e;
                retryCount++;
                if (retryCount >= MAX_RETRIES) {
                    throw new NetworkException(ErrorCode.CONNECTION_TIMEOUT, "连接超时", e);
                }
                sleep(2000);
            } catch (ConnectException e) {
                lastException = e;
                retryCount++;
                if (retryCount >= MAX_RETRIES) {
                    throw new NetworkException(ErrorCode.NETWORK_ERROR, "连接失败", e);
                }
                sleep(2000);
            } catch (Exception e) {
                lastException = e;
                retryCount++;
                if (retryCount >= MAX_RETRIES) {
                    throw new NetworkException(ErrorCode.NETWORK_ERROR, "网络请求失败", e);
                }
                sleep(2000);
            }
        }
        
        // Reached only when MAX_RETRIES is below 1, because otherwise the last failed attempt
        // throws inside the loop.
        throw new NetworkException(ErrorCode.NETWORK_ERROR, "网络请求失败", lastException);
    }
    
    private void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restoring the interrupt flag makes any later Thread.sleep in the retry loop throw at
            // once, so the remaining attempts run without waiting.
            Thread.currentThread().interrupt();
        }
    }
}
