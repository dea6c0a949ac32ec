/*
 * Waits for the application-started event, when the context has been refreshed. It then collects
 * the DataSource beans that are DruidDataSource instances and binds one DruidMetrics per bean to
 * the shared registry, using the bean name as the name tag.
 */
package com.star.boss.metrics.druid;

import com.alibaba.druid.pool.DruidDataSource;

import io.micrometer.core.instrument.MeterRegistry;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;

/**
 * Druid 的 Metrics 指标的收集器， Spring应用启动时，就使用
 */
public class DruidMetricsBinder implements ApplicationListener<ApplicationStartedEvent> {
    /**
     * Registry injected by the configuration; every DruidMetrics created here binds to it.
     */
    private final MeterRegistry meterRegistry;
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    public DruidMetricsBinder(MeterRegistry meterRegistry) {
        this.meterRegistry = meterRegistry;

    }

    @Override
    public void onApplicationEvent(ApplicationStartedEvent event) {
        // 获得 ApplicationContext
        ApplicationContext applicationContext = event.getApplicationContext();
        // 从 ApplicationContext 查找 DruidDataSource
        Map<String, DruidDataSource> dataSources = findDruidDataSources(applicationContext);
        // The map is keyed by bean name. When no Druid pool exists it is empty and nothing gets
        // bound.
        logger.debug("dataSources = {}", dataSources);

        // 逐一将所有的 DruidDataSource 添加到 DruidMetrics 并注册到 meterRegistry
        dataSources.keySet().stream()
                .forEach(beanName -> new DruidMetrics(dataSources.get(beanName), beanName).bindTo(meterRegistry));

    }

    // 从 ApplicationContext 中查找DruidDataSource
    private Map<String, DruidDataSource> findDruidDataSources(ApplicationContext applicationContext) {
        Map<String, DruidDataSource> dataSources = new HashMap<>();
        // Lookup is by the DataSource interface and then filtered with instanceof, so a pool
        // wrapped in another DataSource type is skipped. For example, beans "primary" (Druid) and
        // "report" (another pool) yield a map containing only "primary".
        String[] beanNames = applicationContext.getBeanNamesForType(DataSource.class);
        if ( beanNames != null ) {
            // 筛选所有的  DataSource, beanName 可以不止一个
            for (String beanName : beanNames) {
                DataSource dataSource = applicationContext.getBean(beanName, DataSource.class);
                if ( dataSource != null && dataSource instanceof DruidDataSource) {
                    dataSources.put(beanName, (DruidDataSource) dataSource);
                }
            }
        }
        return dataSources;
    }

}
