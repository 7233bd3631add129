/*
 * Manages student bonus batches: creating and updating a batch with its linked bonus types and
 * quota rows, reading batch detail with dictionary category paths and approval time windows,
 * allocating quotas by role, building export rows, listing the bonus types a user may apply for,
 * and comparing the approval nodes of several types. Both save and update finish by sending
 * approval-time settings to the remote batch-approve-time service under category "type_bonus", and
 * only when every local write reported success. Whether an update may rewrite the whole batch
 * depends on checkRemove: once detail rows reference the batch, only its time windows and flags
 * change. Role aliases fetched through sysClient narrow what department managers see and how their
 * quota rows are marked.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.bonus.dto.BonusTypeDTO;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusBatchRefType;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.excel.template.ExportBatchTemplate;
import com.drarara.stuwork.bonus.mapper.BonusBatchMapper;
import com.drarara.stuwork.bonus.service.IBonusBatchRefTypeService;
import com.drarara.stuwork.bonus.service.IBonusBatchService;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusQuotaDetailService;
import com.drarara.stuwork.bonus.service.ICounterDeptTreeService;
import com.drarara.stuwork.bonus.util.CrowdCoverUtil;
import com.drarara.stuwork.bonus.util.UpdateUtil;
import com.drarara.stuwork.bonus.vo.BonusBatchQueryVO;
import com.drarara.stuwork.bonus.vo.BonusBatchSimpleQueryVO;
import com.drarara.stuwork.bonus.vo.BonusBatchVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverParamVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverResultVO;
import com.drarara.stuwork.support.dto.ApproveNodeDTO;
import com.drarara.stuwork.support.dto.BatchApproveTimeDTO;
import com.drarara.stuwork.support.entity.BatchApproveTime;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.feign.IBatchApproveTimeClient;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.vo.BatchApproveTimeVO;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.entity.Dict;
import org.springblade.system.entity.DictBiz;
import org.springblade.system.feign.IDictClient;
import org.springblade.system.feign.ISysClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生奖励批次 服务实现类
 */
@Service
public class BonusBatchServiceImpl extends BasicServiceImpl<BonusBatchMapper, BonusBatch> implements IBonusBatchService {

    /**
     * Link rows between a batch and its bonus types; saveVO inserts them and updateVOById rewrites
     * them through UpdateUtil.
     */
    @Autowired
    private IBonusBatchRefTypeService bonusBatchRefTypeService;

    /**
     * Quota rows per batch and bonus type, written by saveVO and allocation and read back grouped
     * in getDetailAndAllocationById.
     */
    @Autowired
    private IBonusQuotaDetailService bonusQuotaDetailService;

    /**
     * Used only by getExportData, to turn a stored school-year value into its display label.
     */
    @Autowired
    private ISchoolCalendarClient iSchoolCalendarClient;

    /**
     * Used only by getExportData, to load the evaluate_process dictionary.
     */
    @Autowired
    private IDictClient iDictClient;

    /**
     * Supplies the condition set attached to each paged record in getAllBonusTypeRelatedBatch.
     */
    @Autowired
    private IConditionClient conditionClient;

    /**
     * Injected lazily, so the bean is resolved on first use; it is only read in checkRemove.
     */
    @Lazy
    @Autowired
    private IBonusDetailService bonusDetailService;

    /**
     * Crowd-cover lookups: loads the condition details of a bonus type and counts whether the
     * current student matches them.
     */
    @Autowired
    private ICounterDeptTreeService counterDeptTreeService;

    /**
     * Resolves a role id to its alias, which decides the department-manager branches.
     */
    @Autowired
    private ISysClient sysClient;

    /**
     * Gives the department ids managed by a teacher, used to filter quota rows.
     */
    @Autowired
    private IDeptManagerClient deptManagerClient;

    /**
     * Stores and returns approval time windows remotely, keyed by batch id plus category
     * "type_bonus".
     */
    @Autowired
    private IBatchApproveTimeClient batchApproveTimeClient;

