/*
 * Holds one row of the STUWORK_TUTOR_EXTEND table as a MyBatis-Plus entity, with each field bound
 * to its column by @TableField and described for the Swagger API model by @ApiModelProperty. The
 * class extends Teacher, so an instance carries the inherited teacher fields alongside these
 * extended ones. Lombok @Data generates the getters, setters and toString.
 * @EqualsAndHashCode(callSuper = true) makes equality and hash codes include the Teacher fields,
 * so two objects with equal extended fields but different teacher data are not equal. Student
 * counts are Integer and may be null, while income and allowance values are kept as String, so no
 * numeric check applies here.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.drarara.basedata.entity.Teacher;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 辅导员扩展信息表 实体类
 *
 */
@TableName("STUWORK_TUTOR_EXTEND")
@ApiModel(value = "TutorExtend对象", description = "辅导员扩展信息表")
@EqualsAndHashCode(callSuper = true)
@Data
public class TutorExtend extends Teacher  {

	/**
	 * Java serialization compares this value when an object is read back, and this applies only if
	 * the class is serializable through Teacher. Because it stays 1L as fields are added or
	 * removed, older serialized forms still load, with any new wrapper or String fields left null.
	 * Changing the number would make those older forms fail with InvalidClassException instead.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 教工id
	 */
		@ApiModelProperty(value = "教工id")
		@TableField(value = "TEACHER_ID")
		private Long teacherId;
	/**
	 * 二级单位
	 */
		@ApiModelProperty(value = "二级单位")
		@TableField(value = "SECONDARY_UNIT")
		private String secondaryUnit;
	/**
	 * 二级单位类别
	 */
		@ApiModelProperty(value = "二级单位类别")
		@TableField(value = "SECONDARY_UNIT_CATEGORY")
		private String secondaryUnitCategory;
	/**
	 * 行政职务
	 */
		@ApiModelProperty(value = "行政职务")
		@TableField(value = "ADMINISTRATIVE_POSITION")
		private String administrativePosition;
	/**
	 * 行政职务级别
	 */
		@ApiModelProperty(value = "行政职务级别")
		@TableField(value = "ADMINISTRATIVE_POSITION_LEVEL")
		private String administrativePositionLevel;
	/**
	 * 岗位性质
	 */
		@ApiModelProperty(value = "岗位性质")
		@TableField(value = "JOB_NATURE")
		private String jobNature;
	/**
	 * 少数民族学生辅导员标识
	 */
		@ApiModelProperty(value = "少数民族学生辅导员标识")
		@TableField(value = "FEW_NATION_COUNSELLOR_FLAG")
		private String fewNationCounsellorFlag;
	/**
	 * 国际学生辅导员标识
	 */
		@ApiModelProperty(value = "国际学生辅导员标识")
		@TableField(value = "WORLD_STU_COUNSELLOR_FLAG")
		private String worldStuCounsellorFlag;
	/**
	 * 毕业班辅导员标识
	 */
		@ApiModelProperty(value = "毕业班辅导员标识")
		@TableField(value = "GRADUATE_CLASS_COUNSELLOR_FLAG")
		private String graduateClassCounsellorFlag;
	/**
	 * 带学生情况
	 */
		@ApiModelProperty(value = "带学生情况")
		@TableField(value = "STUDENT_SITUATION")
		private String studentSituation;
	/**
	 * 带专科生人数
	 */
		@ApiModelProperty(value = "带专科生人数")
		@TableField(value = "COLLEGE_STUDENTS_NUM")
		private Integer collegeStudentsNum;
	/**
	 * 带本科生人数
	 */
		@ApiModelProperty(value = "带本科生人数")
		@TableField(value = "UNDERGRADUATE_NUM")
		private Integer undergraduateNum;
	/**
	 * 带研究生生人数
	 */
		@ApiModelProperty(value = "带研究生生人数")
		@TableField(value = "POSTGRADUATE_NUM")
		private Integer postgraduateNum;
	/**
	 * 带国际学生人数
	 */
		@ApiModelProperty(value = "带国际学生人数")
		@TableField(value = "INTERNATIONAL_STU_NUM")
		private Integer internationalStuNum;
	/**
	 * 聘用关系
	 */
		@ApiModelProperty(value = "聘用关系")
		@TableField(value = "EMPLOY_RELATION")
		private String employRelation;
	/**
	 * 最高学历
	 */
		@ApiModelProperty(value = "最高学历")
		@TableField(value = "HIGHEST_EDUCATION_LEVEL")
		private String highestEducationLevel;
	/**
	 * 专业id
	 */
		@ApiModelProperty(value = "专业id")
		@TableField(value = "MARJOR_ID")
		private String marjorId;
	/**
	 * 专业名称
	 */
		@ApiModelProperty(value = "专业名称")
		@TableField(value = "MARJOR_NAME")
		private String marjorName;
	/**
	 * 最后学位
	 */
		@ApiModelProperty(value = "最后学位")
		@TableField(value = "FINAL_DEGREE")
		private String finalDegree;
	/**
	 * 学位授予院校
	 */
		@ApiModelProperty(value = "学位授予院校")
		@TableField(value = "DEGREE_AWARDING_SCHOOL")
		private String degreeAwardingSchool;
	/**
	 * 学位类别
	 */
		@ApiModelProperty(value = "学位类别")
		@TableField(value = "DEGREE_CATEGORY")
		private String degreeCategory;
	/**
	 * 博士后经历
	 */
		@ApiModelProperty(value = "博士后经历")
		@TableField(value = "POSTDOCTORAL_EXPERIENCE")
		private String postdoctoralExperience;
	/**
	 * 婚姻状况
	 */
		@ApiModelProperty(value = "婚姻状况")
		@TableField(value = "MARITAL_STATUS")
		private String maritalStatus;
	/**
	 * 生育状况
	 */
		@ApiModelProperty(value = "生育状况")
		@TableField(value = "FERTILITY_STATUS")
		private String fertilityStatus;
	/**
	 * 年收入
	 */
		@ApiModelProperty(value = "年收入")
		@TableField(value = "ANNUAL_INCOME")
		private String annualIncome;
	/**
	 * 年度辅导员岗位津贴
	 */
		@ApiModelProperty(value = "年度辅导员岗位津贴")
		@TableField(value = "ANNUAL_POSITION_ALLOWANCE")
		private String annualPositionAllowance;
	/**
	 * 年度通讯补贴
	 */
		@ApiModelProperty(value = "年度通讯补贴")
		@TableField(value = "ANNUAL_COMMUNICATION_SUBSIDY")
		private String annualCommunicationSubsidy;
	/**
	 * 邮编
	 */
		@ApiModelProperty(value = "邮编")
		@TableField(value = "ZIP_CODE")
		private String zipCode;
	/**
	 * 档案存放处
	 */
		@ApiModelProperty(value = "档案存放处")
		@TableField(value = "ARCHIVE_STORAGE_LOCATION")
		private String archiveStorageLocation;
	/**
	 * 年收入与同级别人员比较
	 */
		@ApiModelProperty(value = "年收入与同级别人员比较")
		@TableField(value = "ANNUAL_INCOME_COMPARISON")
		private String annualIncomeComparison;
	/**
	 * 通讯地址
	 */
		@ApiModelProperty(value = "通讯地址")
		@TableField(value = "FAMILY_DETAIL_ADDRESS")
		private String familyDetailAddress;
	/**
	 * 专业技术职务id
	 */
		@ApiModelProperty(value = "专业技术职务id")
		@TableField(value = "TECHNICAL_POSITION_ID")
		private String technicalPositionId;
	/**
	 * 最后学位名称
	 */
		@ApiModelProperty(value = "最后学位名称")
		@TableField(value = "FINAL_DEGREE_NAME")
		private String finalDegreeName;
	/**
	 * 专业技术职务名称
	 */
		@ApiModelProperty(value = "专业技术职务名称")
		@TableField(value = "TECHNICAL_POSITION_NAME")
		private String technicalPositionName;
	/**
	 * 岗位性质名称
	 */
		@ApiModelProperty(value = "岗位性质名称")
		@TableField(value = "JOB_NATURE_NAME")
		private String jobNatureName;


}
