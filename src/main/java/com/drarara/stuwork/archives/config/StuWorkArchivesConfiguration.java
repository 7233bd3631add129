/*
 * Configures the archives service's Spring MVC and MyBatis setup: mapper interfaces are scanned in
 * two package trees, Properties is bound from configuration, and controllers under
 * com.drarara.stuwork.archives get a URL prefix.
 */
package com.drarara.stuwork.archives.config;

import com.drarara.stuwork.archives.props.Properties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.HandlerTypePredicate;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Registers MyBatis mappers under both org.springblade and com.drarara package trees, and binds
 * Properties from configuration.
 */
@Configuration
@MapperScan({"org.springblade.**.mapper.**", "com.drarara.**.mapper.**"})
@EnableConfigurationProperties({Properties.class})
public class StuWorkArchivesConfiguration implements WebMvcConfigurer {

	/**
	 * 日常事务模块有同一路径的控制器（/archivesstudent），档案管理的接口挂在本服务名之下
	 */
	@Override
	public void configurePathMatch(PathMatchConfigurer configurer) {
		// The predicate matches only handler types in this base package. So /archivesstudent here
		// becomes /drarara-stuwork-archives/archivesstudent, while controllers elsewhere keep
		// their paths.
		configurer.addPathPrefix("/drarara-stuwork-archives", HandlerTypePredicate.forBasePackage("com.drarara.stuwork.archives"));
	}

}
