/*
 * Receives callbacks from an external workflow engine and keeps the subsidy (助学金) flow and
 * application tables in step with each process instance. It also offers read endpoints for
 * department quota statistics and item details. Both callbacks parse the raw JSON body and resolve
 * the student by number through IStudentClient. They then insert or update one row keyed by
 * processInstanceId, so repeated callbacks for the same process overwrite one row instead of
 * adding new ones. The application callback also links the row to a department quota detail and a
 * batch item, found from batchId, itemId and the student's department. It skips the write when the
 * student already has another active application for the same batch item.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Assert;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.entity.SubsidyFlow;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;
import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISubsidyFlowService;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.service.ISubsidyQuotaSchemeService;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.wrapper.SubsidyItemWrapper;

import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * app-助学金
 */
@RestController
@RequestMapping("/v1/event/subsidy/support")
public class ApiFlowSubsidySupportController {
    private static final Logger log = LoggerFactory.getLogger(ApiFlowSubsidySupportController.class);

    /**
     * Remote student lookup by student number. Both callbacks stop with a failure message when it
     * returns no data.
     */
    private IStudentClient studentClient;

    private ISubsidyFlowService subsidyFlowService;

    /**
     * Holds one SubsidyApplyDetail row per workflow process. It is also used for the duplicate
     * check and the department statistics queries.
     */
    private ISubsidyApplyDetailService subsidyApplyDetailService;

    private ISubsidyItemService subsidyItemService;

    /**
     * A scheme is looked up by batch and item, and its id then selects a department's quota row
     * through subsidyQuotaDetailService.
     */
    private ISubsidyQuotaSchemeService subsidyQuotaSchemeService;

    private ISubsidyQuotaDetailService subsidyQuotaDetailService;

    private ISupportBatchItemService supportBatchItemService;

