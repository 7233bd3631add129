/*
 * Declares the TrainSubject service: inherited BasicService operations, a paged query, deletion by
 * ids, and a batch review that applies one status and remark to many ids.
 */
package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.TrainSubject;
import com.drarara.stuwork.training.vo.TrainSubjectVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 课题信息表 服务类
 *
 */
public interface ITrainSubjectService extends BasicService<TrainSubject> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param trainSubjectVO
	 * @return
	 */
	IPage<TrainSubjectVO> selectTrainSubjectPage(IPage<TrainSubjectVO> page, TrainSubjectVO trainSubjectVO);

	/**
	 * Returns an R response object for deleting the given ids.
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * The same status string and remark are given for every id in the list, and the outcome comes
	 * back as an R.
	 */
	R batchReviewByIds(List<Long> ids, String status, String remark);
}
