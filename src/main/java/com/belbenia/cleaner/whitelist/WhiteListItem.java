package com.belbenia.cleaner.whitelist;

/**
 * @description 加速白名单数据实体类
 * 
 */

public final class WhiteListItem {

    /**
     * 应用的包名
     */
    public String packageName;

    /**
     * 应用是否被选中
     */
    public boolean selected;
}
