/*
 * Serves the REST side of a student hardship-allowance workflow: read endpoints for a student's
 * poverty grade, an allowance item with its support levels and a travel-fare list, plus several
 * callbacks that a workflow engine posts to as an application moves through approval. Each
 * callback parses the raw JSON body with fastjson, resolves the student by number through the
 * student client, and then creates or updates one AllowanceApplyDetail row, usually located by the
 * process instance id. The nominate callback locates the row by batch, item and student instead,
 * and stores the process instance id on it. After that, nominateApproval can find the row by flow
 * id and record the batch approval result. The controller holds no state of its own beyond the
 * injected services and clients.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceFareService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;
import com.drarara.stuwork.support.vo.AllowanceFareVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;
import com.drarara.stuwork.support.wrapper.AllowanceItemWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dict;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Lombok builds a constructor over all the service and client fields below, and Spring injects
 * through it, so adding a field adds a constructor parameter.
 */
@AllArgsConstructor
@RestController
@RequestMapping("/v1/event/stuwork/support/flow/allowance")
@Api(value = "困难补助申请流程接口", tags = "困难补助申请流程接口")
public class ApiFlowAllowanceController {

    /**
     * Records the department-pass value, the resolved dictionary entry and yyid, field-mapping
     * errors, and messages of exceptions caught by the callbacks.
     */
    private static final Logger log = LoggerFactory.getLogger(ApiFlowAllowanceController.class);

    private IPovertyService povertyService;
    /**
     * Turns a student number into a StudentDTO; every endpoint that receives a student number
     * resolves it here before touching allowance records.
     */
    private IStudentClient studentClient;
    private ISupportLevelService supportLevelService;
    private ISchoolCalendarClient schoolCalendarClient;
    private IAllowanceApplyDetailService allowanceApplyDetailService;
    private IAllowanceFareService allowanceFareService;
    private IAllowanceItemService allowanceItemService;
    /**
     * Supplies, for a flow and node, the pairs that link a workflow form key to a record field
     * name; only saveOrUpdate uses it.
     */
    private IFlowReflectClient flowReflectClient;
    private ISupportBatchService supportBatchService;

    @ApiLog("获取学生当前学年困难等级")
    @ApiOperation(value = "获取学生当前学年困难等级", notes = "传入studentNo")
    @GetMapping("/getPovertyGrade")
    @ApiOperationSupport(order = 1)
    public R getPovertyGrade(String studentNo) {
        // StrUtil.isBlank also rejects whitespace-only input, so "  " fails here rather than in
        // the remote lookup.
        if(StrUtil.isBlank(studentNo)){
            return R.fail("studentNo不能为空");
        }
        // getData() can be null when the remote lookup finds nothing, which the next check turns
        // into a failure response.
        StudentDTO studentByNo = studentClient.getStudentByNo(studentNo).getData();
        if(studentByNo == null || (Func.isEmpty(studentByNo.getId()))){
            return R.fail("未获取到学生信息");
        }
        // Loads all of the student's poverty records, newest school year first, so index 0 below
        // is the latest year on record and not necessarily the current one.
        List<Poverty> povertyList = povertyService.list(
                Wrappers.<Poverty>lambdaQuery()
                        .eq(Poverty::getStudentId, studentByNo.getId())
                        .orderByDesc(Poverty::getSchoolYear)
        );
        // Stays "" when the latest record has a blank level or the dictionary is empty; if the
        // dictionary lacks the stored key, Map.get yields null and the response carries null data.
        String povertyGrade = "";
        if(povertyList != null && !povertyList.isEmpty()){
            Poverty poverty = povertyList.get(0);
            if(StringUtils.isNotBlank(poverty.getPovertyLevel())){
                // Turns the stored level key into its display label through the cached
                // "poverty_level" dictionary.
                Map<String,String> poverty_levelMap = DictCache.getKeyValueMap("poverty_level");
                if(poverty_levelMap != null && !poverty_levelMap.isEmpty()){
                    povertyGrade = poverty_levelMap.get(poverty.getPovertyLevel());
                }
            }
        }else {
            // Only a student with no poverty record at all gets this label; a record with a blank
            // level leaves the empty string.
            povertyGrade = "非困难生";
        }
        return R.data(povertyGrade);
    }