    @Override
    public IPage<BonusBatchVO> selectBonusBatchPage(IPage<BonusBatchVO> page, BonusBatchVO bonusBatch) {
        // A missing user makes Assert throw; the user's role id is passed to the mapper, so the
        // rows returned depend on the caller's role.
        BladeUser user = AuthUtil.getUser();;
        Assert.notNull(user,"未获取到用户");
        return page.setRecords(baseMapper.selectBonusBatchPage(page, bonusBatch , user.getRoleId()));
    }

    /**
     * Saves the batch first so its generated id is set on the VO, then stamps that id on each
     * child row. The result is combined with &=, so one false from any saveBatch makes the whole
     * call return false and skips the remote approval-time save.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveVO(BonusBatchVO bonusBatchVO) {
        boolean result = save(bonusBatchVO);
        Long batchId = bonusBatchVO.getId();
        List<BonusBatchRefType> bonusBatchRefTypes = bonusBatchVO.getBonusBatchRefTypes();
        if(CollectionUtil.isNotEmpty(bonusBatchRefTypes)){
            // The id is set before filtering, and entries without a bonus type id are then
            // dropped, so saveBatch may receive an empty list.
            bonusBatchRefTypes.stream().forEach(refType -> refType.setBatchId(batchId));
			bonusBatchRefTypes = bonusBatchRefTypes.stream().filter(bonusBatchRefType -> (bonusBatchRefType.getBonusTypeId() != null)).collect(Collectors.toList());
            result &= bonusBatchRefTypeService.saveBatch(bonusBatchRefTypes);
        }
        // Each inner list is one group of quota rows, saved with its own saveBatch call; empty
        // groups are skipped.
        List<List<BonusQuotaDetail>> bonusQuotaDetailList = bonusBatchVO.getBonusQuotaDetailList();
        if(CollectionUtil.isNotEmpty(bonusQuotaDetailList)){
            for (List<BonusQuotaDetail> bonusQuotaDetails : bonusQuotaDetailList) {
                if(CollectionUtil.isNotEmpty(bonusQuotaDetails)){
                    for (BonusQuotaDetail qd : bonusQuotaDetails) {
                        qd.setBatchId(batchId);
                    }
                    result &= bonusQuotaDetailService.saveBatch(bonusQuotaDetails);
                }
            }
        }

        if(result) {
            BatchApproveTimeVO batchApproveTimeVO = new BatchApproveTimeVO();
            batchApproveTimeVO.setBatchId(bonusBatchVO.getId());
            batchApproveTimeVO.setBatchCategory("type_bonus");
            // The limit flag is always sent; the list of time windows is copied only when the flag
            // is "1", otherwise it is left unset on the request.
            batchApproveTimeVO.setIsLimit(bonusBatchVO.getIsLimitApproveTime());
            if("1".equals(bonusBatchVO.getIsLimitApproveTime())){
                batchApproveTimeVO.setBatchApproveTimeList(BeanUtil.copyProperties(bonusBatchVO.getBatchApproveTimeDTOList(), BatchApproveTime.class));
            }
            batchApproveTimeClient.saveBatchApproveTime(batchApproveTimeVO);
        }
        return result;
    }

    @Override
    public BonusBatchVO getDetailById(BonusBatch bonusBatch) {
        // For each bonus type, builds the path of ids from the top of the bonus_type dictionary
        // down to the type itself.
        BonusBatchVO bonusBatchVO =  baseMapper.selectDetailById(bonusBatch.getId());
        List<BonusTypeVO> bonusTypeVOList = bonusBatchVO.getBonusTypes();
        if(CollectionUtil.isNotEmpty(bonusTypeVOList)){
            List<List<Long>> bonusTypeIdList = new ArrayList<>(bonusTypeVOList.size());
            bonusTypeVOList.forEach(bonusTypeVO -> {
                List<Long> idList = new ArrayList<>();
                idList.add(bonusTypeVO.getId());
                Dict query = new Dict();
                query.setCode("bonus_type");
                query.setDictKey(bonusTypeVO.getTypeName());
                // The type's own dictionary entry is found by code bonus_type and a key equal to
                // the type name; the same query object is then reused with only its id changed to
                // climb to each parent.
                Dict dict = baseMapper.getDictDetail(query);
                idList.add(dict.getId());
                query.setId(dict.getParentId());
                Dict parentDict = baseMapper.getDictDetail(query);
                // Climbing stops at the first ancestor whose key is "-1", and that ancestor is not
                // added. Example: type 42, entry 7 with parent 3, entry 3 with parent 1, entry 1
                // with key "-1" gives [42,7,3].
                while(!"-1".equals(parentDict.getDictKey())){
                    idList.add(parentDict.getId());
                    query.setId(parentDict.getParentId());
                    parentDict = baseMapper.getDictDetail(query);
                }
                // Reversing puts the ancestors first, so [42,7,3] becomes [3,7,42].
                Collections.reverse(idList);
                bonusTypeIdList.add(idList);
            });
            bonusBatchVO.setBonusTypeIdList(bonusTypeIdList);
        }

        // 批次申报时间
        BatchApproveTimeVO paramVO = new BatchApproveTimeVO();
        paramVO.setBatchCategory("type_bonus");
        paramVO.setBatchId(bonusBatch.getId());
        // Only a successful, non-empty response replaces the approval time list; otherwise the VO
        // keeps whatever the mapper returned.
        R<List<BatchApproveTime>> dataR = batchApproveTimeClient.getBatchApproveTimeList(paramVO);
        if (dataR != null && dataR.isSuccess() && CollectionUtil.isNotEmpty(dataR.getData())) {
            List<BatchApproveTimeDTO> resultList = new ArrayList<>();
            List<BatchApproveTime> dataList = dataR.getData();
            // 按项目分组
            Map<Long, List<BatchApproveTime>> typeMap = dataList.stream().filter(obj -> Func.isNotEmpty(obj.getTypeId())).collect(Collectors.groupingBy(BatchApproveTime::getTypeId));
            for (Map.Entry<Long, List<BatchApproveTime>> entry : typeMap.entrySet()) {
                BatchApproveTimeDTO batchApproveTimeDTO = new BatchApproveTimeDTO();
                batchApproveTimeDTO.setTypeId(entry.getKey());
                batchApproveTimeDTO.setTypeName(entry.getValue().get(0).getTypeName());
                batchApproveTimeDTO.setBatchApproveTimeList(entry.getValue());
                resultList.add(batchApproveTimeDTO);
            }
            bonusBatchVO.setBatchApproveTimeDTOList(resultList);
        }
        return bonusBatchVO;
    }

    @Override
    public BonusBatchVO getDetailAndAllocationById(BonusBatch bonusBatch) {
        boolean yxFlag = false;
        List<Long> deptIds = null;

        BladeUser currentUser = SecureUtil.getUser();
        if (currentUser!=null){
            // 用户角色
            String roleAlias = sysClient.getRoleAlias(Long.valueOf(currentUser.getRoleId())).getData();
            if ("dept_manager".equals(roleAlias)) {
                yxFlag = true;
                Long teacherId = currentUser.getUserId();
                deptIds = deptManagerClient.getManagerDeptIdByTeacherId(teacherId).getData();
            }
        }
        // Effectively final copy so the filter lambda below can read the department ids.
        List<Long> deptIdList = deptIds;

        BonusBatchVO bonusBatchVO =  baseMapper.getDetailAndAllocationById(bonusBatch.getId());
        if (bonusBatchVO!=null){
            List<BonusQuotaDetail> bonusQuotaDetails = bonusBatchVO.getBonusQuotaDetails();
            if(CollectionUtil.isNotEmpty(bonusQuotaDetails)){
                // Managers see only rows with operator type "3" in their own departments; if their
                // department list is empty, every row stays visible.
                if(yxFlag && CollectionUtils.isNotEmpty(deptIds)){
                    bonusQuotaDetails = bonusQuotaDetails.stream().filter(item -> "3".equals(item.getOperatorType())).filter(item -> deptIdList.contains(item.getDeptId())).collect(Collectors.toList());
                }
                // Groups rows into one list per bonus type. groupingBy rejects null keys, so every
                // row needs a bonus type id. The flat list is cleared so the response carries only
                // the grouped form.
                List<List<BonusQuotaDetail>> bonusQuotaDetailList = bonusQuotaDetails.stream().collect(Collectors.groupingBy(BonusQuotaDetail::getBonusTypeId)).entrySet().stream().map(e -> e.getValue()).collect(Collectors.toList());
                bonusBatchVO.setBonusQuotaDetailList(bonusQuotaDetailList);
                bonusBatchVO.setBonusQuotaDetails(null);
            }
        }
        return bonusBatchVO;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public R updateVOById(BonusBatchVO bonusBatchVO) {
        boolean result = true;
        // A count above zero means detail records already use this batch, so only dates and flags
        // may change and the linked bonus types are left as they are.
        long cnt = checkRemove(bonusBatchVO.getId());
        if (cnt>0){
            // Starts from the stored row so that fields not copied below keep their saved values.
            BonusBatch batch = (BonusBatch) getById(bonusBatchVO.getId());
            batch.setStartTime(bonusBatchVO.getStartTime());
            batch.setEndTime(bonusBatchVO.getEndTime());
            batch.setIsEnable(bonusBatchVO.getIsEnable());

            batch.setTutorStartTime(bonusBatchVO.getTutorStartTime());
            batch.setTutorEndTime(bonusBatchVO.getTutorEndTime());
            batch.setDeptStartTime(bonusBatchVO.getDeptStartTime());
            batch.setDeptEndTime(bonusBatchVO.getDeptEndTime());
            batch.setIsDisableApprove(bonusBatchVO.getIsDisableApprove());
            batch.setPublicityStartTime(bonusBatchVO.getPublicityStartTime());
            batch.setPublicityEndTime(bonusBatchVO.getPublicityEndTime());

            batch.setIsLimitApproveTime(bonusBatchVO.getIsLimitApproveTime());

            result = updateById(batch);
        }else {
            // With no detail records yet, the whole VO is written and the type links are rebuilt.
            result = updateById(bonusBatchVO);

            Long batchId = bonusBatchVO.getId();
            List<BonusBatchRefType> bonusBatchRefTypes = bonusBatchVO.getBonusBatchRefTypes();
			// Rows without a bonus type id are dropped; the VO must carry a non-null link list on
			// this path.
			bonusBatchRefTypes = bonusBatchRefTypes.stream().filter(bonusBatchRefType -> (bonusBatchRefType.getBonusTypeId() != null)).collect(Collectors.toList());
            // UpdateUtil receives the service, the filtered rows, a template entity and a callback
            // that stamps the batch id on each row it handles.
            result &= UpdateUtil.updateList(bonusBatchRefTypeService, bonusBatchRefTypes,new BonusBatchRefType(), t -> t.setBatchId(batchId));
        }
        // Same approval-time save as in saveVO: the window list is sent only when the limit flag
        // is "1".
        if(result) {
            BatchApproveTimeVO batchApproveTimeVO = new BatchApproveTimeVO();
            batchApproveTimeVO.setBatchId(bonusBatchVO.getId());
            batchApproveTimeVO.setBatchCategory("type_bonus");
            batchApproveTimeVO.setIsLimit(bonusBatchVO.getIsLimitApproveTime());
            if("1".equals(bonusBatchVO.getIsLimitApproveTime())){
                batchApproveTimeVO.setBatchApproveTimeList(BeanUtil.copyProperties(bonusBatchVO.getBatchApproveTimeDTOList(), BatchApproveTime.class));
            }
            batchApproveTimeClient.saveBatchApproveTime(batchApproveTimeVO);
        }

        return R.status(result);
    }

    @Override
    public boolean enable(Long id) {
        // A fresh entity holding only the id and flag 1, written through updateById.
        BonusBatch bonusBatch = new BonusBatch();
        bonusBatch.setId(id);
        bonusBatch.setIsEnable(Integer.parseInt("1"));
        return updateById(bonusBatch);
    }

    @Override
    public boolean disable(Long id) {
        // Mirror of enable with flag 0.
        BonusBatch bonusBatch = new BonusBatch();
        bonusBatch.setId(id);
        bonusBatch.setIsEnable(Integer.parseInt("0"));
        return updateById(bonusBatch);
    }

    @Override
    public R saveOrUpdateVO(BonusBatchVO bonusBatchVO) {
        // A null id means a new batch: saveVO's boolean is wrapped with R.status. Otherwise
        // updateVOById already returns an R.
        return bonusBatchVO.getId()==null ? R.status(saveVO(bonusBatchVO)): updateVOById(bonusBatchVO);
    }

    @Override
    public boolean allocation(BonusBatchVO bonusBatchVO) {
        // No logged-in user raises ServiceException before the role lookup.
        BladeUser user = AuthUtil.getUser();
        if (user==null){
            throw new ServiceException("该用户不存在");
        }
        String roleId = user.getRoleId();
        R<String> roleAliasR = sysClient.getRoleAlias(Long.valueOf(roleId));

        List<List<BonusQuotaDetail>> bonusQuotaDetailList = bonusBatchVO.getBonusQuotaDetailList();
        List<BonusQuotaDetail> bonusQuotaDetails = Lists.newArrayList();
        if(CollectionUtil.isNotEmpty(bonusQuotaDetailList)){
            // Here the alias only has to contain "dept_manager", unlike the exact match in
            // getDetailAndAllocationById.
            if (roleAliasR!=null && roleAliasR.getData()!=null && roleAliasR.getData().contains("dept_manager")){
                // Flattens all groups and marks every row as operator type "3" and class quota "1"
                // before it is written.
                bonusQuotaDetails = bonusQuotaDetailList.stream()
                        .flatMap(Collection::stream)
                        .peek(p -> p.setOperatorType("3"))
                        .peek(p -> p.setIsClassQuota("1"))
                        .collect(Collectors.toList());

                String operatorType = "3";

                String operatorTypeConstant = operatorType;
                // The manager branch returns here. The callback sets the batch id, the first
                // linked type's id and operator type "3", so the VO needs at least one linked
                // bonus type whenever the callback runs.
                return UpdateUtil.updateList(bonusQuotaDetailService, bonusQuotaDetails, new BonusQuotaDetail(), t -> {
                    t.setBatchId(bonusBatchVO.getId());
                    t.setBonusTypeId(bonusBatchVO.getBonusBatchRefTypes().get(0).getBonusTypeId());
                    t.setOperatorType(operatorTypeConstant);
                });
            }

            // Other roles write the flattened rows unchanged. If no groups were sent, an empty
            // list reaches UpdateUtil below.
            bonusQuotaDetails = bonusQuotaDetailList.stream()
                        .flatMap(Collection::stream)
                        .collect(Collectors.toList());
        }
        // Every row handled by the callback gets the first linked bonus type's id, whatever type
        // it was grouped under.
        return UpdateUtil.updateList(bonusQuotaDetailService, bonusQuotaDetails, new BonusQuotaDetail(), t -> {
            t.setBatchId(bonusBatchVO.getId());
            t.setBonusTypeId(bonusBatchVO.getBonusBatchRefTypes().get(0).getBonusTypeId());
        });
    }

    @Override
    public List<ExportBatchTemplate> getExportData(BonusBatchVO bonusBatchVO) {
        BladeUser user = AuthUtil.getUser();
        Assert.notNull(user,"未获取到用户");

        final String DIC_EVALUATE_PROCESS = "evaluate_process";
        List<BonusBatchVO> dbData = new ArrayList<>();
        // Comma-separated ids select those batches directly; without ids, the filter fields and
        // the caller's role id pick the rows.
        if (StringUtil.isNotBlank(bonusBatchVO.getIds())){
            List<String> idList = Func.toStrList(bonusBatchVO.getIds());
            if (idList!=null && idList.size()>0){
                dbData = baseMapper.selectByIds(idList);
            }
        }else {
            dbData = baseMapper.getExportData(bonusBatchVO, user.getRoleId());
        }
        // Both lookups are fetched once before the loop and reused for every exported batch.
        R<List<HashMap<String, Object>>> years = iSchoolCalendarClient.getRecentlyYears();
        R<List<Dict>> process = iDictClient.getList(DIC_EVALUATE_PROCESS);
        List<ExportBatchTemplate> retData = new ArrayList<>();
        for (BonusBatchVO temp : dbData) {
            ExportBatchTemplate template = new ExportBatchTemplate();
            // 评选批次
            template.setName(temp.getBatchName());
            // 开始时间
            template.setStartTime(DateUtil.formatDate(temp.getStartTime()));
            // 结束时间
            template.setEndTime(DateUtil.formatDate(temp.getEndTime()));
            // 学年
            if (years!=null && years.isSuccess()){
                // Each calendar map has "value" and "label"; a match sets the label. If the call
                // succeeded but nothing matches, the school year stays empty, and only a failed
                // call falls back to the raw value.
                years.getData().forEach(map -> {
                    Object value = map.get("value");
                    Object label = map.get("label");
                    if (value!=null && value.equals(temp.getSchoolYear())){
                        template.setSchoolYear(label.toString());
                    }
                });
            }else {
                template.setSchoolYear(temp.getSchoolYear());
            }

            List<BonusTypeVO> types  = temp.getBonusTypes();
            StringBuffer bufName = new StringBuffer();
            // 评选流程
            StringBuffer bufEvaluateProcess = new StringBuffer();

            // Both columns are joined with commas and the trailing comma is removed. Example:
            // types "A" and "B" give "A,B," and then "A,B".
            for (BonusTypeVO typeVO : types) {
                // 项目名称
                bufName.append(typeVO.getName()+",");

                // 评选流程 evaluate_process
                if (process!=null && process.getData()!=null && process.getData().size()>0){
                    for (Dict dict : process.getData()) {
                        // Entries keyed "-1" are skipped; for each type, only the first entry
                        // whose key equals its evaluateProcess is appended.
                        if ("-1".equals(dict.getDictKey())){
                            continue;
                        }
                        if (typeVO.getEvaluateProcess().equals(dict.getDictKey())){
                            bufEvaluateProcess.append(dict.getDictValue()+",");
                            break;
                        }
                    }
                }
            }
            // 项目名称，去掉末尾逗号
            String typeNames = bufName.length() > 0 ? bufName.deleteCharAt(bufName.length()-1).toString() : "";
            template.setTypeNames(typeNames);

            String evaluateProcess = bufEvaluateProcess.length() > 0 ? bufEvaluateProcess.deleteCharAt(bufEvaluateProcess.length()-1).toString() : "";
            template.setEvaluateProcess(evaluateProcess);

            // 是否启用
            if (temp.getIsEnable()==1){
                template.setIsEnable("已启用");
            }else {
                template.setIsEnable("未启用");
            }

            retData.add(template);
        }
        return retData;
    }

    @Override
    public long checkRemove(Long id) {
        // Counts the detail rows that point at the batch; updateVOById uses a count above zero to
        // restrict edits.
        return bonusDetailService.count(Wrappers.<BonusDetail>lambdaQuery().eq(BonusDetail::getBatchId, id));
    }

    /**
     * 获取所有奖励类型关联的批次
     * @param bonusType
     * @param page
     * @return
     */
    @Override
    public IPage<BonusTypeDTO> getAllBonusTypeRelatedBatch(IPage<BonusTypeVO> page, BonusType bonusType) {
        //获取用户信息
        BladeUser user = AuthUtil.getUser();;
        // The mapper returns every row for the account, with no paging in SQL; crowd filtering and
        // paging happen in memory below.
        Assert.notNull(user,"未获取到用户信息");
        Assert.notNull(user.getAccount(),"未获取到用户登录账号");
        List<BonusTypeDTO> bonusTypeDTOList = baseMapper.getAllBonusTypeRelatedBatch(bonusType,user.getAccount());
        System.out.println("size = "+bonusTypeDTOList.size());

        List<BonusTypeDTO> applyBonusTypeListCrowdCover = new ArrayList<>();
        for (BonusTypeDTO bonusTypeDTO : bonusTypeDTOList) {
            // Gives each DTO a nested batch VO built from the batch columns carried on the same
            // row.
            BonusBatchVO bonusBatchVO = new BonusBatchVO();
            bonusBatchVO.setId(bonusTypeDTO.getBatchId());
            bonusBatchVO.setSchoolYear(bonusTypeDTO.getSchoolYear());
            bonusBatchVO.setSchoolTerm(bonusTypeDTO.getSchoolTerm());
            bonusBatchVO.setBatchName(bonusTypeDTO.getBatchName());
            bonusBatchVO.setStartTime(bonusTypeDTO.getStartTime());
            bonusBatchVO.setEndTime(bonusTypeDTO.getEndTime());
            bonusTypeDTO.setBonusBatch(bonusBatchVO);

            // Crowd rules are looked up under the fixed business category string and the bonus
            // type id; an empty parameter list means the type is open to everyone.
            List<CrowdCoverResultVO> crowdCoverResultVOS = counterDeptTreeService.selectConditionParamDetailsByBizCategoryAndItemId("drarara-stuwork-bonus", bonusTypeDTO.getId());
            List<CrowdCoverParamVO> crowdCoverParamVOS =  CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
            // 如果为空则说明没有圈定人群
            if(crowdCoverParamVOS.size() <= 0){
                applyBonusTypeListCrowdCover.add(bonusTypeDTO);
                continue;
            }
            // 如果圈人群参数不为空则根据请求用户ID查询是否有数据，有数据说明支持在该用户能参加该项目
            if(counterDeptTreeService.selectSchoolStudentCount(crowdCoverParamVOS, AuthUtil.getUserId())>0){
                applyBonusTypeListCrowdCover.add(bonusTypeDTO);
            }
        }
        bonusTypeDTOList = applyBonusTypeListCrowdCover;
        int current = (int)page.getCurrent();
        int size = (int)page.getSize();
        List<BonusTypeDTO> records = new ArrayList<>();
        if(bonusTypeDTOList!=null && bonusTypeDTOList.size()>0){
            // Pages the filtered list in memory. Example: 23 rows, page 3, size 10 gives start 20
            // and end min(30,23)=23, so three records; a page past the end has start above end and
            // returns none.
            int startIndex = (current-1)*size;
            int endIndex = (bonusTypeDTOList.size()>current*size)?current*size:bonusTypeDTOList.size();
            for (int i = startIndex; i < endIndex; i++) {
                records.add(bonusTypeDTOList.get(i));
            }
        }
        if(records!=null && records.size()>0){
            // The condition set is fetched only for the records on this page, one remote call
            // each, and attached only on success.
            records.stream().forEach(bonusTypeDTO1 -> {
                ConditionSet conditionSet = new ConditionSet();
                conditionSet.setItemId(bonusTypeDTO1.getId());
                R<ConditionSetVO> resCond = conditionClient.getOneByCondition(conditionSet);
                if(resCond.isSuccess()){
                    bonusTypeDTO1.setConditionSet(resCond.getData());
                }
            });
        }

        Page<BonusTypeDTO> bonusTypePage = new Page<>(current,size);
        bonusTypePage.setRecords(records);
        // The total is the crowd-filtered count, not the mapper's row count.
        bonusTypePage.setTotal(bonusTypeDTOList.size());
        return bonusTypePage;
    }

