package com.drarara.stuwork.intl.props;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 国际交流 配置
 */
@Data
@ConfigurationProperties("stuwork.intl")
public class Properties {
}
