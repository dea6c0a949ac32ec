/*
 * Mutable record of one tracking sample: a measurement name, a millisecond timestamp, tag pairs,
 * plain fields split by value type, and merge fields that each pair a value with a function that
 * reduces a list of values. Samples with no merge fields become a point at once. Samples with
 * merge fields are queued and later combined with other samples of the same measurement and tags.
 */
package com.star.boss.domain;

import com.star.boss.common.function.Tuple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class TrackInfo {
    /**
     * Epoch milliseconds, overwritten by InfluxUtils.write just before the sample is sent or
     * queued, so a value set earlier is lost.
     */
    private long time;
    private String measurement;
    /**
     * Getters return these live lists, which the builder appends to directly; a setter swaps in a
     * list that later appends go to.
     */
    private List<Tuple<String, String>> tags = new ArrayList<>(8);
    private List<Tuple<String, Number>> numberFields = new ArrayList<>(4);
    private List<Tuple<String, Boolean>> booleanFields = new ArrayList<>(4);
    private List<Tuple<String, String>> stringFields = new ArrayList<>(4);

    /**
     * Each entry maps a name to a (value, reducer) pair; two entries named "hits" with 2 and 3 and
     * a summing reducer merge to 5.
     */
    private List<Tuple<String, Tuple<Long, Function<List<Long>, Long>>>> longMergeFields = new ArrayList<>(4);
    private List<Tuple<String, Tuple<Double, Function<List<Double>, Double>>>> doubleMergeFields = new ArrayList<>(4);

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMeasurement() {
        return measurement;
    }

    public void setMeasurement(String measurement) {
        this.measurement = measurement;
    }

    public List<Tuple<String, String>> getTags() {
        return tags;
    }

    public void setTags(List<Tuple<String, String>> tags) {
        this.tags = tags;
    }

    public List<Tuple<String, Number>> getNumberFields() {
        return numberFields;
    }

    public void setNumberFields(List<Tuple<String, Number>> numberFields) {
        this.numberFields = numberFields;
    }

    public List<Tuple<String, Boolean>> getBooleanFields() {
        return booleanFields;
    }

    public void setBooleanFields(List<Tuple<String, Boolean>> booleanFields) {
        this.booleanFields = booleanFields;
    }

    public List<Tuple<String, String>> getStringFields() {
        return stringFields;
    }

    public void setStringFields(List<Tuple<String, String>> stringFields) {
        this.stringFields = stringFields;
    }

    public List<Tuple<String, Tuple<Long, Function<List<Long>, Long>>>> getLongMergeFields() {
        return longMergeFields;
    }

    public void setLongMergeFields(List<Tuple<String, Tuple<Long, Function<List<Long>, Long>>>> longMergeFields) {
        this.longMergeFields = longMergeFields;
    }

    public List<Tuple<String, Tuple<Double, Function<List<Double>, Double>>>> getDoubleMergeFields() {
        return doubleMergeFields;
    }

    public void setDoubleMergeFields(List<Tuple<String, Tuple<Double, Function<List<Double>, Double>>>> doubleMergeFields) {
        this.doubleMergeFields = doubleMergeFields;
    }
}
