package com.drarara.stuwork.support.props;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 资助 配置
 */
@Data
@ConfigurationProperties("stuwork.support")
public class Properties {
}
