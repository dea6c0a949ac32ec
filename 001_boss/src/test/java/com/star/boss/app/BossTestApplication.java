/*
 * Boots a Spring Boot host for the boss tests, which start it on a random port. Its Jersey
 * ResourceConfig serves one echo resource, and the servlet scan of StackMonitor's package brings
 * in /stack.
 */
package com.star.boss.app;

import com.star.boss.web.stack.StackMonitor;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.context.annotation.Bean;

/**
 * The host's part: a Jersey service that depends on boss, which joins it through spring.factories.
 */
@SpringBootApplication
@ServletComponentScan(basePackageClasses = StackMonitor.class)
public class BossTestApplication {

    @Bean
    public ResourceConfig resourceConfig() {
        // EchoResource is the only resource this config registers.
        return new ResourceConfig(EchoResource.class);
    }

    @Path("/")
    public static class EchoResource {
        @GET
        @Path("{path: echo|plain}")
        public String echo(@QueryParam("text") String text) {
            // Returns the text unchanged; when the text parameter is missing, JAX-RS passes null.
            return text;
        }
    }
}