    /**
     * 按学年和奖励类型查询批次列表
     * @param bonusBatchQueryVO
     * @return
     */
    @Override
    public List<BonusBatch> selectBatchListBySchoolYearAndBonusTypeId(BonusBatchQueryVO bonusBatchQueryVO){
        return baseMapper.selectBatchListBySchoolYearAndBonusTypeId(bonusBatchQueryVO);
    }

    /**
     * 按学年和奖励类型匹配批次
     * @param batchQueryVO
     * @return
     */
    @Override
    public BonusBatch matchingBatchSchoolYearAndBonusTypeId(BonusBatchQueryVO batchQueryVO) {
        return baseMapper.matchingBatchSchoolYearAndBonusTypeId(batchQueryVO);
    }

    @Override
    public List<BonusBatch> getBonusesByTypeAndYear(BonusBatchSimpleQueryVO batchSimpleQueryVO) {
        // Pure delegation; the matching rules live in the mapper.
        return baseMapper.getBonusesByTypeAndYear(batchSimpleQueryVO);
    }

    @Override
    public List<BonusBatch> getHandleBatchList() {
        // Pure delegation to the mapper.
        return baseMapper.getHandleBatchList();
    }

    @Override
    public R<Map<String, Object>> getNodeListByTypeId(String bonusTypeIds) {
        // Expects comma-separated type ids; if none of them match, it fails with a message.
        String[] bonusTypeIdStr = bonusTypeIds.split(",");
        List<String> honorTypeIdList = Arrays.asList(bonusTypeIdStr);
        List<BonusTypeDTO> bonusTypeDTOList = baseMapper.getSimpleBonusTypeList(honorTypeIdList);
        if(CollectionUtil.isEmpty(bonusTypeDTOList)){
            return R.fail("项目不存在!");
        }

        Map<String, Object> resultMap = new HashMap<>();
        // 所有项目的审批节点列表
        List<ApproveNodeDTO> nodeList = new ArrayList<>();

        int isEqual = 1;
        List<String> firstNodeNameList = new ArrayList<>();
        boolean isFirst = true;
        // 审批节点排序
        List<DictBiz> dictBizList = DictBizCache.getList("formflow_node_sort");
        for (BonusTypeDTO bonusTypeDTO : bonusTypeDTOList) {
            ApproveNodeDTO approveNodeDTO = new ApproveNodeDTO();
            approveNodeDTO.setTypeId(bonusTypeDTO.getId());
            approveNodeDTO.setTypeName(bonusTypeDTO.getName());

            // 获取流程审批节点列表
            String formFlowUrl = bonusTypeDTO.getFormFlowUrl();
            String yyid = CommonBatchApproveUtils.getYyid(formFlowUrl);
            // Node names map to node ids for the workflow found from the type's form flow URL; a
            // null map leaves the type without a node list and out of the equality check.
            Map<String, String> yyidNodeMap = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
            if(yyidNodeMap != null){
                List<Map<String, String>> itemNodeList = new ArrayList<>();
                List<String> tempNodeNameList = new ArrayList<>();
                for (Map.Entry<String, String> entry : yyidNodeMap.entrySet()) {
                    // Nodes whose names contain 发起, 提交 or 申请 are excluded from the list and from
                    // the comparison.
                    if(entry.getKey().contains("发起") || entry.getKey().contains("提交") || entry.getKey().contains("申请")){
                        continue;
                    }
                    Map<String, String> nodeMap = new HashMap<>();
                    nodeMap.put("nodeName", entry.getKey());
                    nodeMap.put("nodeId", entry.getValue());

                    tempNodeNameList.add(entry.getKey());

                    // sort
                    Integer sort = 99;
                    for (int i=0;i<dictBizList.size();i++) {
                        if(entry.getKey().contains(dictBizList.get(i).getDictValue())){
                            sort = dictBizList.get(i).getSort();
                            break;
                        }
                    }

                    nodeMap.put("sort", sort.toString());

                    itemNodeList.add(nodeMap);

                    if(isFirst){
                        firstNodeNameList.add(entry.getKey());
                    }
                }
                // The first type with a node map sets the reference names. Any later type with a
                // different count, or with a name missing from the reference, sets isEqual to 0.
                // Example: reference {A,B} and later {A} differ in size, so 0.
                if(!isFirst){
                    if(firstNodeNameList.size()!=tempNodeNameList.size() || !firstNodeNameList.containsAll(tempNodeNameList) ){
                        isEqual = 0;
                    }
                }
                isFirst = false;

                // 节点排序 sort
                if(CollectionUtil.isNotEmpty(itemNodeList)){
                    // Sort values are stored as strings and parsed back to integers to order the
                    // nodes ascending.
                    itemNodeList = itemNodeList.stream().sorted((node1, node2) -> Integer.parseInt(node1.get("sort"))-Integer.parseInt(node2.get("sort"))).collect(Collectors.toList());
                }

                approveNodeDTO.setNodeList(itemNodeList);
            }

            nodeList.add(approveNodeDTO);
        }

        resultMap.put("isEqual", isEqual);
        resultMap.put("approveNodeList", nodeList);
        return R.data(resultMap);
    }

}
