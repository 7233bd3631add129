/*
 * Exposes read-only statistics endpoints under /countmulinfo. Each is a GET that passes its query
 * parameters unchanged to ICountMulInfoService and wraps the service result in R.data. The
 * controller holds no state beyond the injected service and does no validation or reshaping, so
 * all filtering by school year, month, holiday, tutor scope or date happens in the service. Plain
 * String parameters without annotations bind as optional query parameters, so any the caller omits
 * arrive as null. Paged endpoints turn the framework Query into an IPage before delegating.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.daily.service.ICountMulInfoService;
import com.drarara.stuwork.daily.vo.HolidayBackDestinationTotalVO;
import com.drarara.stuwork.support.vo.SupportBriefPovertyVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Lombok's AllArgsConstructor generates the single constructor through which Spring injects the
 * service, so no autowiring annotation is needed.
 */
@RestController
@RequestMapping("/countmulinfo")
@AllArgsConstructor
@Api(value = "信息统计控制器", tags = "信息统计接口")
public class CountMulInfoController {

	/**
	 * Sole dependency; every handler below delegates to it, so any change to a result's shape
	 * belongs in the service rather than here.
	 */
	private ICountMulInfoService countMulInfoService;

	@ApiLog(value = "困难生相关信息统计")
	@GetMapping("/getPovertyInfo")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getPovertyInfo(String schoolYear) {
		return R.data(countMulInfoService.getPovertyInfo(schoolYear));
	}
	
	/**
	 * Takes no parameters, so the service alone decides which period the bonus figures cover.
	 */
	@ApiLog(value = "奖学金相关信息统计")
	@GetMapping("/getBonusInfo")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getBonusInfo() {
		return R.data(countMulInfoService.getBonusInfo());
	}
	
	@ApiLog(value = "违纪信息统计")
	@GetMapping("/getDisciplineInfo")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getDisciplineInfo(String schoolYear) {
		return R.data(countMulInfoService.getDisciplineInfo(schoolYear));
	}
	
	/**
	 * All four filters are passed as raw strings in the order the service declares them; because
	 * they share one type, swapping two here would still compile and silently change the query.
	 */
	@ApiLog(value = "请销假情况")
	@GetMapping("/getLeaveAndBackInfo")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getLeaveAndBackInfo(String schoolYear,String isNowMonth,String isTutor,String queryDate) {
		return R.data(countMulInfoService.getLeaveAndBackInfo(schoolYear,isNowMonth,isTutor,queryDate));
	}


