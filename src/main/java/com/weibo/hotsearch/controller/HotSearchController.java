/*
 * Builds the three services and the command invoker once, then turns each user operation into a
 * command object and runs it straight away. Fetch, filter, output and save share data through the
 * current result held in the application context. Filter, output and save therefore act on
 * whatever the last fetch or filter left there. processFullPipeline runs them in that order. Only
 * help goes through the invoker's registry; the other commands are created fresh on each call.
 */
package com.weibo.hotsearch.controller;

import com.weibo.hotsearch.command.CommandInvoker;
import com.weibo.hotsearch.command.FetchCommand;
import com.weibo.hotsearch.command.FilterCommand;
import com.weibo.hotsearch.command.HelpCommand;
import com.weibo.hotsearch.command.OutputCommand;
import com.weibo.hotsearch.command.SaveCommand;
import com.weibo.hotsearch.exception.ErrorCode;
import com.weibo.hotsearch.exception.HotSearchException;
import com.weibo.hotsearch.service.DataFetcher;
import com.weibo.hotsearch.service.FilterService;
import com.weibo.hotsearch.service.OutputService;
import com.weibo.hotsearch.strategy.FilterStrategy;
import com.weibo.hotsearch.strategy.FilterStrategyFactory;

/**
 * 控制器 - 协调MVC组件工作流程
 */
public class HotSearchController {
    
    private final DataFetcher dataFetcher;
    private final FilterService filterService;
    private final OutputService outputService;
    private final CommandInvoker commandInvoker;
    
    public HotSearchController() {
        this.dataFetcher = new DataFetcher();
        this.filterService = new FilterService();
        this.outputService = new OutputService();
        this.commandInvoker = new CommandInvoker();
        
        // 注册命令
        registerCommands();
    }
    
    /**
     * 注册所有命令
     */
    private void registerCommands() {
        // Help is the only name registered here, and it receives the invoker itself; showHelp
        // fails to find a command without this registration.
        commandInvoker.registerCommand("help", new HelpCommand(commandInvoker));
    }
    
    /**
     * 执行获取操作
     */
    public void executeFetch(String source) throws HotSearchException {
        FetchCommand command = new FetchCommand(dataFetcher, source);
        command.execute();
        // The message prints only when execute returns normally, since any failure throws past it.
        System.out.println("已从 " + source + " 获取数据");
    }
    
    /**
     * 执行过滤操作
     */
    public void executeFilter(String filterCode) throws HotSearchException {
        FilterStrategy strategy = FilterStrategyFactory.getStrategy(filterCode);
        if (strategy == null) {
            // A null from the factory means the code is unknown; rejecting it here keeps a null
            // strategy from reaching FilterService.
            throw new HotSearchException(ErrorCode.PARAMETER_ERROR,
                    "未知的过滤策略: " + filterCode);
        }
        FilterCommand command = new FilterCommand(filterService, strategy);
        command.execute();
        // The printed name comes from the strategy, so it can differ from the code the user typed.
        System.out.println("已应用过滤策略: " + strategy.getFilterName());
    }
    
    /**
     * 执行输出操作
     */
    public void executeOutput(String outputType) throws HotSearchException {
        OutputCommand command = new OutputCommand(outputService, outputType);
        command.execute();
    }
    
    /**
     * 执行保存操作
     */
    public void executeSave(String filePath) throws HotSearchException {
        SaveCommand command = new SaveCommand(outputService, filePath);
        command.execute();
    }
    
    /**
     * 显示帮助
     */
    public void showHelp() throws HotSearchException {
        commandInvoker.executeCommand("help");
    }
    
    /**
     * 执行完整流程：获取 -> 过滤 -> 输出
     */
    public void processFullPipeline(String source, String filterCode,
                                     String outputType, String savePath)
            throws HotSearchException {
        executeFetch(source);
        executeFilter(filterCode);
        executeOutput(outputType);
        // Save is skipped for a null or empty path, so this pipeline never reaches the generated
        // file name OutputService uses for an empty path. An exception in any earlier step stops
        // every later step.
        if (savePath != null && !savePath.isEmpty()) {
            executeSave(savePath);
        }
    }
}
