/*
 * Entry point that builds a CliHandler from the arguments and runs it, printing the message and
 * stack trace of any exception that escapes.
 */
package com.weibo.hotsearch;

import com.weibo.hotsearch.cli.CliHandler;

public class Main {

    public static void main(String[] args) {
        try {
            CliHandler cliHandler = new CliHandler(args);
            cliHandler.handle();
        } catch (Exception e) {
            System.err.println("程序执行异常: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
