/*
 * Service for certificate records with two filtered reads: a paged list and a summary list. Both
 * wrap non-blank teacher name and award unit filters as %...% on the caller's vo before calling
 * the mapper.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorCertificate;
import com.drarara.stuwork.team.mapper.TutorCertificateMapper;
import com.drarara.stuwork.team.service.ITutorCertificateService;
import com.drarara.stuwork.team.vo.TutorCertificateVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

@Service
public class TutorCertificateServiceImpl extends BasicServiceImpl<TutorCertificateMapper, TutorCertificate> implements ITutorCertificateService {

	@Override
	public IPage<TutorCertificateVO> queryCertificateList(IPage<TutorCertificateVO> page, TutorCertificateVO vo) {
		// Rewrites the vo passed in, so a vo that is reused gets wrapped a second time, e.g.
		// "%Li%" becomes "%%Li%%".
		if (StrUtil.isNotBlank(vo.getTeacherName())) vo.setTeacherName("%" + vo.getTeacherName() + "%");

		if (StrUtil.isNotBlank(vo.getAwardUnit())) vo.setAwardUnit("%" + vo.getAwardUnit() + "%");

		List<TutorCertificateVO> tutorCertificateVOList = baseMapper.queryCertificateList(page, vo);

		// The mapper's rows become the records of the given page, and that page is returned.
		return page.setRecords(tutorCertificateVOList);
	}

	@Override
	public List<Map> staticCertificateInfo(TutorCertificateVO vo) {
		// The same two filters as the paged list, wrapped the same way before the summary query.
		if (StrUtil.isNotBlank(vo.getTeacherName())) vo.setTeacherName("%" + vo.getTeacherName() + "%");

		if (StrUtil.isNotBlank(vo.getAwardUnit())) vo.setAwardUnit("%" + vo.getAwardUnit() + "%");

		return baseMapper.staticCertificateInfo(vo);
	}

}
