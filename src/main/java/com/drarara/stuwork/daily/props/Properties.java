package com.drarara.stuwork.daily.props;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 日常事务 配置
 */
@Data
@ConfigurationProperties("stuwork.daily")
public class Properties {
}
