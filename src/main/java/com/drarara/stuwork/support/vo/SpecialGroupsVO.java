/*
 * Widens the special groups entity into a query and display object. It adds a quick-search key,
 * names with ids for student, college, major and class, and list filters for class ids and group
 * type keys.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.SpecialGroups;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 学生特殊群体 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SpecialGroupsVO对象", description = "特殊群体管理")
public class SpecialGroupsVO extends SpecialGroups {
    private static final long serialVersionUID = 1L;

    /**
     * Free-text key for quick search across the student fields.
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;
    @ApiModelProperty(value = "学号")
    private String studentNo;
    @ApiModelProperty(value = "姓名")
    private String studentName;
    @ApiModelProperty(value = "学院ID")
    private String deptId;
    @ApiModelProperty(value = "学院")
    private String deptName;
    @ApiModelProperty(value = "专业ID")
    private String majorId;
    @ApiModelProperty(value = "专业")
    private String majorName;
    @ApiModelProperty(value = "班级ID")
    private String classId;
    @ApiModelProperty(value = "班级")
    private String className;

    /**
     * Holds class ids as Long, while classId above is a String.
     */
    @ApiModelProperty(value = "班级ID集合")
    private List<Long> classIdList;

	/**
	 * Group type keys, so that several types can be filtered for at once.
	 */
	@ApiModelProperty(value = "群体类型key集合")
	private List<String> groupsTypeList;

	/**
	 * Display name of the special group type.
	 */
	@ApiModelProperty(value = "特殊群体类型名称")
	private String specialGroupName;
}
