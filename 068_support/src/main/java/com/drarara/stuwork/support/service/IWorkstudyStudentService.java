package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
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
 * 勤工助学学生表 服务类
 *
 */
public interface IWorkstudyStudentService extends BasicService<WorkstudyStudent> {

	/**
	 * 自定义查询
	 *
	 * @param page
	 * @param workstudyStudent
	 * @return
	 */
	IPage<WorkstudyStudentVO> selectWorkstudyStudentPage(IPage<WorkstudyStudentVO> page, WorkstudyStudentVO workstudyStudent);

	/**
	 * 学生列表
	 *
	 * @return
	 */
	List<StudentVO> queryAllStudent();
	/**
	 * 导入
	 *
	 * @param data
	 * @param user
	 * @return
	 */
	boolean importExcel(List<WorkstudystudentTemplate> data, BladeUser user);
	/**
	 * 导出模板
	 *
	 * @return
	 */
	List<WorkstudystudentTemplate> getExcelImportHelp();
	/**
	 * 自定义学生分页
	 *
	 * @param page
	 * @param workstudyStudentVO
	 * @return
	 */
	IPage<WorkstudyStudentVO> selectWorkstudyStudent(IPage<WorkstudyStudentVO> page, WorkstudyStudentVO workstudyStudentVO);

	/**
	 * 判断岗位是否使用
	 *
	 * @param postId
	 * @return
	 */
	Integer selectMoreStuPost(Long postId);


	/**
	 * 获取勤工学年信息
	 *
	 * @return
	 */
	WorkstudyYearVO queryWorkstudyYear();

	/**
	 * 根据ID查询勤工助学学生详情
	 *
	 * @return
	 */
	WorkstudyStudentVO queryDetailById(Long id);

	/**
	 * 提供查询该学生目前困难等级
	 * @return
	 */
	WorkstudyStudentVO getStuPoorLevel(Long studentId);

	/**
	 * 根据岗位id查询勤工助学岗位学生信息
	 * @param postId
	 * @return
	 */
	List<WorkstudyStudent> queryWorkStudyStudent(Long postId);

	/***
	 * 根据岗位查询停用或者已经使用的学生
	 * @param postId
	 * @return
	 */
	List<WorkstudyStudentVO> studentPostDetail(Long postId);
	/***
	 * 根据岗位查询勤工助学学生列表
	 * @param postId
	 * @return
	 */
	List<WorkstudyStudentVO> workStuListPage(Long postId);
	/***
	 * 获得学生的所有学院
	 * @return
	 */
	List<Dept> getStuDeptList();
	/***
	 * 获得所有专业
	 * @return
	 */
	List<Major> getStuMajorList(Long deptId);

	/**
	 * Keyed by student ID, whereas queryDetailById takes a plain id.
	 */
	WorkstudyStudentVO getStudentDetail(Long studentId);

	/**
	 * Like queryWorkStudyStudent but also scoped by a schoolYear String. querySchoolYear and
	 * querySchoolYearByDateString below return the same type.
	 */
	List<WorkstudyStudent> queryFixedPostWorkStudyStudent(Long postId,String schoolYear);

	//判断当前处于哪一年
	String querySchoolYear(String workstudy);

	//判断当前处于哪一年
	String querySchoolYearByDateString(String date);

	/**
	 * Takes no arguments and returns nothing, so callers get no result or count. Only a thrown
	 * exception can reach them.
	 */
	void modifyWorkstudyStudentStateScheduler();

	/***
	 * 统计超期时间的学生人数
	 * @return
	 */
	int countOverLeaveTimeStudentList();

	/***
	 * 判断同一类型岗位申请人数
	 * @param voList 申请人集合
	 * @return
	 */
	List<WorkstudyInterviewCheckMultiApplyVO> checkStudentsMultiFixedPostApplys(List<WorkstudyInterviewCheckMultiApplyVO> voList, Long Type);

	/***
	 * 获取岗位学生
	 * @return  岗位学生
	 */
	WorkstudyStudent getPostedStudentDetail(Long studentId, Long postId,String schoolYear);

	/**
	 *
	 * @param postId
	 * @param complaintTimeBegin
	 * @param complaintTimeEnd
	 * @return
	 */
	List<WorkstudyStudentVO> workStuListForAddHoursPage( Long postId,String complaintTimeBegin,String complaintTimeEnd);

	/**
	 * Keyed by student ID alone, with no post or school year, unlike getPostedStudentDetail.
	 */
	WorkstudyStudentVO getStudentPostAndStudentType(Long studentId);

	//自动离岗方法
	boolean workstudyStudentAutoLeavePost();

	/**
	 * Pages the base Student entity while filtering by a WorkstudyStudentVO, so the page passed in
	 * must be typed IPage<Student>.
	 */
	IPage<Student> getStudentInfoByKeyForWorkStudyStudent(IPage<Student> page, WorkstudyStudentVO student);

	/**
	 * 获得岗位的在岗人数
	 * @param deptId
	 * @param procedure
	 * @param schoolYear
	 * @return
	 */
	int countOnPostStudentByPostAndSchoolYear(Long deptId, Long procedure, String schoolYear);
}
