/*
 * Runs the paged query for competition registration details, wrapping non-blank search fields in %
 * signs for LIKE matching before the mapper call.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InnovationDetail;
import com.drarara.stuwork.daily.mapper.InnovationDetailMapper;
import com.drarara.stuwork.daily.service.IInnovationDetailService;
import com.drarara.stuwork.daily.vo.InnovationDetailVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 大学生创新竞赛注册详情 服务实现类
 *
 */
@Service
public class InnovationDetailServiceImpl extends BasicServiceImpl<InnovationDetailMapper, InnovationDetail> implements IInnovationDetailService {

	@Override
	public IPage<InnovationDetailVO> selectInnovationDetailPage(IPage<InnovationDetailVO> page, InnovationDetailVO innovationDetail) {
		// innovationDetail must be non-null. Both queryKey and gameName are rewritten in place, so
		// "robot" becomes "%robot%".
		if (StrUtil.isNotBlank(innovationDetail.getQueryKey())){
			innovationDetail.setQueryKey("%" + innovationDetail.getQueryKey()+"%");
		}

		if(StrUtil.isNotBlank(innovationDetail.getGameName())){
			innovationDetail.setGameName("%" + innovationDetail.getGameName()+"%");
		}
		// The returned page is the same object that was passed in, carrying the mapper's rows.
		return page.setRecords(baseMapper.selectInnovationDetailPage(page, innovationDetail));
	}

}
