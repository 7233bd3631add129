/*
 * Declares queries over work-study students on top of BaseMapper CRUD: paged lists, per-post and
 * per-student lookups, counts, school-year resolution and a scheduled status update. Parameters
 * with @Param are referenced by those names in the SQL. Methods with several unannotated
 * parameters rely on MyBatis's positional names, param1 and so on, or on compiled parameter names.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.vo.WorkstudyInterviewCheckMultiApplyVO;
import com.drarara.stuwork.support.vo.WorkstudyStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.system.entity.Dept;

/**
 * 用工学生 Mapper 接口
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
	 * Takes no arguments and is not paged, so its size follows the statement alone.
	 */
	List<StudentVO> queryAllStudent();

	/**
	 * The typed IPage lets MyBatis-Plus page this statement, while the filter is read as query.
	 */
	List<WorkstudyStudentVO> selectWorkstudyStudent(IPage<WorkstudyStudentVO> page, @Param("query") WorkstudyStudentVO query);

	/**
	 * Returns an Integer rather than an int, so a statement that yields no row gives null.
	 */
	Integer selectMoreStuPost(@Param("studentId") Long studentId);

	Integer countStudent(Integer isFirst, Integer status);

	/**
	 * Looks up by id and expects at most one row.
	 */
	WorkstudyStudentVO queryDetailById(Long id);

	WorkstudyStudentVO getStuPoorLevel(Long studentId);

	/**
	 * Returns entities, while studentPostDetail and workStuListPage return VOs for the same post
	 * id.
	 */
	List<WorkstudyStudent> queryWorkStudyStudent(Long postId);

	List<WorkstudyStudentVO> studentPostDetail(Long postId);

	List<WorkstudyStudentVO> workStuListPage(Long postId);

	List<Dept> getStuDeptList();

	List<Major> getStuMajorList(Long deptId);
	
	String querySchoolYear(String yearOption);

	String querySchoolYearByDateString(String dateString);

	WorkstudyStudentVO getStudentDetail(Long teacherId);
	
	List<WorkstudyStudent> queryFixedPostWorkStudyStudent(Long student, String schoolTerm);

	/***
	 * @description: 修改用工学生的状态（定时任务）
	 *
	 */
	void modifyWorkstudyStudentStateScheduler();

	/***
	 * @description: 计算超时的用工学生人数
	 * @return: int 超时的用工学生人数
	 *
	 */
	int countOverLeaveTimeStudentList();

	/***
	 * @description: 判断学生是否可用申请多个固定岗
	 * @param list
	 * @param uniquePostId
	 * @return: java.util.List<com.drarara.stuwork.support.vo.WorkstudyInterviewCheckMultiApplyVO>
	 *
	 */
	List<WorkstudyInterviewCheckMultiApplyVO> checkStudentsMultiFixedPostApplys(@Param("paramVO") List<WorkstudyInterviewCheckMultiApplyVO> list, @Param("uniquePostId") Long uniquePostId);

	/**
	* @Description: 查询已上岗状态下的该学生的上岗记录
	* @Param: [postId, studentId, schoolYear]
	* @return
	*/
	WorkstudyStudent getPostedStudentDetail(Long postId, Long studentId, String schoolYear);

	/**
	 * Department and school year are bound by name, and the result is not paged despite the method
	 * name.
	 */
	List<WorkstudyStudentVO> workStuListForAddHoursPage(@Param("deptId") Long deptId, @Param("schoolYear") String schoolYear);

	/**
	* @Description: 获取当前岗位下，除自己之外岗位对应的学生
	* @Param: [userId 当前登录用户ID]
	* @return list
	**/
	List<WorkstudyStudentVO> getWorkStuListForAddHour(@Param("deptId") Long deptId, @Param("schoolYear") String schoolYear, @Param("userId") Long userId);

    /**
     * The SQL sees the id as workstudentId.
     */
    WorkstudyStudentVO getStudentPostAndStudentType(@Param("workstudentId") Long workstudentId);

	/**
	 * The IPage pages the statement, and the results are base Student entities.
	 */
	List<Student> getStudentInfoByKeyForWorkStudyStudent(IPage page, @Param("query") WorkstudyStudentVO workstudyStudent);

	int countOnPostStudentByPostAndSchoolYear(Long postId, Long studentId,String schoolYear);
}
