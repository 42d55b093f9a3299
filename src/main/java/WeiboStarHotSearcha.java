/*
 * Collects hot-search lists from three sites, sorts each entry into celebrity, sports and policy
 * groups by keyword substring match, and writes the result to a timestamped text report. main
 * fetches each endpoint in turn through fetchWithRetry and passes the raw JSON to that site's
 * parser. Each parser prints its lines to the console and appends the same lines to the static
 * outputBuilder. saveToFile runs last and writes whatever outputBuilder holds, so the report's
 * section order is the call order in main. outputBuilder is only ever appended to, so a second
 * call of main in the same JVM would carry the first run's text into its report.
 */
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.hc.client5.http.fluent.Request;
import org.apache.hc.core5.util.Timeout;

/**
 * All three endpoint constants read the same hotsearch.server property. When it is set, one shared
 * base replaces all three hosts and only the paths differ. The Referer values passed in main stay
 * the fixed site addresses either way.
 */
public class WeiboStarHotSearcha {

    // 微博热搜API
    private static final String WEIBO_HOT_URL = System.getProperty("hotsearch.server", "https://weibo.com") + "/ajax/side/hotSearch";

    // 贴吧热搜API
    private static final String TIEBA_HOT_URL = System.getProperty("hotsearch.server", "https://tieba.baidu.com") + "/hottopic/browse/topicList";

    // 知乎热搜API
    private static final String ZHIHU_HOT_URL = System.getProperty("hotsearch.server", "https://www.zhihu.com") + "/api/v4/search/top_search";

    // 结果输出目录
    private static final String OUTPUT_DIR = "hotsearch_results";

    // 明星相关关键词
    private static final String[] STAR_KEYWORDS = {
            "明星", "演员", "歌手", "爱豆", "艺人", "红毯", "综艺", "新剧",
            "恋情", "官宣", "演唱会", "代言", "造型", "封面"
    };

    // 体育相关关键词
    private static final String[] SPORTS_KEYWORDS = {
            "足球", "篮球", "世界杯", "NBA", "CBA", "奥运会", "世锦赛",
            "冠军", "比赛", "夺冠", "进球", "比分", "运动员", "国足",
            "乒乓", "排球", "羽毛球", "游泳", "田径", "体操",
            "跳水", "MVP", "转会", "联赛", "中超", "英超", "西甲", "欧冠"
    };

    // 国家政策相关关键词
    private static final String[] POLICY_KEYWORDS = {
            "政策", "新规", "条例", "法规", "通知", "公告", "发布",
            "国务院", "发改委", "财政部", "教育部", "工信部", "科技部",
            "税收", "补贴", "优惠", "扶持", "改革", "开放", "创新",
            "十四五", "计划", "规划", "方案", "意见", "办法", "细则",
            "经济", "金融", "市场", "监管", "安全", "环保", "绿色"
    };

    // 超时设置（毫秒）
    private static final int CONNECT_TIMEOUT = 10000;
    /**
     * Together with MAX_RETRIES and the 2-second pause in fetchWithRetry, these bound the wait per
     * endpoint: three attempts of up to 10 s connect plus 10 s response, with two pauses between
     * them, is roughly 64 s at worst.
     */
    private static final int RESPONSE_TIMEOUT = 10000;

    // 重试次数
    private static final int MAX_RETRIES = 3;

    // 保存输出内容
    private static final StringBuilder outputBuilder = new StringBuilder();

