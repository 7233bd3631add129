/*
 * Holds a school year and its students for a multi-application interview check; the two-argument
 * constructor builds Student stubs from ids.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.basedata.entity.Student;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.List;
import java.util.stream.Collectors;

@Data
public class WorkstudyInterviewCheckMultiApplyVO {
	@ApiModelProperty(value = "学年")
	private String schoolYear;

	@ApiModelProperty(value = "学年名称")
	private String schoolYearName;

	@ApiModelProperty(value = "学生信息")
	List<Student> students;

	public WorkstudyInterviewCheckMultiApplyVO() {
	}

	/**
	 * A null studentIds throws NullPointerException, and schoolYearName stays null.
	 */
	public WorkstudyInterviewCheckMultiApplyVO(String schoolYear,List<Long> studentIds) {
		this.schoolYear = schoolYear;

		// one Student per id, carrying only the id
		students =  studentIds.stream().map(studentId -> new Student(){{this.setId(studentId);}}).collect(Collectors.toList());
	}
}
