/*
 * Registers a Spring MVC path prefix that applies to one controller type only.
 */
package com.drarara.stuwork.bonus.config;

import com.drarara.stuwork.bonus.controller.GrantDetailController;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.HandlerTypePredicate;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 资助模块的 GrantDetailController 也映射在 /grantdetail 上：同在一个服务中运行时，
 * 本模块的助学金发放明细接口以本模块的服务名为前缀（/drarara-stuwork-bonus/grantdetail）
 */
@Configuration
public class BonusGrantDetailPathConfiguration implements WebMvcConfigurer {

	@Override
	public void configurePathMatch(PathMatchConfigurer configurer) {
		// forAssignableType matches GrantDetailController and its subclasses only, so every other
		// handler keeps its unprefixed path.
		configurer.addPathPrefix("/drarara-stuwork-bonus", HandlerTypePredicate.forAssignableType(GrantDetailController.class));
	}
}
