/*
 * Command that asks an OutputService to save to the file path given at construction.
 */
package com.weibo.hotsearch.command;

import com.weibo.hotsearch.exception.HotSearchException;
import com.weibo.hotsearch.service.OutputService;

public class SaveCommand implements Command {

    private final OutputService outputService;
    private final String filePath;

    public SaveCommand(OutputService outputService, String filePath) {
        this.outputService = outputService;
        this.filePath = filePath;
    }

    @Override
    public void execute() throws HotSearchException {
        // Unlike the other commands, the path isn't checked, so a null path reaches saveToFile
        // unchanged.
        outputService.saveToFile(filePath);
    }

    @Override
    public String getCommandName() {
        return "save";
    }

    @Override
    public String getDescription() {
        return "保存数据到文件";
    }
}
