/*
 * Extends the TrainEnrol entity with extra view fields: a queryKey, identity type and name,
 * training and personal details, a nested ExpertLibrary record, and lists of ExpertEducation and
 * ExpertFruit records. Lombok generates accessors, and equals and hashCode cover these fields plus
 * the inherited ones.
 */
package com.drarara.stuwork.training.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.training.entity.ExpertEducation;
import com.drarara.stuwork.training.entity.ExpertFruit;
import com.drarara.stuwork.training.entity.ExpertLibrary;
import com.drarara.stuwork.training.entity.TrainEnrol;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 研修中心-学员培训报名 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TrainEnrolVO对象", description = "研修中心-学员培训报名")
public class TrainEnrolVO extends TrainEnrol {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "学员库/专家库")
	private String identityType;
	@ApiModelProperty(value = "学员库/专家库")
	private String identityTypeName;

	@ApiModelProperty(value = "培训专题")
	private String trainProject;
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	@ApiModelProperty(value = "面向对象")
	private String objectOriented;
	@ApiModelProperty(value = "姓名")
	private String name;
	@ApiModelProperty(value = "性别")
	private String sex;
	/**
	 * Both annotations use yyyy-MM-dd, so a value such as 1990-05-01 is parsed the same way from a
	 * request parameter or a JSON body, and JSON output uses that form too.
	 */
	@ApiModelProperty(value = "出生日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;
	@ApiModelProperty(value = "工作单位")
	private String workUnit;
	@ApiModelProperty(value = "职务")
	private String duty;
	@ApiModelProperty(value = "职称")
	private String technical;
	@ApiModelProperty(value = "手机号")
	private String phoneNumber;
	/**
	 * This is a String rather than a Date, so no date pattern is applied when it is bound.
	 */
	@ApiModelProperty(value = "填报日期")
	private String createDay;
	@ApiModelProperty(value = "身份证号")
	private String idCard;
	@ApiModelProperty(value = "学生信息")
	private ExpertLibrary expertLibrary;
	/**
	 * Like the fruit list below, this list has no initializer, so it stays null until it is set.
	 */
	@ApiModelProperty(value = "专家学历信息")
	private List<ExpertEducation> expertEducationList;
	@ApiModelProperty(value = "专家取得成果")
	private List<ExpertFruit> expertFruitList;

}
