package com.drarara.stuwork.insurance.props;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 学生保险配置（尚无配置项）
 */
@ConfigurationProperties("stuwork.insurance")
public class StuworkInsuranceProperties {
}
