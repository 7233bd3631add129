/*
 * Serves the workflow endpoints for holiday return-to-school registration: reading a holiday with
 * its school year and term resolved to display labels, reading a student's departure registration
 * for a holiday, and taking the workflow callback that records the return. The callback keys each
 * HolidayBack row on the workflow's processInstanceId. The first call for a process creates the
 * row, and later calls update its task and approval status. Students are resolved by student
 * number through the remote student client. The two helper methods flatten JSON form values into
 * comma-separated strings for storage.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentConnectionClient;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.entity.HolidayBack;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.service.IHolidayBackService;
import com.drarara.stuwork.daily.service.IHolidayDestinationService;
import com.drarara.stuwork.daily.service.IHolidayService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/event/stuwork/daily/flow/holidayBack")
@AllArgsConstructor
@PreAuth("permissionAll()")
@Api(value = "flow流程接口-节假日返校登记", tags = "flow流程接口-节假日返校登记")
@Slf4j
public class ApiFlowHolidayBackController {

	private IStudentClient studentClient;

	private IHolidayBackService holidayBackService;

	private IHolidayService holidayService;

	private IHolidayDestinationService holidayDestinationService;

	private IStudentConnectionClient studentConnectionClient;

	/**
	 * 获取节假日信息
	 */
	@ApiLog("获取节假日信息")
	@GetMapping("/getHoliday")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取节假日信息", notes = "传入holidayId")
	public R getHoliday(String holidayId) {
		// hasBlank is true for null, empty or whitespace-only text, so any of these ends the call
		// before a lookup.
		if (StrUtil.hasBlank(holidayId)) {
			return R.fail("holidayId不能为空");
		}
		Holiday holiday = holidayService.getById(holidayId);
		if (holiday == null) {
			return R.fail("未获取到节假日信息，请检查" + holidayId);
		}
		if (StrUtil.isNotBlank(holiday.getSchoolYear())) {
			// School year is stored as a key into the cached school-year map for the fixed key
			// passed here, and a key missing from that map leaves the field null. Only the
			// returned object changes; nothing is saved.
			Map<String, String> yearMap = BaseCache.getSchoolYearMap("000000");
			holiday.setSchoolYear(yearMap.get(holiday.getSchoolYear()));
		}
		if (StrUtil.isNotBlank(holiday.getSemester())) {
			// Semester holds a code that the school_term dictionary translates to its label.
			holiday.setSemester(DictCache.getValue("school_term", holiday.getSemester()));
		}
		return R.data(holiday);
	}

	/**
	 * 获取节假日离校登记信息
	 */
	@ApiLog("获取节假日离校登记信息")
	@GetMapping("/getHolidayDestination")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取节假日离校登记信息", notes = "传入studentNo,holidayId")
	public R getHolidayDestination(String studentNo, String holidayId) {
		if (StrUtil.hasBlank(studentNo, holidayId)) {
			return R.fail("studentNo,holidayId不能为空");
		}
		// A student counts as found only when the remote call returns data carrying a non-blank
		// student number.
		R<StudentDTO> studentByNo = studentClient.getStudentByNo(studentNo);
		if (studentByNo.getData() == null || StrUtil.isBlank(studentByNo.getData().getStudentNo())) {
			return R.fail("未获取到学生信息，请检查" + studentNo);
		}
		// Matches on the student's internal id, not the student number. MyBatis-Plus getOne throws
		// if more than one row matches, and a missing row comes back as null data rather than as a
		// failure.
		HolidayDestination holidayDestination = holidayDestinationService.getOne(Wrappers.<HolidayDestination>lambdaQuery()
			.eq(HolidayDestination::getStudentId, studentByNo.getData().getId()).eq(HolidayDestination::getHolidayId, holidayId));
		return R.data(holidayDestination);
	}


    /**
     * Workflow callback: params is the raw JSON form posted by the workflow, and approvalStatus
     * arrives as a query parameter. All six identifying values must be non-blank before anything
     * is read or written.
     */
    @ApiLog("节假日返校申请")
	@PostMapping("/saveOrUpdate")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "节假日去向", notes = "flow 节假日去向回调接口")
    public R saveOrUpdate(@RequestBody String params, @RequestParam String approvalStatus){
        JSONObject json = JSONObject.parseObject(params);
        String flowId = json.getString("processInstanceId");
        String ffid = json.getString("ffid");
        String fid = json.getString("fid");
        String taskId = json.getString("taskId");
		String studentNo = json.getString("studentNo");
		String holidayId = json.getString("holidayId");
		if (StrUtil.hasBlank(flowId, ffid, fid, studentNo, holidayId,
			approvalStatus)) {
			return R.fail("flowId,ffid,fid,studentNo,holidayId,approvalStatus不能为空");
		}
		// 获取学生信息
		R<StudentDTO> studentByNo = studentClient.getStudentByNo(studentNo);
		if (studentByNo.getData() == null || StrUtil.isBlank(studentByNo.getData().getStudentNo())) {
			return R.fail("未获取到学生信息，请检查" + studentNo);
		}
		// 校验节假日信息
		Holiday holiday = holidayService.getById(holidayId);
		if (holiday == null) {
			return R.fail("未获取到节假日信息，请检查" + holidayId);
		}
		// processInstanceId is the record's key. An existing row means this is a later step of the
		// same process, so only task, status and updater change, and the form fields in the else
		// branch are not read again.
		HolidayBack query = holidayBackService.getOne(Wrappers.<HolidayBack>lambdaQuery().eq(HolidayBack::getFlowId, flowId));
		if (query != null) {
			query.setTaskId(taskId);
			query.setApprovalStatus(approvalStatus);
			query.setUpdateUser(studentByNo.getData().getId());
			query.setUpdateTime(DateUtil.now());
			// Only status "1" on an existing record copies the form's campus onto the student and
			// its phone into the student's connection record. Both writes go through remote
			// clients whose results do not affect the response.
			if ("1".equals(approvalStatus)) {
				String phone = json.getString("phone");
				String campus = json.getString("campus");
				if (Func.isNotEmpty(studentByNo.getData().getId())) {
					Student student = BeanUtil.copy(studentByNo.getData(), Student.class);
					student.setCampus(campus);
					studentClient.updateById(student).isSuccess();
					R<StudentConnection> studentConnectionR = studentConnectionClient.getStudentConnection(student.getId());
					// Returning here skips the HolidayBack update below, although the student
					// update has already been sent.
					if (studentConnectionR == null || !studentConnectionR.isSuccess()) {
						return R.fail("学生联系信息获取失败");
					}
					StudentConnection studentConnection = studentConnectionR.getData();
					// With no stored connection, a new one is built with the student id as both
					// its id and its studentId. Otherwise only updater fields are added to the
					// fetched row.
					if (studentConnection == null || Func.isEmpty(studentConnection.getId())) {
						studentConnection = new StudentConnection();
						studentConnection.setId(student.getId());
						studentConnection.setStudentId(student.getId());
						studentConnection.setCreateUser(student.getId());
						studentConnection.setCreateTime(DateUtil.now());
					} else {
						studentConnection.setUpdateUser(student.getId());
						studentConnection.setUpdateTime(DateUtil.now());
					}
					studentConnection.setPersonalTel(phone);
					studentConnectionClient.saveOrUpdate(studentConnection).isSuccess();
				}
			}
			return R.status(holidayBackService.updateById(query));
		} else {
			// First callback for this process: each form field is copied into a new row. School
			// year and term are copied as the holiday's stored codes, not the labels that
			// getHoliday resolves.
			String backStatus = json.getString("backStatus");
			String backTime = json.getString("backTime");
			String delayReason = json.getString("delayReason");
			String backCertify = json.getString("backCertify");
			String emergencyName = json.getString("emergencyName");
			String emergencyPhone = json.getString("emergencyPhone");
			String directionRegion = json.getString("directionRegion");
			String leaveSchoolDirection = json.getString("leaveSchoolDirection");
			String isTransfer = json.getString("isTransfer");
			JSONObject startAddress = json.getJSONObject("startAddress");
			HolidayBack holidayBack = new HolidayBack();
			holidayBack.setStudentId(studentByNo.getData().getId());
			// holidayId must be numeric text, or Long.parseLong throws NumberFormatException.
			holidayBack.setHolidayId(Long.parseLong(holidayId));
			holidayBack.setSchoolYear(holiday.getSchoolYear());
			holidayBack.setSchoolTerm(holiday.getSemester());
			holidayBack.setBackStatus(backStatus);
			if (StringUtils.isNotBlank(backTime)){
				// backTime is expected in yyyy-MM-dd form.
				holidayBack.setBackTime(DateUtil.parse(backTime, "yyyy-MM-dd"));
			}
			holidayBack.setDelayReason(delayReason);
			// The blank test looks at the field's string form. The stored value is the
			// comma-joined url of each attachment object in the backCertify array.
			if (StringUtils.isNotBlank(backCertify)) {
				String attachUrl = getAttachment(json,"backCertify").toString();
				holidayBack.setBackCertify(attachUrl);
			}
			holidayBack.setEmergencyName(emergencyName);
			holidayBack.setEmergencyPhone(emergencyPhone);
			if (StringUtils.isNotBlank(directionRegion)) {
				holidayBack.setDirectionRegion(getAreaVal(json,"directionRegion"));
			}
			holidayBack.setLeaveSchoolDirection(leaveSchoolDirection);
			holidayBack.setIsTransfer(isTransfer);
			// Only the formatted_address text of the address object is kept.
			if (Func.isNotEmpty(startAddress)) {
				holidayBack.setStartAddress(startAddress.getString("formatted_address"));
			}
			holidayBack.setApprovalStatus(approvalStatus);
			holidayBack.setFlowId(flowId);
			holidayBack.setFfid(ffid);
			holidayBack.setFid(fid);
			holidayBack.setTaskId(taskId);
			holidayBack.setCreateUser(studentByNo.getData().getId());
			holidayBack.setCreateTime(DateUtil.now());
			holidayBack.setTenantId(studentByNo.getData().getTenantId());
			holidayBack.setIsDeleted(0);
			return R.status(holidayBackService.save(holidayBack));
		}
    }

    /**
     * 获取附件
     *
     * @param json
     * @param attachment
     * @return
     */
    public StringBuilder getAttachment(JSONObject json, String attachment) {
        // Joins the url of each object in the named array with commas; for example,
        // [{url:a},{url:b},{url:c}] gives "a,b,c". A missing or empty array gives an empty
        // builder. Each element must be an object, because getJSONObject is called on it.
        JSONArray applyAnnex = json.getJSONArray(attachment);
        StringBuilder fileUrls = new StringBuilder();
        if (applyAnnex != null) {
            for (int i = 1; i <= applyAnnex.size(); i++) {
                String url = applyAnnex.getJSONObject(i - 1).getString("url");
                // The size-one test is already covered by the last-index test. Together they leave
                // out the comma after the final url.
                if (applyAnnex.size() == 1 || i == applyAnnex.size()) {
                    fileUrls.append(url);
                } else {
                    fileUrls.append(url).append(",");
                }
            }
        }
        return fileUrls;
    }

    /**
     * 获取地区
     *
     * @param json :
     * @param field :
     * @return java.lang.String
     */
    public String getAreaVal(JSONObject json, String field){
        // Reads the selectValue array inside the named object and joins each element's string form
        // with commas; for example, {selectValue:[x,y,z]} gives "x,y,z". A missing object or array
        // yields an empty string.
        JSONObject jsonObject = json.getJSONObject(field);
        StringBuilder selectValue = new StringBuilder();
        if (jsonObject!=null){
            JSONArray jsonArray = jsonObject.getJSONArray("selectValue");
            if (jsonArray!=null){
                for (int i=1;i<=jsonArray.size();i++){
                    Object val =  jsonArray.get(i-1);
                    if (jsonArray.size()==1||i==jsonArray.size()){
                        selectValue.append(val.toString());
                    }else {
                        selectValue.append(val.toString()).append(",");
                    }
                }
            }
        }
        return selectValue.toString();
    }


}
