/*
 * Pages the study-history records of experts. A non-blank query key is wrapped in % wildcards for
 * a SQL LIKE match, and then the mapper's page query fills the records of the caller's page.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ExpertEducation;
import com.drarara.stuwork.training.mapper.ExpertEducationMapper;
import com.drarara.stuwork.training.service.IExpertEducationService;
import com.drarara.stuwork.training.vo.ExpertEducationVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 专家学习经历表 服务实现类
 *
 */
@Service
public class ExpertEducationServiceImpl extends BasicServiceImpl<ExpertEducationMapper, ExpertEducation> implements IExpertEducationService {

	@Override
	public IPage<ExpertEducationVO> selectExpertEducationPage(IPage<ExpertEducationVO> page, ExpertEducationVO expertEducation) {
		// The key is changed on the caller's object, so reusing that object wraps it again: "abc"
		// becomes "%abc%" and then "%%abc%%". Blank keys pass through unchanged.
		if(StrUtil.isNotBlank(expertEducation.getQueryKey())){
			expertEducation.setQueryKey("%"+expertEducation.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectExpertEducationPage(page, expertEducation));
	}

}
