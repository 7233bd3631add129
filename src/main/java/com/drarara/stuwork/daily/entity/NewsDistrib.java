/*
 * Maps a row of STUWORK_NEWS_DISTRIB, a college news posting tied to an applicant, with delivery
 * settings, an attachment, an approval status and the ids of its approval flow and flow form.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学院信息发布 实体类
 */
@Data
@TableName("STUWORK_NEWS_DISTRIB")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "NewsDistrib对象", description = "学院信息发布")
public class NewsDistrib extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "申请人id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long userId;

	@ApiModelProperty(value = "文件主题")
	private String content;

	@ApiModelProperty(value = "发布设备或者平台")
	private String device;

	@ApiModelProperty(value = "发布方式")
	private String sendType;

	/**
	 * A String flag, not a boolean.
	 */
	@ApiModelProperty(value = "是否必看")
	private String isMust;

	@ApiModelProperty(value = "联系电话")
	private String telephone;

	@ApiModelProperty(value = "附件")
	private String checkOutFile;

	/**
	 * A String code whose values are set outside this class.
	 */
	@ApiModelProperty(value = "审核状态")
	private String approvalStatus;

	@ApiModelProperty(value = "数据来源")
	private String dataSources;

	@ApiModelProperty(value = "流程id")
	private String flowId;

	@ApiModelProperty(value = "流程表单id")
	private String ffid;
}
