package com.drarara.stuwork.training.props;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 研修中心 配置
 */
@Data
@ConfigurationProperties("stuwork.training")
public class Properties {
}
