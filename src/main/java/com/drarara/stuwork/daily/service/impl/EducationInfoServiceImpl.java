/*
 * Gives a paged listing of education information records: it turns the keyword into a LIKE pattern
 * and puts the mapper's rows on the page.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.EducationInfo;
import com.drarara.stuwork.daily.mapper.EducationInfoMapper;
import com.drarara.stuwork.daily.service.IEducationInfoService;
import com.drarara.stuwork.daily.vo.EducationInfoVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 教育信息收集表 服务实现类
 */
@Service
public class EducationInfoServiceImpl extends BasicServiceImpl<EducationInfoMapper, EducationInfo> implements IEducationInfoService {

	@Override
	public IPage<EducationInfoVO> selectEducationInfoPage(IPage<EducationInfoVO> page, EducationInfoVO educationInfo) {
		// The keyword is wrapped untrimmed and written back into the caller's VO, e.g. "abc"
		// becomes "%abc%".
		if (StrUtil.isNotBlank(educationInfo.getQueryKey())){
			educationInfo.setQueryKey("%"+educationInfo.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectEducationInfoPage(page, educationInfo));
	}

}
