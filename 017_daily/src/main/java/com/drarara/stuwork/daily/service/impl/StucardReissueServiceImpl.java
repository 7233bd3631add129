/*
 * Serves paged queries of student card reissue records. The filter's key and reissue type are
 * turned into wildcard patterns, the mapper fills the page, and then each returned row goes
 * through setDictName, which turns stored codes and ids into display names. The name lookups read
 * only from the dictionary, system and base-data caches, so rows are enriched in memory without
 * further mapper calls.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.daily.dto.StucardReissueDTO;
import com.drarara.stuwork.daily.entity.StucardReissue;
import com.drarara.stuwork.daily.mapper.StucardReissueMapper;
import com.drarara.stuwork.daily.service.IStucardReissueService;
import com.drarara.stuwork.daily.vo.StucardReissueVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;

/**
 * 学生卡补办 服务实现类
 */
@Service
public class StucardReissueServiceImpl extends BasicServiceImpl<StucardReissueMapper, StucardReissue> implements IStucardReissueService {

	/**
	 * Changes the caller's DTO in place: a non-blank query key or reissue type is wrapped in
	 * percent signs, so "lost" becomes "%lost%" before the mapper runs. Blank values are left as
	 * they are.
	 */
	@Override
	public IPage<StucardReissueVO> selectStucardReissuePage(IPage<StucardReissueVO> page, StucardReissueDTO stucardReissue) {
		if (StrUtil.isNotBlank(stucardReissue.getQueryKey()))
			stucardReissue.setQueryKey("%" + stucardReissue.getQueryKey() + "%");
		if (StrUtil.isNotBlank(stucardReissue.getReissueType()))
			stucardReissue.setReissueType("%" + stucardReissue.getReissueType() + "%");
		List<StucardReissueVO> stucardReissueVOS = baseMapper.selectStucardReissuePage(page, stucardReissue);
		// Rows are enriched only when the mapper returned some; the same list, enriched or not,
		// becomes the page's records.
		if (stucardReissueVOS != null && !stucardReissueVOS.isEmpty())
			stucardReissueVOS.forEach(this::setDictName);
		return page.setRecords(stucardReissueVOS);
	}

	/**
	 * Fills the name fields of one row in place and touches only fields whose code is not blank,
	 * so a missing code leaves its name null. Department, major and class ids are parsed with
	 * Long.valueOf, so a non-numeric id throws NumberFormatException.
	 */
	private void setDictName(StucardReissueVO stucardReissueVO) {
		// 审核状态Name
		if (StrUtil.isNotBlank(stucardReissueVO.getApprovalStatus()))
			stucardReissueVO.setApprovalStatusName(DictBizCache.getValue("flow_approval_status", stucardReissueVO.getApprovalStatus()));
		// 数据来源Name
		if (StrUtil.isNotBlank(stucardReissueVO.getDataSources()))
			stucardReissueVO.setDataSourcesName(DictBizCache.getValue("data_source", stucardReissueVO.getDataSources()));
		// 补办类型Name
		if (StrUtil.isNotBlank(stucardReissueVO.getReissueType())) {
			// The reissue type may hold several comma-separated codes. The whole string is
			// resolved to a name in one call, and the split below gives the array, e.g. "1,3"
			// becomes ["1","3"].
			stucardReissueVO.setReissueTypeName(BaseCache.getDictSysAndBiz("stucard_reissue_type", stucardReissueVO.getReissueType()));
			stucardReissueVO.setReissueTypeArray(stucardReissueVO.getReissueType().split(","));
		}
		// 补办原因Name
		if (StrUtil.isNotBlank(stucardReissueVO.getReissueReason()))
			stucardReissueVO.setReissueReasonName(DictBizCache.getValue("stucard_reissue_reason", stucardReissueVO.getReissueReason()));
		// 学生部门Name
		if (StrUtil.isNotBlank(stucardReissueVO.getDeptId()))
			stucardReissueVO.setDeptName(SysCache.getDeptName(Long.valueOf(stucardReissueVO.getDeptId())));
		// 学生专业Name
		if (StrUtil.isNotBlank(stucardReissueVO.getMajorId()))
			stucardReissueVO.setMajorName(BaseCache.getMajorName(Long.valueOf(stucardReissueVO.getMajorId())));
		// 学生班级Name
		if (StrUtil.isNotBlank(stucardReissueVO.getClassId()))
			stucardReissueVO.setClassName(BaseCache.getClassName(Long.valueOf(stucardReissueVO.getClassId())));
		// 学年
		if (StrUtil.isNotBlank(stucardReissueVO.getSchoolYear())) {
			stucardReissueVO.setSchoolYearName(BaseCache.getSchoolYearStrByCode(stucardReissueVO.getSchoolYear()));
		}

		// 学期
		if (StrUtil.isNotBlank(stucardReissueVO.getSchoolTerm())) {
			stucardReissueVO.setSchoolTermName(DictCache.getValue("school_term", stucardReissueVO.getSchoolTerm()));
		}
	}
}
