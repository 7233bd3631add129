package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyInterview;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.vo.WorkstudyInterviewVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * 勤工助学面试信息Service服务接口类
 *
 */
public interface IWorkstudyInterviewService extends BasicService<WorkstudyInterview> {
	/**
	 * 勤工助学面试信息分页列表
	 * @param page page
	 * @param workstudyInterview 勤工助学面试信息VO
	 * @return IPage<WorkstudyInterviewVO>
	 */
	IPage<WorkstudyInterviewVO> selectWorkstudyInterviewPage(IPage<WorkstudyInterviewVO> page, WorkstudyInterviewVO workstudyInterview);

	/**
	 * 查询未在勤工助学的学生信息
	 * @return List<WorkstudyInterview>
	 */
	List<WorkstudyInterview> queryInterviewNotIncluded(Long studentId);

	/**
	 * 查询勤工助学的单一学生信息
	 * @param ids
	 * @return List<WorkstudyInterviewVO>
	 */
	List<WorkstudyInterviewVO> selectInterviewByIds(List<Long> ids);

	/**
	 * 查询勤工助学的学生信息联查数据
	 * @param ids
	 * @return List<Map>
	 */
	List<Map> selectMoreByIds(List<Long> ids);

	/**
	 * 查询暂未求岗的学生信息
	 * @return List<WorkstudyPost>
	 */
	List<WorkstudyPost> selectNonePostByIds(Long studentId);

	/**
	 * 查询勤工助学的学生面试信息
	 * @return List<WorkstudyInterview>
	 */
	List<WorkstudyInterview> queryWorkstudyInterview(Long studentId);
}
