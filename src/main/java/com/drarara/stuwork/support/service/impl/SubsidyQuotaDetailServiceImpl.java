/*
 * Handles per-department subsidy quota details. It saves a detail with its graded level quotas,
 * lists and exports department quotas with their level breakdown, and builds the page of subsidy
 * items a student may apply for. Level lists come from the quota level service for stored quotas.
 * When the allocation mode is "2", they are replaced by copies of the item's support levels. The
 * student list filters items by crowd-cover conditions from the scheme service, pages them in
 * memory, and attaches condition-union names from the remote client.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;
import com.drarara.stuwork.support.entity.SubsidyQuotaLevel;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.excel.template.SubsidyDeptQuotaTemplate;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.mapper.SubsidyQuotaDetailMapper;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.service.ISubsidyQuotaLevelService;
import com.drarara.stuwork.support.service.ISubsidyQuotaSchemeService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.utils.CrowdCoverUtil;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.support.vo.CrowdCoverParamVO;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;
import com.drarara.stuwork.support.vo.SubsidyApplyItemVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class SubsidyQuotaDetailServiceImpl extends BasicServiceImpl<SubsidyQuotaDetailMapper, SubsidyQuotaDetail> implements ISubsidyQuotaDetailService {
    /**
     * Reads and writes quota level rows keyed by detail id under the category
     * "support_subsidy_quota_detail".
     */
    private ISubsidyQuotaLevelService subsidyQuotaLevelService;
    /**
     * Gives the item's own support levels, used as the level template when the allocation mode is
     * "2".
     */
    private ISupportLevelService supportLevelService;
    private IConditionClient conditionClient;

    @Override
    public List<SubsidyQuotaDetailVO> getDetailListBySchemeId(Long schemeId,List<Long> deptIdList,List<CrowdCoverParamVO> crowdCoverParamVOS) {
        return baseMapper.getDetailListBySchemeId(schemeId,deptIdList,crowdCoverParamVOS);
    }

    @Override
    public Integer selectSchoolStudentCount(List<CrowdCoverParamVO> crowdCoverParamVOS,Long studentId){
        return baseMapper.selectSchoolStudentCount(crowdCoverParamVOS,studentId);
    }

    @Override
    public boolean saveOrUpdateSubsidyQuotaDetail(SubsidyQuotaDetailVO subsidyQuotaDetailVO, String nodeName) {
        // The saveOrUpdate result is ignored and the method always returns TRUE. The level save
        // reads the id that this call has just written.
        this.saveOrUpdate(subsidyQuotaDetailVO);
        // Level quotas are written only for graded details ("1") with a non-empty level list;
        // otherwise existing level rows are left as they are.
        if ("1".equals(subsidyQuotaDetailVO.getIsGrade())){
            List<SubsidyQuotaLevelVO> quotaLevelList = subsidyQuotaDetailVO.getQuotaLevelList();
            if (quotaLevelList != null && !quotaLevelList.isEmpty()){
                subsidyQuotaLevelService.saveOrUpdateLevel(subsidyQuotaDetailVO.getId(), "support_subsidy_quota_detail",quotaLevelList);
            }
        }
        return Boolean.TRUE;
    }

    @Override
    public IPage<SubsidyDeptQuotaDetailVO> getSubsidyDeptQuotaDetailList(IPage page, SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO) {
        // Wraps the key for a LIKE match, so "math" becomes "%math%", before the paged query.
        if (StrUtil.isNotBlank(subsidyDeptQuotaDetailVO.getQueryKey())) {
            subsidyDeptQuotaDetailVO.setQueryKey("%" + subsidyDeptQuotaDetailVO.getQueryKey() + "%");
        }
        List<SubsidyDeptQuotaDetailVO> subsidyDeptQuotaDetailList = baseMapper.getSubsidyDeptQuotaDetailList(page,subsidyDeptQuotaDetailVO);
        setSubsidyQuotaDeptList(subsidyDeptQuotaDetailList);
        return page.setRecords(subsidyDeptQuotaDetailList);
    }

    @Override
    public List<SubsidyDeptQuotaDetailVO> getSubsidyDeptQuotaDetailList(SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO) {
        // A null page makes the mapper return the full unpaged list, which the export shares.
        List<SubsidyDeptQuotaDetailVO> list = baseMapper.getSubsidyDeptQuotaDetailList(null, subsidyDeptQuotaDetailVO);
        setSubsidyQuotaDeptList(list);
        return list;
    }

    /**
     * Mutates each VO in place. Stored level quotas are loaded whenever quotaId is set. Mode "2"
     * then overwrites them with the item's support levels copied field by field into quota level
     * VOs.
     */
    private void setSubsidyQuotaDeptList(List<SubsidyDeptQuotaDetailVO> subsidyDeptQuotaDetailList) {
        if (subsidyDeptQuotaDetailList != null && !subsidyDeptQuotaDetailList.isEmpty()){
            for (SubsidyDeptQuotaDetailVO deptQuotaDetailVO : subsidyDeptQuotaDetailList) {
                if (deptQuotaDetailVO.getQuotaId() != null){
                    List<SubsidyQuotaLevelVO> quoLevel = subsidyQuotaLevelService.getQuotaLevelList(deptQuotaDetailVO.getQuotaId(),"support_subsidy_quota_detail");
                    deptQuotaDetailVO.setQuotaLevelList(quoLevel);
                }
                if ("2".equals(deptQuotaDetailVO.getQuotaAllocationMode())){
                    List<SupportLevel> levelList = supportLevelService.getLevelList(deptQuotaDetailVO.getItemId());
                    List<SubsidyQuotaLevelVO> subsidyQuotaLevels = levelList.stream().map(level -> BeanUtil.copy(level, SubsidyQuotaLevelVO.class)).collect(Collectors.toList());
                    for (SubsidyQuotaLevel subsidyQuotaLevel : subsidyQuotaLevels) {
                        // The copies carry no support-level id, so they are not mistaken for
                        // stored quota level rows.
                        subsidyQuotaLevel.setId(null);
                    }
                    deptQuotaDetailVO.setQuotaLevelList(subsidyQuotaLevels);
                }
            }
        }
    }

    @Override
    public IPage<SubsidyApplyItemVO> getApplyItemOfStu(IPage page, Long studentId) {
        // Candidate items for the student come from the mapper. The loop keeps only those whose
        // crowd conditions the current user meets.
        List<SubsidyApplyItemVO> applyItems = baseMapper.getApplyItemOfStu(studentId);
        List<SubsidyApplyItemVO> applySubsidyItemListCrowdCover = new ArrayList<>();

        for (SubsidyApplyItemVO applyItemVO : applyItems) {
            List<CrowdCoverResultVO> crowdCoverResultVOS = SpringUtil.getBean(ISubsidyQuotaSchemeService.class).selectConditionParamDetailsByBizCategoryAndItemId("support_category_subsidy", applyItemVO.getItemId());

            List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);

            // An empty parameter list means the item has no crowd restriction, so it is always
            // kept.
            if (crowdCoverParamVOS.size() <= 0){
                applySubsidyItemListCrowdCover.add(applyItemVO);
            }else {
                // The count is made for the logged-in user's id, not the studentId argument.
                Integer integer = selectSchoolStudentCount(crowdCoverParamVOS, AuthUtil.getUserId());
                if (integer > 0){
                    applySubsidyItemListCrowdCover.add(applyItemVO);
                }
            }
        }
        applyItems = applySubsidyItemListCrowdCover;
        // 获取当前页和每页显示的条数
        int current = (int) page.getCurrent();
        int size = (int) page.getSize();
        List<SubsidyApplyItemVO> records = new ArrayList<>();
        // 计算起始索引
        if (applyItems != null && applyItems.size() > 0){
            // Paging happens in memory. With 25 items and size 10, page 2 gives indexes 10 to 19
            // and page 3 gives 20 to 24. Page 4 starts at 30 while endIndex is 25, so the loop
            // does not run and the page is empty.
            int startIndex = (current - 1) * size;
            int endIndex = applyItems.size() > current * size ? current * size : applyItems.size();
            for (int i = startIndex; i < endIndex; i++) {
                records.add(applyItems.get(i));
            }
        }
        //判断条件集
        if (records != null && records.size() > 0){
            // The loop runs over every filtered item, not just the page. The page records are the
            // same objects, so they receive the condition-union names too.
            for (SubsidyApplyItemVO applyItem : applyItems) {
                ConditionSet conditionSet = new ConditionSet();
                conditionSet.setItemId(applyItem.getItemId());
                R<ConditionSetVO> oneByCondition = conditionClient.getOneByCondition(conditionSet);
                if (oneByCondition != null && oneByCondition.isSuccess() && oneByCondition.getData() != null){
                    applyItem.setConditionUnionName(oneByCondition.getData().getConditionUnionName());
                }
            }
        }
        // A new Page is built from current and size, and the incoming page object is left
        // unchanged. The total is the filtered count, not the raw mapper count.
        Page<SubsidyApplyItemVO> subsidyItemPage = new Page<>(current, size);
        subsidyItemPage.setRecords(records);
        subsidyItemPage.setTotal(applyItems.size());
        return subsidyItemPage;
    }

    @Override
    public List<SubsidyDeptQuotaTemplate> exportSubsidyDeptQuotaDetail(SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO) {
        // Uses the same unpaged query and level enrichment as the list method, so the export
        // matches what the list shows.
        List<SubsidyDeptQuotaDetailVO> list = baseMapper.getSubsidyDeptQuotaDetailList(null,subsidyDeptQuotaDetailVO);
        setSubsidyQuotaDeptList(list);
        // Dictionary maps turn stored codes into labels. A code missing from a map gives a null
        // label in the row.
        Map<String, String> subsidyItemTypeMap = DictBizCache.getKeyValueMap("subsidy_item_type");
        Map<String, String> schoolYearMap = DictCache.getKeyValueMap("school_year");
        Map<String, String> schoolTermMap = DictCache.getKeyValueMap("school_term");
        List<SubsidyDeptQuotaTemplate> list1 = new ArrayList<>();
        for (SubsidyDeptQuotaDetailVO vo : list) {
            SubsidyDeptQuotaTemplate template = new SubsidyDeptQuotaTemplate();
            template.setBatchName(vo.getBatchName());
            template.setDeptName(vo.getDeptName());
            template.setItemName(vo.getItemName());
            template.setItemTypeName(subsidyItemTypeMap.get(vo.getItemType()));
            template.setSchoolTermName(schoolTermMap.get(vo.getSchoolTerm()));
            template.setSchoolYearName(schoolYearMap.get(vo.getSchoolYear()));
            template.setTotalCount(vo.getTotalCount().toString());
            // Mode "2" reports an amount in 元; every other mode reports a head count in 人.
            if ("2".equals(vo.getQuotaAllocationMode())) {
                template.setQuotaResult(vo.getQuotaAmount()+"元");
            } else {
                template.setQuotaResult(vo.getQuotaCount()+"人");
            }
            // Only "0" means ungraded. Any other value joins the levels, so levels A at 500 and B
            // at 300 in mode "2" give "A:500元;B:300元;".
            if ("0".equals(vo.getIsGrade())) {
                template.setQuotaLevelSituation("不分等级");
            } else {
                StringBuilder s = new StringBuilder();
                List<SubsidyQuotaLevelVO> levelList = vo.getQuotaLevelList();
                for (SubsidyQuotaLevelVO level : levelList) {
                    if ("2".equals(vo.getQuotaAllocationMode())) {
                        s.append(level.getLevelName()+":"+level.getLevelAmount()+"元;");
                    } else {
                        s.append(level.getLevelName()+":"+level.getLevelCount()+"人;");
                    }
                }
                template.setQuotaLevelSituation(s.toString());
            }
            list1.add(template);
        }
        return list1;
    }

    @Override
    public Long getQuotaDetailId(Long itemId, Long batchId, Long deptId) {
        // Returns null without querying unless all three ids are given.
        if (itemId != null && batchId != null && deptId != null) {
            return baseMapper.getQuotaDetailId(itemId,batchId,deptId);
        }
        return null;
    }
}
