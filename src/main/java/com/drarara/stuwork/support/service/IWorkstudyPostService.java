/*
 * Declares the service contract for work-study posts, extending BasicService for WorkstudyPost. It
 * covers paged queries for posts by department and by student, and ResourceTreeVO trees built from
 * posts. It also handles spreadsheet import with the acting BladeUser and a uniqueness lookup by
 * post name, department and school year. Finally, it offers a school-calendar lookup by month and
 * a student-number query driven by a loose parameter map.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.vo.ResourceTreeVO;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.excel.template.WorkstudyPostTemplate;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.entity.Dept;

/**
 * 助学岗位 服务类
 */
public interface IWorkstudyPostService extends BasicService<WorkstudyPost> {

	IPage<WorkstudyPostVO> selectWorkstudyPostPage(IPage<WorkstudyPostVO> page, WorkstudyPostVO workstudyPostVO);

	/**
	 * Returns a plain String array for one post id rather than a list.
	 */
	String[] getDeptArray(Long id);

	List<WorkstudyPost> getPostList(Long id);

	List<WorkstudyPostVO> queryAllPost();

	List<String> queryYearList();

	List<ResourceTreeVO>queryFreePostTree();


	IPage<WorkstudyPostVO> selectDeptPostPage(IPage<WorkstudyPostVO> page, WorkstudyPostVO workstudyPostVO);

	WorkstudyPostVO queryPostDetail(Long id);

	IPage<WorkstudyPostVO> selectStuPostPage(IPage<WorkstudyPostVO> page, WorkstudyPostVO workstudyPostVO);

	List<Dept> queryFreePostDeptList();

	/**
	 * Combines a student id, a post id and a school-year string, and returns untyped Map rows
	 * whose keys depend on the query.
	 */
	List<Map> queryStuPost(Long stuId, Long postId, String schoolYear);

	List<ResourceTreeVO> queryPostTree();

	/**
	 * 导入校验Excel
	 * @return
	 */
	List<WorkstudyPostTemplate> getExcelImportHelp();

	/**
	 * 导入Excel
	 * @param excelWorkstudyPostTemplateList
	 * @param user
	 * @return
	 */
	boolean importExcel(List<WorkstudyPostTemplate> excelWorkstudyPostTemplateList, BladeUser user);

	/**
	 * 唯一校验方法
	 * @param workPostName
	 * @param deptId
	 * @param schoolYear
	 * @return
	 */
	List<WorkstudyPost> checkgUniquePost(String workPostName, Long deptId, String schoolYear);

	/**
	 * 查询校历信息
	 * @param month
	 * @return
	 */
	SchoolCalendar queryCalendarByMonth(String month);

	/**
	 * 岗位申请范围（校区、院系、培养层次、学生状态）内的学生学号
	 */
	List<String> getApplyStudentNo(Map<String, Object> map);
}
