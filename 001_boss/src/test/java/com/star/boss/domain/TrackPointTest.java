/*
 * Checks against a live InfluxDB at localhost:8086 that TrackPoint writes reach the boss_test
 * database. Each test instance tags its points with a random run id, so a query sees only its own
 * points. The first helper polls because a write may land after the call returns. One test covers
 * plain fields and the server name; the other checks that sum and avg samples with the same
 * measurement and tags are merged.
 */
package com.star.boss.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.star.boss.app.BossTestApplication;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.influxdb.InfluxDB;
import org.influxdb.InfluxDBFactory;
import org.influxdb.dto.Query;
import org.influxdb.dto.QueryResult;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = BossTestApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TrackPointTest {
    /**
     * Connects with no credentials, so an InfluxDB server must be listening at this address.
     */
    private final InfluxDB influxDB = InfluxDBFactory.connect("http://localhost:8086");
    /**
     * JUnit creates a new instance for each test method, so each test and each rerun gets its own
     * run id.
     */
    private final String run = UUID.randomUUID().toString();

    /**
     * Waits up to 100 seconds for the query to find a point.
     */
    private List<Object> first(String query) throws InterruptedException {
        // Polls once a second for at most 100 tries; the code treats a null series as no match
        // yet.
        for (int i = 0; i < 100; i++) {
            QueryResult.Result result = influxDB.query(new Query(query, "boss_test")).getResults().get(0);
            if (result.getSeries() != null) {
                // Returns the first row of the first series; column 0 is the time, which is why
                // callers take subList from 1.
                return result.getSeries().get(0).getValues().get(0);
            }
            Thread.sleep(1000);
        }
        throw new AssertionError("no point for " + query);
    }

    @Test
    void pointIsWrittenWithServerName() throws Exception {
        // The test never sets serverName, so the expected boss-test has to come from TrackPoint's
        // own write; the empty-valued tag is expected to read back as null.
        TrackPoint.measurement("visit").tag("run", run).tag("empty", "").field("cost", 5L).field("ok", true).field("page", "home").write();
        // The Long cost reads back as 5.0 because the client returns numbers as doubles.
        assertEquals(Arrays.asList(5.0, true, "home", "boss-test", null),
                first("SELECT cost, ok, page, serverName, empty FROM visit WHERE run = '" + run + "'").subList(1, 6));
    }

    @Test
    void samplesOfOneMinuteAreMergedPerMeasurementAndTags() throws Exception {
        TrackPoint.measurement("load").tag("run", run).tag("page", "a").sum("cost", 3L).avg("wait", 3.0).write();
        // Page a's cost is summed over two samples: 3 + 4 = 7 with count 2. Its wait gets avg 3.0,
        // avg 4.0 and sum 2.0, and the expected 3.0 with count 3 is (3 + 4 + 2) / 3.
        TrackPoint.measurement("load").tag("run", run).tag("page", "a").sum("cost", 4L).avg("wait", 4.0).sum("wait", 2.0).write();
        TrackPoint.measurement("load").tag("run", run).tag("page", "b").avg("cost", 5L).avg("cost", 6L).write();
        String query = "SELECT cost, costCount, wait, waitCount FROM load WHERE run = '" + run + "' AND page = ";
        assertEquals(Arrays.asList(7.0, 2.0, 3.0, 3.0), first(query + "'a'").subList(1, 5));
        assertEquals(Arrays.asList(5.0, 2.0), first(query + "'b'").subList(1, 3));
    }
}
