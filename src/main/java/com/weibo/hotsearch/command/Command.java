/*
 * A runnable step with a name and description; execute may fail with HotSearchException.
 */
package com.weibo.hotsearch.command;

import com.weibo.hotsearch.exception.HotSearchException;

public interface Command {

    void execute() throws HotSearchException;

    String getCommandName();

    String getDescription();
}
