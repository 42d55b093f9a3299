/*
 * Maps command names to Command objects and runs them by name: registerCommand fills the map,
 * executeCommand looks up a name and runs its command, and printHelp lists each name with its
 * description. A name that was never registered raises CLI_COMMAND_NOT_FOUND with the message
 * 未知命令: followed by that name.
 */
package com.weibo.hotsearch.command;

import com.weibo.hotsearch.exception.ErrorCode;
import com.weibo.hotsearch.exception.HotSearchException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 命令调用者 - 按名称注册并执行命令
 */
public class CommandInvoker {

    /**
     * Kept in registration order, so printHelp lists commands in the order they were registered.
     */
    private final Map<String, Command> commands = new LinkedHashMap<>();

    public void registerCommand(String name, Command command) {
        // Registering a name that already exists replaces its command, but the name keeps its
        // first position in the help listing, because LinkedHashMap keeps insertion order when a
        // key is put again.
        commands.put(name, command);
    }

    public void executeCommand(String name) throws HotSearchException {
        Command command = commands.get(name);
        if (command == null) {
            throw new HotSearchException(ErrorCode.CLI_COMMAND_NOT_FOUND, "未知命令: " + name);
        }
        command.execute();
    }

    public void printHelp() {
        System.out.println("\n可用命令:");
        for (Map.Entry<String, Command> entry : commands.entrySet()) {
            System.out.println("  " + entry.getKey() + "\t" + entry.getValue().getDescription());
        }
    }
}
