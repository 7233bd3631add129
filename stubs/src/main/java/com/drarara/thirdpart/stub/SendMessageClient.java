// Stand-in for the message service (drarara-thirdpart) behind ISendMessageClient: stores each message it is sent.
package com.drarara.thirdpart.stub;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import java.util.Collections;
import java.util.Date;
import java.util.List;

@RestController
@AllArgsConstructor
public class SendMessageClient implements ISendMessageClient {

	private final JdbcTemplate jdbcTemplate;

	@Override
	public R<Boolean> sendMessageOne(@RequestBody MessageReceptionVO messageReception) {
		return sendMessageList(Collections.singletonList(messageReception));
	}

	@Override
	public R<Boolean> sendMessageList(@RequestBody List<MessageReceptionVO> messageReceptionList) {
		Date now = new Date();
		for (MessageReceptionVO m : messageReceptionList) {
			jdbcTemplate.update("INSERT INTO THIRDPART_MESSAGE_RECEPTION (ID, TENANT_ID, NAME, TITLE, CONTENT, CLASSIFY, PERSON_NO, SEND_TYPE, REMARK, CREATE_TIME, IS_DELETED) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0)",
				IdWorker.getId(), m.getTenantId(), m.getName(), m.getTitle(), m.getContent(), m.getClassify(), m.getPersonNo(), m.getSendType(), m.getRemark(), now);
		}
		return R.data(true);
	}
}
