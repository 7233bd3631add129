package com.drarara.stuwork.team.config;

import com.drarara.stuwork.team.props.Properties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 配置类：扫描 Mapper 并启用配置属性
 */
@Configuration
@MapperScan({"org.springblade.**.mapper.**", "com.drarara.**.mapper.**"})
@EnableConfigurationProperties(Properties.class)
public class StuWorkTeamConfiguration implements WebMvcConfigurer {
}
