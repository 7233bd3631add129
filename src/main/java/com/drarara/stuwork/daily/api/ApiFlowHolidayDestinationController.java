/*
 * Accepts the workflow callback for a student's holiday destination registration. The handler
 * first copies the JSON form into a new HolidayDestination, filling holiday start and end times
 * from the Holiday row when one exists. It then checks the student number, the student lookup, the
 * process id and the approval status. The record is upserted by process instance id: a row already
 * holding that flowId is updated by id, and otherwise a new row is saved.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.service.IHolidayDestinationService;
import com.drarara.stuwork.daily.service.IHolidayService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 节假日去向表 控制器
 *
 */
@RestController
@RequestMapping("/v1/event/stuwork/daily/flow/holidayDestination")
@AllArgsConstructor
@PreAuth("permissionAll()")
@Api(value = "flow流程接口-节假日去向", tags = "flow流程接口-节假日去向")
@Slf4j
public class ApiFlowHolidayDestinationController {

	private IStudentClient studentClient;

	private IHolidayDestinationService iHolidayDestinationService;

	private IHolidayService iHolidayService;

    /**
     * params is the raw JSON form body; approvalStatus is a required query parameter stored
     * unchanged on the record.
     */
    @ApiLog("节假日去向")
	@PostMapping("/saveOrUpdate")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "节假日去向", notes = "flow 节假日去向回调接口")
    public R saveOrUpdate(@RequestBody String params, @RequestParam String approvalStatus){
        JSONObject json = JSONObject.parseObject(params);
        String processInstanceId = json.getString("processInstanceId");
        String ffid = json.getString("ffid");
        String holidayId = json.getString("holidayId");
        String holidayDirection = json.getString("holidayDirection");
        String vehicle = json.getString("vehicle");
        String vehicleInformation = json.getString("vehicleInformation");
        String leaveSchoolDate = json.getString("leaveSchoolDate");
        String leaveSchoolDirection = json.getString("leaveSchoolDirection");
        String familyIsKnow =json.getString("familyIsKnow");
        String isHavePal = json.getString("isHavePal");
        String palName =  json.getString("palName");
        String palPhone =  json.getString("palPhone");
		String emergencyName =  json.getString("emergencyName");
		String emergencyPhone =  json.getString("emergencyPhone");
		String isPromised =  json.getString("isPromised");
		String remark=  json.getString("remark");
        String studentNo = json.getString("studentNo");
		String directionRegion = json.getString("directionRegion");
		String estimatedBackTime = json.getString("estimatedBackTime");
		String emergencyRelation = json.getString("emergencyRelation");

		HolidayDestination holidayDestination = new HolidayDestination();
        // This runs before any validation, so holidayId must be numeric text here or
        // Long.parseLong throws NumberFormatException.
        holidayDestination.setHolidayId(Long.parseLong(holidayId));
        holidayDestination.setHolidayDirection(holidayDirection);
        holidayDestination.setVehicle(vehicle);
		holidayDestination.setVehicleInformation(vehicleInformation);
		// Registration time is the moment this callback runs, so each later callback for the same
		// process resets it.
		holidayDestination.setRegistrationTime(DateUtil.now());
		// Leave and estimated-return dates are parsed only when present, using yyyy-MM-dd.
		if (StrUtil.isNotBlank(leaveSchoolDate)) {
			holidayDestination.setLeaveSchoolDate(DateUtil.parse(leaveSchoolDate, "yyyy-MM-dd"));
		}

		// An unknown holidayId does not fail the call; the holiday start and end times simply stay
		// unset.
		Holiday holiday = iHolidayService.getById(holidayId);
		if (holiday != null){
			holidayDestination.setHolidayStartTime(holiday.getHolidayStartTime());
			holidayDestination.setHolidayEndTime(holiday.getHolidayEndTime());
		}

		if (StrUtil.isNotBlank(estimatedBackTime)) {
			holidayDestination.setEstimatedBackTime(DateUtil.parse(estimatedBackTime, "yyyy-MM-dd"));
		}
		holidayDestination.setLeaveSchoolDirection(leaveSchoolDirection);

		holidayDestination.setEmergencyName(emergencyName);
		holidayDestination.setEmergencyPhone(emergencyPhone);

		holidayDestination.setFamilyIsKnow(familyIsKnow);
		holidayDestination.setPalName(palName);
		holidayDestination.setPalPhone(palPhone);
		holidayDestination.setIsHavePal(isHavePal);
		holidayDestination.setIsPromised(isPromised);
		holidayDestination.setRemark(remark);
        holidayDestination.setFlowId(processInstanceId);
        holidayDestination.setFfid(ffid);
        holidayDestination.setApprovalStatus(approvalStatus);
        // Every record written by this endpoint carries the same data source code.
        holidayDestination.setDataSources("01");
		holidayDestination.setDirectionRegion(directionRegion);
		holidayDestination.setEmergencyRelation(emergencyRelation);


        // Validation starts here, after the entity is built, and a failure at any check writes
        // nothing.
        if (StrUtil.isBlank(studentNo)) {
            return R.fail("学号为空，请检查" + studentNo);
        }
        R<StudentDTO> studentByNo = studentClient.getStudentByNo(studentNo);
        if (studentByNo.getData() == null || StrUtil.isBlank(studentByNo.getData().getStudentNo())) {
            return R.fail("未获取到学生信息，请检查" + studentNo);
        }
        // The flow id checked is the processInstanceId copied onto the entity above.
        if (StrUtil.hasBlank(holidayDestination.getFlowId(), approvalStatus)) {
            return R.fail("流程id,审批状态不能为空");
        }
        StudentDTO data = studentByNo.getData();
        holidayDestination.setStudentId(data.getId());
        holidayDestination.setTenantId(data.getTenantId());
        // Tenant comes from the student record, and the row is stored as not deleted (0).
        holidayDestination.setIsDeleted(0);
        // Upsert key: any rows sharing this flowId mean a repeat callback. The first row's id is
        // reused so updateById overwrites that row with this form's values, and create fields are
        // set only on insert.
        List<HolidayDestination> list = iHolidayDestinationService.list(Wrappers.<HolidayDestination>lambdaQuery().eq(HolidayDestination::getFlowId, holidayDestination.getFlowId()));
        if (list !=null && list.size()>0){
            holidayDestination.setId(list.get(0).getId());
            holidayDestination.setUpdateTime(DateUtil.now());
            holidayDestination.setUpdateUser(data.getId());
            return R.status(iHolidayDestinationService.updateById(holidayDestination));
        }
        // No row exists for this process yet, so the creator is recorded as the student's internal
        // id.
        holidayDestination.setCreateUser(data.getId());
        holidayDestination.setCreateTime(DateUtil.now());
        return R.status(iHolidayDestinationService.save(holidayDestination));
    }

}
