/*
 * Declares the MyBatis-Plus mapper for work-study student records. BaseMapper supplies CRUD, and
 * each added method is bound by name to a mapped statement for student lookups, post assignments,
 * department and major lists, school-year lookups and counts. Filters arrive either as a VO named
 * "query", as explicitly named @Param values, or as bare positional arguments.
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
 * 勤工助学学生认定表 Mapper 接口
 */
public interface WorkstudyStudentMapper extends BaseMapper<WorkstudyStudent> {

	/**
	 * 自定义分页
	 *
	 * @param page             分页对象
	 * @param workstudyStudent 勤工助学学生认定表
	 * @return list
	 */
	List<WorkstudyStudentVO> selectWorkstudyStudentPage(IPage page, @Param("query") WorkstudyStudentVO workstudyStudent);

	/**
	 * Takes no filter and no page, so the result holds every row the statement selects.
	 */
	List<StudentVO> queryAllStudent();

    /**
     * The IPage argument lets the pagination plugin limit the rows and count the total.
     */
    List<WorkstudyStudentVO> selectWorkstudyStudent(IPage<WorkstudyStudentVO> pages, @Param("query") WorkstudyStudentVO studentVO);

    /**
     * 查询当前学生当前学年已经选了多少个岗位
     *
     * @param studentId 学生ID
     * @return 岗位数
     */
    Integer selectMoreStuPost(@Param("studentId") Long studentId);

	Integer countStudent(Integer applyType,Integer postType);

	WorkstudyStudentVO queryDetailById(Long id);

    WorkstudyStudentVO getStuPoorLevel(Long studentId);


	/**
	 * Returns entities rather than VOs for the given id.
	 */
	List<WorkstudyStudent> queryWorkStudyStudent(Long id);

	List<WorkstudyStudentVO> studentPostDetail(Long id);

	List<WorkstudyStudentVO> workStuListPage(Long id);

	List<Dept> getStuDeptList();

    List<Major> getStuMajorList(Long deptId);

	/**
	 * Yields a single string, which is null when no row matches.
	 */
	String querySchoolYear(String schoolYear);

    String querySchoolYearByDateString(String dateString);

	WorkstudyStudentVO getStudentDetail(Long studentId);

	List<WorkstudyStudent> queryFixedPostWorkStudyStudent(Long postId ,String SchoolYear);

    /**
     * Returns void, so callers learn nothing about how many rows the statement touched.
     */
    void modifyWorkstudyStudentStateScheduler();

	/**
	 * 统计超过请假时间限制的学生人数
	 * @return 超时请假学生人数
	 */
	int countOverLeaveTimeStudentList();

	/**
	 * 检查勤工助学学生是否有多个固定岗位的申请
	 * @param paramVO 学生申请信息
	 * @param uniquePostId 岗位ID
	 * @return list
	 */
    List<WorkstudyInterviewCheckMultiApplyVO> checkStudentsMultiFixedPostApplys(@Param("paramVO") List<WorkstudyInterviewCheckMultiApplyVO> paramVO,
		@Param("uniquePostId") Long uniquePostId);


	/**
	 * Three bare parameters follow the positional naming rule.
	 */
	WorkstudyStudent getPostedStudentDetail(Long postId, Long studentId, String schoolYear);

	/**
	 * Despite the Page suffix, no IPage is passed, so every matching row is returned.
	 */
	List<WorkstudyStudentVO> workStuListForAddHoursPage(@Param("deptId") Long deptId,@Param("schoolYear") String schoolYear);

	WorkstudyStudentVO getStudentPostAndStudentType(@Param("workstudentId") Long workstudentId);

	/**
	 * Returns base Student entities, paged, filtered by a work-study VO.
	 */
	List<Student> getStudentInfoByKeyForWorkStudyStudent(IPage page, @Param("query") WorkstudyStudentVO studentVO );

	/**
	 * 按岗位和学年统计在岗学生人数
	 * @param postId 岗位ID
	 * @param grade 年级
	 * @param schoolYear 学年
	 * @return 人数
	 */
    int countOnPostStudentByPostAndSchoolYear(Long postId,Long grade, String schoolYear);
}
