/*
 * Command that prints help by delegating to the CommandInvoker given at construction, keeping no
 * help text of its own.
 */
package com.weibo.hotsearch.command;

import com.weibo.hotsearch.exception.HotSearchException;

public class HelpCommand implements Command {

    private final CommandInvoker invoker;

    public HelpCommand(CommandInvoker invoker) {
        this.invoker = invoker;
    }

    @Override
    public void execute() throws HotSearchException {
        invoker.printHelp();
    }

    @Override
    public String getCommandName() {
        return "help";
    }

    @Override
    public String getDescription() {
        return "显示帮助信息";
    }
}
