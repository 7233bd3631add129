/*
 * Declares the service for work-study posts. It covers paged post queries for departments and
 * students, post trees and lists, the academic-year list, Excel import, a same-name lookup, a
 * calendar lookup by month and a message send to students. It builds on BasicService typed to
 * WorkstudyPost.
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
import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Dept;

public interface IWorkstudyPostService extends BasicService<WorkstudyPost> {

	/**
	 * 分页查询勤工助学岗位
	 * @param page
	 * @param workstudyPost
	 * @return
	 */
	IPage<WorkstudyPostVO> selectWorkstudyPostPage(IPage<WorkstudyPostVO> page, WorkstudyPostVO workstudyPost);

	/**
	 * Returns a String array for one department id.
	 */
	String[] getDeptArray(Long deptId);

	List<WorkstudyPost> getPostList(Long id);

	List<WorkstudyPostVO> queryAllPost();

	List<String> queryYearList();

	List<ResourceTreeVO> queryFreePostTree();

	IPage<WorkstudyPostVO> selectDeptPostPage(IPage<WorkstudyPostVO> pg, WorkstudyPostVO workstudyPost);

	WorkstudyPostVO queryPostDetail(Long postId);

	IPage<WorkstudyPostVO> selectStuPostPage(IPage<WorkstudyPostVO> pg, WorkstudyPostVO workstudyPost);

	IPage<WorkstudyPostVO> selectStuPostPageForFjxx(IPage<WorkstudyPostVO> pg, WorkstudyPostVO workstudyPost);

	List<Dept> queryFreePostDeptList();

	/**
	 * Returns raw Map rows filtered by department id, class id and post name.
	 */
	List<Map> queryStuPost(Long deptId, Long classId, String postName);

	List<ResourceTreeVO> queryPostTree();

	/**
	 * 导入Excel模板
	 *
	 * @return
	 */
	List<WorkstudyPostTemplate> getExcelImportHelp();

	boolean importExcel(List<WorkstudyPostTemplate> dataList, BladeUser bladeUser);

	/**
	 * Returns the matching posts as a list rather than a flag, so the caller decides from what the
	 * list contains.
	 */
	List<WorkstudyPost> checkgUniquePost(String postName, Long id, String academicYear);

	/**
	 * Takes the month as a String and returns one SchoolCalendar.
	 */
	SchoolCalendar queryCalendarByMonth(String month);

	R sendPostMessageToStu();

    /**
     * Takes a free-form String-to-Object map as its filter and returns student numbers as strings.
     */
    List<String> getApplyStudentNo(Map<String, Object> map);
}
