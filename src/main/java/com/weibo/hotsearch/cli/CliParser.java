/*
 * Splits an argument array into a command word, named options and extra positional arguments, kept
 * in instance state that the getters read after parse. Long options take --key or --key=value; a
 * single-letter short option may take the following argument as its value; a longer short token is
 * a group of flags. The first bare word becomes the command and later bare words go to the
 * arguments list.
 */
package com.weibo.hotsearch.cli;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CliParser {

    private final Map<String, String> options;
    private final List<String> arguments;
    private String command;

    public CliParser() {
        this.options = new HashMap<>();
        this.arguments = new ArrayList<>();
    }

    public void parse(String[] args) {
        // Empty input leaves command null, and handle prints the usage.
        if (args == null || args.length == 0) {
            return;
        }

        int i = 0;

        while (i < args.length) {
            String arg = args[i];

            // --source=weibo stores source as weibo, while --verbose without '=' stores verbose as
            // true; the split limit of 2 keeps later '=' in the value, so --a=b=c gives a as b=c.
            if (arg.startsWith("--")) {
                String key = arg.substring(2);
                String value = "true";

                if (key.contains("=")) {
                    String[] parts = key.split("=", 2);
                    key = parts[0];
                    value = parts[1];
                }

                // A repeated key overwrites the earlier value.
                options.put(key, value);
                i++;
            } else if (arg.startsWith("-")) {
                String key = arg.substring(1);
                String value = "true";

                if (key.length() == 1) {
                    // The next argument is taken as the value only if it exists and doesn't start
                    // with '-', so -s weibo stores s as weibo while -s -f star leaves s as true.
                    if (i + 1 < args.length && !args[i + 1].startsWith("-")) {
                        value = args[i + 1];
                        i++;
                    }
                    options.put(key, value);
                } else {
                    // Multi-letter tokens become flags: -ab sets a and b to true and never
                    // consumes the next argument; a lone '-' gives an empty key and stores
                    // nothing.
                    for (char c : key.toCharArray()) {
                        options.put(String.valueOf(c), "true");
                    }
                }
                i++;
            } else {
                if (command == null) {
                    command = arg;
                } else {
                    arguments.add(arg);
                }
                i++;
            }
        }
    }

    public String getCommand() {
        return command;
    }

    public String getOption(String key) {
        return options.get(key);
    }

    public boolean hasOption(String key) {
        return options.containsKey(key);
    }

    public List<String> getArguments() {
        return arguments;
    }

    public Map<String, String> getAllOptions() {
        // Returns a copy, so callers can't change the parsed options through it, whereas
        // getArguments returns the internal list itself.
        return new HashMap<>(options);
    }

    public void printUsage() {
        System.out.println("\n===== 热搜数据采集工具 =====");
        System.out.println("用法:");
        System.out.println("  java -jar weibo-hotsearch-1.0-SNAPSHOT-jar-with-dependencies.jar [命令] [选项]");
        System.out.println("\n命令:");
        System.out.println("  fetch    获取热搜数据");
        System.out.println("  filter   过滤热搜数据");
        System.out.println("  output   输出热搜数据");
        System.out.println("  save     保存数据到文件");
        System.out.println("  run      执行完整流程");
        System.out.println("  help     显示帮助信息");
        System.out.println("\n选项:");
        System.out.println("  -s, --source <数据源>    指定数据源: weibo/tieba/zhihu/all");
        System.out.println("  -f, --filter <过滤器>    指定过滤器: star/sports/policy");
        System.out.println("  -o, --output <类型>      指定输出类型: console/text");
        System.out.println("  -p, --path <路径>        指定保存路径");
        System.out.println("  -h, --help               显示帮助信息");
        System.out.println("\n示例:");
        System.out.println("  java -jar xxx.jar run -s weibo -f star -o console");
        System.out.println("  java -jar xxx.jar fetch -s all");
        System.out.println("  java -jar xxx.jar filter -f sports");
        System.out.println("  java -jar xxx.jar output -o console");
        System.out.println("  java -jar xxx.jar save -p ./result.txt");
        System.out.println();
    }
}
