/*
 * Checks, inside the running test application, what BusinessMetrics.test records in the Micrometer
 * registry. It also checks that the Druid data source is measured under its bean name, dataSource.
 * The whole context shares one registry, so the Druid test reads the execute counter before its
 * statements and compares the difference.
 */
package com.star.boss.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.star.boss.app.BossTestApplication;
import com.star.boss.metrics.business.BusinessMetrics;

import io.micrometer.core.instrument.MeterRegistry;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = BossTestApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MetricsTest {
    @Autowired
    private BusinessMetrics businessMetrics;
    @Autowired
    private MeterRegistry registry;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void businessMetricsRecordCountersGaugeAndTimers() {
        businessMetrics.test();
        // The 100 counters differ only in their number tag, and the one tagged 99 is expected to
        // be counted exactly once.
        assertEquals(100, registry.get("call.times1").counters().size());
        assertEquals(1.0, registry.get("call.times1").tag("number", "99").counter().count());
        assertEquals(2.0, registry.get("time.test").tag("number", "0").timer().totalTime(TimeUnit.SECONDS));
        double gauge = registry.get("call.test").tags("name", "demo-user", "host", "host").gauge().value();
        // Only the range is checked, so the gauge may hold any value from 0 inclusive to 1
        // exclusive.
        assertTrue(gauge >= 0 && gauge < 1);
    }

    @Test
    void druidPoolIsMeasuredUnderItsBeanName() {
        // Takes the running total first, because startup or earlier tests may already have
        // executed statements on the same pool.
        double executed = registry.get("druid.execute.total").tag("name", "dataSource").functionCounter().count();
        jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS probe (id INT)");
        jdbcTemplate.queryForList("SELECT id FROM probe");
        // The CREATE and the SELECT add two executions.
        assertEquals(executed + 2, registry.get("druid.execute.total").tag("name", "dataSource").functionCounter().count());
        // Exactly one query is counted, the SELECT; the CREATE counts as an execution but not as a
        // query.
        assertEquals(1.0, registry.get("druid.execute.query").tag("name", "dataSource").functionCounter().count());
        // JdbcTemplate gives each connection back when it returns, so the active gauge is back to
        // zero.
        assertEquals(0.0, registry.get("druid.connections.active").tag("name", "dataSource").gauge().value());
    }
}
