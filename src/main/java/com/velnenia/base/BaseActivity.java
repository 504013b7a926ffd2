package com.velnenia.base;

/**
 * 旧页面的基类：与 NetworkActivity 相同（回调把它当作 NetworkActivity 使用）
 */
public abstract class BaseActivity extends NetworkActivity {
}
