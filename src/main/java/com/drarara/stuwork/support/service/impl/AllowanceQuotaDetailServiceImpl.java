/*
 * Serves allowance quota detail rows: a paged search, a filtered list and a count, each delegating
 * to the mapper. The list query first receives the student statuses read from the system parameter
 * cache. When the request asks for grades, each returned row also gets its quota level rows from
 * the level service.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceQuotaDetail;
import com.drarara.stuwork.support.mapper.AllowanceQuotaDetailMapper;
import com.drarara.stuwork.support.service.IAllowanceQuotaDetailService;
import com.drarara.stuwork.support.service.IAllowanceQuotaLevelService;
import com.drarara.stuwork.support.vo.AllowanceQuotaDetailVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class AllowanceQuotaDetailServiceImpl extends BasicServiceImpl<AllowanceQuotaDetailMapper, AllowanceQuotaDetail> implements IAllowanceQuotaDetailService {

	/**
	 * Used only by getQuotaDetailList to fetch level rows for each detail.
	 */
	private IAllowanceQuotaLevelService allowanceQuotaLevelService;

	@Override
	public IPage<AllowanceQuotaDetailVO> selectAllowanceQuotaDetailPage(IPage<AllowanceQuotaDetailVO> page, AllowanceQuotaDetailVO allowanceQuotaDetail) {
		// The key is wrapped in percent signs for a LIKE match, changing the caller's VO in place,
		// so a second call would wrap it again.
		if(StrUtil.isNotBlank(allowanceQuotaDetail.getQueryKey())){
			allowanceQuotaDetail.setQueryKey("%"+allowanceQuotaDetail.getQueryKey()+"%");
		}
		// The mapper receives the page object too, so it fills in paging info while records are
		// set from its result.
		return page.setRecords(baseMapper.selectAllowanceQuotaDetailPage(page, allowanceQuotaDetail));
	}

	@Override
	public List<AllowanceQuotaDetailVO> getQuotaDetailList(AllowanceQuotaDetailVO allowanceQuotaDetail) {
		// An empty list results when the parameter is blank, and the mapper decides how that
		// filters.
		List<String> stuStatusList = getStatusList();
		allowanceQuotaDetail.setStuStatusList(stuStatusList);
		List<AllowanceQuotaDetailVO> allowanceQuotaDetailList = baseMapper.getQuotaDetailList(allowanceQuotaDetail);

		// Levels are attached only when isGrade is "1"; each row then costs one extra level query.
		if("1".equals(allowanceQuotaDetail.getIsGrade()) && allowanceQuotaDetailList != null && !allowanceQuotaDetailList.isEmpty()){
			allowanceQuotaDetailList.forEach(vo -> {
				// 获取配额等级数据
				AllowanceQuotaLevelVO query = new AllowanceQuotaLevelVO();
				query.setQuotaId(vo.getId());
				query.setItemId(allowanceQuotaDetail.getItemId());

				List<AllowanceQuotaLevelVO> allowanceQuotaLevelList = allowanceQuotaLevelService.getAllowanceQuotaLevelList(query);

				vo.setAllowanceQuotaLevelVOList(allowanceQuotaLevelList);
			});
		}
		return allowanceQuotaDetailList;
	}

	@Override
	public Integer getQuotaCount(Long batchId, Long itemId, String deptId) {
		return baseMapper.getQuotaCount(batchId, itemId, deptId);
	}

	public List<String> getStatusList(){
		List<String> statusList = new ArrayList<>();
		// Full-width commas become ASCII ones before splitting, so "1，2" yields ["1","2"].
		String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
		if(StringUtil.isNotBlank(status)){
			String replaceAll = status.replaceAll("，", ",");
			statusList = Func.toStrList(replaceAll);
		}
		return statusList;
	}
}
