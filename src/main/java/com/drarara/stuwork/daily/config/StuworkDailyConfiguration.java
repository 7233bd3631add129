package com.drarara.stuwork.daily.config;

import com.drarara.stuwork.daily.props.Properties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 *  配置类
 *
 */
@Configuration(
	proxyBeanMethods = false
)
@MapperScan({"org.springblade.**.mapper.**", "com.drarara.**.mapper.**"})
@EnableConfigurationProperties({Properties.class})
public class StuworkDailyConfiguration implements WebMvcConfigurer {

}
