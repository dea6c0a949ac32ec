/*
 * Holds one lazily created InfluxDB client shared by all callers and turns TrackInfo samples into
 * points for it. A sample is stamped with the current time, then either converted and written
 * through the client's batching or, when it carries merge fields, queued in MergeTrackInfoHolder.
 * The merge job builds its own point with buildBasicPoint and sends it back through write(Point).
 * A failed connect leaves the client null; the next write then fails, and reconnect retries the
 * connect at most once every two minutes.
 */
package com.star.boss.influx;

import com.star.boss.common.lang.util.JsonUtils;
import com.star.boss.common.util.ClassUtil;
import com.star.boss.common.util.ReflectionUtil;
import com.star.boss.common.util.bean.ClassInfo;
import com.star.boss.domain.TrackInfo;
import com.star.common.config.BossCommonConfig;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.influxdb.BatchOptions;
import org.influxdb.InfluxDB;
import org.influxdb.InfluxDBFactory;
import org.influxdb.dto.Point;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * influxDB 单例连接及写入工具
 */
public final class InfluxUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(InfluxUtils.class);
    /**
     * 2 * 60 * 1000 = 120000 ms, the least gap between reconnect attempts.
     */
    private static final long INTERVAL_TIME = 2 * 60 * 1000L;
    /**
     * volatile so the double-checked lock in getInstance publishes a fully set up client to other
     * threads.
     */
    private static volatile InfluxDB connection;
    private static long lastAccessTime = 0L;

    private InfluxUtils() {
    }

    private static InfluxDB getInstance() {
        // Checked again inside the lock so two racing threads create only one client. A null from
        // initConnection leaves the field null, so a later call tries again.
        if (connection == null) {
            synchronized (InfluxUtils.class) {
                if (connection == null) {
                    connection = initConnection();
                }
            }
        }
        return connection;
    }

    /**
     * Creates the database and retention policy on every connect, then sets them as defaults for
     * later writes. Any failure is logged, closes the client and yields null instead of throwing.
     */
    private static InfluxDB initConnection() {
        InfluxDB influxDB = null;
        try {
            BossCommonConfig config = BossCommonConfig.getInstance();
            String url = config.getInflux_url();
            String username = config.getInflux_username();
            String password = config.getInflux_password();
            String dbName = config.getInflux_db_name();
            String retentionPolicyName = config.getInflux_retention_policy_name();
            String duration = config.getInflux_retention_policy_duration();
            String shardDuration = config.getInflux_retention_policy_shard_duration();
            Integer replicationFactor = config.getInflux_retention_policy_replication_factor();
            Boolean isDefault = config.isInflux_retention_policy_is_default();
            influxDB = InfluxDBFactory.connect(url, username, password);
            influxDB.createDatabase(dbName);
            influxDB.setDatabase(dbName);
            influxDB.createRetentionPolicy(retentionPolicyName, dbName, duration, shardDuration, replicationFactor, isDefault);
            influxDB.setRetentionPolicy(retentionPolicyName);
            // With batching, write returns before the point reaches the server; failures in
            // background flushes reach only this handler and are logged.
            influxDB.enableBatch(BatchOptions.DEFAULTS.exceptionHandler(
                    (failedPoints, throwable) -> LOGGER.error("influx error", throwable)
            ));
            Runtime.getRuntime().addShutdownHook(new Thread(influxDB::close));
            return influxDB;
        } catch (Throwable e) {
            LOGGER.error("influx init error", e);
            if (influxDB != null) {
                influxDB.close();
            }
            return null;
        }
    }

    public static void write(TrackInfo trackInfo) {
        // Every sample is stamped with the moment it is sent or queued; the merge job's one-minute
        // windows are measured from this stamp.
        trackInfo.setTime(System.currentTimeMillis());
        // A single sum or avg entry is enough to defer the whole sample to the merge job.
        if (CollectionUtils.isEmpty(trackInfo.getLongMergeFields()) && CollectionUtils.isEmpty(trackInfo.getDoubleMergeFields())) {
            write(toPoint(trackInfo));
        } else {
            MergeTrackInfoHolder.add(trackInfo);
        }
    }

    private static Point toPoint(TrackInfo trackInfo) {
        return buildBasicPoint(trackInfo).build();
    }

    public static Point.Builder buildBasicPoint(TrackInfo trackInfo) {
        // Merge fields are left out here; the merge job adds them after combining samples.
        Point.Builder builder = Point.measurement(trackInfo.getMeasurement()).time(trackInfo.getTime(), TimeUnit.MILLISECONDS);
        trackInfo.getTags().forEach(tag -> builder.tag(tag._1, tag._2));
        trackInfo.getBooleanFields().forEach(field -> builder.addField(field._1, field._2));
        trackInfo.getStringFields().forEach(field -> builder.addField(field._1, field._2));
        trackInfo.getNumberFields().forEach(field -> builder.addField(field._1, field._2));
        return builder;
    }

    public static void write(Point point) {
        try {
            getInstance().write(point);
        } catch (NullPointerException e) {
            LOGGER.error("influx write occur connection init error");
            reconnect();
        } catch (Exception e) {
            LOGGER.error("influx write error", e);
        }
    }

    private static void printPoint(Point point) {
        ClassInfo classInfo = ClassUtil.getClassInfo(Point.class);
        Map<String, Field> fieldMap = classInfo.getFieldMap();
        Field measurement = fieldMap.get("measurement");
        Field tags = fieldMap.get("tags");
        Field fields = fieldMap.get("fields");
        Object m = ReflectionUtil.getField(measurement, point);
        Object t = ReflectionUtil.getField(tags, point);
        Object f = ReflectionUtil.getField(fields, point);
        LOGGER.info("influx write point measurement : {}, tags: {}, fields: {}", JsonUtils.encode(m), JsonUtils.encode(t), JsonUtils.encode(f));
    }

    private synchronized static void reconnect() {
        // lastAccessTime starts at 0, so the first attempt runs at once. An attempt 100000 ms
        // after the last one is skipped, and one at 130000 ms calls getInstance, which does
        // nothing if a client already exists.
        if (System.currentTimeMillis() - lastAccessTime > INTERVAL_TIME) {
            LOGGER.info("influx reconnect");
            getInstance();
            lastAccessTime = System.currentTimeMillis();
        }
    }
}
