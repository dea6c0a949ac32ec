/*
 * Exposes two endpoints of the example service. GET /track writes InfluxDB points through
 * TrackPoint in two ways, and POST /business records the sample business metrics.
 */
package com.star.boss.example;

import com.star.boss.domain.TrackPoint;
import com.star.boss.metrics.business.BusinessMetrics;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import org.springframework.beans.factory.annotation.Autowired;

@Path("/")
public class ExampleResource {

    @Autowired
    private BusinessMetrics businessMetrics;

    @GET
    @Path("track")
    public String track(@QueryParam("name") String name, @QueryParam("cost") Long cost) {
        // The first point keeps the cost as given; the second is merged with other samples of the
        // same name as a sum and an average.
        TrackPoint.measurement("track").tag("name", name).field("cost", cost).write();
        TrackPoint.measurement("track_merged").tag("name", name).sum("cost", cost).avg("avgCost", cost).write();
        return "tracked " + name;
    }

    @POST
    @Path("business")
    public String business() {
        businessMetrics.test();
        return "business metrics recorded";
    }
}
