/*
 * Two settings that must agree. Controllers assignable to CustomClient are served under a
 * /drarara-custom prefix, and Feign calls to the service with that name get the same prefix on
 * their target URL.
 */
package com.drarara.stuwork.support.config;

import com.drarara.stuwork.support.feign.CustomClient;

import feign.RequestInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.HandlerTypePredicate;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * drarara-custom 的接口（/support/batch/detail 等）与资助批次接口同名：同在一个服务中运行时，
 * CustomClient 以服务名为前缀（/drarara-custom/support/...），发往该服务的 feign 请求也加上此前缀
 */
@Configuration
public class CustomClientPathConfiguration implements WebMvcConfigurer {

	/**
	 * Shared by both halves, so changing it moves the server prefix and the client prefix
	 * together.
	 */
	private static final String CUSTOM_SERVICE = "drarara-custom";

	@Override
	public void configurePathMatch(PathMatchConfigurer configurer) {
		// Only handlers of types assignable to CustomClient get the prefix; every other controller
		// keeps its plain path.
		configurer.addPathPrefix("/" + CUSTOM_SERVICE, HandlerTypePredicate.forAssignableType(CustomClient.class));
	}

	@Bean
	public RequestInterceptor customClientPathInterceptor() {
		return template -> {
			// Requests with no Feign target, or aimed at any other service, pass through
			// unchanged.
			if (template.feignTarget() != null && CUSTOM_SERVICE.equals(template.feignTarget().name())) {
				// A base URL U becomes U/drarara-custom, and Feign appends the method path after
				// it.
				template.target(template.feignTarget().url() + "/" + CUSTOM_SERVICE);
			}
		};
	}
}
