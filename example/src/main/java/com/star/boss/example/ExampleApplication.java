package com.star.boss.example;

import com.star.boss.web.stack.StackMonitor;

import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.context.annotation.Bean;

/**
 * A Jersey service that uses boss: its auto-configurations come through spring.factories, and
 * /stack through the servlet scan.
 */
@SpringBootApplication
@ServletComponentScan(basePackageClasses = StackMonitor.class)
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public ResourceConfig resourceConfig() {
        ResourceConfig config = new ResourceConfig();
        config.register(ExampleResource.class);
        return config;
    }
}
