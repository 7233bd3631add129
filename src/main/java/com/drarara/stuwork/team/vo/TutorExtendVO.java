/*
 * Adds a query keyword, photo, job title, age range and count fields to the extend entity. Lombok
 * generates the accessors, and equals/hashCode also compare the inherited entity fields.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.TutorExtend;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 辅导员扩展信息表 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TutorExtendVO对象", description = "辅导员扩展信息表")
public class TutorExtendVO extends TutorExtend {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "扩展表id")
	private  Long extendId;
	@ApiModelProperty(value = "辅导员照片")
	private String photoUrl;
	@ApiModelProperty(value = "辅导员照片id")
	private Long photoId;
	/**
	 * These three counts are primitive ints, so an unset value reads as 0, never null, unlike the
	 * Long ids above.
	 */
	@ApiModelProperty(value = "本科人数")
	private int bkrs;
	@ApiModelProperty(value = "硕士人数")
	private int ssrs;
	@ApiModelProperty(value = "毕业学年")
	private int byxn;
	@ApiModelProperty(value = "专业技术职务名称")
	private String jobTitleName;
	@ApiModelProperty(value = "专业技术职务id")
	private String jobTitle;
	@ApiModelProperty(value = "年龄区间")
	private String ageRange;

}
