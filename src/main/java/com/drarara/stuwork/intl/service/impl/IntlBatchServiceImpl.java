/*
 * Builds the batch list page. It wraps the keyword for LIKE matching, reads the current year and
 * term from the school calendar client, then runs the paged mapper query. Each batch is then given
 * edit flags, a readable term name and a date range. For every row it also queries that batch's
 * projects and fetches the tenant's school-year map, so each row costs two extra calls.
 */
package com.drarara.stuwork.intl.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.intl.entity.IntlBatch;
import com.drarara.stuwork.intl.entity.IntlProject;
import com.drarara.stuwork.intl.mapper.IntlBatchMapper;
import com.drarara.stuwork.intl.service.IIntlBatchService;
import com.drarara.stuwork.intl.service.IIntlProjectService;
import com.drarara.stuwork.intl.vo.IntlBatchVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 国际交换生批次 服务实现类
 * </p>
 *
 */
@Service
public class IntlBatchServiceImpl extends BasicServiceImpl<IntlBatchMapper, IntlBatch> implements IIntlBatchService {


	@Autowired
	private IIntlProjectService projectService;

	@Autowired
	private ISchoolCalendarClient schoolCalendarClient;

	@Override
	public IPage<IntlBatchVO> selectBatchPage(IPage<IntlBatchVO> page, IntlBatchVO batch) {

		// Changes the caller's filter in place, so a keyword ab becomes %ab% for a LIKE match.
		if(StringUtil.isNotBlank(batch.getQueryKey())){
			batch.setQueryKey("%"+batch.getQueryKey()+"%");
		}

		// 获取当前系统学年学期
		R<SchoolCalendar> r=schoolCalendarClient.getNowSchoolTerm();
		// If the calendar call does not return 200, these empty defaults stay, and no batch counts
		// as the current one.
		String nowYear="";
		String nowTerm="";
		String schoolTermName="";
		if(r.getCode()==200){
			nowYear= r.getData().getSchoolYear();
			nowTerm= r.getData().getSchoolTerm();
		}
		List<IntlBatchVO> list = baseMapper.selectBatchPage(page, batch);
		for (IntlBatchVO vo : list) {
			vo.setIsEditName("0");
			vo.setIsEditTime("1");
			// Sets isEditName to 1 as soon as any project refers to this batch, and leaves it at 0
			// otherwise.
			List<IntlProject> projectList = projectService.list(Wrappers.<IntlProject>lambdaQuery().eq(IntlProject::getBatchId, vo.getId()));
			if (projectList.size() > 0) {
				vo.setIsEditName("1");
			}

			R<Map<String,String>> r1 = schoolCalendarClient.getSchoolYearMap(SecureUtil.getTenantId());
			if (r1.getCode()==200) {
				String s = r1.getData().get(vo.getSchoolYear());
				// A term of 1 gives the first-term name, and any other value, null included, gives
				// the second.
				if ("1".equals(vo.getSchoolTerm())) {
					vo.setSchoolTermName(s + "第一学期");
				}else {
					vo.setSchoolTermName(s + "第二学期");
				}
			}

			// Sets isEditTime to 0 only when both the year and the term equal the current ones.
			if(nowYear.equals(vo.getSchoolYear())&&nowTerm.equals(vo.getSchoolTerm())){
				vo.setIsEditTime("0");
			}

			// Formats start and end as yyyy-MM-dd and joins them with a single hyphen.
			String timeZones=DateUtil.format(vo.getStartTime(), "yyyy-MM-dd") + "-" + DateUtil.format(vo.getEndTime(), "yyyy-MM-dd");
			vo.setTimeZones(timeZones);
		}
		// Returns the caller's own page object, with the decorated list as its records.
		return page.setRecords(list);
	}

}