	/**
	 * Several endpoints share order 4, which only sets their position in the generated API docs
	 * and has no effect on routing.
	 */
	@ApiLog(value = "本月请销假情况---饼图")
	@GetMapping("/getLeaveAndBackInfoPie")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "", notes = "")
	public R<List<DictItemVO>> getLeaveAndBackInfoPie(String schoolYear,String isNowMonth) {
		return R.data(countMulInfoService.getLeaveAndBackInfoPie(schoolYear,isNowMonth));
	}

	@ApiLog(value = "节假日离返校--人数统计")
	@GetMapping("/getHolidayLeaveAndBackTotal")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getHolidayLeaveAndBackTotal(String schoolYear,String holidayId) {
		return R.data(countMulInfoService.getHolidayLeaveAndBackTotal(schoolYear,holidayId));
	}

	/**
	 * Takes the same inputs as the total endpoint above but returns one row per department instead
	 * of a single map.
	 */
	@ApiLog(value = "节假日离返校--各院系离返校统计")
	@GetMapping("/getDeptHolidayLeaveAndBackTotal")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "", notes = "")
	public R<List<HolidayBackDestinationTotalVO>> getDeptHolidayLeaveAndBackTotal(String schoolYear,String holidayId) {
		return R.data(countMulInfoService.getDeptHolidayLeaveAndBackTotal(schoolYear,holidayId));
	}


	@ApiLog(value = "各院系重点学生人数统计")
	@GetMapping("/getDeptEmphasisStudentTotal")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "", notes = "")
	public R<List<DictItemVO>> getDeptEmphasisStudentTotal(String schoolYear) {
		return R.data(countMulInfoService.getDeptEmphasisStudentTotal(schoolYear));
	}



	@ApiLog(value = "本学年奖学金情况统计")
	@GetMapping("/getBonusTotal")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getBonusTotal(String schoolYear) {
		return R.data(countMulInfoService.getBonusTotal(schoolYear));
	}

	@ApiLog(value = "历年奖学金获奖人次趋势")
	@GetMapping("/getBonusTrendPersonList")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "", notes = "")
	public R<List<DictItemVO>> getBonusTrendPersonList(String schoolYear) {
		return R.data(countMulInfoService.getBonusTrendPersonList(schoolYear));
	}


	@ApiLog(value = "本学年资助数据概览")
	@GetMapping("/getSupportTotal")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getSupportTotal(String schoolYear) {
		return R.data(countMulInfoService.getSupportTotal(schoolYear));
	}

	@ApiLog(value = "近三年困难生，金额，人均资助金额趋势")
	@GetMapping("/getSupportTrendTotal")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "", notes = "")
	public R<Map<String,List<SupportBriefPovertyVO>>> getSupportTrendTotal(String schoolYear) {
		return R.data(countMulInfoService.getSupportTrendTotal(schoolYear));
	}


	@ApiLog(value = "学工队伍建设")
	@GetMapping("/getTeamManagerInfo")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getTeamManagerInfo() {
		return R.data(countMulInfoService.getTeamManagerInfo());
	}
	
	/**
	 * jzgzw is forwarded untouched alongside the school year; any interpretation of it happens in
	 * the service.
	 */
	@ApiLog(value = "学工辅导员考核结果TOP10")
	@GetMapping("/getTutorExamList")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getTutorExamList(String schoolYear,String jzgzw) {
		return R.data(countMulInfoService.getTutorExamList(schoolYear,jzgzw));
	}
	
	@ApiLog(value = "学工学院考核结果TOP10")
	@GetMapping("/getDeptExamList")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "", notes = "")
	public R<List<Map<String, Object>>> getDeptExamList(String schoolYear) {
		return R.data(countMulInfoService.getDeptExamList(schoolYear));
	}
	
	@ApiLog(value = "重点关注学生统计")
	@GetMapping("/getEmphasisInfo")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getEmphasisInfo(String isTutor) {
		return R.data(countMulInfoService.getEmphasisInfo(isTutor));
	}
	
	@ApiLog(value = "重点关注学生分页")
	@GetMapping("/getEmphasisPage")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "", notes = "")
	public R<IPage<Map<String,Object>>> getEmphasisPage(Query query,@RequestParam Map<String,Object> paramMap,String isTutor) {
		return R.data(countMulInfoService.getEmphasisPage(Condition.getPage(query),paramMap, isTutor));
	}

	/**
	 * The route name and the service method differ; this endpoint calls getEvalScoreSort.
	 */
	@ApiLog(value = "学生综测情况")
	@GetMapping("/getEvalSortInfo")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getEvalSortInfo(String schoolYear){
		return R.data(countMulInfoService.getEvalScoreSort(schoolYear));
	}


	/**
	 * Condition.getPage(query) builds the page from the request's current and size values before
	 * the service applies the school year, month and tutor filters.
	 */
	@ApiLog(value = "院系/辅导员查看请销假")
	@GetMapping("/getLeaveAndBackInfoPage")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "", notes = "")
	public R<IPage<Map<String,Object>>> getLeaveAndBackInfoPage(Query query,String schoolYear,String isNowMonth,String isTutor) {
		return R.data(countMulInfoService.getLeaveAndBackPage(Condition.getPage(query),schoolYear,isNowMonth,isTutor));
	}

	/**
	 * Returns one map per row as the service produces it; the isTutor flag is the only scope
	 * input.
	 */
	@ApiLog(value = "班级人数")
	@GetMapping("/getClassCount")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "", notes = "")
	public R<List<Map<String,Object>>> getClassCount(String isTutor) {
		return R.data(countMulInfoService.getClassCount(isTutor));
	}

	@ApiLog(value = "学生基础信息By辅导员/院系负责人")
	@GetMapping("/getBaseInfo")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "", notes = "")
	public R<Map<String,Object>> getBaseInfo(String isTutor) {
		return R.data(countMulInfoService.getBaseInfo(isTutor));
	}


	/**
	 * dateStr is forwarded as a raw string, so any date parsing or format rule lives in the
	 * service.
	 */
	@ApiLog(value = "院系辅导员工作完成情况")
	@GetMapping("/getJournalList")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "", notes = "")
	public R<List<Map<String,Object>>> getJournalList(String schoolYear,String dateStr) {
		return R.data(countMulInfoService.getJournalList(schoolYear,dateStr));
	}

}
