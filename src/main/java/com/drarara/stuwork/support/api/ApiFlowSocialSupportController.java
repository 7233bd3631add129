/*
 * Exposes the endpoints that a social-support approval workflow calls under /v1/event/social. The
 * two read endpoints pass straight through to ISocialItemService: one returns the enabled support
 * items and the other returns one item's grade levels. The callback parses the JSON body and
 * checks the student number. It then looks the student up through IStudentClient and checks the
 * item, grade and school year. Finally it builds a SocialApplyDetail and returns the R result of
 * ISocialApplyDetailService.saveOrUpdateApply unchanged.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.SocialApplyDetail;
import com.drarara.stuwork.support.entity.SocialItem;
import com.drarara.stuwork.support.service.ISocialApplyDetailService;
import com.drarara.stuwork.support.service.ISocialItemService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 社会资助流程接口
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/social")
@PreAuth("permissionAll()")
@Api(value = "社会资助流程接口", tags = "社会资助流程接口")
public class ApiFlowSocialSupportController extends BladeController  {

	/**
	 * The constructor generated for all fields injects these three collaborators, and they are the
	 * only state the handlers use.
	 */
	private ISocialItemService socialItemService;
	private ISocialApplyDetailService socialApplyDetailService;
	private IStudentClient studentClient;

	@ApiLog("获取流程表单用社会资助项目列表")
	@GetMapping("/getSocialItemList")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取启用社会资助项目列表", notes = "")
	public R<List<SocialItem>> getEnableItems(){

		List<SocialItem> lstItem =  socialItemService.getEnableItems();
		return R.data(lstItem);
	}

	@ApiLog("获取指定项目等级列表")
	@GetMapping("/getLevelByItemId")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取指定项目等级列表", notes = "")
	public R<List> getLevelByItemId(Long itemId){
		// Hutool's Assert.notNull throws IllegalArgumentException when itemId is absent, so the
		// service is never called with null.
		Assert.notNull(itemId,"项目id不能为空！");
		return R.data(socialItemService.getLevelByItemId(itemId));
	}


	@ApiLog("社会资助流程回调接口")
	@PostMapping("/saveOrUpdate")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "社会资助流程回调接口", notes = "")
	public R save(@RequestBody String params, @RequestParam String approvalStatus) {

		//数据解析
		JSONObject json = JSONObject.parseObject(params);
		String processInstanceId = json.getString("processInstanceId");
		String ffid = json.getString("ffid");
		String studentNo = json.getString("studentNo");
		String itemId = json.getString("itemId");
		String gradeId = json.getString("gradeId");
		String schoolYear = json.getString("schoolYear");
		// The blank check runs before the remote lookup so that an empty number never reaches the
		// student service.
		if(StrUtil.isBlank(studentNo)) return R.fail("学号为空，请检查"+studentNo );
		R<StudentDTO> studentByNo = studentClient.getStudentByNo(studentNo);
		// A student number that matches no student comes back as an R with null data instead of an
		// exception.
		if(studentByNo.getData()==null) return R.fail( "未获取到学生信息，请检查" + studentNo);

		// These field checks run only after the student is found, and each failure message carries
		// the student number so the failing record can be located.
		if(StrUtil.isBlank(itemId)) return R.fail( "资助项目为空，请检查" + studentNo);

		if(StrUtil.isBlank(gradeId)) return R.fail( "资助等级为空，请检查" + studentNo);

		if(StrUtil.isBlank(schoolYear)) return R.fail( "学年为空，请检查" + studentNo);
		SocialApplyDetail detail= new SocialApplyDetail();

		StudentDTO stu = studentByNo.getData();
		if(stu.getId()==null) return R.fail( "学生信息获取失败，请检查" + studentNo);

		detail.setStudentId(stu.getId());
		detail.setTenantId(stu.getTenantId());
		// Long.valueOf throws NumberFormatException when itemId or gradeId is not numeric, and
		// nothing here catches it.
		detail.setItemId(Long.valueOf( itemId));
		detail.setSupportGradeId(Long.valueOf(gradeId));
		detail.setSchoolYear(schoolYear);
		detail.setApplyReason(json.getString("applyReason"));
		// Attachments are optional; without them the stored annex is an empty string.
		JSONArray applyAnnex = json.getJSONArray("applyAnnex");
		StringBuilder fileUrls = new StringBuilder();
		if(applyAnnex!=null){
			for (int i = 0; i < applyAnnex.size(); i++) {
				String url = applyAnnex.getJSONObject(i).getString("url");
				// Each URL is followed by a semicolon, so entries "a" and "b" are stored as
				// "a;b;".
				fileUrls.append(url).append(";");
			}
		}

		detail.setApplyAnnex(fileUrls.toString());
		detail.setFFID(ffid);
		detail.setFlowId(processInstanceId);

		// The approval status comes from the query parameter, not from the JSON body.
		detail.setApprovalStatus(approvalStatus);
		return socialApplyDetailService.saveOrUpdateApply(detail);

	}

}
