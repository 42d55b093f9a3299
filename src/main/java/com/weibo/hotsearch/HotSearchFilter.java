/*
 * Base for keyword filters: a subclass supplies its keyword array and a display name, and matches
 * tests a word against those keywords.
 */
package com.weibo.hotsearch;

public abstract class HotSearchFilter {

    protected String[] keywords;

    public HotSearchFilter(String[] keywords) {
        this.keywords = keywords;
    }

    public boolean matches(String word) {
        if (word == null || word.isEmpty()) {
            return false;
        }
        
        // Matching is case-sensitive substring search, and the first keyword found returns true.
        for (String keyword : keywords) {
            if (word.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public abstract String getFilterName();
}
