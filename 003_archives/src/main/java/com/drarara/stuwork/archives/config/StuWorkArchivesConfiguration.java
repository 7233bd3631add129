package com.drarara.stuwork.archives.config;

import com.drarara.stuwork.archives.props.Properties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Registers MyBatis mappers under both org.springblade and com.drarara package trees, and binds
 * Properties from configuration.
 */
@Configuration
@MapperScan({"org.springblade.**.mapper.**", "com.drarara.**.mapper.**"})
@EnableConfigurationProperties({Properties.class})
public class StuWorkArchivesConfiguration implements WebMvcConfigurer {

}
