package com.drarara.stuwork.academic.config;

import com.drarara.stuwork.academic.props.AcademicSupProperties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 自动加载类
 */
@Configuration
@EnableFeignClients({
	"org.springblade",
	"com.drarara"
})
@MapperScan({
	"org.springblade.**.mapper.**",
	"com.drarara.**.mapper.**"
})
@EnableConfigurationProperties({AcademicSupProperties.class})
public class AcademicSupConfiguration implements WebMvcConfigurer {

}
