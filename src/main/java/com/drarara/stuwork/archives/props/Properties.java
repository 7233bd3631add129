package com.drarara.stuwork.archives.props;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 档案管理 配置
 */
@Data
@ConfigurationProperties("stuwork.archives")
public class Properties {
}
