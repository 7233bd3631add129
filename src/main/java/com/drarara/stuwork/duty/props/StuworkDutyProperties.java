package com.drarara.stuwork.duty.props;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 值班排班配置（尚无配置项）
 */
@ConfigurationProperties("stuwork.duty")
public class StuworkDutyProperties {
}
