/*
 * Registers a registry post-processor that gives each MyBatis mapper scanner definition a
 * bean-name generator before the scanners run. The generator keeps the default short name unless a
 * definition with that name already exists for a different mapper type. In that case the later
 * mapper is named by its fully qualified class name, and the first mapper keeps the short name.
 */
package com.drarara.stuwork.config;

import org.mybatis.spring.mapper.MapperScannerConfigurer;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.context.annotation.AnnotationBeanNameGenerator;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;

import java.util.Objects;

/**
 * 各模块有同名的 Mapper（如 GrantDetailMapper）：后扫描到的同名 Mapper 以全限定类名注册。
 * 其余 Mapper 仍以简单类名注册（数据权限按 Mapper 的简单类名查找 Bean）。
 */
@Configuration
public class MapperNameConfiguration {

	/**
	 * Static, so Spring can create the post-processor without first instantiating this
	 * configuration class.
	 */
	@Bean
	public static MapperScannerNames mapperScannerNameGenerator() {
		return new MapperScannerNames();
	}

	/** Ordered, and declared with its own type, so that it runs before the (unordered) mapper scanners. */
	public static class MapperScannerNames implements BeanDefinitionRegistryPostProcessor, Ordered {

		@Override
		public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) {
			for (String name : registry.getBeanDefinitionNames()) {
				BeanDefinition definition = registry.getBeanDefinition(name);
				if (MapperScannerConfigurer.class.getName().equals(definition.getBeanClassName())) {
					// Added to the scanner definition's property values, so the generator is set
					// when the scanner bean is created.
					definition.getPropertyValues().add("nameGenerator", new ClashingMapperNames());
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

	static class ClashingMapperNames extends AnnotationBeanNameGenerator {

		@Override
		public String generateBeanName(BeanDefinition definition, BeanDefinitionRegistry registry) {
			String name = super.generateBeanName(definition, registry);
			// Example: a second GrantDetailMapper in another package finds the short name already
			// taken by a different interface, so it gets its full class name. A repeat scan of the
			// same interface keeps the short name.
			if (registry.containsBeanDefinition(name) && !Objects.equals(mapperOf(registry.getBeanDefinition(name)), definition.getBeanClassName())) {
				return definition.getBeanClassName();
			}
			return name;
		}

		private static String mapperOf(BeanDefinition definition) {
			// Mapper definitions are factory beans, so this attribute names the mapper interface
			// when it is present.
			Object type = definition.getAttribute("factoryBeanObjectType");
			return type != null ? type.toString() : definition.getBeanClassName();
		}
	}

}
