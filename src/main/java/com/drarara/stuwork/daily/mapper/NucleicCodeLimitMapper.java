/*
 * Manages NucleicCodeLimit rows for MyBatis-Plus and supplies the lookups used around them:
 * limited person ids for a sign code, class, major and department lists, and paged student and
 * teacher listings.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.vo.PersonnelSetVO;
import com.drarara.basedata.vo.PersonnelVO;
import com.drarara.stuwork.daily.entity.NucleicCodeLimit;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 核酸签到限制对象 Mapper 接口
 *
 */
public interface NucleicCodeLimitMapper extends BaseMapper<NucleicCodeLimit> {

	/**
	 * 根据NucleicSignCode的id，获取所有受限制的学生或老师
	 * @param signCodeId
	 * @param personType
	 * @return
	 */
	List<Long> limitedPersonIdsByCodeIdAndPersonType(@Param("singCodeId") Long signCodeId,@Param("personType") String personType);

	/**
	 * 获取班级列表
	 * @param majorId
	 * @return
	 */
    List<com.drarara.basedata.entity.Class> getClassList(String majorId);

	/**
	 * 获取专业列表
	 * @param deptId
	 * @return
	 */
	List<Major> getMajorList(String deptId);

	List<Long> getDeptList(String deptIds);

	/**
	 * Only the filter is named; the IPage is param1 and limitList is reachable in the statement as
	 * param3.
	 */
	List<PersonnelVO> getStudentPage(IPage page, @Param("query") PersonnelSetVO personnelSetVO, List<Map<String, Long>> limitList);

	List<PersonnelVO> getTeacherPage(IPage page, @Param("query") PersonnelSetVO personnelSetVO);

	/**
	 * Returns void, so callers get no count of affected rows.
	 */
	void deleteAllBySignCodeId(@Param("signCodeId") Long signCodeId,@Param("personType") String personType);

	/**
	 * Boxed Integer; null if no row is returned.
	 */
	Integer getCountByPerson(@Param("userId") Long userId,@Param("personType")  String personType,@Param("signCodeId")  Long signCodeId);
}
