/*
 * Serves student insurance records: paged and full listings, a detail view that joins a record
 * with its batch, an Excel export, an import template and a batch import. The page, list and
 * export paths all run baseMapper.selectInsuranceStudentPage, and the list and export paths pass a
 * null page to get every matching row. The export turns stored dictionary keys into display
 * labels. The template lists the dictionary values row by row. getDetail relies on the injected
 * batch service for the year, amount and effective dates.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.nacos.common.utils.StringUtils;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InsuranceBatch;
import com.drarara.stuwork.daily.entity.InsuranceStudent;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentExportTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentImportTemplate;
import com.drarara.stuwork.daily.mapper.InsuranceStudentMapper;
import com.drarara.stuwork.daily.service.IInsuranceBatchService;
import com.drarara.stuwork.daily.service.IInsuranceStudentService;
import com.drarara.stuwork.daily.vo.InsuranceStudentVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生保险 服务实现类
 **/
@Service
public class InsuranceStudentServiceImpl extends BasicServiceImpl<InsuranceStudentMapper, InsuranceStudent> implements IInsuranceStudentService {
	/**
	 * Batch service, used only by getDetail to load the batch a student record belongs to.
	 */
	@Autowired
	private IInsuranceBatchService insuranceBatchService;

	@Override
	public IPage<InsuranceStudentVO> selectInsuranceStudentPage(IPage<InsuranceStudentVO> page, InsuranceStudentVO insuranceStudent) {
		// A non-blank key is wrapped for LIKE matching, so "abc" becomes "%abc%". This changes the
		// caller's VO in place, and a blank key is passed through untouched.
		if (StrUtil.isNotBlank(insuranceStudent.getQueryKey())) {
			insuranceStudent.setQueryKey("%" + insuranceStudent.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectInsuranceStudentPage(page, insuranceStudent));
	}

	@Override
	public InsuranceStudentVO getDetail(InsuranceStudent insuranceStudent) {
		// The record is matched on the argument's fields. requireNonNull makes a null copy result
		// fail at once, and student itself is dereferenced below for its batch id.
		InsuranceStudent student = baseMapper.selectOne(Condition.getQueryWrapper(insuranceStudent));
		InsuranceStudentVO insuranceStudentVO = Objects.requireNonNull(BeanUtil.copy(student, InsuranceStudentVO.class));
		// The batch is found through a probe entity that holds only the record's batch id. Its
		// year, pay amount and effective start and end times are then copied onto the VO.
		InsuranceBatch insuranceBatch = new InsuranceBatch();
		insuranceBatch.setId(student.getBatchId());
		InsuranceBatch one = insuranceBatchService.getOne(Condition.getQueryWrapper(insuranceBatch));
		insuranceStudentVO.setInsuranceYear(one.getInsuranceYear());
		insuranceStudentVO.setPayAmount(one.getPayAmount());
		insuranceStudentVO.setEffectiveStartTime(one.getEffectiveStartTime());
		insuranceStudentVO.setEffectiveEndTime(one.getEffectiveEndTime());
		return insuranceStudentVO;
	}

	@Override
	public List<InsuranceStudentVO> selectInsuranceStudentList(InsuranceStudentVO insuranceStudent) {
		// A null page means no paging. Unlike the paged method, the query key is not wrapped in %
		// here.
		return baseMapper.selectInsuranceStudentPage(null,insuranceStudent);
	}

	@Override
	public List<InsuranceStudentExportTemplate> export(InsuranceStudentVO insuranceStudentVO) {
		// These maps turn stored keys into labels. A key missing from a map gives a null cell.
		Map<String, String> payStatusMap=DictCache.getKeyValueMap("pay_status");
		Map<String, String> yearMap=DictCache.getKeyValueMap("year");
		Map<String, String> bankNameMap=DictBizCache.getKeyValueMap("bank_name");
		List<InsuranceStudentVO> list =  baseMapper.selectInsuranceStudentPage(null, insuranceStudentVO);
		List<InsuranceStudentExportTemplate> templates= new ArrayList<>();
		String regex = "[\u4e00-\u9fa5]";
		//编译正则表达式
		Pattern p = Pattern.compile(regex);
		Matcher m=null;
		// A null or empty result returns the same empty list as the loop would.
		if (list!=null&&!list.isEmpty()){
			for (InsuranceStudentVO vo:list) {
				InsuranceStudentExportTemplate template= new InsuranceStudentExportTemplate();
				// A bank value with no CJK character is treated as a dictionary key and swapped
				// for its bank_name label. A value that already holds such a character is exported
				// as stored.
				if (StringUtils.isNotBlank(vo.getDepositBank())){
					m= p.matcher(vo.getDepositBank());
					if (!m.find()){
						template.setDepositBank(bankNameMap.get(vo.getDepositBank()));
					}else {
						template.setDepositBank(vo.getDepositBank());
					}
				}

				template.setStudentNo(vo.getStudentNo());
				template.setStudentName(vo.getStudentName());
				template.setIdCard(vo.getIdCard());
				template.setInsuranceName(vo.getInsuranceName());
				template.setInsuranceYear(yearMap.get(vo.getInsuranceYear()));
				template.setDeptName(vo.getDeptName());
				template.setMajorName(vo.getMajorName());
				template.setClassName(vo.getClassName());
				template.setBankCardNo(vo.getBankCardNo());
				// String.valueOf on a null amount writes the text "null".
				template.setPayAmount(String.valueOf(vo.getPayAmount()));
				template.setPayStatus(payStatusMap.get(vo.getPayStatus()));
				// Pay time is written as yyyy-MM-dd only when present; otherwise the cell stays
				// unset.
				if (vo.getPayTime()!=null){
					template.setPayTime(String.valueOf(DateUtil.format(vo.getPayTime(),"yyyy-MM-dd")));

				}
				templates.add(template);
			}
			return templates;
		}else {
			return templates;
		}

	}

	@Override
	public List<InsuranceStudentImportTemplate> exportTemplate() {
		// Row i carries the i-th value of each dictionary list, so each column lists that
		// dictionary's allowed values.
		List<String> bankNameList=DictBizCache.getValueList("bank_name");
		List<String> payStatusList=DictCache.getValueList("pay_status");
		List<String> yearList=DictCache.getValueList("year");
		List<InsuranceStudentImportTemplate> list= new ArrayList<>();
		// Only the year and bank sizes set the row count. With 3 years, 5 banks and 2 statuses
		// there are 5 rows: statuses fill rows 0–1, years rows 0–2 and banks rows 0–4.
		int maxList=yearList.size();
		if (bankNameList.size()>yearList.size()){
			maxList=bankNameList.size();
		}
		// If the bank dictionary is empty, no rows are made even when years or statuses exist.
		if (bankNameList.size()>0){
			for (int i=0;i<maxList;i++){
				InsuranceStudentImportTemplate template = new InsuranceStudentImportTemplate();
				if (i<payStatusList.size()){
					template.setPayStatus(payStatusList.get(i));                // 缴费状态
				}
				if (i<yearList.size()){
					template.setInsuranceYear(yearList.get(i));               // 保险年度
				}
				if (i<bankNameList.size()){
					template.setDepositBank(bankNameList.get(i));                   // 开户银行
				}
				list.add(template);
			}
		}

		return list;
	}

	@Override
	public boolean importExcel(List<InsuranceStudentImportTemplate> successList, BladeUser user) {
		// Every row is converted before anything is saved, so a row whose ids or date fail to
		// convert stops the whole import.
		List<InsuranceStudent> list = successList.stream().map(m -> {
			InsuranceStudent insuranceStudent = new InsuranceStudent();
			insuranceStudent.setStudentId(Long.valueOf(m.getStudentId()));
			insuranceStudent.setBatchId(Long.valueOf(m.getBatchId()));
			insuranceStudent.setInsuranceTypeId(Long.valueOf(m.getInsuranceTypeId()));
			insuranceStudent.setDepositBank(m.getDepositBank());
			insuranceStudent.setBankCardNo(m.getBankCardNo());
			insuranceStudent.setPayStatus(m.getPayStatus());
			// Pay time text is parsed with the yyyy-MM-dd pattern.
			insuranceStudent.setPayTime(DateUtil.parse(m.getPayTime(),"yyyy-MM-dd"));
			// Each imported record gets the current time, the importing user's id and data source
			// "0".
			insuranceStudent.setCreateTime(new Date());
			insuranceStudent.setCreateUser(user.getUserId());
			insuranceStudent.setDataSources("0");
			return insuranceStudent;
		}).collect(Collectors.toList());
		// Inserts all converted records in one saveBatch call and returns its result.
		return saveBatch(list);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		// Runs removeById in a transaction that rolls back on any exception.
		return removeById(id);
	}
}
