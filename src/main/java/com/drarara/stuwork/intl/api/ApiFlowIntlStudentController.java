/*
 * Exposes process-facing endpoints for international exchange applications. One returns a project
 * view with its college name and teacher number added. Another parses a submitted form JSON, looks
 * up the student by number through the student client, saves the applicant's contact details, and
 * saves the application record keyed by process instance id. A third lists the students of a given
 * project. Student and contact data go through remote clients, while project and application
 * records go through local services.
 */
package com.drarara.stuwork.intl.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentConnectionClient;
import com.drarara.stuwork.intl.entity.IntlProject;
import com.drarara.stuwork.intl.entity.IntlStudent;
import com.drarara.stuwork.intl.service.IIntlProjectService;
import com.drarara.stuwork.intl.service.IIntlStudentService;
import com.drarara.stuwork.intl.vo.IntlProjectVO;
import com.drarara.stuwork.intl.vo.IntlStudentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 国际交流学生提供流程接口
 */
@RestController
@RequestMapping("/v1/stuwork/intl/intlstudent")
@Api(value = "国际交流学生接口", tags = "国际交流学生接口")
@AllArgsConstructor
public class ApiFlowIntlStudentController extends BladeController {

	private IIntlStudentService intlStudentService;
	private IStudentClient studentClient;
	private IIntlProjectService intlProjectService;
	private IStudentConnectionClient studentConnectionClient;

	@ApiLog("获取项目名称")
	@RequestMapping("/getProjectById")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据id获取项目名称", notes = "")
	public R getProjectById(Long id) {
		IntlProject intlProject = new IntlProject();
		IntlProjectVO intlProjectVO = new IntlProjectVO();
		// Because both objects start empty, a missing id returns an empty view instead of an
		// error.
		if (id != null) {
			intlProject = intlProjectService.getById(id);
			// requireNonNull throws a NullPointerException if the copy returns null, rather than
			// continuing with a null view.
			intlProjectVO = Objects.requireNonNull(BeanUtil.copy(intlProject, IntlProjectVO.class));
			// College name and teacher number need separate lookups because the copied project
			// only carries the college and teacher ids.
			intlProjectVO.setDeptName(intlProjectService.getDeptNameById(intlProjectVO.getCollegeId()));
			intlProjectVO.setTeacherNo(intlProjectService.getTeacherById(intlProject.getTeacherId()).getTeacherNo());
		}
		return R.data(intlProjectVO);
	}

