package com.drarara.stuwork.grant.props;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 资助发放 配置
 */
@Data
@ConfigurationProperties("stuwork.grant")
public class Properties {
}
