package com.drarara.stuwork.intl.config;

import com.drarara.stuwork.intl.props.Properties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 模块配置类
 */
@Configuration
@MapperScan({"org.springblade.**.mapper.**", "com.drarara.**.mapper.**"})
@EnableConfigurationProperties({Properties.class})
public class StuWorkIntlConfiguration implements WebMvcConfigurer {

}
