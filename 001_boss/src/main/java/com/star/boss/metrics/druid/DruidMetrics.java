/*
 * Exposes one Druid connection pool's statistics as Micrometer meters, each tagged with the given
 * name. bindTo registers the connection meters first, then the execution meters. Gauges report the
 * pool's current active and pooled counts, while function counters read its cumulative totals
 * whenever the registry samples. When the data source is null, nothing is registered.
 */
package com.star.boss.metrics.druid;

import com.alibaba.druid.pool.DruidDataSource;

import io.micrometer.core.instrument.FunctionCounter;
import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.binder.MeterBinder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Druid 连接池数据监控
 */
public class DruidMetrics implements MeterBinder {
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * The meters call this pool's getters on each read. Micrometer's builders that take a state
     * object keep only a weak reference to it, so the pool must be held elsewhere for the meters
     * to keep reporting.
     */
    private DruidDataSource dataSource;
    /**
     * Value of the "name" tag on every meter, which lets several pools share the same meter names.
     * The binder passes the bean name here.
     */
    private String name;

    public DruidMetrics(DruidDataSource dataSource, String name) {
        this.dataSource = dataSource;
        this.name = name;
    }


    @Override
    public void bindTo(MeterRegistry registry) {
        registerConnectionMetrics(registry);
        registerExecuteMetrics(registry);
    }

    /**
     * Active and pooled counts can go up and down, so they are gauges. Connect, create, destroy
     * and error counts only grow, so they are function counters, from which rates are derived
     * between readings.
     */
    private void registerConnectionMetrics(MeterRegistry registry) {
        if ( dataSource != null ) {
            Gauge.builder("druid.connections.active", dataSource, DruidDataSource::getActiveCount)
                    .description("")
                    .tags("name", name)
                    .register(registry);

            Gauge.builder("druid.connections.pooling", dataSource, DruidDataSource::getPoolingCount)
                    .description("")
                    .tags("name", name)
                    .register(registry);

            FunctionCounter.builder("druid.connections.connect", dataSource, DruidDataSource::getConnectCount)
                    .description("")
                    .tags("name", name)
                    .register(registry);

            FunctionCounter.builder("druid.connections.create", dataSource, DruidDataSource::getCreateCount)
                    .description("")
                    .tags("name", name)
                    .register(registry);

            FunctionCounter.builder("druid.connections.destroy", dataSource, DruidDataSource::getDestroyCount)
                    .description("")
                    .tags("name", name)
                    .register(registry);

            FunctionCounter.builder("druid.connections.error", dataSource, DruidDataSource::getErrorCount)
                    .description("")
                    .tags("name", name)
                    .register(registry);

        }


    }

    /**
     * Total, query and update execution counts are also cumulative, so they are read as function
     * counters under the same name tag.
     */
    private void registerExecuteMetrics(MeterRegistry registry) {
        if ( dataSource != null ) {
            FunctionCounter.builder("druid.execute.total", dataSource, DruidDataSource::getExecuteCount)
                    .description("")
                    .tags("name", name)
                    .register(registry);

            FunctionCounter.builder("druid.execute.query", dataSource, DruidDataSource::getExecuteQueryCount)
                    .description("")
                    .tags("name", name)
                    .register(registry);

            FunctionCounter.builder("druid.execute.update", dataSource, DruidDataSource::getExecuteUpdateCount)
                    .description("")
                    .tags("name", name)
                    .register(registry);

        }
    }
}
