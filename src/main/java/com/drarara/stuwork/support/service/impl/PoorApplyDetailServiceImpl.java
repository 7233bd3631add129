/*
 * Serves poverty-support application detail records. Paged and list queries share the mapper's
 * selectPoorApplyDetailPage, and the list variant turns the stored comma-separated range codes
 * into readable names. getExcelImportHelp builds template rows by pairing item/grade rows from the
 * item service with recent school years from the calendar client, and importExcel writes the rows
 * that passed validation. selectStudentLivingDetail adds the current school year's poverty level
 * to the student's living data. saveOrUpdatePoorApply calls repeatCheck before writing, so this
 * path refuses a second application for the same student, item and school year.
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
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;

/**
 * 申请数据详情 服务实现类
 */
@Service
@Slf4j
@AllArgsConstructor
public class PoorApplyDetailServiceImpl extends BasicServiceImpl<PoorApplyDetailMapper, PoorApplyDetail>
	implements IPoorApplyDetailService {

	/**
	 * Supplies the flat item-and-grade rows that fill the import template.
	 */
	private IPoorItemService poorItemService;
	/**
	 * Remote calendar service; its recent-years result fills the school-year columns of the
	 * template.
	 */
	private ISchoolCalendarClient schoolCalendarClient;
	/**
	 * Looks up a student's poverty level for a school year.
	 */
	private IPovertyService povertyService;


	/**
	 * 分页查询
	 *
	 * @param page
	 * @param poorApplyDetail
	 * @return
	 */
	@Override
	public IPage<PoorApplyDetailVO> selectPoorApplyDetailPage(IPage<PoorApplyDetailVO> page, PoorApplyDetailVO poorApplyDetail) {
		// Wraps the key in % for a LIKE match inside the mapper; this changes the caller's VO
		// object itself.
		if (StrUtil.isNotBlank(poorApplyDetail.getQueryKey())) {
			poorApplyDetail.setQueryKey("%" + poorApplyDetail.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectPoorApplyDetailPage(page, poorApplyDetail));
	}

	/**
	 * 类描述：自定义条件查询
	 * @param poorApplyDetail
	 * @return List<PoorApplyDetailVO>
	 */
	@Override
	public List<PoorApplyDetailVO> selectPoorApplyDetailList(PoorApplyDetailVO poorApplyDetail) {
		// 缓存所有数据，匹配使用
		Map<String, String> nationMap = DictCache.getKeyValueMap("nation");
		// A null page makes the same mapper query return every matching row without paging, for
		// the list used outside the paged view.
		List<PoorApplyDetailVO> poorApplyDetailVOS = baseMapper.selectPoorApplyDetailPage(null, poorApplyDetail);
		//处理国家、省份格式
		for (PoorApplyDetailVO applyDetail : poorApplyDetailVOS) {
			// 困难补助
			applyDetail.setSupportCategory("困难补助");
			String supportNationRange = applyDetail.getSupportNationRange();
			String supportProvinceRange = applyDetail.getSupportProvinceRange();
			String supportSchool = applyDetail.getSupportSchoolRange();
			// A row with any blank range keeps its raw codes, but it still has the category set
			// above.
			if (StrUtil.hasBlank(supportSchool,supportNationRange,supportProvinceRange)){
				continue;
			}
			// Each range is a comma-separated list of codes, converted below into
			// semicolon-terminated names.
			String[] nationArr = supportNationRange.split(",");
			String[] provinceArr = supportProvinceRange.split(",");
			String[] schoolArr = supportSchool.split(",");
			StringBuilder nationNameStr = new StringBuilder();
			StringBuilder provinceNameStr = new StringBuilder();
			StringBuilder schoolStr = new StringBuilder();
			for (String nation : nationArr) {
				// An unknown nation code gives a null lookup, which StringBuilder appends as the
				// text "null".
				String nationName = nationMap.get(nation);
				nationNameStr.append(nationName).append(";");
			}
			applyDetail.setSupportNationRange(nationNameStr.toString());
			for (String province : provinceArr) {
				// The region code is resolved to its name through the base-data cache.
				String provinceCityCountyName = BaseCache.getProvinceCityCountyName(province);
				provinceNameStr.append(provinceCityCountyName).append(";");
			}
			applyDetail.setSupportProvinceRange(provinceNameStr.toString());
			for (String grade : schoolArr) {
				// Grade years get the 级 suffix, e.g. "2019,2020" becomes "2019级;2020级;".
				schoolStr.append(grade).append("级;");
			}
			applyDetail.setSupportSchoolRange(schoolStr.toString());
		}
		// Returns the same list the mapper produced, with its elements changed in place.
		return poorApplyDetailVOS;
	}

	/**
	 *  根据学年数量，项目数量给模板
	 * @return
	 */
	@Override
	public List<PoorSupportTemplate> getExcelImportHelp() {
		// 查询所有项目和项目下等级
		List<SupportItemGradeVO> itemList = poorItemService.getAllPoorItemAndGrade();
		// Starts empty, so a failed calendar call yields rows with no year columns instead of a
		// null list.
		List<HashMap<String, Object>> yearList = new ArrayList<>();
		// 查看年份
		R<List<HashMap<String, Object>>> resYears = schoolCalendarClient.getRecentlyYears();
		if (resYears.isSuccess()){
			yearList = resYears.getData();
		}
		// Sorting the two sizes puts the larger one last. With 5 item rows and 3 years, 5 template
		// rows are built, and rows 3 and 4 carry only item fields.
		int[] arrayTemp = new int[]{itemList.size(), yearList.size()};
		Arrays.sort(arrayTemp);
		// 获取数量最大值
		int max = arrayTemp[arrayTemp.length-1];
		// 长度取最大值
		List<PoorSupportTemplate> list = new ArrayList<>(max);
		PoorSupportTemplate template;
		for (int i = 0; i < max; i++) {
			template = new PoorSupportTemplate();
			if (i< itemList.size()){
				template.setItemName(itemList.get(i).getSupportName());
				template.setGradeName(itemList.get(i).getLevelName());
				template.setSupportAmount(itemList.get(i).getLevelAmount());
			}
			if (i< yearList.size()){
				// Each year map must hold "label" and "value" keys, or toString throws.
				template.setSchoolYearName(yearList.get(i).get("label").toString());
				template.setSchoolYear(yearList.get(i).get("value").toString());
			}
			list.add(template);
		}
		return list;
	}

	/**
	 * Turns each validated template row into a new entity with status "12" and the importing user
	 * as creator, saving rows one by one. A failed save is only logged, and the method returns
	 * true once the loop ends; studentId and itemId must be non-null for toString.
	 */
	@Override
	public boolean importExcel(List<PoorSupportTemplate> successList, BladeUser user) {
		// 默认全部可导入
		successList.stream().forEach(x->{
			PoorApplyDetail entity = new PoorApplyDetail();
			entity.setStudentId(x.getStudentId().toString());
			entity.setItemId(x.getItemId().toString());
			entity.setSchoolYear(x.getSchoolYear());
			entity.setApprovalStatus("12");
			entity.setSupportGradeId(x.getGradeId());
			entity.setSupportAmount((new BigDecimal(x.getSupportAmount())));
			entity.setCreateUser(user.getUserId());
			boolean res = save(entity);
			log.info(StrUtil.format("困难补助导入 - res is {}, entity is {}", res, entity.toString()));
		});
		return true;
	}

	/**
	 * 标记使用校验Level
	 * @param levelId
	 * @return
	 */
	@Override
	public boolean checkLevelUsed(Long levelId) {
		// True when at least one application references this grade id.
		int cnt = this.count(Wrappers.<PoorApplyDetail>lambdaQuery()
			.eq(PoorApplyDetail::getSupportGradeId, levelId));
		return cnt>0;
	}

	/**
	 * 标记使用校验Item
	 * @param itemId
	 * @return
	 */
	@Override
	public boolean checkItemUsed(Long itemId) {
		 // True when at least one application references this item id.
		 int cnt = this.count(Wrappers.<PoorApplyDetail>lambdaQuery()
			.eq(PoorApplyDetail::getItemId, itemId));
		return cnt>0;
	}

	/**
	 * 查询学生的生活及经济信息
	 * @return
	 */
	@Override
	public PoorApplyDetailVO selectStudentLivingDetail(String studentNo){
		// Living and economic data come from the mapper; the poverty level is added below only
		// when it can be resolved.
		PoorApplyDetailVO poorApplyDetailVO = baseMapper.selectStudentLivingDetail(studentNo);
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		// With no current term cached, or no level found for that school year, the povertyLevel
		// field keeps whatever the mapper returned.
		if (nowSchoolTerm != null){
			String schoolYear = nowSchoolTerm.getSchoolYear();
			PovertyLevelVO povertyLevelVO = povertyService.getPovertyLevelByStudentNo(studentNo,schoolYear);
			if(Objects.nonNull(povertyLevelVO)) {
				poorApplyDetailVO.setPovertyLevel(povertyLevelVO.getPovertyLevelName());
			}
		}
		return poorApplyDetailVO;
	}

	/**
	 * New records (null id) start with status "11", while updates keep the status the caller sent.
	 * The duplicate check runs before saveOrUpdate and returns R.fail without writing.
	 */
	@Override
	public R saveOrUpdatePoorApply(PoorApplyDetail poorApplyDetail) {
		if (poorApplyDetail.getId() == null){
			poorApplyDetail.setApprovalStatus("11");
		}

		// 判断是否是已经存在的申请
		boolean repeatCheck = repeatCheck(poorApplyDetail.getStudentId(),poorApplyDetail.getItemId(),
			poorApplyDetail.getSchoolYear(), poorApplyDetail.getId());
		if (repeatCheck){
			return  R.fail("该学生指定资助项目已存在，不可重复添加");
		}

		return  R.status(saveOrUpdate(poorApplyDetail));
	}

	/**
	 * Counts rows with the same school year, student and item. When applyId is set, that row is
	 * left out, so editing application 7 does not collide with itself, but a different row 9 with
	 * the same three values makes this true.
	 */
	@Override
	public boolean repeatCheck(String studentId, String itemId, String schoolYear, Long applyId) {
		int res = this.count(Wrappers.<PoorApplyDetail>lambdaQuery()
			.eq(PoorApplyDetail::getSchoolYear,schoolYear)
			.eq(PoorApplyDetail::getStudentId,studentId)
			.eq(PoorApplyDetail::getItemId,itemId)
			.ne(applyId != null, BasicEntity::getId,applyId)
		);
		return res>0;
	}
}
