/*
 * Extends the class-teacher entity into one object that carries both counselor list filters and
 * result rows. Lombok's @Data generates accessors, and @EqualsAndHashCode(callSuper = true) makes
 * equality and hashing include the inherited entity fields as well as the ones declared here.
 * Fields described as query parameters are filter input; the names, counts and role data are
 * output.
 */
package com.drarara.stuwork.team.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.entity.ClassTeacher;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * @Description 辅导员（班主任）vo 对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "CounselorVO 对象", description = "辅导员（班主任）vo 对象")
public class CounselorVO extends ClassTeacher {
    private static final long serialVersionUID = 1L;

    /**
     * Free-text quick-search keyword, separate from the single-field filters below.
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    /**
     * A single class ID used as a filter, whereas classIdList holds the full list of classes the
     * counselor leads.
     */
    @ApiModelProperty(value = "所带班级，用于查询")
    private String managerClassId;

    @ApiModelProperty(value = "姓名")
    private String teacherName;

    /**
     * 性别
     */
    @ApiModelProperty(value = "性别")
    private String sex;

    /**
     * 工号
     */
    @ApiModelProperty(value = "工号")
    private String teacherNo;

    /**
     * 当前职称
     */
    @ApiModelProperty(value = "当前职称")
    private String currentTitle;

    /**
     * 行政级别
     */
    @ApiModelProperty(value = "行政级别")
    private String administrativeLevel;

    /**
     * 学院
     */
    @ApiModelProperty(value = "学院")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private String deptId;

    /**
     * 学院名
     */
    @ApiModelProperty(value = "学院名")
    private String deptName;

    /**
     * 政治面貌
     */
    @ApiModelProperty(value = "政治面貌")
    private String politicsCode;

    /**
     * 民族
     */
    @ApiModelProperty(value = "民族")
    private String nation;

    /**
     * 手机号码
     */
    @ApiModelProperty(value = "手机号码")
    private String phone;

    /**
     * 办公电话
     */
    @ApiModelProperty(value = "办公电话")
    private String officeTel;

    /**
     * 当前岗位
     */
    @ApiModelProperty(value = "当前岗位")
    private String currentPosition;

    @ApiModelProperty(value = "所带班级列表")
    private List<String> classIdList;

    @ApiModelProperty(value = "工作类型")
    private String jobType;

    @ApiModelProperty(value = "学历")
    private String education;

    @ApiModelProperty(value = "所管理院系")
    private String managerDeptName;

    @ApiModelProperty(value = "所管理班级")
    private String managerClassName;

    @ApiModelProperty(value = "所管理年级")
    private String managerGrade;

    @ApiModelProperty(value = "所带全日制班级数量")
    private Integer managerClassNum;

    /**
     * The "Limit" counterpart counts only classes passing an enable restriction, so it can be
     * lower than managerClassNum for the same counselor.
     */
    @ApiModelProperty(value = "所带全日制班级数量(限制enable)")
    private Integer managerClassNumLimit;

    @ApiModelProperty(value = "所带非全日制班级数量")
    private Integer managerClassNonFull;

    @ApiModelProperty(value = "所带非全日制班级数量(限制enable)")
    private Integer managerClassNonFullLimit;

    @ApiModelProperty(value = "所管理全日制学生人数")
    private Integer stuCount;

    /**
     * Unlike stuCount, this total also includes students not currently enrolled, so it is never
     * meant to be smaller than stuCount.
     */
    @ApiModelProperty(value = "所管理全日制学生人数(所有，包括不在籍的)")
    private Integer stuCountAll;

    @ApiModelProperty(value = "所管理非全日制学生人数")
    private Integer stuCountNonFull;

    @ApiModelProperty(value = "所管理非全日制学生人数(所有，包括不在籍的)")
    private Integer stuCountAllNonFull;

    @ApiModelProperty(value = "身份，用来指明是学生还是教师")
    private String identityName;

    @ApiModelProperty(value = "年龄")
    private String tutorAge;

    /**
     * Filled only when a specific duty identity matches, so a counselor with no class-teacher duty
     * leaves this empty on the class-teacher page.
     */
    @ApiModelProperty(value = "在职的身份，仅仅在匹配到特定身份之后才查询出来(也就是有辅导员在职身份的但是没班主任的，那么班主任页面这个字段就没值)")
    private String identityOnDuty;

    /**
     * Filter flag: "1" selects on-duty records, "0" off-duty ones.
     */
    @ApiModelProperty(value = "查询参数；辅导员和教师是否在职，1代表查询在职的，0代表查询不在职的")
    private String isIdentityOnDuty;

    @ApiModelProperty(value = "辅导员角色名称")
    private String tutorRoleNames;
    
    /**
     * Jackson's ToStringSerializer writes this Long as a JSON string, so IDs beyond JavaScript's
     * safe integer range keep every digit on the client; nulls go through NumNullJsonSerializer
     * instead.
     */
    @ApiModelProperty(value = "辅导员ID查询参数")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long tutorRoleId;

    /**
     * Filter flag: "1" returns counselors who lead classes, "0" those who lead none.
     */
    @ApiModelProperty(value = "查询参数；辅导员是否带班，1代表查询有带班的数据，0代表查询没带班的数据")
    private String existClass;

    @ApiModelProperty(value = "职称级别名称")
    private String skillLevelName;

    @ApiModelProperty(value = "职称级别代码")
    private String skillLevelCode;

    @ApiModelProperty(value = "是否非全")
    private String manageClassPartTime;
}
