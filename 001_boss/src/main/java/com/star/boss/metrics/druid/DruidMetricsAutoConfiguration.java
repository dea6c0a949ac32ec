/*
 * Declares the binder bean that attaches Druid pool meters at startup. It is processed after
 * Micrometer's auto-configuration, and only when both classes are on the classpath and
 * spring.datasource.druid.filters is set to anything other than false.
 */
package com.star.boss.metrics.druid;

import com.alibaba.druid.pool.DruidDataSource;

import io.micrometer.core.instrument.MeterRegistry;

import org.springframework.boot.actuate.autoconfigure.metrics.MetricsAutoConfiguration;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Druid 的 Metrics 收集的配置类
 */
// 引入 MetricsAutoConfiguration 在之后
@Configuration
@AutoConfigureAfter(MetricsAutoConfiguration.class)
// 有这些类的话才生效。其实是判断是否加载了相关的 jar包
@ConditionalOnClass({DruidMetrics.class, DruidDataSource.class})
// Druid 配置了 spring.datasource.druid.filters  执行的时候在开启
@ConditionalOnProperty(name = "spring.datasource.druid.filters")
public class DruidMetricsAutoConfiguration {

    // Backs off if the application already defines a DruidMetrics or DruidMetricsBinder bean, so
    // pools are not bound twice.
    @Bean
    @ConditionalOnMissingBean({DruidMetrics.class, DruidMetricsBinder.class})
    public DruidMetricsBinder druidMetricsBinder(MeterRegistry meterRegistry) {
        // 整个项目启动后，会使用 micrometer 收集 druid 的指标
        return new DruidMetricsBinder(meterRegistry);
    }


}
