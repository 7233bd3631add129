package com.drarara.stuwork.duty.config;

import com.drarara.stuwork.duty.props.StuworkDutyProperties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

/**
 * 值班排班配置
 *
 */
@Configuration
@EnableFeignClients({"org.springblade", "com.drarara"})
@MapperScan({"org.springblade.**.mapper.**", "com.drarara.**.mapper.**"})
@EnableConfigurationProperties(StuworkDutyProperties.class)
public class StuworkDutyConfiguration {

}
