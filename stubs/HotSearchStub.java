/*
 * 三个站点热搜接口的替身（stand-in）：代替 weibo.com、tieba.baidu.com 和 www.zhihu.com 的热搜接口，
 * 只在本机 127.0.0.1 上应答。每次请求都重新读取话题文件，每行一个话题，以制表符分隔：
 *   site<TAB>title<TAB>heat[<TAB>discuss]      site 为 weibo、tieba 或 zhihu
 * 启动：
 *   java -cp target/weibo-hotsearch-1.0-SNAPSHOT-jar-with-dependencies.jar stubs/HotSearchStub.java <port> <topics file>
 * 然后两个程序都加上 -Dhotsearch.server=http://127.0.0.1:<port>。
 */

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HotSearchStub {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path topicsFile = Path.of(args[1]);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, topicsFile));
        server.start();
        System.out.println("热搜替身已启动: http://127.0.0.1:" + port + "，话题文件: " + topicsFile);
    }

    private static void answer(HttpExchange exchange, Path topicsFile) throws IOException {
        String body;
        switch (exchange.getRequestURI().getPath()) {
            case "/ajax/side/hotSearch": {
                JSONArray realtime = new JSONArray();
                for (String[] topic : topics(topicsFile, "weibo")) {
                    realtime.add(JSONObject.of("word", topic[1], "num", heat(topic), "rank", realtime.size() + 1));
                }
                body = JSONObject.of("data", JSONObject.of("realtime", realtime)).toJSONString();
                break;
            }
            case "/hottopic/browse/topicList": {
                JSONArray bangTopic = new JSONArray();
                for (String[] topic : topics(topicsFile, "tieba")) {
                    long discuss = topic.length > 3 ? Long.parseLong(topic[3].trim()) : 0;
                    bangTopic.add(JSONObject.of("topic_name", topic[1], "read_num", heat(topic), "discuss_num", discuss));
                }
                body = JSONObject.of("data", JSONObject.of("bang_topic", bangTopic)).toJSONString();
                break;
            }
            case "/api/v4/search/top_search": {
                JSONArray words = new JSONArray();
                for (String[] topic : topics(topicsFile, "zhihu")) {
                    words.add(JSONObject.of("query", topic[1], "display_query", topic[1], "hot_score", heat(topic)));
                }
                body = JSONObject.of("top_search", JSONObject.of("words", words)).toJSONString();
                break;
            }
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** 读出一个站点的话题，按热度从高到低排列 */
    private static List<String[]> topics(Path topicsFile, String site) throws IOException {
        List<String[]> topics = new ArrayList<>();
        for (String line : Files.readAllLines(topicsFile, StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields.length >= 3 && fields[0].trim().equals(site)) {
                topics.add(fields);
            }
        }
        topics.sort(Comparator.comparingLong(HotSearchStub::heat).reversed());
        return topics;
    }

    private static long heat(String[] topic) {
        return Long.parseLong(topic[2].trim());
    }
}
