/*
 * Scheduled job that drains the merge queue and combines samples in one-minute windows. A sample
 * is buffered while it falls within a minute of the first buffered one. The buffer is flushed when
 * a later sample falls outside that minute, or when the queue stays empty and the oldest buffered
 * sample is over a minute old. On flush, samples are grouped by measurement and tags, and each
 * group becomes one point with the first sample's plain fields plus a reduced value and count for
 * each merge field name.
 */
package com.star.boss.influx;

import com.star.boss.common.function.Tuple;
import com.star.boss.domain.TrackInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.influxdb.dto.Point;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
@EnableScheduling
public class MergeTrackInfoJob {
    private static final Logger LOGGER = LoggerFactory.getLogger(MergeTrackInfoJob.class);
    private static final int MIN = 60 * 1000;



    /**
     * The next run starts ten seconds after the previous one returns; dispose loops until the
     * thread is interrupted, so a new run mostly begins after an exception ends the old one.
     */
    @Scheduled(fixedDelay = 10 * 1000)
    public void run() {
        try {
            dispose();
        } catch (Exception e) {
            LOGGER.error("merge track info error", e);
        }
    }

    private void dispose() {
        List<TrackInfo> trackBuffer = new ArrayList<>(4);
        while (!Thread.interrupted()) {
            TrackInfo trackInfo = MergeTrackInfoHolder.poll();
            if (trackInfo == null) {
                // Example: first buffered sample at 0 s; an empty poll at 65 s sees 65000 > 60000
                // and flushes.
                if (!trackBuffer.isEmpty() && (System.currentTimeMillis() - trackBuffer.get(0).getTime() > MIN)) {
                    write(trackBuffer);
                }
            } else {
                if (CollectionUtils.isEmpty(trackBuffer) || (trackInfo.getTime() - trackBuffer.get(0).getTime() < MIN)) {
                    trackBuffer.add(trackInfo);
                } else {
                    if (!CollectionUtils.isEmpty(trackBuffer)) {
                        write(trackBuffer);
                        trackBuffer.add(trackInfo);
                    }
                }
            }
        }
    }

    private void write(List<TrackInfo> trackInfos) {
        // The key joins measurement and tags as text, so samples match only when their tags are
        // equal and in the same order.
        trackInfos.stream().collect(Collectors.groupingBy(this::hash)).values().forEach(infos -> {
            // Time, tags and plain fields come only from the first sample of the group.
            TrackInfo trackInfo = infos.get(0);
            Point.Builder builder = InfluxUtils.buildBasicPoint(trackInfo);
            mergeLongFields(builder, infos);
            mergeDoubleFields(builder, infos);
            InfluxUtils.write(builder.build());
        });
        trackInfos.clear();
    }

    private String hash(TrackInfo info) {
        return info.getMeasurement() + info.getTags().stream().map(tag -> tag._1 + ":" + tag._2).collect(Collectors.joining(","));
    }

    private void mergeDoubleFields(Point.Builder builder, List<TrackInfo> infos) {
        infos.stream().map(TrackInfo::getDoubleMergeFields).flatMap(Collection::stream).collect(
                Collectors.groupingBy(doubleMergeField -> doubleMergeField._1))
                .forEach((fieldName, fields) -> addDoubleFields(builder, fieldName, fields));
    }

    private void mergeLongFields(Point.Builder builder, List<TrackInfo> infos) {
        infos.stream().map(TrackInfo::getLongMergeFields).flatMap(Collection::stream).collect(
                Collectors.groupingBy(longMergeField -> longMergeField._1))
                .forEach((fieldName, fields) -> addLongFields(builder, fieldName, fields));
    }

    private void addLongFields(Point.Builder builder, String fieldName, List<Tuple<String, Tuple<Long, Function<List<Long>, Long>>>> fields) {
        builder.addField(fieldName, merge(fields));
        // Example: sum entries 5 and 7 under "latency" write latency 12 and latencyCount 2.
        builder.addField(fieldName + "Count", fields.size());
    }

    private void addDoubleFields(Point.Builder builder, String fieldName, List<Tuple<String, Tuple<Double, Function<List<Double>, Double>>>> fields) {
        builder.addField(fieldName, merge(fields));
        builder.addField(fieldName + "Count", fields.size());
    }

    private <T> T merge(List<Tuple<String, Tuple<T, Function<List<T>, T>>>> fields) {
        List<Tuple<T, Function<List<T>, T>>> valueAndFunctions = fields.stream().map(field -> field._2).collect(Collectors.toList());
        Function<List<T>, T> mergeFunction = valueAndFunctions.get(0)._2;
        List<T> values = valueAndFunctions.stream().map(valueAndFunction -> valueAndFunction._1).collect(Collectors.toList());
        return mergeFunction.apply(values);
    }

}
