/*
 * Serves the temporary hardship subsidy workflow: one endpoint returns a student's living details
 * from the detail service, and a callback endpoint writes the flow's form into several places. The
 * callback updates the student's bank card number through the student client and refreshes the
 * family economics record for the current school year when a term is available. It then inserts or
 * updates a PoorApplyDetail row matched by flow id, with the subsidy item resolved by name from
 * the apply type code.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentEconomicsClient;
import com.drarara.basedata.vo.StudentEconomicsVO;
import com.drarara.stuwork.support.entity.PoorApplyDetail;
import com.drarara.stuwork.support.entity.PoorItem;
import com.drarara.stuwork.support.service.IPoorApplyDetailService;
import com.drarara.stuwork.support.service.IPoorItemService;
import com.drarara.stuwork.support.vo.PoorApplyDetailVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.Objects;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 临时困难补助申请接口
 */
@RestController
@RequestMapping("/v1/event/poorsupport")
@AllArgsConstructor
@PreAuth("permissionAll()")
@Api(value = "临时困难补助流程接口", tags = "临时困难补助流程接口")
public class ApiFlowPoorSupportController {
    private static final Logger log = LoggerFactory.getLogger(ApiFlowPoorSupportController.class);

    private IPoorApplyDetailService poorApplyDetailService;
    private IPoorItemService poorItemService;
    private IStudentClient studentClient;
    private IStudentEconomicsClient studentEconomicsClient;
    private ISchoolCalendarClient schoolCalendarClient;

    /**
     * 查询临时困难补助学生生活详情
     */
    @GetMapping("/detail")
    @ApiLog("查询临时困难补助学生生活详情")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "详情", notes = "")
    public R<PoorApplyDetailVO> detail(String studentNo) {
        // The lookup is by student number, and the service result is wrapped as it is.
        PoorApplyDetailVO poorApplyDetailVO = poorApplyDetailService.selectStudentLivingDetail(studentNo);
        return R.data(poorApplyDetailVO);
    }

    /**
     * Callback for the subsidy workflow; approvalStatus is a request parameter, while every other
     * value comes from the JSON body.
     */
    @ApiLog("临时困难补助申请")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "临时困难补助申请", notes = "")
    public R save(@RequestBody String params, String approvalStatus) {
        JSONObject json = JSONObject.parseObject(params);
        String flowId = json.getString("processInstanceId");//流程id
        String studentNo = json.getString("studentNo");//学号
        if (StrUtil.hasBlank(flowId, approvalStatus, studentNo)) {
            return R.fail("流程id,审批状态,学号不能为空");
        }
        // The student record is written back first, with only the bank number taken from the form.
        R<StudentDTO> student = studentClient.getStudentByNo(studentNo);
        StudentDTO studentDTO = student.getData();
        studentDTO.setBankNumber(json.getString("bankNumber"));//银行卡号
        studentClient.update(studentDTO);
        SchoolCalendar schoolCalendarDTO = schoolCalendarClient.getNowSchoolTerm().getData();
        // Economics are refreshed only when a current term exists; the record fetched for that
        // year is changed and saved back.
        if (schoolCalendarDTO != null) {
            StudentEconomicsVO studentEconomics = studentEconomicsClient
                    .getStudentEconomics(studentDTO.getId(), schoolCalendarDTO.getSchoolYear()).getData();
            studentEconomics.setStudentId(studentDTO.getId());
            studentEconomics.setFamilyPopulation(Integer.parseInt(json.getString("familySize"))); //家庭人口数
            // The stored per-capita annual income is the form's average monthly income times 12,
            // so "1500" gives 18000; familySize and avgMonthlyIncome must be numeric or parsing
            // throws.
            studentEconomics.setPerCapitaAnnualIncome(new BigDecimal(json.getString("avgMonthlyIncome")).multiply(new BigDecimal("12")));//年收入 = 月平均收入 * 12
            studentEconomicsClient.saveOrUpdate(studentEconomics); //保存家庭经济情况
        }
        PoorApplyDetail poorApplyDetail = new PoorApplyDetail();
        // Copying an existing row's id makes saveOrUpdate update that row, so repeated callbacks
        // for one flow id do not add duplicates.
        PoorApplyDetail poorApplyDetail1 = poorApplyDetailService.getOne(Wrappers.<PoorApplyDetail> lambdaQuery().eq(PoorApplyDetail::getFlowId, flowId));
        if (!Objects.isNull(poorApplyDetail1)) {
            poorApplyDetail.setId(poorApplyDetail1.getId());
        }
        poorApplyDetail.setStudentId(studentDTO.getId().toString());//学生id
        // applyAmount is parsed as a whole number; a value such as "100.5" makes Long.valueOf
        // throw.
        poorApplyDetail.setSupportAmount(BigDecimal.valueOf(Long.valueOf(json.getString("applyAmount"))));//申请金额
        poorApplyDetail.setApplyReason(json.getString("applyReason"));//申请理由
        /**
         * 判断附件是否为空,不为空则拼成字符串
         */
        JSONArray applyAnnex = json.getJSONArray("applyAnnex");
        StringBuilder fileUrls = new StringBuilder();
        // URLs are joined with commas and the trailing comma is removed, so two files give "a,b"
        // and no attachments give an empty string.
        if (applyAnnex != null && applyAnnex.size() > 0) {
            for (int i = 0; i < applyAnnex.size(); i++) {
                String url = applyAnnex.getJSONObject(i).getString("url");
                fileUrls.append(url).append(",");
            }
            fileUrls.deleteCharAt(fileUrls.length() - 1);
        }
        poorApplyDetail.setApplyAnnex(fileUrls.toString());//申请附件
        poorApplyDetail.setPersonalPromise(json.getString("personalPromise"));//个人承诺
        String applyTypeCode = json.getString("applyTypeCode");//补助类型
        String itemName;
        // Only code "01" selects the fee-reduction item; any other code, including a missing one,
        // selects the emergency subsidy item. Either item must exist under that exact name.
        if ("01".equals(applyTypeCode)) {
            itemName = "减免学费(住宿费)";
        } else {
            itemName = "突发困难补助";
        }
        PoorItem poorItem = poorItemService.getOne(Wrappers.<PoorItem> lambdaQuery().eq(PoorItem::getSupportName, itemName));
        poorApplyDetail.setItemId(poorItem.getId().toString());//申请项目
        poorApplyDetail.setApprovalStatus(approvalStatus);//申请审批状态
        poorApplyDetail.setFlowId(flowId);//流程id
        poorApplyDetail.setOtherSupport(json.getString("otherSupport"));//其他补助
        poorApplyDetail.setSocialSupport(json.getString("socialSupport"));//社会补助
        poorApplyDetail.setTempPoorSupport(json.getString("tempPoorSupport"));//临时困难补助
        poorApplyDetail.setStateEducationalLoans(json.getString("stateEducationalLoans"));//国家助学贷款
        poorApplyDetail.setStudentGrant(json.getString("studentGrant"));//助学金
        poorApplyDetail.setFfld(json.getString("ffid"));
        // This inserts when no id was copied above and updates otherwise.
        boolean flag = poorApplyDetailService.saveOrUpdate(poorApplyDetail);
        return R.status(flag);
    }
}
