/*
 * Spring configuration that registers mapper interfaces under both the framework's and the
 * application's mapper package patterns, binds the Properties class as configuration properties,
 * and turns on scheduled tasks.
 */
package com.drarara.stuwork.support.config;

import com.drarara.stuwork.support.props.Properties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration(proxyBeanMethods = false)
@MapperScan({
        "org.springblade.**.mapper.**",
        "com.drarara.**.mapper.**"
})
@EnableConfigurationProperties({
        // Makes the bound Properties available for injection as a bean.
        Properties.class
})
@EnableScheduling
public class StuWorkSupportConfiguration implements WebMvcConfigurer {
}
