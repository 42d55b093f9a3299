/*
 * Command that holds an OutputService and an output type string, and passes the type to output
 * when executed.
 */
package com.weibo.hotsearch.command;

import com.weibo.hotsearch.exception.ErrorCode;
import com.weibo.hotsearch.exception.HotSearchException;
import com.weibo.hotsearch.service.OutputService;

public class OutputCommand implements Command {

    private final OutputService outputService;
    private final String outputType;

    public OutputCommand(OutputService outputService, String outputType) {
        this.outputService = outputService;
        this.outputType = outputType;
    }

    @Override
    public void execute() throws HotSearchException {
        // A null or empty type fails with PARAMETER_ERROR; any other string, valid or not, is left
        // for the service to judge.
        if (outputType == null || outputType.isEmpty()) {
            throw new HotSearchException(ErrorCode.PARAMETER_ERROR, "输出类型不能为空");
        }
        outputService.output(outputType);
    }

    @Override
    public String getCommandName() {
        return "output";
    }

    @Override
    public String getDescription() {
        return "输出过滤后的热搜数据";
    }
}
