/*
 * Checks how CliParser splits one argument array into a command, arguments and options.
 */
package com.weibo.hotsearch.cli;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * 命令行参数的各种写法。
 */
class CliParserTest {

    @Test
    void commandArgumentsAndOptionForms() {
        CliParser parser = new CliParser();
        // The first word that is not an option becomes the command, and later such words become
        // arguments. --key=value splits at the first =. An option followed by another option or by
        // nothing is true, and -fx sets f and x each to true.
        parser.parse(new String[] {"-o", "text", "run", "extra", "--path=a=b", "--verbose", "-s", "weibo", "-fx", "-p", "-k"});
        assertEquals("run", parser.getCommand());
        assertEquals(List.of("extra"), parser.getArguments());
        assertEquals(Map.of("o", "text", "path", "a=b", "verbose", "true", "s", "weibo",
                "f", "true", "x", "true", "p", "true", "k", "true"), parser.getAllOptions());
    }
}
