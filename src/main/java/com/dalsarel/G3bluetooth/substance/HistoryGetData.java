package com.dalsarel.G3bluetooth.substance;

/**
 * 历史数据列表的元素（Gson解析用，无字段被使用）
 */
public class HistoryGetData {
}
