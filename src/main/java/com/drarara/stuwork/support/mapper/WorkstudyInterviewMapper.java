package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyInterview;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.vo.WorkstudyInterviewCheckMultiApplyVO;
import com.drarara.stuwork.support.vo.WorkstudyInterviewVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 勤工助学面试安排 Mapper 接口
 *
 */
public interface WorkstudyInterviewMapper extends BaseMapper<WorkstudyInterview> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param workstudyInterview
	 * @return
	 */
	List<WorkstudyInterviewVO> selectWorkstudyInterviewPage(IPage page, @Param("query") WorkstudyInterviewVO workstudyInterview);

	/**
	 * 判断当前时间这个人有没有面试安排
	 * @param studentId
	 * @return
	 */
	List<WorkstudyInterview> queryInterviewNotIncluded(Long studentId);

	/**
	 *	根据面试id获取面试详情
	 *  @param ids
	 *  @return
	 */
	List<WorkstudyInterviewVO> selectInterviewByIds(List<Long> ids);

	/**
	 * 查重是否报名了多个岗位
	 * @param ids
	 * @return
	 */
	List<Map> selectMoreByIds(@Param("idList") List<Long> ids);

	/**
	 * 查询当前学年学期学生无岗位的有哪些
	 * @param id
	 * @return
	 */
	List<WorkstudyPost> selectNonePostByIds(@Param("studentId") Long id);

	/**
	 * 查询当前学生无工时记录的工作安排
	 * @param studentId
	 * @return
	 */
	List<WorkstudyInterview> queryWorkstudyInterview(Long studentId);

	/**
	 * 获取面试详情
	 * @param id
	 * @return
	 */
    WorkstudyInterviewVO getDetail(Long id);

	/**
	 * 查询面试安排的列表页面
	 * @param query
	 * @return
	 */
	List<WorkstudyInterviewVO> getWorkstudyInterviewList(@Param("query")WorkstudyInterviewVO query);
	
	/**
	 * 根据paramVO，修改唯一岗位对应的岗位信息的申请结果
	 * @param paramVO
	 * @param uniquePostId
	 */
	void updateStudentMultiFixedPostApplys(@Param("paramVO") List<WorkstudyInterviewCheckMultiApplyVO> paramVO,
			@Param("uniquePostId") Long uniquePostId);

}
