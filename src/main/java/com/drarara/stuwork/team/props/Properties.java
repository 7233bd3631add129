package com.drarara.stuwork.team.props;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 学工队伍 配置
 */
@Data
@ConfigurationProperties("stuwork.team")
public class Properties {
}
