/*
 * Serves compensation records: paged and unpaged queries, single-record detail, one-by-one
 * deletion with counts, and spreadsheet import. Paged results and detail get readable names filled
 * in from dictionary caches and the region cache. The import template is a list of rows whose
 * columns each carry one dropdown option list, drawn from business dictionaries, the usable
 * batches of the batch service and the region values. Imported rows are turned into records and
 * saved in one batch insert.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.support.entity.CompensateRecord;
import com.drarara.stuwork.support.excel.template.CompensateRecordTemplate;
import com.drarara.stuwork.support.mapper.CompensateRecordMapper;
import com.drarara.stuwork.support.service.ICompensateBatchService;
import com.drarara.stuwork.support.service.ICompensateRecordService;
import com.drarara.stuwork.support.vo.CompensateBatchVO;
import com.drarara.stuwork.support.vo.CompensateRecordVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 基层就业补偿记录表 服务实现类
 *
 */
@Service
public class CompensateRecordServiceImpl extends BasicServiceImpl<CompensateRecordMapper, CompensateRecord> implements ICompensateRecordService {
    @Override
    public IPage<CompensateRecordVO> selectCompensateRecordPage(IPage<CompensateRecordVO> page, CompensateRecordVO compensateRecord) {
        // Wraps the keyword for a LIKE match, e.g. "abc" becomes "%abc%", and changes the passed
        // VO in place.
        if(StrUtil.isNotBlank(compensateRecord.getQueryKey())){
            compensateRecord.setQueryKey("%"+ compensateRecord.getQueryKey()+"%");
        }
        List<CompensateRecordVO> list = baseMapper.selectCompensateRecordPage(page, compensateRecord);
        if(list!=null&&!list.isEmpty()){
            // Names are only filled in when rows came back, so an empty page is returned as is.
            list.forEach(this::setDictName);
        }

        return page.setRecords(list);
    }

    @Override
    public List<CompensateRecordVO> selectCompensateRecordList(CompensateRecordVO compensateRecord) {
        if (StrUtil.isNotBlank(compensateRecord.getQueryKey())) {
            compensateRecord.setQueryKey("%" + compensateRecord.getQueryKey() + "%");
        }
        // Passing null instead of a page makes the same mapper query return every match; unlike
        // the paged method, no dictionary names are filled in.
        List<CompensateRecordVO> list = baseMapper.selectCompensateRecordPage(null, compensateRecord);
        return list;
    }

    /**
     * Fetches all four dictionary maps on each call, so a page of 20 rows does these lookups 20
     * times; a code with no entry in its map leaves that name null.
     */
    private void setDictName(CompensateRecordVO compensateRecordVO) {
        Map<String, String> trainingLevelMap = DictCache.getKeyValueMap("training_level");
        Map<String, String> compensateTypeMap = DictBizCache.getKeyValueMap("compensate_type");
        Map<String, String> isSubmitMap = DictBizCache.getKeyValueMap("is_submit");
        Map<String, String> compensateCountMap = DictBizCache.getKeyValueMap("compensate_count");

        // The training level comes from the system dictionary, while the other three codes come
        // from business dictionaries.
        compensateRecordVO.setTrainingLevelName(trainingLevelMap.get(compensateRecordVO.getTrainingLevel()));
        compensateRecordVO.setCompensateCountName(compensateCountMap.get(compensateRecordVO.getCompensateCount()));
        compensateRecordVO.setCompensateTypeName(compensateTypeMap.get(compensateRecordVO.getCompensateType()));
        compensateRecordVO.setIsSubmitName(isSubmitMap.get(compensateRecordVO.getIsSubmit()));
        // The stored work place code is turned into a combined province, city and county name.
        compensateRecordVO.setWorkPlaceName(BaseCache.getProvinceCityCountyName(compensateRecordVO.getWorkPlace()));
    }

    @Override
    public R deleteByIds(List<Long> ids) {
        int cntSuccess = 0, cntFail = 0;
        boolean res;
        for (Long id : ids) {
            res =this.deleteById(id);
            if(res){
                cntSuccess++;
            }else {
                cntFail++;
            }
        }
        // Unlike the batch services, the message gives no reason, since deleteById does nothing
        // but remove the row.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条", cntSuccess, cntFail));
    }

    @Transactional
    boolean deleteById(Long id) {
        return this.removeById(id);
    }

    @Override
    public CompensateRecordVO getCompensateRecordDetail(Long id) {
        CompensateRecordVO detail = baseMapper.getCompensateRecordDetail(id);
        // The mapper may return null for an unknown id, and names are filled in only when a record
        // exists.
        if (detail!=null){
            setDictName(detail);
        }
        return detail;
    }

    /**
     * Each column takes its options from its own list, and the row count is the longest list's
     * length. For example, with 4 batches, 3 types, 2 counts, 2 submit values and 30 places, there
     * are 30 rows, and the batch column is filled only in rows 0 to 3.
     */
    @Override
    public List<CompensateRecordTemplate> importTemplate() {
        // 模板下拉数据：批次、补偿类型、补偿次数、是否提交、工作地点
        List<String> compensateType = DictBizCache.getValueList("compensate_type");
        List<String> isSubmit = DictBizCache.getValueList("is_submit");
        List<String> compensateCount = DictBizCache.getValueList("compensate_count");
        // 可用批次
        ICompensateBatchService batchService = SpringUtil.getBean(ICompensateBatchService.class);
        List<CompensateBatchVO> usableBatch = batchService.getUsableBatch();
        // A null result from getUsableBatch is treated as zero batches, so the batch column stays
        // empty.
        int len = usableBatch != null ? usableBatch.size() : 0;
        List<String> provinceCityValList = BaseCache.getProvinceCityValList();
        int[] arr = {isSubmit.size(), compensateType.size(), compensateCount.size(), provinceCityValList.size(), len};
        // The sort only serves to put the largest of the five sizes last, and that size becomes
        // the row count.
        Arrays.sort(arr);
        int max = arr[arr.length - 1];
        List<CompensateRecordTemplate> templates = new ArrayList<>(max);
        for (int i = 0; i < max; i++) {
            CompensateRecordTemplate template = new CompensateRecordTemplate();
            if (i<len){
                template.setBatchName(usableBatch.get(i).getBatchName());
            }
            if (i<compensateType.size()) {
                template.setCompensateType(compensateType.get(i));
            }
            if (i<compensateCount.size()) {
                template.setCompensateCount(compensateCount.get(i));
            }
            if (i<isSubmit.size()){
                template.setIsSubmit(isSubmit.get(i));
            }
            if (i<provinceCityValList.size()){
                template.setWorkPlace(provinceCityValList.get(i));
            }
            templates.add(template);
        }
        return templates;
    }

    @Override
    public boolean importCompensateRecord(List<CompensateRecordTemplate> list, BladeUser user) {
        // A null or empty import saves nothing and reports false.
        if (list == null || list.isEmpty()) {
            return false;
        }
        List<CompensateRecord> list1 = list.stream().map(tem -> {
            CompensateRecord record = new CompensateRecord();
            record.setIsSubmit(tem.getIsSubmit());
            record.setCompensateCount(tem.getCompensateCount());
            // The actual amount is converted with Integer.valueOf; if it cannot be converted, an
            // exception is thrown before anything is saved.
            record.setActualAmount(Integer.valueOf(tem.getActualAmount()));
            record.setBatchId(tem.getBatchId());
            record.setStudentId(tem.getStudentId());
            return record;
        }).collect(Collectors.toList());
        // All converted rows are inserted together in one saveBatch call.
        return this.saveBatch(list1);
    }
}
