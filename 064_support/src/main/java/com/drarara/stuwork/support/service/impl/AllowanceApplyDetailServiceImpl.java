/*
 * Stores, lists and imports hardship allowance application rows, and connects them to an external
 * batch-approval workflow reached through BatchApproveUtils. Most approval views follow one path.
 * getYyid turns the item's flow type or amount type into a workflow key read from the "flow_url"
 * dictionary. The workflow returns task entries, getFlowIdList pulls their process instance ids,
 * and the mapper then loads the local rows for those ids. Callers pass a query VO that these
 * methods change in place: queryKey is wrapped in "%" and flowIdList is replaced before each
 * mapper call. Submit methods send an instance list to the workflow first and, only on a non-null
 * reply, reset each row's local batch status.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.entity.AllowanceQuotaDetail;
import com.drarara.stuwork.support.entity.AllowanceQuotaScheme;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.excel.template.AllowanceApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateFixedTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateGradeTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateRangeTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateTemplate;
import com.drarara.stuwork.support.mapper.AllowanceApplyDetailMapper;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.service.IAllowanceFareService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.IAllowanceQuotaDetailService;
import com.drarara.stuwork.support.service.IAllowanceQuotaLevelService;
import com.drarara.stuwork.support.service.IAllowanceQuotaSchemeService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.utils.BatchApproveUtils;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceFareVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaDetailVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;
import com.drarara.stuwork.support.wrapper.AllowanceBatchWrapper;
import com.drarara.stuwork.support.wrapper.AllowanceItemWrapper;
import com.drarara.stuwork.support.wrapper.AllowanceQuotaSchemeWrapper;
import com.drarara.stuwork.team.entity.DeptManager;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;

/**
 * 困难补助申请明细 服务实现类
 */
@Service
@AllArgsConstructor
public class AllowanceApplyDetailServiceImpl extends BasicServiceImpl<AllowanceApplyDetailMapper, AllowanceApplyDetail> implements IAllowanceApplyDetailService {
    private ISchoolCalendarClient schoolCalendarClient;
    private IAllowanceBatchService allowanceBatchService;
    private IAllowanceItemService allowanceItemService;
    private ISupportLevelService supportLevelService;
    private IAllowanceFareService allowanceFareService;
    private IAllowanceQuotaSchemeService allowanceQuotaSchemeService;
    private IAllowanceQuotaLevelService allowanceQuotaLevelService;
    /**
     * Used in two ways: to list the departments the current department manager runs
     * (getApplyCondition) and to find the managers of one department (getDeptManager).
     */
    private IDeptManagerClient deptManagerClient;
    /**
     * Used only by getDeptManager, to turn a manager's teacher id into a teacher number.
     */
    private ITeacherClient teacherClient;
    private IAllowanceQuotaDetailService allowanceQuotaDetailService;
    /**
     * 困难补助学生申请分页
     * @param page
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public IPage<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
        // Wraps the free-text key for a LIKE match, so "li" becomes "%li%". The caller's VO is
        // changed in place, so passing the same VO twice would wrap the key twice.
        if(StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
            allowanceApplyDetail.setQueryKey("%"+allowanceApplyDetail.getQueryKey()+"%");
        }
        // The mapper receives the page so it can limit the query, and the rows it returns become
        // the page's records.
        return page.setRecords(baseMapper.selectAllowanceApplyDetailPage(page, allowanceApplyDetail));
    }

    /* 困难补助开始 --------------------------------------------------- */

