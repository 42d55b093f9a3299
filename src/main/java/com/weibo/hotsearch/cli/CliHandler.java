/*
 * Turns command-line arguments into calls on a HotSearchController: the constructor parses the
 * arguments at once, and handle picks a branch by the command word. Each branch reads its option
 * under the short name first, then the long name, and passes the value on. The run branch calls
 * fetch, filter, output and save in that order on the same controller, filling defaults for
 * missing options. Only HotSearchException is caught here; other exceptions reach the caller.
 */
package com.weibo.hotsearch.cli;

import com.weibo.hotsearch.controller.HotSearchController;
import com.weibo.hotsearch.exception.ErrorCode;
import com.weibo.hotsearch.exception.HotSearchException;

public class CliHandler {

    private final CliParser parser;
    private final HotSearchController controller;

    public CliHandler(String[] args) {
        this.parser = new CliParser();
        this.controller = new HotSearchController();
        parser.parse(args);
    }

    public void handle() {
        String command = parser.getCommand();

        // With no command word, for example no arguments or only options, usage is printed instead
        // of an error.
        if (command == null || command.isEmpty()) {
            parser.printUsage();
            return;
        }

        try {
            // The command is matched case-insensitively, so RUN and run take the same branch.
            switch (command.toLowerCase()) {
                case "help":
                    parser.printUsage();
                    break;
                case "fetch":
                    handleFetch();
                    break;
                case "filter":
                    handleFilter();
                    break;
                case "output":
                    handleOutput();
                    break;
                case "save":
                    handleSave();
                    break;
                case "run":
                    handleRun();
                    break;
                default:
                    throw new HotSearchException(ErrorCode.CLI_COMMAND_NOT_FOUND, "未知命令: " + command);
            }
        } catch (HotSearchException e) {
            // Prints the error code and message to standard error; a wrapped cause also gets its
            // stack trace.
            System.err.println("\n错误 [" + e.getErrorCode().getCode() + "]: " + e.getMessage());
            if (e.getCause() != null) {
                e.getCause().printStackTrace();
            }
        }
    }

    private void handleFetch() throws HotSearchException {
        String source = parser.getOption("s");
        if (source == null) {
            source = parser.getOption("source");
        }

        if (source == null) {
            throw new HotSearchException(ErrorCode.PARAMETER_ERROR, "请指定数据源 (-s 或 --source)");
        }

        controller.executeFetch(source);
    }

    private void handleFilter() throws HotSearchException {
        String filter = parser.getOption("f");
        if (filter == null) {
            filter = parser.getOption("filter");
        }

        if (filter == null) {
            throw new HotSearchException(ErrorCode.PARAMETER_ERROR, "请指定过滤器 (-f 或 --filter)");
        }

        controller.executeFilter(filter);
    }

    private void handleOutput() throws HotSearchException {
        String output = parser.getOption("o");
        if (output == null) {
            output = parser.getOption("output");
        }

        if (output == null) {
            output = "console";
        }

        controller.executeOutput(output);
    }

    private void handleSave() throws HotSearchException {
        String path = parser.getOption("p");
        if (path == null) {
            path = parser.getOption("path");
        }

        // No check here: path is null when neither -p nor --path is given, and it goes to the
        // controller as is.
        controller.executeSave(path);
    }

    /**
     * Defaults when options are absent: source all, filter star, output console; path has no
     * default.
     */
    private void handleRun() throws HotSearchException {
        String source = parser.getOption("s");
        if (source == null) {
            source = parser.getOption("source");
        }
        if (source == null) {
            source = "all";
        }

        String filter = parser.getOption("f");
        if (filter == null) {
            filter = parser.getOption("filter");
        }
        if (filter == null) {
            filter = "star";
        }

        String output = parser.getOption("o");
        if (output == null) {
            output = parser.getOption("output");
        }
        if (output == null) {
            output = "console";
        }

        String path = parser.getOption("p");
        if (path == null) {
            path = parser.getOption("path");
        }

        // The four steps run in fixed order, and an exception from any step skips all later ones.
        controller.executeFetch(source);
        controller.executeFilter(filter);
        controller.executeOutput(output);
        controller.executeSave(path);
    }
}
