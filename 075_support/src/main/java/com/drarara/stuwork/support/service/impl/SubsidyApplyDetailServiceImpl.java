/*
 * Implements the subsidy application service on top of the MyBatis-Plus base service, using the
 * injected batch, item, quota and class-teacher clients. Paged queries are enriched with workflow
 * task ids from to-do and completed-task lookups. Saving an application resolves its batch item
 * and quota detail, then rejects duplicates for the same student and batch item. The private quota
 * tally in setSubsidyDeptQuotaSituationCnt feeds both the department page and the per-item totals.
 * The rest covers Excel import (template rows and saving) and per-class statistics for a tutor's
 * classes.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;
import com.drarara.stuwork.support.entity.SubsidyQuotaLevel;
import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.excel.template.SubsidySupportTemplate;
import com.drarara.stuwork.support.mapper.SubsidyApplyDetailMapper;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.service.ISubsidyQuotaSchemeService;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.utils.BatchApproveUtils;
import com.drarara.stuwork.support.utils.SubsidyFlowUtil;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelCountVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;
import com.drarara.stuwork.support.vo.SupportBatchItemVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.stereotype.Service;

/**
 * 助学金申请Service接口实现类
 */
@Service
@AllArgsConstructor
public class SubsidyApplyDetailServiceImpl extends BasicServiceImpl<SubsidyApplyDetailMapper, SubsidyApplyDetail> implements ISubsidyApplyDetailService {

	private final static Logger log = LoggerFactory.getLogger(SubsidyApplyDetailServiceImpl.class);
	/**
	 * Filled by the Lombok all-args constructor, which skips the static logger; none of these
	 * services hold state that this class changes.
	 */
	private ISubsidyItemService subsidyItemService;
	private IClassTeacherClient classTeacherClient;
	private ISubsidyQuotaSchemeService subsidyQuotaSchemeService;
	private ISubsidyQuotaDetailService subsidyQuotaDetailService;
	private ISupportBatchItemService supportBatchItemService;
	private ISupportBatchService supportBatchService;

