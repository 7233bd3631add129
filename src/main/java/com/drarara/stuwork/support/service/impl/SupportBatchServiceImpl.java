/*
 * Manages support batches across categories. getDetail assembles a batch with its items and its
 * per-node approval time limits, grouped by type for subsidy and allowance batches. For tuition
 * batches it also adds the difficulty levels and whether they may still be edited.
 * batchSaveOrUpdate normalises dates, changes only schedule fields of an existing batch, replaces
 * items only while no applications exist, and then saves the approval time limits. Removal deletes
 * items, tuition levels and the batch unless tuition applications exist; poverty and quantization
 * saves allow one batch per category, school year and term; node listing sorts workflow nodes by a
 * dictionary.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.support.dto.ApproveNodeDTO;
import com.drarara.stuwork.support.dto.BatchApproveTimeDTO;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.BatchApproveTime;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.entity.TuitionBatchLevel;
import com.drarara.stuwork.support.mapper.SupportBatchMapper;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IBatchApproveTimeService;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.tuition.mapper.TuitionDetailMapper;
import com.drarara.stuwork.support.tuition.service.ITuitionBatchLevelService;
import com.drarara.stuwork.support.vo.BatchApproveTimeVO;
import com.drarara.stuwork.support.vo.SupportBatchItemVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.DictBiz;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class SupportBatchServiceImpl extends BasicServiceImpl<SupportBatchMapper, SupportBatch> implements ISupportBatchService {
    /**
     * Item rows of a batch: read for the detail and the lists, replaced on save and deleted on
     * removal.
     */
    private  ISupportBatchItemService supportBatchItemService;
    /**
     * Approval time limit rows for each workflow node of a batch.
     */
    private IBatchApproveTimeService batchApproveTimeService;
    /**
     * Tuition difficulty level rows of a batch, shown in the detail and deleted together with the
     * batch.
     */
    private ITuitionBatchLevelService tuitionBatchLevelService;
    /**
     * Used only to count the tuition applications of a batch when deciding whether it may be
     * removed.
     */
    private TuitionDetailMapper tuitionDetailMapper;
    @Override
    public SupportBatchVO getDetail(SupportBatch supportBatch) {
        // The batch is found from the given example; requireNonNull throws when no batch is
        // copied, and detail is used again below for its category.
        SupportBatch detail = getOne(Condition.getQueryWrapper(supportBatch));
        SupportBatchVO vo = Objects.requireNonNull(BeanUtil.copy(detail, SupportBatchVO.class));
        List<SupportBatchItemVO> lstItem = supportBatchItemService.getItemsByBatchId(vo.getId());
        vo.setItemList(lstItem);
        //查询批次相关节点的审批时限
        BatchApproveTimeVO paramVO = new BatchApproveTimeVO();
        paramVO.setBatchCategory(detail.getBatchCategory());
        // Time limits are filtered by the stored batch's category and by the id the caller passed
        // in.
        paramVO.setBatchId(supportBatch.getId());
        List<BatchApproveTime> batchApproveTimeList = batchApproveTimeService.list(Condition.getQueryWrapper(paramVO));
        //用于前端展示的结果集
        if (CollectionUtil.isNotEmpty(batchApproveTimeList)) {
            List<BatchApproveTimeDTO> resultList = new ArrayList<>();
            if ("support_category_subsidy".equals(detail.getBatchCategory()) ||
                    "support_category_allowance".equals(detail.getBatchCategory())) {
                //生活补助、津贴：根据类型进行分组
                Map<Long, List<BatchApproveTime>> typeMap = batchApproveTimeList.stream().filter(obj -> Func.isNotEmpty(obj.getTypeId())).collect(Collectors.groupingBy(BatchApproveTime::getTypeId));
                for (Map.Entry<Long, List<BatchApproveTime>> entry : typeMap.entrySet()) {
                    BatchApproveTimeDTO batchApproveTimeDTO = new BatchApproveTimeDTO();
                    batchApproveTimeDTO.setTypeId(entry.getKey());
                    batchApproveTimeDTO.setTypeName(entry.getValue().get(0).getTypeName());
                    batchApproveTimeDTO.setBatchApproveTimeList(entry.getValue());
                    resultList.add(batchApproveTimeDTO);
                }
            } else {
                //不存在类型, 直接展示
                batchApproveTimeList.forEach(entity -> {
                    BatchApproveTimeDTO dto = new BatchApproveTimeDTO();
                    dto.setBatchApproveTimeList(batchApproveTimeList);
                    resultList.add(dto);
                });
            }
            vo.setBatchApproveTimeDTOList(resultList);
        }

        // Only tuition batches get their level rows added here.
        if("batch_category_tuition".equals(vo.getBatchCategory())) {
            //如果是学费补偿,则补齐难度级别
            List<TuitionBatchLevel> tuitionBatchLevelList =
                    tuitionBatchLevelService.list(Wrappers.<TuitionBatchLevel>lambdaQuery().eq(TuitionBatchLevel::getBatchId, vo.getId()));
            // levelAmountType is taken from the first level row, so all levels of a batch are read
            // as sharing one amount type; with no rows it stays unset.
            if(CollectionUtil.isNotEmpty(tuitionBatchLevelList)) {
                //防止当前批次没有级别
                vo.setLevelAmountType(tuitionBatchLevelList.get(0).getLevelAmountType());
            }
            // isEditLevel ends as "0" once any tuition application exists for the batch, and as
            // "1" otherwise.
            vo.setTuitionBatchLevelList(tuitionBatchLevelList);
            //是否允许编辑标志
            vo.setIsEditLevel("1");
            //学生根据批次已经申请了学费,则不允许修改学费难度
            if(baseMapper.getTuitionApplyedCount(vo.getId())>0){
                vo.setIsEditLevel("0");
            }else {
                vo.setIsEditLevel("1");
            }

        }
        return vo;
    }

    @Override
    public IPage<SupportBatchVO> selectSocialBatchPage(IPage<SupportBatchVO> page, SupportBatchVO supportBatch) {
        if(StrUtil.isNotBlank(supportBatch.getQueryKey())){
            supportBatch.setQueryKey("%"+supportBatch.getQueryKey()+"%");
        }
        List<SupportBatchVO> list=setSupportBatchItem(page,supportBatch);
        return page.setRecords(list);
    }
    private List<SupportBatchVO> setSupportBatchItem(IPage<SupportBatchVO> page, SupportBatchVO supportBatch){
        List<SupportBatchVO> batchList = baseMapper.selectSupportBatchPage(page, supportBatch);
        for (SupportBatchVO batchVO: batchList
             ) {
            List<SupportBatchItemVO> itemList = supportBatchItemService.getItemsByBatchId(batchVO.getId());
            String itemNames = itemList.stream().map(item-> item.getSupportName()).collect(Collectors.joining(";"));
            batchVO.setItemNames(itemNames);
            batchVO.setItemList(itemList);
        }
        return batchList;
    }
    @Override
    public List<SupportBatchVO> selectSocialBatchList(SupportBatchVO supportBatch) {
        List<SupportBatchVO> list=setSupportBatchItem(null,supportBatch);
        return list;
    }

    @Override
    @Transactional
    public boolean batchSaveOrUpdate(SupportBatchVO socialBatch) {
        //设置申请开始时间和申请结束时间的开始时间和结束时间
        socialBatch.setStartTime(DateUtil.beginOfDay(socialBatch.getStartTime()));
        // The end date covers its whole day up to the last millisecond. The approval date and the
        // data fill date also move to the end of their day, but only when they are set.
        socialBatch.setEndTime(DateUtil.endOfDay(socialBatch.getEndTime()));
        if (Func.isNotEmpty(socialBatch.getApprovedDate())) {
            socialBatch.setApprovedDate(DateUtil.endOfDay(socialBatch.getApprovedDate()));
        }
        if (Func.isNotEmpty(socialBatch.getDataFillDate())) {
            socialBatch.setDataFillDate(DateUtil.endOfDay(socialBatch.getDataFillDate()));
        }
        //保存批次信息
        if (socialBatch.getId() != null) {
            // For an existing batch, the stored row is loaded and only its schedule and approval
            // fields are overwritten, so the category, school year and other fields keep their
            // stored values. The rest of the method still reads the category from the submitted
            // object.
            SupportBatch supportBatch = getById(socialBatch.getId());
            supportBatch.setStartTime(socialBatch.getStartTime());
            supportBatch.setEndTime(socialBatch.getEndTime());
            supportBatch.setApprovedDate(socialBatch.getApprovedDate());
            supportBatch.setDataFillDate(socialBatch.getDataFillDate());
            supportBatch.setTutorStartTime(socialBatch.getTutorStartTime());
            supportBatch.setTutorEndTime(socialBatch.getTutorEndTime());
            supportBatch.setDeptStartTime(socialBatch.getDeptStartTime());
            supportBatch.setDeptEndTime(socialBatch.getDeptEndTime());
            supportBatch.setPublicityStartTime(socialBatch.getPublicityStartTime());
            supportBatch.setPublicityEndTime(socialBatch.getPublicityEndTime());
            supportBatch.setIsDisableApprove(socialBatch.getIsDisableApprove());
            supportBatch.setIsLimitApproveTime(socialBatch.getIsLimitApproveTime());
            updateById(supportBatch);
        } else {
            // A new batch is inserted in full, which fills in its id for the item rows and
            // approval time rows below.
            save(socialBatch);
        }
        //如果不存在申报信息, 保存子项信息
        Integer applyCount = 0;
        // applyCount counts live applications: allowance applications by batch id, and subsidy
        // applications by the ids of the batch's live items. Any other category keeps 0. The
        // application services are fetched from the Spring context at the point of use.
        if ("support_category_allowance".equals(socialBatch.getBatchCategory())) {
            //特殊津贴申请信息个数
            applyCount = SpringUtil.getBean(IAllowanceApplyDetailService.class).count(Wrappers.<AllowanceApplyDetail>lambdaQuery()
                    .eq(AllowanceApplyDetail::getBatchId, socialBatch.getId())
                    .eq(AllowanceApplyDetail::getIsDeleted, 0));
        }else if ("support_category_subsidy".equals(socialBatch.getBatchCategory())) {
            //生活补助申请信息个数
            List<SupportBatchItem> batchItemList = supportBatchItemService.list(Wrappers.<SupportBatchItem>lambdaQuery().
                    eq(SupportBatchItem::getBatchId, socialBatch.getId()).
                    eq(SupportBatchItem::getIsDeleted, 0));
            // With no live items, the subsidy count stays 0.
            if (CollUtil.isNotEmpty(batchItemList)) {
                List<Long> batchItemIdList = batchItemList.stream().map(batchItem -> batchItem.getId()).collect(Collectors.toList());
                applyCount = SpringUtil.getBean(ISubsidyApplyDetailService.class).count(Wrappers.<SubsidyApplyDetail>lambdaQuery()
                        .in(SubsidyApplyDetail::getBatchItemId, batchItemIdList)
                        .eq(SubsidyApplyDetail::getIsDeleted, 0));
            }
        }

        // Items are replaced only while no application exists, because subsidy applications hold
        // item ids and reinsertion gives every item a new id. A null or empty incoming list leaves
        // the existing items unchanged.
        if( applyCount == 0){
            List<SupportBatchItemVO> itemList=socialBatch.getItemList();
            if (CollUtil.isNotEmpty(itemList)) {
                //先删除所有子项信息
                supportBatchItemService.remove(Wrappers.<SupportBatchItem>lambdaQuery().eq(SupportBatchItem::getBatchId,socialBatch.getId()));
                //重新插入子项信息
                itemList.forEach(item -> {
                    // Cleared ids make each item an insert; the batch id is set and isDeleted is
                    // reset to 0.
                    item.setId(null);
                    item.setBatchId(socialBatch.getId());
                    item.setIsDeleted(0);
                    supportBatchItemService.save(item);
                });
            }
        }
        //保存该批次下的各个节点设置的审批时间
        BatchApproveTimeVO batchApproveTimeVO = new BatchApproveTimeVO();
        // The approval time VO is always saved. It carries node rows, each DTO copied by property
        // into a BatchApproveTime, only when the limit flag is "1"; otherwise it holds just the
        // flag.
        batchApproveTimeVO.setBatchId(socialBatch.getId());
        batchApproveTimeVO.setBatchCategory(socialBatch.getBatchCategory());
        batchApproveTimeVO.setIsLimit(socialBatch.getIsLimitApproveTime());
        //如果该批次限时限制没有勾选,就不需要保存节点信息
        if ("1".equals(socialBatch.getIsLimitApproveTime())) {
            batchApproveTimeVO.setBatchApproveTimeList(socialBatch.getBatchApproveTimeDTOList().stream().map(dto -> BeanUtil.copyProperties(dto, BatchApproveTime.class)).collect(Collectors.toList()));
        }
        batchApproveTimeService.saveBatchApproveTime(batchApproveTimeVO);
        return true;
    }

    @Override
    public R removeBatch(List<Long> ids) {
        int cntSuccess = 0, cntFail = 0;
        // Each id is removed by its own call, and ids whose batch is in use count as failures. For
        // example, three ids with one used tuition batch report 2 succeeded and 1 failed, together
        // with the in-use reason.
        for (Long id : ids) {
            boolean res = removeBatch(id);
            if (res) {
                cntSuccess++;
            } else {
                cntFail++;
            }
        }
       return  R.success(StrUtil.format("操作成功，删除成功{}条，失败{}条 ({})！",cntSuccess,cntFail,"批次已被使用, 不可删除"));
    }

    @Override
    public boolean repeatCheck(String schoolYear, Long itemId, Long batchId) {
        int cnt = baseMapper.repeatCheck(schoolYear, itemId, batchId);
        // True when the mapper counts at least one matching batch for the school year, item and
        // batch id.
        return cnt > 0 ? true : false;
    }

    /**
     * 根据id删除批次信息
     * @param id 批次id
     * @return: true表示删除成功, false表示删除失败
     */
    @Transactional
    boolean removeBatch(Long id) {
        // A batch in use keeps all of its rows and counts as a failure.
        if (checkUsed(id)) {
            //根据批次id校验是否已被使用
            return false;
        }
        // Child rows go first: the items, then the tuition levels, then the batch row itself.
        supportBatchItemService.remove(Wrappers.<SupportBatchItem>lambdaQuery().eq(SupportBatchItem::getBatchId, id));
        tuitionBatchLevelService.remove(Wrappers.<TuitionBatchLevel>lambdaQuery().eq(TuitionBatchLevel::getBatchId, id));
        removeById(id);
        return true;
    }

    /**
     * 根据id校验批次是否被使用
     * @param id 批次id
     * @return: true表示已被使用, false 表示未被使用
     */
    private boolean checkUsed(Long id) {
        // Only a tuition batch that exists and has at least one application counts as used. A
        // missing id returns false, and no other category is ever blocked.
        SupportBatch supportBatch = getById(id);
        if (supportBatch != null) {
            if ("batch_category_tuition".equals(supportBatch.getBatchCategory())) {
                int applyCount = tuitionDetailMapper.getApplyCountByBatchId(supportBatch.getId());
                if (applyCount > 0) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 保存或者修改批次
     * @param socialBatch 批次信息
     */
    @Override
    public boolean povertyBatchSaveOrUpdate(SupportBatchVO socialBatch) {
        boolean isSuccess;
        // A new batch is rejected when any batch already has the same category, school year and
        // term. On update the batch's own id is left out, so saving it unchanged passes, but
        // moving it onto the year and term of another batch throws.
        if(Func.isEmpty(socialBatch.getId())){
            int count = count(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getBatchCategory,socialBatch.getBatchCategory())
                    .eq(SupportBatch::getSchoolYear,socialBatch.getSchoolYear())
                    .eq(SupportBatch::getSchoolTerm,socialBatch.getSchoolTerm())
            );
            if(count >0){
                throw new ApiException("本学年学期已有贫困生申请批次了");
            }
            isSuccess = save(socialBatch);
        }else{
            int count = count(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getBatchCategory,socialBatch.getBatchCategory())
                    .eq(SupportBatch::getSchoolYear,socialBatch.getSchoolYear())
                    .eq(SupportBatch::getSchoolTerm,socialBatch.getSchoolTerm())
                    .ne(SupportBatch::getId,socialBatch.getId())
            );
            if(count >0){
                throw new ApiException("本学年学期已有贫困生申请批次了");
            }
            isSuccess = updateById(socialBatch);
        }
        //保存该批次下的各个节点设置的审批时间
        if (isSuccess) {
            // Approval time limits are written only after the save or update succeeded, so the
            // batch id is set; node rows are included only when the limit flag is "1".
            BatchApproveTimeVO batchApproveTimeVO = new BatchApproveTimeVO();
            batchApproveTimeVO.setBatchId(socialBatch.getId());
            batchApproveTimeVO.setBatchCategory(socialBatch.getBatchCategory());
            batchApproveTimeVO.setIsLimit(socialBatch.getIsLimitApproveTime());
            //如果该批次限时限制没有勾选,就不需要保存节点信息
            if ("1".equals(socialBatch.getIsLimitApproveTime())) {
                batchApproveTimeVO.setBatchApproveTimeList(socialBatch.getBatchApproveTimeDTOList().stream().map(dto -> BeanUtil.copyProperties(dto, BatchApproveTime.class)).collect(Collectors.toList()));
            }
            batchApproveTimeService.saveBatchApproveTime(batchApproveTimeVO);
        }
        return isSuccess;
    }

    /**
     * 保存量化批次
     *
     * @param batchVO 批次信息
     * @return 是否保存成功
     */
    @Override
    public boolean quantizationBatchSaveOrUpdate(SupportBatchVO batchVO) {
        boolean isSuccess;
        // Quantization batches follow the same one-per-category, school year and term rule as
        // poverty batches, with their own message and no approval time rows.
        if(Func.isEmpty(batchVO.getId())){
            int count = count(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getBatchCategory,batchVO.getBatchCategory())
                    .eq(SupportBatch::getSchoolYear,batchVO.getSchoolYear())
                    .eq(SupportBatch::getSchoolTerm,batchVO.getSchoolTerm())
            );
            if(count >0){
                throw new ApiException("本学年学期已有量化批次数据");
            }
            isSuccess = save(batchVO);
        }else{
            int count = count(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getBatchCategory,batchVO.getBatchCategory())
                    .eq(SupportBatch::getSchoolYear,batchVO.getSchoolYear())
                    .eq(SupportBatch::getSchoolTerm,batchVO.getSchoolTerm())
                    .ne(SupportBatch::getId,batchVO.getId())
            );
            if(count >0){
                throw new ApiException("本学年学期已有量化批次数据");
            }
            isSuccess = updateById(batchVO);
        }
        return isSuccess;
    }

    @Override
    public List<SupportBatchVO> batchListByItemId(Long itemId, String category, String schoolYear) {
        // Delegates to the mapper with the item id, the category and the school year.
        return this.getBaseMapper().batchListByItemId(itemId,category,schoolYear);
    }

    /**
     * 根据批次标识查询节点列表
     *
     * @param batchCategory: 批次类别
     * @return: 包含isEqual和approveNodeList的结果集
     */
    @Override
    public R<Map<String, Object>> getNodeListByBatchCategory(String batchCategory) {
        // The category picks a workflow URL key from the flow_url dictionary. A category not
        // listed here leaves the URL empty, and a key missing from the dictionary gives null.
        Map<String, String> flowUrlMap = DictCache.getKeyValueMap("flow_url");
        String flowUrl = "";
        if ("support_category_poverty".equals(batchCategory)) {
            flowUrl = flowUrlMap.get("stuwork_poverty_apply");
        } else if ("support_category_tuition".equals(batchCategory)) {
            flowUrl = flowUrlMap.get("stuwork_tuition_apply");
        } else if ("support_category_social_support".equals(batchCategory)) {
            flowUrl = flowUrlMap.get("social_support");
        } else if ("support_category_quantization".equals(batchCategory)) {
            flowUrl = flowUrlMap.get("stuwork_quantization_apply");
        }
        List<DictBiz> dictBizList = DictBizCache.getList("formflow_node_sort");
        Map<String, Object> resultMap = new HashMap<>();
        List<ApproveNodeDTO> nodeList = new ArrayList<>();
        ApproveNodeDTO approveNodeDTO = new ApproveNodeDTO();
        //根据流程地址获取应用id, 再获取其节点信息
        String yyid = CommonBatchApproveUtils.getYyid(flowUrl);
        Map<String, String> yyidNodeMap = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
        if (yyidNodeMap != null) {
            // 工作流节点名称和id
            List<Map<String, String>> itemNodeList = new ArrayList<>();
            // 工作流节点名称集合
            List<String> tempNodeNameList = new ArrayList<>();
            for (Map.Entry<String, String> entry : yyidNodeMap.entrySet()) {
                //工作流节点名字，有可能包含"发起"节点，且节点的先后顺序不确定，所以这里要过滤，方便做比较
                if (entry.getKey().contains("发起") || entry.getKey().contains("提交") || entry.getKey().contains("申请")) {
                    continue;
                } else {
                    Map<String, String> nodeMap = new HashMap<>();
                    nodeMap.put("nodeName", entry.getKey());
                    nodeMap.put("nodeId", entry.getValue());
                    tempNodeNameList.add(entry.getKey());
                    //遍历工作流节点名字
                    Integer sort = 99;
                    // Sort starts at 99. The first formflow_node_sort entry whose dictValue
                    // appears inside the node name supplies its sort instead, so a matching entry
                    // with sort 2 gives "2". An unmatched node keeps 99 and sorts after entries
                    // below 99.
                    for (int i = 0; i < dictBizList.size(); i++) {
                        //通过字典对应的节点和工作流上的节点名字比较，获取节点排序值sort
                        if (entry.getKey().contains(dictBizList.get(i).getDictValue())) {
                            sort = dictBizList.get(i).getSort();
                            break;
                        } else {
                            continue;
                        }
                    }
                    nodeMap.put("sort", sort.toString());
                    itemNodeList.add(nodeMap);
                }
            }
            //对节点集合进行排序
            if (CollectionUtil.isNotEmpty(itemNodeList)) {
                // Sort values are stored as strings and parsed back for an ascending comparison;
                // nodes with equal values keep their map order because sorting an ordered stream
                // is stable.
                itemNodeList = itemNodeList.stream().sorted((node1, node2) -> (Integer.parseInt(node1.get("sort")) - Integer.parseInt(node2.get("sort")))).collect(Collectors.toList());
            }
            approveNodeDTO.setNodeList(itemNodeList);
        }
        resultMap.put("isEqual", "1");
        resultMap.put("approveNodeList", nodeList);
        return R.data(resultMap);
    }

}
