package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.system.entity.Dept;

/**
 * 勤工助学岗位设置 Mapper 接口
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
	 * 查询所有岗位
	 *
	 * @return List<WorkstudyPostVO>
	 */
	List<WorkstudyPostVO> queryAllPost();


	/**
	 * 查询所有岗位年份
	 *
	 * @return List<String>
	 */
	List<String> queryYearList();

	/**
	 * 根据时间查询当学年与学期
	 *
	 * @return
	 */
	SchoolCalendar queryCalendarByMonth(String date);

	/**
	 * 查询勤工助学中心岗位里还有剩余名额的学院岗位
	 *
	 * @return
	 */
	List<WorkstudyPost> queryFreePostList();

	/**
	 * 查询勤工助学中心岗位里还有剩余名额的学院
	 *
	 * @return
	 */
	List<Dept> queryFreePostDeptList();

	/**
	 * 查询某一学院当前岗位招聘的 所有学院岗位信息
	 *
	 * @param workstudyPost
	 * @return
	 */
	List<WorkstudyPostVO> selectDeptPostPage(IPage page, @Param("query") WorkstudyPostVO workstudyPost);

	/**
	 * Returns the detail of one post, or null when no row matches the id. MyBatis throws if the id
	 * matches several rows.
	 */
	WorkstudyPostVO queryPostDetail(Long id);

	/**
	 * Paged post list for the student view. The page argument sets the page number and size, and
	 * the filter is read as query.field.
	 */
	List<WorkstudyPostVO> selectStuPostPage(IPage page, @Param("query")WorkstudyPostVO workstudyPost);

	/**
	 * 查看当前岗位有没有申请
	 * @param id
	 * @param postId
	 * @return
	 */
	List<Map> queryStuPost( @Param("studentId") Long id, @Param("postId") Long postId,@Param("schoolYear") String schoolYear);

	/**
	 * Takes no arguments, so any narrowing of the result is fixed in the statement itself.
	 */
	List<WorkstudyPost> queryPostTree();

	/**
	 * 检查是否存在同年、同学期、岗位名称相同的岗位数据。
	 * @param schoolYear 学年
	 * @param deptId 学院id
	 * @param schoolTerm 学期
	 * @return
	 */
	List<WorkstudyPost> checkgUniquePost(String schoolYear, Long deptId, String schoolTerm);

	/**
	 * 岗位申请范围内的学生学号，条件键：campusIds、deptIds、trainingLevels（数组）、status（逗号分隔）
	 */
	List<String> getApplyStudentNo(Map<String, Object> map);
}
