package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyInterview;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.vo.WorkstudyInterviewVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 *  Mapper 接口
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
	 * 查询学生未录用的面试情况
	 * @param studentId
	 * @return
	 */
	List<WorkstudyInterview> queryInterviewNotIncluded(Long studentId);

	/**
	 * 通过ids获取未被录用面试信息
	 * @param ids
	 * @return
	 */
	List<WorkstudyInterviewVO> selectInterviewByIds(List<Long> ids);

	/**
	 * 根据传入Id查询该学生申请岗位的所有信息，list+map结构
	 * @param idList
	 * @return
	 */
	List<Map> selectMoreByIds(@Param("idList") List<Long> idList);

	/**
	 * 根据学生id查询岗位列表
	 * @param studentId
	 * @return
	 */
	List<WorkstudyPost> selectNonePostByIds(@Param("studentId") Long studentId);

	/**
	 * 查询没有被学生包括岗位面试安排对象
	 * @param studentId
	 * @return
	 */
	List<WorkstudyInterview> queryWorkstudyInterview(Long studentId);
}
