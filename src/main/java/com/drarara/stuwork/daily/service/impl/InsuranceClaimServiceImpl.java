/*
 * Handles insurance-claim records. The paged search and the unpaged list use the same mapper
 * query; the list and export versions pass a null page. Export turns each result row into a flat
 * template with the amounts as text and the date as yyyy-MM-dd. The template download builds one
 * blank row per "year" dictionary value. The import converts template rows that have already been
 * checked into entities, stamps the creator and time, and saves them all in one batch.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InsuranceClaim;
import com.drarara.stuwork.daily.excel.template.InsuranceClaimExportTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceClaimImportTemplate;
import com.drarara.stuwork.daily.mapper.InsuranceClaimMapper;
import com.drarara.stuwork.daily.service.IInsuranceClaimService;
import com.drarara.stuwork.daily.vo.InsuranceClaimVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 保险理赔信息 服务实现类
 * </p>
 */
@Service
public class InsuranceClaimServiceImpl extends BasicServiceImpl<InsuranceClaimMapper, InsuranceClaim> implements IInsuranceClaimService {

    @Override
    public IPage<InsuranceClaimVO> selectInsuranceClaimPage(IPage<InsuranceClaimVO> page, InsuranceClaimVO insuranceClaim) {
        // The filter must not be null. The key is wrapped in % on the caller's object, so "li"
        // becomes "%li%".
        if(StrUtil.isNotBlank(insuranceClaim.getQueryKey())){
            insuranceClaim.setQueryKey("%"+insuranceClaim.getQueryKey()+"%");
        }

        return page.setRecords(baseMapper.selectInsuranceClaimPage(page, insuranceClaim));
    }

    @Override
    public List<InsuranceClaimVO> selectInsuranceClaimList(InsuranceClaimVO insuranceClaimVO) {
        // A null page reuses the paged query to return all matching rows as a plain list. The key
        // is not wrapped here, so it is passed as given.
        return baseMapper.selectInsuranceClaimPage(null,insuranceClaimVO);
    }

    @Override
    public List<InsuranceClaimExportTemplate> export(InsuranceClaimVO insuranceClaimVO) {
        List<InsuranceClaimVO> list = baseMapper.selectInsuranceClaimPage(null, insuranceClaimVO);
        List<InsuranceClaimExportTemplate> templates = new ArrayList<>();
        // No matches gives an empty list, never null.
        if(list == null || list.isEmpty()){
            return templates;
        }
        for(InsuranceClaimVO insuranceClaimVO1 : list){
            InsuranceClaimExportTemplate template = new InsuranceClaimExportTemplate();
            template.setStudentNo(insuranceClaimVO1.getStudentNo());
            template.setStudentName(insuranceClaimVO1.getStudentName());
            template.setIdCard(insuranceClaimVO1.getIdCard());
            template.setInsuranceName(insuranceClaimVO1.getInsuranceName());
            template.setInsuranceYear(insuranceClaimVO1.getInsuranceYear());
            template.setDeptName(insuranceClaimVO1.getDeptName());
            template.setMajorName(insuranceClaimVO1.getMajorName());
            template.setClassName(insuranceClaimVO1.getClassName());
            // String.valueOf turns a null amount into the text "null", not an empty cell.
            template.setIncurredAmount(String.valueOf(insuranceClaimVO1.getIncurredAmount()));
            template.setClaimAmount(String.valueOf(insuranceClaimVO1.getClaimAmount()));
            // The claim date is formatted to day precision, matching the yyyy-MM-dd format the
            // import parses.
            template.setClaimDate(DateUtil.format(insuranceClaimVO1.getClaimDate(),"yyyy-MM-dd"));
            template.setClaimReason(insuranceClaimVO1.getClaimReason());
            templates.add(template);
        }
        return templates;
    }
    @Override
    public List<InsuranceClaimImportTemplate> exportTemplate() {
        List<InsuranceClaimImportTemplate> list = new ArrayList<>();
        //保险年度
        List<String> yearList = DictCache.getValueList("year");
        // With 3 years in the dictionary there are 3 rows, each carrying one year, and only the
        // first row carries the example claim date.
        if(yearList.size()>0){
            for(int i=0;i<yearList.size();i++){
                InsuranceClaimImportTemplate template = new InsuranceClaimImportTemplate();
                if(i==0){
                    template.setClaimDate("例：2023-07-10");
                }
                template.setInsuranceYear(yearList.get(i));
                list.add(template);
            }
        }

        return list;
    }

    @Override
    public boolean importExcel(List<InsuranceClaimImportTemplate> successList, BladeUser user) {
        // Every field is parsed before anything is saved. A non-numeric id throws
        // NumberFormatException, and a malformed amount fails in BigDecimal, so one bad row stops
        // the whole import.
        List<InsuranceClaim> list = successList.stream().map(m -> {
            InsuranceClaim insuranceClaim = new InsuranceClaim();
            insuranceClaim.setStudentId(Long.valueOf(m.getStudentId()));
            insuranceClaim.setBatchId(Long.valueOf(m.getBatchId()));
            insuranceClaim.setInsuranceTypeId(Long.valueOf(m.getInsuranceTypeId()));
            insuranceClaim.setIncurredAmount(new BigDecimal(m.getIncurredAmount()));
            insuranceClaim.setClaimAmount(new BigDecimal(m.getClaimAmount()));
            insuranceClaim.setClaimDate(DateUtil.parse(m.getClaimDate(),"yyyy-MM-dd"));
            insuranceClaim.setClaimReason(m.getClaimReason());
            insuranceClaim.setCreateTime(new Date());
            // The user must not be null; the creator id comes from the logged-in user.
            insuranceClaim.setCreateUser(user.getUserId());
            return insuranceClaim;
        }).collect(Collectors.toList());
        // The rows are written only after the whole list has been built, in one saveBatch call.
        return saveBatch(list);

    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteById(Long id) {
        // Transactional with rollbackFor Exception, so checked exceptions roll back too.
        return removeById(id);
    }

}
