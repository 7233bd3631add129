/*
 * Serves mobile endpoints for student ID card reissue: a paged list of the caller's own requests,
 * a check of whether the caller may apply again, and three statistics queries. The list and
 * eligibility check always take the student id from AuthUtil and fail if it is missing or -1. The
 * eligibility check counts the caller's existing reissue records for the current school year, and
 * also the current term when asked, through IStucardReissueService, then compares that count with
 * a limit read from SysCache. The statistics handlers pass the request map unchanged to a named
 * DataSetUtils dataset.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.stuwork.daily.dto.StucardReissueDTO;
import com.drarara.stuwork.daily.entity.StucardReissue;
import com.drarara.stuwork.daily.service.IStucardReissueService;
import com.drarara.stuwork.daily.vo.StucardReissueVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生证补办 移动端接口
 *
 */
@RestController
@RequestMapping("/v1/api/stuCardReissue")
@PreAuth("permissionAll()")
@Api(value = "学生证补办移动端接口", tags = "学生证补办移动端Api")
@AllArgsConstructor
public class ApiStuCardReissueController {
	private static final Logger log = LoggerFactory.getLogger(ApiStuCardReissueController.class);

	private IStucardReissueService stuCardReissueService;

	/**
	 * 分页 学生证补办
	 */
	@ApiLog("查看自己学生证补办列表")
	@GetMapping("/myList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "分页", notes = "传入 stucardReissueDTO")
	public R<IPage<StucardReissueVO>> page(StucardReissueDTO stucardReissueDTO, Query query) {

		Long userId = AuthUtil.getUserId();
		if(userId == null || userId == -1){
			return R.fail("未获取到当前用户id");
		}
		// The student id is always overwritten with the caller's, so a client cannot list another
		// student's requests.
		stucardReissueDTO.setStudentId(userId);
		IPage<StucardReissueVO> stuCardReissueVOIPage = stuCardReissueService.selectStucardReissuePage(Condition.getPage(query), stucardReissueDTO);
		return R.data(stuCardReissueVOIPage);
	}

	/**
	 * 查询学生能否申请补办学生证
	 */
	@ApiLog("查询学生能否申请补办学生证")
	@GetMapping("/isApply")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "查询学生能否申请补办学生证", notes = "")
	public R<Boolean> isApply(String limitType) {
		Long userId = AuthUtil.getUserId();
		if(userId == null || userId == -1){
			return R.fail("未获取到当前用户id");
		}
		//查询当前学年、学期
		SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
		// Empty defaults leave the term blank when no current term is cached, which later sends
		// the count to the year-only query.
		String currentSchoolYear="";
		String currentSchoolTerm="";
		if (schoolCalendar != null) {
			currentSchoolYear = schoolCalendar.getSchoolYear();
			currentSchoolTerm = schoolCalendar.getSchoolTerm();
		}
		//默认当前年
		if(StrUtil.isBlank(currentSchoolYear)){
			currentSchoolYear = LocalDate.now().getYear()+"";
		}

		//查询记录
		int i = 0;
		//按学期限制
		if(StringUtil.isNotBlank(limitType) && limitType.equals("schoolTerm") && StringUtil.isNotBlank(currentSchoolTerm)){
			i = stuCardReissueService.count(
				Wrappers.<StucardReissue>lambdaQuery()
					.eq(StucardReissue::getStudentId, userId)
					.eq(StucardReissue::getSchoolYear, currentSchoolYear)
					.eq(StucardReissue::getSchoolTerm, currentSchoolTerm)
			);
		}else{
			i = stuCardReissueService.count(
				Wrappers.<StucardReissue>lambdaQuery()
					.eq(StucardReissue::getStudentId, userId)
					.eq(StucardReissue::getSchoolYear, currentSchoolYear)
			);
		}


		//获取参数配置
		int paramCount = 2;
		String studentCardReissueCount = SysCache.getParamByKey("student_card_reissue_count");
		if(!StrUtil.isBlank(studentCardReissueCount)){
			paramCount = Integer.parseInt(studentCardReissueCount);
		}
		// The limit is reached at equality: with a limit of 2, a student with 2 records gets false
		// and a message quoting both numbers, while one with 1 record gets true.
		if(i >= paramCount){
			return R.data(false,"你本学年/学期已申请补办学生证"+i+"次，已超过每学年/学期限定次数"+paramCount+"次");
		}
		return R.data(true);
	}

	/**
	 * 统计查询学生证补办 情况分析
	 */
	@ApiLog("统计查询学生证补办 情况分析-院系维度")
	@GetMapping("/countByDept")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "统计查询学生证补办情况分析 院系维度", notes = "统计查询学生证补办情况分析")
	public R countByDept(@RequestBody Map map) {
		// The request map is forwarded unchanged as the dataset parameters, with no default school
		// year added.
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_stucard_dept_count", map);
		return R.data(data);
	}

	/**
	 * 统计查询学生证补办 情况分析
	 */
	@ApiLog("统计查询学生证补办 情况分析-专业维度")
	@GetMapping("/countByMajor")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "统计查询学生证补办情况分析 专业维度", notes = "统计查询学生证补办情况分析")
	public R countByMajor(@RequestBody Map map) {
		// Forwards the map to the per-major dataset in the same way as countByDept.
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_stucard_major_count", map);
		return R.data(data);
	}

	/**
	 * 统计查询学生证补办 情况分析
	 */
	@ApiLog("统计查询学生证补办 情况分析-班级维度")
	@GetMapping("/countByClass")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "统计查询学生证补办情况分析 班级维度", notes = "统计查询学生证补办情况分析")
	public R countByClass(@RequestBody Map map) {
		// Forwards the map to the per-class dataset in the same way as countByDept.
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_stucard_class_count", map);
		return R.data(data);
	}
}
