/*
 * Service for training subjects proposed by subject leaders: a paged list with a contains-match
 * keyword, a logical batch delete, and a batch review. The review is one UPDATE that sets isPass
 * and approveRemark on all given ids, so every selected subject gets the same decision and remark.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.training.entity.TrainSubject;
import com.drarara.stuwork.training.mapper.TrainSubjectMapper;
import com.drarara.stuwork.training.service.ITrainSubjectService;
import com.drarara.stuwork.training.vo.TrainSubjectVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

/**
 * 研修中心-专题负责人培训专题 服务实现类
 *
 */
@Service
public class TrainSubjectServiceImpl extends BasicServiceImpl<TrainSubjectMapper, TrainSubject> implements ITrainSubjectService {

	@Override
	public IPage<TrainSubjectVO> selectTrainSubjectPage(IPage<TrainSubjectVO> page, TrainSubjectVO trainSubjectVO) {
		if(StrUtil.isNotBlank(trainSubjectVO.getQueryKey())){
			trainSubjectVO.setQueryKey("%"+trainSubjectVO.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectTrainSubjectPage(page, trainSubjectVO));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// deleteLogic marks the rows deleted through the framework's logical delete instead of
		// removing them.
		return R.status(deleteLogic(ids));
	}

	/**
	 * 批量审核：是否通过（YES_NO）与审核意见
	 */
	@Override
	public R batchReviewByIds(List<Long> ids, String status, String remark) {
		// status and remark are written exactly as given; a null remark is written as NULL and
		// clears any earlier remark on those rows.
		return R.status(update(Wrappers.<TrainSubject>lambdaUpdate()
			.set(TrainSubject::getIsPass, status)
			.set(TrainSubject::getApproveRemark, remark)
			.in(TrainSubject::getId, ids)));
	}

}
