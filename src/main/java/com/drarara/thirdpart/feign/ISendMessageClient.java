/*
 * Feign client for the drarara-thirdpart service that posts one MessageReceptionVO, or a list of
 * them, as a JSON request body and receives a Boolean wrapped in R.
 */
package com.drarara.thirdpart.feign;

import com.drarara.thirdpart.vo.MessageReceptionVO;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import java.util.List;

/**
 * 消息发送 Feign接口
 */
@FeignClient(value = "drarara-thirdpart")
public interface ISendMessageClient {

	/**
	 * Both send paths are built on this prefix, so changing it moves both endpoints.
	 */
	String API_PREFIX = "/client/message";
	/**
	 * Single-message endpoint, used by sendMessageOne.
	 */
	String SEND_MESSAGE_ONE = API_PREFIX + "/send-message-one";
	/**
	 * Batch endpoint, used by sendMessageList with a JSON array body.
	 */
	String SEND_MESSAGE_LIST = API_PREFIX + "/send-message-list";

	/**
	 * 发送一条消息
	 */
	@PostMapping(SEND_MESSAGE_ONE)
	R<Boolean> sendMessageOne(@RequestBody MessageReceptionVO messageReception);

	/**
	 * 批量发送消息
	 */
	@PostMapping(SEND_MESSAGE_LIST)
	R<Boolean> sendMessageList(@RequestBody List<MessageReceptionVO> messageReceptionList);
}
