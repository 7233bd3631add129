/*
 * Assembles the funding brief report for one school year, with paged search, three trend queries
 * and deletion alongside. getDetail loads the matching management record, which holds the show
 * flags, and looks up the linked brief for its name. It then calls the brief service's getList for
 * the requested school year, which computes that year's statistics and may save them. The first
 * listed brief supplies the summary figures and its project codes, which are copied onto the query
 * argument before any section query runs. Each report section is filled by mapper queries only
 * when its show flag equals "1".
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.SupportBrief;
import com.drarara.stuwork.support.entity.SupportBriefManage;
import com.drarara.stuwork.support.mapper.SupportBriefManageMapper;
import com.drarara.stuwork.support.service.ISupportBriefManageService;
import com.drarara.stuwork.support.service.ISupportBriefService;
import com.drarara.stuwork.support.vo.SupportBriefAllowanceVO;
import com.drarara.stuwork.support.vo.SupportBriefDeptPovertyVO;
import com.drarara.stuwork.support.vo.SupportBriefManageVO;
import com.drarara.stuwork.support.vo.SupportBriefPovertyVO;
import com.drarara.stuwork.support.vo.SupportBriefProjectVO;
import com.drarara.stuwork.support.vo.SupportBriefSupportRateVO;
import com.drarara.stuwork.support.vo.SupportBriefVO;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 简报管理 服务实现类
 *
 */
@Service
public class SupportBriefManageServiceImpl extends BasicServiceImpl<SupportBriefManageMapper, SupportBriefManage> implements ISupportBriefManageService {

	/**
	 * Brief service, used for the brief name and for the computed per-year statistics in
	 * getDetail.
	 */
	@Autowired
	private ISupportBriefService supportBriefService;

