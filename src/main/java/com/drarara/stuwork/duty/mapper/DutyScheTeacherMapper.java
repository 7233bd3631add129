package com.drarara.stuwork.duty.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.duty.entity.BaseAreas;
import com.drarara.stuwork.duty.entity.BaseTeacher;
import com.drarara.stuwork.duty.entity.DutyScheTeacher;
import com.drarara.stuwork.duty.response.domain.BladeDeptDomain;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 助管老师信息表 Mapper 接口
 *
 */
public interface DutyScheTeacherMapper extends BaseMapper<DutyScheTeacher> {

	/**
	 * 根据老师信息查找
	 */
	List<BaseTeacher> selectTeacherList(@Param("query") BaseTeacher baseTeacher);

	/**
	 * 根据用户中间表id获取老师信息供页面展示
	 * @param baseTeacher
	 * @return
	 */
	BaseTeacher getTeacher(@Param("query") DutyScheTeacher baseTeacher);

	/**
	 * 根据用户id搜索可管理的部门
	 * @param userId 用户ID
	 * @return 可管理的部门列表
	 */
	List<BladeDeptDomain> selectUserManagableDept(@Param("teacherId") Long userId);

	/**
	 * 根据部门列表id，查询校区列表，此处适用于部门主管，辅导员
	 * @param userId 教师信息
	 * @return
	 */
	List<BaseAreas> selectUserManagableDeptCampus(DutyScheTeacher userId);
}
