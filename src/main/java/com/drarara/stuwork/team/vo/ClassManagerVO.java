/*
 * Carries one class-management record in both directions, both as a listing row (college, major,
 * grade, class, assigned counsellors and head teachers, student count) and as a query form
 * (keyword, id lists, name filters, set or not-set flags, selected ids for export). It extends
 * ClassTeacher, and Lombok's @Data with @EqualsAndHashCode(callSuper = true) generates accessors
 * and makes equality and hashing include the inherited fields as well as the ones declared here.
 * Jackson writes the annotated Long and Integer fields as JSON strings through ToStringSerializer,
 * and passes null values of those fields to BaseDataNullJsonSerializer instead of the default null
 * output. Assigned staff appear twice: as joined name and id strings, and as the structured
 * teacherList and userList collections.
 */
package com.drarara.stuwork.team.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.basedata.dto.TeacherStudentDTO;
import com.drarara.basedata.entity.ClassTeacher;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 班主任管理VO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ClassManagerVO对象", description = "ClassManagerVO对象")
public class ClassManagerVO extends ClassTeacher {

	/**
	 * Java compares this fixed number when reading back a serialized instance, if ClassTeacher is
	 * Serializable, so keeping it at 1 lets data stored earlier still load after fields are added.
	 * Changing it makes such data unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Request-side free-text search input, next to the more specific filters such as
	 * queryTutorName, queryHeadmasterName and the id lists further down. Unlike the annotated
	 * numeric fields, it and the other plain String fields use Jackson's default handling, so a
	 * null value is written as JSON null.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

	/**
     * 部门id
     */
    @ApiModelProperty(value = "学院id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long deptId;
	/**
     * 院系
     */
	@ApiModelProperty(value = "学院")
    private String deptName;
	/**
     * 专业id
     */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long majorId;
	/**
     * 专业
     */
	@ApiModelProperty(value = "专业")
    private String majorName;
	/**
     * 年级
     */
	@ApiModelProperty(value = "年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Integer grade;

	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;

	/**
	 * 班级名称
	 */
	@ApiModelProperty(value = "班级")
	private String className;

	/**
	 * 带班辅导员姓名
	 */
	@ApiModelProperty(value = "带班辅导员姓名")
	private String tutorNames;

	/**
	 * 带班辅导员id
	 */
	@ApiModelProperty(value = "带班辅导员id")
	private String tutorIds;

	/**
	 * 班主任姓名
	 */
	@ApiModelProperty(value = "带班班主任姓名")
	private String headmasterNames;

	/**
	 * 班主任id
	 */
	@ApiModelProperty(value = "带班班主任id")
	private String headmasterIds;

	/**
	 * 学院id集合
	 */
	@ApiModelProperty(value = "学院id集合")
	private List<Long> deptIdList;
	/**
	 * 专业id集合
	 */
	@ApiModelProperty(value = "专业id集合")
	private List<Long> majorIdList;
	/**
	 * 是否已设置带班辅导员
	 */
	@ApiModelProperty(value = "是否已设置带班辅导员")
	private String isSetTutor;
	/**
	 * 是否已设置带班班主任
	 */
	@ApiModelProperty(value = "是否已设置带班班主任")
	private String isSetHeadmaster;
	/**
	 * 班级id集合
	 */
	@ApiModelProperty(value = "班级id集合")
	private List<Long> classIdList;
	/**
	 * 带班人员id集合
	 */
	@ApiModelProperty(value = "带班人员id集合")
	private List<Long> teacherIdList;

	/**
	 * 带班人员集合
	 */
	@ApiModelProperty(value = "带班人员集合")
	private List<TeacherStudentDTO> userList;
	/**
	 * 院系id集合(逗号拼接)
	 */
	@ApiModelProperty(value = "院系id集合(逗号拼接)")
	private String deptIds;
	/**
	 * 专业id集合(逗号拼接)
	 */
	@ApiModelProperty(value = "专业id集合(逗号拼接)")
	private String majorIds;
	/**
	 * 带班辅导员/班主任集合
	 */
	@ApiModelProperty(value = "带班辅导员/班主任集合")
	private List<ClassManagerTeacherVO> teacherList;
	/**
	 * 班级编号
	 */
	@ApiModelProperty(value = "班级编号")
	private String classCode;
	/**
	 * 培养层次
	 */
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	/**
	 * 学生类别
	 */
	@ApiModelProperty(value = "学生类别")
	private String studentType;
	/**
	 * 带班兼职辅导员姓名
	 */
	@ApiModelProperty(value = "带班兼职辅导员姓名")
	private String tutorParttimeNames;
	/**
	 * 带班兼职辅导员id
	 */
	@ApiModelProperty(value = "带班兼职辅导员id")
	private String tutorParttimeIds;
	/**
	 * 班级学生人数
	 */
	@ApiModelProperty(value = "班级学生人数")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer studentNum;
	/**
	 * 班级是否启用
	 */
	@ApiModelProperty(value = "班级是否启用")
	private String classEnable;

	/**
	 * 查询参数-辅导员姓名
	 */
	@ApiModelProperty(value = "查询参数-辅导员姓名")
	private String queryTutorName;
	/**
	 * 查询参数-班主任姓名
	 */
	@ApiModelProperty(value = "查询参数-班主任姓名")
	private String queryHeadmasterName;
	/**
	 * 查询参数-班级人数：人数是否为0
	 */
	@ApiModelProperty(value = "查询参数-班级人数：人数是否为0")
	private String isStudentNumNotZero;
	/**
	 * 已选择数据，导出功能使用
	 */
	@ApiModelProperty(value = "已选择数据，导出功能使用")
	private String ids;

}
