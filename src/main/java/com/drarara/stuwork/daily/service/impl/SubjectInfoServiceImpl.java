/*
 * Serves paged queries of study group course details, wrapping a non-blank query key in wildcards
 * and letting the mapper fill the page.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.SubjectInfo;
import com.drarara.stuwork.daily.mapper.SubjectInfoMapper;
import com.drarara.stuwork.daily.service.ISubjectInfoService;
import com.drarara.stuwork.daily.vo.SubjectInfoVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 学习小组课程明细 服务实现类
 */
@Service
public class SubjectInfoServiceImpl extends BasicServiceImpl<SubjectInfoMapper, SubjectInfo> implements ISubjectInfoService {

	@Override
	public IPage<SubjectInfoVO> selectSubjectInfoPage(IPage<SubjectInfoVO> page, SubjectInfoVO subjectInfo) {
		// Changes the caller's VO in place, so "math" becomes "%math%". The returned page carries
		// the mapper's rows as its records.
		if (StrUtil.isNotBlank(subjectInfo.getQueryKey()))
			subjectInfo.setQueryKey("%" + subjectInfo.getQueryKey() + "%");
		return page.setRecords(baseMapper.selectSubjectInfoPage(page, subjectInfo));
	}

}
