/*
 * Carries a league organization record to and from the API by extending the LeagueOrganization
 * entity with display-only fields: names, contact details, head counts, grade, a quick-search
 * keyword and a department id. Lombok @Data generates the accessors, and
 * @EqualsAndHashCode(callSuper = true) makes equality also compare the inherited entity fields.
 * Head counts are held as strings. Grade and deptId are written to JSON as strings, and a null
 * value is handed to BaseDataNullJsonSerializer.
 */
package com.drarara.stuwork.league.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.league.entity.LeagueOrganization;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 团组织管理
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "LeagueOrganizationVO对象", description = "团组织管理")
public class LeagueOrganizationVO extends LeagueOrganization {
	/**
	 * Fixed serialization version id, so Java serialization treats instances as compatible until
	 * this value is changed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Search keyword sent with a request; it is held only on this view object, not on the entity.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	
	/**
	 * 团组织名称
	 */
	@ApiModelProperty(value = "团组织名称")
	private String leagueName;
	/**
	 * 团组织负责人姓名
	 */
	@ApiModelProperty(value = "团组织负责人姓名")
	private String principalName;
	/**
	 * 团组织负责人联系方式
	 */
	@ApiModelProperty(value = "团组织负责人联系方式")
	private String phone;
	/**
	 * 团支部总数
	 */
	@ApiModelProperty(value = "团支部总数")
	private String branchNumber;
	/**
	 * 学生总数
	 */
	@ApiModelProperty(value = "学生总数")
	private String studentNumber;
	/**
	 * 团员人数
	 */
	@ApiModelProperty(value = "团员人数")
	private String leagueMemberNumber;
	/**
	 * 男团员人数
	 */
	@ApiModelProperty(value = "男团员人数")
	private String maleLeagueMemberNumber;
	/**
	 * 女团员人数
	 */
	@ApiModelProperty(value = "女团员人数")
	private String femaleLeagueMemberNumber;
	/**
	 * 群众人数
	 */
	@ApiModelProperty(value = "群众人数")
	private String massesNumber;
	/**
	 * 党员人数
	 */
	@ApiModelProperty(value = "党员人数")
	private String partyMemberNumber;
	/**
	 * 推优人数
	 */
	@ApiModelProperty(value = "推优人数")
	private String pushExcellentNumber;
	/**
	 * 团员志愿书上缴人数
	 */
	@ApiModelProperty(value = "团员志愿书上缴人数")
	private String applicationNumber;
	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;
	/**
	 * 所属团总支名称
	 */
	@ApiModelProperty(value = "所属团总支名称")
	private String affiliationName;
	/**
	 * 辅导员姓名
	 */
	@ApiModelProperty(value = "辅导员姓名")
	private String tutorName;

	/**
	 * Written as a JSON string so that large Long ids keep their exact digits in JavaScript
	 * clients, which lose precision above 2^53.
	 */
	@ApiModelProperty(value = "组织所属院系id(控制权限用的)")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

}
