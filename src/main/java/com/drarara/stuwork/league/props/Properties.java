package com.drarara.stuwork.league.props;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 团学 配置
 */
@Data
@ConfigurationProperties("stuwork.league")
public class Properties {
}
