/*
 * Before the application starts, sets JVM system properties that switch off Nacos config,
 * discovery and registration, Sentinel and Spring Cloud Config, so the service runs on its own.
 */
package com.drarara.stuwork.launch;

import org.springblade.core.launch.service.LauncherService;
import org.springframework.boot.builder.SpringApplicationBuilder;

import java.util.Properties;

/**
 * 启动参数：单机运行，关闭 Nacos 配置与注册、Sentinel
 */
public class StuworkLauncherServiceImpl implements LauncherService {

	@Override
	public void launcher(SpringApplicationBuilder builder, String appName, String profile) {
		// System properties rank above application config files in Spring's property order, so
		// these values override file settings.
		Properties props = System.getProperties();
		props.setProperty("spring.cloud.nacos.config.enabled", "false");
		props.setProperty("spring.cloud.nacos.discovery.enabled", "false");
		props.setProperty("spring.cloud.nacos.discovery.register-enabled", "false");
		props.setProperty("spring.cloud.sentinel.enabled", "false");
		props.setProperty("spring.cloud.config.enabled", "false");
	}

}
