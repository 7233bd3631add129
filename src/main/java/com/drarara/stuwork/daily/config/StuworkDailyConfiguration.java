/*
 * Registers this module's Spring MVC and persistence setup: it scans mapper interfaces in both
 * package trees, binds the Properties configuration class, and prefixes the paths of one
 * controller only.
 */
package com.drarara.stuwork.daily.config;

import com.drarara.stuwork.daily.controller.TutorCourseController;
import com.drarara.stuwork.daily.props.Properties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.HandlerTypePredicate;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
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

	/**
	 * 学工队伍模块有同一路径的控制器（/tutorcourse），本模块的该控制器挂在本服务名之下
	 */
	@Override
	public void configurePathMatch(PathMatchConfigurer configurer) {
		// The predicate matches only TutorCourseController, so a request such as /tutorcourse/list
		// must be sent as /drarara-stuwork-daily/tutorcourse/list, while the other controllers
		// keep their plain paths.
		configurer.addPathPrefix("/drarara-stuwork-daily", HandlerTypePredicate.forAssignableType(TutorCourseController.class));
	}

}
