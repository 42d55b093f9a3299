package com.weibo.hotsearch;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 测试用的三个站点：127.0.0.1 上的 JDK HttpServer，按路径返回测试给定的应答。
 * Loading this class points hotsearch.server at it, so it must be touched before DataFetcher or
 * WeiboStarHotSearcha is loaded in this JVM.
 */
public final class Sites {

    /**
     * answer keys its maps by these exact paths. The handler reads only getPath, so a query string
     * plays no part in the lookup.
     */
    public static final String WEIBO = "/ajax/side/hotSearch";
    public static final String TIEBA = "/hottopic/browse/topicList";
    public static final String ZHIHU = "/api/v4/search/top_search";

    public static final String URL;

    /**
     * These are concurrent maps because the server thread reads them while test threads replace
     * the answers.
     */
    private static final Map<String, String> BODIES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> STATUS = new ConcurrentHashMap<>();

    static {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                // A path without an answer gets an empty body and status 404.
                byte[] body = BODIES.getOrDefault(path, "").getBytes(StandardCharsets.UTF_8);
                // The content length is the UTF-8 byte count, not the character count, so Chinese
                // titles are sent in full.
                exchange.sendResponseHeaders(STATUS.getOrDefault(path, 404), body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            URL = "http://127.0.0.1:" + server.getAddress().getPort();
            // Code in this JVM sees this URL. Child processes get it only through the -D flag that
            // start passes.
            System.setProperty("hotsearch.server", URL);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Sites() {
    }

    public static void answer(String path, int status, String body) {
        STATUS.put(path, status);
        BODIES.put(path, body);
    }

    /** 每个站点各有明星、体育、政策和无关话题各一条（贴吧没有无关话题） */
    public static void answerSample() {
        answer(WEIBO, 200, "{\"data\":{\"realtime\":["
                + "{\"word\":\"某演员官宣新剧\",\"num\":300,\"rank\":1},{\"word\":\"国足比赛\",\"num\":200,\"rank\":2},"
                + "{\"word\":\"国务院发布新规\",\"num\":100,\"rank\":3},{\"word\":\"今日天气\",\"num\":50,\"rank\":4}]}}");
        answer(TIEBA, 200, "{\"data\":{\"bang_topic\":["
                + "{\"topic_name\":\"爱豆综艺\",\"read_num\":90,\"discuss_num\":10},"
                + "{\"topic_name\":\"NBA总决赛\",\"read_num\":80,\"discuss_num\":5},"
                + "{\"topic_name\":\"教育部通知\",\"read_num\":70,\"discuss_num\":1}]}}");
        answer(ZHIHU, 200, "{\"top_search\":{\"words\":[{\"display_query\":\"歌手新歌\",\"hot_score\":500},"
                + "{\"display_query\":\"国足比赛\",\"detail_text\":\"356 万热度\"},"
                + "{\"display_query\":\"国务院发布新规\",\"detail_text\":\"120 万热度\"}]}}");
    }

    /** 新建一个 target/ 下的工作目录 */
    public static Path newDir() throws Exception {
        // Each call creates a new, uniquely named folder under the current working directory, so
        // files from different tests stay apart.
        return Files.createTempDirectory(Path.of("").toAbsolutePath(), "run");
    }

    /** 像用户一样在新进程里启动 mainClass，返回它打印的全部内容 */
    public static String start(Path dir, String server, String mainClass, String... args) throws Exception {
        // Uses the running JDK's java binary and classpath, so the child sees the same compiled
        // classes. UTF-8 file.encoding makes the child's Chinese output match the decoding below.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfile.encoding=UTF-8", "-Dhotsearch.server=" + server,
                "-cp", System.getProperty("java.class.path"), mainClass));
        command.addAll(List.of(args));
        // Merging stderr keeps exception traces in the returned text. Setting the working
        // directory to dir makes relative paths such as hotsearch_results resolve there.
        Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe. The exit
        // code is ignored, so tests judge only by the text.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    public static String main(Path dir, String... args) throws Exception {
        return start(dir, URL, "com.weibo.hotsearch.Main", args);
    }

    public interface Action {
        void run() throws Exception;
    }

    /** 在本进程里运行并取回 System.out 的内容 */
    public static String printed(Action action) throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush and UTF-8 ensure that everything printed is already in the buffer when it is
        // decoded.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Restoring in finally keeps a failing action from leaving System.out redirected for
            // later tests.
            System.setOut(original);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
