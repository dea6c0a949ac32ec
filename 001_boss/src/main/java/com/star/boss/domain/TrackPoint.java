/*
 * Fluent builder for a tracking sample: each call appends a tag or field to one TrackInfo, and
 * write hands the sample to InfluxUtils. Every sample starts with a serverName tag holding the
 * configured application name. Null or empty values are skipped rather than stored, so optional
 * data can be chained without checks. sum and avg add merge entries with a ready-made reducer,
 * which makes the whole sample wait for the merge job instead of being sent at once.
 */
package com.star.boss.domain;

import com.star.boss.common.function.Tuple;
import com.star.boss.influx.InfluxUtils;
import com.star.common.config.BossCommonConfig;

import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TrackPoint {
    private static final String SERVER_NAME = "serverName";
    private static final Logger LOGGER = LoggerFactory.getLogger(TrackPoint.class);

    public static Builder measurement(String measurement) {
        return new Builder(measurement);
    }

    public static final class Builder {
        private TrackInfo trackInfo = new TrackInfo();
        /**
         * The server tag is added first, so it leads the tag list and the text key the merge job
         * groups samples by.
         */
        private Builder(final String measurement) {
            trackInfo.setMeasurement(measurement);
            trackInfo.getTags().add(new Tuple<>(SERVER_NAME, BossCommonConfig.getInstance().getApplication_name()));
        }

        public Builder tag(String tagName, String value) {
            // isNotEmpty rejects both null and "", so a tag with no value is left out of the
            // point.
            if (StringUtils.isNotEmpty(value)) {
                trackInfo.getTags().add(new Tuple<>(tagName, value));
            }
            return this;
        }

        public Builder field(String field, Number value) {
            if (value != null) {
                trackInfo.getNumberFields().add(new Tuple<>(field, value));
            }
            return this;
        }
        public Builder field(String field, Boolean value) {
            if (value != null) {
                trackInfo.getBooleanFields().add(new Tuple<>(field, value));
            }
            return this;
        }
        public Builder field(String field, String value) {
            if (StringUtils.isNotEmpty(value)) {
                trackInfo.getStringFields().add(new Tuple<>(field, value));
            }
            return this;
        }
        public Builder sum(String field, Long value) {
            return merge(field, value, values -> values.stream().mapToLong(Long::longValue).sum());
        }
        public Builder sum(String field, Double value) {
            return merge(field, value, values -> values.stream().mapToDouble(Double::doubleValue).sum());
        }
        public Builder avg(String field, Long value) {
            // Long division truncates: values 3 and 4 give 7 / 2 = 3. The list is never empty
            // here, because the merge job only reduces groups holding at least one value.
            return merge(field, value, values -> values.stream().mapToLong(Long::longValue).sum() / values.size());
        }
        public Builder avg(String field, Double value) {
            return merge(field, value, values -> values.stream().mapToDouble(Double::doubleValue).sum() / values.size());
        }

        /**
         * Any reducer may be passed, but when several samples are merged only the reducer of the
         * first entry in the group is applied to all their values.
         */
        public Builder merge(String field, Long value, Function<List<Long>, Long> mergeFunction) {
            if (value != null) {
                trackInfo.getLongMergeFields().add(new Tuple<>(field, new Tuple<>(value, mergeFunction)));
            }
            return this;
        }
        public Builder merge(String field, Double value, Function<List<Double>, Double> mergeFunction) {
            if (value != null) {
                trackInfo.getDoubleMergeFields().add(new Tuple<>(field, new Tuple<>(value, mergeFunction)));
            }
            return this;
        }

        /**
         * Every Throwable from the write path is logged and not rethrown, so a tracking failure
         * never reaches the caller.
         */
        public void write() {
            try {
                InfluxUtils.write(trackInfo);
            } catch (Throwable e) {
                LOGGER.error("influx write error", e);
            }
        }
    }


}
