/*
 * Holds two values as a pair whose final fields are read directly as _1 and _2.
 */
package com.star.boss.common.function;

public class Tuple<A, B> {
    public final A _1;
    public final B _2;

    public Tuple(A _1, B _2) {
        this._1 = _1;
        this._2 = _2;
    }
}
