/*
 * Declares queries and removals for BigClassCutStudent records. Two lookups return students
 * grouped in a map keyed by string. Removal works either by class id or by a student id string.
 */
package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BigClassCutStudent;
import com.drarara.stuwork.bonus.vo.BigClassCutStudentVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 大类划分学生表 服务类
 */
public interface IBigClassCutStudentService extends BasicService<BigClassCutStudent> {

	IPage<BigClassCutStudentVO> selectBigClassCutStudentPage(IPage<BigClassCutStudentVO> page, BigClassCutStudentVO bigClassCutStudent);

	R deleteByIds(List<Long> ids);

	Map<String, List<BigClassCutStudentVO>> getAllStuByClassIds(BigClassCutStudentVO query);

	Map<String, List<BigClassCutStudentVO>> getSelectStudent(BigClassCutStudentVO query);

	List<Long> getNoSelectStudentId(List<Long> studentIdList, Long classId);

	Boolean removeByClassId(Long classId);

	/**
	 * Takes student ids as one String, not as a List<Long> like getNoSelectStudentId, so the
	 * caller and the implementation must agree on its format.
	 */
	Boolean removeByStudentIds(String stuIds);

	List<Long> getManageDeptByTeacherId(Long userId);
}
