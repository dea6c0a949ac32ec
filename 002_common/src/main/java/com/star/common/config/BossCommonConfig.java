/*
 * Holds the boss settings as one shared instance, built when the class loads. Lombok's setters
 * keep it mutable, and tests use them to switch stack_check_level and back. The Influx connection
 * and retention fields sit beside the stack check level and token.
 */
package com.star.common.config;

import java.io.IOException;
import java.io.UncheckedIOException;

import lombok.Data;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * Settings read once from the classpath file boss-common.properties, whose keys are the field
 * names. A missing file or key leaves the field unset.
 */
@Data
public class BossCommonConfig {
    private static final String FILE = "boss-common.properties";
    /**
     * Built during class initialization, so a failed read surfaces at the first use of the class
     * as an ExceptionInInitializerError.
     */
    private static final BossCommonConfig INSTANCE = load();

    private String application_name;
    private String influx_url;
    private String influx_username;
    private String influx_password;
    private String influx_db_name;
    private String influx_retention_policy_name;
    private String influx_retention_policy_duration;
    private String influx_retention_policy_shard_duration;
    private Integer influx_retention_policy_replication_factor;
    /**
     * A primitive, so it reads false when the file has no key for it, while the Integer
     * replication factor stays null.
     */
    private boolean influx_retention_policy_is_default;
    private String stack_check_level;
    private String stack_token;

    public static BossCommonConfig getInstance() {
        return INSTANCE;
    }

    private static BossCommonConfig load() {
        BossCommonConfig config = new BossCommonConfig();
        ClassPathResource resource = new ClassPathResource(FILE);
        if (resource.exists()) {
            try {
                // The true flag skips keys that match no property. Values are converted from text
                // to the field types, so a non-number for the replication factor fails here.
                new BeanWrapperImpl(config).setPropertyValues(new MutablePropertyValues(PropertiesLoaderUtils.loadProperties(resource)), true);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }
}
