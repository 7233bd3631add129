/*
 * Manages honesty score records: paged listing, bulk deletion with a count report, an Excel
 * template built from dictionaries and indicators, and import of filled templates. Paged listing,
 * lookup by id and the dictionary-decorated list all reuse the mapper's selectHonestyPage, passing
 * no page for the unpaged cases. Imported rows are stamped with the importing user, tenant,
 * current time and a not-deleted flag, then saved in one batch.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.Honesty;
import com.drarara.stuwork.daily.entity.HonestyIndicator;
import com.drarara.stuwork.daily.excel.template.HonestyImportTemplate;
import com.drarara.stuwork.daily.mapper.HonestyMapper;
import com.drarara.stuwork.daily.service.IHonestyService;
import com.drarara.stuwork.daily.vo.HonestyVO;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *  服务实现类
 *
 */
@Service
public class HonestyServiceImpl extends BasicServiceImpl<HonestyMapper, Honesty> implements IHonestyService {

	@Override
	public IPage<HonestyVO> selectHonestyPage(IPage<HonestyVO> page, HonestyVO honesty) {
		// Wraps the key for a contains-match without trimming, e.g. "Li" becomes "%Li%"; honesty
		// must be non-null.
		if(StrUtil.isNotBlank(honesty.getQueryKey())){
			honesty.setQueryKey("%" + honesty.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectHonestyPage(page, honesty));
	}

	/**
	 * Each id is removed on its own, so one failure does not stop the rest. The reply is always a
	 * success carrying both counts, e.g. three ids with one failure report 2 and 1, followed by
	 * the fixed in-use note.
	 */
	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess,cntFail,"诚信管理表已被使用，不可删除"));
	}
	@Transactional
	boolean deleteById(Long id){
		return removeById(id);
	}

	/**
	 * Runs the unpaged query with the given filters, then keeps only rows whose id equals
	 * honesty's id, so the list may be empty.
	 */
	@Override
	public List<HonestyVO> selectById(HonestyVO honesty) {
		List<HonestyVO> list = baseMapper.selectHonestyPage(null,honesty);
		List<HonestyVO> resultList = list.stream().filter(vo->vo.getId().equals(honesty.getId())).collect(Collectors.toList());
		return resultList;

	}
	/**
	 * Builds template rows column by column. Row i carries the i-th school year, term and
	 * indicator wherever that list is long enough, and only row 0 carries the date-format hint.
	 */
	@Override
	public List<HonestyImportTemplate> exportTemplate() {
		//获取打分类型字典数据
		Map<String, String> scoreType = DictBizCache.getKeyValueMap("score_type");
		List<HonestyImportTemplate> list = new ArrayList<>();
		List<String> schoolYearNames = DictCache.getValueList("school_year");
		List<String> schoolTermNames = DictCache.getValueList("school_term");
		List<String> dateFormat = new ArrayList<>();
		dateFormat.add("[yyyy-MM-dd]格式,如2022-05-13");
		//获取诚信指标数据
		List<HonestyIndicator> indecitorList = baseMapper.selectIndicator();
		int size = 0;
		if(indecitorList != null && indecitorList.size()>0){
			// The row count is the larger of the indicator and school-year counts, or zero when
			// there are no indicators. E.g. 3 indicators and 5 years give 5 rows, with indicators
			// in rows 0 to 2; term names beyond that count are dropped.
			size = indecitorList.size()>schoolYearNames.size()?indecitorList.size():schoolYearNames.size();
		}

		for(int i=0;i<size;i++){
			HonestyImportTemplate temp = new HonestyImportTemplate();
			if(i<schoolYearNames.size()){
				temp.setSchoolYear(schoolYearNames.get(i));
			}
			if(i<schoolTermNames.size()){
				temp.setSchoolTerm(schoolTermNames.get(i));
			}
			if(i<dateFormat.size()){
				temp.setRegistDate(dateFormat.get(i));
			}
			if(i<indecitorList.size()){
				temp.setIndicatorName(indecitorList.get(i).getIndicatorName());
				// The indicator stores a score-type key and the template shows its dictionary
				// value; an unknown key gives null.
				temp.setScoreType(scoreType.get(indecitorList.get(i).getScoreType()));
			}
			list.add(temp);
		}
		return list;
	}

	@Override
	public boolean importExcel(List<HonestyImportTemplate> listTemplate, BladeUser user) {
		List<Honesty> list = listTemplate.stream().map(m -> {
			Honesty honesty = new Honesty();
			honesty.setSchoolYear(m.getSchoolYear());
			honesty.setSchoolTerm(m.getSchoolTerm());
			honesty.setIndicatorId(m.getIndicatorId());
			honesty.setStudentId(m.getStudentId());
			// The score text is parsed as BigDecimal, so a null or non-numeric score throws before
			// saveBatch and nothing is saved.
			honesty.setScore(new BigDecimal(m.getScore()));
			honesty.setReason(m.getReason());
			// A null or empty date becomes midnight today in the system time zone. Any other value
			// must be yyyy-MM-dd; one that fails to parse prints its stack trace and leaves
			// registDate unset.
			if(m.getRegistDate() == null|| m.getRegistDate().equals("")){
				honesty.setRegistDate(Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant()));
			}else{
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				try {
					honesty.setRegistDate(simpleDateFormat.parse(m.getRegistDate()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if(m.getRemark() != null && !m.getRemark().equals("")){
				honesty.setRemark(m.getRemark());
			}
			honesty.setCreateUser(user.getUserId());
			honesty.setCreateTime(new Date());
			honesty.setIsDeleted(0);
			honesty.setTenantId(user.getTenantId());
			return honesty;
		}).collect(Collectors.toList());

		// Converts every row first and then writes them all with a single saveBatch call.
		return saveBatch(list);
	}

	@Override
	public List<HonestyIndicator> selectIndicator() {
		return baseMapper.selectIndicator();
	}

	/**
	 * 查询诚信记录，并将学年、学期、打分类型转换为字典名称
	 */
	@Override
	public List<HonestyVO> selectHonesty(HonestyVO honestyVO) {
		List<HonestyVO> list = baseMapper.selectHonestyPage(null, honestyVO);
		Map<String, String> schoolYearMap = DictCache.getKeyValueMap("school_year");
		Map<String, String> schoolTermMap = DictCache.getKeyValueMap("school_term");
		Map<String, String> scoreTypeMap = DictBizCache.getKeyValueMap("score_type");
		// Codes are replaced by their names in the same fields, so a code missing from its
		// dictionary becomes null.
		list.forEach(honestyVO1 -> {
			honestyVO1.setSchoolYear(schoolYearMap.get(honestyVO1.getSchoolYear()));
			honestyVO1.setSchoolTerm(schoolTermMap.get(honestyVO1.getSchoolTerm()));
			honestyVO1.setScoreType(scoreTypeMap.get(honestyVO1.getScoreType()));
		});
		return list;
	}
}
