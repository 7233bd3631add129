package com.drarara.basedata.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

import lombok.Data;

/**
 * 学工配置项（cfg.*）
 */
@Data
@Component
@ConfigurationProperties(prefix = "cfg")
public class CfgProperty {

	/**
	 * 学工消息发送方式（cfg.stuwork-msg-send-type）
	 */
	private String stuworkMsgSendType;
}
