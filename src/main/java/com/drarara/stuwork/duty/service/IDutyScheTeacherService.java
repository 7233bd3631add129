package com.drarara.stuwork.duty.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.duty.entity.BaseAreas;
import com.drarara.stuwork.duty.entity.BaseTeacher;
import com.drarara.stuwork.duty.entity.DutyScheTeacher;
import com.drarara.stuwork.duty.response.domain.BladeDeptDomain;

import java.util.List;

/**
 * 业务服务类
 *
 */
public interface IDutyScheTeacherService extends IService<DutyScheTeacher> {

	/**
	 * 通过教心ID到详细信息
	 * @param dutyScheTeacher 查询条件 teacherId 教师id ScheTeaId、（老师）ScheId、（管理）岗位id
	 * @return
	 */
	List<BaseTeacher> selectTeacherList(BaseTeacher dutyScheTeacher);

	/**
	 * 通过教心ID到详细信息
	 * @param dutyScheTeacher 查询条件 teacherId 教师id
	 * @return
	 */
	BaseTeacher getTeacher(DutyScheTeacher dutyScheTeacher);

	/**
	 * 重写新增方法使其去判断是否已经存在记录（之前记录逻辑删除）
	 * @param dutyScheTeacher 查询条件 teacherId 教师id
	 * @return
	 */
	@Override
	boolean save(DutyScheTeacher dutyScheTeacher);

	/**
	 * 获取管理员可以管理的部门列表
	 * 备注：方法只获取了查询管理员和部门映射表中一些信息，部门名称获取需要注入Base_Department表处理
	 * @param userId
	 * @return
	 */
	List<BladeDeptDomain> selectUserManagableDept(Long userId);

	/**
	 * 获取已排兼职老师的部门下的校区（用于添加值班老师下拉框选择）
	 * @param dutyScheTeacher 查询条件 teacherId 教师id ScheId 岗位id
	 * @return
	 */
	List<BaseAreas> selectUserManagableDeptCampus(DutyScheTeacher dutyScheTeacher);

}