	/**
	 * 国际交流学生填报项目保存
	 */
	@ApiLog("国际交流学生填报项目保存")
	@RequestMapping("/saveOrUpdate")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "国际交流学生填报项目保存", notes = "JSON")
	public R<?> saveOrUpdate(@RequestBody String params, @RequestParam String approvalStatus) {
		// The body is raw form JSON whose keys are the form's field names, and getString yields
		// null for any absent key.
		JSONObject jsonObject = JSONObject.parseObject(params);
		String flowId = jsonObject.getString("processInstanceId");
        String ffid = jsonObject.getString("ffid");
		String studentNo = jsonObject.getString("xh");
		String projectId = jsonObject.getString("projectId");
		String honorRemark = jsonObject.getString("honor_remark");
		String foreign_language = jsonObject.getString("sonform_colorful_egg_1605174522409");
		// This field holds a JSON array string whose rows each carry a language type code and a
		// score.
		JSONArray array = JSONArray.parseArray(foreign_language);
		if (StrUtil.isBlank(studentNo)) {
			return R.fail("学号为空，请检查" + studentNo);
		}
		R<StudentDTO> student = studentClient.getStudentByNo(studentNo);
		// A student number the student service does not know ends the request with a failure
		// result before anything is written.
		if (student.getData() == null) {
			return R.fail("未获取到学生信息，请检查" + studentNo);
		}
		IntlStudent entity = new IntlStudent();
		// An existing application with the same process instance id lends its id, so a
		// resubmission makes saveOrUpdate update that row instead of inserting another.
		IntlStudent intlStudent = intlStudentService.getOne(Wrappers.<IntlStudent>lambdaQuery().eq(IntlStudent::getFlowId, flowId));
		if (intlStudent != null  ){
			entity.setId(intlStudent.getId());
		}
		// These two flags are reset to 0 on every save, updates included.
		entity.setIsAbandon("0");
		entity.setIsSubmitVisitingReport("0");
		entity.setProjectId(Long.valueOf(projectId));
		entity.setStudentId(student.getData().getId());
		entity.setApprovalStatus(approvalStatus);
		entity.setFfid(ffid);
		entity.setFlowId(flowId);
		if(StrUtil.isNotBlank(honorRemark)){
			entity.setHonorRemark(honorRemark);
		}
		// Each row's type code picks one score column: 01 IELTS, 02 TOEFL, 03 CET-4, 04 CET-6, 05
		// TEM-4, 06 TEM-8, 07 French, 08 German. Other codes are ignored, and if a code repeats,
		// the last score wins. For example, a row with type 02 and score "95" sets the TOEFL score
		// to 95.0 through Double and BigDecimal.valueOf.
		for (int i = 0; i < array.size(); i++) {
			JSONObject json = array.getJSONObject(i);
			String foreign_language_type = json.getString("foreign_language_type");
			String foreign_language_score = json.getString("foreign_language_score");
			if ("01".equals(foreign_language_type)) {
				entity.setIeltsScore(BigDecimal.valueOf(Double.valueOf(foreign_language_score)));
			}
			if ("02".equals(foreign_language_type)) {
				entity.setToeflScore(BigDecimal.valueOf(Double.valueOf(foreign_language_score)));
			}
			if ("03".equals(foreign_language_type)) {
				entity.setCet4Score(BigDecimal.valueOf(Double.valueOf(foreign_language_score)));
			}
			if ("04".equals(foreign_language_type)) {
				entity.setCet6Score(BigDecimal.valueOf(Double.valueOf(foreign_language_score)));
			}
			if ("05".equals(foreign_language_type)) {
				entity.setTem4Score(BigDecimal.valueOf(Double.valueOf(foreign_language_score)));
			}
			if ("06".equals(foreign_language_type)) {
				entity.setTem8Score(BigDecimal.valueOf(Double.valueOf(foreign_language_score)));
			}
			if ("07".equals(foreign_language_type)) {
				entity.setFrenchScore(BigDecimal.valueOf(Double.valueOf(foreign_language_score)));
			}
			if ("08".equals(foreign_language_type)) {
				entity.setGermanScore(BigDecimal.valueOf(Double.valueOf(foreign_language_score)));
			}
		}
		StudentConnection studentConnection = new StudentConnection();
		// The contact record uses the student's id both as its own key and as its student
		// reference.
		studentConnection.setId(student.getData().getId());
		studentConnection.setStudentId(student.getData().getId());
		studentConnection.setPersonalTel(jsonObject.getString("phone"));
		studentConnection.setEmail(jsonObject.getString("email"));
		// The contact save runs before the application save and its result is not inspected, so
		// the returned status reflects only the application record.
		studentConnectionClient.saveOrUpdate(studentConnection);

		return R.status(intlStudentService.saveOrUpdate(entity));
	}

	/**
	 *学生名单
	 */
	@ApiLog("学生名单")
	@GetMapping("/queryStudentList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "学生名单", notes = "")
	public R<List<IntlStudentVO>> queryStudentList(IntlStudentVO intlStudentVO) {
		// A missing project id is rejected with an ApiException before the service is queried.
		if (intlStudentVO.getProjectId() == null ){
			throw new ApiException("已立项项目id不能为空");
		}
		List<IntlStudentVO> intlStudentVOS = intlStudentService.queryStudentList(intlStudentVO);
		return R.data(intlStudentVOS);
	}

}
