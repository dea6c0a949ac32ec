package com.star.boss.metrics.business;

import io.micrometer.core.instrument.MeterRegistry;

import org.springframework.boot.actuate.autoconfigure.metrics.MetricsAutoConfiguration;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Placed after MetricsAutoConfiguration so that a MeterRegistry bean exists to inject.
 */
@Configuration
@AutoConfigureAfter(MetricsAutoConfiguration.class)
public class BusinessMetricsAutoConfiguration {

    /**
     * Binding happens here, so the returned bean can call test() straight away.
     */
    @Bean
    public BusinessMetrics businessMetrics(MeterRegistry meterRegistry) {
        BusinessMetrics businessMetrics = new  BusinessMetrics();
        businessMetrics.bindTo(meterRegistry);

        return businessMetrics;

    }

}
