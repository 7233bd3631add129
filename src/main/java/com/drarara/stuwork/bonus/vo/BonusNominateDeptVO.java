/*
 * Groups nominated students by department, with the students held as the node's children.
 */
package com.drarara.stuwork.bonus.vo;

import lombok.Data;

import java.util.List;
/**
 * 提名学生按院系分组
 */
@Data
public class BonusNominateDeptVO {
	private String deptId;
	private String deptName;
	private List<BonusNominateStudentVO> children;
}
