/*
 * In-site message for one recipient, stored in THIRDPART_MESSAGE_SYSTEM on BasicEntity rather than
 * the tenant-aware base. receptionId links it to the MessageReception it was forwarded from and is
 * written to JSON as a string, so 64-bit IDs keep their precision in JavaScript clients.
 */
package com.drarara.thirdpart.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;

/**
 * 系统消息：发给某人的站内消息
 */
@Data
@TableName("THIRDPART_MESSAGE_SYSTEM")
@EqualsAndHashCode(callSuper = true)
public class MessageSystem extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 消息标题
	 */
	private String title;
	/**
	 * 消息内容
	 */
	private String content;
	/**
	 * 接收人学工号
	 */
	private String personNo;
	/**
	 * 转发时的消息接收记录ID
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long receptionId;
}
