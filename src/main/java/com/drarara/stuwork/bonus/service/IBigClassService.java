/*
 * Declares detail, page, submit, delete and lookup operations for BigClass records. It also
 * returns a department tree as DeptTreeVO and school-year values as untyped maps.
 */
package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BigClass;
import com.drarara.stuwork.bonus.vo.BigClassVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;
import org.springblade.system.vo.DeptTreeVO;

/**
 * 大类表 服务类
 */
public interface IBigClassService extends BasicService<BigClass> {
	BigClassVO getOneDetail(BigClassVO query);

	IPage<BigClassVO> selectBigClassPage(IPage<BigClassVO> page, BigClassVO bigClass);

	R submitBigClass(BigClassVO query);

	R deleteByIds(List<Long> ids);

	/**
	 * Takes the class id as a String while deleteByIds uses Long ids, so a caller holding a Long
	 * must convert it first.
	 */
	BigClassVO getClassNumAndTutor(String classId);

	R selectStudent(String classId);

	List<BigClassVO> getBigClassNameList(BigClassVO query);

	List<DeptTreeVO> getDeptTreeByDeptId(BigClassVO query);

	List<Map<String, Object>> getBigClassSchoolYear();
}
