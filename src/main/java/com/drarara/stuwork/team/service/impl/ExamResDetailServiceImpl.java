/*
 * Pages result-detail rows through the mapper, first turning a non-blank query key into a pattern
 * wrapped in % on both sides.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.team.entity.ExamResDetail;
import com.drarara.stuwork.team.mapper.ExamResDetailMapper;
import com.drarara.stuwork.team.service.IExamResDetailService;
import com.drarara.stuwork.team.vo.ExamResDetailVO;

import org.springframework.stereotype.Service;

/**
 * 绩效考核 管理部门/中层干部 人员结果明细表 服务实现类
 *
 */
@Service
public class ExamResDetailServiceImpl extends ServiceImpl<ExamResDetailMapper, ExamResDetail> implements IExamResDetailService {

	@Override
	public IPage<ExamResDetailVO> selectExamResDetailPage(IPage<ExamResDetailVO> page, ExamResDetailVO examResDetail) {
		// The key is not trimmed here, so " a" becomes "% a%", and the caller's query object is
		// overwritten.
		if (StrUtil.isNotBlank(examResDetail.getQueryKey())) {
			examResDetail.setQueryKey("%" + examResDetail.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectExamResDetailPage(page, examResDetail));
	}

}
