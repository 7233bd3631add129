/*
 * Serves bonus work brief management records: paging with a fuzzy search key, deletion, and
 * getDetail, which assembles a report. getDetail loads the stored management record and takes the
 * brief's name and the yearly totals from IBonusBriefService. It then fills only the sections
 * whose show flag equals "1", each from its own mapper query. The request VO passed to getDetail
 * is also changed along the way, so the caller's object carries the resolved bonus list
 * afterwards.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.bonus.entity.BonusBrief;
import com.drarara.stuwork.bonus.entity.BonusBriefManage;
import com.drarara.stuwork.bonus.mapper.BonusBriefManageMapper;
import com.drarara.stuwork.bonus.service.IBonusBriefManageService;
import com.drarara.stuwork.bonus.service.IBonusBriefService;
import com.drarara.stuwork.bonus.vo.BonusBriefClassRankVO;
import com.drarara.stuwork.bonus.vo.BonusBriefDeptVO;
import com.drarara.stuwork.bonus.vo.BonusBriefManageVO;
import com.drarara.stuwork.bonus.vo.BonusBriefProjectVO;
import com.drarara.stuwork.bonus.vo.BonusBriefStudentRankVO;
import com.drarara.stuwork.bonus.vo.BonusBriefVO;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 奖励工作简报管理 服务实现类
 */
@Service
public class BonusBriefManageServiceImpl extends BasicServiceImpl<BonusBriefManageMapper, BonusBriefManage> implements IBonusBriefManageService {

	/**
	 * Supplies the brief name and the yearly person and amount totals used in getDetail.
	 */
	@Autowired
	private IBonusBriefService bonusBriefService;

	@Override
	public IPage<BonusBriefManageVO> selectBonusBriefManagePage(IPage<BonusBriefManageVO> page, BonusBriefManageVO bonusBriefManage) {
		// A non-blank key is wrapped in % wildcards for a LIKE match, so "math" becomes "%math%";
		// this rewrites the caller's VO in place.
		if (StrUtil.isNotBlank(bonusBriefManage.getQueryKey())) {
			bonusBriefManage.setQueryKey("%" + bonusBriefManage.getQueryKey() + "%");
		}
		// The mapper receives the page so it can apply paging, and the records it returns are set
		// on that same page object.
		return page.setRecords(baseMapper.selectBonusBriefManagePage(page, bonusBriefManage));
	}

