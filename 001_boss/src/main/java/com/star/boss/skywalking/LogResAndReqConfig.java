/*
 * Holds the boss.moniter settings: an enable flag (off by default), a URL list and a content
 * length cap (4096 by default). getInstance fetches the bean through a static bean factory, so it
 * works only after Spring has called the setter.
 */
package com.star.boss.skywalking;

import java.util.List;

import lombok.Data;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "boss.moniter", ignoreInvalidFields = true)
@RefreshScope
@Data
public class LogResAndReqConfig {

    private static BeanFactory beanFactory;

    private List<String> urls;

    private boolean enable = false;

    private int maxContentLen = 4096;

    public static LogResAndReqConfig getInstance() {
        return beanFactory.getBean(LogResAndReqConfig.class);
    }

    @Autowired
    public void setBeanFacotry(BeanFactory beanFacotry) {
        beanFactory = beanFacotry;
    }

}