	@Override
	public IPage<SupportBriefManageVO> selectSupportBriefManagePage(IPage<SupportBriefManageVO> page, SupportBriefManageVO supportBriefManage) {
		// Same wildcard wrapping as the brief search: a key "abc" is matched as "%abc%", and blank
		// keys are passed on unchanged.
		if(StrUtil.isNotBlank(supportBriefManage.getQueryKey())){
			supportBriefManage.setQueryKey("%" + supportBriefManage.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectSupportBriefManagePage(page, supportBriefManage));
	}

	@Override
	public SupportBriefManageVO getDetail(SupportBriefManageVO supportBriefManage) {
		// The query wrapper is built from the fields set on the argument, so the record is matched
		// on those values.
		SupportBriefManage supportBriefManageEntity = baseMapper.selectOne(Condition.getQueryWrapper(supportBriefManage));
		SupportBriefManageVO supportBriefManageVO = BeanUtil.copyProperties(supportBriefManageEntity, SupportBriefManageVO.class);
		SupportBrief briefIdQuery = new SupportBrief();
		// The brief is looked up by the argument's supportBriefId; its name is what the report
		// shows.
		briefIdQuery.setId(supportBriefManage.getSupportBriefId());
		SupportBrief supportBriefEntity = supportBriefService.getOne(Condition.getQueryWrapper(briefIdQuery));
		Map<String, String> jobSummaryMap = new HashMap<>();
		// 本学年的资助工作简报
		SupportBrief supportBriefQuery = new SupportBrief();
		supportBriefQuery.setSchoolYear(supportBriefManage.getSchoolYear());
		// Runs the brief service's full statistics pass for this school year before any section is
		// built, including its save of briefs that have no id.
		List<SupportBriefVO> list = supportBriefService.getList(supportBriefQuery);
		// Project codes come from the first brief of the year. They are set on the argument, not
		// on the returned object, so that the section queries below filter by those projects.
		if (list.get(0).getSupportList() != null) {
			supportBriefManage.setSupportList(list.get(0).getSupportList());
		}
		// All sections are skipped when no record was copied, and the method then returns null.
		if (supportBriefManageVO != null) {
			supportBriefManageVO.setSupportBriefName(supportBriefEntity.getSupportBriefName());
			/**
			 * 工作总结
			 */
			if ("1".equals(supportBriefManageVO.getJobSummaryShow())) {
				// Summary values are stored as strings keyed by field name.
				jobSummaryMap.put("difficultStudentCount", String.valueOf(list.get(0).getDifficultStudentCount()));
				jobSummaryMap.put("supportPersonCount", String.valueOf(list.get(0).getSupportPersonCount()));
				jobSummaryMap.put("supportAllCount", String.valueOf(list.get(0).getSupportAllCount()));
				// The average is recomputed from the total and the recipient count, half-up to two
				// places: 1000 over 3 gives "333.33", and zero recipients gives "0".
				jobSummaryMap.put("supportAverageCount", list.get(0).getSupportPersonCount() == 0 ? String.valueOf(0) :
				String.valueOf(list.get(0).getSupportAllCount().divide(BigDecimal.valueOf(list.get(0).getSupportPersonCount()), 2, BigDecimal.ROUND_HALF_UP)));
				supportBriefManageVO.setJobSummaryMap(jobSummaryMap);
			}
			/**
			 * 各时期受助对象比较
			 */
			if ("1".equals(supportBriefManageVO.getJobTrendShow())) {
				// Every section query below receives the argument carrying the project codes set
				// above, not the loaded record.
				List<SupportBriefPovertyVO> povertyPersonList = baseMapper.getPovertyPersonList(supportBriefManage);
				List<SupportBriefPovertyVO> supportAmountList = baseMapper.getSupportAmountList(supportBriefManage);
				List<SupportBriefPovertyVO> supportAverageAmountList = baseMapper.getSupportAverageAmountList(supportBriefManage);
				supportBriefManageVO.setPovertyPersonList(povertyPersonList);
				supportBriefManageVO.setSupportAmountList(supportAmountList);
				supportBriefManageVO.setSupportAverageAmountList(supportAverageAmountList);
			}
			/**
			 * 受助学生情况
			 */
			if ("1".equals(supportBriefManageVO.getSupportStudentShow())) {
				// Five DictItemVO lists, each fetched with the same filter.
				List<DictItemVO> povertyLevelList = baseMapper.getPovertyLevelList(supportBriefManage);
				List<DictItemVO> povertySexList = baseMapper.getPovertySexList(supportBriefManage);
				List<DictItemVO> povertyNationList = baseMapper.getPovertyNationList(supportBriefManage);
				List<DictItemVO> povertyCityList = baseMapper.getPovertyCityList(supportBriefManage);
				List<DictItemVO> povertyGradeList = baseMapper.getPovertyGradeList(supportBriefManage);
				supportBriefManageVO.setPovertyLevelList(povertyLevelList);
				supportBriefManageVO.setPovertySexList(povertySexList);
				supportBriefManageVO.setPovertyNationList(povertyNationList);
				supportBriefManageVO.setPovertyCityList(povertyCityList);
				supportBriefManageVO.setPovertyGradeList(povertyGradeList);
			}
			/**
			 * 各院系困难生人数情况
			 */
			if ("1".equals(supportBriefManageVO.getSupportDeptLevelShow())) {
				List<SupportBriefDeptPovertyVO> supportBriefDeptPovertyList = baseMapper.getSupportBriefDeptPovertyList(supportBriefManage);
				supportBriefManageVO.setSupportBriefDeptPovertyList(supportBriefDeptPovertyList);
			}
			/**
			 * 资助情况基本统计
			 */
			if ("1".equals(supportBriefManageVO.getSupportRateShow())) {
				List<SupportBriefSupportRateVO> supportRateList = baseMapper.getSupportRateList(supportBriefManage);
				supportBriefManageVO.setSupportRateList(supportRateList);
			}
			/**
			 * 按项目类别统计资助
			 */
			if ("1".equals(supportBriefManageVO.getSupportProjectShow())) {
				// Project category totals come as two lists: one per project and one per project
				// type.
				List<SupportBriefProjectVO> jobSupportTotalList = baseMapper.getJobSupportTotalList(supportBriefManage);
				List<DictItemVO> jobSupportTypeTotalList = baseMapper.getJobSupportTypeTotalList(supportBriefManage);
				supportBriefManageVO.setSupportTotalList(jobSupportTotalList);
				supportBriefManageVO.setSupportTypeTotalList(jobSupportTypeTotalList);
			}
			/**
			 * 各院系各项目获助人次统计
			 */
			if ("1".equals(supportBriefManageVO.getDeptSupportShow())) {
				// For each department, both total counts and averages are fetched.
				List<DictItemVO> deptSupportTotalList = baseMapper.getDeptSupportTotalList(supportBriefManage);
				List<DictItemVO> deptAverageSupportTotalList = baseMapper.getDeptAverageSupportTotalList(supportBriefManage);
				supportBriefManageVO.setDeptSupportTotalList(deptSupportTotalList);
				supportBriefManageVO.setDeptAverageSupportTotalList(deptAverageSupportTotalList);
			}
			/**
			 * 各院系岗位情况
			 */
			if ("1".equals(supportBriefManageVO.getWorkStudyShow())) {
				List<DictItemVO> deptWorkStudyTotalList = baseMapper.getDeptWorkStudyTotalList(supportBriefManage);
				supportBriefManageVO.setDeptWorkStudyTotalList(deptWorkStudyTotalList);
			}
			/**
			 * 各院系贷款情况
			 */
			if ("1".equals(supportBriefManageVO.getSupportLoanShow())) {
				// Loan figures are fetched per department and per loan type.
				List<DictItemVO> deptLoanTotalList = baseMapper.getDeptLoanTotalList(supportBriefManage);
				List<DictItemVO> deptLoanTypeTotalList = baseMapper.getDeptLoanTypeTotalList(supportBriefManage);
				supportBriefManageVO.setDeptLoanTotalList(deptLoanTotalList);
				supportBriefManageVO.setDeptLoanTypeTotalList(deptLoanTypeTotalList);
			}
			/**
			 * 困难生补助基本情况统计
			 */
			if ("1".equals(supportBriefManageVO.getDifficultSupportShow())) {
				// Last section. Any flag other than "1", including null, leaves its lists unset.
				List<SupportBriefAllowanceVO> allowanceSupportList = baseMapper.getAllowanceSupportList(supportBriefManage);
				supportBriefManageVO.setAllowanceSupportList(allowanceSupportList);
			}
		}
		// Returns the copied record carrying only the sections whose flag was "1".
		return supportBriefManageVO;
	}

	@Override
	public List<SupportBriefPovertyVO> getPovertyPersonList(SupportBriefManageVO supportBriefManage) {
		// Runs on the argument as given; getDetail copies the project codes into it before making
		// this same query.
		return baseMapper.getPovertyPersonList(supportBriefManage);
	}

	@Override
	public List<SupportBriefPovertyVO> getSupportAmountList(SupportBriefManageVO supportBriefManage) {
		return baseMapper.getSupportAmountList(supportBriefManage);
	}

	@Override
	public List<SupportBriefPovertyVO> getSupportAverageAmountList(SupportBriefManageVO supportBriefManage) {
		// Delegates to the mapper's getSupportAverageAmountListPage query with the argument as
		// given.
		return baseMapper.getSupportAverageAmountListPage(supportBriefManage);
	}

	@Override
	@Transactional(rollbackFor=Exception.class)
	public boolean deleteById(Long id) {
		// rollbackFor Exception rolls back on checked exceptions too; returns removeById's result.
		return removeById(id);
	}
}