	@Override
	public BonusBriefManageVO getDetail(BonusBriefManageVO bonusBriefManage) {
		// The request VO doubles as the query filter, so its non-null fields select the management
		// record; a null result skips every section below.
		BonusBriefManage bonusBriefManage1 = baseMapper.selectOne(Condition.getQueryWrapper(bonusBriefManage));
		BonusBriefManageVO bonusBriefManageVO = BeanUtil.copyProperties(bonusBriefManage1, BonusBriefManageVO.class);
		BonusBrief bonusBrief = new BonusBrief();
		bonusBrief.setId(bonusBriefManage.getBonusBriefId());
		// Looked up by the brief id only, so that its name can be copied onto the result.
		BonusBrief one = bonusBriefService.getOne(Condition.getQueryWrapper(bonusBrief));
		Map<String, String> jobSummaryMap = new HashMap<>();
		Map<String, String> politicsCode = DictCache.getKeyValueMap("politics_code");
		BonusBrief bonusBrief1 = new BonusBrief();
		bonusBrief1.setSchoolYear(bonusBriefManage.getSchoolYear());
		// Reuses the brief service's list for the request's school year; only its first element is
		// read for the bonus list and totals.
		List<BonusBriefVO> list = bonusBriefService.getList(bonusBrief1);
		// The bonus list is copied onto the request VO, so the trend, total and department queries
		// below, which all receive that request object, see it.
		if (list.get(0).getBonusList() != null) {
			bonusBriefManage.setBonusList(list.get(0).getBonusList());
		}
		if (bonusBriefManageVO != null) {
			bonusBriefManageVO.setBonusBriefName(one.getBonusBriefName());
			if ("1".equals(bonusBriefManageVO.getJobSummaryShow())) {
				jobSummaryMap.put("bonusPersonCount", String.valueOf(list.get(0).getBonusPersonCount()));
				jobSummaryMap.put("bonusAllCount", String.valueOf(list.get(0).getBonusAllCount()));
				// The average per person is the total divided by the person count, rounded half up
				// to two places, so 1000 over 3 gives 333.33; a count of zero yields "0" instead
				// of dividing.
				jobSummaryMap.put("bonusAverageCount", list.get(0).getBonusPersonCount() == 0 ? String.valueOf(0) : String.valueOf(list.get(0).getBonusAllCount().divide(BigDecimal.valueOf(list.get(0).getBonusPersonCount()), 2, BigDecimal.ROUND_HALF_UP)));
				bonusBriefManageVO.setJobSummaryMap(jobSummaryMap);
			}
			if ("1".equals(bonusBriefManageVO.getJobTrendShow())) {
				List<DictItemVO> jobTrendPersonList = baseMapper.getJobTrendPersonList(bonusBriefManage);
				List<DictItemVO> jobTrendAmountList = baseMapper.getJobTrendAmountList(bonusBriefManage);
				bonusBriefManageVO.setJobTrendPersonList(jobTrendPersonList);
				bonusBriefManageVO.setJobTrendAmountList(jobTrendAmountList);
			}
			if ("1".equals(bonusBriefManageVO.getBonusTotalShow())) {
				List<BonusBriefProjectVO> jobBonusTotalList = baseMapper.getJobBonusTotalList(bonusBriefManage);
				List<DictItemVO> jobBonusTypeTotalList = baseMapper.getJobBonusTypeTotalList(bonusBriefManage);
				bonusBriefManageVO.setBonusTotalList(jobBonusTotalList);
				bonusBriefManageVO.setBonusTypeTotalList(jobBonusTypeTotalList);
			}
			if ("1".equals(bonusBriefManageVO.getDeptBonusShow())) {
				List<BonusBriefDeptVO> deptBonusTotalList = baseMapper.getDeptBonusTotalList(bonusBriefManage);
				bonusBriefManageVO.setDeptBonusTotalList(deptBonusTotalList);
			}
			if ("1".equals(bonusBriefManageVO.getBonusStudentShow())) {
				// The student and rank sections query with the loaded VO rather than the request
				// object.
				List<DictItemVO> bonusStudentOriginTotalList = baseMapper.getBonusStudentOriginTotalList(bonusBriefManageVO);
				for (DictItemVO dictItemVO : bonusStudentOriginTotalList) {
					// Origin labels hold region codes and are replaced by their province, city and
					// county name from BaseCache.
					dictItemVO.setLabel(BaseCache.getProvinceCityCountyName(dictItemVO.getLabel()));
				}
				List<DictItemVO> bonusStudentPoliticalTotalList = baseMapper.getBonusStudentPoliticalTotalList(bonusBriefManageVO);
				for (DictItemVO dictItemVO : bonusStudentPoliticalTotalList) {
					// Political labels are swapped for their text in the politics_code dictionary;
					// a code missing there becomes null.
					dictItemVO.setLabel(politicsCode.get(dictItemVO.getLabel()));
				}
				bonusBriefManageVO.setBonusStudentOriginTotalList(bonusStudentOriginTotalList);
				bonusBriefManageVO.setBonusStudentPoliticalTotalList(bonusStudentPoliticalTotalList);
			}
			if ("1".equals(bonusBriefManageVO.getBonusRankShow())) {
				List<BonusBriefClassRankVO> bonusClassRankTotalList = baseMapper.getBonusClassRankTotalList(bonusBriefManageVO);
				List<BonusBriefStudentRankVO> bonusStudentRankTotalList = baseMapper.getBonusStudentRankTotalList(bonusBriefManageVO);
				bonusBriefManageVO.setBonusClassRankTotalList(bonusClassRankTotalList);
				bonusBriefManageVO.setBonusStudentRankTotalList(bonusStudentRankTotalList);
			}
		}
		return bonusBriefManageVO;
	}

	@Override
	public List<DictItemVO> getJobTrendPersonList(BonusBriefManageVO bonusBriefManage) {
		return baseMapper.getJobTrendPersonList(bonusBriefManage);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		// Runs in a transaction that rolls back on any Exception.
		return this.removeById(id);
	}
}
