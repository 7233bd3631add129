/*
 * View type for a message reception record with no extra fields; the send-message Feign client
 * posts it as its request body.
 */
package com.drarara.thirdpart.vo;

import com.drarara.thirdpart.entity.MessageReception;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 消息接收记录视图
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MessageReceptionVO extends MessageReception {

	private static final long serialVersionUID = 1L;
}
