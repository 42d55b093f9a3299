/*
 * Drives DataFetcher.fetch against answers set for each test and reads the stored items back from
 * AppContext as rank, heat and title strings. Parse failures come out as a HotSearchException
 * whose cause is a DataParseException, and causeCode unwraps that inner code.
 */
package com.weibo.hotsearch.service;

import com.weibo.hotsearch.Sites;
import com.weibo.hotsearch.exception.DataParseException;
import com.weibo.hotsearch.exception.ErrorCode;
import com.weibo.hotsearch.exception.HotSearchException;
import com.weibo.hotsearch.model.AppContext;
import com.weibo.hotsearch.model.HotSearchItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * 各站点应答的解析规则。
 */
class DataFetcherTest {

    private final DataFetcher fetcher = new DataFetcher();

    /**
     * The sample answers are restored after all tests as well, so other classes in this JVM that
     * share the static Sites server see them.
     */
    @BeforeAll
    @AfterAll
    static void sites() {
        Sites.answerSample();
    }

    private List<String> fetched(String source) throws HotSearchException {
        fetcher.fetch(source);
        return AppContext.getInstance().getCurrentResult().getItems().stream()
                .map(i -> i.getRank() + " " + i.getHotValue() + " " + i.getTitle())
                .collect(Collectors.toList());
    }

    private static ErrorCode causeCode(HotSearchException e) {
        return ((DataParseException) e.getCause()).getErrorCode();
    }

    @Test
    void zhihuAnswerShapesTitlesAndHeat() throws Exception {
        Sites.answer(Sites.ZHIHU, 200, "{\"data\":[{\"title\":\"甲\",\"score\":5},"
                + "{\"topic_title\":\"乙\",\"hot_score\":null,\"score\":9},{\"query\":\"\"},{\"name\":\"丙\"}]}");
        // Titles come from title, topic_title, query or name. 乙 has a null hot_score and gets heat
        // 0, not its score of 9. The item with an empty query is skipped, but ranks keep list
        // positions, so 丙 has rank 4.
        assertEquals(List.of("1 5 甲", "2 0 乙", "4 0 丙"), fetched("zhihu"));

        Sites.answer(Sites.ZHIHU, 200, "{\"data\":{\"topics\":[{\"target\":{\"title\":\"丁\"},\"detail_text\":\"1.5k\"}]}}");
        // With no numeric heat given, the detail_text 1.5k yields heat 15, and the title is read
        // from target.title.
        assertEquals(List.of("1 15 丁"), fetched("zhihu"));

        // A data object without topics stops the search for other shapes.
        Sites.answer(Sites.ZHIHU, 200, "{\"data\":{},\"top_search\":{\"words\":[{\"query\":\"戊\"}]}}");
        HotSearchException e = assertThrows(HotSearchException.class, () -> fetcher.fetch("zhihu"));
        assertEquals(ErrorCode.DATA_PARSE_ERROR, e.getErrorCode());
        assertEquals(ErrorCode.DATA_EMPTY, causeCode(e));
    }

    @Test
    void weiboAndTiebaAnswers() throws Exception {
        Sites.answer(Sites.WEIBO, 200, "{\"data\":{\"realtime\":[{\"num\":8},{\"word\":\"甲\",\"num\":7}]}}");
        // The source name is matched regardless of case. The item without a word is dropped, and a
        // Weibo item without a rank gets rank 0.
        assertEquals(List.of("0 7 甲"), fetched("WEIBO"));
        Sites.answer(Sites.WEIBO, 200, "{\"ok\":1}");
        HotSearchException e = assertThrows(HotSearchException.class, () -> fetcher.fetch("weibo"));
        // A body without data.realtime is a format error, not an empty one.
        assertEquals(ErrorCode.DATA_FORMAT_ERROR, causeCode(e));

        // Read and discuss counts add up without int overflow; Tieba gives no rank.
        Sites.answer(Sites.TIEBA, 200, "{\"data\":{\"bang_topic\":[{\"read_num\":1},"
                + "{\"topic_name\":\"乙\",\"read_num\":2000000000,\"discuss_num\":500000000}]}}");
        assertEquals(List.of("0 2500000000 乙"), fetched("tieba"));
        Sites.answer(Sites.TIEBA, 200, "{\"data\":{}}");
        e = assertThrows(HotSearchException.class, () -> fetcher.fetch("tieba"));
        // A data object without bang_topic counts as empty data.
        assertEquals(ErrorCode.DATA_EMPTY, causeCode(e));
    }
}
