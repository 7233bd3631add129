/*
 * Handles insurance payment records, in the same shape as the claim service. Paged and unpaged
 * queries share one mapper call. Export translates the payment status and year codes to labels
 * through dictionary maps loaded once per call. The import template lines up the status values and
 * year values side by side, one value of each per row. The import parses validated template rows
 * into entities marked with data source "0" and saves them in one batch.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InsurancePay;
import com.drarara.stuwork.daily.excel.template.InsurancePayExportTemplate;
import com.drarara.stuwork.daily.excel.template.InsurancePayImportTemplate;
import com.drarara.stuwork.daily.mapper.InsurancePayMapper;
import com.drarara.stuwork.daily.service.IInsurancePayService;
import com.drarara.stuwork.daily.vo.InsurancePayVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 保险缴费信息 服务实现类
 * </p>
 */
@Service
public class InsurancePayServiceImpl extends BasicServiceImpl<InsurancePayMapper, InsurancePay> implements IInsurancePayService {

    @Override
    public IPage<InsurancePayVO> selectInsurancePayPage(IPage<InsurancePayVO> page, InsurancePayVO insurancePay) {
        // The filter must not be null. The key is wrapped on the caller's object, so "wang"
        // becomes "%wang%".
        if(StrUtil.isNotBlank(insurancePay.getQueryKey())){
            insurancePay.setQueryKey("%"+insurancePay.getQueryKey()+"%");
        }

        return page.setRecords(baseMapper.selectInsurancePayPage(page, insurancePay));
    }

    @Override
    public List<InsurancePayVO> selectInsurancePayList(InsurancePayVO insurancePay) {

        // A null page returns every matching row. Unlike the paged call, the key is not wrapped
        // first.
        return baseMapper.selectInsurancePayPage(null, insurancePay);
    }

    @Override
    public List<InsurancePayExportTemplate> export(InsurancePayVO insurancePayVO) {
        //缴费状态
        Map<String, String> payStatusMap = DictCache.getKeyValueMap("pay_status");
        //保险年度
        Map<String, String> yearMap = DictCache.getKeyValueMap("year");
        // The two maps are loaded once before the query and reused for every row. A code that is
        // not in a map leaves that column null.
        List<InsurancePayVO> list = baseMapper.selectInsurancePayPage(null, insurancePayVO);
        List<InsurancePayExportTemplate> templates = new ArrayList<>();
        if(list ==null || list.isEmpty()){
            return templates;
        }
        for(InsurancePayVO insurancePayVO1 :list){
            InsurancePayExportTemplate template = new InsurancePayExportTemplate();
            template.setStudentNo(insurancePayVO1.getStudentNo());
            template.setStudentName(insurancePayVO1.getStudentName());
            template.setIdCard(insurancePayVO1.getIdCard());
            template.setInsuranceName(insurancePayVO1.getInsuranceName());
            // Unlike the claim export, the year is turned from its dictionary key into its label.
            template.setInsuranceYear(yearMap.get(insurancePayVO1.getInsuranceYear()));
            template.setDeptName(insurancePayVO1.getDeptName());
            template.setMajorName(insurancePayVO1.getMajorName());
            template.setClassName(insurancePayVO1.getClassName());
            // A null amount becomes the text "null".
            template.setPayAmount(String.valueOf(insurancePayVO1.getPayAmount()));
            template.setPayStatus(payStatusMap.get(insurancePayVO1.getPayStatus()));
            // Rows without a pay time keep an empty column; only present times are formatted as
            // yyyy-MM-dd.
            if(insurancePayVO1.getPayTime() != null) {
                template.setPayTime(String.valueOf(DateUtil.format(insurancePayVO1.getPayTime(), "yyyy-MM-dd")));
            }
            templates.add(template);
        }
        return templates;
    }

    @Override
    public List<InsurancePayImportTemplate> exportTemplate() {
        //缴费状态
        List<String> payStatusList = DictCache.getValueList("pay_status");
        //保险年度
        List<String> yearList = DictCache.getValueList("year");
        List<InsurancePayImportTemplate> list = new ArrayList<>();
        // The row count is the larger of the two list sizes. With 3 statuses and 5 years there are
        // 5 rows: rows 0 to 2 hold both a status and a year, and rows 3 and 4 hold only a year.
        int maxList = yearList.size();
        if(payStatusList.size()> yearList.size()){
            maxList = payStatusList.size();
        }
        for(int i=0;i<maxList;i++){
            InsurancePayImportTemplate template = new InsurancePayImportTemplate();
            if(i<payStatusList.size()){
                template.setPayStatus(payStatusList.get(i));
            }
            if(i<yearList.size()){
                template.setInsuranceYear(yearList.get(i));
            }
            list.add(template);
        }
        return list;
    }

    @Override
    public boolean importExcel(List<InsurancePayImportTemplate> successList, BladeUser user) {
        // Ids and amounts are parsed strictly, so a bad value throws and stops the import before
        // saveBatch runs. The status and year are stored as given.
        List<InsurancePay> list = successList.stream().map(m -> {
            InsurancePay insurancePay = new InsurancePay();
            insurancePay.setStudentId(Long.valueOf(m.getStudentId()));
            insurancePay.setInsuranceTypeId(Long.valueOf(m.getInsuranceTypeId()));
            insurancePay.setInsuranceYear(m.getInsuranceYear());
            insurancePay.setPayAmount(new BigDecimal(m.getPayAmount()));
            insurancePay.setPayStatus(m.getPayStatus());
            insurancePay.setPayTime(DateUtil.parse(m.getPayTime(),"yyyy-MM-dd"));
            insurancePay.setCreateTime(new Date());
            insurancePay.setCreateUser(user.getUserId());
            // Every imported row is marked with data source "0".
            insurancePay.setDataSources("0");
            return insurancePay;
        }).collect(Collectors.toList());
        // All converted rows are written together in one batch.
        return saveBatch(list);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteById(Long id) {
        // Transactional with rollbackFor Exception, so checked exceptions roll back too.
        return removeById(id);
    }

}
