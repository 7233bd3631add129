package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.excel.template.WorkstudystudentTemplate;
import com.drarara.stuwork.support.vo.WorkstudyStudentVO;
import com.drarara.stuwork.support.vo.WorkstudyYearVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.entity.Dept;

/**
 * 勤工助学学生Service服务接口类
 *
 */
public interface IWorkstudyStudentService extends BasicService<WorkstudyStudent> {
	/**
	 * 勤工助学学生分页列表
	 * @param page page
	 * @param workstudyStudent 勤工助学学生VO
	 * @return IPage<WorkstudyStudentVO>
	 */
	IPage<WorkstudyStudentVO> selectWorkstudyStudentPage(IPage<WorkstudyStudentVO> page, WorkstudyStudentVO workstudyStudent);

	/**
	 * 查询所有大学生
	 *
	 * @return List<StudentVO>
	 */
	List<StudentVO> queryAllStudent();

	/**
	 * 批量导入勤工助学学生信息
	 *
	 * @param importList 导入勤工助学学生list
	 * @param user 当前用户
	 * @return boolean
	 */
	boolean importExcel(List<WorkstudystudentTemplate> importList, BladeUser user);

	/**
	 * 勤工助学学生的导入帮助类
	 *
	 * @return List<WorkstudystudentTemplate>
	 */
	List<WorkstudystudentTemplate> getExcelImportHelp();

	/**
	 * 获取已求岗学生
	 * @param page page
	 * @param workstudyStudentVO workstudyStudentVO
	 * @return IPage<WorkstudyStudentVO>
	 */
	IPage<WorkstudyStudentVO> selectWorkstudyStudent(IPage<WorkstudyStudentVO> page, WorkstudyStudentVO workstudyStudentVO);

	/**
	 * 学生是否多岗位
	 * @param studentId studentId
	 * @return Integer
	 */
	Integer selectMoreStuPost(Long studentId);

	/**
	 * 查询年度
	 */
	WorkstudyYearVO queryWorkstudyYear();


	/**
	 * 获取已求岗学生详情
	 * @param id id
	 * @return WorkstudyStudentVO
	 */
	WorkstudyStudentVO queryDetailById(Long id);

	/**
 	 * 获取贫困等级
	 * @param studentId studentId
	 * @return WorkstudyStudentVO
	 */
	WorkstudyStudentVO getStuPoorLevel(Long studentId);

	/**
	 * 查询勤工助学学生信息
	 * @return List<WorkstudyStudent>
	 */
	List<WorkstudyStudent> queryWorkStudyStudent(Long studentId);

	/**
	 * 岗位学生信息
	 * @return List<WorkstudyStudentVO>
	 */
	List<WorkstudyStudentVO> studentPostDetail(Long postId);

	/**
	 * 求岗学生信息
	 * @return List<WorkstudyStudentVO>
	 */
	List<WorkstudyStudentVO> workStuListPage();


	/**
	 * 获取勤工学生所属学院
	 *
	 * @return List<Dept>
	 */
	List<Dept> getStuDeptList();

	/**
	 * 获取勤工学生所属专业
	 *
	 * @return List<Major>
	 */
	List<Major> getStuMajorList(Long deptId);
}
