/*
 * Declares the MyBatis-Plus mapper for work-study posts. Alongside BaseMapper CRUD it adds paged
 * post queries, parameterless lookups of posts, years and departments, and per-student queries.
 * Filters arrive either as a WorkstudyPostVO bound as "query" or as separate named arguments.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.support.dto.WorkstudyPostDTO;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.system.entity.Dept;

/**
 * 岗位设置 Mapper 接口
 *
 */
public interface WorkstudyPostMapper extends BaseMapper<WorkstudyPost> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param workstudyPost
	 * @return
	 */
	List<WorkstudyPostVO> selectWorkstudyPostPage(IPage page, @Param("query") WorkstudyPostVO workstudyPost);

	/**
	 * Has no filter arguments.
	 */
	List<WorkstudyPostVO> queryAllPost();

	/**
	 * Returns plain strings rather than entities.
	 */
	List<String> queryYearList();

	SchoolCalendar queryCalendarByMonth(String month);

	/**
	 * Parameterless, and returns entities rather than VOs.
	 */
	List<WorkstudyPost> queryFreePostList();

	/**
	 * Returns the system module's Dept entity, not a type from this module.
	 */
	List<Dept> queryFreePostDeptList();

	/**
	 * Paged like the main page query and takes the same VO filter.
	 */
	List<WorkstudyPostVO> selectDeptPostPage(IPage page, @Param("query") WorkstudyPostVO workstudyPost);

	WorkstudyPostVO queryPostDetail(Long id);

	/**
	 * A third paged query over the same WorkstudyPostVO filter.
	 */
	List<WorkstudyPostVO> selectStuPostPage(IPage page, @Param("query") WorkstudyPostVO workstudyPost);

	/**
	 * Rows come back as raw Maps, so callers read columns by key. The student id, post id and
	 * school year are each bound by name.
	 */
	List<Map> queryStuPost(@Param("studentId") Long studentId,@Param("postId")  Long postId,@Param("schoolYear") String schoolYear);

	/**
	 * Parameterless, and returns a flat entity list.
	 */
	List<WorkstudyPost> queryPostTree();

	/**
	 * 校验岗位是否唯一
	 * @param schoolYear
	 * @param postId
	 * @param postName
	 * @return List<WorkstudyPost>
	 */
	List<WorkstudyPost> checkgUniquePost(String schoolYear, Long postId, String postName);
	/**
	 * 查询未申请岗位
	 * @param map
	 * @return List<WorkstudyPostDTO>
	 */
	List<WorkstudyPostDTO> getNoApplyPost(@Param("query") Map<String,Object> map);

    /**
     * 查询需要发送短信或邮件的勤工俭学申请审核通过学生
     * @param param
     * @return List<String>
     */
	List<String> getStudentToSend(@Param("query") Map<String,Object> param);
}
