/*
 * Extends the department tree node with lesson-hour figures: the overall cap, the hours used and
 * remaining, and the hours used and remaining in a term. Lombok generates accessors, and
 * equals/hashCode include the inherited tree fields.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

import org.springblade.system.vo.DeptTreeVO;

/**
 * 部门课时 视图实体类
 *
 */
@Data
@ApiModel(value = "WorkstudyDeptHoursVO对象", description = "WorkstudyDeptHoursVO对象")
@EqualsAndHashCode(callSuper = true)
public class WorkstudyDeptHoursVO extends DeptTreeVO implements Serializable {
	/**
	 * Pins the serialized form version, so adding fields keeps older streams readable.
	 */
	private static final long serialVersionUID = 1L;
	//课时上限
	private Long hoursMax;
	//已使用课时数
	private Long userdHours;
	//剩余可使用课时
	private Long surplusHours;
	//该学期已使用课时数
	private Long termUserdHours;
	//该学期剩余课时
	private Long termsurplusHours;


}