	/**
	 * Runs the mapper's page query, then fills each record's taskId in two passes: first from the
	 * user's to-do tasks for records with a form URL and status "99", then from completed tasks
	 * for records still without a taskId.
	 */
	@Override
	public IPage<SubsidyApplyDetailVO> selectSubsidyApplyDetailPage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail) {
		BladeUser bladeUser = SecureUtil.getUser();
		if (StrUtil.isNotBlank(subsidyApplyDetail.getQueryKey())) {
			// Wraps the key for a LIKE match and changes the caller's object: "abc" becomes
			// "%abc%", and reusing the same object wraps it again.
			subsidyApplyDetail.setQueryKey("%" + subsidyApplyDetail.getQueryKey() + "%");
		}
        // Caches one to-do response per flow id, so three records sharing a flow cost only one
        // remote call.
        Map<String, JSONObject> taskSubdisyMaps = new HashMap<>();
        List<SubsidyApplyDetailVO> applyDetailVOS = baseMapper.selectSubsidyApplyDetailPage(page, subsidyApplyDetail);
        if (applyDetailVOS != null && applyDetailVOS.size() > 0) {
            applyDetailVOS.stream().forEach(detail -> {
                // 待办
                if (StrUtil.isNotBlank(detail.getFlowFormUrl()) && "99".equals(detail.getApprovalStatus())) {
                    if (!taskSubdisyMaps.containsKey(detail.getFlowId())) {
                        String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(detail.getFlowFormUrl());
                        taskSubdisyMaps.put(detail.getFlowId(), BatchApproveUtils.getToDoTaskByYYID(yyid, null, bladeUser));
                    }
                    JSONObject jsonObject = taskSubdisyMaps.get(detail.getFlowId());
                    // When the lookup yields null, the record keeps status "99" and no taskId, so
                    // the second pass will try completed tasks for it.
                    if (jsonObject != null) {
                        // 获取当前保存流程信息
                        Map<String, String> flowTaskIds = SubsidyFlowUtil.INSTANCE.getValueMap(jsonObject, "taskId");
                        if (flowTaskIds != null && flowTaskIds.size() > 0 && flowTaskIds.containsKey(detail.getFlowId())) {
                            detail.setTaskId(flowTaskIds.get(detail.getFlowId()));
                        } else {
                            // The to-do list was read but has no task for this flow, so the
                            // record's status is replaced with "2".
                            detail.setApprovalStatus("2");
                        }
                    }
                }
            });

            Map<String, JSONObject> taskDoneSubdisyMaps = new HashMap<>();
            // Covers every record whose taskId is still blank, including those just set to "2" and
            // those that never had status "99".
            applyDetailVOS.stream().forEach(detail -> {
                // 已办（已处理）
                if (StrUtil.isBlank(detail.getTaskId())) {
                    if (!taskDoneSubdisyMaps.containsKey(detail.getFlowId())) {
                        String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(detail.getFlowFormUrl());
                        taskDoneSubdisyMaps.put(detail.getFlowId(), BatchApproveUtils.getMyCompletedByYYID(yyid, null, bladeUser));
                    }
                    JSONObject jsonObject = taskDoneSubdisyMaps.get(detail.getFlowId());
                    if (jsonObject != null) {
                        Map<String, String> flowDoneTaskIds = SubsidyFlowUtil.INSTANCE.getValueMap(jsonObject, "taskId");
                        // Reads the completed-task map by the record's flow id, so taskId becomes
                        // null when that flow has no entry.
                        detail.setTaskId(flowDoneTaskIds.get(detail.getFlowId()));
                    }
                }
            });
        }
        return page.setRecords(applyDetailVOS);
	}

	/**
	 * Same mapper query as the page method but with a null page, so the query is not split into
	 * pages.
	 */
	@Override
	public List<SubsidyApplyDetailVO> selectSubsidyApplyDetailList(SubsidyApplyDetailVO subsidyApplyDetail) {
		if (StrUtil.isNotBlank(subsidyApplyDetail.getQueryKey())) {
			subsidyApplyDetail.setQueryKey("%" + subsidyApplyDetail.getQueryKey() + "%");
		}
		return baseMapper.selectSubsidyApplyDetailPage(null, subsidyApplyDetail);
	}

    /**
     * 新增/编辑
     */
    @Override
    public R saveOrUpdateApply(SubsidyApplyDetailVO detail) {
        // Only a new record (no id) gets status "11"; every save, new or edited, sets
        // deptManagerPass to "1".
        if (detail.getId() == null) {
            // 新增数据 默认值处理
            detail.setApprovalStatus("11");
        }
        detail.setDeptManagerPass("1");
        // When the caller already supplies a quota detail id, the batch-item lookup, quota lookup
        // and duplicate check are all skipped.
        if (detail.getQuotaDetailId() == null) {
            // 没有名额id的 进行查询
            if (detail.getBatchId() == null) {
                // The assertion only runs when the value is null, so it always throws
                // IllegalArgumentException with this message.
                Assert.notNull(detail.getBatchId(), "批次id不为空");
            }
            if (detail.getItemId() == null) {
                Assert.notNull(detail.getItemId(), "项目id不为空");
            }
            if (detail.getDeptId() == null) {
                Assert.notNull(detail.getDeptId(), "学院id不为空");
            }
            if (detail.getStudentId() == null) {
                Assert.notNull(detail.getStudentId(), "学生id不为空");
            }
            if (detail.getSupportGradeId() == null) {
                Assert.notNull(detail.getSupportGradeId(), "项目等级id不为空");
            }
            // The batch item must be found before the quota branch, because its id is the key
            // repeatCheck compares on.
            SupportBatchItem one = supportBatchItemService.getOne(Wrappers.<SupportBatchItem>lambdaQuery().eq(SupportBatchItem::getBatchId, detail.getBatchId()).eq(SupportBatchItem::getItemId, detail.getItemId()));
            SubsidyItem subsidyItem = subsidyItemService.getById(detail.getItemId());
            if(one==null){
                return R.fail("请检查项目是否已加入批次!");
            }
            detail.setBatchItemId(one.getId());
            // A quota scheme is needed only for items whose isQuotaAllocation is "1"; other items
            // are saved without a quota detail id.
            if (subsidyItem != null && "1".equals(subsidyItem.getIsQuotaAllocation())) {
                // 名额分配
                SubsidyQuotaScheme quotaScheme = subsidyQuotaSchemeService.getQuotaScheme(detail.getBatchId(), detail.getItemId());
                if (quotaScheme == null) {
                    return R.fail("该报名项目在本学院未进行名额或金额分配!");
                }
                SubsidyQuotaDetail quotaDetail = subsidyQuotaSchemeService.getQuotaDetail(quotaScheme.getId(), Long.valueOf(detail.getDeptId()));
                detail.setQuotaDetailId(quotaDetail.getId());
            }
            // Passing the record's own id excludes it, so re-saving an existing application does
            // not count as a duplicate of itself.
            boolean isRepeat = repeatCheck(detail.getStudentId(), detail.getId(), detail.getBatchItemId());
            if(isRepeat){
                return R.fail("该学生指定资助项目已存在，不可重复添加");
            }
        }
        return R.status(saveOrUpdate(detail));
    }

    /**
     * Counts rows with the same student and batch item, leaving out detailId when it is given; a
     * null detailId compares against every row, which suits a new record.
     */
    @Override
    public boolean repeatCheck(Long studentId, Long detailId, Long batchItemId) {
        int res = this.count(Wrappers.<SubsidyApplyDetail>lambdaQuery()
            .eq(SubsidyApplyDetail::getStudentId, studentId)
            .eq(SubsidyApplyDetail::getBatchItemId, batchItemId)
            .ne(detailId != null, SubsidyApplyDetail::getId, detailId));
        return res > 0;
    }

    /**
     * Passes the ids and amount straight to the mapper and wraps whatever it returns in R.data.
     */
    @Override
	public R updateBatchSupportAmount(List<Long> ids, String supportAmount){
    	return R.data(baseMapper.updateBatchSupportAmount(ids, supportAmount));
	}

    /**
     * Joins quota-allocated rows with rows for items without quotas, sorts them by department name
     * and pages them in memory.
     */
    @Override
    public IPage<SubsidyDeptQuotaDetailVO> getDeptQuotaSituationCnt(IPage page, SubsidyDeptQuotaDetailVO deptQuotaDetailVO) {
        List<SubsidyDeptQuotaDetailVO> subsidyDeptQuotaDetailList = setSubsidyDeptQuotaSituationCnt(deptQuotaDetailVO);
        List<SubsidyDeptQuotaDetailVO> noQuotaItemCnt = baseMapper.getNoQuotaItemCnt(deptQuotaDetailVO);
        List<SubsidyDeptQuotaDetailVO> list = new ArrayList<>();
        if (subsidyDeptQuotaDetailList != null && !subsidyDeptQuotaDetailList.isEmpty()) {
            list = subsidyDeptQuotaDetailList;
            // addAll appends to the list returned by the quota tally, so that list itself becomes
            // the merged result.
            list.addAll(noQuotaItemCnt);
        } else {
            list = noQuotaItemCnt;
        }
        //按照学院名称进行排序
        list=list.stream()
                .sorted(Comparator.comparing(SubsidyDeptQuotaDetailVO::getDeptName))
                .collect(Collectors.toList());
        // The total is the merged count, not a database count, because paging happens here after
        // the merge.
        page.setTotal(list.size());
        long current = page.getCurrent();
        long size = page.getSize();
        // Example: 25 rows, size 10, page 3 gives fromIndex 20 and endIndex min(30, 25) = 25, so
        // the page holds 5 rows.
        long fromIndex = (current - 1) * size;
        long endIndex = (current * size > list.size() ? list.size() : current * size);
        list.add(new SubsidyDeptQuotaDetailVO());
        list = list.subList((int) fromIndex, (int) endIndex);
        return page.setRecords(list);
    }
    /**
     * Builds the same merged rows as the department page, then sums counts and amounts per item
     * id.
     */
    @Override
    public SubsidyDeptQuotaDetailVO getItemQuotaApprovalCnt(SubsidyDeptQuotaDetailVO deptQuotaDetailVO) {
        List<SubsidyDeptQuotaDetailVO> list1 = setSubsidyDeptQuotaSituationCnt(deptQuotaDetailVO);
        List<SubsidyDeptQuotaDetailVO> list2 = baseMapper.getNoQuotaItemCnt(deptQuotaDetailVO);
        List<SubsidyDeptQuotaDetailVO> list = new ArrayList<>();
        if (list1 != null && !list1.isEmpty()) {
            list = list1;
            list.addAll(list2);
        } else {
            list = list2;
        }
        // Each groupingBy adds up one field for all departments of an item, so the four maps share
        // the same item keys.
        Map<Long, Integer> passCount = list.stream().collect(Collectors.groupingBy(SubsidyDeptQuotaDetailVO::getItemId, Collectors.summingInt(SubsidyDeptQuotaDetailVO::getPassCount)));
        Map<Long, Integer> underReviewCount =list.stream().collect(Collectors.groupingBy(SubsidyDeptQuotaDetailVO::getItemId, Collectors.summingInt(SubsidyDeptQuotaDetailVO::getUnderReviewCount)));
        Map<Long, Double> passAmount = list.stream().collect(Collectors.groupingBy(SubsidyDeptQuotaDetailVO::getItemId, Collectors.summingDouble(SubsidyDeptQuotaDetailVO::getPassAmount)));
        Map<Long, Double> underReviewAmount = list.stream().collect(Collectors.groupingBy(SubsidyDeptQuotaDetailVO::getItemId, Collectors.summingDouble(SubsidyDeptQuotaDetailVO::getUnderReviewAmount)));
        SubsidyDeptQuotaDetailVO vo =new SubsidyDeptQuotaDetailVO();
        // Each pass overwrites the same vo, so with several items it ends up holding the sums of
        // whichever item the map yields last.
        for (Map.Entry<Long, Integer> entry:passCount.entrySet()){
            vo.setItemId(entry.getKey());
            vo.setPassCount(entry.getValue());
            vo.setPassAmount(passAmount.get(entry.getKey()));
            vo.setUnderReviewAmount(underReviewAmount.get(entry.getKey()));
            vo.setUnderReviewCount(underReviewCount.get(entry.getKey()));
        }
        return vo;
    }



    /**
     * Loads the department quota rows matching the filter and fills each one with pass,
     * under-review and remaining figures from three mapper queries per quota id.
     */
    private List<SubsidyDeptQuotaDetailVO> setSubsidyDeptQuotaSituationCnt(SubsidyDeptQuotaDetailVO deptQuotaDetailVO) {
        /**
         * 根据条件查询所有学院
         */
        List<SubsidyDeptQuotaDetailVO> subsidyDeptQuotaDetailList = subsidyQuotaDetailService.getSubsidyDeptQuotaDetailList(
            deptQuotaDetailVO);

        /**
         * 循环判断是否需要分配
         * 如果是按金额就统计金额
         * 如果是按名额分配就判断是否有等级
         * 如果有等级的按等级返回
         * 如果没有等级就返回总名额
         */
        for (SubsidyDeptQuotaDetailVO vo : subsidyDeptQuotaDetailList) {
            /**
             * 统计结果集
             */
            Map passCnt = baseMapper.getPassCnt(vo.getQuotaId());
            // The mapper returns numbers as BigDecimal under upper-case column keys, so the casts
            // below need those exact keys.
            Map underReviewCnt = baseMapper.getUnderReviewCnt(vo.getQuotaId());
            List<Map> freeCnt = baseMapper.getFreeCnt(vo.getQuotaId());
            vo.setPassCount(((BigDecimal) passCnt.get("PASS_COUNT")).intValue());
            vo.setPassAmount(((BigDecimal) passCnt.get("PASS_AMOUNT")).doubleValue());
            vo.setUnderReviewCount(((BigDecimal) underReviewCnt.get("UNDER_REVIEW_COUNT")).intValue());
            vo.setUnderReviewAmount(((BigDecimal) underReviewCnt.get("UNDER_REVIEW_AMOUNT")).doubleValue());

            /**
             * 1 名额分配
             * 判断是否有等级
             */
            if ("1".equals(vo.getQuotaAllocationMode())) {
                /**
                 * 无等级
                 */
                if ("0".equals(vo.getIsGrade())) {
                    // Quota mode without grades: remaining = quota - passed - under review, e.g.
                    // 10 - 6 - 2 = 2, shown as "2人".
                    Integer freeCount = vo.getQuotaCount().intValue() - vo.getPassCount().intValue() - vo.getUnderReviewCount().intValue();
                    vo.setFreeCount(freeCount);
                    vo.setFreeSituation(freeCount + "人");
                }
                /**
                 * 有等级
                 */
                else {
                    List<SubsidyQuotaLevelVO> list = vo.getQuotaLevelList();
                    // Collectors.toMap throws IllegalStateException if two levels share a name, so
                    // level names must be unique within a quota.
                    Map<String, Integer> map = Optional.ofNullable(list).orElse(new ArrayList<>()).stream().collect(
                        Collectors.toMap(SubsidyQuotaLevelVO::getLevelName, SubsidyQuotaLevel::getLevelCount));
                    Map<String, Integer> map1 = new HashMap<>();
                    Optional.ofNullable(freeCnt).orElse(new ArrayList<>()).stream().forEach(m -> {
                        if (m.get("LEVEL_NAME") != null) {
                            // Rows without a LEVEL_NAME are skipped, so their FREE_COUNT never
                            // affects any level.
                            map1.put((String) m.get("LEVEL_NAME"), ((BigDecimal) m.get("FREE_COUNT")).intValue());
                        }
                    });
                    List<SubsidyQuotaLevelCountVO> levelCounts = new ArrayList<>();
                    StringBuilder s = new StringBuilder();
                    for (Map.Entry<String, Integer> entry : map.entrySet()) {
                        if (map1.containsKey(entry.getKey())) {
                            // Takes FREE_COUNT from the level's allotted count, e.g. 5 - 3 = 2.
                            // setValue writes into the map, and levels missing from the query keep
                            // their full count.
                            entry.setValue(entry.getValue() - map1.get(entry.getKey()));
                        }
                        // Builds text such as "A:2人;B:5人;" in HashMap order, not in the order of
                        // the level list.
                        s.append(entry.getKey() + ":" + entry.getValue() + "人;");
                        SubsidyQuotaLevelCountVO vo1 = new SubsidyQuotaLevelCountVO();
                        vo1.setLevelName(entry.getKey());
                        vo1.setLevelFreeCount(entry.getValue());
                        levelCounts.add(vo1);
                    }
                    vo.setLevelFreeCount(levelCounts);
                    vo.setFreeSituation(s.toString());
                }
            }
            /**
             * 2 按金额分配
             */
            else {
                // Amount mode: remaining = quota amount - passed - under review, e.g. 10000.0 -
                // 6000.0 - 1500.0 = 2500.0, shown as "2500.0元".
                Double freeAmount = vo.getQuotaAmount() - vo.getPassAmount() - vo.getUnderReviewAmount();
                vo.setFreeAmount(freeAmount);
                vo.setFreeSituation(freeAmount + "元");
            }
        }
        return subsidyDeptQuotaDetailList;
    }

    /**
     * Checks whether an item is used by any undeleted batch item, or a level by any undeleted
     * application. itemId wins when both are given, and passing neither throws ServiceException.
     */
    @Override
    public boolean checkUsed(Long itemId, Long levelId) {
        int cnt = 0;
        if (itemId != null) {
            // 在批次-项目里进行校验
            cnt = SpringUtil.getBean(ISupportBatchItemService.class).count(Wrappers.<SupportBatchItem>lambdaQuery()
                .eq(SupportBatchItem::getItemId, itemId)
                .eq(SupportBatchItem::getIsDeleted, 0));
        }
        else if (levelId != null) {
            // 在报名的数据中进行校验
            cnt = this.count(Wrappers.<SubsidyApplyDetail>lambdaQuery()
                .eq(SubsidyApplyDetail::getSupportGradeId, levelId)
                .eq(SubsidyApplyDetail::getIsDeleted, 0));
        }
        else {
            throw new ServiceException("校验是否已有关联数据 参数错误");
        }
        return cnt > 0;
    }

    /**
     * Lists one template row per subsidy batch, item and level, with ids and level amount, as help
     * for filling in the import sheet.
     */
    @Override
    public List<SubsidySupportTemplate> getExcelImportHelp() {
        SupportBatchVO supportBatch = new SupportBatchVO();
        // 批次类别 助学金
        supportBatch.setBatchCategory("support_category_subsidy");
        List<SupportBatchVO> list1 = supportBatchService.selectSocialBatchList(supportBatch);
        List<SubsidySupportTemplate> templateList = new ArrayList<>();
        Optional.ofNullable(list1).orElse(new ArrayList<>()).forEach(vo -> { // 获取批次列表
            List<SupportBatchItemVO> list2 = vo.getItemList();
            Optional.ofNullable(list2).orElse(new ArrayList<>()).forEach(item -> { // 获取项目列表
                List<SupportLevel> levels = subsidyItemService.getLevelByItemId(item.getItemId());
                Optional.ofNullable(levels).orElse(new ArrayList<>()).forEach(level -> { // 获取档次列表
                    SubsidySupportTemplate template = new SubsidySupportTemplate();
                    template.setItemName(item.getSupportName());
                    template.setBatchName(vo.getBatchName());
                    template.setGradeName(level.getLevelName());
                    template.setItemId(item.getItemId());
                    template.setBatchItemId(item.getId());
                    template.setBatchId(item.getBatchId());
                    template.setGradeId(level.getId());
                    template.setSupportAmount(String.valueOf(level.getLevelAmount()));
                    // Only the row added while exactly one row exists, the second row, carries the
                    // description text.
                    if (templateList.size() == 1) {
                        template.setDescription("导入时批次、资助项目、资助档次必须关联,否则导入不成功!");
                    }
                    templateList.add(template);
                });
            });
        });
        return templateList;
    }

    /**
     * Turns each validated template into an application with status "12", deptManagerPass "1", its
     * quota detail and the importing user as creator, then saves all of them in one batch.
     */
    @Override
    public boolean importExcel(List<SubsidySupportTemplate> successList, BladeUser user) {
        List<SubsidyApplyDetail> resList = successList.stream().map(template -> {
            SubsidyApplyDetail entity = BeanUtil.copy(template, SubsidyApplyDetail.class);
            // 获取名额
            Long quotaDetailId = subsidyQuotaDetailService.getQuotaDetailId(template.getItemId(), template.getBatchId(), template.getDeptId());
            entity.setApprovalStatus("12");
            entity.setDeptManagerPass("1");
            entity.setSupportGradeId(template.getGradeId());
            entity.setQuotaDetailId(quotaDetailId);
            // new BigDecimal throws NumberFormatException if the template amount is not a plain
            // number, which stops the whole import before saveBatch.
            entity.setSupportAmount(new BigDecimal(template.getSupportAmount()));
            entity.setCreateUser(user.getUserId());
            entity.setCreateTime(DateUtil.now());
            log.info(StrUtil.format("助学金导入 - entity is {}", entity.toString()));
            return entity;
        }).collect(Collectors.toList());
        return this.saveBatch(resList);
    }

    /**
     * Gets the tutor's classes from the basedata client, sums subsidies per class and item, then
     * adds grade counts to each summary row. It returns an empty list if the call fails or there
     * are no classes.
     */
    @Override
    public List<Map> subsidyStatisticsByTutor(SubsidyApplyDetailVO vo, Long teacherId) {
        List<Map> resList = new ArrayList<>();
        // 根据辅导员id查询对应班级
        R<List<com.drarara.basedata.entity.Class>> resClass = classTeacherClient.selectClassListByTeacherId(teacherId.toString());
        if (!resClass.isSuccess()) {
            return resList;
        }
        List<com.drarara.basedata.entity.Class> classList = resClass.getData();
        if (classList != null && !CollUtil.isEmpty(classList)) {
            // 获取辅导员下班级id
            List<Long> classIds = classList.stream().map(cls -> cls.getId()).collect(Collectors.toList());
            // 获取助学金班级汇总统计
            List<Map> statList = baseMapper.getClassSubsidy(vo, classIds);
            statList.stream().forEach(item -> {
                // One extra query per summary row, keyed by that row's class and item ids as
                // strings.
                List<Map> levelList = baseMapper.getSubsidyLevelByClass(item.get("CLASS_ID").toString(), item.get("ITEM_ID").toString());
                // 合并班级统计与档次统计
                mergeMap(item, levelList);
            });
            return statList;
        }
        return resList;
    }

    /**
     * Writes each grade count into the summary row, keyed by the grade id text: a level row with
     * SUPPORT_GRADE_ID 5 and SUPPORT_COUNT 3 adds "5" -> "3". A repeated grade id keeps the last
     * count.
     */
    private void mergeMap(Map map, List<Map> list) {
        list.stream().forEach(item -> {
            map.put(item.get("SUPPORT_GRADE_ID").toString(), item.get("SUPPORT_COUNT").toString());
        });
    }
}