    public static void main(String[] args) {
        // The sites are handled strictly in sequence and share one report buffer. A failure in an
        // earlier site's section only affects later sections where the code below lets the
        // exception escape.
        try {
            // 构建输出内容
            outputBuilder.append("热搜数据采集报告\n");
            outputBuilder.append("================\n");
            outputBuilder.append("采集时间: ").append(getCurrentTime()).append("\n\n");

            // 1. 获取微博热搜数据
            System.out.println("正在请求微博热搜数据...");
            outputBuilder.append("【微博热搜数据】\n");
            // fetchWithRetry throws instead of returning null once its attempts run out. A Weibo
            // outage therefore jumps straight to the outer IOException handler, which skips Tieba,
            // Zhihu and the file save.
            String weiboJson = fetchWithRetry(WEIBO_HOT_URL, MAX_RETRIES, "https://weibo.com/");

            // This branch is reached when the request succeeds but the body is empty. The failure
            // line is then written under the section header that was appended just before.
            if (weiboJson != null && !weiboJson.isEmpty()) {
                parseAndFilterWeibo(weiboJson);
            } else {
                System.out.println("获取微博热搜数据失败");
                outputBuilder.append("获取微博热搜数据失败\n\n");
            }

            // 2. 获取贴吧热搜数据
            System.out.println("\n\n正在请求百度贴吧热搜数据...");
            outputBuilder.append("\n【百度贴吧热搜数据】\n");

            // As with Weibo, a thrown IOException here leaves main entirely, so no report file is
            // written even though the Weibo section is already in the buffer.
            String tiebaJson = fetchWithRetry(TIEBA_HOT_URL, MAX_RETRIES, "https://tieba.baidu.com/");

            if (tiebaJson != null && !tiebaJson.isEmpty()) {
                parseAndFilterTieba(tiebaJson);
            } else {
                System.out.println("获取百度贴吧热搜数据失败");
                outputBuilder.append("获取百度贴吧热搜数据失败\n");
            }

            // 3. 获取知乎热搜数据
            System.out.println("\n\n正在请求知乎热搜数据...");
            outputBuilder.append("\n【知乎热搜数据】\n");

            // Only the Zhihu step has its own try. Here a fetch that fails after every retry is
            // recorded in the report, and saveToFile still runs.
            try {
                String zhihuJson = fetchWithRetry(ZHIHU_HOT_URL, MAX_RETRIES, "https://zhuanlan.zhihu.com/");

                if (zhihuJson != null && !zhihuJson.isEmpty()) {
                    // 调试：打印返回的JSON内容（仅用于调试）
                    System.out.println("知乎返回数据长度: " + zhihuJson.length() + " 字符");
                    if (zhihuJson.length() > 0) {
                        // Math.min caps the preview at 500 characters and keeps substring within
                        // bounds for shorter bodies. A 120-character body, for example, is printed
                        // in full followed by "...".
                        System.out.println("知乎返回数据预览: " +
                                zhihuJson.substring(0, Math.min(500, zhihuJson.length())) + "...");
                    }

                    parseAndFilterZhihu(zhihuJson);
                } else {
                    System.out.println("获取知乎热搜数据失败");
                    outputBuilder.append("获取知乎热搜数据失败\n");
                }
            } catch (Exception e) {
                System.out.println("获取知乎热搜数据异常: " + e.getMessage());
                outputBuilder.append("获取知乎热搜数据异常: " + e.getMessage() + "\n");
                e.printStackTrace(); // 添加堆栈跟踪以便调试
            }

            // 4. 保存到文件
            String filepath = saveToFile();
            System.out.println("\n\n结果已保存到文件: " + filepath);

        } catch (IOException e) {
            // Reached by an IOException from the Weibo or Tieba fetch, or from saveToFile. In each
            // case no file path is printed.
            System.err.println("网络请求失败: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            // Catches anything else that escapes, such as a JSON parse error from the Weibo or
            // Tieba parser, since neither parser catches exceptions itself. Remaining sites and
            // the save are skipped.
            System.err.println("数据解析失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 带重试机制的数据获取方法
     */
    private static String fetchWithRetry(String url, int maxRetries, String referer) throws IOException {
        // retryCount counts failed attempts, so maxRetries is the total number of attempts, not
        // the number of extra ones. With 3, the code makes attempts 1, 2 and 3 with two 2-second
        // pauses between them.
        int retryCount = 0;
        IOException lastException = null;

        while (retryCount < maxRetries) {
            try {
                System.out.println("正在请求: " + url);

                // A fresh request is built on every attempt. returnContent throws an IOException
                // subtype for non-success HTTP status codes, so error statuses are retried the
                // same way as connection failures. Accept-Encoding identity asks for an
                // uncompressed body, and the bytes are always decoded as UTF-8 whatever charset
                // the server declares.
                return Request.get(url)
                        .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
                                "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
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
            } catch (IOException e) {
                lastException = e;
                retryCount++;
                System.out.println("请求失败 (" + retryCount + "/" + maxRetries + "): " + e.getMessage());

                // There is no pause after the last failed attempt, so the method throws
                // immediately.
                if (retryCount < maxRetries) {
                    System.out.println("2秒后重试...");
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ie) {
                        // The interrupt flag is restored before wrapping the exception. Callers
                        // see only IOException, and the thread still reports that it was
                        // interrupted.
                        Thread.currentThread().interrupt();
                        throw new IOException("重试被中断", ie);
                    }
                }
            }
        }

        // lastException is null only when maxRetries is zero or negative, because the loop then
        // never runs. In that case a generic IOException is thrown.
        throw lastException != null ? lastException : new IOException("请求失败");
    }

    /**
     * 解析并筛选微博热搜数据
     */
    private static void parseAndFilterWeibo(String json) {
        // The expected shape is data.realtime, an array of objects carrying word, num and rank.
        // Malformed JSON makes parseObject throw, and nothing here catches it, so the exception
        // reaches main's general handler.
        JSONObject root = JSONObject.parseObject(json);

        // Each of the three guards writes a single line under the section header that main already
        // appended and then returns, so no category subsections follow.
        if (root == null || !root.containsKey("data")) {
            System.out.println("微博数据格式错误或接口返回异常");
            outputBuilder.append("数据格式错误或接口返回异常\n");
            return;
        }

        JSONObject data = root.getJSONObject("data");
        if (data == null || !data.containsKey("realtime")) {
            System.out.println("微博热搜数据为空");
            outputBuilder.append("热搜数据为空\n");
            return;
        }

        JSONArray realtime = data.getJSONArray("realtime");
        if (realtime == null || realtime.isEmpty()) {
            System.out.println("微博热搜列表为空");
            outputBuilder.append("热搜列表为空\n");
            return;
        }

        // The lists are used only for their sizes in the summaries. The items themselves are not
        // read again.
        List<JSONObject> starHotList = new ArrayList<>();
        List<JSONObject> sportsHotList = new ArrayList<>();
        List<JSONObject> policyHotList = new ArrayList<>();

        // 筛选明星相关热搜
        System.out.println("\n===== 微博 - 明星相关热搜 =====");
        outputBuilder.append("\n--- 明星相关热搜 ---\n");
        // The same array is scanned once per category, so one word can appear in several sections.
        // For example, "某演员发布新剧" matches the celebrity keywords 演员 and 新剧 and also the policy
        // keyword 发布.
        for (int i = 0; i < realtime.size(); i++) {
            JSONObject item = realtime.getJSONObject(i);
            if (item == null) continue;

            String word = item.getString("word");
            if (word == null || word.isEmpty()) continue;

            // Missing num or rank fields default to 0, so such entries still print, with 0 in
            // those columns.
            long num = item.getLongValue("num", 0);
            int rank = item.getIntValue("rank", 0);

            if (isStarRelated(word)) {
                starHotList.add(item);
                // An entry with rank 3, num 120000 and word "X官宣" becomes
                // "排名:3\t热度:120000\t热搜:X官宣".
                String line = String.format("排名:%d\t热度:%d\t热搜:%s", rank, num, word);
                System.out.println(line);
                outputBuilder.append(line).append("\n");
            }
        }

        String summary = "\n明星相关热搜总数：" + starHotList.size() + " 条";
        System.out.println(summary);
        outputBuilder.append(summary).append("\n");
        // The total line is written even when it is zero, and the "no content" message follows it.
        if (starHotList.isEmpty()) {
            String emptyMsg = "当前微博热搜暂无明星相关内容";
            System.out.println(emptyMsg);
            outputBuilder.append(emptyMsg).append("\n");
        }

        // 筛选体育相关热搜
        System.out.println("\n===== 微博 - 体育相关热搜 =====");
        outputBuilder.append("\n--- 体育相关热搜 ---\n");
        for (int i = 0; i < realtime.size(); i++) {
            JSONObject item = realtime.getJSONObject(i);
            if (item == null) continue;

            String word = item.getString("word");
            if (word == null || word.isEmpty()) continue;

            long num = item.getLongValue("num", 0);
            int rank = item.getIntValue("rank", 0);

            if (isSportsRelated(word)) {
                sportsHotList.add(item); // 使用单独的列表存储
                String line = String.format("排名:%d\t热度:%d\t热搜:%s", rank, num, word);
                System.out.println(line);
                outputBuilder.append(line).append("\n");
            }
        }

        summary = "\n体育相关热搜总数：" + sportsHotList.size() + " 条";
        System.out.println(summary);
        outputBuilder.append(summary).append("\n");
        if (sportsHotList.isEmpty()) {
            String emptyMsg = "当前微博热搜暂无体育相关内容";
            System.out.println(emptyMsg);
            outputBuilder.append(emptyMsg).append("\n");
        }

        // 筛选国家政策相关热搜
        System.out.println("\n===== 微博 - 国家政策相关热搜 =====");
        outputBuilder.append("\n--- 国家政策相关热搜 ---\n");
        for (int i = 0; i < realtime.size(); i++) {
            JSONObject item = realtime.getJSONObject(i);
            if (item == null) continue;

            String word = item.getString("word");
            if (word == null || word.isEmpty()) continue;

            long num = item.getLongValue("num", 0);
            int rank = item.getIntValue("rank", 0);

            if (isPolicyRelated(word)) {
                policyHotList.add(item); // 使用单独的列表存储
                String line = String.format("排名:%d\t热度:%d\t热搜:%s", rank, num, word);
                System.out.println(line);
                outputBuilder.append(line).append("\n");
            }
        }

        summary = "\n国家政策相关热搜总数：" + policyHotList.size() + " 条";
        System.out.println(summary);
        outputBuilder.append(summary).append("\n");
        if (policyHotList.isEmpty()) {
            String emptyMsg = "当前微博热搜暂无国家政策相关内容";
            System.out.println(emptyMsg);
            outputBuilder.append(emptyMsg).append("\n");
        }
    }

    /**
     * 解析并筛选贴吧热搜数据
     */
    private static void parseAndFilterTieba(String json) {
        // The expected shape is data.bang_topic, an array of objects carrying topic_name,
        // discuss_num and read_num. Parse errors propagate to main just as in the Weibo parser.
        JSONObject root = JSONObject.parseObject(json);

        if (root == null || !root.containsKey("data")) {
            System.out.println("贴吧数据格式错误或接口返回异常");
            outputBuilder.append("数据格式错误或接口返回异常\n");
            return;
        }

        JSONObject data = root.getJSONObject("data");
        if (data == null || !data.containsKey("bang_topic")) {
            System.out.println("贴吧热搜数据为空");
            outputBuilder.append("热搜数据为空\n");
            return;
        }

        JSONArray topics = data.getJSONArray("bang_topic");
        if (topics == null || topics.isEmpty()) {
            System.out.println("贴吧热搜列表为空");
            outputBuilder.append("热搜列表为空\n");
            return;
        }

        List<JSONObject> starHotList = new ArrayList<>();
        List<JSONObject> sportsHotList = new ArrayList<>();
        List<JSONObject> policyHotList = new ArrayList<>();

        // 筛选明星相关热搜
        System.out.println("\n===== 百度贴吧 - 明星相关热搜 =====");
        outputBuilder.append("\n--- 明星相关热搜 ---\n");
        for (int i = 0; i < topics.size(); i++) {
            JSONObject item = topics.getJSONObject(i);
            if (item == null) continue;

            String topicName = item.getString("topic_name");
            if (topicName == null || topicName.isEmpty()) continue;

            int discussNum = item.getIntValue("discuss_num", 0);
            int readNum = item.getIntValue("read_num", 0);

            if (isStarRelated(topicName)) {
                starHotList.add(item);
                // 序号 is the array position plus one, not a count of printed lines. If the first
                // element has no topic_name, the third element still prints 序号:3.
                String line = String.format("序号:%d\t阅读:%d\t讨论:%d\t话题:%s",
                        i+1, readNum, discussNum, topicName);
                System.out.println(line);
                outputBuilder.append(line).append("\n");
            }
        }

        String summary = "\n明星相关热搜总数：" + starHotList.size() + " 条";
        System.out.println(summary);
        outputBuilder.append(summary).append("\n");
        if (starHotList.isEmpty()) {
            String emptyMsg = "当前贴吧热搜暂无明星相关内容";
            System.out.println(emptyMsg);
            outputBuilder.append(emptyMsg).append("\n");
        }

        // 筛选体育相关热搜
        System.out.println("\n===== 百度贴吧 - 体育相关热搜 =====");
        outputBuilder.append("\n--- 体育相关热搜 ---\n");
        // The same scan is repeated for sports with identical skipping rules, so positions stay
        // consistent between sections.
        for (int i = 0; i < topics.size(); i++) {
            JSONObject item = topics.getJSONObject(i);
            if (item == null) continue;

            String topicName = item.getString("topic_name");
            if (topicName == null || topicName.isEmpty()) continue;

            int discussNum = item.getIntValue("discuss_num", 0);
            int readNum = item.getIntValue("read_num", 0);

            if (isSportsRelated(topicName)) {
                sportsHotList.add(item);
                String line = String.format("序号:%d\t阅读:%d\t讨论:%d\t话题:%s",
                        i+1, readNum, discussNum, topicName);
                System.out.println(line);
                outputBuilder.append(line).append("\n");
            }
        }

        summary = "\n体育相关热搜总数：" + sportsHotList.size() + " 条";
        System.out.println(summary);
        outputBuilder.append(summary).append("\n");
        if (sportsHotList.isEmpty()) {
            String emptyMsg = "当前贴吧热搜暂无体育相关内容";
            System.out.println(emptyMsg);
            outputBuilder.append(emptyMsg).append("\n");
        }

        // 筛选国家政策相关热搜
        System.out.println("\n===== 百度贴吧 - 国家政策相关热搜 =====");
        outputBuilder.append("\n--- 国家政策相关热搜 ---\n");
        // The policy scan also uses the array position, so the same topic shows the same 序号 in
        // every section it matches.
        for (int i = 0; i < topics.size(); i++) {
            JSONObject item = topics.getJSONObject(i);
            if (item == null) continue;

            String topicName = item.getString("topic_name");
            if (topicName == null || topicName.isEmpty()) continue;

            int discussNum = item.getIntValue("discuss_num", 0);
            int readNum = item.getIntValue("read_num", 0);

            if (isPolicyRelated(topicName)) {
                policyHotList.add(item);
                String line = String.format("序号:%d\t阅读:%d\t讨论:%d\t话题:%s",
                        i+1, readNum, discussNum, topicName);
                System.out.println(line);
                outputBuilder.append(line).append("\n");
            }
        }

        summary = "\n国家政策相关热搜总数：" + policyHotList.size() + " 条";
        System.out.println(summary);
        outputBuilder.append(summary).append("\n");
        if (policyHotList.isEmpty()) {
            String emptyMsg = "当前贴吧热搜暂无国家政策相关内容";
            System.out.println(emptyMsg);
            outputBuilder.append(emptyMsg).append("\n");
        }
    }

    /**
     * 解析并筛选知乎热搜数据
     */
    private static void parseAndFilterZhihu(String json) {
        try {
            // Unlike the Weibo and Tieba parsers, this whole method is wrapped in a try. Malformed
            // JSON or an unexpected field type is logged into the report, and main goes on to save
            // the file.
            // 整个响应是数组时不按对象解析，交给下面的数组分支
            JSONObject root = json.startsWith("[") ? new JSONObject() : JSONObject.parseObject(json);
            if (root == null) {
                System.out.println("知乎数据格式错误：无法解析JSON");
                outputBuilder.append("数据格式错误：无法解析JSON\n");
                return;
            }

            // 兼容多种可能的返回结构
            JSONArray data = null;

            // 检查常见结构
            if (root.containsKey("data") && root.get("data") instanceof JSONArray) {
                // The first matching layout wins: a data array, then a data object holding topics,
                // then top_search.words, then a bare array. A body that starts with "[" reaches
                // the last branch only because root was built empty for it, so none of the key
                // checks match.
                data = root.getJSONArray("data");
            } else if (root.containsKey("data")) {
                JSONObject dataObj = root.getJSONObject("data");
                if (dataObj != null && dataObj.containsKey("topics")) {
                    data = dataObj.getJSONArray("topics");
                }
            } else if (root.containsKey("top_search")) {
                JSONObject topSearch = root.getJSONObject("top_search");
                if (topSearch != null && topSearch.containsKey("words")) {
                    data = topSearch.getJSONArray("words");
                }
            } else if (json.startsWith("[")) {
                // 如果直接返回数组
                data = JSONArray.parseArray(json);
            }

            // This covers both an unrecognised layout, where data stays null, and a recognised
            // layout with an empty list.
            if (data == null || data.isEmpty()) {
                System.out.println("知乎热搜数据为空或格式不匹配");
                outputBuilder.append("热搜数据为空或格式不匹配\n");
                return;
            }

            List<JSONObject> starHotList = new ArrayList<>();
            List<JSONObject> sportsHotList = new ArrayList<>();
            List<JSONObject> policyHotList = new ArrayList<>();

            // 显示明星相关热搜
            System.out.println("\n===== 知乎 - 明星相关热搜 =====");
            outputBuilder.append("\n--- 明星相关热搜 ---\n");

            // Zhihu has no rank field, so each of the three passes derives rank from position and
            // repeats the same title lookup.
            for (int i = 0; i < data.size(); i++) {
                JSONObject item = data.getJSONObject(i);
                if (item == null) continue;

                // 知乎热搜可能的字段结构，安全访问属性
                String title = null;
                // The title keys are tried in a fixed order, and the first key present decides the
                // outcome even if its value is empty. An item such as {"title":"","query":"x"} is
                // therefore skipped, not read from query.
                if (item.containsKey("title")) {
                    title = item.getString("title");
                } else if (item.containsKey("topic_title")) {
                    title = item.getString("topic_title");
                } else if (item.containsKey("name")) {
                    title = item.getString("name");
                } else if (item.containsKey("target")) {
                    // For nested items the title comes from target.title. A missing target object
                    // leaves title null, and the item is skipped.
                    JSONObject target = item.getJSONObject("target");
                    if (target != null) {
                        title = target.getString("title");
                    }
                } else if (item.containsKey("display_query")) {
                    title = item.getString("display_query");
                } else if (item.containsKey("query")) {
                    // 备选字段
                    title = item.getString("query");
                }

                if (title == null || title.isEmpty()) continue;

                // The hot value is looked up separately from the title, so an entry with a title
                // but no recognised score field prints 热度:0.
                long hotValue = getZhihuHotValue(item);
                // The rank counts skipped items too, like the Tieba 序号, so ranks can have gaps in
                // a section.
                int rank = i + 1; // 使用索引作为排名

                // 筛选明星相关热搜
                if (isStarRelated(title)) {
                    starHotList.add(item);
                    String line = String.format("排名:%d\t热度:%d\t热搜:%s", rank, hotValue, title);
                    System.out.println(line);
                    outputBuilder.append(line).append("\n");
                }
            }

            String summary = "\n明星相关热搜总数：" + starHotList.size() + " 条";
            System.out.println(summary);
            outputBuilder.append(summary).append("\n");
            if (starHotList.isEmpty()) {
                String emptyMsg = "当前知乎热搜暂无明星相关内容";
                System.out.println(emptyMsg);
                outputBuilder.append(emptyMsg).append("\n");
            }

            // 显示体育相关热搜
            System.out.println("\n===== 知乎 - 体育相关热搜 =====");
            outputBuilder.append("\n--- 体育相关热搜 ---\n");

            // The sports pass repeats the title lookup exactly, so an item skipped in one pass is
            // skipped in all three.
            for (int i = 0; i < data.size(); i++) {
                JSONObject item = data.getJSONObject(i);
                if (item == null) continue;

                String title = null;
                if (item.containsKey("title")) {
                    title = item.getString("title");
                } else if (item.containsKey("topic_title")) {
                    title = item.getString("topic_title");
                } else if (item.containsKey("name")) {
                    title = item.getString("name");
                } else if (item.containsKey("target")) {
                    JSONObject target = item.getJSONObject("target");
                    if (target != null) {
                        title = target.getString("title");
                    }
                } else if (item.containsKey("display_query")) {
                    title = item.getString("display_query");
                } else if (item.containsKey("query")) {
                    title = item.getString("query");
                }

                if (title == null || title.isEmpty()) continue;

                long hotValue = getZhihuHotValue(item);

                int rank = i + 1;

                // A title can match sports and other categories at once and is then listed in each
                // matching section.
                if (isSportsRelated(title)) {
                    sportsHotList.add(item);
                    String line = String.format("排名:%d\t热度:%d\t热搜:%s", rank, hotValue, title);
                    System.out.println(line);
                    outputBuilder.append(line).append("\n");
                }
            }

            summary = "\n体育相关热搜总数：" + sportsHotList.size() + " 条";
            System.out.println(summary);
            outputBuilder.append(summary).append("\n");
            if (sportsHotList.isEmpty()) {
                String emptyMsg = "当前知乎热搜暂无体育相关内容";
                System.out.println(emptyMsg);
                outputBuilder.append(emptyMsg).append("\n");
            }

            // 显示国家政策相关热搜
            System.out.println("\n===== 知乎 - 国家政策相关热搜 =====");
            outputBuilder.append("\n--- 国家政策相关热搜 ---\n");

            // In the policy pass, rank is again derived from position, so the same title shows the
            // same rank in every section.
            for (int i = 0; i < data.size(); i++) {
                JSONObject item = data.getJSONObject(i);
                if (item == null) continue;

                String title = null;
                if (item.containsKey("title")) {
                    title = item.getString("title");
                } else if (item.containsKey("topic_title")) {
                    title = item.getString("topic_title");
                } else if (item.containsKey("name")) {
                    title = item.getString("name");
                } else if (item.containsKey("target")) {
                    JSONObject target = item.getJSONObject("target");
                    if (target != null) {
                        title = target.getString("title");
                    }
                } else if (item.containsKey("display_query")) {
                    title = item.getString("display_query");
                } else if (item.containsKey("query")) {
                    title = item.getString("query");
                }

                if (title == null || title.isEmpty()) continue;

                long hotValue = getZhihuHotValue(item);

                int rank = i + 1;

                // The policy keyword list contains broad terms such as 发布 and 安全, so this section
                // can pick up titles that also appear in the other two sections.
                if (isPolicyRelated(title)) {
                    policyHotList.add(item);
                    String line = String.format("排名:%d\t热度:%d\t热搜:%s", rank, hotValue, title);
                    System.out.println(line);
                    outputBuilder.append(line).append("\n");
                }
            }

            summary = "\n国家政策相关热搜总数：" + policyHotList.size() + " 条";
            System.out.println(summary);
            outputBuilder.append(summary).append("\n");
            if (policyHotList.isEmpty()) {
                String emptyMsg = "当前知乎热搜暂无国家政策相关内容";
                System.out.println(emptyMsg);
                outputBuilder.append(emptyMsg).append("\n");
            }

        } catch (Exception e) {
            System.out.println("知乎数据解析异常: " + e.getMessage());
            outputBuilder.append("数据解析异常: " + e.getMessage() + "\n");
            e.printStackTrace(); // 添加堆栈跟踪以便调试
        }
    }

    /**
     * 取知乎条目的热度值
     */
    private static long getZhihuHotValue(JSONObject item) {
        // Fields are tried in the order hot_score, score, detail_text, and the first key present
        // decides the result. If none are present, the value is 0.
        long hotValue = 0;
        if (item.containsKey("hot_score")) {
            hotValue = item.getLongValue("hot_score", 0);
        } else if (item.containsKey("score")) {
            hotValue = item.getLongValue("score", 0);
        } else if (item.containsKey("detail_text")) {
            // 尝试从detail_text中提取热度值
            String detailText = item.getString("detail_text");
            if (detailText != null) {
                try {
                    // 尝试从文本中提取数字
                    String numStr = detailText.replaceAll("[^0-9]", "");
                    if (!numStr.isEmpty()) {
                        // More than 19 digits, or a value past Long.MAX_VALUE, makes parseLong
                        // throw. The catch below then leaves hotValue at 0.
                        hotValue = Long.parseLong(numStr);
                    }
                } catch (Exception e) {
                    // 忽略解析错误
                }
            }
        }
        return hotValue;
    }

    /**
     * 判断是否为明星相关内容
     */
    private static boolean isStarRelated(String word) {
        // Matching is a plain, case-sensitive substring test that stops at the first keyword
        // found. An empty or null word never matches.
        if (word == null || word.isEmpty()) return false;

        for (String keyword : STAR_KEYWORDS) {
            if (word.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为体育相关内容
     */
    private static boolean isSportsRelated(String word) {
        if (word == null || word.isEmpty()) return false;

        // Latin keywords match only in upper case as listed, so a title containing "nba" does not
        // match "NBA", while "NBA总决赛" does.
        for (String keyword : SPORTS_KEYWORDS) {
            if (word.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为国家政策相关内容
     */
    private static boolean isPolicyRelated(String word) {
        if (word == null || word.isEmpty()) return false;

        // Short policy keywords such as 计划 or 市场 match anywhere inside a title, so this check is
        // the most permissive of the three.
        for (String keyword : POLICY_KEYWORDS) {
            if (word.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前时间
     */
    private static String getCurrentTime() {
        // A new formatter is created on each call, in the JVM's default time zone. The report
        // header time is therefore local time, taken when main starts.
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date());
    }

    /**
     * 保存结果到文件
     */
    private static String saveToFile() throws IOException {
        // 创建输出目录
        File dir = new File(OUTPUT_DIR);
        // The mkdirs result is not checked. If the directory cannot be created, the FileWriter
        // below throws, and the exception goes to main's IOException handler.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // 生成文件名
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names have one-second resolution. Two runs that finish in the same second produce the
        // same name, and FileWriter replaces the earlier file's contents.
        String filename = "hotsearch_" + timestamp + ".txt";
        String filepath = OUTPUT_DIR + File.separator + filename;

        // 写入文件
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(filepath))) {
            // FileWriter encodes the text with the platform default charset, not with the UTF-8
            // used to decode the responses.
            writer.write(outputBuilder.toString());
        }

        // The path is relative, so the file lands under the process's working directory.
        return filepath;
    }
}
