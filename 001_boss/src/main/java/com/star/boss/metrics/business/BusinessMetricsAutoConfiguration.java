package com.star.boss.metrics.business;

import io.micrometer.core.instrument.MeterRegistry;

import org.springframework.boot.actuate.autoconfigure.metrics.MetricsAutoConfiguration;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

/**
 * Placed after MetricsAutoConfiguration so that a MeterRegistry bean exists to inject.
 */
@Configuration
@AutoConfigureAfter(MetricsAutoConfiguration.class)
public class BusinessMetricsAutoConfiguration {

    /**
     * Binding happens here, so the returned bean can call test() straight away. The registry is
     * lazy because the registry itself binds every MeterBinder bean, this one included, when it
     * is created.
     */
    @Bean
    public BusinessMetrics businessMetrics(@Lazy MeterRegistry meterRegistry) {
        BusinessMetrics businessMetrics = new  BusinessMetrics();
        businessMetrics.bindTo(meterRegistry);

        return businessMetrics;

    }

}
