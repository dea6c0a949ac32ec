/*
 * Hooks tracing into the web layer at startup. Once its fields are injected, it adds to every
 * Jersey ResourceConfig a binder that makes BossMethodInvocationHandlerProvider the provider of
 * resource-method handlers. It also registers LogFilter as a servlet filter.
 */
package com.star.boss.skywalking;

import com.star.boss.skywalking.filter.LogFilter;

import java.util.List;

import org.glassfish.hk2.utilities.binding.AbstractBinder;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.spi.internal.ResourceMethodInvocationHandlerProvider;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SkyWalkingConfig implements InitializingBean {

    @Autowired
    List<ResourceConfig> configs;

    @Override
    public void afterPropertiesSet() {
        configs.forEach(config -> config.registerInstances(new AbstractBinder() {
            @Override
            protected void configure() {
                bind(BossMethodInvocationHandlerProvider.class).to(ResourceMethodInvocationHandlerProvider.class);
            }
        }));
    }

    @Bean
    public FilterRegistrationBean logFilterRegister() {
        // No URL patterns are set, so Spring Boot maps the filter to every request.
        FilterRegistrationBean registrationBean = new FilterRegistrationBean();
        registrationBean.setFilter(new LogFilter());
        return registrationBean;
    }
}
