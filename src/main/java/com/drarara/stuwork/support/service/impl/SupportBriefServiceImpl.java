/*
 * Serves support briefs: a paged query with a fuzzy key, a list that fills each brief with
 * statistics computed on the fly, and deletion by id. The list narrows most users to pushed
 * briefs, fills a default name and push status, counts difficult students for the brief's school
 * year, and totals approved subsidy details, optionally limited to the brief's comma-separated
 * support list. Briefs that have no id yet are saved while being listed.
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
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 资助简报 服务实现类
 */
@Service
public class SupportBriefServiceImpl extends BasicServiceImpl<SupportBriefMapper, SupportBrief> implements ISupportBriefService {
	@Autowired
	private IPovertyService povertyService;

	@Autowired
	private ISubsidyApplyDetailService subsidyApplyDetailService;
	@Override
	public IPage<SupportBriefVO> selectSupportBriefPage(IPage<SupportBriefVO> page, SupportBriefVO supportBrief) {
		// Wraps the key in percent signs for a LIKE match, e.g. "abc" becomes "%abc%".
		if(StrUtil.isNotBlank(supportBrief.getQueryKey())){
			supportBrief.setQueryKey("%"+supportBrief.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectSupportBriefPage(page, supportBrief));
	}

	@Override
	public List<SupportBriefVO> getList(SupportBrief supportBrief) {

		BladeUser currentUser = SecureUtil.getUser();
		// Users whose role name contains neither admin nor support_center see only briefs with
		// push status 1; the test is a substring match on the role name string.
		if (!(currentUser.getRoleName().contains("admin") || currentUser.getRoleName().contains("support_center"))){
			supportBrief.setPushStatus("1");
		}

		List<SupportBriefVO> list = baseMapper.getList(supportBrief);

		for (SupportBriefVO supportBriefVO : list) {
			if (supportBriefVO.getSupportBriefName() == null){
				supportBriefVO.setSupportBriefName(supportBriefVO.getSchoolYear() + "年度资助工作简报");
			}
			if (supportBriefVO.getPushStatus() == null){
				supportBriefVO.setPushStatus("0");
			}
			////未指定资助项目时，按整个学年统计
			if (supportBriefVO.getSupportList() == null){
				///困难生人数
				PovertyVO poverty = new PovertyVO();
				poverty.setSchoolYear(supportBriefVO.getSchoolYear());
				List<PovertyVO> list1 = povertyService.getList(poverty);
				supportBriefVO.setDifficultStudentCount(list1.size());

				///受资助人数
				SubsidyApplyDetailVO subsidyApplyDetail = new SubsidyApplyDetailVO();
				// Only details with approval status 1 for the school year are fetched, and the
				// person count is the number of returned detail rows.
				subsidyApplyDetail.setSchoolYear(supportBriefVO.getSchoolYear());
				subsidyApplyDetail.setApprovalStatus("1");
				List<SubsidyApplyDetailVO> list2 = subsidyApplyDetailService.getList(subsidyApplyDetail);
				supportBriefVO.setSupportPersonCount(list2.size());

				////受资助总金额
				BigDecimal countAll = new BigDecimal(0);
				if (list2.size() != 0){
					countAll = list2.stream().map(SubsidyApplyDetail::getSupportAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
				}
				supportBriefVO.setSupportAllCount(countAll);

				////人均资助金额
				supportBriefVO.setSupportAverageCount(list2.size() == 0 ? new BigDecimal(0) : countAll.divide(new BigDecimal(list2.size()), 2, RoundingMode.HALF_UP));
			}else {
				///按指定资助项目统计
				PovertyVO poverty = new PovertyVO();
				poverty.setSchoolYear(supportBriefVO.getSchoolYear());
				List<PovertyVO> list1 = povertyService.getList(poverty);
				supportBriefVO.setDifficultStudentCount(list1.size());

				// The support list is split on commas, e.g. "a,b" gives ["a","b"], and passed as
				// an extra filter on the subsidy details.
				List<String> list2 = Arrays.asList(supportBriefVO.getSupportList().split(","));

				SubsidyApplyDetailVO subsidyApplyDetail = new SubsidyApplyDetailVO();
				subsidyApplyDetail.setSchoolYear(supportBriefVO.getSchoolYear());
				subsidyApplyDetail.setApprovalStatus("1");
				subsidyApplyDetail.setSupportList(list2);
				List<SubsidyApplyDetailVO> list3 = subsidyApplyDetailService.getList(subsidyApplyDetail);
				supportBriefVO.setSupportPersonCount(list3.size());

				BigDecimal countAll = new BigDecimal(0);
				if (list3.size() != 0){
					countAll = list3.stream().map(SubsidyApplyDetail::getSupportAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
				}
				supportBriefVO.setSupportAllCount(countAll);

				// The average is rounded half-up to two decimals, e.g. a total of 1000 over 3
				// details gives 333.33, and is zero when nothing matched.
				supportBriefVO.setSupportAverageCount(list3.size() == 0 ? new BigDecimal(0) :  countAll.divide(new BigDecimal(list3.size()), 2, RoundingMode.HALF_UP));

			}
			// A brief without an id is inserted here, so its statistics are stored the first time
			// it is listed; briefs that already have an id return fresh statistics but are not
			// saved.
			if (supportBriefVO.getId() == null){
				saveOrUpdate(supportBriefVO);
			}

		}
		return list;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		// Runs in a transaction that rolls back on any exception.
		return this.removeById(id);
	}
}
