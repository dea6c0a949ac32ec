/*
 * Registers sample business meters on the registry handed to bindTo, so bindTo must run before
 * test. Each call to test loops 100 times and, on every pass, registers a counter and a timer
 * under a new number tag, plus a gauge whose value comes from getNumber.
 */
package com.star.boss.metrics.business;

import io.micrometer.core.instrument.Counter;
import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Timer;
import io.micrometer.core.instrument.binder.MeterBinder;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 业务模块的指标收集，在此定义业务的指标收集。
 * 其中的 Counters, Gauges, Timers
 */
public class BusinessMetrics implements MeterBinder {

    /**
     * Set only by bindTo and read by test; it stays null until bindTo has run.
     */
    private MeterRegistry meterRegistry;

    @Override
    public void bindTo(MeterRegistry registry) {
        this.meterRegistry = registry;
    }

    public void test() {
        // Counter 计数器: 可以用于记录请求次数
        // 此处循环调用100次
        for (int i = 0; i < 100; i++) {
            // Because the tag value is i, each pass creates a separate counter and a separate
            // timer. After one call there are 100 "call.times1" counters, each at 1, and 100
            // "time.test" timers, each holding one 2-second sample.
            Counter.builder("call.times1")
                    .tag("number", "" + i)
                    .register(meterRegistry).increment();
            // Gauge 用于给指标设置当前值，例如 CPU 的当前利用率数据或者内存利用率等
            Gauge.builder("call.test", this::getNumber)
                    .description("call test")
                    .tag("name", "demo-user")
                    .tag("host", "host")
                    .register(meterRegistry);

            // Timers 是可以度量代码的执行耗时。数据会有各种统计值，比如最大值，average等，甚至是各种百分点组数等
            Timer.builder("time.test")
                    .tag("number", "" + i)
                    .register(meterRegistry)
                    .record(2L, TimeUnit.SECONDS);
        }
    }

    // 给Gauge返回值
    private Double getNumber() {
        // Every read of the gauge yields a fresh value in [0, 1).
        return new Random().nextDouble();
    }
}
