/*
 * Pages public-opinion records, turning both the query key and the opinion content into LIKE
 * patterns before the mapper query, and sets the returned rows as the page's records.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.PublicOpinion;
import com.drarara.stuwork.daily.mapper.PublicOpinionMapper;
import com.drarara.stuwork.daily.service.IPublicOpinionService;
import com.drarara.stuwork.daily.vo.PublicOpinionVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 */
@Service
public class PublicOpinionServiceImpl extends BasicServiceImpl<PublicOpinionMapper, PublicOpinion> implements IPublicOpinionService {

	@Override
	public IPage<PublicOpinionVO> selectPublicOpinionPage(IPage<PublicOpinionVO> page, PublicOpinionVO publicOpinion) {
		if(StrUtil.isNotBlank(publicOpinion.getQueryKey())){
			publicOpinion.setQueryKey("%"+publicOpinion.getQueryKey()+"%");
		}
		// Content is matched as a substring too, so "fee" becomes "%fee%"; the caller's object is
		// changed in place.
		if(StrUtil.isNotBlank(publicOpinion.getOpinionContent())){
			publicOpinion.setOpinionContent("%"+publicOpinion.getOpinionContent()+"%");
		}
		return page.setRecords(baseMapper.selectPublicOpinionPage(page, publicOpinion));
	}
	
}
