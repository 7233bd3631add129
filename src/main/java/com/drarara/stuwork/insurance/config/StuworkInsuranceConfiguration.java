package com.drarara.stuwork.insurance.config;

import com.drarara.stuwork.insurance.props.StuworkInsuranceProperties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * @Description: 学生保险模块配置
 */
@Configuration
@MapperScan(value = { "org.springblade.**.mapper.**", "com.drarara.**.mapper.**" })
@EnableConfigurationProperties(StuworkInsuranceProperties.class)
public class StuworkInsuranceConfiguration {
}
