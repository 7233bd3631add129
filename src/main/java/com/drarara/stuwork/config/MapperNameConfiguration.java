package com.drarara.stuwork.config;

import org.mybatis.spring.mapper.MapperScannerConfigurer;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;
import org.springframework.core.Ordered;

/**
 * 各模块有同名的 Mapper（如 GrantDetailMapper），各模块的 @MapperScan 扫描出的 Mapper 以全限定类名注册。
 */
@Configuration
public class MapperNameConfiguration {

	@Bean
	public static BeanDefinitionRegistryPostProcessor mapperScannerNameGenerator() {
		return new MapperScannerNames();
	}

	static class MapperScannerNames implements BeanDefinitionRegistryPostProcessor, Ordered {

		@Override
		public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) {
			for (String name : registry.getBeanDefinitionNames()) {
				BeanDefinition definition = registry.getBeanDefinition(name);
				if (MapperScannerConfigurer.class.getName().equals(definition.getBeanClassName())) {
					definition.getPropertyValues().add("nameGenerator", new FullyQualifiedAnnotationBeanNameGenerator());
				}
			}
		}

		@Override
		public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
		}

		@Override
		public int getOrder() {
			return Ordered.LOWEST_PRECEDENCE;
		}
	}

}
