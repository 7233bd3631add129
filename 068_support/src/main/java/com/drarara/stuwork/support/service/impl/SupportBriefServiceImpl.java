/*
 * Serves funding work briefs with a paged search, a per-school-year list that fills in computed
 * statistics, and deletion by id. getList reads briefs through the mapper and fills in a missing
 * name and push status. It counts poverty records for each brief's school year, then totals
 * approved subsidy details, limited to the brief's stored project codes when it has any. Rows
 * without an id are written back with saveOrUpdate, so a read can insert records.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.entity.SupportBrief;
import com.drarara.stuwork.support.mapper.SupportBriefMapper;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISupportBriefService;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SupportBriefVO;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 资助工作简报 服务实现类
 *
 */
@Service
public class SupportBriefServiceImpl extends BasicServiceImpl<SupportBriefMapper, SupportBrief> implements ISupportBriefService {

	@Autowired
	private IPovertyService povertyService;

	@Autowired
	private ISubsidyApplyDetailService subsidyApplyDetailService;

	@Override
	public IPage<SupportBriefVO> selectSupportBriefPage(IPage<SupportBriefVO> page, SupportBriefVO supportBrief) {
		// Blank or null keys are left as they are; otherwise the key is wrapped in SQL % wildcards
		// on the caller's object, so "abc" reaches the mapper as "%abc%".
		if(StrUtil.isNotBlank(supportBrief.getQueryKey())){
			supportBrief.setQueryKey("%" + supportBrief.getQueryKey() + "%");
		}
		// The mapper returns this page's rows; they are set on the same page object, which is then
		// returned.
		return page.setRecords(baseMapper.selectSupportBriefPage(page, supportBrief));
	}

	@Override
	public List<SupportBriefVO> getList(SupportBrief supportBrief) {
		List<SupportBriefVO> list = baseMapper.getList(supportBrief);
		// Each brief is changed in place, and the same list is returned.
		for (SupportBriefVO supportBriefVO : list) {
			if (supportBriefVO.getSupportBriefName() == null) {
				// A missing name defaults to the school year followed by the fixed brief suffix.
				supportBriefVO.setSupportBriefName(supportBriefVO.getSchoolYear() + "年度资助工作简报");
			}
			if (supportBriefVO.getPushStatus() == null) {
				supportBriefVO.setPushStatus("0");
			}
			// 未存储资助项目
			if (supportBriefVO.getSupportList() == null) {
				// With no stored project list, the figures cover approved subsidy details of every
				// project for the school year.
				PovertyVO povertyQuery = new PovertyVO();
				povertyQuery.setSchoolYear(supportBriefVO.getSchoolYear());
				List<PovertyVO> povertyList = povertyService.getList(povertyQuery);
				supportBriefVO.setDifficultStudentCount(povertyList.size());
				SubsidyApplyDetailVO subsidyApplyDetailQuery = new SubsidyApplyDetailVO();
				subsidyApplyDetailQuery.setSchoolYear(supportBriefVO.getSchoolYear());
				subsidyApplyDetailQuery.setApprovalStatus("1"); //审核通过
				List<SubsidyApplyDetailVO> subsidyApplyDetailList = subsidyApplyDetailService.getList(subsidyApplyDetailQuery);
				supportBriefVO.setSupportPersonCount(subsidyApplyDetailList.size());
				// Stays zero when no detail matches, so the average below is also zero rather than
				// a division by zero.
				BigDecimal countAll = new BigDecimal(0);
				if (subsidyApplyDetailList.size() != 0) {
					countAll  = subsidyApplyDetailList.stream().map(SubsidyApplyDetail::getSupportAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
				}
				supportBriefVO.setSupportAllCount(countAll);
				// Average per recipient, rounded half-up to two places: a total of 1000 over 3
				// approved details gives 333.33.
				supportBriefVO.setSupportAverageCount(subsidyApplyDetailList.size() == 0 ? new BigDecimal(0) : countAll.divide(new BigDecimal(subsidyApplyDetailList.size()), 2, BigDecimal.ROUND_HALF_UP));
			} else {
				PovertyVO povertyQuery = new PovertyVO();
				povertyQuery.setSchoolYear(supportBriefVO.getSchoolYear());
				List<PovertyVO> povertyList = povertyService.getList(povertyQuery);
				supportBriefVO.setDifficultStudentCount(povertyList.size());
				// Stored codes are comma separated, so "a,b" becomes the two codes a and b that
				// narrow the subsidy detail query.
				List<String> supportCodes = Arrays.asList(supportBriefVO.getSupportList().split(","));
				SubsidyApplyDetailVO subsidyApplyDetailQuery = new SubsidyApplyDetailVO();
				subsidyApplyDetailQuery.setSchoolYear(supportBriefVO.getSchoolYear());
				subsidyApplyDetailQuery.setApprovalStatus("1"); //审核通过
				subsidyApplyDetailQuery.setSupportList(supportCodes);
				List<SubsidyApplyDetailVO> subsidyApplyDetailList = subsidyApplyDetailService.getList(subsidyApplyDetailQuery);
				supportBriefVO.setSupportPersonCount(subsidyApplyDetailList.size());
				BigDecimal countAll = new BigDecimal(0);
				if (subsidyApplyDetailList.size() != 0) {
					countAll  = subsidyApplyDetailList.stream().map(SubsidyApplyDetail::getSupportAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
				}
				supportBriefVO.setSupportAllCount(countAll);
				supportBriefVO.setSupportAverageCount(subsidyApplyDetailList.size() == 0 ? new BigDecimal(0) : countAll.divide(new BigDecimal(subsidyApplyDetailList.size()), 2, BigDecimal.ROUND_HALF_UP));
			}
			// 简报尚未保存时保存
			if (supportBriefVO.getId() == null) {
				// Only briefs without an id are saved. Rows that already have an id keep their
				// stored database values, while the returned list still carries the freshly
				// computed figures.
				this.saveOrUpdate(supportBriefVO);
			}
		}
		return list;
	}

	@Override
	@Transactional(rollbackFor=Exception.class)
	public boolean deleteById(Long id) {
		// rollbackFor Exception makes checked exceptions roll back as well; the boolean is
		// removeById's result.
		return removeById(id);
	}
}
