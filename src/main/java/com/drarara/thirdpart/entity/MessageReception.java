/*
 * Tenant-scoped record of one message handed to the messaging service, stored in
 * THIRDPART_MESSAGE_RECEPTION. It holds the name, title, body, business category, send type and
 * remark, and keeps every recipient's number in a single comma-separated string.
 */
package com.drarara.thirdpart.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 消息接收记录：发往消息服务的一条消息
 */
@Data
@TableName("THIRDPART_MESSAGE_RECEPTION")
@EqualsAndHashCode(callSuper = true)
public class MessageReception extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 消息名称
	 */
	private String name;
	/**
	 * 消息标题
	 */
	private String title;
	/**
	 * 消息内容
	 */
	private String content;
	/**
	 * 消息分类（业务标志）
	 */
	private String classify;
	/**
	 * 接收人学工号，多个以英文逗号分隔
	 */
	private String personNo;
	/**
	 * 发送方式
	 */
	private String sendType;
	/**
	 * 备注
	 */
	private String remark;
}
