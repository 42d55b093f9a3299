/*
 * Starts the command-line Main in a new JVM for each command through Sites.main, each test in its
 * own fresh directory. State therefore passes between commands only through
 * hotsearch_results/current_result.json in that directory. The tests cover the help forms, the
 * fetch, filter, output and save chain, the one-shot run, error codes printed as 错误 [code], and
 * failures of the sites.
 */
package com.weibo.hotsearch;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 命令行工具的各项任务：每条命令一个新进程，如同用户从 jar 启动。
 */
class MainTest {

    @BeforeAll
    static void sites() {
        Sites.answerSample();
    }

    @Test
    void usageForNoArgumentsHelpAndHelpFlags() throws Exception {
        Path dir = Sites.newDir();
        // Every form must print the usage banner without ever reaching an error message.
        for (String[] args : new String[][] {{}, {"help"}, {"-h"}, {"--help"}}) {
            String out = Sites.main(dir, args);
            assertTrue(out.contains("===== 热搜数据采集工具 =====") && out.contains("run      执行完整流程"), out);
            assertFalse(out.contains("错误"), out);
        }
    }

    @Test
    void fetchFilterOutputAndSaveAsSeparateCommands() throws Exception {
        Path dir = Sites.newDir();
        assertTrue(Sites.main(dir, "fetch", "-s", "tieba").contains("已从 tieba 获取数据"));
        // fetch alone must save the Tieba sample to current_result.json; that file is what lets
        // the filter in the next process see the data.
        assertTrue(Files.readString(dir.resolve("hotsearch_results/current_result.json")).contains("NBA总决赛"));
        // Filtering for sports in a new process narrows the saved result. Of the Tieba sample only
        // NBA总决赛 is left, with heat 80 read plus 5 discuss, which makes 85. It is numbered under
        // 序号 because Tieba gives no rank.
        assertTrue(Sites.main(dir, "filter", "-f", "sports").contains("已应用过滤策略: 体育相关热搜"));

        String out = Sites.main(dir, "output", "-o", "text");
        assertTrue(out.contains("===== 体育相关热搜 =====\n数据源: tieba"), out);
        assertTrue(out.contains("序号:1\t热度:85\t来源:百度贴吧\t热搜:NBA总决赛"), out);
        assertFalse(out.contains("爱豆综艺"), out);
        assertTrue(out.contains("===== 热搜总数：1 条 ====="), out);

        // save writes the current filtered result to a path relative to the child process's
        // working directory, so out.txt lands in dir.
        assertTrue(Sites.main(dir, "save", "-p", "out.txt").contains("结果已保存到文件: out.txt"));
        String saved = Files.readString(dir.resolve("out.txt"), StandardCharsets.UTF_8);
        assertTrue(saved.startsWith("===== 体育相关热搜 =====") && saved.contains("热搜:NBA总决赛"), saved);
    }

    @Test
    void runFetchesAllFiltersStarsPrintsAndSaves() throws Exception {
        Path dir = Sites.newDir();
        // Without options, run fetches from all sources, applies the star filter and saves a
        // timestamped file under hotsearch_results.
        String out = Sites.main(dir, "run");
        assertTrue(out.contains("已从 all 获取数据") && out.contains("已应用过滤策略: 明星相关热搜"), out);
        // Stars from all three sites are found: 某演员官宣新剧 from Weibo, 爱豆综艺 from Tieba with 90 plus
        // 10 giving 100, and 歌手新歌 from Zhihu. The saved total checked below is therefore 3.
        assertTrue(out.contains("排名:1\t热度:300\t来源:微博\t热搜:某演员官宣新剧"), out);
        assertTrue(out.contains("序号:2\t热度:100\t来源:百度贴吧\t热搜:爱豆综艺"), out);
        assertTrue(out.contains("排名:1\t热度:500\t来源:知乎\t热搜:歌手新歌"), out);
        assertFalse(out.contains("国足比赛"), out);

        List<Path> files;
        try (Stream<Path> list = Files.list(dir.resolve("hotsearch_results"))) {
            // Only names that match the report pattern are counted, because current_result.json
            // sits in the same folder.
            files = list.filter(p -> p.getFileName().toString().matches("hotsearch_\\d{8}_\\d{6}\\.txt"))
                    .collect(Collectors.toList());
        }
        assertEquals(1, files.size());
        assertTrue(Files.readString(files.get(0)).contains("===== 热搜总数：3 条 ====="));
    }

    @Test
    void errorsPrintTheirCode() throws Exception {
        Path dir = Sites.newDir();
        // 2002 is an unknown command and 1001 is a missing or unknown option value. 4003 means
        // there is nothing to filter or output, because a fresh directory holds no saved result.
        assertTrue(Sites.main(dir, "frobnicate").contains("错误 [2002]: 未知命令: frobnicate"));
        assertTrue(Sites.main(dir, "fetch").contains("错误 [1001]: 请指定数据源"));
        assertTrue(Sites.main(dir, "filter").contains("错误 [1001]: 请指定过滤器"));
        assertTrue(Sites.main(dir, "filter", "-f", "star").contains("错误 [4003]: 没有可过滤的数据，请先获取数据"));
        assertTrue(Sites.main(dir, "output").contains("错误 [4003]: 没有可输出的数据"));
        assertTrue(Sites.main(dir, "fetch", "-s", "bing").contains("错误 [1001]: 未知数据源: bing"));
        assertTrue(Sites.main(dir, "run", "-f", "music").contains("错误 [1001]: 未知的过滤策略: music"));
    }

    @Test
    void siteFailuresAndBadBodies() throws Exception {
        Path dir = Sites.newDir();
        // Zhihu answers 500, and under the /bad prefix Weibo's path serves HTML. The child reaches
        // that HTML by pointing hotsearch.server at URL/bad.
        Sites.answer(Sites.ZHIHU, 500, "{}");
        Sites.answer("/bad" + Sites.WEIBO, 200, "<html>维护中</html>");
        try {
            assertTrue(Sites.main(dir, "fetch", "-s", "zhihu").contains("错误 [3001]: 网络请求失败"));
            assertTrue(Sites.start(dir, Sites.URL + "/bad", "com.weibo.hotsearch.Main", "fetch", "-s", "weibo")
                    .contains("错误 [4001]: 微博数据解析失败"));
            // Binding port 0 and then closing the socket yields a port on which nothing listens.
            // This gives a connection failure instead of an HTTP error status.
            int closedPort;
            try (ServerSocket socket = new ServerSocket(0)) {
                closedPort = socket.getLocalPort();
            }
            assertTrue(Sites.start(dir, "http://127.0.0.1:" + closedPort, "com.weibo.hotsearch.Main",
                    "fetch", "-s", "weibo").contains("错误 [3001]: 连接失败"));
            // None of the failed fetches may write a current result.
            assertFalse(Files.exists(dir.resolve("hotsearch_results/current_result.json")));
        } finally {
            // Restores the sample answers so that later tests sharing the static Sites server see
            // them.
            Sites.answerSample();
        }
    }
}
