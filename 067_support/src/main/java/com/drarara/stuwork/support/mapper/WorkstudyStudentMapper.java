package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.vo.WorkstudyInterviewCheckMultiApplyVO;
import com.drarara.stuwork.support.vo.WorkstudyStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.system.entity.Dept;

/**
 * 勤工助学学生信息 Mapper 接口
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
	 * 查询所有勤工助学学生信息
	 * @return
	 */
	List<StudentVO> queryAllStudent();

	/**
	 * 分页
	 * @param page
	 * @param workstudyStudent
	 * @return
	 */
	List<WorkstudyStudentVO> selectWorkstudyStudent( IPage<WorkstudyStudentVO> page ,@Param("query") WorkstudyStudentVO workstudyStudent);

	/**
	 *  查询是否报名多个岗位
	 * @param id
	 * @return
	 */
	Integer selectMoreStuPost(@Param("studentId") Long id);

	/**
	 * 查询当前学年学期是否有录取报名
	 * @param id
	 * @return
	 */
	Integer countStudent(Integer id, Integer flag);

	/**
	 * 根据id查询勤工助学中详情,信息全
	 * @param id
	 * @return
	 */
	WorkstudyStudentVO queryDetailById(Long id);

	/**
	 * 查询当前学生的国家困难补助
	 * @param id
	 * @return
	 */
	WorkstudyStudentVO getStuPoorLevel(Long id);

	/**
	 * Returns this student's records, or an empty list, never null, when the student has none.
	 */
	List<WorkstudyStudent> queryWorkStudyStudent(Long studentId);

	/**
	 * Returns a list, so one id may map to several rows.
	 */
	List<WorkstudyStudentVO> studentPostDetail(Long id);

	/**
	 * Has no IPage argument, so all matching rows come back in one list.
	 */
	List<WorkstudyStudentVO> workStuListPage(Long id);

	/**
	 * Takes no arguments and returns system Dept entities rather than support-module types.
	 */
	List<Dept> getStuDeptList();

	/**
	 * Returns the majors for the given id, or an empty list when nothing matches.
	 */
	List<Major> getStuMajorList(Long id);
	/*
	 *根据当前时间获取对应学年学期
	 */
	String querySchoolYear(String param);
	/*
	 *根据传入的时间获取对应学年学期
	 */
	String querySchoolYearByDateString(String param);

	/**
	 * 获取详情
	 * @param id
	 * @return
	 */
	WorkstudyStudentVO getStudentDetail(Long id);

	/**
	 * 根据岗位id和学年查找该岗位选定的学生
	 * @param postId
	 * @param schoolYear
	 * @return
	 */
	List<WorkstudyStudent> queryFixedPostWorkStudyStudent(Long postId,String schoolYear);

	/**
	 * 定时根据所勤工助类学生请假记录是否超时修改学生助学状态定时器
	 */
	void modifyWorkstudyStudentStateScheduler();

	/**
	 * 统计请假未归的学生数量
	 * @return
	 */
	int countOverLeaveTimeStudentList();

	/**
	 * 根据学年学期、当前唯一岗位id，查询接口入参对应的学生、岗位、学年学期信息
	 * @param paramVO
	 * @param uniquePostId
	 * @return
	 */
	List<WorkstudyInterviewCheckMultiApplyVO> checkStudentsMultiFixedPostApplys(
			@Param("paramVO") List<WorkstudyInterviewCheckMultiApplyVO> paramVO,
			@Param("uniquePostId") Long uniquePostId);

	/**
	 * 获取审核通过的岗位学生信息
	 * @param studentId
	 * @param postId
	 * @param schoolYear
	 * @return
	 */
	WorkstudyStudent getPostedStudentDetail(Long studentId
			, Long postId
			, String schoolYear);

	/**
	 * 工时查询模块，查询条件学生填报勤工助学申请审核通过之后的信息，需要查该学生对应的工时表信息
	 * @param deptId
	 * @param schoolYear
	 * @return
	 */
	List<WorkstudyStudentVO> workStuListForAddHoursPage(@Param("deptId") Long deptId
			, @Param("schoolYear") String schoolYear);

	/**
	 * 根据当前勤工助学学生类型详情的id，查询对应的学生和岗位信息。
	 * @param workstudentId
	 * @return
	 */
	WorkstudyStudentVO getStudentPostAndStudentType(@Param("workstudentId") Long workstudentId);

}
