/*
 * Manages hardship-support application detail records through the MyBatis-Plus base service and
 * its mapper. Page and list queries share one mapper query, and the list variant rewrites
 * comma-separated range codes into readable names. Import help pairs support items with recent
 * school years row by row, and imported rows are saved one at a time. Saving an application first
 * runs repeatCheck, and the usage checks count details that reference a grade or item.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.support.entity.PoorApplyDetail;
import com.drarara.stuwork.support.excel.template.PoorSupportTemplate;
import com.drarara.stuwork.support.mapper.PoorApplyDetailMapper;
import com.drarara.stuwork.support.service.IPoorApplyDetailService;
import com.drarara.stuwork.support.service.IPoorItemService;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.vo.PoorApplyDetailVO;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@AllArgsConstructor
public class PoorApplyDetailServiceImpl extends BasicServiceImpl<PoorApplyDetailMapper, PoorApplyDetail> implements IPoorApplyDetailService {
	private IPoorItemService poorItemService;
	private ISchoolCalendarClient schoolCalendarClient;
	private IPovertyService povertyService;

	@Override
	public IPage<PoorApplyDetailVO> selectPoorApplyDetailPage(IPage<PoorApplyDetailVO> page, PoorApplyDetailVO poorApplyDetail) {
		// A non-blank key is wrapped in % wildcards, e.g. "li" becomes "%li%", so it works as a
		// LIKE substring pattern; the caller's object is changed in place.
		if(StrUtil.isNotBlank(poorApplyDetail.getQueryKey())){
			poorApplyDetail.setQueryKey("%"+poorApplyDetail.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectPoorApplyDetailPage(page, poorApplyDetail));
	}

	@Override
	public List<PoorApplyDetailVO> selectPoorApplyDetailList(PoorApplyDetailVO poorApplyDetail) {
		Map<String, String> nationMap = DictCache.getKeyValueMap("nation");
		// Passing null as the page reuses the paged mapper query to fetch every matching row
		// without paging.
		List<PoorApplyDetailVO> poorApplyDetailVOS = baseMapper.selectPoorApplyDetailPage(null, poorApplyDetail);
		for (PoorApplyDetailVO applyDetail : poorApplyDetailVOS) {
			applyDetail.setSupportCategory("困难补助");
			String supportNationRange = applyDetail.getSupportNationRange();
			String supportProvinceRange = applyDetail.getSupportProvinceRange();
			String supportSchool = applyDetail.getSupportSchoolRange();
			// If any of the three range strings is blank, the row keeps all its raw values, so a
			// row is either fully converted or not at all.
			if(StrUtil.hasBlank(supportSchool,supportNationRange,supportProvinceRange)){
				continue;
			}
			// Each range is a comma-separated code list; e.g. nation codes "a,b" become the
			// dictionary labels for a and b, each followed by ";".
			String[] nationArr = supportNationRange.split(",");
			String[] provinceArr = supportProvinceRange.split(",");
			String[] schoolArr = supportSchool.split(",");
			StringBuilder nationNameStr = new StringBuilder();
			StringBuilder provinceNameStr = new StringBuilder();
			StringBuilder schoolStr = new StringBuilder();
			for (String nation : nationArr) {
				String nationName = nationMap.get(nation);
				nationNameStr.append(nationName).append(";");
			}
			applyDetail.setSupportNationRange(nationNameStr.toString());
			for (String province : provinceArr) {
				String provinceCityCountyName = BaseCache.getProvinceCityCountyName(province);
				provinceNameStr.append(provinceCityCountyName).append(";");
			}
			applyDetail.setSupportProvinceRange(provinceNameStr.toString());
			for (String grade : schoolArr) {
				// School range entries are grade years printed with a suffix, e.g. "2021,2022"
				// becomes "2021级;2022级;".
				schoolStr.append(grade).append("级;");
			}
			applyDetail.setSupportSchoolRange(schoolStr.toString());

		}
		return poorApplyDetailVOS;
	}

	@Override
	public List<PoorSupportTemplate> getExcelImportHelp() {
		List<SupportItemGradeVO> itemList = poorItemService.getAllPoorItemAndGrade();
		List<HashMap<String, Object>> yearList = new ArrayList<>();
		// If the calendar call fails, yearList stays empty and the template rows carry only item
		// data.
		R<List<HashMap<String, Object>>> resYears = schoolCalendarClient.getRecentlyYears();
		if(resYears.isSuccess()){
			yearList = resYears.getData();
		}

		// The row count is the larger of the two list sizes; e.g. 3 items and 5 years give 5 rows,
		// where rows at index 3 and 4 have only the year columns set.
		int[] arrayTemp = {itemList.size(), yearList.size()};
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length - 1];

		List<PoorSupportTemplate> list = new ArrayList<>(max);

		for (int i = 0; i < max; i++) {
			PoorSupportTemplate template = new PoorSupportTemplate();
			if(i < itemList.size()){
				template.setItemName(itemList.get(i).getSupportName());
				template.setGradeName(itemList.get(i).getLevelName());
				template.setSupportAmount(itemList.get(i).getLevelAmount());
			}
			if(i < yearList.size()){
				template.setSchoolYearName(yearList.get(i).get("label").toString());
				template.setSchoolYear(yearList.get(i).get("value").toString());
			}
			list.add(template);
		}
		return list;
	}

	@Override
	public boolean importExcel(List<PoorSupportTemplate> successList,BladeUser user) {
		// Each template becomes a new detail with status "12", its student, item, year, grade and
		// amount, and the importing user as creator.
		successList.stream().forEach(template -> {
			PoorApplyDetail entity = new PoorApplyDetail();
			entity.setStudentId(template.getStudentId().toString());
			entity.setItemId(template.getItemId().toString());
			entity.setSchoolYear(template.getSchoolYear());
			entity.setApprovalStatus("12");
			entity.setSupportGradeId(template.getGradeId());
			entity.setSupportAmount(new BigDecimal(template.getSupportAmount()));
			entity.setCreateUser(user.getUserId());
			// Each save result is only logged, and the method returns true whatever those results
			// are.
			boolean res = save(entity);
			log.info(StrUtil.format("困难补助导入 - res is {}, entity is {}",res,entity.toString()));
		});
		return true;
	}

	/**
	 * 检查某档次是否被使用
	 *
	 * @param levelId
	 * @return
	 */
	@Override
	public boolean checkLevelUsed(Long levelId) {
		// Counts details whose grade id equals levelId; any match means the grade is still
		// referenced.
		long cnt = count(Wrappers.<PoorApplyDetail>lambdaQuery()
			.eq(PoorApplyDetail::getSupportGradeId, levelId));
		return cnt > 0;
	}

	@Override
	public boolean checkItemUsed(Long itemId) {
		long cnt = count(Wrappers.<PoorApplyDetail>lambdaQuery().eq(PoorApplyDetail::getItemId, itemId));
		return cnt > 0;
	}

	/**
	 * 获得该生的困难补助明细
	 *
	 * @param studentNo
	 * @return
	 */
	@Override
	public PoorApplyDetailVO selectStudentLivingDetail(String studentNo) {
		PoorApplyDetailVO poorApplyDetailVO = baseMapper.selectStudentLivingDetail(studentNo);
		//设置困难等级
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		// Without a current term, or without a poverty record for the student in that term's
		// school year, the level field is left unchanged.
		if(nowSchoolTerm!=null){
			String schoolYear = nowSchoolTerm.getSchoolYear();
			PovertyLevelVO povertyLevelByStudentNo = povertyService.getPovertyLevelByStudentNo(studentNo, schoolYear);
			if(Objects.nonNull(povertyLevelByStudentNo)){
				poorApplyDetailVO.setPovertyLevel(povertyLevelByStudentNo.getPovertyLevelName());
			}
		}
		return poorApplyDetailVO;
	}

	/**
	 * 保存/编辑学生困难认定申请方法
	 * @param poorApplyDetail
	 * @return
	 */
	@Override
	public R saveOrUpdatePoorApply(PoorApplyDetail poorApplyDetail) {
		// A record without an id is new, and its approval status is forced to "11" whatever the
		// caller sent; edits keep their status.
		if(poorApplyDetail.getId()==null){
			//新增需重置状态为未提交
			poorApplyDetail.setApprovalStatus("11");
		}
		// The duplicate check runs before saving; saveOrUpdate then inserts when the id is null
		// and updates otherwise.
		boolean repeatCheck = repeatCheck(poorApplyDetail.getStudentId(), poorApplyDetail.getItemId(), poorApplyDetail.getSchoolYear(), poorApplyDetail.getId());
		if(repeatCheck){
			return R.fail("该学生指定资助项目已存在，不可重复添加");
		}
		return R.status(saveOrUpdate(poorApplyDetail));
	}

	/**
	 * 重复性校验
	 * @param studentId
	 * @param itemId
	 * @param schoolYear
	 * @param applyId
	 * @return
	 */
	@Override
	public boolean repeatCheck(String studentId, String itemId,String schoolYear, Long applyId) {
		// Counts records with the same school year, student and item. When applyId is given, that
		// record itself is excluded, so editing record 5 only clashes with other records.
		long res = count(Wrappers.<PoorApplyDetail>lambdaQuery()
			.eq(PoorApplyDetail::getSchoolYear,schoolYear)
			.eq(PoorApplyDetail::getStudentId, studentId)
			.eq(PoorApplyDetail::getItemId,itemId)
			.ne(applyId!=null,PoorApplyDetail::getId,applyId));
		return res > 0;
	}
}
