/*
 * Declares the service contract for work-study interview records, extending BasicService for
 * WorkstudyInterview. Its queries return interviews, posts or untyped Map rows, looked up by a
 * single id or a list of ids. completePassInterviews receives the student service as a parameter
 * along with the interviews, student placements and multi-application checks for one post, so the
 * caller supplies that collaborator.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyInterview;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.vo.WorkstudyInterviewCheckMultiApplyVO;
import com.drarara.stuwork.support.vo.WorkstudyInterviewVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * 勤工助学面试信息表 服务类
 */
public interface IWorkstudyInterviewService extends BasicService<WorkstudyInterview> {

	IPage<WorkstudyInterviewVO> selectWorkstudyInterviewPage(IPage<WorkstudyInterviewVO> page, WorkstudyInterviewVO workstudyInterviewVO);

	List<WorkstudyInterview> queryInterviewNotIncluded(Long id);

	List<WorkstudyInterviewVO> selectInterviewByIds(List<Long> ids);

	/**
	 * Returns raw Map rows without type parameters, so the keys and value types depend on the
	 * query behind it.
	 */
	List<Map> selectMoreByIds(List<Long> ids);

	List<WorkstudyPost> selectNonePostByIds(Long id);

	List<WorkstudyInterview> queryWorkstudyInterview(Long id);

	 /**
	 * @Description:获取面试对象详情
	 * @params: id
	 * @return: com.drarara.stuwork.support.vo.WorkstudyInterviewVO
	 */

	WorkstudyInterviewVO getDetail(Long id);

	List<WorkstudyInterviewVO> getWorkstudyInterviewList(WorkstudyInterviewVO workstudyInterviewVO);

	/**
	 * multiApplyVOS has the type returned by
	 * IWorkstudyStudentService.checkStudentsMultiFixedPostApplys, which takes the same postId.
	 */
	void completePassInterviews(IWorkstudyStudentService workstudyStudentService,
			List<WorkstudyInterview> interviews,
			List<WorkstudyStudent> WorkstudyStudents,
			List<WorkstudyInterviewCheckMultiApplyVO> multiApplyVOS,
			Long postId);
}
