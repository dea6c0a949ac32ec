package com.star.boss.skywalking.domain;

public interface BossTag {

    /**
     * 当前拦截请求url（或者某个 span）下的所有请求的请求/响应日志
     * value: 请求方法（如 GET/POST）
     * 方便定位问题
     */
    String log = "LOG";
}
