/*
 * Extends the student card reissue entity with a search keyword, organisational filters and the
 * selected reissue types.
 */
package com.drarara.stuwork.daily.dto;

import com.drarara.stuwork.daily.entity.StucardReissue;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生证补办(StucardReissue) 数据传输实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StucardReissueDTO extends StucardReissue {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * Unlike the Long ids in StudentCertifyDTO, these filters are plain strings with no custom
	 * JSON serializer.
	 */
	@ApiModelProperty(value = "院系id")
	private String deptId;

	@ApiModelProperty(value = "专业id")
	private String majorId;

	@ApiModelProperty(value = "年级")
	private String grade;

	@ApiModelProperty(value = "班级id")
	private String classId;

	@ApiModelProperty(value = "补办类型")
	private String[] reissueTypeArray;

}
