/*
 * Lists bonus work briefs per school year and works out each one's figures as it goes. getList
 * limits non-admin users to pushed briefs and fills in a default name and push status. It then
 * counts the bonus projects in scope, sums the approved bonus details for the year, and saves any
 * brief that had no stored row yet. Paging and deletion go straight to the mapper and the
 * inherited service methods.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBrief;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.mapper.BonusBriefMapper;
import com.drarara.stuwork.bonus.service.IBonusBriefService;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusBriefVO;
import com.drarara.stuwork.bonus.vo.BonusDetailVO;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 奖励工作简报 服务实现类
 */
@Service
public class BonusBriefServiceImpl extends BasicServiceImpl<BonusBriefMapper, BonusBrief> implements IBonusBriefService {

	@Autowired
	private IBonusTypeService bonusTypeService;
	@Autowired
	private IBonusDetailService bonusDetailService;

	@Override
	public IPage<BonusBriefVO> selectBonusBriefPage(IPage<BonusBriefVO> page, BonusBriefVO bonusBrief) {
		if (StrUtil.isNotBlank(bonusBrief.getQueryKey())) {
			bonusBrief.setQueryKey("%" + bonusBrief.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectBonusBriefPage(page, bonusBrief));
	}

	/**
	 * Transactional because the loop below may insert rows.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public List<BonusBriefVO> getList(BonusBrief bonusBrief) {
		BladeUser currentUser = SecureUtil.getUser();
		// Roles are matched by substring of the role name, so any name containing "admin" or
		// "support_center" sees all briefs; everyone else is filtered to pushStatus "1".
		if (!(currentUser.getRoleName().contains("admin") || currentUser.getRoleName().contains("support_center"))) {
			bonusBrief.setPushStatus("1");
		}
		List<BonusBriefVO> list = baseMapper.getList(bonusBrief);
		for (BonusBriefVO bonusBriefVO : list) {
			if (bonusBriefVO.getBonusBriefName() == null) {
				// A missing name defaults to the school year followed by the fixed suffix, so 2023
				// gives "2023年度奖励工作简报".
				bonusBriefVO.setBonusBriefName(bonusBriefVO.getSchoolYear() + "年度奖励工作简报");
			}
			if (bonusBriefVO.getPushStatus() == null) {
				bonusBriefVO.setPushStatus("0");
			}
			if (bonusBriefVO.getBonusList() == null) {
				// With no bonus list, every bonus type counts as a project, and the details are
				// all those with applyStatus "1" in that year.
				bonusBriefVO.setBonusProjectCount(bonusTypeService.count());
				BonusDetailVO bonusDetail = new BonusDetailVO();
				bonusDetail.setApplyStatus("1");
				bonusDetail.setSchoolYear(bonusBriefVO.getSchoolYear());
				List<BonusDetailVO> records = bonusDetailService.getList(bonusDetail);
				// The person count is the number of detail rows and the total is their money
				// summed from zero, so rows of 500 and 800 give 2 and 1300.
				BigDecimal countAll = records.stream().map(BonusDetail::getMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
				bonusBriefVO.setBonusPersonCount(records.size());
				bonusBriefVO.setBonusAllCount(countAll);
			} else {
				// The comma-separated list gives the type ids; ids without a matching type add
				// nothing to the project count, and the detail query is limited to these ids.
				List<String> list1 = Arrays.asList(bonusBriefVO.getBonusList().split(","));
				List<BonusType> bonusTypes = bonusTypeService.listByIds(list1);
				bonusBriefVO.setBonusProjectCount(bonusTypes.size());
				BonusDetailVO bonusDetail = new BonusDetailVO();
				bonusDetail.setApplyStatus("1");
				bonusDetail.setSchoolYear(bonusBriefVO.getSchoolYear());
				bonusDetail.setBonusList(list1);
				List<BonusDetailVO> records = bonusDetailService.getList(bonusDetail);
				BigDecimal countAll = records.stream().map(BonusDetail::getMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
				bonusBriefVO.setBonusPersonCount(records.size());
				bonusBriefVO.setBonusAllCount(countAll);
			}
			// A brief with no id has no stored row yet, so it is saved with the computed figures.
			if (bonusBriefVO.getId() == null) {
				this.saveOrUpdate(bonusBriefVO);
			}
		}
		return list;
	}


	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		return this.removeById(id);
	}
}
