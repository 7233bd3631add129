/*
 * Entry point that boots the combined student-work service as a Blade cloud application.
 */
package com.drarara.stuwork;

import org.springblade.core.cloud.client.BladeCloudApplication;
import org.springblade.core.launch.BladeApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;

/**
 * 学工系统启动器：全部模块在同一个服务中运行。
 * 各模块有同名的组件（如 Reminder），故组件以全限定类名注册。
 */
@BladeCloudApplication
@ComponentScan(basePackages = {"com.drarara", "org.springblade.system", "org.springblade.stub"},
	nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
public class StuworkApplication {

	// Service name passed to BladeApplication.run.
	public static final String APPLICATION_NAME = "drarara-stuwork";

	// The component scan covers com.drarara plus the org.springblade system and stub packages, so
	// all of their beans live in this one context.
	public static void main(String[] args) {
		BladeApplication.run(APPLICATION_NAME, StuworkApplication.class, args);
	}

}
