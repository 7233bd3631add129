/*
 * Declares the SubjectExpert service: inherited BasicService operations, a paged query over
 * SubjectExpertVO, and deletion by a list of ids.
 */
package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.SubjectExpert;
import com.drarara.stuwork.training.vo.SubjectExpertVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 课题&专家库关联关系 服务类
 *
 */
public interface ISubjectExpertService extends BasicService<SubjectExpert> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param subjectExpertVO
	 * @return
	 */
	IPage<SubjectExpertVO> selectSubjectExpertPage(IPage<SubjectExpertVO> page, SubjectExpertVO subjectExpertVO);

	/**
	 * Returns the delete outcome as an R response object, not a boolean.
	 */
	R deleteByIds(List<Long> ids);
}
