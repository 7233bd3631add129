/*
 * Service for teachers assigned to training subjects: a paged list whose keyword becomes a "%key%"
 * contains-pattern, and a batch delete. Both follow the pattern shared by the other training
 * services.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.SubjectExpert;
import com.drarara.stuwork.training.mapper.SubjectExpertMapper;
import com.drarara.stuwork.training.service.ISubjectExpertService;
import com.drarara.stuwork.training.vo.SubjectExpertVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

/**
 * 研修中心-培训专题老师 服务实现类
 *
 */
@Service
public class SubjectExpertServiceImpl extends BasicServiceImpl<SubjectExpertMapper, SubjectExpert> implements ISubjectExpertService {

	@Override
	public IPage<SubjectExpertVO> selectSubjectExpertPage(IPage<SubjectExpertVO> page, SubjectExpertVO subjectExpertVO) {
		if(StrUtil.isNotBlank(subjectExpertVO.getQueryKey())){
			subjectExpertVO.setQueryKey("%"+subjectExpertVO.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectSubjectExpertPage(page, subjectExpertVO));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Rows are only marked deleted through the framework's logical delete; R.status reports
		// whether that call returned true.
		return R.status(deleteLogic(ids));
	}

}
