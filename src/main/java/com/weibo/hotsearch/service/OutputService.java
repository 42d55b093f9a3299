/*
 * Renders the current result from AppContext to the console through a View chosen by type, or
 * writes its text rendering to a file. Both methods read the shared current result, so they show
 * whatever the last fetch or filter left there.
 */
package com.weibo.hotsearch.service;

import com.weibo.hotsearch.exception.ErrorCode;
import com.weibo.hotsearch.exception.HotSearchException;
import com.weibo.hotsearch.model.AppContext;
import com.weibo.hotsearch.model.HotSearchResult;
import com.weibo.hotsearch.view.TextView;
import com.weibo.hotsearch.view.View;
import com.weibo.hotsearch.view.ViewFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * 输出服务 - 处理结果输出和保存
 */
public class OutputService {
    
    private static final DateTimeFormatter FILE_FORMATTER =
            DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss");
    private static final String OUTPUT_DIR = "hotsearch_results";
    
    /**
     * 输出结果到控制台
     */
    public void output(String outputType) throws HotSearchException {
        HotSearchResult result = AppContext.getInstance().getCurrentResult();
        
        // Only null is rejected; an empty result, such as one left by a filter that matched
        // nothing, is still rendered.
        if (result == null) {
            throw new HotSearchException(ErrorCode.DATA_EMPTY, "没有可输出的数据");
        }
        
        View view = ViewFactory.getView(outputType);
        view.render(result);
    }
    
    /**
     * 保存结果到文件
     */
    public void saveToFile(String filePath) throws HotSearchException {
        HotSearchResult result = AppContext.getInstance().getCurrentResult();
        
        if (result == null) {
            throw new HotSearchException(ErrorCode.DATA_EMPTY, "没有可保存的数据");
        }
        
        try {
            // 确保输出目录存在
            File dir = new File(OUTPUT_DIR);
            // The directory is created on every save, even when an explicit path points elsewhere,
            // though only the generated name uses it.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            
            // 生成文件路径
            String actualPath = filePath;
            // Without a path, the name comes from the current time as
            // hotsearch_results/hotsearch_<yyyyMMdd_HHmmss>.txt. Two saves within one second
            // therefore use the same file, and the later one overwrites it.
            if (filePath == null || filePath.isEmpty()) {
                String timestamp = LocalDateTime.now().format(FILE_FORMATTER);
                actualPath = OUTPUT_DIR + File.separator + "hotsearch_" + timestamp + ".txt";
            }
            
            // 获取文本视图并渲染到字符串
            TextView textView = (TextView) ViewFactory.getView("text");
            String content = textView.renderToString(result);
            
            // 写入文件
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(actualPath))) {
                writer.write(content);
            }
            
            System.out.println("\n结果已保存到文件: " + actualPath);
            
        } catch (IOException e) {
            // Only IOException is converted; it becomes UNKNOWN_ERROR with the original as its
            // cause.
            throw new HotSearchException(ErrorCode.UNKNOWN_ERROR, "保存文件失败", e);
        }
    }
}