    /**
     * 流程工作流回调接口-助学金
     */
    @ApiLog("示例学院助学金流程回调")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "示例学院助学金流程回调", notes = "")
    @PostMapping("/saveOrUpdate")
    public  R<String>  saveOrUpdate(@RequestBody String params,String approvalStatus){
        // Only approvalStatus comes from the request parameters. The student, process id, ffid,
        // reason and request time are all read from the JSON body.
        JSONObject jsonObject = JSONObject.parseObject(params);
        String studentNo = jsonObject.getString("studentNo");
        String flowId = jsonObject.getString("processInstanceId");

        String ffid = jsonObject.getString("ffid");

        Date requestTime = jsonObject.getDate("requestTime");

        // The blank check runs before the remote call, so an empty student number never reaches
        // the student service.
        if(StrUtil.isBlank(studentNo)){
            return  R.fail("学号为空，请检查"+studentNo);
        }
        R<StudentDTO> studentByNoR = studentClient.getStudentByNo(studentNo);
        if (studentByNoR.getData()==null){
            return  R.fail("未获取到学生信息，请检查"+studentNo);
        }
        StudentDTO studentDTO = studentByNoR.getData();

        // A new entity is built for both branches. Which branch runs is decided below by whether a
        // row with this flowId already exists.
        SubsidyFlow subsidyFlow = new SubsidyFlow();
        subsidyFlow.setStudentId(studentDTO.getId());
        subsidyFlow.setRequestReason(jsonObject.getString("requestReason"));
        subsidyFlow.setRequestTime(requestTime);
        subsidyFlow.setIsDeleted(0);
        subsidyFlow.setTenantId(studentDTO.getTenantId());
        subsidyFlow.setFlowId(flowId);
        subsidyFlow.setFfid(ffid);
        subsidyFlow.setApprovalStatus(approvalStatus);
        // flowId is the process instance id and is the only match condition. Example: the first
        // callback for process P counts 0 and inserts; a later callback for P counts 1 and updates
        // the row found by the same wrapper.
        LambdaQueryWrapper<SubsidyFlow> wrapper = Wrappers.<SubsidyFlow>lambdaQuery().eq(SubsidyFlow::getFlowId, flowId);
        long count = subsidyFlowService.count(wrapper);
        // 如果不存在，则是新增的操作
        if(count==0){
            subsidyFlow.setCreateUser(studentDTO.getId());
            subsidyFlow.setCreateTime(new Date());
            // R.status turns the boolean from save into a success or failure response without a
            // custom message.
            return R.status(subsidyFlowService.save(subsidyFlow));
        }else {  // 如果已经存在，则是修改操作
            subsidyFlow.setUpdateUser(studentDTO.getId());
            subsidyFlow.setUpdateTime(new Date());
            return R.status(subsidyFlowService.update(subsidyFlow,wrapper));
        }
    }

    /**
     * 助学金学生申请流程回调接口
     */
    @ApiLog("助学金学生申请流程回调接口")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "助学金学生申请流程回调接口", notes = "")
    @PostMapping("/saveOrUpdateApply")
    public  R<String>  saveOrUpdateApply(HttpServletRequest request,@RequestBody String params,@RequestParam String approvalStatus){
        // Everything runs inside one try. Any exception is logged by its message and rethrown as a
        // generic 系统异常 ServiceException. This includes parse errors, number-format errors and the
        // ServiceExceptions thrown below for a failed save or update.
        try {
            log.info("助学金回调接口params:" + params);
            //解析收到的JSON格式字符串
            JSONObject jsonObject = JSONObject.parseObject(params);
            log.info("助学金回调接口jsonObject:" + jsonObject);

            //学号
            String studentNo = jsonObject.getString("studentNo");
            //流程id
            String flowId = jsonObject.getString("processInstanceId");

            //从JSON格式字符串中读取到对应相关内容
            String itemId = jsonObject.getString("itemId");
            String batchId = jsonObject.getString("batchId");
            String levelInfo = jsonObject.getString("levelInfo");
            String levelId = jsonObject.getString("levelId ");
            String money = jsonObject.getString("money");
            String applyReason = jsonObject.getString("applyReason");
            String batchApproveStatus = jsonObject.getString("batchApproveStatus");
            //优先取请求参数中的值，为空时取JSON中的值
            String  deptManagerPass = request.getParameter("deptManagerPass");
            log.info("学生处终审院系通过状态字段值为: "+deptManagerPass);
            // Example: a request parameter deptManagerPass=1 wins over a JSON value of 0. When the
            // parameter is absent or blank, the JSON value is used, even if it is null.
            String  deptManagerPassValue= StrUtil.isNotBlank(deptManagerPass)?deptManagerPass:jsonObject.getString("deptManagerPass");
            JSONArray  applyAnnex = jsonObject.getJSONArray("applyAnnex");
            //班主任 辅导员 学院辅助人员 院系领导 学工处 严格按照改顺序取值
            String supportGradeIdBzr = jsonObject.getString("levelInfo_bzr");
            String supportGradeIdFdy = jsonObject.getString("fdypddj");
            String supportGradeIdXy = jsonObject.getString("yxfzrpddj");
            String supportGradeIdXyld = jsonObject.getString("xyldpddj");
            String supportGradeIdXgc = jsonObject.getString("glypddj");

            if(StrUtil.isBlank(studentNo)){
                return  R.fail("学号为空，请检查"+studentNo);
            }
            // These asserts reject only null. An empty string passes and reaches the queries
            // below.
            Assert.notNull(itemId,"项目id不为空");
            Assert.notNull(batchId,"批次id不为空");

            R<StudentDTO> studentByNoR = studentClient.getStudentByNo(studentNo);
            if (studentByNoR.getData()==null){
                return  R.fail("未获取到学生信息，请检查"+studentNo);
            }
            StudentDTO studentDTO = studentByNoR.getData();
            // The student's department id picks the department-level quota row further down.
            Long demptId = studentDTO.getDeptId();

            //申请明细对象
            SubsidyApplyDetail subsidyApplyDetail = new SubsidyApplyDetail();

            // 设置各级审核人员评定的等级
            if(StrUtil.isNotBlank(supportGradeIdBzr)){ subsidyApplyDetail.setSupportGradeIdBzr(Long.parseLong(supportGradeIdBzr)); }
            if(StrUtil.isNotBlank(supportGradeIdFdy)){ subsidyApplyDetail.setSupportGradeIdFdy(Long.parseLong(supportGradeIdFdy)); }
            if(StrUtil.isNotBlank(supportGradeIdXy)){ subsidyApplyDetail.setSupportGradeIdXy(Long.parseLong(supportGradeIdXy)); }
            if(StrUtil.isNotBlank(supportGradeIdXyld)){ subsidyApplyDetail.setSupportGradeIdXyld(Long.parseLong(supportGradeIdXyld)); }
            if(StrUtil.isNotBlank(supportGradeIdXgc)){ subsidyApplyDetail.setSupportGradeIdXgc(Long.valueOf(supportGradeIdXgc)); }

            //划拨等级不传数据时处理，传给一个null
            subsidyApplyDetail.setSupportGradeId(StrUtil.isBlank(levelInfo)?null:Long.valueOf(levelInfo));
            subsidyApplyDetail.setSupportAmount(StrUtil.isBlank(money)?null:new BigDecimal(money));

            // getOne expects at most one scheme per batch and item, and more than one match makes
            // it throw, which ends as 系统异常. The conditional eq clauses apply only for non-null
            // ids, and the asserts above already ensure both are non-null.
            SubsidyQuotaScheme subsidyQuotaScheme = subsidyQuotaSchemeService.getOne(Wrappers.<SubsidyQuotaScheme>lambdaQuery()
                .eq(batchId!=null, SubsidyQuotaScheme::getBatchId,batchId)
                .eq(itemId!=null, SubsidyQuotaScheme::getItemId,itemId));

            if(subsidyQuotaScheme!=null){
                // 查询名额详情
                SubsidyQuotaDetail subsidyQuotaDetail = subsidyQuotaDetailService.getOne(Wrappers.<SubsidyQuotaDetail>lambdaQuery()
                    .eq(SubsidyQuotaDetail::getDeptId, demptId)
                    .eq(SubsidyQuotaDetail::getSchemeId, subsidyQuotaScheme.getId())
                    .and(wrapper->{
                        // Only department-level quotas match: IsClassQuota must be "0" or null, so
                        // class quota rows of the same department are not picked. The and()
                        // brackets the or, so it cannot widen the dept and scheme conditions.
                        wrapper.eq(SubsidyQuotaDetail::getIsClassQuota,"0").or().isNull(SubsidyQuotaDetail::getIsClassQuota);
                    }));
                // If no scheme or no matching department row is found, the quota link stays unset
                // and the save still goes ahead.
                if (subsidyQuotaDetail!=null){subsidyApplyDetail.setQuotaDetailId(subsidyQuotaDetail.getId());}
            }

            // 查询批次情况
            SupportBatchItem supportBatchItem = supportBatchItemService.getOne(Wrappers.<SupportBatchItem>lambdaQuery()
                .eq(SupportBatchItem::getBatchId, batchId)
                .eq(SupportBatchItem::getItemId, itemId));
            // The batch item id links the application to its batch-and-item pair and is also the
            // key of the duplicate check below.
            if (supportBatchItem!=null){subsidyApplyDetail.setBatchItemId(supportBatchItem.getId());}

            subsidyApplyDetail.setStudentId(studentDTO.getId());
            subsidyApplyDetail.setApplyReason(applyReason);  // 申请原因

            // The attachment URLs are joined with commas, and the trailing comma is cut after the
            // loop. Example: entries a and b give "a,b". No entries give an empty string rather
            // than null.
            StringBuilder fileUrls = new StringBuilder();
            if(applyAnnex!=null&&applyAnnex.size()>0){
                for(int i=0;i<applyAnnex.size();i++){
                    String url = applyAnnex.getJSONObject(i).getString("url");
                    fileUrls.append(url).append(",");
                }
                // This runs only when at least one url was appended, so the length here is at
                // least 1.
                fileUrls.setLength(fileUrls.length() - 1);
            }
            subsidyApplyDetail.setApplyAnnex(fileUrls.toString());

            subsidyApplyDetail.setFlowId(flowId);
            subsidyApplyDetail.setFfid(jsonObject.getString("ffid"));
            subsidyApplyDetail.setApprovalStatus(approvalStatus);
            subsidyApplyDetail.setBatchApproveStatus(batchApproveStatus);
            subsidyApplyDetail.setDeptManagerPass(deptManagerPassValue);

            // 判断学生是否已经申请了助学金，流程id不为当前流程的时候才查询数量
            long applyCount = subsidyApplyDetailService.count(Wrappers.<SubsidyApplyDetail>lambdaQuery()
                .eq(SubsidyApplyDetail::getBatchItemId, supportBatchItem !=null ? supportBatchItem.getId() : null)
                .eq(SubsidyApplyDetail::getStudentId, studentDTO.getId())
                .ne(SubsidyApplyDetail::getApprovalStatus,"0") // 不能为启动态的
                .ne(SubsidyApplyDetail::getFlowId,flowId));   // 流程id不为当前流程

            // Success is returned even though nothing was saved for this process.
            if(applyCount>0){
                return R.status(true);
            }

            // 判断是否存在，如果不存在，则是新增 采用flowId查询
            LambdaQueryWrapper<SubsidyApplyDetail> wrapper = Wrappers.<SubsidyApplyDetail>lambdaQuery()
                .eq(SubsidyApplyDetail::getFlowId, flowId);
            long count  = subsidyApplyDetailService.count(wrapper);
            if(count==0){
                subsidyApplyDetail.setCreateUser(studentDTO.getId());
                subsidyApplyDetail.setCreateTime(new Date());
                boolean isSuccess = subsidyApplyDetailService.save(subsidyApplyDetail);
                // A false save result becomes an exception, which the outer catch replaces with
                // 系统异常. So the caller never sees 保存失败 itself.
                if (!isSuccess){
                    throw new ServiceException("保存失败");
                }else {
                    return R.success("操作成功");
                }
            }else {  // 如果已经存在，则是修改操作
                subsidyApplyDetail.setUpdateUser(studentDTO.getId());
                subsidyApplyDetail.setUpdateTime(new Date());
                boolean isSuccess = subsidyApplyDetailService.update(subsidyApplyDetail,wrapper);
                if (!isSuccess){
                    throw new ServiceException("更新失败");
                }else {
                    return R.success("操作成功");
                }
            }
        }catch (Exception e){
            // Only the message is logged, at info level. The thrown ServiceException carries
            // neither the original message nor its cause.
            log.info(e.getMessage());
            throw new ServiceException("系统异常");
        }
    }

    /**
     * 助学金申请学院统计
     */
    @ApiLog("助学金申请学院统计")
    @GetMapping("/getItemQuotaCnt")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "详情", notes = "传入deptQuotaDetailVO")
    public R<SubsidyDeptQuotaDetailVO> getItemQuotaCnt(SubsidyDeptQuotaDetailVO deptQuotaDetailVO) {
        // batchId, itemId and deptId are all required. A missing one makes Assert throw before any
        // query runs.
        Assert.notNull(deptQuotaDetailVO.getBatchId(),"批次id不为null");
        Assert.notNull(deptQuotaDetailVO.getItemId(),"项目id不为null");
        Assert.notNull(deptQuotaDetailVO.getDeptId(),"部门id不为null");
        // A fresh Query gives the first page at the default size. Only the first record is
        // returned, or null data when the page is empty.
        IPage<SubsidyDeptQuotaDetailVO> detailPage = subsidyApplyDetailService.getDeptQuotaSituationCnt(Condition.getPage(new Query()), deptQuotaDetailVO);
        if(!detailPage.getRecords().isEmpty()){
            return R.data(detailPage.getRecords().get(0));
        }
        return R.data(null);
    }

    /**
     * 助学金等级审核情况
     */
    @ApiLog("助学金申请学院统计")
    @GetMapping("/getItemQuotaApprovalCnt")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "详情", notes = "传入deptQuotaDetailVO")
    public R<SubsidyDeptQuotaDetailVO> getItemQuotaApprovalCnt(SubsidyDeptQuotaDetailVO deptQuotaDetailVO) {
        // Unlike getItemQuotaCnt, deptId is not required here, and the service returns the single
        // VO directly.
        Assert.notNull(deptQuotaDetailVO.getBatchId(),"批次id不为null");
        Assert.notNull(deptQuotaDetailVO.getItemId(),"项目id不为null");
        SubsidyDeptQuotaDetailVO vo  = subsidyApplyDetailService.getItemQuotaApprovalCnt(deptQuotaDetailVO);
        return R.data(vo);
    }

    /**
     * 详情 助学金项目
     */
    @ApiLog("详情 助学金项目")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "详情", notes = "传入subsidyItem")
    public R<SubsidyItemVO> detail(SubsidyItem subsidyItem) {

        // The service fills the VO from the fields bound from the query string. SubsidyItemWrapper
        // then converts it for the response.
        SubsidyItemVO detail = subsidyItemService.getItemDetail(subsidyItem);
        return R.data(SubsidyItemWrapper.build().entityVO(detail));
    }

    /**
     * 根据项目ID获取项目基本信息
     */
    @ApiLog("根据项目ID获取项目基本信息")
    @GetMapping("/getSubsidyItemById")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "详情", notes = "传入subsidyItem")
    public R<SubsidyItem> getSubsidyItemById(@RequestParam String subsidyItemId) {
        // A non-numeric id makes Long.valueOf throw NumberFormatException. A blank parameter fails
        // in the same way, since only null is asserted.
        Assert.notNull(subsidyItemId,"助学金项目ID不能为空");
        return R.data(subsidyItemService.getById(Long.valueOf(subsidyItemId)));
    }

    @ApiLog("压测接口")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "压测接口", notes = "")
    @PostMapping("/pressure")
    public  void  pressure() throws InterruptedException {
        // Blocks the request thread for 600000 ms, which is ten minutes. It then prints a fixed
        // line to standard output and returns no body.
        Thread.sleep(600000);
        //创建10分钟延时
        System.out.print("111111111111111111111111111111111111111");
    }

    /**
     * This explicit constructor is how Spring injects all seven dependencies. No shown code
     * reassigns the fields afterwards.
     */
    public ApiFlowSubsidySupportController(final IStudentClient studentClient,
            final ISubsidyFlowService subsidyFlowService, final ISubsidyApplyDetailService subsidyApplyDetailService,
            final ISubsidyItemService subsidyItemService, final ISubsidyQuotaSchemeService subsidyQuotaSchemeService,
            final ISubsidyQuotaDetailService subsidyQuotaDetailService,
            final ISupportBatchItemService supportBatchItemService) {
        this.studentClient = studentClient;
        this.subsidyFlowService = subsidyFlowService;
        this.subsidyApplyDetailService = subsidyApplyDetailService;
        this.subsidyItemService = subsidyItemService;
        this.subsidyQuotaSchemeService = subsidyQuotaSchemeService;
        this.subsidyQuotaDetailService = subsidyQuotaDetailService;
        this.supportBatchItemService = supportBatchItemService;
    }
}
