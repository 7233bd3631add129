/*
 * Service for mid-term inspection forms: a paged list filtered by keyword, a logical batch delete,
 * and a batch update of the receipt time. A keyword such as "abc" becomes "%abc%" before the
 * mapper query. The receipt time is handed to the mapper as a string together with all ids, and
 * the mapper performs the update.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.MidInspection;
import com.drarara.stuwork.training.mapper.MidInspectionMapper;
import com.drarara.stuwork.training.service.IMidInspectionService;
import com.drarara.stuwork.training.vo.MidInspectionVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

/**
 * 研修中心项目中期检查表 服务实现类
 *
 */
@Service
public class MidInspectionServiceImpl extends BasicServiceImpl<MidInspectionMapper, MidInspection> implements IMidInspectionService {

	@Override
	public IPage<MidInspectionVO> selectMidInspectionPage(IPage<MidInspectionVO> page, MidInspectionVO midInspectionVO) {
		if(StrUtil.isNotBlank(midInspectionVO.getQueryKey())){
			midInspectionVO.setQueryKey("%"+midInspectionVO.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectMidInspectionPage(page, midInspectionVO));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		return R.status(deleteLogic(ids));
	}

	@Override
	public Boolean updateReceiptTime(List<Long> ids, String receiveTime) {
		// The mapper's Boolean is returned unchanged; neither ids nor the format of receiveTime is
		// checked here.
		return baseMapper.updateReceiptTime(ids, receiveTime);
	}

}
