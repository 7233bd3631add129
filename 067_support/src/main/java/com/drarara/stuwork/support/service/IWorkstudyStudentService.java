/*
 * Declares the service contract for students placed in work-study posts, on top of BasicService
 * for WorkstudyStudent. It offers paged and list queries keyed by student, post or department id,
 * spreadsheet import with the acting BladeUser, and school-year lookups from a month or a date
 * string. Methods with no arguments are meant for scheduled runs.
 * checkStudentsMultiFixedPostApplys returns the same application view type that
 * IWorkstudyInterviewService.completePassInterviews accepts, and this links the two services.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.excel.template.WorkstudystudentTemplate;
import com.drarara.stuwork.support.vo.WorkstudyInterviewCheckMultiApplyVO;
import com.drarara.stuwork.support.vo.WorkstudyStudentVO;
import com.drarara.stuwork.support.vo.WorkstudyYearVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.entity.Dept;

/**
 * 学生勤工助学 服务类
 */
public interface IWorkstudyStudentService extends BasicService<WorkstudyStudent> {

	IPage<WorkstudyStudentVO> selectWorkstudyStudentPage(IPage<WorkstudyStudentVO> page,
														 WorkstudyStudentVO workstudyStudent);



	List<StudentVO> queryAllStudent();


	boolean importExcel(List<WorkstudystudentTemplate> excelList, BladeUser user);

	List<WorkstudystudentTemplate> getExcelImportHelp();

	/**
	 * Has the same argument and return types as selectWorkstudyStudentPage, so check which of the
	 * two a caller uses before changing either one.
	 */
	IPage<WorkstudyStudentVO> selectWorkstudyStudent(IPage<WorkstudyStudentVO> page, WorkstudyStudentVO workstudyStudent);

	Integer selectMoreStuPost(Long id);

	WorkstudyYearVO queryWorkstudyYear();

	WorkstudyStudentVO queryDetailById(Long studentId);

	WorkstudyStudentVO getStuPoorLevel(Long id);

	List<WorkstudyStudent> queryWorkStudyStudent(Long dagshId);

	List<WorkstudyStudentVO> studentPostDetail(Long id);

	List<WorkstudyStudentVO>  workStuListPage(Long id);

	List<Dept>  getStuDeptList();

	List<Major> getStuMajorList(Long id);

	WorkstudyStudentVO getStudentDetail(Long stuId);


	List<WorkstudyStudent>  queryFixedPostWorkStudyStudent(Long id, String schoolYear);

	/**
	 * Both this method and querySchoolYearByDateString turn a string into a school-year string,
	 * one from a month and the other from a date string, and this signature does not fix the
	 * expected formats.
	 */
	String querySchoolYear(String month);

	String querySchoolYearByDateString(String dateString);

	/**
	 * 定时任务方法：修改已离岗的已离岗为无效申请记录，修改已到期的岗位，恢复兼岗的离职待遇
	 */
	void modifyWorkstudyStudentStateScheduler();
	/**
	 * 定时任务方法：统计超过离岗日期的学生数量
	 */
	int countOverLeaveTimeStudentList();

	/**
	 * Takes and returns the same view type, so its result can be passed to
	 * IWorkstudyInterviewService.completePassInterviews together with the same postId.
	 */
	List<WorkstudyInterviewCheckMultiApplyVO> checkStudentsMultiFixedPostApplys(
			List<WorkstudyInterviewCheckMultiApplyVO> applys, Long postId);

	/**
	 * Looks up one placement by student and post, narrowed by a date string, and returns the
	 * entity rather than a VO.
	 */
	WorkstudyStudent getPostedStudentDetail(Long studentId, Long postId, String datestr);

	List<WorkstudyStudentVO>  workStuListForAddHoursPage(Long deptId,String schoolYear,String month);

	WorkstudyStudentVO getStudentPostAndStudentType(Long id);


	/**
	 * 定时任务方法：自动离岗
	 */
	boolean workstudyStudentAutoLeavePost();
}
