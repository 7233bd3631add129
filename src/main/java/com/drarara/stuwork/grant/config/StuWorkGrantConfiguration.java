package com.drarara.stuwork.grant.config;

import com.drarara.stuwork.grant.props.Properties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 资助发放 配置类
 *
 */
@Configuration
@MapperScan({"org.springblade.**.mapper.**", "com.drarara.**.mapper.**"})
@EnableConfigurationProperties(Properties.class)
public class StuWorkGrantConfiguration implements WebMvcConfigurer {

}