    /**
     * 保存困难补助申请
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public boolean saveOrUpdate(AllowanceApplyDetail allowanceApplyDetail) {
        // Counts other rows for the same student, batch and item, so one student cannot hold the
        // same item twice in one batch.
        int count = this.count(Wrappers.<AllowanceApplyDetail>lambdaQuery()
                .eq(AllowanceApplyDetail::getStudentId,allowanceApplyDetail.getStudentId())
                .eq(AllowanceApplyDetail::getBatchId,allowanceApplyDetail.getBatchId())
                .eq(AllowanceApplyDetail::getItemId,allowanceApplyDetail.getItemId())
                .ne(allowanceApplyDetail.getId()!=null,BasicEntity::getId,allowanceApplyDetail.getId())
        );
        // Any match, for either insert or update, stops the save with this message before anything
        // is written.
        if(count>0) {
            throw new ServiceException("本批次该学生指定补助项目已存在，不可重复添加");
        }
        boolean isSuccess = false;
        // 如果id为空，新增操作，否则修改
        if(Func.isEmpty(allowanceApplyDetail.getId())) {
            // 新增时若approvalStatus字段为空则默认存入"11"
            if(StringUtils.isBlank(allowanceApplyDetail.getApprovalStatus())) {
                // A new row that arrives without an approval status gets "11". A status the caller
                // already set is kept.
                allowanceApplyDetail.setApprovalStatus("11");
            }
            // Insert path. The duplicate check above has already run, so the insert can only fail
            // for reasons inside save itself.
            isSuccess = this.save(allowanceApplyDetail);
        }
        else {
            // Update path. Only rows that already have an id reach here, and updateById writes by
            // that id.
            isSuccess = this.updateById(allowanceApplyDetail);
        }
        return isSuccess;
    }

    /**
     * 困难补助学生查看分页
     * @param page
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public IPage<AllowanceApplyDetailVO> getStuApplyListPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
        // Same page-and-records pattern as the applicant page, but the query key is passed to the
        // mapper unchanged, with no "%" wrapping.
        return page.setRecords(baseMapper.getStuApplyListPage(page, allowanceApplyDetail));
    }

    /**
     * 获取困难补助申请导入模板帮助信息
     * @return List<AllowanceApplyDetailTemplate>
     */
    @Override
    public List<AllowanceApplyDetailTemplate> getAllowanceApplyDetailExcelImportHelp() {
        // 获取所有的补助批次
        AllowanceBatch allowanceBatch = new AllowanceBatch();
        // Only this one field is set on the probe entity, so the generated wrapper filters batches
        // by this category alone.
        allowanceBatch.setBatchCategory("support_category_allowance");
        List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Condition.getQueryWrapper(allowanceBatch));
        // 获取所有的补助项目
        List<AllowanceItem> allowanceItemList = allowanceItemService.list();
        // 获取所有的补助等级
        List<String> levelList = new ArrayList<>();
        // Levels are limited to the allowance category but are not filtered by item, so levels
        // from every allowance item are read here.
        List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getLevelCategory,"support_category_allowance"));
        supportLevelList.forEach(vo ->{
            // Keeps each level name once. If two items both define a level with the same name, the
            // help sheet shows that name a single time.
            if (levelList.stream().noneMatch(s -> s.equals(vo.getLevelName()))){
                levelList.add(vo.getLevelName());
            }
        });
        // 获取所有的去向单位
        AllowanceFareVO allowanceFareVO = new AllowanceFareVO();
        // An empty filter VO is passed, so getList receives no narrowing fields.
        List<AllowanceFareVO> allowanceFareList = allowanceFareService.getList(allowanceFareVO);
        // 将获取到的各项数据转换成为列表集合并返回
        List<AllowanceApplyDetailTemplate> list = new ArrayList<>();
        // The help sheet needs as many rows as its longest column. Sorting the four sizes puts the
        // largest last; for sizes 3, 5, 2 and 4 the maximum is 5, so five rows are built.
        int[] arrayTemp = {allowanceBatchList.size(),allowanceItemList.size(),levelList.size(),allowanceFareList.size()};
        Arrays.sort(arrayTemp);
        int max = arrayTemp[arrayTemp.length - 1];
        // Each row fills a column only while that column's list still has an entry. With the sizes
        // above, rows 4 and 5 carry no level name, and row 5 carries no batch name either.
        for (int i = 0; i < max; i++) {
            AllowanceApplyDetailTemplate template = new AllowanceApplyDetailTemplate();
            // 补助批次处理
            if(i < allowanceBatchList.size()){
                template.setBatchName(allowanceBatchList.get(i).getBatchName());
            }
            // 补助项目处理
            if(i < allowanceItemList.size()){
                template.setItemName(allowanceItemList.get(i).getItemName());
            }
            // 补助等级处理
            if(i < levelList.size()){
                template.setAllowanceGradeName(levelList.get(i));
            }
            // 去向单位处理
            if(i < allowanceFareList.size()){
                template.setDestination(allowanceFareList.get(i).getDestinationName());
            }
            list.add(template);
        }
        return list;
    }

    /**
     * 困难补助申请导入
     * @param successList 要导入的数据集合
     * @param user 当前用户
     * @return
     */
    @Override
    public boolean allowanceApplyDetailImportExcel(List<AllowanceApplyDetailTemplate> successList, BladeUser user) {
        // A null or empty list returns false at once, without touching the database.
        if(successList==null || successList.isEmpty()){
            return false;
        }
        List<AllowanceApplyDetail> allowanceApplyDetailList = new ArrayList<>();
        successList.stream().forEach(template ->{
            AllowanceApplyDetail entity = new AllowanceApplyDetail();
            // Fields are copied one by one from the already validated template. Ids such as batch,
            // item and grade must already be resolved on the template, because no lookup is done
            // here.
            entity.setStudentId(template.getStudentId());
            entity.setSchoolYear(template.getSchoolYear());
            entity.setBatchId(template.getBatchId());
            entity.setItemId(template.getItemId());
            entity.setAllowanceGradeId(template.getAllowanceGradeId());
            if(StringUtils.isNotBlank(template.getAllowanceAmount())){
                // The amount text must be a whole number. A value such as "12.5" makes parseInt
                // throw NumberFormatException inside the loop, so saveBatch is never reached and
                // nothing from the list is stored.
                entity.setAllowanceAmount(Integer.parseInt(template.getAllowanceAmount()));
            }
            // Rows imported through this path always start with approval status "12". The nominate
            // import uses "10" and manual saves default to "11".
            entity.setApprovalStatus("12");
            entity.setCreateUser(user.getUserId());
            entity.setCreateTime(DateUtil.now());
            entity.setTenantId(user.getTenantId());
            // Audit fields and the logical-delete flag are set here by hand from the given user,
            // so a null user would fail before any insert.
            entity.setIsDeleted(0);
            allowanceApplyDetailList.add(entity);
        });
        // Every template is converted before this single batch insert runs. The result is whatever
        // saveBatch reports for the whole list.
        boolean saveBatch = saveBatch(allowanceApplyDetailList);
        return saveBatch;
    }

    /* 困难补助结束 --------------------------------------------------- */

    /* 困难补助提名开始 --------------------------------------------------- */
    /**
     * 获取获取固定金额补助提名模板帮助信息
     * @param batchId 补助批次id
     * @param itemId 补助项目id
     * @return
     */
    @Override
    public List<AllowanceNominateFixedTemplate> getAllowanceNominateFixedExcelImportHelp(String batchId,String itemId) {
        // 获取对应的补助批次
        AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
        // 获取对应的补助项目
        AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
        // The fixed-amount help sheet is always exactly one row.
        List<AllowanceNominateFixedTemplate> list = new ArrayList<>();
        AllowanceNominateFixedTemplate template = new AllowanceNominateFixedTemplate();
        // An unknown batch id or item id leaves the matching column empty instead of failing.
        if (allowanceBatch!=null){
            template.setBatchName(allowanceBatch.getBatchName());
        }
        if (allowanceItem!=null){
            template.setItemName(allowanceItem.getItemName());
        }
        list.add(template);
        return list;
    }

    /**
     * 获取获取分级补助提名模板帮助信息
     * @param batchId 补助批次id
     * @param itemId 补助项目id
     * @return
     */
    @Override
    public List<AllowanceNominateGradeTemplate> getAllowanceNominateGradeExcelImportHelp(String batchId,String itemId) {
        // 获取对应的补助批次
        AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
        // 获取对应的补助项目
        AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
        // 获取对应补助项目的补助等级
        List<SupportLevel> supportLevelList = new ArrayList<>();
        // Levels are read only for items whose isGrade is "1", in sortNum order. For any other
        // item the list stays empty.
        if (allowanceItem!=null && "1".equals(allowanceItem.getIsGrade())){
            supportLevelList = supportLevelService.list(
                    Wrappers.<SupportLevel>lambdaQuery()
                            .eq(SupportLevel::getLevelCategory,"support_category_allowance")
                            .eq(SupportLevel::getItemId,allowanceItem.getId())
                            .orderByAsc(SupportLevel::getSortNum)
            );
        }
        // 将获取到的各项数据转换成为列表集合并返回
        List<AllowanceNominateGradeTemplate> list = new ArrayList<>();
        // With a single size the sort changes nothing, so max is simply the level count. A graded
        // item with 3 levels gives 3 rows. An item without levels gives 0 rows, and the batch and
        // item names are then not returned at all.
        int[] arrayTemp = {supportLevelList.size()};
        Arrays.sort(arrayTemp);
        int max = arrayTemp[arrayTemp.length - 1];
        for (int i = 0; i < max; i++) {
            AllowanceNominateGradeTemplate template = new AllowanceNominateGradeTemplate();
            // Batch and item names go on the first row only, and the later rows list just the
            // remaining level names.
            if(i==0){
                // 补助批次处理
                if(allowanceBatch!=null){
                    template.setBatchName(allowanceBatch.getBatchName());
                }
                // 补助项目处理
                if(allowanceItem!=null){
                    template.setItemName(allowanceItem.getItemName());
                }
            }
            // 补助等级处理
            if(i < supportLevelList.size()){
                template.setAllowanceGradeName(supportLevelList.get(i).getLevelName());
            }
            list.add(template);
        }
        return list;
    }

    /**
     * 获取获取范围补助提名模板帮助信息
     * @param batchId 补助批次id
     * @param itemId 补助项目id
     * @return
     */
    @Override
    public List<AllowanceNominateRangeTemplate> getAllowanceNominateRangeExcelImportHelp(String batchId,String itemId) {
        // 获取对应的补助批次
        AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
        // 获取对应的补助项目
        AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
        List<AllowanceNominateRangeTemplate> list = new ArrayList<>();
        AllowanceNominateRangeTemplate template = new AllowanceNominateRangeTemplate();
        if (allowanceBatch!=null){
            template.setBatchName(allowanceBatch.getBatchName());
        }
        if (allowanceItem!=null){
            template.setItemName(allowanceItem.getItemName());
            // The range hint is written only when both bounds are set. A minimum of 100 and a
            // maximum of 500 give the text ending in "100-500", and if either bound is missing the
            // amount cell stays empty.
            if(allowanceItem.getMaxAmount()!=null && allowanceItem.getMinAmount()!=null) {
                template.setAllowanceAmount("认定金额的范围为"+allowanceItem.getMinAmount().toString()+"-"+allowanceItem.getMaxAmount().toString());
            }
        }
        list.add(template);
        return list;
    }

    /**
     * 困难补助提名导入
     * @param successList 要导入的数据集合
     * @param user 当前用户
     * @return
     */
    @Override
    public boolean allowanceNominateImportExcel(List<AllowanceNominateTemplate> successList, BladeUser user) {
        // An empty or null list returns false and nothing is saved.
        if(successList==null || successList.isEmpty()){
            return false;
        }
        List<AllowanceApplyDetail> allowanceApplyDetailList = new ArrayList<>();
        successList.stream().forEach(template ->{
            AllowanceApplyDetail entity = new AllowanceApplyDetail();
            entity.setStudentId(template.getStudentId());
            entity.setSchoolYear(template.getSchoolYear());
            entity.setBatchId(template.getBatchId());
            entity.setItemId(template.getItemId());
            entity.setAllowanceGradeId(template.getAllowanceGradeId());
            if(StringUtils.isNotBlank(template.getAllowanceAmount())){
                entity.setAllowanceAmount(Integer.parseInt(template.getAllowanceAmount()));
            }
            // Same conversion as the application import, but every nominated row starts with
            // approval status "10".
            entity.setApprovalStatus("10");
            entity.setCreateUser(user.getUserId());
            entity.setCreateTime(DateUtil.now());
            entity.setTenantId(user.getTenantId());
            entity.setIsDeleted(0);
            allowanceApplyDetailList.add(entity);
        });
        boolean saveBatch = saveBatch(allowanceApplyDetailList);
        return saveBatch;
    }
    /* 困难补助提名结束 --------------------------------------------------- */

    /* 困难补助审核开始 --------------------------------------------------- */

    /**
     * 困难补助审核导出
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public List<AllowanceApplyDetailVO> getList(AllowanceApplyDetailVO allowanceApplyDetail) {
        // Passing a null page runs the paging query without a page, which gives the full result
        // for export. Unlike the page method, the query key is not wrapped in "%" here.
        return baseMapper.selectAllowanceApplyDetailPage(null, allowanceApplyDetail);
    }

    /**
     * 困难补助教师申请审核分页
     * @param page
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public IPage<AllowanceApplyDetailVO> getBatchApprovePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
        // 查询出对应的批量审批yyid
        AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
        // An unknown item id ends in the exception at the bottom of this method, so the caller
        // never gets an empty page for a missing item.
        if(allowanceItem!=null) {
            String yyid = "";
            // Items with flowType "2" use the nomination workflow key, which getYyid returns for
            // an empty amount type. Every other flow type picks its key from the item's
            // amountType.
            if("2".equals(allowanceItem.getFlowType())){
                // 提名
                yyid = getYyid("");
            }else{
                // 申请 需要获取对应的补助类型
                yyid = getYyid(allowanceItem.getAmountType());
            }
            // A blank key means the dictionary entry is missing or holds no "=" part. That case is
            // reported as an error instead of querying the workflow.
            if (StringUtil.isNotBlank(yyid)) {
                BladeUser currentUser = SecureUtil.getUser();
                JSONObject jsonObject = null;
                // tabType decides which task list is read: "noApprove" gives the user's pending
                // tasks and "approve" gives the tasks the user has completed. Any other value
                // leaves jsonObject null, and the page then comes back empty.
                if("noApprove".equals(allowanceApplyDetail.getTabType())){
                    // 待我审批
                    jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid,currentUser);

                }else if("approve".equals(allowanceApplyDetail.getTabType())){
                    // 我已审批
                    jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid,currentUser);

                }
                // getFlowIdList never returns null; a null reply gives an empty list.
                List<String> flowIdList = getFlowIdList(jsonObject);
                List<AllowanceApplyDetailVO> allowanceApplyDetailVOList = new ArrayList<>();
                // 如果流程实例id列表不为空，则据此获取困难补助申请明细数据
                if(flowIdList!=null && !flowIdList.isEmpty()){
                    // The workflow's instance ids become the filter on the caller's VO, which
                    // makes the mapper return only rows bound to those instances.
                    allowanceApplyDetail.setFlowIdList(flowIdList);
                    if(StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
                        allowanceApplyDetail.setQueryKey("%"+allowanceApplyDetail.getQueryKey()+"%");
                    }
                    // The mapper gets the real page here, so paging applies to the rows already
                    // limited to these instance ids.
                    allowanceApplyDetailVOList = baseMapper.getBatchApprovePage(page, allowanceApplyDetail);
                    // 将流程按钮带到明细列表 获取流程对应的操作数据
                    if(allowanceApplyDetailVOList!=null && !allowanceApplyDetailVOList.isEmpty()){
                        // For completed tasks each row gets a status label made by joining the
                        // workflow's taskName and operation. Both maps are keyed by process
                        // instance id, and a row whose id is in neither map keeps its stored
                        // status.
                        if("approve".equals(allowanceApplyDetail.getTabType())){
                            // 我已审批
                            Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
                            Map<String, String> operationMap = getValueMap(jsonObject, "operation");
                            if(taskNameMap!=null && !taskNameMap.isEmpty() && operationMap!=null && !operationMap.isEmpty()){
                                allowanceApplyDetailVOList.forEach(vo ->{
                                    String taskName = taskNameMap.get(vo.getFlowId());
                                    String operation = operationMap.get(vo.getFlowId());
                                    if(StringUtil.isNotBlank(taskName) && StringUtil.isNotBlank(operation)){
                                        // The label is set only when both parts are non-blank, so
                                        // a row with only a task name shows no combined status.
                                        vo.setBatchApproveStatus(taskName+operation);
                                    }
                                });
                            }
                        }
                        // 获取流程按钮对应的nextId
                        String nextId = "";
                        // The transition buttons of the first row's task are used for every row on
                        // the page. A null reply aborts the whole page with the exception below.
                        JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetailVOList.get(0).getTaskId(), currentUser);
                        if(PvmTransitionNodes == null){
                            throw new ServiceException("审批按钮获取失败");
                        }
                        JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
                        if(applyAnnex!=null && !applyAnnex.isEmpty()){
                            for (int i = 0; i < applyAnnex.size(); i++) {
                                // Looks for the transition whose line label is "通过". If several
                                // match, the last one wins, and if none match every row gets an
                                // empty nextId.
                                if("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))){
                                    nextId = applyAnnex.getJSONObject(i).getStr("id");
                                }
                            }
                        }
                        // Each returned row carries the same nextId, so a later batch submit can
                        // send every row down the same transition.
                        for (AllowanceApplyDetailVO allowanceApplyDetailVO:allowanceApplyDetailVOList) {
                            allowanceApplyDetailVO.setNextId(nextId);
                        }
                    }
                }
                // Reached both when rows were found and when the workflow returned no instances.
                // In the second case the records are an empty list.
                return page.setRecords(allowanceApplyDetailVOList);
            }else{
                throw new ServiceException("yyid获取失败");
            }
        } else {
            throw new ServiceException("困难补助项目信息获取失败");
        }
    }

    /**
     * 获取批量审批的数据信息
     * @param jsonObject
     * @return
     */
    public List<String> getFlowIdList(JSONObject jsonObject){
        // Reads the "data" array of a workflow reply and collects each element's processInstanceId
        // in order. A null reply or an empty or missing array gives an empty list, never null.
        List<String> flowIdList = new ArrayList<>();
        // 解析返回的json数据 获取审批流程实例id集合
        if(jsonObject!=null){
            JSONArray applyAnnex = jsonObject.getJSONArray("data");
            if(applyAnnex!=null && !applyAnnex.isEmpty()){
                for (int i = 0; i < applyAnnex.size(); i++) {
                    // An element without processInstanceId adds a null entry. Duplicate ids are
                    // kept as they appear.
                    flowIdList.add(applyAnnex.getJSONObject(i).getStr("processInstanceId"));
                }
            }
        }
        return flowIdList;
    }

    /**
     * 获取map
     * @param jsonObject
     * @param name
     * @return
     */
    public Map<String, String> getValueMap(JSONObject jsonObject,String name){
        // Builds a processInstanceId-to-value map for one field of the workflow's "data" array.
        // For example, with name "taskName", the element {processInstanceId:"p1", taskName:"T"}
        // yields p1 -> "T".
        Map<String, String> taskIdMap = new HashMap<>();
        // 解析返回的json数据 以流程实例id为键获取指定字段的值
        if(jsonObject!=null){
            JSONArray applyAnnex = jsonObject.getJSONArray("data");
            if(applyAnnex!=null && !applyAnnex.isEmpty()){
                for (int i = 0; i < applyAnnex.size(); i++) {
                    String flowId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
                    String nameId = applyAnnex.getJSONObject(i).getStr(name);
                    if(StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(nameId)){
                        // Elements with a blank id or a blank value are skipped. A repeated id
                        // overwrites the earlier entry, so the last element for an instance
                        // decides its value.
                        taskIdMap.put(flowId,nameId);
                    }

                }
            }
        }
        return taskIdMap;
    }

    /**
     * 获取批量审批的数据
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public List<AllowanceApplyDetailVO> getBatchApproveList(AllowanceApplyDetailVO allowanceApplyDetail) {
        // 查询出对应的批量审批yyid
        AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
        // Same item lookup and workflow key choice as the approval page. A missing item or key
        // ends in an exception instead of an empty list.
        if(allowanceItem!=null) {
            String yyid = "";
            if("2".equals(allowanceItem.getFlowType())){
                // 提名
                yyid = getYyid("");
            }else{
                // 申请 需要获取对应的补助类型
                yyid = getYyid(allowanceItem.getAmountType());
            }
            if (StringUtil.isNotBlank(yyid)) {
                BladeUser currentUser = SecureUtil.getUser();
                // Always reads the current user's pending tasks; there is no tab choice here.
                JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid,currentUser);
                List<String> flowIdList = getFlowIdList(jsonObject);
                List<AllowanceApplyDetailVO> allowanceApplyDetailVOList = new ArrayList<>();
                // 如果流程实例id列表不为空，则据此获取困难补助申请明细数据
                if(flowIdList!=null && !flowIdList.isEmpty()){
                    allowanceApplyDetail.setFlowIdList(flowIdList);
                    if(StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
                        allowanceApplyDetail.setQueryKey("%"+allowanceApplyDetail.getQueryKey()+"%");
                    }
                    // A null page returns every matching pending row, which is the full set a
                    // condition-based submit will act on.
                    allowanceApplyDetailVOList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);
                    // 将流程按钮带到明细列表 获取流程对应的操作数据
                    if(allowanceApplyDetailVOList!=null && !allowanceApplyDetailVOList.isEmpty()){
                        // 获取流程按钮对应的nextId
                        if(StringUtil.isBlank(allowanceApplyDetail.getNextId())){
                            // The transition is looked up only when the caller sent no nextId.
                            // When the caller did send one, the rows keep whatever nextId the
                            // mapper gave them, and batchApproveSubmitByCondition uses the
                            // caller's value instead.
                            String nextId = "";
                            JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetailVOList.get(0).getTaskId(), currentUser);
                            if(PvmTransitionNodes == null){
                                // A null reply for the transition buttons aborts the list before
                                // any quota check runs.
                                throw new ServiceException("审批按钮获取失败");
                            }
                            JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
                            if(applyAnnex!=null && !applyAnnex.isEmpty()){
                                for (int i = 0; i < applyAnnex.size(); i++) {
                                    if("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))){
                                        nextId = applyAnnex.getJSONObject(i).getStr("id");
                                    }
                                }
                            }
                            for (AllowanceApplyDetailVO allowanceApplyDetailVO:allowanceApplyDetailVOList) {
                                allowanceApplyDetailVO.setNextId(nextId);
                            }
                        }
                        // Quota checks run only for items whose isQuotaAllocation is "1". Other
                        // items return the pending rows with no limit check.
                        if("1".equals(allowanceItem.getIsQuotaAllocation())) {
                            // 进行名额判断
                            AllowanceQuotaSchemeVO allowanceQuotaSchemeVO = getApplyCondition(allowanceApplyDetail);
                            // 按名额分配
                            if("1".equals(allowanceItem.getQuotaAllocationMode())){
                                // 有等级补助时获取各等级人数
                                if("1".equals(allowanceItem.getIsGrade())) {
                                    getNominateNumber(allowanceApplyDetail);
                                } else {
                                    // 比较人数
                                    if(allowanceApplyDetailVOList.size()!=allowanceQuotaSchemeVO.getActualQuota().intValue()) {
                                        // For a quota-by-count item without grades, the number of
                                        // pending rows must equal the allocated quota exactly. For
                                        // example, 12 pending rows against a quota of 10, or 8
                                        // against 10, both end here.
                                        throw new ServiceException("您提交的人数与名额限制不匹配，请调整已保存人数使其符合名额限制");
                                    }
                                }
                            }else if("2".equals(allowanceItem.getQuotaAllocationMode())){
                                // 学生金额之和需等于分配金额
                                Integer result = 0;
                                // For amount-based allocation, the pending amounts are summed and
                                // rows with no amount are skipped. For example, 300, 500 and an
                                // empty amount give 800.
                                for (AllowanceApplyDetail vo:allowanceApplyDetailVOList) {
                                    if(vo.getAllowanceAmount()!=null) {
                                        result += vo.getAllowanceAmount();
                                    }
                                }
                                // compareTo ignores scale, so a sum of 800 matches an allocated
                                // amount stored as 800.00. Any difference, above or below, rejects
                                // the submission.
                                if(new BigDecimal(result).compareTo(allowanceQuotaSchemeVO.getActualAmount())!=0){
                                    throw new ServiceException("提交的人员金额与分配金额不匹配，请调整已保存人数使其符合金额限制");
                                }
                            }
                        }
                    }
                }
                // Returns the pending rows that passed the checks. An empty list means the
                // workflow had no pending instances, or the mapper found no rows for them.
                return allowanceApplyDetailVOList;
            }else{
                throw new ServiceException("yyid获取失败");
            }
        } else {
            throw new ServiceException("困难补助项目信息获取失败");
        }
    }

    /**
     * 困难补助教师申请审核数量
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public List<AllowanceBatchVO> getBatchApproveNumber(AllowanceApplyDetailVO allowanceApplyDetail) {
        // Builds the approver's dashboard: pending counts per item, with totals per currently open
        // batch.
        BladeUser currentUser = SecureUtil.getUser();
        List<String> flowIdList = new ArrayList<>();
        // 获取待我审批
        JSONObject toDoTaskByYYID_1 = BatchApproveUtils.getToDoTaskByYYID(this.getYyid("1"),currentUser);
        List<String> flowIdList_1 = getFlowIdList(toDoTaskByYYID_1);
        flowIdList.addAll(flowIdList_1);

        JSONObject toDoTaskByYYID_3 = BatchApproveUtils.getToDoTaskByYYID(this.getYyid("3"),currentUser);
        List<String> flowIdList_3 = getFlowIdList(toDoTaskByYYID_3);
        flowIdList.addAll(flowIdList_3);

        JSONObject toDoTaskByYYID_4 = BatchApproveUtils.getToDoTaskByYYID(this.getYyid(""),currentUser);
        List<String> flowIdList_4 = getFlowIdList(toDoTaskByYYID_4);
        flowIdList.addAll(flowIdList_4);
        List<AllowanceApplyDetailVO> AllowanceApplyDetailList = new ArrayList<>();
        // The merged id list is never null, so only emptiness matters. With no pending tasks the
        // mapper is skipped and every count stays 0.
        if(flowIdList!=null && !flowIdList.isEmpty()){
            allowanceApplyDetail.setFlowIdList(flowIdList);
            if(StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
                allowanceApplyDetail.setQueryKey("%"+allowanceApplyDetail.getQueryKey()+"%");
            }
            // Loads all pending rows unpaged, using the caller's VO as filter together with the
            // merged instance ids.
            AllowanceApplyDetailList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);
        }
        // 获取困难补助下当前有效的补助批次
        List<AllowanceBatchVO> allowanceBatchVOList = new ArrayList<>();
        // Open batches are those whose start time is not after now and whose end time is not
        // before now, newest created first.
        List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Wrappers.<AllowanceBatch>lambdaQuery()
                .eq(AllowanceBatch::getBatchCategory, "support_category_allowance")
                .le(AllowanceBatch::getStartTime, new Date())
                .ge(AllowanceBatch::getEndTime, new Date())
                .orderByDesc(BasicEntity::getCreateTime)
        );
        // 整合数量数据
        if(allowanceBatchList!=null && !allowanceBatchList.isEmpty()){
            for (AllowanceBatch allowanceBatch:allowanceBatchList) {
                int batchCount = 0;
                // 获取到每个批次下的补助项目
                AllowanceItemVO allowanceItem = new AllowanceItemVO();
                allowanceItem.setBatchId(allowanceBatch.getId());
                List<AllowanceItemVO> allowanceItemServiceList = allowanceItemService.getList(allowanceItem);
                if(allowanceItemServiceList!=null && !allowanceItemServiceList.isEmpty()){
                    for (AllowanceItemVO itemVO:allowanceItemServiceList) {
                        int itemCount = 0;
                        if(AllowanceApplyDetailList!=null && !AllowanceApplyDetailList.isEmpty()){
                            // Counts pending rows whose itemId equals the item's id. For example,
                            // items A and B with 3 and 2 pending rows give counts 3 and 2 and a
                            // batch total of 5.
                            itemCount = (int)AllowanceApplyDetailList.stream().filter(detailVO -> itemVO.getId().equals(detailVO.getItemId())).count();
                        }
                        batchCount += itemCount;
                        itemVO.setApproveCount(itemCount);
                    }
                }
                // The batch is converted to a VO so it can carry the item list and the batch
                // total.
                AllowanceBatchVO allowanceBatchVO = AllowanceBatchWrapper.build().entityVO(allowanceBatch);
                if(allowanceBatchVO!=null) {
                    allowanceBatchVO.setAllowanceItemVOList(allowanceItemServiceList);
                    allowanceBatchVO.setApproveCount(batchCount);
                }
                allowanceBatchVOList.add(allowanceBatchVO);
            }
        }
        return allowanceBatchVOList;
    }

    /**
     * 困难补助教师申请审核单条信息
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public AllowanceApplyDetailVO batchApproveDetail(AllowanceApplyDetailVO allowanceApplyDetail) {
        BladeUser currentUser = SecureUtil.getUser();
        // Reads the workflow instance form data for the given ffid before the local row is loaded.
        // The form values then override the row's stored fields below.
        JSONObject json = BatchApproveUtils.getInstanceJsonByFfid(allowanceApplyDetail.getFfid(),currentUser);
        if(StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
            allowanceApplyDetail.setQueryKey("%"+allowanceApplyDetail.getQueryKey()+"%");
        }
        // 调用批量审批的方法根据ffid来查询出对应的一条数据
        List<AllowanceApplyDetailVO> batchApproveList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);
        AllowanceApplyDetailVO allowanceApplyDetailVO = null;
        // Only the first row the mapper returns is used. The method returns null when no row
        // matches.
        if(batchApproveList!=null&&!batchApproveList.isEmpty()){
            allowanceApplyDetailVO = batchApproveList.get(0);
            // 将流程中的数据赋值给此对象
            if(json!=null){
                JSONObject jsonObject = json.getJSONObject("data");
                // Amount types "1" and "2" share the item and level lookup and the hardship
                // fields. Type "3" reads the fare fields instead, and any other type keeps only
                // the row loaded from the database.
                if("1".equals(allowanceApplyDetailVO.getAmountType())
                        ||"2".equals(allowanceApplyDetailVO.getAmountType())){
                    // 获取补助项目对应的详细信息
                    AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetailVO.getItemId());
                    if(allowanceItem!=null){
                        AllowanceItemVO allowanceItemVO = AllowanceItemWrapper.build().entityVO(allowanceItem);
                        // 有分级等级
                        if(allowanceItemVO!=null && "1".equals(allowanceItem.getIsGrade())){
                            // 获取对应的补助等级
                            List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
                                    .eq(SupportLevel::getItemId,allowanceApplyDetailVO.getItemId())
                                    .orderByAsc(SupportLevel::getSortNum)
                            );
                            // Level choices are attached only for graded items, sorted by sortNum,
                            // so the screen can offer them.
                            allowanceItemVO.setSupportLevelList(supportLevelList);
                        }
                        allowanceApplyDetailVO.setAllowanceItemVO(allowanceItemVO);
                    }
                    // 困难补助项目信息
                    allowanceApplyDetailVO.setPovertyGrade(jsonObject.getStr("povertyGrade"));
                    // Hardship grade and monthly income are copied as plain strings from the
                    // workflow form. Absent keys set them to null.
                    allowanceApplyDetailVO.setPerCapitaMonthlyIncome(jsonObject.getStr("perCapitaMonthlyIncome"));
                    // 多选字段：从数组中取出困难原因
                    if (StringUtils.isNotBlank(jsonObject.getStr("povertyCause"))){
                        // 获取对象
                        JSONArray povertyCause_extraArr = jsonObject.getJSONArray("povertyCause");
                        if(povertyCause_extraArr!=null && !povertyCause_extraArr.isEmpty()){
                            for (int i = 0; i < povertyCause_extraArr.size(); i++) {
                                allowanceApplyDetailVO.setPovertyCause((String) povertyCause_extraArr.get(i));
                            }
                        }
                    }
                    // 构造分配金额和等级信息 金额分配的需要进行分配金额的获取
                    if("2".equals(allowanceApplyDetailVO.getAmountType())){
                        // 理论上这两个字段不能同时有值
                        if(StringUtils.isNotBlank(jsonObject.getStr("allowanceAmount_fdy"))){
                            if(StringUtils.isBlank(jsonObject.getStr("allowanceAmount_xy"))){
                                // When the counsellor amount (_fdy) is set and the college amount
                                // (_xy) is blank, the counsellor amount is used. When both are
                                // set, the college amount wins. When the counsellor amount is
                                // blank, neither is read, even if _xy is set.
                                allowanceApplyDetailVO.setAllowanceAmount(Integer.parseInt(jsonObject.getStr("allowanceAmount_fdy")));
                            }else{
                                allowanceApplyDetailVO.setAllowanceAmount(Integer.parseInt(jsonObject.getStr("allowanceAmount_xy")));
                            }
                        }
                    }else if("1".equals(allowanceApplyDetailVO.getIsGrade())){
                        // 理论上这两个字段不能同时有值
                        if(StringUtils.isNotBlank(jsonObject.getStr("allowanceGradeId_fdy"))){
                            if(StringUtils.isBlank(jsonObject.getStr("allowanceGradeId_xy"))){
                                // Same precedence for the grade id: _fdy alone gives the
                                // counsellor grade, and both present give the college grade.
                                // Non-numeric text makes Long.valueOf throw NumberFormatException.
                                allowanceApplyDetailVO.setAllowanceGradeId(Long.valueOf(jsonObject.getStr("allowanceGradeId_fdy")));
                            }else{
                                allowanceApplyDetailVO.setAllowanceGradeId(Long.valueOf(jsonObject.getStr("allowanceGradeId_xy")));
                            }
                        }
                    }

                }else if("3".equals(allowanceApplyDetailVO.getAmountType())){
                    // 助学路费的路费字段映射
                    allowanceApplyDetailVO.setTrainFare(jsonObject.getStr("trainFare"));
                    // The fare grade and amount are copied only when present. The amount must be
                    // an integer string for parseInt.
                    if(StringUtils.isNotBlank(jsonObject.getStr("allowanceGradeId"))){
                        allowanceApplyDetailVO.setAllowanceGradeId(Long.valueOf(jsonObject.getStr("allowanceGradeId")));
                    }
                    if(StringUtils.isNotBlank(jsonObject.getStr("allowanceAmount"))){
                        allowanceApplyDetailVO.setAllowanceAmount(Integer.parseInt(jsonObject.getStr("allowanceAmount")));
                    }
                }
            }
        }
        // May be null when no row matched the ffid filter.
        return allowanceApplyDetailVO;
    }

    /**
     * 保存困难补助批量审批信息
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public boolean batchApproveSave(AllowanceApplyDetailVO allowanceApplyDetail) {
        BladeUser user = SecureUtil.getUser();
        // 首先根据ids进行获取数据，如果没有则根据查阅条件进行获取数据
        List<Long> idList = Func.toLongList(allowanceApplyDetail.getIds());
        List<AllowanceApplyDetail> allowanceApplyDetailList = new ArrayList<>();
        // Explicit ids take priority. Only when the ids string yields no ids does the search
        // condition choose the rows.
        if(idList!=null && !idList.isEmpty()){
            // Loads plain entities by id, so each row's other fields stay as they are stored.
            allowanceApplyDetailList = this.list(Wrappers.<AllowanceApplyDetail>lambdaQuery().in(BasicEntity::getId, idList));
        }else{
            if(StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
                allowanceApplyDetail.setQueryKey("%"+allowanceApplyDetail.getQueryKey()+"%");
            }
            // The condition path uses the same mapper query as the approval page, unpaged, so
            // every matching row is updated.
            List<AllowanceApplyDetailVO> batchApproveList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);
            if(batchApproveList!=null && !batchApproveList.isEmpty()){
                // 转换为实体
                for (AllowanceApplyDetailVO vo:batchApproveList) {
                    // The VO rows are copied into entities so updateBatchById can write them.
                    // Fields that exist only on the VO are dropped.
                    allowanceApplyDetailList.add(BeanUtil.copy(vo,AllowanceApplyDetail.class));
                }
            }
        }
        if (allowanceApplyDetailList!=null && !allowanceApplyDetailList.isEmpty()){
            // 进行审批保存
            allowanceApplyDetailList.forEach(vo ->{
                // The caller's batchSubmitStatus is stored as each row's batchApproveStatus. The
                // same opinion and the same editor are applied to every selected row.
                vo.setBatchApproveStatus(allowanceApplyDetail.getBatchSubmitStatus());
                vo.setBatchApproveOpinion(allowanceApplyDetail.getBatchApproveOpinion());
                vo.setUpdateUser(user.getUserId());
                vo.setUpdateTime(DateUtil.now());
            });
            // Nothing is sent to the workflow here. This step only saves the draft decision on the
            // local rows.
            return updateBatchById(allowanceApplyDetailList);
        }
        // Thrown when neither the ids nor the condition matched any row.
        throw new ServiceException("困难补助审批信息获取失败");
    }

    /**
     * 困难补助审批提交
     * @param allowanceFare
     * @param handler
     * @return
     */
    @Override
    public boolean batchApproveSubmit(AllowanceFareVO allowanceFare, String handler) {
        BladeUser user = SecureUtil.getUser();
        // Rows come from the request body, so their ffid, taskId and nextId must already hold the
        // values the approval page supplied.
        List<AllowanceApplyDetailVO> allowanceApplyDetailList = allowanceFare.getAllowanceApplyDetailList();
        if (allowanceApplyDetailList!=null && !allowanceApplyDetailList.isEmpty()){
            // 进行工作流提交
            JSONObject json = new JSONObject();
            JSONArray instanceList = new JSONArray();
            allowanceApplyDetailList.forEach(vo -> {
                JSONObject instance = new JSONObject();
                instance.put("ffid",vo.getFfid());
                instance.put("fid",vo.getFid());
                instance.put("taskId",vo.getTaskId());
                instance.put("nextId",vo.getNextId());
                instance.put("comment",vo.getBatchApproveOpinion());
                // The opinion is always sent as "comment". It is also sent under a second key
                // chosen by role: "yxfzrshyj" for a department manager and "glyshyj" for any other
                // role.
                if("dept_manager".equals(user.getRoleName())){
                    instance.put("yxfzrshyj",vo.getBatchApproveOpinion());
                }else{
                    instance.put("glyshyj",vo.getBatchApproveOpinion());
                }
                instance.put("studentNo",vo.getStudentNo());
                instance.put("studentName",vo.getStudentName());
                instance.put("deptName",vo.getDeptName());
                instance.put("majorName",vo.getMajorName());
                instance.put("grade",vo.getGrade());
                instance.put("className",vo.getClassName());
                instanceList.add(instance);
            });
            json.put("instanceList",instanceList);
            json.put("handler",handler);
            // Completes all instances in one workflow call. A null reply throws, and the local
            // rows are then left unchanged.
            JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json,user);
            if(jsonObject!=null){
                // 工作流提交以后更新申请明细：批量审批状态改为0，清空批量审批意见
                List<AllowanceApplyDetail> entityList = new ArrayList<>();
                allowanceApplyDetailList.forEach(vo -> {
                    // Each row is reloaded by id so that only these fields change on the stored
                    // copy, not on the posted VO.
                    AllowanceApplyDetail allowanceApplyDetail = this.getById(vo.getId());
                    allowanceApplyDetail.setBatchApproveOpinion("");
                    // Status "0" and an empty opinion clear the draft decision saved earlier by
                    // batchApproveSave.
                    allowanceApplyDetail.setBatchApproveStatus("0");
                    // 首条数据审批状态为99时同步更新审批状态
                    if("99".equals(allowanceApplyDetailList.get(0).getApprovalStatus())){
                        allowanceApplyDetail.setApprovalStatus("99");
                    }
                    entityList.add(allowanceApplyDetail);
                });
                // 批量更新
                return updateBatchById(entityList);
            }
            // Reached when the workflow call returns null.
            throw new ServiceException("困难补助批量审批提交失败");
        }
        throw new ServiceException("困难补助审批信息获取失败");
    }
    /**
     * 困难补助审批提交--按条件提交
     * @param allowanceApplyDetailVO
     * @param handler
     * @return
     */
    @Override
    public boolean batchApproveSubmitByCondition(AllowanceApplyDetailVO allowanceApplyDetailVO, String handler) {
        BladeUser user = SecureUtil.getUser();
        // 按条件获取待审批的数据
        List<AllowanceApplyDetailVO> allowanceApplyDetailList = getBatchApproveList(allowanceApplyDetailVO);
        // getBatchApproveList has already run the quota checks and may have thrown, so a
        // submission that breaks the quota never reaches the workflow.
        if (allowanceApplyDetailList!=null && !allowanceApplyDetailList.isEmpty()){
            // 进行工作流提交
            JSONObject json = new JSONObject();
            JSONArray instanceList = new JSONArray();
            allowanceApplyDetailList.forEach(vo -> {
                JSONObject instance = new JSONObject();
                instance.put("ffid",vo.getFfid());
                instance.put("fid",vo.getFid());
                instance.put("taskId",vo.getTaskId());
                // A nextId sent with the condition overrides each row's own nextId. This matches
                // getBatchApproveList, which skips the transition lookup when the caller supplies
                // one.
                if(StringUtil.isNotBlank(allowanceApplyDetailVO.getNextId())){
                    instance.put("nextId",allowanceApplyDetailVO.getNextId());
                }else {
                    instance.put("nextId",vo.getNextId());
                }
                instance.put("comment",vo.getBatchApproveOpinion());
                if("dept_manager".equals(user.getRoleName())){
                    instance.put("yxfzrshyj",vo.getBatchApproveOpinion());
                }else{
                    instance.put("glyshyj",vo.getBatchApproveOpinion());
                }
                instance.put("studentNo",vo.getStudentNo());
                instance.put("studentName",vo.getStudentName());
                instance.put("deptName",vo.getDeptName());
                instance.put("majorName",vo.getMajorName());
                instance.put("grade",vo.getGrade());
                instance.put("className",vo.getClassName());
                instanceList.add(instance);
            });
            json.put("instanceList",instanceList);
            json.put("handler",handler);
            JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json,user);
            if(jsonObject!=null){
                // 工作流提交以后更新申请明细：批量审批状态改为0，清空批量审批意见
                List<AllowanceApplyDetail> entityList = new ArrayList<>();
                allowanceApplyDetailList.forEach(vo -> {
                    AllowanceApplyDetail allowanceApplyDetail = this.getById(vo.getId());
                    allowanceApplyDetail.setBatchApproveOpinion("");
                    allowanceApplyDetail.setBatchApproveStatus("0");
                    // 查询条件的审批状态为99时同步更新审批状态
                    if("99".equals(allowanceApplyDetailVO.getApprovalStatus())){
                        // Unlike the list-based submit, the "99" sync here follows the approval
                        // status in the query condition rather than the first row's status.
                        allowanceApplyDetail.setApprovalStatus("99");
                    }
                    entityList.add(allowanceApplyDetail);
                });
                // 批量更新
                return updateBatchById(entityList);
            }
            throw new ServiceException("困难补助批量审批提交失败");
        }
        throw new ServiceException("困难补助审批信息获取失败");
    }

    /**
     * 获取批量审批下一节点用户
     * @return
     */
    @Override
    public R getNextApprovePeople(AllowanceApplyDetailVO allowanceApplyDetail,Query query) {
        BladeUser user = SecureUtil.getUser();
        JSONObject json = new JSONObject();
        json.put("taskId",allowanceApplyDetail.getTaskId());
        json.put("nextId",allowanceApplyDetail.getNextId());
        // isStart false asks for the next approvers of a running task rather than of a new
        // process.
        json.put("isStart",false);
        JSONObject instance = new JSONObject();
        // The approval result is placed under a role-specific key: "fdyshjg" for a tutor, "yxshjg"
        // for a department manager and "glyshsj" for any other role.
        if ("tutor".equals(user.getRoleName())){
            instance.put("fdyshjg",allowanceApplyDetail.getApprovalResult());
        }else if ("dept_manager".equals(user.getRoleName())){
            instance.put("yxshjg",allowanceApplyDetail.getApprovalResult());
        }else{
            instance.put("glyshsj",allowanceApplyDetail.getApprovalResult());
        }
        json.put("instance",instance);
        // Asks the workflow who would receive the task after this transition, given that result.
        JSONObject jsonObject = BatchApproveUtils.getNextApprovalForBatch(json,user);
        if (jsonObject!=null) {
            JSONArray applyAnnex = jsonObject.getJSONArray("data");
            if (applyAnnex != null && !applyAnnex.isEmpty()) {
                // Only the first candidate node is examined.
                JSONObject object4 = applyAnnex.getJSONObject(0);
                if("yes".equals(object4.getStr("approval"))){
                    String groupId = object4.getStr("groupId");
                    if(StringUtil.isNotBlank(groupId)){
                        // When that node requires approval and names a group, the group's users
                        // are listed, using the caller's paging and keyword.
                        JSONObject UserListInfo = BatchApproveUtils.getUserListInfo(query, groupId,allowanceApplyDetail.getKeyWord(),user);
                        // The inner "data" object is returned. If getUserListInfo returned null,
                        // this line would throw a NullPointerException.
                        return R.data(UserListInfo.getJSONObject("data"));
                    }
                }
            }
        }
        // Returned when there is no reply, no node, no approval flag or no group. Callers get a
        // successful result holding null.
        return R.data(null);
    }

    /**
     * 获取流程轨迹信息
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public JSONObject getFlowTrace(AllowanceApplyDetailVO allowanceApplyDetail) {
        // 查询出对应的批量审批yyid
        AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
        // Starts empty, so a reply with no task entries returns {} with neither "top" nor "table".
        JSONObject json = new JSONObject();
        if(allowanceItem!=null) {
            String yyid = "";
            if("2".equals(allowanceItem.getFlowType())){
                // 提名
                yyid = getYyid("");
            }else{
                // 申请 需要获取对应的补助类型
                yyid = getYyid(allowanceItem.getAmountType());
            }
            if (StringUtil.isNotBlank(yyid)) {
                BladeUser currentUser = SecureUtil.getUser();
                // Reads every task of this workflow key visible to the user, not just the pending
                // ones, to build the trace table.
                JSONObject allTaskByYYID = BatchApproveUtils.getApproveCountByYYID(yyid, currentUser);
                if(allTaskByYYID!=null){
                    JSONArray applyAnnex = allTaskByYYID.getJSONArray("data");
                    if(applyAnnex!=null && !applyAnnex.isEmpty()){
                        // 获取到项目下所有的部门信息
                        List<AllowanceQuotaDetailVO> allowanceQuotaDetailList = baseMapper.getAllowanceDept(allowanceApplyDetail);
                        // JSONArray类型对应的是JSONObject的集合
                        JSONArray tableList = new JSONArray();
                        // One table row per department returned by getAllowanceDept, holding the
                        // name and quota count. The operation columns are added to these rows
                        // below.
                        if(allowanceQuotaDetailList!=null && !allowanceQuotaDetailList.isEmpty()) {
                            // 部门信息存入json中
                            allowanceQuotaDetailList.forEach(vo ->{
                                JSONObject table = new JSONObject();
                                table.put("deptName",vo.getDeptName());
                                table.put("quotaCount",vo.getQuotaCount());
                                tableList.add(table);
                            });
                        }
                        // 收集不重复的流程节点名称
                        List<String> taskNameList = new ArrayList<>();
                        // Task names are collected in the order they first appear, without
                        // repeats. Entries named A, B, A give the column groups A then B.
                        for (int i = 0; i < applyAnnex.size(); i++) {
                            String taskName = applyAnnex.getJSONObject(i).getStr("taskName");
                            if(taskNameList.stream().noneMatch(vo -> vo.equals(taskName))){
                                taskNameList.add(taskName);
                            }
                        }
                        if(taskNameList!=null && !taskNameList.isEmpty()){
                            // 构造top
                            JSONArray topList = new JSONArray();
                            // Each task name becomes a header group whose prop is "taskName" plus
                            // its index, for example "taskName0" and "taskName1".
                            for (int k = 0; k < taskNameList.size(); k++) {
                                JSONObject top =  new JSONObject();
                                top.put("label",taskNameList.get(k));
                                top.put("prop","taskName"+k);
                                JSONArray topChildrenList = new JSONArray();
                                // count starts at -1, so the first matching entry in each group
                                // gets index 0.
                                int count = -1;
                                for (int j = 0; j < applyAnnex.size(); j++) {
                                    // taskName
                                    String taskName = applyAnnex.getJSONObject(j).getStr("taskName");
                                    // operation
                                    String operation = applyAnnex.getJSONObject(j).getStr("operation");
                                    // 提名流程的辅导员提名节点只统计提交操作
                                    boolean isTrue = true;
                                    // In the nomination flow, entries of the counsellor nomination
                                    // step count only when their operation is "提交"; other
                                    // operations at that step are left out of the table.
                                    if("2".equals(allowanceItem.getFlowType())){
                                        if("辅导员提名".equals(taskName)){
                                            if(!"提交".equals(operation)){
                                                isTrue = false;
                                            }
                                        }
                                    }
                                    // Every workflow entry for this task name becomes its own
                                    // child column, so a step with three entries produces three
                                    // columns.
                                    if(taskNameList.get(k).equals(taskName) && isTrue){
                                        count++;
                                        JSONObject children = new JSONObject();
                                        children.put("label",operation);
                                        // The column key joins the group index and the entry
                                        // index. Group 0 with entries 0 and 1 gives "operation00"
                                        // and "operation01", and the same key is written into each
                                        // table row below.
                                        children.put("prop","operation"+k+""+count+"");
                                        String processInstanceId = applyAnnex.getJSONObject(j).getStr("processInstanceId");
                                        children.put("processInstanceId",processInstanceId);
                                        // 将流程实例id集合封装
                                        List<String> flowIdList = Func.toStrList(processInstanceId);
                                        // The caller's VO is reused as the query, with its
                                        // flowIdList replaced by this single instance id before
                                        // each mapper call.
                                        allowanceApplyDetail.setFlowIdList(flowIdList);
                                        // 根据流程实例id集合查询对应的审批数值数据
                                        List<AllowanceApplyDetailVO> approveNumberList = baseMapper.getApproveNumber(allowanceApplyDetail);
                                        // 根据返回的业务数据设置表格的数据值
                                        for (int m = 0; m < tableList.size(); m++) {
                                            // Table rows and mapper results are paired by
                                            // position, so the mapper must return one row per
                                            // department in the same order as getAllowanceDept.
                                            tableList.getJSONObject(m).put("operation"+k+""+count+"",approveNumberList.get(m).getApplyCount());
                                        }
                                        // 为了在表格某个字段跳转数据，所以每个流程实例id也需要加入到表格中
                                        if(k==0 && count ==0){
                                            // Only the very first child column stores each
                                            // department's instance ids, so the table can link a
                                            // row to its detail list.
                                            for (int m = 0; m < tableList.size(); m++) {
                                                tableList.getJSONObject(m).put("processInstanceIds",approveNumberList.get(m).getProcessInstanceIds());
                                            }
                                        }

                                        topChildrenList.add(children);
                                    }
                                }
                                top.put("children",topChildrenList);
                                topList.add(top);
                            }
                            // Both keys are added only when at least one task name was found.
                            json.put("top",topList);
                            json.put("table",tableList);
                        }

                    }
                }
            } else {
                // A missing or blank workflow key is an error, as in the other trace and approval
                // methods.
                throw new ServiceException("yyid获取失败");
            }
        } else {
            throw new ServiceException("困难补助项目信息获取失败");
        }
        return json;
    }


    /**
     * 获取流程轨迹的流程实例集合数据
     * @param page
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public IPage<AllowanceApplyDetailVO> getFlowTraceList(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
        BladeUser currentUser = SecureUtil.getUser();
        // The instance ids come from the clicked table cell. The workflow returns those instances'
        // task details, and those details drive both the filter and the status labels.
        JSONObject allTaskByYYID = BatchApproveUtils.getTaskInfoForBatch(allowanceApplyDetail.getProcessInstanceIds(),currentUser);
        List<AllowanceApplyDetailVO> allowanceApplyDetailVOList = new ArrayList<>();
        // An empty reply leaves the page with an empty record list.
        List<String> flowIdList = getFlowIdList(allTaskByYYID);
        if(flowIdList!=null && !flowIdList.isEmpty()){
            allowanceApplyDetail.setFlowIdList(flowIdList);
            if(StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
                allowanceApplyDetail.setQueryKey("%"+allowanceApplyDetail.getQueryKey()+"%");
            }
            // Paged query of the local rows limited to the returned instances.
            allowanceApplyDetailVOList = baseMapper.getBatchApprovePage(page, allowanceApplyDetail);
            if(allowanceApplyDetailVOList!=null && !allowanceApplyDetailVOList.isEmpty()){
                // 操作的map获取
                Map<String, String> operationMap = getValueMap(allTaskByYYID, "operation");
                Map<String, String> taskNameMap = getValueMap(allTaskByYYID, "taskName");
                // Labels are added only when both maps are non-empty. Each row with both parts
                // gets taskName followed by operation.
                if(operationMap!=null && !operationMap.isEmpty() && taskNameMap!=null && !taskNameMap.isEmpty()){
                    allowanceApplyDetailVOList.forEach(vo ->{
                        String operation = operationMap.get(vo.getFlowId());
                        String taskName = taskNameMap.get(vo.getFlowId());
                        if(StringUtil.isNotBlank(taskName) && StringUtil.isNotBlank(operation)){
                            vo.setBatchApproveStatus(taskName+operation);
                        }
                    });
                }
            }
        }
        return page.setRecords(allowanceApplyDetailVOList);
    }

    /**
     * 获取申请条件
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public AllowanceQuotaSchemeVO getApplyCondition(AllowanceApplyDetailVO allowanceApplyDetail) {
        // Starts as an empty VO, so a missing item, an item without quota allocation or an item
        // with no scheme returns a blank VO instead of null.
        AllowanceQuotaSchemeVO allowanceQuotaSchemeVO = new AllowanceQuotaSchemeVO();
        // 获取对应的补助项目
        AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
        if(allowanceItem!=null){
            // 需要配置名额才进行名额判断
            if("1".equals(allowanceItem.getIsQuotaAllocation())) {
                // 获取批次和项目下名额信息的方案
                List<AllowanceQuotaScheme> allowanceQuotaSchemeList = allowanceQuotaSchemeService.list(Wrappers.<AllowanceQuotaScheme>lambdaQuery()
                        .eq(AllowanceQuotaScheme::getBatchId,allowanceApplyDetail.getBatchId())
                        .eq(AllowanceQuotaScheme::getItemId,allowanceApplyDetail.getItemId())
                );
                // 获取用户对应下管理的各个部门
                BladeUser currentUser = SecureUtil.getUser();
                List<Long> deptIdList = new ArrayList<>();
                // Only department managers are limited to their own departments. Every other role
                // leaves the list empty and therefore sees the whole item's allocation.
                if("dept_manager".equals(currentUser.getRoleName())){
                    // The departments come from the manager client for the current login; the
                    // result's data is read directly.
                    List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();
                    if(deptList!=null && !deptList.isEmpty()){
                        deptList.forEach(vo -> deptIdList.add(vo.getId()));
                    }
                }
                // 如果名额方案不为空，则取第一个方案
                if(allowanceQuotaSchemeList!=null && !allowanceQuotaSchemeList.isEmpty()){
                    // When several schemes exist for the batch and item, only the first one
                    // returned is used.
                    AllowanceQuotaScheme detail = allowanceQuotaSchemeList.get(0);
                    allowanceQuotaSchemeVO = AllowanceQuotaSchemeWrapper.build().entityVO(detail);
                    if(allowanceQuotaSchemeVO!=null) {
                        // 如果有等级以及按名额分配：获取下面的等级分配的数量
                        if("1".equals(allowanceItem.getIsGrade()) && "1".equals(allowanceItem.getQuotaAllocationMode())) {
                            // 名额下获取等级以及等级数量
                            AllowanceQuotaLevelVO query = new AllowanceQuotaLevelVO();
                            // Graded, count-based items get per-level quotas: the scheme id, item
                            // id and the manager's departments are passed to the level service.
                            query.setQuotaId(detail.getId());
                            query.setItemId(allowanceItem.getId());
                            query.setDeptIdList(deptIdList);
                            List<AllowanceQuotaLevelVO> allowanceQuotaLevelList = allowanceQuotaLevelService.getLevelApplyCondition(query);
                            allowanceQuotaSchemeVO.setAllowanceQuotaLevelVOList(allowanceQuotaLevelList);
                        }else{
                            // 按部门获取部门下分配的名额
                            List<AllowanceQuotaDetail> allowanceQuotaDetailList;
                            // A non-empty department list narrows the allocation to those
                            // departments. Otherwise the scheme's full allocation is read.
                            if(deptIdList!=null && !deptIdList.isEmpty()){
                                // 获取关联部门下的分配
                                allowanceQuotaDetailList = allowanceQuotaDetailService.list(Wrappers.<AllowanceQuotaDetail>lambdaQuery()
                                        .eq(AllowanceQuotaDetail::getSchemeId, allowanceQuotaSchemeVO.getId())
                                        .in(AllowanceQuotaDetail::getDeptId, deptIdList)
                                );
                            }else{
                                // 获取项目全部的分配
                                allowanceQuotaDetailList = allowanceQuotaDetailService.list(Wrappers.<AllowanceQuotaDetail>lambdaQuery()
                                        .eq(AllowanceQuotaDetail::getSchemeId, allowanceQuotaSchemeVO.getId())
                                );
                            }
                            // 按数量分配时返回名额数量，按金额分配时返回金额合计
                            if(allowanceQuotaDetailList!=null && !allowanceQuotaDetailList.isEmpty()){
                                // Count mode sums quotaCount and skips nulls. For example,
                                // department quotas 3, null and 5 give an actual quota of 8.
                                if("1".equals(allowanceItem.getQuotaAllocationMode())){
                                    Integer result = 0;
                                    for (AllowanceQuotaDetail vo:allowanceQuotaDetailList) {
                                        if(vo.getQuotaCount()!=null) {
                                            result += vo.getQuotaCount();
                                        }
                                    }
                                    allowanceQuotaSchemeVO.setActualQuota(result);
                                }else if("2".equals(allowanceItem.getQuotaAllocationMode())){
                                    // Amount mode sums quotaAmount as BigDecimal and skips nulls,
                                    // so 1000.50 and 499.50 give 1500.00.
                                    BigDecimal result = BigDecimal.ZERO;
                                    for (AllowanceQuotaDetail vo:allowanceQuotaDetailList) {
                                        if(vo.getQuotaAmount()!=null) {
                                            result =  result.add(vo.getQuotaAmount());
                                        }
                                    }
                                    allowanceQuotaSchemeVO.setActualAmount(result);
                                }
                            }
                        }
                    }
                }
            }
        }
        // actualQuota or actualAmount stays unset when no allocation rows match. Which field is
        // filled depends on the allocation mode.
        return allowanceQuotaSchemeVO;
    }

    /**
     * 获取对应的yyid
     * @param amountType
     * @return
     */
    public String getYyid(String amountType){
        // 查询出对应的向导编号yyid
        String flow_url = "";
        // The dictionary values for "flow_url" are read fresh on each call, keyed by flow name.
        Map<String,String> flow_urlMap = DictCache.getKeyValueMap("flow_url");
        // Amount types "1" and "2" share the application flow, "3" uses the fare flow, and any
        // other value, including "" and null, falls to the nomination flow.
        if("1".equals(amountType) || "2".equals(amountType)){
            flow_url = flow_urlMap.get("stuwork_allowance_apply");
        } else if ("3".equals(amountType)) {
            flow_url = flow_urlMap.get("stuwork_fare_apply");
        }else {
            // 困难补助提名
            flow_url = flow_urlMap.get("stuwork_allowance_nominate");
        }
        String yyid = "";
        // The key is the text after the first "=". A value "x=abc" gives "abc", and "x=a=b" gives
        // "a". A value without "=" or a missing entry gives "", which callers treat as failure.
        if (StringUtil.isNotBlank(flow_url) && flow_url.contains("=")){
            String[] split = flow_url.split("=");
            yyid = split[1];
        }
        return yyid;
    }

    /* 困难补助审核结束 --------------------------------------------------- */

    /* 困难补助提名批量操作开始 --------------------------------------------------- */

    /**
     * 获取可提名补助项目信息--按补助批次显示
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public List<AllowanceBatchVO> getNominateItem(AllowanceApplyDetailVO allowanceApplyDetail) {
        // 获取困难补助下当前有效的补助批次
        List<AllowanceBatchVO> allowanceBatchVOList = new ArrayList<>();
        // Same open-batch rule as the approval counts: started and not yet ended, newest first.
        List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Wrappers.<AllowanceBatch>lambdaQuery()
                .eq(AllowanceBatch::getBatchCategory, "support_category_allowance")
                .le(AllowanceBatch::getStartTime, new Date())
                .ge(AllowanceBatch::getEndTime, new Date())
                .orderByDesc(BasicEntity::getCreateTime)
        );
        // 获取批次下提名的补助项目
        if(allowanceBatchList!=null && !allowanceBatchList.isEmpty()){
            for (AllowanceBatch allowanceBatch:allowanceBatchList) {
                // 获取到每个批次下的补助项目
                AllowanceItemVO allowanceItem = new AllowanceItemVO();
                allowanceItem.setBatchId(allowanceBatch.getId());
                // Only items with flowType "2", the nomination flow, are listed under each batch.
                allowanceItem.setFlowType("2");
                List<AllowanceItemVO> allowanceItemServiceList = allowanceItemService.getList(allowanceItem);
                AllowanceBatchVO allowanceBatchVO = AllowanceBatchWrapper.build().entityVO(allowanceBatch);
                if(allowanceBatchVO!=null) {
                    // 给定批次信息
                    allowanceBatchVO.setAllowanceItemVOList(allowanceItemServiceList);
                }
                // Every open batch is added, even one with no nomination items.
                allowanceBatchVOList.add(allowanceBatchVO);
            }
        }
        return allowanceBatchVOList;
    }

    /**
     * 获取困难补助提名分页
     * @param page
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public IPage<AllowanceApplyDetailVO> getNominatePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
        if(StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
            allowanceApplyDetail.setQueryKey("%"+allowanceApplyDetail.getQueryKey()+"%");
        }
        // 获取困难补助提名yyid
        String yyid = getYyid("");
        // A missing nomination key throws, even though the row query itself does not use it.
        if(StringUtil.isNotBlank(yyid)){
            if(StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
                allowanceApplyDetail.setQueryKey("%"+allowanceApplyDetail.getQueryKey()+"%");
            }
            // Rows come only from the caller's filter. Unlike the approval page, no workflow
            // instance ids are applied.
            List<AllowanceApplyDetailVO> allowanceApplyDetailVOList = baseMapper.getBatchApprovePage(page, allowanceApplyDetail);
            if(allowanceApplyDetailVOList!=null && !allowanceApplyDetailVOList.isEmpty()) {
                BladeUser currentUser = SecureUtil.getUser();
                BatchApproveUtils.getToDoTaskByYYID(yyid,currentUser);
                // 获取流程按钮对应的nextId
                String nextId = "";
                // The transition buttons come from the first row's task. A null reply just leaves
                // nextId empty instead of throwing.
                JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetailVOList.get(0).getTaskId(), currentUser);
                if(PvmTransitionNodes != null){
                    JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
                    if(applyAnnex!=null && !applyAnnex.isEmpty()){
                        for (int i = 0; i < applyAnnex.size(); i++) {
                            // Here the wanted transition is the one labelled "提交". The last match
                            // wins, and with no match nextId stays empty.
                            if("提交".equals(applyAnnex.getJSONObject(i).getStr("line"))){
                                nextId = applyAnnex.getJSONObject(i).getStr("id");
                            }
                        }
                    }
                }
                for (AllowanceApplyDetailVO allowanceApplyDetailVO:allowanceApplyDetailVOList) {
                    // 审批状态为99的数据设置流程的下一节点
                    if("99".equals(allowanceApplyDetailVO.getApprovalStatus())){
                        // Only rows whose approval status is "99" receive the nextId. All other
                        // rows keep the value the mapper returned.
                        allowanceApplyDetailVO.setNextId(nextId);
                    }
                }
            }
            return page.setRecords(allowanceApplyDetailVOList);
        }else{
            throw new ServiceException("yyid获取失败");
        }
    }

    /**
     * 困难补助提名查看学生
     * @param page
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
        if (StringUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
            // 针对有逗号情况更换为英文逗号
            if(allowanceApplyDetail.getQueryKey().contains("，")){
                // A full-width comma is turned into an ASCII comma, so "a，b" and "a,b" both split
                // into the two keys "a" and "b".
                allowanceApplyDetail.setQueryKey(allowanceApplyDetail.getQueryKey().replaceAll("，",","));
            }
            // Each key is passed as its own list entry, so several students can be searched at
            // once.
            List<String> stringList = Func.toStrList(allowanceApplyDetail.getQueryKey());
            allowanceApplyDetail.setQueryKeyList(stringList);
        }
        // Paged student query; the mapper decides how the key list and the other filters are
        // matched.
        List<StudentVO> studentVOList = baseMapper.getNominateStudentPage(page, allowanceApplyDetail);
        return page.setRecords(studentVOList);
    }

    /**
     * 指定困难补助提名学生保存
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public boolean nominateStudentSave(AllowanceApplyDetailVO allowanceApplyDetail) {
        BladeUser user = SecureUtil.getUser();
        // The ids are student ids, not row ids. Each one becomes a new nomination row.
        List<Long> idList = Func.toLongList(allowanceApplyDetail.getIds());
        // 按勾选的学生逐个构造提名记录
        List<AllowanceApplyDetail> allowanceApplyDetailList = new ArrayList<>();
        // Every new row gets the same batch, item, year, amount, grade, statuses and reason from
        // the request, so one call nominates a group under identical terms.
        idList.forEach(id ->{
            AllowanceApplyDetail entity = new AllowanceApplyDetail();
            entity.setStudentId(id);
            entity.setBatchId(allowanceApplyDetail.getBatchId());
            entity.setItemId(allowanceApplyDetail.getItemId());
            entity.setSchoolYear(allowanceApplyDetail.getSchoolYear());
            entity.setAllowanceAmount(allowanceApplyDetail.getAllowanceAmount());
            entity.setAllowanceGradeId(allowanceApplyDetail.getAllowanceGradeId());
            entity.setBatchApproveStatus(allowanceApplyDetail.getBatchApproveStatus());
            entity.setApprovalStatus(allowanceApplyDetail.getApprovalStatus());
            entity.setApplyReason(allowanceApplyDetail.getApplyReason());
            entity.setCreateUser(user.getUserId());
            entity.setCreateTime(DateUtil.now());
            entity.setIsDeleted(0);
            entity.setTenantId(user.getTenantId());
            allowanceApplyDetailList.add(entity);
        });
        // Saved in one batch. The duplicate check in saveOrUpdate is not applied to these rows.
        return  saveBatch(allowanceApplyDetailList);
    }

    /**
     * 补助提名提交
     * @param allowanceFare
     * @return
     */
    @Override
    public boolean nominateSubmit(AllowanceFareVO allowanceFare) {
        // 困难补助提名yyid获取
        String yyid = getYyid("");
        // The nomination workflow key is needed, because the commit call below is addressed by it.
        if(StringUtil.isNotBlank(yyid)){
            BladeUser user = SecureUtil.getUser();
            List<AllowanceApplyDetailVO> allowanceApplyDetailList = allowanceFare.getAllowanceApplyDetailList();
            if(allowanceApplyDetailList!=null && !allowanceApplyDetailList.isEmpty()){
                // 根据部门id获取到对应的院系负责人工号
                String teacherNo = getDeptManager(allowanceApplyDetailList.get(0).getDeptId());
                // The department manager of the first row's department is resolved once and sent
                // with every instance. All selected students are therefore expected to share that
                // department.
                if(StringUtil.isNotBlank(teacherNo)){
                    // 进行提交操作
                    JSONObject json = new JSONObject();
                    JSONArray instanceList = new JSONArray();
                    allowanceApplyDetailList.forEach(vo -> {
                        JSONObject instance = new JSONObject();
                        // Ids are sent as strings and only when present, so a missing batch or
                        // item id leaves the key out of the instance.
                        if(vo.getBatchId()!=null){
                            instance.put("batchId",vo.getBatchId().toString());
                        }
                        if(vo.getItemId()!=null){
                            instance.put("itemId",vo.getItemId().toString());
                        }
                        instance.put("studentNo",vo.getStudentNo());
                        instance.put("studentName",vo.getStudentName());
                        instance.put("deptName",vo.getDeptName());
                        instance.put("majorName",vo.getMajorName());
                        instance.put("grade",vo.getGrade());
                        instance.put("className",vo.getClassName());
                        instance.put("studentType",vo.getStudentTypeName());
                        instance.put("trainingLevel",vo.getTrainingLevelName());
                        instance.put("sex",vo.getSexName());
                        if (vo.getBirthday()!=null){
                            // The birthday is formatted as "yyyy-MM-dd", for example 2004-03-09,
                            // and is left out when absent.
                            instance.put("birthday", DateUtil.format(vo.getBirthday(), "yyyy-MM-dd"));
                        }
                        instance.put("idCard",vo.getIdCard());
                        instance.put("bankNumber",vo.getBankNumber());
                        instance.put("allowanceAmount",vo.getAllowanceAmount());
                        if(vo.getAllowanceGradeId()!=null){
                            instance.put("allowanceGradeId",vo.getAllowanceGradeId().toString());
                        }
                        instance.put("applyReason",vo.getApplyReason());
                        // Every instance names the same department manager, by teacher number.
                        instance.put("yxfzr",teacherNo);
                        instanceList.add(instance);
                    });
                    json.put("instanceList",instanceList);
                    // The key goes at the top level of the request, so the workflow starts every
                    // instance in this one flow.
                    json.put("yyid",yyid);
                    // Starts the workflow instances, in contrast to the approval methods, which
                    // complete existing tasks.
                    JSONObject jsonObject = BatchApproveUtils.commitActFormBatch(json,user);
                    // 需要进行状态的更新
                    if(jsonObject!=null){
                        List<AllowanceApplyDetail> entityList = new ArrayList<>();
                        allowanceApplyDetailList.forEach(vo -> {
                            AllowanceApplyDetail allowanceApplyDetail = this.getById(vo.getId());
                            // After a successful commit, each row is reloaded and its
                            // batchApproveStatus is set to "0". The approval status is not changed
                            // here.
                            allowanceApplyDetail.setBatchApproveStatus("0");
                            entityList.add(allowanceApplyDetail);
                        });
                        // 批量更新
                        return updateBatchById(entityList);
                    }else{
                        // The workflow returned null, so no local row has been updated.
                        throw new ServiceException("困难补助提名提交失败");
                    }
                }else {
                    // Thrown when the department has no manager, because getDeptManager then
                    // returns "".
                    throw new ServiceException("获取学院负责人工号失败");
                }
            }else{
                // An empty selection is rejected before any workflow call is made.
                throw new ServiceException("请选择要上报的学生");
            }

        }else{
            throw new ServiceException("yyid获取失败");
        }
    }

    /* 困难补助提名批量操作结束 --------------------------------------------------- */

    /**
     * 获取任务对应的流程按钮
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public JSONArray getFlowButton(AllowanceApplyDetailVO allowanceApplyDetail) {
        BladeUser user = SecureUtil.getUser();
        // Returns the transition list of the given task directly, for the screen to draw its
        // buttons.
        JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetail.getTaskId(), user);
        if(PvmTransitionNodes != null){
            JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
            return applyAnnex;
        }
        // null means the workflow returned nothing. An empty array means the task has no
        // transitions.
        return null;
    }

    /**
     * 获取按名额分配各个等级已审批的名额数量
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public List<AllowanceQuotaLevelVO> getNominateNumber(AllowanceApplyDetailVO allowanceApplyDetail) {
        // 查询出对应的批量审批yyid
        AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
        // Same item lookup and key choice as the approval methods.
        if(allowanceItem!=null) {
            String yyid = "";
            if("2".equals(allowanceItem.getFlowType())){
                // 提名
                yyid = getYyid("");
            }else{
                // 申请 需要获取对应的补助类型
                yyid = getYyid(allowanceItem.getAmountType());
            }
            if (StringUtil.isNotBlank(yyid)) {
                BladeUser currentUser = SecureUtil.getUser();
                JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid,currentUser);
                List<String> flowIdList = getFlowIdList(jsonObject);
                // 获取对应各个等级已审批的学生数据
                if(flowIdList!=null && !flowIdList.isEmpty()){
                    allowanceApplyDetail.setFlowIdList(flowIdList);
                    // The mapper counts the pending rows per level for the current user's pending
                    // instances.
                    return baseMapper.getNominateNumber(allowanceApplyDetail);
                }else{
                    // Unlike the approval page, having no pending tasks is an error here rather
                    // than an empty result.
                    throw new ServiceException("代办数据获取失败");
                }
            }else{
                throw new ServiceException("yyid获取失败");
            }
        }else{
            throw new ServiceException("困难补助项目信息获取失败");
        }
    }


    /**
     * 获取按学生金额分配各个等级已审批的学生数量
     * @param allowanceApplyDetail
     * @return
     */
    @Override
    public List<AllowanceQuotaLevelVO> getNominateAmount(AllowanceApplyDetailVO allowanceApplyDetail) {
        // 查询出对应的批量审批yyid
        AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
        if(allowanceItem!=null) {
            String yyid = "";
            if("2".equals(allowanceItem.getFlowType())){
                // 提名
                yyid = getYyid("");
            }else{
                // 申请 需要获取对应的补助类型
                yyid = getYyid(allowanceItem.getAmountType());
            }
            if (StringUtil.isNotBlank(yyid)) {
                BladeUser currentUser = SecureUtil.getUser();
                JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid,currentUser);
                List<String> flowIdList = getFlowIdList(jsonObject);
                // 获取对应各个等级已审批的学生数据
                if(flowIdList!=null && !flowIdList.isEmpty()){
                    allowanceApplyDetail.setFlowIdList(flowIdList);
                    // Same flow as the level counts, but the mapper groups the pending rows by
                    // amount.
                    return baseMapper.getNominateAmount(allowanceApplyDetail);
                }else{
                    throw new ServiceException("代办数据获取失败");
                }
            }else{
                throw new ServiceException("yyid获取失败");
            }
        }else{
            throw new ServiceException("困难补助项目信息获取失败");
        }
    }

    /**
     * 根据部门id获取对应的院系负责人工号
     * @param deptId
     * @return
     */
    public String getDeptManager(Long deptId){
        String teacherNo = "";
        // Reads the managers assigned to the department. Only the first one returned is used.
        List<DeptManager> deptManagerList = deptManagerClient.getDeptManagerByDept(deptId).getData();
        if(deptManagerList!=null && !deptManagerList.isEmpty()){
            // Resolves the manager's teacher record by id to get the teacher number the workflow
            // expects.
            Teacher teacher = teacherClient.getTeacherById(deptManagerList.get(0).getTeacherId().toString()).getData();
            teacherNo = teacher.getTeacherNo();
        }
        // Empty string when the department has no manager.
        return teacherNo;
    }
}
