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
import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Dept;

/**
 * 勤工助学学生 服务类
 *
 */
public interface IWorkstudyStudentService extends BasicService<WorkstudyStudent> {

	/**
	 * 获取勤工助学学生分页列表
	 *
	 * @param page
	 * @param workstudyStudent
	 * @return
	 */
	IPage<WorkstudyStudentVO> selectWorkstudyStudentPage(IPage<WorkstudyStudentVO> page, WorkstudyStudentVO workstudyStudent);

	/**
	 * 查询校内所有学生
	 *
	 * @return
	 */
	List<StudentVO> queryAllStudent();

	/**
	 * 导入上岗学生信息，将老师的岗位信息转换成学生对应的岗位
	 *
	 * @param value
	 * @return
	 */
	boolean importExcel(List<WorkstudystudentTemplate> value, BladeUser user);


	/**
	 * 上岗学生信息 导入要求
	 *
	 * @return
	 */
	List<WorkstudystudentTemplate> getExcelImportHelp();

	/**
	 * 查询所有岗位订单中的学生
	 *
	 * @param page
	 * @param workstudyPost
	 * @return
	 */
	IPage<WorkstudyStudentVO> selectWorkstudyStudent(IPage<WorkstudyStudentVO> page, WorkstudyStudentVO workstudyPost);

	/**
	 * 查询某个岗位被分配的上岗学生数
	 *
	 * @param postId
	 * @return
	 */
	Integer selectMoreStuPost(Long postId);

	/**
	 * 查询当前学年信息
	 *
	 * @return
	 */
	WorkstudyYearVO queryWorkstudyYear();

	/**
	 * 根据岗位id查询上岗学生详情信息
	 *
	 * @param id
	 * @return
	 */
	WorkstudyStudentVO queryDetailById(Long id);

	/**
	 * 查询学生的贫困等级
	 *
	 * @param id
	 * @return
	 */
	WorkstudyStudentVO getStuPoorLevel(Long id);

	/**
	 * 查询岗位所有上岗审核通过的学生
	 *
	 * @param id
	 * @return
	 */
	List<WorkstudyStudent> queryWorkStudyStudent(Long id);

	/**
	 * 根据岗位和学生id查询学生详情
	 *
	 * @param id
	 * @return
	 */
	List<WorkstudyStudentVO> studentPostDetail(Long id);

	/**
	 * 上岗学生信息 弹框列表
	 *
	 * @param studentId
	 * @return
	 */
	List<WorkstudyStudentVO> workStuListPage(Long studentId);

	/**
	 * 获取学生的所有院系
	 *
	 * @return
	 */
	List<Dept> getStuDeptList();

	/**
	 * 获取所有学生的专业
	 *
	 * @param num
	 * @return
	 */
	List<Major> getStuMajorList(Long num);

	/**
	 * 获取学生详情
	 *
	 * @param studentId
	 * @return
	 */
	WorkstudyStudentVO getStudentDetail(Long studentId);

	/**
	 * 查询当前岗位审核通过的学生
	 *
	 * @param id
	 * @param schoolYear
	 * @return
	 */
	List<WorkstudyStudent> queryFixedPostWorkStudyStudent(Long id, String schoolYear);

	/**
	 * 查询学年份
	 *
	 * @param str
	 * @return
	 */
	String querySchoolYear(String str);

	/**
	 * 将日期格式为YYYY-MM-DD的字符串强制格式化为学年，解决勤工助学学年变更对录取时间的影响
	 *
	 * @param dateString
	 * @return
	 */
	String querySchoolYearByDateString(String dateString);

	/**
	 * 自动更改勤工助学学生状态
	 */
	void modifyWorkstudyStudentStateScheduler();

	/**
	 * Returns a primitive int count, not a list, so callers never get null even though the name
	 * ends in List.
	 */
	int countOverLeaveTimeStudentList();

	/**
	 * 校验在(报名、招聘、录取、上岗)状态的岗位以及工时和录取重复的问题
	 *
	 * @param interviewStuList 校验学生的集合
	 * @param postId           岗位id
	 * @return
	 */
	List<WorkstudyInterviewCheckMultiApplyVO> checkStudentsMultiFixedPostApplys(List<WorkstudyInterviewCheckMultiApplyVO> interviewStuList, Long postId);

	/**
	 * 通过岗位id、学生id获取学生详情信息
	 *
	 * @param postId
	 * @param id
	 * @param schoolYear
	 * @return
	 */
	WorkstudyStudent getPostedStudentDetail(Long postId, Long id, String schoolYear);

	/**
	 * 上岗学生信息 弹框列表
	 *
	 * @param postId
	 * @return
	 */
	List<WorkstudyStudentVO> workStuListForAddHoursPage(Long postId, String schoolYear, String term);

	/**
	 * 获取被分配的上岗学生信息
	 *
	 * @param postId
	 * @param schoolYear
	 * @param term
	 * @return
	 */
	List<WorkstudyStudentVO> getWorkStuListForAddHours(Long postId, String schoolYear, String term, Long studentId);

	/**
	 * 获取上岗学生的岗位和类型
	 *
	 * @param studentId
	 * @return
	 */
	WorkstudyStudentVO getStudentPostAndStudentType(Long studentId);

	/**
	 * 勤工助学学生自动请假和自动离岗定时器
	 */
	boolean workstudyStudentAutoLeavePost();

	/**
	 * 根据关键字查询学生信息
	 *
	 * @param countStudent
	 * @param studentVO
	 * @return
	 */
	IPage<Student> getStudentInfoByKeyForWorkStudyStudent(IPage<Student> countStudent, WorkstudyStudentVO studentVO);

	/**
	 * 根据岗位、学生ID 查询当前学年有几条可用的岗位（未过期）
	 * @param postId
	 * @param studentId
	 * @param schoolYear
	 * @return
	 */
	int countOnPostStudentByPostAndSchoolYear(Long postId,Long studentId,String schoolYear);

	/**
	 * 校验岗位申请人满员
	 *
	 * @param studentId
	 * @param postId
	 * @return
	 */
	R checkPostApplyNum(Long studentId, String postId);
}
