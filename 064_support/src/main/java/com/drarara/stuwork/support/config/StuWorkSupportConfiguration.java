/*
 * Spring configuration that registers the MyBatis mapper interfaces found under two package
 * patterns and binds the Properties class; it implements WebMvcConfigurer but overrides nothing.
 */
package com.drarara.stuwork.support.config;

import com.drarara.stuwork.support.props.Properties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@MapperScan({"org.springblade.**.mapper.**","com.drarara.**.mapper.**"})
@EnableConfigurationProperties(Properties.class)
public class StuWorkSupportConfiguration implements WebMvcConfigurer {

}
