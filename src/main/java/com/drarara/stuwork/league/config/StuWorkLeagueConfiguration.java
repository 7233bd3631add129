package com.drarara.stuwork.league.config;

import com.drarara.stuwork.league.props.Properties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Scans mapper interfaces under both the springblade and drarara package trees, and binds
 * Properties as a configuration bean.
 */
@Configuration(proxyBeanMethods = false)
@MapperScan({"org.springblade.**.mapper.**", "com.drarara.**.mapper.**"})
@EnableConfigurationProperties(Properties.class)
public class StuWorkLeagueConfiguration implements WebMvcConfigurer {
}
