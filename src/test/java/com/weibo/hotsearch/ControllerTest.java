/*
 * Runs HotSearchController, and the older StarFilter and ConsoleOutputHandler, inside this JVM. It
 * captures System.out through Sites.printed and checks the lines that were printed. The sample
 * answers are installed once before all tests, so every fetch here reads the fixed Sites data.
 */
package com.weibo.hotsearch;

import com.alibaba.fastjson2.JSONObject;
import com.weibo.hotsearch.controller.HotSearchController;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 提供给其他代码的调用：完整流程、帮助，以及旧接口 StarFilter 和 ConsoleOutputHandler。
 */
class ControllerTest {

    @BeforeAll
    static void sites() {
        Sites.answerSample();
    }

    @Test
    void pipelineSavesOnlyWhenAPathIsGiven() throws Exception {
        HotSearchController controller = new HotSearchController();
        Path dir = Sites.newDir();

        // A null path prints through the console view and writes no file. The policy filter keeps
        // only 国务院发布新规 from the Weibo sample, which has rank 3.
        String out = Sites.printed(() -> controller.processFullPipeline("weibo", "policy", "console", null));
        assertTrue(out.contains("已从 weibo 获取数据\n已应用过滤策略: 国家政策相关热搜"), out);
        assertTrue(out.contains("排名:3\t热度:100\t来源:微博\t热搜:国务院发布新规"), out);
        assertFalse(out.contains("结果已保存到文件"), out);

        Path saved = dir.resolve("policy.txt");
        // Zhihu's 国足比赛 has no hot_score. Its heat of 356 comes from the detail_text 356 万热度, and
        // its rank of 2 comes from its position in the list.
        out = Sites.printed(() -> controller.processFullPipeline("zhihu", "sports", "text", saved.toString()));
        assertTrue(out.contains("排名:2\t热度:356\t来源:知乎\t热搜:国足比赛"), out);
        assertTrue(out.contains("结果已保存到文件: " + saved), out);
        assertTrue(Files.readString(saved).contains("===== 体育相关热搜 =====\n数据源: zhihu"));
        // Exactly one file in the fresh directory shows that the first run left nothing behind and
        // the second run wrote only the path it was given.
        try (Stream<Path> files = Files.list(dir)) {
            assertEquals(1, files.count());
        }
    }

    @Test
    void showHelpPrintsEachRegisteredCommand() throws Exception {
        String out = Sites.printed(() -> new HotSearchController().showHelp());
        assertTrue(out.contains("help\t显示帮助信息"), out);
    }

    @Test
    void starFilterMatchesStarKeywords() {
        StarFilter filter = new StarFilter();
        assertTrue(filter.matches("某歌手官宣恋情"));
        assertFalse(filter.matches("国足比赛"));
        assertFalse(filter.matches(""));
        assertFalse(filter.matches(null));
    }

    @Test
    void consoleOutputHandlerPrintsRankOrPositionAndTotal() throws Exception {
        // The second object has no rank, so the handler prints its list position 2 under 序号. Its
        // title is read from topic_name instead of word.
        List<JSONObject> list = List.of(JSONObject.of("word", "明星红毯", "num", 9, "rank", 4),
                JSONObject.of("topic_name", "爱豆综艺", "num", 7));
        String out = Sites.printed(() -> new ConsoleOutputHandler().output(list, "明星相关热搜"));
        assertTrue(out.contains("===== 明星相关热搜 =====\n排名:4\t热度:9\t热搜:明星红毯\n序号:2\t热度:7\t热搜:爱豆综艺\n"), out);
        assertTrue(out.contains("===== 热搜总数：2 条 ====="), out);

        out = Sites.printed(() -> new ConsoleOutputHandler().output(List.of(), "明星相关热搜"));
        assertTrue(out.contains("当前暂无符合条件的热搜内容") && !out.contains("热搜总数"), out);
    }
}
