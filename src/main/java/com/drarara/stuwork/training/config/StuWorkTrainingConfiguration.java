/*
 * Spring configuration that makes MyBatis register mapper interfaces found under any mapper
 * package of both base packages, and binds the Properties class as configuration properties; it
 * overrides no MVC callbacks.
 */
package com.drarara.stuwork.training.config;

import com.drarara.stuwork.training.props.Properties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@MapperScan({"org.springblade.**.mapper.**","com.drarara.**.mapper.**"})
@EnableConfigurationProperties(Properties.class)
public class StuWorkTrainingConfiguration implements WebMvcConfigurer {
}
