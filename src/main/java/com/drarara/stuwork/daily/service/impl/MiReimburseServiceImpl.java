/*
 * Handles medical-insurance reimbursement records. Most queries pass straight to the mapper, and
 * free-text keys are first wrapped in SQL LIKE wildcards. `calculate` splits a consultation amount
 * into a reimbursed part, capped by the remaining quota, and a part the person pays. Spreadsheet
 * imports turn template rows into new records stamped with the current user and tenant. Deletion
 * removes records one id at a time and reports how many succeeded and how many failed.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.MiReimburse;
import com.drarara.stuwork.daily.excel.template.MiReimburiseImportTemplate;
import com.drarara.stuwork.daily.mapper.MiReimburseMapper;
import com.drarara.stuwork.daily.service.IMiReimburseService;
import com.drarara.stuwork.daily.vo.MiReimburseStatisticVO;
import com.drarara.stuwork.daily.vo.MiReimburseVO;
import com.drarara.stuwork.daily.vo.MiUserInfoVO;

import java.math.BigDecimal;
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
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MiReimburseServiceImpl extends BasicServiceImpl<MiReimburseMapper, MiReimburse> implements IMiReimburseService {

	@Override
	public MiReimburseVO selectMiReimburseById(Long id){
		return baseMapper.selectReimburseById(id);
	}

	@Override
	public IPage<MiReimburseVO> selectMiReimbursePage(IPage<MiReimburseVO> page, MiReimburseVO miReimburse){
		// A non-blank key is surrounded with % so the mapper can match it anywhere in a column.
		// The caller's VO is changed in place rather than copied.
		if(StrUtil.isNotBlank(miReimburse.getQueryKey())){
			miReimburse.setQueryKey("%"+miReimburse.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectMiReimbursePage(page, miReimburse));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Each id is removed separately, so one failed removal does not stop the rest. The
		// response is always a success whose message carries both counts and a fixed reason text
		// for failures.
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
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "医保报销表已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		return this.removeById(id);
	}

	@Override
	public MiReimburseVO getRemainReimburseByYear(String idCard, String insuredYear)  {
		return baseMapper.getRemainReimburseByYear(idCard, insuredYear);
	}

	@Override
	public MiReimburseVO calculate(MiReimburseVO miReimburseVO) {
		// The ratio arrives as a percentage string, for example "80", and is divided by 100 before
		// use.
		BigDecimal reimburseRadio = new BigDecimal(miReimburseVO.getReimburseRadio()); //报销比例
		BigDecimal consultationAmount = miReimburseVO.getConsultationAmount();//诊疗金额
		BigDecimal remainReimburse = miReimburseVO.getRemainReimburse();//剩余可报销金额

		BigDecimal overallReimburseAmount;//报销金额
		// The reimbursement is the ratio share of the amount, capped at the remaining quota.
		// Amount 1000 at 80 gives 800, which is kept if 1000 remains but replaced by 500 if only
		// 500 remains. When the two are equal, the quota branch gives the same value.
		if (consultationAmount.multiply(reimburseRadio.divide(new BigDecimal("100"))).compareTo(remainReimburse) < 0) {
			//诊疗金额*（报销比例/100）小于剩余报销额度
			overallReimburseAmount = consultationAmount.multiply(reimburseRadio.divide(new BigDecimal("100")));
		}else {
			//诊疗金额*（报销比例/100）大于剩余报销额度
			overallReimburseAmount = remainReimburse;
		}
		miReimburseVO.setOverallReimburseAmount(overallReimburseAmount);
		// The person pays the rest, so the two parts always add up to the consultation amount:
		// 1000 - 800 = 200, or 1000 - 500 = 500.
		miReimburseVO.setPersonPayAmount(consultationAmount.subtract(overallReimburseAmount));
		// The same VO that came in is filled in and returned.
		return miReimburseVO;
	}

	@Override
	public IPage<MiReimburseStatisticVO> selectReimburseStatistic(IPage<MiReimburseStatisticVO> page, MiReimburseStatisticVO miReimburseStatisticVO) {
		List<MiReimburseStatisticVO> list = baseMapper.selectReimburseStatistic(page, miReimburseStatisticVO);
		return page.setRecords(list);
	}

	@Override
	public List<MiReimburiseImportTemplate> exportTemplate() {
		// The list holds exactly one template object with no fields set.
		List<MiReimburiseImportTemplate> list = new ArrayList<>();
		MiReimburiseImportTemplate template = new MiReimburiseImportTemplate();
		list.add(template);
		return list;
	}

	@Override
	public boolean importReimburse(List<MiReimburiseImportTemplate> miRMBTemps, BladeUser user) {
		List<MiReimburse> list = miRMBTemps.stream().map(m -> {
			MiReimburse miReimburse = new MiReimburse();
			miReimburse.setPersonId(m.getPersonId());
			miReimburse.setIdCard(m.getIdCard());
			miReimburse.setReimburseYear(m.getReimburseYear());
			// The reimbursement time is midnight at the start of today in the server's default
			// zone, whatever the row holds. `createTime` below keeps the full current instant
			// instead.
			miReimburse.setReimburseTime(Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant()));
			miReimburse.setConsultationAmount(m.getConsultationAmount());
			miReimburse.setOverallReimburseAmount(m.getOverallReimburseAmount());
			miReimburse.setPersonPayAmount(m.getPersonPayAmount());
			miReimburse.setReimburseType(m.getReimburseType());
			miReimburse.setCreateUser(user.getUserId());
			miReimburse.setCreateTime(new Date());
			miReimburse.setTenantId(user.getTenantId());
			miReimburse.setIsDeleted(0);
			return miReimburse;
		}).collect(Collectors.toList());
		// All rows are saved in a single batch call.
		return this.saveBatch(list);
	}

	@Override
	public Map<String, List<MiReimburseVO>> listMyReimburse(MiReimburseVO miReimburseVO) {
		// A null page makes the query return every record matching the VO. The records are then
		// grouped by reimbursement year; `groupingBy` throws if any record's year is null.
		List<MiReimburseVO> list = baseMapper.selectMiReimbursePage(null, miReimburseVO);
		Map<String, List<MiReimburseVO>> map = list.stream().collect(Collectors.groupingBy(MiReimburseVO::getReimburseYear));
		return map;

	}

	@Override
	public List<Map<String, Object>> selectUserQuery(String queryKey) {
		// The key is wrapped in LIKE wildcards only when non-blank; a null or blank key is passed
		// unchanged.
		if(StrUtil.isNotBlank(queryKey)){
			queryKey="%"+queryKey+"%";
		}
		return baseMapper.seletQueryUser(queryKey);
	}

	@Override
	public MiUserInfoVO selectUserInfo(String idCard, String insuredYear) {
		return baseMapper.selectUserInfo(idCard, insuredYear);
	}

	@Override
	public MiUserInfoVO getMyInfo(Long studentId) {
		return baseMapper.getMyInfo(studentId);
	}
}
