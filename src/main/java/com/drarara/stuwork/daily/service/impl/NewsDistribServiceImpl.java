/*
 * Serves college news releases: paged lists and single detail records come from the mapper's
 * custom statements. Plain create, update and delete are inherited from the base service.
 */
package com.drarara.stuwork.daily.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.NewsDistribDTO;
import com.drarara.stuwork.daily.entity.NewsDistrib;
import com.drarara.stuwork.daily.mapper.NewsDistribMapper;
import com.drarara.stuwork.daily.service.INewsDistribService;
import com.drarara.stuwork.daily.vo.NewsDistribVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 学院信息发布 服务实现类
 */
@Service
public class NewsDistribServiceImpl extends BasicServiceImpl<NewsDistribMapper, NewsDistrib> implements INewsDistribService {

	@Override
	public IPage<NewsDistribVO> selectNewsDistribPage(IPage<NewsDistribVO> page, NewsDistribDTO newsDistrib) {
		// setRecords stores the mapper's rows on the page passed in and returns that same page
		// object.
		return page.setRecords(baseMapper.selectNewsDistribPage(page, newsDistrib));
	}

	@Override
	public NewsDistribVO getOneDetailById(Long id) {
		return baseMapper.getOneDetailById(id);
	}

}
