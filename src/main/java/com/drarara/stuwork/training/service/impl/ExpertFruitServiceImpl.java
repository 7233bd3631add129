/*
 * Pages the academic-output records of experts in the same way as the study-history service: a
 * non-blank query key gains % wildcards, and the mapper fills the page.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ExpertFruit;
import com.drarara.stuwork.training.mapper.ExpertFruitMapper;
import com.drarara.stuwork.training.service.IExpertFruitService;
import com.drarara.stuwork.training.vo.ExpertFruitVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 专家学术成果表 服务实现类
 *
 */
@Service
public class ExpertFruitServiceImpl extends BasicServiceImpl<ExpertFruitMapper, ExpertFruit> implements IExpertFruitService {

	@Override
	public IPage<ExpertFruitVO> selectExpertFruitPage(IPage<ExpertFruitVO> page, ExpertFruitVO expertFruit) {
		if(StrUtil.isNotBlank(expertFruit.getQueryKey())){
			expertFruit.setQueryKey("%"+expertFruit.getQueryKey()+"%");
		}
		// setRecords stores the mapper's list on the given page and returns that same page object,
		// so the caller gets its own page back.
		return page.setRecords(baseMapper.selectExpertFruitPage(page, expertFruit));
	}

}
