package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.vo.WorkstudyStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.system.entity.Dept;

/**
 *  学生勤工助学表 Mapper 接口
 *
 */
public interface WorkstudyStudentMapper extends BaseMapper<WorkstudyStudent> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param workstudyStudent
	 * @return
	 */
	List<WorkstudyStudentVO> selectWorkstudyStudentPage(IPage page, @Param("query") WorkstudyStudentVO workstudyStudent);

	/**
	 * Unpaged, so the whole result is loaded at once.
	 */
	List<StudentVO> queryAllStudent();

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param workstudyStudent
	 * @return
	 */
	List<WorkstudyStudentVO> selectWorkstudyStudent(IPage<WorkstudyStudentVO> page, @Param("query") WorkstudyStudentVO workstudyStudent);

	/**
	 * 查询同一个学生非撤回的勤工助学申请记录数
	 *
	 * @param studentId
	 * @return
	 */
	Integer selectMoreStuPost(@Param("studentId") Long studentId);

	/**
	 * 查询录用通知发放数
	 *
	 * @param status
	 * @param type
	 * @return
	 */
	Integer countStudent(Integer status, Integer type);

	/**
	 * 查询详情
	 *
	 * @param id
	 * @return
	 */
	WorkstudyStudentVO queryDetailById(Long id);

	/**
	 * 查询学生的贫困等级
	 *
	 * @param studentId
	 * @return
	 */
	WorkstudyStudentVO getStuPoorLevel(Long studentId);

	/**
	 * 查询学生可申请的岗位
	 *
	 */
	List<WorkstudyStudent> queryWorkStudyStudent(Long studentId);

	/**
	 * A single unannotated parameter, which MyBatis binds whatever name the SQL uses.
	 */
	List<WorkstudyStudentVO> studentPostDetail(Long studentId);

	/**
	 * Takes no IPage, so the pagination interceptor does not limit it and every row comes back in
	 * one list.
	 */
	List<WorkstudyStudentVO> workStuListPage();

	List<Dept> getStuDeptList();

	/**
	 * Same single-parameter binding as above, here for deptId.
	 */
	List<Major> getStuMajorList(Long deptId);
}