    @ApiLog("获取学生当前学年困难等级")
    @ApiOperation(value = "获取学生当前学年困难等级", notes = "传入studentNo")
    @GetMapping("/getPovertyGradeByBatch")
    @ApiOperationSupport(order = 1)
    public R getPovertyGradeByBatch(AllowanceApplyDetailVO allowanceApplyDetailVO) {
        // Same lookup as getPovertyGrade, except the school year comes from an allowance batch
        // instead of the newest record.
        if(allowanceApplyDetailVO == null){
            return R.fail("参数不能为空");
        }
        if(StrUtil.isBlank(allowanceApplyDetailVO.getStudentNo())){
            return R.fail("studentNo不能为空");
        }
        if(allowanceApplyDetailVO.getBatchId() == null){
            return R.fail("batchId不能为空");
        }
        StudentDTO studentByNo = studentClient.getStudentByNo(allowanceApplyDetailVO.getStudentNo()).getData();
        if(studentByNo == null || (Func.isEmpty(studentByNo.getId()))){
            return R.fail("未获取到学生信息");
        }
        // The batch must match both the id and the category "support_category_allowance"; a batch
        // of another category comes back null and ends at the final failure.
        SupportBatch supportBatch = supportBatchService.getOne(
                Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getId, allowanceApplyDetailVO.getBatchId())
                        .eq(SupportBatch::getBatchCategory,"support_category_allowance")
        );
        if(supportBatch != null && (supportBatch.getId() != null)){
            // With the school year fixed by the equality filter, the descending sort no longer
            // separates years; whichever row in that year comes first is used.
            List<Poverty> povertyList = povertyService.list(
                    Wrappers.<Poverty>lambdaQuery()
                            .eq(Poverty::getStudentId, studentByNo.getId())
                            .eq(Poverty::getSchoolYear,supportBatch.getSchoolYear())
                            .orderByDesc(Poverty::getSchoolYear)
            );
            String povertyGrade = "";
            if(povertyList != null && !povertyList.isEmpty()){
                Poverty poverty = povertyList.get(0);
                if(StringUtils.isNotBlank(poverty.getPovertyLevel())){
                    Map<String,String> poverty_levelMap = DictCache.getKeyValueMap("poverty_level");
                    if(poverty_levelMap != null && !poverty_levelMap.isEmpty()){
                        povertyGrade = poverty_levelMap.get(poverty.getPovertyLevel());
                    }
                }
            }else {
                povertyGrade = "非困难生";
            }
            return R.data(povertyGrade);
        }
        // Reached when no allowance batch matches the id or the found batch has a null id.
        return R.fail("未获取到批次信息");

    }


    @ApiLog("获取困难补助项目详情")
    @ApiOperation(value = "获取困难补助项目详情", notes = "传入itemId")
    @GetMapping("/getAllowanceItem")
    @ApiOperationSupport(order = 2)
    public R getAllowanceItem(String itemId) {
        if(StrUtil.isBlank(itemId)){
            return R.fail("itemId不能为空");
        }
        AllowanceItemVO allowanceItemVO = null;
        // A missing item still returns success, with null data.
        AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
        if(allowanceItem != null){
            allowanceItemVO = AllowanceItemWrapper.build().entityVO(allowanceItem);
            // Support levels are attached only when isGrade is "1", ordered by sortNum ascending;
            // for other items the list is left as the wrapper built it.
            if(allowanceItemVO != null && "1".equals(allowanceItem.getIsGrade())){
                List<SupportLevel> supportLevelList = supportLevelService.list(
                        Wrappers.<SupportLevel>lambdaQuery()
                                .eq(SupportLevel::getItemId, itemId)
                                .orderByAsc(SupportLevel::getSortNum)
                );
                allowanceItemVO.setSupportLevelList(supportLevelList);
            }
        }
        return R.data(allowanceItemVO);
    }

    @ApiLog("获取路费补贴列表")
    @ApiOperation(value = "获取路费补贴列表", notes = "传入allowanceFare")
    @GetMapping("/getAllowanceFareList")
    @ApiOperationSupport(order = 3)
    public R getAllowanceFareList(AllowanceFareVO allowanceFare) {
        // The VO is bound from query parameters and passed unchanged to the service, which does
        // all filtering.
        List<AllowanceFareVO> allowanceFareList = allowanceFareService.getList(allowanceFare);
        return R.data(allowanceFareList);
    }

    /**
     * Minimal callback: finds the record by the body's processInstanceId, overwrites only its
     * approval status and saves it.
     */
    @PostMapping("/setApprovalStatus_1")
    @ApiOperation(value = "困难补助流程回调接口", notes = "")
    public R setApprovalStatus_1(HttpServletRequest request, @RequestBody String params, @RequestParam String approvalStatus){
        JSONObject json = JSONObject.parseObject(params);
        //流程实例id
        String flowId = json.getString("processInstanceId");
        AllowanceApplyDetail query = allowanceApplyDetailService.getOne(
                        Wrappers.<AllowanceApplyDetail>lambdaQuery()
                        .eq(AllowanceApplyDetail::getFlowId, flowId));

        query.setApprovalStatus(approvalStatus);

        // updateById returns false when no row changed, which becomes a ServiceException.
        boolean status = allowanceApplyDetailService.updateById(query);
        if(!status){
            throw new ServiceException("保存失败");
        }
        return R.success("操作成功");
    }

    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 4)

    @ApiOperation(value = "困难补助流程回调接口", notes = "")
    public R saveOrUpdate(HttpServletRequest request, @RequestBody String params, @RequestParam String approvalStatus) {
        // Everything is wrapped, so any failure, including the ServiceException thrown inside, is
        // logged and replaced by a ServiceException with "系统异常".
        try {
            JSONObject json = JSONObject.parseObject(params);
            String flowId = json.getString("processInstanceId");//流程实例id
            // pSid is read from the URL query string and serves as the node id only when the JSON
            // body has no sid; for a body without sid and ?pSid=N, sid becomes N.
            String pSid = request.getParameter("pSid");
            String sid = json.getString("sid");//流程节点id
            if(sid == null && pSid != null){
                sid = pSid;
            }
            String studentNo = json.getString("studentNo");
            String batchApproveStatus = json.getString("batchApproveStatus");
            //是否经系部审核通过
            String deptManagerPass = request.getParameter("deptManagerPass");
            // A non-blank query parameter wins over the body field; with ?deptManagerPass=1 the
            // body's deptManagerPass is ignored.
            String deptManagerPassValue = StrUtil.isNotBlank(deptManagerPass) ? deptManagerPass : json.getString("deptManagerPass");
            // Logs null when the value came from the URL and the body-derived value otherwise.
            log.info("学生处终审院系通过状态字段值为: " + (StrUtil.isNotBlank(deptManagerPass) ? null : deptManagerPassValue));

            // hasBlank is true if any of the three is null or blank, so all three are required.
            if (((StrUtil.hasBlank(studentNo, flowId, approvalStatus)))) {
                return R.fail("studentNo,流程id,审批状态不能为空");
            }
            StudentDTO stu = studentClient.getStudentByNo(studentNo).getData();
            if (stu == null || (Func.isEmpty(stu.getId()))) {
                return R.fail("未获取到学生信息，请检查"+studentNo);
            }

            Long batchId = null;
            Long itemId = null;
            // Long.valueOf throws on non-numeric text such as "abc"; the outer catch turns that
            // into "系统异常".
            if (StringUtils.isNotBlank(json.getString("batchId"))) {
                batchId = Long.valueOf(json.getString("batchId"));
            }
            if (StringUtils.isNotBlank(json.getString("itemId"))) {
                itemId = Long.valueOf(json.getString("itemId"));
            }

            // The current term is required even on the update path, though only the create branch
            // uses its school year.
            SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
            if (schoolCalendar == null) {
                return R.fail("未获取到当前学年");
            }


            // The process instance id decides the branch: an existing row is updated from the
            // form, otherwise a new application row is created.
            AllowanceApplyDetail query = allowanceApplyDetailService.getOne(

                    Wrappers.<AllowanceApplyDetail>lambdaQuery()
                            .eq(AllowanceApplyDetail::getFlowId, flowId));
            //更新
            if (query != null) {
                // Working on a VO copy lets the reflection mapping below also set VO-only fields
                // such as allowanceAmountStr.
                AllowanceApplyDetailVO detailVO = BeanUtil.copyProperties(query, AllowanceApplyDetailVO.class);
                String applyReason = json.getString("applyReason");//申请理由
                String applyAnnex = json.getString("applyAnnex");//申请附件
                if(itemId != null){
                    AllowanceItem itemEntity = allowanceItemService.getOne(Wrappers.<AllowanceItem>lambdaQuery().eq(AllowanceItem::getId, itemId));
                    if(itemEntity != null){
                        if(itemEntity.getFlowFormId() != null){
                            // The item's flowFormId is used as a dictionary id, and the part of
                            // the dictionary key after the first "=" is taken as yyid; for key
                            // "a=b" yyid is "b". A key without "=" throws, and the outer catch
                            // handles it.
                            Dict dict = DictCache.getById(Long.valueOf(itemEntity.getFlowFormId()));
                            if(dict != null){
                                log.info("dict = {}",dict);
                                String dictKey = dict.getDictKey();
                                String yyid = ((dictKey.split("="))[1]);
                                log.info("yyid = {}" ,yyid);
                                FlowReflectVO reflectVO = new FlowReflectVO();
                                reflectVO.setFlowYyid(yyid);
                                reflectVO.setNodeId(sid);
                                // Each returned entry pairs a JSON key in the body (model) with a
                                // field name on the record (stuworkKey) for this flow and node.
                                List<FlowReflectVO> data = flowReflectClient.getModel(reflectVO).getData();
                                // 字段值映射
                                Field field = null;
                                for (FlowReflectVO vo : data) {
                                    String model = vo.getModel();
                                    String stuworkKey = vo.getStuworkKey();
                                    try {
                                        // getFieldValue resolves the named field on detailVO; a
                                        // null result skips the entry.
                                        field = allowanceApplyDetailService.getFieldValue(detailVO, stuworkKey);
                                        if (field != null) {
                                            field.setAccessible(true);
                                            System.out.println("model = " + model);
                                            System.out.println("json.getString(model) = " + json.getString(model));
                                            // A BigDecimal field gets the body text parsed, so
                                            // "120.50" becomes 120.50; any other field gets the
                                            // raw string. Null or non-numeric text throws, and
                                            // only that entry is skipped.
                                            if(field.getType().isAssignableFrom(java.math.BigDecimal.class)){
                                                field.set(detailVO,new BigDecimal(json.getString(model)));
                                            }else {
                                                field.set(detailVO, json.getString(model));
                                            }
                                            field.setAccessible(false);
                                        }
                                    } catch (Exception e) {
                                        log.info("获取流程字段映射关系出错");
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                //值同步
                query = BeanUtil.copyProperties(detailVO, AllowanceApplyDetail.class);
                System.out.println("detailVO.getAllowanceAmountStr() = " + detailVO.getAllowanceAmountStr());
                // query is rebuilt from the VO, so mapped values replace stored ones; a non-empty
                // allowanceAmountStr such as "300" then sets allowanceAmount to 300.
                if(detailVO.getAllowanceAmountStr() != null && !detailVO.getAllowanceAmountStr().isEmpty()){
                    query.setAllowanceAmount(new BigDecimal(detailVO.getAllowanceAmountStr()));
                }
                // These are set after the mapping so they override it; applyReason is written even
                // when the body lacks it, which stores null.
                query.setApprovalStatus(approvalStatus);
                query.setDeptManagerPass(deptManagerPassValue);
                query.setApplyReason(applyReason);
                // Stored attachments are replaced only when the body carries a non-blank
                // applyAnnex.
                if (StringUtils.isNotBlank(applyAnnex)) {
                    String attachUrl = getAttachment(json, "applyAnnex").toString();
                    query.setApplyAnnex(attachUrl);
                }
                // The update user is the student's id, not whoever approved the step.
                query.setUpdateUser(stu.getId());
                query.setUpdateTime(DateUtil.now());
                // Status "99" forces batchApproveStatus to "99", status "2" copies it from the
                // body, and any other status keeps the stored value.
                if("99".equals(approvalStatus)){
                    query.setBatchApproveStatus("99");
                }
                if("2".equals(approvalStatus)){
                    query.setBatchApproveStatus(batchApproveStatus);
                }
                System.out.println("approvalStatus = " + approvalStatus);
                System.out.println("getBatchApproveStatus = " + query.getBatchApproveStatus());
                boolean status = allowanceApplyDetailService.updateById(query);
                if (!status) {
                    throw new ServiceException("更新失败");
                }

                return R.success("操作成功");
            } else {
                // Counts this student's other rows for the same batch and item whose status is not
                // "0", excluding this process instance.
                int applyCount = allowanceApplyDetailService.count(Wrappers.<AllowanceApplyDetail>lambdaQuery()
                        .eq(AllowanceApplyDetail::getBatchId, batchId)
                        .eq(AllowanceApplyDetail::getItemId, itemId)
                        .eq(AllowanceApplyDetail::getStudentId, stu.getId())
                        .ne(AllowanceApplyDetail::getApprovalStatus, "0")
                        .ne(AllowanceApplyDetail::getFlowId, flowId));
                if(applyCount > 0){
                    // Such a row blocks a second application: the callback reports success without
                    // saving anything.
                    return R.status(true);
                }
                AllowanceApplyDetail allowanceApplyDetail = new AllowanceApplyDetail();
                allowanceApplyDetail.setStudentId(stu.getId());
                // The school year is taken from the current term, not from the batch.
                allowanceApplyDetail.setSchoolYear(schoolCalendar.getSchoolYear());
                if (StringUtils.isNotBlank(json.getString("batchId"))) {
                    allowanceApplyDetail.setBatchId(Long.valueOf(json.getString("batchId")));
                }
                if (StringUtils.isNotBlank(json.getString("itemId"))) {
                    allowanceApplyDetail.setItemId(Long.valueOf(json.getString("itemId")));
                }
                allowanceApplyDetail.setApplyReason(json.getString("applyReason"));
                if (StringUtils.isNotBlank(json.getString("applyAnnex"))) {
                    allowanceApplyDetail.setApplyAnnex(getAttachment(json, "applyAnnex").toString());
                }
                // The create branch reads the amount directly from the allowanceAmount key,
                // without the field mapping used on update.
                if (StrUtil.isNotBlank(json.getString("allowanceAmount"))) {
                    allowanceApplyDetail.setAllowanceAmount(new BigDecimal(json.getString("allowanceAmount")));
                }
                allowanceApplyDetail.setApprovalStatus(approvalStatus);
                allowanceApplyDetail.setBatchApproveStatus(batchApproveStatus);
                allowanceApplyDetail.setDeptManagerPass(deptManagerPassValue);
                allowanceApplyDetail.setFlowId(flowId);
                allowanceApplyDetail.setCreateUser(stu.getId());
                allowanceApplyDetail.setCreateTime(DateUtil.now());
                // The tenant is copied from the student so the row belongs to the student's
                // tenant.
                allowanceApplyDetail.setTenantId(stu.getTenantId());
                allowanceApplyDetail.setIsDeleted(0);

                boolean status = allowanceApplyDetailService.save(allowanceApplyDetail);
                if (!status) {
                    throw new ServiceException("保存失败");
                }

                return R.success("操作成功");
            }
        } catch (Exception e) {
            log.info(e.getMessage());
            throw new ServiceException("系统异常");
        }
    }

    /**
     * Joins the "url" of each object in the named JSON array with commas and no trailing comma, so
     * [{url:a},{url:b}] gives "a,b". A missing or null array gives an empty builder.
     */
    public StringBuilder getAttachment(JSONObject json, String attachment) {
        JSONArray applyAnnex = json.getJSONArray(attachment);
        StringBuilder fileUrls = new StringBuilder();
        if (applyAnnex != null) {
            // The loop index is 1-based, so i - 1 addresses the element and i == size marks the
            // last one, which gets no comma.
            for (int i = 1; i <= applyAnnex.size(); i++) {
                String url = (applyAnnex.getJSONObject(i - 1).getString("url"));
                if (applyAnnex.size() == 1 || i == applyAnnex.size()) {
                    fileUrls.append(url);
                } else {
                    fileUrls.append(url).append(",");
                }
            }
        }
        return fileUrls;
    }

    @ApiLog("困难补助提名流程回调接口")
    @PostMapping("/saveOrUpdateNominate")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "困难补助提名流程回调接口", notes = "")
    public R saveOrUpdateNominate(@RequestBody String params, @RequestParam String approvalStatus) {
        // Unlike saveOrUpdate, this callback only updates. A missing row leaves isSuccess false,
        // and the resulting ServiceException is caught and rethrown as "系统异常".
        try {
            JSONObject json = JSONObject.parseObject(params);
            String flowId = json.getString("processInstanceId");//流程实例id

            String studentNo = json.getString("studentNo");
            json.getString("batchApproveStatus");

            if (((StrUtil.hasBlank(studentNo, flowId, approvalStatus)))) {
                return R.fail("studentNo, 流程id, 审批状态不能为空");
            }
            StudentDTO stu = studentClient.getStudentByNo(studentNo).getData();
            if (stu == null || (Func.isEmpty(stu.getId()))) {
                return R.fail("未获取到学生信息，请检查"+studentNo);
            }
            SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
            if (schoolCalendar == null) {
                return R.fail("未获取到当前学年");
            }
            // batchId and itemId are required here and kept as strings for the lookup below.
            String batchId = json.getString("batchId");
            if(StringUtil.isBlank(batchId)){
                return R.fail("batchId不能为空");
            }
            String itemId = json.getString("itemId");
            if(StringUtil.isBlank(itemId)){
                return R.fail("itemId不能为空");
            }
            //update
            AllowanceApplyDetail query = allowanceApplyDetailService.getOne(
                    Wrappers.<AllowanceApplyDetail>lambdaQuery()
                            .eq(AllowanceApplyDetail::getBatchId, batchId)
                            .eq(AllowanceApplyDetail::getItemId, itemId)
                            .eq(AllowanceApplyDetail::getStudentId, stu.getId())
            );
            // The row is found by batch, item and student, not by flow id, so a nomination can
            // attach to an application created under another process instance.
            boolean isSuccess = false;
            if (query != null) {
                query.setApprovalStatus(approvalStatus);
                if("99".equals(approvalStatus)){
                    query.setBatchApproveStatus("99");
                }
                // Overwriting flowId makes later callbacks keyed by processInstanceId, such as
                // nominateApproval, find this row.
                query.setFlowId(flowId);
                query.setUpdateUser(stu.getId());
                query.setUpdateTime(DateUtil.now());
                isSuccess = allowanceApplyDetailService.updateById(query);
            }

            if (!isSuccess) {
                throw new ServiceException("更新失败");
            }
            return R.success("操作成功");
        } catch (Exception e) {
            log.info(e.getMessage());
            throw new ServiceException("系统异常");
        }
    }

    @ApiLog("困难补助审批通过流程回调接口")
    @PostMapping("/nominateApproval")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "困难补助审批通过流程回调接口", notes = "")
    public R nominateApproval( @RequestBody String params, @RequestParam String approvalStatus) {
        // Has no try/catch, so parse or remote-call exceptions propagate as they are, and a
        // missing row yields a false status instead of an exception.
        JSONObject json = JSONObject.parseObject(params);
        String flowId = json.getString("processInstanceId");//流程实例id
        String studentNo = json.getString("studentNo");
        if (((StrUtil.hasBlank(studentNo, flowId, approvalStatus)))) {
            return R.fail("studentNo,流程id,审批状态不能为空");
        }
        StudentDTO stu = studentClient.getStudentByNo(studentNo).getData();
        if (stu == null || (Func.isEmpty(stu.getId()))) {
            return R.fail("未获取到学生信息，请检查"+studentNo);
        }

        // The current term, batchId and itemId are checked only as preconditions; the row is
        // looked up by flow id alone.
        SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
        if (schoolCalendar == null) {
            return R.fail("未获取到当前学年");
        }
        String batchId = json.getString("batchId");
        if(StringUtil.isBlank(batchId)){
            return R.fail("batchId不能为空");
        }
        String itemId = json.getString("itemId");
        if(StringUtil.isBlank(itemId)){
            return R.fail("itemId不能为空");
        }
        AllowanceApplyDetail query = allowanceApplyDetailService.getOne(
                Wrappers.<AllowanceApplyDetail>lambdaQuery()
                        .eq(AllowanceApplyDetail::getFlowId, flowId));
        boolean isSuccess = false;
        if (query != null) {
            // Later checks override earlier ones, so glyshyj beats xscczshyj, which beats
            // glycsshyj, which beats yxfzrshyj. When both yxfzrshyj and glyshyj are present,
            // glyshyj is stored. With none present, "" replaces any stored opinion.
            String batchApproveOpinion = "";
            if (StringUtils.isNotBlank(json.getString("yxfzrshyj"))) {
                batchApproveOpinion = json.getString("yxfzrshyj");
            }
            if (StringUtils.isNotBlank(json.getString("glycsshyj"))) {
                batchApproveOpinion = json.getString("glycsshyj");
            }
            if (StrUtil.isNotBlank(json.getString("xscczshyj"))) {
                batchApproveOpinion = json.getString("xscczshyj");
            }
            if (StringUtils.isNotBlank(json.getString("glyshyj"))) {
                batchApproveOpinion = json.getString("glyshyj");
            }
            query.setBatchApproveOpinion(batchApproveOpinion);
            // Any status other than "99" marks the batch approval as "1".
            if ("99".equals(approvalStatus)) {
                query.setBatchApproveStatus("99");
            } else {
                query.setBatchApproveStatus("1");
            }
            query.setUpdateUser(stu.getId());
            query.setUpdateTime(DateUtil.now());
            isSuccess = allowanceApplyDetailService.updateById(query);
        }

        // Returns false both when no row has this flow id and when the update changes nothing.
        return R.status(isSuccess);
    }
}
