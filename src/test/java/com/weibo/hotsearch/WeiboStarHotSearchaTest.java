/*
 * Runs the default-package WeiboStarHotSearcha program once in a new JVM against the sample
 * answers. It checks the category sections printed for each site, in Weibo, Tieba, Zhihu order,
 * and the report file written under hotsearch_results.
 */
package com.weibo.hotsearch;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 一次性报告程序：三个站点的三类话题、总数和报告文件。
 */
class WeiboStarHotSearchaTest {

    @Test
    void reportPrintsEachSiteCategoryAndSavesTheFile() throws Exception {
        Sites.answerSample();
        Path dir = Sites.newDir();
        // No arguments are passed. The program reaches the test server only through
        // hotsearch.server.
        String out = Sites.start(dir, Sites.URL, "WeiboStarHotSearcha");

        // between cuts out one site's block, using the next site's request message as the end
        // marker, so the asserts cannot match text from another site.
        String weibo = between(out, "===== 微博 - 明星相关热搜 =====", "正在请求百度贴吧热搜数据");
        assertTrue(weibo.contains("排名:1\t热度:300\t热搜:某演员官宣新剧\n\n明星相关热搜总数：1 条"), weibo);
        assertTrue(weibo.contains("===== 微博 - 国家政策相关热搜 =====\n排名:3\t热度:100\t热搜:国务院发布新规"), weibo);

        String tieba = between(out, "===== 百度贴吧 - 明星相关热搜 =====", "正在请求知乎热搜数据");
        // The Tieba view shows read and discuss counts separately and numbers items by position.
        // NBA总决赛 comes second, with 80 read and 5 discuss.
        assertTrue(tieba.contains("===== 百度贴吧 - 体育相关热搜 =====\n序号:2\t阅读:80\t讨论:5\t话题:NBA总决赛"), tieba);

        // The Zhihu heat given only in detail_text is read in every section.
        String zhihu = between(out, "===== 知乎 - 明星相关热搜 =====", "结果已保存到文件");
        assertTrue(zhihu.contains("排名:1\t热度:500\t热搜:歌手新歌"), zhihu);
        assertTrue(zhihu.contains("===== 知乎 - 体育相关热搜 =====\n排名:2\t热度:356\t热搜:国足比赛"), zhihu);
        assertTrue(zhihu.contains("===== 知乎 - 国家政策相关热搜 =====\n排名:3\t热度:120\t热搜:国务院发布新规"), zhihu);

        Path report;
        try (Stream<Path> list = Files.list(dir.resolve("hotsearch_results"))) {
            // The folder is new, so its only entry is the report.
            report = list.findFirst().orElseThrow();
        }
        assertTrue(out.contains("结果已保存到文件: hotsearch_results/" + report.getFileName()), out);
        String saved = Files.readString(report);
        assertTrue(saved.startsWith("热搜数据采集报告\n"), saved);
        assertTrue(saved.contains("【知乎热搜数据】") && saved.contains("排名:2\t热度:356\t热搜:国足比赛"), saved);
    }

    private static String between(String text, String from, String to) {
        int start = text.indexOf(from);
        // Fails, with the whole output as its message, when either marker is missing or the end
        // marker does not come after the start.
        assertTrue(start >= 0 && text.indexOf(to, start) > start, text);
        return text.substring(start, text.indexOf(to, start));
    }
}
